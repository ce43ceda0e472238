/*
 * Lists the items of one home-delivery order. Each map in arrlist gives a row with the item name,
 * quantity unit, quantity, a total prefixed with "Rs. ", and an image loaded by Picasso.
 * onCreateViewHolder inflates the row and caches its views, onBindViewHolder fills them for a
 * position, and getItemCount reads the size of the list the caller passed in. The constructor also
 * creates a DatabaseHandlershivgrocery and a SessionPreferences for the given context.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_HomeDeliveryHistory2 extends RecyclerView.Adapter<RecyclerView_HomeDeliveryHistory2.ViewHolder> {
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    FragmentManager fm;
    int[] imgfv;
    DatabaseHandlershivgrocery dbshiv;
    SessionPreferences profsession;

    /**
     * The caller's list is stored, not copied, so the caller owns it and must notify the adapter
     * after changing it.
     */
    public RecyclerView_HomeDeliveryHistory2(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.arrlist = arrlist;
        dbshiv = new DatabaseHandlershivgrocery(context);
        profsession = new SessionPreferences(context);
    }

    @Override
    public RecyclerView_HomeDeliveryHistory2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_home_delivery_history_2, parent, false);
        RecyclerView_HomeDeliveryHistory2.ViewHolder viewHolder = new RecyclerView_HomeDeliveryHistory2.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView_HomeDeliveryHistory2.ViewHolder holder, final int position) {
        final HashMap<String, String> cnmap = arrlist.get(position);
        holder.txttitle.setText(cnmap.get(Helper.Key_homedelivery_history_productlist_item_name));
        holder.txtweight.setText(cnmap.get(Helper.Key_homedelivery_history_productlist_qty_unit));
        holder.txtqty.setText(cnmap.get(Helper.Key_homedelivery_history_productlist_qty));
        // Example: a total of 250 reads "Rs. 250". A missing entry reads "Rs. null", because Java
        // string concatenation turns null into that text.
        holder.txttotal.setText("Rs. "+cnmap.get(Helper.Key_homedelivery_history_productlist_totalamount));
        // Picasso shows ic_process while loading and noimage if the load fails. Loading into a
        // recycled ImageView cancels that view's earlier request, so a row does not end up with
        // another position's image.
        Picasso.with(context).load(cnmap.get(Helper.Key_homedelivery_history_productlist_item_image)).error(R.drawable.noimage)
                .placeholder(R.drawable.ic_process).into(holder.imagecat);
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imagecat;
        /**
         * The constructor finds only txttitle, txtweight, txtqty and txttotal, so address,
         * txtmobile and txtshopname stay null.
         */
        TextView txttitle,txtweight,txtqty,txttotal,address,txtmobile,txtshopname;
        View vi;


        public ViewHolder(View vi) {
            super(vi);
            // The row's root view is kept on the holder as vi.
            this.vi=vi;
            txttitle= (TextView) vi.findViewById(R.id.txttitle);
            txtweight= (TextView) vi.findViewById(R.id.txtweight);
            txtqty= (TextView) vi.findViewById(R.id.txtqty);
            txttotal= (TextView) vi.findViewById(R.id.txttotal);
            imagecat= (ImageView) vi.findViewById(R.id.imagecat);


        }
    }

    /**
     * Swaps the given fragment into the framelayout container with the custom animations and adds
     * the transaction to the back stack, so Back reverses it.
     */
    private void changeFragment(Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.framelayout, fragment).addToBackStack(null);
        ft.commit();
    }
}
