/*
 * Shows one question's answer text and up to three hashtag labels, and lets the user share the
 * question or register a like for it. onCreateView fills the views from the fragment arguments and
 * keeps the strings in fields, which the share and like click handlers read later. reg_like posts
 * the question id and the stored user id with Volley and reports the JSON success flag in a toast.
 * get_answare is a second way to fill the same views, taking the answer and tags from a server
 * reply instead of the arguments.
 */
package ir.galvibex.app.fragment_question;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import ir.galvibex.app.app.AppController;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswareFragment extends Fragment {

    private Toolbar toolbar;
    TextView BAnsware, BTag2, BTag1,BTag3;
    WebView BAnsware1;
    /**
     * Filled only by get_answare from the server reply; the argument path uses the getquestion_
     * fields instead.
     */
    String question_id , question_answer ,question_tag1,question_tag2,question_tag3;
    ProgressBar waite;
    Typeface type;
    ImageView like;
    String url_like= "http://qa-server.example/app/reg_popular.php";
    public static final String MyPREFERENCES = "login_user";
    ImageView share;
    int article_length;
    protected Handler handler;
    /**
     * Copied from the fragment arguments in onCreateView and read again by the share handler, so
     * the shared text matches what was shown.
     */
    String getquestion_title,getquestion_text,getquestion_answer,getquestion_tag1,getquestion_tag2,getquestion_tag3;
    private static String url = "http://qa-server.example/forTest/test2.php";

    static String json_string = "";
    static InputStream is = null;
    JSONArray post = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_answare, container, false);

        type = Typeface.createFromAsset(getActivity().getAssets(), "font/IRANSansWeb(FaNum)_Light.ttf");

        BAnsware = rootView.findViewById(R.id.BAnsware);
        BTag1 = rootView.findViewById(R.id.BTag1);
        BTag2 = rootView.findViewById(R.id.BTag2);
        BTag3 = rootView.findViewById(R.id.BTag3);
        share =rootView.findViewById(R.id.share);
        like =rootView.findViewById(R.id.fave);
        waite =rootView.findViewById(R.id.progressBar);
         handler=new Handler();

        Bundle bundle = this.getArguments();
        // With arguments present the progress bar is hidden at once, because everything shown
        // comes from the bundle; without them the views keep their layout state and no request is
        // made here.
        if (bundle != null) {

            waite.setVisibility(View.GONE);
            // question_id is kept in a field because reg_like reads it later, when Volley asks for
            // the POST parameters.
            question_id = bundle.getString("question_id");
            getquestion_answer = bundle.getString("getquestion_answer");
            getquestion_tag1 = bundle.getString("getquestion_tag1");
            getquestion_title = bundle.getString("getquestion_title");
            getquestion_text = bundle.getString("getquestion_text");
            getquestion_tag2 = bundle.getString("getquestion_tag2");
            getquestion_tag3 = bundle.getString("getquestion_tag3");
            BAnsware.setVisibility(View.VISIBLE);
            BAnsware.setTypeface(type);
            BAnsware.setText(getquestion_answer);

            // A tag label is shown only for a non-empty tag, prefixed with a hash: a tag of
            // android becomes #android, while an empty string hides the label with GONE so it
            // takes no space. The tag strings are dereferenced directly, so each tag key is
            // expected in the bundle.
            if(!getquestion_tag1.equals("")){
                BTag1.setVisibility(View.VISIBLE);
                BTag1.setTypeface(type);
                BTag1.setText("#"+getquestion_tag1);
            }else {
                BTag1.setVisibility(View.GONE);
            }


            // Same show-or-hide rule as the first tag.
            if(!getquestion_tag2.equals("")){
                BTag2.setVisibility(View.VISIBLE);
                BTag2.setTypeface(type);
                BTag2.setText("#"+getquestion_tag2);
            }else {
                BTag2.setVisibility(View.GONE);
            }


            if(!getquestion_tag3.equals("")){
                BTag3.setVisibility(View.VISIBLE);
                BTag3.setTypeface(type);
                BTag3.setText("#"+getquestion_tag3);
            }else {
                BTag3.setVisibility(View.GONE);
            }

        }
  // Each tap issues its own request through reg_like.
  like.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          reg_like();
      }
  });

   share.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {

           // The shared text is the title, a blank line, the question text after a Persian
           // question label, another blank line, then the answer after a Persian answer label;
           // doubling the platform line separator is what makes each blank line.
           String shareBody=getquestion_title+System.getProperty("line.separator")+System.getProperty("line.separator")+"سوال:"+getquestion_text+System.getProperty("line.separator")+System.getProperty("line.separator")+"پاسخ:"+getquestion_answer;
           Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
           sharingIntent.setType("text/plain");
           // The subject is used by targets that have a subject field, such as mail apps; others
           // read only EXTRA_TEXT.
           sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"سوال");
           sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
           // createChooser shows the system picker with this title on every share instead of
           // reusing a default app.
           startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری"));

       }
   });


        return rootView;
    }

    /**
     * Posts question_id and user_id to url_like and reports the result in a toast: success equal
     * to 1 shows the confirmation message, any other integer shows the failure message. A reply
     * that is not JSON or lacks an integer success key only prints a stack trace.
     */
    public void reg_like() {


        StringRequest putRequest = new StringRequest(Request.Method.POST, url_like,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Volley delivers this callback on the main thread, which is why the
                            // toasts here can be shown directly.
                            JSONObject json = new JSONObject(response.toString());
                            if(json!=null) {
                                int success = json.getInt("success");
                                if (success == 1) {

                                    Toast.makeText(getContext(), "محبوبیت شما با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();

                                }

                                else {
                                    Toast.makeText(getContext(), "در ثبت محبوبیت شما مشکلی ایجاد شد", Toast.LENGTH_SHORT).show();

                                }
                            }
                            else {
                                Toast.makeText(getContext(), "در ثبت محبوبیت شما مشکلی ایجاد شد", Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams()
            {
                // Volley calls getParams when it encodes the POST body, so question_id and the
                // stored user id are read at send time, not when reg_like was called.
                Map<String, String>  params = new HashMap<String, String>();

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                // A user who never stored user_id is sent as 0.
                String user_id = prefs.getString("user_id", "0");

                params.put("question_id", question_id);
                params.put("user_id", user_id);


                return params;
            }



        };

        // add it to the RequestQueue
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.add(putRequest);
        putRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    private void callThisToUnregisterAllYourReceivers(Context context){
        // sends a broadcast with an empty action
        Intent killThemAll = new Intent();
        killThemAll.setAction("");
        context.sendBroadcast(killThemAll);
    }

    /**
     * Fetches the answer and tags for querion_id by POST and fills the same views the arguments
     * would. Only a reply with success equal to 1 changes the screen: it hides the progress bar
     * and shows all three tag labels without the empty-tag hiding used in onCreateView, so an
     * empty tag appears as a bare #.
     */
    public void get_answare(final String querion_id) {

        StringRequest putRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response.toString());
                            int success = json.getInt("success");
                            if(success==1){
                                waite.setVisibility(View.GONE);
                                // getString throws JSONException if any of these four keys is
                                // missing, which skips the rest of the view updates in this block.
                                question_answer = json.getString("question_answer");
                                question_tag2 = json.getString("question_tag2");
                                question_tag1 = json.getString("question_tag1");
                                question_tag3 = json.getString("question_tag3");
                                BAnsware.setVisibility(View.VISIBLE);
                                BAnsware.setText(question_answer);
                                BTag1.setText("#"+question_tag1);
                                BTag2.setText("#"+question_tag2);
                                BTag3.setText("#"+question_tag3);
                                BTag1.setVisibility(View.VISIBLE);
                                BTag2.setVisibility(View.VISIBLE);
                                BTag3.setVisibility(View.VISIBLE);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams()
            {

                Map<String, String>  params = new HashMap<String, String>();

                // The key is sent exactly as spelled here, querion_id.
                params.put("querion_id", querion_id);





                return params;
            }



        };

// add it to the RequestQueue
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.add(putRequest);
        putRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

}
