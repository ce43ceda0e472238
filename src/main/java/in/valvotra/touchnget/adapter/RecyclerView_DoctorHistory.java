/*
 * Binds a user's doctor-appointment history into cards. Each row map supplies the user name,
 * creation date, description, clinic address, request status, doctor photo and doctor mobile
 * number. The status code sets the label and its colour, and decides whether the appointment-date
 * line is shown. A call icon on each card opens the phone dialer with the doctor's number filled
 * in. The item count follows the caller's list directly, since the constructor keeps that list by
 * reference.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_DoctorHistory extends RecyclerView.Adapter<RecyclerView_DoctorHistory.ViewHolder>{
    /**
     * The constructor overwrites this initial list with the caller's list, so the caller keeps
     * ownership of the rows.
     */
    ArrayList<HashMap<String,String>> arrlist= new ArrayList<HashMap<String, String>>();
    LayoutInflater inflater;
    Context context;
    SessionPreferences profsession;
    FragmentManager fm;
    int[] imgfv;
    public RecyclerView_DoctorHistory(Context context, ArrayList<HashMap<String, String>> arraylist, FragmentManager fragmentManager) {
        inflater=LayoutInflater.from(context);
        this.context=context;
        this.fm=fragmentManager;
        this.arrlist=arraylist;

        profsession= new SessionPreferences(context);
    }

    @Override
    public RecyclerView_DoctorHistory.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_doctor_history,parent,false);
        ViewHolder viewHolder= new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView_DoctorHistory.ViewHolder holder, int position) {
        // Declared final so the call listener can read this row's mobile number when tapped.
        final HashMap<String,String>cnmap=arrlist.get(position);
        holder.txtname.setText(cnmap.get(Helper.Key_doctor_history_user_name));
        // Each value gets a fixed prefix, so a date of "2" shows as "Create Date:- 2"; a missing
        // key shows "null" after the prefix.
        holder.txtcreatedate.setText("Create Date:- "+cnmap.get(Helper.Key_doctor_history_create_date));
        holder.txtdescription.setText("Description:- "+ cnmap.get(Helper.Key_doctor_history_description));
        holder.txtclinicaddress.setText("Clinic Address:- "+ cnmap.get(Helper.Key_doctor_history_cleanic_address));

        // Status codes map as "0" Pending, "1" Approved, "2" Cancelled and "3" Completed, and only
        // Approved and Completed show the appointment date. Any other value matches no branch, so
        // a recycled holder keeps the label, colour and date visibility from its previous row.
        if (cnmap.get(Helper.Key_doctor_history_request_status).equals("0")) {
            holder.txtstatus.setText("Pending");
            // GONE, unlike INVISIBLE, gives up the line's space, so the card shrinks when no
            // appointment date applies.
            holder.txtappointdate.setVisibility(View.GONE);
            holder.txtstatus.setTextColor(Color.parseColor("#FFAB089D"));
        }else if (cnmap.get(Helper.Key_doctor_history_request_status).equals("1")) {
            holder.txtstatus.setText("Approved");
            holder.txtappointdate.setText("Appointment Date:- "+cnmap.get(Helper.Key_doctor_history_appointment_date));
            // The date line is made visible again here because a recycled holder may have hidden
            // it for a Pending or Cancelled row.
            holder.txtappointdate.setVisibility(View.VISIBLE);
            holder.txtstatus.setTextColor(Color.parseColor("#FF0A07BA"));
        }  else if (cnmap.get(Helper.Key_doctor_history_request_status).equals("2")) {
            holder.txtstatus.setText("Cancelled");
            holder.txtappointdate.setVisibility(View.GONE);
            holder.txtstatus.setTextColor(Color.parseColor("#ec2c04"));
        } else if (cnmap.get(Helper.Key_doctor_history_request_status).equals("3")) {
            holder.txtstatus.setText("Completed");
            holder.txtappointdate.setText("Appointment Date:- "+cnmap.get(Helper.Key_doctor_history_appointment_date));
            holder.txtappointdate.setVisibility(View.VISIBLE);
            holder.txtstatus.setTextColor(Color.parseColor("#1EAE7B"));
        }

        /**
         * listener
         */
        holder.imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no calling permission is needed for this.
                Intent intent=new Intent(Intent.ACTION_DIAL);
                // The stored mobile number follows "tel:" as is, so "12345" becomes "tel:12345";
                // spaces or other symbols go into the URI unchanged.
                intent.setData(Uri.parse("tel:"+cnmap.get(Helper.Key_doctor_history_doctor_mobile)));
                context.startActivity(intent);
            }
        });

        // Shows the placeholder until the photo arrives and the error drawable if it cannot be
        // loaded; a new bind cancels the pending load for a reused ImageView.
        Picasso.with(context).load(cnmap.get(Helper.Key_doctor_history_doctor_photo))
                .error(R.drawable.noimage)
                .placeholder(R.drawable.ic_process)
                .into(holder.imagecat);
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    /**
     * Caches the row's child views once per inflated layout so each bind only sets text, colour
     * and visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imagecat;
        CardView cardview;
        TextView txtname,txtdoctorname,txtappointdate,txtcreatedate,txtclinicaddress,txtstatus,txtdescription;
        ImageView imgcall;
        public ViewHolder(View itemView) {
            super(itemView);
            imagecat     = (ImageView) itemView.findViewById(R.id.imagecat);
            imgcall      = (ImageView) itemView.findViewById(R.id.imgcall);
            txtname     =   (TextView) itemView.findViewById(R.id.txtname);
            txtdoctorname        =   (TextView) itemView.findViewById(R.id.txtdoctorname);
            txtappointdate      =   (TextView) itemView.findViewById(R.id.txtappointdate);
            txtcreatedate       =   (TextView) itemView.findViewById(R.id.txtcreatedate);
            txtclinicaddress    =   (TextView) itemView.findViewById(R.id.txtclinicaddress);
            txtstatus       =   (TextView) itemView.findViewById(R.id.txtstatus);
            txtdescription      =   (TextView) itemView.findViewById(R.id.txtdescription);



        }
    }

    /**
     * Same transaction helper as the other list adapters: it swaps R.id.framelayout's content with
     * animations and records a back-stack entry.
     */
    private void changeFragment(Fragment targetFragment){
        FragmentTransaction trans = fm.beginTransaction();
        trans.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit);
        trans.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        trans.commit();

    }


}
