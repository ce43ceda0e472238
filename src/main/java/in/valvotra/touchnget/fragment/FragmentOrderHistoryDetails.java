/*
 * Shows the details of one order held in the shared Helper.cmap map and lets the user cancel it
 * while its status code is 0 or 2. onCreate binds the views, formats the amounts, and sets the
 * status text, the three progress dots and the cancel button from the booking status code. It then
 * hands the JSON item list to setitems, which fills Helper.ArrproduclistR and binds it to the
 * RecyclerView. A cancel goes through a confirmation dialog that, when the network is available,
 * calls makeJsonObjectRequestcancel; that posts the booking id through Volley and closes the
 * screen when the server answers with status "1".
 */
package in.valvotra.touchnget.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.squareup.picasso.Picasso;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.AppController;
import in.valvotra.touchnget.activity.CustomProgressDialog;
import in.valvotra.touchnget.activity.UrlBuilder;
import in.valvotra.touchnget.adapter.RecyclerviewItemsorderconfirmationrowshopping;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends the plain Activity, so it calls findViewById and finish directly; every order value
 * comes from the static Helper.cmap, and the launching Intent is never read.
 */
public class FragmentOrderHistoryDetails extends Activity {

    /**
     * Bound once in onCreate; the three status captions and the three dot views below work as
     * pairs for steps one to three of the order progress.
     */
    TextView txtbookingid, txt_storename, txtrestname, txtvendoraddress, txttotalpaidpromo, txttotalskipforpay, txtaccepted, txtdispatched, txtdelivered, txttotalpaidamout, txtpayableamount, txtdaddress, txtdeliverycharge;
    Button btntrack, btnrebook, txtbookingstatus;
    View viewaccept, viewdispatched, viewdilivered;
    SessionPreferences profsession;
    RecyclerView lstproduct;
    /**
     * Comma list of item ids built by setitems, e.g. "12" after the first item and "12,15" after
     * the second; it is never reset, so a second call would keep appending.
     */
    String itemids = "";
    ImageView ic_vendor;
    DatabaseHandlershivgrocery dbshiv;
    RelativeLayout rlright;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or each lookup would find no
        // view.
        setContentView(R.layout.rowsorderhistorydetails);

        /**********************************************
         *   					Session  SessionPreferences Object
         ********************************************/
        profsession = new SessionPreferences(FragmentOrderHistoryDetails.this);


        dbshiv = new DatabaseHandlershivgrocery(FragmentOrderHistoryDetails.this);

        /*******************************************************
         *********************************    Register View element
         *********************************************************/
        txtbookingid = (TextView) findViewById(R.id.txtbookingid);
        btnrebook = (Button) findViewById(R.id.btnrebook);
        rlright = (RelativeLayout) findViewById(R.id.rlright);

        // The right-hand block is hidden from the start, and no code in this class shows it again.
        rlright.setVisibility(View.INVISIBLE);

        btntrack = (Button) findViewById(R.id.btntrack);
        txtrestname = (TextView) findViewById(R.id.txtrestname);
        txtvendoraddress = (TextView) findViewById(R.id.txtvendoraddress);
        txt_storename = (TextView) findViewById(R.id.txt_storename);
        ic_vendor = (ImageView) findViewById(R.id.ic_vendor);

