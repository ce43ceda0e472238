/*
 * Binds a list of doctor rows into cards, where each row is a map of string fields read through
 * key constants on Helper. Each card shows the name, address, degree, opening hours, a booking
 * notice and an open or closed status, and Picasso loads the photo. Tapping a card's visit area
 * copies that doctor's details into static fields on Helper. It then either replaces the fragment
 * in R.id.framelayout with the next booking screen or, when the session does not hold a login,
 * starts the login activity.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.ActivityLogin;
import in.valvotra.touchnget.fragment.Fragment_DoctorAppointment2;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_DoctorAppointment extends RecyclerView.Adapter<RecyclerView_DoctorAppointment.ViewHolder>{
    /**
     * The constructor replaces this initial list with the caller's list, so the adapter reads that
     * same object and not a copy; changes to it only appear once the adapter is notified.
     */
    ArrayList<HashMap<String,String>> arrlist= new ArrayList<HashMap<String, String>>();
    LayoutInflater inflater;
    Context context;
    SessionPreferences profsession;
    FragmentManager fm;
    int[] imgfv;
    /**
     * Everything binding needs is prepared once here: the row inflater, the fragment manager that
     * changeFragment uses, and a SessionPreferences on the same context that the click handler
     * reads for the login status.
     */
    public RecyclerView_DoctorAppointment(Context context, ArrayList<HashMap<String, String>> arraylist, FragmentManager fragmentManager) {
        inflater=LayoutInflater.from(context);
        this.context=context;
        this.fm=fragmentManager;
        this.arrlist=arraylist;

        profsession= new SessionPreferences(context);
    }

    @Override
    public RecyclerView_DoctorAppointment.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving the actual attaching to the RecyclerView.
        View view = inflater.inflate(R.layout.row_doctorappointment,parent,false);
        ViewHolder viewHolder= new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView_DoctorAppointment.ViewHolder holder, int position) {
        // Declared final so the click listener can capture this row's map; each rebind of a
        // recycled holder installs a new listener that replaces the old one.
        final HashMap<String,String> cnmap=arrlist.get(position);
        holder.txttitle.setText(cnmap.get(Helper.Key_doctor_name));
        holder.txtaddress.setText("Address:- "+cnmap.get(Helper.Key_doctor_address));
        holder.txtdigree.setText(cnmap.get(Helper.Key_doctor_degree));

        // Joins the two times, so an opening of "09:00" and a closing of "18:00" show as "09:00 to
        // 18:00"; a missing key shows the text "null".
        holder.txtopentime.setText(cnmap.get(Helper.Key_doctor_opening_time)+" to "+cnmap.get(Helper.Key_doctor_closing_time));
        // A value of exactly "0" hides the notice with INVISIBLE, which keeps its space in the
        // layout; any other value, such as "2", shows "Before 2 Hours". Both branches set
        // visibility because a reused holder would otherwise keep the last row's state.
        if (cnmap.get(Helper.Key_doctor_book_before).equals("0")) {
            holder.txtbefore.setVisibility(View.INVISIBLE);
        }else {
            holder.txtbefore.setText("Before "+cnmap.get(Helper.Key_doctor_book_before)+" Hours");
            holder.txtbefore.setVisibility(View.VISIBLE);
        }

        // Only "0", compared case-insensitively, counts as closed; every other value, including an
        // empty one, shows Open with the second colour.
        if (cnmap.get(Helper.Key_doctor_isopen).equalsIgnoreCase("0")) {
            holder.txtstatus.setText("Close");
            holder.txtstatus.setTextColor(Color.parseColor("#ec2c04"));
        }else {
            holder.txtstatus.setText("Open");
            holder.txtstatus.setTextColor(Color.parseColor("#1EAE7B"));

        }

        /**
         * listener
         */


        holder.rlvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selection is written before the login check, so these static fields hold
                // this doctor even when the user is sent to log in rather than on to booking.
                Helper.Key_selected_doctor_id   =cnmap.get(Helper.Key_doctor_id);
                Helper.Key_selected_doctor_name =cnmap.get(Helper.Key_doctor_name);
                Helper.Key_selected_doctor_address =cnmap.get(Helper.Key_doctor_address);
                Helper.Key_selected_doctor_degree  =cnmap.get(Helper.Key_doctor_degree);
                Helper.Key_selected_doctor_image   =cnmap.get(Helper.Key_doctor_photo);

                // logged-in users book directly, others are sent to login
                if (profsession.GetSharedPreferences("pl_login_status").equalsIgnoreCase("true")) {
                    changeFragment(new Fragment_DoctorAppointment2());
                } else {
                    // Starts the login activity from the adapter's context; the adapter does not
                    // wait for a result and does not switch fragments afterwards.
                    Intent intent = new Intent(context, ActivityLogin.class);
                    context.startActivity(intent);
                }
            }
        });
        // The placeholder shows while the photo loads and the error drawable replaces it if
        // loading fails; Picasso cancels any earlier request for the same recycled ImageView.
        Picasso.with(context).load(cnmap.get(Helper.Key_doctor_photo))
                .error(R.drawable.noimage)
                .placeholder(R.drawable.ic_process)
                .into(holder.imagecat);

    }
    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values and never
     * searches the view tree.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imagecat;
        CardView cardview;
        TextView txttitle,txtaddress,txtdigree,txtbefore,txtweeklyoff,txtopenat,txtopentime,txtstatus;
        CircleImageView imgcontacts;
        RelativeLayout rlvisit;
        public ViewHolder(View itemView) {
            super(itemView);
            imagecat     = (ImageView) itemView.findViewById(R.id.imagecat);
            rlvisit     = (RelativeLayout) itemView.findViewById(R.id.rlvisit);
            txttitle        =   (TextView) itemView.findViewById(R.id.txttitle);
            txtaddress      =   (TextView) itemView.findViewById(R.id.txtaddress);
            txtdigree       =   (TextView) itemView.findViewById(R.id.txtdigree);
            txtbefore       =   (TextView) itemView.findViewById(R.id.txtbefore);
            txtweeklyoff    =   (TextView) itemView.findViewById(R.id.txtweeklyoff);
            txtopenat       =   (TextView) itemView.findViewById(R.id.txtopenat);
            txtopentime     =   (TextView) itemView.findViewById(R.id.txtopentime);
            txtstatus       =   (TextView) itemView.findViewById(R.id.txtstatus);


        }
    }

    /**
     * Replaces whatever sits in R.id.framelayout with the target and applies the enter and exit
     * animations plus their pop pair; adding to the back stack lets Back return to this list.
     */
    private void changeFragment(Fragment targetFragment){
        FragmentTransaction trans = fm.beginTransaction();
        trans.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit);
        trans.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        trans.commit();

    }
}
