/*
 * Tab-hosted profile screen. It reads the stored login state from default SharedPreferences, shows
 * the user name once logined is set, and hides the confirmation-code controls when confing is "1".
 * The code can be confirmed two ways: the manual button opens an SMS composer prefilled with
 * user_id, and the auto button posts the typed code and user_id through get_article_volley. On a
 * success value of 1, the response handler sets logined and confing to "1", opens
 * MainActivity_Mozoat and finishes. send_code_taiid makes the same request without the page field.
 * Both methods share the barProgressDialog field.
 */
package ir.galvibex.app.profile;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ir.galvibex.app.MainActivity_Mozoat;
import ir.galvibex.app.R;
import ir.galvibex.app.app.AppController;
import ir.galvibex.app.service.CheckNetworkConnection;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends TabActivity {


	String user_name, user_id,user_number_phon ,user_mobile;
	String  image,title,id,price;
	String gender, viewbook;
	int pastVisiblesItems, visibleItemCount, totalItemCount;

	private ImageView ic_internet;
	private Button check_internet;
	private TextView txt_check_internet, tvEmptyView;
	private RecyclerView mRecyclerView;
	public static final String MyPREFERENCES = "login_user";
	private static String url_get_book = "https://service.example/app/get_books.php";
	/**
	 * get_article_volley and send_code_taiid both post to this single endpoint.
	 */
	private static final String url = "https://service.example/app/success_test.php";

	static String json_string = "";
	static InputStream is = null;

	private static final String TAG_SUCCESS = "success";

	private static final String TAG_COURSE_NAME = "course_name";
	private static final String TAG_COURSE_IMG = "course_img";
	private static final String TAG_COURSE_ID = "course_id";


	String cod_taidValue;
	String book_id;
	String book_writer;
	String book_publication;
	String book_arze;
	String book_city;
	String book_cur_cost;
	String book_description;
	String book_howze;
	String book_img;
	String book_mohale;
	String book_msg;
	String book_ostan;
	String book_pish_cost;
	String book_print_year;
	String book_quality;
	String book_state;
	String book_topic;
	String book_type;
	String book_university;
	String city;

	String[] article_id;
	String[] article_img_url;
	String[] article_title;
	int article_length;


	ProgressDialog barProgressDialog;

	// products JSONArray
	JSONArray products_motahel = null;
	JSONArray products_mojarad = null;
	JSONArray post = null;
	private Toolbar toolbar;


	private TextView tx_no_internet;
	TextView user_profile_name;
	Button btn_cod_auto, btn_cod_manual;
	EditText cod_taid;
	private ImageView img_no_internet;
	String[] course_id_mojarad;
	String[] course_name_mojarad;
	String[] course_img_mojarad;
	String[] course_id_motahel;
	String[] courses_name_motahel;
	String[] courses_img_motahel;
	TextView textmanu;
	ProgressBar waite;

	private Button wifi;
	String show_update_pref;
	String confing;

	protected Handler handler;
	private boolean loading = true;
	int number_page = 1;


	private LinearLayoutManager mLayoutManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);


		tvEmptyView = findViewById(R.id.empty_view);


		user_profile_name=findViewById(R.id.user_profile_name);
		btn_cod_auto=findViewById(R.id.btn_cod_auto);
		btn_cod_manual=findViewById(R.id.btn_cod_manual);
		cod_taid=findViewById(R.id.cod_taid);
		textmanu=findViewById(R.id.textView1);
		// This is the same default store that LoginDialog and LoginUser write to.
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		// logined defaults to "" when absent. Any non-empty value, even "0", makes the name appear
		// below.
		String logined = settings.getString("logined", "");

		user_name = settings.getString("user_name", "");
		user_id = settings.getString("user_id", "");
		// A missing confing reads as "", which leaves the confirmation controls visible.
		confing = settings.getString("confing", "");
		user_number_phon = settings.getString("user_number_phon", "");
		// Already confirmed: hide the confirmation controls
		if(confing.equals("1")){
			textmanu.setVisibility(View.GONE);
			btn_cod_auto.setVisibility(View.GONE);
			btn_cod_manual.setVisibility(View.GONE);
			cod_taid.setVisibility(View.GONE);
		}

		if(!logined.equalsIgnoreCase("")){
			user_profile_name.setText(user_name);

		}


		btn_cod_manual.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens an SMS composer whose body is the user_id read in onCreate. The toast
				// after it appears as soon as the composer is launched, whatever the user does
				// there.
				Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
				smsIntent.setType("vnd.android-dir/mms-sms");
				smsIntent.putExtra("address", "50001234567890");
				smsIntent.putExtra("sms_body",user_id);
				startActivity(smsIntent);
				Toast.makeText(getApplication(), "اینترنت نداریم", Toast.LENGTH_SHORT).show();


			}
		});


		btn_cod_auto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// When offline, only a toast is shown and no request or progress dialog is
				// created.
				if (CheckNetworkConnection.isConnectionAvailable(getApplication())) {
					// The code is read at click time and sent as-is. An empty field sends an empty
					// code.
					cod_taidValue=  cod_taid.getText().toString();
					get_article_volley(cod_taidValue);

				} else {
					Toast.makeText(getApplication(), "اینترنت نداریم", Toast.LENGTH_SHORT).show();


				}

			}
		});


		// TabActivity looks up the TabHost from the layout. Here only the first tab is selected.
		TabHost tabs = getTabHost();




		tabs.setCurrentTab(0);
	}

	public  void  get_article_volley(final String code){
		// Each call replaces the field, and the listeners dismiss whatever dialog the field holds
		// when they run.
		barProgressDialog = new ProgressDialog(this);
		barProgressDialog.setMessage("در حال پردازش");
		barProgressDialog.setProgressStyle(10);
		barProgressDialog.show();
		RequestQueue queue = AppController.getInstance().getRequestQueue();
		StringRequest putRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>(){
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response
									.toString());
							if (json != null) {
								// The dialog is dismissed only after success parses. If the body
								// is not JSON or lacks success, the catch only prints the trace
								// and the dialog stays up.
								int success = json.getInt("success");
								barProgressDialog.dismiss();

								if (success == 1) {
									Toast.makeText(getApplication(), "تایید شد", Toast.LENGTH_SHORT).show();
									SharedPreferences settings = PreferenceManager
											.getDefaultSharedPreferences(getApplication());
									SharedPreferences.Editor editor = settings.edit();

									// Once these are stored, the next onCreate shows the user name
									// and hides the confirmation controls.
									editor.putString("logined", "1");
									editor.putString("confing", "1");
									editor.apply();
									Intent intent = new Intent(getApplication(), MainActivity_Mozoat.class);

									startActivity(intent);
									// Finishing after starting MainActivity_Mozoat removes the
									// profile screen from the back stack.
									finish();


								} else {
									// Any success value other than 1 counts as a wrong code.
									Toast.makeText(getApplication(), "اشتباه وارد کرده اید", Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				barProgressDialog.dismiss();
				Toast.makeText(getApplication(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();

				// The fixed page value is the only parameter that send_code_taiid does not also
				// send.
				params.put("page","1");
				params.put("code",code);
				params.put("user_id",user_id);
				return params;
			}
		};
		queue.add(putRequest);
	}


	/**
	 * Same request, dialog and response handling as get_article_volley, but the posted fields are
	 * only code and user_id.
	 */
	public  void send_code_taiid(final String code){
		barProgressDialog = new ProgressDialog(this);
		barProgressDialog.setMessage("در حال پردازش");
		barProgressDialog.setProgressStyle(10);
		barProgressDialog.show();
		RequestQueue queue = AppController.getInstance().getRequestQueue();
		StringRequest putRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>(){
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response
									.toString());
							if (json != null) {
								int success = json.getInt("success");
								barProgressDialog.dismiss();

								if (success == 1) {
									Toast.makeText(getApplication(), "تایید شد", Toast.LENGTH_SHORT).show();
									SharedPreferences settings = PreferenceManager
											.getDefaultSharedPreferences(getApplication());
									SharedPreferences.Editor editor = settings.edit();

									editor.putString("logined", "1");
									editor.putString("confing", "1");
									editor.apply();
									Intent intent = new Intent(getApplication(), MainActivity_Mozoat.class);

									startActivity(intent);
									finish();


								} else {
									Toast.makeText(getApplication(), "اشتباه وارد کرده اید", Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The network-error path dismisses the dialog too, so only parse failures leave it
				// showing.
				barProgressDialog.dismiss();
				Toast.makeText(getApplication(), "با خطا مواجهه شدم", Toast.LENGTH_LONG).show();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();

				params.put("code",code);
				params.put("user_id",user_id);
				return params;
			}
		};
		queue.add(putRequest);
	}

	/**
	 * Sends a broadcast with a placeholder action.
	 */
	private void callThisToUnregisterAllYourReceivers(Context context) {
		Intent killThemAll = new Intent();
		killThemAll.setAction("your.app.name.some.awesome.action.title");
		context.sendBroadcast(killThemAll);
	}
	/**
	 * Returns 0 when the stored flag is "1" and 1 otherwise. A missing flag reads as "0", which
	 * gives 1.
	 */
	private int logined(){
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplication());
		String user_loginde = settings.getString("logined", "0");
		if(user_loginde.equals("1")){ return  0;} else {return 1;}
	}
}
