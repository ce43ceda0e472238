// Stand-in for Google Places' com.google.android.gms.location.places.Place: the place that the
// place picker stand-in returns (the device's current location), with the members its callers read.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();

    /**
     * The stand-in's places carry no third-party attributions, so this is null.
     */
    CharSequence getAttributions();
}
