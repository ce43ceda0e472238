/*
 * Shows franchise categories as a title and an image per row. Tapping a row stores that row's map
 * in the static Helper.cmap and its category id in session preferences. It then replaces the
 * current fragment with the second franchise screen, so the selection outlasts this list's screen.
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
import in.valvotra.touchnget.fragment.Fragment_Franchise2;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_Franchise extends RecyclerView.Adapter<RecyclerView_Franchise.ViewHolder> {
    /**
     * Replaced by the constructor argument, so the adapter shows the caller's list itself rather
     * than a copy.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
    LayoutInflater inflater;
    Context context;
    SessionPreferences profsession;
    FragmentManager fm;

    public RecyclerView_Franchise(Context context, ArrayList<HashMap<String, String>> arraylist, FragmentManager fragmentManager) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fragmentManager;
        this.arrlist = arraylist;

        profsession = new SessionPreferences(context);
    }

    @Override
    public RecyclerView_Franchise.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_franchise, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView_Franchise.ViewHolder holder, final int position) {
        // Not final because the click handler does not use it; the handler fetches the row again
        // by position.
        HashMap<String, String> cnmap = arrlist.get(position);
        holder.txttitle.setText(cnmap.get(Helper.Key_category_name));
        Picasso.with(context).load(cnmap.get(Helper.Key_category_image))
                .error(R.drawable.noimage)
                .placeholder(R.drawable.ic_process)
                .into(holder.imagecat);
        // The whole row view is clickable, not one child view, so any tap on the card selects the
        // category.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the row by the position captured at bind time and shares it through a
                // static field, so a later screen can read it without it being passed in.
                Helper.cmap = arrlist.get(position);
                // The preference key must be spelled the same, letter for letter, wherever it is
                // read back, or the lookup finds nothing.
                profsession.SetSharedPreferences("selectected_cat_id", Helper.cmap.get(Helper.Key_category_id));
                changeFragment(new Fragment_Franchise2());
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imagecat;
        CardView cardview;
        TextView txttitle,txttype;
        CircleImageView imgcontacts;
        RelativeLayout rlvisit;

        /**
         * Only the title and image views are looked up, since binding sets nothing else.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            txttitle = (TextView) itemView.findViewById(R.id.txttitle);
            imagecat = (ImageView) itemView.findViewById(R.id.imagecat);

        }
    }

    /**
     * Replaces the fragment in R.id.framelayout with animations and a back-stack entry, so Back
     * returns to the category list.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction trans = fm.beginTransaction();
        trans.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        trans.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        trans.commit();

    }
}
