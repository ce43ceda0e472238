/*
 * Binds each order-history entry, a map of string keys to string values, into a row that shows the
 * booking id prefixed with "#", the time the order was placed and a coloured status label. The
 * caller supplies the list and a fragment manager. The adapter keeps the caller's list instance,
 * so getItemCount and onBindViewHolder read whatever that list holds when RecyclerView asks.
 * Status codes "0" to "6" are compared as strings, and a code outside that set leaves the label
 * text and colour from the holder's previous binding.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class RecyclerView_OnlineRestaurantHistory extends RecyclerView.Adapter<RecyclerView_OnlineRestaurantHistory.ViewHolder> {

    FragmentManager fm;
    int[] imgfv;
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
    LayoutInflater inflater;
    Context context;

    SessionPreferences profsession;

    /**
     * Stores the caller's list itself rather than a copy, so edits the caller makes show up once
     * it notifies the adapter; the inflater and session preferences are built once from the same
     * context.
     */
    public RecyclerView_OnlineRestaurantHistory(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.arrlist = arrlist;
        profsession = new SessionPreferences(context);

    }

    @Override
    public RecyclerView_OnlineRestaurantHistory.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the row XML's layout params resolve.
        View view = inflater.inflate(R.layout.row_online_restaurant_history, parent, false);
        return new RecyclerView_OnlineRestaurantHistory.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView_OnlineRestaurantHistory.ViewHolder holder, int position) {

        // Every value is read from the row's map by a Helper key constant; a missing key gives
        // null, which setText on the id shows as "#null".
        final HashMap<String, String> map = arrlist.get(position);
        holder.txtorderid.setText("#"+map.get(Helper.Key_onlinerestaurant_history_booking_id));
        holder.txtdate.setText(map.get(Helper.Key_onlinerestaurant_history_placed_time));

        // The branches re-read the status each time and stop at the first match, e.g. "3" fails
        // the "0", "1" and "2" tests and sets "Completed" in green #1EAE7B; "5" and "6" both give
        // a red "Cancelled".
        if(map.get(Helper.Key_onlinerestaurant_history_order_status).equals("0")){
            holder.txtstatus.setText("Pending");
            holder.txtstatus.setTextColor(Color.parseColor("#FFAB089D"));
        }else if(map.get(Helper.Key_onlinerestaurant_history_order_status).equals("1")){
            holder.txtstatus.setText("Accepted");
            holder.txtstatus.setTextColor(Color.parseColor("#FF0A07BA"));
        }else if(map.get(Helper.Key_onlinerestaurant_history_order_status).equals("2")){
            holder.txtstatus.setText("Shipped");
            holder.txtstatus.setTextColor(Color.parseColor("#ec2c04"));
        }else if(map.get(Helper.Key_onlinerestaurant_history_order_status).equals("3")){
            holder.txtstatus.setText("Completed");
            holder.txtstatus.setTextColor(Color.parseColor("#1EAE7B"));
        }else if(map.get(Helper.Key_onlinerestaurant_history_order_status).equals("4")){
            holder.txtstatus.setText("Shipped");
            holder.txtstatus.setTextColor(Color.parseColor("#1EAE7B"));
        }
        else if(map.get(Helper.Key_onlinerestaurant_history_order_status).equals("5")){
            holder.txtstatus.setText("Cancelled");
            holder.txtstatus.setTextColor(Color.parseColor("#ec2c04"));
        }else if(map.get(Helper.Key_onlinerestaurant_history_order_status).equals("6")){
            holder.txtstatus.setText("Cancelled");
            holder.txtstatus.setTextColor(Color.parseColor("#ec2c04"));
        }



    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    /**
     * Looks up the three TextViews once per inflated row, so binding a recycled row only sets text
     * and colour without searching the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtorderid,txtstatus,txtdate;
        CardView cardview;
        RelativeLayout rlbookservices;
        CircleImageView imgcontacts;
        ImageView imagecat;
        public ViewHolder(View vi)
        {
            super(vi);

            txtorderid=(TextView)vi.findViewById(R.id.txtorderid);
            txtstatus=(TextView)vi.findViewById(R.id.txtstatus);
            txtdate=(TextView)vi.findViewById(R.id.txtdate);
        }
    }



    /**
     * Swaps whatever is in R.id.framelayout for the given fragment with enter, exit and pop
     * animations, and adds the swap to the back stack so Back restores the previous screen.
     */
    private void changeFragment(Fragment fragment)
    {
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, fragment)
                .addToBackStack(null);
        // Commit the transaction
        transaction.commit();
    }


}
