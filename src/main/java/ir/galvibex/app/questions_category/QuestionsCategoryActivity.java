/*
 * Builds a search-style list screen from the "getquestion_id" extra, then drives paging through
 * number_page, which is shared by the scroll listener and the request method. questionList and
 * mAdapter are also shared: onCreate creates them, and each Volley response appends parsed
 * Question_Category items to the list and notifies the adapter one insert at a time. The first
 * request is queued before mAdapter is assigned. This works because Volley delivers responses on
 * the main thread, which cannot run the callback until onCreate has returned. Offline, no adapter
 * is created and the retry button restarts the app at TabHostActivity.
 */
package ir.galvibex.app.questions_category;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import ir.galvibex.app.questions.EndlessRecyclerOnScrollListener;
import ir.galvibex.app.TabHostActivity;
import ir.galvibex.app.app.AppController;
import ir.galvibex.app.service.CheckNetworkConnection;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the questions of one category, fetched a page at a time by POST and appended to
 * questionList as the user scrolls. When no network is found at start, only the offline views are
 * shown and no request is made.
 */
public class QuestionsCategoryActivity extends AppCompatActivity {
    protected Handler handler;
    private Category_DataAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private List<Question_Category> questionList;
    private ImageView img_no_internet;
    private ImageView ic_internet;
    private TextView txt_check_internet;
    private TextView tx_no_internet;
    private TextView Word;
    private Button check_internet;
    private Button wifi;
    private TextView tvEmptyView;
    int moassesse_id = 10;
    ProgressBar waite;
    private Toolbar toolbar;
    public static final String MyPREFERENCES = "login_user";
    String user_id;
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Page to request next. It starts at 1 for the first load, and each load-more callback bumps
     * it before requesting, so the pages go 1, 2, 3 and so on. A failed page is not retried.
     */
    int number_page = 1;
    int article_length;
    String Tag_title;
    String id;
    String image;
    String title;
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
    String question_summary;
    String question_answer;
    String show_update_pref;
    JSONArray products_mojarad = null;
    JSONArray post = null;
    String price;
    String city;

