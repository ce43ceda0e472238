package in.valvotra.touchnget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import in.valvotra.touchnget.BackendTestBase;
import in.valvotra.touchnget.R;
import in.valvotra.touchnget.Screens;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Checkout from the grocery, restaurant and shop carts: promo codes, payment, the order, the thank-you screen. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends BackendTestBase {

    @Before
    public void loggedIn() {
        logInSeededUser();
        prefs.SetSharedPreferences("pl_password", "secret1");
    }

    // ---- helpers ----

    private static View frame(Master_Form home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.framelayout).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String shown(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    /** The list under root once it shows at least rows rows. */
    private static RecyclerView list(View root, int id, int rows) {
        RecyclerView rv = root.findViewById(id);
        assertTrue(Screens.settleUntil(() -> rv.getAdapter() != null && rv.getChildCount() >= rows));
        return rv;
    }

    private static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        Screens.settle(100);
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    /** The row of the list that shows text. */
    private static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            if (!Screens.withText(row, text).isEmpty()) return row;
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A finger's tap on row pos. */
    private static void tap(RecyclerView rv, int pos) {
        View row = row(rv, pos);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.settle(300);
    }

    /** The activity from opens next, built and shown. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, i).setup().get();
        Screens.settle(100);
        return a;
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? Screens.texts(d.getWindow().getDecorView()) : "";
    }

    private static DatabaseHandlershivgrocery db() {
        return new DatabaseHandlershivgrocery(RuntimeEnvironment.getApplication());
    }

    /** Posts a form to the stand-in and returns its "response" object. */
    private JSONObject post(String key, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + key).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("response");
    }

    /** The seeded user's wallet on the stand-in. */
    private String wallet() throws Exception {
        return post("LPOZM", Map.of("username", "9999999999", "password", "secret1")).getString("wallet_amt");
    }

    /** The number of the user's grocery orders on the stand-in. */
    private int groceryOrders() throws Exception {
        return post("20KBG", Map.of("user_id", "1001", "booking_status", "all")).getJSONArray("orderlist").length();
    }

    /** Saves an address for the seeded user as the add-address screen does. */
    private void savedAddress(String building) throws Exception {
        JSONObject r = post("HL2CZ", Map.of("user_id", "1001", "cityname", "Lucknow", "label", "Home", "addressid", "",
                "buildingno", building, "streatlocality", "Park Road", "landmark", "Near the temple",
                "latitude", "26.8505", "longitude", "80.9462", "gpsaddress", "Hazratganj"));
        assertEquals("1", r.getString("status"));
    }

    // ---- grocery ----

    /** Home → Home delivery → first category: Banana ×2 and Tomato into the cart, then the cart. */
    private Activity_HomeDeliveryCart groceryCart() {
        Master_Form home = startApp();
        home.findViewById(R.id.rlhomedelivery).performClick();
        Screens.settle(300);
        tap(list(frame(home), R.id.rv_home, 3), 0);
        RecyclerView products = list(frame(home), R.id.rv_home2, 1);
        row(products, 0).findViewById(R.id.txtaddtocart).performClick();
        row(products, 0).findViewById(R.id.btnplus).performClick();
        row(products, 1).findViewById(R.id.txtaddtocart).performClick();
        frame(home).findViewById(R.id.lnbottom).performClick();
        Activity_HomeDeliveryCart cart = next(home, Activity_HomeDeliveryCart.class);
        list(cart.getWindow().getDecorView(), R.id.rv_home, 2);
        assertEquals("₹132", text(cart, R.id.txttotalitemamount));
        return cart;
    }

    /** The cart's promo button opens the promo screen with the stand-in's grocery offers. */
    private ActivityPromocodeApply promoScreen(Activity cart) {
        cart.findViewById(R.id.txtapplycoupan).performClick();
        ActivityPromocodeApply promo = next(cart, ActivityPromocodeApply.class);
        list(promo.getWindow().getDecorView(), R.id.lstpromo, 1);
        return promo;
    }

    @Test
    public void groceryCheckoutEndToEnd() throws Exception {
        savedAddress("House 12");
        Activity_HomeDeliveryCart cart = groceryCart();

        // no address yet: checkout opens the address list; choosing one shows it on the cart
        cart.findViewById(R.id.btncheckoutnow).performClick();
        ActivityAddressListOnlineShopping addresses = next(cart, ActivityAddressListOnlineShopping.class);
        RecyclerView rows = list(addresses.getWindow().getDecorView(), R.id.recycler_view, 1);
        row(rows, "House 12").performClick();
        assertTrue(addresses.isFinishing());
        assertTrue(text(cart, R.id.txtaddress).startsWith("Building No. - House 12"));

        // the offers for groceries; tapping FLAT50's Apply applies it through the stand-in
        ActivityPromocodeApply promo = promoScreen(cart);
        RecyclerView offers = promo.findViewById(R.id.lstpromo);
        String listed = Screens.texts(offers);
        assertTrue(listed, listed.contains("FLAT50") && listed.contains("BIGBASKET") && !listed.contains("TASTY10"));
        assertTrue(listed, listed.contains("Applicable on a minimum item amount of ₹ 300"));
        row(offers, "FLAT50").findViewById(R.id.btncopy).performClick();
        assertTrue(Screens.settleUntil(promo::isFinishing));
        assertEquals("₹50", text(cart, R.id.txtpromodiscount));
        assertEquals("Remove Promocode", text(cart, R.id.txtapplycoupan));

        // pay: the wallet refreshed from the stand-in, its 100 used, the rest cash on delivery
        cart.findViewById(R.id.btncheckoutnow).performClick();
        ActivityPaymentDetailsHomeDelivery pay = next(cart, ActivityPaymentDetailsHomeDelivery.class);
        assertTrue(Screens.settleUntil(() -> text(pay, R.id.txttoalwallet).contains("100")));
        assertEquals("₹ 162", text(pay, R.id.txtpayableamt));
        pay.findViewById(R.id.chkwallet).performClick();
        assertEquals("₹ 100", text(pay, R.id.txtpaybyormidwalletmoney));
        pay.findViewById(R.id.rlcod).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        assertTrue(Screens.settleUntil(() -> dialogText().contains("is placed")));
        String booking = prefs.GetSharedPreferences("bookingidselected");
        assertTrue(dialogText(), dialogText().contains("#" + booking) && dialogText().contains("Rs. 12"));
        assertEquals("0", wallet());

        // the thank-you screen: the stand-in's order number and amounts, the items
        ShadowDialog.getLatestDialog().findViewById(R.id.txtdone).performClick();
        ActivityThankyoufinal thanks = next(pay, ActivityThankyoufinal.class);
        assertEquals(booking, text(thanks, R.id.txtorderno));
        assertEquals("₹ 162", text(thanks, R.id.txttotalamount));
        assertEquals("₹ 50", text(thanks, R.id.txtprmoused));
        assertEquals("₹ 100", text(thanks, R.id.txtdwalltteused));
        assertEquals("₹ 12", text(thanks, R.id.txtskipamount));
        ListView items = thanks.findViewById(R.id.lstproduct);
        assertEquals(2, items.getAdapter().getCount());
        String bought = Screens.texts(items.getAdapter().getView(0, null, items)) + Screens.texts(items.getAdapter().getView(1, null, items));
        assertTrue(bought, bought.contains("Banana\n2\n100") && bought.contains("Tomato\n1\n32"));

        // continue shopping empties the cart and starts over at the home; the order is in the history
        thanks.findViewById(R.id.btncontinueshopping).performClick();
        assertEquals("0", db().getTotalItemCountHomeDelivery());
        Master_Form home = next(thanks, Master_Form.class);
        Screens.settle(300);
        home.findViewById(R.id.rlhomedelivery).performClick();
        Screens.settle(300);
        list(frame(home), R.id.rv_home, 3);
        frame(home).findViewById(R.id.rlhistory).performClick();
        Screens.settle(300);
        RecyclerView orders = list(frame(home), R.id.rv_home, 1);
        assertEquals("#" + booking, text(row(orders, 0), R.id.txtorderid));
        assertEquals("Pending", text(row(orders, 0), R.id.txtstatus));
    }
}
