/*
 * Shows a paged list of questions related to one question, fetched from a server with Volley.
 * onCreateView reads the question_id argument and, when a connection is available, requests page
 * 1, wires a linked_DataAdapter to questionList and raises number_page on each load-more scroll
 * event to fetch the next page. get_article_volley posts the page number, a stored corporation_id
 * and the question id, then parses the returned questions array and appends each entry to the same
 * list the adapter reads, notifying it row by row. Without a connection it shows the offline views
 * instead, whose check button restarts TabHostActivity.
 */
package ir.galvibex.app.questions_linked;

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

public class QuestionsLinkedFragment extends Fragment {

    public static final String MyPREFERENCES = "login_user";
    /**
     * Key of the integer status in each response; only the value 1 leads to parsing the questions
     * array.
     */
    private static final String TAG_SUCCESS = "success";

    private Toolbar toolbar;
    private boolean loading = true;
    /**
     * Number of the last page requested. It starts at 1 for the first request and is raised before
     * each later request, so it counts requests sent, not pages received.
     */
    int number_page =1;
    protected Handler handler;

    private LinearLayoutManager mLayoutManager;

    /**
     * get_question_id is set from the fragment arguments in onCreateView and stays null when no
     * arguments bundle was passed; getParams then posts the text "null" through string
     * concatenation.
     */
    String  id,title,price,image,user_id,city,get_question_id,show_update_pref;

    String [] course_name_mojarad,course_img_mojarad,course_id_mojarad,courses_img_motahel,course_id_motahel,courses_name_motahel;
    String [] article_title,article_img_url,article_id;
    int article_length;
    int pastVisiblesItems, totalItemCount, visibleItemCount;
    int moassesse_id = 10;
    String  question_id,question_img,question_title,question_ostad_title,question_summary,question_answer,question_ostad_pic,question_count_like,question_count_comment,question_tag1,question_tag2,question_tag3;
    private static final String TAG_COURSE_NAME = "course_name";
    private static final String TAG_COURSE_IMG = "course_img";
    private static final String TAG_COURSE_ID = "course_id";
    static String json_string = "";
    static InputStream is = null;
    private ImageView ic_internet;
    private Button wifi,check_internet;
    private TextView txt_check_internet,tx_no_internet;
    private ImageView img_no_internet;
    private RecyclerView mRecyclerView;
    private TextView tvEmptyView;
    private linked_DataAdapter mAdapter;
    ProgressBar waite;

    JSONArray products_motahel = null;
    JSONArray products_mojarad = null;
    JSONArray post = null;
    private static String url = "http://questions.example/app/get_related_questions.php";

