/*
 * Shows the home-delivery promo codes a user can pick from and checks a code the user types
 * against the server. onCreate clears every selected_ promo key in SessionPreferences, wires the
 * buttons and requests the list; makeJsonObjectgetPromocode passes the reply to parseJson, which
 * fills Helper.Arrpromorest and binds it to the RecyclerView. Applying a code goes through
 * makeJsonObjectApplyPromocode and then parseJsonApply, which writes the returned promo fields to
 * the session and works out the discount. setValues then recomputes the cart totals, pushes them
 * into the static views of Activity_HomeDeliveryCart and finishes this screen, so those views must
 * already exist when a promo is applied or removed.
 */
package in.valvotra.touchnget.activity;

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
import in.valvotra.touchnget.adapter.RecyclerViewAdapterpromocode2;
import in.valvotra.touchnget.adapter.RecyclerViewAdapterpromocoderail;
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

public class ActivityPromocodeApply extends Activity {
    /**
     * Single-column grid manager for the promo list. It is replaced with a new instance every time
     * a list is bound.
     */
    private GridLayoutManager lLayout;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    RecyclerView lstpromo;
    RelativeLayout rlright;
    ImageView img_back;
    /**
     * Supplies the cart total through getTotalAmountHomeDelivery as a string. That string is
     * parsed with Double.parseDouble for the discount maths and is also sent to the server as
     * totalamt.
     */
    DatabaseHandlershivgrocery dbshiv;
    ArrayList<String> arrallreadyadded;
    Button btnPaynow;
    int isvalidation=1;
    /**
     * Static view references that outlive a single instance and are cleared in onDestroy.
     * btnapplynew is looked up with the same id as btnapplypromo, so both fields hold one view.
     */
    public static Button btnapplypromo,btnremove,btnapplynew;
    public static EditText etpromocode;
    /**
     * Trimmed text of etpromocode, captured on each apply tap and sent as promo_code.
     */
    String selectedpromocode="";
    /**
     * All promo state moves between methods through string keys in this store. Numbers are stored
     * as strings and parsed again on every read.
     */
    SessionPreferences profsession;
    String IMEINUMBER="";
    int promodiscount=0;
    Boolean isFisrt=true;
    /**
     * Static flag that every onCreate sets back to "false".
     */
    public static String promoApply="false";
    public static TextView promomessage,txtqtycarthome;
    /**
     * Holds only READ_PHONE_STATE, the same permission that verifyStoragePermissions checks.
     */
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_PHONE_STATE
    };
    Dialog dialog;

    /**
     * Builds the screen from a clean promo state, attaches the click handlers and starts loading
     * the list. The order matters: the session is reset before any request, so a promo from an
     * earlier visit cannot leak into the new totals.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocode_apply);

        dbshiv=new DatabaseHandlershivgrocery(ActivityPromocodeApply.this);
        profsession=new SessionPreferences(ActivityPromocodeApply.this);
        // Clears the selected promo. Amount keys become "0" and unit keys become "rs", which are
        // the values parseJsonApply and setValues read as "no discount".
        profsession.SetSharedPreferences("selected_promo_id", "");
        profsession.SetSharedPreferences("selected_promo_code", "");
        profsession.SetSharedPreferences("selected_prmo_message", "");
        profsession.SetSharedPreferences("selected_add_to_wallete_rs","0");
        profsession.SetSharedPreferences("selected_off_in_order_rs","0");
        profsession.SetSharedPreferences("selected_add_to_wallate_in","rs");
        profsession.SetSharedPreferences("selected_off_in_order_in", "rs");
        profsession.SetSharedPreferences("selected_promo_image", "");
        profsession.SetSharedPreferences("selected_promo_status", "false");
        profsession.SetSharedPreferences("selected_promo_type", "");
        profsession.SetSharedPreferences("selected_minimumorder","0");
        profsession.SetSharedPreferences("selected_paybypromocode","0");
        profsession.SetSharedPreferences("selected_isapplypromo", "false");
        // Applies the same reset to the two static flags that sit outside the session store.
        Helper.isapplypromo="false";
        promoApply="false";

        lLayout = new GridLayoutManager(ActivityPromocodeApply.this, 1);
        lstpromo = (RecyclerView)findViewById(R.id.lstpromo);
        rlright= (RelativeLayout)findViewById(R.id.rlright);
        rlright.setVisibility(View.VISIBLE);
        TextView txttitle = (TextView)findViewById(R.id.txttitle);
        txttitle.setText("Apply Promocode");
        promomessage= (TextView)findViewById(R.id.promomessage);
        promomessage.setVisibility(View.GONE);
        etpromocode= (EditText)findViewById(R.id.etpromocode);
        btnapplypromo= (Button) findViewById(R.id.btnapplypromo);
        btnremove= (Button) findViewById(R.id.btnremove);
        // Uses the same id as btnapplypromo, so these visibility calls and the listener below act
        // on the one apply button.
        btnapplynew= (Button) findViewById(R.id.btnapplypromo);
        btnapplypromo.setVisibility(View.VISIBLE);
        btnapplynew.setVisibility(View.VISIBLE);
        btnremove.setVisibility(View.GONE);
        lstpromo = (RecyclerView)findViewById(R.id.lstpromo);
        // An empty field raises an alert, and so does a missing network connection. Otherwise the
        // code is sent with the fixed promo type "home_delivery".
        btnapplypromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedpromocode=etpromocode.getText().toString().trim();
                if (selectedpromocode.equals("")) {
                    Helper.customalert("Please enter promocode first",ActivityPromocodeApply.this);

                } else {

                    boolean isNetworkAvailable = profsession.isNetworkAvailable();
                    if (isNetworkAvailable)
                    {
                        makeJsonObjectApplyPromocode(selectedpromocode,"home_delivery");
                    }else{
                        Helper.customalert("Please check internet connection",ActivityPromocodeApply.this);
                    }
                }

            }
        });

        // Writes the same reset as onCreate, then calls setValues. setValues recomputes the cart
        // totals without any promo and closes this screen.
        btnremove.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             profsession.SetSharedPreferences("selected_promo_id", "");
                                             profsession.SetSharedPreferences("selected_promo_code", "");
                                             profsession.SetSharedPreferences("selected_prmo_message", "");
                                             profsession.SetSharedPreferences("selected_add_to_wallete_rs","0");
                                             profsession.SetSharedPreferences("selected_off_in_order_rs","0");
                                             profsession.SetSharedPreferences("selected_add_to_wallate_in","rs");
                                             profsession.SetSharedPreferences("selected_off_in_order_in", "rs");
                                             profsession.SetSharedPreferences("selected_promo_image", "");
                                             profsession.SetSharedPreferences("selected_promo_status", "false");
                                             profsession.SetSharedPreferences("selected_promo_type", "");
                                             profsession.SetSharedPreferences("selected_minimumorder","0");

                                             profsession.SetSharedPreferences("selected_paybypromocode","0");
                                             profsession.SetSharedPreferences("selected_isapplypromo", "false");

                                             setValues();
                                         }
                                     }
        );
                // btnapplynew and btnapplypromo are the same view, so this listener replaces the
                // one set above. Its body is identical, so the behaviour does not change.
                btnapplynew.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    selectedpromocode=etpromocode.getText().toString().trim();
                                                    if (selectedpromocode.equals("")) {
                                                        Helper.customalert("Please enter promocode first",ActivityPromocodeApply.this);

                                                    } else {

                                                        boolean isNetworkAvailable = profsession.isNetworkAvailable();
                                                        if (isNetworkAvailable)
                                                        {
                                                            makeJsonObjectApplyPromocode(selectedpromocode,"home_delivery");
                                                        }else{
                                                            Helper.customalert("Please check internet connection",ActivityPromocodeApply.this);
                                                        }
                                                    }

                                                }
                                            }
                );
                img_back = (ImageView) findViewById(R.id.imgback);
                // Closes the screen without writing to the session. The promo keys therefore stay
                // as onCreate cleared them.
                img_back.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ActivityPromocodeApply.this.finish();
                                }
                            }
                    );


             /*
              * Get Promocode List
              */
            boolean isNetworkAvailable = profsession.isNetworkAvailable();
            // The list is only requested when a network is available. Without one, the user sees
            // an alert and the list stays unbound.
            if (isNetworkAvailable)
            {
                makeJsonObjectgetPromocode();
            }else {
                Helper.customalert("Please check your intenet connection and try again",ActivityPromocodeApply.this);
            }
            }



    /**
     * Recomputes the cart figures from the cart total and the session keys, updates the cart
     * screen's views and labels, and then finishes this activity. Both the apply path and the
     * remove path end here.
     */
    public void setValues()
    {
        double totalorderamt=Double.parseDouble(dbshiv.getTotalAmountHomeDelivery());
        double subtotal = 0;
        subtotal = Double.parseDouble(dbshiv.getTotalAmountHomeDelivery());

        double grandtotal = totalorderamt;


        // Double.parseDouble throws on "" and on "null". Each of these three keys is therefore
        // rewritten as "0" before it is parsed.
        if (profsession.GetSharedPreferences("pl_wallet_amt").equalsIgnoreCase("") || profsession.GetSharedPreferences("pl_wallet_amt").equalsIgnoreCase("null")) {
            profsession.SetSharedPreferences("pl_wallet_amt", "0");
        }
        double walletamt = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));

        if (profsession.GetSharedPreferences("selected_paybypromocode").equalsIgnoreCase("")|| profsession.GetSharedPreferences("selected_paybypromocode").equalsIgnoreCase("null")){
            profsession.SetSharedPreferences("selected_paybypromocode", "0");
        }
        if (profsession.GetSharedPreferences("selected_paybywallet").equalsIgnoreCase("")|| profsession.GetSharedPreferences("selected_paybywallet").equalsIgnoreCase("null")){
            profsession.SetSharedPreferences("selected_paybywallet", "0");
        }
        // Adds the promo discount and the wallet payment together, and the net payable is floored
        // at zero. For example, a cart of 500 with a promo of 50 and a wallet payment of 100 gives
        // 350. A cart of 100 with 150 in discounts gives 0.
        double promodiccount=Double.parseDouble(profsession.GetSharedPreferences("selected_paybypromocode"))+Double.parseDouble(profsession.GetSharedPreferences("selected_paybywallet"));
        double orderpayment = Math.max(0, grandtotal - promodiccount)
                ;
        double aftersubstractpromocodestring=orderpayment;

        // Shows the wallet balance left after the wallet payment. For example, 200 in the wallet
        // minus 100 paid leaves 100. This value is not floored at zero.
        double remainingwallate = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt")) - Double.parseDouble(profsession.GetSharedPreferences("selected_paybywallet"));

        // Stores the item total, the grand total and the net payable as strings under these keys.
        profsession.SetSharedPreferences("selected_total_item_amount", dbshiv.getTotalAmountHomeDelivery());
        profsession.SetSharedPreferences("selected_total_grand_total", "" + grandtotal);
        profsession.SetSharedPreferences("selectedorderskipforpay", "" + orderpayment);

        // Writes into static views that belong to Activity_HomeDeliveryCart. Any of them being
        // null would throw here.
        Activity_HomeDeliveryCart.txttotalitemamount.setText("₹"+dbshiv.getTotalAmountHomeDelivery());
        Activity_HomeDeliveryCart.txtpromodiscount.setText("₹"+profsession.GetSharedPreferences("selected_paybypromocode"));
        String paidWalletText = " Paid ₹ "+profsession.GetSharedPreferences("selected_paybywallet");
        Activity_HomeDeliveryCart.chkpaidwallet.setText(paidWalletText);
        Activity_HomeDeliveryCart.txtwalletamt.setText("Wallet Amt ₹ " + remainingwallate);
        Activity_HomeDeliveryCart.txtnetpayable.setText(" ₹ " + aftersubstractpromocodestring);


        // The cart's coupon label acts as a toggle. When a promo is applied, the click clears the
        // promo keys in the session and recomputes the cart. Otherwise the click opens this screen again.
        if (profsession.GetSharedPreferences("selected_isapplypromo").equalsIgnoreCase("true")){
            Activity_HomeDeliveryCart.txtapplycoupan.setText("Remove Promocode");
            Activity_HomeDeliveryCart.txtapplycoupan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    profsession.SetSharedPreferences("selected_promo_id", "");
                    profsession.SetSharedPreferences("selected_promo_code", "");
                    profsession.SetSharedPreferences("selected_prmo_message", "");
                    profsession.SetSharedPreferences("selected_add_to_wallete_rs","0");
                    profsession.SetSharedPreferences("selected_off_in_order_rs","0");
                    profsession.SetSharedPreferences("selected_add_to_wallate_in","rs");
                    profsession.SetSharedPreferences("selected_off_in_order_in", "rs");
                    profsession.SetSharedPreferences("selected_promo_image", "");
                    profsession.SetSharedPreferences("selected_promo_status", "false");
                    profsession.SetSharedPreferences("selected_promo_type", "");
                    profsession.SetSharedPreferences("selected_minimumorder","0");
                    profsession.SetSharedPreferences("selected_paybypromocode","0");
                    profsession.SetSharedPreferences("selected_isapplypromo", "false");
                    setValues();

                }
            });

        }else{
            Activity_HomeDeliveryCart.txtapplycoupan.setText("Apply Promocode");
            Activity_HomeDeliveryCart.txtapplycoupan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the exact string "true" counts as logged in. Anyone else is sent to the
                    // login screen, with Helper.loginfrom set to "cart".
                    if (profsession.GetSharedPreferences("pl_login_status").equals("true")) {

                        Intent intent = new Intent(ActivityPromocodeApply.this, ActivityPromocodeApply.class);
                        startActivity(intent);

                    } else {
                        Helper.loginfrom = "cart";
                        Intent intent = new Intent(ActivityPromocodeApply.this, ActivityLogin.class);
                        startActivity(intent);
                    }
                }
            });

        }

        // Finishes this screen on every call, whether the call came from applying, from the remove
        // button or from the cart's label.
        finish();



    }
    /**
     * Formats the current time in the device's default time zone with the pattern
     * yyyy-MM-dd'T'HH:mm:ss. There are no milliseconds and no zone offset. The same helper builds
     * the request tags and the timestamp parameter.
     */
    public  String getTimestamp()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = new Date();
        return sdf.format(date);

    }

    /**
     * POSTs the typed code and the current cart total to the server while a progress dialog is
     * shown. A parsed reply goes on to parseJsonApply. A JSON error or a network error only shows
     * a toast, and the session is left as it was.
     */
    public void makeJsonObjectApplyPromocode(final String promocode,final String promotype) {

        final CustomProgressDialog pd = new CustomProgressDialog(ActivityPromocodeApply.this);
        pd.show();
        FirebaseApp.initializeApp(this);
        String token = FirebaseInstanceId.getInstance().getToken();
        int MY_SOCKET_TIMEOUT_MS=120000;
        // The queue tag is a fixed prefix plus the current timestamp, so requests made in
        // different seconds get different tags.
        String tag_string_req="%^(%#@login"+getTimestamp();
        // The URL is built from the helper pieces and two session values. It differs from the list
        // request only in the key passed to profsession.GC.
        StringRequest sr = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("G7140"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pd.dismiss();
                // The dialog is dismissed before parsing. Any JSONException thrown while building
                // the object goes to the catch and shows a generic toast.
                try {
                    System.out.println("response" + response);
                    JSONObject jsnobject = new JSONObject(response);
                    parseJsonApply(jsnobject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    Toast.makeText(ActivityPromocodeApply.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(ActivityPromocodeApply.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr"+error);
                pd.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Sends the user id, the promo type, the code, the cart total as returned by the
                // cart store, and a fresh timestamp.
                Map<String, String> param = new HashMap<>();
                param.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                param.put("promo_type", promotype);
                param.put("promo_code", promocode);
                param.put("totalamt", dbshiv.getTotalAmountHomeDelivery());
                param.put("timestamp", getTimestamp());
                return param;
            }
        };
        // Sets a 120-second timeout with zero retries and a backoff multiplier of 1.0. A slow
        // reply therefore fails once instead of being sent again.
        sr.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                0,
                1.0F));
        // A new AppController is created for each call and given this activity as its context
        // before the request is queued.
        AppController aq=new AppController();
        aq.setContext(ActivityPromocodeApply.this);
        aq.addToRequestQueue(sr,tag_string_req);
    }

    /**
     * Requests the promo list for home delivery. It uses the same URL prefix, dialog handling,
     * timeout and error handling as the apply request, and sends no code or total.
     */
    public void makeJsonObjectgetPromocode() {

        final CustomProgressDialog pd = new CustomProgressDialog(ActivityPromocodeApply.this);
        pd.show();
        FirebaseApp.initializeApp(this);
        String token = FirebaseInstanceId.getInstance().getToken();
        int MY_SOCKET_TIMEOUT_MS=120000;
        String tag_string_req="%^(%#@login"+getTimestamp();
        StringRequest sr = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("8LXUR"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    System.out.println("response" + response);
                    JSONObject jsnobject = new JSONObject(response);
                    parseJson(jsnobject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    Toast.makeText(ActivityPromocodeApply.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(ActivityPromocodeApply.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr"+error);
                pd.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                param.put("promo_type", "home_delivery");
                param.put("timestamp", getTimestamp());
                return param;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                0,
                1.0F));
        AppController aq=new AppController();
        aq.setContext(ActivityPromocodeApply.this);
        aq.addToRequestQueue(sr,tag_string_req);
    }

    /**
     * Rebuilds Helper.Arrpromorest from the list reply and binds it to lstpromo through
     * RecyclerViewAdapterpromocoderail. When status is not "1", the server message is shown
     * instead.
     */
    private void parseJson(JSONObject response) {
        try {
            JSONObject getjson = new JSONObject(String.valueOf(response));
            JSONObject jsnresponse = getjson.getJSONObject("response");
            // get throws JSONException when status is absent, so a reply without it goes straight
            // to the catch.
            jsnresponse.get("status");


            // The shared list is replaced before parsing begins. Entries from an earlier load
            // cannot remain, even if this parse fails.
            Helper.Arrpromorest = new ArrayList<HashMap<String, String>>();
            ArrayList<String> arrpl = new ArrayList<String>();

            if (jsnresponse.getString("status").equalsIgnoreCase("1")) {


                JSONArray jsonArray=jsnresponse.getJSONArray("data");

                // Each data entry carries its own promolist array. The promos from all entries are
                // flattened into one list, in order.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject c = jsonArray.getJSONObject(i);
                    JSONArray promolist = c.getJSONArray("promolist");


                    for (int p = 0; p < promolist.length(); p++) {
                            JSONObject cats= promolist.getJSONObject(p);
                            HashMap<String, String> map2 = new HashMap<String, String>();
                            // getString throws if any of these eleven keys is missing. The whole
                            // parse then stops in the catch, the remaining promos are skipped and
                            // no adapter is bound.
                            map2.put(Helper.Key_promo_id,cats.getString("promo_id") );
                            map2.put(Helper.Key_promo_code,cats.getString("promo_code") );
                            map2.put(Helper.Key_prmo_message,cats.getString("prmo_message") );
                            map2.put(Helper.Key_minimumorder,cats.getString("minimumorder") );
                            map2.put(Helper.Key_add_to_wallete_rs,cats.getString("add_to_wallete_rs"));
                            map2.put(Helper.Key_off_in_order_rs,cats.getString("off_in_order_rs"));
                            map2.put(Helper.Key_add_to_wallate_in,cats.getString("add_to_wallate_in"));
                            map2.put(Helper.Key_off_in_order_in,cats.getString("off_in_order_in") );
                            map2.put(Helper.Key_promo_image,cats.getString("promo_image") );
                            map2.put(Helper.Key_promo_status,cats.getString("promo_status") );
                            map2.put(Helper.Key_promo_type,cats.getString("promo_type") );
                            Helper.Arrpromorest.add(map2);
                        }
            }
                // Binds the collected promos. This runs only when status is "1".
                lLayout = new GridLayoutManager(ActivityPromocodeApply.this, 1);
                lstpromo = (RecyclerView)findViewById(R.id.lstpromo);
                RecyclerViewAdapterpromocoderail adaptershiv = new RecyclerViewAdapterpromocoderail(ActivityPromocodeApply.this,Helper.Arrpromorest);
                lstpromo.setLayoutManager(lLayout);
                lstpromo.setAdapter(adaptershiv);

                // When the reply held no promos, the list is bound again to a new empty list.
                if (Helper.Arrpromorest.size() < 1) {
                    lLayout = new GridLayoutManager(ActivityPromocodeApply.this, 1);
                    lstpromo = (RecyclerView) findViewById(R.id.lstpromo);
                    Helper.Arrpromorest = new ArrayList<HashMap<String, String>>();
                    RecyclerViewAdapterpromocoderail adaptershiv1 = new RecyclerViewAdapterpromocoderail(ActivityPromocodeApply.this, Helper.Arrpromorest);
                    lstpromo.setLayoutManager(lLayout);
                    lstpromo.setAdapter(adaptershiv1);
                }

            }else {
                Toast.makeText(ActivityPromocodeApply.this, jsnresponse.getString("message"), Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }


    }
    /**
     * Handles the apply reply. For each data entry it stores the promo fields in the session. It
     * then derives selected_paybypromocode from the unit field and the minimum-order field, marks
     * the promo applied and calls setValues.
     */
    private void parseJsonApply(JSONObject response) {
        try {
            JSONObject getjson = new JSONObject(String.valueOf(response));
            JSONObject jsnresponse = getjson.getJSONObject("response");
            jsnresponse.get("status");


            ArrayList<String> arrpl = new ArrayList<String>();

            if (jsnresponse.getString("status").equalsIgnoreCase("1")) {


                JSONArray jsonArray=jsnresponse.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject c = jsonArray.getJSONObject(i);

                            // These writes run before the minimum-order check. A promo that is
                            // later rejected still leaves its fields in the session.
                            profsession.SetSharedPreferences("selected_promo_id", c.getString("promo_id"));
                            profsession.SetSharedPreferences("selected_promo_code", c.getString("promo_code"));
                            profsession.SetSharedPreferences("selected_prmo_message", c.getString("prmo_message"));
                            profsession.SetSharedPreferences("selected_add_to_wallete_rs", c.getString("add_to_wallete_rs"));
                            profsession.SetSharedPreferences("selected_off_in_order_rs", c.getString("off_in_order_rs"));
                            profsession.SetSharedPreferences("selected_add_to_wallate_in", c.getString("add_to_wallate_in"));
                            profsession.SetSharedPreferences("selected_off_in_order_in", c.getString("off_in_order_in"));
                            profsession.SetSharedPreferences("selected_promo_image", c.getString("promo_image"));
                            profsession.SetSharedPreferences("selected_promo_status", c.getString("promo_status"));
                            profsession.SetSharedPreferences("selected_promo_type", c.getString("promo_type"));
                            profsession.SetSharedPreferences("selected_minimumorder", c.getString("minimumorder"));


                        // A blank or "0" minimum order means the discount applies whatever the
                        // cart total is.
                        if (c.getString("minimumorder").equalsIgnoreCase("") || c.getString("minimumorder").equalsIgnoreCase("0")) {

                            // A unit of "rs" applies off_in_order_rs as a flat amount. Any other
                            // unit treats it as a percentage of the cart total. A value of "" or
                            // "0" always gives a discount of 0.
                            if (c.getString("off_in_order_in").equalsIgnoreCase("rs")) {
                                if (profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("") || profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("0")) {
                                    profsession.SetSharedPreferences("selected_paybypromocode","0");
                                } else {
                                    profsession.SetSharedPreferences("selected_paybypromocode",profsession.GetSharedPreferences("selected_off_in_order_rs"));
                                }
                            } else {
                                if (profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("") || profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("0")) {
                                    profsession.SetSharedPreferences("selected_paybypromocode","0");
                                } else {
                                    // For example, a cart of 500 with off_in_order_rs at 10 and a
                                    // non-"rs" unit gives 500 × 10 / 100 = 50.
                                    double promodiscountvule = Double.parseDouble(dbshiv.getTotalAmountHomeDelivery()) * Double.parseDouble(profsession.GetSharedPreferences("selected_off_in_order_rs")) / 100;
                                    profsession.SetSharedPreferences("selected_paybypromocode","" + promodiscountvule);
                                }
                            }

                            // Marks the promo applied before setValues runs. setValues reads this
                            // key to choose the cart label and closes this screen.
                            profsession.SetSharedPreferences("selected_isapplypromo", "true");
                            setValues();

                        } else {
                            // The cart total must be at least the minimum order. For example, with
                            // a minimum of 300, a cart of 300 qualifies and a cart of 250 goes to
                            // the alert.
                            if (Double.parseDouble(dbshiv.getTotalAmountHomeDelivery()) >= Double.parseDouble(c.getString("minimumorder"))) {

                                if (c.getString("off_in_order_in").equalsIgnoreCase("rs")) {
                                    if (profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("") || profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("0")) {
                                        profsession.SetSharedPreferences("selected_paybypromocode","0");
                                    } else {
                                        profsession.SetSharedPreferences("selected_paybypromocode",profsession.GetSharedPreferences("selected_off_in_order_rs"));

                                    }
                                } else {
                                    if (profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("") || profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("0")) {
                                        profsession.SetSharedPreferences("selected_paybypromocode","0");
                                    } else {
                                        double promodiscountvule = Double.parseDouble(dbshiv.getTotalAmountHomeDelivery()) * Double.parseDouble(profsession.GetSharedPreferences("selected_off_in_order_rs")) / 100;
                                        profsession.SetSharedPreferences("selected_paybypromocode","" + promodiscountvule);

                                    }
                                }

                                profsession.SetSharedPreferences("selected_isapplypromo", "true");
                                setValues();
                            } else {

                                // selected_isapplypromo is not set to "true" and setValues is not
                                // called, so the screen stays open with the alert.
                                Helper.customalert("This promocode applicable minimum " + c.getString("minimumorder") + " Item amount",ActivityPromocodeApply.this);
                            }

                        }



                    }

                // Rebinds lstpromo to Helper.Arrpromorest through RecyclerViewAdapterpromocode2.
                // This happens after the loop, even when setValues has already requested finish.
                lLayout = new GridLayoutManager(ActivityPromocodeApply.this, 1);
                RecyclerViewAdapterpromocode2 adaptershiv = new RecyclerViewAdapterpromocode2(ActivityPromocodeApply.this,Helper.Arrpromorest);
                lstpromo.setLayoutManager(lLayout);
                lstpromo.setAdapter(adaptershiv);

            }else {
                // For a non-"1" status the server's message is shown, and the session keys stay as
                // they were.
                Toast.makeText(ActivityPromocodeApply.this, jsnresponse.getString("message"), Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }


    }
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFisrt) {
            isFisrt = false;
        } else {
            isFisrt = false;
        }
    }
    /**
     * The static references are cleared only while btnapplypromo still points at this instance's
     * view. A newer instance that has already reassigned them keeps its own.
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
     * Only reports whether READ_PHONE_STATE is granted. It never asks the user for the permission.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Check if we have phone state permission
        int readPermission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE);
        return (readPermission == PackageManager.PERMISSION_GRANTED);
    }
}
