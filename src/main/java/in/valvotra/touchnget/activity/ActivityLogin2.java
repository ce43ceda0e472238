/*
 * Runs the same login flow as ActivityLogin, with different destinations. Tapping login validates
 * both fields and connectivity, then posts the credentials with the Firebase token and a
 * timestamp. parseJson stores the returned profile in SessionPreferences. It then starts
 * Master_Form or ActivityOtp in a cleared task. The forgot-password dialog posts the entered
 * mobile number and shows the server's reply, and registration opens Activity_Registration.
 */
package in.valvotra.touchnget.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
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

/**
 * The typed credentials live in fields shared between the click handler, the request's getParams
 * and parseJson, so the values last entered are the ones sent and saved.
 */
public class ActivityLogin2 extends AppCompatActivity {


    EditText etmobile, etpassword;
    String strmobile, strpassword;
    TextView txtforgotpassword, txtregistration, txtlogin;
    Button btnlogin;
    RelativeLayout rlregister, rllogin;
    /**
     * Backs the connectivity check, the stored URL pieces and the saved profile; created in
     * onCreate before the listeners are attached.
     */
    SessionPreferences profsession;

    ImageView imgback;

    CheckBox checkbox;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as ActivityLogin, so the same view ids are looked up below.
        setContentView(R.layout.activity_login);

        profsession = new SessionPreferences(this);

        txtforgotpassword = (TextView) findViewById(R.id.txtforgotpassword);
        txtregistration = (TextView) findViewById(R.id.txtregistration);
        txtlogin = (TextView) findViewById(R.id.txtlogin);

        etmobile = (EditText) findViewById(R.id.etmobile);
        etpassword = (EditText) findViewById(R.id.etpassword);

        checkbox = (CheckBox) findViewById(R.id.checkbox);

        //-------------back button function-------------//

