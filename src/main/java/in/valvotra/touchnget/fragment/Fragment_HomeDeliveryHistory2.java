/*
 * Shows the details of the order picked on the history list: order id, placed time, address, money
 * totals, a three-step status tracker and the ordered items. Every value comes from the static map
 * Helper.cmap, which the list screen fills before opening this one, so that map must be set first.
 * onCreateView fills the text views, shows each amount with two decimals only when it has a
 * fractional part, and colours the tracker. loadlist then decodes the order's product JSON text
 * through productlist and hands the items to a one-column adapter.
 */
package in.valvotra.touchnget.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.RecyclerItemClickListener;
import in.valvotra.touchnget.adapter.RecyclerView_HomeDeliveryHistory2;
import in.valvotra.touchnget.webserrvice.Helper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_HomeDeliveryHistory2 extends Fragment {
    RecyclerView rv_home;
    /**
     * Views filled once in onCreateView from Helper.cmap; no later callback updates them.
     */
    TextView txtorderid,txtdate,txtcancel,txtproceed,txttotalpaidamout,txttotalpaidpromo,txtpayableamount;
    Button txtbookingstatus;
    TextView txtdaddress, txtdeliverycharge,txtaccepted,txtdispatched,txtdelivered,txttotalskipforpay;
    /**
     * Dots of the status tracker; each gets a green or red oval background depending on the order
     * status.
     */
    View viewaccept,viewdispatched,viewdilivered;

    private GridLayoutManager lLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // All views are looked up and filled in this single pass before the view is returned.
        View view = inflater.inflate(R.layout.fragment_fragment_home_delivery_history2, container, false);
        rv_home = (RecyclerView) view.findViewById(R.id.rv_home);

        txtcancel = (TextView) view.findViewById(R.id.txtcancel);
        txtdate = (TextView) view.findViewById(R.id.txtdate);
        txtorderid = (TextView) view.findViewById(R.id.txtorderid);

        txtproceed = (TextView) view.findViewById(R.id.txtproceed);
        txtbookingstatus = (Button) view.findViewById(R.id.txtbookingstatus);
        txtpayableamount = (TextView) view.findViewById(R.id.txtpayableamount);
        txttotalpaidamout = (TextView) view.findViewById(R.id.txttotalpaidamout);
        txttotalpaidpromo = (TextView) view.findViewById(R.id.txttotalpaidpromo);
        txtdaddress = (TextView) view.findViewById(R.id.txtdaddress);
        txtdeliverycharge = (TextView) view.findViewById(R.id.txtdeliverycharge);


        viewaccept = (View) view.findViewById(R.id.viewaccept);
        viewdispatched = (View) view.findViewById(R.id.viewdispatched);
        viewdilivered = (View) view.findViewById(R.id.viewdilivered);

        txtaccepted = (TextView) view.findViewById(R.id.txtaccepted);
        txtdispatched = (TextView) view.findViewById(R.id.txtdispatched);
        txtdelivered = (TextView) view.findViewById(R.id.txtdelivered);

        txttotalskipforpay = (TextView) view.findViewById(R.id.txttotalskipforpay);
        txtpayableamount = (TextView) view.findViewById(R.id.txtpayableamount);


        // Precondition: the list screen has already set Helper.cmap; every value below is read
        // from it.
        HashMap<String, String> cmap = Helper.cmap;
        txtdate.setText(Helper.cmap.get(Helper.Key_homedelivery_history_placed_time));
        txtorderid.setText("#"+cmap.get(Helper.Key_homedelivery_history_booking_id));
        txtdaddress.setText(cmap.get(Helper.Key_homedelivery_history_delivery_address));
        String spayableamt,sskipamt,sdeliveramt,stotalamount,spromoamount;
        // The amount shown as total paid is total_amount minus total_skip. parseDouble throws
        // NumberFormatException when either value is not numeric, for example the text "null" that
        // a JSON null becomes, so both values must be numbers.
        double dtotalamt=Double.parseDouble(cmap.get(Helper.Key_homedelivery_history_total_amount))-Double.parseDouble(cmap.get(Helper.Key_homedelivery_history_total_skip));
        spayableamt=String.valueOf(dtotalamt);
        // Amounts with a fractional part are shown with two decimals
        if (dtotalamt%1>0)
        {
            // Example: 250.5 - 50 = 200.5 leaves a remainder of 0.5, which is above zero, so it is
            // shown as 200.50. A negative result with a fraction, such as -1.5, leaves -0.5 and is
            // not formatted.
            DecimalFormat df = new DecimalFormat("0.00");
            spayableamt=df.format(dtotalamt);

        }
        else {
            // A whole result goes through String.valueOf(double), so 250 - 50 is shown as 200.0.
            spayableamt=String.valueOf(dtotalamt);
        }

        txttotalpaidamout.setText("₹ "+spayableamt);

        // Only the fractional part of total_skip is kept, and it picks the format; a whole value
        // such as "50" is then shown as the server's own text "50", not as 50.0 as the total paid
        // above would be.
        double dskipamt = Double.parseDouble(cmap.get(Helper.Key_homedelivery_history_total_skip))%1;
        sskipamt=String.valueOf(cmap.get(Helper.Key_h_skip_payableamt));
        if (dskipamt>0)
        {
            DecimalFormat df = new DecimalFormat("0.00");
            sskipamt=df.format(Double.parseDouble(cmap.get(Helper.Key_homedelivery_history_total_skip)));

        }
        else {
            sskipamt=String.valueOf(cmap.get(Helper.Key_homedelivery_history_total_skip));
        }
        txttotalskipforpay.setText("₹ "+sskipamt);


        // Delivery charge follows the same rule: "12.5" becomes 12.50, and "20" is shown as it is.
        double ddeliveramt = Double.parseDouble(cmap.get(Helper.Key_homedelivery_history_delivery_charge))%1;
        sdeliveramt=String.valueOf(cmap.get(Helper.Key_homedelivery_history_delivery_charge));
        if (ddeliveramt>0)
        {
            DecimalFormat df = new DecimalFormat("0.00");
            sdeliveramt=df.format(Double.parseDouble(cmap.get(Helper.Key_homedelivery_history_delivery_charge)));

        }
        else {
            sdeliveramt=String.valueOf(cmap.get(Helper.Key_homedelivery_history_delivery_charge));
        }
        txtdeliverycharge.setText("₹ "+sdeliveramt);


        stotalamount=String.valueOf(cmap.get(Helper.Key_h_pay_by_promo));
        // Empty, "0" and "null" (in any case) all show 0 without parsing, so a missing promo never
        // reaches parseDouble. Other values follow the two-decimal rule: "15.25" stays 15.25, and
        // "10" stays "10".
        if (cmap.get(Helper.Key_homedelivery_history_pay_by_promo).equalsIgnoreCase("") ||cmap.get(Helper.Key_homedelivery_history_pay_by_promo).equalsIgnoreCase("0")||cmap.get(Helper.Key_homedelivery_history_pay_by_promo).equalsIgnoreCase("null")){
            spromoamount="0";
        }
        else {
            double dpromoamt= Double.parseDouble(cmap.get(Helper.Key_homedelivery_history_pay_by_promo))%1;
            spromoamount=String.valueOf(cmap.get(Helper.Key_homedelivery_history_pay_by_promo));
            if (dpromoamt>0)
            {
                DecimalFormat df = new DecimalFormat("0.00");
                spromoamount=df.format(Double.parseDouble(cmap.get(Helper.Key_homedelivery_history_pay_by_promo)));

            }
            else {
                spromoamount=String.valueOf(cmap.get(Helper.Key_homedelivery_history_pay_by_promo));
            }

        }
        txttotalpaidpromo.setText("₹ "+spromoamount);


        // total_amount before skips is shown with the same rule as the other amounts.
        double dtotalpayable = Double.parseDouble(cmap.get(Helper.Key_homedelivery_history_total_amount))%1;
        spayableamt=String.valueOf(cmap.get(Helper.Key_h_total_amount));
        spayableamt=String.valueOf(cmap.get(Helper.Key_homedelivery_history_total_amount));
        if (dtotalpayable>0)
        {
            DecimalFormat df = new DecimalFormat("0.00");
            spayableamt=df.format(Double.parseDouble(cmap.get(Helper.Key_homedelivery_history_total_amount)));

        }
        else {
            spayableamt=String.valueOf(cmap.get(Helper.Key_homedelivery_history_total_amount));
        }
        txtpayableamount.setText("₹ "+spayableamt);




        // Status codes drive the tracker. 0 and 1 light only the first dot, 2 lights the first
        // two, 3 lights all three and labels the last one Completed, and 4, 5 and 6 show the
        // cancelled labels with only the first dot green. Any other code leaves the labels and
        // dots as the layout defines them.
        if (cmap.get(Helper.Key_homedelivery_history_order_status).equals("0")){
            txtbookingstatus.setText("Current Order status : Placed");
            txtaccepted.setText("Placed");
            txtdispatched.setText("Shipped");
            txtdelivered.setText("Delivered");
            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalred);
            viewdilivered.setBackgroundResource(R.drawable.btnovalred);
        }
        else if(cmap.get(Helper.Key_homedelivery_history_order_status).equals("1")){
            txtbookingstatus.setText("Current Order status : Accepted");
            txtaccepted.setText("Accepted");
            txtdispatched.setText("Shipped");
            txtdelivered.setText("Delivered");
            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalred);
            viewdilivered.setBackgroundResource(R.drawable.btnovalred);
        }
        else if(cmap.get(Helper.Key_homedelivery_history_order_status).equals("2")){
            txtbookingstatus.setText("Current Order status : Shipped");
            txtaccepted.setText("Placed");
            txtdispatched.setText("Shipped");
            txtdelivered.setText("Delivered");
            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalgreen);
            viewdilivered.setBackgroundResource(R.drawable.btnovalred);
        }
        else if(cmap.get(Helper.Key_homedelivery_history_order_status).equals("4")){
            txtbookingstatus.setText("Current Order status : Cancelled");
            txtaccepted.setText("Cancelled");
            txtdispatched.setText("Picked Up");
            txtdelivered.setText("Delivered");
            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalred);
            viewdilivered.setBackgroundResource(R.drawable.btnovalred);
        }
        else if(cmap.get(Helper.Key_homedelivery_history_order_status).equals("3")){
            txtbookingstatus.setText("Current Order status : Completed");
            txtaccepted.setText("Placed");
            txtdispatched.setText("Shipped");
            txtdelivered.setText("Completed");
            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalgreen);
            viewdilivered.setBackgroundResource(R.drawable.btnovalgreen);
        }
        else if(cmap.get(Helper.Key_homedelivery_history_order_status).equals("5")){
            txtbookingstatus.setText("Current Order status : Cancelled");
            txtaccepted.setText("Cancelled");
            txtdispatched.setText("Picked Up");
            txtdelivered.setText("Delivered");
            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalred);
            viewdilivered.setBackgroundResource(R.drawable.btnovalred);
        }
        else if(cmap.get(Helper.Key_homedelivery_history_order_status).equals("6")){
            txtbookingstatus.setText("Current Order status : Cancelled");
            txtaccepted.setText("Cancelled");
            txtdispatched.setText("Picked Up");
            txtdelivered.setText("Delivered");
            viewaccept.setBackgroundResource(R.drawable.btnovalgreen);
            viewdispatched.setBackgroundResource(R.drawable.btnovalred);
            viewdilivered.setBackgroundResource(R.drawable.btnovalred);
        }
        // Nested scrolling is switched off for the item list, so it does not act as a nested
        // scrolling child of its parent.
        ViewCompat.setNestedScrollingEnabled(rv_home, false);
        lLayout = new GridLayoutManager(getActivity(), 1);
        // Runs after rv_home has been found, because it sets that view's layout manager and
        // adapter.
        loadlist();

        return view;
    }


    /**
     * Parses the order's product JSON array text into one map per item. Any failure ends the loop
     * without a message and returns the items parsed before it; failures include text that is not
     * a JSON array, such as "null" or an empty string, and an item missing a key. The result may
     * be empty but is never null.
     */
    public ArrayList<HashMap<String, String>> productlist(String jsonArray){
        ArrayList<HashMap<String, String>> proarrlist=new ArrayList<>();
        try {
            JSONArray msgRes = new JSONArray(jsonArray);
            for (int i = 0; i < msgRes.length(); i++) {
                JSONObject json_data;
                json_data = msgRes.getJSONObject(i);
                HashMap<String, String> map2 = new HashMap<>();
                map2.put(Helper.Key_homedelivery_history_productlist_id, json_data.getString("id"));
                map2.put(Helper.Key_homedelivery_history_productlist_booking_id, json_data.getString("booking_id"));
                map2.put(Helper.Key_homedelivery_history_productlist_item_id, json_data.getString("item_id"));
                map2.put(Helper.Key_homedelivery_history_productlist_item_name, json_data.getString("item_name"));
                map2.put(Helper.Key_homedelivery_history_productlist_item_image, json_data.getString("item_image"));
                map2.put(Helper.Key_homedelivery_history_productlist_mrp, json_data.getString("mrp"));

                map2.put(Helper.Key_homedelivery_history_productlist_selling_price, json_data.getString("selling_price"));
                map2.put(Helper.Key_homedelivery_history_productlist_qty, json_data.getString("qty"));
                map2.put(Helper.Key_homedelivery_history_productlist_qty_unit, json_data.getString("qty_unit"));
                map2.put(Helper.Key_homedelivery_history_productlist_totalamount, json_data.getString("totalamount"));
                map2.put(Helper.Key_homedelivery_history_productlist_description, json_data.getString("description"));
                map2.put(Helper.Key_homedelivery_history_productlist_cat_id, json_data.getString("cat_id"));
                map2.put(Helper.Key_homedelivery_history_productlist_date_timeorder, json_data.getString("date_timeorder"));
                proarrlist.add(map2);
            }
        }catch (Exception e){

        }
        return proarrlist;

    }


    /**
     * Decodes the product list from Helper.cmap again on each call and attaches a one-column
     * adapter over it; taps on items have no effect.
     */
    public void loadlist(){
        RecyclerView_HomeDeliveryHistory2 mAdapter=new RecyclerView_HomeDeliveryHistory2(getActivity(),productlist(Helper.cmap.get(Helper.Key_homedelivery_history_productlist1)),getFragmentManager());
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        rv_home.setLayoutManager(manager);
        rv_home.setAdapter(mAdapter);


        rv_home.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


            }
        }));





    }
}
