/*
 * Shows the list of advisers fetched from the backend, or a no-connection screen when the device
 * is offline. onCreate styles the views and checks connectivity. When online, it queues a GET
 * request through the shared Volley queue and binds an adapter over adviserList. The response
 * listener later parses the JSON, appends one adviser per array entry to that same list and tells
 * the adapter to redraw. When offline, the list is hidden and a button opens TabHostActivity and
 * closes this screen.
 */
package ir.galvibex.app.Advisers;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class adviserActivity extends AppCompatActivity {
    TextView lable;
    /**
     * Holds the advisers array from the latest successful response; only the response listener
     * reads or writes it.
     */
    JSONArray advisers = null;
    private TextView tvEmptyView;
    private RecyclerView mRecyclerView;
    private TextView tx_no_internet;
    private ImageView img_no_internet;
    private LinearLayoutManager mLayoutManager;
    private adviserDataAdapter mAdapter;
    /**
     * Created in onCreate and handed to mAdapter by reference, so a row appears only after an
     * entry is appended here and the adapter is notified.
     */
    private List<adviser> adviserList;
    private Button check_internet;
    private Button wifi;
    ProgressBar waite;

    // URL to get advisers JSON
    private static String url = "https://backend.example/api/v1/advisers/getList";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_main_activity);
        // One typeface loaded from assets serves the label, the offline text and both buttons.
        Typeface type = Typeface.createFromAsset(getAssets(), "font/IRANSansWeb(FaNum)_Medium.ttf");

        img_no_internet = findViewById(R.id.no_internet_img);
        tx_no_internet = findViewById(R.id.no_internet_txt);
        check_internet = findViewById(R.id.chock_internet);
        wifi = findViewById(R.id.wifi);
        waite = findViewById(R.id.progressBar);
        tvEmptyView = findViewById(R.id.empty_view);
        mRecyclerView = findViewById(R.id.my_recycler_view);
        lable = findViewById(R.id.lable);
        lable.setTypeface(type);
        lable.setText("مشاوران");
        lable.setTextSize(14);
        adviserList = new ArrayList<>();

        tx_no_internet.setTypeface(type);
        check_internet.setTypeface(type);
        check_internet.setTextSize(14);
        wifi.setTypeface(type);

        // Online, the progress bar stays visible until a response parses; offline, no request is
        // made and only the retry button gets a listener.
        if (CheckNetworkConnection.isConnectionAvailable(getApplicationContext())) {
            mRecyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
            waite.setVisibility(View.VISIBLE);
            // The request is queued before mAdapter is created further down. Volley delivers the
            // response on the main thread after onCreate returns, so the adapter exists by the
            // time the listener calls notifyDataSetChanged.
            get_article_volley();

            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new adviserDataAdapter(adviserList, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);

        } else {
            mRecyclerView.setVisibility(View.GONE);
            img_no_internet.setVisibility(View.VISIBLE);
            tx_no_internet.setVisibility(View.VISIBLE);
            wifi.setVisibility(View.GONE);
            check_internet.setVisibility(View.VISIBLE);

            check_internet.setOnClickListener(new View.OnClickListener() {
                // setBackground exists only from API 16 (Jelly Bean), which this annotation
                // records for the click handler.
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)

                @Override
                public void onClick(View v) {
                    check_internet.setBackground(getResources().getDrawable(R.drawable.blue_button));

                    // Retry opens the tab host and finishes this activity rather than re-running
                    // the request in place.
                    Intent intent = new Intent(getApplicationContext(), TabHostActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * Fetches the adviser list asynchronously and returns nothing; results reach the screen only
     * through adviserList and the adapter.
     */
    public void get_article_volley() {
        StringRequest putRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Hidden as soon as the body parses as JSON, so it goes away on both
                            // the success and the not-found branch. If the body is not valid JSON,
                            // the constructor above throws first and the bar stays shown.
                            waite.setVisibility(View.GONE);
                            // Only a success value of exactly 1 fills the list; any other value
                            // shows the not-found message in the empty view instead.
                            if (json.getInt("success") == 1) {
                                advisers = json.getJSONArray("advisers");
                                for (int i = 0; i < advisers.length(); i++) {
                                    JSONObject c = advisers.getJSONObject(i);
                                    // Each entry must carry all eight keys. One missing key throws
                                    // JSONException, which ends the loop and skips
                                    // notifyDataSetChanged, while entries already appended stay in
                                    // the list. For an array of 3 complete entries, adviserList
                                    // grows by 3.
                                    adviserList.add(new adviser(c.getString("adviser_id"), c.getString("adviser_avatar"),
                                            c.getString("adviser_title"), c.getString("adviser_family"), c.getString("adviser_name"),
                                            c.getString("adviser_state"), c.getString("adviser_username"), c.getString("adviser_takhasos")));
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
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
                    }
                }
        );
        // Uses the application-wide queue from AppController, created on its first use.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(putRequest);

        // Replaces the request's policy with a zero initial timeout, keeping Volley's default
        // retry count and backoff multiplier.
        putRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
