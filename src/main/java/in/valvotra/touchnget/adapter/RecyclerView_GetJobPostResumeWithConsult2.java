/*
 * Binds rows built from maps with "fees" and "jobno" keys to row_get_job_postresumewithconsult2.
 * Each row shows the fee followed by a rupee sign and the job number followed by " Interview".
 * Binding writes only these two text views; the row's checkbox is looked up but its state is
 * neither set nor read here. There are no click listeners, so the rows are display-only in this
 * class.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_GetJobPostResumeWithConsult2 extends RecyclerView.Adapter<RecyclerView_GetJobPostResumeWithConsult2.ViewHolder>{
    ArrayList<HashMap<String,String>> arrlist =new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    FragmentManager fm;
    SessionPreferences profsession;
    /**
     * The list is stored by reference, not copied, so item count and row contents follow the
     * caller's list after notification.
     */
    public RecyclerView_GetJobPostResumeWithConsult2(Context context, ArrayList<HashMap<String,String>> arrlist, FragmentManager fm)
    {
        inflater= LayoutInflater.from(context);
        this.context=context;
        this.fm=fm;
        this.arrlist=arrlist;
        profsession=new SessionPreferences(context);
    }
    @Override
    public RecyclerView_GetJobPostResumeWithConsult2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_get_job_postresumewithconsult2,parent,false);
        RecyclerView_GetJobPostResumeWithConsult2.ViewHolder holder=new RecyclerView_GetJobPostResumeWithConsult2.ViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView_GetJobPostResumeWithConsult2.ViewHolder holder, int position) {
        // Unlike the admission adapters, the keys here are plain literals rather than Helper
        // constants.
        final HashMap<String,String> cnmap=arrlist.get(position);
        // For example, fees "500" shows as "500 ₹", and jobno "3" shows as "3 Interview".
        holder.txtfees.setText(cnmap.get("fees")+" ₹");
        holder.txtjobnumber.setText(cnmap.get("jobno")+" Interview");
    }
    @Override
    public int getItemCount() {
        return arrlist.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        CardView cardview;
        ImageView imagecat;
        CircleImageView imgcontacts;
        CheckBox checkbox;
        TextView txtlastdate,txtstartdate,txtfees,txtjobnumber;
        RelativeLayout rlvisit;
        /**
         * Only checkbox, txtfees and txtjobnumber are found. The other fields stay null, and any
         * code that uses them needs its own findViewById first.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            checkbox=(CheckBox)itemView.findViewById(R.id.checkbox);
            txtfees=(TextView)itemView.findViewById(R.id.txtfees);
            txtjobnumber=(TextView)itemView.findViewById(R.id.txtjobnumber);
        }
    }
    /**
     * Replaces the content of R.id.framelayout with the target and adds an unnamed back-stack
     * entry, using the same four animations as the other adapters.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        ft.commit();
    }
}
