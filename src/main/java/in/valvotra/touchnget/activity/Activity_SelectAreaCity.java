/*
 * Lets the user set the working location either from the device's current position or through
 * PlacePickerActivity. Six click listeners in two groups of button, icon and layout each check the
 * fine-location permission on API 23 and above, then check whether location is switched on with
 * isLocationEnabled. When both checks pass, the nearby group calls getLoc and the manual group
 * starts PlacePickerActivity; otherwise the TrackGPS settings alert is shown. getLoc asks
 * SingleShotLocationProvider for one fix and hands it to setAddress, which reverse-geocodes it,
 * fills static Helper fields and profsession keys, and then replaces this screen with Master_Form.
 */
package in.valvotra.touchnget.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.other.TrackGPS;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class Activity_SelectAreaCity extends AppCompatActivity {
	private static final int PERMISSION_ACCESS_COARSE_LOCATION = 1;
	SessionPreferences profsession;
	DatabaseHandlershivgrocery dbshiv;
	Button btnmanual, btnnearbyme;
	RelativeLayout rlproceed;
	String Address1 = "", Address2 = "", City = "", State = "", Country = "",
			County = "", PIN = "";
	ImageView imgback;
	/**
	 * Built in onCreate and used only for its settings alert when location is off.
	 */
	TrackGPS gps;
	public static double latitude, longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_select_location);
		btnnearbyme = (Button) findViewById(R.id.btnnearbyme);
		RelativeLayout rlnearme = (RelativeLayout) findViewById(R.id.rlnearby);
		RelativeLayout rlmanually = (RelativeLayout) findViewById(R.id.rl_manual);
		ImageView icnearme = (ImageView) findViewById(R.id.ic_nearby);
		ImageView icmanual = (ImageView) findViewById(R.id.ic_manual);

		btnmanual = (Button) findViewById(R.id.btnmanual);
		rlproceed = (RelativeLayout) findViewById(R.id.rlproceed);
		profsession = new SessionPreferences(this);
		dbshiv = new DatabaseHandlershivgrocery(this);
		// Writes the shared static Helper.currentpage as soon as this screen is created.
		Helper.currentpage = "1";
		gps = new TrackGPS(Activity_SelectAreaCity.this);

		// The nearby button, icon and layout run the same checks, so a tap on any of them behaves
		// identically.
		btnnearbyme.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Runtime permission checks exist only from API 23, so older devices go straight
				// to the location-mode test.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						// The request uses code 111, and this click ends here; once the user
						// grants the permission, another tap is needed to reach getLoc.
						requestPermissions(
								new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
								111);
					} else {
						if(isLocationEnabled(Activity_SelectAreaCity.this)) {
							getLoc();
						}
						else {
							gps.showSettingsAlert();


						}

					}

				}
				else{
					// Below API 23 the permission is granted at install time, so only the
					// location-mode test remains.
					if(isLocationEnabled(Activity_SelectAreaCity.this)) {
						getLoc();
					}
					else {
						gps.showSettingsAlert();


					}

				}

			}
		});
		icnearme.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(
								new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
								111);
					} else {
						if(isLocationEnabled(Activity_SelectAreaCity.this)) {
							getLoc();
						}
						else {
							gps.showSettingsAlert();


						}

					}

				}
				else{
					if(isLocationEnabled(Activity_SelectAreaCity.this)) {
						getLoc();
					}
					else {
						gps.showSettingsAlert();


					}

				}

			}
		});
		rlnearme.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(
								new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
								111);
					} else {
						if(isLocationEnabled(Activity_SelectAreaCity.this)) {
							getLoc();
						}
						else {
							gps.showSettingsAlert();


						}

					}

				}
				else{
					if(isLocationEnabled(Activity_SelectAreaCity.this)) {
						getLoc();
					}
					else {
						gps.showSettingsAlert();


					}

				}

			}
		});
		// The manual group repeats the same permission and location-mode gate but opens
		// PlacePickerActivity instead of taking a GPS fix.
		btnmanual.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(
								new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
								111);
					} else {
						if(isLocationEnabled(Activity_SelectAreaCity.this)) {
							// This screen stays on the back stack here, unlike the nearby path,
							// which finishes it.
							Intent in = new Intent(Activity_SelectAreaCity.this, PlacePickerActivity.class);
							startActivity(in);
						}
						else {
							gps.showSettingsAlert();


						}

					}

				}
				else{
					if(isLocationEnabled(Activity_SelectAreaCity.this)) {
						Intent in = new Intent(Activity_SelectAreaCity.this, PlacePickerActivity.class);
						startActivity(in);
					}
					else {
						gps.showSettingsAlert();


					}

				}

			}
		});

		icmanual.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(
								new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
								111);
					} else {
						if(isLocationEnabled(Activity_SelectAreaCity.this)) {
							Intent in = new Intent(Activity_SelectAreaCity.this, PlacePickerActivity.class);
							startActivity(in);
						}
						else {
							gps.showSettingsAlert();


						}

					}

				}
				else{
					if(isLocationEnabled(Activity_SelectAreaCity.this)) {
						Intent in = new Intent(Activity_SelectAreaCity.this, PlacePickerActivity.class);
						startActivity(in);
					}
					else {
						gps.showSettingsAlert();


					}

				}

			}
		});
		rlmanually.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(
								new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
								111);
					} else {
						if(isLocationEnabled(Activity_SelectAreaCity.this)) {
							Intent in = new Intent(Activity_SelectAreaCity.this, PlacePickerActivity.class);
							startActivity(in);
						}
						else {
							gps.showSettingsAlert();


						}

					}

				}
				else{
					if(isLocationEnabled(Activity_SelectAreaCity.this)) {
						Intent in = new Intent(Activity_SelectAreaCity.this, PlacePickerActivity.class);
						startActivity(in);
					}
					else {
						gps.showSettingsAlert();


					}

				}

			}
		});

	}

	/**
	 * The callback runs once with a single fix, and the whole address flow continues from there in
	 * setAddress.
	 */
	private void getLoc() {
		SingleShotLocationProvider.requestSingleUpdate(Activity_SelectAreaCity.this,
				new SingleShotLocationProvider.LocationCallback() {
					@Override
					public void onNewLocationAvailable(
							SingleShotLocationProvider.GPSCoordinates location) {
						Log.d("Location", "my location is " + location.latitude);
						setAddress(location.latitude, location.longitude);
					}
				});

	}

	/**
	 * Reverse-geocodes one coordinate pair and picks one of two branches, depending on whether the
	 * first result has an address line. Both branches set Helper.latitude and longitude, write
	 * searchtype "nearby", the coordinates and the city keys to profsession, and then open
	 * Master_Form. If the Geocoder throws IOException, or finds no result, nothing is saved and
	 * this screen stays open.
	 */
	public void setAddress(Double lati, Double longi) {

		Geocoder gcd = new Geocoder(this, Locale.getDefault());
		try {
			// Asking for at most one result means only index 0 is ever read.
			List<Address> addresses = gcd.getFromLocation(lati, longi, 1);
			if (addresses != null && addresses.size() > 0) {
				String adminArea = addresses.get(0).getAdminArea();
				String pincode = addresses.get(0).getPostalCode();
				String cityname = addresses.get(0).getLocality();
				String sublocality = addresses.get(0).getSubLocality();
				String addrline = addresses.get(0).getAddressLine(0);
				if (addrline != null) {
					Helper.latitude = lati;
					Helper.longitude = longi;
					// The coordinates are saved as strings, for example 18.52 becomes "18.52".
					profsession.SetSharedPreferences("searchtype", "nearby");
					profsession.SetSharedPreferences("selectectedlat", Helper.latitude + "");
					profsession.SetSharedPreferences("selectectedlong", Helper.longitude + "");
					// This branch takes currentaddressgps from the first address line before
					// copying it into currentaddress.
					Helper.currentaddressgps = addrline;
					Helper.currentaddress = Helper.currentaddressgps;
					// selectectedgpscity first receives the full address line, and the try block
					// below may then overwrite it with the locality.
					profsession.SetSharedPreferences("selectectedgpscity", Helper.currentaddressgps);
					profsession.SetSharedPreferences("selectectedcity", "");

					try {
						// getPlaceInfo geocodes the same point again. If its list is empty or
						// null, the resulting runtime exception drops into the catch below, which
						// keeps the address line or builds "sublocality, city".
						Helper.selected_addr_cityname = getPlaceInfo(Helper.latitude,
								Helper.longitude);
						// getPlaceInfo returns "" when the locality is null, so a point with no
						// locality falls back to the full address line, while a locality such as
						// "Pune" replaces it in both keys.
						if (Helper.selected_addr_cityname.equalsIgnoreCase("null")
								|| Helper.selected_addr_cityname.equalsIgnoreCase("")) {
							Helper.selected_addr_cityname = Helper.currentaddress;
						}
						profsession.SetSharedPreferences("selectectedcityname",
								Helper.selected_addr_cityname);
						profsession.SetSharedPreferences("selectectedgpscity",
								Helper.selected_addr_cityname);
					} catch (Exception e) {

						// In this fallback the city name comes from the first geocode's values,
						// which are still held in local variables.
						if (sublocality != null) {
							Helper.currentaddressgps = addrline;
							profsession.SetSharedPreferences("selectectedcityname",
									sublocality+", "+cityname);
						} else {
							Helper.currentaddressgps = addrline;
							profsession.SetSharedPreferences("selectectedcityname", Helper.currentaddressgps );

						}
					}

					Intent i = new Intent(Activity_SelectAreaCity.this, Master_Form.class);
					// CLEAR_TOP removes any activities above an existing Master_Form, and finish()
					// below takes this screen off the stack, so back does not return here.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("Exit me", false);
					startActivity(i);
					finish();
				} else {
					// Without an address line, the label is built from the separate address parts
					// instead.
					Helper.latitude = lati;
					Helper.longitude = longi;
					if (sublocality != null) {
						// For example, "Kothrud", "Pune", "Maharashtra" and "411038" give
						// "Kothrud,Pune,Maharashtra,411038". Java string concatenation turns any
						// null part into the text "null".
						Helper.currentaddressgps = sublocality+","+cityname+","+adminArea+","+pincode;
						profsession.SetSharedPreferences("selectectedcityname",
								sublocality+","+cityname+","+adminArea+","+pincode);
					} else {
						Helper.currentaddressgps = cityname+","+adminArea+","+pincode;
						profsession.SetSharedPreferences("selectectedcityname", Helper.currentaddressgps);
					}
					profsession.SetSharedPreferences("searchtype", "nearby");
					profsession.SetSharedPreferences("selectectedlat", Helper.latitude + "");
					profsession.SetSharedPreferences("selectectedlong", Helper.longitude + "");
					// currentaddress follows the built label, and it becomes the fallback when the
					// locality lookup below returns an empty result.
					Helper.currentaddress = Helper.currentaddressgps;
					profsession.SetSharedPreferences("selectectedgpscity", Helper.currentaddressgps);
					profsession.SetSharedPreferences("selectectedcity", "");

					try {
						Helper.selected_addr_cityname = getPlaceInfo(Helper.latitude,
								Helper.longitude);
						if (Helper.selected_addr_cityname.equalsIgnoreCase("null")
								|| Helper.selected_addr_cityname.equalsIgnoreCase("")) {
							Helper.selected_addr_cityname = Helper.currentaddress;
						}
						profsession.SetSharedPreferences("selectectedcityname",
								Helper.selected_addr_cityname);
						profsession.SetSharedPreferences("selectectedgpscity",
								Helper.selected_addr_cityname);
					} catch (Exception e) {

						if (sublocality != null) {
							// This catch copies the label back from currentaddress, because both
							// already hold the same string.
							Helper.currentaddressgps = Helper.currentaddress;
							profsession.SetSharedPreferences("selectectedcityname",
									sublocality+", "+cityname);
						} else {
							Helper.currentaddressgps = Helper.currentaddress;
							profsession.SetSharedPreferences("selectectedcityname", Helper.currentaddressgps );

						}
					}
					Intent i = new Intent(Activity_SelectAreaCity.this, Master_Form.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("Exit me", false);
					startActivity(i);
					finish();
				}

			}
		} catch (IOException e) {
			// A geocoder I/O failure is only logged, so the user gets no navigation and no
			// message.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the locality of the first reverse-geocode result, or "" when it has none. An
	 * IOException propagates to setAddress, and so does an exception from reading index 0 of an
	 * empty or null list.
	 */
	private String getPlaceInfo(double lati, double longi)
			throws IOException {
		String b = "";
		Geocoder gCoder = new Geocoder(this, Locale.getDefault());
		List<Address> addresses = gCoder.getFromLocation(lati, longi, 1);
		if (addresses.get(0).getLocality() != null)

		{
			b = addresses.get(0).getLocality();
			b = addresses.get(0).getLocality();
			Log.d("CITY", addresses.get(0).getLocality());
		}
		return b;
	}
	/**
	 * Reports whether any location source is enabled in system settings. It does not check
	 * permission or whether a fix is available.
	 */
	public static boolean isLocationEnabled(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int locationMode = 0;
			try {
				// From API 19 the mode is a single integer, and any value other than
				// LOCATION_MODE_OFF counts as enabled.
				locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				// A missing setting is treated as location being off.
				return false;
			}

			return locationMode != Settings.Secure.LOCATION_MODE_OFF;

		}else{
			// Before API 19 the setting is a list of allowed provider names, and an empty or null
			// string means none are allowed.
			String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}

	}
}
