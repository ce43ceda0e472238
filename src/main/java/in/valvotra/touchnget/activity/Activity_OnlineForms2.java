/*
 * Fetches the user's online form requests from the server with a Volley POST and shows them in a
 * one-column list. onCreate clears the shared static selection fields in Helper, then sends the
 * request. The success listener hands the body to parseJson, which rebuilds arrlist as string maps
 * keyed by Helper constants and calls loadlist to attach a new adapter. Pull-to-refresh sends the
 * same request again, and each request shows a progress dialog that both the success and error
 * paths dismiss.
 */
package in.valvotra.touchnget.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.RecyclerView_OnlineForms2;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.fragment.UrlSegments;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_OnlineForms2 extends AppCompatActivity {


    ArrayList<HashMap<String, String>> arrlist, arrsuvichar,arrplantdetail;
    ImageView imgback;
    EditText etsearch;
    RecyclerView rv_home;
    RelativeLayout rlall;
    SessionPreferences profsession;
    private GridLayoutManager lLayout;
    ArrayList<HashMap<String, String>> searchListtempplant;
    ArrayList<String> AllreadyAddedFiltercity,AllreadyAddedFilterarea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__online_forms2);
        arrlist = new ArrayList<HashMap<String, String>>();
        profsession = new SessionPreferences(getApplicationContext());

        imgback=(ImageView)findViewById(R.id.imgback);
        etsearch=(EditText)findViewById(R.id.etsearch);
        rv_home = (RecyclerView)findViewById(R.id.rv_home);

        // The list stops dispatching nested scroll events to any enclosing scrolling parent.
        ViewCompat.setNestedScrollingEnabled(rv_home, false);

        lLayout = new GridLayoutManager(Activity_OnlineForms2.this, 1);
        // Resets the static form selection held in Helper, so no form stays selected when this
        // screen opens.
        Helper.selected_onlineforms_id="";
        Helper.selected_onlineforms_description="";
        Helper.selected_onlineforms_user_id="";
        Helper.selected_onlineforms_create_date="";
        Helper.selected_onlineforms_total_fees="";
        Helper.selected_onlineforms_name="";
        Helper.selected_onlineforms_father_name="";
        Helper.selected_onlineforms_mobile_number="";
        Helper.selected_onlineforms_email_id="";
        Helper.selected_onlineforms_date_of_birth="";
        Helper.selected_onlineforms_form_type="";
        Helper.selected_onlineforms_cast="";
        Helper.selected_onlineforms_status="";
        Helper.selected_onlineforms_paid_fees="";
        Helper.selected_onlineforms_full_address="";

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout)findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                makeJsonObjectRequest();
                // The spinner stops at once while the request finishes asynchronously; the
                // request's own progress dialog covers the wait.
                pullToRefresh.setRefreshing(false);
            }
        });

        makeJsonObjectRequest();

        Animation slideUp = AnimationUtils.loadAnimation(Activity_OnlineForms2.this, R.anim.bottom_up);
        rv_home.startAnimation(slideUp);
        rv_home.setVisibility(View.VISIBLE);

        // Keeps the soft keyboard hidden on entry even though etsearch could take focus. Any
        // exception here is swallowed.
        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }catch (Exception e){}

    }

    public void makeJsonObjectRequest() {
        // A new dialog for each call; the success, parse-failure and network-error paths all
        // dismiss it.
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();
        // Initialises Firebase and requests the instance token, but the returned value is not used
        // here.
        FirebaseApp.initializeApp(this);
        FirebaseInstanceId.getInstance().getToken();
        // Appends a timestamp accurate to the second, so requests sent in different seconds get
        // different queue tags; two sent in the same second share a tag.
        String tag_string_req = "%^(%#@login" + getTimestamp();
        // Builds the URL from the builder prefix, helper separators, and values read from session
        // preferences.
        StringRequest req = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("")+ UrlParts.getDoubleSlash("40dfk")+
                profsession.GetSharedPreferences("abcd")+profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk")+ profsession.GC("xx8725"),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Dismisses the dialog before parsing, so a malformed body only leads to
                        // the toast below.
                        pd.dismiss();
                        try {
                            // Parsing json
                            System.out.println("response"+response);
                            JSONObject obj = new JSONObject(response);
                            parseJson(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                            Toast.makeText(Activity_OnlineForms2.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(Activity_OnlineForms2.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr"+error);
                pd.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                params.put("time",getTimestamp() );

                return params;
            }

        };

        // 120000 ms timeout with 0 retries and a 1.0 multiplier, so there is one attempt that
        // waits up to two minutes before the error listener runs.
        int socketTimeout = 120000; // 120 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0, 1.0f);

        req.setRetryPolicy(policy);
        // A new AppController is created for each request and given this activity as its context
        // before the request is queued.
        AppController app = new AppController();
        app.setContext(this);
        app.addToRequestQueue(req, tag_string_req);
    }

    /**
     * Local device time at second precision with a literal T separator and no zone offset, for
     * example the pattern yyyy-MM-ddTHH:mm:ss.
     */
    public String getTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }


    private void parseJson(JSONObject response) {
        try {

            // Re-parses the object from its own string form, so the work below runs on a copy.
            JSONObject jObj2 = new JSONObject(String.valueOf(response));
            // Expects the shape {"response":{"status":..., "request_list":[...], "message":...}}.
            // A missing "response" or "status" throws and is caught below.
            JSONObject jObj1 = jObj2.getJSONObject("response");
            jObj1.get("status");

            // A fresh list on each response means a refresh replaces the rows instead of
            // appending. On a non-"1" status the list stays empty but loadlist is not called, so
            // the rows from earlier stay on screen.
            arrlist = new ArrayList<HashMap<String, String>>();

            // Compared as text and case-insensitively, so the status passes only when its string
            // form is "1".
            if (jObj1.getString("status").equalsIgnoreCase("1")) {

                JSONArray jarry = jObj1.getJSONArray("request_list");
                // One missing key in any entry throws JSONException and ends the whole parse
                // before loadlist, so none of the entries are shown.
                for (int i = 0; i < jarry.length(); i++) {
                    JSONObject jobject = jarry.getJSONObject(i);

                    HashMap<String, String> hmap = new HashMap<String, String>();

                    hmap.put(Helper.Key_onlineforms_history_id,jobject.getString("id"));
                    hmap.put(Helper.Key_onlineforms_history_description,jobject.getString("description"));
                    hmap.put(Helper.Key_onlineforms_history_user_id,jobject.getString("user_id"));
                    hmap.put(Helper.Key_onlineforms_history_create_date,jobject.getString("create_date"));
                    hmap.put(Helper.Key_onlineforms_history_total_fees,jobject.getString("total_fees"));
                    hmap.put(Helper.Key_onlineforms_history_name,jobject.getString("name"));
                    hmap.put(Helper.Key_onlineforms_history_father_name,jobject.getString("father_name"));
                    hmap.put(Helper.Key_onlineforms_history_mobile_number,jobject.getString("mobile_number"));
                    hmap.put(Helper.Key_onlineforms_history_email_id,jobject.getString("email_id"));
                    hmap.put(Helper.Key_onlineforms_history_date_of_birth,jobject.getString("date_of_birth"));
                    hmap.put(Helper.Key_onlineforms_history_form_type,jobject.getString("form_type"));
                    hmap.put(Helper.Key_onlineforms_history_cast,jobject.getString("cast"));
                    hmap.put(Helper.Key_onlineforms_history_status,jobject.getString("status"));
                    hmap.put(Helper.Key_onlineforms_history_paid_fees,jobject.getString("paid_fees"));
                    hmap.put(Helper.Key_onlineforms_history_full_address,jobject.getString("full_address"));
                    hmap.put(Helper.Key_onlineforms_attachmentlist,jobject.getString("attachmentlist"));

                    arrlist.add(hmap);



                }
                // Runs only after every entry has parsed, and shows the complete new list in one
                // step.
                loadlist();

            } else {
                // Any other status shows the server's "message" text; a missing message throws and
                // falls into the catch.
                Toast.makeText(Activity_OnlineForms2.this, jObj1.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(Activity_OnlineForms2.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
            Log.d("Error", e.getMessage());

        }
    }

    public void loadlist(){

        // A new adapter over the current arrlist for each load, with the layout manager set before
        // the adapter.
        RecyclerView_OnlineForms2 rva3 = new RecyclerView_OnlineForms2(Activity_OnlineForms2.this,arrlist);
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(rva3);

    }

}
