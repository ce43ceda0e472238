/*
 * Shows home delivery categories as rows of a name and a remote image, read through Helper key
 * constants. The caller supplies the list and a FragmentManager. Binding sets no click handlers,
 * so a tap on a row does nothing here.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_HomeDelivery extends RecyclerView.Adapter<RecyclerView_HomeDelivery.ViewHolder> {
    ArrayList<HashMap<String,String>> arrlist=new ArrayList<HashMap<String,String>>();

    int imgfv[];
    Context context;
    LayoutInflater inflater;
    FragmentManager fm;
    SessionPreferences profsession;

    /**
     * Keeps the caller's list reference and fragment manager. The inflater is built once from the
     * context and reused for every row.
     */
    public RecyclerView_HomeDelivery(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm){
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.fm=fm;
        this.arrlist=arrlist;

        profsession=new SessionPreferences(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates row_homedelivery without attaching it, because RecyclerView adds the row to the
        // list itself.
        View view = inflater.inflate(R.layout.row_homedelivery, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position){
        HashMap<String,String> map=arrlist.get(position);
        // A missing name key leaves the title empty, since setText gets null.
        holder.txttitle.setText(map.get(Helper.Key_homedelivery_cat_name));

        // Picasso fetches the image URL in the background. ic_process shows until it arrives, and
        // noimage is shown if loading fails.
        Picasso.with(context).load(map.get(Helper.Key_homedelivery_cat_image)).error(R.drawable.noimage)
                .placeholder(R.drawable.ic_process).into(holder.imagecat);

    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty category list shows no rows.
        return arrlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imagecat;
        TextView txttitle;
        CircleImageView imgcontacts;
        RelativeLayout rlbookservices;
        CardView cardview;
        public ViewHolder(View itemView) {
            super(itemView);
            imagecat=(ImageView)itemView.findViewById(R.id.imagecat);
            // rlbookservices is found here so a row can reach it, but binding sets no handler on
            // it.
            rlbookservices=(RelativeLayout)itemView.findViewById(R.id.rlbookservices);
            txttitle=(TextView)itemView.findViewById(R.id.txttitle);

        }
    }
    /**
     * Replaces the fragment in R.id.framelayout with animations and adds the change to the back
     * stack, so Back returns to this category list.
     */
    private void changeFragment(Fragment targetFragment){
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        fragmentTransaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        fragmentTransaction.commit();
    }

}
