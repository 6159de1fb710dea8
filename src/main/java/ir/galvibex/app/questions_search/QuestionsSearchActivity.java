/*
 * Shows a paged list of search results for one term, or a no-internet screen if the device is
 * offline when it starts. onCreate reads the term and requests page 1 through get_article_volley.
 * It then wires the RecyclerView, an adapter over questionList, and an endless-scroll listener
 * that bumps number_page and requests the next page. Each POST response is parsed into
 * Question_Search rows, which are appended to questionList while the adapter is told about each
 * insert. questionList, mAdapter, number_page and the question_* fields are shared between
 * onCreate, the scroll callback and the response handler.
 */
package ir.galvibex.app.questions_search;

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
 * Shows paged search results for the term passed in the "tag" extra. Each page is fetched with a
 * POST and its rows are appended to questionList.
 */
public class QuestionsSearchActivity extends AppCompatActivity {

    public static final String MyPREFERENCES = "login_user";
    /**
     * Endpoint for every page request; get_article_volley posts the form fields from getParams to
     * this address.
     */
    private static String url = "http://search-service.example/app/get_search.php";
    String user_id, id;
    String title, price, image, city, Tag_title;
    static InputStream is = null;
    static String json_string = "";
    int article_length;
    JSONArray products_mojarad = null;
    JSONArray post = null;
    String[] article_id;
    String[] article_title;
    String[] article_img_url;

    private RecyclerView mRecyclerView;

    int moassesse_id = 10;
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Page counter that starts at 1 for the first request and is raised by one before each
     * load-more call, so the second request asks for page 2.
     */
    int number_page = 1;
    /**
     * Backing list shared by mAdapter and the response handler. Rows are only appended, never
     * removed or cleared, so pages accumulate in the order their responses arrive.
     */
    private List<Question_Search> questionList;
    private Search_DataAdapter mAdapter;

    private Toolbar toolbar;
    /**
     * Scratch fields overwritten for each JSON row before that row becomes a Question_Search;
     * afterwards they hold only the last row parsed.
     */
    String question_id, question_title, question_img, question_ostad_title, question_ostad_pic,
            question_count_like, question_count_comment, question_tag1, question_tag2, question_tag3,
            question_answer, question_summary;
    private ImageView ic_internet;

    private TextView Word;
    private TextView txt_check_internet;
    ProgressBar waite;

    private LinearLayoutManager mLayoutManager;
    private ImageView img_no_internet;
    private Button check_internet;
    private Button wifi;
    private TextView tx_no_internet;
    private TextView tvEmptyView;

