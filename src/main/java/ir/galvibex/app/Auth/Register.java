/*
 * Creates an account. The register button checks connectivity and that all four fields are
 * non-empty. Then RegisterUser() puts name, family, mobile and password into the path of a GET
 * request on the shared Volley queue. A reply with success 1 stores the returned profile and token
 * in the default SharedPreferences and opens TabHostActivity, as Login does; success 0 shows the
 * server's 'msg' text. The click handler sets the input fields that RegisterUser() reads, so they
 * must be filled first. The login button swaps this screen for Login.
 */
package ir.galvibex.app.Auth;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ir.galvibex.app.R;
import ir.galvibex.app.TabHostActivity;
import ir.galvibex.app.app.AppController;
import ir.galvibex.app.service.CheckNetworkConnection;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends Activity implements View.OnClickListener {
    /**
     * Ends with '/', so RegisterUser() appends the four encoded values directly, separated by '/'.
     */
    String url_base = "https://backend.example/api/v1/authentication/Register/";
    /**
     * Rebuilt from url_base on every RegisterUser() call.
     */
    String url;
    ProgressBar waite;
    EditText Name, Family, Mobile, Password;
    /**
     * NameInput, FamilyInput, MobileInput and PasswordInput are captured on each register click
     * and read by RegisterUser() to build the URL.
     */
    String NameInput, FamilyInput, MobileInput, PasswordInput, intent_Mobile, Mobile1, getCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);


        Typeface Font = Typeface.createFromAsset(getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");
        Name = findViewById(R.id.Name);
        Family = findViewById(R.id.Family);
        // The mobile number is read from the view whose id is Username.
        Mobile = findViewById(R.id.Username);
        Password = findViewById(R.id.Password);
        waite = findViewById(R.id.progressBar);
        Button Login = findViewById(R.id.BtnLogin);
        Button Register = findViewById(R.id.BtnRegister);
        Name.setTypeface(Font);
        Family.setTypeface(Font);
        Mobile.setTypeface(Font);
        Password.setTypeface(Font);
        Login.setTypeface(Font);
        Register.setTypeface(Font);


        Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {
                    NameInput = Name.getText().toString();
                    FamilyInput = Family.getText().toString();
                    MobileInput = Mobile.getText().toString();
                    PasswordInput = Password.getText().toString();


                    // Any empty field gives the same single toast without naming which one. Values
                    // are not trimmed, so a field of spaces counts as filled.
                    if (NameInput.equals("") || FamilyInput.equals("") || MobileInput.equals("") || PasswordInput.equals("")) {


                        Toast.makeText(getBaseContext(), "لطفا تمامی فیلد ها را پر کنید", Toast.LENGTH_SHORT).show();
                    } else {
                        // The progress bar is shown here, before the request, and is hidden by the
                        // response handlers.
                        waite.setVisibility(View.VISIBLE);
                        RegisterUser();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "به اینترنت متصل شوید", Toast.LENGTH_LONG).show();
                }
            }
        });


        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() drops this screen, so Back from Login does not reopen the registration
                // form.
                Intent intent = new Intent(Register.this, Login.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    public void RegisterUser() {
        // Path order is name, family, mobile, password, each escaped with Uri.encode. For example,
        // values 'n', 'f', '0912' and 'a b' give url_base plus 'n/f/0912/a%20b'.
        url = url_base + Uri.encode(NameInput) + "/" + Uri.encode(FamilyInput) + "/" + Uri.encode(MobileInput) + "/" + Uri.encode(PasswordInput);
        StringRequest putRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response.toString());

                            if (json != null) {

                                // A missing 'success' key throws JSONException; values other than
                                // 1 or 0 only hide the progress bar.
                                int success = json.getInt("success");

                                waite.setVisibility(View.GONE);
                                if (success == 1) {
                                    // Stores the same six profile keys as Login, plus the token
                                    // again under '_token'. Every getString runs before apply(),
                                    // so a reply missing any key saves nothing and does not
                                    // navigate.
                                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                    //Get a Shared preference editor to modify it
                                    SharedPreferences.Editor editor = settings.edit();

                                    //put values in sharedPreferences

                                    editor.putString("typeuser", json.getString("typeuser"));
                                    editor.putString("avatar", json.getString("avatar"));
                                    editor.putString("name", json.getString("name"));
                                    editor.putString("family", json.getString("family"));
                                    editor.putString("userid", json.getString("userid"));
                                    editor.putString("token", json.getString("token"));

                                    editor.putString("_token", json.getString("token"));



                                    editor.apply();

                                    Intent intent = new Intent(Register.this, TabHostActivity.class);
                                    startActivity(intent);
                                    finish();

                                }
                                if (success == 0) {

                                    // Shows the server's own 'msg' text rather than a fixed
                                    // message. If 'msg' is absent, getString throws into the
                                    // catch.
                                    Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures hide the progress bar and show a generic error
                        // toast.
                        waite.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
                    }

                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // below line we are creating a map for
                // storing our values in key and value pair.
                Map<String, String> params = new HashMap<String, String>();

                // at last we are returning our params.
                return params;
            }
        };
        // Uses the queue held by the AppController singleton.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(putRequest);

        putRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


    }

    void showToastMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
