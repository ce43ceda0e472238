/*
 * Shows a list of promo offers, each a map of string fields read through the Helper keys, as rows
 * of a RecyclerView built from the rowspromocodeapply_onlineshopping layout. Binding fills the
 * code, image and message, collapses the row's detail block, and attaches a toggle listener to
 * four views and a copy listener to the button. Both listeners keep the row's root view and the
 * position it was bound at. The toggle reads the detail block's visibility straight from the view,
 * so the open or closed state lives only in the view and is reset to closed on every bind.
 */
package in.valvotra.touchnget.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class RecyclerViewAdapterpromocode2OnlineShopping extends RecyclerView.Adapter<RecyclerViewHoldersPromocode> {
	
	String selectedpromocode = "";
	ImageView selectedimageview;
	String selectedurl;
	private Context context;
	ArrayList<HashMap<String, String>> data;
	Activity activity;
	SessionPreferences profsession;
	DatabaseHandlershivgrocery dbshiv;
	
	/**
	 * The list is stored as given, not copied, so later changes by the caller are seen here;
	 * getItemCount and both listeners index into it.
	 */
	public RecyclerViewAdapterpromocode2OnlineShopping(Context context,
			ArrayList<HashMap<String, String>> items) {
		this.context = context;
		this.data = items;
		// The context must be an Activity or this cast throws ClassCastException; RowClick uses
		// the activity to reach the clipboard service.
		activity = (Activity) context;
		profsession = new SessionPreferences(this.context);
		dbshiv = new DatabaseHandlershivgrocery(this.context);
	}
	
	@Override
	public RecyclerViewHoldersPromocode onCreateViewHolder(ViewGroup parent,
			int viewType) {
		
		// Passing the parent with false gives the row the parent's layout params while leaving the
		// attaching to RecyclerView.
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.rowspromocodeapply_onlineshopping, parent, false);
		RecyclerViewHoldersPromocode rcv = new RecyclerViewHoldersPromocode(v);
		
		return rcv;
	}
	
	@Override
	public void onBindViewHolder(RecyclerViewHoldersPromocode holder,
			int position) {
		
		HashMap<String, String> resultp = new HashMap<String, String>();
		// The empty map made just above is replaced at once by the row's own map.
		resultp = data.get(position);
		holder.txtpromoapply.setText(resultp.get(Helper.Key_promo_code));
		// Holders are recycled, so the icon and the layoutf2 detail block (cast to RelativeLayout)
		// are put back to closed; otherwise a row opened earlier would show open when reused.
		holder.imgopenclose.setImageResource(R.drawable.ic_dropdownoffer);
		((RelativeLayout) holder.vi.findViewById(R.id.layoutf2))
				.setVisibility(View.GONE);
		
		// ic_loadingp shows while the image loads and noimage if loading fails.
		Picasso.with(context)
				.load(resultp.get(Helper.Key_promo_image))
				.error(R.drawable.noimage)
				.placeholder(R.drawable.ic_loadingp).into(holder.imgproduct);
		
		// A length above one already rules out empty text, so a one-character code such as "X"
		// hides the block as well; the literal text "null" is also treated as no code.
		if (resultp.get(Helper.Key_promo_code).length() > 1
				&& !resultp.get(Helper.Key_promo_code).equals("")
				&& !resultp.get(Helper.Key_promo_code).equals("null")) {
			holder.lnpromo.setVisibility(View.VISIBLE);
		} else {
			holder.lnpromo.setVisibility(View.GONE);
		}
		holder.txtpromocode.setText(resultp.get(Helper.Key_promo_code));
		
		// The message follows the same rule: "AB" is shown, while "A", "" and "null" hide the text
		// view.
		if (resultp.get(Helper.Key_prmo_message).length() > 1
				&& !resultp.get(Helper.Key_prmo_message).equals("")
				&& !resultp.get(Helper.Key_prmo_message).equals("null")) {
			holder.txtpromomessage.setText(resultp
					.get(Helper.Key_prmo_message));
			holder.txtpromomessage.setVisibility(View.VISIBLE);
		} else {
			holder.txtpromomessage.setVisibility(View.GONE);
		}
		holder.layoutf1.setVisibility(View.GONE);
		// Each of the four views gets its own toggle listener, made with this holder's root view
		// and the current position.
		holder.layoutf1.setOnClickListener(new onClickf1(holder.vi, position));
		holder.lblpromocode.setOnClickListener(new onClickf1(holder.vi,
				position));
		holder.txtdetails.setOnClickListener(new onClickf1(holder.vi, position));
		holder.status.setOnClickListener(new onClickf1(holder.vi, position));
		
		holder.btncopy.setText("Copy");
		// The copy listener uses the position bound here to pick the row when the button is
		// pressed.
		holder.btncopy.setOnClickListener(new RowClick(holder.vi, position));
		
	}
	
	@Override
	public int getItemCount() {
		return this.data.size();
	}
	
	/**
	 * Current device time in the default time zone, to the second, with a literal T between date
	 * and time and no zone suffix.
	 */
	public String getTimestamp() {
		SimpleDateFormat timestampFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		return timestampFormat.format(new Date());
	}
	
	// Toggles the row's detail section and its open/close icon
	private class onClickf1 implements View.OnClickListener {
		int pos;
		View cview;
		
		public onClickf1(View parent_view, int position) {
			cview = parent_view;
			pos = position;
		}
		
		@Override
		public void onClick(View v) {
			
			// Views are looked up inside the stored row view on each click, so the toggle acts on
			// the row this listener was bound to.
			TextView textView = (TextView) cview
					.findViewById(R.id.lblpromocode);
			LinearLayout layoutf1 = (LinearLayout) cview
					.findViewById(R.id.layoutf1);
			RelativeLayout layoutf2 = (RelativeLayout) cview
					.findViewById(R.id.layoutf2);
			ImageView imageopenclose = (ImageView) cview
					.findViewById(R.id.imgopenclose);
			// Only VISIBLE counts as open; GONE or INVISIBLE both open the block and switch to the
			// close icon.
			if (layoutf2.getVisibility() == View.VISIBLE) {
				layoutf2.setVisibility(View.GONE);
				imageopenclose.setImageResource(R.drawable.ic_dropdownoffer);
			} else {
				layoutf2.setVisibility(View.VISIBLE);
				imageopenclose
						.setImageResource(R.drawable.ic_dropdownofferclose);
			}
			
		}
	}
	
	// Copies the row's promo code to the clipboard
	private class RowClick implements View.OnClickListener {
		int pos;
		View cview;
		
		public RowClick(View parent_view, int position) {
			cview = parent_view;
			pos = position;
		}
		
		@Override
		public void onClick(View v) {
			HashMap<String, String> promo = new HashMap<String, String>();
			// The row's map is read by the position stored at bind time.
			promo = data.get(pos);
			
			int sdk = android.os.Build.VERSION.SDK_INT;
			// Below API level 11 there is no ClipData, so the older android.text ClipboardManager
			// and its setText are used there.
			if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboard = (ClipboardManager) activity
						.getSystemService(Activity.CLIPBOARD_SERVICE);
				clipboard.setText(promo.get(Helper.Key_promo_code));
				Toast.makeText(context,
						promo.get(Helper.Key_promo_code)
								+ " Text copied to Clipboar",
						Toast.LENGTH_SHORT).show();
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity
						.getSystemService(Activity.CLIPBOARD_SERVICE);
				// "Copied Text" is only the clip's label; the promo code is the copied content.
				android.content.ClipData clip = android.content.ClipData
						.newPlainText("Copied Text",
								promo.get(Helper.Key_promo_code));
				clipboard.setPrimaryClip(clip);
				Toast.makeText(context,
						promo.get(Helper.Key_promo_code)
								+ " Text copied to Clipboar",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
