/*
 * An IntentService: createIntentDeleteNotification builds an intent with the delete action, and
 * onHandleIntent runs on the service's worker thread and logs only that action.
 */
package ir.galvibex.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

/**
 * Handles a dismissed notification for NotificationEventReceiver and releases its wake lock.
 */
public class NotificationIntentService extends IntentService {

    private static final String ACTION_DELETE = "ACTION_DELETE";

    public NotificationIntentService() {
        super(NotificationIntentService.class.getSimpleName());
    }

    public static Intent createIntentDeleteNotification(Context context) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_DELETE);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The finally block releases the wake lock for every intent, matching or not. Without it,
        // a lock taken when the intent was started wakefully would stay held.
        try {
            if (ACTION_DELETE.equals(intent.getAction())) {
                Log.i(getClass().getSimpleName(), "notification deleted");
            }
        } finally {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
