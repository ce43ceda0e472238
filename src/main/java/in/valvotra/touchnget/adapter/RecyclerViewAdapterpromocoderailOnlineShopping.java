package in.valvotra.touchnget.adapter;

import android.content.Context;

import in.valvotra.touchnget.activity.ActivityPromocodeApplyOnlineShopping;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the online-shopping promo offers on ActivityPromocodeApplyOnlineShopping before one is applied, as
 * RecyclerViewAdapterpromocoderail does for home delivery.
 */
public class RecyclerViewAdapterpromocoderailOnlineShopping extends RecyclerViewAdapterpromocoderail {

	public RecyclerViewAdapterpromocoderailOnlineShopping(Context context,
			ArrayList<HashMap<String, String>> items) {
		super(context, items);
	}

	@Override
	protected void apply(String code) {
		ActivityPromocodeApplyOnlineShopping.etpromocode.setText(code);
		ActivityPromocodeApplyOnlineShopping.btnapplypromo.performClick();
	}
}
