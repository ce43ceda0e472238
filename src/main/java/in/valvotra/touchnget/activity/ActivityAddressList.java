/*
 * Shows the user's saved delivery addresses and lets them pick the current location instead.
 * onCreate posts a request for the saved addresses, and parseJson puts the reply into
 * Helper.ArrAddresslist, which loadlist binds to the RecyclerView. The fused-location client is
 * built in onCreate, connected in onStart and disconnected in onStop. Once connected and allowed,
 * onConnected takes the last known fix and reverse-geocodes it. customalert then lets the user
 * refine that address or proceed, and proceeding stores the place in session preferences and runs
 * getBasicDetails, a serving-area check that writes back into Activity_HomeDeliveryCart's static
 * views.
 */
package in.valvotra.touchnget.activity;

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
import in.valvotra.touchnget.adapter.RecyclerViewAdapterAddress;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the client callbacks so googleApiClient, built with this activity as both listeners,
 * reports its connection to onConnected.
 */
public class ActivityAddressList extends Activity implements  GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Public static, so the list view and its layout manager can be reached without an instance;
     * both are assigned in onCreate and again in every loadlist call.
     */
    public static RecyclerView rView;
    public static GridLayoutManager lLayout;
    /**
     * Last known position, set by onConnected and read by onRequestPermissionsResult and
     * getlocatinoaddress. Both stay 0.0 until a fix arrives, and the code treats any value not
     * above zero as no usable fix.
     */
    public static double latitude;
    public static double longitude;
    SessionPreferences profsession;
    Activity act;
    ImageView img_back,ic_logo;
    CustomToast ct;
    Button btnaddmoreaddress,btnnearbyme;
    RelativeLayout rlnearbyme,rlright;
    TrackGPS gps;
    DatabaseHandlershivgrocery dbshiv;
    String update = "false";
    /**
     * Starts at 1, so the first successful onConnected starts a reverse geocode; it is then set to
     * 0, and later connections with a fix show a toast instead.
     */
    int iscloc=1;
    int isccalled=0;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only acts on this
     * value.
     */
    private static final int PERMISSION_ACCESS_COARSE_LOCATION = 1;
    /**
     * Built in onCreate, so it exists before onStart connects it; parseJson rebuilds it only if it
     * is still null.
     */
    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        act=this;
        profsession = new SessionPreferences(this);
        ct = new CustomToast(this);
        dbshiv=new DatabaseHandlershivgrocery(this);
        Helper.currentpage="1";
        gps = new TrackGPS(this);
        rlnearbyme=(RelativeLayout)findViewById(R.id.rlnearbyme);
        lLayout = new GridLayoutManager(ActivityAddressList.this,1);
        rView = (RecyclerView)findViewById(R.id.recycler_view);
        profsession = new SessionPreferences(this);
        TextView txttitle = (TextView)findViewById(R.id.txttitle);
        txttitle.setText("Delivery Address");
        btnaddmoreaddress=(Button)findViewById(R.id.btnaddmoreaddress);
        // Opens ActivityAddAddress and finishes this screen, so Back from the new screen does not
        // return to this list.
        btnaddmoreaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ActivityAddressList.this,ActivityAddAddress.class);
                startActivity(i);
                finish();
            }
        });
        btnnearbyme=(Button)findViewById(R.id.btnnearbyme);
        // Opens GpspickerActivity2 and finishes this screen, in the same way as the add-address
        // button.
        btnnearbyme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ActivityAddressList.this,GpspickerActivity2.class);
                startActivity(i);
                finish();
            }
        });

        // The address request is sent only when the session reports a network; otherwise a
        // blocking dialog offers a retry.
        if(profsession.isNetworkAvailable()){

            makeJsonObjgetAddress();
        }else {
            customalertmessage("Please check internet connection and try again",ActivityAddressList.this);
        }

        rlnearbyme.setVisibility(View.VISIBLE);
        // The permission answer arrives later in onRequestPermissionsResult; the code below does
        // not wait for it.
        if(ContextCompat.checkSelfPermission(ActivityAddressList.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ActivityAddressList.this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_ACCESS_COARSE_LOCATION);
        }
        // Only built here; the connection itself is made in onStart, which the lifecycle runs
        // after onCreate.
        googleApiClient = new GoogleApiClient.Builder(this, this, this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Shows a dialog whose single button retries the address request. It is neither cancelable nor
     * dismissed by touching outside, so the button is the only way to close it.
     */
    public  void customalertmessage(String msg, Activity act) {

        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alertmsg1);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);


        TextView text = (TextView) dialog.findViewById(R.id.AlertMsgtextview);
        text.setText(msg);
        Button dialogButton = (Button) dialog.findViewById(R.id.AlertMsgOk);
        dialogButton.setText("Try Again");
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismisses only when the retry is sent; while there is still no network the
                // dialog stays up and an error toast is shown each time.
                if(profsession.isNetworkAvailable())
                {
                    makeJsonObjgetAddress();
                    dialog.dismiss();
                }else {
                    CustomToast ct=new CustomToast(ActivityAddressList.this);
                    ct.showToastError("Please check internet connection and try again");
                }

            }
        });
        dialog.show();




    }

    /**
     * Returns the current local time in the pattern yyyy-MM-dd'T'HH:mm:ss, with seconds precision
     * and no zone suffix. It is used as a request parameter, as part of a request tag and in the
     * serving-check URL.
     */
    public String getTimestamp() {
        java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");
        Date stamp = new Date();
        String timestamp = simpleDateFormat.format(stamp);
        return timestamp;
    }


    /**
     * Posts the user id to the address endpoint and hands a parsable reply to parseJson. The
     * progress dialog shown first is dismissed on success, on unparsable text and on network error
     * alike.
     */
    public void makeJsonObjgetAddress() {

        final CustomProgressDialog pd=new CustomProgressDialog(ActivityAddressList.this);
        pd.show();

        FirebaseApp.initializeApp(this);
        String token = FirebaseInstanceId.getInstance().getToken();
        // The timestamp makes the tag differ between calls made in different seconds.
        String tag_string_req = "%^(%#@login"+ getTimestamp() ;
        // The endpoint is concatenated from UrlBuilder, UrlParts and UrlSegments pieces and from
        // values kept in session preferences. Those stored values must already be set, or the URL
        // is incomplete.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("")+ UrlParts.getDoubleSlash("40dfk")+profsession.GetSharedPreferences("abcd")+profsession.GetSharedPreferences("dcba")+ UrlSegments.getPathSeparator("40dfk")+profsession.GC("8LXUR"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {
                            System.out.println("response" + response);
                            JSONObject json = new JSONObject(response);
                            parseJson(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityAddressList.this,"Something Wrong!",Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id",profsession.GetSharedPreferences("pl_user_id"));
                params.put("promo_type", "home_delivery");
                params.put("timestamp", getTimestamp());
                return params;
            }
        };

        int socketTimeout =120000;// 120 seconds, no retries
        // With zero retries, a request that times out after the 120000 ms goes straight to the
        // error listener.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController app=new AppController();
        app.setContext(ActivityAddressList.this);
        // Queued through a new AppController given this activity as its context.
        app.addToRequestQueue(jsonObjReq, tag_string_req);

    }

    /**
     * Expects {"response":{"status":..., "data":[{"addresslist":[...]}]}}. On status "1" every
     * address object becomes a map keyed by Helper's key constants and the list is shown; on any
     * other status the server's message is toasted. Any missing key makes getString or
     * getJSONObject throw, so the whole parse stops and only a log line is written.
     */
    private void parseJson(JSONObject response) {
        try {
            JSONObject jobj1 = new JSONObject(String.valueOf(response));
            JSONObject jobj=jobj1.getJSONObject("response");
            String status=jobj.get("status").toString();



            List<HashMap<String,String>> iteamlist = new ArrayList<HashMap<String, String>>();
            // Shows the near-me option again and asks for coarse location if it is still not
            // granted, so a reply arriving after a refusal prompts once more.
            rlnearbyme.setVisibility(View.VISIBLE);
            if(ContextCompat.checkSelfPermission(ActivityAddressList.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ActivityAddressList.this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_ACCESS_COARSE_LOCATION);
            }
            // Builds a client only when none exists yet, so the one built in onCreate is kept.
            if (googleApiClient == null) {
                googleApiClient = new GoogleApiClient.Builder(this, this, this)
                        .addApi(LocationServices.API)
                        .build();
            }
            // The status is compared ignoring case; "1" is the only value that fills the list.
            if(jobj.getString("status").equalsIgnoreCase("1"))
            {
            JSONArray mAry=jobj.getJSONArray("data");
            int i=0;

            // Helper.ArrAddresslist is replaced for every element of data, so after the loop it
            // holds only the final element's addresses. If data is empty it keeps whatever it held
            // before.
            for (i = 0; i < mAry.length(); i++) {

                JSONObject mObj1=mAry.getJSONObject(i);
                JSONArray mAry1 = mObj1.getJSONArray("addresslist");
                Helper.ArrAddresslist = new ArrayList<HashMap<String, String>>();
                for (int j = 0; j < mAry1.length(); j++) {

                    JSONObject mObjlist = mAry1.getJSONObject(j);

                    HashMap<String, String> hash_map = new HashMap<String, String>();

                    // Every field is read with getString, which throws on a missing key, so one
                    // incomplete address aborts the whole list rather than being skipped.
                    hash_map.put(Helper.Key_address_id, mObjlist.getString("address_id"));
                    hash_map.put(Helper.Key_streatlocality, mObjlist.getString("streatlocality"));
                    hash_map.put(Helper.Key_buildingno, mObjlist.getString("buildingno"));
                    hash_map.put(Helper.Key_landmark, mObjlist.getString("landmark"));
                    hash_map.put(Helper.Key_label, mObjlist.getString("label"));
                    hash_map.put(Helper.Key_cityname, mObjlist.getString("cityname"));
                    hash_map.put(Helper.Key_user_id, mObjlist.getString("user_id"));
                    hash_map.put(Helper.Key_latitude, mObjlist.getString("latitude"));
                    hash_map.put(Helper.Key_longitude, mObjlist.getString("longitude"));
                    hash_map.put(Helper.Key_gpsaddress, mObjlist.getString("gpsaddress"));

                    Helper.ArrAddresslist.add(hash_map);
                }
            }
                // Runs only when status is "1", after all entries are collected, so the adapter
                // sees the finished list.
                loadlist();
            }
            else
            {
                Toast.makeText(ActivityAddressList.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error",e.getMessage());
        }
    }


    /**
     * On KitKat and later, location counts as on when LOCATION_MODE is anything but off; a missing
     * setting returns false. Older versions count it as on when the allowed-providers string is
     * non-empty.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        }else{

            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
    /**
     * Binds Helper.ArrAddresslist to a fresh adapter. A one-column GridLayoutManager lays the rows
     * out as a plain vertical list.
     */
    public void loadlist(){

        // A new layout manager is made on each call because a RecyclerView's layout manager cannot
        // be attached to two views, and rView is looked up again here.
        lLayout = new GridLayoutManager(ActivityAddressList.this,1);
        rView = (RecyclerView)findViewById(R.id.recycler_view);

        RecyclerViewAdapterAddress rcAdapter = new RecyclerViewAdapterAddress(ActivityAddressList.this, Helper.ArrAddresslist);
        rView.setLayoutManager(lLayout);
        rView.setAdapter(rcAdapter);
    }

    /**
     * Connecting here makes onConnected run each time the screen comes to the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        // Disconnects before super.onStop, pairing each connect in onStart with a disconnect.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Does nothing without coarse-location permission, and nothing when getLastLocation returns
     * null because no recent fix exists.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if(ContextCompat.checkSelfPermission(ActivityAddressList.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                // The fix is copied to Helper as well, so other screens read the same position.
                Helper.longitude=location.getLongitude();
                Helper.latitude=location.getLatitude();
                // Only positive latitudes count as a fix: 12.97 starts the geocode, while 0.0 or
                // -33.9 go to the settings check below.
                if(latitude>0) {


                    if (iscloc==1)
                    {
                        getlocatinoaddress();

                        iscloc=0;

                    }else
                    {
                        Toast.makeText(ActivityAddressList.this,"Not Able to get Current Location",Toast.LENGTH_LONG).show();
                    }


                }else
                {
                    // When TrackGPS says no location can be obtained, its settings alert asks the
                    // user to turn location on.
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

    /**
     * After a grant the reverse geocode is started again, but only if location is on, TrackGPS can
     * get a location and onConnected has already stored a positive latitude. If location is off or
     * unavailable, the settings alert is shown; a refusal shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_ACCESS_COARSE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isLocationEnabled(ActivityAddressList.this)) {
                        if (gps.canGetLocation()) {
                            // latitude is still 0.0 if onConnected has not yet received a fix, so
                            // nothing is requested until the next connection.
                            if (latitude > 0) {

                                getlocatinoaddress();
                            }
                        } else {
                            gps.showSettingsAlert();
                        }
                    }else
                    {
                        gps.showSettingsAlert();
                    }
                } else {
                    Toast.makeText(ActivityAddressList.this, "Need your location!", Toast.LENGTH_SHORT).show();
                }
            }
      }
    }


    /**
     * Reverse-geocodes latitude and longitude with the Geocoding web service. On an OK status it
     * stores the formatted address in Helper.currentaddressgps and offers it in customalert.
     */
    private void getlocatinoaddress() {
        isccalled++;
        final CustomProgressDialog pd=new CustomProgressDialog(ActivityAddressList.this);
        pd.setTitle("Loading..");
        pd.show();
        // The coordinates are joined with a comma, e.g. 12.97 and 77.59 give latlng=12.97,77.59,
        // and the whole string is passed through Url.GetUrl.
        final String urlweb = Url.GetUrl("https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=true");
        JsonObjectRequest jsonObjReq;
        jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Userchoice", response.toString());
                Log.d("url", urlweb);
                pd.dismiss();
                if (response != null) {
                    try {
                        JSONArray jArray = response.getJSONArray("results");
                        String status = response.getString("status");
                        // Any status other than OK, such as no results for the point, shows the
                        // failure toast instead of the dialog.
                        if (status.equals("OK")) {

                            // Only the first, best-ranked result is used.
                            JSONObject jObj = jArray.getJSONObject(0);
                            // Helper.latitude and Helper.longitude are set to the same point that
                            // was geocoded, so the Proceed button stores coordinates that match
                            // the address text.
                            Helper.currentaddressgps = jObj.getString("formatted_address");
                            Helper.latitude=latitude;
                            Helper.longitude=longitude;


                            customalert(Helper.currentaddressgps,ActivityAddressList.this);

                        }else{

                            Toast.makeText(ActivityAddressList.this,"Failled to fetch your location please try again",Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {

                    }

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the progress dialog and logs; the user sees no
                // message.
                pd.dismiss();
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
            }
        }

        ) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");

                return headers;
            }

        };

        // Volley caches GET replies keyed by URL, so the entry is dropped first to force a fresh
        // answer for the same coordinates.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, "jobj_req");
    }


    /**
     * Shows the geocoded address with two choices. Add More details saves it under gpslocation and
     * opens ActivityAddAddressgps. Proceed accepts it and runs the serving check.
     */
    public void customalert(String msg, Activity act) {

        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertgpsloc);


            TextView text = (TextView) dialog.findViewById(R.id.txtgpslocation);
            text.setText(msg);


            Button dialogButton = (Button) dialog.findViewById(R.id.btnno);
            dialogButton.setText("Add More details");
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved before starting the next screen so ActivityAddAddressgps can read it
                    // from session preferences.
                    profsession.SetSharedPreferences("gpslocation",Helper.currentaddressgps);
                    Intent i=new Intent(ActivityAddressList.this,ActivityAddAddressgps.class);
                    startActivity(i);
                    finish();
                    dialog.dismiss();
                }
            });

            Button dialogButton2 = (Button) dialog.findViewById(R.id.btnyes);
            dialogButton2.setText("Proceed");
            dialogButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The three values must be stored before getBasicDetails runs, because it
                    // builds its URL from selectectedlat and selectectedlong. Doubles become
                    // strings by concatenation, e.g. 12.97 becomes "12.97".
                    profsession.SetSharedPreferences("selectectedlat",""+Helper.latitude);
                    profsession.SetSharedPreferences("selectectedlong",""+Helper.longitude);
                    profsession.SetSharedPreferences("selectectedaddress",Helper.currentaddressgps);
                    getBasicDetails();

                    dialog.dismiss();
                }
            });

            dialog.show();

    }
    private void getlocatinoaddressforlat() {
        isccalled++;
        final CustomProgressDialog pd=new CustomProgressDialog(ActivityAddressList.this);
        pd.setTitle("Loading..");
        pd.show();
        final String urlweb = Url.GetUrl("https://maps.googleapis.com/maps/api/geocode/json?address=" + Helper.selected_locforlat + "&sensor=true");
        JsonObjectRequest jsonObjReq;
        jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Userchoice", response.toString());
                Log.d("url", urlweb);
                pd.dismiss();
                if (response != null) {
                    try {
                        JSONArray jArray = response.getJSONArray("results");
                        String status = response.getString("status");
                        if (status.equals("OK")) {

                            JSONObject jObj = jArray.getJSONObject(0);
                            jObj=jObj.getJSONObject("geometry");
                            jObj=jObj.getJSONObject("location");

                            String str_latitude = jObj.getString("lat");
                            String str_longitude = jObj.getString("lng");
                            Helper.latitude=Double.parseDouble(str_latitude);
                            Helper.longitude=Double.parseDouble(str_longitude);
                            if(Activity_HomeDeliveryCart.txtaddress!=null){
                            Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));}
                            finish();
                        }else{



                            Helper.latitude=0.0;
                            Helper.longitude=0.0;

                            Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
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
        }

        ) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");

                return headers;
            }

        };

        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, "jobj_req");
    }


    /**
     * Asks the server whether the selected coordinates are served. Each of the five outcomes
     * (status 1, other status, null reply, exception and network error) decides on servingstatus.
     * "0" shows an error dialog and keeps this screen open. Any other value updates
     * Activity_HomeDeliveryCart's address views and finishes.
     */
    private void getBasicDetails() {
        final CustomProgressDialog pd=new CustomProgressDialog(ActivityAddressList.this);
        pd.show();
        // Only this check's answer says whether the place is served: until it arrives, the place
        // counts as not served, so a failed check never passes on an earlier answer.
        profsession.SetSharedPreferences("servingstatus", "0");

        // Lat and long come from session preferences rather than fields, so the check uses exactly
        // what the Proceed button stored; the timestamp is appended as timestampcurrent.
        final String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.basicdetails + "latitude=" + profsession.GetSharedPreferences("selectectedlat") + "&longitude=" + profsession.GetSharedPreferences("selectectedlong") + "&timestampcurrent=" + getTimestamp());

        JsonObjectRequest jsonObjReq;
        jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Userchoice", response.toString());
                Log.d("url", urlweb);
                // The progress dialog is dismissed before any parsing, so it closes even when
                // parsing later throws.
                pd.dismiss();

                String status = "",message="";
                try {
                    if (response != null) {
                        JSONObject json=response.getJSONObject("response");
                        status = json.getString("status");
                        message=json.getString("message");




                        // Serving status and message are stored before status is checked. The
                        // catch and error paths below decide on servingstatus, which is "0" unless
                        // this answer stored another value.
                        profsession.SetSharedPreferences("servingstatus",json.getString("servingstatus"));
                        profsession.SetSharedPreferences("servingmessage",json.getString("servingmessage"));



                        // On status "1" with servingstatus "0", the server's servingmessage is
                        // shown; with status other than "1" the plain message is shown instead.
                        if (status.equals("1")) {

                           if(profsession.GetSharedPreferences("servingstatus").equals("0"))
                           {
                                Helper.customalerterror(profsession.GetSharedPreferences("servingmessage"),ActivityAddressList.this);
                            }else
                           {
                               // An empty stored address shows the cart's select-address row and
                               // hides its address row. Otherwise the address is written into
                               // txtaddress and the rows swap. Each cart view is null-checked
                               // because they are statics of another activity that may not exist.
                               if(profsession.GetSharedPreferences("selectectedaddress").equals("")){
                                   if(Activity_HomeDeliveryCart.rlselectaddr!=null && Activity_HomeDeliveryCart.rladdress!=null) {
                                       Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.VISIBLE);
                                       Activity_HomeDeliveryCart.rladdress.setVisibility(View.GONE);
                                   }
                               }else {
                                   if(Activity_HomeDeliveryCart.txtaddress!=null && Activity_HomeDeliveryCart.rlselectaddr!=null && Activity_HomeDeliveryCart.rladdress!=null) {
                                   Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                                   Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.GONE);
                                   Activity_HomeDeliveryCart.rladdress.setVisibility(View.VISIBLE);
                                   }
                               }
                               // Finishing returns to the screen below only after the cart views
                               // are updated, so it shows the chosen address.
                               finish();

                           }
                        }
                        else {

                            // Same split as above. With servingstatus "1" and a stored address "12
                            // Main St", txtaddress shows it, rlselectaddr is hidden and rladdress
                            // shown, then this screen finishes.
                            if(profsession.GetSharedPreferences("servingstatus").equals("0"))
                            {
                                Helper.customalerterror(message,ActivityAddressList.this);
                            }else
                            {
                                if(profsession.GetSharedPreferences("selectectedaddress").equals("")){
                                    if(Activity_HomeDeliveryCart.rlselectaddr!=null && Activity_HomeDeliveryCart.rladdress!=null) {
                                        Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.VISIBLE);
                                        Activity_HomeDeliveryCart.rladdress.setVisibility(View.GONE);
                                    }
                                }else {
                                    if(Activity_HomeDeliveryCart.txtaddress!=null && Activity_HomeDeliveryCart.rlselectaddr!=null && Activity_HomeDeliveryCart.rladdress!=null) {
                                        Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                                        Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.GONE);
                                        Activity_HomeDeliveryCart.rladdress.setVisibility(View.VISIBLE);
                                    }
                                }

                                finish();
                            }

                        }
                    }else{
                        // A null reply leaves servingstatus at the value stored before the
                        // request, so the generic error dialog is shown.
                        if(profsession.GetSharedPreferences("servingstatus").equals("0"))
                        {
                            Helper.customalerterror("Something went wrong..",ActivityAddressList.this);
                        }else
                        {
                            if(profsession.GetSharedPreferences("selectectedaddress").equals("")){
                                if(Activity_HomeDeliveryCart.rlselectaddr!=null && Activity_HomeDeliveryCart.rladdress!=null) {
                                    Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.VISIBLE);
                                    Activity_HomeDeliveryCart.rladdress.setVisibility(View.GONE);
                                }
                            }else {
                                if (Activity_HomeDeliveryCart.txtaddress != null && Activity_HomeDeliveryCart.rlselectaddr != null && Activity_HomeDeliveryCart.rladdress != null) {
                                    Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                                    Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.GONE);
                                    Activity_HomeDeliveryCart.rladdress.setVisibility(View.VISIBLE);
                                }
                            }
                            finish();
                        }
                    }

                } catch (Exception e) {
                    // If the exception came before servingstatus was stored, e.g. a missing
                    // message key, the value is still "0" and the error dialog shows. If it came
                    // later, the stored value decides as on success.
                    if(profsession.GetSharedPreferences("servingstatus").equals("0"))
                    {
                        Helper.customalerterror("Something went wrong..",ActivityAddressList.this);
                    }else
                    {
                        if(profsession.GetSharedPreferences("selectectedaddress").equals("")){
                            if(Activity_HomeDeliveryCart.rlselectaddr!=null && Activity_HomeDeliveryCart.rladdress!=null) {
                                Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.VISIBLE);
                                Activity_HomeDeliveryCart.rladdress.setVisibility(View.GONE);
                            }
                        }else {
                            if (Activity_HomeDeliveryCart.txtaddress != null && Activity_HomeDeliveryCart.rlselectaddr != null && Activity_HomeDeliveryCart.rladdress != null) {
                                Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                                Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.GONE);
                                Activity_HomeDeliveryCart.rladdress.setVisibility(View.VISIBLE);
                            }
                        }
                        finish();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // After a network error servingstatus holds the value stored before the request,
                // so this branch shows the generic error unless something else changed that key
                // meanwhile.
                if(profsession.GetSharedPreferences("servingstatus").equals("0"))
                {
                    Helper.customalerterror("Something went wrong..",ActivityAddressList.this);
                }else
                {
                    if(profsession.GetSharedPreferences("selectectedaddress").equals("")){
                        if(Activity_HomeDeliveryCart.rlselectaddr!=null && Activity_HomeDeliveryCart.rladdress!=null) {
                            Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.VISIBLE);
                            Activity_HomeDeliveryCart.rladdress.setVisibility(View.GONE);
                        }
                    }else {
                        if (Activity_HomeDeliveryCart.txtaddress != null && Activity_HomeDeliveryCart.rlselectaddr != null && Activity_HomeDeliveryCart.rladdress != null) {
                            Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                            Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.GONE);
                            Activity_HomeDeliveryCart.rladdress.setVisibility(View.VISIBLE);
                        }
                    }
                    finish();
                }
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
            }
        }

        ) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");

                return headers;
            }

        };

        // As with the geocode requests, the cached copy is removed so each check asks the server
        // again with the current coordinates.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, "jobj_req");
    }
}
