/*
 * Adapter that lists home-delivery cart rows and lets the user change or remove each product in
 * the local cart table held by DatabaseHandlershivgrocery. Rows take their product data from the
 * list of maps passed in, but take quantity and line price from the database. The plus, minus and
 * delete listeners each write to the database first and read the result back. They then update
 * static TextViews owned by Fragment_HomeDelivery2 and Activity_HomeDeliveryCart, and finally call
 * setValues. setValues recomputes the cart totals from the database and SessionPreferences keys,
 * and writes them to the cart activity's static views, so that activity's views must already be
 * set before any of these runs.
 */
package in.valvotra.touchnget.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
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
import in.valvotra.touchnget.activity.ActivityPromocodeApply;
import in.valvotra.touchnget.activity.Activity_HomeDeliveryCart;
import in.valvotra.touchnget.fragment.Fragment_HomeDelivery2;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_HomeDeliveryCart extends RecyclerView.Adapter<RecyclerView_HomeDeliveryCart.ViewHolder>
{
    LayoutInflater inflater;
    /**
     * Rows read from this list by adapter position, each keyed by homedelivery_product_* strings.
     * The initial empty list is always replaced by the constructor argument.
     */
    ArrayList<HashMap<String,String>> arrlist=new ArrayList<>();
    int[] imgfv;
    /**
     * Cart database helper used for every quantity, existence and total lookup; setValues swaps in
     * a new instance on each call.
     */
    DatabaseHandlershivgrocery dbshiv;
    /**
     * Session key-value store holding the promo, delivery-charge, wallet and login values that
     * setValues reads and rewrites.
     */
    SessionPreferences profsession;
    Context context;
    /**
     * Read only by changeFragment.
     */
    FragmentManager fm;
    /**
     * The RecyclerView showing this adapter; the delete handler installs a fresh adapter on it.
     */
    RecyclerView rview;
    /**
     * rv should be the RecyclerView this adapter is attached to, because deleting a row rebuilds
     * its contents in place.
     */
    public RecyclerView_HomeDeliveryCart(Context context, ArrayList<HashMap<String,String>> arrlist, RecyclerView rv)
    {
        inflater=LayoutInflater.from(context);
        this.context=context;
        this.fm=fm;
        rview=rv;
        this.arrlist=arrlist;
        profsession=new SessionPreferences(context);
        dbshiv=new DatabaseHandlershivgrocery(this.context);
    }


    @Override
    public RecyclerView_HomeDeliveryCart.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v=inflater.inflate(R.layout.row_homedeliverycart, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView_HomeDeliveryCart.ViewHolder holder, final int position)
    {
        // Position indexes both the map list and, through the product id, the cart table; name
        // comes from the map and quantity from the database.
        final HashMap<String, String> data = arrlist.get(position);
        holder.txtproductname.setText(data.get("homedelivery_product_name"));

        // A result of 0 means the product has no cart row, so the row shows quantity 0.
        int itemexist = dbshiv.CheckExistitemCartHomeDelivery(data.get("homedelivery_product_id"));
        if (itemexist == 0)
        {
            holder.txtqty.setText("0");
        } else
            {
            String itemqyty = dbshiv.getItemQtybyIdHomeDelivery(data.get("homedelivery_product_id"));
            holder.txtqty.setText(itemqyty);
            // Line price is quantity times selling price, truncated to int; for example quantity
            // "3" at price "49.5" gives 148.5, shown as 148.
            int totalprice = (int) (Double.parseDouble(dbshiv.getItemQtybyIdHomeDelivery(data.get("homedelivery_product_id"))) * Double.parseDouble(data.get("homedelivery_product_selling_price")));
            holder.txtprice.setText("" + totalprice);
        }

        // Each listener gets the row's root view and the position at bind time; rebinding on
        // recycle replaces them, so positions stay current.
        holder.btnplus.setOnClickListener(new btnPlus(holder.vi, position));
        holder.btnminus.setOnClickListener(new btnMinus(holder.vi, position));
        holder.ic_delete.setOnClickListener(new btndelete(holder.vi, position));
    }

    /**
     * Raises a row's quantity by one, inserting the product into the cart table the first time.
     */
    private class btnPlus implements View.OnClickListener
    {
        View cview;
        int pos;

        public btnPlus(View v, int position)
        {
            cview = v;
            pos = position;
        }

        @Override
        public void onClick(View v)
        {
            new HashMap<>();
            HashMap<String, String> data = arrlist.get(pos);
            TextView textqty = (TextView) cview.findViewById(R.id.txtqty);
            TextView textprice = (TextView) cview.findViewById(R.id.txtprice);

            // The current quantity comes from the row's displayed text, not from the database, so
            // the text must hold an integer or be empty.
            String qty = textqty.getText().toString().trim();

            if (qty.equalsIgnoreCase(""))
            {
                qty = "0";
            }
            // Empty text counts as 0, so the first tap turns "" into 1 and inserts a cart row with
            // quantity "1".
            int s_total_qty = Integer.parseInt(qty);
            s_total_qty = s_total_qty + 1;

            // After adding one, this branch runs only when the shown quantity was -1 or lower.
            if (s_total_qty <= 0)
            {
                dbshiv.DeleteOneCartHomeDelivery(data.get("homedelivery_product_id"));
            } else
                {
                // Insert copies every product field from the map into the new cart row; update
                // only rewrites prices and quantity for an existing row.
                int itemexist = dbshiv.CheckExistitemCartHomeDelivery(data.get("homedelivery_product_id"));
                if (itemexist == 0)
                {
                    dbshiv.InsertItemCartHomeDelivery(data.get("homedelivery_product_id"),
                            data.get("homedelivery_product_name"),
                            data.get("homedelivery_product_image"),
                            data.get("homedelivery_product_cat_id"),
                            data.get("homedelivery_product_description"),
                            data.get("homedelivery_product_mrp"),
                            data.get("homedelivery_product_selling_price"),
                            data.get("homedelivery_product_qty_unit"),
                            data.get("homedelivery_product_stock"),
                            "" + s_total_qty);
                }
                else
                    {
                    dbshiv.updatCartHomeDelivery(data.get("homedelivery_product_id"), data.get("homedelivery_product_mrp"), data.get("homedelivery_product_selling_price"), "" + s_total_qty);
                }
            }

            // Quantity and price are read back from the database after the write, so the row shows
            // the stored values rather than the computed ones.
            int itemexist = dbshiv.CheckExistitemCartHomeDelivery(data.get("homedelivery_product_id"));
            if (itemexist == 0)
            {
                String itemqyty = dbshiv.getItemQtybyIdHomeDelivery(data.get("homedelivery_product_id"));
                textqty.setText(itemqyty);

                int totalprice = (int) (Double.parseDouble(dbshiv.getItemQtybyIdHomeDelivery(data.get("homedelivery_product_id"))) * Double.parseDouble(data.get("homedelivery_product_selling_price")));
                textprice.setText("" + totalprice);
            }
            else
                {
                String itemqyty = dbshiv.getItemQtybyIdHomeDelivery(data.get("homedelivery_product_id"));
                textqty.setText(itemqyty);
                int totalprice = (int) (Double.parseDouble(dbshiv.getItemQtybyIdHomeDelivery(data.get("homedelivery_product_id"))) * Double.parseDouble(data.get("homedelivery_product_selling_price")));
                textprice.setText("" + totalprice);
            }

            // These static labels on other screens are refreshed only when set; the null checks
            // skip any that are unset.
            if (Fragment_HomeDelivery2.txtqtybottomhome != null)
            {
                Fragment_HomeDelivery2.txtqtybottomhome.setText(dbshiv.getTotalItemCountHomeDelivery());
            }
            if (Fragment_HomeDelivery2.txtamountbottomhome != null)
            {
                Fragment_HomeDelivery2.txtamountbottomhome.setText("\u20b9 " + dbshiv.getTotalAmountHomeDelivery());
            }
            if (Activity_HomeDeliveryCart.txtqtycarthome != null)
            {
                Activity_HomeDeliveryCart.txtqtycarthome.setText(dbshiv.getTotalItemCountHomeDelivery());
            }

            // Recomputes the cart screen totals and clears any applied promo, so every quantity
            // change drops the promo.
            setValues();
        }
    }

    /**
     * Lowers a row's quantity by one and deletes the cart row when it reaches zero.
     */
    private class btnMinus implements View.OnClickListener
    {
        View cview;
        int pos;

        public btnMinus(View v, int position)
        {
            cview = v;
            pos = position;
        }

        @Override
        public void onClick(View v)
        {
            new HashMap<>();
            HashMap<String, String> data = arrlist.get(pos);
            TextView textqty = (TextView) cview.findViewById(R.id.txtqty);
            TextView textprice = (TextView) cview.findViewById(R.id.txtprice);
            String qty = textqty.getText().toString().trim();

            // Unlike the plus handler, empty text is not mapped to 0 here, so parseInt needs the
            // row to show an integer.
            int s_total_qty = Integer.parseInt(qty);
            s_total_qty = s_total_qty - 1;
            // For example a shown "1" becomes 0, and the product's cart row is deleted if it
            // exists; "3" becomes 2 and is updated.
            if (s_total_qty <= 0)
            {
                int itemexist = dbshiv.CheckExistitemCartHomeDelivery(data.get("homedelivery_product_id"));
                if (itemexist == 0)
                {
                }
                else
                    {
                    dbshiv.DeleteOneCartHomeDelivery(data.get("homedelivery_product_id"));
                }
            }
            else
                {
                int itemexist = dbshiv.CheckExistitemCartHomeDelivery(data.get("homedelivery_product_id"));
                if (itemexist == 0)
                {

                    dbshiv.InsertItemCartHomeDelivery(data.get("homedelivery_product_id"),
                            data.get("homedelivery_product_name"),
                            data.get("homedelivery_product_image"),
                            data.get("homedelivery_product_cat_id"),
                            data.get("homedelivery_product_description"),
                            data.get("homedelivery_product_mrp"),
                            data.get("homedelivery_product_selling_price"),
                            data.get("homedelivery_product_qty_unit"),
                            data.get("homedelivery_product_stock"),
                            "" + s_total_qty);
                }
                else
                    {
                    dbshiv.updatCartHomeDelivery(data.get("homedelivery_product_id"), data.get("homedelivery_product_mrp"), data.get("homedelivery_product_selling_price"), "" + s_total_qty);
                }
            }

            // Re-reads the stored quantity so the row reflects the database after the change.
            int itemexist = dbshiv.CheckExistitemCartHomeDelivery(data.get("homedelivery_product_id"));
            if (itemexist == 0)
            {
                String itemqyty = dbshiv.getItemQtybyIdHomeDelivery(data.get("homedelivery_product_id"));
                textqty.setText(itemqyty);

                int totalprice = (int) (Double.parseDouble(dbshiv.getItemQtybyIdHomeDelivery(data.get("homedelivery_product_id"))) * Double.parseDouble(data.get("homedelivery_product_selling_price")));
                textprice.setText("" + totalprice);

                ImageView imageviewminus = (ImageView) cview.findViewById(R.id.btnminus);
                ImageView imageviewplus = (ImageView) cview.findViewById(R.id.btnplus);
            }
            else
                {
                String itemqyty = dbshiv.getItemQtybyIdHomeDelivery(data.get("homedelivery_product_id"));
                textqty.setText(itemqyty);
                int totalprice = (int) (Double.parseDouble(dbshiv.getItemQtybyIdHomeDelivery(data.get("homedelivery_product_id"))) * Double.parseDouble(data.get("homedelivery_product_selling_price")));
                textprice.setText("" + totalprice);

                ImageView imageviewminus = (ImageView) cview.findViewById(R.id.btnminus);
                ImageView imageviewplus = (ImageView) cview.findViewById(R.id.btnplus);
            }
            // Bottom-bar labels get the same refresh as in the plus handler.
            if (Fragment_HomeDelivery2.txtqtybottomhome != null)
            {
                Fragment_HomeDelivery2.txtqtybottomhome.setText(dbshiv.getTotalItemCountHomeDelivery());
            }
            if (Fragment_HomeDelivery2.txtamountbottomhome != null)
            {
                Fragment_HomeDelivery2.txtamountbottomhome.setText("\u20b9 " + dbshiv.getTotalAmountHomeDelivery());
            }
            if (Activity_HomeDeliveryCart.txtqtycarthome != null)
            {
                Activity_HomeDeliveryCart.txtqtycarthome.setText(dbshiv.getTotalItemCountHomeDelivery());
            }
            setValues();
        }
    }

    /**
     * Removes the product's cart row whatever its quantity, then rebuilds the whole list from the
     * cart table.
     */
    private class btndelete implements View.OnClickListener
    {
        View cview;
        int pos;

        public btndelete(View v, int position)
        {
            cview = v;
            pos = position;
        }

        @Override
        public void onClick(View v)
        {
            new HashMap<>();
            HashMap<String, String> data = arrlist.get(pos);
            dbshiv.DeleteOneCartHomeDelivery(data.get("homedelivery_product_id"));
            Toast.makeText(context, "item has been removed from cart", Toast.LENGTH_SHORT).show();
            // rebuild the list from the cart table so the removed row disappears
            GridLayoutManager glm = new GridLayoutManager(context, 1);
            // A new adapter built from the cart table replaces this one, so every row gets
            // positions that match the shortened list.
            RecyclerView_HomeDeliveryCart rhc = new RecyclerView_HomeDeliveryCart(context, dbshiv.getItemCartHomeDelivery(), rview);
            // A one-column GridLayoutManager lays the rows out as a single vertical list.
            rview.setLayoutManager(glm);
            rview.setAdapter(rhc);
            if (Fragment_HomeDelivery2.txtqtybottomhome != null)
            {
                Fragment_HomeDelivery2.txtqtybottomhome.setText(dbshiv.getTotalItemCountHomeDelivery());
            }
            if (Fragment_HomeDelivery2.txtamountbottomhome != null)
            {
                Fragment_HomeDelivery2.txtamountbottomhome.setText("\u20b9 " + dbshiv.getTotalAmountHomeDelivery());
            }
            if (Activity_HomeDeliveryCart.txtqtycarthome != null)
            {
                Activity_HomeDeliveryCart.txtqtycarthome.setText(dbshiv.getTotalItemCountHomeDelivery());
            }
            // setValues runs on this old adapter instance after the swap; it uses the shared
            // session and the database, not this adapter's list.
            setValues();

        }
    }

    @Override
    public int getItemCount() {

        // The count is fixed to the list passed in; deletes replace the adapter instead of
        // changing this list.
        return arrlist.size();
    }
    // clears any applied promo and refreshes the cart totals shown in the cart screen
    public void setValues() {
        // A fresh database helper is created before the totals are read.
        dbshiv = new DatabaseHandlershivgrocery(context);
        // When a promo is marked applied, all selected_* promo keys go back to their defaults, so
        // the promo discount counts as 0 below.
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

        double dl_charge=0;

        // "", "0" and the text "null" all mean no delivery charge and store "0"; any other value
        // is parsed, so "40" is stored as "40.0".
        if (profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("")
                ||profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("0")
                ||profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("null"))
        {
            profsession.SetSharedPreferences("org_dl_charge", "0");

        }
        else
        {
            dl_charge=Double.parseDouble(profsession.GetSharedPreferences("dl_charge"));
            profsession.SetSharedPreferences("org_dl_charge", "" + dl_charge);
        }

        // The delivery charge label always reads org_dl_charge, which the branch above has just
        // set.
        Activity_HomeDeliveryCart.txtdeliverycharge.setText(" \u20B9 " +  profsession.GetSharedPreferences("org_dl_charge"));

        // Grand total is the cart item total plus delivery charge; for example 500 plus 40.0 gives
        // 540.0.
        double totalamount = Double.parseDouble(dbshiv.getTotalAmountHomeDelivery()) + Double.parseDouble(profsession.GetSharedPreferences("org_dl_charge"));

        // Empty or "null" wallet values are normalised to "0" so the parseDouble calls below do
        // not throw.
        if (profsession.GetSharedPreferences("pl_wallet_amt").equalsIgnoreCase("")
                ||profsession.GetSharedPreferences("pl_wallet_amt").equalsIgnoreCase("null"))
        {
            profsession.SetSharedPreferences("pl_wallet_amt", "0");
        }
        double wallet_amt = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));

        // The promo and wallet payment keys get the same normalisation before they are parsed.
        if (profsession.GetSharedPreferences("selected_paybypromocode").equalsIgnoreCase("")
                ||profsession.GetSharedPreferences("selected_paybypromocode").equalsIgnoreCase("null"))
        {
            profsession.SetSharedPreferences("selected_paybypromocode", "0");
        }
        if (profsession.GetSharedPreferences("selected_paybywallet").equalsIgnoreCase("")
                ||profsession.GetSharedPreferences("selected_paybywallet").equalsIgnoreCase("null"))
        {
            profsession.SetSharedPreferences("selected_paybywallet", "0");
        }


        // Net payable is grand total minus promo and wallet payments; for example 540.0 minus (50
        // + 100) gives 390.0.
        double pay_net_paybl = totalamount - (Double.parseDouble(profsession.GetSharedPreferences("selected_paybypromocode")) + Double.parseDouble(profsession.GetSharedPreferences("selected_paybywallet")));

        // Wallet left is the wallet balance minus the amount set to be paid from it; for example
        // 200 minus 100 gives 100.0.
        double wallet_amt_left = (Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt")) - Double.parseDouble(profsession.GetSharedPreferences("selected_paybywallet")));

        // The item total, grand total and net payable are saved to the session as strings built
        // from the doubles above.
        profsession.SetSharedPreferences("selected_total_item_amount", dbshiv.getTotalAmountHomeDelivery());

        profsession.SetSharedPreferences("selected_total_grand_total", "" + totalamount);
        profsession.SetSharedPreferences("selectedorderskipforpay", "" + pay_net_paybl);

        // Item total and promo discount labels use the ₹ sign with no space, unlike the delivery
        // and net payable labels.
        Activity_HomeDeliveryCart.txttotalitemamount.setText("\u20B9" + dbshiv.getTotalAmountHomeDelivery());
        Activity_HomeDeliveryCart.txtpromodiscount.setText("\u20B9" + profsession.GetSharedPreferences("selected_paybypromocode"));

        Activity_HomeDeliveryCart.chkpaidwallet.setText(" Paid \u20B9 " + profsession.GetSharedPreferences("selected_paybywallet"));
        Activity_HomeDeliveryCart.txtwalletamt.setText("Wallet Amt \u20B9 " + wallet_amt_left);

        Activity_HomeDeliveryCart.txtnetpayable.setText(" \u20B9 " + pay_net_paybl);

        // Only txtqtybottomhome is null-checked; txtamountbottomhome is set in the same block.
        if (Fragment_HomeDelivery2.txtqtybottomhome != null) {
            Fragment_HomeDelivery2.txtqtybottomhome.setText(dbshiv.getTotalItemCountHomeDelivery());
            Fragment_HomeDelivery2.txtamountbottomhome.setText("\u20b9 " + dbshiv.getTotalAmountHomeDelivery());
        }

        // The coupon label and its click action switch between removing and applying a promo based
        // on the session flag.
        if (profsession.GetSharedPreferences("selected_isapplypromo").equalsIgnoreCase("true")) {

            Activity_HomeDeliveryCart.txtapplycoupan.setText("Remove Promocode");
            Activity_HomeDeliveryCart.txtapplycoupan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {

                    // Clears the same promo keys as the reset at the top of setValues; totals are
                    // recomputed on the next setValues call.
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

            Activity_HomeDeliveryCart.txtapplycoupan.setText("Apply Promocode");
            Activity_HomeDeliveryCart.txtapplycoupan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // A login status other than "true" opens ActivityLogin with Helper.loginfrom
                    // set to "cart", and the promo screen is not opened.
                    if(!profsession.GetSharedPreferences("pl_login_status").equals("true"))
                    {
                        if (!profsession.GetSharedPreferences("pl_login_status").equals("true"))
                        {
                            Helper.loginfrom = "cart";
                            Intent intentmulti = new Intent(context, ActivityLogin.class);
                            context.startActivity(intentmulti);
                            return;
                        }
                    }
                    // A logged-in user goes straight to the promo code screen.
                    Intent intentmulti = new Intent(context, ActivityPromocodeApply.class);
                    context.startActivity(intentmulti);


                }
            });
        }
    }
    /**
     * Replaces the content of R.id.framelayout with the given fragment, using custom enter, exit
     * and pop animations, and adds the change to the back stack. This uses the fm field.
     */
    private void changeFragment( Fragment targetFragment){

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
        transaction.commit();

    }

    /**
     * Caches the row's views; vi is the row root that the listeners search again for txtqty and
     * txtprice.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        View vi;
        TextView txtproductname,txtqty,txtprice;
        ImageView btnplus,ic_delete,btnminus,itempic;

        RelativeLayout rlvisit;
        CircleImageView imgcontacts;
        CardView cardview;
        public ViewHolder(View v)
        {
            super(v);
            vi=v;
            // Only the name, quantity, price and three button views are looked up; the other
            // fields stay null.
            txtproductname= (TextView) vi.findViewById(R.id.txtproductname);
            txtqty= (TextView) vi.findViewById(R.id.txtqty);
            txtprice= (TextView) vi.findViewById(R.id.txtprice);
            btnplus= (ImageView) vi.findViewById(R.id.btnplus);
            ic_delete= (ImageView) vi.findViewById(R.id.ic_delete);
            btnminus= (ImageView) vi.findViewById(R.id.btnminus);
        }

    }

}
