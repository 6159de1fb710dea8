/*
 * Shows the list of classrooms. When the network is available, onCreate shows the progress bar and
 * calls get_article_volley(). It then attaches a LinearLayoutManager and a classroomDataAdapter
 * built over classroomList. Otherwise it hides the list and shows the offline image, text and a
 * retry button that opens TabHostActivity. get_article_volley() makes one GET request for the
 * whole list. On success 1 it turns each JSON entry into a classroom appended to classroomList; on
 * any other success value it shows an empty-state message instead.
 */
package ir.galvibex.app.Classrooms;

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

public class classroomActivity extends AppCompatActivity {
    protected Handler handler;
    public static final String MyPREFERENCES = "login_user";
    private Toolbar toolbar;
    int moassesse_id = 10;
    TextView lable;

    String city;

    String[] article_title;
    String[] article_img_url;
    String[] article_id;

    /**
     * countclassrooms holds the length of the last successful response's array, for example 3 for
     * three entries.
     */
    int totalItemCount, countclassrooms;

    int visibleItemCount;

    public String CSRFTOKEN = "";

    String price;
    String question_count_like;
    String question_count_comment;
    String user_id;
    String Tag_title;
    int pastVisiblesItems;
    String title;
    /**
     * Scratch values overwritten for each entry in the parsing loop. After a response they hold
     * the last entry's values, while the full data lives in classroomList.
     */
    String classroom_id;
    String classroom_img;
    String classroom_title;
    String classroom_introduction;
    String classroom_time;
    String teacher_classroom;
    String teacher_avatar;
    String count_lesson;
    String classroom_view;
    String show_update_pref;
    String classroom_description;

    String image;
    private TextView tvEmptyView;
    JSONArray products_mojarad = null;
    /**
     * The 'classrooms' array from the last successful response, kept after parsing.
     */
    JSONArray classrooms = null;
    private RecyclerView mRecyclerView;
    private TextView tx_no_internet;
    private ImageView img_no_internet;
    private ImageView ic_internet;
    private TextView Word;
    private LinearLayoutManager mLayoutManager;
    private classroomDataAdapter mAdapter;
    /**
     * Created empty in onCreate before the request goes out and passed to the adapter;
     * get_article_volley() appends to it.
     */
    private List<classroom> classroomList;
    private boolean loading = true;
    int number_page = 1;
    private Button check_internet;
    private TextView txt_check_internet;
    private Button wifi;
    ProgressBar waite;

    // URL to get classrooms JSON
    private static String url = "https://backend.example/api/v1/classrooms/getList";
    static String json_string = "", channel = "feragh";

