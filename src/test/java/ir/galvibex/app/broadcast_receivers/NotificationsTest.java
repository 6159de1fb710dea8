/*
 * Drives the question-notification flow from end to end. A boot broadcast must schedule a
 * repeating alarm whose pending intent carries ACTION_START_NOTIFICATION_SERVICE. Firing that
 * pending intent, or calling NotificationEventReceiver.get_notif, runs a poll that records
 * date_update in preferences. Questions are added by posting a form straight to the backend over
 * HttpURLConnection, so the next poll sees them as new. The second test also listens on the Volley
 * request queue and keeps each queued request body, to see what the poll sends.
 */
package ir.galvibex.app.broadcast_receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;

import ir.galvibex.app.AppTest;
import ir.galvibex.app.app.AppController;
import ir.galvibex.app.questions.Question_DetailActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** The boot broadcast sets the alarm; a tick after a new question posts a notification that opens it. */
public class NotificationsTest extends AppTest {

    /**
     * Posts a URL-encoded form to the add-question endpoint and returns question_id from the JSON
     * reply. The title and category are encoded because they are non-ASCII. Callers parse the
     * returned id as the notification id.
     */
    private static String addQuestion(String title) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("http://api.example/api/v1/addquestion").openConnection();
        post.setDoOutput(true);
        // Closing the output stream completes the request body before getInputStream sends the
        // request and reads the reply.
        try (OutputStream out = post.getOutputStream()) {
            out.write(("question_title=" + URLEncoder.encode(title, "UTF-8") + "&question_content=x&user_id=1&cat="
                    + URLEncoder.encode("سلامت", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = post.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("question_id");
        }
    }

    @Test
    public void bootSetsTheAlarmAndATickAfterANewQuestionPostsANotificationThatOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Lets the boot receiver run before the scheduled alarm is read.
        settle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // peekNextScheduledAlarm leaves the alarm scheduled, so its operation can be fired twice
        // below.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm.getIntervalMs());
        assertEquals("ACTION_START_NOTIFICATION_SERVICE", shadowOf(alarm.operation).getSavedIntent().getAction());

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The first tick only sets a baseline: it must write date_update and post nothing, so
        // questions that exist before it never notify.
        alarm.operation.send();
        // An empty date_update means the first poll has not finished yet.
        await("first tick", () -> !prefs().getString("date_update", "").isEmpty());
        settle();
        assertEquals(0, notifications.size());

        // A question added after the baseline is what the second tick must report.
        String id = addQuestion("سوال تازه درباره خواب");
        alarm.operation.send();
        await("notification", () -> notifications.size() > 0);
        assertEquals(1, notifications.size());
        // The notification is looked up by the question id parsed as an int, so it must be posted
        // under that id; a reply id of "23" is read with getNotification(23).
        Notification n = notifications.getNotification(Integer.parseInt(id));
        assertEquals("سوال تازه درباره خواب", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Question_DetailActivity.class.getName(), open.getComponent().getClassName());
        // The getquestion_id extra carries the id to Question_DetailActivity, so tapping the
        // notification opens that question.
        assertEquals(id, open.getStringExtra("getquestion_id"));
    }

    @Test
    public void eachNotificationOpensItsOwnQuestionAndThePollSendsTheCorporationId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        prefs().edit().putString("corporation_id", "7").commit();
        List<String> sent = new ArrayList<>();
        // Keeps the body of each queued request. Volley's getBody can throw AuthFailureError,
        // which is rethrown as an AssertionError so the test fails instead of silently skipping
        // the body.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            try {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(new String(request.getBody(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Calling get_notif directly runs one poll without going through the alarm.
        new NotificationEventReceiver().get_notif(app);
        await("first poll", () -> !prefs().getString("date_update", "").isEmpty());
        // sent.get(0) is the poll's request body; passing it as the message shows the whole body
        // if the check fails.
        assertTrue(sent.get(0), sent.get(0).contains("corporation_id=7"));

        // Both questions are added between two polls, so one poll must post two notifications.
        // Each must open its own question; if they shared an id or a pending intent, the loop
        // would find the wrong extra for one of them.
        String first = addQuestion("سوال اول"), second = addQuestion("سوال دوم");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        new NotificationEventReceiver().get_notif(app);
        await("notifications", () -> notifications.size() == 2);
        for (String id : new String[] {first, second}) {
            Intent open = shadowOf(notifications.getNotification(Integer.parseInt(id)).contentIntent).getSavedIntent();
            assertEquals(id, open.getStringExtra("getquestion_id"));
        }
    }
}
