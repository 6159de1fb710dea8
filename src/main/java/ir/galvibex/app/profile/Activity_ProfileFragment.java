/*
 * Profile screen that either shows a two-item service grid or, until the account is verified, a
 * verification panel with a code field and buttons to submit the code, request a new SMS, message
 * by hand, or reload. The choice comes from the "confing" value in the default SharedPreferences:
 * "1" means verified, and any other value shows the panel. onCreate applies the stored value at
 * once and then posts user_id to the config endpoint, whose reply stores a new value and toggles
 * the same views again. A correct code sets "logined" and "confing" to "1" and returns to
 * MainActivity_Soalat, while exit clears the stored login fields. All requests go through the
 * shared Volley queue, and their callbacks run on the main thread, where they touch the view
 * fields directly.
 */
package ir.galvibex.app.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import ir.galvibex.app.MainActivity_Soalat;
import ir.galvibex.app.R;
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
 * Keeps as fields the views whose visibility the Volley callbacks change later, along with the
 * user values read from preferences in onCreate.
 */
public class Activity_ProfileFragment extends AppCompatActivity{


    //////////////////
    //متغییر های مربوط به اینترنت

    private ImageView ic_internet;
    private ImageView img_no_internet;
    private TextView txt_check_internet;
    private TextView tx_no_internet;
    private Button check_internet;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private  Button wifi;

    /**
     * Created in onCreate so that it is tied to the main thread's looper.
     */
    protected Handler handler;
    private boolean loading = true;
    /**
     * Built in onCreate over serviceList and attached to mRecyclerView.
     */
    private service_DataAdapter mAdapter;
    private List<service> serviceList;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    int number_page =1;
    ProgressDialog barProgressDialog;
    ProgressBar waite;

    public final static String MyPREFERENCES = "login_user" ;

    private static String url_get_book = "https://app-host.example/app/get_books.php";
    /**
     * Receives user_id in send_sms and answers with a JSON "success" field.
     */
    private static String url_send_sms = "https://app-host.example/app/send_sms.php";
    /**
     * Receives the typed code and user_id in send_code_taiid, and a "success" of 1 marks the
     * account as verified.
     */
    private static final String url_taid = "https://app-host.example/app/check_identity.php";
    /**
     * Receives user_id in get_confing and answers with "success" and "config_mobile".
     */
    private static final String url_confing = "https://app-host.example/app/check_confing.php";

    String price;
    String title;
    String id;
    String image;
    String[] article_title;
    String[] article_id;
    String[] article_img_url;

    String book_id ;
    String book_img ;
    String book_mohale ;
    String book_arze ;
    String book_howze ;
    String book_ostan ;
    String book_city ;
    String book_pish_cost ;
    String book_cur_cost ;
    String book_type ;
    String book_description ;
    String viewbook ;
    String gender ;
    String book_msg ;
    String book_state ;
    String book_university ;
    String book_writer ;
    String book_print_year ;
    String book_publication ;
    String book_quality ;
    String book_topic ;
    String user_name ;
    String user_id  ;
    String user_number_phon ;
    String user_mobile ;

    /**
     * Holds the code field's text as it was at the latest submit tap.
     */
    String cod_taidValue;

    String[] course_id_mojarad;
    String[] course_name_mojarad;
    String[] course_img_mojarad;

    String[] course_id_motahel;
    String[] courses_name_motahel;
    String[] courses_img_motahel;

    TextView user_profile_name;
    static InputStream is = null;
    int article_length;
    JSONArray products_motahel = null,products_mojarad = null;
    JSONArray post = null;
    Button btn_cod_auto;
    Button btn_cod_manual;
    Button btn_ersal_mojadad;
    Button btn_reload;

    private Toolbar toolbar;
    String city;


    private static final String TAG_SUCCESS = "success";
    private static final String TAG_COURSE_ID = "course_id";
    private static final String TAG_COURSE_NAME = "course_name";
    private static final String TAG_COURSE_IMG = "course_img";


