/*
 * Reschedules the repeating question-poll alarm through NotificationEventReceiver.setupAlarm on
 * any broadcast this receiver gets.
 */
package ir.galvibex.app.broadcast_receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NotificationServiceStarterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationEventReceiver.setupAlarm(context);
    }
}
