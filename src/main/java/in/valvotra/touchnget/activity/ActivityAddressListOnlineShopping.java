/*
 * Shows the user's saved delivery addresses from the server and offers the device's current
 * location as an alternative delivery point. onCreate wires the two buttons and starts the address
 * fetch. makeJsonObjgetAddress posts the request, parseJson fills the shared
 * Helper.ArrAddresslist, and loadlist binds it to the recycler view. The location path runs from
 * the near-by button through a permission and location-setting check, one location fix, reverse
 * geocoding in setAddress and the confirmation dialog, ending in getBasicDetails' serving check.
 * State moves through session-preference keys such as selectectedlat, selectectedlong and
 * selectectedaddress, through static Helper fields, and through the static address views of the
 * cart screens.
 */
package in.valvotra.touchnget.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.request.StringRequest;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.adapter.RecyclerViewAdapterAddressOnlineShopping;
import in.valvotra.touchnget.adapter.UrlParts;
import in.valvotra.touchnget.fragment.UrlSegments;
import in.valvotra.touchnget.other.TrackGPS;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;
import in.valvotra.touchnget.webserrvice.ServiceList;
import in.valvotra.touchnget.webserrvice.Url;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing the user's saved delivery addresses, with a "near by me" option that uses the
 * current location instead. Either choice ends up in session preferences and in the static views
 * of any open cart screen, and the screen then finishes (for the current location, once the GPS
 * dialog's "Proceed" has passed the served-area check).
 */
public class ActivityAddressListOnlineShopping extends Activity {

	/**
	 * Starts the current-location path; its listener is attached in onCreate.
	 */
	Button btnnearbyme;


	/**
	 * Same instance as this, set in onCreate; it is handed to the database handler and to the GPS
	 * confirmation dialog.
	 */
	Activity act;


	RelativeLayout rlnearbyme;
	/**
	 * Static, so it is reachable from outside this instance; loadlist looks it up again and
	 * replaces it on every call.
	 */
	public static RecyclerView rView;
	/**
	 * Request code for the coarse-location request made in onCreate and again in parseJson. The
	 * fine-location request from the near-by button uses 111 instead.
	 */
	private static final int PERMISSION_ACCESS_COARSE_LOCATION = 1;


	public static double latitude = 0.0,longitude = 0.0;


	/**
	 * A one-column grid, which lays the addresses out as a plain vertical list; loadlist builds a
	 * new one each time.
	 */
	public static GridLayoutManager lLayout;


	SessionPreferences profsession;

	Button btnaddmoreaddress;

	CustomToast ct;

	ImageView img_back;

	/**
	 * Used here only to show the location-settings prompt when no location provider is on.
	 */
	TrackGPS gps;


	String update="false";
	RelativeLayout rlright;
	ImageView ic_logo;

	DatabaseHandlershivgrocery dbshiv;
	int iscloc = 0;
	int isccalled = 0;
	/**
	 * Sets Helper.currentpage to "1", wires both buttons, and starts the address fetch when a
	 * network is available (otherwise the retry dialog opens). It then asks for coarse location if
	 * that permission is missing. The recycler view gets no adapter until parseJson succeeds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_address_list_onlineshopping);
		act=ActivityAddressListOnlineShopping.this;
		profsession=new SessionPreferences(ActivityAddressListOnlineShopping.this);
		ct=new CustomToast(ActivityAddressListOnlineShopping.this);

		dbshiv=new DatabaseHandlershivgrocery(act);
		Helper.currentpage = "1";

		gps = new TrackGPS(ActivityAddressListOnlineShopping.this);

		rlnearbyme=(RelativeLayout)findViewById(R.id.rlnearbyme);


		// Created here and again in loadlist; the recycler view receives a layout manager only in
		// loadlist, once addresses have arrived.
		lLayout = new GridLayoutManager(ActivityAddressListOnlineShopping.this, 1);
		rView = (RecyclerView)this.findViewById(R.id.recycler_view);


		profsession=new SessionPreferences(ActivityAddressListOnlineShopping.this);

		TextView txttitle = (TextView) findViewById(R.id.txttitle);
		txttitle.setText("Delivery Address");


		btnaddmoreaddress = (Button) findViewById(R.id.btnaddmoreaddress);
		btnaddmoreaddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This screen finishes after starting the add-address screen, so back from there
				// does not return to this list.
				Intent share = new Intent(ActivityAddressListOnlineShopping.this, ActivityAddAddressOnlineShopping.class);


				startActivity(share);
				finish();
			}
		});

		btnnearbyme = (Button) findViewById(R.id.btnnearbyme);
		btnnearbyme.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// On API 23 and later, a tap without fine-location permission only issues the
				// request with code 111; getLoc runs on a later tap, once permission is held. On
				// older versions only the location setting is checked.
				if (Build.VERSION.SDK_INT >= 23) {
					// Marshmallow+
					if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 111);
					}
					else
					{
						// With permission held, a location fix is requested only when some
						// location provider is enabled; otherwise the TrackGPS settings prompt is
						// shown and nothing is stored.
						if( isLocationEnabled(ActivityAddressListOnlineShopping.this))
						{
							getLoc();
						}
						else
						{
							gps.showSettingsAlert();
						}

					}

				}else{
					// Pre-Marshmallow
					if (isLocationEnabled(ActivityAddressListOnlineShopping.this)) {
						getLoc();
					} else {
						gps.showSettingsAlert();
					}

				}
			}
		});

		// Without a network, the fetch is not attempted here; the retry dialog from
		// customalertmessage repeats this check on each tap.
		if (profsession.isNetworkAvailable()) {

			makeJsonObjgetAddress();

		} else {
			customalertmessage("Please check internet connection and try again", ActivityAddressListOnlineShopping.this);
		}


		// The near-by row is made visible at start whatever the fetch result; parseJson does the
		// same again when a reply arrives.
		rlnearbyme.setVisibility(View.VISIBLE);
		if (ContextCompat.checkSelfPermission(ActivityAddressListOnlineShopping.this,
				android.Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(ActivityAddressListOnlineShopping.this,
					new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
					PERMISSION_ACCESS_COARSE_LOCATION);
		}
	}

	/**
	 * Asks for a single location fix and passes its coordinates to setAddress. setAddress runs
	 * inside the callback, so everything that follows happens only when the fix arrives.
	 */
	private void getLoc() {

		SingleShotLocationProvider.requestSingleUpdate(ActivityAddressListOnlineShopping.this,
				new SingleShotLocationProvider.LocationCallback() {
					@Override
					public void onNewLocationAvailable(SingleShotLocationProvider.GPSCoordinates location) {
						Log.d("Location", "my location is " + location.latitude);
						setAddress(location.latitude, location.longitude);
					}
				});
	}

	/**
	 * Reverse-geocodes the fix to at most one address and stores it as the selected delivery
	 * point. With an address line, the GPS confirmation dialog opens and the screen stays open.
	 * Without one, a composed address is stored and the screen finishes at once, with no dialog
	 * and no serving check. If the geocoder returns nothing or throws IOException, nothing is
	 * stored.
	 */
	public void setAddress(Double LATITUDE, Double LONGITUDE) {
		Geocoder geocoder;
		List<Address> addresses;
		geocoder = new Geocoder(ActivityAddressListOnlineShopping.this, Locale.getDefault());

		try {
			// Geocoder.getFromLocation blocks while it looks up the address and throws IOException
			// when the lookup cannot be done; the catch at the end of this method only logs it.
			addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1); // 1 is the maximum number of results returned

			if(addresses != null && !addresses.isEmpty())
			{
				// Only the first result is read. The variable country holds getLocality(), the
				// locality, and is used below as the city part.
				String state = addresses.get(0).getAdminArea();
				String zip = addresses.get(0).getPostalCode();
				String country = addresses.get(0).getLocality();
				String subloc = addresses.get(0).getSubLocality();

				String address1 = addresses.get(0).getAddressLine(0);
				// postalCode and zip both come from getPostalCode() and so always hold the same
				// value.
				String postalCode = addresses.get(0).getPostalCode();
				if(address1!=null)
				{


					// The coordinates are kept in Helper as doubles and in preferences as strings.
					// The Proceed button in customalert writes the Helper values to preferences
					// again.
					Helper.latitude=(double)LATITUDE;
					Helper.longitude=(double)LONGITUDE;
					// searchtype is set to "nearby" on both branches of this method.
					profsession.SetSharedPreferences("searchtype","nearby");
					profsession.SetSharedPreferences("selectectedlat",Helper.latitude+"");
					profsession.SetSharedPreferences("selectectedlong",Helper.longitude+"");
					// Helper.currentaddress and "selectectedgpscity" take the new address line,
					// the same value currentaddressgps is given a few lines below.
					Helper.currentaddress=address1;
					profsession.SetSharedPreferences("selectectedgpscity",address1);
					profsession.SetSharedPreferences("selectectedcity","");
					// selectectedcityname becomes "subloc, city" when a sub-locality exists, e.g.
					// "Sub, City"; otherwise it is the full address line.
					if(subloc!=null)
					{
						Helper.currentaddressgps=address1;
						profsession.SetSharedPreferences("selectectedcityname",subloc+", "+country);
					}
					else
					{
						Helper.currentaddressgps=address1;
						profsession.SetSharedPreferences("selectectedcityname",Helper.currentaddressgps);
					}

					profsession.SetSharedPreferences("selectectedlat",Helper.latitude+"");
					profsession.SetSharedPreferences("selectectedlong",Helper.longitude+"");
					// selectectedaddress is the key each cart block below reads. address1 is not
					// null on this branch, so the empty-string case there is reached only when
					// address1 is itself empty.
					profsession.SetSharedPreferences("selectectedaddress",Helper.currentaddressgps);
					// Each cart screen exposes static views. A null txtaddress is taken to mean
					// that screen has not set its views, and it is skipped.
					if(Activity_OnlineShoppingCart.txtaddress!=null)
					{
						if(profsession.GetSharedPreferences("selectectedaddress").equals(""))
						{
							Activity_OnlineShoppingCart.rlselectaddr.setVisibility(View.VISIBLE);
							Activity_OnlineShoppingCart.rladdress.setVisibility(View.GONE);

						}
						else
						{
							Activity_OnlineShoppingCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
							Activity_OnlineShoppingCart.rlselectaddr.setVisibility(View.GONE);
							Activity_OnlineShoppingCart.rladdress.setVisibility(View.VISIBLE);
						}
					}


					if(Activity_HomeDeliveryCart.txtaddress!=null)
					{
						if(profsession.GetSharedPreferences("selectectedaddress").equals(""))
						{
							Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.VISIBLE);
							Activity_HomeDeliveryCart.rladdress.setVisibility(View.GONE);

						}
						else
						{
							Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
							Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.GONE);
							Activity_HomeDeliveryCart.rladdress.setVisibility(View.VISIBLE);
						}
					}

					if(Activity_OnlineRestaurantCart.txtaddress!=null)
					{
						if(profsession.GetSharedPreferences("selectectedaddress").equals(""))
						{
							Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.VISIBLE);
							Activity_OnlineRestaurantCart.rladdress.setVisibility(View.GONE);

						}
						else
						{
							Activity_OnlineRestaurantCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
							Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.GONE);
							Activity_OnlineRestaurantCart.rladdress.setVisibility(View.VISIBLE);
						}
					}

					// The dialog decides what follows. "Add More details" goes to the GPS
					// add-address screen, and "Proceed" runs the serving check in getBasicDetails.
					customalert(Helper.currentaddressgps, act);

				}
				else
				{
					// Reached when the geocoder returns no address line. The composed
					// "sub,city,state,zip" string (e.g. "Sub,City,State,12345"; without "sub," when
					// there is no sub-locality) is kept in Helper.currentaddress,
					// "selectectedgpscity" and currentaddressgps.
					Helper.latitude=(double)LATITUDE;
					Helper.longitude=(double)LONGITUDE;

					// selectectedcityname is written here and overwritten a few lines below. Both
					// branches end with the same rule used on the address-line branch.
					if(subloc!=null)
					{
						Helper.currentaddressgps=subloc+"," + country + "," + state + "," + zip;
						profsession.SetSharedPreferences("selectectedcityname",subloc+","+country+","+state+","+postalCode);
					}
					else
					{
						// String concatenation turns null parts into the text "null", e.g.
						// "City,null,12345" when there is no admin area.
						Helper.currentaddressgps  = country + "," + state + "," + zip;
						profsession.SetSharedPreferences("selectectedcityname",Helper.currentaddressgps);
					}
					profsession.SetSharedPreferences("searchtype","nearby");
					profsession.SetSharedPreferences("selectectedlat",Helper.latitude+"");
					profsession.SetSharedPreferences("selectectedlong",Helper.longitude+"");
					Helper.currentaddress=Helper.currentaddressgps;
					profsession.SetSharedPreferences("selectectedgpscity",Helper.currentaddressgps);
					profsession.SetSharedPreferences("selectectedcity","");
					if(subloc!=null)
					{
						Helper.currentaddressgps=Helper.currentaddress;
						profsession.SetSharedPreferences("selectectedcityname",subloc+", "+country);
					}
					else
					{
						Helper.currentaddressgps=Helper.currentaddress;
						profsession.SetSharedPreferences("selectectedcityname",Helper.currentaddressgps);
					}

					profsession.SetSharedPreferences("selectectedlat", Helper.latitude + "");
					profsession.SetSharedPreferences("selectectedlong",Helper.longitude+"");
					profsession.SetSharedPreferences("selectectedaddress",Helper.currentaddressgps);


					if(Activity_OnlineShoppingCart.txtaddress!=null)
					{
						if(profsession.GetSharedPreferences("selectectedaddress").equals(""))
						{
							Activity_OnlineShoppingCart.rlselectaddr.setVisibility(View.VISIBLE);
							Activity_OnlineShoppingCart.rladdress.setVisibility(View.GONE);

						}
						else
						{
							Activity_OnlineShoppingCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
							Activity_OnlineShoppingCart.rlselectaddr.setVisibility(View.GONE);
							Activity_OnlineShoppingCart.rladdress.setVisibility(View.VISIBLE);
						}
					}


					if(Activity_HomeDeliveryCart.txtaddress!=null)
					{
						if(profsession.GetSharedPreferences("selectectedaddress").equals(""))
						{
							Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.VISIBLE);
							Activity_HomeDeliveryCart.rladdress.setVisibility(View.GONE);

						}
						else
						{
							Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
							Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.GONE);
							Activity_HomeDeliveryCart.rladdress.setVisibility(View.VISIBLE);
						}
					}

					if(Activity_OnlineRestaurantCart.txtaddress!=null)
					{
						if(profsession.GetSharedPreferences("selectectedaddress").equals(""))
						{
							Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.VISIBLE);
							Activity_OnlineRestaurantCart.rladdress.setVisibility(View.GONE);

						}
						else
						{
							Activity_OnlineRestaurantCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
							Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.GONE);
							Activity_OnlineRestaurantCart.rladdress.setVisibility(View.VISIBLE);
						}
					}

					// This branch finishes straight away and skips customalert and
					// getBasicDetails, so the composed address is used without a serving check.
					finish();
				}
			}


		} catch (IOException e1) {
			// On a geocoder failure only the stack trace is logged. Preferences and cart views
			// keep their previous values, and the screen stays open.
			e1.printStackTrace();
		}
	}



	private String getPlaceInfo(double lat,double lon) throws IOException {
		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		List<Address> addresses = geocoder.getFromLocation(lat,lon, 1);

		String cityName="",address="";
		if(addresses.get(0).getLocality() != null){
			cityName = addresses.get(0).getLocality();
			address = addresses.get(0).getLocality();
			Log.d("CITY",cityName);
		}


		return address;
	}

	/**
	 * Shows a non-cancelable dialog whose single button retries the address fetch. While the
	 * network is still down, the button shows an error toast and the dialog stays open. It closes
	 * only after a fetch has been started.
	 */
	public void customalertmessage( String alertmsg, Activity a) {

		final Dialog dialog = new Dialog(a);
		dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.custom_alertmsg1);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		TextView txt = (TextView) dialog.findViewById(R.id.AlertMsgtextview);
		txt.setText(alertmsg);


		Button AlertMsgOk = (Button) dialog.findViewById(R.id.AlertMsgOk);

		AlertMsgOk.setText("Try Again");


		AlertMsgOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (profsession.isNetworkAvailable()) {
					makeJsonObjgetAddress();
					dialog.dismiss();
				} else {
					new CustomToast(ActivityAddressListOnlineShopping.this).showToastError("Please check internet connection and try again");
				}


			}
		});

		dialog.show();

	}

	/**
	 * Formats the current local time with the pattern yyyy-MM-dd'T'HH:mm:ss, with no zone or
	 * milliseconds, using SimpleDateFormat's default locale. It is used for request tags, for the
	 * POST time field and for the serving-check query.
	 */
	public String getTimestamp()
	{
		String recipeId="";
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date= new Date();
		recipeId=(s.format(date));
		return recipeId;
	}



	/**
	 * POSTs the user and vendor ids to the address endpoint and hands the reply to parseJson. A
	 * progress dialog covers the request and is dismissed on success, on a Volley error and on a
	 * reply that is not JSON.
	 */
	public void makeJsonObjgetAddress() {
		final CustomProgressDialog pd=new CustomProgressDialog(ActivityAddressListOnlineShopping.this);
		pd.show();

		String tag_string_req="";

		// Appending the timestamp gives each request its own tag in the queue, down to the second.
		tag_string_req = "%^(%#@"+"login"+getTimestamp();



		// The URL is built from a fixed prefix, two helper separators and values held in session
		// preferences, so changing any of those keys changes the endpoint.
		StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
				UrlBuilder.buildUrlPrefix("") + UrlParts.getDoubleSlash("40dfk") + profsession.GetSharedPreferences("abcd")+profsession.GetSharedPreferences("dcba")+UrlSegments.getPathSeparator("40dfk")+profsession.GC("xxfsga8760"),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String jobj) {
						pd.dismiss();
						JSONObject jsonObject;
						try{

							System.out.println("response"+jobj);

							jsonObject = new JSONObject(jobj);
							parseJson(jsonObject);


						} catch (JSONException e) {
							// A reply that is not valid JSON is only logged; the list and
							// Helper.ArrAddresslist keep whatever they held before.
							e.printStackTrace();
							pd.dismiss();
						}



					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Any network error shows a generic toast. The retry policy below allows zero
				// retries, so there is no second attempt.
				Toast.makeText(ActivityAddressListOnlineShopping.this,"Something Wrong!",Toast.LENGTH_SHORT).show();
				System.out.println("Errrrrr"+error);
				pd.dismiss();

			}
		}) {


			// Form fields for the POST body, read from preferences when Volley builds the body
			// rather than when the request is created.
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();

				params.put("user_id", profsession.GetSharedPreferences("pl_user_id"));
				params.put("rest_id", profsession.GetSharedPreferences("selected_vendor_id"));

				params.put("promo_type", "shopping");
				params.put("time", getTimestamp());


				return params;
			}
		};
		// A 120-second timeout with zero retries, so a slow server produces a single error after
		// up to two minutes.
		jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// A new AppController is created on each call and given this activity as its context
		// before the request is queued.
		AppController app= new AppController();
		app.setContext(ActivityAddressListOnlineShopping.this);
		app.addToRequestQueue(jsonObjReq,tag_string_req);

	}


	/**
	 * Reads response.status. On "1" it rebuilds Helper.ArrAddresslist from
	 * response.data[].addresslist[], ten string fields per address, and binds it through loadlist;
	 * otherwise it toasts response.message. A missing key throws JSONException, which is only
	 * logged, and the list is not rebound.
	 */
	private void parseJson(JSONObject response) {
		try {
			// Parses the object again from its string form, so reads below work on a separate
			// object.
			JSONObject responceobj = new JSONObject(String.valueOf(response));
			JSONObject mresponse = responceobj.getJSONObject("response");
			String status = mresponse.get("status").toString();
			ArrayList<String> images_res = new ArrayList<String>();
			rlnearbyme.setVisibility(View.VISIBLE);

			// The visibility and coarse-location request from onCreate are repeated on every
			// reply, before the status is checked.
			if (ContextCompat.checkSelfPermission(ActivityAddressListOnlineShopping.this,
					android.Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(ActivityAddressListOnlineShopping.this,
						new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
						PERMISSION_ACCESS_COARSE_LOCATION);
			}
			if (mresponse.getString("status").equalsIgnoreCase("1")) {


				JSONArray data = mresponse.getJSONArray("data");

				for (int i = 0; i < data.length(); i++) {
					JSONObject coverobject=data.getJSONObject(i);

					JSONArray items = coverobject.getJSONArray("addresslist");
					// The list is recreated inside the outer loop, so with several data entries
					// only the last entry's addresses remain. With an empty data array, the
					// previous Helper list is kept and then bound.
					Helper.ArrAddresslist = new ArrayList<HashMap<String,String>>();
					for (int j = 0; j < items.length(); j++) {
						JSONObject child = items.getJSONObject(j);

						HashMap<String, String> mapvar = new HashMap<String, String>();

						// getString throws if any of these keys is absent, which ends the whole
						// parse at that address before loadlist runs.
						mapvar.put(Helper.Key_address_id, child.getString("address_id"));
						mapvar.put(Helper.Key_streatlocality, child.getString("streatlocality"));
						mapvar.put(Helper.Key_buildingno, child.getString("buildingno"));
						mapvar.put(Helper.Key_landmark, child.getString("landmark"));
						mapvar.put(Helper.Key_label, child.getString("label"));
						mapvar.put(Helper.Key_cityname, child.getString("cityname"));
						mapvar.put(Helper.Key_user_id, child.getString("user_id"));
						mapvar.put(Helper.Key_latitude, child.getString("latitude"));
						mapvar.put(Helper.Key_longitude, child.getString("longitude"));
						mapvar.put(Helper.Key_gpsaddress, child.getString("gpsaddress"));

						Helper.ArrAddresslist.add(mapvar);


					}

				}
				loadlist();
			} else {
				Toast.makeText(ActivityAddressListOnlineShopping.this, mresponse.getString("message"), Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {

			e.printStackTrace();
			Log.d("Error", e.getMessage());

		}


	}

	/**
	 * On API 19 and later, reads LOCATION_MODE and treats any mode except off as enabled; a
	 * missing setting counts as disabled. Older versions treat location as enabled when the
	 * allowed-providers string is non-empty.
	 */
	public static boolean isLocationEnabled(Context context)
	{
		if (Build.VERSION.SDK_INT >= 19) {
			int locationMode = 0;
			try {
				locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
				return locationMode != Settings.Secure.LOCATION_MODE_OFF;

			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				return false;
			}

		}else{
			String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}

	}


	/**
	 * Binds the current Helper.ArrAddresslist through a new adapter and a new one-column layout
	 * manager. Each fetch replaces the adapter instead of updating the old one.
	 */
	public void loadlist() {
		lLayout = new GridLayoutManager(ActivityAddressListOnlineShopping.this, 1);
		rView = (RecyclerView)this.findViewById(R.id.recycler_view);
		RecyclerViewAdapterAddressOnlineShopping rcAdapter = new RecyclerViewAdapterAddressOnlineShopping(ActivityAddressListOnlineShopping.this, Helper.ArrAddresslist);

		rView.setLayoutManager(lLayout);
		rView.setAdapter(rcAdapter);

	}


	/**
	 * Confirmation dialog for the geocoded location; btnno is relabelled "Add More details" and
	 * btnyes "Proceed". The dialog keeps Dialog's default cancelable setting. Dismissing it leaves
	 * the values written by setAddress in place and the screen open.
	 */
	public void customalert(String alertmsg,Activity a) {

		final Dialog dialog = new Dialog(a);
		dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.customalertgpsloc);

		TextView txt = (TextView) dialog.findViewById(R.id.txtgpslocation);
		txt.setText(alertmsg);

		Button btnno = (Button) dialog.findViewById(R.id.btnno);
		btnno.setText(	"Add More details");
		btnno.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// gpslocation carries the geocoded address to the GPS add-address screen; this
				// screen then finishes before the dialog is dismissed.
				profsession.SetSharedPreferences("gpslocation", Helper.currentaddressgps);

				Intent  share=new Intent(ActivityAddressListOnlineShopping.this,ActivityAddAddressgpsOnlineShopping.class);
				startActivity(share);
				finish();
				dialog.dismiss();
			}
		});

		Button btnyes = (Button) dialog.findViewById(R.id.btnyes);
		btnyes.setText("Proceed");
		btnyes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// These three keys were already written in setAddress. getBasicDetails builds its
				// query from selectectedlat and selectectedlong, so they must be stored before it
				// is called.
				profsession.SetSharedPreferences("selectectedlat", Helper.latitude + "");
				profsession.SetSharedPreferences("selectectedlong", Helper.longitude + "");
				profsession.SetSharedPreferences("selectectedaddress", Helper.currentaddressgps);
				getBasicDetails();

				dialog.dismiss();
			}
		});


		dialog.show();

	}


	private void getlocatinoaddressforlat() {
		isccalled=isccalled+1;
		final CustomProgressDialog pd = new CustomProgressDialog(ActivityAddressListOnlineShopping.this);
		pd.setTitle("Loading..");
		pd.show();

		String tag_json_obj = "jobj_req";

		final String urlweb = Url.GetUrl("http://maps.googleapis.com/maps/api/geocode/json?address="+Helper.selected_locforlat+"&sensor=true");

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
				urlweb, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jobj) {


				Log.d("Userchoice", jobj.toString());
				Log.d("url", urlweb);
				pd.dismiss();

				try {

					if(jobj!=null)
					{

						JSONArray response=jobj.getJSONArray("results");
						String status=jobj.getString("status");
						if(status.equals("OK")) {

							JSONObject geoobj = null;
							try
							{

								geoobj = response.getJSONObject(0).getJSONObject("geometry").getJSONObject("location");

							}catch (Exception e)
							{

							}

							Helper.latitude  = Double.parseDouble(geoobj.getString("lat"));
							Helper.longitude = Double.parseDouble(geoobj.getString("lng"));

							if(Activity_HomeDeliveryCart.txtaddress!=null)
							{
								Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
							}
							finish();

						}
						else
						{

							Helper.latitude  = 0.0;
							Helper.longitude = 0.0;

							Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
							finish();

						}

					}

				} catch (Exception  e) {
				}


			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json");


				return headers;
			}

		};

		// Adding request to request queue
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}

	/**
	 * Asks the server whether the selected point is served, using a GET with the stored latitude,
	 * longitude and a timestamp. A stored servingstatus of "0" shows an error alert and keeps the
	 * screen open; any other value refreshes the home-delivery cart's address views and finishes.
	 * The alert shows servingmessage when status is "1", message otherwise, and a fixed text on
	 * the failure paths.
	 */
	private void getBasicDetails() {


		final CustomProgressDialog pdialog = new CustomProgressDialog(ActivityAddressListOnlineShopping.this);

		pdialog.show();
		// Only this check's answer says whether the place is served: until it arrives, the place
		// counts as not served, so a failed check never passes on an earlier answer.
		profsession.SetSharedPreferences("servingstatus", "0");


		String tag_json_obj = "jobj_req";

		// The timestamp makes the query differ from one second to the next, alongside the cache
		// removal before queuing.
		final String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.basicdetails + "latitude=" + profsession.GetSharedPreferences("selectectedlat") + "&longitude=" + profsession.GetSharedPreferences("selectectedlong")+"&timestampcurrent="+getTimestamp());

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
				urlweb, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jobj) {
				pdialog.dismiss();
				Log.d("Userchoice", jobj.toString());
				Log.d("url", urlweb);

				try {
					if (jobj != null) {

						JSONObject data_obj = jobj.getJSONObject("response");


						String status = data_obj.getString("status");

						String message = data_obj.getString("message");

						// Both serving values are stored before the status check, so every branch
						// below and the error handlers read them from preferences. If a key is
						// missing, the exception fires first and servingstatus stays "0".
						profsession.SetSharedPreferences("servingstatus", data_obj.getString("servingstatus"));
						profsession.SetSharedPreferences("servingmessage", data_obj.getString("servingmessage"));


						if (status.equals("1")) {

							// Only the home-delivery cart is refreshed on this path; the other two
							// carts were updated in setAddress.
							if (profsession.GetSharedPreferences("servingstatus").equals("0")) {
								Helper.customalerterror(profsession.GetSharedPreferences("servingmessage"), ActivityAddressListOnlineShopping.this);
							} else {


								// An empty selectectedaddress brings back the cart's
								// select-address row in place of the address row.
								if(profsession.GetSharedPreferences("selectectedaddress").equals(""))
								{
									if(Activity_HomeDeliveryCart.rlselectaddr!=null&&Activity_HomeDeliveryCart.rladdress!=null)
									{
										Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.VISIBLE);
										Activity_HomeDeliveryCart.rladdress.setVisibility(View.GONE);

									}
								}
								else
								{

									if(Activity_HomeDeliveryCart.txtaddress!=null&&Activity_HomeDeliveryCart.rlselectaddr!=null&&Activity_HomeDeliveryCart.rladdress!=null)
									{
										Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
										Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.GONE);
										Activity_HomeDeliveryCart.rladdress.setVisibility(View.VISIBLE);


									}

								}

								finish();

							}

						} else {


							// With a status other than "1", the screen still finishes when
							// servingstatus is not "0"; only the alert text differs from the
							// branch above.
							if (profsession.GetSharedPreferences("servingstatus").equals("0")) {
								Helper.customalerterror(message, ActivityAddressListOnlineShopping.this);
							} else {


								if(profsession.GetSharedPreferences("selectectedaddress").equals(""))
								{
									if(Activity_HomeDeliveryCart.rlselectaddr!=null&&Activity_HomeDeliveryCart.rladdress!=null)
									{
										Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.VISIBLE);
										Activity_HomeDeliveryCart.rladdress.setVisibility(View.GONE);

									}
								}
								else
								{

									if(Activity_HomeDeliveryCart.txtaddress!=null&&Activity_HomeDeliveryCart.rlselectaddr!=null&&Activity_HomeDeliveryCart.rladdress!=null)
									{
										Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
										Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.GONE);
										Activity_HomeDeliveryCart.rladdress.setVisibility(View.VISIBLE);


									}

								}

								finish();

							}

						}

					} else {

						if (profsession.GetSharedPreferences("servingstatus").equals("0")) {
							Helper.customalerterror("Something went wrong..", ActivityAddressListOnlineShopping.this);
						} else {


							if(profsession.GetSharedPreferences("selectectedaddress").equals(""))
							{
								if(Activity_HomeDeliveryCart.rlselectaddr!=null&&Activity_HomeDeliveryCart.rladdress!=null)
								{
									Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.VISIBLE);
									Activity_HomeDeliveryCart.rladdress.setVisibility(View.GONE);

								}
							}
							else
							{

								if(Activity_HomeDeliveryCart.txtaddress!=null&&Activity_HomeDeliveryCart.rlselectaddr!=null&&Activity_HomeDeliveryCart.rladdress!=null)
								{
									Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
									Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.GONE);
									Activity_HomeDeliveryCart.rladdress.setVisibility(View.VISIBLE);


								}

							}

							finish();

						}

					}
				} catch (Exception e) {

					// The stored servingstatus is this response's, or "0" if parsing stopped
					// before it was stored.
					if (profsession.GetSharedPreferences("servingstatus").equals("0")) {
						Helper.customalerterror("Something went wrong..", ActivityAddressListOnlineShopping.this);
					}
					else {


						if(profsession.GetSharedPreferences("selectectedaddress").equals(""))
						{
							if(Activity_HomeDeliveryCart.rlselectaddr!=null&&Activity_HomeDeliveryCart.rladdress!=null)
							{
								Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.VISIBLE);
								Activity_HomeDeliveryCart.rladdress.setVisibility(View.GONE);

							}
						}
						else
						{

							if(Activity_HomeDeliveryCart.txtaddress!=null&&Activity_HomeDeliveryCart.rlselectaddr!=null&&Activity_HomeDeliveryCart.rladdress!=null)
							{
								Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
								Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.GONE);
								Activity_HomeDeliveryCart.rladdress.setVisibility(View.VISIBLE);


							}

						}

						finish();

					}

				}


			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				pdialog.dismiss();
				// No response arrived, so servingstatus is still "0" and the alert shows.
				if (profsession.GetSharedPreferences("servingstatus").equals("0")) {
					Helper.customalerterror("Something went wrong..", ActivityAddressListOnlineShopping.this);
				}
				else {


					if(profsession.GetSharedPreferences("selectectedaddress").equals(""))
					{
						if(Activity_HomeDeliveryCart.rlselectaddr!=null&&Activity_HomeDeliveryCart.rladdress!=null)
						{
							Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.VISIBLE);
							Activity_HomeDeliveryCart.rladdress.setVisibility(View.GONE);

						}
					}
					else
					{

						if(Activity_HomeDeliveryCart.txtaddress!=null&&Activity_HomeDeliveryCart.rlselectaddr!=null&&Activity_HomeDeliveryCart.rladdress!=null)
						{
							Activity_HomeDeliveryCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
							Activity_HomeDeliveryCart.rlselectaddr.setVisibility(View.GONE);
							Activity_HomeDeliveryCart.rladdress.setVisibility(View.VISIBLE);


						}

					}

					finish();

				}
				VolleyLog.d("Userchoice", "Error: " + error.getMessage());
			}
		}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json");


				return headers;
			}

		};

		// Adding request to request queue
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		// The cache entry for this URL is removed before queuing, so the serving check is answered
		// by the server and not by Volley's cache.
		MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}


}
