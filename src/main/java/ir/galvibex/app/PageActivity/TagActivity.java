/*
 * Shows a paged list of questions inside a fragment, fetched by POST from a fixed URL for the
 * question id passed in the fragment arguments. onCreateView first checks connectivity. When
 * online, it requests page 1 and wires a RecyclerView whose adapter reads the shared questionList,
 * and an endless-scroll listener bumps number_page and requests the next page. When offline, it
 * shows the no-internet views and a button that restarts TabHostActivity. get_article_volley runs
 * each request on the app's shared Volley queue, and its response callback parses the returned
 * questions into questionList, notifying the adapter one insert at a time.
 */
package ir.galvibex.app.PageActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import ir.galvibex.app.TabHostActivity;
import ir.galvibex.app.app.AppController;
import ir.galvibex.app.questions.EndlessRecyclerOnScrollListener;
import ir.galvibex.app.questions.Question;
import ir.galvibex.app.questions.Question_DataAdapter;
import ir.galvibex.app.service.CheckNetworkConnection;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagActivity extends Fragment {
    public static final String MyPREFERENCES = "login_user";
    ProgressBar waite;
    int article_length;
    String user_id;
    private TextView tvEmptyView;
    /**
     * Endpoint for every page request; the page number and question id travel in the POST body,
     * not in the URL.
     */
    private static String url = "https://app.example/forTest/test.php";
    /**
     * Question id taken from the fragment arguments under "question_id"; it stays null when no
     * arguments were given, and getParams then sends the text "null" because it concatenates the
     * value onto an empty string.
     */
    String get_question_id;
    /**
     * These question_* fields are scratch holders for one parsed question; the response loop
     * overwrites them for each array element before building a Question from them.
     */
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
    String question_answer;
    /**
     * Backing list shared with mAdapter; only the response callback appends to it, and the adapter
     * reads it directly, so both must refer to the same list instance.
     */
    private List<Question> questionList;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private Question_DataAdapter mAdapter;
    private Toolbar toolbar;
    protected Handler handler;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private boolean loading = true;
    /**
     * Page counter that starts at 1 for the first request and is incremented before each load-more
     * request, so successive requests ask for pages 1, 2, 3 and so on.
     */
    int number_page = 1;
    String[] article_img_url;
    String[] article_title;
    String[] article_id;
    //set motahel
    String[] course_id_motahel;
    String[] courses_img_motahel;
    String[] courses_name_motahel;
    //set mojarad
    String[] course_img_mojarad;
    String[] course_name_mojarad;
    String[] course_id_mojarad;
    static String json_string = "";
    static InputStream is = null;
    private ImageView ic_internet;
    private TextView txt_check_internet;
    private Button wifi;
    private Button check_internet;
    private ImageView img_no_internet;
    private TextView tx_no_internet;

    JSONArray products_motahel = null;
    JSONArray products_mojarad = null;
    JSONArray post = null;

    private static final String TAG_SUCCESS = "success";
    private static final String TAG_COURSE_NAME = "course_name";
    private static final String TAG_COURSE_ID = "course_id";
    private static final String TAG_COURSE_IMG = "course_img";
    String show_update_pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.book_main, container, false);


        // Font loaded from assets and applied only to the no-internet text and the two buttons
        // below, not to the list rows.
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            get_question_id = bundle.getString("question_id");
        }
        img_no_internet = rootView.findViewById(R.id.no_internet_img);
        tx_no_internet = rootView.findViewById(R.id.no_internet_txt);
        check_internet = rootView.findViewById(R.id.chock_internet);
        wifi = rootView.findViewById(R.id.wifi);

        waite = rootView.findViewById(R.id.progressBar);
        tvEmptyView = rootView.findViewById(R.id.empty_view);
        mRecyclerView = rootView.findViewById(R.id.my_recycler_view);
        // Created before any request is queued so the response callback always has a list to
        // append to.
        questionList = new ArrayList<>();

        handler = new Handler();


        tx_no_internet.setTypeface(type);
        check_internet.setTypeface(type);
        check_internet.setTextSize(14);
        wifi.setTypeface(type);


        if (CheckNetworkConnection.isConnectionAvailable(getContext())) {
            mRecyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
            waite.setVisibility(View.VISIBLE);
            // mAdapter is assigned a few lines below, yet the response callback uses it; this
            // works because Volley delivers responses on the main thread, so no callback can run
            // until onCreateView has returned.
            get_article_volley(number_page);

            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new Question_DataAdapter(questionList, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);

            // The listener calls onLoadMore as the list nears its end; the page sent comes from
            // the fragment's own counter, not from the current_page argument.
            mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // Example: after the first load number_page is 1, so the first scroll to the
                    // end sends page 2 and the next sends page 3.
                    number_page++;
                    get_article_volley(number_page);
                }
            });
        } else {
            // Offline branch: the list is hidden and the no-internet image, text and retry button
            // are shown, while the wifi button stays hidden.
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
            // Retrying starts TabHostActivity and finishes the hosting activity, so the user lands
            // on a fresh host screen instead of this fragment re-checking the connection in place.
            check_internet.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    check_internet.setBackground(getResources().getDrawable(R.drawable.blue_button));
                    Intent intent = new Intent(getContext(), TabHostActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });

        }
        return rootView;
    }


    @SuppressWarnings("ResourceType")
    private void callThisToUnregisterAllYourReceivers(Context context) {
        //create and send a broadcast aiming all the receivers with an intent filter with the same action
        Intent killThemAll = new Intent();
        killThemAll.setAction("your.app.name.some.awesome.action.title");
        context.sendBroadcast(killThemAll);
    }

    // check sharepref logined

    private int logined() {
        // check user logined or no
        String retrieve_logined = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("logined", "0");
        int logined = 0;
        if (retrieve_logined.equals("1"))
            logined = 0;
        else
            logined = 1;

        return logined;
    }

    /**
     * Posts identification_code, page_number and question_id to url. When the response has success
     * equal to 1, it appends each element of its "questions" array as a Question and calls
     * notifyItemInserted for each new last position. number_page_load is final so the anonymous
     * getParams can capture it. The progress bar is hidden when success is 1 or when the request
     * fails.
     */
    public void get_article_volley(final int number_page_load) {

        // Uses the application-wide queue from AppController rather than a queue owned by this
        // fragment.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        StringRequest putRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject json = new JSONObject(response.toString());
                            if (json != null) {
                                // getInt throws JSONException when "success" is missing or not a
                                // number; the catch below only prints the trace, leaving the list
                                // unchanged.
                                int success = json.getInt(TAG_SUCCESS);

                                if (success == 1) {
                                    waite.setVisibility(View.GONE);
                                    post = json.getJSONArray("questions");
                                    article_length = post.length();

                                    // Example: with 10 questions already listed and a page of 5,
                                    // positions 10 through 14 are inserted one at a time as each
                                    // Question is added.
                                    for (int i = 0; i < post.length(); i++) {
                                        JSONObject c = post.getJSONObject(i);
                                        question_id = c.getString("question_id");
                                        question_title = c.getString("question_title");
                                        question_img = c.getString("question_img");
                                        question_ostad_title = c.getString("question_ostad_title");
                                        question_ostad_pic = c.getString("question_ostad_pic");
                                        question_count_like = c.getString("question_count_like");
                                        question_count_comment = c.getString("question_count_comment");

                                        // isNull is true both for an absent key and for a JSON
                                        // null, so missing tags become empty strings, whereas
                                        // getString on the other fields throws when they are
                                        // absent.
                                        if (c.isNull("question_tag1"))
                                            question_tag1 = "";
                                        else
                                            question_tag1 = c.getString("question_tag1");

                                        if (c.isNull("question_tag2"))
                                            question_tag2 = "";
                                        else
                                            question_tag2 = c.getString("question_tag2");

                                        if (c.isNull("question_tag3"))
                                            question_tag3 = "";
                                        else
                                            question_tag3 = c.getString("question_tag3");

                                        question_answer = c.getString("question_answer");
                                        // A missing field in any element throws and ends the loop,
                                        // so questions earlier in the array stay listed and the
                                        // later ones on that page are dropped.
                                        questionList.add(new Question(question_id, question_title, question_img, question_ostad_title, question_ostad_pic, question_count_like, question_count_comment, question_tag1, question_tag2, question_tag3, question_answer, c.getString("question_summary")));
                                        mAdapter.notifyItemInserted(questionList.size() - 1);
                                    }
                                }


                            } else {
                                waite.setVisibility(View.GONE);
                                tvEmptyView.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        waite.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The identification code comes from default shared preferences, with "0" sent
                // when none is stored.
                String identification_code = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("identification_code", "0");
                params.put("identification_code", identification_code);
                // Sent as a string because Volley form params are string-to-string.
                params.put("page_number", "" + number_page_load);
                params.put("question_id", "" + get_question_id);
                return params;
            }

        };

        requestQueue.add(putRequest);
        // Initial timeout of 0 ms, with Volley's default retry count and backoff multiplier.
        putRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
