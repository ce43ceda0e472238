/*
 * Shows home-delivery categories as tappable cards and highlights the one whose id matches the
 * shared Helper.selectedhomedelivery_catid. Tapping a title stores that category's id and its
 * position in static fields on Helper. It then replaces the framelayout container with a new
 * Fragment_HomeDelivery2. This changeFragment, unlike the ones in the other adapters, does not add
 * the transaction to the back stack.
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
import in.valvotra.touchnget.fragment.Fragment_HomeDelivery2;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_HomedeliveryHorizontal extends RecyclerView.Adapter<RecyclerView_HomedeliveryHorizontal.ViewHolder> {
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    FragmentManager fm;
    int[] imgfv;
    SessionPreferences profsession;

    public RecyclerView_HomedeliveryHorizontal(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.arrlist = arrlist;
        profsession = new SessionPreferences(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_homedelivery2cat, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HashMap<String, String> cnmap = arrlist.get(position);
        holder.txttitle.setText(cnmap.get(Helper.Key_homedelivery_cat_name));
        // The null check guards the equalsIgnoreCase call, so a category with no id is never
        // highlighted, and the match ignores case. Both branches set a colour, so a recycled card
        // never keeps the previous row's highlight.
        if (cnmap.get(Helper.Key_homedelivery_cat_id) != null && cnmap.get(Helper.Key_homedelivery_cat_id).equalsIgnoreCase(Helper.selectedhomedelivery_catid)) {
            holder.cardview.setCardBackgroundColor(Color.parseColor("#100880"));
        } else {
            holder.cardview.setCardBackgroundColor(Color.parseColor("#EF3C63"));
        }
        // Only the title text reacts to taps, not the whole card.
        holder.txttitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both static fields are written before the fragment transaction is committed.
                Helper.selectedhomedelivery_catid = cnmap.get(Helper.Key_homedelivery_cat_id);
                // position is the value captured when this row was bound, not read again at tap
                // time.
                Helper.selectadapterpos = position;
                changeFragment(new Fragment_HomeDelivery2());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imgcontacts;
        ImageView imagecat;
        RelativeLayout rlvisit;
        CardView cardview;
        TextView txttitle, txtmobile, txtaddress;


        /**
         * Only the title and the card are looked up, which are the two views onBindViewHolder
         * uses.
         */
        public ViewHolder(View view) {
            super(view);
            txttitle = (TextView) view.findViewById(R.id.txttitle);
            cardview = (CardView) view.findViewById(R.id.cardview);

        }
    }

    /**
     * Without addToBackStack, Back does not undo this replacement; the new fragment simply takes
     * the container.
     */
    private void changeFragment(Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.framelayout, fragment);
        ft.commit();
    }
}
