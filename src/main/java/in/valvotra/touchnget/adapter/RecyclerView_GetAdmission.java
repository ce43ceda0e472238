/*
 * Shows admission categories as a title and image per row. Tapping a row copies only its category
 * id into the static Helper.selected_admission_catid and then replaces the current fragment with
 * the second admission screen. Unlike the franchise list, it stores no whole row map and writes
 * nothing to session preferences.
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
import in.valvotra.touchnget.fragment.Fragment_GetAdmission2;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_GetAdmission extends RecyclerView.Adapter<RecyclerView_GetAdmission.ViewHolder>{
    /**
     * Replaced by the constructor argument, so rows come straight from the caller's list.
     */
    ArrayList<HashMap<String,String>> arrlist= new ArrayList<HashMap<String, String>>();
    LayoutInflater inflater;
    Context context;
    SessionPreferences profsession;
    FragmentManager fm;
    int[] imgfv;
    public RecyclerView_GetAdmission(Context context, ArrayList<HashMap<String, String>> arraylist, FragmentManager fragmentManager) {
        inflater=LayoutInflater.from(context);
        this.context=context;
        this.fm=fragmentManager;
        this.arrlist=arraylist;

        profsession= new SessionPreferences(context);
    }

    @Override
    public RecyclerView_GetAdmission.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated against parent without attaching, and the RecyclerView
        // attaches it itself.
        View view = inflater.inflate(R.layout.row_getadmission12,parent,false);
        ViewHolder viewHolder= new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView_GetAdmission.ViewHolder holder, final int position) {
        // Not final since the click handler does not capture it and looks the row up again by
        // position.
        HashMap<String,String>cnmap=arrlist.get(position);
        holder.txttitle.setText(cnmap.get(Helper.Key_admission_category_name));
        Picasso.with(context).load(cnmap.get(Helper.Key_admission_category_image))
                .error(R.drawable.noimage)
                .placeholder(R.drawable.ic_process)
                .into(holder.imagecat);
        // The whole row view takes the tap, so any touch on the card picks the category.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read when tapped, from the position fixed at bind time, and stored
                // before the fragment switch so the next screen is created after the selection is
                // set.
                Helper.selected_admission_catid= arrlist.get(position).get(Helper.Key_admission_cat_id);

                changeFragment(new Fragment_GetAdmission2());
            }
        });

    }
    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imagecat;
        CardView cardview;
        TextView txttitle;
        CircleImageView imgcontacts;
        RelativeLayout rlbookservices;
        /**
         * Looks up the image, the book-services area and the title once per inflated row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imagecat     = (ImageView) itemView.findViewById(R.id.imagecat);
            rlbookservices     = (RelativeLayout) itemView.findViewById(R.id.rlbookservices);
            txttitle        =   (TextView) itemView.findViewById(R.id.txttitle);

        }
    }

    /**
     * Swaps the fragment in R.id.framelayout with the shared animations and a back-stack entry, so
     * Back returns to the category list.
     */
    private void changeFragment(Fragment targetFragment){
        FragmentTransaction trans = fm.beginTransaction();
        trans.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit);
        trans.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        trans.commit();

    }
}
