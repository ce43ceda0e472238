/*
 * Collects a delivery address (locality, landmark, building number and a Home, Office or Other
 * label) and posts it to a backend with Volley. onCreate binds the views, prefills the locality
 * from the session's stored GPS location, and wires the label tabs, which set strlabel and swap
 * the icon and text colours. The submit handler copies the form and session values into the str*
 * fields, checks them in a fixed order, and only then calls makeJsonObjectRequest. That request's
 * getParams reads the same fields when Volley builds the body, so they must be filled before the
 * request is queued. parseJson handles the reply: on status "1" it refreshes the cart screen's
 * static address view, opens ActivityAddressList and finishes; on any other status it shows the
 * server's message.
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

public class ActivityAddAddressgpsRestaurant
        extends Activity
{
    CustomToast ct;
    EditText et_flatnumber;
    EditText et_landmark;
    Activity act;
    ImageView ic_home;
    ImageView ic_office;
    ImageView ic_other;
    /**
     * Session store read throughout. It supplies the prefilled locality, the selected area and
     * city, the user id sent in the body, and the values joined into the request URL.
     */
    SessionPreferences profsession;
    RelativeLayout tab_home;
    TextView tab_txthome;
    TextView tab_txtother;

    EditText sparea;

    RelativeLayout tab_office;
    RelativeLayout tab_other;
    /**
     * The str* fields below are written only by the submit handler and read later by getParams.
     * They hold whatever the last submit tap stored, including on a tap that failed validation.
     */
    String strareaid;
    String strareaname;
    String strbuildingno;
    String strcityid;
    String strcityname;
    String strestlocality;
    String strlandmark;
    ImageView img_back;
    TextView txtcity;
    TextView txtoffice;
    RelativeLayout rlotherlabel;
    EditText etotherlabel;
    String update = "false";
    EditText etstreatlocality;

    Button btnsubmit;
    /**
     * Current label. The tab listeners set it to "Home", "Office" or "Other", and the submit
     * handler branches on it. In the Other branch it is replaced by the typed label, and that
     * value is what gets sent as "label".
     */
    String strlabel = "Home";
    ArrayList<HashMap<String, String>> arrcartlist = new ArrayList();

    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below, or findViewById returns null and the
        // casts or listener calls that follow fail.
        setContentView(R.layout.activity_add_addressgps);

        this.act = this;

        this.profsession = new SessionPreferences(this);
        this.ct = new CustomToast(this);
        ((TextView) findViewById(R.id.txttitle)).setText("Add Address");
        ((ImageView) findViewById(R.id.imgback)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                ActivityAddAddressgpsRestaurant.this.finish();
            }

        });
        this.rlotherlabel = ((RelativeLayout) findViewById(R.id.rlotherlabel));
        this.tab_office = ((RelativeLayout) findViewById(R.id.tab_office));
        this.tab_other = ((RelativeLayout) findViewById(R.id.tab_other));
        this.tab_home = ((RelativeLayout) findViewById(R.id.tab_home));
        this.etstreatlocality = ((EditText) findViewById(R.id.etstreatlocality));
        this.et_landmark = ((EditText) findViewById(R.id.et_landmark));
        this.et_flatnumber = ((EditText) findViewById(R.id.et_flatnumber));
        this.etotherlabel = ((EditText) findViewById(R.id.etotherlabel));
        this.btnsubmit = ((Button) findViewById(R.id.btnsubmit));
        this.ic_home = ((ImageView) findViewById(R.id.ic_home));
        this.ic_office = ((ImageView) findViewById(R.id.ic_office));
        this.ic_other = ((ImageView) findViewById(R.id.ic_other));
        this.tab_txtother = ((TextView) findViewById(R.id.tab_txtother));
        this.tab_txthome = ((TextView) findViewById(R.id.tab_txthome));
        this.txtoffice = ((TextView) findViewById(R.id.txtoffice));
        this.txtcity = ((TextView) findViewById(R.id.txtcity));
        sparea = ((EditText) findViewById(R.id.sparea));

       // The city text is fixed here. The Home branch of submit also sends this same city name.
       txtcity.setText("Allahabad");

        // Locality starts from the "gpslocation" session value and stays editable.
        this.etstreatlocality.setText(this.profsession.GetSharedPreferences("gpslocation"));
        // On each tap, only one error alert appears: the first empty field in the order locality,
        // landmark, building number (and label for Other) wins, and the request is sent only when
        // all of them pass.
        this.btnsubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // These session reads are the defaults. Each branch below assigns the area and
                // city fields again, so the branch decides what is sent.
                strareaid = profsession.GetSharedPreferences("selectectedareaid");
                strareaname = profsession.GetSharedPreferences("selectectedcityname");
                strcityid = profsession.GetSharedPreferences("selectectedcityid");
                strcityname = profsession.GetSharedPreferences("selectectedcity");
                // Home ignores the session selection. Area id and city id are both fixed to "1",
                // the area name comes from the sparea field, and the city is the fixed name shown
                // in txtcity.
                if (strlabel.equals("Home")) {
                    strestlocality = etstreatlocality.getText().toString().trim();
                    strlandmark = et_landmark.getText().toString().trim();
                    strbuildingno = et_flatnumber.getText().toString().trim();
                    strareaid = "1";
                    strareaname = sparea.getText().toString().trim();
                    strcityid = "1";
                    strcityname = "Allahabad";
                    // Trimmed text is compared with "", so input made only of spaces counts as
                    // empty. For example, a landmark of "   " trims to "" and triggers the
                    // landmark alert.
                    if (strestlocality.equals("")) {
                        Helper.customalerterror("Please enter locality", ActivityAddAddressgpsRestaurant.this);
                    } else if (strlandmark.equals("")) {
                        Helper.customalerterror("Please enter Landmark", ActivityAddAddressgpsRestaurant.this);
                    } else if (strbuildingno.equals("")) {
                        Helper.customalerterror("Please enter Flat/House/Buildin No. etc.", ActivityAddAddressgpsRestaurant.this);
                    } else {
                        makeJsonObjectRequest();
                    }
                } else if (strlabel.equals("Office")) {
                    strestlocality = etstreatlocality.getText().toString().trim();
                    strlandmark = et_landmark.getText().toString().trim();
                    strbuildingno = et_flatnumber.getText().toString().trim();
                    strareaid = profsession.GetSharedPreferences("selectectedareaid");
                    strareaname = profsession.GetSharedPreferences("selectectedcityname");
                    strcityid = profsession.GetSharedPreferences("selectectedcityid");
                    strcityname = profsession.GetSharedPreferences("selectectedcity");

                    if (strestlocality.equals("")) {
                        Helper.customalerterror("Please enter locality", ActivityAddAddressgpsRestaurant.this);
                    } else if (strlandmark.equals("")) {
                        Helper.customalerterror("Please enter Landmark", ActivityAddAddressgpsRestaurant.this);
                    } else if (strbuildingno.equals("")) {

                        Helper.customalerterror("Please enter Flat/House/Buildin No. etc.", ActivityAddAddressgpsRestaurant.this);
                    } else {
                        makeJsonObjectRequest();
                    }
                } else {

                    strestlocality = etstreatlocality.getText().toString().trim();
                    strlandmark = et_landmark.getText().toString().trim();
                    strbuildingno = et_flatnumber.getText().toString().trim();

                    // The typed label overwrites strlabel before validation. An empty entry leaves
                    // strlabel as "", so later taps take this branch again until a tab is pressed.
                    strlabel = etotherlabel.getText().toString().trim();
                    strareaid = profsession.GetSharedPreferences("selectectedareaid");
                    strareaname = profsession.GetSharedPreferences("selectectedcityname");
                    strcityid = profsession.GetSharedPreferences("selectectedcityid");
                    strcityname = profsession.GetSharedPreferences("selectectedcity");
                    if (strestlocality.equals("")) {
                        Helper.customalerterror("Please enter locality", ActivityAddAddressgpsRestaurant.this);
                    } else if (strlandmark.equals("")) {

                        Helper.customalerterror("Please enter Landmark", ActivityAddAddressgpsRestaurant.this);
                    } else if (strbuildingno.equals("")) {
                        Helper.customalerterror("Please enter Flat/House/Buildin No. etc.", ActivityAddAddressgpsRestaurant.this);

                    } else if (strlabel.equals("")) {
                        Helper.customalerterror("Please enter Label.", ActivityAddAddressgpsRestaurant.this);
                    } else {
                        makeJsonObjectRequest();
                    }
                }
            }
        });

        // The icon, the text and the whole tab each get an identical listener, so a tap on any of
        // the three selects Office. It shows the Office icon as selected, colours its text blue
        // (#006DEA) and the others grey (#808080), hides and clears the Other label field, and
        // records the choice in the static Helper.selectedaddres.
        this.tab_office.setOnClickListener(new View.OnClickListener() {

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
                Helper.selectedaddres = "Office";
            }
        });

        // Same Office selection as the tab listener above, for taps on the text.
        this.txtoffice.setOnClickListener(new View.OnClickListener() {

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
                Helper.selectedaddres = "Office";
            }
        });
        // Same Office selection, for taps on the icon.
        this.ic_office.setOnClickListener(new View.OnClickListener() {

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
                Helper.selectedaddres = "Office";
            }
        });
        // The three Home listeners hide the Other label row. Unlike Office, they leave its text
        // and Helper.selectedaddres unchanged.
        this.ic_home.setOnClickListener(new View.OnClickListener() {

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

        // Same Home selection, for taps on the text.
        this.tab_txthome.setOnClickListener(new View.OnClickListener() {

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
        // Same Home selection, for taps on the whole tab.
        this.tab_home.setOnClickListener(new View.OnClickListener() {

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

        // The three Other listeners show the label row and field without clearing them, so text
        // typed earlier is kept and sent on the next submit.
        this.tab_other.setOnClickListener(new View.OnClickListener() {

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
                Helper.selectedaddres = "Other";
            }
        });
        // Same Other selection, for taps on the text.
        this.tab_txtother.setOnClickListener(new View.OnClickListener() {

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
                Helper.selectedaddres = "Other";
            }
        });
        // Same Other selection, for taps on the icon.
        this.ic_other.setOnClickListener(new View.OnClickListener() {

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
                Helper.selectedaddres = "Other";
            }
        });
        // Static page marker in Helper, shared with other screens that read it.
        Helper.currentpage = "1";
        this.profsession = new SessionPreferences(this);

    }

    public void makeJsonObjectRequest()
    {
        // The dialog is shown before the request is queued and dismissed in both the success and
        // error listeners, so every outcome closes it.
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();

        FirebaseApp.initializeApp(this);
        FirebaseInstanceId.getInstance().getToken();

        // The request below is a POST, so getParams supplies the
        // form body. This string is the queue tag: the fixed prefix plus a seconds-resolution
        // timestamp, so two submits in the same second share a tag.
        String tag_string_req = "%^(%#@login" + getTimestamp();

        // request URL is assembled from helper parts and values stored in the session
        StringRequest localStringRequest = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + this.profsession.GetSharedPreferences("abcd") + this.profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + this.profsession.GC("HL2CZ"), new Response.Listener<String>()
        {
            // Dismissing first closes the dialog even when the body is not valid JSON. In that
            // case the catch below shows the generic toast instead of calling parseJson.
            public void onResponse(String paramAnonymousString)
            {
                pd.dismiss();
                try
                {
                    System.out.println("response" + paramAnonymousString);
                    ActivityAddAddressgpsRestaurant.this.parseJson(new JSONObject(paramAnonymousString));
                    return;
                }
                catch (JSONException localJSONException)
                {
                    localJSONException.printStackTrace();
                    pd.dismiss();
                    Toast.makeText(ActivityAddAddressgpsRestaurant.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener()
        {
            public void onErrorResponse(VolleyError paramAnonymousVolleyError)
            {
                // Every network or HTTP error shows the same text and closes the dialog.
                Toast.makeText(ActivityAddAddressgpsRestaurant.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + paramAnonymousVolleyError);

                pd.dismiss();
            }
        })
        {
            // Volley calls this when it builds the POST body, so the values come from the fields
            // as they are at that moment. The timestamp here is taken again and can differ from
            // the one in the queue tag if the clock moves on to the next second in between.
            protected Map<String, String> getParams()
            {
                Map<String,String> localHashMap = new HashMap();
                localHashMap.put("user_id", ActivityAddAddressgpsRestaurant.this.profsession.GetSharedPreferences("pl_user_id"));
                localHashMap.put("cityname", ActivityAddAddressgpsRestaurant.this.strcityname);
                localHashMap.put("buildingno", ActivityAddAddressgpsRestaurant.this.strbuildingno);
                localHashMap.put("streatlocality", ActivityAddAddressgpsRestaurant.this.strestlocality);
                localHashMap.put("landmark", ActivityAddAddressgpsRestaurant.this.strlandmark);
                localHashMap.put("label", ActivityAddAddressgpsRestaurant.this.strlabel);
                localHashMap.put("addressid", "");
                localHashMap.put("timestamp", ActivityAddAddressgpsRestaurant.this.getTimestamp());
                return localHashMap;
            }
        };
        // 120000 ms timeout with 0 retries means a single attempt that may wait up to two minutes
        // before onErrorResponse runs. The 1.0 multiplier has no effect because there are no
        // retries.
        localStringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0F));
        // A new AppController is given this activity as its context before the request is added
        // under the timestamped tag.
        AppController localAppController = new AppController();
        localAppController.setContext(this);
        localAppController.addToRequestQueue(localStringRequest, tag_string_req);
    }
    /**
     * Handles a parsed reply. The lookups must run in order, since each getJSONObject or getString
     * throws on a missing key and skips straight to the catch.
     */
    private void parseJson(JSONObject paramJSONObject)
    {
        try
        {
            // The payload must hold a "response" object with a "status" field. A missing key
            // throws JSONException, which is caught and logged, and a toast is shown.
            JSONObject localJSONObject = new JSONObject("" + paramJSONObject).getJSONObject("response");
            localJSONObject.get("status");
            // The status is read as a string and compared without regard to case. For example, a
            // status of 1 or "1" both give "1" here, while "0" takes the else branch.
            if (localJSONObject.getString("status").equalsIgnoreCase("1"))
            {
                // The static cart view is null when the cart screen has not created it, so the
                // update is skipped and navigation still goes ahead.
                if(Activity_OnlineRestaurantCart.txtaddress!=null) {

                    Activity_OnlineRestaurantCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                }
                // The list screen is started and this one finished before the toast, so Back does
                // not return to the form.
                Intent intent = new Intent(this, ActivityAddressList.class);
                startActivity(intent);
                finish();
                // Success reads the "messege" key, while failure reads "message". If "messege" is
                // missing, the catch shows "Something Wrong!" after navigation has already
                // happened.
                Toast.makeText(this, localJSONObject.getString("messege"), Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(getApplicationContext(),
                        localJSONObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
            Log.d("Error", localJSONException.getMessage());
            Toast.makeText(ActivityAddAddressgpsRestaurant.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Local time with seconds resolution and no zone. The pattern always yields 19 characters (10
     * for the date, 1 for 'T', 8 for the time), and it is used both in the queue tag and in the
     * "timestamp" field.
     */
    public String getTimestamp()
    {
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return localSimpleDateFormat.format(new Date());
    }



    /**
     * These three lifecycle overrides only call super and add no behaviour.
     */
    public void onResume()
    {
        super.onResume();
        return;
    }

    public void onPause()
    {
        super.onPause();
        return;
    }

    public void onStop()
    {
        super.onStop();
        return;
    }

}
