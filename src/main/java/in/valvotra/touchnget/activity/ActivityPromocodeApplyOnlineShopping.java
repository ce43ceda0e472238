/*
 * Lists the promo codes offered for online shopping, lets the user apply one by code, and writes
 * the result into shared preferences and onto the cart screen's static views. On creation it
 * clears the stored promo selection, then posts a request whose reply fills Helper.Arrpromorest
 * and the list. Applying posts the entered code with the cart total. On status 1 it stores the
 * promo fields, works out the discount as a flat amount or as a percentage of the cart total,
 * marks the promo applied and calls setValues. setValues recomputes the net payable from the cart
 * total, the promo discount and the wallet payment, refreshes the cart views and finishes the
 * activity.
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
import in.valvotra.touchnget.adapter.RecyclerViewAdapterpromocoderailOnlineShopping;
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

/**
 * The widgets and promoApply are static, so they belong to the class and not to one instance;
 * onDestroy releases the widgets when they belong to the instance being destroyed.
 */
public class ActivityPromocodeApplyOnlineShopping extends Activity {
    public static EditText etpromocode;
    public static Button btnapplypromo, btnremove, btnapplynew;
    /**
     * A string flag, not a boolean; onCreate resets it to "false" and nothing in this class sets
     * it to anything else.
     */
    public static String promoApply = "false";
    public static TextView promomessage;
    public static TextView txtqtycarthome;
    RecyclerView lstpromo;
    RelativeLayout rlright;
    Button btnPaynow;
    ArrayList<String> arrallreadyadded;
    int isvalidation = 1;
    /**
     * Cart store; getTotalAmountOnlineShopping gives the item total as a string, which is used for
     * the request, the minimum-order check, the percentage discount and setValues.
     */
    DatabaseHandlershivgrocery dbshiv;
    Dialog dialog;
    ImageView img_back;
    /**
     * Holds the last code read from etpromocode after trimming; an empty value is rejected before
     * any request is made.
     */
    String selectedpromocode = "";
    String IMEINUMBER = "";
    /**
     * Wrapper over shared preferences; every promo, wallet and total value passes through it as a
     * string, so numeric keys are parsed with Double.parseDouble where they are used.
     */
    SessionPreferences profsession;
    int promodiscount = 0;

