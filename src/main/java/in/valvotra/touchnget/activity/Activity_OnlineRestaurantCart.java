/*
 * Shows the restaurant cart and works out its price summary from the local cart database and from
 * values kept in session preferences. onCreate clears any earlier remark, address and promo keys,
 * binds the views and wires click handlers for payment method, address, promo and checkout, then
 * calls setValues and loadlist2. setValues works out delivery charge, grand total, net payable and
 * remaining wallet, writes several of these back into session preferences and switches the promo
 * link between apply and remove. makeJsonObjectRequest posts an order built from those same keys
 * through Volley and, when the status is "1", stores the server's totals and opens the thank-you
 * screen.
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
import in.valvotra.touchnget.adapter.RecyclerView_OnlineRestaurantCart;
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

public class Activity_OnlineRestaurantCart extends AppCompatActivity{

    RecyclerView rv_home,rv_home2;
    private GridLayoutManager lLayout;
    ImageView imgback;
    DatabaseHandlershivgrocery dbshiv;
    CustomToast ct;
    /**
     * These views are public static, so they can be reached without an instance, and each onCreate
     * replaces them with the newest instance's views.
     */
    public static TextView  txtnetpayable, txtdeliverycharge, txtqtycarthome, txtwalletamt, txtpromodiscount, txttotalitemamount, txtapplycoupan, txtselectaddress, txtaddress;
    public static RelativeLayout rlselectaddr, rladdress;
    Button btncheckoutnow;
    SessionPreferences profsession;
    public static CheckBox chkpaidwallet, checkboxcod, checkboxonline;
    EditText etremarks;
    ImageView  ic_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__online_restaurant_cart);

        // dbshiv supplies the cart's total amount, its item list and its order list, while
        // profsession keeps every other value as a string under a named key.
        dbshiv=new DatabaseHandlershivgrocery(getApplicationContext());
        profsession = new SessionPreferences(Activity_OnlineRestaurantCart.this);

        // These keys are cleared each time the screen is created, so a remark, selected address or
        // applied promo from an earlier visit does not carry over, and checkout goes back through
        // address selection until an address is stored again. Amount keys are set to "0" rather
        // than empty so that setValues can parse them with Double.parseDouble;
        // "selected_paybywallet" is not reset here, and setValues defaults it instead.
        profsession.SetSharedPreferences("remark","");
        profsession.SetSharedPreferences("selectectedaddress","");
        profsession.SetSharedPreferences("selected_promo_id","");
        profsession.SetSharedPreferences("selected_promo_code","");
        profsession.SetSharedPreferences("selected_prmo_message","");
        profsession.SetSharedPreferences("selected_add_to_wallete_rs","0");
        profsession.SetSharedPreferences("selected_off_in_order_rs","0");
        profsession.SetSharedPreferences("selected_add_to_wallate_in","rs");
        profsession.SetSharedPreferences("selected_off_in_order_in","rs");
        profsession.SetSharedPreferences("selected_promo_image","");
        profsession.SetSharedPreferences("selected_promo_status","false");
        profsession.SetSharedPreferences("selected_promo_type","");
        profsession.SetSharedPreferences("selected_minimumorder","0");
        profsession.SetSharedPreferences("selected_paybypromocode","0");
        profsession.SetSharedPreferences("selected_isapplypromo","false");

        ct = new CustomToast(Activity_OnlineRestaurantCart.this);
        txtqtycarthome = findViewById(R.id.txtqtycarthome);
        btncheckoutnow= findViewById(R.id.btncheckoutnow);
        etremarks=findViewById(R.id.etremarks);
        txtaddress=findViewById(R.id.txtaddress);
        txtselectaddress=findViewById(R.id.txtselectaddress);
        rlselectaddr=findViewById(R.id.rlselectaddr);
        rladdress=findViewById(R.id.rladdress);
        txttotalitemamount=findViewById(R.id.txttotalitemamount);
        txtnetpayable=findViewById(R.id.txtnetpayable);
        txtdeliverycharge=findViewById(R.id.txtdeliverycharge);
        chkpaidwallet=findViewById(R.id.chkpaidwallet);
        checkboxcod=findViewById(R.id.checkboxcod);
        checkboxonline=findViewById(R.id.checkboxonline);
        txtpromodiscount=findViewById(R.id.txtpromodiscount);
        txtwalletamt=findViewById(R.id.txtwalletamt);
        txtapplycoupan=findViewById(R.id.txtapplycoupan);
        imgback=findViewById(R.id.imgback);
        ic_edit=findViewById(R.id.ic_edit);

        TextView tv=findViewById(R.id.txttitle);
        tv.setText("Restaurent Cart");

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rv_home=findViewById(R.id.rv_home);
        // A GridLayoutManager with a span count of 1 lays out the cart items as a single vertical
        // column.
        lLayout = new GridLayoutManager(Activity_OnlineRestaurantCart.this, 1);

        // The two payment checkboxes act as a radio pair: a click checks the tapped box, unchecks
        // the other and records "online" or "cod" in Helper.isfromchecked. This code checks
        // neither box at start, so Helper.isfromchecked keeps its earlier value until the user
        // taps one.
        checkboxonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.isfromchecked = "online";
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

        // Choosing an address needs the login flag "true". Otherwise Helper.loginfrom is set to
        // "cart" before the login screen opens, recording where the user came from.
        txtselectaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(profsession.GetSharedPreferences("pl_login_status").equals("true")){
                    Intent intent=new Intent(getApplicationContext(),ActivityAddressListOnlineShopping.class);
                    startActivity(intent);
                }else{
                    Helper.loginfrom="cart";
                    Intent intent=new Intent(getApplicationContext(),ActivityLogin.class);
                    startActivity(intent);
                }
            }
        });

        // Checkout runs its checks in order: an empty cart, then login status "true" together with
        // user status "1", then a stored address. A cart total of "0" or "0.0" parses to 0 and
        // gives the alert. A logged-in user with no stored address is sent to the address list;
        // one with an address goes on to payment details.
        btncheckoutnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(Double.parseDouble(dbshiv.getTotalAmountRestaurant())<=0){
                    Helper.customalert("Your cart has been empty please add items in cart first.",Activity_OnlineRestaurantCart.this); }
                else{
                    // The remark is saved before any screen opens, so the "remark" value sent by
                    // makeJsonObjectRequest matches what was typed here.
                    profsession.SetSharedPreferences("remark",etremarks.getText().toString().trim());
                    if(profsession.GetSharedPreferences("pl_login_status").equals("true") && profsession.GetSharedPreferences("pl_user_status").equals("1")){
                        if(profsession.GetSharedPreferences("selectectedaddress").equals("")){
                            final Intent intent=new Intent(Activity_OnlineRestaurantCart.this,ActivityAddressListOnlineShopping.class);
                            startActivity(intent);
                        }else{
                            final Intent intent=new Intent(Activity_OnlineRestaurantCart.this,ActivityPaymentDetailsRestaurent.class);
                            startActivity(intent);
                        }
                    }else{
                        Helper.loginfrom="cart";
                        Intent intent=new Intent(Activity_OnlineRestaurantCart.this,ActivityLogin.class);
                        startActivity(intent);
                    }
                }
            }
        });

        // The edit icon follows the same rule as the select-address text: the address list opens
        // when the user is logged in, and the login screen opens otherwise.
        ic_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(profsession.GetSharedPreferences("pl_login_status").equals("true")){
                    Intent intent=new Intent(getApplicationContext(),ActivityAddressListOnlineShopping.class);
                    startActivity(intent);
                }else{
                    Helper.loginfrom="cart";
                    Intent intent=new Intent(getApplicationContext(),ActivityLogin.class);
                    startActivity(intent);
                }
            }
        });

        setValues();
        loadlist2();

    }

    /**
     * Each call builds a new adapter from the current result of getItemCartRESTAURANT, so calling
     * it again refreshes the list from the database.
     */
    public void loadlist2() {
        RecyclerView_OnlineRestaurantCart ca = new RecyclerView_OnlineRestaurantCart(Activity_OnlineRestaurantCart.this,dbshiv.getItemCartRESTAURANT(),rv_home);
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(ca);
    }

    /**
     * Recomputes the whole price summary from the cart total and the session keys, then rebinds
     * the promo link. It runs from onCreate, and again after a promo is removed, so each stored
     * value it reads must parse as a double.
     */
    public void setValues(){

        // A delivery charge of "", "0" or "null" becomes "0". Any other value is parsed and stored
        // in double form, so "30" is stored as "30.0"; a value that is not numeric throws
        // NumberFormatException here.
        if(!profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("") && !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("0") &&!profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("null")){
            double dcc = Double.parseDouble(profsession.GetSharedPreferences("dl_charge"));
            profsession.SetSharedPreferences("org_dl_charge",""+dcc);
        }else{
            profsession.SetSharedPreferences("org_dl_charge","0");
        }

        txtdeliverycharge.setText(" \u20b9 " + profsession.GetSharedPreferences("org_dl_charge"));

        double grandtotal_amt=0.0,paybypromocode=0.0, paybywallet=0.0, netpayable=0.0;
        // The grand total is the item total plus delivery. For example, items "250" plus delivery
        // "30.0" give 280.0.
        grandtotal_amt = Double.parseDouble(dbshiv.getTotalAmountRestaurant()) + Double.parseDouble(profsession.GetSharedPreferences("org_dl_charge"));

        // The wallet amount defaults to "0" so that the parses below and in the remaining-wallet
        // step do not fail on empty or "null".
        if(profsession.GetSharedPreferences("pl_wallet_amt").equalsIgnoreCase("") || profsession.GetSharedPreferences("pl_wallet_amt").equalsIgnoreCase("null")){
            profsession.SetSharedPreferences("pl_wallet_amt","0");
        }
        // fails early on a malformed stored wallet amount
        Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));

            // Here and below, the promo and wallet deductions default to "0" on empty or "null"
            // for the same reason.
            if(profsession.GetSharedPreferences("selected_paybypromocode").equalsIgnoreCase("") || profsession.GetSharedPreferences("selected_paybypromocode").equalsIgnoreCase("null")){
                profsession.SetSharedPreferences("selected_paybypromocode","0");
            }

        if(profsession.GetSharedPreferences("selected_paybywallet").equalsIgnoreCase("") || profsession.GetSharedPreferences("selected_paybywallet").equalsIgnoreCase("null")){
            profsession.SetSharedPreferences("selected_paybywallet","0");
        }

        paybypromocode = Double.parseDouble(profsession.GetSharedPreferences("selected_paybypromocode"));
        paybywallet = Double.parseDouble(profsession.GetSharedPreferences("selected_paybywallet"));
        // Net payable is the grand total minus both deductions. For example, 280.0 - (50.0 + 20.0)
        // = 210.0. No lower bound is applied, so deductions larger than the total give a negative
        // value.
        netpayable = grandtotal_amt - (paybypromocode + paybywallet);

        double rmwallet = 0.0;
        // The remaining wallet is the stored balance minus the amount taken from it. For example,
        // 100 - 20 shows "Wallet Amt ₹ 80.0".
        rmwallet = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt")) - Double.parseDouble(profsession.GetSharedPreferences("selected_paybywallet"));

        // These keys are what makeJsonObjectRequest later sends as total_amount, pay_by_cash and
        // skip_payableamt. The item total sent there is read from the database again at send time.
        profsession.SetSharedPreferences("selected_total_item_amount",dbshiv.getTotalAmountRestaurant());
        profsession.SetSharedPreferences("selected_total_grand_total",""+grandtotal_amt);

        profsession.SetSharedPreferences("selectedorderskipforpay",""+netpayable);

        // The item total is shown as the raw database string, while the computed doubles use
        // Java's default formatting, so 210 appears as "210.0".
        txttotalitemamount.setText("\u20b9"+dbshiv.getTotalAmountRestaurant());
        txtpromodiscount.setText("\u20b9"+profsession.GetSharedPreferences("selected_paybypromocode"));
        chkpaidwallet.setText(" Paid \u20b9 "+profsession.GetSharedPreferences("selected_paybywallet"));
        txtwalletamt.setText("Wallet Amt \u20b9 "+rmwallet);
        txtnetpayable.setText(" \u20b9 "+ netpayable);

        // The promo link gets a new listener on each call. Removing a promo resets the same promo
        // keys that onCreate clears, leaving remark and address alone, then calls setValues again
        // so the discount drops to 0 and net payable goes back up.
        if(profsession.GetSharedPreferences("selected_isapplypromo").equalsIgnoreCase("true")){
            txtapplycoupan.setText("Remove Promocode");
            txtapplycoupan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    profsession.SetSharedPreferences("selected_promo_id","");
                    profsession.SetSharedPreferences("selected_promo_code","");
                    profsession.SetSharedPreferences("selected_prmo_message","");
                    profsession.SetSharedPreferences("selected_add_to_wallete_rs","0");
                    profsession.SetSharedPreferences("selected_off_in_order_rs","0");
                    profsession.SetSharedPreferences("selected_add_to_wallate_in","rs");
                    profsession.SetSharedPreferences("selected_off_in_order_in","rs");
                    profsession.SetSharedPreferences("selected_promo_image","");
                    profsession.SetSharedPreferences("selected_promo_status","false");
                    profsession.SetSharedPreferences("selected_promo_type","");
                    profsession.SetSharedPreferences("selected_minimumorder","0");
                    profsession.SetSharedPreferences("selected_paybypromocode","0");
                    profsession.SetSharedPreferences("selected_isapplypromo","false");
                    setValues();
                }
            });
        }else{
            // Applying a promo needs the login flag "true"; otherwise it goes to the login screen
            // with Helper.loginfrom set to "cart".
            txtapplycoupan.setText("Apply Promocode");
            txtapplycoupan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(profsession.GetSharedPreferences("pl_login_status").equals("true")){
                        Intent intent=new Intent(Activity_OnlineRestaurantCart.this,ActivityPromocodeApplyRestaurant.class);
                        startActivity(intent);
                    }else{
                        Helper.loginfrom="cart";
                        Intent intent=new Intent(Activity_OnlineRestaurantCart.this,ActivityLogin.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Formats the current time in the device's default time zone as year-month-day, a literal T,
     * then 24-hour hours, minutes and seconds, with no zone or milliseconds. It is used for the
     * request tag and the "timeslot" parameter.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date=new Date();
        return sdf.format(date);
    }


    /**
     * Sends the order as a form-encoded POST. The progress dialog shown first is dismissed on each
     * outcome: a parsed response, a JSON error or a network error.
     */
    public void makeJsonObjectRequest() {
        final CustomProgressDialog pd = new CustomProgressDialog(Activity_OnlineRestaurantCart.this);
        pd.show();

        // The default FirebaseApp is initialised before FirebaseInstanceId.getInstance, because
        // that lookup needs a default app to exist.
        FirebaseApp.initializeApp(this);
        FirebaseInstanceId.getInstance().getToken();

        // Adding the timestamp gives the queue tag a different value each second.
        String tag_json_obj = "%^(%#@"+"login"+getTimestamp();
        // The URL is joined from a builder prefix, two helper segments and three stored preference
        // values, in this fixed order.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk")+profsession.GetSharedPreferences("abcd")+profsession.GetSharedPreferences("dcba") + UrlSegments.getPathSeparator("40dfk") +profsession.GC("3TKFZ"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {
                            System.out.println("response"+response);
                            // The reply must be an object whose "response" member holds "status"
                            // and "message". A missing key or a body that is not JSON throws
                            // JSONException, which the catch below handles with a generic toast.
                            JSONObject obj=new JSONObject(response);
                            JSONObject jsonob=obj.getJSONObject("response");
                            String status=jsonob.getString("status");
                            String msg=jsonob.getString("message");
                            if(status.equals("1"))
                            {
                                final String bookingid=jsonob.getString("booking_id");

                                // The server's skip-for-pay value replaces the one setValues
                                // computed, so later screens read the confirmed amount.
                                profsession.SetSharedPreferences("selectedorderskipforpay",jsonob.getString("total_skipforpay"));

                                profsession.SetSharedPreferences("selectedordertotalitemprice",jsonob.getString("totalitemprice"));
                                profsession.SetSharedPreferences("selectedordertotalpayableamount",jsonob.getString("total_amount"));
                                profsession.SetSharedPreferences("selectedorderpaybypromotionalcash",jsonob.getString("pay_by_wallet"));
                                profsession.SetSharedPreferences("selectedorderpromodiscount",jsonob.getString("pay_by_promo"));
                                profsession.SetSharedPreferences("selectedorderpayonline",jsonob.getString("pay_online"));
                                profsession.SetSharedPreferences("selectedorderorderedproducts",jsonob.getString("orderedproducts"));
                                profsession.SetSharedPreferences("bookingidselected",jsonob.getString("booking_id"));

                                // finish() after starting the thank-you screen removes the cart
                                // from the back stack, so Back does not go back to the submitted
                                // order.
                                Intent intent=new Intent(Activity_OnlineRestaurantCart.this,ActivityThankyoufinalRestaurant.class);
                                startActivity(intent);
                                finish();

                            }
                            else
                            {
                                // Any status other than "1" shows the server's message and keeps
                                // the cart open so the user can try again.
                                Toast.makeText(Activity_OnlineRestaurantCart.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                            Toast.makeText(Activity_OnlineRestaurantCart.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Activity_OnlineRestaurantCart.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so these values are read
                // at send time. pay_by_cash and skip_payableamt both carry the net payable, and
                // pay_online, packaging_charge and gst are fixed at "0".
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
                params.put("total_amount", profsession.GetSharedPreferences("selected_total_grand_total"));

                params.put("pay_by_wallet", profsession.GetSharedPreferences("selected_paybywallet"));
                params.put("packaging_charge", "0");
                params.put("pay_by_promo", profsession.GetSharedPreferences("selected_paybypromocode"));
                params.put("pay_online","0");
                params.put("pay_by_cash", profsession.GetSharedPreferences("selectedorderskipforpay"));
                params.put("skip_payableamt",  profsession.GetSharedPreferences("selectedorderskipforpay"));
                params.put("delivery_charge", profsession.GetSharedPreferences("org_dl_charge"));
                params.put("remark", profsession.GetSharedPreferences("remark"));
                params.put("gst", "0");
                params.put("promoid", profsession.GetSharedPreferences("selected_promo_id"));
                params.put("from", "Android");
                // The product list is sent as the string form of the database's order list.
                params.put("productlist", dbshiv.getOrderListRestaurant().toString());
                params.put("timeslot", getTimestamp());
                return params;
            }

        };
        // Volley's timeout here is 120000 ms, which is 120 seconds. With zero retries a POST that
        // times out is not sent again, so this request submits the order at most once.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new AppController is given this activity as its context before the request is queued
        // under the tag built above.
        AppController appController = new AppController();
        appController.setContext(Activity_OnlineRestaurantCart.this);
        appController.addToRequestQueue(jsonObjReq,tag_json_obj);

    }

}
