/*
 * Lists hotels with name, mobile number, email, address and photo, one row per map in arrlist.
 * Tapping a row's rlvisit area checks the pl_login_status session value. When that value is "true"
 * in any letter case, the hotel id is stored in Helper.selected_hotal_id and a
 * Fragment_HotelBooking2 replaces the framelayout container on the back stack. Otherwise
 * ActivityLogin is started from the stored context.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
import android.content.Intent;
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
import in.valvotra.touchnget.activity.ActivityLogin;
import in.valvotra.touchnget.fragment.Fragment_HotelBooking2;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_HotelBooking extends RecyclerView.Adapter<RecyclerView_HotelBooking.ViewHolder> {
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    FragmentManager fm;
    SessionPreferences profsession;

    /**
     * profsession is created here so the click listener can read the login status when a row is
     * tapped.
     */
    public RecyclerView_HotelBooking(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.arrlist = arrlist;
        profsession = new SessionPreferences(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_hotalbooking, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HashMap<String, String> cnmap = arrlist.get(position);
        holder.txttitle.setText(cnmap.get(Helper.Key_hotel_name));
        // The mobile value is shown after a fixed "+91 " prefix, and the address after "Address:-
        // ".
        holder.txtmobile.setText("+91 " + cnmap.get(Helper.Key_hotel_mobile));
        holder.txtemail.setText(cnmap.get(Helper.Key_hotel_email));
        holder.txtaddress.setText("Address:- " + cnmap.get(Helper.Key_hotel_address));
        holder.rlvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // equalsIgnoreCase is called on the stored value, so this check relies on
                // GetSharedPreferences returning non-null for pl_login_status. "TRUE" also passes.
                if (profsession.GetSharedPreferences("pl_login_status").equalsIgnoreCase("true")) {
                    // The id comes from Key_hotal_id, a different key from the Key_hotel_* entries
                    // shown above. It is written before the fragment swap.
                    Helper.selected_hotal_id = cnmap.get(Helper.Key_hotal_id);
                    changeFragment(new Fragment_HotelBooking2());
                }
                else
                {
                    // Only the login screen opens, and nothing here repeats the booking step
                    // afterwards.
                    Intent i=new Intent(context,ActivityLogin.class);
                    context.startActivity(i);
                }
            }
        });
        // Picasso shows ic_process while loading and noimage on failure, and cancels any earlier
        // load into this recycled view.
        Picasso.with(context).load(cnmap.get(Helper.Key_hotel_photo)).error(R.drawable.noimage)
                .placeholder(R.drawable.ic_process).into(holder.imagecat);

    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imgcontacts;
        ImageView imagecat;
        RelativeLayout rlvisit;
        CardView cardview;
        TextView txttitle, txtmobile, txtaddress,txttype,txtemail;


        /**
         * cardview and imgcontacts are not looked up, so they stay null.
         */
        public ViewHolder(View view) {
            super(view);
            imagecat = (ImageView) view.findViewById(R.id.imagecat);
            rlvisit = (RelativeLayout) view.findViewById(R.id.rlvisit);
            txttitle = (TextView) view.findViewById(R.id.txttitle);
            txtaddress= (TextView) view.findViewById(R.id.txtaddress);
            txttype= (TextView) view.findViewById(R.id.txttype);
            txtmobile= (TextView) view.findViewById(R.id.txtmobile);
            txtemail= (TextView) view.findViewById(R.id.txtemail);

        }
    }

    /**
     * Replaces the framelayout content with the given fragment, with the custom animations. The
     * change is added to the back stack so Back returns to the hotel list.
     */
    private void changeFragment(Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.framelayout, fragment).addToBackStack(null);
        ft.commit();
    }
}
