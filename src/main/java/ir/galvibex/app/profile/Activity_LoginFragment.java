/*
 * Implements a login screen that takes a mobile number and password and, if the device is online,
 * posts them as form fields to a login endpoint through the app's shared Volley queue. A JSON
 * reply with success equal to 1 has its user fields copied into default shared preferences, and
 * the screen then opens MainActivity_Soalat and closes itself. Any other reply, a parse failure or
 * a network error shows a toast and leaves the screen open. The reload button opens
 * MainActivity_Soalat without logging in, and the register button opens Register on top of this
 * screen.
 */
package ir.galvibex.app.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ir.galvibex.app.Auth.Register;
import ir.galvibex.app.MainActivity_Soalat;
import ir.galvibex.app.R;
import ir.galvibex.app.app.AppController;
import ir.galvibex.app.service.CheckNetworkConnection;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_LoginFragment extends AppCompatActivity {
    EditText Mobile;
    /**
     * Filled from the EditText only when login is clicked, so later edits don't change a request
     * already sent.
     */
    String MobileValue;
    EditText Password;
    String PasswordValue;
    Button Btnregister;
    Button Btnlogin;
    String user_id;
    String user_name;
    String user_number_phon;
    String gender;
    String viewbook;
    String confing;
    Button btn_reload;
    ProgressDialog barProgressDialog;

    /**
     * The login endpoint, which receives the "mobile" and "password" form fields built in
     * getParams.
     */
    private final static String url = "https://api-server.example/app/login_user.php";
    private EditText nevisande;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_user);

        Btnregister = findViewById(R.id.register);
        Btnlogin = findViewById(R.id.login);
        Password = findViewById(R.id.Password);
        Mobile = findViewById(R.id.Mobile);
        btn_reload = findViewById(R.id.btn_reload);
        Btnlogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The inputs are read and login is called only when a connection is available;
                // otherwise only a toast is shown.
                if (CheckNetworkConnection.isConnectionAvailable(getApplication())) {
                    MobileValue = Mobile.getText().toString();
                    PasswordValue = Password.getText().toString();
                    login(MobileValue, PasswordValue);

                } else {
                    Toast.makeText(getApplication(), "به اینترنت متصل شوید", Toast.LENGTH_LONG).show();
                }

            }

        });
        btn_reload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplication(), MainActivity_Soalat.class);
                startActivity(i);
                // Finishing means the back button won't return to this screen from
                // MainActivity_Soalat.
                finish();
            }
        });
        Btnregister.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This screen is not finished here, so pressing back in Register returns to it.
                startActivity(new Intent(getApplication(), Register.class));


            }

        });


    }
    /**
     * A new progress dialog is created on each call, and each callback path below dismisses it
     * before showing its toast.
     */
    public void login(final String mobile, final String password) {
        barProgressDialog = new ProgressDialog(this);
        barProgressDialog.setMessage("در حال بررسی...");
        barProgressDialog.setProgressStyle(10);
        barProgressDialog.show();

        // Volley delivers both listeners on the main thread, which is why they can touch the
        // dialog and show toasts directly.
        RequestQueue queue = AppController.getInstance().getRequestQueue();

        StringRequest putRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not valid JSON throws JSONException, which the catch
                            // below handles.
                            JSONObject json = new JSONObject(response.toString());
                            Log.d("login_user", "json = " + json);

                            if (json != null) {

                                // getInt throws if "success" is missing or not numeric; the catch
                                // then dismisses the dialog.
                                int success = json.getInt("success");


                                // Dismissing here, before the branch, clears the dialog for both
                                // the success case and the failure case.
                                barProgressDialog.dismiss();

                                if (success == 1) {

                                    // Each getString throws if its key is absent, so a reply
                                    // missing any field stops before anything is written to
                                    // preferences.
                                    user_name = json.getString("user_name");
                                    user_id = json.getString("user_id");
                                    user_number_phon = json.getString("mobile");
                                    gender = json.getString("gender");
                                    // Set to the fixed value "5" rather than read from the
                                    // response.
                                    viewbook = "5";

                                    confing = json.getString("config_mobile");
                                    Toast.makeText(getApplication(), "خوش آمدید", Toast.LENGTH_SHORT).show();

                                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("user_name", user_name);
                                    editor.putString("user_id", user_id);
                                    editor.putString("user_number_phon", user_number_phon);
                                    editor.putString("user_gender", gender);
                                    editor.putString("viewbook", viewbook);
                                    // Stored alongside the user data as a "1" flag for the
                                    // "logined" key.
                                    editor.putString("logined", "1");
                                    editor.putString("confing", confing);
                                    // apply writes to disk in the background, but the in-memory
                                    // preferences are already updated when the next activity reads
                                    // them.
                                    editor.apply();

                                    Intent intent = new Intent(getApplication(), MainActivity_Soalat.class);
                                    startActivity(intent);

                                    // Finishing removes the login screen from the back stack after
                                    // a successful login.
                                    finish();

                            } else {
                                // Both toasts are queued by the system and shown one after the
                                // other.
                                Toast.makeText(getApplication(), "شما در این نرم افزار ثبت نام نکرده اید یا", Toast.LENGTH_SHORT).show();
                                Toast.makeText(getApplication(), "نام کاربری یا رمز عبور شما اشتباه وارد می کنید", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch(JSONException e)
                    {
                        e.printStackTrace();
                        barProgressDialog.dismiss();
                        Toast.makeText(getApplication(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
                    }


                }
            },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Runs for network failures and HTTP error statuses; the dialog is dismissed
                    // and a generic error toast is shown.
                    barProgressDialog.dismiss();
                    Toast.makeText(getApplication(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when building the POST body and form-encodes the map, e.g.
                    // mobile=…&password=….
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", mobile);
                    params.put("password", password);
                    return params;
                }
            };
            queue.add(putRequest);
        }

    }
