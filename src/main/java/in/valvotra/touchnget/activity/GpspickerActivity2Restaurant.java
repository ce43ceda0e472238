/*
 * Runs the Play Services place picker for the restaurant flow. On a successful pick, the place's
 * name, address and coordinates go into Helper's statics and the session preferences as a nearby
 * search. They are copied into the restaurant add-address form and the restaurant cart when those
 * screens' static views exist, and then the screen closes. Any picker result, chosen or cancelled,
 * ends this screen. customalert is a dialog over the same stored values that either opens the
 * restaurant GPS address screen or commits the address to the restaurant cart.
 */
package in.valvotra.touchnget.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.webserrvice.Helper;
import in.valvotra.touchnget.webserrvice.SessionPreferences;

public class GpspickerActivity2Restaurant extends AppCompatActivity {
    private static final int PLACE_PICKER_REQUEST = 1;
    private TextView mAttributions;
    SessionPreferences profsession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the activity_gpspicker2 layout with GpspickerActivity2; only textView3 is looked
        // up from it.
        setContentView(R.layout.activity_gpspicker2);
        // Created before the picker launches, since the result handler and both dialog buttons
        // write through it.
        profsession = new SessionPreferences(GpspickerActivity2Restaurant.this);
        mAttributions = (TextView) findViewById(R.id.textView3);
        // If Play Services is missing or needs repair, no picker starts; the repair dialog or a
        // message is shown and this screen closes.
        try {
            Intent intent = new PlacePicker.IntentBuilder().build(this);
            startActivityForResult(intent, PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException
                | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            // Both exception types take one path. The status code comes from a fresh
            // isGooglePlayServicesAvailable check on this activity rather than from the exception,
            // and the helper finishes the activity when its dialog is cancelled or unavailable.
            GpspickerActivityOnlineShopping.showPlayServicesError(this, GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this));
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
            // A missing attribution becomes an empty string so the final Html.fromHtml call gets
            // text.
            String attributions = (String) place.getAttributions();
            if (attributions == null) {
                attributions = "";
            }

            LatLng latLng = place.getLatLng();
            double lat = latLng.latitude;
            double lng = latLng.longitude;

            // The place name is kept as the displayed GPS address and the full address separately.
            // A pick named "Food Court" at "8 Lake View" gives currentaddressgps "Food Court" and
            // gpsaddress "8 Lake View".
            Helper.currentaddressgps = place.getName().toString();
            Helper.gpsaddress = place.getAddress().toString();

            Helper.latitude = lat;
            Helper.longitude = lng;
            // The search is marked nearby. The coordinates are saved as concatenated text, so 28.6
            // and 77.2 become "28.6" and "77.2".
            profsession.SetSharedPreferences("searchtype", "nearby");

            profsession.SetSharedPreferences("selectectedlat", "" + Helper.latitude);
            profsession.SetSharedPreferences("selectectedlong", "" + Helper.longitude);
            Helper.currentaddress = Helper.currentaddressgps;
            profsession.SetSharedPreferences("selectectedgpscity", Helper.currentaddress);

            // The chosen-city value is blanked, leaving the picked place name in
            // selectectedgpscity as the only stored location.
            profsession.SetSharedPreferences("selectectedcity", "");

            // Copies the pick into the restaurant add-address form only while its et_gps static is
            // set.
            if (ActivityAddAddressRestaurant.et_gps != null) {
                ActivityAddAddressRestaurant.latitude = Helper.latitude;
                ActivityAddAddressRestaurant.longitude = Helper.longitude;
                ActivityAddAddressRestaurant.et_gps.setText(Helper.currentaddressgps);
                ActivityAddAddressRestaurant.gpsaddress = Helper.gpsaddress;
            }

            // Saves the coordinates again with the place name as the selected address, which the
            // cart block reads back at once.
            profsession.SetSharedPreferences("selectectedlat", "" + Helper.latitude);
            profsession.SetSharedPreferences("selectectedlong", "" + Helper.longitude);
            profsession.SetSharedPreferences("selectectedaddress", Helper.currentaddressgps);
            // The restaurant cart rows are toggled only when its txtaddress static exists. An
            // empty stored address shows the select-address row; any other value is shown in
            // txtaddress with the address row visible.
            if (Activity_OnlineRestaurantCart.txtaddress != null) {
                if (profsession.GetSharedPreferences("selectectedaddress").equals("")) {
                    Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.VISIBLE);
                    Activity_OnlineRestaurantCart.rladdress.setVisibility(View.GONE);
                } else {
                    Activity_OnlineRestaurantCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                    Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.GONE);
                    Activity_OnlineRestaurantCart.rladdress.setVisibility(View.VISIBLE);
                }
            }

            // finish() does not return early, so the attributions line below still executes.
            finish();

            // Display the attributions on screen if available.

            mAttributions.setText(Html.fromHtml(attributions));
        } else {
            // Any non-OK picker result closes the screen; results for other request codes go only
            // to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == PLACE_PICKER_REQUEST) {
                finish();
            }
        }
    }

    /**
     * Shows a message dialog on mActvty. Its buttons read the place last stored in Helper and work
     * on this activity's preferences and lifecycle, not on mActvty.
     */
    public void customalert(String alert, final Activity mActvty) {

        final Dialog saveRecord = new Dialog(mActvty);
        saveRecord.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saveRecord.setContentView(R.layout.customalertgpsloc);
        final TextView txtmsg = (TextView) saveRecord
                .findViewById(R.id.txtgpslocation);
        txtmsg.setText(alert);
        Button no = (Button) saveRecord.findViewById(R.id.btnno);
        no.setText("Add More details");
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the place name on under gpslocation, opens the restaurant GPS address
                // screen and finishes this one.
                profsession.SetSharedPreferences("gpslocation", Helper.currentaddressgps);
                Intent i = new Intent(GpspickerActivity2Restaurant.this, ActivityAddAddressgpsRestaurant.class);
                startActivity(i);
                finish();
                saveRecord.dismiss();
            }
        });
        Button yes = (Button) saveRecord.findViewById(R.id.btnyes);
        yes.setText("Proceed");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits the same coordinates and address as a successful pick and refreshes the
                // restaurant cart rows by the same empty-or-filled rule.
                profsession.SetSharedPreferences("selectectedlat", "" + Helper.latitude);
                profsession.SetSharedPreferences("selectectedlong", "" + Helper.longitude);
                profsession.SetSharedPreferences("selectectedaddress", Helper.currentaddressgps);
                if (Activity_OnlineRestaurantCart.txtaddress != null) {
                    if (profsession.GetSharedPreferences("selectectedaddress").equals("")) {
                        Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.VISIBLE);
                        Activity_OnlineRestaurantCart.rladdress.setVisibility(View.GONE);
                    } else {
                        Activity_OnlineRestaurantCart.txtaddress.setText(profsession.GetSharedPreferences("selectectedaddress"));
                        Activity_OnlineRestaurantCart.rlselectaddr.setVisibility(View.GONE);
                        Activity_OnlineRestaurantCart.rladdress.setVisibility(View.VISIBLE);
                    }
                }

                finish();
                saveRecord.dismiss();
            }
        });
        saveRecord.show();
    }
}
