/*
 * Shows the home-delivery order total and lets the user apply a wallet balance against it, then
 * either opens online payment or places a cash-on-delivery order. onCreate posts the stored login
 * to refresh the profile and wallet balance. parseJson saves those values through
 * SessionPreferences and calls loadcontent, which computes the totals and attaches the click
 * handlers. Amounts pass between methods through preference keys: cart total plus delivery charge
 * is "selectedordertotalpayableamount", the wallet share is "new_Selectedorder_paybywallet", and
 * what is left to pay is "selectedorderskipforpay". createmultipleorder posts these with the
 * cart's product list, stores the server's figures and leads to the thank-you screen.
 */
package in.valvotra.touchnget.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.fragment.Fragment_Wallet;
import in.valvotra.touchnget.fragment.UrlSegments;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;


import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPaymentDetailsHomeDelivery extends Activity {
    Activity act;
    CheckBox chkwallet;
    CustomToast ct;
    DatabaseHandlershivgrocery dbshiv;
    ImageView ic_logo;
    ImageView img_back;
    LinearLayout lnpayableamt;
    LinearLayout lnpaybyormidwallet;
    LinearLayout lnskipforpay;
    SessionPreferences profsession;
    RelativeLayout rlcod;
    RelativeLayout rlhungryymoney;
    RelativeLayout rlonline;
    TextView txtonlinetransaction;
    TextView txtpayableamt;
    TextView txtpayableamtlabel;
    TextView txtpayablewallet;
    TextView txtpaybyormidwalletmoney;
    TextView txtskipforpay;
    TextView txtskipforpaylabel;
    TextView txttoalwallet;
    /**
     * Stays 0 until the first onResume, which only flips it to 1. onCreate has already called
     * loadcontent, so that first resume does not recompute; every later resume does.
     */
    int isfirst = 0;
    /**
     * 1 while the wallet checkbox is applied, 0 otherwise. loadcontent subtracts the stored wallet
     * share only when this is 1. The checkbox handler uses it to choose between applying and
     * undoing.
     */
    int ispaidbywallet = 0;
    double onlinetransactioncharge = 0.0;
    /**
     * Whole-rupee part of the wallet balance that can still be applied. It is set from
     * "pl_wallet_amt" in parseJson and when the wallet is unchecked, and set to 0 while the wallet
     * is applied. For example, "150.75" gives (150.75 * 100) / 100 = 150.75, and the int cast
     * makes it 150.
     */
    int usablewalletbalance = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitypaymentdetailsrest);
        this.act = this;
        this.profsession = new SessionPreferences(this);
        this.dbshiv = new DatabaseHandlershivgrocery(this);
        this.ct = new CustomToast(this);
        this.chkwallet = (CheckBox) findViewById(R.id.chkwallet);
        // Copies the stored map into the shared Helper field only when it exists and is non-empty.
        // Otherwise whatever Helper already holds is left as it is.
        if (this.profsession.loadMap("selectedrestmap") != null && !this.profsession.loadMap("selectedrestmap").isEmpty()) {
            Helper.selectedrestmap = this.profsession.loadMap("selectedrestmap");
        }
        this.txtpayableamtlabel = (TextView) findViewById(R.id.txtpayableamtlabel);
        this.txtonlinetransaction = (TextView) findViewById(R.id.txtonlinetransaction);
        this.txtpayableamt = (TextView) findViewById(R.id.txtpayableamt);
        this.txttoalwallet = (TextView) findViewById(R.id.txttoalwallet);
        this.txtpayablewallet = (TextView) findViewById(R.id.txtpayablewallet);
        this.txtpaybyormidwalletmoney = (TextView) findViewById(R.id.txtpaybyormidwalletmoney);
        this.txtskipforpaylabel = (TextView) findViewById(R.id.txtskipforpaylabel);
        this.txtskipforpay = (TextView) findViewById(R.id.txtskipforpay);
        ((TextView) findViewById(R.id.txttitle)).setText("Payment Mode");
        this.rlhungryymoney = (RelativeLayout) findViewById(R.id.rlhungryymoney);
        this.rlcod = (RelativeLayout) findViewById(R.id.rlcod);
        this.rlonline = (RelativeLayout) findViewById(R.id.rlonline);
        this.lnpayableamt = (LinearLayout) findViewById(R.id.lnpayableamt);
        this.lnpaybyormidwallet = (LinearLayout) findViewById(R.id.lnpaybyhungryymoney);
        this.lnskipforpay = (LinearLayout) findViewById(R.id.lnskipforpay);
        // The login request is asynchronous, so loadcontent below first runs with whatever balance
        // and totals are already stored. It runs again from parseJson once the refreshed balance
        // arrives.
        makeJsonObjectRequest(this.profsession.GetSharedPreferences("pl_mobile"), this.profsession.GetSharedPreferences("pl_password"));
        loadcontent();
    }

    /**
     * Recomputes the amounts from the cart and the delivery charge, writes them to preferences and
     * the labels, and re-attaches every click handler. setOnClickListener replaces any earlier
     * listener, so repeated calls from parseJson and onResume do not stack handlers.
     */
    public void loadcontent() {
        this.rlonline.setVisibility(View.VISIBLE);
        this.rlcod.setVisibility(View.VISIBLE);
        this.txtonlinetransaction.setVisibility(View.GONE);
        // An empty, "0" or "null" charge (case-insensitive) becomes "0". Any other value is parsed
        // and stored as a double string, so "30" is stored as "30.0". A non-numeric value throws
        // NumberFormatException here.
        if (this.profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("") || this.profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("0") || this.profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("null")) {
            this.profsession.SetSharedPreferences("org_dl_charge", "0");
        } else {
            this.profsession.SetSharedPreferences("org_dl_charge", "" + Double.parseDouble(this.profsession.GetSharedPreferences("dl_charge")));
        }
        // Cart total plus delivery charge, truncated to whole rupees. For example, 245.5 + 30.0 =
        // 275.5 is stored as "275".
        double tot2 = Double.parseDouble(this.dbshiv.getTotalAmountHomeDelivery()) + Double.parseDouble(this.profsession.GetSharedPreferences("org_dl_charge"));
        this.profsession.SetSharedPreferences("selectedordertotalpayableamount", "" + ((int) tot2));
        // The wallet share is subtracted only while the wallet is applied, and at that point the
        // key holds a number written by the checkbox handler. With 275.5 and a share of "100", the
        // remaining amount stored is "175".
        if (this.ispaidbywallet == 1) {
            tot2 -= Double.parseDouble(this.profsession.GetSharedPreferences("new_Selectedorder_paybywallet"));
        }
        this.profsession.SetSharedPreferences("selectedorderskipforpay", "" + ((int) tot2));
        this.txtpayableamt.setText("₹ " + this.profsession.GetSharedPreferences("selectedordertotalpayableamount"));
        this.txtpaybyormidwalletmoney.setText("₹ " + this.profsession.GetSharedPreferences("new_Selectedorder_paybywallet"));
        this.txtskipforpay.setText("₹ " + this.profsession.GetSharedPreferences("selectedorderskipforpay"));
        // The wallet-payment row is shown only when a non-zero share is stored.
        if (this.profsession.GetSharedPreferences("new_Selectedorder_paybywallet").equals("") || this.profsession.GetSharedPreferences("new_Selectedorder_paybywallet").equals("0")) {
            this.lnpaybyormidwallet.setVisibility(View.GONE);
        } else {
            this.lnpaybyormidwallet.setVisibility(View.VISIBLE);
        }
        Helper.currentpage = "1";
        this.profsession = new SessionPreferences(this);
        this.img_back = findViewById(R.id.imgback);
        this.img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ActivityPaymentDetailsHomeDelivery.this.finish();
            }
        });
        // Handles three cases. With no usable balance (empty or not above 0), it shows an alert,
        // unchecks the box and zeroes the share. If the wallet is not yet applied, it applies it.
        // If it is already applied, it undoes it. The CheckBox toggles itself before this runs, so
        // each branch sets the checked state explicitly to match ispaidbywallet.
        this.chkwallet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The empty check must come before the numeric check below, because
                // parseDouble("") throws NumberFormatException.
                if (ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_wallet_amt").equals("")) {
                    ActivityPaymentDetailsHomeDelivery.this.customalertconfirmation("You don't have balance in your wallet", ActivityPaymentDetailsHomeDelivery.this);
                    ActivityPaymentDetailsHomeDelivery.this.chkwallet.setChecked(false);
                    ActivityPaymentDetailsHomeDelivery.this.ispaidbywallet = 0;
                    ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "0");
                } else if (Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_wallet_amt")) <= 0.0) {
                    ActivityPaymentDetailsHomeDelivery.this.customalertconfirmation("You don't have balance in your wallet", ActivityPaymentDetailsHomeDelivery.this);
                    ActivityPaymentDetailsHomeDelivery.this.chkwallet.setChecked(false);
                    ActivityPaymentDetailsHomeDelivery.this.ispaidbywallet = 0;
                    ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "0");
                } else if (ActivityPaymentDetailsHomeDelivery.this.ispaidbywallet == 0) {
                    // Applies the wallet. Only the usable whole-rupee balance counts, not the
                    // fractional part of "pl_wallet_amt".
                    int offsetbal = ActivityPaymentDetailsHomeDelivery.this.usablewalletbalance;
                    // When the balance covers everything left to pay, the wallet share becomes
                    // that whole amount. For example, usable 300 against 275 gives a share of
                    // "275", leaves "0" to pay and shows 300.0 - 275 = 25 as the remaining
                    // balance. The order is then placed at once, since nothing is left for online
                    // or cash payment.
                    if (offsetbal >= Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("selectedorderskipforpay"))) {
                        ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("new_Selectedorder_paybywallet", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("selectedorderskipforpay"));
                        ActivityPaymentDetailsHomeDelivery.this.txtpaybyormidwalletmoney.setText("₹ " + ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("new_Selectedorder_paybywallet"));
                        ActivityPaymentDetailsHomeDelivery.this.lnpaybyormidwallet.setVisibility(View.VISIBLE);
                        double skipforpay = Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("selectedorderskipforpay")) - Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("new_Selectedorder_paybywallet"));
                        ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("selectedorderskipforpay", "" + ((int) skipforpay));
                        ActivityPaymentDetailsHomeDelivery.this.txtskipforpay.setText("₹ " + ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("selectedorderskipforpay"));
                        ActivityPaymentDetailsHomeDelivery.this.lnskipforpay.setVisibility(View.VISIBLE);
                        int remaiwal = (int) (Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_wallet_amt")) - Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("new_Selectedorder_paybywallet")));
                        ActivityPaymentDetailsHomeDelivery.this.txttoalwallet.setText("Total Touch N Get Wallet balance ₹ " + remaiwal);
                        ActivityPaymentDetailsHomeDelivery.this.txtpayablewallet.setText("Pay by Touch N Get Wallet ₹ 0");
                        // Zeroing the usable balance keeps the "pay by wallet" label at 0 while
                        // applied. The undo branch restores it from "pl_wallet_amt".
                        ActivityPaymentDetailsHomeDelivery.this.usablewalletbalance = 0;
                        // Guards the parseDouble in the createmultipleorder call below against an
                        // empty share.
                        if (ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("new_Selectedorder_paybywallet").equalsIgnoreCase("")) {
                            ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "0");
                        }
                        Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.dbshiv.getTotalAmountHomeDelivery());
                        Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.dbshiv.getTotalAmountHomeDelivery());
                        ActivityPaymentDetailsHomeDelivery.this.createmultipleorder(Double.valueOf(Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("new_Selectedorder_paybywallet"))), "yes");
                    } else {
                        ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "" + ActivityPaymentDetailsHomeDelivery.this.usablewalletbalance);
                        ActivityPaymentDetailsHomeDelivery.this.txtpaybyormidwalletmoney.setText("₹ " + ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("new_Selectedorder_paybywallet"));
                        ActivityPaymentDetailsHomeDelivery.this.lnpaybyormidwallet.setVisibility(View.VISIBLE);
                        double skipforpay2 = Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("selectedorderskipforpay")) - Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("new_Selectedorder_paybywallet"));
                        ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("selectedorderskipforpay", "" + ((int) skipforpay2));
                        ActivityPaymentDetailsHomeDelivery.this.txtskipforpay.setText("₹ " + ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("selectedorderskipforpay"));
                        ActivityPaymentDetailsHomeDelivery.this.lnskipforpay.setVisibility(View.VISIBLE);
                        int remaiwal2 = (int) (Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_wallet_amt")) - ((double) ActivityPaymentDetailsHomeDelivery.this.usablewalletbalance));
                        ActivityPaymentDetailsHomeDelivery.this.txttoalwallet.setText("Total Touch N Get Wallet balance ₹ " + remaiwal2);
                        ActivityPaymentDetailsHomeDelivery.this.txtpayablewallet.setText("Pay by Touch N Get Wallet ₹ 0");
                        ActivityPaymentDetailsHomeDelivery.this.usablewalletbalance = 0;
                    }
                    // Runs after either apply branch, so a second tap takes the undo path.
                    ActivityPaymentDetailsHomeDelivery.this.chkwallet.setChecked(true);
                    ActivityPaymentDetailsHomeDelivery.this.ispaidbywallet = 1;
                } else {
                    // Undo: restores the usable balance from "pl_wallet_amt" in the same way as
                    // parseJson, normalising an empty or non-positive balance to "0".
                    if (ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_wallet_amt").equals("")) {
                        ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("pl_wallet_amt", "0");
                        ActivityPaymentDetailsHomeDelivery.this.txttoalwallet.setText("Total Touch N Get Wallet balance ₹ 0");
                        Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_wallet_amt"));
                        ActivityPaymentDetailsHomeDelivery.this.usablewalletbalance = (int) ((Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_wallet_amt")) * 100.0d) / 100.0d);
                        ActivityPaymentDetailsHomeDelivery.this.txtpayablewallet.setText("Pay by Touch N Get Wallet : ₹ " + ActivityPaymentDetailsHomeDelivery.this.usablewalletbalance);
                    } else if (Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_wallet_amt")) <= 0.0) {
                        ActivityPaymentDetailsHomeDelivery.this.txttoalwallet.setText("Total Touch N Get Wallet balance ₹ 0");
                        ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("pl_wallet_amt", "0");
                        ActivityPaymentDetailsHomeDelivery.this.txttoalwallet.setText("Total Touch N Get Wallet balance ₹ 0");
                        Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_wallet_amt"));
                        ActivityPaymentDetailsHomeDelivery.this.usablewalletbalance = (int) ((Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_wallet_amt")) * 100.0d) / 100.0d);
                        ActivityPaymentDetailsHomeDelivery.this.txtpayablewallet.setText("Pay by Touch N Get Wallet : ₹ " + ActivityPaymentDetailsHomeDelivery.this.usablewalletbalance);
                    } else {
                        ActivityPaymentDetailsHomeDelivery.this.txttoalwallet.setText("Total Touch N Get Wallet balance ₹ " + ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_wallet_amt"));
                        Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_wallet_amt"));
                        ActivityPaymentDetailsHomeDelivery.this.usablewalletbalance = (int) ((Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_wallet_amt")) * 100.0d) / 100.0d);
                        ActivityPaymentDetailsHomeDelivery.this.txtpayablewallet.setText("Pay by Touch N Get Wallet : ₹ " + ActivityPaymentDetailsHomeDelivery.this.usablewalletbalance);
                    }
                    // Resets the wallet share and the "selectedorderpaybypromotionalcash" key to
                    // "0", the same values parseJson stores after login.
                    ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("selectedorderpaybypromotionalcash", "0");
                    ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "0");
                    ActivityPaymentDetailsHomeDelivery.this.chkwallet.setChecked(false);
                    ActivityPaymentDetailsHomeDelivery.this.ispaidbywallet = 0;
                    // Repeats loadcontent's charge and total calculation without subtracting a
                    // wallet share. The full total and the remaining amount therefore become equal
                    // again.
                    if (ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("") || ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("0") || ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("null")) {
                        ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("org_dl_charge", "0");
                    } else {
                        ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("org_dl_charge", "" + Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("dl_charge")));
                    }
                    double tot2 = Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.dbshiv.getTotalAmountHomeDelivery()) + Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("org_dl_charge"));
                    ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("selectedordertotalpayableamount", "" + ((int) tot2));
                    ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("selectedorderskipforpay", "" + ((int) tot2));
                    ActivityPaymentDetailsHomeDelivery.this.txtpayableamt.setText("₹ " + ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("selectedordertotalpayableamount"));
                    ActivityPaymentDetailsHomeDelivery.this.txtpaybyormidwalletmoney.setText("₹ " + ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("new_Selectedorder_paybywallet"));
                    ActivityPaymentDetailsHomeDelivery.this.txtskipforpay.setText("₹ " + ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("selectedorderskipforpay"));
                    if (ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("new_Selectedorder_paybywallet").equals("") || ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("new_Selectedorder_paybywallet").equals("0")) {
                        ActivityPaymentDetailsHomeDelivery.this.lnpaybyormidwallet.setVisibility(View.GONE);
                    } else {
                        ActivityPaymentDetailsHomeDelivery.this.lnpaybyormidwallet.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // With a network connection, opens the merchant payment screen. It passes the stored
        // profile, the remaining amount as both RECHARGE_AMT and AMMOUNT, and an order id
        // generated per tap. Without a connection it only shows a toast.
        this.rlonline.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ActivityPaymentDetailsHomeDelivery.this.profsession.isNetworkAvailable()) {
                    Intent intent = new Intent(ActivityPaymentDetailsHomeDelivery.this, MerchantActivityorgHomeDelivery.class);
                    intent.putExtra("PHONE_NUMBER", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_mobile"));
                    intent.putExtra("EMAIL_ADDRESS", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_email"));
                    intent.putExtra("RECHARGE_AMT", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("selectedorderskipforpay"));
                    intent.putExtra("FIRST_NAME", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_name"));
                    intent.putExtra("ORDER", ActivityPaymentDetailsHomeDelivery.this.getOrderId());
                    intent.putExtra("AMMOUNT", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("selectedorderskipforpay"));
                    ActivityPaymentDetailsHomeDelivery.this.startActivity(intent);
                    return;
                }
                Toast.makeText(ActivityPaymentDetailsHomeDelivery.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        });
        // Cash on delivery goes through a confirmation dialog. The order itself is posted from
        // that dialog's Yes button.
        this.rlcod.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ActivityPaymentDetailsHomeDelivery.this.customalertconfirmationcod("Are you sure want to proceed this order as cash on delivery.", ActivityPaymentDetailsHomeDelivery.this);
            }
        });
    }

    /**
     * Concatenates the digits of the current millisecond count with a random number from 1 to
     * 100000 (nextInt gives 0 to 99999, plus 1). There is no separator, so the id length varies
     * with the random part.
     */
    public String getOrderId() {
        return "" + System.currentTimeMillis() + (new SecureRandom().nextInt(100000) + 1);
    }

    /**
     * Formats the current time with the default time zone and no zone suffix, in the form
     * yyyy-MM-dd'T'HH:mm:ss. Both request bodies and the queue tags use it.
     */
    public String getTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    /**
     * Shows a progress dialog and posts the order to an endpoint built from the same prefix as
     * makeJsonObjectRequest, with a different key passed to GC. On status "1" it stores the
     * server's amounts and booking id and shows the completion dialog. Any other status shows the
     * server message. Network or parse failures show a toast. The second argument is not read in
     * the shown body.
     */
    public void createmultipleorder(final Double paybywallet, String paymendtype) {
        final CustomProgressDialog pDialog = new CustomProgressDialog(this);
        pDialog.show();
        // The tag carries the timestamp to the second, so two requests started within the same
        // second share a tag.
        String tag_string_req = "%^(%#@login" + getTimestamp();
        // assembled but not used by the request below
        String unusedUrl = UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + this.profsession.GetSharedPreferences("abcd") + this.profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + this.profsession.GC("xxfsco8761");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + this.profsession.GetSharedPreferences("abcd") + this.profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + this.profsession.GC("8LXUR2"), new Response.Listener<String>() {
            public void onResponse(String response) {
                // Dismissing first closes the progress dialog whether or not parsing succeeds.
                pDialog.dismiss();
                try {
                    System.out.println("response" + response);
                    // Expects {"response": {...}} with at least "status" and "message". A missing
                    // key makes getString throw JSONException, which ends in the catch toast.
                    JSONObject jsonObject = new JSONObject(response).getJSONObject("response");
                    String status = jsonObject.getString("status");
                    String messsage = jsonObject.getString("message");
                    if (status.equals("1")) {
                        jsonObject.getString("booking_id");
                        // The server's figures overwrite the locally computed totals, so later
                        // screens read what was actually booked rather than the client's
                        // arithmetic.
                        ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("selectedorderskipforpay", jsonObject.getString("total_skipforpay"));
                        ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("selectedordertotalitemprice", jsonObject.getString("totalitemprice"));
                        ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("selectedordertotalpayableamount", jsonObject.getString("total_amount"));
                        ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("selectedorderpaybypromotionalcash", jsonObject.getString("pay_by_wallet"));
                        ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("selectedorderpromodiscount", jsonObject.getString("pay_by_promo"));
                        ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("selectedorderpayonline", jsonObject.getString("pay_online"));
                        ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("selectedorderbillingurle", jsonObject.getString("billingurl"));
                        ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("selectedorderorderedproducts", jsonObject.getString("orderedproducts"));
                        ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("bookingidselected", jsonObject.getString("booking_id"));
                        ActivityPaymentDetailsHomeDelivery.this.customalertdone(messsage, ActivityPaymentDetailsHomeDelivery.this);
                    } else {
                        Helper.customalert(messsage, ActivityPaymentDetailsHomeDelivery.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    Toast.makeText(ActivityPaymentDetailsHomeDelivery.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityPaymentDetailsHomeDelivery.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_user_id"));
                params.put("user_name", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_name"));
                params.put("user_mobile", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_mobile"));
                params.put("user_email", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("pl_email"));
                params.put("booking_lat", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("selectectedlat"));
                params.put("booking_long", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("selectectedlong"));
                params.put("delivery_address", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("selectectedaddress"));
                params.put("totalitemprice", ActivityPaymentDetailsHomeDelivery.this.dbshiv.getTotalAmountHomeDelivery());
                params.put("total_amount", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("selected_total_grand_total"));
                // String.valueOf of a Double keeps the decimal point, so a share of 150 is sent as
                // "150.0".
                params.put("pay_by_wallet", "" + String.valueOf(paybywallet));
                params.put("pay_by_promo", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("selected_paybypromocode"));
                params.put("pay_online", "0");
                params.put("pay_by_cash", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("selectedorderskipforpay"));
                params.put("skip_payableamt", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("selectedorderskipforpay"));
                params.put("delivery_charge", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("org_dl_charge"));
                params.put("remark", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("remark"));
                params.put("gst", "0");
                params.put("promoid", ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("selected_promo_id"));
                params.put("from", "Android");
                params.put("deliverytype", "homedelivery");
                params.put("productlist", ActivityPaymentDetailsHomeDelivery.this.dbshiv.getOrderListgrocery().toString());
                params.put("timestampcurrent", ActivityPaymentDetailsHomeDelivery.this.getTimestamp());
                return params;
            }
        };
        // 120-second timeout with zero retries, so a slow order POST is never re-sent by Volley
        // and cannot create a second booking.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
        AppController controller = new AppController();
        controller.setContext(this);
        controller.addToRequestQueue(stringRequest, tag_string_req);
    }

    /**
     * Posts the stored mobile and password as a login to refresh the profile and wallet balance,
     * then hands the parsed body to parseJson. If the body is not JSON, it only prints the stack
     * trace, and the screen keeps the previously stored values.
     */
    public void makeJsonObjectRequest(final String userid, final String password) {
        final CustomProgressDialog pDialog = new CustomProgressDialog(this);
        pDialog.show();
        String tag_string_req = "%^(%#@login" + getTimestamp();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + this.profsession.GetSharedPreferences("abcd") + this.profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + this.profsession.GC("LPOZM"), new Response.Listener<String>() {
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    ActivityPaymentDetailsHomeDelivery.this.parseJson(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityPaymentDetailsHomeDelivery.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pDialog.dismiss();
            }
        }) {
            // Sends the credentials passed in from onCreate, plus the current timestamp.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", userid);
                params.put("password", password);
                params.put("access_token", "ACCESS_TOKEN_PLACEHOLDER");
                params.put("timestamp", ActivityPaymentDetailsHomeDelivery.this.getTimestamp());
                return params;
            }
        };
        // Same no-retry, 120-second policy as the order request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
        AppController controller = new AppController();
        controller.setContext(this);
        controller.addToRequestQueue(stringRequest, tag_string_req);
    }

    /**
     * On status "1", stores the returned profile fields and normalises the wallet balance. For
     * example, "-5" is stored as "0" with usable 0, and "80.9" is kept with usable 80. It then
     * zeroes the wallet share and reruns loadcontent so the totals use the fresh balance. Any
     * other status shows the server's message.
     */
    private void parseJson(JSONObject response) {
        try {
            JSONObject obj = new JSONObject(String.valueOf(response));
            JSONObject responseObj = obj.getJSONObject("response");
            responseObj.get("status");
            if (responseObj.getString("status").equalsIgnoreCase("1")) {
                this.profsession.SetSharedPreferences("pl_user_id", responseObj.getString("user_id"));
                this.profsession.SetSharedPreferences("pl_name", responseObj.getString("full_name"));
                this.profsession.SetSharedPreferences("pl_mobile", responseObj.getString("mobile"));
                this.profsession.SetSharedPreferences("pl_email", responseObj.getString("email_id"));
                this.profsession.SetSharedPreferences("pl_password", responseObj.getString("password"));
                this.profsession.SetSharedPreferences("pl_otp_code", responseObj.getString("otp_code"));
                this.profsession.SetSharedPreferences("pl_wallet_amt", responseObj.getString("wallet_amt"));
                this.profsession.SetSharedPreferences("pl_user_status", responseObj.getString("user_status"));
                // An empty balance is replaced with "0" before any parse, because parseDouble("")
                // would throw.
                if (this.profsession.GetSharedPreferences("pl_wallet_amt").equals("")) {
                    this.profsession.SetSharedPreferences("pl_wallet_amt", "0");
                    this.txttoalwallet.setText("Total Touch N Get Wallet balance ₹ 0");
                    this.usablewalletbalance = (int) ((Double.parseDouble(this.profsession.GetSharedPreferences("pl_wallet_amt")) * 100.0d) / 100.0d);
                    this.txtpayablewallet.setText("Pay by Touch N Get Wallet : ₹ " + this.usablewalletbalance);
                } else if (Double.parseDouble(this.profsession.GetSharedPreferences("pl_wallet_amt")) <= 0.0) {
                    this.txttoalwallet.setText("Total Touch N Get Wallet balance ₹ 0");
                    this.profsession.SetSharedPreferences("pl_wallet_amt", "0");
                    this.txttoalwallet.setText("Total Touch N Get Wallet balance ₹ 0");
                    this.usablewalletbalance = (int) ((Double.parseDouble(this.profsession.GetSharedPreferences("pl_wallet_amt")) * 100.0d) / 100.0d);
                    this.txtpayablewallet.setText("Pay by Touch N Get Wallet : ₹ " + this.usablewalletbalance);
                } else {
                    this.txttoalwallet.setText("Total Touch N Get Wallet balance ₹ " + this.profsession.GetSharedPreferences("pl_wallet_amt"));
                    Double.parseDouble(this.profsession.GetSharedPreferences("pl_wallet_amt"));
                    this.usablewalletbalance = (int) ((Double.parseDouble(this.profsession.GetSharedPreferences("pl_wallet_amt")) * 100.0d) / 100.0d);
                    this.txtpayablewallet.setText("Pay by Touch N Get Wallet : ₹ " + this.usablewalletbalance);
                }
                // Zeroing the share keeps loadcontent from subtracting a wallet amount left over
                // from an earlier order.
                this.profsession.SetSharedPreferences("selectedorderpaybypromotionalcash", "0");
                this.profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "0");
                loadcontent();
                return;
            }
            // Reached only when the status is not "1", because the success branch returns.
            Helper.customalert(responseObj.getString("message"), this);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }

    /**
     * Shows a message with only a Close button. The Yes button is hidden, and the dialog can be
     * cancelled by touching outside it or pressing back.
     */
    public void customalertconfirmation(String alertmsg, Activity act2) {
        final Dialog dialog = new Dialog(act2);
        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alertconfirmation);
        dialog.closeOptionsMenu();
        ((TextView) dialog.findViewById(R.id.txtmessage)).setText(alertmsg);
        Button btnno = (Button) dialog.findViewById(R.id.btnno);
        btnno.setText("Close");
        Button btnyes = (Button) dialog.findViewById(R.id.btnyes);
        btnyes.setVisibility(View.GONE);
        btnyes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ActivityPaymentDetailsHomeDelivery.this, Fragment_Wallet.class);
                ActivityPaymentDetailsHomeDelivery.this.startActivity(intent);
                dialog.dismiss();
            }
        });
        btnno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Confirmation for cash on delivery. Yes re-checks the network, then places the order with the
     * current wallet share; the amount still unpaid is sent as pay_by_cash. For example, a total
     * of 275 with 150 from the wallet posts pay_by_wallet "150.0" and pay_by_cash "125".
     */
    public void customalertconfirmationcod(String alertmsg, Activity act2) {
        final Dialog dialog = new Dialog(act2);
        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alertconfirmation);
        dialog.closeOptionsMenu();
        ((TextView) dialog.findViewById(R.id.txtmessage)).setText(alertmsg);
        Button btnno = (Button) dialog.findViewById(R.id.btnno);
        btnno.setText("Close");
        Button btnyes = (Button) dialog.findViewById(R.id.btnyes);
        btnyes.setText("Yes");
        btnyes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ActivityPaymentDetailsHomeDelivery.this.profsession.isNetworkAvailable()) {
                    dialog.dismiss();
                    // An empty share would make the parseDouble in the next call throw, so it is
                    // normalised to "0" first.
                    if (ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("new_Selectedorder_paybywallet").equalsIgnoreCase("")) {
                        ActivityPaymentDetailsHomeDelivery.this.profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "0");
                    }
                    Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.dbshiv.getTotalAmountHomeDelivery());
                    ActivityPaymentDetailsHomeDelivery.this.createmultipleorder(Double.valueOf(Double.parseDouble(ActivityPaymentDetailsHomeDelivery.this.profsession.GetSharedPreferences("new_Selectedorder_paybywallet"))), "yes");
                    return;
                }
                Toast.makeText(ActivityPaymentDetailsHomeDelivery.this, "No internet connection please check your internet connection", Toast.LENGTH_LONG).show();
            }
        });
        btnno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Non-cancellable dialog, so the user must tap done to leave. Done starts the thank-you screen
     * in a cleared task and finishes this one, so back cannot return to the payment screen after
     * booking.
     */
    public void customalertdone(String alertmsg, Activity act2) {
        final Dialog dialog = new Dialog(act2);
        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alertmsgorderdone);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.closeOptionsMenu();
        ((TextView) dialog.findViewById(R.id.txtmessage)).setText(alertmsg);
        ((TextView) dialog.findViewById(R.id.txtdone)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The thank-you screen shows the stored answer and the cart's items; it empties the cart when left.
                Intent intent = new Intent(ActivityPaymentDetailsHomeDelivery.this, ActivityThankyoufinal.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ActivityPaymentDetailsHomeDelivery.this.startActivity(intent);
                ActivityPaymentDetailsHomeDelivery.this.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Skips the first resume, which follows onCreate's own loadcontent. Later resumes, such as
     * returning from the payment screen, recompute the amounts and labels from the stored
     * preferences.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.isfirst == 0) {
            this.isfirst = 1;
        } else {
            loadcontent();
        }
    }
}
