/*
 * Schedules and handles a repeating alarm that polls a server for new questions and posts one
 * notification per question. setupAlarm registers an RTC_WAKEUP alarm that starts now and repeats
 * every fifteen minutes; its PendingIntent broadcasts ACTION_START_NOTIFICATION_SERVICE back to
 * this receiver, and cancelAlarm cancels that same PendingIntent. On that action, onReceive calls
 * get_notif when a connection is available. get_notif POSTs the stored corporation id and last
 * update date, saves the server's new date to preferences, and builds a notification for each
 * returned question. The delete action instead hands work to NotificationIntentService through
 * startWakefulService.
 */
package ir.galvibex.app.broadcast_receivers;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ir.galvibex.app.R;
import ir.galvibex.app.app.AppController;
import ir.galvibex.app.questions.Question_DetailActivity;
import ir.galvibex.app.service.CheckNetworkConnection;
import ir.galvibex.app.service.NotificationIntentService;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationEventReceiver extends WakefulBroadcastReceiver {

    private static final int NOTIFICATIONS_INTERVAL_IN_HOURS = 1;
    /**
     * Both PendingIntents use request code 0 and the same component, so these two action strings
     * are what keep them distinct from each other.
     */
    private static final String ACTION_START_NOTIFICATION_SERVICE = "ACTION_START_NOTIFICATION_SERVICE";
    private static final String ACTION_DELETE_NOTIFICATION = "ACTION_DELETE_NOTIFICATION";
    /**
     * Context from the most recent onReceive call.
     */
    Context mBase;
    static String json_string = "";
    static InputStream is = null;

    int article_length;
    /**
     * Polling endpoint; corporation_id and date_update go in the POST body.
     */
    String url_notif = "http://app.example/app/get_notifs.php";
    String user_id;
    /**
     * These question_* fields hold one parsed question at a time; the response loop overwrites
     * them for each element before posting its notification.
     */
    String question_id;
    String question_title;
    String question_img;
    String question_ostad_title;
    String question_ostad_pic;
    String question_count_like;
    String question_count_comment;
    String question_tag1;
    String question_tag2;
    String question_tag3;
    String question_answer;
    String question_summary;

    JSONArray post = null;
    /**
     * Only the delete action assigns this; the start action does its work through Volley directly
     * and starts no service.
     */
    Intent serviceIntent = null;


    /**
     * The PendingIntent keeps the same request code and action on every call, so AlarmManager
     * replaces any alarm already set with it rather than adding a second one. The trigger time is
     * the current moment, so the first poll fires right away.
     */
    public static void setupAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = getStartPendingIntent(context);
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, getTriggerAt(new Date()), AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarmIntent);

    }

    /**
     * Rebuilds an equal PendingIntent, which AlarmManager matches against the scheduled alarm to
     * cancel it.
     */
    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = getStartPendingIntent(context);
        alarmManager.cancel(alarmIntent);
    }

    /**
     * Returns the given date's milliseconds unchanged, so the alarm's first trigger is the moment
     * setupAlarm runs.
     */
    private static long getTriggerAt(Date now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        return calendar.getTimeInMillis();
    }


    private static PendingIntent getStartPendingIntent(Context context) {
        Intent intent = new Intent(context, NotificationEventReceiver.class);
        intent.setAction(ACTION_START_NOTIFICATION_SERVICE);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Broadcasts ACTION_DELETE_NOTIFICATION to this receiver, which onReceive turns into a
     * NotificationIntentService start.
     */
    public static PendingIntent getDeleteIntent(Context context) {
        Intent intent = new Intent(context, NotificationEventReceiver.class);
        intent.setAction(ACTION_DELETE_NOTIFICATION);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mBase = context;

        String action = intent.getAction();
        if (ACTION_START_NOTIFICATION_SERVICE.equals(action)) {
            // When offline, the poll is skipped; the next repeat of the alarm tries again.
            if (CheckNetworkConnection.isConnectionAvailable(context)) {

                get_notif(context);
            }
        } else if (ACTION_DELETE_NOTIFICATION.equals(action)) {
            Log.i(getClass().getSimpleName(), "onReceive delete notification action, " +
                    "starting notification service to handle delete");
            serviceIntent = NotificationIntentService.createIntentDeleteNotification(context);
        }
        if (serviceIntent != null) {
            startWakefulService(context, serviceIntent);
        }
    }

    /**
     * Reads the installed app's versionName from PackageManager for this package.
     */
    public String getVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

    /**
     * Stores the server-supplied date under "date_update"; apply writes asynchronously, so the
     * value is visible in memory at once while the disk write happens later.
     */
    public void in_date(Context context, String date) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("date_update", date);
        editor.apply();
    }


    /**
     * Before any response has been stored this returns an empty string, which get_notif then sends
     * as date_update.
     */
    public String out_date(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("date_update", "");

    }


    public String out_user_id(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("user_id", "");

    }

    /**
     * context is final so both the response callback and getParams can use it after this method
     * returns.
     */
    public void get_notif(final Context context) {
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        StringRequest putRequest = new StringRequest(Request.Method.POST, url_notif,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject json = new JSONObject(response.toString());
                            if (json != null) {
                                int success = json.getInt("success");
                                // The date is read and saved before success is checked, so the
                                // next poll sends it even when no questions came back; a missing
                                // "date" throws and skips the rest.
                                String date = json.getString("date");
                                in_date(context, date);
                                if (success == 1) {

                                    post = json.getJSONArray("questions");
                                    article_length = post.length();

                                    // Each element becomes its own notification; nothing from the
                                    // array is kept once the loop ends.
                                    for (int i = 0; i < post.length(); i++) {

                                        JSONObject c = post.getJSONObject(i);
                                        question_id = c.getString("question_id");
                                        question_title = c.getString("question_title");
                                        question_img = c.getString("question_img");
                                        question_ostad_title = c.getString("question_ostad_title");
                                        question_summary = c.getString("question_summary");
                                        question_answer = c.getString("question_answer");
                                        question_ostad_pic = c.getString("question_ostad_pic");
                                        question_count_like = c.getString("question_count_like");
                                        question_count_comment = c.getString("question_count_comment");

                                        if (c.isNull("question_tag1"))
                                            question_tag1 = "";
                                        else
                                            question_tag1 = c.getString("question_tag1");

                                        if (c.isNull("question_tag2"))
                                            question_tag2 = "";
                                        else
                                            question_tag2 = c.getString("question_tag2");

                                        if (c.isNull("question_tag3"))
                                            question_tag3 = "";
                                        else
                                            question_tag3 = c.getString("question_tag3");

                                        // Tags that are null or absent arrive here as empty
                                        // strings.
                                        addNotification(context, question_id, question_title, question_img, question_ostad_title, question_ostad_pic, question_count_like, question_count_comment, question_tag1, question_tag2, question_tag3, question_answer, question_summary);


                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    // Failures are ignored; the next alarm repeat simply polls again.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The corporation id is read from default shared preferences, with "0" sent when
                // none is stored.
                params.put("corporation_id", PreferenceManager.getDefaultSharedPreferences(context).getString("corporation_id", "0"));
                params.put("date_update", out_date(context));
                return params;
            }

        };

        requestQueue.add(putRequest);
        putRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    /**
     * Builds and posts one notification for a question. Tapping it opens Question_DetailActivity
     * with the question's fields as extras.
     */
    private void addNotification(Context context, String question_id, String question_title, String question_img, String question_ostad_title,
                                 String question_ostad_pic, String question_count_like, String question_count_comment
            , String question_tag1, String question_tag2, String question_tag3, String question_answer, String question_summary) {

        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_logo_notif)
                        .setContentTitle("با سوال جدید همراه باشید")

                        .setContentText(question_title);

        Intent notificationIntent = new Intent(context, Question_DetailActivity.class);
        // Extras use a "get" prefix on each key.
        notificationIntent.putExtra("getquestion_id", question_id);
        notificationIntent.putExtra("getquestion_title", question_title);
        notificationIntent.putExtra("getquestion_summary", question_summary);
        notificationIntent.putExtra("getquestion_answer", question_answer);
        notificationIntent.putExtra("getquestion_tag1", question_tag1);
        notificationIntent.putExtra("getquestion_tag2", question_tag2);
        notificationIntent.putExtra("getquestion_tag3", question_tag3);
        notificationIntent.putExtra("getquestion_img", question_img);

        // The numeric question id serves as both the PendingIntent request code and the
        // notification id. Example: id "42" gets request code 42 and notification 42, so a later
        // poll returning 42 replaces that notification and, with FLAG_UPDATE_CURRENT, its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, Integer.parseInt(question_id), notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Set the intent that will fire when the user taps the notification
        builder.setAutoCancel(true);
        // Tints the notification with the app's primary color.
        builder.setColor(color);
        builder.setContentIntent(contentIntent);


        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The question id allows you to update the notification later on.
        mNotificationManager.notify(Integer.parseInt(question_id), builder.build());
    }

}
