/*
 * Shows the details of one restaurant order on its own screen, reading every value from the shared
 * static map Helper.cmap, which must be filled before this screen starts. onCreate binds the
 * views, formats the amounts as rupee strings and loads the restaurant image. It then maps the
 * order status code to a status line, three step labels and green or red step markers. The ordered
 * items come as a JSON string in the same map, and setitems parses it into the static list
 * Helper.ArrproduclistR and shows that list in a RecyclerView. Only status "2" shows a cancel
 * button, which opens the yes/no dialog built by customalertconfirmationcancel.
 */
package in.valvotra.touchnget.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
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

import com.squareup.picasso.Picasso;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.RecyclerviewItemsorderconfirmationrowrestaurent;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends Activity directly, so it runs as a full screen and leaves through finish() on the back
 * image.
 */
public class FragmentOrderHistoryDetails_Restaurent extends Activity {

    TextView txtbookingid;
    /**
     * Declared as a Button, but here it only shows the status text and gets no click listener.
     */
    Button txtbookingstatus;
    /**
     * btntrack becomes the cancel button for status "2" and is hidden in every other handled
     * status.
     */
    Button btnrebook,btntrack;
    TextView txtpayableamount,txttotalpaidamout;
    TextView txtrestname,txtvendoraddress,txt_storename,txtdeliverycharge,txttotalpaidpromo,txtdaddress;
    ImageView ic_vendor;
    TextView txttotalskipforpay;
    RelativeLayout rlright;
    DatabaseHandlershivgrocery dbshiv;
    /**
     * Used only for the network check when the user confirms a cancellation.
     */
    SessionPreferences profsession;