    static String json_string = "";
    EditText cod_taid;
    private  TextView tvEmptyView;
    /**
     * Only the exact string "1" counts as verified. The default "0", or any other value the server
     * or exit writes, shows the verification panel.
     */
    String confing;
    TextView textmanu;
    String show_update_pref;
    /**
     * Wires every view and listener, then sets the initial visibility from stored preferences,
     * which the asynchronous config replies may override later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);

        Typeface face = Typeface.createFromAsset(getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");
        tvEmptyView = findViewById(R.id.empty_view);
      // Only queues the request. Volley delivers the reply on the main thread, which is busy until
      // onCreate returns, so the reply's visibility choices always land after the ones set below.
      get_confing();
////////////پیدا کردن اجزای صفحه
        btn_ersal_mojadad = findViewById(R.id.btn_ersal_mojadad);
        btn_reload = findViewById(R.id.btn_reload);
        user_profile_name = findViewById(R.id.user_profile_name); // پیدا کردن جای  نام کاربرری
        btn_cod_auto= findViewById(R.id.btn_cod_auto); // پیدا کردن دکمه ارسال کد تایید
        btn_cod_manual=findViewById(R.id.btn_cod_manual);// پیدا کردن دکمه ارسال پیام کد تایید
        ImageView exit = findViewById(R.id.exite); // پیدا کردن دکمه خروج از حساب کاربری
        cod_taid = findViewById(R.id.cod_taid);// پیدا کردن فیلد شماره کد تایید
        textmanu= findViewById(R.id.textView1);
        mRecyclerView = findViewById(R.id.my_recycler_view);
///////////اخذ مقادیر پیش فرض از شیرد پریفرسن
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
        // The default is an empty string, so a user who never logged in gets no welcome name.
        String tag_login = sharedPreferences.getString("logined", "");
        user_name = sharedPreferences.getString("user_name", "");
        user_id = sharedPreferences.getString("user_id", "");
        // If the key is absent, "0" is used, which selects the verification panel.
        confing = sharedPreferences.getString("confing", "0");
        user_number_phon= sharedPreferences.getString("user_number_phon", "");

        // Hides every verification control first, so that in the "1" branch the resend and reload
        // buttons stay hidden.
        textmanu.setVisibility(View.GONE);
        btn_cod_auto.setVisibility(View.GONE);
        btn_cod_manual.setVisibility(View.GONE);
        cod_taid.setVisibility(View.GONE);
        btn_ersal_mojadad.setVisibility(View.GONE);
        btn_reload.setVisibility(View.GONE);
   // Chooses the panel from the stored value. In the verified case the grid is made visible only
   // at the end of onCreate, after its adapter is attached.
   if (confing.equals("1" )){
       textmanu.setVisibility(View.GONE);
       btn_cod_auto.setVisibility(View.GONE);
       btn_cod_manual.setVisibility(View.GONE);
       cod_taid.setVisibility(View.GONE);

   } else {
       textmanu.setVisibility(View.VISIBLE);
       btn_cod_auto.setVisibility(View.VISIBLE);
       btn_cod_manual.setVisibility(View.VISIBLE);
       cod_taid.setVisibility(View.VISIBLE);
       // The grid and the verification panel are never shown together in this branch.
       mRecyclerView.setVisibility(View.GONE);
       btn_ersal_mojadad.setVisibility(View.VISIBLE);
       btn_reload.setVisibility(View.VISIBLE);

   }
        /////////////////////////نمایش خوش آمد گویی
        if (!tag_login.equalsIgnoreCase("")) {
            user_profile_name.setText(user_name);
        }
/////////////////اکشن دکمه خروج از حساب کاربری
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

// بررسی تایید اطلاعات کاربر
        get_confing();
        // Hands control back to MainActivity_Soalat and finishes this instance, so the profile
        // state is rebuilt from preferences the next time it is created.
        btn_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplication(), MainActivity_Soalat.class);
                    startActivity(intent);
                    finish();
                }
            });

        btn_ersal_mojadad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_sms();
            }
        });

        btn_cod_manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the device messaging app with a fixed recipient and a prefilled body
                // ending in user_id. Nothing is sent to the server from here.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.putExtra("address"  , "09000000000");
                sendIntent.putExtra("sms_body"  , "سلام، کد تاییدم را دریافت نکرده ام. شماره کاربری من:"+user_id);
                startActivity(sendIntent);
            }
        });

        btn_cod_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only code submission checks connectivity first. The resend button and the config
                // requests are queued without this check.
                boolean connected = CheckNetworkConnection.isConnectionAvailable(getApplication());
                if (connected) {

                    // The text is posted exactly as typed, with no trimming and no length check.
                    cod_taidValue = cod_taid.getText().toString();
                    send_code_taiid(cod_taidValue);
                } else {
                    Toast.makeText(getApplication(), "اینترنت نداریم", Toast.LENGTH_SHORT).show();
                }
            }
        });



        serviceList = new ArrayList<service>();
        handler = new Handler();


        mRecyclerView.setHasFixedSize(true);
        // A two-column grid, so the two fixed entries sit side by side in one row.
        mLayoutManager = new GridLayoutManager(getApplication(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new service_DataAdapter(serviceList, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        // Each entry carries a label, an image file name and an id, "1" or "2", which the adapter
        // receives through the service objects.
        serviceList.add(new service("خریدهای من","my_buy.jpg","1"));
        serviceList.add(new service("کتاب های من","my_buy.jpg","2"));
        // Shown only when the stored value was "1". Otherwise the grid stays hidden from the else
        // branch above.
        if (confing.equals("1")) mRecyclerView.setVisibility(View.VISIBLE);
   }

    /**
     * Asks for confirmation before logging out. The negative button performs the logout, and the
     * neutral button only closes the dialog.
     */
    public void exit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                Activity_ProfileFragment.this, R.style.myDialog));
        builder.setTitle("خروج");
        builder.setMessage("سلام، آیا قصد خروج از حساب کاربری خود را دارید؟");
        builder.setNegativeButton("بلی", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Clears the stored identity and writes "logined" as "0" and "confing" as a value
                // other than "1". A later onCreate therefore shows no verified grid, and requests
                // carry an empty user_id.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
                SharedPreferences.Editor prefEditor = sharedPreferences.edit();
                prefEditor.putString("user_name", "");
                prefEditor.putString("user_id", "");
                prefEditor.putString("user_number_phon", "");
                prefEditor.putString("user_gender", "");
                prefEditor.putString("viewbook", "");
                prefEditor.putString("logined","0");
                prefEditor.putString("confing" , "");
                // apply writes to disk in the background, but later reads in this process already
                // see the new values, so the next screen reads the logged-out state.
                prefEditor.apply();

                // Finishes this screen after starting the next one, so going back does not return
                // to the logged-out profile.
                Intent intent = new Intent(getApplication(), MainActivity_Soalat.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("بی خیال", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }



    /**
     * Appends the same two entries to serviceList. The list is not cleared first, so each call
     * adds two more items.
     */
    public void get_service() {
        serviceList.add(new service("خریدهای من","my_buy.jpg","1"));
        serviceList.add(new service("کتاب من","my_buy.jpg","2"));
    }

    /**
     * Asks the server to send a verification SMS for user_id. The outcome is shown only as a toast
     * and nothing is stored.
     */
    public void send_sms (){
        btn_ersal_mojadad.setVisibility(View.GONE);
        // The dialog is not cancelable; the reply or an error dismisses it. The resend button
        // hidden above is not shown again by this method.
        final   ProgressDialog progressDialog = ProgressDialog.show(Activity_ProfileFragment.this,"ارسال پیامک","لطفا مقداری صبر کنید",false,false);

        StringRequest putRequest = new StringRequest(Request.Method.POST, url_send_sms,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            if (obj != null) {
                                // getInt throws JSONException if "success" is missing or not a
                                // number, and the catch below then dismisses the dialog. For
                                // example, {"success":1} gives the success toast and {"success":0}
                                // gives the failure toast.
                                int success = obj.getInt("success");
                                progressDialog.dismiss();
                                if (success == 1) {
                                    Toast.makeText(getApplication(),"دستور با موفقیت صادر شد",Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplication(),"عملیات نا موفق",Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Without this dismiss, the non-cancelable dialog would stay up after
                            // a malformed reply.
                            progressDialog.dismiss();
                            Toast.makeText(getApplication(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors and error HTTP statuses also close the dialog, so the
                        // screen never stays blocked.
                        progressDialog.dismiss();
                        Toast.makeText(getApplication(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("user_id",  user_id);
                return params;
            }

        };

        // Uses the application-wide queue from AppController rather than creating a queue per
        // request.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(putRequest);
        putRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }
    /**
     * Refreshes the verification state from the server. Only a reply with "success" equal to 1
     * changes anything. It stores "config_mobile" under "confing" and toggles the panel, for
     * example "1" hides every verification control and "0" shows them and hides the grid.
     */
    public void get_confing () {

        StringRequest putRequest = new StringRequest(Request.Method.POST, url_confing,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            if (obj != null) {
                                int success = obj.getInt("success");
                                if (success == 1) {
                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
                                    SharedPreferences.Editor prefEditor = sharedPreferences.edit();
                                    // If "config_mobile" is missing, getString throws before
                                    // apply, so neither the preference nor any view changes.
                                    prefEditor.putString("confing" , obj.getString("config_mobile"));
                                    prefEditor.apply();
                                    // The comparison is exact, so values such as "01" or " 1"
                                    // select the verification panel.
                                    if (obj.getString("config_mobile").equals("1" )){
                                        textmanu.setVisibility(View.GONE);
                                        btn_cod_auto.setVisibility(View.GONE);
                                        btn_cod_manual.setVisibility(View.GONE);
                                        cod_taid.setVisibility(View.GONE);
                                        btn_ersal_mojadad.setVisibility(View.GONE);
                                        btn_reload.setVisibility(View.GONE);

                                    } else {
                                        textmanu.setVisibility(View.VISIBLE);
                                        btn_cod_auto.setVisibility(View.VISIBLE);
                                        btn_cod_manual.setVisibility(View.VISIBLE);
                                        cod_taid.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                        btn_ersal_mojadad.setVisibility(View.VISIBLE);
                                        btn_reload.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    // Failures are ignored, so the screen keeps the state taken from the stored
                    // value in onCreate.
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {

                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("user_id", user_id);
                return params;
            }
        };
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(putRequest);
        putRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Submits the typed code with user_id and shows a blocking progress dialog until a reply or an
     * error arrives. Only a "success" of 1 logs the user in. Any other number shows a wrong-code
     * toast and leaves the panel ready for another try.
     */
    public void send_code_taiid (final String code) {
        barProgressDialog = new ProgressDialog(Activity_ProfileFragment.this);

        barProgressDialog.setMessage("در حال پردازش");
        barProgressDialog.setProgressStyle(10);
        barProgressDialog.show();


        // This request is queued without setRetryPolicy, so it keeps the default Volley retry
        // policy.
        RequestQueue queue = AppController.getInstance().getRequestQueue();

        StringRequest postRequest = new StringRequest(Request.Method.POST, url_taid,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            if (obj != null) {
                                int success = obj.getInt("success");
                                // Dismissed here once a parsable reply has a "success" field, or
                                // by the error listener on a network error. On bad JSON it stays
                                // on screen.
                                barProgressDialog.dismiss();
                                if (success == 1) {
                                    Toast.makeText(getApplication(), "تایید شد", Toast.LENGTH_SHORT).show();

                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
                                    SharedPreferences.Editor prefEditor = sharedPreferences.edit();
                                    // Both flags are written together, so the next check of either
                                    // "logined" or "confing" sees the verified state.
                                    prefEditor.putString("logined","1");
                                    prefEditor.putString("confing" , "1");
                                    prefEditor.apply();
                                    // Leaves the profile through the main screen rather than
                                    // reusing this instance, so the grid appears only after a
                                    // fresh onCreate.
                                    Intent intent = new Intent(getApplication(), MainActivity_Soalat.class);
                                    startActivity(intent);
                                    finish();
                                }  else {
                                    // The dialog is already dismissed above, so the user can edit
                                    // the field and submit again.
                                    Toast.makeText(getApplication(),"اشتباه وارد کرده اید",Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        barProgressDialog.dismiss();
                        Toast.makeText(getApplication(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams()
            {
                // Called by Volley when it builds the POST body, so it reads user_id at send time.
                Map<String, String>  params = new HashMap<String, String>();
                params.put("code", code);
                params.put("user_id", user_id);
                return params;
            }
        };
        queue.add(postRequest)
        ;
    }


    /**
     * Sends an implicit broadcast with a fixed action string. It does nothing by itself, and only
     * receivers registered for that action react.
     */
    private void callThisToUnregisterAllYourReceivers(Context context) {
        Intent killThemAll = new Intent();
        killThemAll.setAction("your.app.name.some.awesome.action.title");
        context.sendBroadcast(killThemAll);
    }

    /**
     * Returns 0 when "logined" is exactly "1" and 1 otherwise. For example, a missing key reads as
     * "0" and yields 1, and the value written after a verified code yields 0.
     */
    private int logined() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
        String tag_login = sharedPreferences.getString("logined", "0");
        if (tag_login.equals("1")) {
            return 0;
        } else {
            return 1;
        }
    }
    }