    /**
     * Set to false on the first onResume and kept false after that.
     */
    Boolean isFisrt = true;
    /**
     * A grid with one column, which lays the promo list out as a vertical list; parseJson builds a
     * new one when the list is bound.
     */
    private GridLayoutManager lLayout;

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_PHONE_STATE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocode_apply_onlineshopping);
        dbshiv = new DatabaseHandlershivgrocery(this);
        profsession = new SessionPreferences(ActivityPromocodeApplyOnlineShopping.this);
        // Clears any earlier promo choice before the screen is used: text keys become empty,
        // amount keys "0", unit keys "rs" and flags "false", the same values btnremove writes.
        // selected_paybywallet is not among the keys reset.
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


        // Both global flags also start as "false", matching selected_isapplypromo.
        Helper.isapplypromo = "false";
        ActivityPromocodeApplyOnlineShopping.promoApply = "false";
        lLayout = new GridLayoutManager(this, 1);
        lstpromo = (RecyclerView) findViewById(R.id.lstpromo);

        rlright = (RelativeLayout) findViewById(R.id.rlright);

        rlright.setVisibility(View.VISIBLE);
        TextView txttitle = (TextView) findViewById(R.id.txttitle);
        txttitle.setText("Apply Promocode");

        promomessage = (TextView) findViewById(R.id.promomessage);
        // The message view starts hidden, and nothing in this class shows it again.
        promomessage.setVisibility(View.GONE);
        etpromocode = (EditText) findViewById(R.id.etpromocode);
        btnapplypromo = (Button) findViewById(R.id.btnapplypromo);
        btnremove = (Button) findViewById(R.id.btnremove);
        btnapplynew = (Button) findViewById(R.id.btnapplypromo);
        // At start the apply button is shown and the remove button is hidden.
        btnapplypromo.setVisibility(View.VISIBLE);
        btnapplynew.setVisibility(View.VISIBLE);
        btnremove.setVisibility(View.GONE);


        lstpromo = (RecyclerView) findViewById(R.id.lstpromo);
        btnapplypromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a code made only of spaces counts as empty and gets the alert
                // instead of a request.
                selectedpromocode = etpromocode.getText().toString().trim();
                if (selectedpromocode.equals("")) {
                    Helper.customalert("Please enter promocode first", ActivityPromocodeApplyOnlineShopping.this);
                } else {
                    // The request is sent only when a network is reported available; otherwise the
                    // user gets an alert and nothing is stored.
                    if (profsession.isNetworkAvailable()) {
                        // The promo type is fixed to "shopping", the same type sent when the list
                        // is fetched.
                        makeJsonObjectApplyPromocode(selectedpromocode, "shopping");
                    } else {
                        Helper.customalert("Please check internet connection", ActivityPromocodeApplyOnlineShopping.this);

                    }
                }

            }
        });
        btnremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the promo keys to the same defaults as onCreate. setValues then
                // recomputes the cart figures with a zero promo discount and closes this screen.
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
        btnapplynew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same empty check, network check and request as the btnapplypromo handler.
                selectedpromocode = etpromocode.getText().toString().trim();
                if (selectedpromocode.equals("")) {
                    Helper.customalert("Please enter promocode first", ActivityPromocodeApplyOnlineShopping.this);
                } else {
                    if (profsession.isNetworkAvailable()) {
                        makeJsonObjectApplyPromocode(selectedpromocode, "shopping");
                    } else {
                        Helper.customalert("Please check internet connection", ActivityPromocodeApplyOnlineShopping.this);
                    }
                }

            }
        });


        img_back = (ImageView) findViewById(R.id.imgback);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling setValues, so the cart views are not refreshed on this
                // path.
                finish();
            }


        });


        // The list is fetched once for each creation; without a network only an alert is shown and
        // the list stays empty.
        if (profsession.isNetworkAvailable()) {
            makeJsonObjectgetPromocode();
        } else {
            Helper.customalert("Please check your intenet connection and try again", ActivityPromocodeApplyOnlineShopping.this);
        }

    }

    /**
     * Recomputes the cart figures from the database total and the stored promo and wallet amounts,
     * saves them, writes them into the static views of Activity_OnlineShoppingCart and finishes
     * this activity. It runs from btnremove, from the cart's remove handler and from
     * parseJsonApply. Those cart views must already exist when it runs, so the cart screen has to
     * have been created first.
     */
    public void setValues() {
        // grandtotal and totalitemamount both come from the same cart total, so they hold equal
        // values.
        double grandtotal = Double.parseDouble(dbshiv.getTotalAmountOnlineShopping());
        double totalitemamount = Double.parseDouble(dbshiv.getTotalAmountOnlineShopping());
        // A blank or "null" wallet value is rewritten as "0" first, because Double.parseDouble
        // throws on both.
        if (profsession.GetSharedPreferences("pl_wallet_amt").equalsIgnoreCase("") || profsession.GetSharedPreferences("pl_wallet_amt").equalsIgnoreCase("null")) {
            profsession.SetSharedPreferences("pl_wallet_amt", "0");
        }

        double walletamount = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));
        double orderskipforpay;
        // The promo and wallet payments get the same normalisation, so the sum below can always be
        // parsed.
        if (profsession.GetSharedPreferences("selected_paybypromocode").equalsIgnoreCase("") || profsession.GetSharedPreferences("selected_paybypromocode").equalsIgnoreCase("null")) {
            profsession.SetSharedPreferences("selected_paybypromocode", "0");
        }
        if (profsession.GetSharedPreferences("selected_paybywallet").equalsIgnoreCase("") || profsession.GetSharedPreferences("selected_paybywallet").equalsIgnoreCase("null")) {
            profsession.SetSharedPreferences("selected_paybywallet", "0");
        }
        // Promo discount plus the part paid from the wallet, for example 50 + 100 = 150.
        double totalpromowallet = Double.parseDouble(profsession.GetSharedPreferences("selected_paybypromocode")) + Double.parseDouble(profsession.GetSharedPreferences("selected_paybywallet"));
        // Net payable is the item total minus promo and wallet. For example, 500 total, 50 promo
        // and 100 wallet gives 350. It never goes below zero.
        orderskipforpay = Math.max(0, totalitemamount - totalpromowallet);
        // Wallet balance left after the wallet payment; for example, a stored wallet of 200 with
        // 100 paid gives 100.0.
        double walletbal = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt")) - Double.parseDouble(profsession.GetSharedPreferences("selected_paybywallet"));

        // Saved as strings so the cart screen can read them back. The item total is stored as the
        // database returned it, while the grand total and net payable use Java's double form, so
        // 500 becomes "500.0".
        profsession.SetSharedPreferences("selected_total_item_amount", dbshiv.getTotalAmountOnlineShopping());
        profsession.SetSharedPreferences("selected_total_grand_total", "" + grandtotal);
        profsession.SetSharedPreferences("selectedorderskipforpay", "" + orderskipforpay);
        // The labels show the stored strings for the item total, promo and wallet payment, but the
        // computed doubles for the wallet balance and net payable.
        Activity_OnlineShoppingCart.txttotalitemamount.setText("₹" + dbshiv.getTotalAmountOnlineShopping());
        Activity_OnlineShoppingCart.txtpromodiscount.setText("₹" + profsession.GetSharedPreferences("selected_paybypromocode"));
        Activity_OnlineShoppingCart.chkpaidwallet.setText(" Paid ₹ " + profsession.GetSharedPreferences("selected_paybywallet"));
        Activity_OnlineShoppingCart.txtwalletamt.setText("Wallet Amt ₹ " + walletbal);
        Activity_OnlineShoppingCart.txtnetpayable.setText(" ₹ " + orderskipforpay);
        // The cart's coupon label follows selected_isapplypromo. When it is "true" the label
        // offers removal; otherwise it opens this screen again, or the login screen for a user who
        // is not logged in.
        if (profsession.GetSharedPreferences("selected_isapplypromo").equalsIgnoreCase("true")) {
            Activity_OnlineShoppingCart.txtapplycoupan.setText("Remove Promocode");
            // This handler resets the same keys as btnremove, then calls setValues.
            Activity_OnlineShoppingCart.txtapplycoupan.setOnClickListener(new View.OnClickListener() {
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


        } else {
            Activity_OnlineShoppingCart.txtapplycoupan.setText("Apply Promocode");
            Activity_OnlineShoppingCart.txtapplycoupan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login status is compared with equals, so only the exact string "true"
                    // counts; Helper.loginfrom records that the login started from the cart.
                    if (profsession.GetSharedPreferences("pl_login_status").equals("true")) {
                        Intent n = new Intent(ActivityPromocodeApplyOnlineShopping.this, ActivityPromocodeApplyOnlineShopping.class);
                        startActivity(n);
                    } else {
                        Helper.loginfrom = "cart";
                        Intent n = new Intent(ActivityPromocodeApplyOnlineShopping.this, ActivityLogin.class);
                        startActivity(n);
                    }


                }
            });
        }

        // Because this is called at the end, every successful apply and every remove closes this
        // screen once the cart is updated.
        finish();

    }

    /**
     * Gives local time in the default time zone as yyyy-MM-dd'T'HH:mm:ss, with no zone or
     * milliseconds; it is used in request tags and as a request parameter.
     */
    public String getTimestamp() {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return df.format(new Date());
    }

    /**
     * Posts the promo code with the user id and the current cart total, and passes a reply that
     * parses as JSON to parseJsonApply. The progress dialog is shown before the request is queued
     * and is dismissed in both the success and the error listener, so every finished request
     * closes it.
     */
    public void makeJsonObjectApplyPromocode(final String promocode, final String promotype) {
        final CustomProgressDialog pd = new CustomProgressDialog(ActivityPromocodeApplyOnlineShopping.this);
        pd.show();

        FirebaseApp.initializeApp(this);
        FirebaseInstanceId.getInstance().getToken();
        final String tag_prefix = "%^(%#@";
        // The tag joins a fixed prefix, "login" and the current timestamp, so requests made in
        // different seconds get different tags.
        final String tag_string_req = tag_prefix + "login" + getTimestamp();
        // The endpoint is joined at call time from helper results, the stored values under "abcd"
        // and "dcba", and profsession.GC with a fixed argument, so it depends on those preferences
        // having been set earlier.
        final StringRequest strRequest = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk")
                + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("G7140")
                , new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                JSONObject response = null;

                // Dismissed before parsing, so the dialog closes even when parsing fails.
                pd.dismiss();
                try {
                    System.out.println("response" + string);
                    response = new JSONObject(string);
                    // Only the top-level text is parsed here; a missing field inside the reply is
                    // caught by parseJsonApply itself.
                    parseJsonApply(response);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    pd.dismiss();
                    // A reply that is not a JSON object ends in a toast, and no promo state
                    // changes.
                    Toast.makeText(ActivityPromocodeApplyOnlineShopping.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // A network or server error also leaves the stored promo untouched.
                Toast.makeText(ActivityPromocodeApplyOnlineShopping.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pd.dismiss();

            }
        }) {

            // Volley sends these as form fields of the POST body when it builds the body, so
            // totalamt is read from the database at send time, not when the request is created.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                params.put("promo_type", promotype);
                params.put("promo_code", promocode);
                params.put("totalamt", dbshiv.getTotalAmountOnlineShopping());
                params.put("timestamp", getTimestamp());


                return params;
            }
        };
        // Uses a 120000 ms (two-minute) timeout and zero retries, so a slow apply is never sent a
        // second time.
        strRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        120000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new AppController is created for each request and given this activity as its context
        // before queuing.
        AppController appController = new AppController();
        appController.setContext(ActivityPromocodeApplyOnlineShopping.this);
        appController.addToRequestQueue(strRequest, tag_string_req);
    }

    /**
     * Reads a reply shaped as {"response":{"status","data" or "message"}}. On status "1" each data
     * entry is stored under the selected_* keys and a discount is worked out; any other status
     * shows the server's message. A missing field throws JSONException, which is logged and ends
     * parsing, and any keys written before that stay written.
     */
    private void parseJsonApply(JSONObject response) {

        try {
            // Re-parses the object from its string form, so obj is a separate copy of response.
            JSONObject obj = new JSONObject(String.valueOf(response));
            JSONObject obj1 = obj.getJSONObject("response");


            // Reading status here makes a reply without it fail before any key is written.
            obj1.get("status");


            ArrayList<String> arr = new ArrayList<String>();


            // getString turns a numeric 1 into "1", so both a number and a string status match.
            if (obj1.getString("status").equalsIgnoreCase("1")) {
                JSONArray data = obj1.getJSONArray("data");

                // Each entry writes the same keys, so with several entries the last one written
                // remains, and setValues may run once for each entry.
                for (int i = 0; i < data.length(); i++) {

                    JSONObject reader = data.getJSONObject(i);

                    // All promo fields are stored before the minimum-order check. A code rejected
                    // below leaves them saved, while selected_paybypromocode and
                    // selected_isapplypromo keep their earlier values.
                    profsession.SetSharedPreferences("selected_promo_id", "" + reader.getString("promo_id"));
                    profsession.SetSharedPreferences("selected_promo_code", "" + reader.getString("promo_code"));
                    profsession.SetSharedPreferences("selected_prmo_message", "" + reader.getString("prmo_message"));
                    profsession.SetSharedPreferences("selected_add_to_wallete_rs", "" + reader.getString("add_to_wallete_rs"));
                    profsession.SetSharedPreferences("selected_off_in_order_rs", "" + reader.getString("off_in_order_rs"));
                    profsession.SetSharedPreferences("selected_add_to_wallate_in", "" + reader.getString("add_to_wallate_in"));
                    profsession.SetSharedPreferences("selected_off_in_order_in", "" + reader.getString("off_in_order_in"));
                    profsession.SetSharedPreferences("selected_promo_image", "" + reader.getString("promo_image"));
                    profsession.SetSharedPreferences("selected_promo_status", "" + reader.getString("promo_status"));
                    profsession.SetSharedPreferences("selected_promo_type", "" + reader.getString("promo_type"));
                    profsession.SetSharedPreferences("selected_minimumorder", "" + reader.getString("minimumorder"));
                    // A minimum of "" or "0" means there is no minimum and goes to the else
                    // branch. Otherwise the cart total must reach it: a minimum of 300 accepts a
                    // total of 300 but not 299.
                    if (!reader.getString("minimumorder").equalsIgnoreCase("") && !reader.getString("minimumorder").equalsIgnoreCase("0")) {
                        if (Double.parseDouble(dbshiv.getTotalAmountOnlineShopping()) >= Double.parseDouble(reader.getString("minimumorder"))) {
                            // A unit of "rs" means off_in_order_rs is a flat amount used as the
                            // discount unchanged, so 50 off stays 50; a stored value of "" or "0"
                            // gives no discount.
                            if (reader.getString("off_in_order_in").equalsIgnoreCase("rs")) {
                                if (!profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("") && !profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("0")) {

                                    profsession.SetSharedPreferences("selected_paybypromocode", "" + profsession.GetSharedPreferences("selected_off_in_order_rs"));
                                } else {
                                    profsession.SetSharedPreferences("selected_paybypromocode", "0");
                                }
                            } else {
                                // Any other unit treats off_in_order_rs as a percentage of the
                                // cart total, so 10 on an 800 total gives 800 * 10 / 100 = 80.0.
                                if (!profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("") && !profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("0")) {
                                    double money = Double.parseDouble(dbshiv.getTotalAmountOnlineShopping());
                                    double percentage = Double.parseDouble(profsession.GetSharedPreferences("selected_off_in_order_rs"));
                                    double pay = (money * percentage) / 100;


                                    profsession.SetSharedPreferences("selected_paybypromocode", "" + pay);
                                } else {
                                    profsession.SetSharedPreferences("selected_paybypromocode", "0");
                                }

                            }
                            // Marked as applied only after the discount is stored, so setValues
                            // shows Remove Promocode with the new net payable and then closes this
                            // screen.
                            profsession.SetSharedPreferences("selected_isapplypromo", "true");
                            setValues();
                        } else {
                            // Below the minimum the user only gets an alert, and the screen stays
                            // open.
                            Helper.customalert("This promocode applicable minimum " + reader.getString("minimumorder") + " Item amount", ActivityPromocodeApplyOnlineShopping.this);

                        }
                    } else {
                        // Same flat-or-percentage rules as above, with no minimum to meet.
                        if (reader.getString("off_in_order_in").equalsIgnoreCase("rs")) {
                            if (!profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("") && !profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("0")) {

                                profsession.SetSharedPreferences("selected_paybypromocode", "" + profsession.GetSharedPreferences("selected_off_in_order_rs"));
                            } else {
                                profsession.SetSharedPreferences("selected_paybypromocode", "0");
                            }
                        } else {
                            if (!profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("") && !profsession.GetSharedPreferences("selected_off_in_order_rs").equalsIgnoreCase("0")) {
                                double money = Double.parseDouble(dbshiv.getTotalAmountOnlineShopping());
                                double percentage = Double.parseDouble(profsession.GetSharedPreferences("selected_off_in_order_rs"));
                                double pay = (money * percentage) / 100;


                                profsession.SetSharedPreferences("selected_paybypromocode", "" + pay);
                            } else {
                                profsession.SetSharedPreferences("selected_paybypromocode", "0");
                            }

                        }
                        profsession.SetSharedPreferences("selected_isapplypromo", "true");
                        setValues();
                    }

                }
            } else {

                // Any status other than "1" shows the reply's message as a toast; a reply without
                // a message throws and is only logged.
                Toast.makeText(ActivityPromocodeApplyOnlineShopping.this, obj1.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The user sees no message for a failure at this stage.
            Log.d("Error", e.getMessage());
        }
    }

    /**
     * Posts the user id, the selected vendor id under rest_id, the fixed type "shopping" and the
     * time, and passes a reply that parses as JSON to parseJson. It uses the same endpoint prefix,
     * tag scheme, progress dialog handling and two-minute no-retry policy as
     * makeJsonObjectApplyPromocode; only the profsession.GC argument and the parameters differ.
     */
    public void makeJsonObjectgetPromocode() {
        final CustomProgressDialog pd = new CustomProgressDialog(ActivityPromocodeApplyOnlineShopping.this);
        pd.show();

        FirebaseApp.initializeApp(this);
        FirebaseInstanceId.getInstance().getToken();
        final String tag_prefix = "%^(%#@";
        final String tag_string_req = tag_prefix + "login" + getTimestamp();
        final StringRequest strRequest = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk")
                + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxfsga8760")
                , new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                JSONObject response = null;

                // Dismissed before parsing, as in the apply request.
                pd.dismiss();
                try {
                    System.out.println("response" + string);
                    response = new JSONObject(string);
                    parseJson(response);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    pd.dismiss();
                    // A reply that is not a JSON object leaves the list as it was and shows a
                    // toast.
                    Toast.makeText(ActivityPromocodeApplyOnlineShopping.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(ActivityPromocodeApplyOnlineShopping.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pd.dismiss();

            }
        }) {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                // rest_id comes from selected_vendor_id, which this class never writes, so it must
                // be set before this screen opens.
                params.put("rest_id", profsession.GetSharedPreferences("selected_vendor_id"));
                params.put("promo_type", "shopping");
                // The key here is "time", while the apply request sends "timestamp".
                params.put("time", getTimestamp());


                return params;
            }
        };
        strRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        120000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController appController = new AppController();
        appController.setContext(ActivityPromocodeApplyOnlineShopping.this);
        appController.addToRequestQueue(strRequest, tag_string_req);
    }

    /**
     * Rebuilds the shared Helper.Arrpromorest from
     * {"response":{"status","data":[{"promolist":[...]}]}} and binds it to the RecyclerView. Each
     * promolist entry becomes one map keyed by the Helper constants. Entries from all data
     * elements are joined in order into one flat list, so groups of 2 and 3 promos give 5 rows.
     */
    private void parseJson(JSONObject response) {

        try {
            JSONObject obj = new JSONObject(String.valueOf(response));
            JSONObject obj1 = obj.getJSONObject("response");


            obj1.get("status");


            // The list is replaced before the status check. After a failed status the shared list
            // is therefore empty, and a parse error partway through leaves it holding only the
            // entries read so far.
            Helper.Arrpromorest = new ArrayList<HashMap<String, String>>();
            ArrayList<String> arr = new ArrayList<String>();


            if (obj1.getString("status").equalsIgnoreCase("1")) {
                JSONArray data = obj1.getJSONArray("data");

                for (int i = 0; i < data.length(); i++) {

                    JSONObject obj2 = data.getJSONObject(i);
                    JSONArray promolist = obj2.getJSONArray("promolist");
                    for (int j = 0; j < promolist.length(); j++) {
                        // Every field is read with getString, which throws if a key is missing, so
                        // one incomplete promo stops the whole list from being shown.
                        JSONObject reader = promolist.getJSONObject(j);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(Helper.Key_promo_id, reader.getString("promo_id"));
                        map.put(Helper.Key_promo_code, reader.getString("promo_code"));
                        map.put(Helper.Key_prmo_message, reader.getString("prmo_message"));
                        map.put(Helper.Key_minimumorder, reader.getString("minimumorder"));
                        map.put(Helper.Key_add_to_wallete_rs, reader.getString("add_to_wallete_rs"));
                        map.put(Helper.Key_off_in_order_rs, reader.getString("off_in_order_rs"));
                        map.put(Helper.Key_add_to_wallate_in, reader.getString("add_to_wallate_in"));
                        map.put(Helper.Key_off_in_order_in, reader.getString("off_in_order_in"));
                        map.put(Helper.Key_promo_image, reader.getString("promo_image"));
                        map.put(Helper.Key_promo_status, reader.getString("promo_status"));
                        map.put(Helper.Key_promo_type, reader.getString("promo_type"));
                        Helper.Arrpromorest.add(map);
                    }


                }
                // The adapter is given the shared list itself, after all entries have been added.
                lLayout = new GridLayoutManager(ActivityPromocodeApplyOnlineShopping.this, 1);
                lstpromo = (RecyclerView) findViewById(R.id.lstpromo);

                RecyclerViewAdapterpromocoderailOnlineShopping rcAdapter = new RecyclerViewAdapterpromocoderailOnlineShopping(ActivityPromocodeApplyOnlineShopping.this, Helper.Arrpromorest);

                lstpromo.setLayoutManager(lLayout);
                lstpromo.setAdapter(rcAdapter);
                // For an empty result a fresh empty list and a new adapter are bound, so the
                // RecyclerView shows no rows.
                if (Helper.Arrpromorest.size() < 1) {
                    lLayout = new GridLayoutManager(ActivityPromocodeApplyOnlineShopping.this, 1);
                    lstpromo = (RecyclerView) findViewById(R.id.lstpromo);
                    Helper.Arrpromorest = new ArrayList<HashMap<String, String>>();
                    RecyclerViewAdapterpromocoderailOnlineShopping rcAdapter1 = new RecyclerViewAdapterpromocoderailOnlineShopping(ActivityPromocodeApplyOnlineShopping.this, Helper.Arrpromorest);

                    lstpromo.setLayoutManager(lLayout);
                    lstpromo.setAdapter(rcAdapter1);

                }
            } else {


                // On failure the server's message is shown and no adapter is set.
                Toast.makeText(ActivityPromocodeApplyOnlineShopping.this, obj1.getString("message"), Toast.LENGTH_SHORT).show();


            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }

    /**
     * isFisrt ends up false after the first resume whichever branch runs; nothing else happens on
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isFisrt) {
            isFisrt = false;

        } else {
            isFisrt = false;

        }

    }

    /**
     * Clears the static widget references only when they still point at this instance's views. A
     * newer instance that has already replaced them keeps its own, and the destroyed activity is
     * no longer reachable through them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (etpromocode != null && etpromocode.getContext() == this) {
            etpromocode = null;
            btnapplypromo = null;
            btnremove = null;
            btnapplynew = null;
            promomessage = null;
        }
    }

    /**
     * Checks only READ_PHONE_STATE and returns true when it is granted; it never asks for the
     * permission.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        // Check if the phone state permission is granted
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);

        return permission == PackageManager.PERMISSION_GRANTED;
    }


}
