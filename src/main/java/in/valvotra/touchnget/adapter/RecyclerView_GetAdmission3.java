/*
 * Binds course records to grid rows showing the course name, the fee with a rupee prefix, the
 * mobile number and an image. Tapping the visit area copies five of the course's fields into
 * static Helper fields and then reads the "pl_login_status" session preference. If that preference
 * is "true", Fragment_GetAdmission4 replaces the current fragment with a back-stack entry;
 * otherwise ActivityLogin is started. Tapping the call icon opens the dialer with the course's
 * number.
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
import in.valvotra.touchnget.activity.ActivityLogin;
import in.valvotra.touchnget.fragment.Fragment_GetAdmission4;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_GetAdmission3 extends RecyclerView.Adapter<RecyclerView_GetAdmission3.ViewHolder>{
    ArrayList<HashMap<String,String>> arrlist =new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    FragmentManager fm;
    int[] imgfv;
    SessionPreferences profsession;
    /**
     * The list is kept by reference. The context is also used to start activities, and no
     * FLAG_ACTIVITY_NEW_TASK is added, so it is expected to be an Activity.
     */
    public RecyclerView_GetAdmission3(Context context, ArrayList<HashMap<String,String>> arrlist, FragmentManager fm)
    {
        inflater= LayoutInflater.from(context);
        this.context=context;
        this.fm=fm;
        this.arrlist=arrlist;
        profsession=new SessionPreferences(context);
    }
    @Override
    public RecyclerView_GetAdmission3.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_getadmission3grid,parent,false);
        RecyclerView_GetAdmission3.ViewHolder holder=new RecyclerView_GetAdmission3.ViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView_GetAdmission3.ViewHolder holder, final int position) {
        // Final so the listeners below capture this row's map; they are reassigned on each bind,
        // so a recycled holder never acts on an old row.
        final HashMap<String,String> cnmap=arrlist.get(position);
        holder.txttitle.setText(cnmap.get(Helper.Key_institute_course_name));
        // The fee is shown as given, with only a prefix: a value of "1500" appears as "₹ 1500".
        holder.txtfees.setText("₹ "+cnmap.get(Helper.Key_institute_course_fees));
        holder.txtmobile.setText(cnmap.get(Helper.Key_institute_course_mobile));
        holder.rlvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five selection fields are written before the login check. They are therefore
                // set even when the user is sent to the login screen instead of
                // Fragment_GetAdmission4.
                Helper.selected_course_id=cnmap.get(Helper.Key_institute_course_id);
                Helper.selected_course_name=cnmap.get(Helper.Key_institute_course_name);
                Helper.selected_course_mobile=cnmap.get(Helper.Key_institute_course_mobile);
                Helper.selected_course_fees=cnmap.get(Helper.Key_institute_course_fees);
                Helper.selected_course_image=cnmap.get(Helper.Key_institute_course_image);
                // The comparison ignores case, so "TRUE" also counts as logged in. Any other
                // stored value, such as "false", leads to ActivityLogin.
                if((profsession.GetSharedPreferences("pl_login_status")).equalsIgnoreCase("true")) {
                    Fragment fg = new Fragment_GetAdmission4();
                    changeFragment(fg);
                }else {
                    Intent logiten = new Intent(context, ActivityLogin.class);
                    context.startActivity(logiten);
                }
            }
        });
        holder.imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. The user still has
                // to place the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"+cnmap.get(Helper.Key_institute_course_mobile)));
                context.startActivity(callIntent);
            }
        });
        // ic_process shows while the image loads and noimage shows if the load fails. The image
        // URL comes from the same key that was copied into Helper.selected_course_image.
        Picasso.with(context).load(cnmap.get(Helper.Key_institute_course_image)).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(holder.imagecat);
    }
    @Override
    public int getItemCount() {
        return arrlist.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        CardView cardview;
        ImageView imagecat,imgcall;
        TextView txttitle,txtfees,txtdisocuntedfees,txtmobile;
        CircleImageView imgcontacts;
        RelativeLayout rlvisit;
        public ViewHolder(View itemView) {
            super(itemView);
            imagecat=(ImageView)itemView.findViewById(R.id.imagecat);
            imgcall=(ImageView)itemView.findViewById(R.id.imgcall);
            rlvisit=(RelativeLayout)itemView.findViewById(R.id.rlvisit);
            txttitle=(TextView)itemView.findViewById(R.id.txttitle);
            txtfees=(TextView)itemView.findViewById(R.id.txtfees);
            txtdisocuntedfees=(TextView)itemView.findViewById(R.id.txtdisocuntedfees);
            txtmobile=(TextView)itemView.findViewById(R.id.txtmobile);
        }
    }
    /**
     * Replaces the content of R.id.framelayout and pushes an unnamed back-stack entry, so Back
     * returns to this grid; the four animations cover forward and pop transitions.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        ft.commit();
    }
}
