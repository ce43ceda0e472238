/*
 * Lets the user pick or type a restaurant promo code, checks it with the server, and writes the
 * resulting discount into shared preferences and the cart screen. onCreate clears every selected_*
 * promo key, then makeJsonObjectgetPromocode loads the offers into Helper.Arrpromorest and shows
 * them in a RecyclerView. Applying a code sends it with the cart total through
 * makeJsonObjectApplyPromocode, and parseJsonApply stores the returned promo fields, works out the
 * discount and calls setValues. setValues recalculates the net payable, updates the static views
 * of Activity_OnlineRestaurantCart and closes this screen. State is shared through
 * SessionPreferences keys, Helper statics and this class's public static views.
 */
package in.valvotra.touchnget.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import in.valvotra.touchnget.adapter.RecyclerViewAdapterpromocode2Restaurant;
import in.valvotra.touchnget.adapter.RecyclerViewAdapterpromocoderailRestaurant;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.fragment.UrlSegments;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  ActivityPromocodeApplyRestaurant extends Activity {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_PHONE_STATE};
    /**
     * These views are public static, so they outlive any one instance of the screen and can be
     * reached without a reference to it; onDestroy clears them only when they still belong to the
     * instance being destroyed.
     */
    public static Button btnremove,btnapplynew, btnapplypromo;
    RecyclerView lstpromo;
    private GridLayoutManager lLayout;
    public static EditText etpromocode;
    public static TextView promomessage, txtqtycarthome;
    RelativeLayout rlright;
    ImageView img_back;
    int isvalidation = 1;
    Button btnPaynow;
    String selectedpromocode = "";
    SessionPreferences profsession;
    DatabaseHandlershivgrocery dbshiv;
    String IMEINUMBER = "";
    int promodiscount = 0;
    Dialog dialog;
    /**
     * Set to "false" on every onCreate together with Helper.isapplypromo, so a newly opened screen
     * starts from the not-applied state.
     */
    public static String promoApply = "false";
    ArrayList<String> arrallreadyadded;

    /**
     * Sets up the screen in a fixed order: reset the stored promo selection, bind views and click
     * handlers, then fetch the list of offers. Running the reset first means a half-applied promo
     * from an earlier visit can never carry over into the totals that setValues computes later.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocode_apply);
        dbshiv = new DatabaseHandlershivgrocery(ActivityPromocodeApplyRestaurant.this);
        profsession = new SessionPreferences(this);
        // Each selected_* key goes back to its neutral value: empty text for ids, codes and
        // messages, "0" for amounts, "rs" for the unit fields and "false" for the flags. setValues
        // and parseJsonApply parse the amount keys with Double.parseDouble, so they must hold
        // numbers rather than empty text.
        profsession.SetSharedPreferences("selected_promo_id", "");
        profsession.SetSharedPreferences("selected_promo_code", "");
        profsession.SetSharedPreferences("selected_prmo_message", "");
        profsession.SetSharedPreferences("selected_add_to_wallete_rs", "0");
        profsession.SetSharedPreferences("selected_off_in_order_rs", "0");
        profsession.SetSharedPreferences("selected_add_to_wallate_in", "rs");
        profsession.SetSharedPreferences("selected_off_in_order_in", "rs");
        profsession.SetSharedPreferences("selected_promo_image", "");
        profsession.SetSharedPreferences("selected_promo_status", "false");
        profsession.SetSharedPreferences("selected_promo_type", "");
        profsession.SetSharedPreferences("selected_minimumorder","0");
        profsession.SetSharedPreferences("selected_paybypromocode","0");
        profsession.SetSharedPreferences("selected_isapplypromo", "false");
        Helper.isapplypromo="false";
        promoApply = "false";

        // Span count 1 makes the grid a plain single-column list.
        lLayout = new GridLayoutManager(this, 1);
        lstpromo = (RecyclerView) findViewById(R.id.lstpromo);

        rlright = (RelativeLayout) findViewById(R.id.rlright);

        rlright.setVisibility(View.VISIBLE);
        TextView title =  (TextView) findViewById(R.id.txttitle);
        title.setText("Apply Promocode");

        promomessage = (TextView) findViewById(R.id.promomessage);
        promomessage.setVisibility(View.GONE);
        etpromocode = (EditText) findViewById(R.id.etpromocode);
        btnapplypromo = (Button) findViewById(R.id.btnapplypromo);
        btnremove = (Button) findViewById(R.id.btnremove);
        // btnapplynew is looked up with the same id as btnapplypromo, so both fields point to one
        // Button and the listener registered later replaces the earlier one. Both listeners run
        // the same steps, so the behaviour is the same either way.
        btnapplynew = (Button) findViewById(R.id.btnapplypromo);

        // Apply starts visible and remove starts hidden, which matches the cleared selection
        // written above.
        btnapplypromo.setVisibility(View.VISIBLE);
        btnapplynew.setVisibility(View.VISIBLE);
        btnremove.setVisibility(View.GONE);

        lstpromo = (RecyclerView) findViewById(R.id.lstpromo);

        // The typed code is trimmed first, so input made only of spaces counts as empty and raises
        // the alert instead of a request. A request is only sent when a network is available.
        btnapplypromo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedpromocode=etpromocode.getText().toString().trim();
                if (selectedpromocode.equals("")) {
                    Helper.customalert("Please enter promocode first", ActivityPromocodeApplyRestaurant.this);
                } else {
                    if (profsession.isNetworkAvailable()) {
                        makeJsonObjectApplyPromocode(selectedpromocode,"restaurent");
                    } else {
                        Helper.customalert("Please check internet connection", ActivityPromocodeApplyRestaurant.this);
                    }
                }
            }
        });

        // Clears the same promo keys as onCreate, but leaves Helper.isapplypromo untouched. It
        // then calls setValues, which pushes the zeroed discount to the cart views and closes this
        // screen.
        btnremove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                profsession.SetSharedPreferences("selected_promo_id", "");
                profsession.SetSharedPreferences("selected_promo_code", "");
                profsession.SetSharedPreferences("selected_prmo_message", "");
                profsession.SetSharedPreferences("selected_add_to_wallete_rs", "0");
                profsession.SetSharedPreferences("selected_off_in_order_rs", "0");
                profsession.SetSharedPreferences("selected_add_to_wallate_in", "rs");
                profsession.SetSharedPreferences("selected_off_in_order_in", "rs");
                profsession.SetSharedPreferences("selected_promo_image", "");
                profsession.SetSharedPreferences("selected_promo_status", "false");
                profsession.SetSharedPreferences("selected_promo_type", "");
                profsession.SetSharedPreferences("selected_minimumorder","0");
                profsession.SetSharedPreferences("selected_paybypromocode", "0");
                profsession.SetSharedPreferences("selected_isapplypromo", "false");
                setValues();
            }
        });

        btnapplynew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedpromocode=etpromocode.getText().toString().trim();
                if (selectedpromocode.equals("")) {
                    Helper.customalert("Please enter promocode first", ActivityPromocodeApplyRestaurant.this);
                } else {
                    if (profsession.isNetworkAvailable()) {
                        makeJsonObjectApplyPromocode(selectedpromocode,"restaurent");
                    } else {
                        Helper.customalert("Please check internet connection", ActivityPromocodeApplyRestaurant.this);
                    }
                }
            }
        });

        img_back = (ImageView) findViewById(R.id.imgback);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The offer list is fetched only when a network is available. Without one the RecyclerView
        // gets no adapter and stays empty; only the alert is shown.
        if (profsession.isNetworkAvailable()) {
            makeJsonObjectgetPromocode();
        } else {
          Helper.customalert("Please check your intenet connection and try again",ActivityPromocodeApplyRestaurant.this);
        }

    }

    /**
     * Recomputes the cart totals from the stored promo and wallet deductions, publishes them to
     * Activity_OnlineRestaurantCart's static views and then finishes this activity. It relies on
     * the cart screen having already set those static views, so it must only be reached while that
     * screen exists.
     */
    public void setValues() {

        // The item total comes from the local cart database as a string and is parsed here. A
        // blank or non-numeric value throws NumberFormatException, because nothing catches it in
        // this method.
        double totalamount= Double.parseDouble(dbshiv.getTotalAmountRestaurant());
        Double totalamountshow= Double.parseDouble(dbshiv.getTotalAmountRestaurant());
        double maxwalletamt = 0;

        // Empty or "null" wallet and deduction values are rewritten to "0" before any parsing,
        // because Double.parseDouble fails on both.
        if(profsession.GetSharedPreferences("pl_wallet_amt").equalsIgnoreCase("")||profsession.GetSharedPreferences("pl_wallet_amt").equalsIgnoreCase("null")){
            profsession.SetSharedPreferences("pl_wallet_amt", "0");
        }
        maxwalletamt = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));

        if(profsession.GetSharedPreferences("selected_paybypromocode").equalsIgnoreCase("")||profsession.GetSharedPreferences("selected_paybypromocode").equalsIgnoreCase("null")){
            profsession.SetSharedPreferences("selected_paybypromocode","0");
        }

        if(profsession.GetSharedPreferences("selected_paybywallet").equalsIgnoreCase("")||profsession.GetSharedPreferences("selected_paybywallet").equalsIgnoreCase("null")){
            profsession.SetSharedPreferences("selected_paybywallet","0");
        }

        // grandtotal is the item total as it stands, so the stored grand total and the item total
        // are the same number.
        double grandtotal=totalamount;

        // The net payable is the total minus the promo and wallet deductions, floored at zero. For
        // example, a total of 500 with a promo of 50 and a wallet payment of 0 gives 450.0. A
        // total of 40 with a promo of 50 gives max(0, -10), which is 0.0.
        double totalpaidamt=Math.max(0, grandtotal-(Double.parseDouble(profsession.GetSharedPreferences("selected_paybypromocode"))+Double.parseDouble(profsession.GetSharedPreferences("selected_paybywallet"))));

        // Remaining wallet balance is the stored wallet amount minus what the wallet already pays,
        // with no floor. For example, a wallet of 100 and a wallet payment of 30 show as "Wallet
        // Amt ₹ 70.0".
        double walletamt=(Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"))-Double.parseDouble(profsession.GetSharedPreferences("selected_paybywallet")));

        profsession.SetSharedPreferences("selected_total_item_amount", dbshiv.getTotalAmountRestaurant());
        profsession.SetSharedPreferences("selected_total_grand_total", grandtotal+"");
        // The doubles are stored with string concatenation, so whole numbers keep a trailing ".0",
        // as in "450.0".
        profsession.SetSharedPreferences("selectedorderskipforpay", totalpaidamt+"");

        Activity_OnlineRestaurantCart.txttotalitemamount.setText("₹"+dbshiv.getTotalAmountRestaurant());
        Activity_OnlineRestaurantCart.txtpromodiscount.setText("₹"+profsession.GetSharedPreferences("selected_paybypromocode"));
        Activity_OnlineRestaurantCart.chkpaidwallet.setText(" Paid ₹ "+profsession.GetSharedPreferences("selected_paybywallet"));
        Activity_OnlineRestaurantCart.txtwalletamt.setText("Wallet Amt ₹ "+walletamt+"");
        Activity_OnlineRestaurantCart.txtnetpayable.setText(" ₹ "+totalpaidamt+"");

        // The cart's coupon link is rebuilt each time to match the stored flag. When a promo is
        // applied it becomes a remove action; otherwise it becomes an apply action.
        if(profsession.GetSharedPreferences("selected_isapplypromo").equalsIgnoreCase("true")) {
            Activity_OnlineRestaurantCart.txtapplycoupan.setText("Remove Promocode");
            // The remove handler clears the promo keys and calls setValues again. That call resets
            // the cart labels, switches the link back to "Apply Promocode" and calls finish on
            // this activity once more.
            Activity_OnlineRestaurantCart.txtapplycoupan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    profsession.SetSharedPreferences("selected_promo_id", "");
                    profsession.SetSharedPreferences("selected_promo_code", "");
                    profsession.SetSharedPreferences("selected_prmo_message", "");
                    profsession.SetSharedPreferences("selected_add_to_wallete_rs", "0");
                    profsession.SetSharedPreferences("selected_off_in_order_rs", "0");
                    profsession.SetSharedPreferences("selected_add_to_wallate_in", "rs");
                    profsession.SetSharedPreferences("selected_off_in_order_in", "rs");
                    profsession.SetSharedPreferences("selected_promo_image", "");
                    profsession.SetSharedPreferences("selected_promo_status", "false");
                    profsession.SetSharedPreferences("selected_promo_type", "");
                    profsession.SetSharedPreferences("selected_minimumorder", "0");
                    profsession.SetSharedPreferences("selected_paybypromocode", "0");
                    profsession.SetSharedPreferences("selected_isapplypromo", "false");
                    setValues();
                }
            });
        }else{
            Activity_OnlineRestaurantCart.txtapplycoupan.setText("Apply Promocode");
            Activity_OnlineRestaurantCart.txtapplycoupan.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only a logged-in user gets a new promo screen. Anyone else goes to login,
                    // and Helper.loginfrom is set to "cart" before leaving.
                    if (profsession.GetSharedPreferences("pl_login_status").equals("true")) {

                        Intent i = new Intent(ActivityPromocodeApplyRestaurant.this, ActivityPromocodeApplyRestaurant.class);
                        startActivity(i);

                    } else {
                        Helper.loginfrom = "cart";
                        Intent i = new Intent(ActivityPromocodeApplyRestaurant.this, in.valvotra.touchnget.activity.ActivityLogin.class);
                        startActivity(i);
                    }
                }
            });
        }
      // Every path through setValues ends here, so applying or removing a promo always closes this
      // screen and returns to the cart. finish only schedules the close, so a caller such as
      // parseJsonApply keeps running after this call returns.
      finish();
    }

    /**
     * Gives local device time at one-second precision with no time-zone suffix. It is used for the
     * request tag and as the timestamp or timeslot POST field.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Sends the code, a promo type, the user id and the current cart total to the server, then
     * hands a parsable response to parseJsonApply. Any network error or invalid JSON only shows a
     * "Something Wrong!" toast and closes the progress dialog, and the stored promo state stays
     * unchanged.
     */
    public void makeJsonObjectApplyPromocode(String promocode, String tpe) {
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();
        FirebaseApp.initializeApp(this);
        String token = FirebaseInstanceId.getInstance().getToken();
        // Appending the timestamp gives each request its own queue tag, down to the second.
        String tag = "%^(%#@login" + getTimestamp();
        // Request URL is assembled from stored base parts and the endpoint key
        StringRequest sr = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk")+ profsession.GC("G7140"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    System.out.println("response" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    parseJsonApply(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    Toast.makeText(ActivityPromocodeApplyRestaurant.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityPromocodeApplyRestaurant.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {
            // Volley calls getParams when it builds the body, so totalamt is read from the cart
            // database at send time rather than when the button was pressed.
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<String, String>();
                parms.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                parms.put("promo_type", tpe);
                parms.put("promo_code", promocode);
                parms.put("totalamt",dbshiv.getTotalAmountRestaurant());
                parms.put("timestamp",getTimestamp());
                return parms;
            }
        };
        // A 120000 ms timeout with 0 retries means one attempt that can wait up to two minutes.
        // The 1.0 backoff multiplier never takes effect because no retry follows.
        sr.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
        AppController vl=new AppController();
        vl.setContext(this);
        vl.addToRequestQueue(sr,tag);
    }

    /**
     * Fetches the promo offers for the restaurant stored under selectedrestaurant_id and passes
     * the JSON to parseJson. It uses the same error handling and the same single-attempt retry
     * policy as the apply request.
     */
    public void makeJsonObjectgetPromocode() {
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();
        FirebaseApp.initializeApp(this);
        String token = FirebaseInstanceId.getInstance().getToken();
        String tag = "%^(%#@login" + getTimestamp();
        // Request URL is assembled from stored base parts and the endpoint key
        StringRequest sr = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk")+ profsession.GC("YTSXK"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    System.out.println("response" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    parseJson(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    Toast.makeText(ActivityPromocodeApplyRestaurant.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityPromocodeApplyRestaurant.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<String, String>();
                parms.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                // The promo type is fixed to "restaurent", which matches the value the apply
                // buttons pass, so the list and the apply check ask for the same kind of promo.
                parms.put("promo_type", "restaurent");
                parms.put("rest_id", profsession.GetSharedPreferences("selectedrestaurant_id"));
                parms.put("timeslot", getTimestamp());
                return parms;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
        AppController vl=new AppController();
        vl.setContext(this);
        vl.addToRequestQueue(sr,tag);
    }

    Boolean isFisrt = true;
    /**
     * Expects {"response":{"status":..., "data":[{"promolist":[...]}, ...]}} and flattens every
     * promolist entry of every data element into one map per promo in Helper.Arrpromorest. A
     * missing key throws JSONException, which is only logged. Maps added before the failure stay
     * in the list, but the adapter is not bound.
     */
    private void parseJson(JSONObject jsonObject) {
        try {
            JSONObject jo = new JSONObject(String.valueOf(jsonObject));
            JSONObject responseobj = jo.getJSONObject("response");
            String response = responseobj.get("status").toString();
            // The shared list is replaced before the status check. A status other than "1"
            // therefore leaves Helper.Arrpromorest empty, and only the server message is shown.
            Helper.Arrpromorest = new ArrayList<>();
            HashMap<String, String> map;
            if (responseobj.getString("status").equalsIgnoreCase("1")) {
                JSONArray JArrayJOBJ = responseobj.getJSONArray("data");
                for (int i = 0; i < JArrayJOBJ.length(); i++) {
                    JSONObject jsonObject1 = JArrayJOBJ.getJSONObject(i);
                    JSONArray jsonArray = jsonObject1.getJSONArray("promolist");
                    for (int j = 0; j <   jsonArray.length(); j++) {
                        JSONObject jsonObject2 =  jsonArray.getJSONObject(j);
                        map = new HashMap<String, String>();
                          // Each field is copied as a string under the matching Helper key.
                          // getString throws if any of these fields is absent, so an entry has to
                          // carry all twelve of them.
                          map.put(Helper.Key_promo_id, jsonObject2.getString("promo_id"));
                          map.put(Helper.Key_promo_code, jsonObject2.getString("promo_code"));
                          map.put(Helper.Key_prmo_message, jsonObject2.getString("prmo_message"));
                        map.put(Helper.Key_minimumorder, jsonObject2.getString("minimumorder"));
                          map.put(Helper.Key_add_to_wallete_rs, jsonObject2.getString("add_to_wallete_rs"));
                          map.put(Helper.Key_off_in_order_rs, jsonObject2.getString("off_in_order_rs"));
                          map.put(Helper.Key_add_to_wallate_in,  jsonObject2.getString("add_to_wallate_in"));
                          map.put(Helper.Key_off_in_order_in,  jsonObject2.getString("off_in_order_in"));
                          map.put(Helper.Key_promo_image, jsonObject2.getString("promo_image"));
                          map.put(Helper.Key_promo_status, jsonObject2.getString("promo_status"));
                          map.put(Helper.Key_promo_type, jsonObject2.getString("promo_type"));
                          map.put(Helper.Key_promo_rest_id, jsonObject2.getString("rest_id"));

                        Helper.Arrpromorest.add(map);
                    }
                }
                lLayout = new GridLayoutManager(this, 1);
                lstpromo = (RecyclerView) findViewById(R.id.lstpromo);
                RecyclerViewAdapterpromocoderailRestaurant rcAdapter = new RecyclerViewAdapterpromocoderailRestaurant(ActivityPromocodeApplyRestaurant.this, Helper.Arrpromorest);
                lstpromo.setLayoutManager(lLayout);
                lstpromo.setAdapter(rcAdapter);
                // When no promo entries came back, the list is rebound to a fresh empty ArrayList
                // so the view shows nothing.
                if (Helper.Arrpromorest.size() < 1) {
                    lLayout = new GridLayoutManager(this, 1);
                    lstpromo = (RecyclerView) findViewById(R.id.lstpromo);
                    Helper.Arrpromorest = new  ArrayList<>();
                    RecyclerViewAdapterpromocoderailRestaurant rcAdapter1  = new RecyclerViewAdapterpromocoderailRestaurant(ActivityPromocodeApplyRestaurant.this, Helper.Arrpromorest);
                    lstpromo.setLayoutManager(lLayout);
                    lstpromo.setAdapter(rcAdapter1);
                }
            } else {
                Toast.makeText(this, responseobj.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }

    /**
     * Expects a status of "1" and a data array of promo objects. For each one it stores the promo
     * fields in preferences, checks the minimum order and works out the discount in
     * selected_paybypromocode, then calls setValues. If data holds more than one object, each
     * later object overwrites the keys and setValues runs again.
     */
    private void parseJsonApply(JSONObject jsonObject) {
        try {
            JSONObject jo = new JSONObject(String.valueOf(jsonObject));
            JSONObject responseobj = jo.getJSONObject("response");
            String response = responseobj.get("status").toString();
            if (responseobj.getString("status").equalsIgnoreCase("1")) {
                JSONArray JArrayJOBJ = responseobj.getJSONArray("data");
                for (int j = 0; j < JArrayJOBJ.length(); j++) {
                    JSONObject jsonObject2 =  JArrayJOBJ.getJSONObject(j);

                       // These keys are written before the minimum-order check. When the check
                       // later fails, they keep the rejected promo's fields, while
                       // selected_paybypromocode and selected_isapplypromo keep their earlier
                       // values.
                       profsession.SetSharedPreferences("selected_promo_id", jsonObject2.getString("promo_id"));
                       profsession.SetSharedPreferences("selected_promo_code", jsonObject2.getString("promo_code"));
                       profsession.SetSharedPreferences("selected_prmo_message", jsonObject2.getString("prmo_message"));
                       profsession.SetSharedPreferences("selected_add_to_wallete_rs", jsonObject2.getString("add_to_wallete_rs"));
                       profsession.SetSharedPreferences("selected_off_in_order_rs", jsonObject2.getString("off_in_order_rs"));
                       profsession.SetSharedPreferences("selected_add_to_wallate_in",  jsonObject2.getString("add_to_wallate_in"));
                       profsession.SetSharedPreferences("selected_off_in_order_in",  jsonObject2.getString("off_in_order_in"));
                       profsession.SetSharedPreferences("selected_promo_image", jsonObject2.getString("promo_image"));
                       profsession.SetSharedPreferences("selected_promo_status", jsonObject2.getString("promo_status"));
                       profsession.SetSharedPreferences("selected_promo_type", jsonObject2.getString("promo_type"));
                       profsession.SetSharedPreferences("selected_minimumorder", jsonObject2.getString("minimumorder"));

                        // A minimum order of "" or "0" means no threshold and goes straight to the
                        // else branch. Any other value must parse as a number, because it is
                        // compared with the cart total.
                        if(!jsonObject2.getString("minimumorder").equalsIgnoreCase("")&&!jsonObject2.getString("minimumorder").equalsIgnoreCase("0")) {
                            // For example, a minimum of "300" with a cart total of 500 passes this
                            // check. A cart total of 200 fails it and shows the minimum-amount
                            // alert, and the promo is not marked as applied.
                            if (Double.parseDouble(dbshiv.getTotalAmountRestaurant()) >= Double.parseDouble( jsonObject2.getString("minimumorder"))) {
                                // An off_in_order_in of "rs" makes off_in_order_rs a flat rupee
                                // discount that is copied as it stands. For example, "80" takes 80
                                // off. Any other unit is treated as a percentage of the cart
                                // total.
                                if( jsonObject2.getString("off_in_order_in").equalsIgnoreCase("rs")) {
                                    if (!profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("")&&!profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("0")) {
                                        profsession.SetSharedPreferences("selected_paybypromocode", profsession.GetSharedPreferences("selected_off_in_order_rs"));
                                    } else {
                                        profsession.SetSharedPreferences("selected_paybypromocode", "0");
                                    }
                                }
                                else{
                                    if (!profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("")&&!profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("0")) {
                                        // Percentage discount: for example, a total of 500 with
                                        // off_in_order_rs "10" gives 500 × 10 / 100, which is
                                        // stored as "50.0". Nothing caps the result against the
                                        // total. The net payable floor in setValues is the only
                                        // limit on it.
                                        double payable = (Double.parseDouble(dbshiv.getTotalAmountRestaurant()) * Double.parseDouble(profsession.GetSharedPreferences("selected_off_in_order_rs"))) / 100.0;
                                        profsession.SetSharedPreferences("selected_paybypromocode", payable + "");

                                    } else {
                                        profsession.SetSharedPreferences("selected_paybypromocode", "0");
                                    }
                                }
                                // The applied flag has to be set before setValues, because that
                                // method reads it to decide whether the cart link offers removal
                                // or application.
                                profsession.SetSharedPreferences("selected_isapplypromo", "true");
                                setValues();
                            }
                            else {
                                Helper.customalert("This promocode applicable minimum " + jsonObject2.getString("minimumorder") + " Item amount",ActivityPromocodeApplyRestaurant.this);
                            }
                        }
                        else{

                            // With no minimum order, the same flat-or-percentage rule as the
                            // branch above applies, without comparing against the cart total.
                            if( jsonObject2.getString("off_in_order_in").equalsIgnoreCase("rs")) {
                                if (!profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("")&&!profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("0")) {
                                    profsession.SetSharedPreferences("selected_paybypromocode", profsession.GetSharedPreferences("selected_off_in_order_rs"));
                                } else {
                                    profsession.SetSharedPreferences("selected_paybypromocode", "0");
                                }
                            }
                            else{
                                if (!profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("")&&!profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("0")) {
                                    double payable = (Double.parseDouble(dbshiv.getTotalAmountRestaurant()) * Double.parseDouble(profsession.GetSharedPreferences("selected_off_in_order_rs"))) / 100.0;
                                    profsession.SetSharedPreferences("selected_paybypromocode", payable + "");

                                } else {
                                    profsession.SetSharedPreferences("selected_paybypromocode", "0");
                                }
                            }
                            profsession.SetSharedPreferences("selected_isapplypromo", "true");
                            setValues();
                        }
                }

                // Runs even after setValues has called finish. It rebinds the list to
                // Helper.Arrpromorest with the second adapter class, keeping the entries loaded by
                // parseJson.
                lLayout = new GridLayoutManager(this, 1);
                RecyclerViewAdapterpromocode2Restaurant rcAdapter = new  RecyclerViewAdapterpromocode2Restaurant(ActivityPromocodeApplyRestaurant.this, Helper.Arrpromorest);
                lstpromo.setLayoutManager(lLayout);
                lstpromo.setAdapter(rcAdapter);
            } else {
                // A status other than "1" shows only the server's message. No promo keys are
                // written, and setValues does not run.
                Toast.makeText(this, responseobj.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both branches set the flag to false, so after any resume isFisrt is false.
        if (isFisrt) {
            isFisrt = false;
        } else {
            isFisrt = false;
        }
    }

    /**
     * The static views are cleared only if btnapplypromo still refers to this instance's button. A
     * newer instance, such as one opened from the cart's apply link, may already have replaced
     * these statics, and clearing them then would break that live screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (btnapplypromo == findViewById(R.id.btnapplypromo)) {
            btnapplypromo = null;
            btnremove = null;
            btnapplynew = null;
            etpromocode = null;
            promomessage = null;
        }
    }

    /**
     * Only checks whether READ_PHONE_STATE is already granted and returns the result. It never
     * asks the user for the permission, despite its name.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }
}
