/*
 * Takes the device's current location as the picked place, once fine-location permission is held.
 * A refused permission, or no way to get a location, ends the screen with RESULT_CANCELED.
 * setPlace turns the coordinates into an address text. If the screen was started for a result, it
 * returns the place in the result intent. Otherwise it writes the place into Helper and the
 * session as the selected nearby location and opens Master_Form.
 */
package in.valvotra.touchnget.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.other.TrackGPS;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The place picker's screen: the picked place is the device's current location (the newest last
 * known fix, or else one new fix). Opened for a result (by PlacePicker.IntentBuilder) it returns
 * the place in the result Intent as "latitude", "longitude", "name" and "address", which
 * PlacePicker.getPlace reads. Opened plainly (by Activity_SelectAreaCity) it stores the place as
 * the selected location, as the GPS pickers do, and opens Master_Form.
 */
public class PlacePickerActivity extends AppCompatActivity {

    /**
     * Request code used to match the answer in onRequestPermissionsResult.
     */
    private static final int PERMISSION_ACCESS_FINE_LOCATION = 1;
    SessionPreferences profsession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_picker);
        profsession = new SessionPreferences(PlacePickerActivity.this);
        // Without the permission, picking waits for onRequestPermissionsResult; with it, picking
        // starts at once.
        if (ContextCompat.checkSelfPermission(PlacePickerActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(PlacePickerActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_ACCESS_FINE_LOCATION);
        } else {
            pickCurrentPlace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ACCESS_FINE_LOCATION) {
            // An empty grantResults, e.g. when the request is interrupted, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickCurrentPlace();
            } else {
                Toast.makeText(PlacePickerActivity.this, "Need your location!", Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * Takes the newest last known fix of the enabled providers; without one, asks for a single fix.
     * With location switched off the pick is cancelled.
     */
    @SuppressLint("MissingPermission")
    private void pickCurrentPlace() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists only enabled providers, so a provider that is switched off
        // contributes no stale fix.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // The newest fix wins; e.g. fixes timed 1000 and 5000 ms leave the 5000 one.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // A single new fix is requested only when no provider has a last fix and TrackGPS reports
        // that a location can be got.
        if (best != null) {
            setPlace(best.getLatitude(), best.getLongitude());
        } else if (new TrackGPS(PlacePickerActivity.this).canGetLocation()) {
            // The fix arrives later through the callback, so setPlace may run after the user has
            // left the screen.
            SingleShotLocationProvider.requestSingleUpdate(PlacePickerActivity.this,
                    new SingleShotLocationProvider.LocationCallback() {
                        @Override
                        public void onNewLocationAvailable(SingleShotLocationProvider.GPSCoordinates location) {
                            setPlace(location.latitude, location.longitude);
                        }
                    });
        } else {
            Toast.makeText(PlacePickerActivity.this, "Not Able to get Current Location", Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * The place's name and address are the first address line the geocoder finds for the point;
     * without one, both are the coordinates, e.g. "25.435801, 81.846311".
     */
    private void setPlace(double lat, double lng) {
        // Guards against a late fix from the single-update request arriving after the screen has
        // finished or been cancelled.
        if (isFinishing()) {
            return;
        }
        // Locale.US keeps a dot as the decimal separator on any device; e.g. 25.4358012 becomes
        // "25.435801".
        String address = String.format(Locale.US, "%.6f, %.6f", lat, lng);
        try {
            // The lookup asks for at most one address.
            List<Address> addresses = new Geocoder(PlacePickerActivity.this, Locale.getDefault()).getFromLocation(lat, lng, 1);
            // Any empty or missing result keeps the coordinate text as the address.
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                address = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // A failed lookup, e.g. with no network, also falls back to the coordinates.
            e.printStackTrace();
        }

        // getCallingActivity is non-null only when the screen was started for a result, which
        // decides between returning the place and storing it.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("latitude", lat);
            data.putExtra("longitude", lng);
            data.putExtra("name", address);
            data.putExtra("address", address);
            // Both name and address carry the same text, since the geocoder's first line serves as
            // both.
            setResult(RESULT_OK, data);
            finish();
            return;
        }

        // The same text becomes the current, GPS and city-name address in Helper, so later screens
        // all show the picked place.
        Helper.currentaddressgps = address;
        Helper.gpsaddress = address;
        Helper.latitude = lat;
        Helper.longitude = lng;
        Helper.currentaddress = Helper.currentaddressgps;
        Helper.selected_addr_cityname = Helper.currentaddressgps;
        // Marks the search as a nearby one and stores the coordinates as text; the chosen city is
        // cleared because this pick is by position.
        profsession.SetSharedPreferences("searchtype", "nearby");
        profsession.SetSharedPreferences("selectectedlat", "" + Helper.latitude);
        profsession.SetSharedPreferences("selectectedlong", "" + Helper.longitude);
        profsession.SetSharedPreferences("selectectedgpscity", Helper.currentaddress);
        profsession.SetSharedPreferences("selectectedcityname", Helper.currentaddress);
        profsession.SetSharedPreferences("selectectedcity", "");

        Intent i = new Intent(PlacePickerActivity.this, Master_Form.class);
        // CLEAR_TOP closes any screens above an existing Master_Form in the task instead of
        // stacking a second one.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("Exit me", false);
        startActivity(i);
        finish();
    }
}
