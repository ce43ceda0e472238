/*
 * Collects sign-up details, checks them on the device and posts them to the server with Volley. A
 * click on the register text copies the four trimmed inputs into the str* fields and checks them.
 * If they pass and the network is up, it calls makeJsonObjectRequest, whose getParams reads those
 * same fields. The reply goes to parseJson: status "1" copies the returned profile into
 * SessionPreferences, opens ActivityOtp and closes this screen; any other status shows the
 * server's message. The login text opens ActivityLogin on top of this screen.
 */
package in.valvotra.touchnget.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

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

public class Activity_Registration extends AppCompatActivity {

    TextView txtregistration,txtlogin;
    EditText etname,etmobile,etpassword,etreferrel;
    CheckBox checkbox;
    TextView txtreferrel;
    SessionPreferences profsession;
    /**
     * Trimmed inputs, refreshed on every register click; getParams and parseJson read them later,
     * so they must be set before makeJsonObjectRequest runs.
     */
    String strname,strmobile,strpassword,strreferralcode;
    ImageView ic_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__registration);

        // Created before any listener can fire, because the network check, the request URL and
        // parseJson all go through it.
        profsession=new SessionPreferences(this);

        txtregistration=findViewById(R.id.txtregistration);
        txtlogin=findViewById(R.id.txtlogin);

        etname=findViewById(R.id.etname);
        etmobile=findViewById(R.id.etmobile);
        etpassword=findViewById(R.id.etpassword);
        etreferrel=findViewById(R.id.etreferrel);
        ic_back=findViewById(R.id.ic_back);

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        txtregistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strname=etname.getText().toString().trim();
                strmobile=etmobile.getText().toString().trim();
                strpassword=etpassword.getText().toString().trim();
                strreferralcode=etreferrel.getText().toString().trim();

                // Checks run in the order name, mobile, password, so only the first empty field is
                // reported. Input of only spaces counts as empty because it was trimmed. The
                // referral code may be left empty and is then sent as an empty string.
                if (strname.equalsIgnoreCase(""))
                {
                    Helper.customalert("Please enter full name.", Activity_Registration.this);
                }
                else if (strmobile.equalsIgnoreCase(""))
                {
                    Helper.customalert("Please enter mobile number.", Activity_Registration.this);
                }
                else if (strpassword.equalsIgnoreCase(""))
                {
                    Helper.customalert("Please enter password.", Activity_Registration.this);
                }
                else
                {
                    // Offline, no request is built and no progress dialog is shown.
                    if (profsession.isNetworkAvailable()) {
                        makeJsonObjectRequest();
                    } else {
                        Helper.customalert("Please check your internet connectino.",Activity_Registration.this);
                    }
                }
            }
        });

        txtlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished, so pressing back on the login screen returns to the
                // form.
                Intent intent = new Intent(Activity_Registration.this, ActivityLogin.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Shows a progress dialog, builds the POST request and adds it to the queue; the success,
     * error and parse-failure paths each dismiss the dialog. The retry policy gives a 120000 ms
     * timeout, 0 retries and a backoff multiplier of 1, so Volley sends the POST once and a slow
     * server produces a single error callback.
     */
    public  void makeJsonObjectRequest() {

        final CustomProgressDialog pd=new CustomProgressDialog(this);
        pd.show();

        // Firebase is initialised before the instance token is read; getToken can return null
        // while no token exists yet, and getParams then sends device_token as an empty string.
        FirebaseApp.initializeApp(Activity_Registration.this);
        String GCM = FirebaseInstanceId.getInstance().getToken();

        // The queue tag gets the current second appended, so requests started in different seconds
        // carry different tags.
        String  tag_string_req = "%^(%#@login"+getTimestamp();

        // The URL is put together at call time from helper segments and values read from
        // SessionPreferences, so it follows whatever those stored values hold at the moment of the
        // click.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("")+UrlParts.getDoubleSlash("40dfk")+profsession.GetSharedPreferences("abcd")+profsession.GetSharedPreferences("dcba")+UrlSegments.getPathSeparator("40dfk")+profsession.GC("xx8720"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // The dialog is closed before parsing, so it goes away whether the body parses or
                // not.
                pd.dismiss();

                try {
                    // the response carries the OTP code, so it is not printed
                    parseJson(new JSONObject(response));

                } catch (JSONException e) {
                    // A body that is not valid JSON ends here with only a generic toast.
                    e.printStackTrace();
                    pd.dismiss();
                    Toast.makeText(Activity_Registration.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley reports network failures, timeouts and HTTP error statuses here; the user
                // sees only a generic toast.
                Toast.makeText(Activity_Registration.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr"+error);
                pd.dismiss();
            }
        }) {

            // Volley calls this when it builds the body, so it reads the str* fields at that
            // moment, while GCM was captured when the method ran. The timestamp is formatted again
            // here, so it can be one second later than the one in the tag.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("full_name", strname);
                params.put("mobile", strmobile);
                params.put("password", strpassword);
                params.put("parent_promocode", strreferralcode);
                params.put("device_token", GCM != null ? GCM : "");
                params.put("timestamp",getTimestamp());
                return params;
            }
        };
        //Set time Out
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1f));
        AppController volley = new AppController();
        volley.setContext(this);
        volley.addToRequestQueue(stringRequest, tag_string_req);
    }


    /**
     * Formats the current time in the device's default time zone with no zone suffix; a moment at
     * 2:05:09 in the afternoon gives a string ending in T14:05:09.
     */
    public String getTimestamp() {
        String format = "yyyy-MM-dd'T'HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }



    /**
     * Expects a nested "response" object. Status is read with getString, so both the number 1 and
     * the string "1" pass. The keys are saved one by one, so if mobile is missing, user_id and
     * name are already stored when the JSONException jumps past startActivity.
     */
    private void parseJson(JSONObject response) {

        try {
            // Parses the object's string form again into a new JSONObject, which the rest of the
            // method reads.
            JSONObject jsonObjectf = new JSONObject(String.valueOf(response));

            JSONObject jsonObject=jsonObjectf.getJSONObject("response");

            jsonObject.get("status");
            if(jsonObject.getString("status").equalsIgnoreCase("1"))
            {
                profsession.SetSharedPreferences("pl_user_id",jsonObject.getString("user_id"));
                profsession.SetSharedPreferences("pl_name",jsonObject.getString("full_name"));
                profsession.SetSharedPreferences("pl_mobile",jsonObject.getString("mobile"));
                // pl_email is set to empty on each successful sign-up, replacing any earlier
                // value.
                profsession.SetSharedPreferences("pl_email","");
                profsession.SetSharedPreferences("pl_mypromocode",jsonObject.getString("mypromocode"));
                profsession.SetSharedPreferences("pl_parentpromocode",jsonObject.getString("parent_promocode"));
                profsession.SetSharedPreferences("pl_user_status",jsonObject.getString("user_status"));
                profsession.SetSharedPreferences("pl_otp_code",jsonObject.getString("otp_code"));
                profsession.SetSharedPreferences("pl_wallet_amt",jsonObject.getString("wallet_amt"));
                // Taken from the local trimmed input, not from the response.
                profsession.SetSharedPreferences("pl_password",strpassword);

                // finish() removes the form from the back stack, so back from the OTP screen does
                // not return here.
                Intent intent = new Intent(Activity_Registration.this,ActivityOtp.class);
                startActivity(intent);
                finish();
            }
            else
            {
                // A reply without "message" throws here and falls through to the generic toast
                // below.
                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(Activity_Registration.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
            Log.d("Error",e.getMessage());
        }
    }
}
