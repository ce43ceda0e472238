/*
 * Binds a list of home-delivery products, each a string map, to cards that show name, MRP, selling
 * price, savings, image and the quantity held in a local cart store. The adapter reads rows from
 * arrlist by position. The plus, minus, add-to-cart and buy-now listeners capture a row view and
 * position, then insert, update or delete that product's cart row through dbshiv. Each then
 * redraws the row's quantity from the store and refreshes the static bottom totals on
 * Fragment_HomeDelivery2 when those views exist. The number shown in txtqty is the base for the
 * next click's arithmetic, so the store and the text must stay in step.
 */
package in.valvotra.touchnget.adapter;

import android.app.Activity;
import android.content.Intent;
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
import in.valvotra.touchnget.activity.ActivityLogin;
import in.valvotra.touchnget.activity.Activity_HomeDeliveryCart;
import in.valvotra.touchnget.fragment.Fragment_HomeDelivery2;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_HomeDelivery2 extends RecyclerView.Adapter<RecyclerView_HomeDelivery2.ViewHolder> {

    /**
     * Used to build the inflater, load images with Picasso, open the cart store and start the cart
     * or login activity from buy-now.
     */
    Activity context;
    FragmentManager fm;
    /**
     * The constructor replaces this empty list with the caller's list reference, so getItemCount
     * and every click handler see changes the caller makes to that list.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
    LayoutInflater inflater;
    SessionPreferences profsession;

    /**
     * Local cart store; every quantity and total this adapter shows is read back from it after a
     * change rather than computed in memory.
     */
    DatabaseHandlershivgrocery dbshiv;

    int[] imgfv;


    /**
     * The inflater, session preferences and cart store are created once here and shared by all
     * rows and listeners.
     */
    public RecyclerView_HomeDelivery2(Activity context, ArrayList<HashMap<String, String>> arrlist, FragmentManager fm) {

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fm = fm;
        this.arrlist = arrlist;
        profsession = new SessionPreferences(context);
        dbshiv = new DatabaseHandlershivgrocery(context);


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = inflater.inflate(R.layout.row_homedelivery2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Keys are read through Helper constants for display and through literal
        // "homedelivery_product_*" strings for cart operations, so both must name the same entries
        // in the map.
        final HashMap<String, String> map = arrlist.get(position);
        holder.txtproductname.setText(map.get(Helper.Key_homedelivery_product_name));
        holder.txtprice.setText(map.get(Helper.Key_homedelivery_product_mrp));
        holder.txtsellingprice.setText(map.get(Helper.Key_homedelivery_product_selling_price));
        // Savings are MRP minus selling price as whole numbers, e.g. MRP "120" and selling "99"
        // give "Save ₹ 21". Both strings must parse as integers, or parseInt throws
        // NumberFormatException and the bind fails. A selling price above MRP shows a negative
        // saving.
        Integer value1 = Integer.parseInt((map.get(Helper.Key_homedelivery_product_mrp)));
        Integer value2 = Integer.parseInt((map.get(Helper.Key_homedelivery_product_selling_price)));
        Integer sum = value1 - value2;
        holder.txtsavers.setText("Save ₹ " + sum);


        // An empty image string hides the picture entirely. The image key must be present, because
        // equalsIgnoreCase is called on the value.
        if (map.get(Helper.Key_homedelivery_product_image).equalsIgnoreCase("")) {
            holder.itempic.setVisibility(View.GONE);
        } else {
            holder.itempic.setVisibility(View.VISIBLE);
            // The transparent drawable serves as both placeholder and error image, so a slow or
            // failed load leaves a blank area rather than a broken icon.
            Picasso.with(context).load(map.get(Helper.Key_homedelivery_product_image)).error(R.drawable.ic_transparentimage).placeholder(R.drawable.ic_transparentimage).into(holder.itempic);
        }

        holder.txtqty.setText(dbshiv.getItemQtybyIdHomeDelivery(map.get("homedelivery_product_id")));

        // Rows are recycled, so both branches set the quantity text and the add-to-cart visibility
        // explicitly. If no cart row exists, the card shows "0" and the add-to-cart label.
        // Otherwise it shows the stored quantity and hides the label.
        if (dbshiv.CheckExistitemCartHomeDelivery(map.get("homedelivery_product_id")) == 0) {
            holder.txtqty.setText("0");
            holder.txtaddtocart.setVisibility(View.VISIBLE);
        } else {
            holder.txtqty.setText(dbshiv.getItemQtybyIdHomeDelivery(map.get("homedelivery_product_id")));
            holder.txtaddtocart.setVisibility(View.GONE);
        }

        // Listeners are rebuilt on every bind with the current position. Add-to-cart reuses the
        // plus handler, so tapping it adds exactly one unit.
        holder.btnplus.setOnClickListener(new btnPlus(holder.vi, position));
        holder.txtbuynow.setOnClickListener(new btnbuynow(holder.vi, position));
        holder.btnminus.setOnClickListener(new btnMinus(holder.vi, position));
        holder.txtaddtocart.setOnClickListener(new btnPlus(holder.vi, position));

    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    /**
     * Caches the row's child views once per inflated layout, so binding does not repeat
     * findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtproductname, txtbuynow, txtprice, txtlabelrs, txtsellingprice, txtqty, txtsavers, txtaddtocart;
        ImageView btnplus, btnminus;
        ImageView itempic;
        CircleImageView imgcontacts;
        RelativeLayout rlvisit;
        CardView cardview;
        View vi;


        public ViewHolder(View vi) {
            super(vi);
            this.vi = vi;

            txtaddtocart = (TextView) vi.findViewById(R.id.txtaddtocart);
            txtbuynow = (TextView) vi.findViewById(R.id.txtbuynow);
            txtproductname = (TextView) vi.findViewById(R.id.txtproductname);
            txtsavers = (TextView) vi.findViewById(R.id.txtsavers);
            txtprice = (TextView) vi.findViewById(R.id.txtprice);
            txtlabelrs = (TextView) vi.findViewById(R.id.txtlabelrs);
            txtsellingprice = (TextView) vi.findViewById(R.id.txtsellingprice);
            txtqty = (TextView) vi.findViewById(R.id.txtqty);
            itempic = (ImageView) vi.findViewById(R.id.itempic);
            btnplus = (ImageView) vi.findViewById(R.id.btnplus);
            btnminus = (ImageView) vi.findViewById(R.id.btnminus);
            cardview = (CardView) vi.findViewById(R.id.cardview);

        }
    }

    /**
     * Lowers the product's cart quantity by one, removing the cart row when the result reaches
     * zero.
     */
    private class btnMinus implements View.OnClickListener {

        int pos;
        View cview;

        public btnMinus(View cview, int pos) {
            this.cview = cview;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> map = new HashMap<String, String>();
            map = arrlist.get(pos);
            TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);

            // The shown text must hold an integer. Unlike btnPlus, an empty text is not defaulted
            // to zero here. For example, "3" becomes 2 and updates the row, while "1" becomes 0
            // and deletes it.
            int currentquantity = Integer.parseInt((txtqty.getText().toString().trim()));
            int newquantity = 0;
            newquantity = currentquantity - 1;

            if (newquantity <= 0) {

                // At zero or below, the row is deleted only if it exists, so a tap on a product
                // not in the cart changes nothing.
                if (dbshiv.CheckExistitemCartHomeDelivery((map.get("homedelivery_product_id"))) == 0) {
                } else {
                    dbshiv.DeleteOneCartHomeDelivery(map.get("homedelivery_product_id"));
                }

            } else {
                // A positive result inserts the full product record if no row exists yet.
                // Otherwise only the prices and quantity of the existing row are rewritten.
                if (dbshiv.CheckExistitemCartHomeDelivery((map.get("homedelivery_product_id"))) == 0) {
                    dbshiv.InsertItemCartHomeDelivery((map.get("homedelivery_product_id")),
                            (map.get("homedelivery_product_name")), (map.get("homedelivery_product_image")), (map.get("homedelivery_product_cat_id")),
                            (map.get("homedelivery_product_description")), (map.get("homedelivery_product_mrp")), (map.get("homedelivery_product_selling_price")),
                            (map.get("homedelivery_product_qty_unit")), (map.get("homedelivery_product_stock")),
                            newquantity + "");
                } else {
                    dbshiv.updatCartHomeDelivery((map.get("homedelivery_product_id")), (map.get("homedelivery_product_mrp")), (map.get("homedelivery_product_selling_price")),
                            newquantity + "");
                }
            }


            // The row is redrawn from the store, so the text reflects what was saved, not the
            // local arithmetic. When no row is left, "0" and the add-to-cart label come back.
            if (dbshiv.CheckExistitemCartHomeDelivery((map.get("homedelivery_product_id"))) == 0) {

                txtqty.setText("0");
                cview.findViewById(R.id.txtaddtocart).setVisibility(View.VISIBLE);
                ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
                ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);

            } else {
                txtqty.setText(dbshiv.getItemQtybyIdHomeDelivery((map.get("homedelivery_product_id"))));
                ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
                ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);

            }
            // The bottom summary views are static fields on the fragment and may be null when that
            // fragment has no view. In that case only the row is refreshed.
            if (Fragment_HomeDelivery2.txtqtybottomhome != null) {
                Fragment_HomeDelivery2.txtqtybottomhome.setText(dbshiv.getTotalItemCountHomeDelivery());
            }
            if (Fragment_HomeDelivery2.txtamountbottomhome != null) {

                Fragment_HomeDelivery2.txtamountbottomhome.setText("₹ " + dbshiv.getTotalAmountHomeDelivery());
            }


        }
    }

    /**
     * Raises the product's cart quantity by one, inserting the cart row on the first unit.
     */
    private class btnPlus implements View.OnClickListener {

        int pos;
        View cview;

        public btnPlus(View cview, int pos) {
            this.cview = cview;
            this.pos = pos;

        }

        @Override
        public void onClick(View v) {


            HashMap<String, String> map = new HashMap<String, String>();
            map = arrlist.get(pos);
            TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);
            TextView txtaddtocart = (TextView) cview.findViewById(R.id.txtaddtocart);
            String qty = txtqty.getText().toString().trim();
            // A blank quantity counts as zero, so the first tap yields 1.
            if (qty.equalsIgnoreCase("")) {
                qty = "0";
            }
            int currentquantity = Integer.parseInt((qty));
            int newquantity = 0;
            newquantity = currentquantity + 1;

            // This branch runs only if the text held a negative number, e.g. "-1" becomes 0 and
            // deletes the row.
            if (newquantity <= 0) {

                dbshiv.DeleteOneCartHomeDelivery(map.get("homedelivery_product_id"));

            } else {
                // For example, "0" becomes 1 and inserts a new row with all product fields, while
                // "2" becomes 3 and updates the existing row's prices and quantity.
                if (dbshiv.CheckExistitemCartHomeDelivery((map.get("homedelivery_product_id"))) == 0) {
                    dbshiv.InsertItemCartHomeDelivery((map.get("homedelivery_product_id")),
                            (map.get("homedelivery_product_name")), (map.get("homedelivery_product_image")), (map.get("homedelivery_product_cat_id")),
                            (map.get("homedelivery_product_description")), (map.get("homedelivery_product_mrp")), (map.get("homedelivery_product_selling_price")),
                            (map.get("homedelivery_product_qty_unit")), (map.get("homedelivery_product_stock")),
                            newquantity + "");
                } else {
                    dbshiv.updatCartHomeDelivery((map.get("homedelivery_product_id")), (map.get("homedelivery_product_mrp")), (map.get("homedelivery_product_selling_price")),
                            newquantity + "");
                }
            }
            if (dbshiv.CheckExistitemCartHomeDelivery((map.get("homedelivery_product_id"))) == 0) {

                txtqty.setText(dbshiv.getItemQtybyIdHomeDelivery((map.get("homedelivery_product_id"))));
            } else {
                txtqty.setText(dbshiv.getItemQtybyIdHomeDelivery((map.get("homedelivery_product_id"))));
            }

            // Hides the add-to-cart label once a cart row exists, matching the state
            // onBindViewHolder would give this row.
            if (dbshiv.CheckExistitemCartHomeDelivery((map.get("homedelivery_product_id"))) == 0) {
                txtaddtocart.setVisibility(View.VISIBLE);
                txtqty.setText(dbshiv.getItemQtybyIdHomeDelivery((map.get("homedelivery_product_id"))));
                RelativeLayout rlbutton = (RelativeLayout) cview.findViewById(R.id.rlbutton);

            } else {
                txtaddtocart.setVisibility(View.GONE);

                txtqty.setText(dbshiv.getItemQtybyIdHomeDelivery((map.get("homedelivery_product_id"))));
                RelativeLayout rlbutton = (RelativeLayout) cview.findViewById(R.id.rlbutton);
            }
            if (Fragment_HomeDelivery2.txtqtybottomhome != null) {
                Fragment_HomeDelivery2.txtqtybottomhome.setText(dbshiv.getTotalItemCountHomeDelivery());
            }
            if (Fragment_HomeDelivery2.txtamountbottomhome != null) {
                Fragment_HomeDelivery2.txtamountbottomhome.setText("₹ " + dbshiv.getTotalAmountHomeDelivery());
            }

        }
    }

    /**
     * Turns the cart into a single-product order, then moves to the cart screen or to login.
     */
    private class btnbuynow implements View.OnClickListener {

        int pos;
        View cview;

        public btnbuynow(View cview, int pos) {
            this.cview = cview;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> map = new HashMap<String, String>();
            map = arrlist.get(pos);

            // empty the home delivery cart before adding this item
            dbshiv.DeleteAllServiceTabelWisegrocery("table_cart_homedelivery");

            // The text still shows the count from before the table was emptied, so the new
            // quantity is that count plus one. For example, a row showing 2 is saved with 3. With
            // the table empty, the existence check should select the insert branch.
            TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);

            int currentquantity = Integer.parseInt((txtqty.getText().toString().trim()));
            int newquantity = 0;
            newquantity = currentquantity + 1;

            if (newquantity <= 0) {

                dbshiv.DeleteOneCartHomeDelivery(map.get("homedelivery_product_id"));

            } else {
                if (dbshiv.CheckExistitemCartHomeDelivery((map.get("homedelivery_product_id"))) == 0) {
                    dbshiv.InsertItemCartHomeDelivery((map.get("homedelivery_product_id")),
                            (map.get("homedelivery_product_name")), (map.get("homedelivery_product_image")), (map.get("homedelivery_product_cat_id")),
                            (map.get("homedelivery_product_description")), (map.get("homedelivery_product_mrp")), (map.get("homedelivery_product_selling_price")),
                            (map.get("homedelivery_product_qty_unit")), (map.get("homedelivery_product_stock")),
                            newquantity + "");
                } else {
                    dbshiv.updatCartHomeDelivery((map.get("homedelivery_product_id")), (map.get("homedelivery_product_mrp")), (map.get("homedelivery_product_selling_price")),
                            newquantity + "");
                }
            }


            // Both branches redraw the quantity from the store after the insert or update.
            if (dbshiv.CheckExistitemCartHomeDelivery((map.get("homedelivery_product_id"))) == 0) {

                txtqty.setText(dbshiv.getItemQtybyIdHomeDelivery((map.get("homedelivery_product_id"))));
                ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
                ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);

            } else {
                txtqty.setText(dbshiv.getItemQtybyIdHomeDelivery((map.get("homedelivery_product_id"))));
                ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
                ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);

            }

            // Only a stored login status of exactly "true" opens the cart. Any other value sends
            // the user to the login screen first.
            SessionPreferences profsession = new SessionPreferences(context);
            String session_status = profsession.GetSharedPreferences("pl_login_status");
            if (session_status.equals("true")) {
                Intent i = new Intent(context, Activity_HomeDeliveryCart.class);
                context.startActivity(i);

            } else {
                Intent i = new Intent(context, ActivityLogin.class);
                context.startActivity(i);
            }

            //update quantity and amount in home delivery 2
            if (Fragment_HomeDelivery2.txtqtybottomhome != null) {
                // The totals are refreshed after the activity is started. startActivity returns at
                // once, so the fragment's bottom bar still updates.
                Fragment_HomeDelivery2.txtqtybottomhome.setText(dbshiv.getTotalItemCountHomeDelivery());
            }
            if (Fragment_HomeDelivery2.txtamountbottomhome != null) {
                Fragment_HomeDelivery2.txtamountbottomhome.setText("₹ " + dbshiv.getTotalAmountHomeDelivery());
            }

        }
    }

    /**
     * Copies the tapped row's map into the static Helper.cmap for another screen to read. It does
     * not navigate by itself.
     */
    private class btndetails implements View.OnClickListener {

        int pos;
        View cview;

        public btndetails(View cview, int pos) {
            this.cview = cview;
            this.pos = pos;


        }

        @Override
        public void onClick(View v) {

            Helper.cmap = arrlist.get(pos);

        }
    }

    /**
     * Replaces the content of R.id.framelayout with the given fragment, using custom enter, exit
     * and pop animations. Adding the transaction to the back stack lets Back restore the previous
     * fragment. The commit runs asynchronously, not before this method returns.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter,
                R.anim.pop_exit);
        ft.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        ft.commit();
    }

}
