/*
 * Runs the second OTP screen. The user types a code into a Pinview, and on submit the trimmed
 * value is compared case-insensitively with the code stored in session preferences under
 * pl_otp_code. A match calls makeJsonObjectRequest, which POSTs the stored user id, vstatus 1 and
 * a timestamp through Volley while a progress dialog is shown. parseJson reads the reply: on
 * status 1 it records the user as verified and logged in and closes the screen; on any other
 * status it shows the server's message.
 */
package in.valvotra.touchnget.activity;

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

public class ActivityOtp2 extends AppCompatActivity {

    /**
     * Session store. It is read for the expected OTP, the user id and the URL pieces, and written
     * once the server confirms the code.
     */
    SessionPreferences profsession;
    TextView btnsubmit, btnresent;
    Pinview pinview;
    ImageView imgback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp2);

        profsession = new SessionPreferences(this);
        ///---------CONVERT VIEWS-------------------------------//
        btnsubmit=(TextView)findViewById(R.id.btnsubmit);
        btnresent=(TextView)findViewById(R.id.btnresent);
        pinview=(Pinview)findViewById(R.id.pinview);
        imgback=(ImageView)findViewById(R.id.imgback);
        ///--------------------------------------------//
        ///------------OnClickListeners----------------//
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityOtp2.this.finish();
            }
        });
        ////---------Submit otp code------------//
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming drops stray spaces, so they cannot make an otherwise correct code fail
                // the comparison below.
                String splitcode = pinview.getValue().toString().trim();

                // No network call is made for a wrong code; the user only sees the alert and can
                // try again.
                if(profsession.GetSharedPreferences("pl_otp_code").equalsIgnoreCase(splitcode))
                {
                    makeJsonObjectRequest();
                }
                else
                {
                    Helper.customalert("Please enter valid otp code",ActivityOtp2.this);
                }
            }
        });

        // Shows the whole pin value as a toast each time the Pinview reports data entry.
        pinview.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {
                Toast.makeText(ActivityOtp2.this, "" + pinview.getValue(), Toast.LENGTH_SHORT).show();
            }
        });
        // Keeps the soft keyboard hidden when the screen opens; any failure here is ignored so
        // onCreate still completes.
        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
    }

    /// marks the user as verified on the server

    public void makeJsonObjectRequest() {
        // Tag used to cancel the request
        final CustomProgressDialog pd = new CustomProgressDialog(ActivityOtp2.this);
        // Both the success listener and the error listener dismiss the dialog, so it stays up
        // until Volley delivers one of them.
        pd.show();
        // Appending the current second makes the tag differ between requests sent in different
        // seconds.
        String tag_json_obj = "%^(%#@login" + getTimestamp();

        // The URL is joined from a prefix, path pieces and three session values, so an unset
        // preference changes the address rather than failing here.
        StringRequest jsonObjReq=new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("")+ UrlParts.getDoubleSlash("40dfk")+ profsession.GetSharedPreferences("abcd")+profsession.GetSharedPreferences("dcba")+ UrlSegments.getPathSeparator("40dfk")+profsession.GC("U15QOBN"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {
                            System.out.println("response" + response);
                            JSONObject user_details = new JSONObject(response);
                            parseJson(user_details);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                            Toast.makeText(ActivityOtp2.this,"Something Wrong!", Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ActivityOtp2.this,"Something Wrong!", Toast.LENGTH_SHORT).show();
                        System.out.println("Errrrrr" + error);
                        pd.dismiss();
                    }
                }
        ) {
            // Volley calls this when it builds the POST body, so the user id and timestamp are
            // read at send time, not when the request object is created.
            @Override
            protected Map<String, String> getParams() {
                Map <String, String> params = new HashMap<String, String>();
                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                params.put("vstatus","1");
                params.put("timestamp",getTimestamp());

                return params;
            }

        };



        // Allows 120000 ms (two minutes) for a response with zero retries, so a slow server gives
        // one error callback and no resend.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                120000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController obj1 = new AppController();
        obj1.setContext(this);
        obj1.addToRequestQueue(jsonObjReq, tag_json_obj);
    }
    /**
     * Formats the current device time as year-month-day, a T, then 24-hour hours:minutes:seconds
     * in the default time zone, with no zone suffix.
     */
    public String getTimestamp()
    {

        SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = new Date();

        return formatter.format(date);

    }

    /**
     * Expects an object under the key response that holds status and, on failure, message; a
     * missing key throws JSONException and shows the generic toast.
     */
    private void parseJson(JSONObject response) {
        try {
            JSONObject jsonResponse = new JSONObject(String.valueOf(response));
            JSONObject jsonMsg = jsonResponse.getJSONObject("response");

            jsonMsg.get("status");

            // Status is compared as text through getString, so both the string "1" and the number
            // 1 match.
            if (jsonMsg.getString("status").equalsIgnoreCase("1"))
            {
                // Both flags are stored before finish(), which closes this screen and returns to
                // the activity beneath it.
                profsession.SetSharedPreferences("pl_user_status","1");
                profsession.SetSharedPreferences("pl_login_status","true");
                finish();

            }
            else
            {

                // Any other status keeps the user on this screen with the server's message, so the
                // code can be submitted again.
                Toast.makeText(getApplicationContext(),jsonMsg.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
            Toast.makeText(ActivityOtp2.this,"Something Wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}
