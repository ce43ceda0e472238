/*
 * Shows the product lines of one home-delivery order: each row shows an item name, a quantity, a
 * total prefixed with "Rs. " and an image loaded by Picasso. Rows come straight from the caller's
 * list of string maps keyed by Helper constants, and the list is kept by reference, so its current
 * size is the item count. A database handler and session preferences are created when the adapter
 * is built, alongside the inflater, and all three are tied to the given context.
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

public class RecyclerView_OnlineRestaurantHistory2 extends RecyclerView.Adapter<RecyclerView_OnlineRestaurantHistory2.ViewHolder> {

    FragmentManager fm;
    int[] imgfv;
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
    LayoutInflater inflater;
    Context context;

    DatabaseHandlershivgrocery dbshiv;
    SessionPreferences profsession;

    /**
     * Keeps the caller's list rather than copying it; the database handler and session preferences
     * are built here once per adapter, not per row.
     */
    public RecyclerView_OnlineRestaurantHistory2(Context context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.arrlist = arrlist;
        dbshiv=new DatabaseHandlershivgrocery(context);
        profsession = new SessionPreferences(context);

    }

    @Override
    public RecyclerView_OnlineRestaurantHistory2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_online_restaurant_history_2, parent, false);
        return new RecyclerView_OnlineRestaurantHistory2.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView_OnlineRestaurantHistory2.ViewHolder holder, final int position) {

        final HashMap<String, String> map = arrlist.get(position);
        holder.txttitle.setText(map.get(Helper.Key_homedelivery_history_productlist_item_name));
        // Weight is cleared on every bind, so a recycled row never keeps text from an earlier
        // item.
        holder.txtweight.setText("");
        holder.txtqty.setText(map.get(Helper.Key_homedelivery_history_productlist_qty));
        // The amount is shown as received, e.g. a stored "250" becomes "Rs. 250" with no number
        // formatting.
        holder.txttotal.setText("Rs. "+ map.get(Helper.Key_homedelivery_history_productlist_totalamount));


        // Picasso shows ic_process while the image downloads and noimage if loading fails; into()
        // targets the holder's ImageView, so the load follows that view when the row is recycled.
        Picasso.with(context).load(map.get(Helper.Key_homedelivery_history_productlist_item_image)).error(R.drawable.noimage).placeholder(R.drawable.ic_process).into(holder.imagecat);

    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView txttitle,txtweight,txtqty,txttotal,txtshopname,txtmobile,address;
        View vi;
        ImageView imagecat;
        /**
         * Only title, weight, quantity, total and image are looked up from the row layout; the
         * other declared TextViews stay null.
         */
        public ViewHolder(final View vi)
        {
            super(vi);
            this.vi=vi;
            txttitle=(TextView)vi.findViewById(R.id.txttitle);
            txtweight=(TextView)vi.findViewById(R.id.txtweight);
            txtqty=(TextView)vi.findViewById(R.id.txtqty);
            txttotal=(TextView)vi.findViewById(R.id.txttotal);

            imagecat=(ImageView)vi.findViewById(R.id.imagecat);
        }
    }



    /**
     * Replaces the content of R.id.framelayout with the given fragment, animated, and records the
     * change on the back stack so Back returns here.
     */
    private void changeFragment(Fragment fragment)
    {
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, fragment)
                .addToBackStack(null);
        // Commit the transaction
        transaction.commit();
    }


}
