/*
 * Shows a list of restaurant products as cards and keeps each card's quantity in step with a local
 * cart store reached through DatabaseHandlershivgrocery. Each row is a map of string fields read
 * from arrlist; binding fills in the name, prices, the saving (MRP minus selling price), the image
 * and the stored cart quantity. Plus, add-to-cart and minus listeners work out a new quantity from
 * the displayed number, then insert, update or delete the cart row. After that they reread the row
 * from the store and refresh the totals in Fragment_OnlineRestaurent3's static bottom views.
 * Buy-now first clears the cart table, adds this item, then opens the cart or the login screen
 * depending on a stored login flag.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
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
import in.valvotra.touchnget.activity.Activity_OnlineRestaurantCart;
import in.valvotra.touchnget.fragment.Fragment_OnlineRestaurent3;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_OnlineRestaurant3 extends RecyclerView.Adapter<RecyclerView_OnlineRestaurant3.ViewHolder> {
    LayoutInflater inflater;
    Context context;
    SessionPreferences profsession;
    /**
     * Replaced in the constructor by the caller's list reference, so the adapter reads the same
     * list the caller holds; listeners index into it by the position captured at bind time.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
    /**
     * The one cart-store handler shared by binding and every click listener, so all of them read
     * and write the same cart data.
     */
    DatabaseHandlershivgrocery dbshiv;
    /**
     * Used only by changeFragment to run fragment transactions.
     */
    FragmentManager fm;
    int[] imgfv;

    /**
     * The context given here is used for inflating rows, for the cart handler, for session
     * preferences, for Picasso and for starting activities from buy-now.
     */
    public RecyclerView_OnlineRestaurant3(Context applicationContext, ArrayList<HashMap<String, String>> arraylist, FragmentManager fm) {
        inflater = LayoutInflater.from(applicationContext);
        this.context = applicationContext;
        this.fm = fm;
        dbshiv=new DatabaseHandlershivgrocery(context);

        this.arrlist=arraylist;
        profsession = new SessionPreferences(context);

    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row view itself.
     */
    @Override
    public RecyclerView_OnlineRestaurant3.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_onlinerestaurant3, parent, false);
        RecyclerView_OnlineRestaurant3.ViewHolder viewHolder = new RecyclerView_OnlineRestaurant3.ViewHolder(view);
        return viewHolder;
    }

    /**
     * Called again for recycled holders, so every field and listener is reset here rather than
     * kept from an earlier row.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        HashMap<String, String> map = arrlist.get(position);
        holder.txtproductname.setText(map.get(Helper.Key_restaurant_product_name));
        holder.txtprice.setText(map.get(Helper.Key_restaurant_product_mrp));
        holder.txtsellingprice.setText(map.get(Helper.Key_restaurant_product_selling_price));


        // Both price fields must be whole-number strings for parseInt to succeed; e.g. MRP "250"
        // and selling price "200" give 50, shown as "Save ₹ 50".
        Integer my=Integer.parseInt(map.get(Helper.Key_restaurant_product_mrp))-Integer.parseInt(map.get(Helper.Key_restaurant_product_selling_price));

        holder.txtsavers.setText("Save ₹ "+my);


        // Shows ic_process while the image loads and noimage if the load fails.
        Picasso.with(context)
                .load(map.get(Helper.Key_restaurant_product_image))
                .error(R.drawable.noimage)
                .placeholder(R.drawable.ic_process)
                .into(holder.itempic);
        holder.txtqty.setText(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id")));

        // A count of 0 from CheckExistitemCartRESTAURANT means the product is not in the cart, so
        // the row shows 0 and the add-to-cart label; otherwise it shows the stored quantity and
        // hides the label.
        if (dbshiv.CheckExistitemCartRESTAURANT(map.get("restaurant_product_id"))==0) {
            holder.txtqty.setText("0");
            holder.txtaddtocart.setVisibility(View.VISIBLE);
        }else {
            holder.txtqty.setText(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id")));
            holder.txtaddtocart.setVisibility(View.GONE);
        }

        // New listeners are made on each bind; each holds the row's root view and the position at
        // bind time, and finds txtqty inside that view when clicked.
        holder.btnplus.setOnClickListener(new btnPlus(holder.vi,position));
        holder.txtbuynow.setOnClickListener(new btnbuynow(holder.vi,position));
        holder.btnminus.setOnClickListener(new btnMinus(holder.vi,position));

        // Add-to-cart shares the plus handler, so a first tap takes a displayed 0 to 1 and inserts
        // the item.
        holder.txtaddtocart.setOnClickListener(new btnPlus(holder.vi,position));

    }

    @Override
    public int getItemCount() {

        return arrlist.size();
    }

    /**
     * Swaps the fragment in R.id.framelayout with custom enter, exit and pop animations, and adds
     * it to the back stack so Back returns to the previous fragment.
     */
    private void changeFragment(Fragment fr) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.framelayout, fr).addToBackStack(null);
        ft.commit();

    }


    /**
     * Caches the row's child views once per inflated row so binding does not repeat the
     * findViewById lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itempic;
        View vi;
        TextView txtsellingprice,txtlabelrs,txtprice,txtqty,txtbuynow,txtaddtocart,txtsavers,txtproductname;
        CircleImageView imgcontacts;
        ImageView btnplus,btnminus;
        CardView cardview;
        RelativeLayout rlvisit;
        public ViewHolder(View vi) {
            super(vi);
            this.vi=vi;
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
     * Raises the quantity by one from the number shown in the row and stores the result in the
     * cart.
     */
    private class btnPlus implements View.OnClickListener {
        View cview;
        int pos;
        public btnPlus(View cview, int position) {
            this.cview = cview;
            this.pos = position;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> map1 = new HashMap<>();
            HashMap<String, String> map = arrlist.get(pos);

            TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);
            TextView txtaddtocart = (TextView) cview.findViewById(R.id.txtaddtocart);

            // The displayed quantity is the starting point, not a value read from the store, so
            // the row must show the current quantity before a tap.
            String qty = txtqty.getText().toString().trim();

            // An empty quantity text counts as 0, so the first tap stores 1.
            if (qty.equalsIgnoreCase("")) {
                qty = "0";
            }

            int i = Integer.parseInt(qty);

            // e.g. displayed "3" gives j = 4, which becomes an update to "4"; only a negative
            // displayed value can reach the delete branch below.
            int j = ++i;

            if (j <= 0) {
                dbshiv.DeleteOneCartRestaurant(map.get("restaurant_product_id"));

            } else {
                // Inserts a full row (id, name, image, category, description, prices, quantity)
                // when the product is new; otherwise updates only prices and quantity.
                if(dbshiv.CheckExistitemCartRESTAURANT(map.get("restaurant_product_id")) == 0) {
                    dbshiv.InsertItemCartRESTAURANT(
                            map.get("restaurant_product_id"),
                            map.get("restaurant_product_name"),
                            map.get("restaurant_product_image"),
                            map.get("restaurant_product_cat_id"),
                            map.get("restaurant_product_description"),
                            map.get("restaurant_product_mrp"),
                            map.get("restaurant_product_selling_price"),
                            j+""
                    );
                } else {
                    dbshiv.updatCartRestaurant(map.get("restaurant_product_id"), map.get("restaurant_product_mrp"), map.get("restaurant_product_selling_price"), j+"");
                }
            }

            if (dbshiv.CheckExistitemCartRESTAURANT(map.get("restaurant_product_id"))==0) {
                txtqty.setText(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id")));
            }else {
                txtqty.setText(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id")));

            }

            // After the write, the label is shown only if the store no longer has the product; the
            // quantity text is always reread from the store.
            if (dbshiv.CheckExistitemCartRESTAURANT(map.get("restaurant_product_id"))==0) {
                txtaddtocart.setVisibility(View.VISIBLE);
                txtqty.setText(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id")));
                RelativeLayout rlbutton = (RelativeLayout) cview.findViewById(R.id.rlbutton);

                 }else {
                txtaddtocart.setVisibility(View.GONE);
                txtqty.setText(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id")));
                RelativeLayout rlbutton = (RelativeLayout) cview.findViewById(R.id.rlbutton);

            }
            // These static views belong to the fragment and can be null when its view is not
            // present, so each is checked before the totals from the store are written.
            if (Fragment_OnlineRestaurent3.txtqtybottomhome != null) {
                Fragment_OnlineRestaurent3.txtqtybottomhome.setText(dbshiv.getTotalItemCountRestaurant());
            }
            if (Fragment_OnlineRestaurent3.txtamountbottomhome != null) {
                Fragment_OnlineRestaurent3.txtamountbottomhome.setText("₹ " + dbshiv.getTotalAmountRestaurant());
            }
        }
    }
    /**
     * Starts a direct purchase of this one product, then routes to the cart or the login screen.
     */
    private class btnbuynow implements View.OnClickListener {
        View cview;
        int pos;
        public btnbuynow(View cview, int position) {
            this.cview = cview;
            this.pos = position;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> map1 = new HashMap<>();
            HashMap<String, String> map = arrlist.get(pos);
            // Runs before the existence check below, so whatever this call removes from the cart
            // table is gone by the time this item's row is inserted or updated.
            dbshiv.DeleteAllServiceTabelWiseRestaurant("table_cart_onlinerestaurant");
            TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);


            String qty = txtqty.getText().toString().trim();
            // Unlike the plus handler, there is no empty-text fallback here, so the row must show
            // a whole number; e.g. displayed "0" gives j = 1.
            int i = Integer.parseInt(qty);
            int j = ++i;
            if (j <= 0) {
                dbshiv.DeleteOneCartRestaurant(map.get("restaurant_product_id"));

            } else {
                if(dbshiv.CheckExistitemCartRESTAURANT(map.get("restaurant_product_id")) == 0) {
                    dbshiv.InsertItemCartRESTAURANT(
                            map.get("restaurant_product_id"),
                            map.get("restaurant_product_name"),
                            map.get("restaurant_product_image"),
                            map.get("restaurant_product_cat_id"),
                            map.get("restaurant_product_description"),
                            map.get("restaurant_product_mrp"),
                            map.get("restaurant_product_selling_price"),
                            j+""
                    );
                } else {
                    dbshiv.updatCartRestaurant(map.get("restaurant_product_id"), map.get("restaurant_product_mrp"), map.get("restaurant_product_selling_price"), j+"");
                }
            }

            if (dbshiv.CheckExistitemCartRESTAURANT(map.get("restaurant_product_id"))==0) {
                txtqty.setText(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id")));
                ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
                ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);
            }else {
                txtqty.setText(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id")));
                ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
                ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);
            }

            // The login flag must hold the exact string "true" to go to the cart screen; any other
            // stored value opens the login activity.
            SessionPreferences profileSessionssss = new SessionPreferences(context);

            String status = profileSessionssss.GetSharedPreferences("pl_login_status");

            if (status.equals("true")) {

                Intent intent = new Intent(context, Activity_OnlineRestaurantCart.class);
                context.startActivity(intent);
            } else {

                Intent intent = new Intent(context, ActivityLogin.class);
                context.startActivity(intent);

            }
            // Totals are refreshed after the activity start call, from the store as it stands
            // after the clear and insert.
            if (Fragment_OnlineRestaurent3.txtqtybottomhome != null) {
                Fragment_OnlineRestaurent3.txtqtybottomhome.setText(dbshiv.getTotalItemCountRestaurant());
            }
            if (Fragment_OnlineRestaurent3.txtamountbottomhome != null) {
                Fragment_OnlineRestaurent3.txtamountbottomhome.setText("₹ " + dbshiv.getTotalAmountRestaurant());
            }

        }
    }
    /**
     * Lowers the quantity by one from the displayed number, deleting the cart row when the result
     * drops to zero or below.
     */
    private class btnMinus implements View.OnClickListener {
        View cview;
        int pos;

        public btnMinus(View cview, int position) {
            this.cview = cview;
            this.pos = position;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> map1 = new HashMap<>();
            HashMap<String, String> map = arrlist.get(pos);

            TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);
            String qty = txtqty.getText().toString().trim();
            // Requires a whole-number quantity text, as in buy-now; e.g. displayed "1" gives j = 0
            // and removes the item, while "3" gives j = 2 and updates it.
            int i = Integer.parseInt(qty);
            int j = --i;
            // Deletion is attempted only if the product is stored, so pressing minus on an item
            // not in the cart writes nothing.
            if (j <= 0) {
                if (dbshiv.CheckExistitemCartRESTAURANT(map.get("restaurant_product_id")) == 0) {


                } else {
                    dbshiv.DeleteOneCartRestaurant(map.get("restaurant_product_id"));
                }

            } else {
                // A positive result for a product not yet stored is inserted with that quantity
                // instead of being dropped.
                if(dbshiv.CheckExistitemCartRESTAURANT(map.get("restaurant_product_id")) == 0) {
                    dbshiv.InsertItemCartRESTAURANT(
                            map.get("restaurant_product_id"),
                            map.get("restaurant_product_name"),
                            map.get("restaurant_product_image"),
                            map.get("restaurant_product_cat_id"),
                            map.get("restaurant_product_description"),
                            map.get("restaurant_product_mrp"),
                            map.get("restaurant_product_selling_price"),
                            j+""
                    );
                } else {
                    dbshiv.updatCartRestaurant(map.get("restaurant_product_id"), map.get("restaurant_product_mrp"), map.get("restaurant_product_selling_price"), j+"");
                }
            }

            // When the product is gone from the store, the add-to-cart label is shown again so the
            // row returns to its empty state.
            if (dbshiv.CheckExistitemCartRESTAURANT(map.get("restaurant_product_id"))==0) {
                txtqty.setText(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id")));
                cview.findViewById(R.id.txtaddtocart).setVisibility(View.VISIBLE);
                ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
                ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);
            }else {
                txtqty.setText(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id")));
                ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
                ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);
            }

            // Same null-guarded refresh of the fragment's bottom totals as in the plus handler.
            if (Fragment_OnlineRestaurent3.txtqtybottomhome != null) {
                Fragment_OnlineRestaurent3.txtqtybottomhome.setText(dbshiv.getTotalItemCountRestaurant());
            }
            if (Fragment_OnlineRestaurent3.txtamountbottomhome != null) {
                Fragment_OnlineRestaurent3.txtamountbottomhome.setText("₹ " + dbshiv.getTotalAmountRestaurant());
            }

        }
    }
    /**
     * Holds a row's position so that a click can expose that row's data.
     */
    private class btndetails implements View.OnClickListener {
        View cview;
        int pos;


        public btndetails(View cview, int position) {
            this.cview = cview;
            this.pos = position;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> map = arrlist.get(pos);
            // Helper.cmap is a static field, so this row's map stays reachable from anywhere in
            // the app after the click.
            Helper.cmap = map;

        }
    }



}
