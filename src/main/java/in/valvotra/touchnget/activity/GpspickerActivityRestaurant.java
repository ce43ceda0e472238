/*
 * Copies the picked place from Helper into the static fields of ActivityAddAddressRestaurant, for
 * the restaurant add-address flow.
 */
package in.valvotra.touchnget.activity;

import in.valvotra.touchnget.webserrvice.Helper;

/**
 * GpspickerActivityOnlineShopping for the restaurant add-address screen.
 */
public class GpspickerActivityRestaurant extends GpspickerActivityOnlineShopping {

    @Override
    protected void fillAddressForm() {
        // Copies only while the add-address screen's GPS field exists; if it is null, the pick is
        // dropped.
        if(ActivityAddAddressRestaurant.et_gps!=null) {
            ActivityAddAddressRestaurant.latitude = Helper.latitude;
            ActivityAddAddressRestaurant.longitude = Helper.longitude;
            ActivityAddAddressRestaurant.et_gps.setText(Helper.currentaddressgps);
            ActivityAddAddressRestaurant.gpsaddress = Helper.gpsaddress;
        }
    }
}
