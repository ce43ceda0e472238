// Stand-in for Google Places' com.google.android.gms.location.places.ui.PlacePicker: the intent it
// builds opens the app's PlacePickerActivity, which picks the place at the device's current location
// and returns it in the result Intent; getPlace reads that place back.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import in.valvotra.touchnget.activity.PlacePickerActivity;

public class PlacePicker {

    public static class IntentBuilder {

        public IntentBuilder() {
        }

        /**
         * The two exceptions are declared as in the real API (callers catch them); the stand-in needs
         * no Play services, so it never throws them.
         */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, PlacePickerActivity.class);
        }
    }

    /**
     * Reads the place from the extras PlacePickerActivity puts in its result: "latitude" and
     * "longitude" (double), "name" and "address" (String). Null when there is no result Intent.
     */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        final LatLng latLng = new LatLng(intent.getDoubleExtra("latitude", 0),
                intent.getDoubleExtra("longitude", 0));
        final String name = intent.getStringExtra("name");
        final String address = intent.getStringExtra("address");
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public CharSequence getAttributions() {
                return null;
            }
        };
    }
}
