/*
 * Collects a delivery address, with the locality prefilled from the "gpslocation" preference, lets
 * the user tag it Home, Office or a typed label, and posts it to a server. Tapping any of the
 * three views for a label (its tab, text or icon) recolors the selector and sets strlabel. The
 * submit handler reads strlabel to decide which fields to check and where the city and area values
 * come from. After a valid submit it fills the str* fields, and makeJsonObjectRequest sends them
 * as POST form parameters through a Volley queue while a progress dialog shows. parseJson reads
 * the reply; on status "1" it refreshes the cart screen's static address view if one exists, then
 * opens the address list and closes this screen.
 */
package in.valvotra.touchnget.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.fragment.UrlSegments;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddAddressgpsOnlineShopping extends Activity {
    TextView tab_txthome, tab_txtother, txtoffice, txtcity;
    RelativeLayout tab_office, tab_other, tab_home;
    ImageView img_back, ic_home, ic_office, ic_other;
    /**
     * strlabel starts as "Home", so a submit before any tab is tapped takes the Home branch. After
     * that it holds "Home", "Office", "Other" or, once an Other submit runs, whatever label text
     * the user typed.
     */
    String update = "false", strlabel = "Home";
    EditText et_landmark, et_flatnumber, etstreatlocality, etotherlabel, sparea;
    Button btnsubmit;
    SessionPreferences profsession;
    Activity act;
    /**
     * The submit handler fills these just before calling makeJsonObjectRequest. getParams reads
     * them when Volley builds the request body, not when the request is queued, so they hold
     * whatever the last submit assigned.
     */
    String strestlocality, strlandmark, strbuildingno, strareaid, strcityid, strcityname, strareaname;
    ArrayList<HashMap<String, String>> arrcartlist = new ArrayList<>();
    String url = "";
    RelativeLayout rlotherlabel;

    CustomToast ct;
    /**
     * Looks up every view, prefills the city and locality, and attaches the submit handler and
     * nine selector handlers. The selector handlers come in three identical groups, one per label.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_addressgps);
        // Kept as the context for Helper alerts raised inside the anonymous listeners below.
        act = this;
        profsession = new SessionPreferences(this);
        ct=new CustomToast(this);

        TextView txttitle = (TextView) findViewById(R.id.txttitle);
        txttitle.setText("Add Address");
        ImageView img_back = (ImageView) findViewById(R.id.imgback);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAddAddressgpsOnlineShopping.this.finish();
            }
        });

        rlotherlabel = (RelativeLayout) findViewById(R.id.rlotherlabel);
        tab_office = (RelativeLayout) findViewById(R.id.tab_office);
        tab_other = (RelativeLayout) findViewById(R.id.tab_other);
        tab_home = (RelativeLayout) findViewById(R.id.tab_home);
        etstreatlocality = (EditText) findViewById(R.id.etstreatlocality);
        et_landmark = (EditText) findViewById(R.id.et_landmark);
        et_flatnumber = (EditText) findViewById(R.id.et_flatnumber);
        etotherlabel = (EditText) findViewById(R.id.etotherlabel);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        ic_home = (ImageView) findViewById(R.id.ic_home);
        ic_office = (ImageView) findViewById(R.id.ic_office);
        ic_other = (ImageView) findViewById(R.id.ic_other);
        tab_txtother = (TextView) findViewById(R.id.tab_txtother);
        tab_txthome = (TextView) findViewById(R.id.tab_txthome);
        txtoffice = (TextView) findViewById(R.id.txtoffice);
        txtcity = (TextView) findViewById(R.id.txtcity);
        sparea = (EditText) findViewById(R.id.sparea);

        // Shown for display only. The Home branch sends this same literal as the city, while
        // Office and Other send the city stored in preferences.
        txtcity.setText("Allahabad");
        // Prefills the locality from a stored value; the user may edit it before submitting.
        etstreatlocality.setText(profsession.GetSharedPreferences("gpslocation"));
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch below assigns these four fields again, so the values actually used
                // come from the branch that runs.
                strareaid = profsession.GetSharedPreferences("selectectedareaid");
                strareaname = profsession.GetSharedPreferences("selectectedcityname");
                strcityid = profsession.GetSharedPreferences("selectectedcityid");
                strcityname = profsession.GetSharedPreferences("selectectedcity");
                // Picks the branch from strlabel. Any value other than "Home" or "Office",
                // including "Other", an empty string or typed text, lands in the final branch.
                if (strlabel.equals("Home")) {
                    strestlocality = etstreatlocality.getText().toString().trim();
                    strlandmark = et_landmark.getText().toString().trim();
                    strbuildingno = et_flatnumber.getText().toString().trim();
                    // Home uses fixed ids of "1" and the literal city name; only the area name
                    // comes from the sparea field.
                    strareaid = "1";
                    strareaname = sparea.getText().toString().trim();
                    strcityid = "1";
                    strcityname = "Allahabad";
                    // Checks run in order and stop at the first empty field, so only one alert
                    // shows and no request is sent. The values are trimmed, so an entry of "   "
                    // counts as empty.
                    if (strestlocality.equals("")) {
                        Helper.customalerterror("Please enter locality", act);

                    } else if (strlandmark.equals("")) {
                        Helper.customalerterror("Please enter Landmark", act);
                    } else if (strbuildingno.equals("")) {
                        Helper.customalerterror("Please enter Flat/House/Buildin No. etc.", act);
                    } else {
                        makeJsonObjectRequest();
                    }

                } else if (strlabel.equals("Office")) {
                    strestlocality = etstreatlocality.getText().toString().trim();
                    strlandmark = et_landmark.getText().toString().trim();
                    strbuildingno = et_flatnumber.getText().toString().trim();
                    // Taken exactly as earlier screens stored them under these keys; this handler
                    // applies no check to them.
                    strareaid = profsession.GetSharedPreferences("selectectedareaid");
                    strareaname = profsession.GetSharedPreferences("selectectedcityname");
                    strcityid = profsession.GetSharedPreferences("selectectedcityid");
                    strcityname = profsession.GetSharedPreferences("selectectedcity");
                    if (strestlocality.equals("")) {
                        Helper.customalerterror("Please enter locality", act);

                    } else if (strlandmark.equals("")) {
                        Helper.customalerterror("Please enter Landmark", act);
                    } else if (strbuildingno.equals("")) {
                        Helper.customalerterror("Please enter Flat/House/Buildin No. etc.", act);
                    } else {
                        makeJsonObjectRequest();
                    }


                } else {
                    strestlocality = etstreatlocality.getText().toString().trim();
                    strlandmark = et_landmark.getText().toString().trim();
                    strbuildingno = et_flatnumber.getText().toString().trim();
                    // strlabel is replaced by the typed text, so the next submit picks its branch
                    // from that text. For example, typing "Office" here makes a later tap go
                    // through the Office branch.
                    strlabel = etotherlabel.getText().toString().trim();
                    strareaid = profsession.GetSharedPreferences("selectectedareaid");
                    strareaname = profsession.GetSharedPreferences("selectectedcityname");
                    strcityid = profsession.GetSharedPreferences("selectectedcityid");
                    strcityname = profsession.GetSharedPreferences("selectectedcity");
                    if (strestlocality.equals("")) {
                        Helper.customalerterror("Please enter locality", act);

                    } else if (strlandmark.equals("")) {
                        Helper.customalerterror("Please enter Landmark", act);
                    } else if (strbuildingno.equals("")) {
                        Helper.customalerterror("Please enter Flat/House/Buildin No. etc.", act);
                    } else if (strlabel.equals("")) {
                        Helper.customalerterror("Please enter Label.", act);
                    } else {
                        makeJsonObjectRequest();
                    }
                }

            }
        });

        // Selects Office: its icon switches to the selected drawable and its text turns blue
        // (#006DEA), the other two turn grey (#808080), and the custom-label row is hidden.
        tab_office.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ic_office.setBackgroundResource(R.drawable.ic_officeadrselect);
                ic_other.setBackgroundResource(R.drawable.ic_otheradr);
                ic_home.setBackgroundResource(R.drawable.ic_homeadr);
                txtoffice.setTextColor(Color.parseColor("#006DEA"));
                tab_txthome.setTextColor(Color.parseColor("#808080"));
                tab_txtother.setTextColor(Color.parseColor("#808080"));
                etotherlabel.setVisibility(View.GONE);
                rlotherlabel.setVisibility(View.GONE);
                strlabel = "Office";
                // Office clears the typed label, so switching Other to Office and back to Other
                // shows an empty field. The Home handlers leave the text in place.
                etotherlabel.setText("");
                // Helper.selectedaddres is a static field that other screens can read. The Office
                // and Other handlers set it, while the Home handlers leave its earlier value.
                Helper.selectedaddres="Office";

            }
        });

        // Same effect as the tab_office handler, so tapping the Office text gives the same
        // selection.
        txtoffice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ic_office.setBackgroundResource(R.drawable.ic_officeadrselect);
                ic_other.setBackgroundResource(R.drawable.ic_otheradr);
                ic_home.setBackgroundResource(R.drawable.ic_homeadr);
                txtoffice.setTextColor(Color.parseColor("#006DEA"));
                tab_txthome.setTextColor(Color.parseColor("#808080"));
                tab_txtother.setTextColor(Color.parseColor("#808080"));
                etotherlabel.setVisibility(View.GONE);
                rlotherlabel.setVisibility(View.GONE);
                strlabel = "Office";
                etotherlabel.setText("");
                Helper.selectedaddres="Office";

            }
        });

        // Same effect as the tab_office handler, for taps on the Office icon.
        ic_office.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ic_office.setBackgroundResource(R.drawable.ic_officeadrselect);
                ic_other.setBackgroundResource(R.drawable.ic_otheradr);
                ic_home.setBackgroundResource(R.drawable.ic_homeadr);
                txtoffice.setTextColor(Color.parseColor("#006DEA"));
                tab_txthome.setTextColor(Color.parseColor("#808080"));
                tab_txtother.setTextColor(Color.parseColor("#808080"));
                etotherlabel.setVisibility(View.GONE);
                rlotherlabel.setVisibility(View.GONE);
                strlabel = "Office";
                etotherlabel.setText("");
                Helper.selectedaddres="Office";

            }
        });

        // Selects Home: its icon and text are highlighted, the others are reset, and the
        // custom-label row is hidden.
        ic_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ic_office.setBackgroundResource(R.drawable.ic_office);
                ic_other.setBackgroundResource(R.drawable.ic_otheradr);
                ic_home.setBackgroundResource(R.drawable.ic_homeadrselect);
                txtoffice.setTextColor(Color.parseColor("#808080"));
                tab_txthome.setTextColor(Color.parseColor("#006DEA"));
                tab_txtother.setTextColor(Color.parseColor("#808080"));
                etotherlabel.setVisibility(View.GONE);
                rlotherlabel.setVisibility(View.GONE);
                strlabel = "Home";
            }
        });

        // Same effect as the ic_home handler, for taps on the Home text.
        tab_txthome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ic_office.setBackgroundResource(R.drawable.ic_office);
                ic_other.setBackgroundResource(R.drawable.ic_otheradr);
                ic_home.setBackgroundResource(R.drawable.ic_homeadrselect);
                txtoffice.setTextColor(Color.parseColor("#808080"));
                tab_txthome.setTextColor(Color.parseColor("#006DEA"));
                tab_txtother.setTextColor(Color.parseColor("#808080"));
                etotherlabel.setVisibility(View.GONE);
                rlotherlabel.setVisibility(View.GONE);
                strlabel = "Home";
            }
        });

        // Same effect as the ic_home handler, for taps on the Home tab.
        tab_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ic_office.setBackgroundResource(R.drawable.ic_office);
                ic_other.setBackgroundResource(R.drawable.ic_otheradr);
                ic_home.setBackgroundResource(R.drawable.ic_homeadrselect);
                txtoffice.setTextColor(Color.parseColor("#808080"));
                tab_txthome.setTextColor(Color.parseColor("#006DEA"));
                tab_txtother.setTextColor(Color.parseColor("#808080"));
                etotherlabel.setVisibility(View.GONE);
                rlotherlabel.setVisibility(View.GONE);
                strlabel = "Home";
            }
        });


        // Selects Other and shows the label field and its row. The field's earlier text is kept,
        // and the submit handler requires it to be non-empty.
        tab_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ic_office.setBackgroundResource(R.drawable.ic_office);
                ic_other.setBackgroundResource(R.drawable.ic_otheradrselect);
                ic_home.setBackgroundResource(R.drawable.ic_homeadr);
                txtoffice.setTextColor(Color.parseColor("#808080"));
                tab_txthome.setTextColor(Color.parseColor("#808080"));
                tab_txtother.setTextColor(Color.parseColor("#006DEA"));
                etotherlabel.setVisibility(View.VISIBLE);
                rlotherlabel.setVisibility(View.VISIBLE);
                strlabel = "Other";
                Helper.selectedaddres="Other";
            }
        });

        // Same effect as the tab_other handler, for taps on the Other text.
        tab_txtother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ic_office.setBackgroundResource(R.drawable.ic_office);
                ic_other.setBackgroundResource(R.drawable.ic_otheradrselect);
                ic_home.setBackgroundResource(R.drawable.ic_homeadr);
                txtoffice.setTextColor(Color.parseColor("#808080"));
                tab_txthome.setTextColor(Color.parseColor("#808080"));
                tab_txtother.setTextColor(Color.parseColor("#006DEA"));
                etotherlabel.setVisibility(View.VISIBLE);
                rlotherlabel.setVisibility(View.VISIBLE);
                strlabel = "Other";
                Helper.selectedaddres="Other";
            }
        });

        // Same effect as the tab_other handler, for taps on the Other icon.
        ic_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ic_office.setBackgroundResource(R.drawable.ic_office);
                ic_other.setBackgroundResource(R.drawable.ic_otheradrselect);
                ic_home.setBackgroundResource(R.drawable.ic_homeadr);
                txtoffice.setTextColor(Color.parseColor("#808080"));
                tab_txthome.setTextColor(Color.parseColor("#808080"));
                tab_txtother.setTextColor(Color.parseColor("#006DEA"));
                etotherlabel.setVisibility(View.VISIBLE);
                rlotherlabel.setVisibility(View.VISIBLE);
                strlabel = "Other";
                Helper.selectedaddres="Other";
            }
        });
        // Sets a static value on Helper that other screens can read.
        Helper.currentpage = "1";
        // Replaces the instance created at the top of onCreate. The listeners read the field when
        // they run, so they use this newer instance.
        profsession = new SessionPreferences(this);
    }

    /**
     * Sends the address as a single POST. The progress dialog stays up until the success or error
     * listener dismisses it.
     */
    public void makeJsonObjectRequest() {
        // Shown before the request is queued; each listener path dismisses it.
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();

        // The default Firebase app is initialized before FirebaseInstanceId.getInstance, which
        // needs it.
        FirebaseApp.initializeApp(this);
        FirebaseInstanceId.getInstance().getToken();
        String main_url = UrlBuilder.buildUrlPrefix("");
        // This local url hides the field of the same name. It joins the prefix with helper
        // segments and stored preference values in a fixed order, so changing any piece changes
        // the endpoint.
        String url = main_url + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("HL2CZ");

        // The tag includes the second-resolution timestamp, so two calls in different seconds get
        // different tags.
        String tag_string_req = "%^(%#@" + "login" + getTimestamp();

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a parse failure does not leave it on
                // screen.
                pd.dismiss();
                try {
                    System.out.println("response" + response);
                    JSONObject obj = new JSONObject(response);
                    // The text is parsed once here and again inside parseJson; a reply that is not
                    // a JSON object goes to the catch below.
                    parseJson(obj);


                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    Toast.makeText(ActivityAddAddressgpsOnlineShopping.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        } , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network error, timeout or HTTP error status shows the same generic toast as a
                // parse failure.
                Toast.makeText(ActivityAddAddressgpsOnlineShopping.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Form fields for the POST body. The label is "Home", "Office" or the typed text.
                // addressid is always sent empty from this screen, and user_id comes from the
                // stored "pl_user_id" preference.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                params.put("cityname", strcityname);
                params.put("buildingno", strbuildingno);
                params.put("streatlocality", strestlocality);
                params.put("landmark", strlandmark);
                params.put("label", strlabel);
                params.put("addressid", "");
                // A separate call from the one that built the tag, so the two strings can differ
                // if the seconds roll over between calls.
                params.put("timestamp", getTimestamp());
                return params;
            }
        };

        // two minutes, no retries
        int socketTimeout = 2 * 60000;

        // With zero retries, Volley makes one attempt of up to 120000 ms, and the backoff
        // multiplier is never applied.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // A fresh AppController is given this activity as its context before the request is queued
        // under the tag.
        AppController appController = new AppController();
        appController.setContext(this);
        appController.addToRequestQueue(jsonObjReq, tag_string_req);
    }

    /**
     * Reads the nested status and branches on it. A missing key throws JSONException, which the
     * catch turns into a log line and a toast.
     */
    private void parseJson(JSONObject obj) {
        try {
            // Works on a copy reparsed from obj's text. The reply must look like
            // {"response":{"status":...}}, and a missing key drops to the catch, which logs and
            // shows a generic toast.
            JSONObject status = new JSONObject(obj + "");
            JSONObject status1 = status.getJSONObject("response");
            status1.get("status");


            // Only "1" (compared without case) counts as success; any other value takes the else
            // branch.
            if (status1.getString("status").equalsIgnoreCase("1")) {

                // A static view on the cart screen that may be null when that screen has not set
                // it; the null check skips the update in that case.
                if(Activity_HomeDeliveryCart.txtaddress!=null) {
                    Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                }
                // Opens the address list and then finishes, so Back from the list does not return
                // to this form.
                Intent i = new Intent(ActivityAddAddressgpsOnlineShopping.this, ActivityAddressListOnlineShopping.class);
                startActivity(i);
                finish();
                // If "messege" is missing, the JSONException is thrown after startActivity and
                // finish have already run. The screen still moves on, with a generic toast.
                Toast.makeText(ActivityAddAddressgpsOnlineShopping.this,  status1.getString("messege"), Toast.LENGTH_LONG).show();

            } else {
                // The failure branch reads the "message" key, unlike the success branch.
                Toast.makeText(getApplicationContext(), status1.getString("message"), Toast.LENGTH_SHORT).show();

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
            // A generic toast replaces the server's message whenever any expected key is missing.
            Toast.makeText(ActivityAddAddressgpsOnlineShopping.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Formats the current time as 19 characters in the pattern year-month-day, 'T', then 24-hour
     * hours:minutes:seconds. It uses the device's default time zone and locale and adds no zone
     * offset.
     */
    public String getTimestamp() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date now = new Date();
        String strDate = df.format(now);
        return strDate;
    }

    /**
     * This override and the two below only call the base Activity, so no form state is saved or
     * restored here.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    public void onPause() {

        super.onPause();
    }

}
