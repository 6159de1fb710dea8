/*
 * Shows the paged comments of one question in a RecyclerView and offers a button to write a new
 * one. onCreate reads question_id from the intent and styles the views. When online, it requests
 * page 1 and attaches an adapter plus an endless-scroll listener that asks for each following
 * page; when offline, it shows the no-connection view instead. get_article_volley posts the page
 * number and question id, and its response handler appends one Comment per JSON entry to
 * commentList, the same list the adapter holds, so results accumulate across pages. number_page is
 * the counter shared by the scroll listener and these requests.
 */
package ir.galvibex.app.comments;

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
import ir.galvibex.app.TabHostActivity;
import ir.galvibex.app.Auth.Register;
import ir.galvibex.app.app.AppController;
import ir.galvibex.app.questions.EndlessRecyclerOnScrollListener;
import ir.galvibex.app.service.CheckNetworkConnection;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentFragment extends AppCompatActivity {
    private Button wifi, check_internet;
    ProgressBar waite;
    /**
     * Backing list shared with mAdapter; it is only appended to and never cleared here, so pages
     * stack in the order their responses arrive.
     */
    private List<Comment> commentList;
    private RecyclerView mRecyclerView;
    private Comment_DataAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private TextView txt_check_internet, tvEmptyView,tx_no_internet, sendcomment;
    private ImageView ic_internet,img_no_internet;
    private Toolbar toolbar;

    JSONArray products_motahel = null;
    JSONArray products_mojarad = null;
    JSONArray post = null;

    String[] courses_img_motahel;
    String[] courses_name_motahel;
    String[] course_id_motahel;

    String[] course_img_mojarad;
    String[] course_name_mojarad;
    String[] course_id_mojarad;

    String[] article_img_url;
    String[] article_title;
    String[] article_id;
    /**
     * Scratch fields overwritten for each JSON entry just before it is wrapped in a Comment.
     */
    String comment_id, comment_writer, comment_img, comment_text,get_question_id;
    int article_length;
    protected Handler handler;
    String show_update_pref;
    private static final String TAG_SUCCESS = "success";

    private static final String TAG_COURSE_IMG = "course_img";
    private static final String TAG_COURSE_NAME = "course_name";
    private static final String TAG_COURSE_ID = "course_id";

    /**
     * Endpoint for one page of comments; it replies with success and a comments array.
     */
    private static String url = "http://api.example/app/get_comments.php";

    String user_id;
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Page index starting at 1; it is incremented before each load-more request, so the second
     * request asks for page 2.
     */
    int number_page = 1;
    static String json_string = "";
    static InputStream is = null;
    int moassesse_id = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_main);
        Typeface type = Typeface.createFromAsset(getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");

        Bundle bundle = getIntent().getExtras();
        // Passed on unchanged to AddComment and to every page request.
        get_question_id = bundle.getString("question_id");

        img_no_internet = findViewById(R.id.no_internet_img);
        tx_no_internet = findViewById(R.id.no_internet_txt);
        sendcomment = findViewById(R.id.sendcomment);
        check_internet = findViewById(R.id.chock_internet);
        wifi = findViewById(R.id.wifi);
        waite = findViewById(R.id.progressBar);
        tvEmptyView = findViewById(R.id.empty_view);


        mRecyclerView = findViewById(R.id.my_recycler_view);
        commentList = new ArrayList<>();
        handler = new Handler();


        tx_no_internet.setTypeface(type);
        check_internet.setTypeface(type);
        check_internet.setTextSize(14);
        wifi.setTypeface(type);
        sendcomment.setTypeface(type);


        sendcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {

                // get_name_user returns the fallback name when no name is stored, so those users
                // are sent to registration instead of the comment form.
                if (get_name_user().equals("میهمان")) {
                    Intent in = new Intent(getApplicationContext(), Register.class);
                    startActivity(in);
                } else {
                    Intent in = new Intent(getApplicationContext(), AddComment.class);
                    in.putExtra("question_id", get_question_id);
                    startActivity(in);
                }
            }
        });
        // get Internet status
        if (CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {

            mRecyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
            waite.setVisibility(View.VISIBLE);

            // The request is asynchronous and Volley delivers its response on the main thread
            // after onCreate returns, so mAdapter is already assigned when the handler uses it.
            get_article_volley(number_page);
            mRecyclerView.setHasFixedSize(true);
            // use a linear layout manager
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new Comment_DataAdapter(commentList, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // The listener's own page argument is ignored; number_page alone decides which page is
            // requested.
            mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    number_page++;

                    get_article_volley(number_page);
                }
            });

        } else{
            // Offline branch: the list is hidden and the two buttons below are wired only here.
            mRecyclerView.setVisibility(View.GONE);
            tx_no_internet.setVisibility(View.VISIBLE);
            wifi.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = android.os.Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(View v) {
                    // Only changes the button background.
                    wifi.setBackground(getResources().getDrawable(R.drawable.blue_button));
                }
            });

            check_internet.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = android.os.Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(View v) {
                    check_internet.setBackground(getResources().getDrawable(R.drawable.blue_button));
                    // Opens the tab host and finishes this screen, so the comments must be
                    // reopened from there once a connection is available.
                    Intent in = new Intent(getApplicationContext(), TabHostActivity.class);
                    startActivity(in);
                    finish();

                }
            });
        }


    }


    /**
     * Returns the stored user_name, or the fallback name when the key is missing or holds an empty
     * string.
     */
    private String get_name_user(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String user_name = prefs.getString("user_name", "");
        if (user_name.equals(""))user_name = "میهمان";
        return user_name;
    }



    private void callThisToUnregisterAllYourReceivers(Context context){
        Intent killThemAll = new Intent();
        // Sends a broadcast with only this fixed action set; receivers registered for that action
        // handle it.
        killThemAll.setAction("your.app.name.some.awesome.action.title");
        context.sendBroadcast(killThemAll);
    }

    /**
     * Maps the stored logined flag to an inverted code: "1" yields 0, and anything else, including
     * the default "0" for a missing key, yields 1.
     */
    private int logined() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String logined = prefs.getString("logined", "0");
        if (logined.equals("1")) {
            return 0;
        }
        return 1;
    }


    /**
     * Queues a POST for one page of comments; on success the handler hides the progress bar and
     * appends the page's entries to commentList.
     */
    public void get_article_volley(int number_page_load){

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObject = new JSONObject(response.toString());
                            if (jObject != null) {
                                int success = jObject.getInt("success");
                                // Any success value other than 1 hides the progress bar and the
                                // empty view and leaves the list unchanged.
                                if (success == 1) {
                                    waite.setVisibility(View.GONE); // set visibility
                                    post = jObject.getJSONArray("comments");
                                    article_length = post.length();

                                    for (int i = 0; i < post.length(); i++) {
                                        // Announces the slot the new item is about to fill: with
                                        // 10 comments already held, position 10 is notified, then
                                        // the entry is appended at index 10.
                                        mAdapter.notifyItemInserted(commentList.size());
                                        JSONObject c = post.getJSONObject(i);
                                        // Each entry needs all four keys; a missing one throws
                                        // JSONException and stops the loop, keeping the entries of
                                        // this page that were already added.
                                        comment_id = c.getString("comment_id");
                                        comment_img = c.getString("writer_img");
                                        comment_text = c.getString("comment_title");
                                        comment_writer = c.getString("writer_name");


                                        commentList.add(new Comment(comment_id, comment_writer, comment_img, comment_text));
                                    }


                                }else {
                                    waite.setVisibility(View.GONE); // set visibility
                                    tvEmptyView.setVisibility(View.GONE);

                                }
                            } else {
                                waite.setVisibility(View.GONE); // set visibility
                                tvEmptyView.setVisibility(View.GONE);
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the progress bar and shows a generic error toast; number_page keeps its
                // incremented value.
                waite.setVisibility(View.GONE); // set visibility
                Toast.makeText(getApplicationContext(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                // Both values are sent as form strings: page 3 becomes "3", and a null question id
                // is sent as the text "null".
                MyData.put("page_number", "" + number_page_load);
                MyData.put("question_id", ""+get_question_id);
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


}
