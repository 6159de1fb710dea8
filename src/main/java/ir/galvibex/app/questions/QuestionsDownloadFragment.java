/*
 * Builds a screen that lists questions fetched page by page from a server by POST and appends each
 * page to a RecyclerView as the user scrolls. onCreateView checks connectivity first. When online,
 * it shows the spinner, requests page 1 and wires the list with an endless-scroll listener that
 * advances number_page and requests the next page. When offline, it shows a button that restarts
 * TabHostActivity. get_article_volley sends the page number plus identity values read from default
 * shared preferences at send time; its success callback turns the "questions" array into Question
 * objects, appends them to questionList, which the adapter shares, and notifies the adapter one
 * item at a time.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsDownloadFragment extends Fragment {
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
     * Page counter shared by the first load and the scroll listener. It starts at 1 and nothing in
     * this class resets it, so pages go out as 1, 2, 3 and so on for the life of this instance.
     */
    int number_page = 1;

    JSONArray products_motahel = null;
    JSONArray products_mojarad = null;
    JSONArray post = null;

    public QuestionsDownloadFragment() {
    }

    static String json_string = "";
    static InputStream is = null;
    /**
     * Single endpoint for every page; the page number travels in the POST body, not in this URL.
     */
    private static String url = "https://questions-host.example/app/get_download_questions.php";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.book_main, container, false);
        // Font is loaded from the app assets on each view creation and applied only to the offline
        // widgets; createFromAsset throws if the asset file is absent.
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");
        // Arguments are optional; with no bundle, get_question_id stays null.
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

        // A fresh list is made on every view creation and this same instance is handed to the
        // adapter, so the callback's appends reach the adapter without any copying.
        questionList = new ArrayList<Question>();
        handler = new Handler();
        tx_no_internet.setTypeface(type);
        check_internet.setTypeface(type);
        check_internet.setTextSize(14);
        wifi.setTypeface(type);
        // The connectivity result picks one of two layouts for the whole life of this view: the
        // list path or the offline path, with no later switch between them.
        if (CheckNetworkConnection.isConnectionAvailable(getContext())) {
            mRecyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
            waite.setVisibility(View.VISIBLE);
            // The request starts before mAdapter exists. This works because Volley posts responses
            // to the main thread, so the callback runs only after this method has returned and
            // mAdapter has been assigned.
            get_article_volley(number_page);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new Question_DataAdapter(questionList, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);

            mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // The counter is advanced before the request, so the first scroll-triggered
                    // load asks for page 2, after the page 1 requested above.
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
                    wifi.setBackground(getResources().getDrawable(R.drawable.blue_button));
                }
            });

            check_internet.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {

                    // Retry does not re-issue the request in place; it starts TabHostActivity and
                    // finishes the current activity, so the screen is rebuilt from scratch.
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
     * Sends an implicit broadcast with a fixed action and no extras; any receiver registered for
     * that action gets it.
     */
    private void callThisToUnregisterAllYourReceivers(Context context) {
        Intent killThemAll = new Intent();
        killThemAll.setAction("your.app.name.some.awesome.action.title");
        context.sendBroadcast(killThemAll);
    }

    /**
     * Returns 0 when the "logined" preference holds "1", and 1 for any other value, including the
     * default "0" used when the key is absent. For example, "1" gives 0 and "0" gives 1.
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
     * Requests one page and appends its questions to questionList. Items are not checked for
     * duplicates, so requesting the same page twice adds its items twice.
     */
    public void get_article_volley(final int number_page_load) {

        StringRequest putRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            // A body that is not a JSON object throws JSONException, which the
                            // catch below only prints, so in that case the spinner stays visible.
                            JSONObject json = new JSONObject(response.toString());
                            if (json != null) {
                                int success = json.getInt(TAG_SUCCESS);
                                // Only success == 1 fills the list. Any other value hides both the
                                // spinner and the empty view, leaving the list as it was; a
                                // missing "success" key throws and lands in the catch.
                                if (success == 1) {

                                    waite.setVisibility(View.GONE);
                                    post = json.getJSONArray("questions");
                                    // Holds the size of the latest page only, overwritten by each
                                    // response.
                                    article_length = post.length();
                                    for (int i = 0; i < post.length(); i++) {
                                        JSONObject c = post.getJSONObject(i);
                                        // These nine keys are required. A missing one throws
                                        // JSONException, which ends the loop: items already
                                        // appended from this page stay and the rest of the page is
                                        // dropped.
                                        question_id = c.getString("question_id");
                                        question_title = c.getString("question_title");
                                        question_img = c.getString("question_img");
                                        question_ostad_title = c.getString("question_ostad_title");
                                        question_summary = c.getString("question_summary");
                                        question_answer = c.getString("question_answer");
                                        question_ostad_pic = c.getString("question_ostad_pic");
                                        question_count_like = c.getString("question_count_like");
                                        question_count_comment = c.getString("question_count_comment");

                                         // isNull is true both for a JSON null and for a missing
                                         // key, so either case becomes "". For example,
                                         // {"question_tag2": null} gives an empty second tag while
                                         // the other tags keep their text.
                                         if (c.isNull("question_tag1")) {
                                            question_tag1 = "";
                                        } else {question_tag1 = c.getString("question_tag1");}

                                        if (c.isNull("question_tag2")) {
                                            question_tag2 = "";
                                        } else {question_tag2 = c.getString("question_tag2");}

                                        if (c.isNull("question_tag3")) {
                                            question_tag3 = "";
                                        } else {question_tag3 = c.getString("question_tag3");}


                                        // The answer is passed before the summary here. The notify
                                        // position is the index just appended; for example, with
                                        // 10 items already in the list the new item is reported at
                                        // position 10.
                                        questionList.add(new Question(question_id, question_title, question_img, question_ostad_title, question_ostad_pic, question_count_like, question_count_comment, question_tag1, question_tag2, question_tag3, question_answer, question_summary));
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
                        // On failure the spinner is hidden and a long toast is shown, with the
                        // list untouched. number_page was already advanced, so the next scroll
                        // asks for the following page, not this one again.
                        waite.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {

                // Values are read from default preferences each time the request body is built,
                // and each falls back to "0" when its key is absent.
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                String identification_code = sharedPreferences.getString("identity_code", "0");
                String user_id = sharedPreferences.getString("user_id", "0");
                String corporation_id = sharedPreferences.getString("corporation_id", "0");

                // The page number is sent as a decimal string; for example, page 3 becomes "3".
                params.put("page_number", "" + number_page_load);
                params.put("corporation_id", corporation_id);
                params.put("identity_code", identification_code);
                params.put("user_id", user_id);

                return params;
            }
        };
        // The request goes on the app-wide queue held by AppController rather than a queue owned
        // by this fragment.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(putRequest);
        // Initial timeout of 0 ms, with Volley's default maximum retry count and backoff
        // multiplier.
        putRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }
}
