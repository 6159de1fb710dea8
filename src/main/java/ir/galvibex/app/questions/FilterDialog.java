/*
 * Shows a category picker. onCreate requests the category list from the server and fills a spinner
 * with an all-categories label followed by each returned title. Choosing any other entry opens
 * QuestionsCategoryActivity and passes the chosen title as the getquestion_id extra. The request
 * is a Volley POST sent through the shared AppController queue, and its callbacks run on the main
 * thread, so they update the progress bar and spinner directly.
 */
package ir.galvibex.app.questions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ir.galvibex.app.R;
import ir.galvibex.app.app.AppController;
import ir.galvibex.app.questions_category.QuestionsCategoryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterDialog extends Activity implements View.OnClickListener {

    private static final String url = "http://questions.example/app/get_category.php";

    JSONArray post = null;
    ArrayList<String> mylist;

    int article_length;
    Spinner spinnerCategory;
    ProgressBar waite;

    ProgressDialog barProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_dialog);
        waite = findViewById(R.id.progressBar1);
        spinnerCategory = findViewById(R.id.spinnerCategory);

        get_category();

        // A Spinner reports its initial selection, position 0, once an adapter is set, and that
        // position holds the all-categories label. The check below ignores the label, so opening
        // the dialog does not jump straight to a category. Because the match is by text, a
        // category titled exactly like the label could not be opened either.
        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (!parentView.getItemAtPosition(position).toString().equals("تمامی فرقه ها")) {
                    Intent intent = new Intent(getApplication(), QuestionsCategoryActivity.class);
                    intent.putExtra("getquestion_id", parentView.getItemAtPosition(position).toString());

                    startActivity(intent);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
    }

    private void get_category() {
        StringRequest putRequest = new StringRequest(com.android.volley.Request.Method.POST, FilterDialog.url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response
                                    .toString());

                            if (json != null) {

                                int success = json.getInt("success");

                                // Replaced on every response, so a second response rebuilds the
                                // list from scratch instead of appending to it.
                                mylist = new ArrayList<String>();

                                // Any other success value leaves the progress bar spinning and the
                                // spinner hidden.
                                if (success == 1) {
                                    // The values are discarded, but getString throws when a key is
                                    // absent, so a response lacking version or link drops to the
                                    // catch below before the spinner is filled.
                                    json.getString("version");
                                    json.getString("link");

                                    post = json.getJSONArray("categorys");

                                    article_length = post.length();

                                    // Added first so it sits at position 0, the spinner's default
                                    // selection.
                                    mylist.add("تمامی فرقه ها");
                                    for (int i = 0; i < post.length(); i++) {

                                        JSONObject c = post.getJSONObject(i);

                                        mylist.add( c.getString("category_title") );
                                    }

                                    ArrayAdapter adapter = new ArrayAdapter(getApplication(), R.layout.spinner_item, mylist);
                                    spinnerCategory.setAdapter(adapter);

                                    waite.setVisibility(View.GONE);
                                    spinnerCategory.setVisibility(View.VISIBLE);
                                }

                            }
                        } catch (JSONException e) {
                            // Parse failures only log the trace; the progress bar stays visible
                            // and no message is shown.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the spinner stays hidden, and the message
                        // is the only result the user sees.
                        waite.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls this when it builds the POST body; without a saved corporation id
                // the server receives "0".
                String corporation_id  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("corporation_id", "0");
                params.put("corporation_id", corporation_id);

                return params;
            }
        };
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(putRequest);

        int socketTimeout = 0; // Time in milliseconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        putRequest.setRetryPolicy(policy);
    }

    @Override
    public void onClick(View v) {

        // Only the lable id is matched, and its case does nothing.
        switch (v.getId()) {

            case R.id.lable:

                break;

        }
    }

}
