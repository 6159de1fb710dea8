/*
 * Shows a list of popular questions that grows page by page from a remote JSON endpoint. When a
 * network connection is available, onCreateView requests page 1 through get_article_volley and
 * binds a Question_DataAdapter to the shared questionList. It also attaches an endless-scroll
 * listener that raises number_page and requests the next page. Each successful response appends
 * one Question per JSON element and notifies the adapter row by row. When no connection is found,
 * the list is hidden and a no-internet message is shown, with a button that restarts
 * TabHostActivity so the check runs again.
 */
package ir.galvibex.app.questions;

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

public class QuestionsPopularFragment extends Fragment {
    public static final String MyPREFERENCES = "login_user";
    String user_id,id,title,image,price,show_update_pref,city;
    String question_id,question_title,question_img,question_ostad_title,question_ostad_pic,question_count_like,question_count_comment,question_tag1,question_tag2,question_tag3,question_answer,question_summary;
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_COURSE_NAME ="course_name";
    private static final String TAG_COURSE_ID ="course_id";
    private static final String TAG_COURSE_IMG ="course_img";
    static String json_string = "";
    static InputStream is = null;
    private RecyclerView mRecyclerView;
    private Question_DataAdapter mAdapter;
    /**
     * Base endpoint that get_article_volley appends the page number to, so page 3 becomes the same
     * text ending in "?page=3".
     */
    private static String url = "https://qa-portal.example/api/v1/questions/getPopular/?page=";
    private LinearLayoutManager mLayoutManager;
    private Toolbar toolbar;
    private ImageView img_no_internet,ic_internet;
    private TextView tx_no_internet,txt_check_internet,tvEmptyView;
    private Button wifi,check_internet;
    ProgressBar waite;
    String get_question_id;
    String[] course_img_mojarad;
    String[] course_name_mojarad;
    String[] course_id_mojarad,article_img_url;
    String[] courses_img_motahel,article_title;
    String[] courses_name_motahel,article_id;
    String[] course_id_motahel;
    int article_length;
    JSONArray products_motahel = null;
    JSONArray products_mojarad = null;
    JSONArray post = null;
    protected Handler handler;
    /**
     * Created in onCreateView and read by the adapter. Rows are only ever appended here, so later
     * pages follow earlier ones in arrival order.
     */
    private List<Question> questionList;
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Page most recently requested. It starts at 1 for the first load, and onLoadMore increments
     * it before requesting, so the first scroll trigger asks for page 2.
     */
    int number_page=1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.book_main, container, false);
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"font/IRANSansWeb(FaNum)_Light.ttf");
        // Arguments are optional; without a bundle get_question_id stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            get_question_id = bundle.getString("question_id");
        }
        img_no_internet = rootView.findViewById(R.id.no_internet_img);
        tx_no_internet = rootView.findViewById(R.id.no_internet_txt);
        check_internet = rootView.findViewById(R.id.chock_internet);
        wifi = rootView.findViewById(R.id.wifi);
        waite =rootView.findViewById(R.id.progressBar);
        tvEmptyView = rootView.findViewById(R.id.empty_view);
        mRecyclerView = rootView.findViewById(R.id.my_recycler_view);
        questionList = new ArrayList<>();
        handler = new Handler();
        tx_no_internet.setTypeface(type);
        check_internet.setTypeface(type);
        check_internet.setTextSize(14);
        wifi.setTypeface(type);
        // Connectivity is checked once, when the view is created. The offline branch re-checks
        // only when the activity is restarted from the button below.
        if (CheckNetworkConnection.isConnectionAvailable(getContext())) {
            mRecyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
            waite.setVisibility(View.VISIBLE);
            // The request is queued before mAdapter is assigned. This works because Volley
            // delivers onResponse later on the main thread, after this method has finished and set
            // the adapter.
            get_article_volley(number_page);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The adapter holds the same questionList object that the response handler appends to,
            // so new rows appear without handing over a new list.
            mAdapter = new Question_DataAdapter(questionList,mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // The page counter kept by this fragment drives the requests; the listener's own
            // current_page argument is not used.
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
            wifi.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(View v) {
                    wifi.setBackground(getResources().getDrawable(R.drawable.blue_button));
                }
            });
            // Relaunches TabHostActivity and finishes the hosting activity, so the screen is
            // rebuilt and the connectivity check in onCreateView runs again.
            check_internet.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(View v) {
                    check_internet.setBackground(getResources().getDrawable(R.drawable.blue_button));
                    Intent it = new Intent(getContext(), TabHostActivity.class);
                    startActivity(it);
                    getActivity().finish();
                }
            });
        }
        return rootView;
    }

    private void callThisToUnregisterAllYourReceivers(Context context){
        //create a new intent with your package name as an action
        Intent killThemAll = new Intent();
        killThemAll.setAction("your.app.name.some.awesome.action.title");
        //send the broadcast
        context.sendBroadcast(killThemAll);
    }
    private int logined(){
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getString("logined", "0").equals("1")?0:1;
    }


    /////get_article_volley/////
    public void get_article_volley(int number_page_load) {
        // Each call builds its URL from the page given, for example number_page_load 2 gives url +
        // "2".
        final String url_get = url+number_page_load;
        StringRequest MyStringRequest = new StringRequest(Request.Method.GET, url_get, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A malformed body, or a missing key read by getInt or getString below, throws
                    // JSONException into the catch block. Questions appended before the failing
                    // element stay in the list.
                    JSONObject json = new JSONObject(response.toString());
                    Log.d("questions", "json = " + json);
                    if (json != null) {
                        int success = json.getInt(TAG_SUCCESS);
                        // Only a success value of 1 is treated as a page of data; any other number
                        // hides the spinner and the empty view and leaves earlier pages as they
                        // are.
                        if (success == 1) {
                            waite.setVisibility(View.GONE);
                            // Every element of the "questions" array must carry all seven keys
                            // read below, otherwise getString throws and the rest of the page is
                            // skipped.
                            post = json.getJSONArray("questions");
                            article_length = post.length();
                            for (int i = 0; i < post.length(); i++) {
                                JSONObject c = post.getJSONObject(i);
                                // Storing each json item in variable
                                question_id = c.getString("question_id");
                                question_title = c.getString("question_title");
                                question_img = c.getString("question_img");
                                question_summary = c.getString("question_content");
                                question_answer = c.getString("question_answer");
                                question_tag1 = c.getString("question_tag1");
                                question_tag2 = c.getString("question_tag2");
                                question_tag3 = c.getString("question_tag3");
                                // The payload carries no teacher, like or comment data, so these
                                // row fields are filled with empty strings to give the adapter
                                // blank text.
                                question_ostad_title = "";
                                question_ostad_pic = "";
                                question_count_like = "";
                                question_count_comment ="";
                                questionList.add(new Question(question_id,question_title,question_img,question_ostad_title,question_ostad_pic,question_count_like,question_count_comment,question_tag1,question_tag2,question_tag3,question_answer,question_summary));
                                // Notifies the position of the row just added; with 10 rows
                                // already present, the new one is at index 10, equal to size() - 1
                                // after the add.
                                mAdapter.notifyItemInserted(questionList.size() - 1);
                            }
                        }else{
                            waite.setVisibility(View.GONE);
                            tvEmptyView.setVisibility(View.GONE);
                        }
                    }else {
                        waite.setVisibility(View.GONE);
                        tvEmptyView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only hides the spinner and shows a toast; questionList
                // and number_page are left as they were.
                waite.setVisibility(View.GONE);
                Toast.makeText(getContext(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
            }
        }) {
        };
        // Uses the app-wide request queue held by the AppController singleton instead of a queue
        // created per fragment.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(MyStringRequest);
        // Initial timeout of 0 ms, with Volley's default retry count and backoff multiplier.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }




}
