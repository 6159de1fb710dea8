/*
 * Shows the signed-in user's own questions in a list that loads from the server one page at a time
 * as the user scrolls. onCreate checks connectivity first. When online, it requests page 1 through
 * get_article_volley and attaches a scroll listener that asks for each following page; when
 * offline, it hides the list and shows a retry button. Each response is parsed into
 * Question_Myprofile items appended to questionList, the same list the Myprofile_DataAdapter was
 * built on, so the network callbacks and the adapter share it. After that, a guest user gets an
 * explanatory message instead of the list, and the Word label opens Send_qustion.
 */
package ir.galvibex.app.questions_myprofile;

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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ir.galvibex.app.R;
import ir.galvibex.app.app.AppController;
import ir.galvibex.app.questions.EndlessRecyclerOnScrollListener;
import ir.galvibex.app.TabHostActivity;
import ir.galvibex.app.profile.LoginUser;
import ir.galvibex.app.service.CheckNetworkConnection;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsMyprofileActivity extends AppCompatActivity {


    public static final String MyPREFERENCES = "login_user";
    /**
     * Base address of the list request; get_article_volley appends the stored token and the page
     * number to it.
     */
    private static String url = "https://api.example/api/v1/questions/my/token/";
    static String json_string = "";
    static InputStream is = null;
    JSONArray post = null;


    private Toolbar toolbar;
    ProgressBar waite;
    private TextView Word;


    //lazy_loading
    protected Handler handler;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private List<Question_Myprofile> questionList;
    private Myprofile_DataAdapter mAdapter;

    int pastVisiblesItems, visibleItemCount, totalItemCount;
    String image, price, title, id, user_id, city, show_update_pref;


    String question_id, question_title, question_img, question_ostad_title, question_ostad_pic, question_count_like, question_count_comment,
            question_tag1, question_tag2, question_tag3, question_answer, question_summary;

    /**
     * article_length holds the item count of the most recently parsed page.
     */
    String Tag_title, article_title[], article_id[], article_img_url[];
    int moassesse_id = 10, article_length;
    private boolean loading = true;
    private TextView tvEmptyView;
    /**
     * Page counter for the endless list, starting at 1; only the scroll listener advances it, one
     * step per load-more call.
     */
    int number_page = 1;
    JSONArray products_mojarad = null;

    //internet_check
    private TextView txt_check_internet, tx_no_internet;
    private ImageView ic_internet, img_no_internet;
    private Button check_internet, wifi;
    TextView lable;
    ImageView Login;


    /**
     * Sends a broadcast with no extras, carrying a fixed action string, so any receiver registered
     * for that action is triggered.
     */
    private void callThisToUnregisterAllYourReceivers(Context context) {
        Intent killThemAll = new Intent();
        killThemAll.setAction("your.app.name.some.awesome.action.title");
        context.sendBroadcast(killThemAll);

    }

    //LOG in check: 0 when logged in, 1 otherwise
    private int logined() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing key falls back to "0", so a user with no stored flag counts as not logged in
        // and the method returns 1.
        String logined = sharedPref.getString("logined", "0");
        if (logined.equals("1"))
            return 0;
        else
            return 1;
    }


    //saved user name, or the guest label when none is stored
    private String get_name_user() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplication());
        String user_name = sharedPref.getString("user_name", "");
        // A missing key and an explicitly empty name both become the guest label, which onCreate
        // later compares against to detect guests.
        if (user_name.equals("")) {
            user_name = "میهمان";
        }
        return user_name;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_main_activity);
        // The font is loaded from assets once and reused for every label this screen styles.
        Typeface Sans = Typeface.createFromAsset(getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");


        lable = findViewById(R.id.lable);
        lable.setTypeface(Sans);
        lable.setText("سوالات من");
        lable.setTextSize(14);



        img_no_internet = findViewById(R.id.no_internet_img);
        tx_no_internet = findViewById(R.id.no_internet_txt);
        Word = findViewById(R.id.word);
        check_internet = findViewById(R.id.chock_internet);
        wifi = findViewById(R.id.wifi);
        waite = findViewById(R.id.progressBar);

        tvEmptyView = findViewById(R.id.empty_view);

        mRecyclerView = findViewById(R.id.my_recycler_view);


        Login = findViewById(R.id.login);

        // Created before the adapter and never replaced, because the adapter and the response
        // handler must keep pointing at the same list object.
        questionList = new ArrayList<>();

        handler = new Handler();

        Word.setText("+ارسال سوال");
        Word.setTypeface(Sans);
        tx_no_internet.setTypeface(Sans);
        check_internet.setTypeface(Sans);
        check_internet.setTextSize(14);
        wifi.setTypeface(Sans);






        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent intent = new Intent(QuestionsMyprofileActivity.this.getApplicationContext(), LoginUser.class);
                    startActivity(intent);
            }
        });


        // A guest still sends the request; the guest check below then hides the list again.
        if (CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {

            // The list is shown and the progress bar stays visible until a response with success 1
            // or a non-1 value hides it.
            mRecyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
            waite.setVisibility(View.VISIBLE);



            // The request goes out before mAdapter exists, but Volley delivers responses on the
            // main thread, which is busy until onCreate returns, so the adapter is assigned by the
            // time onResponse touches it.
            get_article_volley(number_page);

            mRecyclerView.setHasFixedSize(true);

            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new Myprofile_DataAdapter(questionList, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);

            // The listener's own current_page argument is ignored and the number_page field drives
            // paging instead; the first load-more call turns 1 into 2 and requests page 2, the
            // next requests page 3.
            mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    number_page++;
                    get_article_volley(number_page);
                }

            });
        } else {


            // Offline branch: no request is sent, and the empty list is swapped for the
            // no-internet image, text and retry button.
            mRecyclerView.setVisibility(View.GONE);
            img_no_internet.setVisibility(View.VISIBLE);

            tx_no_internet.setVisibility(View.VISIBLE);

            wifi.setVisibility(View.GONE);
            check_internet.setVisibility(View.VISIBLE);

            // This button is hidden just above; its handler only changes its background.
            wifi.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(View v) {

                    wifi.setBackground(getResources().getDrawable(R.drawable.blue_button));

                }
            });


            check_internet.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(View v) {
                    check_internet.setBackground(getResources().getDrawable(R.drawable.blue_button));
                    // Retry leaves for TabHostActivity, and finish() removes this screen from the
                    // back stack rather than reloading it in place.
                    Intent intent = new Intent(getApplicationContext(), TabHostActivity.class);
                    startActivity(intent);

                    finish();
                }
            });
        }


        // Runs after either branch, so for a guest it overrides the online layout: the list is
        // hidden and the empty view shows a login hint, even though a request may already be in
        // flight.
        if (get_name_user().equals("میهمان")) {
            tvEmptyView.setVisibility(View.VISIBLE);
            tvEmptyView.setText("اگر قبلا سوال ارسال کرده اید، لازم هست لاگین شوید و پاسخ خود را مشاهده کنید و یا مستقیما از قسمت قسمت منو، سوال خود را ارسال کنید");
            tvEmptyView.setTypeface(Sans);

            mRecyclerView.setVisibility(View.GONE);
        }

        // Opens the send form and closes this screen; a successful send starts a new instance of
        // this activity, which loads again from page 1.
        Word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish activity
                Intent intent = new Intent(v.getContext(), Send_qustion.class);
                startActivity(intent);
                finish();

            }
        });
    }




    public void get_article_volley(final int number_page_load) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The token stored at login becomes part of the URL path; when none is stored, a fixed
        // fallback string is used instead.
        String token = sharedPref.getString("_token", "salami");
        // For example, page 2 gives the base address, then the token, then "/?page=/2".
        String url_get= url+token+"/?page=/"+number_page_load;
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        StringRequest putRequest = new StringRequest(Request.Method.GET, url_get,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject json = new JSONObject(response.toString());

                            Log.d("questions", "json = " + json);
                            if (json != null) {
                                // getInt throws JSONException when "success" is missing or not
                                // numeric; the catch below only logs it, so the progress bar stays
                                // visible.
                                int success = json.getInt("success");
                                // Any success value other than 1 just hides the progress bar and
                                // leaves the list and empty view unchanged.
                                if (success==1) {
                                    waite.setVisibility(View.GONE);

                                    post = json.getJSONArray("questions");
                                    article_length = post.length();
                                    for (int i = 0; i < post.length(); i++) {
                                        // The position passed is the list size at that moment,
                                        // which is the index the item added below takes; with 10
                                        // items already present, the new one is reported at index
                                        // 10.
                                        mAdapter.notifyItemInserted(questionList.size());
                                        JSONObject c = post.getJSONObject(i);
                                        // Storing each json item in variable
                                        question_id=c.getString("question_id");
                                        question_title = c.getString("question_title");
                                        question_img = c.getString("question_img");
                                        question_summary = c.getString("question_content");
                                        question_answer=c.getString("question_answer");
                                        question_tag1 = c.getString("question_tag1");
                                        question_tag2= c.getString("question_tag2");
                                        question_tag3 = c.getString("question_tag3");
                                        // These fields are not read from this response and are
                                        // filled with empty strings, so the constructor never
                                        // receives leftovers from earlier items.
                                        question_ostad_title = "";
                                        question_ostad_pic = "";
                                        question_count_like = "";
                                        question_count_comment = "";

                                        questionList.add(new Question_Myprofile(question_id,question_title, question_img, question_ostad_title, question_ostad_pic,
                                                question_count_like, question_count_comment,question_tag1,question_tag2,question_tag3,question_answer,question_summary));


                                    }
                                } else {
                                    waite.setVisibility(View.GONE);
                                }
}else {
                                waite.setVisibility(View.GONE);
                                // Shows a fixed message in the empty view.
                                tvEmptyView.setText("موردی یافت نشد");
                                tvEmptyView.setVisibility(View.VISIBLE);
                            }


                        } catch (JSONException e) {
                            // Json error
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    // Network and HTTP errors are ignored, so the progress bar and the list stay
                    // as they were.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplication());
                String user_id = sharedPref.getString("user_id", "0");
                String corporation_id = sharedPref.getString("corporation_id", "0");
                params.put("corporation_id", corporation_id);
                params.put("user_id", user_id);


                return params;
            }
        };
        requestQueue.add(putRequest);

        // An initial timeout of 0 with Volley's default retry count and backoff multiplier,
        // applied to the request object after it was queued.
        putRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));




    }


}
