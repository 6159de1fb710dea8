/*
 * Lets the user submit a new question with a title, a text and a category picked from a spinner,
 * by sending it to the server as a form POST. The send button reads and trims the fields and
 * passes them to get_article_volley, whose getParams builds the request body together with UserId,
 * read once in onCreate. A response with success 1 shows a toast, opens QuestionsMyprofileActivity
 * and finishes this screen. Every other outcome (another success value, unparsable JSON or a
 * network error) hides the progress bar, shows an error toast and leaves the form open for another
 * try.
 */
package ir.galvibex.app.questions_myprofile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ir.galvibex.app.R;
import ir.galvibex.app.app.AppController;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Send_qustion extends AppCompatActivity {



    /**
     * Fixed endpoint that receives the POST; nothing is appended to it.
     */
    private static String url = "https://api.example/api/v1/addquestion";

    static String json_string = "";
    static InputStream is = null;// JSON response
    JSONArray post = null;

    Button Buttonsend;
    ProgressBar waite;
    /**
     * UserId is filled in onCreate and read later by getParams when the request body is built.
     */
    String msg, Title, Text, Category, user_id, cod_id, UserId;
    EditText BTitle, Bmozoe, Btext;
    Spinner spinnerCategory;
    TextView counter, lable;

    TextView txtTitle, txtText, txtCategory;

    protected Handler handler;


    private Toolbar toolbar;



    //saved user name, or the guest label when none is stored
    private String get_name_user() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplication());
        String user_name = sharedPref.getString("user_name", "");
        if (user_name.equals("")) {
            user_name = "میهمان";
        }
        return user_name;

    }

    /**
     * Keeps the counter label at "255/" followed by the current length, so 40 typed characters
     * show "255/40".
     */
    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //This sets a textview to the current length
            counter.setText("255/" + String.valueOf(s.length()));

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_question);
        Typeface Sans = Typeface.createFromAsset(getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");
        Typeface SansM = Typeface.createFromAsset(getAssets(), "font/IRANSansWeb(FaNum)_Medium.ttf");
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once here under the key "userid", falling back to "0"; a change in preferences
        // while the screen is open is not picked up.
        UserId = sharedPref.getString("userid", "0");

        lable = findViewById(R.id.lable);
        lable.setTypeface(SansM);
        lable.setText("ارسال سوال");
        lable.setTextSize(14);

        waite = findViewById(R.id.progressBar);
        Btext = findViewById(R.id.Btext);
        BTitle = findViewById(R.id.BTitle);
        Buttonsend = findViewById(R.id.buttonsend);
        counter = findViewById(R.id.counter);
        txtTitle = findViewById(R.id.Title);
        txtText = findViewById(R.id.text);
        txtCategory = findViewById(R.id.Category);
        spinnerCategory = findViewById(R.id.spinnerCategory);


        txtTitle.setTypeface(Sans);
        txtText.setTypeface(Sans);
        txtCategory.setTypeface(Sans);
        Btext.setTypeface(Sans);
        BTitle.setTypeface(Sans);

        Btext.setTextSize(12);
        BTitle.setTextSize(12);
        Buttonsend.setTypeface(Sans);


        Buttonsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown right away; each outcome branch of the request hides it again.
                waite.setVisibility(View.VISIBLE);
                // Trimming strips leading and trailing whitespace; the values are then sent as
                // they are, even when empty.
                Title = BTitle.getText().toString().trim();
                Text = Btext.getText().toString().trim();


                // getSelectedItem returns null when the spinner has no selection, and toString
                // would then throw.
                Category = spinnerCategory.getSelectedItem().toString();


                get_article_volley(Title, Text, Category);
            }
        });


    }




    /**
     * The parameters are final so that the anonymous getParams override can capture them for the
     * body.
     */
    public void get_article_volley(final String title, final String text, final String category) {
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        StringRequest putRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject json = new JSONObject(response.toString());

                            Log.d("Home_Tab_article", "json = " + json);
                            if (json != null) {
                                // Only success == 1 leaves the form. Any other value hides the
                                // spinner and keeps the user here with the error message.
                                waite.setVisibility(View.GONE);
                                int success = json.getInt("success");
                                if (success == 1) {
                                    Toast.makeText(getApplication(), "با موفقیت ارسال شد", Toast.LENGTH_LONG).show();

                                    // Opens a fresh list screen, which requests its first page
                                    // again.
                                    Intent intent = new Intent(Send_qustion.this.getApplicationContext(), QuestionsMyprofileActivity.class);
                                    startActivity(intent);

                                    finish();

                                } else {
                                    // The server answered with success other than 1; the user
                                    // stays on the form with the fields intact.
                                    Toast.makeText(getApplication(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getApplication(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            // Json error
                            e.printStackTrace();
                            waite.setVisibility(View.GONE);
                            Toast.makeText(getApplication(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure or HTTP error status ends the same way as a failed
                        // send.
                        waite.setVisibility(View.GONE);
                        Toast.makeText(getApplication(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {


                // Volley encodes these pairs as the form body of the POST.
                Map<String, String> params = new HashMap<String, String>();




                params.put("question_title", title);
                params.put("question_content", text);
                params.put("user_id", UserId);
                // Sends the spinner item's text as the category, not its position.
                params.put("cat", category);








                return params;
            }
        };
        requestQueue.add(putRequest);

        // An initial timeout of 0 with Volley's default retry count and backoff multiplier,
        // applied after queuing, as in the list screen.
        putRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


}
