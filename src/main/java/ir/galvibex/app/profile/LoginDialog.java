/*
 * Collects a mobile number and password, posts them to the login endpoint through the app-wide
 * Volley queue from AppController, and on a success value of 1 stores the returned user name and
 * id, plus several fixed profile values, in default SharedPreferences before closing. The login
 * button's listener checks connectivity, shows the progress bar and calls login. The register
 * button opens Register. In login, the response and error listeners hide the progress bar and show
 * toasts, and only the success branch finishes the activity. The activity-level onClick gives a
 * second route into login that closes the screen right after queuing the request.
 */
package ir.galvibex.app.profile;

import android.content.Intent;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ir.galvibex.app.Auth.Register;
import ir.galvibex.app.R;
import ir.galvibex.app.app.AppController;
import ir.galvibex.app.service.CheckNetworkConnection;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends Activity implements View.OnClickListener{
	    ProgressDialog barProgressDialog;
	    ProgressBar waite;
	    String user_id;
	    Button Btnregister,Btnlogin;
	    /**
	     * user_name and user_id come from the login response. gender and viewbook are fixed values
	     * set in the success branch.
	     */
	    String user_name,gender,viewbook;
	    String user_number_phon;

	    EditText Password;
	     String confing;
	    private EditText nevisande;
	    /**
	     * Login endpoint. getParams below posts the form fields mobile and password to it.
	     */
	    private static final String url = "https://service.example/app/login_user.php";

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog);

  
        Btnregister=findViewById(R.id.register);
        Btnlogin=findViewById(R.id.login);
        Password=findViewById(R.id.Password);
        // Mobile is declared as a field further down. Java field order does not matter for use
        // inside methods.
        Mobile=findViewById(R.id.Mobile);

        waite = findViewById(R.id.progressBar1);
        Btnlogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When offline, no request is made and the progress bar stays hidden.
                if (CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {
                    // The values are also kept in fields, but login receives them as final
                    // parameters, so getParams sends exactly what was typed for this click.
                    MobileValue = Mobile.getText().toString();
                    PasswordValue = Password.getText().toString();
                    // Each path through login's listeners hides the bar again: parse failure,
                    // error response, and both success branches.
                    waite.setVisibility(View.VISIBLE);
                    login(MobileValue, PasswordValue);
                }
                else {
                    Toast.makeText(getApplicationContext(), "به اینترنت متصل شوید", Toast.LENGTH_LONG).show();
                }

            }
        });
        Btnregister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This activity is not finished here, so pressing back in Register returns to the
                // login dialog.
                startActivity(new Intent(getApplicationContext(), Register.class));
            }
        });


    }
 String MobileValue;
 String PasswordValue;
 EditText Mobile;

    /**
     * Volley delivers callbacks on the main thread, so views are updated directly.
     */
    public  void  login(final String mobile,final String password){
		RequestQueue queue = AppController.getInstance().getRequestQueue();
		// Volley form-encodes the map returned by getParams as the POST body.
		StringRequest putRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>(){
						@Override
						public void onResponse(String response) {
							try {
                                JSONObject json = new JSONObject(response
                                        .toString());
                                if (json != null) {
                                    // The success key must be present and numeric. Otherwise
                                    // JSONException is thrown and the catch hides the progress bar.
                                    int success = json.getInt("success");
                                    // Hidden before branching, so both the success and the
                                    // rejected outcome leave the bar gone.
                                    waite.setVisibility(View.GONE);
                                    if (success == 1) {
                                        // A missing user_name or user_id throws JSONException into
                                        // the catch before anything is written to preferences.
                                        user_name = json.getString("user_name");
                                        user_id = json.getString("user_id");
                                        // Only user_name and user_id come from the server. The
                                        // phone number, gender, viewbook and confing values are
                                        // fixed strings.
                                        user_number_phon = "0915";
                                        gender = "1";
                                        viewbook = "5";
                                        // A confing of "1" is what ProfileActivity checks to hide
                                        // its confirmation-code controls.
                                        confing = "1";
                                        Toast.makeText(getApplicationContext(),
                                                "سلام ِ خوش آمدید", Toast.LENGTH_SHORT).show();

                                        SharedPreferences settings = PreferenceManager
                                                .getDefaultSharedPreferences(getApplicationContext());

                                        SharedPreferences.Editor editor = settings
                                                .edit();
                                        editor.putString("user_name", user_name);
                                        editor.putString("user_id", user_id);
                                        editor.putString("user_number_phon", user_number_phon);
                                        editor.putString("user_gender", gender);
                                        editor.putString("viewbook", viewbook);
                                        // ProfileActivity shows the stored user name whenever
                                        // logined is non-empty.
                                        editor.putString("logined", "1");
                                        editor.putString("confing", confing);
                                        // apply writes to disk asynchronously, but the in-memory
                                        // preferences already hold the new values for later
                                        // readers in the process.
                                        editor.apply();
                                        // Closes only on success; on a rejected login the dialog
                                        // stays open for another try.
                                        finish();


                                    } else {


                                        // Any success value other than 1, such as 0 or 2, shows
                                        // these two toasts back to back.
                                        Toast.makeText(getApplicationContext(),
                                                "شما در این نرم افزار ثبت نام نکرده اید یا", Toast.LENGTH_SHORT).show();

                                        Toast.makeText(
                                                getApplicationContext(),
                                                "نام کاربری یا رمز عبور شما اشتباه وارد می کنید", Toast.LENGTH_SHORT).show();

                                    }
                                }
							} catch (JSONException e) {
								e.printStackTrace();
								waite.setVisibility(View.GONE);
								Toast.makeText(getApplicationContext(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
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
						params.put("mobile",mobile);

						params.put("password", password);

						return params;
					}
				};
		// Queuing is asynchronous, so login returns at once and the listeners run later.
		queue.add(putRequest);
	}

    @Override
    public void onClick(View v) {
        // Only the login view id is handled. Any other id falls through to the empty default.
        switch (v.getId()) {
            case R.id.login:
                if (CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {
                    MobileValue = Mobile.getText().toString();

                    PasswordValue = Password.getText().toString();
                    login(MobileValue, PasswordValue);

                } else {
                    Toast.makeText(getApplicationContext(), "به اینترنت متصل شوید", Toast.LENGTH_LONG).show();
                }
                // finish runs right after the request is queued, or after the offline toast, so
                // the screen closes before any response. This path never shows the progress bar.
                // Volley still delivers the response to the listeners, which can write
                // preferences.
                finish();
                break;
            default:
                break;
        }
    }
}