        ImageView imgback = (ImageView) findViewById(R.id.ic_back);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //---------------Call Forgot password dialog---------------//
        txtforgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customalert(ActivityLogin2.this);
            }
        });

        //---------------login button click function---------------//

        txtlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed, so surrounding spaces are neither sent nor counted as
                // content.
                strmobile = etmobile.getText().toString().trim();
                strpassword = etpassword.getText().toString().trim();

                // Only the first failing check is reported: an empty mobile, then an empty
                // password, then no network; the request starts only when all three pass.
                if (strmobile.equalsIgnoreCase("")) {
                    Helper.customalert("Please enter your username/mobile number", ActivityLogin2.this);


                } else if (strpassword.equalsIgnoreCase("")) {

                    Helper.customalert("Please enter your password number", ActivityLogin2.this);


                } else {

                    if (profsession.isNetworkAvailable()) {

                        makeJsonObjectRequest();
                    } else {

                        Helper.customalert("Please check your internet connection.", ActivityLogin2.this);
                    }


                }
            }
        });

        //---------------Registration open---------------//
        txtregistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen stays in the back stack, so finishing registration or pressing Back
                // returns to login.
                Intent intent = new Intent(ActivityLogin2.this, Activity_Registration.class);
                startActivity(intent);

            }
        });
    }



    public TranslateAnimation shakeError() {
        // Returns a shake effect: a 0 to 10 pixel horizontal move lasting 500 ms, repeated seven
        // times by CycleInterpolator(7).
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(7));
        return shake;
    }

    //-----------------customalert--------------------//

    public void customalert(final Activity activity) {

        // Creates the forgot-password dialog attached to the given activity, with its own layout
        // and buttons.
        final Dialog dialog = new Dialog(activity);
        // Has to come before setContentView, because Android rejects window feature requests once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.customalertforgot);
        // Local to the dialog; it hides the screen's etmobile field, so the number comes from the
        // dialog, not the login form.
        final EditText etmobile = (EditText) dialog.findViewById(R.id.etmobilenumber);
        ImageView imgback = (ImageView) dialog.findViewById(R.id.ic_back);
        Button btnsend = (Button) dialog.findViewById(R.id.btnsend);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String strmobile = etmobile.getText().toString().trim();


                // With no number the dialog stays open and an alert is shown; otherwise the
                // request is queued and the dialog closes without waiting for the reply.
                if (strmobile.equalsIgnoreCase("")) {
                    Helper.customalert("Please enter your registered mobile number.", ActivityLogin2.this);
                } else {
                    makeJsonObjectRequestforgot(strmobile);
                    dialog.dismiss();
                }


            }
        });

        dialog.show();

    }

    //----------------------forgot password api-------------------------//
    public void makeJsonObjectRequestforgot(final String strmobilenumber) {
        // Shown until one of the Volley callbacks dismisses it.
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();
        String timestamp = getTimestamp();

        // Makes sure the default Firebase app exists before FirebaseInstanceId is asked for it.
        FirebaseApp.initializeApp(this);
        FirebaseInstanceId.getInstance().getToken();
        String tag_prefix = "%^(%#@login";
        // The tag is the fixed prefix plus a timestamp at second precision.
        String tag_string_req = tag_prefix + timestamp;
        // Joins the prefix, the double-slash part, two pieces from preferences and a separator
        // plus endpoint segment; login uses the same steps with a different final key.
        String URL = UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk");
        String Core = profsession.GetSharedPreferences("abcd");
        String Tail = profsession.GetSharedPreferences("dcba");

        String seprt = UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxg_h_d905");

        String url = URL + Core + Tail + seprt;

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissed up front, so a failure while parsing cannot leave the spinner showing.
                pd.dismiss();

                try {
                    System.out.println("response" + response);


                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    return;
                }

                try {

                    // The expected reply nests status and message under a "response" object; a
                    // missing key sends control to the catch, which shows a toast.
                    JSONObject jsonObject = new JSONObject(response);

                    JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                    String strStatus = jsonObject1.getString("status");

                    // Success and failure both show the server's own message, so what the user
                    // reads depends only on the reply text.
                    if (strStatus.equalsIgnoreCase("1")) {

                        Helper.customalert(jsonObject1.getString("message"), ActivityLogin2.this);


                    } else {

                        Helper.customalert(jsonObject1.getString("message"), ActivityLogin2.this);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ActivityLogin2.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(ActivityLogin2.this, "Something Wrong!", Toast.LENGTH_SHORT).show();

                System.out.println("Errrrrr" + error);


                pd.dismiss();
            }
        }) {
            // Built lazily when Volley sends the request, and the timestamp is taken again at that
            // moment.
            @Override
            protected Map<String, String> getParams() {
                // Posting params to forgot password url

                Map<String, String> params = new HashMap<String, String>();

                params.put("mobile_number", strmobilenumber);
                params.put("timestamp", getTimestamp());


                return params;
            }

        };
        // One attempt only: a 120000 ms timeout, zero retries and a backoff multiplier of 1.0.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
        // A fresh controller gets this activity as its context and queues the request under the
        // tag built above.
        AppController appController = new AppController();
        appController.setContext(ActivityLogin2.this);
        appController.addToRequestQueue(strReq, tag_string_req);
    }


    private boolean isPanelShown() {
        return rllogin.getVisibility() == View.VISIBLE;
    }


    //----------------------log in api-------------------------//
    public void makeJsonObjectRequest() {

        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();

        FirebaseApp.initializeApp(this);
        // May be null before Firebase has issued a token; getParams sends an empty string in that
        // case.
        String GCM = FirebaseInstanceId.getInstance().getToken();
        String tag_prefix = "%^(%#@login";
        String timestamp = getTimestamp();
        String tag_string_req = tag_prefix + timestamp;

        String URL = UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk");
        String Core = profsession.GetSharedPreferences("abcd");
        String Tail = profsession.GetSharedPreferences("dcba");

        // The last path segment is what separates the login endpoint from the forgot-password one.
        String seprt = UrlSegments.getPathSeparator("40dfk") + profsession.GC("LPOZM");

        String url = URL + Core + Tail + seprt;

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Closed before parseJson runs, so starting the next screen does not leave a
                // dialog attached to a finishing activity.
                pd.dismiss();

                try {
                    // Parsing failures land in the catch, which shows a toast and saves nothing.
                    JSONObject jsonObj = new JSONObject(response);

                    parseJson(jsonObj);

                } catch (JSONException e) {

                    // JSON error
                    e.printStackTrace();
                    Toast.makeText(ActivityLogin2.this, "Something Wrong!", Toast.LENGTH_SHORT).show();

                    pd.dismiss();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(ActivityLogin2.this, "Something Wrong!", Toast.LENGTH_SHORT).show();

                System.out.println("Errrrrr" + error);


                pd.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params to login url

                Map<String, String> params = new HashMap<String, String>();

                // These fields were filled by the most recent login tap, not captured when the
                // request was created.
                params.put("username", strmobile);
                params.put("password", strpassword);
                params.put("devicetoken", GCM == null ? "" : GCM);
                params.put("timestamp", getTimestamp());


                return params;
            }

        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
        AppController appController = new AppController();
        appController.setContext(ActivityLogin2.this);
        appController.addToRequestQueue(strReq, tag_string_req);
    }

    public String getTimestamp() {
        //----------------------------Time stamp function---------------------------------//

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String getformated = df.format(new Date());
        return getformated;
    }

    private void parseJson(JSONObject jsonObject) {
        try {


            // Builds a second JSONObject from the text form of the argument before reading it.
            JSONObject response = new JSONObject(String.valueOf(jsonObject));

            JSONObject jsonObject1 = response.getJSONObject("response");

            // The value is discarded; the call only forces a JSONException when status is absent,
            // before anything is stored.
            jsonObject1.get("status");


            if (jsonObject1.getString("status").equalsIgnoreCase("1")) {


                // Values are saved in sequence; a missing field after some writes raises
                // JSONException and leaves the earlier ones in place.
                profsession.SetSharedPreferences("pl_user_id", jsonObject1.getString("user_id"));
                profsession.SetSharedPreferences("pl_name", jsonObject1.getString("full_name"));
                profsession.SetSharedPreferences("pl_mobile", jsonObject1.getString("mobile"));
                profsession.SetSharedPreferences("pl_user_image", jsonObject1.getString("user_image"));
                profsession.SetSharedPreferences("pl_email", "");
                profsession.SetSharedPreferences("pl_mypromocode", jsonObject1.getString("mypromocode"));
                profsession.SetSharedPreferences("pl_parentpromocode", jsonObject1.getString("parent_promocode"));
                profsession.SetSharedPreferences("pl_user_status", jsonObject1.getString("user_status"));
                profsession.SetSharedPreferences("pl_otp_code", jsonObject1.getString("otp_code"));
                profsession.SetSharedPreferences("pl_wallet_amt", jsonObject1.getString("wallet_amt"));

                // The stored password is the one entered on this screen.
                profsession.SetSharedPreferences("pl_password", strpassword);


                // An active user_status of "1" logs the user in; any other value sends them to OTP
                // verification without setting the login flag.
                if (profsession.GetSharedPreferences("pl_user_status").equalsIgnoreCase("1")) {

                    profsession.SetSharedPreferences("pl_login_status", "true");

                    Intent intent = new Intent(ActivityLogin2.this, Master_Form.class);
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
                    // Master_Form cannot return to the login screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();


                } else {

                    Intent intent = new Intent(ActivityLogin2.this, ActivityOtp.class);
                    // The same flags make ActivityOtp the only screen in the new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();


                }


            } else {
                // A failed login leaves this screen open and shows the message text returned by
                // the server.
                Toast.makeText(getApplicationContext(),jsonObject1.getString("message"), Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(ActivityLogin2.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
            Log.d("Error", e.getMessage());
        }
    }
}
