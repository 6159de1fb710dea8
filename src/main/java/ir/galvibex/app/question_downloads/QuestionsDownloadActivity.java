/*
 * Shows the questions saved on the device as a scrolling list. onCreate styles the header and
 * status views with a bundled font and loads every stored question record from a private
 * preferences file into questionList. It then attaches a linear layout and a Download_DataAdapter
 * that is given that same list. Loading is synchronous and finishes inside onCreate, so the
 * progress bar shown before it is hidden again before the screen is first drawn.
 */
package ir.galvibex.app.question_downloads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.galvibex.app.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class QuestionsDownloadActivity extends AppCompatActivity {
    String id;
    String price;
    String title;
    int moassesse_id = 10;
    String image;
    JSONArray products_mojarad = null;
    JSONArray post = null;
    String city;
    String question_id, question_title, question_img, question_ostad_title, question_ostad_pic, question_count_like, question_count_comment, question_tag1, question_tag2, question_tag3, question_answer, question_summary;

    private static String url = "http://questions.example/app/get_category_questions.php";
    String Tag_title;

    ProgressBar waite;
    private TextView Word, tvEmptyView;
    private Button check_internet;
    private ImageView img_no_internet;
    private TextView tx_no_internet;
    private Button wifi;
    private List<Question_Download> questionList;
    private Download_DataAdapter mAdapter;
    private RecyclerView mRecyclerView;
    TextView lable;
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    int number_page = 1;

    static InputStream is = null;
    static String json_string = "";
    int article_length;
    // Array of strings...
    String[] article_id;
    String[] article_title;
    String[] article_img_url;
    private ImageView ic_internet;
    private TextView txt_check_internet;
    protected Handler handler;
    private LinearLayoutManager mLayoutManager;
    String user_id;

    public static final String MyPREFERENCES = "login_user";

    // user profile
    String show_update_pref;

    //toolbar
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_main_activity);

        Typeface type = Typeface.createFromAsset(getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");
        // The key FilterDialog sends to the category list; no screen sends it here.
        Tag_title = getIntent().getStringExtra("getquestion_id");
        lable = findViewById(R.id.lable);
        lable.setTypeface(type);
        lable.setText("دانلود شده ها");
        lable.setTextSize(14);
        img_no_internet = findViewById(R.id.no_internet_img);
        tx_no_internet = findViewById(R.id.no_internet_txt);
        Word = findViewById(R.id.word);
        check_internet = findViewById(R.id.chock_internet);
        wifi = findViewById(R.id.wifi);
        waite = findViewById(R.id.progressBar);
        tvEmptyView = findViewById(R.id.empty_view);

        mRecyclerView = findViewById(R.id.my_recycler_view);
        // Created before get_article_volley appends to it; that method never clears the list, so
        // calling it again would add every record a second time.
        questionList = new ArrayList<Question_Download>();
        handler = new Handler();

        Word.setText("فایل های دانلود شده");
        Word.setTypeface(type);

        tx_no_internet.setTypeface(type);

        check_internet.setTypeface(type);
        check_internet.setTextSize(14);

        wifi.setTypeface(type);

        // The empty view is hidden here and nothing in this class shows it again, so an empty list
        // appears as a blank recycler view.
        mRecyclerView.setVisibility(View.VISIBLE);
        tvEmptyView.setVisibility(View.GONE);
        waite.setVisibility(View.VISIBLE);

        // Runs after questionList exists and before the adapter is created below, so the list
        // handed to the adapter already holds every record.
        get_article_volley();

        // use a linear layout manager
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new Download_DataAdapter(questionList, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        waite.setVisibility(View.GONE);


    }

    private void callThisToUnregisterAllYourReceivers(Context context) {
        Intent killThemAll = new Intent();
        killThemAll.setAction("your.app.name.some.awesome.action.title");
        context.sendBroadcast(killThemAll);
    }

    /**
     * Returns 0 when the default preferences hold "logined" equal to "1", and 1 otherwise; a
     * missing key reads as "0", so a fresh install yields 1.
     */
    private int logined() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String LoginedPreferenece = sharedPreferences.getString("logined", "0");
        if (LoginedPreferenece.equals("1"))
            return 0;
        else
            return 1;
    }

    /**
     * Loads the downloaded questions saved in the preferences into the list.
     */
    public void get_article_volley() {
        // Reads a named preferences file rather than the default preferences used for the login
        // flag, so whatever saves these records must write to this same file.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("preferencename", Context.MODE_PRIVATE);
        // posts_size is the record count; with no saved count it is 0, the loop does not run, and
        // the list stays empty.
        int size = prefs.getInt("posts_size", 0);
        // Records are numbered from 1, and each field sits under the key posts_<index>_<slot>,
        // with slots 0 to 11 in constructor argument order. For example, size 2 reads posts_1_0 to
        // posts_1_11 and then posts_2_0 to posts_2_11.
        for (int index = 1; index <= size; index++) {
            // A missing key yields an empty string, so loaded records never hold null in these
            // twelve fields; the activity fields serve as scratch values and are overwritten on
            // each pass.
            question_id = prefs.getString("posts_" + index + "_0", "");
            question_title = prefs.getString("posts_" + index + "_1", "");
            question_img = prefs.getString("posts_" + index + "_2", "");
            question_ostad_title = prefs.getString("posts_" + index + "_3", "");
            question_ostad_pic = prefs.getString("posts_" + index + "_4", "");
            question_count_like = prefs.getString("posts_" + index + "_5", "");
            question_count_comment = prefs.getString("posts_" + index + "_6", "");
            question_tag1 = prefs.getString("posts_" + index + "_7", "");
            question_tag2 = prefs.getString("posts_" + index + "_8", "");
            question_tag3 = prefs.getString("posts_" + index + "_9", "");
            question_answer = prefs.getString("posts_" + index + "_10", "");
            question_summary = prefs.getString("posts_" + index + "_11", "");

            // A new object is made per record, so list entries do not share state even though the
            // scratch fields do.
            questionList.add(new Question_Download(question_id, question_title, question_img, question_ostad_title, question_ostad_pic, question_count_like, question_count_comment, question_tag1, question_tag2, question_tag3, question_answer, question_summary));
        }
    }
}
