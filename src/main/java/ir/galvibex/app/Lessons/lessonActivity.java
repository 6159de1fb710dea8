/*
 * Shows one classroom's header details, passed in through the launching Intent, and fills a
 * RecyclerView with that classroom's lessons fetched from a server. onCreate binds views, copies
 * the Intent extras into fields and, when a connection is available, queues a Volley GET request
 * and then attaches an adapter over lessonList. Without a connection it shows offline views
 * instead, with a button that reopens TabHostActivity. The response callback parses the lessons
 * array, appends one lesson per entry to lessonList and notifies the adapter for each row, so the
 * list view and the list stay in step.
 */
package ir.galvibex.app.Lessons;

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
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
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

/**
 * Screen for a single classroom: a header built from Intent extras above a lesson list loaded once
 * in onCreate.
 */
public class lessonActivity extends AppCompatActivity {

    int moassesse_id = 10;
    private boolean loading = true;
    private Toolbar toolbar;
    private TextView txt_check_internet,Word;
    int pastVisiblesItems,visibleItemCount, totalItemCount;
    public Button BRegClass;
    public TextView BId,BTitle,BOstad,BTime,BCountLesson,BIntro,BLesson;
    public NetworkImageView BImage,BImage_Ostad;

    int number_page = 1;




    public static final String MyPREFERENCES = "login_user";
    static String channel = "feragh";
    /**
     * Base endpoint; get_article_volley appends the classroom id and token as path segments.
     */
    private static String url = "https://galvibex.ir/api/v1/lessons/getList";
    //variables
    ProgressBar waite;
    protected Handler handler;
    String id,article_title[],lesson_title,lesson_name_link,title,article_img_url[],article_id[] ,user_id,show_update_pref,image;
    String classroom_introduction,classroom_title,classroom_time,classroom_view,lesson_id;
    String Tag_title;
    public String CSRFTOKEN = "";
    String question_count_comment,question_count_like,teacher_classroom,teacher_avatar,price,city,lesson_checkstu;
    String  intent_BImage,intent_BTitle,intent_BOstad,intent_BTime,intent_BCountLesson,intent_BIntro,intent_BImage_Ostad;
    String intent_ClassroomId;
    int countlessons;
    private List<lesson> lessonList;
    private Button check_internet,wifi;
    // recycler view main page --
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private lessonDataAdapter mAdapter;
    private ImageView ic_internet,img_no_internet;
    private TextView tx_no_internet,tvEmptyView;
    static String json_string = "";
    static InputStream is = null;
    String  count_lesson;

