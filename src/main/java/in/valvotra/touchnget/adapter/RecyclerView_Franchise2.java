/*
 * Lists franchise entries with a title, city, description and image, and gives each card three
 * actions. The visit area puts the row in the static Helper.cmap and replaces the current fragment
 * with the third franchise screen. The full-details area puts the same row in Helper.cmap and
 * starts the details activity. The call icon opens the dialer with the row's contact number.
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
import in.valvotra.touchnget.activity.Activity_FranchiseDetails;
import in.valvotra.touchnget.fragment.Fragment_Franchise3;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_Franchise2 extends RecyclerView.Adapter<RecyclerView_Franchise2.ViewHolder>{
    /**
     * The constructor swaps in the caller's list, so additions by the caller show only after the
     * adapter is notified.
     */
    ArrayList<HashMap<String,String>> arrlist= new ArrayList<HashMap<String, String>>();
    LayoutInflater inflater;
    Context context;
    SessionPreferences profsession;
    FragmentManager fm;
    public RecyclerView_Franchise2(Context context, ArrayList<HashMap<String, String>> arraylist, FragmentManager fragmentManager) {
        inflater=LayoutInflater.from(context);
        this.context=context;
        this.fm=fragmentManager;
        this.arrlist=arraylist;

        profsession= new SessionPreferences(context);
    }

    @Override
    public RecyclerView_Franchise2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_franchise2,parent,false);
        ViewHolder viewHolder= new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView_Franchise2.ViewHolder holder, final int position) {
        // Final so the call listener can capture this row's contact number.
        final HashMap<String,String>cnmap=arrlist.get(position);
        holder.txttitle.setText(cnmap.get(Helper.Key_title));
        // Prefixes fixed labels, so a city of "Pune" shows "City:- Pune"; a missing key shows
        // "null".
        holder.txtaddress.setText("City:- "+cnmap.get(Helper.Key_city_name));
        holder.txtdescription.setText("Description:- "+ cnmap.get(Helper.Key_description));

        /**
         * listener
         */
        holder.rlvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the visit and full-details handlers write Helper.cmap before navigating, so
                // whichever screen opens next sees the row that was tapped.
                Helper.cmap=arrlist.get(position);
                changeFragment(new Fragment_Franchise3());
            }
        });

        holder.imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL pre-fills the number and leaves the call to the user, so no calling
                // permission is needed.
                Intent intent=new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+cnmap.get(Helper.Key_contactno)));
                context.startActivity(intent);
            }
        });


        // Shows the placeholder while loading and the error drawable on failure; rebinding a
        // reused ImageView cancels its earlier request.
        Picasso.with(context).load(cnmap.get(Helper.Key_image))
                .error(R.drawable.noimage)
                .placeholder(R.drawable.ic_process)
                .into(holder.imagecat);

        holder.rlfulldetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the adapter's context, and unlike the visit area
                // this does not go through the fragment manager or the back stack.
                Helper.cmap=arrlist.get(position);
                Intent intent = new Intent(context, Activity_FranchiseDetails.class);
                            context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imagecat,imgcall;
        CardView cardview;
        TextView txttitle,txtaddress,txtdescription;
        CircleImageView imgcontacts;
        RelativeLayout rlvisit,rlfulldetails;
        /**
         * Looks up the image, call icon, two tappable areas and three text views once per inflated
         * row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imagecat     = (ImageView) itemView.findViewById(R.id.imagecat);
            imgcall     = (ImageView) itemView.findViewById(R.id.imgcall);
            rlvisit     = (RelativeLayout) itemView.findViewById(R.id.rlvisit);
            rlfulldetails     = (RelativeLayout) itemView.findViewById(R.id.rlfulldetails);
            txttitle        =   (TextView) itemView.findViewById(R.id.txttitle);
            txtaddress      =   (TextView) itemView.findViewById(R.id.txtaddress);
            txtdescription       =   (TextView) itemView.findViewById(R.id.txtdescription);


        }
    }

    /**
     * Replaces R.id.framelayout's fragment with animations and adds a back-stack entry, so Back
     * returns to this list.
     */
    private void changeFragment(Fragment targetFragment){
        FragmentTransaction trans = fm.beginTransaction();
        trans.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit);
        trans.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        trans.commit();

    }
}
