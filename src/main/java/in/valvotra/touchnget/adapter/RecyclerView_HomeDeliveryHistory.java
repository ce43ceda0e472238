/*
 * Shows a list of home-delivery orders, one row per map in arrlist, with the booking id prefixed
 * by "#", the placed time and a status label. RecyclerView calls onCreateViewHolder to inflate a
 * row and find its text views, then onBindViewHolder to fill them from the map at that position.
 * getItemCount sizes the list from the same ArrayList the caller passed in, which the constructor
 * stores by reference, so changes the caller makes to it need an adapter notification to show.
 * Status codes 0 to 5 map to fixed labels and colours, and codes 4 and 5 both show Cancelled.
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

public class RecyclerView_HomeDeliveryHistory extends RecyclerView.Adapter<RecyclerView_HomeDeliveryHistory.ViewHolder> {
    /**
     * The empty list created here is replaced in the constructor by the caller's list.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    FragmentManager fm;
    int[] imgfv;
    SessionPreferences profsession;

    /**
     * The inflater is built once from the given context and reused for every row, and fm is the
     * manager changeFragment runs its transactions on.
     */
    public RecyclerView_HomeDeliveryHistory(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.arrlist = arrlist;
        profsession = new SessionPreferences(context);
    }

    @Override
    public RecyclerView_HomeDeliveryHistory.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself while the parent
        // still supplies the layout params.
        View view = inflater.inflate(R.layout.row_home_delivery_history, parent, false);
        RecyclerView_HomeDeliveryHistory.ViewHolder viewHolder = new RecyclerView_HomeDeliveryHistory.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView_HomeDeliveryHistory.ViewHolder holder, final int position) {
        final HashMap<String, String> cnmap = arrlist.get(position);
        // Example: a booking id of 1024 shows as #1024.
        holder.txtorderid.setText("#"+cnmap.get(Helper.Key_homedelivery_history_booking_id));
        holder.txtdate.setText(cnmap.get(Helper.Key_homedelivery_history_placed_time));
        // Each branch looks the status string up again, so it must be present in the map because
        // equals is called on it. A code outside 0 to 5 sets nothing, and the row keeps whatever
        // text and colour its view last had.
        if (cnmap.get(Helper.Key_homedelivery_history_order_status).equals("0")) {
            holder.txtstatus.setText("Pending");
            holder.txtstatus.setTextColor(Color.parseColor("#FFAB089D"));
        } else if (cnmap.get(Helper.Key_homedelivery_history_order_status).equals("1")) {
            holder.txtstatus.setText("Approved");
            holder.txtstatus.setTextColor(Color.parseColor("#FF0A07BA"));
        } else if (cnmap.get(Helper.Key_homedelivery_history_order_status).equals("2")) {
            holder.txtstatus.setText("Shipped");
            holder.txtstatus.setTextColor(Color.parseColor("#ec2c04"));
        } else if (cnmap.get(Helper.Key_homedelivery_history_order_status).equals("3")) {
            holder.txtstatus.setText("Completed");
            holder.txtstatus.setTextColor(Color.parseColor("#1EAE7B"));
        } else if (cnmap.get(Helper.Key_homedelivery_history_order_status).equals("4")) {
            holder.txtstatus.setText("Cancelled");
            holder.txtstatus.setTextColor(Color.parseColor("#ec2c04"));
        } else if (cnmap.get(Helper.Key_homedelivery_history_order_status).equals("5")) {
            holder.txtstatus.setText("Cancelled");
            holder.txtstatus.setTextColor(Color.parseColor("#ec2c04"));
        }

    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    /**
     * Only the three text views are looked up here, and the other fields stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imgcontacts;
        ImageView imagecat;
        RelativeLayout rlbookservices;
        CardView cardview;
        TextView txtstatus,txtdate,txtorderid;


        public ViewHolder(View view) {
            super(view);
            txtorderid= (TextView) view.findViewById(R.id.txtorderid);
            txtstatus= (TextView) view.findViewById(R.id.txtstatus);
            txtdate= (TextView) view.findViewById(R.id.txtdate);

        }
    }

    /**
     * Replaces whatever is in the framelayout container with the given fragment, using the enter,
     * exit and pop animations. The change goes on the back stack, so Back reverses the
     * replacement.
     */
    private void changeFragment(Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.framelayout, fragment).addToBackStack(null);
        ft.commit();
    }
}
