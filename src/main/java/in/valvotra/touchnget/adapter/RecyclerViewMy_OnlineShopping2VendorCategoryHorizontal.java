/*
 * Shows a vendor's product categories as a horizontal strip of cards, one per map in the caller's
 * list, with the category name on each card. A card is highlighted when its id matches, ignoring
 * case, the static Helper.selected_onlineshopping_vendor_category_id at bind time. The adapter
 * sets no click handler. After that static id changes, the cards recolour only once they are
 * rebound, for example after notifyDataSetChanged.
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
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewMy_OnlineShopping2VendorCategoryHorizontal extends RecyclerView.Adapter<RecyclerViewMy_OnlineShopping2VendorCategoryHorizontal.ViewHolder> {

    Context context;
    FragmentManager fm;
    LayoutInflater inflater;
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
    int[] imgfv;
    SessionPreferences profsession;



    public RecyclerViewMy_OnlineShopping2VendorCategoryHorizontal(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.arrlist = arrlist;
        profsession=new SessionPreferences(context);

    }

    @Override
    public RecyclerViewMy_OnlineShopping2VendorCategoryHorizontal.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card itself.
        View view = inflater.inflate(R.layout.row_onlineshopping3cat, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewMy_OnlineShopping2VendorCategoryHorizontal.ViewHolder holder, final int position) {

          HashMap<String, String> item = arrlist.get(position);

        // In the check below, a missing item id just fails to match.
        holder.txttitle.setText(item.get(Helper.Key_onlineshopping_vendor_category_name));

        // Highlight the currently selected category
        if(item.get(Helper.Key_onlineshopping_vendor_category_id) != null && item.get(Helper.Key_onlineshopping_vendor_category_id).equalsIgnoreCase(Helper.selected_onlineshopping_vendor_category_id))
        {
            // equalsIgnoreCase returns false for a null argument, so while no category is selected
            // every card gets the default colour.
            holder.cardview.setCardBackgroundColor(Color.parseColor("#100880"));
        }else{

            // The default colour is set on every other card, because a recycled holder would
            // otherwise keep an earlier highlight.
            holder.cardview.setCardBackgroundColor(Color.parseColor("#EF3C63"));
        }
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }


    /**
     * Replaces the fragment in R.id.framelayout with animations set before the replace, and adds
     * the change to the back stack.
     */
    private void changeFragment(Fragment fragment) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, fragment)
                .addToBackStack(null);

        transaction.commit();
    }

    /**
     * The row layout must contain a CardView with id cardview, since each bind sets its
     * background; every field besides txttitle and cardview stays null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imagecat;
        RelativeLayout rlvisit;
        CardView cardview;
        TextView txttitle,txtaddress,txtmobile;

        CircleImageView imgcontacts;




        public ViewHolder(View itemView) {
            super(itemView);

            txttitle = (TextView) itemView.findViewById(R.id.txttitle);
            cardview = (CardView) itemView.findViewById(R.id.cardview);
        }


    }
}
