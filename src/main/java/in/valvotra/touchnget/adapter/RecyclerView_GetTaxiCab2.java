/*
 * Shows taxi cab bookings as a scrolling list, one card per booking, where each booking is a
 * HashMap of string fields read through Helper key constants. The caller hands over the list and a
 * FragmentManager, and RecyclerView then asks for the row count, inflates a row for each visible
 * slot and binds each row by position. Binding copies the booking's text fields into the row, then
 * turns the booking status code into a status label and decides whether the fare is shown. A
 * helper for swapping the fragment in the shared container sits alongside, and binding never calls
 * it.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_GetTaxiCab2 extends RecyclerView.Adapter<RecyclerView_GetTaxiCab2.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's own list, so rows always read the
     * caller's data; if the caller changes that list, RecyclerView must be notified before rows
     * reflect it.
     */
    ArrayList<HashMap<String,String>> arrlist=new ArrayList<HashMap<String,String>>();

    int imgfv[];
    Context context;
    LayoutInflater inflater;
    FragmentManager fm;
    SessionPreferences profsession;

    /**
     * The inflater comes from the given context and is reused for every row. A SessionPreferences
     * object is built from the same context.
     */
    public RecyclerView_GetTaxiCab2(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm){
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.fm=fm;
        this.arrlist=arrlist;

        profsession=new SessionPreferences(context);
    }


    @Override
    public RecyclerView_GetTaxiCab2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve against the list.
        View view = inflater.inflate(R.layout.row_get_taxi_cab2, parent, false);

        RecyclerView_GetTaxiCab2.ViewHolder viewHolder = new RecyclerView_GetTaxiCab2.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView_GetTaxiCab2.ViewHolder holder, final int position){
        HashMap<String,String> map=arrlist.get(position);
        // Name and id are joined with " #", so name "X" and id "12" show as "X #12"; a missing key
        // shows as the text "null" through string concatenation.
        holder.txtname.setText(map.get(Helper.Key_hc_name) + " #"+ map.get(Helper.Key_hc_id));
        holder.txtmobile.setText(map.get(Helper.Key_hc_mobile));
        holder.txtemail.setText(map.get(Helper.Key_hc_email));
        // The distance gets a unit suffix, so a value of "8" shows as "8 K.M".
        holder.txtaproxkm.setText(map.get(Helper.Key_hc_km)+ " K.M");
        holder.txtservicetype.setText(map.get(Helper.Key_hc_service_type));
        holder.txtvehicletype.setText(map.get(Helper.Key_hc_vehicle_type));
        holder.txtfromloc.setText(map.get(Helper.Key_hc_From_location));
        holder.txttoloc.setText(map.get(Helper.Key_hc_to_location));
        holder.txtpickupdate.setText(map.get(Helper.Key_hc_pickup_date));
        holder.txtpicktime.setText(map.get(Helper.Key_hc_pickup_time));
        holder.txtdays.setText(map.get(Helper.Key_hc_select_days));

        // Status codes are compared as strings: "3" is the completed label, "1" confirm, "2"
        // started, "4" cancelled and "0" pending. Every branch sets the same green background and
        // the fee text "Pay  ₹" plus the total. A code outside these five sets nothing, so a
        // recycled row keeps the status, background and fee of the booking it showed before.
        if (map.get(Helper.Key_hc_booking_status).equalsIgnoreCase("3")){
            holder.txtstatus.setText("Compled");

            holder.rlstatus.setBackgroundResource(R.drawable.btngreen);
            holder.txtfees.setText("Pay  ₹"+map.get(Helper.Key_hc_total_amount));
            holder.txtfees.setVisibility(View.VISIBLE);

        }else if (map.get(Helper.Key_hc_booking_status).equalsIgnoreCase("1")){
            holder.txtstatus.setText("Confirm");
            holder.rlstatus.setBackgroundResource(R.drawable.btngreen);
            holder.txtfees.setText("Pay  ₹"+map.get(Helper.Key_hc_total_amount));
            holder.txtfees.setVisibility(View.VISIBLE);

        }else if (map.get(Helper.Key_hc_booking_status).equalsIgnoreCase("2")){
            holder.txtstatus.setText("Started");
            holder.rlstatus.setBackgroundResource(R.drawable.btngreen);
            holder.txtfees.setText("Pay  ₹"+map.get(Helper.Key_hc_total_amount));
            holder.txtfees.setVisibility(View.VISIBLE);
        }
        else if (map.get(Helper.Key_hc_booking_status).equalsIgnoreCase("4")){
            holder.txtstatus.setText("Cancelled");
            holder.rlstatus.setBackgroundResource(R.drawable.btngreen);
            holder.txtfees.setText("Pay  ₹"+map.get(Helper.Key_hc_total_amount));
            holder.txtfees.setVisibility(View.VISIBLE);
        }
        else if (map.get(Helper.Key_hc_booking_status).equalsIgnoreCase("0")){
            holder.txtstatus.setText("Pending");
            holder.rlstatus.setBackgroundResource(R.drawable.btngreen);
            holder.txtfees.setText("Pay  ₹"+map.get(Helper.Key_hc_total_amount));
            // For pending the fee text is still written but hidden with GONE, which also frees its
            // space in the row; the other branches set VISIBLE again, so a recycled pending row
            // shows its fee once it is rebound to another status.
            holder.txtfees.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no rows.
        return arrlist.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding can reuse them across recycles
     * without searching the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imagecat;
        TextView txtname,txtstatus,txtemail,txtaproxkm,txtvehicletype,
                txtfees,txtfromloc,txttoloc,txtpickupdate,txtpicktime,
                txtservicetype,txtmobile,txtdays;
        CircleImageView imgcontacts;
        RelativeLayout rlvisit,rlstatus;
        CardView cardview;
        public ViewHolder(View itemView) {
            super(itemView);
            rlvisit=(RelativeLayout)itemView.findViewById(R.id.rlvisit);
            rlstatus=(RelativeLayout)itemView.findViewById(R.id.rlstatus);
            txtname=(TextView)itemView.findViewById(R.id.txtname);
            txtfees=(TextView)itemView.findViewById(R.id.txtfees);
            txtstatus=(TextView)itemView.findViewById(R.id.txtstatus);
            txtmobile=(TextView)itemView.findViewById(R.id.txtmobile);
            txtemail=(TextView)itemView.findViewById(R.id.txtemail);
            txtaproxkm=(TextView)itemView.findViewById(R.id.txtaproxkm);
            txtservicetype=(TextView)itemView.findViewById(R.id.txtservicetype);
            txtvehicletype=(TextView)itemView.findViewById(R.id.txtvehicletype);
            txtfromloc=(TextView)itemView.findViewById(R.id.txtfromloc);
            txttoloc=(TextView)itemView.findViewById(R.id.txttoloc);
            txtpickupdate=(TextView)itemView.findViewById(R.id.txtpickupdate);
            txtpicktime=(TextView)itemView.findViewById(R.id.txtpicktime);
            txtdays=(TextView)itemView.findViewById(R.id.txtdays);





        }
    }
    /**
     * Replaces whatever fragment sits in R.id.framelayout with the target, using enter and exit
     * animations plus pop animations for Back. addToBackStack(null) lets Back return to this list.
     * commit schedules the transaction instead of running it at once.
     */
    private void changeFragment(Fragment targetFragment){
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        fragmentTransaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        fragmentTransaction.commit();
    }

}