    /**
     * Created in onCreateView and handed by reference to linked_DataAdapter, so rows appended here
     * show up once the adapter is notified of them.
     */
    private List<Question_linked> questionList;
    public QuestionsLinkedFragment(){}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.book_main, container, false);

        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");
        // The question whose related questions are listed arrives under the "question_id" argument
        // key.
        Bundle bundle = getArguments();
        if (bundle!=null){
            get_question_id = bundle.getString("question_id");
        }
        img_no_internet = rootView.findViewById(R.id.no_internet_img);
        tx_no_internet = rootView.findViewById(R.id.no_internet_txt);
        check_internet = rootView.findViewById(R.id.chock_internet);
        wifi = rootView.findViewById(R.id.wifi);
        waite = rootView.findViewById(R.id.progressBar);
        tvEmptyView = rootView.findViewById(R.id.empty_view);
        mRecyclerView = rootView.findViewById(R.id.my_recycler_view);
        questionList = new ArrayList<>();
        handler = new Handler();

        tx_no_internet.setTypeface(type);
        check_internet.setTypeface(type);
        check_internet.setTextSize(14.0f);
        wifi.setTypeface(type);

        // The connection check is made once, when the view is created; nothing re-runs it later
        // unless the view is rebuilt.
        if (CheckNetworkConnection.isConnectionAvailable(getContext())){
            mRecyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
            waite.setVisibility(View.VISIBLE);

            // The first request is queued before the adapter exists. With Volley's default
            // delivery on the main thread, the response callback cannot run before this method
            // returns, and mAdapter is assigned by then.
            get_article_volley(number_page);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new linked_DataAdapter(questionList, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);


            // Each load-more event raises the page counter first and then requests that page, so
            // the second event asks for page 3.
            mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    number_page++;
                    get_article_volley(number_page);
                }
            });

        }else {
            mRecyclerView.setVisibility(View.GONE);
            img_no_internet.setVisibility(View.VISIBLE);
            tx_no_internet.setVisibility(View.VISIBLE);
            wifi.setVisibility(View.GONE);
            check_internet.setVisibility(View.VISIBLE);
            // The wifi button is hidden in this branch; its listener only swaps its background
            // drawable.
            wifi.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    wifi.setBackground(getResources().getDrawable(R.drawable.blue_button));
                }
            });

            // Retrying means starting TabHostActivity again and finishing the host activity, which
            // rebuilds this screen and repeats the connection check.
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

    /**
     * Sends a broadcast with a fixed custom action and no extras; receivers registered for that
     * action decide what it does.
     */
    private void callThisToUnregisterAllYourReceivers(Context context) {
        Intent killThemAll = new Intent();
        killThemAll.setAction("your.app.name.some.awesome.action.title");
        context.sendBroadcast(killThemAll);
    }
    /**
     * Returns 0 when the default preferences hold "logined" equal to "1", and 1 otherwise,
     * including when the key is absent, because the default read is "0".
     */
    private int logined() {

        String show_login = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("logined","0");
        if (show_login.equals("1")){
            return 0;
        }else {

            return 1;
        }


    }

    /**
     * Requests one page of related questions and appends each parsed entry to questionList, which
     * the adapter shares.
     */
    public void get_article_volley(final int number_page_load){


        // POST request whose body comes from getParams; both listeners run on the main thread
        // under Volley's default delivery, so they may touch views directly.
        StringRequest putRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response.toString());
                        /*parsing json*/
                            if (json != null) {
                                // getInt throws JSONException when "success" is missing or not a
                                // number, which jumps to the catch and skips every branch below.
                                int success = json.getInt(TAG_SUCCESS);
                                  /*getting json Array node then looping it's element*/
                                if (success == 1) {
                                    // The progress bar is hidden before the loop, so it disappears
                                    // even if the page holds no questions.
                                    waite.setVisibility(View.GONE);
                                    post = json.getJSONArray("questions");
                                    article_length = post.length();

                                    // Each entry is appended at the end and announced alone; with
                                    // 10 rows already shown and 3 in this page, inserts are
                                    // reported at positions 10, 11 and 12.
                                    for (int i = 0; i < post.length(); i++) {
                                        JSONObject c = post.getJSONObject(i);
                                      /*getting  data from json objects*/
                                        question_id = c.getString("question_id");
                                        question_title = c.getString("question_title");
                                        question_img = c.getString("question_img");
                                        question_ostad_title  = c.getString("question_ostad_title");
                                        question_summary  = c.getString("question_summary");
                                        question_answer  = c.getString("question_answer");
                                        question_ostad_pic = c.getString("question_ostad_pic");
                                        question_count_like = c.getString("question_count_like");
                                        question_count_comment = c.getString("question_count_comment");
                                        // Null tags become empty strings because the adapter tests
                                        // each tag with equals(""), which would fail on a null
                                        // value.
                                        if (c.isNull("question_tag1")){
                                            question_tag1  = "";
                                        }else {
                                            question_tag1  = c.getString("question_tag1");
                                        }if (c.isNull("question_tag2")){
                                            question_tag2  = "";
                                        }else {
                                            question_tag2  = c.getString("question_tag2");
                                        }if (c.isNull("question_tag3")){
                                            question_tag3  = "";
                                        }else {
                                            question_tag3  = c.getString("question_tag3");
                                        }

                                        // The last two constructor arguments are the answer and
                                        // then the summary, the reverse of the order they are read
                                        // in above.
                                        questionList.add(new Question_linked(question_id, question_title, question_img,question_ostad_title,question_ostad_pic,
                                                question_count_like,question_count_comment,question_tag1 ,question_tag2,question_tag3,question_answer,question_summary));
                                        mAdapter.notifyItemInserted(questionList.size() - 1);


                                    }

                                }
                                else {
                                    // Any status other than 1 just hides the progress bar and the
                                    // empty-state view; no rows are added and no message is shown.
                                    waite.setVisibility(View.GONE);
                                    tvEmptyView.setVisibility(View.GONE);

                                }
                            }
                            else {
                                waite.setVisibility(View.GONE);
                                tvEmptyView.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged. Rows added before the failing entry
                            // stay in the list, and if the failure comes before the success check
                            // the progress bar stays visible.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    // Errors hide the progress bar and say so; no page is added and the page
                    // counter stays advanced.
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        /*when error occurred*/
                        waite.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
                    }
                }
        )
        {
            /*our api is in post method so adding the post parameter in the getparam method*/
            @Override
            protected Map<String, String> getParams()
            {



                // Read when Volley builds the body, not when the request is created; "0" is sent
                // if no corporation_id has been stored.
                String corporation_id = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("corporation_id","0");

                Map<String, String>  params = new HashMap<String, String>();
          /* Adding post parameters*/
                params.put("page_number", number_page_load+"");
                params.put("corporation_id", corporation_id);
                params.put("question_id", get_question_id+"");
                return params;
            }
        };

        // Uses the app-wide queue from AppController, so this request shares its network threads
        // and cache with the rest of the app.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(putRequest);
        // Initial timeout of 0 ms, with Volley's default retry count and backoff multiplier.
        putRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


    }
}
