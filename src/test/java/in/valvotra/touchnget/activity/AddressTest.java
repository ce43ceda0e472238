/*
 * Tests the delivery-address screens reached from the home-delivery cart, against the backend
 * server that BackendTestBase starts. Before each test the seeded user logs in and the first
 * seeded grocery product goes into the local cart database, and then the cart activity is built.
 * The cart stays live, so the tests can check what the list writes back to it and to the shared
 * preferences. Addresses are saved through the forms or directly over HTTP with savedAddress. The
 * device's position comes from deviceAt, which sets DeviceGeocoder's static answer and simulates a
 * location. nearByMe clicks the list's button before delivering the location again, so the list
 * receives it.
 */
package in.valvotra.touchnget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import in.valvotra.touchnget.BackendTestBase;
import in.valvotra.touchnget.R;
import in.valvotra.touchnget.Screens;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.ServiceList;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses, from the home-delivery cart: list, add, delete, choose, and the served-area check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressTest.DeviceGeocoder.class)
public class AddressTest extends BackendTestBase {

    /** The device's geocoder: answers what the run set as the address of the place where the device is. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Starts as an empty list; deviceAt replaces it with a one-element list. The list cannot
         * grow, but its Address can still be changed, which one test does.
         */
        static List<Address> answer = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * The same list for any coordinates and any max.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return answer;
        }
    }

    /**
     * Held for the whole test: once the list finishes, its choices are checked on this activity's
     * views.
     */
    private Activity_HomeDeliveryCart cart;

    @Before
    public void cartWithAnItem() throws Exception {
        // Logged in before the cart is built, so the cart opens for the seeded user.
        logInSeededUser();
        JSONObject p = server.seed.getJSONArray("grocery_products").getJSONObject(0);
        // The item is in the database before the cart activity is created. Its fields are copied
        // as strings from the seed's first grocery product.
        new DatabaseHandlershivgrocery(RuntimeEnvironment.getApplication()).InsertItemCartHomeDelivery(p.getString("id"),
                p.getString("name"), p.getString("image"), p.getString("cat_id"), p.getString("description"),
                p.getString("mrp"), p.getString("selling_price"), p.getString("qty_unit"), p.getString("stock"), "1");
        cart = Robolectric.buildActivity(Activity_HomeDeliveryCart.class).setup().get();
    }

    // ---- helpers ----

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // followed only once.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static String shown(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    /** The cart's "Select delivery address" opens the list, which shows the stand-in's answer. */
    private ActivityAddressListOnlineShopping openList() {
        cart.findViewById(R.id.txtselectaddress).performClick();
        ActivityAddressListOnlineShopping list = next(cart, ActivityAddressListOnlineShopping.class);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The adapter is set once the list's answer has arrived; the extra settle lets its rows
        // lay out.
        assertTrue(Screens.settleUntil(() -> rv.getAdapter() != null));
        Screens.settle(100);
        return list;
    }

    /** Saves an address for the seeded user as the add-address screen does. */
    private void savedAddress(String building, String street, String landmark) throws Exception {
        // Everything is URL-encoded except the fixed fields, and state, addressid and gpsaddress
        // are sent empty. The fixed latitude 26.8505 is what the choose test later finds in the
        // preferences.
        String form = "user_id=1001&state=&cityname=Lucknow&label=Home&addressid=&gpsaddress=&latitude=26.8505&longitude=80.9462"
                + "&buildingno=" + URLEncoder.encode(building, "UTF-8") + "&streatlocality=" + URLEncoder.encode(street, "UTF-8")
                + "&landmark=" + URLEncoder.encode(landmark, "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/HL2CZ").openConnection();
        c.setDoOutput(true);
        // The output stream is closed before the answer is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Matches the raw JSON text, so the status must be written exactly as "status":"1", with
        // no spaces.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":\"1\""));
    }

    /** Location on, permission granted; the device is at lat/lng, which its geocoder calls line. */
    private LocationManager deviceAt(double lat, double lng, String line, String place) {
        // Both fine and coarse location are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Address a = new Address(Locale.getDefault());
        a.setAddressLine(0, line);
        a.setSubLocality(place);
        a.setLocality("Lucknow");
        a.setLatitude(lat);
        a.setLongitude(lng);
        // Replaces the answer for every later geocoding call in this run.
        DeviceGeocoder.answer = Collections.singletonList(a);
        // Delivered now, before any screen listens; nearByMe delivers the same point again once
        // the list is listening.
        shadowOf(lm).simulateLocation(fix(lat, lng));
        return lm;
    }

    private static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Stamped with the current time.
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /** A seed place as the device's position. */
    private LocationManager deviceAtSeedPlace(int i) throws Exception {
        // The seed keeps lat and long as strings. The formatted address becomes the geocoder's
        // address line, and the place name becomes its sub-locality.
        JSONObject pl = server.seed.getJSONArray("places").getJSONObject(i);
        return deviceAt(Double.parseDouble(pl.getString("lat")), Double.parseDouble(pl.getString("long")),
                pl.getString("formatted_address"), pl.getString("name"));
    }

    /** The map picker the form opens returns the device's place to it. */
    private void pickOnMap(ActivityAddAddressOnlineShopping form) {
        form.findViewById(R.id.imggps).performClick();
        GpspickerActivityOnlineShopping gps = next(form, GpspickerActivityOnlineShopping.class);
        // Clicking the GPS icon starts the map screen, which at once starts PlacePickerActivity
        // for a result.
        ShadowActivity.IntentForResult forResult = shadowOf(gps).getNextStartedActivityForResult();
        // That start is also queued as a plain start; taking it here keeps it from being mistaken
        // for a later screen.
        shadowOf(gps).getNextStartedActivity();
        ActivityController<PlacePickerActivity> picker = Robolectric.buildActivity(PlacePickerActivity.class, forResult.intent);
        // Given a calling activity before setup, so the picker sees a caller to return its result
        // to.
        shadowOf(picker.get()).setCallingActivity(new ComponentName(gps, GpspickerActivityOnlineShopping.class));
        picker.setup();
        // The picker returns the device's place and finishes during setup, with no UI.
        assertTrue(picker.get().isFinishing());
        // Robolectric does not pass results between separately built activities, so the picker's
        // code and data are handed to the map screen by hand.
        shadowOf(gps).receiveResult(forResult.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        assertTrue(gps.isFinishing());
    }

    /** The texts of all the list's rows, scrolling through it. */
    private static String listed(ActivityAddressListOnlineShopping list) {
        // Each position is scrolled to and given 50 ms so its holder is bound before it is read.
        // Rows are separated by "--".
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            Screens.settle(50);
            sb.append(Screens.texts(rv.findViewHolderForAdapterPosition(i).itemView)).append("--\n");
        }
        return sb.toString();
    }

    /** The row of the list that shows text. */
    private static View row(ActivityAddressListOnlineShopping list, String text) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Returns the first row whose views show text. Failing that, the error includes every
        // row's texts.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            Screens.settle(50);
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            if (!Screens.withText(row, text).isEmpty()) return row;
        }
        throw new AssertionError("no row shows " + text + " in\n" + listed(list));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** "Use My Current Location" on the list: the device's fix, through its geocoder, into the GPS dialog. */
    private void nearByMe(ActivityAddressListOnlineShopping list, LocationManager lm, double lat, double lng) {
        // The click comes first: a simulated location reaches only the listeners registered at
        // that moment.
        list.findViewById(R.id.btnnearbyme).performClick();
        shadowOf(lm).simulateLocation(fix(lat, lng));
        Screens.settle(100);
    }

    // ---- jobs ----

    @Test
    public void addByTypingThenTheListShowsIt() throws Exception {
        // The second seed place, which the form's GPS field is expected to mention as Gomti Nagar.
        deviceAtSeedPlace(1);
        ActivityAddressListOnlineShopping list = openList();
        list.findViewById(R.id.btnaddmoreaddress).performClick();
        ActivityAddAddressOnlineShopping form = next(list, ActivityAddAddressOnlineShopping.class);
        // Opening the form closes the list.
        assertTrue(list.isFinishing());

        pickOnMap(form);
        assertTrue(((EditText) form.findViewById(R.id.et_gps)).getText().toString().contains("Gomti Nagar"));
        // The Other tab is expected to switch its icon's background to ic_otheradrselect and to
        // show the field for a custom label.
        form.findViewById(R.id.tab_other).performClick();
        assertEquals(R.drawable.ic_otheradrselect, shadowOf(form.findViewById(R.id.ic_other).getBackground()).getCreatedFromResId());
        assertTrue(form.findViewById(R.id.etotherlabel).isShown());
        type(form, R.id.et_city, "Lucknow");
        type(form, R.id.et_buildingname, "Sky Tower 4");
        type(form, R.id.etstreatlocality, "Vibhuti Khand");
        type(form, R.id.et_landmark, "Near the mall");
        form.findViewById(R.id.btnsubmit).performClick();
        assertTrue(Screens.settleUntil(form::isFinishing));
        assertEquals("Address saved", ShadowToast.getTextOfLatestToast());

        // Saving starts a fresh list screen, which again has to wait for its adapter.
        ActivityAddressListOnlineShopping again = next(form, ActivityAddressListOnlineShopping.class);
        RecyclerView rv = again.findViewById(R.id.recycler_view);
        assertTrue(Screens.settleUntil(() -> rv.getAdapter() != null));
        View row = row(again, "Building Name - Sky Tower 4, Street - Vibhuti Khand, City - Lucknow");
        // The row's texts run top to bottom: the label from the chosen tab, the landmark, then the
        // composed line; the GPS text does not appear.
        assertEquals("Other\nNear the mall\nBuilding Name - Sky Tower 4, Street - Vibhuti Khand, City - Lucknow\n", Screens.texts(row));
    }

    @Test
    public void addByTypingWithAnEmptyFieldShowsTheCheckAndSendsNothing() throws Exception {
        deviceAtSeedPlace(0);
        ActivityAddressListOnlineShopping list = openList();
        list.findViewById(R.id.btnaddmoreaddress).performClick();
        ActivityAddAddressOnlineShopping form = next(list, ActivityAddAddressOnlineShopping.class);
        pickOnMap(form);
        type(form, R.id.et_city, "Lucknow");
        type(form, R.id.et_buildingname, "Block B");
        type(form, R.id.et_landmark, "Opposite the park");
        // The street is left empty while the other fields are filled, so the street check is
        // expected.
        form.findViewById(R.id.btnsubmit).performClick();
        // A fixed wait rather than a condition: the dialog's text is only checked afterwards.
        Screens.settle(500);
        assertTrue(Screens.dialogText().contains("Please enter street."));
        ShadowDialog.getLatestDialog().dismiss();

        form.findViewById(R.id.tab_office).performClick();
        // The street is now filled and the landmark emptied, so the landmark check is expected
        // next.
        type(form, R.id.etstreatlocality, "Kapoorthala");
        type(form, R.id.et_landmark, "");
        form.findViewById(R.id.btnsubmit).performClick();
        Screens.settle(500);
        assertTrue(Screens.dialogText().contains("Please enter landmark"));
        // Nothing was saved: no success toast, the form stays open and it starts no screen.
        assertFalse("Address saved".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void chooseAnAddressAndTheCartShowsIt() throws Exception {
        // Saved straight through the server, so the list shows it when it loads.
        savedAddress("House 12", "Park Road", "Near the temple");
        ActivityAddressListOnlineShopping list = openList();
        row(list, "Building Name - House 12, Street - Park Road").performClick();

        assertTrue(list.isFinishing());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.rladdress).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.rlselectaddr).getVisibility());
        String onCart = ((android.widget.TextView) cart.findViewById(R.id.txtaddress)).getText().toString();
        // The cart composes its own line, with "Building No.", "Streat Locality" and "Landmark",
        // in a different form from the list's row; only its start is checked.
        assertTrue(onCart, onCart.startsWith("Building No. - House 12, Streat Locality- Park Road, Landmark- Near the temple, City - Lucknow"));
        // The latitude comes from savedAddress's fixed 26.8505.
        assertEquals("26.8505", prefs.GetSharedPreferences("selectectedlat"));
        // The stored address is exactly the text the cart shows.
        assertEquals(onCart, prefs.GetSharedPreferences("selectectedaddress"));
    }

    @Test
    public void cancellingThePlacePickerClosesThePickerScreen() {
        ActivityAddressListOnlineShopping list = openList();
        list.findViewById(R.id.btnaddmoreaddress).performClick();
        ActivityAddAddressOnlineShopping form = next(list, ActivityAddAddressOnlineShopping.class);
        form.findViewById(R.id.imggps).performClick();
        GpspickerActivityOnlineShopping gps = next(form, GpspickerActivityOnlineShopping.class);
        // A cancelled result with no data is expected to close the map screen.
        shadowOf(gps).receiveResult(shadowOf(gps).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(gps.isFinishing());
    }

    @Test
    public void deleteRemovesItFromTheStandInAndTheList() throws Exception {
        savedAddress("Flat 7", "Station Road", "Behind the bank");
        ActivityAddressListOnlineShopping list = openList();
        row(list, "Flat 7").findViewById(R.id.ic_delete).performClick();
        // Deleting is expected to close the list and start a new one.
        assertTrue(Screens.settleUntil(list::isFinishing));
        assertEquals("Address deleted", ShadowToast.getTextOfLatestToast());

        ActivityAddressListOnlineShopping again = next(list, ActivityAddressListOnlineShopping.class);
        RecyclerView rv2 = again.findViewById(R.id.recycler_view);
        assertTrue(Screens.settleUntil(() -> rv2.getAdapter() != null));
        String rows = listed(again);
        // The listed rows serve as the failure message.
        assertFalse(rows, rows.contains("Flat 7"));
    }

    @Test
    public void addByGpsSavesTheGeocodedPlace() throws Exception {
        // The third seed place, whose formatted address the geocoder returns.
        JSONObject pl = server.seed.getJSONArray("places").getJSONObject(2);
        double lat = Double.parseDouble(pl.getString("lat")), lng = Double.parseDouble(pl.getString("long"));
        LocationManager lm = deviceAtSeedPlace(2);
        ActivityAddressListOnlineShopping list = openList();
        nearByMe(list, lm, lat, lng);
        // The confirmation dialog shows the geocoded address.
        assertTrue(Screens.dialogText().contains(pl.getString("formatted_address")));
        // Answering no leads to the GPS address form instead of accepting the place as it is.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnno).performClick();

        ActivityAddAddressgpsOnlineShopping form = next(list, ActivityAddAddressgpsOnlineShopping.class);
        // The form's street field comes filled with the formatted address.
        assertEquals(pl.getString("formatted_address"), ((EditText) form.findViewById(R.id.etstreatlocality)).getText().toString());
        type(form, R.id.et_flatnumber, "Flat 3B");
        type(form, R.id.et_landmark, "Near the lake");
        form.findViewById(R.id.btnsubmit).performClick();
        assertTrue(Screens.settleUntil(form::isFinishing));

        ActivityAddressListOnlineShopping again = next(form, ActivityAddressListOnlineShopping.class);
        RecyclerView rv = again.findViewById(R.id.recycler_view);
        assertTrue(Screens.settleUntil(() -> rv.getAdapter() != null));
        // The saved row carries the formatted address as its street.
        assertTrue(Screens.texts(row(again, "Flat 3B")).contains("Street - " + pl.getString("formatted_address")));
    }

    @Test
    public void aServedGpsPlaceIsAcceptedAndTheCartShowsIt() throws Exception {
        JSONObject pl = server.seed.getJSONArray("places").getJSONObject(0);
        LocationManager lm = deviceAtSeedPlace(0);
        ActivityAddressListOnlineShopping list = openList();
        nearByMe(list, lm, Double.parseDouble(pl.getString("lat")), Double.parseDouble(pl.getString("long")));
        // Answering yes sends the served-area check for the first seed place, which is expected to
        // pass.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();

        assertTrue(Screens.settleUntil(list::isFinishing));
        // The check's result is stored as "1".
        assertEquals("1", prefs.GetSharedPreferences("servingstatus"));
        assertEquals(pl.getString("formatted_address"), ((android.widget.TextView) cart.findViewById(R.id.txtaddress)).getText().toString());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.rladdress).getVisibility());
        // Compared as text, so the stored latitude must match the seed's string exactly.
        assertEquals(pl.getString("lat"), prefs.GetSharedPreferences("selectectedlat"));
        assertEquals(pl.getString("formatted_address"), prefs.GetSharedPreferences("selectectedgpscity"));
    }

    @Test
    public void nearByMeWithoutAnAddressLineShowsTheComposedAddress() {
        // With no address line and no sub-locality, the list has to compose the address. The state
        // and postal code are set on the same Address the geocoder returns.
        LocationManager lm = deviceAt(26.8467, 80.9462, null, null);
        DeviceGeocoder.answer.get(0).setAdminArea("Uttar Pradesh");
        DeviceGeocoder.answer.get(0).setPostalCode("226001");
        ActivityAddressListOnlineShopping list = openList();
        nearByMe(list, lm, 26.8467, 80.9462);

        // No dialog button is pressed here; the list finishes on its own.
        assertTrue(Screens.settleUntil(list::isFinishing));
        // The locality, state and postal code joined by commas with no spaces.
        assertEquals("Lucknow,Uttar Pradesh,226001", prefs.GetSharedPreferences("selectectedaddress"));
        assertEquals("Lucknow,Uttar Pradesh,226001", ((android.widget.TextView) cart.findViewById(R.id.txtaddress)).getText().toString());
    }

    @Test
    public void anUnservedGpsPlaceGetsTheStandInsMessageAndTheListStays() {
        // A point outside the served area.
        LocationManager lm = deviceAt(26.4499, 80.3319, "Mall Road, Kanpur, Uttar Pradesh 208001, India", "Mall Road");
        ActivityAddressListOnlineShopping list = openList();
        nearByMe(list, lm, 26.4499, 80.3319);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();

        assertTrue(Screens.settleUntil(() -> Screens.dialogText().contains("do not deliver to this location")));
        // A refusal is stored as "0".
        assertEquals("0", prefs.GetSharedPreferences("servingstatus"));
        assertFalse(list.isFinishing());
        // Every progress dialog shown during the check must be gone once the refusal appears.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("a spinner is left over the screen", d instanceof CustomProgressDialog && d.isShowing());
        }
    }

    @Test
    public void aServedAreaCheckThatFailsKeepsTheListOpen() throws Exception {
        JSONObject pl = server.seed.getJSONArray("places").getJSONObject(0);
        LocationManager lm = deviceAtSeedPlace(0);
        ActivityAddressListOnlineShopping list = openList();
        nearByMe(list, lm, Double.parseDouble(pl.getString("lat")), Double.parseDouble(pl.getString("long")));
        // RootIp is static and shared by every later request, so it is restored in finally.
        String root = ServiceList.RootIp;
        // Changed only after the list has loaded from the real server, so only the served-area
        // check fails to connect.
        ServiceList.RootIp = "http://127.0.0.1:1/webservicebackup/"; // nothing listens there
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
            // A failed request is expected to show the generic error dialog while the list stays
            // open.
            assertTrue(Screens.settleUntil(() -> Screens.dialogText().contains("Something went wrong..")));
            assertFalse(list.isFinishing());
        } finally {
            ServiceList.RootIp = root;
        }
    }
}
