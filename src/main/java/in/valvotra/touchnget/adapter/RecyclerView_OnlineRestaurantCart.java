/*
 * Backs a cart list of restaurant items: each row shows an item's name, its quantity and its line
 * price, and has plus, minus and delete controls that write straight into the local cart database.
 * After any row action the adapter re-reads that database, pushes the total item count and amount
 * into static text views owned by the restaurant fragment and the cart activity, then calls
 * setValues. setValues recomputes delivery charge, promo and wallet deductions and the net
 * payable, stores them in session preferences and shows them on the cart screen. Row listeners
 * capture the bound position and look the row map up in arrlist only when clicked.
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
import in.valvotra.touchnget.activity.ActivityPromocodeApplyRestaurant;
import in.valvotra.touchnget.activity.Activity_OnlineRestaurantCart;
import in.valvotra.touchnget.fragment.Fragment_OnlineRestaurent3;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView_OnlineRestaurantCart extends RecyclerView.Adapter<RecyclerView_OnlineRestaurantCart.ViewHolder> {

	/**
	 * Row maps keyed by "restaurant_product_*" strings; the constructor replaces this initial
	 * empty list with the caller's list, so the adapter shares that list rather than copying it.
	 */
	ArrayList<HashMap<String, String>> arrlist=new ArrayList<HashMap<String, String>>();

	Context context;
	LayoutInflater inflater;
	/**
	 * Cart database handle; quantities and totals shown on screen are always read back from here,
	 * never from the row maps.
	 */
	DatabaseHandlershivgrocery dbshiv;
	FragmentManager fm;
	/**
	 * List this adapter is shown in; a delete installs a freshly built adapter into it.
	 */
	RecyclerView rview;
	/**
	 * Session store for the promo, wallet, delivery-charge and login keys that setValues reads and
	 * rewrites.
	 */
	SessionPreferences profsession;
	int imgfv[];

	/**
	 * The context supplies the inflater, the session store and the database handle, and is reused
	 * later for Toasts and for starting the login and promo screens.
	 */
	public RecyclerView_OnlineRestaurantCart(Context context, ArrayList<HashMap<String, String>> arrlist, RecyclerView rview) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.fm = fm;
		this.rview = rview;
		this.arrlist = arrlist;
		profsession = new SessionPreferences(context);
		this.dbshiv=new DatabaseHandlershivgrocery(this.context);
	}



	//The reference to the View of Child layout and data type
	//we create a constructor that accepts the entire item row and does the view lookups to find each subview
	class ViewHolder extends RecyclerView.ViewHolder {

		View vi;
		TextView txtproductname;
		TextView txtqty;
		TextView txtprice;
		ImageView btnplus;
		ImageView ic_delete;
		ImageView btnminus;
		ImageView itempic;
		CircleImageView imgcontacts;
		RelativeLayout rlvisit;
		CardView cardview;
		/**
		 * Looks up the name, quantity and price texts and the three buttons once per row view; the
		 * click listeners look quantity and price up again from the same stored row view.
		 */
		public ViewHolder(View vi) {
			super(vi);

            this.vi = vi;
			txtproductname = (TextView)vi.findViewById(R.id.txtproductname);
			txtqty = (TextView)vi.findViewById(R.id.txtqty);
			txtprice = (TextView)vi.findViewById(R.id.txtprice);
			btnplus = (ImageView)vi.findViewById(R.id.btnplus);
			ic_delete = (ImageView)vi.findViewById(R.id.ic_delete);
			btnminus = (ImageView)vi.findViewById(R.id.btnminus);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Create a new view.
		View cView = inflater.inflate(R.layout.row_onlinerestaurantcart, parent, false);

        ViewHolder cvh = new ViewHolder(cView);
        return cvh;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// The map gives the product id, name and selling price; the quantity itself comes from the
		// database below.
		HashMap<String, String> map = arrlist.get(position);

		holder.txtproductname.setText(map.get("restaurant_product_name"));

		// A result of 0 is treated as "not in cart", so the row shows quantity 0 and only the
		// quantity text is set.
		int getrestautantqty = dbshiv.CheckExistitemCartRESTAURANT(map.get("restaurant_product_id"));
		if(getrestautantqty == 0)
		{
		  holder.txtqty.setText("0");
		}else{

		   holder.txtqty.setText(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id")));
		   // Line price is database quantity times selling price, truncated by the int cast:
		   // quantity "3" and price "45.50" give 136.5, shown as 136.
		   int eachprice = (int) (Double.parseDouble(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id"))) * Double.parseDouble(map.get("restaurant_product_selling_price")));
		   holder.txtprice.setText(eachprice+"");
		}

		// Each listener keeps the position from this bind, and it reads arrlist at that index when
		// clicked, so arrlist must still hold the same rows then.
		holder.btnplus.setOnClickListener(new btnPlus(holder.vi, position));
		holder.btnminus.setOnClickListener(new btnMinus(holder.vi, position));
		holder.ic_delete.setOnClickListener(new btndelete(holder.vi, position));
	}



	/**
	 * Removes one product from the cart, then rebuilds the list from the database so the remaining
	 * rows and their positions match what is stored.
	 */
	private class btndelete implements View.OnClickListener {
		View cview;

		int pos;
		public btndelete(View cview, int pos) {
			this.cview = cview;

			this.pos = pos;

		}

		@Override
		public void onClick(View v) {

			HashMap<String, String> map = new HashMap<String, String>();
			map = arrlist.get(pos);

			// Deletes by product id, so the row disappears whatever quantity it had.
			dbshiv.DeleteOneCartRestaurant(map.get("restaurant_product_id"));
			Toast.makeText(context, "item has been removed from cart", Toast.LENGTH_SHORT).show();
			GridLayoutManager llm = new GridLayoutManager(context, 1);
			// A new adapter over the database rows replaces this one; the old adapter's arrlist is
			// left as it was.
			RecyclerView_OnlineRestaurantCart rcadapter = new RecyclerView_OnlineRestaurantCart(context, dbshiv.getItemCartRESTAURANT(), rview);
			rview.setLayoutManager(llm);
			rview.setAdapter(rcadapter);


			// These static views exist only while their screens have set them, hence the null
			// checks before each update.
			if(Fragment_OnlineRestaurent3.txtqtybottomhome != null)
			{
				Fragment_OnlineRestaurent3.txtqtybottomhome.setText(dbshiv.getTotalItemCountRestaurant());
			}

			if(Fragment_OnlineRestaurent3.txtamountbottomhome != null)
			{
				Fragment_OnlineRestaurent3.txtamountbottomhome.setText("₹ " + dbshiv.getTotalAmountRestaurant());
			}

			if(Activity_OnlineRestaurantCart.txtqtycarthome != null)
			{
				Activity_OnlineRestaurantCart.txtqtycarthome.setText(dbshiv.getTotalItemCountRestaurant());
			}

			// Runs on the old adapter, but it reads totals from the database, so the summary
			// already reflects the deletion.
			setValues();
		}
	}

	/**
	 * Raises a row's quantity by one, starting from the number currently shown in the row rather
	 * than from the database.
	 */
	private class btnPlus implements View.OnClickListener {
		View cview;

		int pos;
		public btnPlus(View cview, int pos) {
			this.cview = cview;

			this.pos = pos;

		}

		@Override
		public void onClick(View v) {

			HashMap<String, String> map = new HashMap<String, String>();
			map = arrlist.get(pos);
			TextView txtqty = (TextView)cview.findViewById(R.id.txtqty);
			TextView txtprice = (TextView)cview.findViewById(R.id.txtprice);
			String sqty = txtqty.getText().toString().trim();
			// An empty quantity text counts as 0, so the first click gives quantity 1.
			if(sqty.equalsIgnoreCase(""))
			{
				sqty = "0";
			}
			int qty = Integer.parseInt(sqty);


			qty = qty + 1;

			// With the displayed value plus one, a shown value of 2 becomes 3; a product with no
			// cart row is inserted with the full row details, otherwise only price fields and
			// quantity are updated.
			if (qty<=0) {
				dbshiv.DeleteOneCartRestaurant(map.get("restaurant_product_id"));
			} else if(dbshiv.CheckExistitemCartRESTAURANT(map.get("restaurant_product_id")) == 0) {

				dbshiv.InsertItemCartRESTAURANT(map.get("restaurant_product_id"),
												map.get("restaurant_product_name"),
												map.get("restaurant_product_image"),
												map.get("restaurant_product_cat_id"),
												map.get("restaurant_product_description"),
												map.get("restaurant_product_mrp"),
												map.get("restaurant_product_selling_price"),
												qty + "");


			} else {
				dbshiv.updatCartRestaurant(map.get("restaurant_product_id"), map.get("restaurant_product_mrp"),
						map.get("restaurant_product_selling_price"),
						qty + "");

			}

			// Quantity and price are re-read from the database after the write, so the row shows
			// what was stored: quantity 3 at price 20 shows 3 and 60.
			if(dbshiv.CheckExistitemCartRESTAURANT(map.get("restaurant_product_id")) == 0) {

				txtqty.setText(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id")));
				txtprice.setText((int) (Double.parseDouble(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id"))) * Double.parseDouble(map.get("restaurant_product_selling_price")))+"");


			}  else {
				txtqty.setText(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id")));
				txtprice.setText((int)(Double.parseDouble(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id"))) * Double.parseDouble(map.get("restaurant_product_selling_price")))+"");

			}


			// Keeps the fragment's bottom bar and the cart activity's counter in step with the
			// database after the change.
			if(Fragment_OnlineRestaurent3.txtqtybottomhome != null)
			{
				Fragment_OnlineRestaurent3.txtqtybottomhome.setText(dbshiv.getTotalItemCountRestaurant());
			}

			if(Fragment_OnlineRestaurent3.txtamountbottomhome != null)
			{
				Fragment_OnlineRestaurent3.txtamountbottomhome.setText("₹ " + dbshiv.getTotalAmountRestaurant());
			}

			if(Activity_OnlineRestaurantCart.txtqtycarthome != null)
			{
				Activity_OnlineRestaurantCart.txtqtycarthome.setText(dbshiv.getTotalItemCountRestaurant());
			}
			// Recomputes the order summary, which also clears any applied promo.
			setValues();
		}
	}


	/**
	 * Lowers a row's quantity by one; reaching zero or below removes the product from the cart
	 * instead of storing zero.
	 */
	private class btnMinus implements View.OnClickListener {
		View cview;

		int pos;
		public btnMinus(View cview, int pos) {
			this.cview = cview;

			this.pos = pos;

		}

		@Override
		public void onClick(View v) {


			HashMap<String, String> map = new HashMap<String, String>();
			map = arrlist.get(pos);
			TextView txtqty = (TextView)cview.findViewById(R.id.txtqty);
			TextView txtprice = (TextView)cview.findViewById(R.id.txtprice);
			String sqty = txtqty.getText().toString().trim();


			// The displayed quantity is the starting point; unlike the plus handler there is no
			// empty-text fallback here.
			int qty = Integer.parseInt(sqty);


			qty = qty - 1;

			if (qty<=0) {
				// The delete only runs when the product still has a cart row, for example going
				// from 1 to 0.
				if(dbshiv.CheckExistitemCartRESTAURANT(map.get("restaurant_product_id")) != 0) {
					dbshiv.DeleteOneCartRestaurant(map.get("restaurant_product_id"));
				}
			} else if(dbshiv.CheckExistitemCartRESTAURANT(map.get("restaurant_product_id")) == 0) {

				// Going from 3 to 2 takes the update branch below; this insert branch runs only
				// when no cart row exists for the product.
				dbshiv.InsertItemCartRESTAURANT(map.get("restaurant_product_id"),
												map.get("restaurant_product_name"),
												map.get("restaurant_product_image"),
												map.get("restaurant_product_cat_id"),
												map.get("restaurant_product_description"),
												map.get("restaurant_product_mrp"),
												map.get("restaurant_product_selling_price"), qty + "");


			} else {
				dbshiv.updatCartRestaurant(map.get("restaurant_product_id"), map.get("restaurant_product_mrp"),
						map.get("restaurant_product_selling_price"),
						qty + "");

			}

			// Both branches redisplay quantity and price from the database after the write.
			if(dbshiv.CheckExistitemCartRESTAURANT(map.get("restaurant_product_id")) == 0) {

				txtqty.setText(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id")));
				txtprice.setText((int) (Double.parseDouble(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id"))) * Double.parseDouble(map.get("restaurant_product_selling_price")))+"");

				ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
				ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);


			}  else {
				txtqty.setText(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id")));
				txtprice.setText((int)(Double.parseDouble(dbshiv.getItemQtybyIdRestaurant(map.get("restaurant_product_id"))) * Double.parseDouble(map.get("restaurant_product_selling_price")))+"");


				ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
				ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);


			}


			if(Fragment_OnlineRestaurent3.txtqtybottomhome != null)
			{
				Fragment_OnlineRestaurent3.txtqtybottomhome.setText(dbshiv.getTotalItemCountRestaurant());
			}

			if(Fragment_OnlineRestaurent3.txtamountbottomhome != null)
			{
				Fragment_OnlineRestaurent3.txtamountbottomhome.setText("₹ " + dbshiv.getTotalAmountRestaurant());
			}

			if(Activity_OnlineRestaurantCart.txtqtycarthome != null)
			{
				Activity_OnlineRestaurantCart.txtqtycarthome.setText(dbshiv.getTotalItemCountRestaurant());
			}


			// Summary and promo state are refreshed after every decrement.
			setValues();
		}
	}

	@Override
	public int getItemCount() {
		return arrlist.size();
	}

	/**
	 * Rebuilds the order summary from the cart total and session values. It writes into the cart
	 * activity's static views without null checks, so it expects that screen to have set them.
	 */
	public void setValues()
	{
		dbshiv=new DatabaseHandlershivgrocery(context);
		// Any cart change invalidates an applied promo: all promo keys are reset and the promo
		// deduction goes back to 0.
		if(profsession.GetSharedPreferences("selected_isapplypromo").equalsIgnoreCase("true"))
		{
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

			// A missing, zero or "null" delivery charge becomes "0"; otherwise it is parsed and
			// stored as a double string, so "25" is stored as "25.0".
			if(profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("") || profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("0") || profsession.GetSharedPreferences("dl_charge").equalsIgnoreCase("null"))
			{
   			    profsession.SetSharedPreferences("org_dl_charge", "0");
			}else{

				double dlcharge = Double.parseDouble(profsession.GetSharedPreferences("dl_charge"));


				profsession.SetSharedPreferences("org_dl_charge", dlcharge + "");

			}

		// Grand total is the cart amount plus delivery: 250 + 30.0 = 280.0.
		double grandtotal =  Double.parseDouble(dbshiv.getTotalAmountRestaurant()) + Double.parseDouble(profsession.GetSharedPreferences("org_dl_charge"));
		Activity_OnlineRestaurantCart.txtdeliverycharge.setText(" ₹ " +profsession.GetSharedPreferences("org_dl_charge"));

		// Empty or "null" wallet balance is saved as "0" so the parse below cannot fail on those
		// values.
		if(profsession.GetSharedPreferences("pl_wallet_amt").equalsIgnoreCase("") || profsession.GetSharedPreferences("pl_wallet_amt").equalsIgnoreCase("null")){
			profsession.SetSharedPreferences("pl_wallet_amt", "0");
		}

		double profwalletamt = Double.parseDouble(profsession.GetSharedPreferences("pl_wallet_amt"));

		// The same defaulting for the promo and wallet deductions, which are subtracted next.
		if(profsession.GetSharedPreferences("selected_paybypromocode").equalsIgnoreCase("") || profsession.GetSharedPreferences("selected_paybypromocode").equalsIgnoreCase("null")){
			profsession.SetSharedPreferences("selected_paybypromocode","0");
		}
		if(profsession.GetSharedPreferences("selected_paybywallet").equalsIgnoreCase("") || profsession.GetSharedPreferences("selected_paybywallet").equalsIgnoreCase("null")){
			profsession.SetSharedPreferences("selected_paybywallet","0");
		}

		double orderpromoamt = Double.parseDouble(profsession.GetSharedPreferences("selected_paybypromocode"));
		double orderwalletamt = Double.parseDouble(profsession.GetSharedPreferences("selected_paybywallet"));
		// Net payable is grand total minus promo and wallet deductions: 280 - (20 + 50) = 210;
		// available wallet is balance minus wallet deduction, 100 - 50 = 50.
		double amountskip = grandtotal - (orderpromoamt+orderwalletamt);
		double walletavailableamt = profwalletamt  - orderwalletamt;


		// Item amount, grand total and net payable are stored in the session store as strings, so
		// other screens can read them.
		profsession.SetSharedPreferences("selected_total_item_amount", dbshiv.getTotalAmountRestaurant());
		profsession.SetSharedPreferences("selected_total_grand_total", grandtotal + "");
		profsession.SetSharedPreferences("selectedorderskipforpay", amountskip+"");

		// The cart screen shows item total, promo discount, wallet paid, remaining wallet and net
		// payable from the values just computed.
		Activity_OnlineRestaurantCart.txttotalitemamount.setText("₹" + dbshiv.getTotalAmountRestaurant());
		Activity_OnlineRestaurantCart.txtpromodiscount.setText("₹"+profsession.GetSharedPreferences("selected_paybypromocode"));
		Activity_OnlineRestaurantCart.chkpaidwallet.setText(" Paid ₹ "+profsession.GetSharedPreferences("selected_paybywallet"));
		Activity_OnlineRestaurantCart.txtwalletamt.setText("Wallet Amt ₹ "+walletavailableamt);
		Activity_OnlineRestaurantCart.txtnetpayable.setText(" ₹ " + amountskip);


			// Only the item-count view is null-checked here; the amount view next to it is written
			// whenever the count view is set.
			if(Fragment_OnlineRestaurent3.txtqtybottomhome != null)
			{
				Fragment_OnlineRestaurent3.txtqtybottomhome.setText(dbshiv.getTotalItemCountRestaurant());
				Fragment_OnlineRestaurent3.txtamountbottomhome.setText("₹ " + dbshiv.getTotalAmountRestaurant());
			}

		// The promo label and its click action follow the promo flag, which the reset at the start
		// of this method may already have changed.
		if(profsession.GetSharedPreferences("selected_isapplypromo").equalsIgnoreCase("true"))
		{

			Activity_OnlineRestaurantCart.txtapplycoupan.setText("Remove Promocode");

			// Clearing the promo resets the same keys as the reset at the top of this method; the
			// summary is not recomputed by this click.
			Activity_OnlineRestaurantCart.txtapplycoupan.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {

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

		}else{
			Activity_OnlineRestaurantCart.txtapplycoupan.setText("Apply Promocode");

			// Leads to promo selection, but only for a logged-in session; the login check compares
			// the stored status with "true" exactly.
			Activity_OnlineRestaurantCart.txtapplycoupan.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {

					// Users who are not logged in are sent to the login screen first
					if(!(profsession.GetSharedPreferences("pl_login_status").equals("true")))
					{
						// The login screen is started with "cart" stored in this static helper
						// field before the intent is sent.
						Helper.loginfrom = "cart";
						Intent in = new Intent(context, ActivityLogin.class);
						context.startActivity(in);
					}else {

						// Promo selection opens as a new activity from the adapter's context.
						Intent in = new Intent(context, ActivityPromocodeApplyRestaurant.class);
						context.startActivity(in);


					}
				}

			});

		}
		}



	private void changeFragment(Fragment targetFragment){

		FragmentTransaction fragmentTransaction = fm
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
		fragmentTransaction.replace(R.id.framelayout, targetFragment).addToBackStack(null);
		fragmentTransaction.commit();
	}


}
