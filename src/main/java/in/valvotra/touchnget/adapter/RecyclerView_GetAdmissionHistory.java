/*
 * Lists past admission requests. Each row shows the course name, the fee, the request time, the
 * institute, a description, a status word and the course image. The status column arrives as a
 * numeric string and is mapped to a fixed word during binding. The call icon dials the institute's
 * mobile number taken from the same row map. No row tap is handled, so this list only displays
 * records and offers calling.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
import android.content.Intent;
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

public class RecyclerView_GetAdmissionHistory extends RecyclerView.Adapter<RecyclerView_GetAdmissionHistory.ViewHolder>{
    ArrayList<HashMap<String,String>> arrlist =new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    FragmentManager fm;
    int[] imgfv;
    SessionPreferences profsession;
    /**
     * The list is held by reference, so the caller's edits show after the adapter is notified. The
     * context is used both for inflating rows and for starting the dialer activity.
     */
    public RecyclerView_GetAdmissionHistory(Context context, ArrayList<HashMap<String,String>> arrlist, FragmentManager fm)
    {
        inflater= LayoutInflater.from(context);
        this.context=context;
        this.fm=fm;
        this.arrlist=arrlist;
        profsession=new SessionPreferences(context);
    }
    @Override
    public RecyclerView_GetAdmissionHistory.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_history_getadmission,parent,false);
        RecyclerView_GetAdmissionHistory.ViewHolder holder=new RecyclerView_GetAdmissionHistory.ViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView_GetAdmissionHistory.ViewHolder holder, final int position) {
        // Final so the call listener captures this row's map. The listener is replaced on every
        // bind, so recycled holders dial the number of their current row.
        final HashMap<String,String> cnmap=arrlist.get(position);
        holder.txtcoursename.setText(cnmap.get(Helper.Key_getadmission_history_course_name));
        // Each value is shown after a fixed label, for example fees "1500" becomes "Fees:-  ₹
        // 1500".
        holder.txtfees.setText("Fees:-  ₹ "+cnmap.get(Helper.Key_getadmission_history_course_fees));
        holder.txtdate.setText("Date:- "+cnmap.get(Helper.Key_getadmission_history_request_time));
        holder.txtinstitute.setText("Institute:- "+ cnmap.get(Helper.Key_getadmission_history_institute_name));
        holder.txtdescription.setText("Description:- "+cnmap.get(Helper.Key_getadmission_history_description));
        // "0" maps to Pending, "1" to Approved, "2" to Completed and "3" to Cancelled. For any
        // other code no branch runs and txtstatus keeps whatever text it had, which for a recycled
        // holder is the previous row's status.
        if(cnmap.get(Helper.Key_getadmission_history_request_status).equals("0")){
            holder.txtstatus.setText("Pending");
        }else if(cnmap.get(Helper.Key_getadmission_history_request_status).equals("1")){
            holder.txtstatus.setText("Approved");
        }else if(cnmap.get(Helper.Key_getadmission_history_request_status).equals("2")){
            holder.txtstatus.setText("Completed");
        }else if(cnmap.get(Helper.Key_getadmission_history_request_status).equals("3")){
            holder.txtstatus.setText("Cancelled");
        }
        holder.imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // The number comes from the institute mobile key, not from a course field.
                // ACTION_DIAL opens the dialer with it filled in but does not call.
                callIntent.setData(Uri.parse("tel:"+cnmap.get(Helper.Key_getadmission_history_institute_mobile)));
                context.startActivity(callIntent);
            }
        });
        // Picasso shows ic_process while the course image loads and noimage if the load fails, and
        // it replaces any earlier request on this view.
        Picasso.with(context).load(cnmap.get(Helper.Key_getadmission_history_course_image)).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(holder.imagecat);
    }
    @Override
    public int getItemCount() {
        return arrlist.size();
    }
    /**
     * Looks up the two images and six text views that onBindViewHolder writes. The cardview field
     * is never assigned here and stays null.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        CardView cardview;
        ImageView imagecat,imgcall;
        TextView txtcoursename,txtstatus,txtfees,txtinstitute,txtdate,txtdescription;
        public ViewHolder(View itemView) {
            super(itemView);
            imagecat=(ImageView)itemView.findViewById(R.id.imagecat);
            imgcall=(ImageView)itemView.findViewById(R.id.imgcall);

            txtcoursename=(TextView)itemView.findViewById(R.id.txtcoursename);
            txtstatus=(TextView)itemView.findViewById(R.id.txtstatus);
            txtfees=(TextView)itemView.findViewById(R.id.txtfees);
            txtinstitute=(TextView)itemView.findViewById(R.id.txtinstitute);
            txtdate=(TextView)itemView.findViewById(R.id.txtdate);
            txtdescription=(TextView)itemView.findViewById(R.id.txtdescription);
        }
    }
    /**
     * Same transaction pattern as the other adapters: replace R.id.framelayout, add an unnamed
     * back-stack entry and commit, with enter, exit and pop animations.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        ft.commit();
    }
}
