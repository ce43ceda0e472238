/*
 * Shows the user's saved delivery addresses for the selected restaurant and offers the current
 * location as an alternative. onCreate posts the address request when the network is up; parseJson
 * fills Helper.ArrAddresslist, and loadlist binds it to the RecyclerView. Separately, the location
 * client is connected in onStart and disconnected in onStop, and onConnected reads the last known
 * position. A positive latitude there starts a reverse geocode lookup, and the resulting address
 * is shown in a dialog. Proceed stores the coordinates and address in SessionPreferences and runs
 * getBasicDetails, whose serving status decides between an error alert and updating the cart
 * screen's static views before finishing. State passes through static fields on Helper, this class
 * and Activity_OnlineRestaurantCart, and through preference keys.
 */
package in.valvotra.touchnget.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyLog;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.request.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.RecyclerViewAdapterAddressRestaurant;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.fragment.UrlSegments;
import in.valvotra.touchnget.other.TrackGPS;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;
import in.valvotra.touchnget.webserrvice.ServiceList;
import in.valvotra.touchnget.webserrvice.Url;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddressListRestaurant extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    ImageView img_back;
    CustomToast ct;
    /**
     * Static, so they outlive the instance; loadlist replaces both with new objects each time the
     * address list is bound.
     */
    public static RecyclerView rView;
    public static GridLayoutManager lLayout;
    Activity act;
    DatabaseHandlershivgrocery dbshiv;
    /**
     * Filled only by onConnected from the last known fix and read by getlocatinoaddress to build
     * its query; both start at 0.0, and the lookups are started only when latitude is above 0.
     */
    public static double latitude, longitude;
    String update = "false";
    private GoogleApiClient googleApiClient;
    TrackGPS gps;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code falls through the switch untouched.
     */
    private static final int PERMISSION_ACCESS_COARSE_LOCATION = 1;
    /**
     * Starts at 1 and drops to 0 after onConnected starts its first lookup, so later connections
     * with a positive latitude show a toast instead of a second lookup.
     */
    int iscloc=1;
    Button btnnearbyme,btnaddmoreaddress;
    /**
     * Incremented at the start of getlocatinoaddress and getlocatinoaddressforlat, once per
     * request built.
     */
    int isccalled=0;



    RelativeLayout rlright, rlnearbyme;
    ImageView ic_logo;
    SessionPreferences profsession;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        act = this;
        profsession = new SessionPreferences(ActivityAddressListRestaurant.this);
        ct = new CustomToast(this);
        dbshiv = new DatabaseHandlershivgrocery(this);
        // Resets the shared page marker on Helper to "1" every time this screen is created.
        Helper.currentpage="1";
        gps = new TrackGPS(ActivityAddressListRestaurant.this);
        rlnearbyme=(RelativeLayout)findViewById(R.id.rlnearbyme);
        // A span count of 1 makes the grid lay out the addresses as a single column.
        lLayout = new GridLayoutManager(ActivityAddressListRestaurant.this, 1);
        rView = (RecyclerView) findViewById(R.id.recycler_view);
        profsession=new SessionPreferences(ActivityAddressListRestaurant.this);

        TextView txttitle=(TextView)findViewById(R.id.txttitle);
        txttitle.setText("Delivery Address");



        btnaddmoreaddress=(Button)findViewById(R.id.btnaddmoreaddress);

        btnaddmoreaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ActivityAddressListRestaurant.this, ActivityAddAddressRestaurant.class);
                startActivity(i);
                // Finishing here removes this list from the back stack, so it is rebuilt with a
                // fresh request when it is started again.
                finish();
            }
        });
        btnnearbyme=(Button)findViewById(R.id.btnnearbyme);

        btnnearbyme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ActivityAddressListRestaurant.this, GpspickerActivity2Restaurant.class);
                startActivity(i);
                // Same pattern as the add-address button: the picker screen replaces this one
                // rather than stacking on it.
                finish();
            }
        });


        // Without a connection no request is sent; the blocking dialog from customalertmessage
        // offers the retry instead.
        if (profsession.isNetworkAvailable()) {
            makeJsonObjgetAddress();

        } else {

            customalertmessage("Please check internet connection and try again", ActivityAddressListRestaurant.this);
        }
        rlnearbyme.setVisibility(View.VISIBLE);

        // The result of this request arrives in onRequestPermissionsResult with code
        // PERMISSION_ACCESS_COARSE_LOCATION.
        if (ContextCompat.checkSelfPermission(ActivityAddressListRestaurant.this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(ActivityAddressListRestaurant.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSION_ACCESS_COARSE_LOCATION);
        }

        // Only built here; onStart, which runs after onCreate, makes the first connect call, and
        // onConnected checks the permission again because the user may not have answered yet.
        googleApiClient = new GoogleApiClient.Builder(ActivityAddressListRestaurant.this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

    }
    public void customalertmessage(String Message, Activity act) {

        // Back and outside touches are disabled below, so only the button can close this dialog,
        // and it does so only once a connection is available.
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alertmsg1);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView AlertMsg = (TextView) dialog.findViewById(R.id.AlertMsgtextview);
        AlertMsg.setText(Message);
        Button AlertMsgOk = (Button) dialog.findViewById(R.id.AlertMsgOk);
        AlertMsgOk.setText("Try Again");

        AlertMsgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Without a network the dialog stays open and a toast repeats the message, so the
                // user can press again.
                if (profsession.isNetworkAvailable()) {
                    makeJsonObjgetAddress();
                    dialog.dismiss();
                } else {
                    CustomToast ct = new CustomToast(ActivityAddressListRestaurant.this);
                    ct.showToastError("Please check internet connection and try again");

                }
            }
        });

        dialog.show();

    }
    public String getTimestamp() {
        // The pattern gives year, month and day, a literal T, then 24-hour time to the second, in
        // the device's default zone with no offset; it is used for the request tag, the timeslot
        // field and the basic-details query.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String strDate = sdf.format(new Date());
        return strDate;
    }

    // fetch the saved address list
    public void makeJsonObjgetAddress() {

        // Dismissed in the success listener, in its JSON catch block and in the error listener, so
        // every outcome closes it.
        final CustomProgressDialog pd = new CustomProgressDialog(ActivityAddressListRestaurant.this);
        pd.show();

        FirebaseApp.initializeApp(ActivityAddressListRestaurant.this);
        String deviceid = FirebaseInstanceId.getInstance().getToken();




        // Joins a fixed prefix, the word login and the current timestamp, so requests queued in
        // different seconds get different tags.
        String tag_string_req = "%^(%#@" + "login" + getTimestamp();
        // The URL is assembled at call time from helper pieces and values read from
        // SessionPreferences, so it follows whatever those keys hold now.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,

                UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") +
                        profsession.GetSharedPreferences("abcd") +
                        profsession.GetSharedPreferences("dcba") +
                        UrlSegments.getPathSeparator("40dfk") + profsession.GC("YTSXK"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();

                        try {
                            System.out.println("response" + response);
                            JSONObject jobj = new JSONObject(response);

                            // A body that is not a JSON object throws before parseJson runs and is
                            // only printed; the list stays as it was.
                            parseJson(jobj);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Any network or server error only shows a short toast; nothing is retried and the
                // list is not touched.
                Toast.makeText(ActivityAddressListRestaurant.this, "Something Wrong!",
                        Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pd.dismiss();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Sent as POST form fields: the stored user id, a fixed promo type, the restaurant
                // id held in Helper.selectedresturantid and the current timestamp.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                params.put("promo_type", "restaurent");
                params.put("rest_id", Helper.selectedresturantid);
                params.put("timeslot", getTimestamp());

                return params;

            }
        };


        // With 0 retries and a backoff multiplier of 1.0 there is exactly one attempt of up to
        // 120000 ms, so the multiplier never takes effect.
        int socketTimeout = 120000;// 120 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        jsonObjReq.setRetryPolicy(policy);

        // A new AppController gets this activity as its context before the request is queued under
        // the tag built above.
        AppController obj = new AppController();
        obj.setContext(ActivityAddressListRestaurant.this);

        // Adding request to request queue
        obj.addToRequestQueue(jsonObjReq, tag_string_req);

    }
    /**
     * Reads the response object and its status; for status "1" it rebuilds Helper.ArrAddresslist
     * from every entry's addresslist and calls loadlist, otherwise it toasts the server's message.
     * Any missing key throws a JSONException that is logged and leaves the list as it was.
     */
    private void parseJson(JSONObject jObject) {

        try {

            // Re-parses the object from its string form; all reads below work on this copy.
            JSONObject jObj = new JSONObject(String.valueOf(jObject));

            // The body must wrap everything in a "response" object; without it the catch block is
            // the only thing that runs.
            JSONObject jobj=jObj.getJSONObject("response");


            // A response without "status" throws here, so the views, permission request and client
            // build below are skipped and only the catch block runs.
            jobj.get("status");
            new ArrayList<>();






            // Runs on every successful parse, before the status is checked, so the near-by row
            // stays visible whatever the status.
            rlnearbyme.setVisibility(View.VISIBLE);


            // Asks again after each address response if the permission is still missing; the
            // answer goes to onRequestPermissionsResult like the one from onCreate.
            if (ContextCompat.checkSelfPermission(ActivityAddressListRestaurant.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(ActivityAddressListRestaurant.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSION_ACCESS_COARSE_LOCATION);
            }

            // Builds a client only when none exists yet, so the one built in onCreate is kept.
            // onStart and onStop act on whichever instance the field holds at that time.
            if (googleApiClient == null) {
                googleApiClient = new GoogleApiClient.Builder(ActivityAddressListRestaurant.this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
            }


            // Compared case-insensitively with "1"; any other value takes the toast branch, and a
            // response without "message" then throws into the catch block.
            if (jobj.getString("status").equalsIgnoreCase("1")) {



                // Each element of data is expected to carry its own addresslist array.
                JSONArray jarray=jobj.getJSONArray("data");

                for(int i=0;i<jarray.length();i++){

                    JSONObject jsonobject=jarray.getJSONObject(i);

                    JSONArray addresslist=jsonobject.getJSONArray("addresslist");

                    // Recreated for each element of data, so the list handed to loadlist holds
                    // only the last element's addresses; with an empty data array it keeps its
                    // earlier value.
                    Helper.ArrAddresslist=new ArrayList<>();

                    for(int j=0;j<addresslist.length();j++) {
                        JSONObject jdata = addresslist.getJSONObject(j);


                            // One map per address, keyed by the Helper key constants; getString
                            // throws if any of the ten fields is missing, which stops parsing
                            // before loadlist is reached.
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put(Helper.Key_address_id, jdata.getString("address_id"));
                            map.put(Helper.Key_streatlocality, jdata.getString("streatlocality"));
                            map.put(Helper.Key_buildingno, jdata.getString("buildingno"));
                            map.put(Helper.Key_landmark, jdata.getString("landmark"));
                            map.put(Helper.Key_label, jdata.getString("label"));
                            map.put(Helper.Key_cityname, jdata.getString("cityname"));
                            map.put(Helper.Key_user_id, jdata.getString("user_id"));
                            map.put(Helper.Key_latitude, jdata.getString("latitude"));
                            map.put(Helper.Key_longitude, jdata.getString("longitude"));
                            map.put(Helper.Key_gpsaddress, jdata.getString("gpsaddress"));


                            Helper.ArrAddresslist.add(map);

                        }


                }




                // Called once, after every entry has been read, so the adapter sees the finished
                // list.
                loadlist();


            } else {

                // Shows the server's own message, so the text depends entirely on the response.
                Toast.makeText(ActivityAddressListRestaurant.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error",e.getMessage());
        }

    }

    /*
    THIS METHOD IS USED TO CHECK THAT LOCATION IS ENABLED OR NOT
    */
    public static boolean isLocationEnabled(Context context) {
        // From API 19 the single LOCATION_MODE setting is read; older versions fall back to the
        // list of allowed providers.
        if (Build.VERSION.SDK_INT >= 19) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                // A device without the setting is treated as having location off.
                return false;
            }
            // Any mode other than off, whether sensors only, battery saving or high accuracy,
            // counts as enabled.
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // A non-empty provider list, for example one naming gps, counts as enabled; an empty
            // or null string means off.
            return !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }
    }


    public void loadlist(){


        // Builds a new layout manager and adapter on each call, so calling it again shows whatever
        // Helper.ArrAddresslist holds at that moment.
        lLayout = new GridLayoutManager(ActivityAddressListRestaurant.this, 1);
        rView = (RecyclerView) findViewById(R.id.recycler_view);

        // The adapter gets this activity and the shared list as built by parseJson.
        RecyclerViewAdapterAddressRestaurant rcAdapter = new RecyclerViewAdapterAddressRestaurant(ActivityAddressListRestaurant.this, Helper.ArrAddresslist);

        rView.setLayoutManager(lLayout);
        rView.setAdapter(rcAdapter);

    }
    @Override
    public void onStart() {
        super.onStart();
        // Connect the client.
        if (googleApiClient != null) {
            // Every return to the foreground reconnects, so onConnected, and with it the
            // permission and location checks, can run again.
            googleApiClient.connect();
        }

    }

    @Override
    public void onStop() {
        // Disconnecting the client invalidates it.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        // Disconnecting before super.onStop pairs each connect from onStart with one disconnect.
        super.onStop();
    }
    @Override
    public void onConnected(Bundle bundle) {
        // Without the permission the callback does nothing; if the user grants it afterwards,
        // latitude is still 0, so the permission handler starts no lookup and only a later
        // reconnect from onStart reaches this code again.
        if (ContextCompat.checkSelfPermission(ActivityAddressListRestaurant.this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // getLastLocation returns null when no fix is known, which is why the block below is
            // guarded.
            Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                    googleApiClient);
            if (mLastLocation != null) {
                latitude = mLastLocation.getLatitude();
                longitude = mLastLocation.getLongitude();

                // Copied to Helper as well, where the dialog's Proceed button reads the
                // coordinates it stores.
                Helper.longitude = mLastLocation.getLongitude();
                Helper.latitude = mLastLocation.getLatitude();

                // A fix at latitude 0 or below is handled like no usable fix and goes to the
                // settings branch.
                if (latitude > 0) {
                    if (iscloc == 1) {

                        getlocatinoaddress();

                        iscloc = 0;
                    } else {

                        // Reached on the second and later connections with a positive latitude,
                        // because iscloc is already 0.
                        Toast.makeText(ActivityAddressListRestaurant.this, "Not Able to get Current Location", Toast.LENGTH_LONG).show();
                    }
                } else {

                    // The settings alert from gps is shown only when gps reports that it cannot
                    // get a location.
                    if (!gps.canGetLocation()) {

                        gps.showSettingsAlert();
                    }

                }


            }
        }

    }

    @Override
    public void onConnectionSuspended(int i) {

    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_ACCESS_COARSE_LOCATION: {
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before the first entry is read.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The lookup needs the permission, location switched on and gps able to get a
                    // location, in that order; each failure except the first shows the settings
                    // alert.
                    if (isLocationEnabled(ActivityAddressListRestaurant.this)) {

                        if (gps.canGetLocation()) {

                            // latitude is above 0 only if onConnected already stored a fix, and
                            // this path neither checks nor resets iscloc.
                            if (latitude > 0) {


                                getlocatinoaddress();
                            }
                        } else {

                            gps.showSettingsAlert();


                        }

                    } else {

                        gps.showSettingsAlert();

                    }
                } else {
                    Toast.makeText(ActivityAddressListRestaurant.this, "Need your location!", Toast.LENGTH_SHORT).show();

                }
                break;
            }


        }
    }
    private void getlocatinoaddress() {
        isccalled++;
        final CustomProgressDialog pd = new CustomProgressDialog(ActivityAddressListRestaurant.this);
        pd.setTitle("Loading..");
        pd.show();
        // Reverse geocode query with the coordinates joined by a comma in Java's double form, so
        // 12.97 and 77.59 give latlng=12.97,77.59; the text then passes through Url.GetUrl.
        String Urlwe = Url.GetUrl("http://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=true");


        // Make new json object request
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Urlwe, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Userchoice", response.toString());
                Log.d("url", Urlwe);
                pd.dismiss();
                if (response != null) {
                    try {
                        JSONArray HolderArray = response.getJSONArray("results");
                        // The results array is read before the status, so a response without it
                        // throws; every exception in this block is caught silently, so neither the
                        // dialog nor the toast appears.
                        if (response.getString("status").equals("OK")) {

                            // Only the first, most specific result is used; its formatted_address
                            // becomes the dialog text and the value the dialog buttons save.
                            Helper.currentaddressgps = HolderArray.getJSONObject(0).getString("formatted_address");
                            Helper.latitude = latitude;
                            Helper.longitude = longitude;
                            customalert(Helper.currentaddressgps, ActivityAddressListRestaurant.this);
                        } else {
                            Toast.makeText(ActivityAddressListRestaurant.this, "Failled to fetch your location please try again", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request closes the progress dialog and logs the error; the user gets no
                // other sign.
                pd.dismiss();

                VolleyLog.d("Userchoice", "Error: " + error.getMessage());

            }

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                // GET with no body, so this header only labels the request.
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        // Adding request to request queue
        MyApplication.getInstance().getRequestQueue().getCache().remove(Urlwe);
        // The line above drops any cached response for this URL, so Volley fetches it fresh; all
        // three GET requests here share this fixed tag.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, "jobj_req");


    }


    //customalert currentlocation and add more details

    public void customalert(String Message, Activity act) {
        // Not made non-cancelable, so back or an outside touch closes it with neither choice
        // taken.
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertgpsloc);


        TextView Txtgpslocation = (TextView) dialog.findViewById(R.id.txtgpslocation);
        Txtgpslocation.setText(Message);



        Button btnno = (Button) dialog.findViewById(R.id.btnno);
        btnno.setText("Add More details");
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The detected address is stored under "gpslocation" before the detail screen
                // opens, and this list is finished so the detail screen replaces it.
                profsession.SetSharedPreferences("gpslocation", Helper.currentaddressgps);

                Intent i = new Intent(ActivityAddressListRestaurant.this, ActivityAddAddressgpsRestaurant.class);
                startActivity(i);
                finish();
                dialog.dismiss();
            }
        });

        Button btnyes = (Button) dialog.findViewById(R.id.btnyes);
        btnyes.setText("Proceed");
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The doubles become strings by concatenation, e.g. 12.97 gives "12.97";
                // getBasicDetails reads these keys back into its URL, so they must be written
                // before it is called.
                profsession.SetSharedPreferences("selectectedlat", "" + Helper.latitude);

                profsession.SetSharedPreferences("selectectedlong", "" + Helper.longitude);
                profsession.SetSharedPreferences("selectectedaddress", Helper.currentaddressgps);

                getBasicDetails();



                // The dialog closes right after the request is queued; the outcome is handled
                // later in getBasicDetails' listeners.
                dialog.dismiss();

            }
        });
        dialog.show();


    }
    /**
     * Forward lookup: turns the address text in Helper.selected_locforlat into coordinates on
     * Helper, shows the stored selected address on the cart screen and finishes.
     */
    private void getlocatinoaddressforlat() {
        isccalled++;
        final CustomProgressDialog pd = new CustomProgressDialog(ActivityAddressListRestaurant.this);
        pd.setTitle("Loading..");
        pd.show();

        // The address text is placed into the address parameter as it stands.
        String Urlwe = Url.GetUrl("http://maps.googleapis.com/maps/api/geocode/json?address="+ Helper.selected_locforlat+"&sensor=true");


        // Make new json object request
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Urlwe, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Userchoice", response.toString());
                Log.d("url", Urlwe);
                pd.dismiss();
                if (response != null) {
                    try {
                        JSONArray HolderArray = response.getJSONArray("results");
                        if (response.getString("status").equals("OK")) {
                            // Takes geometry.location of the first result; lat and lng are read as
                            // strings and parsed, so 12.97 becomes the double 12.97.
                            JSONObject geometry   = HolderArray.getJSONObject(0).getJSONObject("geometry");
                            JSONObject location = geometry.getJSONObject("location");

                            Helper.latitude = Double.parseDouble(location.getString("lat"));
                            Helper.longitude  = Double.parseDouble(location.getString("lng"));

                            // The cart's text view is a static field of another screen, so it is
                            // checked for null before use.
                            if(Activity_OnlineRestaurantCart.txtaddress!=null ) {
                                Activity_OnlineRestaurantCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                            }





                            finish();
                        } else {

                            // A status other than OK clears the coordinates to 0 but still shows
                            // the stored address and finishes.
                            Helper.latitude = 0;
                            Helper.longitude  = 0;
                            Activity_OnlineRestaurantCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));

                            finish();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {

            }

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        // Adding request to request queue
        MyApplication.getInstance().getRequestQueue().getCache().remove(Urlwe);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, "jobj_req");


    }



    private void getBasicDetails() {

        final CustomProgressDialog pd = new CustomProgressDialog(ActivityAddressListRestaurant.this);
        pd.show();
        // Only this check's answer says whether the place is served: until it arrives, the place
        // counts as not served, so a failed check never passes on an earlier answer.
        profsession.SetSharedPreferences("servingstatus", "0");

        // The query uses the coordinates that the Proceed button just stored, plus the current
        // timestamp from getTimestamp.
        String urlwebchk = ServiceList.RootIp + ServiceList.basicdetails + "latitude=" + profsession.GetSharedPreferences("selectectedlat") + "&longitude=" + profsession.GetSharedPreferences("selectectedlong") + "&timestampcurrent=" + getTimestamp();

        String Urlwe = Url.GetUrl(urlwebchk);


        // Make new json object request
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Urlwe, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Userchoice", response.toString());
                Log.d("url", Urlwe);


                pd.dismiss();
                try {
                    if (response != null) {

                        // Status, message, servingstatus and servingmessage are all required; a
                        // missing one throws into the catch block below.
                        JSONObject jobj = response.getJSONObject("response");
                        String status = jobj.getString("status");
                        String message = jobj.getString("message");

                        // Both serving values are saved before any branch runs, so the checks
                        // below and other screens read the server's answer from preferences.
                        profsession.SetSharedPreferences("servingstatus", jobj.getString("servingstatus"));

                        profsession.SetSharedPreferences("servingmessage", jobj.getString("servingmessage"));

                        // On status "1", a serving status of "0" shows the server's servingmessage
                        // and keeps this screen open; any other value updates the cart and
                        // finishes.
                        if (status.equals("1")) {


                            if (profsession.GetSharedPreferences("servingstatus").equals("0")) {
                                Helper.customalerterror(profsession.GetSharedPreferences("servingmessage"), ActivityAddressListRestaurant.this);
                            } else {
                                // An empty stored address shows the cart's select-address row;
                                // otherwise the text is set and the address row shown. Each view
                                // is null-checked, so an unset field only skips the update and
                                // finish still runs.
                                if (profsession.GetSharedPreferences("selectectedaddress").equals("")) {
                                    if (Activity_OnlineRestaurantCart.rlselectaddr != null && Activity_OnlineRestaurantCart.rladdress != null) {
                                        Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.VISIBLE);
                                        Activity_OnlineRestaurantCart.rladdress.setVisibility(View.GONE);
                                    }

                                } else {
                                    if(Activity_OnlineRestaurantCart.txtaddress!=null && Activity_OnlineRestaurantCart.rlselectaddr != null && Activity_OnlineRestaurantCart.rladdress != null) {
                                        Activity_OnlineRestaurantCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                                        Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.GONE);
                                        Activity_OnlineRestaurantCart.rladdress.setVisibility(View.VISIBLE);
                                    }



                                }
                                // Finishing here is the only way back to the previous screen when
                                // the place is served.
                                finish();
                            }


                        } else {
                            // Same decision when status is not "1", except that the alert shows
                            // the general message rather than servingmessage.
                            if (profsession.GetSharedPreferences("servingstatus").equals("0")) {

                                Helper.customalerterror(message, ActivityAddressListRestaurant.this);


                            } else {
                                if (profsession.GetSharedPreferences("selectectedaddress").equals("")) {
                                    if (Activity_OnlineRestaurantCart.rlselectaddr != null && Activity_OnlineRestaurantCart.rladdress != null) {
                                        Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.VISIBLE);
                                        Activity_OnlineRestaurantCart.rladdress.setVisibility(View.GONE);
                                    }

                                } else {

                                    if(Activity_OnlineRestaurantCart.txtaddress!=null && Activity_OnlineRestaurantCart.rlselectaddr != null && Activity_OnlineRestaurantCart.rladdress != null) {
                                        Activity_OnlineRestaurantCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                                        Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.GONE);
                                        Activity_OnlineRestaurantCart.rladdress.setVisibility(View.VISIBLE);
                                    }
                                }
                                finish();
                            }

                        }


                    } else {
                        // Nothing is written on this path, so the status read is the "0" stored
                        // before the request, and the generic alert is what shows.
                        if (profsession.GetSharedPreferences("servingstatus").equals("0")) {
                            Helper.customalerterror("Something went wrong..", ActivityAddressListRestaurant.this);
                        } else {
                            if (profsession.GetSharedPreferences("selectectedaddress").equals("")) {
                                if (Activity_OnlineRestaurantCart.rlselectaddr != null && Activity_OnlineRestaurantCart.rladdress != null) {
                                    Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.VISIBLE);
                                    Activity_OnlineRestaurantCart.rladdress.setVisibility(View.GONE);
                                }

                            } else {
                                if(Activity_OnlineRestaurantCart.txtaddress!=null && Activity_OnlineRestaurantCart.rlselectaddr != null && Activity_OnlineRestaurantCart.rladdress != null) {
                                    Activity_OnlineRestaurantCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                                    Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.GONE);
                                    Activity_OnlineRestaurantCart.rladdress.setVisibility(View.VISIBLE);
                                }



                            }
                            finish();
                        }


                    }

                } catch (Exception e) {
                    // An exception after the preference writes leaves the new serving status in
                    // place; one thrown before them leaves "0".
                    if (profsession.GetSharedPreferences("servingstatus").equals("0")) {
                        Helper.customalerterror("Something went wrong..", ActivityAddressListRestaurant.this);
                    } else {
                        if (profsession.GetSharedPreferences("selectectedaddress").equals("")) {
                            if (Activity_OnlineRestaurantCart.rlselectaddr != null && Activity_OnlineRestaurantCart.rladdress != null) {
                                Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.VISIBLE);
                                Activity_OnlineRestaurantCart.rladdress.setVisibility(View.GONE);
                            }

                        } else {

                            if(Activity_OnlineRestaurantCart.txtaddress!=null && Activity_OnlineRestaurantCart.rlselectaddr != null && Activity_OnlineRestaurantCart.rladdress != null) {
                                Activity_OnlineRestaurantCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                                Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.GONE);
                                Activity_OnlineRestaurantCart.rladdress.setVisibility(View.VISIBLE);
                            }
                        }
                        // Finishes only when a non-zero status was already saved, i.e. the
                        // exception came after the preference writes.
                        finish();
                    }
                }


            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // A network error stores nothing new, so servingstatus is still "0" and the
                // alert shows.
                if (profsession.GetSharedPreferences("servingstatus").equals("0")) {
                    Helper.customalerterror("Something went wrong..", ActivityAddressListRestaurant.this);
                } else {
                    if (profsession.GetSharedPreferences("selectectedaddress").equals("")) {
                        if (Activity_OnlineRestaurantCart.rlselectaddr != null && Activity_OnlineRestaurantCart.rladdress != null) {
                            Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.VISIBLE);
                            Activity_OnlineRestaurantCart.rladdress.setVisibility(View.GONE);
                        }

                    } else {

                        if(Activity_OnlineRestaurantCart.txtaddress!=null && Activity_OnlineRestaurantCart.rlselectaddr != null && Activity_OnlineRestaurantCart.rladdress != null) {
                            Activity_OnlineRestaurantCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                            Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.GONE);
                            Activity_OnlineRestaurantCart.rladdress.setVisibility(View.VISIBLE);
                        }
                    }
                    finish();
                }
                // The error is logged after the alert or the finish, and only when Volley's debug
                // logging is enabled.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());

            }

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                // As in the other GET requests, this header only labels the request.
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        // Adding request to request queue
        MyApplication.getInstance().getRequestQueue().getCache().remove(Urlwe);
        // Fresh fetch as in getlocatinoaddress, because the line above drops any cached entry; a
        // cached serving answer would skip the check.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, "jobj_req");


    }

}
