/*
 * Drives the app's account screens under Robolectric against the backend server that
 * BackendTestBase starts. Each test opens the home screen, reaches a screen through the side menu
 * or a button, fills fields and clicks. It then waits with Screens.settleUntil until the answer
 * shows up as a started activity, a toast or a dialog, and checks the shared preferences the app
 * wrote. Navigation is followed by hand: next takes the intent the current activity started and
 * builds that activity, so each step must start exactly the expected class. Location comes from
 * the LocationManager shadow and from PlaceGeocoder, whose static list all tests share and which
 * locationOn empties.
 */
package in.valvotra.touchnget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import com.goodiebag.pinview.Pinview;
import in.valvotra.touchnget.BackendTestBase;
import in.valvotra.touchnget.R;
import in.valvotra.touchnget.Screens;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import in.valvotra.touchnget.webserrvice.MyFirebaseMessagingService;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, from the home's menu: register, OTP, city, log in, forgot password, contact us, notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountTest.PlaceGeocoder.class)
public class AccountTest extends BackendTestBase {

    /** The geocoder's answer for any point: what the run sets. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Static so a test can fill it without reaching the shadow instance behind the app's
         * Geocoder.
         */
        static List<Address> places = new ArrayList<>();

        /**
         * Reports a geocoder as available, which Robolectric would not otherwise do.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Returns the shared list itself for any coordinates. maxResults is ignored, so every
         * entry a test added is returned.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return places;
        }
    }

    /** Opens the home's menu and taps the item with that title. */
    private static void choose(Master_Form home, String title) {
        // The menu's list is searched for in every window root that WindowManagerGlobal knows, not
        // only in the activity's own view tree, because after the click it appears in a separate
        // window.
        home.findViewById(R.id.imgmenu).performClick();
        Screens.settle(100);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            ListView list = listIn(windows.getRootView(name));
            if (list == null) continue;
            // Items are matched by the exact, case-sensitive text of their toString. The first
            // list and item that match win, and the position is passed as both the position and
            // the id. getChildAt(i) is the row for position i only while the list shows from its
            // first item.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i).toString().equals(title)) {
                    list.performItemClick(list.getChildAt(i), i, i);
                    return;
                }
            }
        }
        // Reached when no window holds a ListView or no item's text equals title.
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first in child order, returning the first ListView found. A null view or a plain view
     * with no ListView gives null.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The activity that from started, built and shown; it must be of that class. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call for
        // the same start returns the next intent or null. The waits use peekNextStartedActivity so
        // that this call can still take it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Built with the started intent so its extras reach the activity. setup runs create
        // through resume and makes the activity visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Location allowed and switched on, the GPS provider only; the geocoder knows no place yet. */
    private static LocationManager locationOn() {
        // Permission is granted on the application shadow, and only the GPS provider is enabled.
        // Clearing the shared list keeps places added by an earlier test from answering in this
        // one.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PlaceGeocoder.places.clear();
        return lm;
    }

    /**
     * Only the first address line, the sub-locality and the locality are set; every other field of
     * the Address stays unset.
     */
    private static Address place(String line, String subLocality, String locality) {
        Address place = new Address(Locale.getDefault());
        place.setAddressLine(0, line);
        place.setSubLocality(subLocality);
        place.setLocality(locality);
        return place;
    }

    /**
     * Needs a menu item titled exactly "Login" on the home screen.
     */
    private ActivityLogin2 openLogin() {
        Master_Form home = startApp();
        choose(home, "Login");
        return next(home, ActivityLogin2.class);
    }

    @Test
    public void registerVerifyOtpChooseCityAndComeHome() {
        ActivityLogin2 login = openLogin();
        login.findViewById(R.id.txtregistration).performClick();
        Activity_Registration reg = next(login, Activity_Registration.class);
        type(reg, R.id.etname, "Asha Verma");
        type(reg, R.id.etmobile, "9876501234");
        type(reg, R.id.etpassword, "pass12");
        reg.findViewById(R.id.txtregistration).performClick();
        // Registration answers asynchronously, so the wait polls until some activity has been
        // started; peeking leaves the intent for next.
        assertTrue(Screens.settleUntil(() -> shadowOf(reg).peekNextStartedActivity() != null));
        ActivityOtp otp = next(reg, ActivityOtp.class);
        // Before the code is verified, the user status is expected to be "0".
        assertEquals("0", prefs.GetSharedPreferences("pl_user_status"));

        ((Pinview) otp.findViewById(R.id.pinview)).setValue(prefs.GetSharedPreferences("pl_otp_code"));
        // The pin holds the code the app stored under pl_otp_code, so the right code is entered
        // without asking the server.
        otp.findViewById(R.id.btnsubmit).performClick();
        assertTrue(Screens.settleUntil(() -> shadowOf(otp).peekNextStartedActivity() != null));
        Activity_SelectAreaCity city = next(otp, Activity_SelectAreaCity.class);
        // Verification is expected to switch the status to "1" and mark the user as logged in.
        assertEquals("1", prefs.GetSharedPreferences("pl_user_status"));
        assertEquals("true", prefs.GetSharedPreferences("pl_login_status"));

        // Location is set up only after the city screen exists; the geocoder will answer with the
        // single place added next.
        LocationManager lm = locationOn();
        PlaceGeocoder.places.add(place("Hazratganj, Lucknow, Uttar Pradesh 226001", "Hazratganj", "Lucknow"));

        // The click comes before simulateLocation because a simulated location reaches only the
        // listeners registered at that moment, and the button is what starts listening.
        city.findViewById(R.id.btnnearbyme).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.8505);
        fix.setLongitude(80.9462);
        shadowOf(lm).simulateLocation(fix);
        Screens.settle(100);
        next(city, Master_Form.class);
        // The latitude 26.8505 is expected back as its plain decimal text.
        assertEquals("26.8505", prefs.GetSharedPreferences("selectectedlat"));
        // The stored city name is the place's locality, not its sub-locality or its address line.
        assertEquals("Lucknow", prefs.GetSharedPreferences("selectectedcityname"));
    }

    @Test
    public void logInWithRightAndWrongPassword() {
        ActivityLogin2 login = openLogin();
        // This mobile number belongs to the seeded user, whose password is "secret1".
        type(login, R.id.etmobile, "9999999999");
        type(login, R.id.etpassword, "wrong");
        login.findViewById(R.id.txtlogin).performClick();
        // String.valueOf turns "no toast yet" (null) into the text "null", so the comparison never
        // throws while polling.
        assertTrue(Screens.settleUntil(() -> "Invalid mobile number or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // Passes whether the flag is missing or holds anything other than "true".
        assertFalse("true".equals(prefs.GetSharedPreferences("pl_login_status")));

        // Only the password is retyped; the mobile field keeps its value.
        type(login, R.id.etpassword, "secret1");
        login.findViewById(R.id.txtlogin).performClick();
        assertTrue(Screens.settleUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        next(login, Master_Form.class);
        assertEquals("true", prefs.GetSharedPreferences("pl_login_status"));
        assertEquals("9999999999", prefs.GetSharedPreferences("pl_mobile"));
        assertEquals("secret1", prefs.GetSharedPreferences("pl_password"));
    }

    @Test
    public void notYetVerifiedUserLogsInToOtpWhereAWrongCodeIsRefusedAndAResentOneWorks() throws Exception {
        // Registering straight through the server leaves this user unverified, so the later login
        // is expected to lead to the OTP screen. setDoOutput makes the request a POST, and reading
        // the input stream is what sends it.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/xx8720").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("full_name=Ravi&mobile=9876505678&password=pw5678".getBytes(StandardCharsets.UTF_8));
        String firstCode = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject("response").getString("otp_code");

        ActivityLogin2 login = openLogin();
        type(login, R.id.etmobile, "9876505678");
        type(login, R.id.etpassword, "pw5678");
        login.findViewById(R.id.txtlogin).performClick();
        assertTrue(Screens.settleUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        ActivityOtp otp = next(login, ActivityOtp.class);
        // The login answer for an unverified user is expected to carry the same code that
        // registration returned.
        assertEquals(firstCode, prefs.GetSharedPreferences("pl_otp_code"));
        assertFalse("true".equals(prefs.GetSharedPreferences("pl_login_status")));

        Pinview pin = otp.findViewById(R.id.pinview);
        // Picks a code that always differs from the real one. For example, a real code of "4821"
        // gives "1111", and a real code of "1111" gives "2222".
        pin.setValue(firstCode.equals("1111") ? "2222" : "1111");
        otp.findViewById(R.id.btnsubmit).performClick();
        // No activity is started, so the OTP screen stays open after the wrong code.
        assertTrue(Screens.dialogText().contains("Please enter valid otp code"));
        assertEquals(null, shadowOf(otp).peekNextStartedActivity());

        // The resend answer is expected to replace pl_otp_code, so the pin is filled from the
        // preference again rather than with firstCode.
        otp.findViewById(R.id.btnresent).performClick();
        assertTrue(Screens.settleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("OTP sent again")));
        pin.setValue(prefs.GetSharedPreferences("pl_otp_code"));
        otp.findViewById(R.id.btnsubmit).performClick();
        assertTrue(Screens.settleUntil(() -> shadowOf(otp).peekNextStartedActivity() != null));
        Activity_SelectAreaCity city = next(otp, Activity_SelectAreaCity.class);

        // the place picker's choice: the device's last known place
        LocationManager lm = locationOn();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.8570);
        fix.setLongitude(81.0050);
        // The last known location is set instead of simulated: the manual button is expected to
        // read it rather than wait for updates.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        PlaceGeocoder.places.add(place("Gomti Nagar, Lucknow, Uttar Pradesh 226010", "Gomti Nagar", "Lucknow"));
        city.findViewById(R.id.btnmanual).performClick();
        // The city screen starts the place picker, and the picker in turn starts the home screen.
        next(next(city, PlacePickerActivity.class), Master_Form.class);
        // 26.8570 becomes the double 26.857, whose text drops the trailing zero.
        assertEquals("26.857", prefs.GetSharedPreferences("selectectedlat"));
        // Along this path the stored city name is the full address line, unlike the nearby path,
        // which stores the locality.
        assertEquals("Gomti Nagar, Lucknow, Uttar Pradesh 226010", prefs.GetSharedPreferences("selectectedcityname"));
    }

    @Test
    public void fromOnlineFormsRegisterVerifyAndGoBack() {
        // This path uses the second set of screens: ActivityLogin, Activity_Registration2 and
        // ActivityOtp2.
        Master_Form home = startApp();
        home.findViewById(R.id.rlonlineforms).performClick();
        ActivityLogin login = next(home, ActivityLogin.class);
        login.findViewById(R.id.txtregistration).performClick();
        Activity_Registration2 reg = next(login, Activity_Registration2.class);
        type(reg, R.id.etname, "Meera");
        type(reg, R.id.etmobile, "9999999999");
        type(reg, R.id.etpassword, "pw1");
        reg.findViewById(R.id.txtregistration).performClick();
        // The seeded user's number is expected to be refused as already registered.
        assertTrue(Screens.settleUntil(() -> "This mobile number is already registered".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));

        // Only the mobile number changes; the name and password typed earlier stay.
        type(reg, R.id.etmobile, "9876509999");
        reg.findViewById(R.id.txtregistration).performClick();
        assertTrue(Screens.settleUntil(() -> shadowOf(reg).peekNextStartedActivity() != null));
        ActivityOtp2 otp = next(reg, ActivityOtp2.class);
        ((Pinview) otp.findViewById(R.id.pinview)).setValue(prefs.GetSharedPreferences("pl_otp_code"));
        otp.findViewById(R.id.btnsubmit).performClick();
        // ActivityOtp2 finishes instead of starting another screen, so the test waits for
        // isFinishing.
        assertTrue(Screens.settleUntil(otp::isFinishing));
        assertEquals("true", prefs.GetSharedPreferences("pl_login_status"));
        assertEquals("1", prefs.GetSharedPreferences("pl_user_status"));
    }

    @Test
    public void forgotPasswordShowsTheStandInsAnswer() {
        ActivityLogin2 login = openLogin();
        // Each pair holds a mobile number and the text expected in the answer dialog: a registered
        // number gets "Password sent", and an unknown one gets "Mobile number not registered".
        for (String[] c : new String[][]{{"9999999999", "Password sent"}, {"9000000000", "Mobile number not registered"}}) {
            login.findViewById(R.id.txtforgotpassword).performClick();
            // The dialog just opened by the click.
            Dialog forgot = ShadowDialog.getLatestDialog();
            ((EditText) forgot.findViewById(R.id.etmobilenumber)).setText(c[0]);
            forgot.findViewById(R.id.btnsend).performClick();
            // The expected text doubles as the failure message, naming the case that failed.
            assertTrue(c[1], Screens.settleUntil(() -> Screens.dialogText().contains(c[1])));
            // Dismissed so that the next round's getLatestDialog returns a freshly opened dialog.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void contactUsSendsTheMessage() {
        // Logging in before the home screen opens lets the contact form come up filled with the
        // seeded mobile number.
        logInSeededUser();
        Master_Form home = startApp();
        choose(home, "Contact us");
        Activity_ContactUs contact = next(home, Activity_ContactUs.class);
        assertEquals("9999999999", ((EditText) contact.findViewById(R.id.etmobile)).getText().toString());
        type(contact, R.id.etemail, "seed@example.com");
        contact.findViewById(R.id.txtsend).performClick();
        // With the message empty, the check is read right after the click without settling.
        assertTrue(Screens.dialogText().contains("Please enter your message"));

        type(contact, R.id.etmessage, "Please call me back");
        contact.findViewById(R.id.txtsend).performClick();
        // Only part of the toast text is matched.
        assertTrue(Screens.settleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("we will contact you soon")));
    }

    @Test
    public void receivedNotificationIsListedThenDeleted() {
        Context app = RuntimeEnvironment.getApplication();
        // Checks the manifest: exactly one service in the app's package handles the Firebase
        // messaging action, and it is MyFirebaseMessagingService.
        List<ResolveInfo> receivers = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(1, receivers.size());
        assertEquals(MyFirebaseMessagingService.class.getName(), receivers.get(0).serviceInfo.name);
        // The push is an intent with plain title and message extras.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Diwali offer").putExtra("message", "10% off on groceries today");
        // Delivered through the service's own start with flags 0 and start id 1, before the home
        // screen is opened.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        Master_Form home = startApp();
        choose(home, "Notifications");
        Activity_Notifications list = next(home, Activity_Notifications.class);
        RecyclerView rv = list.findViewById(R.id.rv_history);
        // One match each for the title and the message in the history list.
        assertEquals(1, Screens.withText(rv, "Diwali offer").size());
        assertEquals(1, Screens.withText(rv, "10% off on groceries today").size());

        // The remove icon on the first row; the list holds only this notification.
        rv.getChildAt(0).findViewById(R.id.ic_remove).performClick();
        Screens.settle(100);
        // A new database handler confirms the notification is gone from storage. The static
        // rv_history adapter confirms the list itself emptied.
        assertEquals(0, new DatabaseHandlershivgrocery(app).getNotification().size());
        assertEquals(0, Activity_Notifications.rv_history.getAdapter().getItemCount());
    }

    /**
     * Native graphics give real bitmap pixels, which the picture comparison and the frame drawing
     * need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aboutUsAndProfileImageOpenFromTheMenu() {
        Master_Form home = startApp();
        choose(home, "About us");
        Aboutus_Collapsing about = next(home, Aboutus_Collapsing.class);
        about.findViewById(R.id.ic_back).performClick();
        assertTrue(about.isFinishing());

        choose(home, "Profile image");
        Activity_MyProfile2 image = next(home, Activity_MyProfile2.class);
        ImageView picture = image.findViewById(R.id.imgtouchimage);
        // The pixel at (24, 24) of the bundled contacts1 drawable is the reference. The wait ends
        // once the ImageView shows a bitmap with the same pixel there.
        int bundled = BitmapFactory.decodeResource(image.getResources(), R.drawable.contacts1).getPixel(24, 24);
        assertTrue(Screens.settleUntil(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(24, 24) == bundled));
        // The first child of the content view receives the swipe.
        View swipe = ((ViewGroup) image.findViewById(android.R.id.content)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A downward drag: press at (100, 2), then 20 moves from y 20 to 400 in steps of 20, each
        // timed y ms after the press, then release at y 400, 420 ms after the press.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 2, 0));
        for (int y = 20; y <= 400; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 100, 400, 0));
        // Robolectric draws no frames: draw them, as the display would, until the content has slid out.
        View decor = image.getWindow().getDecorView();
        // One bitmap the size of the window is drawn into on every poll.
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        assertTrue(Screens.settleUntil(() -> {
            decor.draw(frame);
            return image.isFinishing();
        }));
    }
}
