/*
 * Lists restaurants with name, address, speciality and image, and styles each card's button from
 * the restaurant's isopen flag. Tapping the button of an open restaurant records its id in Helper,
 * writes id, delivery charge, name and coordinates through SessionPreferences, then shows
 * Fragment_OnlineRestaurent2 through the FragmentManager given to the constructor. For a closed
 * restaurant it shows the row's message in an alert instead.
 */
package in.valvotra.touchnget.adapter;

import android.app.Activity;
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

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.fragment.Fragment_OnlineRestaurent2;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_OnlineRestaurant extends RecyclerView.Adapter<RecyclerView_OnlineRestaurant.ViewHolder> {
    /**
     * Restaurant rows keyed by Helper.Key_restaurant_*; the constructor replaces this list with
     * the caller's.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    SessionPreferences profsession;
    FragmentManager fm;
    int[] imgfv;

    /**
     * fm must manage the container R.id.framelayout, since changeFragment replaces that container.
     */
    public RecyclerView_OnlineRestaurant(Context ctx, ArrayList<HashMap<String, String>> data, FragmentManager fm) {
        inflater = LayoutInflater.from(ctx);
        context = ctx;
        this.fm=fm;

        arrlist = data;
        profsession = new SessionPreferences(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.row_onlinerestaurant_test, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imagecat;
        TextView txtcode;
        RelativeLayout rlvisit;
        TextView txttitle, txtaddress, txttype;
        CircleImageView imgcontacts;
        CardView cardview;

        public ViewHolder(View view) {
            super(view);
             // Only these views are looked up; imgcontacts and cardview stay null.
             imagecat =(ImageView) view.findViewById(R.id.imagecat);
            rlvisit = (RelativeLayout) view.findViewById(R.id.rlvisit);
            txttitle = (TextView) view.findViewById(R.id.txttitle);
            txtaddress = (TextView) view.findViewById(R.id.txtaddress);
            txttype = (TextView) view.findViewById(R.id.txttype);
            txtcode = (TextView) view.findViewById(R.id.txtcode);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HashMap cnmap = arrlist.get(position);
        holder.txttitle.setText((CharSequence) cnmap.get(Helper.Key_restaurant_name));
        // Java string concatenation turns a missing address into the text "Address:- null".
        holder.txtaddress.setText("Address:- " + (String) cnmap.get(Helper.Key_restaurant_address));
        holder.txttype.setText((CharSequence) cnmap.get(Helper.Key_restaurant_speciality));
        // Only "1" counts as open; any other value gives the disabled drawable. A missing isopen
        // key throws NullPointerException here. Both branches show the same rest_button text.
        if (((String) cnmap.get(Helper.Key_restaurant_isopen)).equalsIgnoreCase("1")) {
            holder.rlvisit.setBackgroundResource(R.drawable.btnbooknow);
            holder.txtcode.setText((CharSequence) cnmap.get(Helper.Key_restaurant_rest_button));
        } else {
            holder.rlvisit.setBackgroundResource(R.drawable.btnbooknowdisable);
            holder.txtcode.setText((CharSequence) cnmap.get(Helper.Key_restaurant_rest_button));
        }
        holder.rlvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isopen is checked again at tap time from the captured map, so the click follows
                // the same rule as the button style set at bind.
                if (((String) cnmap.get(Helper.Key_restaurant_isopen)).equalsIgnoreCase("1")) {
                    Helper.selectedresturantid = (String) cnmap.get(Helper.Key_restaurant_id);
                    // Written through SessionPreferences under these literal key names; code that
                    // reads the selection must use the same strings.
                    profsession.SetSharedPreferences("selectedrestaurant_id", (String) cnmap.get(Helper.Key_restaurant_id));
                    profsession.SetSharedPreferences("dl_charge", (String) cnmap.get(Helper.Key_restaurant_delivery_charge));
                    profsession.SetSharedPreferences("selectedrestaurant_name", (String) cnmap.get(Helper.Key_restaurant_name));
                    profsession.SetSharedPreferences("selectedrestaurant_lat", (String) cnmap.get(Helper.Key_restaurant_lat));
                    profsession.SetSharedPreferences("selectedrestaurant_long", (String) cnmap.get(Helper.Key_restaurant_long));

                    changeFragment(new Fragment_OnlineRestaurent2());
                } else {
                    // context is cast to Activity, so this adapter must be built with an Activity
                    // context or a tap on a closed restaurant throws ClassCastException.
                    Helper.customalert((String) cnmap.get(Helper.Key_restaurant_rest_message), (Activity) context);
                }
            }

        });
        // Picasso shows ic_process while loading and noimage on failure, and a new load into a
        // recycled ImageView replaces that view's earlier request.
        Picasso.with(context).load((String) cnmap.get(Helper.Key_restaurant_img)).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(holder.imagecat);
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }


    /**
     * Replaces R.id.framelayout with the target fragment, with custom animations, and adds it to
     * the back stack so Back returns to this list.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        transaction.commit();
    }

}
