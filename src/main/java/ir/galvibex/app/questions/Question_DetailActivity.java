/*
 * Shows one question with its summary, answer and up to three tags. The data comes from the
 * launching intent or, when the intent carries no tags, is fetched from the server by id. onCreate
 * binds the views, renders the answer as right-to-left HTML in a WebView, builds a two-tab pager
 * whose fragments receive the same question bundle, and wires the like, download, tag and share
 * buttons. Likes and downloads are remembered per question in a private SharedPreferences file as
 * numbered id lists, so each is sent only while the id is not recorded; a download also stores a
 * copy of the question as a numbered post. Server calls are form POSTs through the shared Volley
 * queue, answered with JSON carrying a success flag.
 */
package ir.galvibex.app.questions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;

import ir.galvibex.app.R;
import ir.galvibex.app.app.AppController;
import ir.galvibex.app.fragment_question.AnswareFragment;
import ir.galvibex.app.questions_linked.QuestionsLinkedFragment;
import ir.galvibex.app.questions_tag.QuestionsTagActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Question_DetailActivity extends AppCompatActivity {


    private LinearLayoutManager mLayoutManager;

    protected Handler handler;


    Toolbar toolbar;
    Typeface type;

    /**
     * Fields of the displayed question, filled from the intent extras in onCreate; get_qustion
     * later replaces the answer, image and tags. The click listeners read these fields when
     * tapped, so a later replacement changes what they send, share or save.
     */
    String getquestion_id;
    String getquestion_title;
    String getquestion_answer;
    String getquestion_summary;
    String getquestion_img;

    String getquestion_tag1;
    String getquestion_tag2;
    String getquestion_tag3;


    ImageView share;
    ImageView download;
    ImageView like;



    TextView BTitle;
    TextView BText;
    WebView BAnsware;


    TextView BTag1;
    TextView BTag2;
    TextView BTag3;

    TabLayout tabLayout;


    /**
     * Endpoint returning a question by id as JSON with a success flag and a questions array; used
     * by get_qustion.
     */
    private static String url = "http://questions.example/app/get_question.php";

    int article_length;
    int number_page = 1;
    /**
     * Endpoints registering a download or a like for the current user; both take question_id and
     * user_id form fields.
     */
    String url_download = "http://questions.example/app/reg_download.php";
    String url_like = "http://questions.example/app/reg_popular.php";


    /**
     * Shared image loader taken from the app singleton when the activity object is constructed.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    /**
     * Last questions array parsed by get_qustion; null until a successful response arrives.
     */
    JSONArray post = null;


    /**
     * Filled from each element of the get_qustion response; of these only question_title reaches
     * the screen, through BTitle.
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
    String question_summary;
    String question_text;




    private static String url_link_in = "http://questions.example/app/get_related_questions.php";




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);


        toolbar = findViewById(R.id.toolbar);

        BTitle = findViewById(R.id.BTitle);
        BText = findViewById(R.id.BText);
        BAnsware = findViewById(R.id.BAnsware);

        BTag1 = findViewById(R.id.BTag1);
        BTag2 = findViewById(R.id.BTag2);
        BTag3 = findViewById(R.id.BTag3);

        share = findViewById(R.id.share);
        download = findViewById(R.id.download);
        like = findViewById(R.id.fave);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false); //disable the button
        getSupportActionBar().setDisplayShowHomeEnabled(false); //disable the icon


        handler = new Handler();

        // The medium face is used only for the title; the light face kept in type is shared by the
        // summary, the tags and the get_qustion response handler.
        Typeface title = Typeface.createFromAsset(this.getAssets(), "font/IRANSansWeb(FaNum)_Medium.ttf");
        type = Typeface.createFromAsset(getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");


        // Any extra may be absent, in which case getStringExtra leaves that field null.
        Intent intent = getIntent();
        getquestion_id = intent.getStringExtra("getquestion_id");
        getquestion_title = intent.getStringExtra("getquestion_title");
        getquestion_summary = intent.getStringExtra("getquestion_summary");
        getquestion_answer = intent.getStringExtra("getquestion_answer");
        getquestion_tag1 = intent.getStringExtra("getquestion_tag1");
        getquestion_tag2 = intent.getStringExtra("getquestion_tag2");
        getquestion_tag3 = intent.getStringExtra("getquestion_tag3");
        getquestion_img = intent.getStringExtra("getquestion_img");
        // opened with only the id (a question's password): the rest is loaded from the server
        if (getquestion_tag1 == null) {
            // Empty tags make the visibility checks below hide all three tag views instead of
            // calling equals on null.
            getquestion_tag1 = getquestion_tag2 = getquestion_tag3 = "";
            // The id must be numeric text or parseInt throws. The request is asynchronous: the
            // rest of onCreate runs at once with the intent values, and the response later
            // replaces the title, the answer view and the answer, image and tag fields.
            get_qustion(Integer.parseInt(getquestion_id));
        }





        setSupportActionBar(toolbar);









        BTitle.setText(getquestion_title);
        BTitle.setTypeface(title);
        // The size is in scaled pixels, the default unit of setTextSize.
        BTitle.setTextSize(14);

        BText.setText(getquestion_summary);
        BText.setTypeface(type);


        String head1 = "<head><style type='text/css'>@font-face{font-family: MyFont;src: url('file:///android_asset/font/IRANSansWeb(FaNum)_Light.ttf');}body{font-family: MyFont;}</style></head>";
        // The summary is HTML-escaped into a heading while the answer is inserted as markup, so
        // the answer's own HTML renders. String.valueOf turns a null summary into the text null.
        String text = "<html>" + head1 + "<body dir='rtl'><h3>"+TextUtils.htmlEncode(String.valueOf(getquestion_summary))+"</h3>" + getquestion_answer + "</body></html>";
        // Inline HTML with an empty base URL; the font-face rule loads the light font from the
        // app's assets through the android_asset file path.
        BAnsware.loadDataWithBaseURL("", text, "text/html", "utf-8", "");




        loadBackdrop();

        // The adapter must be set before setupWithViewPager so the tabs take their labels from the
        // adapter's page titles.
        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Each tag view is shown with a leading # only for a non-empty tag and is removed from
        // layout otherwise. A null tag here would throw, which the empty-string defaults above
        // prevent when the tags are loaded from the server.
        if (!getquestion_tag1.equals("")){
            BTag1.setVisibility(View.VISIBLE);
            BTag1.setTypeface(type);
            BTag1.setText("#"+getquestion_tag1);
        }else {
            BTag1.setVisibility(View.GONE);
        }
        if (!getquestion_tag2.equals("")){
            BTag2.setVisibility(View.VISIBLE);
            BTag2.setTypeface(type);
            BTag2.setText("#"+getquestion_tag2);
        }else {
            BTag2.setVisibility(View.GONE);
        }
        if (!getquestion_tag3.equals("")){
            BTag3.setVisibility(View.VISIBLE);
            BTag3.setTypeface(type);
            BTag3.setText("#"+getquestion_tag3);
        }else{
            BTag3.setVisibility(View.GONE);
        }


        // The like button gets a click listener only when this id is not yet in LikeArray;
        // otherwise it just shows the done icon.
        int liked = loadArrayLikeDownload(getquestion_id, "LikeArray", getApplicationContext());
        if (liked == 0) {
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener stays attached after a tap, so the store is checked again and
                    // repeat taps do nothing once the id is saved. The id is saved right after the
                    // request is queued, before the server answers; reg_like's error handler
                    // removes it again.
                    int liked = loadArrayLikeDownload(getquestion_id, "LikeArray", getApplicationContext());
                    if (liked == 0) {
                        reg_like();
                        saveArrayLikeDownload(getquestion_id, "LikeArray", getApplicationContext());
                        like.setImageResource(R.drawable.ic_shareq);
                    }

                }
            });
        } else {
            like.setImageResource(R.drawable.ic_shareq);
        }

        // Same scheme as the like, under the DowonloadArray key, which must keep this exact
        // spelling to match ids already stored.
        int downloaded = loadArrayLikeDownload(getquestion_id, "DowonloadArray", getApplicationContext());
        if (downloaded == 0) {
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int downloaded = loadArrayLikeDownload(getquestion_id, "DowonloadArray", getApplicationContext());
                    if (downloaded == 0) {
                        reg_download();
                        saveArrayLikeDownload(getquestion_id, "DowonloadArray", getApplicationContext());
                        download.setImageResource(R.drawable.ic_shareq);


                        // saveArray writes each inner list as one post, so this single-element
                        // outer list stores exactly one post.
                        ArrayList<ArrayList> array = new ArrayList<ArrayList>();
                        ArrayList<String> mydata = new ArrayList<String>();


                        // one saved post, stored field by field in a fixed order
                        mydata.add(getquestion_id);
                        mydata.add(getquestion_title);
                        mydata.add(getquestion_img);

                        // Fixed filler for fields this screen does not have: a constant name text,
                        // an empty picture field and two zero counts. That makes twelve values.
                        // Each value's index becomes its key suffix in saveArray, so this order
                        // defines the layout of a stored post.
                        mydata.add("رضا کریمی");
                        mydata.add("");
                        mydata.add("0");
                        mydata.add("0");

                        mydata.add(getquestion_tag1);
                        mydata.add(getquestion_tag2);
                        mydata.add(getquestion_tag3);

                        mydata.add(getquestion_answer);
                        mydata.add(getquestion_summary);

                        array.add(mydata);
                        saveArray(array, "posts", getApplication());
                    }

                }
            });
        } else {
            download.setImageResource(R.drawable.ic_shareq);
        }







        // Each tag opens the tag list screen with the tag text as the tag extra. The field is read
        // at click time, so a tag loaded later by get_qustion is the one sent.
        BTag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(v.getContext(), QuestionsTagActivity.class);
                myIntent.putExtra("tag", getquestion_tag1);
                v.getContext().startActivity(myIntent);
            }
        });
        BTag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(v.getContext(), QuestionsTagActivity.class);
                myIntent.putExtra("tag", getquestion_tag2);
                v.getContext().startActivity(myIntent);
            }
        });
        BTag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(v.getContext(), QuestionsTagActivity.class);
                myIntent.putExtra("tag", getquestion_tag3);
                v.getContext().startActivity(myIntent);
            }
        });



        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Title, a blank line, the labelled summary and two line breaks, joined with the
                // platform line separator.
                String shareBody =  getquestion_title+System.getProperty("line.separator")+
                        System.getProperty("line.separator")+
                        "سوال:"+getquestion_summary+System.getProperty("line.separator")+System.getProperty("line.separator");

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "سوال");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // createChooser shows the app picker with the given title instead of a remembered
                // default app.
                startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری"));
            }

        });

    }


    /**
     * Appends post_id as entry size+1 of a 1-based list kept as arrayName_1 to arrayName_size. For
     * example, with LikeArray_size 2 it writes LikeArray_3 and sets the size to 3. It does not
     * check for duplicates, so callers test with loadArrayLikeDownload first. commit writes
     * synchronously and returns whether the write succeeded.
     */
    public boolean saveArrayLikeDownload(String post_id,String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "preferencename", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        int size = prefs.getInt(arrayName + "_size", 0);
        size = size + 1;
        editor.putInt(arrayName + "_size", size);
        editor.putString(arrayName + "_" + size, post_id);
        return editor.commit();

    }
    /**
     * Scans arrayName_1 through arrayName_size and returns 1 if any entry equals post_id, else 0;
     * with no size stored the loop never runs and the result is 0. For example, entries 5 and 9
     * under size 2 give 1 for 9 and 0 for 7. Entries past the size are ignored, which lets
     * lowering the size undo the last save.
     */
    public int loadArrayLikeDownload(String post_id,String arrayName, Context mContext){

        int is_Find = 0 ;
        SharedPreferences prefs = mContext.getSharedPreferences(
                "preferencename", Context.MODE_PRIVATE);
        int size = prefs.getInt(arrayName + "_size", 0);
        String finds = null;

        for(int i=1;i<=size;i++)
        {
            finds = prefs.getString(arrayName + "_" + i, null);
            if (finds.equals(post_id)){
                is_Find=1;
            }
        }

        return is_Find;

    }

    /**
     * Each call reserves the next slot n = posts_size + 1 and writes the list length as
     * posts_n_size and each value as posts_n_j, with j counted from 0. With posts_size 3, the
     * twelve values from a download tap go to posts_4_0 through posts_4_11. Values are joined onto
     * an empty string, so a null field is stored as the text null. Every inner list in one call is
     * written under the same slot n.
     */
    public boolean saveArray(ArrayList<ArrayList> array,String arrayName,  Context mContext) {
        // always stored under "posts", whatever name is passed
        String via = "posts";
        SharedPreferences prefs = mContext.getSharedPreferences(
                "preferencename", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();


        int size = prefs.getInt(via + "_size", 0);
        size = size + 1;
        editor.putInt(via + "_size", size);

        for (int i = 0; i < array.size(); i++) {
            ArrayList mydata = array.get(i);
            editor.putInt(via + "_" + size + "_size", mydata.size());

            for (int j = 0; j < mydata.size(); j++) {
                editor.putString(via + "_" + size + "_" + j, "" + mydata.get(j));
            }
        }

        return editor.commit();

    }
    /**
     * Posts the like for the current question. Success is judged only by the JSON success field
     * being 1; a body that is not JSON is only logged, leaving the saved like in place.
     */
    public void reg_like() {




        StringRequest putRequest = new StringRequest(Request.Method.POST, url_like,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response.toString());
                            if (json != null) {
                                if (json.getInt("success") == 1) {
                                    Toast.makeText(getApplicationContext(),
                                            "محبوبیت شما با موفقیت ثبت شد",
                                            Toast.LENGTH_SHORT).show();

                                }else {
                                    Toast.makeText(getApplicationContext(),
                                            "در ثبت محبوبیت شما مشکلی ایجاد شد",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        "در ثبت محبوبیت شما مشکلی ایجاد شد",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // the like was saved on the tap: take it back, so that another tap sends it again
                        SharedPreferences prefs = getSharedPreferences("preferencename", Context.MODE_PRIVATE);
                        int size = prefs.getInt("LikeArray_size", 0);
                        // Only the last slot is checked, because the tap appended this id there
                        // just before queueing. Lowering the size puts that key outside the range
                        // loadArrayLikeDownload scans, and the next save overwrites it.
                        if (getquestion_id.equals(prefs.getString("LikeArray_" + size, null))) {
                            prefs.edit().putInt("LikeArray_size", size - 1).commit();
                        }
                        // Restores the not-liked icon; the click listener is still attached, so
                        // another tap can resend the like.
                        like.setImageResource(R.drawable.ic_fave);
                        Toast.makeText(getApplicationContext(),
                                "در ثبت محبوبیت شما مشکلی ایجاد شد",
                                Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // user_id comes from the default preferences file, not from the preferencename
                // file used for likes and downloads; it is sent as 0 when no user is stored.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String user_id = preferences.getString("user_id", "0");
                params.put("question_id", getquestion_id);
                params.put("user_id", user_id);

                return params;
            }
        };
        RequestQueue queue = AppController.getInstance().getRequestQueue();

        queue.add(putRequest);
        // Initial timeout of 0 ms, with Volley's default retry count and backoff multiplier.
        putRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
    }

    /**
     * Same request shape as reg_like, sent to the download endpoint. Its error handler does
     * nothing, so after a failed call the download stays marked and the post stays stored.
     */
    public void reg_download() {




        StringRequest putRequest = new StringRequest(Request.Method.POST, url_download,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response.toString());
                            if (json != null) {
                                if (json.getInt("success") == 1) {
                                    Toast.makeText(getApplicationContext(),
                                            "دانلود شما با موفقیت ثبت شد",
                                            Toast.LENGTH_SHORT).show();

                                }else {
                                    Toast.makeText(getApplicationContext(),
                                            "در ثبت دانلود شما مشکلی ایجاد شد",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        "در ثبت دانلود شما مشکلی ایجاد شد",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String user_id = preferences.getString("user_id", "0");
                params.put("question_id", getquestion_id);
                params.put("user_id", user_id);

                return params;
            }
        };
        RequestQueue queue = AppController.getInstance().getRequestQueue();

        queue.add(putRequest);
        putRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
    }
    /**
     * Both tabs receive the same Bundle, so the related-questions fragment also gets the answer,
     * title, tags and the summary under getquestion_text. Tab order follows addFragment order,
     * with the answer first. The bundle holds the values present when onCreate runs, so an answer
     * and tags loaded later by get_qustion do not reach the fragments.
     */
    private void setupViewPager(ViewPager viewPager) {
        Adapter adapter = new Adapter(getSupportFragmentManager());

        Fragment answareFragment = new AnswareFragment();

        Bundle args = new Bundle();
        args.putString("question_id", getquestion_id);
        args.putString("getquestion_answer", getquestion_answer);
        args.putString("getquestion_title", getquestion_title);
        args.putString("getquestion_text", getquestion_summary);
        args.putString("getquestion_tag1", getquestion_tag1);
        args.putString("getquestion_tag2", getquestion_tag2);
        args.putString("getquestion_tag3", getquestion_tag3);
        answareFragment.setArguments(args);
        adapter.addFragment(answareFragment, "پاسخ");

        Fragment linkedFragment = new QuestionsLinkedFragment();
        linkedFragment.setArguments(args);
        adapter.addFragment(linkedFragment, "سوالات مرتبط");

        viewPager.setAdapter(adapter);
    }

    /**
     * Builds an AnswareFragment carrying the given bundle as its arguments, with no other setup.
     */
    public static AnswareFragment newInstance(Bundle b) {
        AnswareFragment fragment = new AnswareFragment();
        fragment.setArguments(b);
        return fragment;
    }



    /**
     * Fetches a question by id and, on success, handles each element of the questions array in
     * turn: it overwrites the answer, image and tag fields and redraws the title and the answer
     * view, so with several elements the last one wins. A failure flag shows a toast, while a
     * network error or a non-JSON body changes nothing on screen. Volley delivers these callbacks
     * on the main thread, which is why they can touch the views directly.
     */
    public void get_qustion(final int send_question_id) {






        StringRequest putRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response.toString());
                            if (json != null) {
                                int success = json.getInt("success");
                                if (success == 1) {

                                    post = json.getJSONArray("questions");
                                    for (int i = 0; i < post.length(); i++) {
                                        JSONObject c = post.getJSONObject(i);


                                        question_id = c.getString("question_id");
                                        question_title = c.getString("question_title");
                                        BTitle.setText(question_title);
                                        getquestion_answer = c.getString("question_answer");
                                        getquestion_img = c.getString("question_img");
                                        question_ostad_title = c.getString("question_ostad_title");
                                        question_ostad_pic = c.getString("question_ostad_pic");
                                        question_count_like = c.getString("question_count_like");
                                        question_count_comment = c.getString("question_count_comment");
                                        getquestion_tag1 = c.getString("question_tag1");
                                        getquestion_tag2 = c.getString("question_tag2");
                                        getquestion_tag3 = c.getString("question_tag3");

                                        BText.setTypeface(type);
                                        // Unlike the page built in onCreate, this one has no
                                        // summary heading and adds medium text size and justified
                                        // text.
                                        String head = "<html>\n" +
                                                "<head>\n" +
                                                "<style type=\"text/css\">\n" +
                                                "@font-face {\n" +
                                                "    font-family: MyFont;\n" +
                                                "    src: url(\"file:///android_asset/font/IRANSansWeb(FaNum)_Light.ttf\")\n" +
                                                "}\n" +
                                                "body {\n" +
                                                "    font-family: MyFont;\n" +
                                                "    font-size: medium;\n" +
                                                "    text-align: justify;\n" +
                                                "}\n" +
                                                "</style>\n" +
                                                "</head>\n" +
                                                "<body dir='rtl'>";
                                        String text = head + getquestion_answer + "</body>" + "</html>";

                                        BAnsware.loadDataWithBaseURL("", text, "text/html",
                                                "UTF-8", "");

                                    }
                                    loadBackdrop();
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            "اطلاعاتی دریافت نشد",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The id is sent as its decimal text.
                params.put("question_id", "" + send_question_id);

                return params;
            }
        };

        RequestQueue queue = AppController.getInstance().getRequestQueue();

        queue.add(putRequest);
        putRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
    }
    private void loadBackdrop() {


    }


    /**
     * Keeps fragments and titles in two parallel lists whose indexes must stay aligned;
     * addFragment ensures this by appending to both. Position n gives the nth added fragment and
     * its title.
     */
    public static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the fragment list alone, so every fragment must be added
            // through addFragment to have a title at the same position.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }

}
