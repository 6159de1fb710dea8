/*
 * Starts the Sinch messaging client under a user name built from the stored user id, then asks the
 * server to create a chat session with a chosen adviser and opens MessagingActivity with it. The
 * adviser details arrive as intent extras in onCreate; the login button stays disabled until the
 * service connects in onServiceConnected, which also restarts the client. Once the client reports
 * onStarted, or a tap finds it already running, RegisterSession sends a GET request; on success it
 * records the chat start time and adviser name in default preferences, passes the session id on
 * and finishes this screen.
 */
package ir.galvibex.app.messaging;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sinch.android.rtc.SinchError;

import ir.galvibex.app.R;
import ir.galvibex.app.app.AppController;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements SinchService.StartFailedListener {

    private EditText mLoginName;
    private Button mLoginButton;
    private ProgressDialog mSpinner;
    private static String url = "https://app-server.example/api/v1/advisers/createSession/";
    /**
     * Adviser details come from the launching intent; userNameChat is the Sinch user name, built
     * once in onCreate.
     */
    String adviser_username,adviser_name,adviser_id,userNameChat;
    TextView text;
    ProgressBar waite;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginuser);
        Intent intent = getIntent();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String UserId = prefs.getString("userid", "0");
         // The chat name is a fixed prefix plus the stored userid preference, so a user with no
         // stored id gets a name ending in 0.
         userNameChat ="csafzar_"+UserId;
        adviser_username=intent.getStringExtra("adviser_username");
        adviser_name=intent.getStringExtra("adviser_name");
        adviser_id=intent.getStringExtra("adviser_id");
        mLoginButton = findViewById(R.id.loginButton);
        // Stays disabled until onServiceConnected runs, because loginClicked needs the Sinch
        // service interface.
        mLoginButton.setEnabled(false);
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginClicked();
            }
        });
        text =findViewById(R.id.textView);
        waite =findViewById(R.id.progressBar);


        Typeface Font = Typeface.createFromAsset(getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");
        text.setTypeface(Font);
        text.setTextSize(14);

    }

    @Override
    protected void onServiceConnected() {
        // Registering as start listener before startClient lets onStarted or onStartFailed reach
        // this activity; stopping first means the client restarts under userNameChat even if it
        // was already running under another name.
        mLoginButton.setEnabled(true);
        getSinchServiceInterface().setStartListener(this);
        getSinchServiceInterface().stopClient();
        getSinchServiceInterface().startClient(userNameChat);

    }

    @Override
    protected void onPause() {
        if (mSpinner != null) {
            mSpinner.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onStartFailed(SinchError error) {
        Toast.makeText(this, error.toString(), Toast.LENGTH_LONG).show();
        if (mSpinner != null) {
            mSpinner.dismiss();
        }
    }

    @Override
    public void onStarted() {
        openMessagingActivity();
    }

    /**
     * A client running under another name is stopped first; then a stopped client is restarted and
     * the session request waits for onStarted, while a client already running under this name goes
     * straight to session registration.
     */
    private void loginClicked() {
        String userName = userNameChat;
        if (!userName.equals(getSinchServiceInterface().getUserName())){
            getSinchServiceInterface().stopClient();
        }

        if (!getSinchServiceInterface().isStarted()) {
            getSinchServiceInterface().stopClient();
            getSinchServiceInterface().startClient(userName);
            showSpinner();
        } else {
            openMessagingActivity();
        }
    }

    private void openMessagingActivity() {

        RegisterSession();

    }

    private void showSpinner() {
    }






    /**
     * Builds the address by appending path segments: with a stored token abc and adviser_id 7 the
     * request goes to the base url followed by token/abc/adviserId/7. A reply with success equal
     * to 1 must also hold sessionId; any other success value leaves this screen open with no
     * message.
     */
    public void RegisterSession() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);



        // When no _token preference is stored, a fixed fallback string is sent in its place.
        String tokenNum = prefs.getString("_token", "salami");
        String urlSend = url+"token/"+tokenNum+"/adviserId/"+adviser_id;
        StringRequest putRequest = new StringRequest(Request.Method.GET, urlSend,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response.toString());
                            if(json!=null) {
                                int success = json.getInt("success");
                                if (success == 1) {
                                    String sessionId=json.getString("sessionId");
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                    SharedPreferences.Editor editor = prefs.edit();
                                            // The start time is stored in epoch milliseconds, the
                                            // same unit in which MessageAdapter.addMessage
                                            // compares message timestamps.
                                            editor.putLong("DateStartChat", (new Date()).getTime());
                                            editor.putString("nameReciver",adviser_name);
                                            editor.apply();


                                    Intent messagingActivity = new Intent(getApplication(), MessagingActivity.class);
                                   messagingActivity.putExtra("adviser_username", adviser_username);
                                   messagingActivity.putExtra("adviser_id", adviser_id);
                                    messagingActivity.putExtra("sessionId", sessionId);
                                    startActivity(messagingActivity);

                                    // finish removes this screen so that Back from the chat does
                                    // not return to the login step.
                                    finish();

                                }
                            }else {Toast.makeText(getApplicationContext(),"مشکلی رخ داده، با پشتیبان در تماس باشید!",Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley sends no body for a GET request, so this map has no effect; all data
                // travels in the URL path.
                Map<String, String>  params = new HashMap<String, String>();
                return params;
            }
        };

// add it to the RequestQueue
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.add(putRequest);
        putRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }
}
