/*
 * Collects a delivery address for online shopping, checks it, and posts it to the server with
 * Volley. The location comes from public static latitude, longitude and gpsaddress, which another
 * screen can set. The street fields come from this screen's inputs. A group of tab listeners keeps
 * the chosen label in strlabel. The submit handler reads that label and the inputs into fields,
 * checks them in a fixed order, and calls makeJsonObjectRequest. parseJson handles the reply: when
 * the status is "1" it refreshes the cart screen's address text, opens the address list and
 * finishes this screen. getValueArray is a separate helper that builds area rows from
 * session-stored JSON.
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
import com.android.volley.VolleyLog;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.request.StringRequest;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.fragment.UrlSegments;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;
import in.valvotra.touchnget.webserrvice.Url;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in instance fields that the listeners and request callbacks read later,
 * except for the location fields, which are static.
 */
public class ActivityAddAddressOnlineShopping extends Activity {

    CustomToast ct;
    Activity act;
    ImageView img_back, ic_home, ic_office, ic_other, ic_logo;
    ImageView imggps;
    Button btnsubmit;

    /**
     * Static, so it always points to the field of the most recently created instance of this
     * screen, not to any particular one.
     */
    public static EditText et_gps;
    /**
     * Both start at 0, and the submit handler rejects any value <= 0. Because the fields are
     * static, a coordinate set earlier is still there when the screen is opened again.
     */
    public static double latitude = 0, longitude = 0;
    /**
     * Sent unchanged as the "gpsaddress" parameter; it stays empty unless some other class assigns
     * it.
     */
    public static String gpsaddress = "";

    String update = "false";
    EditText et_buildingname, et_city, et_landmark, etstreatlocality, etotherlabel;
    /**
     * These fields are filled only when submit is clicked, and getParams reads them later.
     * strlabel starts as "Home", and the tab listeners switch it between "Home", "Office" and
     * "Other".
     */
    String strbuildingno = "", strcity = "", str_streat = "", str_state = "", strlabel = "Home", url = "", strlandmark = "";

    ArrayList<HashMap<String, String>> arrcartlist = new ArrayList<HashMap<String, String>>();
    TextView txtcity, txtoffice;

    RelativeLayout rlotherlabel, rlright;
    RelativeLayout tab_office, tab_other, tab_home;
    TextView tab_txthome, tab_txtother;

    EditText sparea;

    /**
     * Session store that supplies the user id, the pieces of the post URL, and the address text
     * copied back to the cart screen.
     */
    SessionPreferences profsession;

