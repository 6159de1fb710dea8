/*
 * Covers chat with an adviser. Tapping talk on an adviser row opens LoginActivity with the
 * adviser's username, id and name. LoginActivity asks the backend for a session using the stored
 * userid and _token, and on success starts MessagingActivity with a sessionId. Messages travel
 * through the Sinch client bound from SinchService. Each text body is the session id, a side
 * marker (u or a) and the text, joined by %*.
 */
package ir.galvibex.app.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.messaging.Message;
import com.sinch.android.rtc.messaging.MessageClient;
import com.sinch.android.rtc.messaging.MessageClientListener;

import ir.galvibex.app.AppTest;
import ir.galvibex.app.Advisers.adviserActivity;
import ir.galvibex.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Chat with an adviser: talk button, session on the backend, messages through the chat stand-in. */
public class ChatTest extends AppTest {

    /**
     * Created in bindChatService and destroyed in stopChatClient, so each test gets its own chat
     * client.
     */
    private SinchService service;

    @Before
    public void bindChatService() {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(SinchService.class).create().get();
        // Registering the binder means the app's bindService for SinchService connects to this
        // service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SinchService.class), service.onBind(null));
        // The session request sends this token; the refused-session test swaps it for an unknown
        // one.
        prefs().edit().putString("userid", "1").putString("_token", "tok-ali-0001").commit();
    }

    @After
    public void stopChatClient() {
        service.onDestroy();
    }

    private static Intent talkToFirstAdviser() {
        adviserActivity screen = start(adviserActivity.class);
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        // Waits for all four advisers, so row 0 is bound before its talk button is clicked.
        await("advisers", () -> list.getAdapter().getItemCount() == 4);
        row(list, 0).findViewById(R.id.BTalk).performClick();
        return nextStarted(screen);
    }

    private static Intent awaitStarted(LoginActivity login) {
        // A one-element array lets the lambda store the intent it found, because a lambda may
        // capture only effectively final locals.
        Intent[] next = new Intent[1];
        await("messaging screen", () -> (next[0] = nextStarted(login)) != null);
        return next[0];
    }

    private static View bubble(ListView list, int position) {
        // Passing no recycled view makes the adapter build a fresh bubble for that position.
        return list.getAdapter().getView(position, null, list);
    }

    private static boolean onRight(View bubble) {
        // Masks away the vertical bits so only horizontal gravity is compared; RIGHT |
        // CENTER_VERTICAL still counts as right.
        return (((LinearLayout) bubble).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
    }

    @Test
    public void talkOpensASessionAndMessagesShowOnTheirSides() {
        Intent talk = talkToFirstAdviser();
        assertEquals(LoginActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals("adviser_ahmadi", talk.getStringExtra("adviser_username"));
        assertEquals("1", talk.getStringExtra("adviser_id"));
        assertEquals("مریم احمدی", talk.getStringExtra("adviser_name"));

        Intent next = awaitStarted(start(LoginActivity.class, talk));
        assertEquals(MessagingActivity.class.getName(), next.getComponent().getClassName());
        String session = next.getStringExtra("sessionId");
        assertEquals("1", session);

        // A second client acts as the adviser, so the test can receive what the user sends and
        // send a reply back.
        SinchClient adviser = Sinch.getSinchClientBuilder().userId("adviser_ahmadi").build();
        List<String> received = new ArrayList<>();
        adviser.getMessageClient().addMessageClientListener(new MessageClientListener() {
            public void onIncomingMessage(MessageClient client, Message message) {
                received.add(message.getTextBody());
            }

            public void onMessageSent(MessageClient client, Message message, String recipientId) {
            }
        });
        adviser.start();

        MessagingActivity chat = start(MessagingActivity.class, next);
        settle();
        ((EditText) chat.findViewById(R.id.txtTextBody)).setText("سلام");
        chat.findViewById(R.id.btnSend).performClick();
        // The sent body is session id, u for user, then the text; for session 1 and the text typed
        // above that is "1%*u%*" followed by the text.
        assertEquals(Arrays.asList(session + "%*u%*سلام"), received);

        // The reply is marked a, so it must appear as the adviser's bubble.
        adviser.getMessageClient().send("csafzar_1", session + "%*a%*درود");
        adviser.terminate();
        long start = prefs().getLong("DateStartChat", 0);
        // A message dated one minute before DateStartChat is fed in directly and must be left out,
        // so the list holds only the two messages of this chat.
        chat.onIncomingMessage(null, new Message("adviser_ahmadi", session + "%*a%*old", new Date(start - 60000)));

        ListView list = chat.findViewById(R.id.lstMessages);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("سلام", text(bubble(list, 0), R.id.txtMessage));
        // The user's own bubble is right-aligned and the adviser's is not.
        assertTrue(onRight(bubble(list, 0)));
        assertEquals("درود", text(bubble(list, 1), R.id.txtMessage));
        assertFalse(onRight(bubble(list, 1)));
    }

    @Test
    public void aRefusedSessionKeepsTheUserOnTheLoginScreenUntilRetried() {
        // An unknown token makes the session request fail, so the screen must stay open and start
        // nothing.
        prefs().edit().putString("_token", "tok-unknown").commit();
        LoginActivity login = start(LoginActivity.class, talkToFirstAdviser());
        settle();
        assertNull(nextStarted(login));
        assertFalse(login.isFinishing());

        prefs().edit().putString("_token", "tok-ali-0001").commit();
        // After the valid token is restored, the login button retries and the messaging screen
        // starts.
        login.findViewById(R.id.loginButton).performClick();
        assertEquals(MessagingActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }
}
