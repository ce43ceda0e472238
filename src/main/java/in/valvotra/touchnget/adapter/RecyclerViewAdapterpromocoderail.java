package in.valvotra.touchnget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.activity.ActivityPromocodeApply;
import in.valvotra.touchnget.webserrvice.Helper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the home-delivery promo offers on ActivityPromocodeApply before one is applied. Each row
 * says which orders the code is applicable for, and its Apply button applies that code through the
 * screen's own promocode field and apply button.
 */
public class RecyclerViewAdapterpromocoderail extends RecyclerView.Adapter<RecyclerViewHoldersPromocoderail> {
	
	private Context context;
	ArrayList<HashMap<String, String>> data;
	
	public RecyclerViewAdapterpromocoderail(Context context,
			ArrayList<HashMap<String, String>> items) {
		this.context = context;
		this.data = items;
	}
	
	@Override
	public RecyclerViewHoldersPromocoderail onCreateViewHolder(ViewGroup parent,
			int viewType) {
		
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.rowspromocoderail, parent, false);
		RecyclerViewHoldersPromocoderail rcv = new RecyclerViewHoldersPromocoderail(v);
		
		return rcv;
	}
	
	@Override
	public void onBindViewHolder(RecyclerViewHoldersPromocoderail holder,
			int position) {
		
		HashMap<String, String> resultp = new HashMap<String, String>();
		resultp = data.get(position);
		holder.txtpromoapply.setText(resultp.get(Helper.Key_promo_code));
		holder.imgopenclose.setImageResource(R.drawable.ic_dropdownoffer);
		
		Picasso.with(context)
				.load(resultp.get(Helper.Key_promo_image))
				.error(R.drawable.noimage)
				.placeholder(R.drawable.ic_loadingp).into(holder.imgproduct);
		
		// Same rules as the promocode2 adapters: the code row shows for codes of two or more
		// characters other than "null", and the message only when it has some text.
		if (resultp.get(Helper.Key_promo_code).length() > 1
				&& !resultp.get(Helper.Key_promo_code).equals("null")) {
			holder.lnpromo.setVisibility(View.VISIBLE);
		} else {
			holder.lnpromo.setVisibility(View.GONE);
		}
		holder.txtpromocode.setText(resultp.get(Helper.Key_promo_code));
		
		if (resultp.get(Helper.Key_prmo_message).length() > 1
				&& !resultp.get(Helper.Key_prmo_message).equals("null")) {
			holder.txtpromomessage.setText(resultp
					.get(Helper.Key_prmo_message));
			holder.txtpromomessage.setVisibility(View.VISIBLE);
		} else {
			holder.txtpromomessage.setVisibility(View.GONE);
		}
		
		// An empty, "0" or "null" minimumorder means the code has no minimum.
		String minimumorder = resultp.get(Helper.Key_minimumorder);
		if (minimumorder.equals("") || minimumorder.equals("0")
				|| minimumorder.equals("null")) {
			holder.txtapplicablefor.setText("Applicable on all orders");
		} else {
			holder.txtapplicablefor.setText("Applicable on a minimum item amount of ₹ "
					+ minimumorder);
		}
		
		holder.layoutf1.setVisibility(View.GONE);
		holder.layoutf2.setVisibility(View.GONE);
		holder.lblpromocode.setOnClickListener(new onClickf1(holder.vi));
		holder.txtdetails.setOnClickListener(new onClickf1(holder.vi));
		holder.status.setOnClickListener(new onClickf1(holder.vi));
		
		holder.btncopy.setText("Apply");
		holder.btncopy.setOnClickListener(new RowClick(position));
		
	}
	
	@Override
	public int getItemCount() {
		return this.data.size();
	}
	
	// Toggles the row's detail section and its open/close icon
	private class onClickf1 implements View.OnClickListener {
		View cview;
		
		public onClickf1(View parent_view) {
			cview = parent_view;
		}
		
		@Override
		public void onClick(View v) {
			RelativeLayout layoutf2 = (RelativeLayout) cview
					.findViewById(R.id.layoutf2);
			ImageView imageopenclose = (ImageView) cview
					.findViewById(R.id.imgopenclose);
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
	
	/**
	 * Puts the row's code into the screen's promocode field and presses its apply button, so the
	 * code goes through the same request and checks as a typed one.
	 */
	private class RowClick implements View.OnClickListener {
		int pos;
		
		public RowClick(int position) {
			pos = position;
		}
		
		@Override
		public void onClick(View v) {
			apply(data.get(pos).get(Helper.Key_promo_code));
		}
	}

	/** Applies the code on the home-delivery promo screen; the other screens' adapters override this. */
	protected void apply(String code) {
		ActivityPromocodeApply.etpromocode.setText(code);
		ActivityPromocodeApply.btnapplypromo.performClick();
	}
}