    /**
     * Holds the most recent lessons array from the server, replaced on each successful response.
     */
    JSONArray products_mojarad = null;
    JSONArray lessons = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lesson_activity);

        Typeface type                 = Typeface.createFromAsset(getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");
        Typeface font                 = Typeface.createFromAsset(getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");
        Typeface font_bold            = Typeface.createFromAsset(getAssets(), "font/IRANSansWeb(FaNum)_Bold.ttf");
        Typeface font_medium          = Typeface.createFromAsset(getAssets(), "font/IRANSansWeb(FaNum)_Medium.ttf");
        Intent intent                 = getIntent();

        // Shared loader from the AppController singleton; both NetworkImageViews fetch their
        // pictures through it.
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();// image loader
        BRegClass           = findViewById(R.id.BRegister);
        img_no_internet     = findViewById(R.id.no_internet_img);
        tx_no_internet      = findViewById(R.id.no_internet_txt);
        Word                = findViewById(R.id.word);
        check_internet      = findViewById(R.id.chock_internet);
        wifi                = findViewById(R.id.wifi);
        waite               = findViewById(R.id.progressBar);
        tvEmptyView         = findViewById(R.id.empty_view);
        // recycler view main page --
        mRecyclerView       = findViewById(R.id.my_recycler_view);
        //variable
        BImage              = findViewById(R.id.BImage);
        BTitle              = findViewById(R.id.BTitle);
        BOstad              = findViewById(R.id.BOstad);
        BImage_Ostad        = findViewById(R.id.BImage_Ostad);
        BCountLesson        = findViewById(R.id.BCountLesson);
        BTime               = findViewById(R.id.BTime);
        BIntro              = findViewById(R.id.BIntro);
        TextView lable      = findViewById(R.id.lable);

        //getData----------------------------
        Typeface SansM      = Typeface.createFromAsset(getAssets(),"font/IRANSansWeb(FaNum)_Medium.ttf");

        // getStringExtra returns null for a missing extra, so each of these fields may be null; a
        // null classroom id becomes the text "null" in the request URL.
        intent_BImage_Ostad         = intent.getStringExtra("intent_BImage_Ostad");
        intent_BImage               = intent.getStringExtra("intent_BImage");
        intent_BOstad               = intent.getStringExtra("intent_BOstad");
        intent_BTitle               = intent.getStringExtra("intent_BTitle");
        intent_BTime                = intent.getStringExtra("intent_BTime");
        intent_BCountLesson         = intent.getStringExtra("intent_BCountLesson");
        intent_BIntro               = intent.getStringExtra("intent_BIntro");
        intent_ClassroomId          = intent.getStringExtra("intent_ClassroomId");

        lable.setTypeface(SansM);
        lable.setText(intent_BTitle);
        lable.setTextSize(14);

        // Teacher picture and classroom picture are loaded by URL from the Intent extras rather
        // than from the lessons response.
        BImage_Ostad.setImageUrl(intent_BImage_Ostad,imageLoader);

        //variable
        BImage.setImageUrl(intent_BImage,imageLoader);
        BOstad.setText(intent_BOstad);
        BTitle.setText(intent_BTitle);
        BTime.setText(intent_BTime);
        BIntro.setText(intent_BIntro);
        BCountLesson.setText(intent_BCountLesson);


        //FONT
        BRegClass.setTypeface(font_bold);
        BTitle.setTypeface(font_bold);BTitle.setTextSize(14);
        BCountLesson.setTypeface(font);BCountLesson.setTextSize(14);
        BTime.setTypeface(font);BTime.setTextSize(14);
        // The next line sets BOstad again, so it ends up with the light font at size 12; these two
        // calls have no lasting effect.
        BOstad.setTypeface(font_medium);BOstad.setTextSize(15);
        BOstad.setTypeface(font);BOstad.setTextSize(12);
        BIntro.setTypeface(font);BIntro.setTextSize(12);
        // Created before the adapter so the adapter and the response callback share this same list
        // instance.
        lessonList = new ArrayList<>();
        handler = new Handler();

        tx_no_internet.setTypeface(type);check_internet.setTypeface(type);check_internet.setTextSize(14);wifi.setTypeface(type);




        // The list is requested only when a connection is reported at startup; there is no retry
        // here if the connection returns later.
        if (CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {
            mRecyclerView.setVisibility(View.VISIBLE);tvEmptyView.setVisibility(View.GONE);waite.setVisibility(View.VISIBLE);
            // The request is queued before mAdapter is assigned below; Volley delivers the
            // response later through the main thread, after onCreate has returned, so mAdapter is
            // set by the time onResponse uses it.
            get_article_volley();
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The adapter holds lessonList itself, so rows the callback appends to that list are
            // what it displays.
            mAdapter = new lessonDataAdapter(lessonList, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            }else{
                // Offline branch: hides the list, shows the no-internet image, text and check
                // button, and keeps the wifi button hidden.
                mRecyclerView.setVisibility(View.GONE);img_no_internet.setVisibility(View.VISIBLE);tx_no_internet.setVisibility(View.VISIBLE);
                wifi.setVisibility(View.GONE);check_internet.setVisibility(View.VISIBLE);
                wifi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(View v) {
                        // Only changes this button's background; it opens no settings and reloads
                        // nothing.
                        wifi.setBackground(getResources().getDrawable(R.drawable.blue_button));

                    }
                });

                check_internet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(View v) {
                        check_internet.setBackground(getResources().getDrawable(R.drawable.blue_button));
                        // Reopens TabHostActivity and finishes this screen, so Back does not
                        // return to the offline view.
                        Intent intent = new Intent(getApplicationContext(), TabHostActivity.class );
                        startActivity(intent);
                        finish();

                    }
                });


        }

    }

    /**
     * Sends one broadcast with a fixed action and no extras through the given context.
     */
    private void callThisToUnregisterAllYourReceivers(Context c) {
        Intent killThemAll = new Intent();
        killThemAll.setAction("your.app.name.some.awesome.action.title");
        c.sendBroadcast(killThemAll);

    }

    /**
     * Maps the "logined" preference inversely: stored "1" gives 0, and any other value, including
     * the default "0" when the key is absent, gives 1.
     */
    private int logined(){
        String logined = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("logined","0");
        if(logined.equals("1")){
            return 0;
        }else{
            return 1;
        }
    }


    // فراخوانی اطلاعات همه لیست ها از سرور برای نمایش اولیه
    public void get_article_volley(){

        // token from shared preferences
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads the token from default shared preferences; when none is stored the fixed fallback
        // string is sent in its place.
        final String Token = prefs.getString("_token", "salami");

        StringRequest stringRequest;


        String UrlSend =  url + "/classId/"+intent_ClassroomId+"/token/"+Token;
        stringRequest =  new StringRequest(Request.Method.GET, UrlSend,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Parsing happens in this callback on the main thread, so views and
                            // lessonList are changed directly without extra synchronisation.
                            JSONObject json = new JSONObject(response.toString());
                            // Any success other than 1 hides the progress bar and shows the
                            // empty message.
                            if(json.getInt("success")==1){

                                if(json.getInt("success")==1){

                                    // The progress bar is hidden only on a success of 1, on
                                    // another success value, or on a network error; a parse
                                    // failure leaves it showing.
                                    waite.setVisibility(View.GONE);
                                    lessons = json.getJSONArray("lessons");
                                    // Kept in a field for the count of lessons in the latest
                                    // response; it is not read elsewhere in this class.
                                    countlessons = lessons.length();

                                    for (int i = 0; i < lessons.length(); i++) {

                                        // Notifies at the current size, which is the index the row
                                        // added below will take; with 0 rows it reports position
                                        // 0, then the add fills index 0.
                                        mAdapter.notifyItemInserted(lessonList.size());
                                        JSONObject c = lessons.getJSONObject(i);

                                        // getString throws JSONException when a key is missing,
                                        // which ends the loop; rows already appended stay in the
                                        // list.
                                        lesson_id                = c.getString("lesson_id");
                                        lesson_title             = c.getString("lesson_title");
                                        lesson_name_link         = c.getString("lesson_name_link");
                                        lesson_checkstu          = c.getString("lesson_checkstu");
                                        // A single lesson whose check value is "0" hides the
                                        // register button, and nothing here shows it again for
                                        // later rows.
                                        if(lesson_checkstu.equals("0")){
                                            BRegClass.setVisibility(View.INVISIBLE);

                                        }

                                        // Rows are appended in server order after any rows already
                                        // in lessonList.
                                        lessonList.add(new lesson(lesson_id,lesson_title, lesson_name_link,lesson_checkstu));

                                    }


                                }
                            }else{
                                // Shows the fixed "no item found" message in the empty view under
                                // the list.
                                waite.setVisibility(View.GONE);
                                tvEmptyView.setText("موردی یافت نشد");
                                tvEmptyView.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A malformed response or missing key is only logged; the user sees no
                            // message and the progress bar stays visible.
                            e.printStackTrace();

                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors hide the progress bar and show a long toast;
                        // the list is left as it was.
                        waite.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            // Returns an empty map, so no form parameters are added; every input travels in the
            // URL path.
            @Override
            protected Map<String, String> getParams() {

                //Parameters
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };


        // Uses the app-wide queue from AppController instead of creating a queue per request.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
        // Sets an initial timeout of 0 ms with Volley's default retry count and backoff multiplier
        // on the already queued request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }


}
