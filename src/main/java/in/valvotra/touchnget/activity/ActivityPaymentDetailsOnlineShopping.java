/*
 * Runs the payment-mode screen for a multi-vendor shopping cart. It totals the cart plus a
 * delivery charge per cart entry and lets the user apply wallet balance against that total. The
 * remainder then goes either to an online payment screen or to cash-on-delivery orders, one POST
 * per vendor group. On creation it sends a login request with the stored mobile and password; the
 * reply refreshes the stored wallet balance and calls loadcontent again, so the first render may
 * use older values. Amounts pass between methods as string entries in SessionPreferences, while
 * ispaidbywallet and usablewalletbalance hold the wallet checkbox state in memory. Placing orders
 * splits the wallet amount across vendors in proportion to each vendor's total, and only the
 * request for the last vendor opens the completion dialog.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPaymentDetailsOnlineShopping extends Activity {
    Activity act;
    ImageView img_back, ic_logo;
    RelativeLayout rlhungryymoney, rlcod;
    LinearLayout lnpayableamt, lnpaybyormidwallet, lnskipforpay;
    RelativeLayout rlonline;
    TextView txtonlinetransaction;
    /**
     * Shared key-value store that carries every amount between the checkbox handler, the order
     * requests and the payment screen; values are strings and are parsed with Double.parseDouble
     * where needed, so a stored value that is not numeric throws NumberFormatException.
     */
    SessionPreferences profsession;
    /**
     * isfirst lets onResume skip the reload on the first resume right after onCreate;
     * ispaidbywallet is 1 while the wallet is applied and 0 otherwise, and loadcontent subtracts
     * the stored wallet share only when it is 1.
     */
    int isfirst = 0, ispaidbywallet = 0;
    TextView txtpayableamtlabel, txtpayableamt, txttoalwallet, txtpayablewallet, txtpaybyormidwalletmoney,
            txtskipforpaylabel, txtskipforpay;
    double onlinetransactioncharge = 0.00;
    CheckBox chkwallet;
    /**
     * Whole rupees of wallet balance still available to apply, truncated toward zero when loaded
     * from pl_wallet_amt by parseJson or by unticking the wallet box, and set to 0 once the
     * balance has been applied.
     */
    int usablewalletbalance = 0;
    /**
     * Local cart database; supplies the cart total, the per-vendor totals, the list of vendor
     * groups and the product list sent with each order.
     */
    DatabaseHandlershivgrocery dbshiv;
    CustomToast ct;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitypaymentdetailsrest);

        act = this;
        profsession = new SessionPreferences(ActivityPaymentDetailsOnlineShopping.this);
        dbshiv = new DatabaseHandlershivgrocery(ActivityPaymentDetailsOnlineShopping.this);
        ct = new CustomToast(ActivityPaymentDetailsOnlineShopping.this);

        chkwallet = (CheckBox) findViewById(R.id.chkwallet);
        // The saved map is copied into Helper only when it exists and is non-empty, so an earlier
        // Helper.selectedrestmap survives an empty saved map.
        if (profsession.loadMap("selectedrestmap") != null) {
            if (!profsession.loadMap("selectedrestmap").isEmpty()) {
                Helper.selectedrestmap = profsession.loadMap("selectedrestmap");
            }
        }

        // ---------------- object declaration-------------------------------

        txtpayableamtlabel = (TextView) findViewById(R.id.txtpayableamtlabel);
        txtonlinetransaction = (TextView) findViewById(R.id.txtonlinetransaction);
        txtpayableamt = (TextView) findViewById(R.id.txtpayableamt);
        txttoalwallet = (TextView) findViewById(R.id.txttoalwallet);
        txtpayablewallet = (TextView) findViewById(R.id.txtpayablewallet);
        txtpaybyormidwalletmoney = (TextView) findViewById(R.id.txtpaybyormidwalletmoney);
        txtskipforpaylabel = (TextView) findViewById(R.id.txtskipforpaylabel);
        txtskipforpay = (TextView) findViewById(R.id.txtskipforpay);
        TextView txttitle = (TextView) findViewById(R.id.txttitle);
        txttitle.setText("Payment Mode");
        rlhungryymoney = (RelativeLayout) findViewById(R.id.rlhungryymoney);
        rlcod = (RelativeLayout) findViewById(R.id.rlcod);
        rlonline = (RelativeLayout) findViewById(R.id.rlonline);
        lnpayableamt = (LinearLayout) findViewById(R.id.lnpayableamt);
        lnpaybyormidwallet = (LinearLayout) findViewById(R.id.lnpaybyhungryymoney);
        lnskipforpay = (LinearLayout) findViewById(R.id.lnskipforpay);

        // The login request is asynchronous, so loadcontent below runs first with the stored
        // wallet values; parseJson calls loadcontent again when the reply arrives, after resetting
        // the wallet share to "0".
        makeJsonObjectRequest(profsession.GetSharedPreferences("pl_mobile"), profsession.GetSharedPreferences("pl_password"));
        loadcontent();
    }

    /**
     * Recomputes the delivery charge, grand total and amount left to pay, writes them to the
     * session store, refreshes the amount rows and attaches the click listeners. It runs from
     * onCreate, from parseJson and from onResume after the first resume; setOnClickListener
     * replaces the earlier listener each time, so repeated calls do not stack handlers.
     */
    public void loadcontent() {

        // Both payment options are shown on every call, and the online-transaction note stays
        // hidden.
        rlonline.setVisibility(View.VISIBLE);
        rlcod.setVisibility(View.VISIBLE);
        txtonlinetransaction.setVisibility(View.GONE);

        // dl_charge counts as absent when empty, "0" or "null" (case-insensitive); otherwise it is
        // charged once per entry in the online-shopping cart list. Example: dl_charge "20" with 3
        // entries stores org_dl_charge "60.0". Any other text that Double.parseDouble cannot read
        // throws NumberFormatException.
        if (!profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("") &&
                !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("0")
                && !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("null")) {
            Double getMultiDeliveryCharge = Double.parseDouble(profsession.GetSharedPreferences("dl_charge"))
                    * dbshiv.getItemCartOnlineShopping().size();
            profsession.SetSharedPreferences("org_dl_charge", "" + getMultiDeliveryCharge);
        } else {
            profsession.SetSharedPreferences("org_dl_charge", "0");
        }

        // Grand total is the cart total plus org_dl_charge, e.g. 480.5 + 60.0 = 540.5.
        Double grandtotalamount = (Double.parseDouble(dbshiv.getTotalAmountOnlineShopping())
                + Double.parseDouble(profsession.GetSharedPreferences("org_dl_charge")));


        // Stored as an int, so the fraction is dropped toward zero: 540.5 becomes "540".
        profsession.SetSharedPreferences("selectedordertotalpayableamount", "" + ((int) grandtotalamount.doubleValue()));
        String paidbywallet = profsession.GetSharedPreferences("new_Selectedorder_paybywallet");
        // The amount left to pay is the truncated total minus the wallet share, but the share
        // counts only while ispaidbywallet is 1 and the stored share is non-empty. Example: a
        // total of 540 with share "200" gives "340", and with the wallet unapplied it gives "540";
        // a share of "200.75" is truncated to 200 before subtracting.
        profsession.SetSharedPreferences("selectedorderskipforpay", "" + ((int) grandtotalamount.doubleValue()
                - ((ispaidbywallet == 1 && !paidbywallet.equals("")) ? (int) Double.parseDouble(paidbywallet) : 0)));

        txtpayableamt.setText("₹ " + profsession.GetSharedPreferences("selectedordertotalpayableamount"));
        txtpaybyormidwalletmoney.setText("₹ " + profsession.GetSharedPreferences("new_Selectedorder_paybywallet"));
        txtskipforpay.setText("₹ " + profsession.GetSharedPreferences("selectedorderskipforpay"));

        // The wallet row is hidden when no share is applied, meaning the stored share is empty or
        // exactly "0".
        if (profsession.GetSharedPreferences("new_Selectedorder_paybywallet").equals("") || profsession.GetSharedPreferences("new_Selectedorder_paybywallet").equals("0")) {
            lnpaybyormidwallet.setVisibility(View.GONE);
        } else {
            lnpaybyormidwallet.setVisibility(View.VISIBLE);
        }

        Helper.currentpage = "1";

        // A new SessionPreferences replaces the one from onCreate; the listeners set below read
        // this field when clicked, so they use whichever instance it holds at that time.
        profsession = new SessionPreferences(ActivityPaymentDetailsOnlineShopping.this);

        img_back = (ImageView) findViewById(R.id.imgback);
        // Back only finishes the screen; nothing written to the session, such as the wallet share
        // or the totals, is rolled back.
        img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Toggles the wallet between applied and not applied. ispaidbywallet, not the checkbox's
        // own state, decides the direction, and every branch ends by setting the checkbox
        // explicitly, so after a click the tick always matches ispaidbywallet.
        chkwallet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // An empty or non-positive balance leaves the wallet unused: the box is forced off
                // and the share reset to "0", whatever ispaidbywallet held before.
                if (profsession.GetSharedPreferences("pl_wallet_amt").equals("")) {
                    customalertconfirmation("You don't have balance in your wallet", ActivityPaymentDetailsOnlineShopping.this);
                    chkwallet.setChecked(false);
                    ispaidbywallet = 0;
                    profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "0");
                } else if (Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt")) <= 0) {
                    customalertconfirmation("You don't have balance in your wallet", ActivityPaymentDetailsOnlineShopping.this);
                    chkwallet.setChecked(false);
                    ispaidbywallet = 0;
                    profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "0");
                } else {


                    // Applying the wallet. Which cover case runs depends on usablewalletbalance,
                    // which parseJson or a previous untick loaded from pl_wallet_amt.
                    if (ispaidbywallet == 0) {

                        // Full cover, where the usable balance is at least the amount left. The
                        // share becomes the whole amount left, which then drops to 0, and the
                        // orders are placed right here, one request per vendor group, without the
                        // online or cash-on-delivery buttons. Example: usable 600 and left 540
                        // give share "540" and left "0".
                        if (usablewalletbalance >= Double.parseDouble(profsession.GetSharedPreferences("selectedorderskipforpay"))) {
                            profsession.SetSharedPreferences("new_Selectedorder_paybywallet", profsession.GetSharedPreferences("selectedorderskipforpay"));
                            txtpaybyormidwalletmoney.setText("₹ " + profsession.GetSharedPreferences("new_Selectedorder_paybywallet"));
                            lnpaybyormidwallet.setVisibility(View.VISIBLE);

                            double remainingskipfoepayd = Double.parseDouble(profsession.GetSharedPreferences("selectedorderskipforpay"))
                                    - Double.parseDouble(profsession.GetSharedPreferences("new_Selectedorder_paybywallet"));
                            profsession.SetSharedPreferences("selectedorderskipforpay", "" + (int) remainingskipfoepayd);

                            txtskipforpay.setText("₹ " + profsession.GetSharedPreferences("selectedorderskipforpay"));
                            lnskipforpay.setVisibility(View.VISIBLE);

                            // The balance shown is the stored balance minus the share, truncated;
                            // e.g. 600.75 − 540 = 60.75 shows 60. pl_wallet_amt itself is not
                            // lowered here.
                            int walletusedamt = (int) (Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt")) -
                                    Double.parseDouble(profsession.GetSharedPreferences("new_Selectedorder_paybywallet")));

                            txttoalwallet.setText("Total QuickCart Wallet balance ₹ " + walletusedamt);
                            txtpayablewallet.setText("Pay by QuickCart Wallet ₹ 0");

                            // Set to 0 so nothing further counts as usable until parseJson or an
                            // untick reloads it from pl_wallet_amt.
                            usablewalletbalance = 0;

                            // Guards the share parse in the loop below against an empty stored
                            // value.
                            if (profsession.GetSharedPreferences("new_Selectedorder_paybywallet").equalsIgnoreCase("")) {
                                profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "0");
                            }
                            // One entry per vendor group in the cart; each entry's
                            // onlineshopping_product_vendor_id selects that vendor's items and
                            // total.
                            ArrayList<HashMap<String, String>> getCategoryListWiseItems = dbshiv.getMultiOrderShoppingCategory();

                            for (int i = 0; i < getCategoryListWiseItems.size(); i++) {
                                // All orders are sent back to back without waiting for replies.
                                // Only the last index passes "yes", and that request alone opens
                                // the completion dialog on success; the two branches compute the
                                // share the same way and differ only in that flag.
                                if (i == getCategoryListWiseItems.size() - 1)//when place last order
                                {
                                    double d_chrge;
                                    if (!profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("") &&
                                            !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("0")
                                            && !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("null")) {
                                        d_chrge = Double.parseDouble(profsession.GetSharedPreferences("dl_charge"));
                                    } else {
                                        d_chrge = 0.00;
                                    }
                                    Double grandtotal = Double.parseDouble(dbshiv.getTotalAmountOnlineShopping()) + Double.parseDouble(profsession.GetSharedPreferences("org_dl_charge"));
                                    double doubleToalPayableamt_categorysorted = Double.parseDouble(dbshiv.getTotalAmountOnlineShoppingcategory(getCategoryListWiseItems.get(i).get("onlineshopping_product_vendor_id")));

                                    double totpayablecategorywise = (doubleToalPayableamt_categorysorted + d_chrge);
                                    // Each vendor's part of the wallet share is proportional to
                                    // its total plus one dl_charge, taken over the grand total.
                                    // Example: vendors at 300 and 200, dl_charge 20 and 2 cart
                                    // entries give a grand total of 540; the first vendor gets
                                    // 320·100/540 ≈ 59.26% of a 540 share, which is 320.0, and the
                                    // second gets 220.0. A grand total of 0 makes the division
                                    // give NaN or Infinity.
                                    double percenTageshare_categorysorted = (totpayablecategorywise * (double) 100) / grandtotal;
                                    double walletamt_percenTageshare_categorysorted = (percenTageshare_categorysorted * Double.parseDouble(profsession.GetSharedPreferences("new_Selectedorder_paybywallet"))) / (double) 100;

                                    createmultipleorder(getCategoryListWiseItems.get(i).get("onlineshopping_product_vendor_id"), walletamt_percenTageshare_categorysorted, "yes");
                                } else {
                                    // Same computation as the last-order branch, sent with "no" so
                                    // its success only updates the stored booking fields.
                                    double d_chrge;
                                    if (!profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("") &&
                                            !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("0")
                                            && !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("null")) {
                                        d_chrge = Double.parseDouble(profsession.GetSharedPreferences("dl_charge"));
                                    } else {
                                        d_chrge = 0.00;
                                    }
                                    Double grandtotal = Double.parseDouble(dbshiv.getTotalAmountOnlineShopping()) + Double.parseDouble(profsession.GetSharedPreferences("org_dl_charge"));
                                    double doubleToalPayableamt_categorysorted = Double.parseDouble(dbshiv.getTotalAmountOnlineShoppingcategory(getCategoryListWiseItems.get(i).get("onlineshopping_product_vendor_id")));
                                    double totpayablecategorywise = (doubleToalPayableamt_categorysorted + d_chrge);
                                    double percenTageshare_categorysorted = (totpayablecategorywise * (double) 100) / grandtotal;
                                    double walletamt_percenTageshare_categorysorted = (percenTageshare_categorysorted * Double.parseDouble(profsession.GetSharedPreferences("new_Selectedorder_paybywallet"))) / (double) 100;

                                    createmultipleorder(getCategoryListWiseItems.get(i).get("onlineshopping_product_vendor_id"), walletamt_percenTageshare_categorysorted, "no");
                                }
                            }
                        } else {
                            // Partial cover: all of the usable balance becomes the wallet share
                            // and the rest stays to be paid online or on delivery. Example: usable
                            // 250 and left 540 give share "250" and left "290".
                            profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "" + usablewalletbalance);
                            txtpaybyormidwalletmoney.setText("₹ " + profsession.GetSharedPreferences("new_Selectedorder_paybywallet"));
                            lnpaybyormidwallet.setVisibility(View.VISIBLE);

                            double remainingskipfoepayd = Double.parseDouble(profsession.GetSharedPreferences("selectedorderskipforpay"))
                                    - Double.parseDouble(profsession.GetSharedPreferences("new_Selectedorder_paybywallet"));
                            profsession.SetSharedPreferences("selectedorderskipforpay", "" + (int) remainingskipfoepayd);

                            txtskipforpay.setText("₹ " + profsession.GetSharedPreferences("selectedorderskipforpay"));
                            lnskipforpay.setVisibility(View.VISIBLE);

                            // The balance shown is the stored balance minus the usable amount,
                            // truncated; with 250.75 and 250 it shows 0.
                            int walletusedamt = (int) (Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt")) - usablewalletbalance);
                            txttoalwallet.setText("Total QuickCart Wallet balance ₹ " + walletusedamt);
                            txtpayablewallet.setText("Pay by QuickCart Wallet ₹ 0");

                            usablewalletbalance = 0;
                        }

                        // Reached after either cover case; marks the wallet as applied, so
                        // loadcontent (for example from onResume) keeps subtracting the share.
                        chkwallet.setChecked(true);
                        ispaidbywallet = 1;

                    } else {
                        // Removing the wallet: usablewalletbalance is reloaded from pl_wallet_amt
                        // using the same three cases as parseJson, and an empty value is stored
                        // back as "0".
                        if (profsession.GetSharedPreferences("pl_wallet_amt").equals("")) {
                            profsession.SetSharedPreferences("pl_wallet_amt", "0");
                            txttoalwallet.setText("Total QuickCart Wallet balance ₹" + " " + 0);
                            Double usablewalletbalancenew = (Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt")) * (double) 100) / (double) 100;
                            // The int cast truncates toward zero, e.g. a balance of 250.75 gives
                            // 250 usable.
                            usablewalletbalance = (int) usablewalletbalancenew.doubleValue();
                            txtpayablewallet.setText("Pay by QuickCart Wallet : ₹ " + usablewalletbalance);
                        } else if (Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt")) <= 0) {
                            txttoalwallet.setText("Total QuickCart Wallet balance ₹" + " " + 0);
                            profsession.SetSharedPreferences("pl_wallet_amt", "0");
                            txttoalwallet.setText("Total QuickCart Wallet balance ₹ 0");
                            Double usablewalletbalancenew = (Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt")) * (double) 100) / (double) 100;
                            usablewalletbalance = (int) usablewalletbalancenew.doubleValue();
                            txtpayablewallet.setText("Pay by QuickCart Wallet : ₹ " + usablewalletbalance);
                        } else {
                            txttoalwallet.setText("Total QuickCart Wallet balance ₹" + " " + profsession.GetSharedPreferences("pl_wallet_amt"));
                            double usablewalletbalancenew = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));
                            usablewalletbalancenew = (usablewalletbalancenew * (double) 100) / (double) 100;
                            usablewalletbalance = (int) usablewalletbalancenew;
                            txtpayablewallet.setText("Pay by QuickCart Wallet : ₹ " + usablewalletbalance);
                        }

                        // Clears the applied share and the promotional-cash entry, so the order
                        // requests and the next loadcontent treat the wallet as unused.
                        profsession.SetSharedPreferences("selectedorderpaybypromotionalcash", "0");
                        profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "0");
                        chkwallet.setChecked(false);
                        ispaidbywallet = 0;

                        // Recomputes the delivery charge and totals the same way loadcontent does.
                        if (!profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("") &&
                                !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("0")
                                && !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("null")) {
                            Double getMultiDeliveryCharge = Double.parseDouble(profsession.GetSharedPreferences("dl_charge"))
                                    * dbshiv.getItemCartOnlineShopping().size();
                            profsession.SetSharedPreferences("org_dl_charge", "" + getMultiDeliveryCharge);
                        } else {
                            profsession.SetSharedPreferences("org_dl_charge", "0");
                        }

                        Double grandtotalamount = (Double.parseDouble(dbshiv.getTotalAmountOnlineShopping())
                                + Double.parseDouble(profsession.GetSharedPreferences("org_dl_charge")));

                        profsession.SetSharedPreferences("selectedordertotalpayableamount", "" + ((int) grandtotalamount.doubleValue()));
                        // With no share applied, the amount left is reset to the full truncated
                        // total.
                        profsession.SetSharedPreferences("selectedorderskipforpay", "" + ((int) grandtotalamount.doubleValue()));

                        txtpayableamt.setText("₹ " + profsession.GetSharedPreferences("selectedordertotalpayableamount"));
                        txtpaybyormidwalletmoney.setText("₹ " + profsession.GetSharedPreferences("new_Selectedorder_paybywallet"));
                        txtskipforpay.setText("₹ " + profsession.GetSharedPreferences("selectedorderskipforpay"));

                        // The share was just set to "0", so this branch always hides the wallet
                        // row.
                        if (profsession.GetSharedPreferences("new_Selectedorder_paybywallet").equals("") || profsession.GetSharedPreferences("new_Selectedorder_paybywallet").equals("0")) {
                            lnpaybyormidwallet.setVisibility(View.GONE);
                        } else {
                            lnpaybyormidwallet.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }

        });

        // Online payment opens MerchantActivityorg with the user's contact details and the amount
        // left to pay under both RECHARGE_AMT and AMMOUNT. No order is created here; an applied
        // wallet share only lowers the amount passed on.
        rlonline.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (profsession.isNetworkAvailable()) {
                    Intent ii = new Intent(ActivityPaymentDetailsOnlineShopping.this, MerchantActivityorg.class);
                    ii.putExtra("PHONE_NUMBER", profsession.GetSharedPreferences("pl_mobile"));
                    ii.putExtra("EMAIL_ADDRESS", profsession.GetSharedPreferences("pl_email"));
                    ii.putExtra("RECHARGE_AMT", profsession.GetSharedPreferences("selectedorderskipforpay"));
                    ii.putExtra("FIRST_NAME", profsession.GetSharedPreferences("pl_name"));

                    // A fresh order id is generated on every tap, so paying again sends a
                    // different id.
                    ii.putExtra("ORDER", getOrderId());

                    ii.putExtra("AMMOUNT", profsession.GetSharedPreferences("selectedorderskipforpay"));
                    startActivity(ii);

                } else {
                    Toast.makeText(ActivityPaymentDetailsOnlineShopping.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Cash on delivery goes through a confirmation dialog, and the orders are created only
        // from its Yes button.
        rlcod.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                customalertconfirmationcod("Are you sure want to proceed this order as cash on delivery.", ActivityPaymentDetailsOnlineShopping.this);
            }
        });
    }

    /**
     * Builds an id from the current time in milliseconds followed directly by a random number from
     * 1 to 100000 drawn from SecureRandom, with no padding or separator, so the length of the id
     * varies.
     */
    public String getOrderId() {
        Random r = new SecureRandom();
        int numr = r.nextInt(100000) + 1;
        return "" + System.currentTimeMillis() + numr;
    }

    /**
     * Local time as yyyy-MM-dd'T'HH:mm:ss with no zone, using the device's default time zone and
     * locale; a new formatter is built on each call.
     */
    public String getTimestamp() {
        String timestamp = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        timestamp = dateFormat.format(new Date());
        return timestamp;
    }

    /**
     * Sends one order for a single vendor group: selected_vendor_id picks its rows from the cart
     * database, paybywallet is that vendor's part of the wallet share, and islast is "yes" only
     * for the final vendor. The method returns before any reply, and each call shows its own
     * progress dialog.
     */
    public void createmultipleorder(final String selected_vendor_id, final Double paybywallet, final String islast) {
        final CustomProgressDialog pd = new CustomProgressDialog(ActivityPaymentDetailsOnlineShopping.this);
        // Showing progress dialog before making http request
        pd.show();
        // Queue tag made of a fixed prefix and the timestamp, which has one-second resolution, so
        // requests sent in the same second share a tag.
        String tag_json_obj = "%^(%#@login" + getTimestamp();

        String url = UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba")
                + UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxfsco8761");

        // POSTs to an address built from UrlBuilder, UrlParts and UrlSegments pieces and session
        // entries; the login request uses the same pieces with a different GC key.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba")
                        + UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxfsco8761"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissing the progress dialog
                pd.dismiss();
                try {
                    System.out.println("response" + response);
                    // Parsing json object response
                    // response will be a json object
                    JSONObject jObj = new JSONObject(response);
                    // Expects a body of the form {"response": {...}}; a missing key or a body that
                    // is not JSON throws JSONException and ends in the catch below.
                    JSONObject jo = jObj.getJSONObject("response");
                    String status = jo.getString("status");
                    String message = jo.getString("message");

                    // Status "1" means success, and its fields overwrite the selectedorder* and
                    // bookingidselected entries. With several vendors each success overwrites
                    // them, so afterwards they hold whichever reply arrived last.
                    if (status.equals("1")) {

                        String booking_id = jo.getString("booking_id");
                        profsession.SetSharedPreferences("selectedorderskipforpay", jo.getString("total_skipforpay"));
                        profsession.SetSharedPreferences("selectedordertotalitemprice", jo.getString("totalitemprice"));
                        profsession.SetSharedPreferences("selectedordertotalpayableamount", jo.getString("total_amount"));
                        profsession.SetSharedPreferences("selectedorderpaybypromotionalcash", jo.getString("pay_by_wallet"));
                        profsession.SetSharedPreferences("selectedorderpromodiscount", jo.getString("pay_by_promo"));
                        profsession.SetSharedPreferences("selectedorderpayonline", jo.getString("pay_online"));

                        profsession.SetSharedPreferences("selectedorderorderedproducts", jo.getString("orderedproducts"));
                        profsession.SetSharedPreferences("bookingidselected", jo.getString("booking_id"));

                        // Only the request flagged "yes" opens the completion dialog, and it does
                        // so as soon as its own reply arrives; requests for other vendors may
                        // still be pending.
                        if (islast.equalsIgnoreCase("yes")) {
                            customalertdone(message, ActivityPaymentDetailsOnlineShopping.this);
                        }

                    } else {
                        // Any other status shows the server message; the progress dialog is
                        // already closed and no session entry changes.
                        Helper.customalert(message, ActivityPaymentDetailsOnlineShopping.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    Toast.makeText(ActivityPaymentDetailsOnlineShopping.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts only show a toast. The order is not retried, and the
                // requests for other vendors, queued separately, go on regardless.
                Toast.makeText(ActivityPaymentDetailsOnlineShopping.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);

                // Dismissing the progress dialog
                pd.dismiss();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley asks for these parameters when it encodes the POST body, so session
                // values are read at that moment rather than when createmultipleorder was called;
                // orderinfocategorywise is this vendor's row from the cart database.
                HashMap<String, String> orderinfocategorywise = dbshiv.getOrderinfocategorywise(selected_vendor_id);

                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                params.put("user_name", profsession.GetSharedPreferences("pl_name"));
                params.put("user_mobile", profsession.GetSharedPreferences("pl_mobile"));
                params.put("user_email", profsession.GetSharedPreferences("pl_email"));
                params.put("booking_lat", profsession.GetSharedPreferences("selectectedlat"));
                params.put("booking_long", profsession.GetSharedPreferences("selectectedlong"));
                params.put("delivery_address", profsession.GetSharedPreferences("selectectedaddress"));

                params.put("delivery_timeslot", "");
                params.put("vendor_id", orderinfocategorywise.get("onlineshopping_product_vendor_id"));
                params.put("vendor_name", orderinfocategorywise.get("onlineshopping_product_vendor_name"));
                params.put("vendor_lat", orderinfocategorywise.get("onlineshopping_product_vendor_lat"));
                params.put("vendor_long", orderinfocategorywise.get("onlineshopping_product_vendor_long"));

                // totalitemprice and total_amount are this vendor's own amounts from the database,
                // not the cart-wide totals kept in the session.
                params.put("totalitemprice", orderinfocategorywise.get("onlineshopping_total_item_amount"));
                params.put("total_amount", orderinfocategorywise.get("onlineshopping_total_payableamount"));
                // The wallet part is sent as the Double's string form, e.g. 320.0 gives "320.0".
                params.put("pay_by_wallet", "" + paybywallet);
                params.put("packaging_charge", "0");
                params.put("pay_by_promo", profsession.GetSharedPreferences("selected_paybypromocode"));
                params.put("pay_online", "0");
                // Both the cash amount and skip_payableamt are the vendor's payable amount minus
                // its wallet part, e.g. 300 − 120.5 sends "179.5"; pay_online is always "0" from
                // this method.
                params.put("pay_by_cash", "" + (Double.parseDouble(orderinfocategorywise.get("onlineshopping_total_payableamount")) - paybywallet));
                params.put("skip_payableamt", "" + (Double.parseDouble(orderinfocategorywise.get("onlineshopping_total_payableamount")) - paybywallet));

                // Each vendor order carries a single dl_charge, using the same empty/"0"/"null"
                // rule as loadcontent, instead of the multiplied org_dl_charge.
                double d_chrge;
                if (!profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("") &&
                        !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("0")
                        && !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("null")) {
                    d_chrge = Double.parseDouble(profsession.GetSharedPreferences("dl_charge"));
                } else {
                    d_chrge = 0.00;
                }

                params.put("delivery_charge", "" + d_chrge);
                params.put("remark", profsession.GetSharedPreferences("remark"));
                params.put("gst", "0");

                params.put("promoid", profsession.GetSharedPreferences("selected_promo_id"));
                params.put("from", "Android");
                // The vendor's order list from the cart database is sent as its toString() text.
                params.put("productlist", dbshiv.getOrderListOnlineShopping(orderinfocategorywise.get("onlineshopping_product_vendor_id")).toString());
                // timeslot carries the current local timestamp, while delivery_timeslot is sent
                // empty.
                params.put("timeslot", getTimestamp());

                return params;
            }

        };

        //Setting Request Timeout
        int socketTimeout = 2 * 60 * 1000;
        // Two-minute timeout with zero retries and a backoff multiplier of 1, so each order is
        // sent at most once and a timeout reaches onErrorResponse.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                socketTimeout,
                0,
                1.0f));

        //Adding request to the queue
        AppController volleyobj = new AppController();
        // A new AppController is created for each request and given this activity as context
        // before the request is queued under its tag.
        volleyobj.setContext(ActivityPaymentDetailsOnlineShopping.this);
        volleyobj.addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Completion dialog shown after the last vendor order succeeds. Back and outside taps cannot
     * dismiss it, so the Done text is the only way out.
     */
    public void customalertdone(String Message, Activity act) {
        final Dialog dialog = new Dialog(act);
        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alertmsgorderdone);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.closeOptionsMenu();
        TextView txtmessage = (TextView) dialog.findViewById(R.id.txtmessage);
        txtmessage.setText(Message);
        TextView txtdone = (TextView) dialog.findViewById(R.id.txtdone);
        txtdone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The thank-you screen shows the stored answer and the cart's items; it empties the cart when left.
                Intent ii = new Intent(ActivityPaymentDetailsOnlineShopping.this, ActivityThankyoufinalOnlineShopping.class);
                // NEW_TASK combined with CLEAR_TASK clears the task's back stack, so back from the
                // thank-you screen cannot return to this payment screen.
                ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(ii);
                // The dialog is dismissed along with finishing, so its window does not stay
                // attached to the finishing activity.
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Logs in again with the stored mobile and password to refresh the user record, chiefly the
     * wallet balance, and hands the parsed reply to parseJson; it runs asynchronously behind its
     * own progress dialog.
     */
    public void makeJsonObjectRequest(final String strmobile, final String strpassword) {

        final CustomProgressDialog pd = new CustomProgressDialog(ActivityPaymentDetailsOnlineShopping.this);
        // Showing progress dialog before making http request
        pd.show();
        String tag_json_obj = "%^(%#@login" + getTimestamp();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba")
                        + UrlSegments.getPathSeparator("40dfk") + profsession.GC("LPOZM"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissing the progress dialog
                pd.dismiss();
                try {
                    // Parsing json object response
                    // response will be a json object
                    JSONObject jObj = new JSONObject(response);
                    parseJson(jObj);

                } catch (JSONException e) {
                    // A reply that is not JSON is only logged: no toast is shown, and the wallet
                    // values stay as loaded before.
                    e.printStackTrace();
                    pd.dismiss();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed login shows a toast; loadcontent has already run from onCreate, so the
                // screen stays usable with the stored values.
                Toast.makeText(ActivityPaymentDetailsOnlineShopping.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);

                // Dismissing the progress dialog
                pd.dismiss();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // username is the stored mobile number, and timestamp is the local time from
                // getTimestamp.
                params.put("username", strmobile);
                params.put("password", strpassword);
                params.put("access_token", "YOUR_ACCESS_TOKEN");
                params.put("timestamp", getTimestamp());

                return params;
            }

        };

        //Setting Request Timeout
        int socketTimeout = 2 * 60 * 1000;
        // Sent once with a two-minute timeout, the same as the order requests.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                socketTimeout,
                0,
                1.0f));

        //Adding request to the queue
        AppController volleyobj = new AppController();
        volleyobj.setContext(ActivityPaymentDetailsOnlineShopping.this);
        volleyobj.addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Parses the login response, stores the user details and refreshes the wallet amounts.
     */
    private void parseJson(JSONObject response) {
        try {
            // Rebuilds the object from its string form, so parsing works on a separate copy of the
            // caller's object.
            JSONObject jObj = new JSONObject(String.valueOf(response));
            JSONObject responseText = jObj.getJSONObject("response");
            // get throws JSONException when status is missing, which sends control to the catch
            // before anything is stored.
            responseText.get("status");
            String status = responseText.getString("status");

            // Success is "1", compared case-insensitively. Each getString below throws if its
            // field is missing, and any fields stored before that one stay written.
            if (status.equalsIgnoreCase("1")) {
                profsession.SetSharedPreferences("pl_user_id", responseText.getString("user_id"));
                profsession.SetSharedPreferences("pl_name", responseText.getString("full_name"));
                profsession.SetSharedPreferences("pl_mobile", responseText.getString("mobile"));
                profsession.SetSharedPreferences("pl_email", responseText.getString("email_id"));
                profsession.SetSharedPreferences("pl_password", responseText.getString("password"));
                profsession.SetSharedPreferences("pl_otp_code", responseText.getString("otp_code"));
                // The server sends the wallet balance as text; below, an empty value and any zero
                // or negative value are both stored back as "0".
                profsession.SetSharedPreferences("pl_wallet_amt", responseText.getString("wallet_amt"));
                profsession.SetSharedPreferences("pl_user_status", responseText.getString("user_status"));

                // All three cases feed the same two labels: an empty or non-positive balance shows
                // 0 and makes usablewalletbalance 0, while a positive one is shown as stored with
                // its usable part truncated to whole rupees, e.g. "250.75" gives 250.
                if (profsession.GetSharedPreferences("pl_wallet_amt").equals("")) {
                    profsession.SetSharedPreferences("pl_wallet_amt", "0");
                    txttoalwallet.setText("Total QuickCart Wallet balance ₹ 0");
                    Double usablewalletbalancenew = (Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt")) * (double) 100) / (double) 100;
                    usablewalletbalance = (int) usablewalletbalancenew.doubleValue();
                    txtpayablewallet.setText("Pay by QuickCart Wallet : ₹ " + usablewalletbalance);
                } else if (Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt")) <= 0) {
                    txttoalwallet.setText("Total QuickCart Wallet balance ₹ 0");
                    profsession.SetSharedPreferences("pl_wallet_amt", "0");
                    txttoalwallet.setText("Total QuickCart Wallet balance ₹ 0");
                    Double usablewalletbalancenew = (Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt")) * (double) 100) / (double) 100;
                    usablewalletbalance = (int) usablewalletbalancenew.doubleValue();
                    txtpayablewallet.setText("Pay by QuickCart Wallet : ₹ " + usablewalletbalance);
                } else {
                    txttoalwallet.setText("Total QuickCart Wallet balance ₹ " + profsession.GetSharedPreferences("pl_wallet_amt"));
                    double usablewalletbalancenew = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));
                    usablewalletbalancenew = (usablewalletbalancenew * (double) 100) / (double) 100;
                    usablewalletbalance = (int) usablewalletbalancenew;
                    txtpayablewallet.setText("Pay by QuickCart Wallet : ₹ " + usablewalletbalance);
                }
                // Clearing the share before loadcontent makes the amount left equal the full
                // total, whatever ispaidbywallet holds.
                profsession.SetSharedPreferences("selectedorderpaybypromotionalcash", "0");
                profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "0");

                loadcontent();
            } else {
                // Any other status shows the server message and leaves the stored values and the
                // screen as they were.
                Helper.customalert(responseText.getString("message"), ActivityPaymentDetailsOnlineShopping.this);
            }

        } catch (JSONException e) {

            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }

    /**
     * Information dialog with a single Close button, used when the wallet has no balance; back or
     * an outside tap also cancels it.
     */
    public void customalertconfirmation(String Message, Activity act) {
        final Dialog dialog = new Dialog(act);
        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alertconfirmation);
        dialog.closeOptionsMenu();
        TextView txtmessage = (TextView) dialog.findViewById(R.id.txtmessage);
        txtmessage.setText(Message);
        Button btnno = (Button) dialog.findViewById(R.id.btnno);
        btnno.setText("Close");
        Button btnyes = (Button) dialog.findViewById(R.id.btnyes);
        // The Yes button is hidden, so Close is the only button the user can press.
        btnyes.setVisibility(View.GONE);
        btnyes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent ii = new Intent(ActivityPaymentDetailsOnlineShopping.this, Fragment_Wallet.class);
                startActivity(ii);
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
     * Cash-on-delivery confirmation. Yes places one order per vendor group using the same
     * proportional wallet split as the checkbox handler, while Close or cancelling leaves
     * everything unchanged.
     */
    public void customalertconfirmationcod(String Message, Activity act) {
        final Dialog dialog = new Dialog(act);
        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alertconfirmation);
        dialog.closeOptionsMenu();
        TextView txtmessage = (TextView) dialog.findViewById(R.id.txtmessage);
        txtmessage.setText(Message);
        Button btnno = (Button) dialog.findViewById(R.id.btnno);
        btnno.setText("Close");
        Button btnyes = (Button) dialog.findViewById(R.id.btnyes);
        btnyes.setText("Yes");
        btnyes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (profsession.isNetworkAvailable()) {

                    // An empty share is stored as "0" so the parse in each iteration does not
                    // fail; with no wallet applied every vendor's part is 0.0 and its pay_by_cash
                    // is the full payable amount.
                    if (profsession.GetSharedPreferences("new_Selectedorder_paybywallet").equalsIgnoreCase("")) {
                        profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "0");
                    }

                    // With an empty vendor list the loop sends nothing, and since only the last
                    // iteration dismisses the dialog, it stays open.
                    ArrayList<HashMap<String, String>> getCategoryListWiseItems = dbshiv.getMultiOrderShoppingCategory();

                    for (int i = 0; i < getCategoryListWiseItems.size(); i++) {

                        if (i == getCategoryListWiseItems.size() - 1)//when place last order
                        {
                            double d_chrge;
                            if (!profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("") &&
                                    !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("0")
                                    && !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("null")) {
                                d_chrge = Double.parseDouble(profsession.GetSharedPreferences("dl_charge"));
                            } else {
                                d_chrge = 0.00;
                            }
                            // Uses org_dl_charge as last written by loadcontent or the checkbox
                            // handler, so this grand total is the one shown on screen before
                            // truncation.
                            Double grandtotal = Double.parseDouble(dbshiv.getTotalAmountOnlineShopping()) + Double.parseDouble(profsession.GetSharedPreferences("org_dl_charge"));
                            double doubleToalPayableamt_categorysorted = Double.parseDouble(dbshiv.getTotalAmountOnlineShoppingcategory(getCategoryListWiseItems.get(i).get("onlineshopping_product_vendor_id")));
                            double totpayablecategorywise = (doubleToalPayableamt_categorysorted + d_chrge);
                            double percenTageshare_categorysorted = (totpayablecategorywise * (double) 100) / grandtotal;
                            double walletamt_percenTageshare_categorysorted = (percenTageshare_categorysorted * Double.parseDouble(profsession.GetSharedPreferences("new_Selectedorder_paybywallet"))) / (double) 100;
                            createmultipleorder(getCategoryListWiseItems.get(i).get("onlineshopping_product_vendor_id"), walletamt_percenTageshare_categorysorted, "yes");

                            // The dialog closes once the last request is queued, not when replies
                            // arrive; each request still shows its own progress dialog.
                            dialog.dismiss();
                        } else {
                            double d_chrge;
                            if (!profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("") &&
                                    !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("0")
                                    && !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("null")) {
                                d_chrge = Double.parseDouble(profsession.GetSharedPreferences("dl_charge"));
                            } else {
                                d_chrge = 0.00;
                            }
                            Double grandtotal = Double.parseDouble(dbshiv.getTotalAmountOnlineShopping()) + Double.parseDouble(profsession.GetSharedPreferences("org_dl_charge"));
                            double doubleToalPayableamt_categorysorted = Double.parseDouble(dbshiv.getTotalAmountOnlineShoppingcategory(getCategoryListWiseItems.get(i).get("onlineshopping_product_vendor_id")));
                            double totpayablecategorywise = (doubleToalPayableamt_categorysorted + d_chrge);
                            double percenTageshare_categorysorted = (totpayablecategorywise * (double) 100) / grandtotal;
                            double walletamt_percenTageshare_categorysorted = (percenTageshare_categorysorted * Double.parseDouble(profsession.GetSharedPreferences("new_Selectedorder_paybywallet"))) / (double) 100;
                            createmultipleorder(getCategoryListWiseItems.get(i).get("onlineshopping_product_vendor_id"), walletamt_percenTageshare_categorysorted, "no");
                        }
                    }
                } else {
                    // Without a connection nothing is sent, and the dialog stays open so the user
                    // can try again.
                    Toast.makeText(ActivityPaymentDetailsOnlineShopping.this, "No internet connection please check your internet connection", Toast.LENGTH_LONG).show();
                }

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

    // ----------------For on resume condititon --------------------------------------
    @Override
    protected void onResume() {

        super.onResume();

        // The first resume follows onCreate, which has already called loadcontent, so only later
        // resumes reload, for example after returning from the online payment screen; the reload
        // recomputes the totals from the current cart and session values.
        if (isfirst == 0) {
            isfirst = 1;
        } else {
            loadcontent();
        }
    }
}
