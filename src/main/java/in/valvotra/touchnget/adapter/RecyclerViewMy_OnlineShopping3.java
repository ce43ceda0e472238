/*
 * Shows online-shopping products as cards with name, MRP, selling price, a computed discount badge
 * and an image, reading each row's string map through Helper key constants. A tap on the image
 * stores that row and its name and prices in static Helper fields, then swaps in
 * Fragment_OnlineShopping4 through the supplied FragmentManager. Those Helper fields are written
 * before the fragment change starts. loadlist3 works apart from the list: it parses JSON image
 * records into the shared Helper.Arrosproductimage list.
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

import com.haozhang.lib.SlantedTextView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.fragment.Fragment_OnlineShopping4;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecyclerViewMy_OnlineShopping3 extends RecyclerView.Adapter<RecyclerViewMy_OnlineShopping3.ViewHolder> {


    LayoutInflater inflater;
    Context context;
    SessionPreferences profsession;
    DatabaseHandlershivgrocery dbshiv;

    FragmentManager fm;
    /**
     * Replaced by the caller's own list in the constructor, so changes the caller makes to that
     * list show once the adapter is notified.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
    public RecyclerViewMy_OnlineShopping3(Context context, ArrayList<HashMap<String, String>> arrlist,FragmentManager fm) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.arrlist = arrlist;

        dbshiv = new DatabaseHandlershivgrocery(context);
        profsession = new SessionPreferences(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.row_onlineshopping3, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Final so the click listener below captures this row's map instead of looking it up by
        // position later.
        final HashMap<String, String> cnmap = arrlist.get(position);
        holder.txtproductname.setText(cnmap.get(Helper.Key_onlineshopping_product_name));
        holder.txtprice.setText(cnmap.get(Helper.Key_onlineshopping_product_mrp));
        holder.txtsellingprice.setText(cnmap.get(Helper.Key_onlineshopping_product_selling_price));

        // Both prices are parsed as whole numbers, so a missing or non-integer value throws
        // NumberFormatException while binding.
        Integer actualamount = Integer.parseInt(cnmap.get(Helper.Key_onlineshopping_product_mrp)) - Integer.parseInt(cnmap.get(Helper.Key_onlineshopping_product_selling_price));
        // Integer division truncates, e.g. MRP 300 and selling 200 give 100 * 100 / 300 = 33,
        // shown as "33 % OFF"; an MRP of 0 throws ArithmeticException.
        Integer percent = (actualamount * 100) / Integer.parseInt(cnmap.get(Helper.Key_onlineshopping_product_mrp));
        holder.txtsavers.setText(percent + " % OFF");

        holder.itempic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These static fields hold the last tapped product until another tap overwrites
                // them.
                Helper.cmap_onlineshopping = cnmap;
                Helper.selected_onlineshopping_product_name = cnmap.get(Helper.Key_onlineshopping_product_name);
                Helper.selected_onlineshopping_product_mrp = cnmap.get(Helper.Key_onlineshopping_product_mrp);
                Helper.selected_onlineshopping_product_sellprice = cnmap.get(Helper.Key_onlineshopping_product_selling_price);
                changeFragment(new Fragment_OnlineShopping4());
            }
        });


        // Shows ic_process while loading and noimage if the load fails; Picasso cancels any
        // earlier request for the same recycled ImageView.
        Picasso.with(context)
                .load(cnmap.get(Helper.Key_onlineshopping_product_image))
                .error(R.drawable.noimage)
                .placeholder(R.drawable.ic_process)
                .into(holder.itempic);

    }


    @Override
    public int getItemCount() {
        return arrlist.size();
    }


    /////// changing fragment /////////
    private void changeFragment(Fragment fragment) {
        // Replaces the R.id.framelayout content with custom enter, exit and pop animations and
        // adds it to the back stack so Back restores the previous fragment; commit() schedules the
        // change rather than running it at once.
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.framelayout, fragment).addToBackStack(null);
        ft.commit();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imgcontacts;
        ImageView ic_fav,itempic,btnminus,btnplus;
        TextView txtproductname, txtlabelrs, txtprice, txtsellingprice,txtaddtocart,txtqty;
        SlantedTextView txtsavers;


        RelativeLayout rlall,rlbutton;
        CardView cardview;
        View vi;
        public ViewHolder(View vi) {
            super(vi);
            this.vi = vi;
            txtproductname = (TextView) vi.findViewById(R.id.txtproductname);
            txtprice = (TextView) vi.findViewById(R.id.txtprice);
            txtsavers = (SlantedTextView) vi.findViewById(R.id.txtsavers);
            txtlabelrs = (TextView) vi.findViewById(R.id.txtlabelrs);
            txtsellingprice = (TextView) vi.findViewById(R.id.txtsellingprice);
            itempic = (ImageView) vi.findViewById(R.id.itempic);

            cardview = (CardView) vi.findViewById(R.id.cardview);
            rlall = (RelativeLayout) this.vi.findViewById(R.id.rlall);

        }
    }



    /**
     * Each object needs id, image, item_id and sno. Each map goes into the static
     * Helper.Arrosproductimage, so repeated calls accumulate entries. Any exception ends the loop
     * silently and keeps the entries already added.
     */
    public void loadlist3(JSONArray json) {
        ArrayList<HashMap<String, String>> Arrosproductimage = new ArrayList<>();
        try {
            for (int a = 0; a < json.length(); a++) {
                JSONObject js = json.getJSONObject(a);
                HashMap<String, String> cmap = new HashMap<>();
                cmap.put(Helper.Key_onlineshopping_product_image_id, js.getString("id"));
                cmap.put(Helper.Key_onlineshopping_product_image, js.getString("image"));
                cmap.put(Helper.Key_onlineshopping_product_image_item_id, js.getString("item_id"));
                cmap.put(Helper.Key_onlineshopping_product_sno, js.getString("sno"));
                Helper.Arrosproductimage.add(cmap);
            }
        } catch (Exception e) {
        }


    }

}