    /**
     * Looks up every view and attaches all click handlers. No field values are restored from
     * savedInstanceState.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_onlineshopping);

        act = this;
        profsession = new SessionPreferences(act);
        ct = new CustomToast(act);

        TextView txttitle = (TextView) findViewById(R.id.txttitle);
        txttitle.setText("Add Address");

        rlotherlabel = (RelativeLayout) findViewById(R.id.rlotherlabel);

        tab_office = (RelativeLayout) findViewById(R.id.tab_office);
        tab_other = (RelativeLayout) findViewById(R.id.tab_other);
        tab_home = (RelativeLayout) findViewById(R.id.tab_home);

        et_gps = (EditText) findViewById(R.id.et_gps);
        et_city = (EditText) findViewById(R.id.et_city);
        et_buildingname = (EditText) findViewById(R.id.et_buildingname);
        etstreatlocality = (EditText) findViewById(R.id.etstreatlocality);
        et_landmark = (EditText) findViewById(R.id.et_landmark);
        imggps = (ImageView) findViewById(R.id.imggps);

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

        // Both the text field and the icon open the picker with startActivity, not for a result.
        // The picked location is not handed back here; submit reads whatever is in the static
        // fields at that moment.
        et_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityAddAddressOnlineShopping.this, GpspickerActivityOnlineShopping.class);
                startActivity(intent);
            }
        });

        imggps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityAddAddressOnlineShopping.this, GpspickerActivityOnlineShopping.class);
                startActivity(intent);

            }
        });

        // All three label branches check in the same order: latitude, longitude, city, building,
        // street, landmark. The first failure shows an alert and stops; only when all pass is the
        // request sent.
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Home branch: the inputs are copied into fields first, so getParams sends
                    // exactly what was checked here.
                    if (strlabel.equals("Home")) {
                        strbuildingno = et_buildingname.getText().toString().trim();
                        strcity = et_city.getText().toString().trim();
                        str_streat = etstreatlocality.getText().toString().trim();
                        strlandmark = et_landmark.getText().toString().trim();
                        if (latitude <= 0) {
                            Helper.customalerterror("Please select your Area", ActivityAddAddressOnlineShopping.this);
                        }
                        else if (longitude <= 0) {
                            Helper.customalerterror("Please select your Area", ActivityAddAddressOnlineShopping.this);
                        }
                        else if (strcity.equals("")) {
                            Helper.customalerterror("Please enter city name.", ActivityAddAddressOnlineShopping.this);
                        } else if (strbuildingno.equals("")) {
                            Helper.customalerterror("Please enter buliding name.", ActivityAddAddressOnlineShopping.this);
                        } else if (str_streat.equals("")) {
                            Helper.customalerterror("Please enter street.", ActivityAddAddressOnlineShopping.this);
                        } else if (strlandmark.equals("")) {
                            Helper.customalerterror("Please enter landmark", ActivityAddAddressOnlineShopping.this);
                        } else {
                            makeJsonObjectRequest();

                        }

                    } else {
                        // Office branch. Its checks match the Home branch and it keeps strlabel as
                        // "Office".
                        if (strlabel.equals("Office")) {
                            strbuildingno = et_buildingname.getText().toString().trim();
                            strcity = et_city.getText().toString().trim();
                            str_streat = etstreatlocality.getText().toString().trim();
                            strlandmark = et_landmark.getText().toString().trim();

                            if (latitude <= 0) {
                                Helper.customalerterror("Please select your Area", ActivityAddAddressOnlineShopping.this);
                            }
                            else if (longitude <= 0) {
                                Helper.customalerterror("Please select your Area", ActivityAddAddressOnlineShopping.this);
                            }
                            else if (strcity.equals("")) {
                                Helper.customalerterror("Please enter city name.", ActivityAddAddressOnlineShopping.this);
                            } else if (strbuildingno.equals("")) {
                                Helper.customalerterror("Please enter buliding name.", ActivityAddAddressOnlineShopping.this);
                            } else if (str_streat.equals("")) {
                                Helper.customalerterror("Please enter street.", ActivityAddAddressOnlineShopping.this);
                            } else if (strlandmark.equals("")) {
                                Helper.customalerterror("Please enter landmark", ActivityAddAddressOnlineShopping.this);
                            } else {
                                makeJsonObjectRequest();
                            }
                        } else {


                            // Any label other than Home or Office takes the typed label. For
                            // example, typing "Gym" sends "Gym", and a blank field sends "Other".
                            // After "Gym", strlabel is neither Home nor Office, so a second submit
                            // comes back here and reads the field again.
                            strlabel = etotherlabel.getText().toString().trim();
                            if (strlabel.equals("")) {
                                strlabel = "Other";
                            }
                            strbuildingno = et_buildingname.getText().toString().trim();
                            strcity = et_city.getText().toString().trim();
                            str_streat = etstreatlocality.getText().toString().trim();
                            strlandmark = et_landmark.getText().toString().trim();

                            // A latitude or longitude of exactly 0 or below counts as not
                            // selected, so a coordinate such as -33.8 fails this check.
                            if (latitude <= 0) {
                                Helper.customalerterror("Please select your Area", ActivityAddAddressOnlineShopping.this);
                            }
                            else if (longitude <= 0) {
                                Helper.customalerterror("Please select your Area", ActivityAddAddressOnlineShopping.this);
                            }
                            else if (strcity.equals("")) {
                                Helper.customalerterror("Please enter city name.", ActivityAddAddressOnlineShopping.this);
                            } else if (strbuildingno.equals("")) {
                                Helper.customalerterror("Please enter buliding name.", ActivityAddAddressOnlineShopping.this);
                            } else if (str_streat.equals("")) {
                                Helper.customalerterror("Please enter street.", ActivityAddAddressOnlineShopping.this);
                            } else if (strlandmark.equals("")) {
                                Helper.customalerterror("Please enter landmark", ActivityAddAddressOnlineShopping.this);
                            } else {
                                makeJsonObjectRequest();
                            }
                        }
                    }
            }
        });

        // The three Office listeners (layout, text, icon) are identical. They highlight Office,
        // hide the custom label row, and clear its text so a later switch to Other starts blank.
        // They also record "Office" in Helper.selectedaddres.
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

                etotherlabel.setText("");

                Helper.selectedaddres = "Office";
            }
        });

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

                Helper.selectedaddres = "Office";
            }
        });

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

                Helper.selectedaddres = "Office";
            }
        });

        // The three Home listeners set only the highlight and strlabel. They leave
        // Helper.selectedaddres at its last value, for example still "Office" after switching from
        // Office. They also leave any typed custom label hidden but unchanged.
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

        // The three Other listeners (tab, text, icon) are identical. They change the highlight,
        // strlabel and Helper.selectedaddres.
        tab_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ic_office.setBackgroundResource(R.drawable.ic_office);
                ic_other.setBackgroundResource(R.drawable.ic_otheradrselect);
                ic_home.setBackgroundResource(R.drawable.ic_homeadr);

                txtoffice.setTextColor(Color.parseColor("#808080"));
                tab_txthome.setTextColor(Color.parseColor("#808080"));
                tab_txtother.setTextColor(Color.parseColor("#006DEA"));

                // Showing the custom label field matters because the submit handler's Other branch
                // reads its text as the label.
                etotherlabel.setVisibility(View.VISIBLE);
                rlotherlabel.setVisibility(View.VISIBLE);
                strlabel = "Other";

                Helper.selectedaddres = "Other";
            }
        });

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

                Helper.selectedaddres = "Other";
            }
        });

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

                Helper.selectedaddres = "Other";
            }
        });
        // Helper.currentpage is shared static state, and this screen resets it to "1" on each
        // creation.
        Helper.currentpage = "1";

        profsession = new SessionPreferences(act);


        img_back = (ImageView) findViewById(R.id.imgback);
        // Back closes this screen only; nothing is saved.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Does a GET to Url.GetUrl(url) and handles the reply the same way as parseJson, except that
     * it reads "message" for both the success toast and the error alert. The dialog can be closed
     * with back but not by touching outside it.
     */
    private void AdressAccess() {

        CustomProgressDialog pd = new CustomProgressDialog(act);
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);

