package in.valvotra.touchnget.adapter;

import android.content.Context;

import in.valvotra.touchnget.activity.ActivityPromocodeApplyRestaurant;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the restaurant promo offers on ActivityPromocodeApplyRestaurant before one is applied, as
 * RecyclerViewAdapterpromocoderail does for home delivery.
 */
public class RecyclerViewAdapterpromocoderailRestaurant extends RecyclerViewAdapterpromocoderail {

	public RecyclerViewAdapterpromocoderailRestaurant(Context context,
			ArrayList<HashMap<String, String>> items) {
		super(context, items);
	}

	@Override
	protected void apply(String code) {
		ActivityPromocodeApplyRestaurant.etpromocode.setText(code);
		ActivityPromocodeApplyRestaurant.btnapplypromo.performClick();
	}
}
