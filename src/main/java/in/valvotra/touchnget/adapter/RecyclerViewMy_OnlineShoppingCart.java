/*
 * Shows each cart entry, a string map of product and vendor fields, as a row with name, quantity
 * and line price, and lets plus, minus and delete taps change the cart stored through
 * DatabaseHandlershivgrocery. Each tap writes the database first, then reads quantity and totals
 * back from it, refreshes the row and the static bottom-bar totals of the two shopping fragments
 * when those exist, and then calls setValues. setValues recomputes delivery charge, invoice, promo
 * and wallet figures, saves them in SessionPreferences and writes them into static views of
 * Activity_OnlineShoppingCart. Those activity views must already be set before any tap or
 * setValues call.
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
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.ActivityLogin;
import in.valvotra.touchnget.activity.ActivityPromocodeApplyOnlineShopping;
import in.valvotra.touchnget.activity.Activity_OnlineShoppingCart;
import in.valvotra.touchnget.fragment.Fragment_OnlineShopping3;
import in.valvotra.touchnget.fragment.Fragment_OnlineShopping4;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for the cart list. Row quantities come from the cart database rather than from arrlist,
 * so the map supplies only product details and the price.
 */
public class RecyclerViewMy_OnlineShoppingCart extends RecyclerView.Adapter<RecyclerViewMy_OnlineShoppingCart.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    SessionPreferences profsession;
    int[] imgfv;
    /**
     * Replaced by the caller's list in the constructor, so this starting list is discarded.
     */
    ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
    /**
     * Cart database access shared by binding and all three listeners. setValues swaps in a new
     * handler on each call.
     */
    DatabaseHandlershivgrocery dbshiv;
    FragmentManager fm;
    RecyclerView rview;

    /**
     * Stores the caller's list object itself, so the adapter and the caller share the same
     * entries. btndelete casts the context to Activity_OnlineShoppingCart, so the context passed
     * here has to be that activity.
     */
    public RecyclerViewMy_OnlineShoppingCart(Context c, ArrayList<HashMap<String, String>> arrlist2, RecyclerView rview2) {
        inflater = LayoutInflater.from(c);
        this.context = c;
        this.fm = fm;
        this.rview = rview2;
        this.arrlist = arrlist2;
        profsession = new SessionPreferences(context);
        dbshiv = new DatabaseHandlershivgrocery(context);
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }

    @Override
    public RecyclerViewMy_OnlineShoppingCart.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so the row takes layout params from the RecyclerView, which adds
        // the row to itself later.
        View view = inflater.inflate(R.layout.rowcartorg2, viewGroup, false);
        RecyclerViewMy_OnlineShoppingCart.ViewHolder myholder2 = new RecyclerViewMy_OnlineShoppingCart.ViewHolder(view);

        return myholder2;
    }

    @Override
    public void onBindViewHolder(RecyclerViewMy_OnlineShoppingCart.ViewHolder holder, int position) {
        // The position indexes arrlist directly, so arrlist must not shrink between a data change
        // and the rebind that follows it.
        HashMap<String, String> map = arrlist.get(position);

        holder.txtproductname.setText(map.get("onlineshopping_product_name"));
        // A product not yet in the cart shows quantity "0". Only the quantity text is set in that
        // branch.
        if (dbshiv.CheckExistitemCartOnlineShopping(map.get("onlineshopping_productid")) == 0) {
            holder.txtqty.setText("0");
        } else {
            holder.txtqty.setText(dbshiv.getItemQtybyIdOnlineShopping(map.get("onlineshopping_productid")));
            // The line price is the stored quantity times the selling price, cut to an int by the
            // cast. For example, qty "3" at price "49.5" gives 148.5, which shows as "148". Text
            // in either value that is not numeric makes parseDouble throw.
            double amtcount = Double.parseDouble(dbshiv.getItemQtybyIdOnlineShopping(map.get("onlineshopping_productid"))) * Double.parseDouble(map.get("onlineshopping_product_selling_price"));
            holder.txtprice.setText("" + (int) amtcount);
        }
        // Each listener captures the row's root view and the position at bind time. On a click it
        // finds txtqty and txtprice under that root and reads arrlist at that same index.
        holder.btnplus.setOnClickListener(new btnPlus(holder.vi, position));
        holder.btnminus.setOnClickListener(new btnMinus(holder.vi, position));
        holder.ic_delete.setOnClickListener(new btndelete(holder.vi, position));
    }

    /**
     * Deletes one product from the cart and then rebuilds the whole list through the activity.
     */
    private class btndelete implements View.OnClickListener {

        View cview;
        int pos;

        public btndelete(View view, int pos2) {
            cview = view;
            this.pos = pos2;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> map = new HashMap<String, String>();
            // pos was captured at bind time. The list reload that follows rebinds rows, so later
            // taps get fresh positions.
            map = arrlist.get(pos);

            // The delete is keyed only by product id, so it removes the line whatever its
            // quantity.
            dbshiv.DeleteOneCartOnlineShopping(map.get("onlineshopping_productid"));
            Toast.makeText(context, "item has been removed from cart", Toast.LENGTH_SHORT).show();
            // The cart is rebuilt from the database as the cart screen builds it (shops, then their
            // items), so an emptied shop goes and each listener's captured position matches the fresh list.
            ((Activity_OnlineShoppingCart) context).loadlist2();


            // The fragments hold their bottom-bar views in static fields. A field is null while
            // its fragment has not created its views, so each update is guarded separately.
            if (Fragment_OnlineShopping4.txtqtybottomhome != null)
                Fragment_OnlineShopping4.txtqtybottomhome.setText(dbshiv.getTotalItemCountOnlineShopping());

            if (Fragment_OnlineShopping4.txtamountbottomhome != null)
                Fragment_OnlineShopping4.txtamountbottomhome.setText("\u20B9 " + dbshiv.getTotalAmountOnlineShopping());

            if (Fragment_OnlineShopping3.txtamountbottomhome != null)
                Fragment_OnlineShopping3.txtamountbottomhome.setText("\u20B9 " + dbshiv.getTotalAmountOnlineShopping());

            if (Fragment_OnlineShopping3.txtqtybottomhome != null)
                Fragment_OnlineShopping3.txtqtybottomhome.setText(dbshiv.getTotalItemCountOnlineShopping());

            // Runs after the list reload and the bar updates, so the invoice, delivery charge and
            // net payable use the cart without the deleted item.
            setValues();

        }
    }

    /**
     * Lowers the quantity by one. Reaching zero removes the product from the cart.
     */
    private class btnMinus implements View.OnClickListener {
        View cview;
        int pos;

        public btnMinus(View view, int pos2) {
            cview = view;
            this.pos = pos2;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> map = new HashMap<String, String>();
            map = arrlist.get(pos);
            TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);
            TextView txtprice = (TextView) cview.findViewById(R.id.txtprice);

            // The new quantity is based on the number shown in the row, not on the value stored in
            // the database.
            String str = txtqty.getText().toString().trim();

            // For example, a shown "2" gives 1, which updates the cart, and a shown "1" gives 0,
            // which takes the delete branch.
            int qty = Integer.parseInt(str) - (1);

            // At zero or below the product is deleted, but only if it is present. An absent
            // product is left as it is.
            if (qty <= 0) {
                if (dbshiv.CheckExistitemCartOnlineShopping(map.get("onlineshopping_productid")) == 0) {

                } else {
                    dbshiv.DeleteOneCartOnlineShopping(map.get("onlineshopping_productid"));
                }
            } else {
                // A positive result inserts a full cart record, including the vendor details, when
                // the product is missing. Otherwise it updates the quantity and refreshes the MRP
                // and selling price from the map.
                if (dbshiv.CheckExistitemCartOnlineShopping(map.get("onlineshopping_productid")) == 0) {
                    dbshiv.InsertItemCartOnlineShopping(map.get(Helper.Key_onlineshopping_productid),
                            map.get(Helper.Key_onlineshopping_product_name),
                            map.get(Helper.Key_onlineshopping_product_image),
                            map.get(Helper.Key_onlineshopping_product_category_id),
                            map.get(Helper.Key_onlineshopping_product_vendor_id),
                            map.get(Helper.Key_onlineshopping_product_description),
                            map.get(Helper.Key_onlineshopping_product_mrp),
                            map.get(Helper.Key_onlineshopping_product_selling_price),
                            map.get(Helper.Key_onlineshopping_product_qty_unite), qty + "",
                            map.get("onlineshopping_product_vendor_name"),
                            map.get("onlineshopping_product_vendor_mobile"),
                            map.get("onlineshopping_product_vendor_photo"),
                            map.get("onlineshopping_product_vendor_address"),
                            map.get("onlineshopping_product_vendor_lat"),
                            map.get("onlineshopping_product_vendor_long")
                    );
                } else {
                    dbshiv.updatCartOnlineShopping(map.get("onlineshopping_productid"),
                            map.get("onlineshopping_product_mrp"),
                            map.get("onlineshopping_product_selling_price"),
                            qty + "");
                }
            }

            // Both branches read the quantity back from the database, so the row shows what was
            // stored and not the value worked out above.
            if (dbshiv.CheckExistitemCartOnlineShopping(map.get("onlineshopping_productid")) == 0) {
                txtqty.setText(dbshiv.getItemQtybyIdOnlineShopping(map.get("onlineshopping_productid")));
                double amtcount = Double.parseDouble(dbshiv.getItemQtybyIdOnlineShopping(map.get("onlineshopping_productid"))) * Double.parseDouble(map.get("onlineshopping_product_selling_price"));
                txtprice.setText("" + (int) amtcount);

                ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
                ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);
            } else {
                txtqty.setText(dbshiv.getItemQtybyIdOnlineShopping(map.get("onlineshopping_productid")));
                double amtcount = Double.parseDouble(dbshiv.getItemQtybyIdOnlineShopping(map.get("onlineshopping_productid"))) * Double.parseDouble(map.get("onlineshopping_product_selling_price"));
                txtprice.setText("" + (int) amtcount);
                ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
                ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);
            }

            // Keeps the bottom bars of both shopping fragments in step with the cart after the
            // change. Each view is checked for null because its fragment may not exist.
            if (Fragment_OnlineShopping4.txtqtybottomhome != null)
                Fragment_OnlineShopping4.txtqtybottomhome.setText(dbshiv.getTotalItemCountOnlineShopping());

            if (Fragment_OnlineShopping4.txtamountbottomhome != null)
                Fragment_OnlineShopping4.txtamountbottomhome.setText("\u20B9 " + dbshiv.getTotalAmountOnlineShopping());

            if (Fragment_OnlineShopping3.txtamountbottomhome != null)
                Fragment_OnlineShopping3.txtamountbottomhome.setText("\u20B9 " + dbshiv.getTotalAmountOnlineShopping());

            if (Fragment_OnlineShopping3.txtqtybottomhome != null)
                Fragment_OnlineShopping3.txtqtybottomhome.setText(dbshiv.getTotalItemCountOnlineShopping());

            // Recomputes the cart summary. This also clears any applied promo because the cart
            // total has changed.
            setValues();
        }

    }

    /**
     * Raises the quantity by one. The first tap on a product that is not yet in the cart inserts
     * it.
     */
    private class btnPlus implements View.OnClickListener {
        View cview;
        int pos;

        public btnPlus(View view, int pos2) {
            cview = view;
            this.pos = pos2;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> map = new HashMap<String, String>();
            map = arrlist.get(pos);
            TextView txtqty = (TextView) cview.findViewById(R.id.txtqty);
            TextView txtprice = (TextView) cview.findViewById(R.id.txtprice);
            String str = txtqty.getText().toString().trim();

            // Blank quantity text is treated as 0, so the first tap gives quantity 1.
            if (str.equalsIgnoreCase("")) {
                str = "0";
            }
            int qty = Integer.parseInt(str) + (1);


            // This branch is reached only when the shown quantity was below zero before the
            // increment.
            if (qty <= 0) {
                dbshiv.DeleteOneCartOnlineShopping(map.get("onlineshopping_productid"));
            } else {
                // Inserts a full record with quantity 1 or more when the product is absent.
                // Otherwise it updates the quantity together with the current MRP and selling
                // price.
                if (dbshiv.CheckExistitemCartOnlineShopping(map.get("onlineshopping_productid")) == 0) {
                    dbshiv.InsertItemCartOnlineShopping(map.get("onlineshopping_productid"),
                            map.get("onlineshopping_product_name"),
                            map.get(DatabaseHandlershivgrocery.Key_onlineshopping_product_image),
                            map.get("onlineshopping_product_category_id"),
                            map.get("onlineshopping_product_vendor_id"),
                            map.get("onlineshopping_product_description"),
                            map.get("onlineshopping_product_mrp"),
                            map.get("onlineshopping_product_selling_price"),
                            map.get("onlineshopping_product_qty_unite"), qty + "",
                            map.get("onlineshopping_product_vendor_name"),
                            map.get("onlineshopping_product_vendor_mobile"),
                            map.get("onlineshopping_product_vendor_photo"),
                            map.get("onlineshopping_product_vendor_address"),
                            map.get("onlineshopping_product_vendor_lat"),
                            map.get("onlineshopping_product_vendor_long")
                    );
                } else {
                    dbshiv.updatCartOnlineShopping(map.get("onlineshopping_productid"),
                            map.get("onlineshopping_product_mrp"),
                            map.get("onlineshopping_product_selling_price"),
                            qty + "");
                }
            }

            // The row is refreshed from the stored quantity. The line price is quantity × selling
            // price, truncated to an int.
            if (dbshiv.CheckExistitemCartOnlineShopping(map.get("onlineshopping_productid")) == 0) {
                txtqty.setText(dbshiv.getItemQtybyIdOnlineShopping(map.get("onlineshopping_productid")));
                double amtcount = Double.parseDouble(dbshiv.getItemQtybyIdOnlineShopping(map.get("onlineshopping_productid"))) * Double.parseDouble(map.get("onlineshopping_product_selling_price"));
                txtprice.setText("" + (int) amtcount);

            } else {
                txtqty.setText(dbshiv.getItemQtybyIdOnlineShopping(map.get("onlineshopping_productid")));
                double amtcount = Double.parseDouble(dbshiv.getItemQtybyIdOnlineShopping(map.get("onlineshopping_productid"))) * Double.parseDouble(map.get("onlineshopping_product_selling_price"));
                txtprice.setText("" + (int) amtcount);

            }

            if (Fragment_OnlineShopping4.txtqtybottomhome != null)
                Fragment_OnlineShopping4.txtqtybottomhome.setText(dbshiv.getTotalItemCountOnlineShopping());

            if (Fragment_OnlineShopping4.txtamountbottomhome != null)
                Fragment_OnlineShopping4.txtamountbottomhome.setText("\u20B9 " + dbshiv.getTotalAmountOnlineShopping());

            if (Fragment_OnlineShopping3.txtamountbottomhome != null)
                Fragment_OnlineShopping3.txtamountbottomhome.setText("\u20B9 " + dbshiv.getTotalAmountOnlineShopping());

            if (Fragment_OnlineShopping3.txtqtybottomhome != null)
                Fragment_OnlineShopping3.txtqtybottomhome.setText(dbshiv.getTotalItemCountOnlineShopping());

            // Refreshes the summary figures shown in the cart activity after the increment.
            setValues();
        }

    }

    /**
     * Rebuilds the cart summary from the database and the saved preferences, then rewires the
     * promo button. Every cart change calls it, and it needs the static views of
     * Activity_OnlineShoppingCart to be non-null.
     */
    public void setValues() {

        dbshiv = new DatabaseHandlershivgrocery(context);

        // An applied promo is dropped whenever the summary is recomputed. All selected promo keys
        // go back to their defaults and the promo discount becomes "0", so a discount never
        // outlives the total it was checked against.
        if (profsession.GetSharedPreferences("selected_isapplypromo").equalsIgnoreCase("true")) {
            profsession.SetSharedPreferences("selected_promo_id", "");
            profsession.SetSharedPreferences("selected_promo_code", "");
            profsession.SetSharedPreferences("selected_prmo_message", "");
            profsession.SetSharedPreferences("selected_add_to_wallete_rs", "0");
            profsession.SetSharedPreferences("selected_off_in_order_rs", "0");
            profsession.SetSharedPreferences("selected_add_to_wallate_in", "rs");
            profsession.SetSharedPreferences("selected_off_in_order_in", "rs");
            profsession.SetSharedPreferences("selected_promo_image", "");
            profsession.SetSharedPreferences("selected_promo_status", "false");
            profsession.SetSharedPreferences("selected_promo_type", "");
            profsession.SetSharedPreferences("selected_minimumorder", "0");
            profsession.SetSharedPreferences("selected_paybypromocode", "0");
            profsession.SetSharedPreferences("selected_isapplypromo", "false");
        }

        // A blank, "0" or "null" delivery charge stores 0.
        if (profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("") || profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("0") || profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("null")) {
            profsession.SetSharedPreferences("org_dl_charge", 0 + "");

        } else {
            // delivery charge is applied once per item in the cart
            double dlamount = Double.parseDouble(profsession.GetSharedPreferences("dl_charge")) * dbshiv.getItemCartOnlineShopping().size();
            // The value is saved as a double string. For example, a charge of "20" with three cart
            // records saves "60.0", and the activity shows that text as it is.
            profsession.SetSharedPreferences("org_dl_charge", dlamount + "");
        }
        // Invoice = cart item total + stored delivery charge. For example, 500 + 60.0 gives 560.0.
        double org_invoice = Double.parseDouble(dbshiv.getTotalAmountOnlineShopping()) + Double.parseDouble(profsession.GetSharedPreferences("org_dl_charge"));

        Activity_OnlineShoppingCart.txtdeliverycharge.setText("\u20B9 " + profsession.GetSharedPreferences("org_dl_charge"));


        // A missing wallet amount is normalised to "0" so the parse below cannot fail on blank or
        // "null".
        if (profsession.GetSharedPreferences("pl_wallet_amt").equalsIgnoreCase("") || profsession.GetSharedPreferences("pl_wallet_amt").equalsIgnoreCase("null")) {
            profsession.SetSharedPreferences("pl_wallet_amt", "0");
        }

        double walletamt = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));


        // The promo and wallet payment keys get the same normalisation, because both are parsed as
        // doubles below.
        if (profsession.GetSharedPreferences("selected_paybypromocode").equalsIgnoreCase("") || profsession.GetSharedPreferences("selected_paybypromocode").equalsIgnoreCase("null")) {
            profsession.SetSharedPreferences("selected_paybypromocode", "0");
        }
        if (profsession.GetSharedPreferences("selected_paybywallet").equalsIgnoreCase("") || profsession.GetSharedPreferences("selected_paybywallet").equalsIgnoreCase("null")) {
            profsession.SetSharedPreferences("selected_paybywallet", "0");
        }

        // Net payable = invoice − (promo discount + wallet payment). For example, 560 − (0 + 100)
        // gives 460.0.
        double selectedordertotalamouunt = org_invoice - (Double.parseDouble(profsession.GetSharedPreferences("selected_paybypromocode")) + Double.parseDouble(profsession.GetSharedPreferences("selected_paybywallet")));
        // Wallet left after this order's wallet payment. For example, 250 − 100 gives 150.0.
        double remainingamt = walletamt - (Double.parseDouble(profsession.GetSharedPreferences("selected_paybywallet")));

        // These saved totals are the figures that later screens read. selectedorderskipforpay
        // holds the net payable worked out above.
        profsession.SetSharedPreferences("selected_total_item_amount", dbshiv.getTotalAmountOnlineShopping());
        profsession.SetSharedPreferences("selected_total_grand_total", org_invoice + "");
        profsession.SetSharedPreferences("selectedorderskipforpay", "" + selectedordertotalamouunt);

        // Writes the summary into the cart activity's static views. The double values are shown in
        // their default string form, such as "460.0".
        Activity_OnlineShoppingCart.txttotalitemamount.setText("\u20B9" + dbshiv.getTotalAmountOnlineShopping());
        Activity_OnlineShoppingCart.txtpromodiscount.setText("\u20B9" + profsession.GetSharedPreferences("selected_paybypromocode"));
        Activity_OnlineShoppingCart.chkpaidwallet.setText(" Paid \u20B9 " + profsession.GetSharedPreferences("selected_paybywallet"));
        Activity_OnlineShoppingCart.txtwalletamt.setText("Wallet Amt \u20B9 " + remainingamt);
        Activity_OnlineShoppingCart.txtnetpayable.setText(" \u20B9 " + selectedordertotalamouunt);


        // Only the quantity view is checked for null, and the amount view is set in the same
        // block.
        if (Fragment_OnlineShopping4.txtqtybottomhome != null) {
            Fragment_OnlineShopping4.txtqtybottomhome.setText(dbshiv.getTotalItemCountOnlineShopping());
            Fragment_OnlineShopping4.txtamountbottomhome.setText("\u20B9 " + dbshiv.getTotalAmountOnlineShopping());
        }


        // The button label and click action follow the applied-promo flag as it stands after the
        // reset above.
        if (profsession.GetSharedPreferences("selected_isapplypromo").equalsIgnoreCase("true")) {
            Activity_OnlineShoppingCart.txtapplycoupan.setText("Remove Promocode");

            // Clears the same promo keys as the reset at the top but does not call setValues. The
            // shown totals and the button label change only on the next recompute.
            Activity_OnlineShoppingCart.txtapplycoupan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    profsession.SetSharedPreferences("selected_promo_id", "");
                    profsession.SetSharedPreferences("selected_promo_code", "");
                    profsession.SetSharedPreferences("selected_prmo_message", "");
                    profsession.SetSharedPreferences("selected_add_to_wallete_rs", "0");
                    profsession.SetSharedPreferences("selected_off_in_order_rs", "0");
                    profsession.SetSharedPreferences("selected_add_to_wallate_in", "rs");
                    profsession.SetSharedPreferences("selected_off_in_order_in", "rs");
                    profsession.SetSharedPreferences("selected_promo_image", "");
                    profsession.SetSharedPreferences("selected_promo_status", "false");
                    profsession.SetSharedPreferences("selected_promo_type", "");
                    profsession.SetSharedPreferences("selected_minimumorder", "0");
                    profsession.SetSharedPreferences("selected_paybypromocode", "0");
                    profsession.SetSharedPreferences("selected_isapplypromo", "false");

                }
            });

        } else {

            // With no promo applied, the button opens the promo screen for a logged-in user.
            Activity_OnlineShoppingCart.txtapplycoupan.setText("Apply Promocode");

            Activity_OnlineShoppingCart.txtapplycoupan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Login status is compared exactly with "true". Any other value sends the user
                    // to login.
                    if (profsession.GetSharedPreferences("pl_login_status").equals("true") || profsession.GetSharedPreferences("pl_login_status").equals("true")) {
                        Intent i = new Intent(context, ActivityPromocodeApplyOnlineShopping.class);
                        context.startActivity(i);
                    } else {
                        // Records "cart" in Helper.loginfrom before the login screen opens.
                        Helper.loginfrom = "cart";
                        Intent intent = new Intent(context, ActivityLogin.class);
                        context.startActivity(intent);
                    }
                }
            });
        }

    }


    /**
     * Replaces the content of R.id.framelayout with the given fragment, using enter, exit and pop
     * animations. The transaction goes onto the back stack, so Back returns to the earlier
     * fragment. It depends on fm being set.
     */
    private void changeFragment(Fragment targetFragment) {

        FragmentTransaction transaction = fm
                .beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit,
                R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment)
                .addToBackStack(null);
        transaction.commit();
    }

    /**
     * Looks up the row views once per holder. It keeps the root view in vi so the listeners can
     * find txtqty and txtprice again when they run.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlvisit;
        TextView txtproductname;
        TextView txtqty;
        TextView txtprice;
        ImageView btnplus;
        ImageView ic_delete;
        ImageView btnminus;
        CardView cardview;
        ImageView itempic;
        CircleImageView imgcontacts;
        View vi;

        public ViewHolder(View v) {
            super(v);
            this.vi = v;
            txtproductname = (TextView) vi.findViewById(R.id.txtproductname);
            txtqty = (TextView) vi.findViewById(R.id.txtqty);
            txtprice = (TextView) vi.findViewById(R.id.txtprice);
            btnplus = (ImageView) vi.findViewById(R.id.btnplus);
            ic_delete = (ImageView) vi.findViewById(R.id.ic_delete);
            btnminus = (ImageView) vi.findViewById(R.id.btnminus);
        }
    }
}