    String show_update_pref;
    protected Handler handler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.book_main_activity);

        Typeface type = Typeface.createFromAsset(getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");
        // This is null when the extra is absent; the concatenation below then shows the text
        // "null", and the same value is sent as the search parameter.
        Tag_title = getIntent().getStringExtra("tag");

        img_no_internet = findViewById(R.id.no_internet_img);
        tx_no_internet = findViewById(R.id.no_internet_txt);
        Word = findViewById(R.id.word);
        check_internet = findViewById(R.id.chock_internet);
        wifi = findViewById(R.id.wifi);

        waite = findViewById(R.id.progressBar);
        tvEmptyView = findViewById(R.id.empty_view);

        mRecyclerView = findViewById(R.id.my_recycler_view);

        questionList = new ArrayList<Question_Search>();

        handler = new Handler();

        Word.setText("عبارت جستجو شده:"+Tag_title);
        Word.setTypeface(type);
        tx_no_internet.setTypeface(type);
        check_internet.setTypeface(type);
        check_internet.setTextSize(14);
        wifi.setTypeface(type);
        // Connectivity is checked only once, here. If this check fails, no request is sent and the
        // list is never set up, even if the network comes back later.
        if (CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {

            mRecyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
            waite.setVisibility(View.VISIBLE);
            // The request is sent before mAdapter exists, so the response handler relies on its
            // callback running after onCreate has assigned the adapter below.
            get_article_volley(number_page);

            mRecyclerView.setHasFixedSize(true);

            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mRecyclerView.setLayoutManager(mLayoutManager);

            // The adapter gets the same list object, so rows appended to questionList later appear
            // once the adapter is notified.
            mAdapter = new Search_DataAdapter(questionList, mRecyclerView);

            mRecyclerView.setAdapter(mAdapter);

            mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {

                // The current_page argument is ignored; the number_page field is the one page
                // counter, shared with the first request.
                @Override
                public void onLoadMore(int current_page) {
                    // Fetch the next page of results
                    number_page = number_page + 1;
                    get_article_volley(number_page);
                }
            });

        } else {

            // Offline branch: the list is hidden, the no-internet image, text and retry button are
            // shown, and the wifi button is hidden.
            mRecyclerView.setVisibility(View.GONE);
            img_no_internet.setVisibility(View.VISIBLE);
            tx_no_internet.setVisibility(View.VISIBLE);
            wifi.setVisibility(View.GONE);
            check_internet.setVisibility(View.VISIBLE);
            wifi.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    wifi.setBackground(getResources().getDrawable(R.drawable.blue_button));

                }
            });
            // Retry opens TabHostActivity and finishes this activity, so Back does not return to
            // the offline screen.
            check_internet.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    check_internet.setBackground(getResources().getDrawable(R.drawable.blue_button));
                    Intent intent = new Intent(getApplicationContext(), TabHostActivity.class);
                    startActivity(intent);
                    finish();

                }
            });


        }
    }

    /**
     * Sends an implicit broadcast with only this action string set; any receiver registered for
     * that action gets it.
     */
    private void callThisToUnregisterAllYourReceivers(Context applicationContext) {

        Intent myKillerIntent = new Intent();
        myKillerIntent.setAction("your.app.name.some.awesome.action.title");
        applicationContext.sendBroadcast(myKillerIntent);

    }

    /**
     * Reads the "logined" preference, defaulting to "0", and returns 0 when it equals "1" and 1
     * otherwise: a stored "1" gives 0, and a missing value gives 1.
     */
    private int logined() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String logined = preferences.getString("logined", "0");

        if (logined.equals("1"))
            return 0;
        else
            return 1;
    }

    /**
     * Requests one page and appends its rows to questionList. The page comes from the argument, not
     * from number_page, so callers must pass the page they want.
     */
    public void get_article_volley(final int number_page_load) {

        // POST whose body is the form map from getParams. Both listeners below update this
        // activity's views and list directly.
        StringRequest putRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response
                                    .toString());
                            if (jObj.getInt("success") == 1) {
                                // A missing "success" key throws JSONException and is handled by
                                // the catch below. Only the value 1 adds rows; any other value
                                // takes the else below, which shows the empty message.
                                int success = jObj.getInt("success");
                                if (success == 1) {

                                    // The spinner is hidden only once a success response is
                                    // parsed; if the response is not JSON or lacks "success", the
                                    // exception skips this line and the spinner keeps showing.
                                    waite.setVisibility(View.GONE);

                                    post = jObj.getJSONArray("questions");
                                    // Holds the row count of the latest page only and is replaced
                                    // on every successful response.
                                    article_length = post.length();
                                    for (int i = 0; i < post.length(); i++) {
                                        JSONObject c = post.getJSONObject(i);

                                        // getString throws when a key is missing, which stops the
                                        // loop with earlier rows of this page already added. A
                                        // JSON null arrives as the text "null". Tags may be
                                        // missing or null and then become "".
                                        question_id = c.getString("question_id");
                                        question_title = c.getString("question_title");
                                        question_img = c.getString("question_img");
                                        question_ostad_title = c.getString("question_ostad_title");
                                        question_summary = c.getString("question_summary");
                                        question_answer = c.getString("question_answer");
                                        question_ostad_pic = c.getString("question_ostad_pic");
                                        question_count_like = c.getString("question_count_like");
                                        question_count_comment = c.getString("question_count_comment");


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
                                        questionList.add(
                                                new Question_Search(question_id, question_title, question_img, question_ostad_title, question_ostad_pic, question_count_like, question_count_comment,
                                                        question_tag1, question_tag2, question_tag3,
                                                        question_answer, question_summary));
                                        // Each row is announced right after it is added, at index
                                        // size minus one: with 10 rows already listed, the first
                                        // new row is reported at position 10.
                                        mAdapter.notifyItemInserted(questionList.size() - 1);
                                    }

                                }
                            }else {

                                // Any response whose success value is not 1 lands here, including
                                // responses for later pages, so the not-found text is shown even
                                // when earlier pages have already added rows.
                                waite.setVisibility(View.GONE);
                                tvEmptyView.setText("موردی یافت نشد");
                                tvEmptyView.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            // Malformed JSON or a missing row key is only logged here; rows added
                            // before the failure stay in the list.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            // Network and server errors hide the spinner and show the error.
            @Override
            public void onErrorResponse(VolleyError error) {
                waite.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so the corporation_id saved
                // at that moment is the one sent.
                Map<String, String> params = new HashMap<>();

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
                // Falls back to "0" when no corporation_id has been saved.
                String corporation_id = prefs.getString("corporation_id", "0");

                // The page number is sent as decimal text, so page 3 becomes "3".
                params.put("page_number", number_page_load + "");
                params.put("corporation_id", corporation_id);
                params.put("search", Tag_title);

                return params;
            }
        };

        // The application-wide queue from AppController runs the request; results come back
        // through the two listeners above.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(putRequest);
        // Sets an initial timeout of 0 ms with Volley's default retry count and backoff
        // multiplier; this call runs after the request has already been added to the queue.
        putRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


    }

}
