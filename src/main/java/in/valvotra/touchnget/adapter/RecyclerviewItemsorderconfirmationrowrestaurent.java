/*
 * Shows the items of a placed restaurant order, one row per item map, with name, total amount,
 * quantity, a status label and a product picture. Values are read through Helper key constants.
 * The status label and its colored background come from the item's vendor id. Picasso loads the
 * picture asynchronously into the row's ImageView.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerviewItemsorderconfirmationrowrestaurent extends RecyclerView.Adapter<RecyclerviewItemsorderconfirmationrowrestaurent.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    ListView lstfavcart;
    /**
     * Item maps from the caller, read by position in onBindViewHolder and counted by getItemCount.
     */
    ArrayList<HashMap<String, String>> mList;
    DatabaseHandlershivgrocery dbshiv;

    public RecyclerviewItemsorderconfirmationrowrestaurent(Context context, ArrayList<HashMap<String, String>> mList) {

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.mList = mList;
        dbshiv = new DatabaseHandlershivgrocery(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.rowsproductsconfirmationrnewrest, parent, false);
        ViewHolder holder = new ViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        HashMap<String, String> item = mList.get(position);


        holder.txtproductname.setText(item.get(Helper.Key_h_item_name));
        // String concatenation turns a missing amount into literal text, for example "Total: ₹
        // null".
        holder.txttotalprice.setText("Total: ₹ " + item.get(Helper.Key_h_totalamount));

        holder.txtqtycart.setText("Qty : " + item.get(Helper.Key_h_qty));

        // Order status: no vendor yet = pending, vendor "0" = cancelled, otherwise confirmed
        if (item.get(Helper.Key_h_vendor_id).equals("")) {
            holder.itemstatus.setText("Pending");
            holder.itemstatus.setBackgroundResource(R.drawable.btnyello);
        } else if (item.get(Helper.Key_h_vendor_id).equals("0")) {
            holder.itemstatus.setText("Cancelled");
            holder.itemstatus.setBackgroundResource(R.drawable.btnred);
        } else {
            holder.itemstatus.setText("Confirmed");
            holder.itemstatus.setBackgroundResource(R.drawable.btngreen);
        }

        // The loading image shows until the download finishes, and noimage replaces a failed load.
        // Exceptions also show noimage, so the rest of the row stays bound.
        try {
            Picasso.with(context).load(item.get(Helper.Key_h_item_image)).error(R.drawable.noimage).placeholder(R.drawable.loadingimage).into(holder.itempic);
        } catch (Exception e) {
            Picasso.with(context).cancelRequest(holder.itempic);
            holder.itempic.setImageResource(R.drawable.noimage);
        }


    }

    @Override
    public int getItemCount() {
        // One row per item map.
        return mList.size();
    }


    /**
     * Holds the root view and the five row views from rowsproductsconfirmationrnewrest, found once
     * when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View vi;

        TextView txtproductname;
        TextView txttotalprice;

        TextView txtqtycart;

        ImageView itempic;

        TextView itemstatus;

        public ViewHolder(View vi) {
            super(vi);
            this.vi = vi;

            txtproductname = (TextView) this.vi.findViewById(R.id.txtname);
            txttotalprice = (TextView) this.vi.findViewById(R.id.txttotalprice);

            txtqtycart = (TextView) this.vi.findViewById(R.id.txtqtycart);
            itempic = (ImageView) this.vi.findViewById(R.id.itempic);

            itemstatus = (TextView) this.vi.findViewById(R.id.itemstatus);

        }
    }


}
