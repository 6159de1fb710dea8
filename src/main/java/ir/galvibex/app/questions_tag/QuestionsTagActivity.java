/*
 * Shows the questions that carry one tag, passed as the "tag" extra of the launching intent, in a
 * paged RecyclerView. When onCreate finds a connection, it shows a spinner, requests page 1 and
 * sets up the list with an endless-scroll listener that requests the next page on each load-more.
 * Offline, it hides the list and shows a no-internet message with a button that returns to the tab
 * host. get_article_volley sends each page request through the shared Volley queue and, on
 * success, turns every JSON question into a Question_Tag appended to questionList, notifying the
 * adapter one row at a time. number_page, questionList and mAdapter are shared by onCreate, the
 * scroll callback and the response handler.
 */
package ir.galvibex.app.questions_tag;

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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsTagActivity extends AppCompatActivity {
    protected Handler handler;
    private tag_DataAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private List<Question_Tag> questionList;
    String Tag_title;
    private Toolbar toolbar;
    private RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_main_activity);

        Typeface type = Typeface.createFromAsset(getAssets(), "font/IRANSansWeb(FaNum)_Medium.ttf");
        // Null if the launcher passed no "tag" extra; string concatenation then puts the text
        // "null" into both the heading and the request URL.
        Tag_title=getIntent().getStringExtra("tag");

        img_no_internet = findViewById(R.id.no_internet_img);
        tx_no_internet = findViewById(R.id.no_internet_txt);
        Word = findViewById(R.id.word);

        TextView Lable = findViewById(R.id.lable);

        check_internet = findViewById(R.id.chock_internet);

        wifi = findViewById(R.id.wifi);

        waite = findViewById(R.id.progressBar);
        tvEmptyView = findViewById(R.id.empty_view);

        mRecyclerView = findViewById(R.id.my_recycler_view);

        // Created before any request, because the response handler appends to it and the adapter
        // below is given this same list.
        questionList = new ArrayList<Question_Tag>();
        handler = new Handler();
        Lable.setVisibility(View.GONE);
        Word.setVisibility(View.VISIBLE);

        Word.setText("#"+Tag_title);




        Word.setTypeface(type);
        tx_no_internet.setTypeface(type);

        check_internet.setTypeface(type);
        check_internet.setTextSize(14);

        wifi.setTypeface(type);

        if (CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {
            mRecyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
            waite.setVisibility(View.VISIBLE);

            // The request is sent before mAdapter exists; Volley delivers the response later on
            // the main thread, after onCreate has returned, so the adapter is in place when the
            // handler notifies it.
            get_article_volley(number_page);

            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new tag_DataAdapter(questionList, mRecyclerView);

            mRecyclerView.setAdapter(mAdapter);

            final EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(
                    mLayoutManager) {

                @Override
                public void onLoadMore(int current_page) {
                    number_page = number_page + 1;
                    get_article_volley(number_page);
                }

            };
            // setOnScrollListener replaces any listener set earlier through the same method;
            // listeners added with addOnScrollListener are kept alongside it.
            mRecyclerView.setOnScrollListener(endlessRecyclerOnScrollListener);

        } else {

            mRecyclerView.setVisibility(View.GONE);
            img_no_internet.setVisibility(View.VISIBLE);
            tx_no_internet.setVisibility(View.VISIBLE);
            wifi.setVisibility(View.GONE);
            check_internet.setVisibility(View.VISIBLE);

            // Pressing this button only changes its background; it does not retry the request.
            wifi.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    wifi.setBackground(getResources().getDrawable(R.drawable.blue_button));

                }

            });

            check_internet.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    // Changes the background, then opens TabHostActivity and finishes this screen,
                    // so pressing back does not return to the offline message.
                    check_internet.setBackground(getResources().getDrawable(R.drawable.blue_button));

                    Intent intent = new Intent(getApplicationContext(), TabHostActivity.class);
                    startActivity(intent);
                    finish();


                }
            });

        }

    }

    /**
     * Sends a broadcast with no data and only the action below; only receivers registered for that
     * action react.
     */
    private void callThisToUnregisterAllYourReceivers(Context context) {
        Intent killThemAll = new Intent();
        killThemAll.setAction("your.app.name.some.awesome.action.title");
        context.sendBroadcast(killThemAll);
    }

    int moassesse_id = 10;
    private boolean loading = true;

    static String json_string = "";
    static InputStream is = null;

    /**
     * Base of the request URL; get_article_volley appends the tag and the page query to it.
     */
    private static String url = "https://host.example/api/v1/questions/getTag/";
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_COURSE_NAME = "course_name";
    private static final String TAG_COURSE_IMG = "course_img";
    private static final String TAG_COURSE_ID = "course_id";
    ProgressBar waite;

    String[] article_id;
    String[] article_title;
    String[] article_img_url;

    String[] course_name_mojarad;
    String[] course_img_mojarad;
    String[] course_id_mojarad;

    String[] courses_name_motahel;
    String[] courses_img_motahel;
    String[] course_id_motahel;
    String user_id;
    private ImageView ic_internet;
    private TextView tvEmptyView;
    private ImageView img_no_internet;
    private TextView tx_no_internet;
    private TextView txt_check_internet;

    String image;
    String price;
    String id;
    String title;
    private TextView Word;
    /**
     * Next page to request: 1 for the first request in onCreate, then one higher for each
     * load-more.
     */
    int number_page = 1;

    JSONArray products_motahel = null;
    JSONArray products_mojarad = null;
    JSONArray post = null;

    String question_id;
    String question_title;
    String question_img;
    String question_ostad_title;
    String question_ostad_pic;
    String question_count_like;
    String question_count_comment;
    int article_length;
    int totalItemCount;
    int visibleItemCount;
    int pastVisiblesItems;
    String city;
    String question_summary;
    String question_answer;
    String question_tag1;
    String question_tag2;
    String question_tag3;



    public static final String MyPREFERENCES = "login_user";
    String show_update_pref;

    private Button check_internet;
    private Button wifi;

    /**
     * Reads "logined" from the default shared preferences and maps it inversely: "1" gives 0, and
     * anything else, including the default "0" when the key is absent, gives 1.
     */
    private int logined() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        String restoredText = prefs.getString("logined", "0");

        return restoredText.equals("1") ? 0 : 1;
    }

    /**
     * Fetches one page for Tag_title and appends its questions to questionList.
     */
    public void get_article_volley(int number_page_load) {

        // For tag abc and page 2, the URL is the base followed by abc?page=2; the tag is appended
        // exactly as given.
        String urlSend = url + Tag_title +"?page="+ number_page_load;
        StringRequest putRequest = new StringRequest(Request.Method.GET, urlSend,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The body must be a JSON object with a numeric "success"; if that is
                            // missing, it throws into the catch below, and the spinner stays
                            // visible.
                            JSONObject json = new JSONObject(response.toString());
                            if (json.getInt(TAG_SUCCESS) == 1) {
                                int success = json.getInt(TAG_SUCCESS);

                                // Only success == 1 adds rows and hides the spinner. Any other
                                // value takes the else below: no rows, and the empty message.
                                if (success == 1) {

                                    waite.setVisibility(View.GONE);
                                    post = json.getJSONArray("questions");
                                    article_length = post.length();

                                    for (int i = 0; i < post.length(); i++) {
                                        // Every key read here must exist in each object, or
                                        // getString throws; rows added before that point stay in
                                        // the list and the rest of the page is skipped. The
                                        // server's question_content becomes the summary.
                                        JSONObject c = post.getJSONObject(i);
                                        question_id = c.getString("question_id");
                                        question_title = c.getString("question_title");
                                        question_img = c.getString("question_img");
                                        question_summary = c.getString("question_content");
                                        question_answer = c.getString("question_answer");
                                        question_tag1 = c.getString("question_tag1");
                                        question_tag2 = c.getString("question_tag2");
                                        question_tag3 = c.getString("question_tag3");
                                        // None of these four values is read from the response;
                                        // each row gets empty strings for them.
                                        question_ostad_title = "";
                                        question_ostad_pic = "";
                                        question_count_like = "";
                                        question_count_comment = "";




                                        questionList.add(new Question_Tag(question_id,question_title,question_img,question_ostad_title,question_ostad_pic,question_count_like,question_count_comment, question_tag1, question_tag2 , question_tag3, question_answer, question_summary));
                                        // Notifies one insertion per question at the new last
                                        // position; for example, with 10 rows already present, the
                                        // next question is inserted at index 10.
                                        mAdapter.notifyItemInserted(questionList.size() - 1);

                                    }

                                }

                            } else {

                                // This branch is taken on any page, so a non-1 success after
                                // earlier pages still shows the message while the earlier rows
                                // remain in the list.
                                waite.setVisibility(View.GONE);
                                tvEmptyView.setText("موردی یافت نشد");
                                tvEmptyView.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            // Parse errors are only logged, and no message is shown to the user.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            // Network failures add no rows; the spinner is hidden and the error shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                // number_page is not rolled back here, so the next load-more asks for the page
                // after the failed one.
                waite.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
            }
        }
        ) {
        };
        // Uses the request queue shared through AppController.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        requestQueue.add(putRequest);

        // Sets an initial timeout of 0, together with Volley's default retry count and backoff
        // multiplier.
        putRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

}
