/*
 * Lets a user type a comment on a question and post it to the server. onCreate reads the question
 * id from the launching intent and wires the two buttons: cancel closes the screen, and ok checks
 * connectivity, reads the text and calls send_comment when the text is not empty. send_comment
 * queues a Volley POST whose form fields are built in getParams from the question id, the stored
 * user id and the text held in the Comment field. The server's JSON reply decides whether the
 * screen closes or stays open with a message.
 */
package ir.galvibex.app.comments;

import android.app.Activity;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ir.galvibex.app.R;
import ir.galvibex.app.app.AppController;
import ir.galvibex.app.service.CheckNetworkConnection;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddComment extends Activity implements View.OnClickListener{
    TextView cancel, ok;
    EditText GetComment;
    String Comment;
    /**
     * Endpoint that receives the form fields question_id, user_id and comment_title and replies
     * with JSON carrying success and msg.
     */
    String url = "http://api.example/app/reg_comment.php";
    String question_id;
    ProgressBar waite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_add);
        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);

        // Throws a NullPointerException if the intent has no extras; CommentFragment puts
        // question_id in the intent when it starts this screen.
        question_id = getIntent().getExtras().getString("question_id");

        GetComment = findViewById(R.id.comment);

        waite = findViewById(R.id.progressBar1);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {
                    waite.setVisibility(View.VISIBLE);
                    // Kept in a field because getParams runs later, when Volley builds the request
                    // body, and reads it from there.
                    Comment = GetComment.getText().toString();

                    // Only an exactly empty string is rejected; text made only of spaces is still
                    // sent.
                    if (Comment .equals("")){
                        Toast.makeText(getBaseContext(),"لطفا تمام فیلد ها را تکمیل نمایید",Toast.LENGTH_SHORT).show();
                    }else {
                        send_comment();
                    }



                } else {
                    Toast.makeText(getApplicationContext(),"به اینترنت متصل شوید",Toast.LENGTH_LONG).show();

                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Empty; the buttons use the anonymous listeners set in onCreate instead.
     */
    @Override
    public void onClick(View v) {

    }

    public void send_comment(){

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObject = new JSONObject(response.toString());
                            if (jObject != null) {
                                // Both success and msg must be present; a missing key or a body
                                // that is not JSON throws JSONException, which is only printed.
                                int success = jObject.getInt("success");
                                String msg = jObject.getString("msg");

                                waite.setVisibility(View.GONE);
                                // A value of 1 shows the server message and closes the screen, 0
                                // shows it and keeps the screen open for another try, and any
                                // other value only hides the progress bar.
                                if (success == 1) {
                                    Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                                if (success == 0) {

                                    Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs on network or HTTP failure: hides the progress bar and shows a generic
                // error toast, leaving the typed text in place.
                waite.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> MyData = new HashMap<String, String>();

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
                // Falls back to "0" when no user id has been saved.
                String user_id = prefs.getString("user_id", "0");
                MyData.put("question_id", question_id);
                MyData.put("user_id", user_id);
                MyData.put("comment_title", Comment);


                return MyData;
            }
        };

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(MyStringRequest);

        int socketTimeout = 0;
        // Initial timeout of 0 ms, with Volley's default retry count and backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        MyStringRequest.setRetryPolicy(policy);
    }
    void showToastMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
