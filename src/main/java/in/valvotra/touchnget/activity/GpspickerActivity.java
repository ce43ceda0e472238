package in.valvotra.touchnget.activity;

import in.valvotra.touchnget.webserrvice.Helper;

/**
 * GpspickerActivityOnlineShopping for the home-delivery add-address screen: the same picking, with the
 * place copied into ActivityAddAddress.
 */
public class GpspickerActivity extends GpspickerActivityOnlineShopping {

    @Override
    protected void fillAddressForm() {
        if(ActivityAddAddress.et_gps!=null) {
            ActivityAddAddress.latitude = Helper.latitude;
            ActivityAddAddress.longitude = Helper.longitude;
            ActivityAddAddress.et_gps.setText(Helper.currentaddressgps);
            ActivityAddAddress.gpsaddress = Helper.gpsaddress;
        }
    }
}
