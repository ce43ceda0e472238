/*
 * Binds a list of institute records, each a string map, to row_getadmission2 rows that show the
 * name, the address, the mobile number and an image loaded by Picasso. Tapping a row's visit area
 * stores that institute's id in a static Helper field and then swaps Fragment_GetAdmission3 into
 * R.id.framelayout with a back-stack entry. The selection reaches the next screen only through
 * that shared static field. Tapping the call icon opens the dialer with the institute's number
 * filled in.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.fragment.Fragment_GetAdmission3;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_GetAdmission2 extends RecyclerView.Adapter<RecyclerView_GetAdmission2.ViewHolder>{
    ArrayList<HashMap<String,String>> arrlist =new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    FragmentManager fm;
    int[] imgfv;
    SessionPreferences profsession;
    /**
     * The list is stored by reference, not copied, so the caller's later changes to it are what
     * getItemCount and onBindViewHolder see once the adapter is notified.
     */
    public RecyclerView_GetAdmission2(Context context, ArrayList<HashMap<String,String>> arrlist, FragmentManager fm)
    {
        inflater= LayoutInflater.from(context);
        this.context=context;
        this.fm=fm;
        this.arrlist=arrlist;
        profsession=new SessionPreferences(context);
    }
    @Override
    public RecyclerView_GetAdmission2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_getadmission2,parent,false);
        RecyclerView_GetAdmission2.ViewHolder holder=new RecyclerView_GetAdmission2.ViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView_GetAdmission2.ViewHolder holder, final int position) {
        // The map is final so that both click listeners can capture this row's data. Listeners are
        // set again on every bind, so a recycled holder acts on its new row, not on the row it
        // showed before.
        final HashMap<String,String> cnmap=arrlist.get(position);
        holder.txttitle.setText(cnmap.get(Helper.Key_admission_institute_name));
        holder.txtaddress.setText("Address:- "+cnmap.get(Helper.Key_admission_institute_adddress));
        holder.txtmobile.setText(cnmap.get(Helper.Key_admission_institute_mobile));
        holder.rlvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is written before the fragment is created and committed, so it is already
                // in place when Fragment_GetAdmission3 starts. Nothing is passed as fragment
                // arguments.
                Helper.selected_admission_institute_id=cnmap.get(Helper.Key_admission_institute_id);
                Fragment fg=new Fragment_GetAdmission3();
                changeFragment(fg);
            }
        });
        holder.imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed here.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"+cnmap.get(Helper.Key_admission_institute_mobile)));
                context.startActivity(callIntent);
            }
        });
        // Picasso shows ic_process while the image loads and noimage if the load fails. A new
        // request on the same ImageView replaces any request still pending from that view's
        // previous row.
        Picasso.with(context).load(cnmap.get(Helper.Key_admission_institute_img)).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(holder.imagecat);
    }
    @Override
    public int getItemCount() {
        return arrlist.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        CardView cardview;
        ImageView imagecat,imgcall;
        TextView txttitle,txtaddress,txtmobile;
        CircleImageView imgcontacts;
        RelativeLayout rlvisit;
        public ViewHolder(View itemView) {
            super(itemView);
            imagecat=(ImageView)itemView.findViewById(R.id.imagecat);
            imgcall=(ImageView)itemView.findViewById(R.id.imgcall);
            rlvisit=(RelativeLayout)itemView.findViewById(R.id.rlvisit);
            txttitle=(TextView)itemView.findViewById(R.id.txttitle);
            txtaddress=(TextView)itemView.findViewById(R.id.txtaddress);
            txtmobile=(TextView)itemView.findViewById(R.id.txtmobile);
        }
    }
    /**
     * Replaces whatever is in R.id.framelayout with the target and adds the transaction to the
     * back stack with no name, so Back returns to this list. The four animations cover enter, exit
     * and the two matching pop transitions.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        ft.commit();
    }
}
