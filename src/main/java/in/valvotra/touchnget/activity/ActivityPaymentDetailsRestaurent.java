/*
 * Shows the payment-mode screen for a restaurant cart and places the order by cash on delivery or
 * hands the amount to online payment. onCreate binds the views, restores the chosen restaurant map
 * into Helper and sends a login POST. Its answer, handled by parseJson, refreshes the stored
 * profile and wallet balance and then calls loadcontent, which works out the payable amount from
 * the cart total plus the delivery charge. The screen keeps its state in SessionPreferences keys,
 * chiefly selectedorderskipforpay (the amount still to pay) and new_Selectedorder_paybywallet (the
 * wallet share), and in the fields ispaidbywallet and usablewalletbalance, which the wallet
 * checkbox switches between. Cash on delivery goes through a confirmation dialog to
 * createmultipleorder, whose success opens a done dialog that leads to the thank-you screen.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPaymentDetailsRestaurent extends Activity {

    /**
     * Stays 0 until the first onResume, which only sets it to 1, because onCreate has already
     * called loadcontent; every later resume reloads the amounts.
     */
    int isfirst = 0;
    LinearLayout lnpayableamt, lnpaybyormidwallet, lnskipforpay;
    TextView txtpayableamtlabel, txtpayableamt, txttoalwallet, txtpayablewallet, txtpaybyormidwalletmoney, txtskipforpaylabel, txtskipforpay, txtonlinetransaction;
    ImageView img_back, ic_logo;
    RelativeLayout rlhungryymoney, rlcod, rlonline;
    Activity act;
    SessionPreferences profsession;
    DatabaseHandlershivgrocery dbshiv;
    CustomToast ct;
    CheckBox chkwallet;
    /**
     * Is 1 while the checkbox has applied wallet money to this order and 0 otherwise; loadcontent
     * reads it to decide whether to subtract the wallet share from the amount still to pay.
     */
    int ispaidbywallet = 0;
    double onlinetransactioncharge = 0;
    /**
     * Whole-rupee wallet balance that may still be applied, set by parseJson and by the untick
     * branch with an int cast that truncates (150.75 becomes 150). The tick branch resets it to 0
     * once applied.
     */
    int usablewalletbalance = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitypaymentdetailsrest);
        act = this;
        profsession = new SessionPreferences(this);
        dbshiv = new DatabaseHandlershivgrocery(this);
        ct = new CustomToast(this);
        chkwallet = (CheckBox) findViewById(R.id.chkwallet);

        // The map is copied only when it is non-empty, so an empty stored map never overwrites
        // Helper.selectedrestmap.
        if (profsession.loadMap("selectedrestmap") != null && !profsession.loadMap("selectedrestmap").isEmpty()) {
            Helper.selectedrestmap = profsession.loadMap("selectedrestmap");
        }

        txtpayableamtlabel = (TextView) findViewById(R.id.txtpayableamtlabel);
        txtonlinetransaction = (TextView) findViewById(R.id.txtonlinetransaction);
        txtpayableamt = (TextView) findViewById(R.id.txtpayableamt);
        txttoalwallet = (TextView) findViewById(R.id.txttoalwallet);
        txtpayablewallet = (TextView) findViewById(R.id.txtpayablewallet);
        txtpaybyormidwalletmoney = (TextView) findViewById(R.id.txtpaybyormidwalletmoney);
        txtskipforpaylabel = (TextView) findViewById(R.id.txtskipforpaylabel);
        txtskipforpay = (TextView) findViewById(R.id.txtskipforpay);
        ((TextView) findViewById(R.id.txttitle)).setText("Payment Mode");

        rlhungryymoney = (RelativeLayout) findViewById(R.id.rlhungryymoney);
        rlcod = (RelativeLayout) findViewById(R.id.rlcod);
        rlonline = (RelativeLayout) findViewById(R.id.rlonline);

        lnpayableamt = (LinearLayout) findViewById(R.id.lnpayableamt);
        lnpaybyormidwallet = (LinearLayout) findViewById(R.id.lnpaybyhungryymoney);
        lnskipforpay = (LinearLayout) findViewById(R.id.lnskipforpay);

        // The login runs asynchronously, and its answer calls loadcontent again with the fresh
        // wallet balance; the direct loadcontent call below fills the screen straight away from
        // whatever is already stored.
        makeJsonObjectRequest(profsession.GetSharedPreferences("pl_mobile"), profsession.GetSharedPreferences("pl_password"));
        loadcontent();
    }

    /**
     * Recomputes the totals, writes them back to the session, fills the amount labels and attaches
     * the click listeners. It is called from onCreate, from parseJson and from onResume, so the
     * listeners are reattached on each call and the latest ones replace the earlier ones.
     */
    public void loadcontent() {
        rlonline.setVisibility(View.VISIBLE);
        rlcod.setVisibility(View.VISIBLE);
        txtonlinetransaction.setVisibility(View.GONE);

        // An empty, "0" or "null" delivery charge is stored as "0". Any other value is parsed and
        // stored as a double string, so "30" becomes "30.0"; text that is not a number would throw
        // here.
        if (!profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("")
                && !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("0")
                && !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("null")) {

            double dldbcharge = Double.parseDouble(profsession.GetSharedPreferences("dl_charge"));
            profsession.SetSharedPreferences("org_dl_charge", "" + dldbcharge);
        } else {
            profsession.SetSharedPreferences("org_dl_charge", "0");
        }

        // The int cast truncates the sum: a cart total of "245.50" plus "30.0" gives 275.5, and
        // the stored payable amount is 275.
        double payableamtwithdl = Double.parseDouble(dbshiv.getTotalAmountRestaurant()) + Double.parseDouble(profsession.GetSharedPreferences("org_dl_charge"));
        int finalamt = (int) payableamtwithdl;

        profsession.SetSharedPreferences("selectedordertotalpayableamount", "" + finalamt);
        // Holds the amount still to pay. With the wallet applied it is the total minus the wallet
        // share (275 - 100 = 175); otherwise it is the whole total.
        profsession.SetSharedPreferences("selectedorderskipforpay", "" + (ispaidbywallet == 1 ? (int) (finalamt - Double.parseDouble(profsession.GetSharedPreferences("new_Selectedorder_paybywallet"))) : finalamt));

        txtpayableamt.setText("₹ " + profsession.GetSharedPreferences("selectedordertotalpayableamount"));
        txtpaybyormidwalletmoney.setText("₹ " + profsession.GetSharedPreferences("new_Selectedorder_paybywallet"));
        txtskipforpay.setText("₹ " + profsession.GetSharedPreferences("selectedorderskipforpay"));

        // The wallet row is shown only when a non-zero wallet share is stored.
        if (profsession.GetSharedPreferences("new_Selectedorder_paybywallet").equals("") || profsession.GetSharedPreferences("new_Selectedorder_paybywallet").equals("0")) {
            lnpaybyormidwallet.setVisibility(View.GONE);
        } else {
            lnpaybyormidwallet.setVisibility(View.VISIBLE);
        }

        Helper.currentpage = "1";
        profsession = new SessionPreferences(this);

        img_back = (ImageView) findViewById(R.id.imgback);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The listener sets the checked state itself in every branch, so the box ends up showing
        // whatever the branch decides rather than the plain toggle.
        chkwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or non-positive stored balance shows an alert, unticks the box and
                // clears the wallet share, whatever the box's state was.
                if (profsession.GetSharedPreferences("pl_wallet_amt").equals("")) {
                    customalertconfirmation("You don't have balance in your wallet", ActivityPaymentDetailsRestaurent.this);
                    chkwallet.setChecked(false);
                    ispaidbywallet = 0;
                    profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "0");
                } else {

                    if (Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt")) <= 0) {
                        customalertconfirmation("You don't have balance in your wallet", ActivityPaymentDetailsRestaurent.this);
                        chkwallet.setChecked(false);
                        ispaidbywallet = 0;
                        profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "0");
                    } else {

                        // ispaidbywallet 0 means the wallet is being applied now; the else branch
                        // further down removes it.
                        if (ispaidbywallet == 0) {

                            // If the usable balance covers the whole remaining amount, the wallet
                            // pays all of it and the order is placed at once. For example, usable
                            // 300 and remaining 175 gives a share of 175 and leaves 0 to pay.
                            if (usablewalletbalance >= Double.parseDouble(profsession.GetSharedPreferences("selectedorderskipforpay"))) {
                                profsession.SetSharedPreferences("new_Selectedorder_paybywallet", profsession.GetSharedPreferences("selectedorderskipforpay"));
                                txtpaybyormidwalletmoney.setText("₹ " + profsession.GetSharedPreferences("new_Selectedorder_paybywallet"));

                                lnpaybyormidwallet.setVisibility(View.VISIBLE);

                                int balance = (int) (Double.parseDouble(profsession.GetSharedPreferences("selectedorderskipforpay")) - Double.parseDouble(profsession.GetSharedPreferences("new_Selectedorder_paybywallet")));
                                profsession.SetSharedPreferences("selectedorderskipforpay", balance + "");
                                txtskipforpay.setText("₹ " + profsession.GetSharedPreferences("selectedorderskipforpay"));
                                lnskipforpay.setVisibility(View.VISIBLE);

                                // The label shows the stored wallet amount, not the truncated
                                // usable value, minus the share; with a stored amount of 300.75
                                // and a share of 175 it shows 125.
                                int usableamt = (int) (Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt")) - Double.parseDouble(profsession.GetSharedPreferences("new_Selectedorder_paybywallet")));
                                txttoalwallet.setText("Total Touch N Get Wallet balance ₹ " + usableamt);
                                txtpayablewallet.setText("Pay by Touch N Get Wallet ₹ " + "0");
                                // Zeroed after use; the untick branch recomputes it from
                                // pl_wallet_amt, so applying the wallet a second time needs an
                                // untick first.
                                usablewalletbalance = 0;

                                if (profsession.GetSharedPreferences("new_Selectedorder_paybywallet").equalsIgnoreCase("")) {
                                    profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "0");
                                }
                                Double.parseDouble(dbshiv.getTotalAmountRestaurant());
                                Double.parseDouble(dbshiv.getTotalAmountRestaurant());

                                Double paybywallet = Double.parseDouble(profsession.GetSharedPreferences("new_Selectedorder_paybywallet"));
                                // The order is sent immediately with the full wallet share; by
                                // then selectedorderskipforpay is 0, and getParams reads that
                                // value for pay_by_cash.
                                createmultipleorder(paybywallet, "yes");
                            } else {
                                // Partial cover: the whole usable balance becomes the share and
                                // the remaining amount falls by it (275 - 100 = 175). No order is
                                // sent here; the user still picks cash on delivery or online for
                                // the rest.
                                profsession.SetSharedPreferences("new_Selectedorder_paybywallet", usablewalletbalance + "");
                                txtpaybyormidwalletmoney.setText("₹ " + profsession.GetSharedPreferences("new_Selectedorder_paybywallet"));
                                lnpaybyormidwallet.setVisibility(View.VISIBLE);

                                int newamt = (int) (Double.parseDouble(profsession.GetSharedPreferences("selectedorderskipforpay")) - Double.parseDouble(profsession.GetSharedPreferences("new_Selectedorder_paybywallet")));
                                profsession.SetSharedPreferences("selectedorderskipforpay", newamt + "");
                                txtskipforpay.setText("₹ " + profsession.GetSharedPreferences("selectedorderskipforpay"));
                                lnskipforpay.setVisibility(View.VISIBLE);

                                int usableamt = (int) (Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt")) - usablewalletbalance);
                                txttoalwallet.setText("Total Touch N Get Wallet balance ₹ " + usableamt);
                                txtpayablewallet.setText("Pay by Touch N Get Wallet ₹ " + "0");
                                usablewalletbalance = 0;
                            }

                            chkwallet.setChecked(true);
                            ispaidbywallet = 1;
                        } else {
                            // Removing the wallet: restores usablewalletbalance and the balance
                            // labels from pl_wallet_amt, normalising an empty or non-positive
                            // amount to "0", then recomputes the totals in the same way
                            // loadcontent does.
                            if (profsession.GetSharedPreferences("pl_wallet_amt").equals("")) {
                                profsession.SetSharedPreferences("pl_wallet_amt", "0");
                                txttoalwallet.setText("Total Touch N Get Wallet balance ₹ " + "0");

                                Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));
                                double usablebalance = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));

                                // Multiplying by 100 and dividing by 100 gives back the same
                                // value; the int cast then truncates it to whole rupees.
                                double walchalserch = usablebalance * 100;
                                double walchalserchint = walchalserch / 100;
                                usablewalletbalance = (int) walchalserchint;

                                txtpayablewallet.setText("Pay by Touch N Get Wallet : ₹ " + usablewalletbalance);
                            } else {
                                if (Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt")) <= 0) {
                                    txttoalwallet.setText("Total Touch N Get Wallet balance ₹ 0");
                                    profsession.SetSharedPreferences("pl_wallet_amt", "0");
                                    txttoalwallet.setText("Total Touch N Get Wallet balance ₹ 0");

                                    Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));
                                    double usablebalance = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));

                                    double walchalserch = usablebalance * 100;
                                    double walchalserchint = walchalserch / 100;
                                    usablewalletbalance = (int) walchalserchint;

                                    txtpayablewallet.setText("Pay by Touch N Get Wallet : ₹ " + usablewalletbalance);
                                } else {
                                    txttoalwallet.setText("Total Touch N Get Wallet balance ₹ " + profsession.GetSharedPreferences("pl_wallet_amt"));
                                    Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));
                                    double usablebalance = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));

                                    double walchalserch = usablebalance * 100;
                                    double walchalserchint = walchalserch / 100;
                                    usablewalletbalance = (int) walchalserchint;

                                    txtpayablewallet.setText("Pay by Touch N Get Wallet : ₹ " + usablewalletbalance);
                                }
                            }

                            // Clearing the wallet share before the totals are recomputed makes the
                            // remaining amount equal the full total again.
                            profsession.SetSharedPreferences("selectedorderpaybypromotionalcash", "0");
                            profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "0");

                            chkwallet.setChecked(false);
                            ispaidbywallet = 0;
                            // Same delivery-charge rule as in loadcontent: empty, "0" or "null"
                            // count as no charge.
                            if (!profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("")
                                    && !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("0")
                                    && !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("null")) {

                                double dldbcharge = Double.parseDouble(profsession.GetSharedPreferences("dl_charge"));
                                profsession.SetSharedPreferences("org_dl_charge", "" + dldbcharge);

                            } else {
                                profsession.SetSharedPreferences("org_dl_charge", "0");
                            }

                            double payableamtwithdl = Double.parseDouble(dbshiv.getTotalAmountRestaurant()) + Double.parseDouble(profsession.GetSharedPreferences("org_dl_charge"));
                            int finalamount = (int) payableamtwithdl;
                            profsession.SetSharedPreferences("selectedordertotalpayableamount", "" + finalamount);
                            // With no wallet share, the amount still to pay is reset to the full
                            // payable amount.
                            profsession.SetSharedPreferences("selectedorderskipforpay", "" + finalamount);

                            txtpayableamt.setText("₹ " + profsession.GetSharedPreferences("selectedordertotalpayableamount"));
                            txtpaybyormidwalletmoney.setText("₹ " + profsession.GetSharedPreferences("new_Selectedorder_paybywallet"));
                            txtskipforpay.setText("₹ " + profsession.GetSharedPreferences("selectedorderskipforpay"));

                            if (profsession.GetSharedPreferences("new_Selectedorder_paybywallet").equals("") || profsession.GetSharedPreferences("new_Selectedorder_paybywallet").equals("0")) {
                                lnpaybyormidwallet.setVisibility(View.GONE);
                            } else {
                                lnpaybyormidwallet.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });

        // Online payment creates no order here. It passes the remaining amount as both
        // RECHARGE_AMT and AMMOUNT, together with a new id from getOrderId, to the merchant
        // activity.
        rlonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profsession.isNetworkAvailable()) {
                    Intent order = new Intent(ActivityPaymentDetailsRestaurent.this, MerchantActivityorgRestaurent.class);
                    order.putExtra("PHONE_NUMBER", profsession.GetSharedPreferences("pl_mobile"));
                    order.putExtra("EMAIL_ADDRESS", profsession.GetSharedPreferences("pl_email"));
                    order.putExtra("RECHARGE_AMT", profsession.GetSharedPreferences("selectedorderskipforpay"));
                    order.putExtra("FIRST_NAME", profsession.GetSharedPreferences("pl_name"));
                    order.putExtra("ORDER", getOrderId());
                    order.putExtra("AMMOUNT", profsession.GetSharedPreferences("selectedorderskipforpay"));
                    startActivity(order);
                } else {
                    Toast.makeText(ActivityPaymentDetailsRestaurent.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Cash on delivery always asks for confirmation first; the order is sent only from that
        // dialog's Yes button.
        rlcod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customalertconfirmationcod("Are you sure want to proceed this order as cash on delivery.", ActivityPaymentDetailsRestaurent.this);
            }
        });
    }

    /**
     * Builds an id by joining the current epoch milliseconds and a random number from 1 to 100000
     * as text, not by adding them. For example, millis 123456 and n 42 give "12345642", so the
     * length of the id varies with n.
     */
    public String getOrderId() {
        Random random = new Random();
        int n = 100000;
        n = random.nextInt(n);
        n += 1;
        String validate = "" + System.currentTimeMillis() + n;
        return validate;
    }

    /**
     * Formats the current local time with the device's default time zone and locale, for example
     * the pattern gives "YYYY-MM-DDTHH:MM:SS" with no zone suffix.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String currentDateTime = sdf.format(new Date());
        return currentDateTime;
    }

    /**
     * Posts the order built from the session and the cart. A status of "1" stores the server's
     * amounts and opens the done dialog; any other status shows the server message; a parse or
     * network failure shows a toast.
     */
    public void createmultipleorder(final Double paybywallet, final String status) {
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();

        // The tag includes the timestamp, so requests sent in different seconds get different
        // queue tags.
        final String req_tag = "%^(%#@login" + getTimestamp();
        String req_url = UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxfsco8761");

        // The POST URL is put together from the shared URL helpers and two stored session parts,
        // with a path piece looked up through profsession.GC.
        StringRequest strReq = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("3TKFZ"), new Response.Listener<String>() {

            @Override
            public void onResponse(String Response) {
                // Dismissing before parsing closes the progress dialog for both good and malformed
                // answers.
                pd.dismiss();
                try {

                    System.out.println("response" + Response);

                    JSONObject jobj = new JSONObject(Response);
                    JSONObject jobj1 = jobj.getJSONObject("response");
                    String status = jobj1.getString("status");
                    String message = jobj1.getString("message");

                    // On success, the amounts computed by the server overwrite the locally
                    // computed session values, and these are what the thank-you screen reads.
                    if (status.equals("1")) {
                        jobj1.getString("booking_id");
                        profsession.SetSharedPreferences("selectedorderskipforpay", jobj1.getString("total_skipforpay"));
                        profsession.SetSharedPreferences("selectedordertotalitemprice", jobj1.getString("totalitemprice"));
                        profsession.SetSharedPreferences("selectedordertotalpayableamount", jobj1.getString("total_amount"));
                        profsession.SetSharedPreferences("selectedorderpaybypromotionalcash", jobj1.getString("pay_by_wallet"));
                        profsession.SetSharedPreferences("selectedorderpromodiscount", jobj1.getString("pay_by_promo"));
                        profsession.SetSharedPreferences("selectedorderpayonline", jobj1.getString("pay_online"));
                        profsession.SetSharedPreferences("selectedorderorderedproducts", jobj1.getString("orderedproducts"));
                        profsession.SetSharedPreferences("bookingidselected", jobj1.getString("booking_id"));

                        customalertdone(message, ActivityPaymentDetailsRestaurent.this);
                    } else {
                        Helper.customalert(message, ActivityPaymentDetailsRestaurent.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    Toast.makeText(ActivityPaymentDetailsRestaurent.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityPaymentDetailsRestaurent.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {
            // Volley calls this when it builds the request body, so each session value is read at
            // send time rather than when createmultipleorder was called.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                params.put("user_name", profsession.GetSharedPreferences("pl_name"));
                params.put("user_mobile", profsession.GetSharedPreferences("pl_mobile"));
                params.put("user_email", profsession.GetSharedPreferences("pl_email"));

                params.put("booking_lat", profsession.GetSharedPreferences("selectectedlat"));
                params.put("booking_long", profsession.GetSharedPreferences("selectectedlong"));
                params.put("delivery_address", profsession.GetSharedPreferences("selectectedaddress"));

                params.put("delivery_timeslot", "");

                params.put("rest_id", profsession.GetSharedPreferences("selectedrestaurant_id"));
                params.put("rest_name", profsession.GetSharedPreferences("selectedrestaurant_name"));
                params.put("rest_lat", profsession.GetSharedPreferences("selectedrestaurant_lat"));
                params.put("rest_long", profsession.GetSharedPreferences("selectedrestaurant_long"));

                params.put("totalitemprice", dbshiv.getTotalAmountRestaurant());
                // total_amount comes from selected_total_grand_total, a key this class reads but
                // never writes, while the payable amount computed here goes only to the session
                // and the screen.
                params.put("total_amount", profsession.GetSharedPreferences("selected_total_grand_total"));
                params.put("pay_by_wallet", paybywallet + "");
                params.put("packaging_charge", "0");
                params.put("pay_by_promo", profsession.GetSharedPreferences("selected_paybypromocode"));
                params.put("pay_online", "0");
                // pay_by_cash and skip_payableamt both carry the amount still to pay after the
                // wallet share; the order is always sent with pay_online set to "0".
                params.put("pay_by_cash", profsession.GetSharedPreferences("selectedorderskipforpay"));
                params.put("skip_payableamt", profsession.GetSharedPreferences("selectedorderskipforpay"));

                params.put("delivery_charge", profsession.GetSharedPreferences("org_dl_charge"));

                params.put("remark", profsession.GetSharedPreferences("remark"));
                params.put("gst", "0");
                params.put("promoid", profsession.GetSharedPreferences("selected_promo_id"));
                params.put("from", "Android");
                // The cart's product list is sent as the text of the object returned by the cart
                // helper.
                params.put("productlist", dbshiv.getOrderListRestaurant().toString());
                params.put("timeslot", getTimestamp());

                return params;
            }
        };

        // A 120-second timeout with zero retries means Volley sends the order POST only once, even
        // if it times out.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController appcon = new AppController();
        appcon.setContext(ActivityPaymentDetailsRestaurent.this);
        appcon.addToRequestQueue(strReq, req_tag);
    }

    /**
     * Logs in again with the given mobile number and password so that the stored profile and
     * wallet balance are current. A good answer goes to parseJson; a network error shows a toast
     * and closes the progress dialog.
     */
    public void makeJsonObjectRequest(final String strmobile, final String strpassword) {
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();

        final String req_tag = "%^(%#@login" + getTimestamp();

        StringRequest strReq = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") + profsession.GC("LPOZM"), new Response.Listener<String>() {

            @Override
            public void onResponse(String Response) {
                pd.dismiss();
                try {
                    // The login response carries the password and OTP, so it is not printed
                    JSONObject json = new JSONObject(Response);
                    parseJson(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityPaymentDetailsRestaurent.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The stored mobile number and password are sent as the login username and
                // password, together with a fixed access token and the current timestamp.
                params.put("username", strmobile);
                params.put("password", strpassword);
                params.put("access_token", "ACCESS_TOKEN_PLACEHOLDER");
                params.put("timestamp", getTimestamp());

                return params;
            }
        };

        // Same single-attempt, 120-second policy as the order POST.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController appcon = new AppController();
        appcon.setContext(ActivityPaymentDetailsRestaurent.this);
        appcon.addToRequestQueue(strReq, req_tag);
    }

    /**
     * Parses the login answer. On status "1" it stores the profile fields, normalises the wallet
     * amount and truncates it into usablewalletbalance, clears the wallet and promotional shares
     * and reloads the amounts; on any other status it shows the server message.
     */
    private void parseJson(JSONObject jsonobj) {
        try {
            // Re-parses the object from its own text to get a separate copy before reading from
            // it.
            JSONObject obj = new JSONObject(String.valueOf(jsonobj));
            JSONObject jobj = obj.getJSONObject("response");
            jobj.get("status");

            if (jobj.getString("status").equalsIgnoreCase("1")) {
                profsession.SetSharedPreferences("pl_user_id", jobj.getString("user_id"));
                profsession.SetSharedPreferences("pl_name", jobj.getString("full_name"));
                profsession.SetSharedPreferences("pl_mobile", jobj.getString("mobile"));
                profsession.SetSharedPreferences("pl_email", jobj.getString("email_id"));
                profsession.SetSharedPreferences("pl_password", jobj.getString("password"));
                profsession.SetSharedPreferences("pl_otp_code", jobj.getString("otp_code"));
                profsession.SetSharedPreferences("pl_wallet_amt", jobj.getString("wallet_amt"));
                profsession.SetSharedPreferences("pl_user_status", jobj.getString("user_status"));

                // An empty wallet amount and a non-positive one are both stored as "0". A positive
                // amount is kept as it is for the label and truncated for usablewalletbalance
                // (99.9 becomes 99).
                if (profsession.GetSharedPreferences("pl_wallet_amt").equals("")) {
                    profsession.SetSharedPreferences("pl_wallet_amt", "0");
                    txttoalwallet.setText("Total Touch N Get Wallet balance ₹ " + "0");

                    double usablebalance = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));

                    double walchalserch = usablebalance * 100;
                    double walchalserchint = walchalserch / 100;
                    usablewalletbalance = (int) walchalserchint;

                    txtpayablewallet.setText("Pay by Touch N Get Wallet : ₹ " + usablewalletbalance);
                } else {
                    if (Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt")) <= 0) {
                        txttoalwallet.setText("Total Touch N Get Wallet balance ₹ 0");
                        profsession.SetSharedPreferences("pl_wallet_amt", "0");
                        txttoalwallet.setText("Total Touch N Get Wallet balance ₹ 0");

                        double usablebalance = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));

                        double walchalserch = usablebalance * 100;
                        double walchalserchint = walchalserch / 100;
                        usablewalletbalance = (int) walchalserchint;

                        txtpayablewallet.setText("Pay by Touch N Get Wallet : ₹ " + usablewalletbalance);
                    } else {
                        txttoalwallet.setText("Total Touch N Get Wallet balance ₹ " + profsession.GetSharedPreferences("pl_wallet_amt"));
                        Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));
                        double usablebalance = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));

                        double walchalserch = usablebalance * 100;
                        double walchalserchint = walchalserch / 100;
                        usablewalletbalance = (int) walchalserchint;

                        txtpayablewallet.setText("Pay by Touch N Get Wallet : ₹ " + usablewalletbalance);
                    }
                }

                // Clearing the shares before loadcontent means the reload shows the full total as
                // the amount still to pay.
                profsession.SetSharedPreferences("selectedorderpaybypromotionalcash", "0");
                profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "0");

                loadcontent();
            } else {
                String message = jobj.getString("message");
                Helper.customalert(message, ActivityPaymentDetailsRestaurent.this);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
    }

    /**
     * Shows a message-only dialog. The Yes button is hidden, so Close or a cancel gesture is the
     * only way to dismiss it.
     */
    public void customalertconfirmation(String strmessage, final Activity act) {
        final Dialog dialog = new Dialog(act);

        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alertconfirmation);
        dialog.closeOptionsMenu();

        TextView txtmessage = (TextView) dialog.findViewById(R.id.txtmessage);
        txtmessage.setText(strmessage);

        Button btnnotest = (Button) dialog.findViewById(R.id.btnno);
        btnnotest.setText("Close");

        Button btnyestest = (Button) dialog.findViewById(R.id.btnyes);
        btnyestest.setVisibility(View.GONE);

        btnyestest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent order = new Intent(ActivityPaymentDetailsRestaurent.this, Fragment_Wallet.class);
                startActivity(order);
                dialog.dismiss();
            }
        });

        btnnotest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Confirms cash on delivery. When the network is available, Yes turns an empty wallet share
     * into "0", posts the order with that share and closes the dialog; when offline, it shows a
     * toast and leaves the dialog open.
     */
    public void customalertconfirmationcod(String strmessage, final Activity act) {

        final Dialog dialog = new Dialog(act);

        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alertconfirmation);
        dialog.closeOptionsMenu();

        TextView txtmessage = (TextView) dialog.findViewById(R.id.txtmessage);
        txtmessage.setText(strmessage);

        Button btnnotest = (Button) dialog.findViewById(R.id.btnno);
        btnnotest.setText("Close");

        Button btnyestest = (Button) dialog.findViewById(R.id.btnyes);
        btnyestest.setText("Yes");

        btnyestest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profsession.isNetworkAvailable()) {
                    if (profsession.GetSharedPreferences("new_Selectedorder_paybywallet").equalsIgnoreCase("")) {
                        profsession.SetSharedPreferences("new_Selectedorder_paybywallet", "0");
                    }
                    Double.parseDouble(dbshiv.getTotalAmountRestaurant());
                    Double paybywallet = Double.parseDouble(profsession.GetSharedPreferences("new_Selectedorder_paybywallet"));
                    createmultipleorder(paybywallet, "yes");
                    dialog.dismiss();
                } else {
                    Toast.makeText(ActivityPaymentDetailsRestaurent.this, "No internet connection please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnnotest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Shows the order-placed message in a dialog that cannot be cancelled, so tapping the done
     * text is the only way out.
     */
    public void customalertdone(String strmessage, final Activity act) {
        final Dialog dialog = new Dialog(act);

        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alertmsgorderdone);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.closeOptionsMenu();

        TextView txtmessage = (TextView) dialog.findViewById(R.id.txtmessage);
        txtmessage.setText(strmessage);

        TextView txtdonetest = (TextView) dialog.findViewById(R.id.txtdone);
        txtdonetest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thank-you screen shows the stored answer and the cart's items; it empties the cart when left.
                Intent i = new Intent(ActivityPaymentDetailsRestaurent.this, ActivityThankyoufinalRestaurant.class);
                // Clearing the task removes this payment screen from the back stack, so Back
                // cannot return to it after the order has been placed.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                ActivityPaymentDetailsRestaurent.this.finish();

                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume follows onCreate, which has already loaded the content; later resumes,
        // such as coming back from online payment, recompute the amounts from the session.
        if (isfirst == 0) {
            isfirst = 1;
        } else {
            loadcontent();
        }
    }
}
