/*
 * Opens the place picker on creation, records the chosen place in Helper's statics and the session
 * preferences as a nearby search, copies it into the online-shopping add-address form and closes.
 * Unlike the sibling pickers, it sets no selected address and updates no cart views. It also holds
 * showPlayServicesError, the Play Services fallback those sibling pickers call when the picker
 * intent cannot be built.
 */
package in.valvotra.touchnget.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

public class GpspickerActivityOnlineShopping extends AppCompatActivity {

    private static final int PLACE_PICKER_REQUEST = 1;
    private TextView mAttributions;
    SessionPreferences profsession;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the layout named for the online restaurant flow; only textView3 is used from it.
        setContentView(R.layout.activity_gpspicker_onlinerestaurant);
        profsession = new SessionPreferences(GpspickerActivityOnlineShopping.this);
        mAttributions = (TextView) findViewById(R.id.textView3);
        // If Play Services is missing or needs repair, the exception is logged and the user is shown
        // the Play Services error prompt, or a message if none applies.
        try {
            Intent intent =  new PlacePicker.IntentBuilder().build(this);
            startActivityForResult(intent, PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            // The repairable status code is passed on so Play Services can offer its own
            // resolution dialog.
            showPlayServicesError(this, e.getConnectionStatusCode());
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            showPlayServicesError(this, e.errorCode);
        }
    }

    /**
     * Package-private and static so the sibling picker activities can reuse it. It asks
     * GoogleApiAvailability for the dialog matching the status code, tied to request code 1, and
     * cancelling that dialog finishes the given activity.
     */
    static void showPlayServicesError(final Activity activity, int code) {
        Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, code, PLACE_PICKER_REQUEST,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        activity.finish();
                    }
                });
        if (dialog != null) {
            dialog.show();
        } else {
            Toast.makeText(activity, "Google Play services is not available", Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_PICKER_REQUEST
                && resultCode == Activity.RESULT_OK) {

            // The user has selected a place. Extract the name and address.
            final Place place = PlacePicker.getPlace(this, data);

            place.getName();
            place.getAddress();
            // Null attributions are replaced with an empty string before reaching Html.fromHtml.
            String attributions = (String) place.getAttributions();
            if (attributions == null) {
                attributions = "";
            }

            LatLng latLng = place.getLatLng();
            double lat = latLng.latitude;
            double lng = latLng.longitude;

            // The name becomes the displayed GPS address and the full address is kept apart. A
            // pick named "Mall Entrance" at "9 Ring Road" sets those two fields to "Mall Entrance"
            // and "9 Ring Road".
            Helper.currentaddressgps = place.getName().toString();
            Helper.gpsaddress = place.getAddress().toString();
            Helper.latitude = lat;
            Helper.longitude = lng;


            // Coordinates are stored as concatenated decimal text, so 10.25 becomes "10.25". The
            // chosen city is blanked while the place name becomes the GPS city.
            profsession.SetSharedPreferences("searchtype", "nearby");

            profsession.SetSharedPreferences("selectectedlat", "" + Helper.latitude);
            profsession.SetSharedPreferences("selectectedlong", "" + Helper.longitude);
            Helper.currentaddress = Helper.currentaddressgps;
            profsession.SetSharedPreferences("selectectedgpscity", Helper.currentaddress);
            profsession.SetSharedPreferences("selectectedcity", "");
            // Protected, so a subclass can change where the pick is copied without touching this
            // method.
            fillAddressForm();

            // Only requests closing; the attributions line still runs on this activity's view.
            finish();

            // Display the attributions on screen if available.

            mAttributions.setText(Html.fromHtml(attributions));
        } else {
            // A cancelled or failed pick closes this screen; other request codes only reach the
            // superclass.
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == PLACE_PICKER_REQUEST) {
                finish();
            }
        }
    }

    /** Copies the place into the open add-address screen. These statics are written only when et_gps is non-null. */
    protected void fillAddressForm() {
        if(ActivityAddAddressOnlineShopping.et_gps!=null) {
            ActivityAddAddressOnlineShopping.latitude = Helper.latitude;
            ActivityAddAddressOnlineShopping.longitude = Helper.longitude;
            ActivityAddAddressOnlineShopping.et_gps.setText(Helper.currentaddressgps);
            ActivityAddAddressOnlineShopping.gpsaddress = Helper.gpsaddress;
        }
    }
}
