// Stand-in for Google Maps' com.google.android.gms.maps.model.LatLng: a point given by its latitude
// and longitude in degrees, as the place picker stand-in hands it back.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
