/*
 * Lists recent questions fetched page by page with GET and appends each page to a RecyclerView as
 * the user scrolls. The page number is placed in the URL and no body parameters are sent.
 * onCreateView checks connectivity: when online, it requests page 1, sets up the adapter over the
 * shared questionList and adds an endless-scroll listener that requests the next page; when
 * offline, it shows a button that restarts TabHostActivity. The success callback reads a fixed set
 * of keys per question, sets the teacher, like and comment fields to "", and appends each Question
 * with a per-item adapter notification.
 */
package ir.galvibex.app.questions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.util.Log;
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
import ir.galvibex.app.service.CheckNetworkConnection;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsFragment extends Fragment {
    public static final String MyPREFERENCES = "login_user";
    private static final String TAG_COURSE_ID = "course_id";
    private static final String TAG_COURSE_NAME = "course_name";
    private static final String TAG_COURSE_IMG = "course_img";
    private static final String TAG_SUCCESS = "success";
    private Toolbar toolbar;
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    ProgressBar waite;
    String image,
            title,
            user_id,
            city, price, id, question_id, question_title, question_img, question_ostad_title,
            question_ostad_pic, question_count_like, question_count_comment, question_tag1, question_tag2,
            question_tag3, question_summary, get_question_id, question_answer,
            show_update_pref;
    private boolean loading = true;
    int article_length;
    String[] article_id, article_title, article_img_url, course_id_motahel, courses_name_motahel, courses_img_motahel, course_name_mojarad, course_img_mojarad, course_id_mojarad;

    private RecyclerView mRecyclerView;
    private Question_DataAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private List<Question> questionList;
    protected Handler handler;
    private TextView tvEmptyView;
    private TextView tx_no_internet;
    private TextView txt_check_internet;
    private ImageView img_no_internet;
    private ImageView ic_internet;
    private Button check_internet;
    private Button wifi;
    /**
     * Page counter used by both the first load and the scroll listener. It starts at 1 and nothing
     * in this class resets it.
     */
    int number_page = 1;
    JSONArray tags;
    JSONArray products_motahel = null;
    JSONArray products_mojarad = null;
    JSONArray post = null;

    public QuestionsFragment() {
    }

    static String json_string = "";
    static InputStream is = null;
    /**
     * Base URL ends in "?page=", so the page number is appended directly with no separator or
     * encoding step.
     */
    private static String url = "https://api-host.example/api/v1/questions/getRecent/?page=";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.book_main, container, false);
        // Font comes from the app assets and is applied only to the offline widgets;
        // createFromAsset throws if the file is absent.
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");
        Bundle bundle = getArguments();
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

        // A new list on every view creation; the adapter receives this same instance, so appends
        // made in the callback are visible to it.
        questionList = new ArrayList<Question>();

        handler = new Handler();
        tx_no_internet.setTypeface(type);
        check_internet.setTypeface(type);
        check_internet.setTextSize(14);
        wifi.setTypeface(type);
        if (CheckNetworkConnection.isConnectionAvailable(getContext())) {
            mRecyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
            waite.setVisibility(View.VISIBLE);
            // The request starts before mAdapter is assigned. This is fine because Volley delivers
            // the response on the main thread after this method returns.
            get_article_volley(number_page);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new Question_DataAdapter(questionList, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);

            mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // The counter is incremented first, so the first scroll-triggered load asks
                    // for page 2.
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
            wifi.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {

                }
            });

            check_internet.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {

                    // Retry replaces the whole activity, starting TabHostActivity and finishing
                    // this one, instead of re-sending the request.
                    check_internet.setBackground(getResources().getDrawable(R.drawable.blue_button));
                    Intent intent = new Intent(getContext(), TabHostActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });

        }
        return rootView;

    }

    /**
     * Sends an implicit broadcast with a fixed action and no extras to any receiver registered for
     * it.
     */
    private void callThisToUnregisterAllYourReceivers(Context context) {
        Intent killThemAll = new Intent();
        killThemAll.setAction("your.app.name.some.awesome.action.title");
        context.sendBroadcast(killThemAll);
    }

    /**
     * Maps the "logined" preference to 0 when it is "1" and to 1 otherwise; an absent key reads as
     * "0" and so gives 1.
     */
    private int logined() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String s = sharedPreferences.getString("logined", "0");
        if (s.equals("1")) {
            return 0;
        }
        return 1;
    }

    /**
     * Requests one page by GET and appends its questions to questionList. For example, page 3 goes
     * to ".../getRecent/?page=3". Nothing removes duplicates if a page is requested twice.
     */
    public void get_article_volley(final int number_page_load) {

        String url_get = url + number_page_load;
        // The anonymous subclass overrides nothing, so this GET carries no body parameters and
        // none of the identity values kept in preferences.
        StringRequest putRequest = new StringRequest(Request.Method.GET, url_get,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject json = new JSONObject(response.toString());
                            // Logs the whole parsed object at debug level under the "questions"
                            // tag.
                            Log.d("questions" , "json = " + json);
                            if (json != null) {
                                int success = json.getInt(TAG_SUCCESS);
                                // Only success == 1 fills the list. Other values hide both the
                                // spinner and the empty view; a missing "success" key throws into
                                // the catch below, which leaves the spinner showing.
                                if (success == 1) {

                                    waite.setVisibility(View.GONE);
                                    post = json.getJSONArray("questions");
                                    article_length = post.length();
                                    for (int i = 0; i < post.length(); i++) {
                                        JSONObject c = post.getJSONObject(i);
                                        question_id = c.getString("question_id");
                                        question_title = c.getString("question_title");
                                        question_img = c.getString("question_img");
                                        // The summary shown for each question comes from the
                                        // server's "question_content" key.
                                        question_summary = c.getString("question_content");
                                        question_answer = c.getString("question_answer");
                                        // All eight keys read in this loop are required. A missing
                                        // one throws JSONException, which stops the loop: items
                                        // already appended stay and the rest of the page is
                                        // dropped.
                                        question_tag1 = c.getString("question_tag1");
                                        question_tag2 = c.getString("question_tag2");
                                        question_tag3 = c.getString("question_tag3");
                                        // Fields this response does not carry are set to "", so
                                        // the Question receives non-null strings for them.
                                        question_ostad_title = "";
                                        question_ostad_pic = "";
                                        question_count_like = "";
                                        question_count_comment = "";
                                        questionList.add(new Question(question_id, question_title, question_img, question_ostad_title, question_ostad_pic, question_count_like, question_count_comment, question_tag1, question_tag2, question_tag3, question_answer, question_summary));
                                        // Reports the index just appended; for example, with 4
                                        // items already present the new one is position 4.
                                        mAdapter.notifyItemInserted(questionList.size() - 1);
                                    }

                                } else {
                                    waite.setVisibility(View.GONE);
                                    tvEmptyView.setVisibility(View.GONE);
                                }
                            } else {
                                waite.setVisibility(View.GONE);
                                tvEmptyView.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hides the spinner and shows a long toast. The page counter has already
                        // advanced, so the next scroll requests the following page.
                        waite.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
                    }
                }) {

        };
        // Queued on the app-wide RequestQueue from AppController.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(putRequest);
        // Initial timeout of 0 ms, with Volley's default retry count and backoff multiplier.
        putRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }
}