    static InputStream is = null;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_main_activity);
        Typeface type = Typeface.createFromAsset(getAssets(), "font/IRANSansWeb(FaNum)_Medium.ttf");

        img_no_internet = findViewById(R.id.no_internet_img);
        tx_no_internet = findViewById(R.id.no_internet_txt);
        Word = findViewById(R.id.word);
        check_internet = findViewById(R.id.chock_internet);
        wifi = findViewById(R.id.wifi);
        waite = findViewById(R.id.progressBar);
        tvEmptyView = findViewById(R.id.empty_view);
        mRecyclerView = findViewById(R.id.my_recycler_view);
        lable = findViewById(R.id.lable);
        lable.setTypeface(type);
        // The screen title is set in code, at 14sp.
        lable.setText("دوره های آموزشی");
        lable.setTextSize(14);
        classroomList = new ArrayList<>();
        handler = new Handler();

        tx_no_internet.setTypeface(type);


        check_internet.setTypeface(type);
        check_internet.setTextSize(14);


        wifi.setTypeface(type);


        // Connectivity is checked once, at creation. When offline, the list is never requested and
        // the screen offers a button that opens TabHostActivity instead.
        if (CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {


            mRecyclerView.setVisibility(View.VISIBLE);

            tvEmptyView.setVisibility(View.GONE);

            waite.setVisibility(View.VISIBLE);
            get_article_volley();

            // Tells RecyclerView that content changes do not alter its own size, so item inserts
            // need not trigger a full relayout.
            mRecyclerView.setHasFixedSize(true);

            // use a linear layout manager
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mRecyclerView.setLayoutManager(mLayoutManager);

            // specify an adapter
            mAdapter = new classroomDataAdapter(classroomList, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);

        } else {


            // Offline layout: the list is hidden, the offline image, text and retry button are
            // shown, and the wifi button is hidden.
            mRecyclerView.setVisibility(View.GONE);


            img_no_internet.setVisibility(View.VISIBLE);

            tx_no_internet.setVisibility(View.VISIBLE);


            wifi.setVisibility(View.GONE);

            check_internet.setVisibility(View.VISIBLE);

            wifi.setOnClickListener(new View.OnClickListener() {
                // View.setBackground exists from API 16, hence the Jelly Bean requirement on this
                // handler.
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
                    // Recolors the button, then opens TabHostActivity and finishes this screen.
                    check_internet.setBackground(getResources().getDrawable(R.drawable.blue_button));

                    Intent intent = new Intent(getApplicationContext(), TabHostActivity.class);
                    startActivity(intent);
                    finish();

                }
            });
        }


    }
    private void callThisToUnregisterAllYourReceivers(Context context) {
        Intent killThemAll = new Intent();
        killThemAll.setAction("your.app.name.some.awesome.action.title");
        context.sendBroadcast(killThemAll);
    }

    private int logined() {
        SharedPreferences settings;
        settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String logined = settings.getString("logined", "0");

        int value = 0;
        if (logined.equals("1")) {

            value = 0;

        } else {

            value = 1;
        }

        return value;
    }



    /**
     * Queues one GET on the shared queue and returns; the response listener fills classroomList
     * later. Nothing clears the list first, so each call appends to the entries already there.
     */
    public void get_article_volley() {



        StringRequest putRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response.toString());

                            // Any success value other than 1, including 0, goes to the else
                            // branch, which shows the empty-state text instead of the list.
                            if (json.getInt("success") == 1) {

                                int success = json.getInt("success");

                                if (success == 1) {

                                    waite.setVisibility(View.GONE);

                                    classrooms = json.getJSONArray("classrooms");
                                    countclassrooms = classrooms.length();

                                    for (int i = 0; i < classrooms.length(); i++) {
                                        mAdapter.notifyItemInserted(classroomList.size());

                                        JSONObject c = classrooms.getJSONObject(i);
                                        // Each getString throws if its key is missing. The catch
                                        // then ends the loop, so entries already added stay in
                                        // classroomList and the rest of the array is dropped; the
                                        // progress bar has already been hidden by then.
                                        classroom_id = c.getString("classroom_id");
                                        // The 'classroom_img_thumb' value is what becomes the
                                        // classroom's img field.
                                        classroom_img = c.getString("classroom_img_thumb");
                                        classroom_title = c.getString("classroom_title");
                                        classroom_introduction = c.getString("classroom_introduction");
                                        classroom_description = c.getString("classroom_description");
                                        classroom_time = c.getString("classroom_time");
                                        teacher_avatar = c.getString("teacher_avatar");
                                        count_lesson = c.getString("count_lesson");
                                        classroom_view = c.getString("classroom_view");
                                        teacher_classroom = c.getString("teacher_classroom");

                                        // Arguments follow the constructor's order, with img
                                        // second and description before introduction, not the
                                        // order in which the keys were read.
                                        classroomList.add(new classroom(classroom_id, classroom_img, classroom_title, classroom_description, classroom_introduction,classroom_time,teacher_classroom,teacher_avatar,count_lesson,classroom_view));

                                    }


                                }
                            } else {
                                // Empty state: the progress bar is hidden and the text view is
                                // shown with a not-found message.
                                waite.setVisibility(View.GONE);
                                tvEmptyView.setText("موردی یافت نشد");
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
                        // Network and HTTP failures hide the progress bar and show a generic error
                        // toast; the list stays as it was.
                        waite.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
                    }

                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // below line we are creating a map for
                // storing our values in key and value pair.
                Map<String, String> params = new HashMap<String, String>();

                // at last we are returning our params.
                return params;
            }
        };
        // Uses the queue held by the AppController singleton.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(putRequest);

        putRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


    }



}
