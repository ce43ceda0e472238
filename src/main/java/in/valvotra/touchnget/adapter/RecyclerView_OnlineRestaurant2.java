/*
 * Shows restaurant categories as cards of a name and an image loaded through Picasso. Binding sets
 * only these two views, and no click handler is attached.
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

public class RecyclerView_OnlineRestaurant2 extends RecyclerView.Adapter<RecyclerView_OnlineRestaurant2.ViewHolder> {
    /**
     * Category maps read through Key_restaurant_category_name and Key_restaurant_cat_image; the
     * typed map below needs no casts.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    SessionPreferences profsession;
    FragmentManager fm;


    public RecyclerView_OnlineRestaurant2(Context ctx, ArrayList<HashMap<String, String>> data, FragmentManager fm) {
        inflater = LayoutInflater.from(ctx);
        context = ctx;
        this.fm=fm;

        arrlist = data;
        profsession = new SessionPreferences(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.row_onlinerestaurant2, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txttype;
        ImageView imagecat;
        RelativeLayout  rlvisit;
        TextView txttitle;
        CircleImageView imgcontacts;
        CardView cardview;

        /**
         * Only txttitle and imagecat are looked up; the other view fields stay null.
         */
        public ViewHolder(View view) {
            super(view);
            txttitle = (TextView) view.findViewById(R.id.txttitle);
            imagecat =(ImageView) view.findViewById(R.id.imagecat);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HashMap<String, String> cnmap = arrlist.get(position);

        holder.txttitle.setText(cnmap.get(Helper.Key_restaurant_category_name));
        // Picasso shows ic_process while the image loads and noimage if it fails, and cancels an
        // earlier load into the same recycled view.
        Picasso.with(context).load(cnmap.get(Helper.Key_restaurant_cat_image)).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(holder.imagecat);

    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    /**
     * Replaces R.id.framelayout with the target fragment, with custom animations, and adds it to
     * the back stack.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        transaction.commit();
    }

}
