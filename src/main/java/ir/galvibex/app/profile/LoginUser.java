/*
 * Username-and-password login form. It posts the entered credentials with a stored corporation_id
 * to a login endpoint and, on a success value of 1, saves the returned user_name and user_id to
 * default SharedPreferences and closes. The ok listener checks connectivity and empty fields
 * before calling Check_user. Cancel closes the screen, and register swaps to Register. Check_user
 * builds the Volley request, whose listeners hide the progress bar and show the server's msg text.
 * Unlike LoginDialog, it writes neither the logined nor the confing flag.
 */
package ir.galvibex.app.profile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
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

import ir.galvibex.app.R;
import ir.galvibex.app.Auth.Register;
import ir.galvibex.app.app.AppController;
import ir.galvibex.app.service.CheckNetworkConnection;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUser extends Activity implements View.OnClickListener{
    /**
     * Written by the ok listener and read later by getParams. They carry the input from the click
     * to the request.
     */
    String  PasswordValue, UsernameValue;
    TextView cancel;
    TextView ok,register;
    ProgressBar waite;

    EditText Username,Password;
    String url = "https://portal.example/app/login.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_login);

        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);
        register=findViewById(R.id.register);
        Username = findViewById(R.id.user_mobile);
        Password = findViewById(R.id.user_password);

        waite = findViewById(R.id.progressBar1);
        // Opening registration finishes this screen, so back from Register does not return to
        // the login form.
        register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent_register = new Intent(getApplicationContext(), Register.class);
                startActivity(intent_register);
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {
                    // The bar is shown before validation and hidden again if a field is empty. The
                    // offline branch never shows it.
                    waite.setVisibility(View.VISIBLE);
                    PasswordValue = Password.getText().toString();
                    UsernameValue = Username.getText().toString();
                    // Only an exact empty string is rejected. Input of a single space, for
                    // example, counts as filled and is sent.
                    if (PasswordValue.equals("")||UsernameValue.equals("")) {
                        waite.setVisibility(View.GONE);
                        Toast.makeText(getBaseContext(),
                                "لطفا تمام فیلد ها را تکمیل نمایید",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Check_user takes no arguments, because the credentials travel through
                        // the fields set just above.
                        Check_user();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "به اینترنت متصل شوید", Toast.LENGTH_LONG).show();
                }

            }
        });
        // Closes without any network call or preference change.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * getParams runs when Volley sends the request. It reads UsernameValue and PasswordValue, which hold
     * the values captured by the last ok click.
     */
    public  void  Check_user(){
        StringRequest putRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response
                                    .toString());
                            if (json != null) {
                                // If success or msg is missing, the exception is thrown before the
                                // bar is hidden. The catch only prints the trace, so the bar stays
                                // visible with no toast.
                                int success = json.getInt("success");
                                String msg = json.getString("msg");
                                waite.setVisibility(View.GONE);
                                // A value of 1 saves and closes, and 0 shows msg. Any other value,
                                // such as 2, hides the bar and shows nothing.
                                if (success == 1) {
                                    // If either key is missing, the exception lands in the catch
                                    // with nothing saved, although the bar is already hidden.
                                    String user_id = json.getString("user_id");
                                    String user_name = json.getString("user_name");




                                    Toast.makeText(getApplicationContext(),
                                            msg, Toast.LENGTH_SHORT).show();
                                    SharedPreferences settings = PreferenceManager
                                            .getDefaultSharedPreferences(getApplicationContext());
                                    SharedPreferences.Editor editor = settings.edit();

                                    editor.putString("user_name", user_name);
                                    editor.putString("user_id", user_id);
                                    // Only these two keys are written. logined, confing and
                                    // corporation_id keep whatever values they had.
                                    editor.apply();
                                    finish();


                                }
                                if (success == 0) {


                                    Toast.makeText(getApplicationContext(),
                                            msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                waite.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // corporation_id is read when the request is sent, not when the button is clicked.
                // It defaults to "0" if it was never stored.
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplication());
                String corporation_id = settings.getString("corporation_id", "0");
                params.put("corporation_id",corporation_id);
                params.put("user_username",UsernameValue);
                params.put("user_password", PasswordValue);

                return params;
            }
        };

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(putRequest);
        // Sets a 0 ms initial timeout with Volley's default retry count and backoff multiplier.
        // The policy is attached after the request has already been added to the queue.
        putRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));




    }
    /**
     * Shows a short toast through the application context.
     */
    void showToastMessage(String message) {
        Toast.makeText(getApplicationContext(), message,
                Toast.LENGTH_SHORT).show();
    }





}
