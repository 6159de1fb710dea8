/*
 * Keeps one Sinch client reference and exposes it to bound activities through a Binder.
 * startClient builds and starts a client for a user id, and stopClient terminates it. The message
 * calls pass straight through to that client's message client. Start success or failure is
 * reported to the single listener set with setStartListener.
 */
package ir.galvibex.app.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.SinchClientListener;
import com.sinch.android.rtc.SinchError;
import com.sinch.android.rtc.messaging.MessageClientListener;

public class SinchService extends Service {

    /**
     * The same binder instance is returned to every bind, so all bound activities share one client
     * state.
     */
    private final SinchServiceInterface mSinchServiceInterface = new SinchServiceInterface();
    private SinchClient mSinchClient;
    private String mUserName;
    private StartFailedListener mListener;

    @Override
    public IBinder onBind(Intent intent) {
        return mSinchServiceInterface;
    }

    @Override
    public void onDestroy() {
        // Terminates any running client before the service goes away.
        stop();
        super.onDestroy();
    }

    private void start(String userName) {
        mUserName = userName;
        // The outcome of start arrives later through MySinchClientListener, not as a return value.
        mSinchClient = Sinch.getSinchClientBuilder().userId(userName).build();
        mSinchClient.addSinchClientListener(new MySinchClientListener());
        mSinchClient.start();
    }

    private void stop() {
        if (mSinchClient != null) {
            mSinchClient.terminate();
            mSinchClient = null;
        }
    }

    public class SinchServiceInterface extends Binder {

        public void setStartListener(StartFailedListener listener) {
            mListener = listener;
        }

        public void startClient(String userName) {
            start(userName);
        }

        public void stopClient() {
            stop();
        }

        /**
         * False before any start, after stop, and while the client has not yet finished starting.
         */
        public boolean isStarted() {
            return mSinchClient != null && mSinchClient.isStarted();
        }

        public String getUserName() {
            return mUserName;
        }

        /**
         * Precondition: startClient has run, since mSinchClient is null before that. The same
         * holds for both listener calls below.
         */
        public void sendMessage(String recipientUserId, String textBody) {
            mSinchClient.getMessageClient().send(recipientUserId, textBody);
        }

        public void addMessageClientListener(MessageClientListener listener) {
            mSinchClient.getMessageClient().addMessageClientListener(listener);
        }

        public void removeMessageClientListener(MessageClientListener listener) {
            mSinchClient.getMessageClient().removeMessageClientListener(listener);
        }
    }

    public interface StartFailedListener {

        void onStartFailed(SinchError error);

        void onStarted();
    }

    private class MySinchClientListener implements SinchClientListener {

        @Override
        public void onClientStarted(SinchClient client) {
            // Callbacks are dropped when no listener has been set.
            if (mListener != null) {
                mListener.onStarted();
            }
        }

        @Override
        public void onClientFailed(SinchClient client, SinchError error) {
            if (mListener != null) {
                mListener.onStartFailed(error);
            }
        }
    }
}