        String urlweb = Url.GetUrl(url);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null,
                new Response.Listener<org.json.JSONObject>() {
                    @Override
                    public void onResponse(org.json.JSONObject response) {

                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);

                        // A non-null reply must hold a "response" object with "status" and
                        // "message". If either is missing, the catch closes the dialog and nothing
                        // else happens.
                        if (response != null) {
                            try {
                                JSONObject obj = response.getJSONObject("response");
                                String status = obj.getString("status");
                                String data = obj.getString("message");
                                if (status.equals("1")) {
                                    // The static text view is set only when the cart screen has
                                    // already created it; otherwise the update is skipped.
                                    if(Activity_OnlineShoppingCart.txtaddress!=null){
                                        Activity_OnlineShoppingCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                                    }

                                    Intent in = new Intent(act, ActivityAddressListOnlineShopping.class);
                                    startActivity(in);
                                    finish();
                                    Toast.makeText(act, data, Toast.LENGTH_LONG).show();
                                } else {
                                    Helper.customalerterror(data, act);
                                }
                            } catch (Exception e) {
                                pd.dismiss();
                            }
                        }
                        // Runs after the try in every path, including after the catch, so the
                        // dialog is always closed once a reply arrives.
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            // On a network or HTTP error the message is only logged; the user sees the dialog
            // close and nothing else.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                pd.dismiss();
            }
        }) {
            // Overrides Volley's headers so every GET sends a Content-Type of application/json.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // Removing cahe request
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, "jobj_req");
    }

    /**
     * Posts the checked address and hands a JSON reply to parseJson. The dialog is closed on both
     * the success and the error path. A reply that is not JSON is only printed, with no message to
     * the user.
     */
    public void makeJsonObjectRequest() {

        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();
        // Firebase is set up and asked for a token before the request is built; the request itself
        // does not depend on the token's value.
        FirebaseApp.initializeApp(this);

        FirebaseInstanceId.getInstance().getToken();

        // The tag is a fixed prefix plus a timestamp at one-second resolution, so two submits in
        // the same second share a tag.
        String cancle_req_tag = "%^(%#@login" + getTimestamp();

        // The URL is built fresh on each call from helper pieces and values from the session
        // store, so it changes with whatever the session holds at that moment.
        String urlResult = UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd")
                + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("HL2CZ");

        StringRequest postRequest = new StringRequest(Request.Method.POST,
                urlResult,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {
                            System.out.println("response" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            parseJson(jsonObject);

                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ActivityAddAddressOnlineShopping.this, "Something Wrong!", Toast.LENGTH_SHORT).show();

                        System.out.println("Errrrrr"+error);
                        pd.dismiss();
                    }
                }
        ) {
            // Volley calls this when the body is built, so it sends the field values as they are
            // at send time. state is always empty, because nothing in this class assigns
            // str_state. addressid is sent empty. Coordinates are turned into strings by
            // concatenation; for example, 12.97 becomes "12.97".
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                params.put("state", str_state);

                params.put("cityname", strcity);
                params.put("buildingno", strbuildingno);
                params.put("streatlocality", str_streat);
                params.put("landmark", strlandmark);
                params.put("label", strlabel);
                params.put("addressid", "");
                params.put("gpsaddress", gpsaddress);
                params.put("latitude", latitude+"");
                params.put("longitude", longitude+"");
                params.put("timestamp", getTimestamp());
                return params;
            }
        };

        // A single attempt that waits up to 120000 ms, which is two minutes. With 0 retries Volley
        // never resends the POST, so a slow server cannot cause a second copy of the address.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
                0,
                1.0f));
        // A new AppController is created for each submit, and it gets this screen as its context
        // before the request is queued.
        AppController ob = new AppController();
        ob.setContext(ActivityAddAddressOnlineShopping.this);
        ob.addToRequestQueue(postRequest, cancle_req_tag);

    }

    /**
     * Expects {"response":{"status":...}}. A status of "1" (compared ignoring case) refreshes the
     * cart screen's address text, opens the address list and finishes; any other status shows the
     * reply's "message" in a short toast.
     */
    private void parseJson(JSONObject jsonObject) {
        try {
            JSONObject jsonRespose = new JSONObject(String.valueOf(jsonObject));
            JSONObject jsonobjectresponse = jsonRespose.getJSONObject("response");
            // Throws when "status" is missing, so the catch is reached before any screen change.
            jsonobjectresponse.get("status");

            if (jsonobjectresponse.getString("status").equalsIgnoreCase("1")) {

                if(Activity_OnlineShoppingCart.txtaddress!=null){
                    Activity_OnlineShoppingCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                }

                // Navigation and finish run before the toast below. If reading "messege" throws,
                // the screen change has already happened and the exception is only logged.
                Intent in = new Intent(ActivityAddAddressOnlineShopping.this, ActivityAddressListOnlineShopping.class);
                startActivity(in);
                finish();

                Toast.makeText(this, jsonobjectresponse.getString("messege"), Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(getApplicationContext(), jsonobjectresponse.getString("message"), Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }


    /**
     * Formats the current time in the device's default time zone to whole seconds, with a literal
     * T and no zone suffix (19 characters). The same format is used for the request tag and the
     * "timestamp" parameter.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date todaysDate = new Date();
        String DateToStr = sdf.format(todaysDate);


        return DateToStr;
    }

    /**
     * These lifecycle overrides only call super.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds one row per area from the session's "selectedrestmap". Each row holds the area id,
     * area name and city id.
     */
    public ArrayList<HashMap<String, String>> getValueArray() {

        ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();

        // Overwrites the shared static Helper.selectedrestmap with the stored copy each time this
        // runs.
        Helper.selectedrestmap = profsession.loadMap("selectedrestmap");

        try {

            // The JSON array text is read from the map under Helper.Key_areaslist. If the key is
            // missing, or the text is not a JSON array, control jumps straight to the fallback.
            JSONArray cityarray = new JSONArray(Helper.selectedrestmap.get(Helper.Key_areaslist));

            for (int i = 0; i < cityarray.length(); i++) {

                JSONObject areaobj = cityarray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(Helper.Key_area_id, areaobj.getString("area_id"));
                map.put(Helper.Key_area_name, areaobj.getString("area_name"));
                map.put(Helper.Key_rest_city_id, areaobj.getString("city_id"));
                arraylist.add(map);
            }
        } catch (Exception e) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(Helper.Key_area_id, profsession.GetSharedPreferences("selectectedareaid"));
            map.put(Helper.Key_area_name, profsession.GetSharedPreferences("selectectedcityname"));
            map.put(Helper.Key_rest_city_id, profsession.GetSharedPreferences("selectectedcityid"));
            arraylist.add(map);


        }
        return arraylist;
    }


}
