/*
 * Builds a cart grouped by vendor: each outer row shows a vendor's name, photo and delivery charge
 * and hosts a nested single-column list of that vendor's products. The vendor map carries its
 * products as a JSON string, which onBindViewHolder parses through getitemarray and hands to a new
 * RecyclerViewMy_OnlineShoppingCart. The delivery charge is read from SessionPreferences on each
 * bind and written back under org_dl_charge, so that preference follows the row bound most
 * recently.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecyclerViewMy_OnlineShoppingCartVendor extends RecyclerView.Adapter<RecyclerViewMy_OnlineShoppingCartVendor.ViewHolder> {
    FragmentManager fm;
    LayoutInflater inflater;
    Context context;
    SessionPreferences profsession;

    DatabaseHandlershivgrocery dbshiv;

    RecyclerView rview;
    /**
     * Vendor rows, read with literal keys such as onlineshopping_product_vendor_name and
     * onlineshopping_product_list rather than Helper constants.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
    int imgfv[];

    public RecyclerViewMy_OnlineShoppingCartVendor(Context context, ArrayList<HashMap<String, String>> arrlist, RecyclerView rview) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.rview = rview;
        this.arrlist = arrlist;

        profsession = new SessionPreferences(context);
        dbshiv = new DatabaseHandlershivgrocery(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.rowcartshoppingvenodor, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final HashMap<String, String> cmap = arrlist.get(position);

        holder.txtvendorname.setText(cmap.get("onlineshopping_product_vendor_name"));
        // A dl_charge that is empty, "0" or "null" (case-insensitive) counts as no charge:
        // org_dl_charge becomes "0" and the charge row is hidden. Any other value is copied to
        // org_dl_charge and shown. GetSharedPreferences must not return null here, or
        // equalsIgnoreCase throws.
        if (!profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("") && !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("0") && !profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("null")) {
            profsession.SetSharedPreferences("org_dl_charge", profsession.GetSharedPreferences("dl_charge"));
            holder.lndlcharge.setVisibility(View.VISIBLE);

        } else {
            profsession.SetSharedPreferences("org_dl_charge", "0");
            holder.lndlcharge.setVisibility(View.GONE);
        }
        // Reads the org_dl_charge just written and prefixes the rupee sign, e.g. dl_charge "40"
        // shows "₹ 40" and a blank one shows "₹ 0".
        holder.txtdeliverycharge.setText("\u20b9 " +profsession. GetSharedPreferences("org_dl_charge"));

        Picasso.with(context)
                .load(cmap.get("onlineshopping_product_vendor_photo"))
                .error(R.drawable.noimage)
                .placeholder(R.drawable.ic_process)
                .into(holder.img_vendor);
        try {
            // Each bind attaches a fresh adapter and a one-column GridLayoutManager, so a recycled
            // holder's nested list is rebuilt for the new vendor. If the string is not a valid
            // JSON array, the exception is swallowed and rv_item keeps whatever adapter it had
            // before.
            JSONArray js = new JSONArray(cmap.get("onlineshopping_product_list"));

            RecyclerViewMy_OnlineShoppingCart adapter = new RecyclerViewMy_OnlineShoppingCart(context, getitemarray(js), holder.rv_item);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
            holder.rv_item.setLayoutManager(layoutManager);
            holder.rv_item.setAdapter(adapter);
        } catch (Exception e) {

        }

    }


    @Override
    public int getItemCount() {

        return arrlist.size();
    }


    /**
     * Views of one rowcartshoppingvenodor row, including the nested rv_item list and the
     * lndlcharge container that the delivery-charge check shows or hides.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_vendor;
        TextView txtvendorname, txtdeliverycharge;
        RecyclerView rv_item;
        LinearLayout lndlcharge;
        View vi;

        public ViewHolder(View vi) {
            super(vi);
            this.vi = vi;
            txtvendorname = (TextView) vi.findViewById(R.id.txtvendorname);
            txtdeliverycharge = (TextView) vi.findViewById(R.id.txtdeliverycharge);
            img_vendor = (ImageView) vi.findViewById(R.id.img_vendor);
            rv_item = (RecyclerView) vi.findViewById(R.id.rv_item);
            lndlcharge = (LinearLayout) vi.findViewById(R.id.lndlcharge);


        }
    }

    /**
     * Copies each JSON object into a map whose keys match the JSON field names. A missing field
     * throws inside the try, so that map keeps only the keys read before it but is still added.
     * The result therefore always has jsonArray.length() entries, e.g. 3 objects give 3 maps even
     * if one is incomplete.
     */
    public ArrayList<HashMap<String, String>> getitemarray(JSONArray jsonArray) {
        ArrayList<HashMap<String, String>> arr = new ArrayList<>();

        for (int a = 0; a < jsonArray.length(); a++) {
            HashMap<String, String> cmap = new HashMap<>();
            try {
                JSONObject jsp = jsonArray.getJSONObject(a);
                cmap.put("colid_os", jsp.getString("colid_os"));
                cmap.put("onlineshopping_productid", jsp.getString("onlineshopping_productid"));
                cmap.put(DatabaseHandlershivgrocery.Key_onlineshopping_product_image, jsp.getString(DatabaseHandlershivgrocery.Key_onlineshopping_product_image));
                cmap.put("onlineshopping_product_name", jsp.getString("onlineshopping_product_name"));
                cmap.put("onlineshopping_product_mrp", jsp.getString("onlineshopping_product_mrp"));
                cmap.put("onlineshopping_product_selling_price", jsp.getString("onlineshopping_product_selling_price"));
                cmap.put("onlineshopping_product_qty_unite", jsp.getString("onlineshopping_product_qty_unite"));
                cmap.put("onlineshopping_product_description", jsp.getString("onlineshopping_product_description"));
                cmap.put("onlineshopping_product_qty", jsp.getString("onlineshopping_product_qty"));
                cmap.put("onlineshopping_product_category_id", jsp.getString("onlineshopping_product_category_id"));
                cmap.put("onlineshopping_product_vendor_id", jsp.getString("onlineshopping_product_vendor_id"));

                cmap.put("onlineshopping_product_vendor_id", jsp.getString("onlineshopping_product_vendor_id"));
                cmap.put("onlineshopping_product_vendor_name", jsp.getString("onlineshopping_product_vendor_name"));
                cmap.put("onlineshopping_product_vendor_photo", jsp.getString("onlineshopping_product_vendor_photo"));
                cmap.put("onlineshopping_product_vendor_mobile", jsp.getString("onlineshopping_product_vendor_mobile"));
                cmap.put("onlineshopping_product_vendor_address", jsp.getString("onlineshopping_product_vendor_address"));
                cmap.put("onlineshopping_product_vendor_lat", jsp.getString("onlineshopping_product_vendor_lat"));
                cmap.put("onlineshopping_product_vendor_long", jsp.getString("onlineshopping_product_vendor_long"));
            } catch (Exception e) {
            }

            arr.add(cmap);
        }

        return arr;
    }

}
