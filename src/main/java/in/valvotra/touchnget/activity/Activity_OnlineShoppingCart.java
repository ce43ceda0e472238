/*
 * Shows the online shopping cart kept in the local database, works out what the user owes, and
 * sends the user on to login, address, promo code or payment screens. onCreate resets the
 * per-order preferences, binds the views into static fields and wires the click listeners. It then
 * fills the list through loadlist2 and the amounts through setValues. setValues derives the
 * delivery charge, grand total and net payable from the cart total and session preferences, and
 * writes them back for later screens. makeJsonObjectRequest posts an order built from those same
 * keys with Volley; on a success status it stores the server's figures and opens the thank-you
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
import in.valvotra.touchnget.adapter.RecyclerViewMy_OnlineShoppingCartVendor;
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

public class Activity_OnlineShoppingCart extends AppCompatActivity {
    Button btncheckoutnow;
    EditText etremarks;
    /**
     * These are static, so other classes can set these views without an instance. Each onCreate
     * points them at the newest activity's views.
     */
    public static TextView txtaddress,txtselectaddress;
    public static RelativeLayout rlselectaddr;
    public static RelativeLayout rladdress;
    DatabaseHandlershivgrocery dbshiv;
    public static TextView txttotalitemamount;
    public static TextView txtnetpayable;
    public static TextView txtqtycarthome;
    public static TextView txtdeliverycharge;
    public static TextView txtpromodiscount;
    public static TextView txtwalletamt;
    public static TextView txtapplycoupan;
    /**
     * The cod and online boxes act as a pair through their click listeners. chkpaidwallet only
     * gets its label from setValues here.
     */
    public static CheckBox chkpaidwallet,checkboxcod,checkboxonline;


    ImageView ic_edit,imgback;
    private GridLayoutManager lLayout;
    RecyclerView rv_home,rv_home2;
    CustomToast ct;

    SessionPreferences profsession;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__online_shopping_cart);

        // Local cart store. getTotalAmountOnlineShopping returns the total as a string, which this
        // class parses with Double.parseDouble wherever it needs a number.
        dbshiv = new DatabaseHandlershivgrocery(getApplicationContext());
        profsession = new SessionPreferences(Activity_OnlineShoppingCart.this);
        // Opening the cart clears the remark, address and promo state, so nothing from an earlier
        // visit is applied. The key selected_paybywallet is not reset here.
        profsession.SetSharedPreferences("remark","");
        profsession.SetSharedPreferences("selectectedaddress","");
        profsession.SetSharedPreferences("selected_promo_id","");

        profsession.SetSharedPreferences("selected_promo_code","");
        profsession.SetSharedPreferences("selected_prmo_message","");
        // Amount keys are reset to "0" rather than "", so later code that parses them gets a
        // number meaning nothing is applied.
        profsession.SetSharedPreferences("selected_add_to_wallete_rs","0");
        profsession.SetSharedPreferences("selected_off_in_order_rs","0");
        profsession.SetSharedPreferences("selected_add_to_wallate_in","rs");
        profsession.SetSharedPreferences("selected_off_in_order_in","rs");
        profsession.SetSharedPreferences("selected_promo_image","");
        profsession.SetSharedPreferences("selected_promo_status","false");
        profsession.SetSharedPreferences("selected_promo_type","");
        profsession.SetSharedPreferences("selected_minimumorder","0");
        // setValues parses this key as the promo discount, so "0" means no discount on the first
        // display.
        profsession.SetSharedPreferences("selected_paybypromocode","0");
        profsession.SetSharedPreferences("selected_isapplypromo","false");
        ct =new CustomToast(this);

        // The views must be bound before setValues runs at the end of onCreate, because it writes
        // into these static fields.
        btncheckoutnow = (Button) findViewById(R.id.btncheckoutnow);
        etremarks = (EditText) findViewById(R.id.etremarks);
        txtaddress = (TextView) findViewById(R.id.txtaddress);
        txtselectaddress = (TextView) findViewById(R.id.txtselectaddress);
        rlselectaddr = (RelativeLayout) findViewById(R.id.rlselectaddr);
        rladdress = (RelativeLayout) findViewById(R.id.rladdress);

        txttotalitemamount = (TextView) findViewById(R.id.txttotalitemamount);
        txtnetpayable = (TextView) findViewById(R.id.txtnetpayable);
        txtdeliverycharge = (TextView) findViewById(R.id.txtdeliverycharge);
        chkpaidwallet = (CheckBox) findViewById(R.id.chkpaidwallet);
        checkboxcod = (CheckBox) findViewById(R.id.checkboxcod);
        checkboxonline = (CheckBox) findViewById(R.id.checkboxonline);
        txtpromodiscount = (TextView) findViewById(R.id.txtpromodiscount);
        txtwalletamt = (TextView) findViewById(R.id.txtwalletamt);
        txtapplycoupan = (TextView) findViewById(R.id.txtapplycoupan);
        imgback = (ImageView) findViewById(R.id.imgback);
        ic_edit = (ImageView) findViewById(R.id.ic_edit);

        imgback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        rv_home = (RecyclerView) findViewById(R.id.rv_home);
        lLayout = new GridLayoutManager(this, 1);
        // Each payment box works like a radio button: clicking it checks itself, unchecks the
        // other and records the choice in Helper.isfromchecked, which the checkout button reads.
        // Until one is clicked, Helper.isfromchecked keeps whatever value it already had.
        checkboxonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.isfromchecked = "online";
                checkboxonline.setChecked(true);
                checkboxcod.setChecked(false);
            }
        });
        checkboxcod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.isfromchecked = "cod";
                checkboxcod.setChecked(true);
                checkboxonline.setChecked(false);
            }
        });
        txtselectaddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A user counts as logged in only when pl_login_status is "true" and
                // pl_user_status is "1". Otherwise Helper.loginfrom is set to "cart" before the
                // login screen opens.
                if(profsession.GetSharedPreferences("pl_login_status").equals("true") && profsession.GetSharedPreferences("pl_user_status").equals("1")){
                    Intent intent = new Intent(getApplicationContext(), ActivityAddressListOnlineShopping.class);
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
            public void onClick(View arg0) {

                // A total of zero or less is treated as an empty cart, and the user gets an alert
                // instead of moving on.
                if(Double.parseDouble(dbshiv.getTotalAmountOnlineShopping()) <= 0){
                    Helper.customalert("Your cart has been empty please add items in cart first.",Activity_OnlineShoppingCart.this);
                }else{
                    // The remark is saved before any login or address detour, so it is still in
                    // preferences when makeJsonObjectRequest sends it as the remark field.
                    profsession.SetSharedPreferences("remark",etremarks.getText().toString().trim());
                    if(profsession.GetSharedPreferences("pl_login_status").equals("true") && profsession.GetSharedPreferences("pl_user_status").equals("1"))
                    {
                        // With no saved address the user goes to the address list first. With an
                        // address, "online" only shows a toast, "cod" opens the payment details
                        // screen, and any other value does nothing.
                        if(profsession.GetSharedPreferences("selectectedaddress").equals("")){
                            Intent ik = new Intent(Activity_OnlineShoppingCart.this,ActivityAddressListOnlineShopping.class);
                            startActivity(ik);
                        }else{
                            if (Helper.isfromchecked.equalsIgnoreCase("online")) {
                                Toast.makeText(Activity_OnlineShoppingCart.this,"Online Payment",Toast.LENGTH_SHORT).show();
                            } else if (Helper.isfromchecked.equalsIgnoreCase("cod")) {

                                Intent i2 = new Intent(Activity_OnlineShoppingCart.this,ActivityPaymentDetailsOnlineShopping.class);
                                startActivity(i2);
                            }
                        }
                    }else{
                        Helper.loginfrom = "cart";
                        Intent i2 = new Intent(Activity_OnlineShoppingCart.this,ActivityLogin.class);
                        startActivity(i2);
                    }

                }

            }
        });
        ic_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Unlike the address and checkout paths, this check reads only pl_login_status,
                // not pl_user_status.
                if(profsession.GetSharedPreferences("pl_login_status").equals("true")){
                    Intent intent = new Intent(getApplicationContext(), ActivityAddressListOnlineShopping.class);
                    startActivity(intent);
                }else{
                    Helper.loginfrom = "cart";
                    Intent intent = new Intent(getApplicationContext(), ActivityLogin.class);
                    startActivity(intent);
                }

            }
        });
        // Both calls read the current cart from dbshiv, so the list and the totals describe the
        // same rows.
        loadlist2();
        setValues();

    }

    /**
     * Builds a fresh adapter over the current cart rows and a one-column grid each time it is
     * called, so calling it again redraws the list. rv_home is passed to the adapter as well as
     * set as its host.
     */
    public void loadlist2() {

        RecyclerViewMy_OnlineShoppingCartVendor adapter = new RecyclerViewMy_OnlineShoppingCartVendor(Activity_OnlineShoppingCart.this,
                dbshiv.getItemCartOnlineShopping(), rv_home);

        lLayout = new GridLayoutManager(this, 1);
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(adapter);
    }

    /**
     * Example: dl_charge "20", three cart rows, item total "500", promo 50, wallet use 100 and
     * wallet balance 300. That gives org_dl_charge "60.0", grand total 560.0, net payable 410.0
     * and remaining wallet 200.0. Because it reads only preferences and the database, it can run
     * again after any of them change.
     */
    public void setValues(){
        double originaldeliverycharge = 0;
        // The delivery charge is counted per cart row, not per unit of quantity. A dl_charge of
        // "", "0" or "null" means no charge and is stored as "0".
        if(profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("") || profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("0") || profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("null")){
            profsession.SetSharedPreferences("org_dl_charge","0");
        }else{
            originaldeliverycharge = Double.parseDouble(profsession.GetSharedPreferences("dl_charge")) * dbshiv.getItemCartOnlineShopping().size();
            profsession.SetSharedPreferences("org_dl_charge",""+originaldeliverycharge);
        }

        // org_dl_charge is read back from the value just written above, so both branches feed the
        // same sum.
        double grandtotaltopay = Double.parseDouble(dbshiv.getTotalAmountOnlineShopping()) + Double.parseDouble(profsession.GetSharedPreferences("org_dl_charge"));

        //Set values

        txtdeliverycharge.setText("₹ "+profsession.GetSharedPreferences("org_dl_charge"));
        // A blank or "null" balance is turned into "0" before parsing, so parseDouble gets a
        // number.
        if(profsession.GetSharedPreferences("pl_wallet_amt").equalsIgnoreCase("") || profsession.GetSharedPreferences("pl_wallet_amt").equalsIgnoreCase("null")){
            profsession.SetSharedPreferences("pl_wallet_amt","0");
        }

        Double user_wallet_amt = 0.0;
        user_wallet_amt = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));
        if(profsession.GetSharedPreferences("selected_paybypromocode").equalsIgnoreCase("") || profsession.GetSharedPreferences("selected_paybypromocode").equalsIgnoreCase("null")){
            profsession.SetSharedPreferences("selected_paybypromocode","0");
        }

        // This key is not reset in onCreate, so a non-blank value left from earlier is still used
        // here.
        if(profsession.GetSharedPreferences("selected_paybywallet").equalsIgnoreCase("") || profsession.GetSharedPreferences("selected_paybywallet").equalsIgnoreCase("null")){
            profsession.SetSharedPreferences("selected_paybywallet","0");
        }

        double selected_paybypromocode =  Double.parseDouble(profsession.GetSharedPreferences("selected_paybypromocode"));
        double selected_paybywallet =  Double.parseDouble(profsession.GetSharedPreferences("selected_paybywallet"));


        // The net payable is the grand total minus both the promo discount and the wallet part,
        // for example 560.0 − (50 + 100) = 410.0.
        double grossamttopay = grandtotaltopay - (selected_paybypromocode + selected_paybywallet);
        double remainingwallatamt = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt")) - Double.parseDouble(profsession.GetSharedPreferences("selected_paybywallet"));



        // These keys pass the figures on. makeJsonObjectRequest sends selected_total_grand_total
        // as total_amount and selectedorderskipforpay as both pay_by_cash and skip_payableamt.
        profsession.SetSharedPreferences("selected_total_item_amount",dbshiv.getTotalAmountOnlineShopping());
        profsession.SetSharedPreferences("selected_total_grand_total",""+grandtotaltopay);
        profsession.SetSharedPreferences("selectedorderskipforpay",""+grossamttopay);
        // The doubles are joined straight into the text, so amounts show with Java's default
        // formatting, such as "₹ 410.0".
        txttotalitemamount.setText("₹"+dbshiv.getTotalAmountOnlineShopping());
        txtpromodiscount.setText("₹"+profsession.GetSharedPreferences("selected_paybypromocode"));
        chkpaidwallet.setText(" Paid ₹ "+profsession.GetSharedPreferences("selected_paybywallet"));
        txtwalletamt.setText("Wallet Amt ₹ "+remainingwallatamt);
        txtnetpayable.setText(" ₹ "+grossamttopay);


        // The promo button's label and click listener are chosen once, each time setValues runs.
        // The remove listener clears preferences and then calls setValues to refresh the labels
        // and amounts.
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
            txtapplycoupan.setText("Apply Promocode");

            txtapplycoupan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Applying a promo needs only pl_login_status; otherwise the login screen
                    // opens with Helper.loginfrom set to "cart".
                    if(profsession.GetSharedPreferences("pl_login_status").equals("true")){
                        Intent ik = new Intent(Activity_OnlineShoppingCart.this,ActivityPromocodeApplyOnlineShopping.class);
                        startActivity(ik);
                    }else{
                        Helper.loginfrom = "cart";
                        Intent i2 = new Intent(Activity_OnlineShoppingCart.this,ActivityLogin.class);
                        startActivity(i2);
                    }

                }
            });
        }

    }
    /**
     * Formats the current time in the default time zone as year-month-day, a literal T, then
     * 24-hour time to the second, with no zone marker. It is used for the request tag and the
     * timeslot field.
     */
    public String getTimestamp(){
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }
    /**
     * Shows a progress dialog and queues a POST that places the order. The dialog is dismissed on
     * success, on a JSON parse failure and on a Volley error.
     */
    public void makeJsonObjectRequest() {
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();

        // Firebase is initialized here, before FirebaseInstanceId.getInstance is called.
        FirebaseApp.initializeApp(Activity_OnlineShoppingCart.this);
        String devicetoken = FirebaseInstanceId.getInstance().getToken();
        // Adding the timestamp gives each call its own tag in the request queue.
        String tag_string_req = "%^(%#@login"+getTimestamp();

        // The URL is joined from the builder prefix, two path helpers, the preferences abcd and
        // dcba, and the result of profsession.GC. Any empty preference simply drops out of the
        // string.
        final StringRequest jsonReq = new StringRequest(Request.Method.POST, UrlBuilder.buildUrlPrefix("")+ UrlParts.getDoubleSlash("40dfk")+profsession.GetSharedPreferences("abcd")+profsession.GetSharedPreferences("dcba")+UrlSegments.getPathSeparator("40dfk")+profsession.GC("xxfsco8761"),
            new com.android.volley.Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    // The dialog is dismissed before parsing, so it closes even if the JSON is
                    // malformed.
                    pd.dismiss();
                    try {
                        System.out.println("response" + response);
                        JSONObject jObj22 = new JSONObject(response);
                        JSONObject jresp = jObj22.getJSONObject("response");
                        String status = jresp.getString("status");
                        String message = jresp.getString("message");

                        // Only status "1" moves the user on; any other status leaves the cart
                        // screen as it is.
                        if(status.equals("1")){
                            String bookingid = jresp.getString("booking_id");
                            // The server's totals replace the values setValues stored, including
                            // selectedorderskipforpay, so later screens read the server's figures.
                            profsession.SetSharedPreferences("selectedorderskipforpay",jresp.getString("total_skipforpay"));
                            profsession.SetSharedPreferences("selectedordertotalitemprice",jresp.getString("totalitemprice"));
                            profsession.SetSharedPreferences("selectedordertotalpayableamount",jresp.getString("total_amount"));
                            profsession.SetSharedPreferences("selectedorderpaybypromotionalcash",jresp.getString("pay_by_wallet"));
                            profsession.SetSharedPreferences("selectedorderpromodiscount",jresp.getString("pay_by_promo"));
                            profsession.SetSharedPreferences("selectedorderpayonline",jresp.getString("pay_online"));
                            profsession.SetSharedPreferences("selectedorderorderedproducts",jresp.getString("orderedproducts"));

                            profsession.SetSharedPreferences("bookingidselected",jresp.getString("booking_id"));


                            Intent ii = new Intent(Activity_OnlineShoppingCart.this,ActivityThankyoufinalOnlineShopping.class);
                            startActivity(ii);
                            // Finishing takes the cart off the back stack, so Back from the
                            // thank-you screen does not return here.
                            finish();


                        }

                    } catch (JSONException e) {
                        // getJSONObject and getString throw JSONException when a key is missing,
                        // so a response without response, status or message ends up here too.
                        e.printStackTrace();
                        pd.dismiss();
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Network failures, timeouts and error HTTP codes all end up here: a toast, a log line
            // and the dialog dismissed.
            Toast.makeText(Activity_OnlineShoppingCart.this,"Something Wrong!",Toast.LENGTH_SHORT).show();
            System.out.println("Errrrrr"+error);
            pd.dismiss();
        }
    }) {

        @Override
        protected Map<String, String> getParams() {
            // Volley calls this when it builds the request body, so the values are read from
            // preferences at send time, not when makeJsonObjectRequest runs. totalitemprice is
            // read fresh from the database rather than from the stored selected_total_item_amount.
            Map<String, String> paramsx = new HashMap<>();
            paramsx.put("user_id",profsession.GetSharedPreferences("pl_user_id"));
            paramsx.put("user_name",profsession.GetSharedPreferences("pl_name"));
            paramsx.put("user_mobile",profsession.GetSharedPreferences("pl_mobile"));
            paramsx.put("user_email",profsession.GetSharedPreferences("pl_email"));
            paramsx.put("booking_lat",profsession.GetSharedPreferences("selectectedlat"));
            paramsx.put("booking_long",profsession.GetSharedPreferences("selectectedlong"));
            paramsx.put("delivery_address",profsession.GetSharedPreferences("selectectedaddress"));
            paramsx.put("delivery_timeslot","");
            paramsx.put("vendor_id",profsession.GetSharedPreferences("selected_vendor_id"));
            paramsx.put("vendor_name",profsession.GetSharedPreferences("selected_vendor_name"));
            paramsx.put("vendor_lat",profsession.GetSharedPreferences("selected_vendor_lat"));
            paramsx.put("vendor_long",profsession.GetSharedPreferences("selected_vendor_long"));
            paramsx.put("totalitemprice",dbshiv.getTotalAmountOnlineShopping());
            paramsx.put("total_amount",profsession.GetSharedPreferences("selected_total_grand_total"));
            paramsx.put("pay_by_wallet",profsession.GetSharedPreferences("selected_paybywallet"));
            paramsx.put("packaging_charge","0");
            paramsx.put("pay_by_promo",profsession.GetSharedPreferences("selected_paybypromocode"));
            paramsx.put("pay_online","0");
            paramsx.put("pay_by_cash",profsession.GetSharedPreferences("selectedorderskipforpay"));
            paramsx.put("skip_payableamt",profsession.GetSharedPreferences("selectedorderskipforpay"));
            paramsx.put("delivery_charge","0");
            paramsx.put("remark",profsession.GetSharedPreferences("remark"));
            paramsx.put("gst","0");
            paramsx.put("promoid",profsession.GetSharedPreferences("selected_promo_id"));
            paramsx.put("from","Android");
            paramsx.put("timeslot",getTimestamp());
            return paramsx;
        }

    };

    // 2 * 60 * 1000 is a 120000 ms, two-minute timeout. With zero retries the backoff multiplier
    // of 1.0 never applies.
    jsonReq.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000,
            0,
            1.0F));
    // A new AppController is made for each call and given this activity as its context before the
    // request is added to the queue under the tag.
    AppController appController = new AppController();
    appController.setContext(Activity_OnlineShoppingCart.this);
    appController.addToRequestQueue(jsonReq, tag_string_req);
}
}
