/*
 * Shows a list of images, one per map in arrlist. Picasso loads each from the map's
 * Helper.Key_home_bannerlist_image entry into the row's single ImageView. Rows are inflated from
 * row_homecategory2. The list passed to the constructor is the one read by both onBindViewHolder
 * and getItemCount.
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

public class RecyclerView_HotCategory extends RecyclerView.Adapter<RecyclerView_HotCategory.ViewHolder> {
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    FragmentManager fm;
    int[] imgfv;
    SessionPreferences profsession;

    /**
     * The caller's list is held directly, so its size at each getItemCount call decides how many
     * rows exist.
     */
    public RecyclerView_HotCategory(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.arrlist = arrlist;
        profsession = new SessionPreferences(context);
    }

    @Override
    public RecyclerView_HotCategory.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_homecategory2, parent, false);
        RecyclerView_HotCategory.ViewHolder viewHolder = new RecyclerView_HotCategory.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView_HotCategory.ViewHolder holder, final int position) {
        final HashMap<String, String> cnmap = arrlist.get(position);
        // ic_process shows while loading and noimage if the URL is missing or fails. Picasso
        // cancels any earlier load into the same recycled view.
        Picasso.with(context).load(cnmap.get(Helper.Key_home_bannerlist_image)).error(R.drawable.noimage)
                .placeholder(R.drawable.ic_process).into(holder.image);

    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    /**
     * Only the image view is looked up, and every other field stays null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imgcontacts;
        ImageView image;
        RelativeLayout rlbookservices;
        CardView cardview;
        TextView txttitle;


        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);


        }
    }

    /**
     * Swaps the given fragment into framelayout with the custom animations and records it on the
     * back stack so Back reverses it.
     */
    private void changeFragment(Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.framelayout, fragment).addToBackStack(null);
        ft.commit();
    }
}