    String[] article_title;
    String[] article_img_url;
    String[] article_id;
    /**
     * Endpoint for every page request. Parameters travel as a form-encoded POST body built in
     * getParams.
     */
    private static String url = "http://questions.example/app/get_category_questions.php";
    static String json_string = "";
    static InputStream is = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.book_main_activity);

        // Loads the font from the app's assets. All Persian labels below use it.
        Typeface type = Typeface.createFromAsset(getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");

        // The same extra is shown after the "searched phrase" label and sent to the server as
        // category_title.
        Tag_title = getIntent().getStringExtra("getquestion_id");
        img_no_internet = findViewById(R.id.no_internet_img);
        tx_no_internet = findViewById(R.id.no_internet_txt);
        Word = findViewById(R.id.word);
        check_internet = findViewById(R.id.chock_internet);
        wifi = findViewById(R.id.wifi);
        waite = findViewById(R.id.progressBar);

        tvEmptyView = findViewById(R.id.empty_view);
        mRecyclerView = findViewById(R.id.my_recycler_view);
        questionList = new ArrayList<>();
        handler = new Handler();

        Word.setText("عبارت جستجو شده:" + Tag_title);
        Word.setTypeface(type);
        tx_no_internet.setTypeface(type);
        check_internet.setTypeface(type);
        check_internet.setTextSize(14);
        wifi.setTypeface(type);

        // Connectivity is checked once, at creation. Losing the network later only surfaces
        // through the request error listener.
        if (CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {
            mRecyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
            waite.setVisibility(View.VISIBLE);
            // Requests page 1 before the adapter exists. The response is delivered on the main
            // thread only after onCreate finishes, so mAdapter is set by the time onResponse runs.
            get_article_volley(number_page);

            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new Category_DataAdapter(questionList, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // The current_page value the listener passes in is ignored. Paging follows this
            // activity's own number_page counter instead.
            mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {

                @Override
                public void onLoadMore(int current_page) {
                    number_page++;
                    get_article_volley(number_page);

                }

            });

        } else {
            mRecyclerView.setVisibility(View.GONE);
            img_no_internet.setVisibility(View.VISIBLE);
            tx_no_internet.setVisibility(View.VISIBLE);
            wifi.setVisibility(View.GONE);
            check_internet.setVisibility(View.VISIBLE);
            // In the offline branch this button is set to GONE. Its listener only swaps the
            // background drawable and starts nothing.
            wifi.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {
                    wifi.setBackground(getResources().getDrawable(R.drawable.blue_button));


                }
            });
            check_internet.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {
                    check_internet.setBackground(getResources().getDrawable(R.drawable.blue_button));
                    // Retry does not reload this list. It opens TabHostActivity and finishes this
                    // screen, so the user must navigate back to the category to try again.
                    Intent intent = new Intent(getApplicationContext(), TabHostActivity.class);
                    startActivity(intent);
                    finish();

                }

            });
        }

    }

    /**
     * Sends an empty broadcast with a fixed action string. Only receivers registered for that
     * exact action react, and none are registered here.
     */
    private void callThisToUnregisterAllYourReceivers(Context context) {
        Intent killThemAll = new Intent();
        killThemAll.setAction("your.app.name.some.awesome.action.title");
        context.sendBroadcast(killThemAll);
    }

    /**
     * Inverted flag: returns 0 when the "logined" preference is "1". Any other value returns 1,
     * including the default "0" when the key is absent. For example, "1" gives 0 and "0" gives 1.
     */
    private int logined() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String logined = preferences.getString("logined", "0");
        if (logined.equals("1")) {

            return 0;
        } else {

            return 1;
        }
    }

    /**
     * Each call requests one page on the app's shared request queue. Results are appended, never
     * replaced. Calling it twice with the same page adds that page's questions twice.
     */
    public void get_article_volley(final int number_page_load) {
        // Uses the app-wide queue from AppController, so requests survive no activity-specific
        // cancellation here.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        StringRequest putRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                int success;
                try {
                    // A body that is not JSON, or that lacks an integer "success", throws into the
                    // catch below. In that case the progress bar stays visible and nothing is
                    // added.
                    JSONObject json = new JSONObject(response.toString());
                    if (json.getInt("success") == 1) {

                        success = json.getInt("success");
                        // Any success value other than 1 takes the else below, which hides the
                        // progress bar and shows the empty message.
                        if (success == 1) {
                            waite.setVisibility(View.GONE);
                            post = json.getJSONArray("questions");
                            // Holds only the size of the latest page, not the running total in
                            // questionList.
                            article_length = post.length();
                            for (int i = 0; i < post.length(); i++) {
                                JSONObject c = post.getJSONObject(i);

                                // getString throws when a key is missing. The catch then stops the
                                // loop, so items already added from this page stay in the list and
                                // the rest are dropped.
                                question_id = c.getString("question_id");
                                question_title = c.getString("question_title");
                                question_img = c.getString("question_img");
                                question_ostad_title = c.getString("question_ostad_title");
                                question_summary = c.getString("question_summary");
                                question_answer = c.getString("question_answer");
                                question_ostad_pic = c.getString("question_ostad_pic");
                                question_count_like = c.getString("question_count_like");
                                question_count_comment = c.getString("question_count_comment");
                                // Tags may be absent or JSON null. Either case becomes an empty
                                // string, so the model never holds a null tag from this path.
                                if (c.isNull("question_tag1")) {

                                    question_tag1 = "";
                                } else {
                                    question_tag1 = c.getString("question_tag1");
                                }
                                if (c.isNull("question_tag2")) {
                                    question_tag2 = "";
                                } else {
                                    question_tag2 = c.getString("question_tag2");
                                }
                                if (c.isNull("question_tag3")) {
                                    question_tag3 = "";
                                } else {
                                    question_tag3 = c.getString("question_tag3");
                                }

                                questionList.add(new Question_Category(question_id, question_title, question_img, question_ostad_title, question_ostad_pic, question_count_like, question_count_comment, question_tag1, question_tag2, question_tag3, question_answer, question_summary));
                                // Notifies one insertion per item at the list's last index. For
                                // example, with 10 items already present, the next item is
                                // inserted at position 10.
                                mAdapter.notifyItemInserted(questionList.size() - 1);


                            }
                        }
                    } else {
                        waite.setVisibility(View.GONE);
                        tvEmptyView.setText("موردی یافت نشد");
                        tvEmptyView.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();

                }


            }
        }, new Response.ErrorListener() {
            // Network and server errors hide the progress bar and show the error; number_page
            // stays advanced past the failed page.
            @Override
            public void onErrorResponse(VolleyError error) {
                waite.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
            }
        }) {

            // Volley calls this when it builds the request body. corporation_id is therefore read
            // from preferences at send time, and "0" is used if it was never saved.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
                String corporation_id = preferences.getString("corporation_id", "0");
                // The page number is sent as its decimal string, for example "3" for the third
                // page.
                parameters.put("page_number", "" + number_page_load);
                parameters.put("corporation_id", corporation_id);
                parameters.put("category_title", Tag_title);
                return parameters;
            }
        };
        requestQueue.add(putRequest);
        // Volley's default backoff grows the timeout by timeout × multiplier on each retry.
        // Starting from 0 ms, it stays 0 + 0 × 1 = 0 across the default retry count.
        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        putRequest.setRetryPolicy(policy);
    }


}