        ImageView imgcart = (ImageView) findViewById(R.id.imgback);
        // The back image just ends the activity, returning to the screen below it.
        imgcart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                FragmentOrderHistoryDetails.this.finish();
            }
        });

        TextView txttitle = (TextView) findViewById(R.id.txttitle);
        txttitle.setText("Order Details");


        txtbookingstatus = (Button) findViewById(R.id.txtbookingstatus);
        txtpayableamount = (TextView) findViewById(R.id.txtpayableamount);
        txttotalpaidamout = (TextView) findViewById(R.id.txttotalpaidamout);
        txttotalpaidpromo = (TextView) findViewById(R.id.txttotalpaidpromo);
        txtdeliverycharge = (TextView) findViewById(R.id.txtdeliverycharge);

        txtdaddress = (TextView) findViewById(R.id.txtdaddress);

        viewaccept = (View) findViewById(R.id.viewaccept);
        viewdispatched = (View) findViewById(R.id.viewdispatched);
        viewdilivered = (View) findViewById(R.id.viewdilivered);

        txtaccepted = (TextView) findViewById(R.id.txtaccepted);
        txtdispatched = (TextView) findViewById(R.id.txtdispatched);
        txtdelivered = (TextView) findViewById(R.id.txtdelivered);

        txttotalskipforpay = (TextView) findViewById(R.id.txttotalskipforpay);

        lstproduct = (RecyclerView) findViewById(R.id.lstproduct);


        /*---------------------------------------
         *
		 *  set item deails
		 * ----------------------------------------
		 */

        final HashMap<String, String> fragvalue = Helper.cmap;

        // Every value below is read as a string from the static Helper.cmap, which this activity
        // only reads. The amount keys must hold numbers, since Double.parseDouble throws on null
        // or non-numeric text and onCreate catches nothing.
        txtbookingid.setText("#" + fragvalue.get(Helper.Key_h_booking_id));
        // The paid amount is the total minus the pay-later amount. With total 250.5 and pay-later
        // 50, aw is 200.5 and aw % 1 is 0.5, so it shows as 200.50; with total 250 it stays
        // String.valueOf(200.0), i.e. "200.0". A negative aw gives a remainder of zero or less, so
        // it also skips the two-decimal format.
        double aw = Double.parseDouble(fragvalue.get(Helper.Key_h_total_amount)) - Double.parseDouble(fragvalue.get(Helper.Key_h_skip_payableamt));
        String newpayableamout = String.valueOf(aw);
        if ((aw % 1) > 0) {
            DecimalFormat df = new DecimalFormat("0.00");
            newpayableamout = df.format(aw);
        }
        txttotalpaidamout.setText("\u20b9 " + newpayableamout);

        // Only a fractional pay-later amount is reformatted: "12.5" becomes "12.50", while "50" is
        // shown as the raw string.
        double skippayamt = Double.parseDouble(fragvalue.get(Helper.Key_h_skip_payableamt)) % 1;
        String newskippayableamount = String.valueOf(fragvalue.get(Helper.Key_h_skip_payableamt));
        if (skippayamt > 0) {
            DecimalFormat df = new DecimalFormat("0.00");
            newskippayableamount = df.format(Double.parseDouble(fragvalue.get(Helper.Key_h_skip_payableamt)));
        }
        txttotalskipforpay.setText("\u20b9 " + newskippayableamount);


        // Holds only the fractional remainder used to pick the format, not the promo amount
        // itself.
        double promopayamt = 0;

        // Empty text, "0" or the text "null" (in any case) all show as 0; newskippayableamount is
        // reused here as a scratch string for the promo text.
        if (fragvalue.get(Helper.Key_h_pay_by_promo).equalsIgnoreCase("") || fragvalue.get(Helper.Key_h_pay_by_promo).equalsIgnoreCase("0") || fragvalue.get(Helper.Key_h_pay_by_promo).equalsIgnoreCase("null")) {
            newskippayableamount = "0";
        } else {
            promopayamt = Double.parseDouble(fragvalue.get(Helper.Key_h_pay_by_promo)) % 1;
            if (promopayamt > 0) {
                DecimalFormat df = new DecimalFormat("0.00");
                newskippayableamount = df.format(Double.parseDouble(fragvalue.get(Helper.Key_h_pay_by_promo)));
            } else {
                newskippayableamount = String.valueOf(fragvalue.get(Helper.Key_h_pay_by_promo));
            }
        }
        txttotalpaidpromo.setText("\u20b9 " + newskippayableamount);

        double delivery_charge = 0;

        // Same rules as the promo amount; every branch overwrites the shared string, so the promo
        // text left in it never reaches this label.
        if (fragvalue.get(Helper.Key_h_delivery_charge).equalsIgnoreCase("") || fragvalue.get(Helper.Key_h_delivery_charge).equalsIgnoreCase("0") || fragvalue.get(Helper.Key_h_delivery_charge).equalsIgnoreCase("null")) {
            newskippayableamount = "0";
        } else {
            delivery_charge = Double.parseDouble(fragvalue.get(Helper.Key_h_delivery_charge)) % 1;
            if (delivery_charge > 0) {
                DecimalFormat df = new DecimalFormat("0.00");
                newskippayableamount = df.format(Double.parseDouble(fragvalue.get(Helper.Key_h_delivery_charge)));
            } else {
                newskippayableamount = String.valueOf(fragvalue.get(Helper.Key_h_delivery_charge));
            }
        }
        txtdeliverycharge.setText("\u20b9 " + newskippayableamount);

        // The full order total, formatted like the pay-later amount: "250.5" shows as "250.50",
        // while "250" stays as is.
        double pamt = Double.parseDouble(fragvalue.get(Helper.Key_h_total_amount)) % 1;
        String newtotalpayable = String.valueOf(fragvalue.get(Helper.Key_h_total_amount));
        if (pamt > 0) {
            DecimalFormat df = new DecimalFormat("0.00");
            newtotalpayable = df.format(Double.parseDouble(fragvalue.get(Helper.Key_h_total_amount)));
        }
        txtpayableamount.setText("\u20b9 " + newtotalpayable);
        txtrestname.setText("Order with " + fragvalue.get(Helper.Key_h_vendor_name));
        txtdaddress.setText(fragvalue.get(Helper.Key_h_delivery_address));
        txt_storename.setText(fragvalue.get(Helper.Key_h_vendor_name));
        // Address and contact number share one label, split by a line break.
        txtvendoraddress.setText(fragvalue.get(Helper.Key_h_vendor_address) + "\nCo.No.- " + fragvalue.get(Helper.Key_h_vendor_mobile));


        // Picasso loads the vendor image asynchronously, showing loadingimage meanwhile and
        // noimage if the load fails.
        Picasso.with(FragmentOrderHistoryDetails.this).load(fragvalue.get(Helper.Key_h_vendor_image)).error(R.drawable.noimage).placeholder(R.drawable.loadingimage).into(ic_vendor);


        // Maps the status code to the label, the three step captions and the dot colours, green
        // marking a step as reached and red as not yet. Only codes 0 and 2 show the Cancel Order
        // button; 4 is picked up, 3 delivered, 5 and 6 cancelled. An unknown code matches no
        // branch and leaves the layout defaults.
        if (fragvalue.get(Helper.Key_h_booking_status).equals("0")) {

            txtbookingstatus.setText("Current Order status : Placed");
            btntrack.setVisibility(View.VISIBLE);
            btntrack.setText("Cancel Order");
            // The anonymous listener captures fragvalue, which is why that local is declared
            // final.
            btntrack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    customalertconfirmationcancel("Are you sure want to cancel this order?", FragmentOrderHistoryDetails.this, fragvalue.get(Helper.Key_h_booking_id));

                }
            });


            txtaccepted.setText("Placed");
            txtdispatched.setText("Picked Up");
            txtdelivered.setText("Delivered");
            btnrebook.setVisibility(View.GONE);


            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalred);
            viewdilivered.setBackgroundResource(R.drawable.btnovalred);
        } else if (fragvalue.get(Helper.Key_h_booking_status).equals("1")) {
            txtbookingstatus.setText("Current Order status : Accepted by Store");
            btntrack.setVisibility(View.GONE);
            btntrack.setText("Cancel Order");


            txtaccepted.setText("Accepted By Store");
            txtdispatched.setText("Picked Up");
            txtdelivered.setText("Delivered");
            btnrebook.setVisibility(View.GONE);


            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalred);
            viewdilivered.setBackgroundResource(R.drawable.btnovalred);
        } else if (fragvalue.get(Helper.Key_h_booking_status).equals("2")) {

            txtbookingstatus.setText("Current Order status : Ready to Pickup");

            txtaccepted.setText("Ready to Pickup");
            txtdispatched.setText("Picked Up");
            txtdelivered.setText("Delivered");
            btnrebook.setVisibility(View.GONE);


            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalred);
            viewdilivered.setBackgroundResource(R.drawable.btnovalred);


            // Ready-to-pickup orders can still be cancelled, as placed ones can.
            btntrack.setVisibility(View.VISIBLE);
            btntrack.setText("Cancel Order");
            btntrack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    customalertconfirmationcancel("Are you sure want to cancel this order?", FragmentOrderHistoryDetails.this, fragvalue.get(Helper.Key_h_booking_id));

                }
            });

        } else if (fragvalue.get(Helper.Key_h_booking_status).equals("4")) {
            txtbookingstatus.setText("Current Order status : Picked Up");

            btntrack.setVisibility(View.GONE);

            txtaccepted.setText("Placed");
            txtdispatched.setText("Picked Up");
            txtdelivered.setText("Delivered");
            btnrebook.setVisibility(View.GONE);


            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalgreen);
            viewdilivered.setBackgroundResource(R.drawable.btnovalred);
        } else if (fragvalue.get(Helper.Key_h_booking_status).equals("3")) {
            txtbookingstatus.setText("Current Order status : Delivered");

            btntrack.setVisibility(View.GONE);

            txtaccepted.setText("Placed");
            txtdispatched.setText("Picked Up");
            txtdelivered.setText("Delivered");
            btnrebook.setVisibility(View.GONE);


            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalgreen);
            viewdilivered.setBackgroundResource(R.drawable.btnovalgreen);
        } else if (fragvalue.get(Helper.Key_h_booking_status).equals("5")) {
            txtbookingstatus.setText("Current Order status : Cancelled");

            btntrack.setVisibility(View.GONE);
            txtaccepted.setText("Cancelled");
            txtdispatched.setText("Picked Up");
            txtdelivered.setText("Delivered");

            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalred);
            viewdilivered.setBackgroundResource(R.drawable.btnovalred);
        } else if (fragvalue.get(Helper.Key_h_booking_status).equals("6")) {
            txtbookingstatus.setText("Current Order status : Cancelled");

            btntrack.setVisibility(View.GONE);

            txtaccepted.setText("Cancelled");
            txtdispatched.setText("Picked Up");
            txtdelivered.setText("Delivered");


            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalred);
            viewdilivered.setBackgroundResource(R.drawable.btnovalred);
            btnrebook.setVisibility(View.GONE);
        }


        // The item list is built last, after every label is filled; if the item JSON fails,
        // setitems logs it and the rest of the screen is already shown.
        setitems(lstproduct, fragvalue.get(Helper.Key_h_productlist1));

    }


    /**
     * Formats the current time in the device's default zone as year-month-day, a literal T, then
     * 24-hour hours, minutes and seconds with no zone offset; used both in the request tag and as
     * the time parameter.
     */
    public String getTimestamp() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String dateStr = df.format(new Date());

        return dateStr;
    }


    /**
     * Parses spList as a JSON array of item objects, copies each item's fields into a new map
     * under the Helper keys and stores the maps in a fresh Helper.ArrproduclistR, which the
     * adapter then shows in a vertical list.
     */
    public void setitems(RecyclerView sampleGrid, String spList) {
        try {
            // Assigns a new list instead of clearing the old one, so rows from an earlier call
            // never mix with this order's items.
            Helper.ArrproduclistR = new ArrayList<>();
            JSONArray jsonarr = new JSONArray(spList);

            for (int i = 0; i < jsonarr.length(); i++) {

                JSONObject json = jsonarr.getJSONObject(i);
                HashMap<String, String> hm = new HashMap<>();

                if (itemids.equals("")) {
                    itemids = json.getString("item_id");
                } else {
                    itemids = itemids + "," + json.getString("item_id");
                }

                // getString throws a JSONException when a key is absent, so each listed key is
                // required in every item.
                hm.put(Helper.Key_h_id, json.getString("id"));
                hm.put(Helper.Key_h_booking_id, json.getString("booking_id"));
                hm.put(Helper.Key_h_item_id, json.getString("item_id"));
                hm.put(Helper.Key_h_item_name, json.getString("item_name"));
                hm.put(Helper.Key_h_item_image, json.getString("item_image"));
                hm.put(Helper.Key_h_mrp, json.getString("mrp"));
                hm.put(Helper.Key_h_sellingprice, json.getString("sellingprice"));
                hm.put(Helper.Key_h_qty, json.getString("qty"));
                hm.put(Helper.Key_h_qtyunit, json.getString("qty_unite"));
                hm.put(Helper.Key_h_totalamount, json.getString("totalamount"));
                // Order items carry no veg flag, so this key is stored as empty.
                hm.put(Helper.Key_h_type_veg, "");
                hm.put(Helper.Key_h_category_id, json.getString("category_id"));
                hm.put(Helper.Key_h_category_name, json.getString("category_name"));
                hm.put(Helper.Key_h_hotel_id, json.getString("hotel_id"));
                // The vendor id key gets hotel_id too, so both keys hold the same value.
                hm.put(Helper.Key_h_vendor_id, json.getString("hotel_id"));
                hm.put(Helper.Key_h_hotel_name, json.getString("hotel_name"));
                hm.put(Helper.Key_h_isrecomended, json.getString("isrecomended"));
                hm.put(Helper.Key_h_productdesc, json.getString("productdesc"));


                Helper.ArrproduclistR.add(hm);

            }

            RecyclerviewItemsorderconfirmationrowshopping adapter = new RecyclerviewItemsorderconfirmationrowshopping(FragmentOrderHistoryDetails.this, Helper.ArrproduclistR);
            sampleGrid.setLayoutManager(new LinearLayoutManager(FragmentOrderHistoryDetails.this, LinearLayoutManager.VERTICAL, false));
            // If any item lacks a key or the JSON is malformed, the exception is logged before
            // this point. The list is then never bound, although rows already added stay in
            // Helper.ArrproduclistR.
            sampleGrid.setAdapter(adapter);


        } catch (Exception e) {
            // Logged under one tag with the stack trace; the user sees no message.
            Log.e("OrderHistoryDetails", "Could not read the order item list", e);
        }
    }

    /*********************************
     * customalertconfirmationcancel========================confirmation
     ************************************************************************/
    public void customalertconfirmationcancel(final String msg, final Activity act, final String bookingid) {
        final Dialog dialog = new Dialog(act);
        Log.i("Dialog", "Created");
        // Must come before setContentView, since Android rejects window feature requests once
        // content is added; the transparent background lets the layout draw its own shape.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alertconfirmation);
        dialog.closeOptionsMenu();

        TextView txtmsg = (TextView) dialog.findViewById(R.id.txtmessage);
        txtmsg.setText(msg);

        Button btnno = (Button) dialog.findViewById(R.id.btnno);
        Button btnyes = (Button) dialog.findViewById(R.id.btnyes);

        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a network the dialog stays open behind the alert, so the user can try
                // again.
                if (profsession.isNetworkAvailable()) {
                    makeJsonObjectRequestcancel();
                    // Dismissed only after the request is queued; the request's own progress
                    // dialog then takes over.
                    dialog.dismiss();
                } else {
                    Helper.customalert("No Internet connection please try again..", act);
                }
            }
        });
        btnno.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();
        // Set after show; lets the back button close the dialog.
        dialog.setCancelable(true);
    }

    /**
     * Posts the cancel request for the order in Helper.cmap and shows a progress dialog until
     * Volley calls either listener. The URL is joined from a prefix, fixed parts and values stored
     * in the session.
     */
    public void makeJsonObjectRequestcancel() {

        final CustomProgressDialog pd = new CustomProgressDialog(FragmentOrderHistoryDetails.this);
        pd.show();

        // The timestamp suffix changes each second, so requests sent in different seconds get
        // different tags.
        String tag_json_obj = "%^(%#@login" + getTimestamp();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd") + profsession.GetSharedPreferences("dcba") +
                        UrlSegments.getPathSeparator("40dfk") + profsession.GC("xxg_h_d895"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    if (response != null) {

                        pd.dismiss();

                        // Expects a body like {"response":{"status":...,"message":...}}; a missing
                        // object or key throws into the catch below, which dismisses the progress
                        // dialog and alerts.
                        JSONObject jResult = new JSONObject(response);
                        JSONObject response_array = jResult.getJSONObject("response");

                        String status = response_array.getString("status");
                        String msg = response_array.getString("message");

                        // Status "1" means the cancel was accepted: the server message is toasted
                        // and this screen closes; any other status shows the message in an alert
                        // and keeps the screen open.
                        if (status.equals("1")) {
                            Toast.makeText(FragmentOrderHistoryDetails.this, msg, Toast.LENGTH_LONG).show();
                            finish();

                        } else {
                            Helper.customalert(msg, FragmentOrderHistoryDetails.this);
                        }


                    } else {
                        pd.dismiss();
                        Helper.customalert("Something went wrong..", FragmentOrderHistoryDetails.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    Helper.customalert("Something went wrong..", FragmentOrderHistoryDetails.this);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FragmentOrderHistoryDetails.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                System.out.println("Errrrrr" + error);
                pd.dismiss();
            }
        }) {
            // Volley calls getParams when it builds the POST body, so these values are read at
            // send time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
                // The booking id comes straight from Helper.cmap, the same map onCreate displayed.
                params.put("booking_id", Helper.cmap.get(Helper.Key_h_booking_id));
                // Sent as a fixed comma list of the three codes 0, 1 and 2.
                params.put("booking_status", "0,1,2");
                params.put("time", getTimestamp());
                return params;
            }
        };
        // Long timeout and no retries.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new AppController is created here and given this activity as context before the
        // request is queued.
        AppController controller = new AppController();
        controller.setContext(FragmentOrderHistoryDetails.this);
        // Adding request to request queue
        controller.addToRequestQueue(jsonObjReq, tag_json_obj);
    }

}
