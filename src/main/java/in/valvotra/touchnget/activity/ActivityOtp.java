/*
 * Confirms a one-time code and marks the user as logged in and verified. Submit compares the
 * pinview entry with the code stored under "pl_otp_code". On a match, makeJsonObjectRequest posts
 * user_id with vstatus "1", and parseJson, on status "1", sets pl_user_status "1" and
 * pl_login_status "true" and opens Activity_SelectAreaCity in a cleared task. Skip performs the
 * same navigation with user status "0" and no request. Resend posts the stored mobile number
 * through makeJsonObjectRequest2, and parseJson2 replaces the stored code with the one returned,
 * so later submits compare against the newer code.
 */
package in.valvotra.touchnget.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.goodiebag.pinview.Pinview;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.fragment.UrlSegments;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOtp extends AppCompatActivity {
    Pinview pinview;
    TextView btnresent,btnskip,btnsubmit;
    SessionPreferences profsession;
    ImageView imgback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp3);
        profsession = new SessionPreferences(ActivityOtp.this);
        btnsubmit = (TextView) findViewById(R.id.btnsubmit);
        btnresent = (TextView) findViewById(R.id.btnresent);
        btnskip = (TextView) findViewById(R.id.btnskip);
        pinview = (Pinview) findViewById(R.id.pinview);
        imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otpcode = pinview.getValue().toString().trim();
                // The check is case-insensitive against the session value, and no request is made
                // unless the entry equals it.
                if (profsession.GetSharedPreferences("pl_otp_code").equalsIgnoreCase(otpcode)){
                    makeJsonObjectRequest();
                } else {
                    Helper.customalert("Please enter valid otp code",
                            ActivityOtp.this);
                }
            }
        });
        pinview.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {
                // Echoes the entered value in a toast each time the pinview reports that entry is
                // done.
                Toast.makeText(ActivityOtp.this, "" + pinview.getValue(), Toast.LENGTH_SHORT).show();
            }
        });
        // Any exception from setting the soft-input mode is swallowed so the rest of onCreate
        // still runs.
        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
        btnskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip marks the user as logged in but unverified ("0") without contacting the
                // server; CLEAR_TASK keeps back from leading to this screen.
                profsession.SetSharedPreferences("pl_user_status","0");
                profsession.SetSharedPreferences("pl_login_status","true");
                Intent iMain = new Intent(ActivityOtp.this, Activity_SelectAreaCity.class);
                iMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(iMain);
                finish();
            }
        });
        btnresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeJsonObjectRequest2();
            }
        });
    }
    /**
     * Asks the server to resend the code. It uses the same URL scheme as makeJsonObjectRequest
     * with a different GC key, and a plain ProgressDialog that either callback dismisses.
     */
    public void makeJsonObjectRequest2(){
        final ProgressDialog pd = new ProgressDialog(ActivityOtp.this);
        pd.setMessage("Please wait...");
        pd.show();
        String tag_json_obj = "%^(%#@login" + getTimestamp();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxg_h_d907"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String Response) {
                        pd.dismiss();
                        try {
                            parseJson2(new JSONObject(Response));
                        }
                        catch (JSONException jsonloginExecption)
                        {
                            jsonloginExecption.printStackTrace();
                            Toast.makeText(ActivityOtp.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError Error) {
                Toast.makeText(ActivityOtp.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + Error);
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // The only parameters are the session's "pl_mobile" and the current timestamp.
                params.put("mobile_number",profsession.GetSharedPreferences("pl_mobile"));
                params.put("timestamp",getTimestamp());
                return params;
            }
        };
        // The timeout is two minutes with zero retries, so a failed resend goes to onErrorResponse
        // once and is not repeated.
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0F);
        stringRequest.setRetryPolicy(policy);
        AppController requestQueue = new AppController();
        requestQueue.setContext(ActivityOtp.this);
        requestQueue.addToRequestQueue(stringRequest, tag_json_obj);
    }
    /**
     * On status "1" the reply must include "otp" and "message". The new code overwrites
     * "pl_otp_code", so only the newest code passes the submit check. On any other status the
     * stored code stays as it was and only "message" is shown.
     */
    private void parseJson2(JSONObject response) {
        try {
            String jsonResponse;
            jsonResponse = String.valueOf(response);
            JSONObject jsonobject1 = new JSONObject(jsonResponse);
            jsonobject1 = jsonobject1.getJSONObject("response");
            jsonobject1.get("status");
            if(jsonobject1.getString("status").equalsIgnoreCase("1")){
                profsession.SetSharedPreferences("pl_otp_code",
                        jsonobject1.getString("otp"));
                Toast.makeText(ActivityOtp.this, jsonobject1.getString("message"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), jsonobject1.getString("message"), Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Toast.makeText(ActivityOtp.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
            Log.d("Error", e.getMessage());

        }
    }
    /**
     * Reports verification for the stored "pl_user_id"; it is called only after the local code
     * check passes.
     */
    public void makeJsonObjectRequest() {
        final CustomProgressDialog pd = new CustomProgressDialog(ActivityOtp.this);
        pd.show();
        String tag_json_obj = "%^(%#@login" + getTimestamp();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("U15QOBN"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String Response) {
                        pd.dismiss();
                        try {
                            System.out.println("response" + Response);
                            parseJson(new JSONObject(Response));
                        }
                        catch (JSONException jsonloginExecption)
                        {
                            jsonloginExecption.printStackTrace();
                            Toast.makeText(ActivityOtp.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError Error) {
                Toast.makeText(ActivityOtp.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + Error);
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("user_id",profsession.GetSharedPreferences("pl_user_id"));
                // vstatus "1" is the only value this screen sends; the skip path never calls this
                // request.
                params.put("vstatus","1");
                params.put("timestamp",getTimestamp());
                return params;
            }
        };
        // Same two-minute, no-retry policy as the resend request.
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0F);
        stringRequest.setRetryPolicy(policy);
        AppController requestQueue = new AppController();
        requestQueue.setContext(ActivityOtp.this);
        requestQueue.addToRequestQueue(stringRequest, tag_json_obj);
    }
    /**
     * Local time in yyyy-MM-dd'T'HH:mm:ss with no zone or milliseconds, used as the "timestamp"
     * parameter and in the queue tag.
     */
    public String getTimestamp(){
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date=new Date();
        String a=format.format(date);
        return a;
    }
    /**
     * Expects a "response" object with "status". On "1" it marks the user verified, with "1" here
     * where skip stores "0". Otherwise it shows "message". A missing key throws JSONException and
     * ends in the "Something Wrong!" toast.
     */
    private void parseJson(JSONObject response) {
        try {
            String jsonResponse;
            jsonResponse = String.valueOf(response);
            JSONObject jsonobject1 = new JSONObject(jsonResponse);
            jsonobject1 = jsonobject1.getJSONObject("response");
            jsonobject1.get("status");
            if(jsonobject1.getString("status").equalsIgnoreCase("1")) {
                profsession.SetSharedPreferences("pl_user_status","1");
                profsession.SetSharedPreferences("pl_login_status","true");
                Intent iMain = new Intent(ActivityOtp.this, Activity_SelectAreaCity.class);
                // Clearing the task means back from Activity_SelectAreaCity leaves the app instead
                // of returning to this screen.
                iMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(iMain);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), jsonobject1.getString("message"), Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Toast.makeText(ActivityOtp.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
            Log.d("Error", e.getMessage());

        }
    }
}
