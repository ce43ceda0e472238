/*
 * Shows restaurant categories as cards and colours the card whose id matches the static
 * Helper.selectedrestaurant_catid. Tapping a card's title stores that category id and the row
 * position in Helper, then replaces R.id.framelayout with Fragment_OnlineRestaurent3. The replace
 * is not added to the back stack, so Back does not undo it.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
import android.graphics.Color;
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

import de.hdodenhof.circleimageview.CircleImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.fragment.Fragment_OnlineRestaurent3;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_OnlineRestaurant2Horizontal extends RecyclerView.Adapter<RecyclerView_OnlineRestaurant2Horizontal.ViewHolder> {
    /**
     * Category rows keyed by Helper.Key_restaurant_cat_id and Key_restaurant_category_name.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    SessionPreferences profsession;
    int[] imgfv;
    FragmentManager fm;

    public RecyclerView_OnlineRestaurant2Horizontal(Context ctx, ArrayList<HashMap<String, String>> data, FragmentManager fm) {
        inflater = LayoutInflater.from(ctx);
        context = ctx;
        this.fm=fm;

        arrlist = data;
        profsession = new SessionPreferences(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.row_onlineresturant2horizontal, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imagecat;
        RelativeLayout  rlvisit;
        TextView txttitle, txtaddress, txtmobile;
        CircleImageView imgcontacts;
        CardView cardview;

        public ViewHolder(View view) {
            super(view);
            txttitle = (TextView) view.findViewById(R.id.txttitle);
            // cardview is looked up so its background colour can be set on each bind; only
            // txttitle takes clicks.
            cardview =(CardView) view.findViewById(R.id.cardview);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final HashMap cnmap = arrlist.get(position);
        // The raw map needs a cast for each value it returns.
        holder.txttitle.setText((CharSequence) cnmap.get(Helper.Key_restaurant_category_name));
        // The highlight compares the static Helper.selectedrestaurant_catid against this row's id,
        // ignoring case. Both colours are set
        // explicitly so a recycled card never keeps an old highlight.
        if(cnmap.get(Helper.Key_restaurant_cat_id) != null && ((String) cnmap.get(Helper.Key_restaurant_cat_id)).equalsIgnoreCase(Helper.selectedrestaurant_catid)){
            holder.cardview.setCardBackgroundColor(Color.parseColor("#100880"));
        }else{
            holder.cardview.setCardBackgroundColor(Color.parseColor("#EF3C63"));
        }
        holder.txttitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // A new selected id changes the highlight only when rows are bound again; this
               // adapter does not notify itself.
               Helper.selectedrestaurant_catid= (String) cnmap.get(Helper.Key_restaurant_cat_id);
                // position is the value captured at bind time, so it stays valid only while the
                // rows keep their places.
                Helper.selectadapterpos_or2=position;
                changeFragment(new Fragment_OnlineRestaurent3());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    /**
     * commit() does not apply the change at once; the replace happens when the FragmentManager
     * runs its pending transactions, using the four given animations.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment);
        transaction.commit();
    }

}
