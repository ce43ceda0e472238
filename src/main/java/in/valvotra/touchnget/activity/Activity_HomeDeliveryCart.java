/*
 * Shows the home-delivery cart, computes its totals and moves the user on to login, address
 * choice, promo entry or payment. The item list and item total come from the local cart database;
 * the delivery charge, wallet balance, promo discount and wallet payment come from
 * SessionPreferences keys. onCreate resets the promo keys, wires the buttons, then calls loadlist2
 * and setValues. setValues writes the grand total and net payable back into the session, and
 * makeJsonObjectRequest posts those keys as an order form. On a status "1" reply it stores the
 * returned totals and opens the thank-you screen.
 */
package in.valvotra.touchnget.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import in.valvotra.touchnget.adapter.RecyclerView_HomeDeliveryCart;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.fragment.UrlSegments;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_HomeDeliveryCart extends AppCompatActivity {

    ImageView imgback,ic_edit;
    RecyclerView rv_home,rv_home2;
    private GridLayoutManager lLayout;
    SessionPreferences profsession;
    DatabaseHandlershivgrocery dbshiv;
    /**
     * Being public static, these views can be reached without an instance of this activity, and
     * they keep pointing at the views of the last created instance.
     */
    public static RelativeLayout rlselectaddr,rladdress;
    public  static TextView txtqtycarthome,txtselectaddress,txtaddress,txttotalitemamount,txtnetpayable,txtdeliverycharge,
            txtwalletamt,txtpromodiscount,txtapplycoupan;
    EditText etremarks;
    public static CheckBox checkboxcod,checkboxonline,chkpaidwallet;
    Button btncheckoutnow;
    CustomToast ct;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity__home_delivery_cart);
        // Local cart store, read for the item list, the item total shown and checked before
        // checkout, and the product list sent with the order.
        dbshiv = new DatabaseHandlershivgrocery(getApplicationContext());
        profsession = new SessionPreferences(Activity_HomeDeliveryCart.this);
        // Each visit to the cart resets the remark, address and promo keys, so an earlier promo is
        // not carried over. selected_paybywallet is not in this list and keeps its earlier value.
        profsession.SetSharedPreferences("remark", "");
        profsession.SetSharedPreferences("selectectedaddress", "");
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
        // Because this is "false", the first setValues call shows "Apply Promocode" and binds the
        // apply listener.
        profsession.SetSharedPreferences("selected_isapplypromo", "false");
        ct = new CustomToast(this);
        txtqtycarthome = (TextView)findViewById(R.id.txtqtycarthome);
        btncheckoutnow = (Button)findViewById(R.id.btncheckoutnow);
        etremarks = (EditText)findViewById(R.id.etremarks);
        txtaddress = (TextView)findViewById(R.id.txtaddress);
        txtselectaddress = (TextView)findViewById(R.id.txtselectaddress);
        rlselectaddr = (RelativeLayout)findViewById(R.id.rlselectaddr);
        rladdress = (RelativeLayout)findViewById(R.id.rladdress);
        txttotalitemamount = (TextView)findViewById(R.id.txttotalitemamount);
        txtnetpayable = (TextView)findViewById(R.id.txtnetpayable);
        txtdeliverycharge = (TextView)findViewById(R.id.txtdeliverycharge);
        chkpaidwallet = (CheckBox)findViewById(R.id.chkpaidwallet);

        checkboxcod = (CheckBox)findViewById(R.id.checkboxcod);
        checkboxonline = (CheckBox)findViewById(R.id.checkboxonline);
        txtpromodiscount = (TextView) findViewById(R.id.txtpromodiscount);
        txtwalletamt = (TextView) findViewById(R.id.txtwalletamt);
        txtapplycoupan = (TextView) findViewById(R.id.txtapplycoupan);

        imgback = (ImageView)findViewById(R.id.imgback);
        ic_edit = (ImageView)findViewById(R.id.ic_edit);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_HomeDeliveryCart.this.finish();
            }
        });
        rv_home =(RecyclerView)findViewById(R.id.rv_home);
        // A grid with one column lays the cart items out as a single vertical list.
        lLayout = new GridLayoutManager(Activity_HomeDeliveryCart.this, 1);

        // The two payment boxes act as a radio pair: each click records its choice in
        // Helper.isfromchecked and leaves exactly one box checked.
        checkboxonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.isfromchecked = "online";
                // A CheckBox toggles itself before its click listener runs, so checking it again
                // here keeps a tap on the already checked box from clearing it.
                checkboxonline.setChecked(true);
                checkboxcod.setChecked(false);
            }
        });

        checkboxcod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.isfromchecked = "cod";
                checkboxcod.setChecked(true);
                checkboxonline.setChecked(false);
            }
        });

        // Only pl_login_status is checked here, unlike checkout, which also needs pl_user_status
        // "1". Helper.loginfrom is set to "cart" before the login screen opens.
        txtselectaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (profsession.GetSharedPreferences("pl_login_status").equals("true") ) {
                    Intent intent = new Intent(getApplicationContext(),ActivityAddressListOnlineShopping.class);
                    startActivity(intent);
                }else{
                    Helper.loginfrom = "cart";
                    Intent intent = new Intent(getApplicationContext(), ActivityLogin.class);
                    startActivity(intent);
                }
            }
        });

        btncheckoutnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cart total is parsed as a number, so it must be a numeric string. A total of
                // zero or less is treated as an empty cart and stops checkout with an alert.
                if(Double.parseDouble(dbshiv.getTotalAmountHomeDelivery())<=0){
                    Helper.customalert("Your cart has been empty please " +
                            "add items in cart first.",Activity_HomeDeliveryCart.this);
                }
                else{
                    // The trimmed remark is stored in the session key "remark", which
                    // makeJsonObjectRequest sends as the remark parameter.
                    profsession.SetSharedPreferences("remark", etremarks.getText().toString().trim());
                    // Both checks must pass: login status "true" and user status "1". Failing
                    // either one sends the user to login.
                    if (profsession.GetSharedPreferences("pl_login_status").equals("true") &&
                            profsession.GetSharedPreferences("pl_user_status").equals("1")) {

                        // onCreate clears selectectedaddress, so on a fresh visit the first
                        // checkout always opens the address list instead of payment details.
                        if(profsession.GetSharedPreferences("selectectedaddress").equals("")){
                            Intent intent = new Intent(Activity_HomeDeliveryCart.this,ActivityAddressListOnlineShopping.class);
                            startActivity(intent);

                        }else{
                            Intent intent = new Intent(Activity_HomeDeliveryCart.this, ActivityPaymentDetailsHomeDelivery.class);
                            startActivity(intent);
                        }

                    }else{
                        Helper.loginfrom = "cart";
                        Intent intent = new Intent(Activity_HomeDeliveryCart.this, ActivityLogin.class);
                        startActivity(intent);
                    }
                }

            }
        });

        // Behaves exactly like the select-address text: the address list if logged in, otherwise
        // login with loginfrom set to "cart".
        ic_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (profsession.GetSharedPreferences("pl_login_status").equals("true") ) {
                    Intent intent = new Intent(getApplicationContext(),ActivityAddressListOnlineShopping.class);
                    startActivity(intent);
                }else{
                    Helper.loginfrom = "cart";
                    Intent intent = new Intent(getApplicationContext(), ActivityLogin.class);
                    startActivity(intent);
                }
            }
        });

        // The list is bound before the totals; setValues reads the same database total that the
        // adapter's items come from.
        loadlist2();
        setValues();
    }

    /**
     * Builds a new adapter from a fresh read of the cart rows each time it is called, so calling
     * it again shows the current database contents.
     */
    public void loadlist2(){
        RecyclerView_HomeDeliveryCart gpView1 = new RecyclerView_HomeDeliveryCart(Activity_HomeDeliveryCart.this, dbshiv.getItemCartHomeDelivery(),rv_home);
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(gpView1);
    }

    /**
     * Recomputes every amount on screen from the database total and session keys, writes the
     * derived totals back into the session, and rebinds the promo text to either apply or remove.
     */
    public void setValues(){
        // An empty, "0" or "null" (any case) delivery charge is stored as "0". Any other value
        // must parse as a double.
        if (profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("") ||
                profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("0") ||
                profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("null")) {
            profsession.SetSharedPreferences("org_dl_charge", "0");
        } else {
            // Passing through a double changes the text form, e.g. dl_charge "40" is stored as
            // "40.0".
            double dlcharge = (Double.parseDouble(profsession.GetSharedPreferences("dl_charge")));

            profsession.SetSharedPreferences("org_dl_charge", "" + dlcharge);
        }

        txtdeliverycharge.setText(" ₹ " + profsession.GetSharedPreferences("org_dl_charge"));

        // Grand total is the item total plus delivery, e.g. 500 + 40.0 = 540.0.
        double totalGrandTotal = Double.parseDouble(dbshiv.getTotalAmountHomeDelivery()) + Double.parseDouble(profsession.GetSharedPreferences("org_dl_charge"));

        // Empty or "null" wallet, promo and wallet-payment keys are written back as "0", so the
        // parseDouble calls below get a number.
        if (profsession.GetSharedPreferences("pl_wallet_amt").equalsIgnoreCase("") ||
                profsession.GetSharedPreferences("pl_wallet_amt").equalsIgnoreCase("null")) {
            profsession.SetSharedPreferences("pl_wallet_amt", "0");
        }
        double paywalletamt = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));

        if (profsession.GetSharedPreferences("selected_paybypromocode").equalsIgnoreCase("") ||
                profsession.GetSharedPreferences("selected_paybypromocode").equalsIgnoreCase("null")) {
            profsession.SetSharedPreferences("selected_paybypromocode", "0");
        }
        if (profsession.GetSharedPreferences("selected_paybywallet").equalsIgnoreCase("") ||
                profsession.GetSharedPreferences("selected_paybywallet").equalsIgnoreCase("null")) {
            profsession.SetSharedPreferences("selected_paybywallet", "0");
        }

        // Net payable is grand total minus promo discount minus wallet payment, e.g. 540.0 - (50 +
        // 20) = 470.0; no lower bound is applied.
        double skipamt = totalGrandTotal -
                (Double.parseDouble(profsession.GetSharedPreferences("selected_paybypromocode")) +
                        Double.parseDouble(profsession.GetSharedPreferences("selected_paybywallet")));

        // Wallet shown is the balance minus what is already used for this order, e.g. 100 - 20 =
        // 80.0.
        double availablewalletamt = paywalletamt - Double.parseDouble(profsession.GetSharedPreferences("selected_paybywallet"));

        // selected_total_grand_total and selectedorderskipforpay become the total_amount,
        // pay_by_cash and skip_payableamt order parameters.
        profsession.SetSharedPreferences("selected_total_item_amount", dbshiv.getTotalAmountHomeDelivery());
        profsession.SetSharedPreferences("selected_total_grand_total", "" + totalGrandTotal);
        profsession.SetSharedPreferences("selectedorderskipforpay", "" + skipamt);

        txttotalitemamount.setText("₹" + dbshiv.getTotalAmountHomeDelivery());
        txtpromodiscount.setText("₹" + profsession.GetSharedPreferences("selected_paybypromocode"));
        chkpaidwallet.setText(" Paid ₹ " + profsession.GetSharedPreferences("selected_paybywallet"));
        txtwalletamt.setText("Wallet Amt ₹ " + availablewalletamt);
        txtnetpayable.setText(" ₹ " + skipamt);
        // Each call replaces the click listener, so only the branch chosen on the latest call
        // stays active.
        if (profsession.GetSharedPreferences("selected_isapplypromo").equalsIgnoreCase("true")) {
            txtapplycoupan.setText("Remove Promocode");
            txtapplycoupan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clears the promo session keys, resets selected_isapplypromo and recomputes
                    // the amounts on screen.
                    profsession.SetSharedPreferences("selected_promo_id","");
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
                    // With selected_isapplypromo now "false", this nested call recomputes the
                    // amounts without the discount and switches the text back to "Apply
                    // Promocode".
                    setValues();
                }
            });

        } else {
            txtapplycoupan.setText("Apply Promocode");
            txtapplycoupan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Promo entry needs only the login status; otherwise login opens with
                    // loginfrom set to "cart".
                    if (profsession.GetSharedPreferences("pl_login_status").equals("true")) {
                        Intent intent = new Intent(Activity_HomeDeliveryCart.this, ActivityPromocodeApply.class);
                        startActivity(intent);
                    }else{
                        Helper.loginfrom = "cart";
                        Intent intent = new Intent(Activity_HomeDeliveryCart.this, ActivityLogin.class);
                        startActivity(intent);
                    }
                }
            });

        }
    }

    /**
     * Local time in the default locale with no zone: four-digit year, month, day, a literal T,
     * then 24-hour hours, minutes and seconds. A new formatter is made on each call.
     */
    public String getTimestamp() {
        String TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
        return new SimpleDateFormat(TIMESTAMP_FORMAT).format(new Date());
    }

    /**
     * Posts the order as form fields and shows a progress dialog that the success, parse-failure
     * and network-error paths all dismiss.
     */
    public void makeJsonObjectRequest() {
        final CustomProgressDialog pd = new CustomProgressDialog(Activity_HomeDeliveryCart.this);
        pd.show();
        FirebaseApp.initializeApp(Activity_HomeDeliveryCart.this);
        FirebaseInstanceId.getInstance().getToken();
        // The tag is a fixed prefix plus the current timestamp, so each call queues under a
        // different tag.
        String tag_json_obj = "%^(%#@login"+getTimestamp();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("")+UrlParts.getDoubleSlash("40dfk")+profsession.GetSharedPreferences("abcd")+
                        profsession.GetSharedPreferences("dcba")+UrlSegments.getPathSeparator("40dfk")+
                        profsession.GC("8LXUR2"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {
                            System.out.println("response" + response);
                            // The reply must be an object holding a "response" object. getString
                            // throws JSONException when a key is missing, so a reply without
                            // status, message, booking_id or any stored field lands in the catch
                            // block.
                            JSONObject resonsemsg = new JSONObject(response);
                            JSONObject mainobject = resonsemsg.getJSONObject("response");
                            String status = mainobject.getString("status");
                            mainobject.getString("message");
                            // Any status other than "1" only dismisses the dialog; the user stays
                            // on the cart with no message.
                            if(status.equals("1")){
                                mainobject.getString("booking_id");
                                // The server's totals replace the locally computed
                                // selectedorderskipforpay, along with the other selectedorder keys
                                // and the booking id.
                                profsession.SetSharedPreferences("selectedorderskipforpay", mainobject.getString("total_skipforpay"));
                                profsession.SetSharedPreferences("selectedordertotalitemprice", mainobject.getString("totalitemprice"));
                                profsession.SetSharedPreferences("selectedordertotalpayableamount", mainobject.getString("total_amount"));
                                profsession.SetSharedPreferences("selectedorderpaybypromotionalcash", mainobject.getString("pay_by_wallet"));
                                profsession.SetSharedPreferences("selectedorderpromodiscount", mainobject.getString("pay_by_promo"));
                                profsession.SetSharedPreferences("selectedorderpayonline", mainobject.getString("pay_online"));
                                profsession.SetSharedPreferences("selectedorderbillingurle", mainobject.getString("billingurl"));
                                profsession.SetSharedPreferences("selectedorderorderedproducts", mainobject.getString("orderedproducts"));
                                profsession.SetSharedPreferences("bookingidselected", mainobject.getString("booking_id"));
                                Intent intent = new Intent(Activity_HomeDeliveryCart.this, ActivityThankyoufinal.class);
                                startActivity(intent);
                                // Finishing removes the cart from the back stack once the order is
                                // placed.
                                Activity_HomeDeliveryCart.this.finish();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors show a generic toast; the request is not
                        // retried.
                        Toast.makeText(Activity_HomeDeliveryCart.this,"Something Wrong!",Toast.LENGTH_SHORT).show();
                        System.out.println("Errrrrr"+error);
                        pd.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Most values are read from session keys when Volley builds the body, so they
                // reflect setValues and the address choice at send time.
                Map<String, String> params = new HashMap<>();
                params.put("user_id",profsession.GetSharedPreferences("pl_user_id"));
                params.put("user_name",profsession.GetSharedPreferences("pl_name"));
                params.put("user_mobile",profsession.GetSharedPreferences("pl_mobile"));
                params.put("user_email",profsession.GetSharedPreferences("pl_email"));
                params.put("booking_lat",profsession.GetSharedPreferences("selectectedlat"));
                params.put("booking_long",profsession.GetSharedPreferences("selectectedlong"));
                params.put("delivery_address",profsession.GetSharedPreferences("selectectedaddress"));
                params.put("totalitemprice",dbshiv.getTotalAmountHomeDelivery());
                params.put("total_amount",profsession.GetSharedPreferences("selected_total_grand_total"));
                params.put("pay_by_wallet",profsession.GetSharedPreferences("selected_paybywallet"));
                params.put("pay_by_promo",profsession.GetSharedPreferences("selected_paybypromocode"));
                // pay_online, delivery_charge and gst are always sent as "0", whatever the
                // computed delivery charge is.
                params.put("pay_online","0");
                // Both cash and skip amounts are the net payable that setValues stored in
                // selectedorderskipforpay.
                params.put("pay_by_cash",profsession.GetSharedPreferences("selectedorderskipforpay"));
                params.put("skip_payableamt", profsession.GetSharedPreferences("selectedorderskipforpay"));
                params.put("delivery_charge","0");
                params.put("remark", profsession.GetSharedPreferences("remark"));
                params.put("gst","0");
                params.put("promoid", profsession.GetSharedPreferences("selected_promo_id"));
                params.put("from","Android");
                params.put("deliverytype","homedelivery");
                params.put("productlist", dbshiv.getOrderListgrocery().toString());
                params.put("timestampcurrent", getTimestamp());
                return params;
            }


        };
        // 120-second timeout, zero retries, backoff multiplier 1.0, so one slow reply fails once
        // and is not sent again.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
        // A new AppController is given this activity as context before the request is queued under
        // the tag.
        AppController app = new AppController();
        app.setContext(Activity_HomeDeliveryCart.this);
        app.addToRequestQueue(jsonObjReq, tag_json_obj);
    }



}
