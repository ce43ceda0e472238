/*
 * Shows a contact form prefilled with the name, email and mobile saved in SessionPreferences, and
 * posts it to a web service through Volley. The send button's listener validates the fields in
 * order and stops at the first failure with a Helper alert. Only when every check passes and the
 * network is available does it call makeJsonObjectRequest. That method shows a progress dialog and
 * builds a POST whose form fields come from the str* fields captured by the listener. The reply's
 * status then decides between a toast and an alert.
 */
package in.valvotra.touchnget.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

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

public class Activity_ContactUs extends AppCompatActivity {
    SessionPreferences profsession;

    TextView txtsend;

    EditText etname,etemail,etmobile,etmessage;

    /**
     * Trimmed copies of the inputs, set by the send listener just before the request is made;
     * getParams reads them later, when Volley builds the request body.
     */
    String strname,stremail,strmobile,strmessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__contact_us);

        profsession =new SessionPreferences(this);


        // The shared header layout carries a cart area that this screen hides.
        RelativeLayout rlcart= (RelativeLayout)findViewById(R.id.rlcart);
        rlcart.setVisibility(View.GONE);

        TextView txt=(TextView)findViewById(R.id.txttitle);
        txt.setText("Contact us");

        ImageView imgback=(ImageView)findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etmessage=(EditText)findViewById(R.id.etmessage);
        etemail=(EditText)findViewById(R.id.etemail);
        etmobile=(EditText)findViewById(R.id.etmobile);
        etname=(EditText)findViewById(R.id.etname);

        // Prefills from the profile values kept in the session under these keys; the message field
        // always starts empty.
        etname.setText(profsession.GetSharedPreferences("pl_name"));
        etemail.setText(profsession.GetSharedPreferences("pl_email"));
        etmobile.setText(profsession.GetSharedPreferences("pl_mobile"));

        txtsend=(TextView)findViewById(R.id.txtsend);
        txtsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                strname=etname.getText().toString().trim();
                stremail=etemail.getText().toString().trim();
                strmobile=etmobile.getText().toString().trim();
                strmessage=etmessage.getText().toString().trim();

                // Checks run top to bottom and only the first failing one is reported. The email
                // is only tested for being non-empty, and the mobile number only for being exactly
                // 10 characters after trimming, so "98765 4321" passes the length test.
                if(strname.equals("")){
                    Helper.customalert("Please enter your name",Activity_ContactUs.this);
                }else if(stremail.equals("")){
                    Helper.customalert("Please enter your email-id",Activity_ContactUs.this);
                }else if(strmobile.equals("")){
                    Helper.customalert("Please enter your mobile number",Activity_ContactUs.this);
                }else if(strmobile.length()!=10){
                    Helper.customalert("Please enter valid mobile number",Activity_ContactUs.this);
                }  else if(strmessage.equals("")){
                    Helper.customalert("Please enter your message",Activity_ContactUs.this);
                }  else if (profsession.isNetworkAvailable()) {
                    makeJsonObjectRequest();
                } else {
                    Helper.customalert("Please check your internet connection", Activity_ContactUs.this);
                }
            }
        });
    }


    /**
     * Formats the current local time with no zone or milliseconds; the result is used both for the
     * queue tag and as the timestamp form field.
     */
    public String getTimestamp()
    {
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = new Date();
        String strDate = sdf.format(date);
        return  strDate;
    }

    public  void  makeJsonObjectRequest() {
        // Final so the callbacks can reach it; the success, parse-failure and network-error paths
        // each dismiss it.
        final CustomProgressDialog pd = new CustomProgressDialog(Activity_ContactUs.this);
        pd.show();
        String tag_prefix = "%^(%#@login";
        // The tag names this request in the queue and changes each second because the timestamp is
        // appended.
        String tag_string_req = tag_prefix + getTimestamp();
        // Service URL is assembled from fixed parts and values stored in the session
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") +
                UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") +
                profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxg_h_d877"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        JSONObject jsonObj = null;
                        try {
                            System.out.println("response" + response);
                            String statu = "";
                            String msg="";
                            // Expects an object holding "response" with "status" and "message". A
                            // missing key throws JSONException, which is logged and shown to the
                            // user as a generic error.
                            jsonObj = new JSONObject(String.valueOf(response));
                            // Reading "response" as an object fails unless the reply is a JSON
                            // object holding an object under that key.
                            JSONObject resp = jsonObj.getJSONObject("response");
                            Object status = resp.get("status");
                            statu = resp.getString("status");
                            // getString turns a numeric 1 into "1", so either form counts as
                            // success and shows the server message as a toast; any other status
                            // shows it in an alert instead.
                            if (statu.equalsIgnoreCase("1")) {
                                msg=resp.getString("message");
                                Toast.makeText(Activity_ContactUs.this, msg, Toast.LENGTH_LONG).show();
                            }else {
                                msg=resp.getString("message");
                                Helper.customalert(msg,Activity_ContactUs.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                            Toast.makeText(Activity_ContactUs.this, "Something Wrong!", Toast.LENGTH_SHORT).show();


                        }
                    }


                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures, timeouts and error HTTP codes end here with a generic message;
                // the details only go to standard output.
                Toast.makeText(Activity_ContactUs.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("username", strname);

                params1.put("user_mobile", strmobile);
                params1.put("email_id", stremail);
                params1.put("comment", strmessage);
                params1.put("access_token", "ACCESS_TOKEN_PLACEHOLDER");
                params1.put("timestamp", getTimestamp());

                return params1;

            }
        };

        // A 120-second timeout with zero retries means a slow or failed send is never posted
        // twice; with no retries the backoff multiplier of 1.0 has no effect.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                0,
                1.0f));

        // Adding request to request queue
        AppController controller = new AppController();
        // The controller receives this activity as its context before the request is queued.
        controller.setContext(Activity_ContactUs.this);
        controller.addToRequestQueue(jsonObjReq, tag_string_req);
    }
}