    RecyclerView lstproduct;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rowsorderhistorydetailsrest);
        profsession = new SessionPreferences(this);
       dbshiv = new DatabaseHandlershivgrocery(this);


        txtbookingid = (TextView)findViewById(R.id.txtbookingid);
        txtbookingstatus = (Button)findViewById(R.id.txtbookingstatus);
        btnrebook = (Button)findViewById(R.id.btnrebook);
        rlright = (RelativeLayout)findViewById(R.id.rlright);
        // INVISIBLE hides the panel but keeps its space in the layout, unlike GONE.
        rlright.setVisibility(View.INVISIBLE);
        btntrack = (Button)findViewById(R.id.btntrack);

        txtpayableamount = (TextView)findViewById(R.id.txtpayableamount);
        txttotalpaidamout = (TextView)findViewById(R.id.txttotalpaidamout);

        txtrestname = (TextView)findViewById(R.id.txtrestname);
        txtvendoraddress = (TextView)findViewById(R.id.txtvendoraddress);
        txt_storename = (TextView)findViewById(R.id.txt_storename);
        txtdeliverycharge = (TextView)findViewById(R.id.txtdeliverycharge);
        txttotalpaidpromo = (TextView)findViewById(R.id.txttotalpaidpromo);
        txtdaddress = (TextView)findViewById(R.id.txtdaddress);
        ic_vendor = (ImageView)findViewById(R.id.ic_vendor);

        ImageView imgback = (ImageView)findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView txttitle = (TextView)findViewById(R.id.txttitle);
        txttitle.setText("Order Details");




        // These three views are the step markers, and each branch below sets their background to
        // the green or the red oval.
        viewaccept = findViewById(R.id.viewaccept);
        viewdispatched = findViewById(R.id.viewdispatched);

        viewdilivered = findViewById(R.id.viewdilivered);

        txtaccepted = (TextView)findViewById(R.id.txtaccepted);
        txtdispatched = (TextView)findViewById(R.id.txtdispatched);
        txtdelivered = (TextView)findViewById(R.id.txtdelivered);

        txttotalskipforpay = (TextView)findViewById(R.id.txttotalskipforpay);




        lstproduct = (RecyclerView) findViewById(R.id.lstproduct);


        // This is the same map object as Helper.cmap, not a copy; it is final so the cancel
        // listener can read the booking id later.
        final HashMap<String, String> fragvalue= Helper.cmap;

         txtbookingid.setText("#"+fragvalue.get(Helper.Key_onlinerestaurant_history_booking_id));

        // Paid amount is the total minus the skipped amount, for example 500 - 120.5 = 379.5,
        // shown as "₹ 379.50". parseDouble throws on a missing or non-numeric value, and nothing
        // in onCreate catches it.
        Double totalpaidamount = Double.valueOf(Double.parseDouble(fragvalue.get(Helper.Key_onlinerestaurant_history_total_amount))-Double.parseDouble(fragvalue.get(Helper.Key_onlinerestaurant_history_skip_payableamt)));

        String str = String.valueOf(totalpaidamount);
        // amounts with a fractional part are shown with two decimals
        if (totalpaidamount%1 > 0) {
            DecimalFormat df = new DecimalFormat("0.00");
            txttotalpaidamout.setText("\u20B9 "+df.format(totalpaidamount));
        }else{
            // A whole result prints through Double's own text form, so 500 - 100 shows as "₹
            // 400.0". A negative result such as -2.5 also lands here, because -2.5 % 1 is -0.5,
            // which is not above zero.
            txttotalpaidamout.setText("\u20B9 "+String.valueOf(totalpaidamount));
        }

        // Same rule for the skipped amount, except the else branch prints the raw map string:
        // "120.5" shows as "₹ 120.50", while "120" shows as "₹ 120".
        double skipforpay = Double.parseDouble(fragvalue.get(Helper.Key_onlinerestaurant_history_skip_payableamt));
        String sskipforpay = String.valueOf(fragvalue.get(Helper.Key_onlinerestaurant_history_skip_payableamt));
        if (skipforpay%1 > 0) {
            DecimalFormat df = new DecimalFormat("0.00");
            txttotalskipforpay.setText("\u20B9 "+df.format(Double.parseDouble(fragvalue.get(Helper.Key_onlinerestaurant_history_skip_payableamt))));
        }else{
            txttotalskipforpay.setText("\u20B9 "+String.valueOf(fragvalue.get(Helper.Key_onlinerestaurant_history_skip_payableamt)));
        }

        // Delivery charge follows the same two-way formatting, printing the stored string as-is
        // when it has no fractional part.
        double deliverycarges = Double.parseDouble(fragvalue.get(Helper.Key_onlinerestaurant_history_delivery_charge));
        String sdeliverycarges = String.valueOf(fragvalue.get(Helper.Key_onlinerestaurant_history_delivery_charge));
        if (deliverycarges%1 > 0) {
            DecimalFormat df = new DecimalFormat("0.00");
            txtdeliverycharge.setText("\u20B9 "+df.format(Double.parseDouble(fragvalue.get(Helper.Key_onlinerestaurant_history_delivery_charge))));
        }else{
            txtdeliverycharge.setText("\u20B9 "+String.valueOf(fragvalue.get(Helper.Key_onlinerestaurant_history_delivery_charge)));
        }

        // The payable line shows the full total before the skipped amount is taken off. So for 500
        // with 120.5 skipped, it reads "₹ 500" while the paid line reads "₹ 379.50".
        double totalamt = Double.parseDouble(fragvalue.get(Helper.Key_onlinerestaurant_history_total_amount));
        String stotalamt = String.valueOf(fragvalue.get(Helper.Key_onlinerestaurant_history_total_amount));
        if (totalamt%1 > 0) {
            DecimalFormat df = new DecimalFormat("0.00");
            txtpayableamount.setText("\u20B9 "+df.format(Double.parseDouble(fragvalue.get(Helper.Key_onlinerestaurant_history_total_amount))));
        }else{
            txtpayableamount.setText("\u20B9 "+String.valueOf(fragvalue.get(Helper.Key_onlinerestaurant_history_total_amount)));
        }
        txtrestname.setText("Order with "+fragvalue.get(Helper.Key_onlinerestaurant_history_rest_name));
        txtdaddress.setText(fragvalue.get(Helper.Key_onlinerestaurant_history_delivery_address));
        txt_storename.setText(fragvalue.get(Helper.Key_onlinerestaurant_history_rest_name));
        // Address and contact number share one TextView, split by a newline.
        txtvendoraddress.setText(fragvalue.get(Helper.Key_onlinerestaurant_history_rest_address)+ "\n" + "Co.No.- "+fragvalue.get(Helper.Key_onlinerestaurant_history_rest_mobile));

        // Picasso loads the image asynchronously, showing loadingimage until it arrives and
        // noimage if the load fails.
        Picasso.with(this)
    .load(fragvalue.get(Helper.Key_onlinerestaurant_history_rest_image))
                .error(R.drawable.noimage)
                .placeholder(R.drawable.loadingimage)
    .into(ic_vendor);
        // Status codes are compared as strings. A null status throws here, and a code outside "0"
        // to "6" matches no branch, so the labels and markers keep whatever the layout defines.
        if (fragvalue.get(Helper.Key_onlinerestaurant_history_order_status).equals("0")){



            txtbookingstatus.setText("Current Order status : Placed");
            btntrack.setVisibility(View.GONE);

            txtaccepted.setText("Placed");
            txtdispatched.setText("Shipped");
            txtdelivered.setText("Delivered");


            btnrebook.setVisibility(View.GONE);
            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalred);
            viewdilivered.setBackgroundResource(R.drawable.btnovalred);
        }

        else if (fragvalue.get(Helper.Key_onlinerestaurant_history_order_status).equals("1")){



            txtbookingstatus.setText("Current Order status : Accepted by Restaurent");
            btntrack.setVisibility(View.GONE);
            btntrack.setText("Cancel Order");

            txtaccepted.setText("Accepted");
            txtdispatched.setText("Shipped");
            txtdelivered.setText("Delivered");


            btnrebook.setVisibility(View.GONE);
            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalred);
            viewdilivered.setBackgroundResource(R.drawable.btnovalred);
        }


        else if (fragvalue.get(Helper.Key_onlinerestaurant_history_order_status).equals("2")){



            txtbookingstatus.setText("Current Order status : Shipped");

            txtaccepted.setText("Accepted");
            txtdispatched.setText("Shipped");
            txtdelivered.setText("Delivered");


            btnrebook.setVisibility(View.GONE);
            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalgreen);
            viewdilivered.setBackgroundResource(R.drawable.btnovalred);


            // Status "2" is the only branch that shows btntrack and gives it a click listener.
            btntrack.setVisibility(View.VISIBLE);
            btntrack.setText("Cancel Order");

            btntrack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The booking id is read from the shared map at click time, not when the
                    // listener is created.
                    customalertconfirmationcancel("Are you sure want to cancel this order?",FragmentOrderHistoryDetails_Restaurent.this,fragvalue.get(Helper.Key_onlinerestaurant_history_booking_id));
                }
            });



        }
        else if (fragvalue.get(Helper.Key_onlinerestaurant_history_order_status).equals("4")){



            // Status "4" shows the same text and markers as "2", but without the cancel button.
            txtbookingstatus.setText("Current Order status : Shipped");
            btntrack.setVisibility(View.GONE);



            txtaccepted.setText("Accepted");
            txtdispatched.setText("Shipped");
            txtdelivered.setText("Delivered");


            btnrebook.setVisibility(View.GONE);
            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalgreen);
            viewdilivered.setBackgroundResource(R.drawable.btnovalred);
        }
        else if (fragvalue.get(Helper.Key_onlinerestaurant_history_order_status).equals("3")){



            // Delivered is the only status that turns all three markers green.
            txtbookingstatus.setText("Current Order status : Delivered");
            btntrack.setVisibility(View.GONE);

            btnrebook.setVisibility(View.GONE);
            txtaccepted.setText("Accepted");
            txtdispatched.setText("Shipped");
            txtdelivered.setText("Delivered");


            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalgreen);
            viewdilivered.setBackgroundResource(R.drawable.btnovalgreen);
        }
        else if (fragvalue.get(Helper.Key_onlinerestaurant_history_order_status).equals("5")){



            // For a cancelled order the first step label reads "Cancelled" with a green marker,
            // while the later two stay red.
            txtbookingstatus.setText("Current Order status : Cancelled");
            btntrack.setVisibility(View.GONE);

            txtaccepted.setText("Cancelled");
            txtdispatched.setText("Shipped");
            txtdelivered.setText("Delivered");


            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalred);
            viewdilivered.setBackgroundResource(R.drawable.btnovalred);
        }        else if (fragvalue.get(Helper.Key_onlinerestaurant_history_order_status).equals("6")){



            txtbookingstatus.setText("Current Order status : Cancelled");
            btntrack.setVisibility(View.GONE);
            txtaccepted.setText("Cancelled");
            txtdispatched.setText("Shipped");
            txtdelivered.setText("Delivered");


            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalred);
            viewdilivered.setBackgroundResource(R.drawable.btnovalred);


            btnrebook.setVisibility(View.GONE);
        }

        // Items are parsed last, after all header views are filled.
        setitems(lstproduct,fragvalue.get(Helper.Key_onlinerestaurant_history_productlist1));




    }
    /**
     * Declared after onCreate but assigned inside it; where a field is declared has no effect on
     * when it is set.
     */
    View viewaccept,viewdispatched,viewdilivered;
    TextView txtaccepted,txtdispatched,txtdelivered;

    /**
     * Not cleared by setitems, so a second call appends new ids after those from the first.
     */
    String itemids = "";

    /**
     * Returns the current local time in the default time zone as year-month-day, a literal T, then
     * hours, minutes and seconds, with no zone offset or milliseconds.
     */
    public String getTimestamp(){
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String currentTimeStamp = sdf1.format(new Date());

        return currentTimeStamp;
    }


    /**
     * Each element of the JSON array becomes one HashMap keyed by Helper's Key_h_ constants. The
     * list of those maps is both stored in Helper.ArrproduclistR and handed to the adapter.
     */
    public void setitems(RecyclerView recyclerView, String  strprodls){


        // Any failure, such as bad JSON or a row missing one of the keys read below, jumps to the
        // catch, which logs it. The RecyclerView then gets no adapter, while Helper.ArrproduclistR keeps
        // the rows parsed up to that point.
        try {
            // The shared static list is replaced before parsing, so any rows from an earlier order
            // are dropped even if parsing then fails.
            Helper.ArrproduclistR = new ArrayList<>();
            JSONArray array = new JSONArray(strprodls);

            for (int i = 0; i < array.length(); i++)
            {

                JSONObject row = array.getJSONObject(i);

                HashMap<String, String> map = new HashMap<>();

                // Builds a comma-separated id list: after ids 12 and 15 it holds "12,15", with no
                // leading or trailing comma.
                if (itemids.equals("")){
                    itemids = row.getString("item_id");
                }
                else{
                    itemids =itemids+ "," + row.getString("item_id");
                }
                map.put(Helper.Key_h_id, row.getString("id"));
                map.put(Helper.Key_h_booking_id, row.getString("booking_id"));
                map.put(Helper.Key_h_item_id, row.getString("item_id"));
                map.put(Helper.Key_h_item_name, row.getString("item_name"));
                map.put(Helper.Key_h_item_image, row.getString("item_image"));

                map.put(Helper.Key_h_mrp, row.getString("mrp"));
                map.put(Helper.Key_h_sellingprice, row.getString("sellingprice"));
                map.put(Helper.Key_h_qty, row.getString("qty"));
                map.put(Helper.Key_h_totalamount, row.getString("totalamount"));
                // The veg flag is always stored as an empty string rather than read from the row.
                map.put(Helper.Key_h_type_veg, "");
                map.put(Helper.Key_h_category_id, row.getString("category_id"));
                map.put(Helper.Key_h_category_name, row.getString("category_name"));
                map.put(Helper.Key_h_hotel_id, row.getString("hotel_id"));
                // The vendor id key is filled from hotel_id, so both keys hold the same value.
                map.put(Helper.Key_h_vendor_id, row.getString("hotel_id"));

                map.put(Helper.Key_h_hotel_name, row.getString("hotel_name"));
                map.put(Helper.Key_h_isrecomended, row.getString("isrecomended"));
                map.put(Helper.Key_h_productdesc, row.getString("productdesc"));



                // A row is added only after all its getString calls succeed, so a row with a
                // missing key is never half-added.
                Helper.ArrproduclistR.add(map);

            }


            // The adapter receives the same list object as Helper.ArrproduclistR.
            RecyclerviewItemsorderconfirmationrowrestaurent mAdapter = new RecyclerviewItemsorderconfirmationrowrestaurent(this,Helper.ArrproduclistR);

            // A vertical, non-reversed LinearLayoutManager lists the items top to bottom; it is
            // set before the adapter.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(mAdapter);
        }catch (Exception e){
            Log.e("OrderHistoryDetails", "Could not read the order item list", e);
        }



    }


    /**
     * Builds and shows a yes/no dialog with msg as its text. Yes dismisses it only while a network
     * is available; no always dismisses it.
     */
    public void customalertconfirmationcancel(String msg , final Activity act, final String str) {

        final Dialog dialog = new Dialog(act);
        Log.i("Dialog", "Created");
        // The title feature must be requested before setContentView, or the dialog window rejects
        // it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the custom layout's own shape show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alertconfirmation);
        dialog.closeOptionsMenu();


        TextView txtmessage = (TextView) dialog.findViewById(R.id.txtmessage);
        txtmessage.setText(msg);

        Button btnno = (Button) dialog
                .findViewById(R.id.btnno);
        Button btnyes = (Button) dialog
                .findViewById(R.id.btnyes);

        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a network, yes only closes the dialog. Without one, the dialog stays open
                // and an alert is shown on top through Helper.customalert.
                if (profsession.isNetworkAvailable()) {
                    dialog.dismiss();
                } else {

                    Helper.customalert("No Internet connection please try again..", act);

                }
            }
        });

        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }


        });

        dialog.show();

        // Set after show, which still lets the back key and an outside touch close the dialog.
        dialog.setCancelable(true);
    }
}
