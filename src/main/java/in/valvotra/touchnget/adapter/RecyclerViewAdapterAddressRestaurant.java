/*
 * Lists saved addresses and lets the user pick one for the restaurant cart. Each address is a
 * HashMap of strings keyed by Helper constants. onBindViewHolder fills a row and attaches
 * listeners that capture its position. A row tap runs btnselect, which stores the address id and
 * position in adapter fields and calls SelectAddr. SelectAddr copies the address into static
 * Helper fields and session preferences, updates the restaurant cart's static views if they exist,
 * then finishes the hosting activity.
 */
package in.valvotra.touchnget.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.Activity_OnlineRestaurantCart;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class RecyclerViewAdapterAddressRestaurant extends RecyclerView.Adapter<RecyclerViewHoldersAddress> {
    /**
     * Same object as context, cast in the constructor, so a context that is not an Activity makes
     * construction throw ClassCastException.
     */
    Activity act;
    SessionPreferences profsession;
    /**
     * Address id and list position of the last tapped row; both click listeners set these first.
     */
    String selectedaddress = "";
    int selectedpos = 0;
    ArrayList<HashMap<String, String>> data;
    private Context context;

    public RecyclerViewAdapterAddressRestaurant(Context context, ArrayList<HashMap<String, String>> data)
    {
        this.context = context;
        this.data = data;
        profsession = new SessionPreferences(context);
        act = (Activity) context;
    }
    @Override
    public RecyclerViewHoldersAddress onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View layoutview = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowsaddress,null);
        RecyclerViewHoldersAddress recyclerViewHolders = new RecyclerViewHoldersAddress(layoutview);

        return recyclerViewHolders;
    }
    /**
     * Each map is expected to hold the Helper key fields. A missing key prints as null, so a map
     * with no phone ends the row with "Phone No. - null".
     */
    @Override
    public void onBindViewHolder(RecyclerViewHoldersAddress holder, int position)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map = data.get(position);
        holder.txtaddrlabel.setText(map.get(Helper.Key_label));
        holder.txtaddresscityarea.setText(map.get(Helper.Key_landmark));
        holder.txtaddress.setText("Building Name - " + map.get(Helper.Key_buildingno)+", Street - "
                +map.get(Helper.Key_streatlocality)+", City - "+map.get(Helper.Key_cityname)
                +", State - "+map.get(Helper.Key_state)+", Phone No. - "+map.get(Helper.Key_phone));
        holder.rladdress.setBackgroundResource(R.drawable.imgdesignsmall);

        // Both listeners capture the position given to this bind, so a click uses whatever entry
        // is at that index in data when it fires.
        holder.ic_delete.setOnClickListener(new btndelete(position));
        holder.ic_delete.setVisibility(View.VISIBLE);

        holder.itemView.setOnClickListener(new btnselect(position));
    }
    @Override
    public int getItemCount()
    {
        return this.data.size();
    }

    /**
     * pos must be a valid index into data, or get throws IndexOutOfBoundsException. The fields go
     * into static Helper fields for other screens, then into preferences. These are the
     * coordinates and one labelled summary that ends with the GPS address after a line break.
     */
    public void SelectAddr(int pos) {

        Helper.selectedaddressid = data.get(pos).get(Helper.Key_address_id);
        Helper.selected_addr_locality = data.get(pos).get(Helper.Key_streatlocality);
        Helper.selected_addr_buildingno = data.get(pos).get(Helper.Key_buildingno);
        Helper.selected_addr_landmark = data.get(pos).get(Helper.Key_landmark);
        Helper.selected_addr_label = data.get(pos).get(Helper.Key_label);
        Helper.selected_addr_cityname = data.get(pos).get(Helper.Key_cityname);
        Helper.selected_latitude = data.get(pos).get(Helper.Key_latitude);
        Helper.selected_longitude = data.get(pos).get(Helper.Key_longitude);
        Helper.selected_gpsaddress = data.get(pos).get(Helper.Key_gpsaddress);
        Helper.selected_state = data.get(pos).get(Helper.Key_state);
        Helper.selected_phone = data.get(pos).get(Helper.Key_phone);

        profsession.SetSharedPreferences("selectectedlat", Helper.selected_latitude);
        profsession.SetSharedPreferences("selectectedlong", Helper.selected_longitude);
        profsession.SetSharedPreferences("selectectedaddress", "" + "Building No. - " + data.get(pos).get(Helper.Key_buildingno)+ ", Streat Locality- "
        + data.get(pos).get(Helper.Key_streatlocality)+ ", Landmark- "
        + data.get(pos).get(Helper.Key_landmark)+ ", City - "
        +data.get(pos).get(Helper.Key_cityname)+ ", State- "
        +data.get(pos).get(Helper.Key_state)+ ", Phone No. - "+data.get(pos).get(Helper.Key_phone)
        + ",\nGps Address - "+data.get(pos).get(Helper.Key_gpsaddress));


        // The restaurant cart's views are static fields, so they are updated only once that screen
        // has set them. The summary is shown and the prompt hidden, unless the stored text reads
        // back empty.
        if(Activity_OnlineRestaurantCart.txtaddress!= null) {

            if(profsession.GetSharedPreferences("selectectedaddress").equals("")) {
                Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.VISIBLE);
                Activity_OnlineRestaurantCart.rladdress.setVisibility(View.GONE);
            }
            else {
                Activity_OnlineRestaurantCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.GONE);
                Activity_OnlineRestaurantCart.rladdress.setVisibility(View.VISIBLE);
            }
        }
        ((Activity) context).finish();
    }

    /**
     * Gives local time to the second in yyyy-MM-dd'T'HH:mm:ss form. A fresh formatter on each call
     * keeps SimpleDateFormat state unshared.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String timestamp = sdf_date.format(new Date());
        return timestamp;
    }

    /**
     * Tapping the delete icon records the row's address id and position in the adapter fields.
     */
    private class btndelete implements View.OnClickListener {
        int pos;

        public btndelete(int position) {
            pos = position;
        }
        public void onClick(View view) {
            HashMap<String, String> map = new HashMap<String, String>();
            map = data.get(pos);

            selectedaddress = map.get(Helper.Key_address_id);
            selectedpos = pos;

        }

    }

    /**
     * A row tap records the same id and position, then applies the selection through SelectAddr.
     */
    private class btnselect implements View.OnClickListener {
        int pos;
        public btnselect(int position) {
            pos = position;
        }
        public void onClick(View view) {
            HashMap<String, String> map = new HashMap<String, String>();
            map = data.get(pos);

            selectedaddress = map.get(Helper.Key_address_id);
            selectedpos = pos;
            SelectAddr(selectedpos);
        }
    }
}
