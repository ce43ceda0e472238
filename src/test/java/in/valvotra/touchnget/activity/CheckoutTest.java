/*
 * Drives the app's grocery, restaurant and shop checkouts end to end under Robolectric, against
 * the local backend server held in the inherited server field. Each test builds a cart by clicking
 * and tapping through real screens, follows each started activity with next(), and checks both
 * what the screens show and, through post(), what the server stored. Prices trace through the
 * amounts in the assertions: the grocery order is 162 with 132 of items, the restaurant order 645
 * with 620, and the shop order 10238 with 10198. The shared server keeps state across tests, such
 * as the wallet and the order lists, so tests that depend on a starting balance either read it
 * first or start their own server.
 */
package in.valvotra.touchnget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import backend.BackendServer;
import in.valvotra.touchnget.BackendTestBase;
import in.valvotra.touchnget.R;
import in.valvotra.touchnget.Screens;
import in.valvotra.touchnget.fragment.Fragment_OnlineRestaurantHistory;
import in.valvotra.touchnget.fragment.Fragment_OnlineShopping;
import in.valvotra.touchnget.fragment.Fragment_OnlineShopping2;
import in.valvotra.touchnget.fragment.Fragment_OnlineShopping3;
import in.valvotra.touchnget.fragment.Fragment_OnlineShopping4;
import in.valvotra.touchnget.fragment.Fragment_OnlineRestaurent2;
import in.valvotra.touchnget.fragment.Fragment_OnlineRestaurent3;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Checkout from the grocery, restaurant and shop carts: promo codes, payment, the order, the thank-you screen. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends BackendTestBase {

    /**
     * Runs before every test so each one starts as the seeded user, with a password preference
     * that matches the one wallet() sends to the server.
     */
    @Before
    public void loggedIn() {
        logInSeededUser();
        prefs.SetSharedPreferences("pl_password", "secret1");
    }

    // ---- helpers ----

    private static View frame(Master_Form home) {
        // The fragment currently in the home screen's frame layout, so each call sees whichever
        // fragment the last click swapped in rather than one captured earlier.
        return home.getSupportFragmentManager().findFragmentById(R.id.framelayout).getView();
    }

    private static String text(Activity a, int id) {
        // Reads from the window's decor view, so any view of the activity can be found.
        return Screens.text(a.getWindow().getDecorView(), id);
    }

    private static String shown(Activity a) {
        // All visible texts of the activity joined together, for contains checks on a whole
        // screen.
        return Screens.texts(a.getWindow().getDecorView());
    }

    /** The list under root once it shows at least rows rows. */
    private static RecyclerView list(View root, int id, int rows) {
        // Waits until the adapter is attached and at least rows children are laid out, because
        // lists fill in asynchronously from server answers; the assertion fails if that never
        // happens.
        RecyclerView rv = root.findViewById(id);
        assertTrue(Screens.settleUntil(() -> rv.getAdapter() != null && rv.getChildCount() >= rows));
        return rv;
    }

    private static View row(RecyclerView rv, int pos) {
        // Scrolls first because findViewByPosition only returns a view for a position that is laid
        // out; without the scroll, rows off screen come back null.
        rv.scrollToPosition(pos);
        Screens.settle(100);
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    /** The row of the list that shows text. */
    private static View row(RecyclerView rv, String text) {
        // A linear search over every adapter position, scrolling to each, so rows below the fold
        // are found too; the first match wins, and an AssertionError ends the test when no row
        // shows the text.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            if (!Screens.withText(row, text).isEmpty()) return row;
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A finger's tap on row pos. */
    private static void tap(RecyclerView rv, int pos) {
        View row = row(rv, pos);
        // The coordinates are the row's centre in the list's own coordinates, which is the space
        // that dispatchTouchEvent on the list expects.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Sends a down and then an up 50 ms later to the list itself, as a finger would, rather
        // than calling performClick on the row view.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.settle(300);
    }

    /** The activity from opens next, built and shown. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the next queued intent off the shadow's queue, so each started activity can be
        // followed only once, in the order the activities were started.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // Built from the same intent, so the new screen gets the extras the previous screen put
        // in, then created, started and resumed by setup().
        T a = Robolectric.buildActivity(cls, i).setup().get();
        Screens.settle(100);
        return a;
    }

    private static DatabaseHandlershivgrocery db() {
        // A new handler over the application context on each call, so every count reads the
        // database as it is at that moment.
        return new DatabaseHandlershivgrocery(RuntimeEnvironment.getApplication());
    }

    /** Posts a form to the stand-in and returns its "response" object. */
    private JSONObject post(String key, Map<String, String> form) throws Exception {
        // Encodes the form by hand as key=value pairs joined by &, with only the values
        // URL-encoded as UTF-8; the keys are used as they are.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + key).openConnection();
        // Turning on output makes the connection send a POST carrying the body written below.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an error status, so a refused request fails the test here
        // instead of returning a partial object.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("response");
    }

    /** The seeded user's wallet on the stand-in. */
    private String wallet() throws Exception {
        // Returns the balance as the server's string, which lets tests compare it directly with
        // what the payment screen shows.
        return post("LPOZM", Map.of("username", "9999999999", "password", "secret1")).getString("wallet_amt");
    }

    /** The number of the user's grocery orders on the stand-in. */
    private int groceryOrders() throws Exception {
        // Counts every grocery order of the seeded user, whatever its status, so a test can
        // compare the count before and after a checkout.
        return post("20KBG", Map.of("user_id", "1001", "booking_status", "all")).getJSONArray("orderlist").length();
    }

    /** Saves an address for the seeded user as the add-address screen does. */
    private void savedAddress(String building) throws Exception {
        // The coordinates are the ones restaurantCart writes into preferences; the status check
        // makes a failed save stop the test before any screen depends on the address.
        JSONObject r = post("HL2CZ", Map.of("user_id", "1001", "cityname", "Lucknow", "label", "Home", "addressid", "",
                "buildingno", building, "streatlocality", "Park Road", "landmark", "Near the temple",
                "latitude", "26.8505", "longitude", "80.9462", "gpsaddress", "Hazratganj"));
        assertEquals("1", r.getString("status"));
    }

    // ---- grocery ----

    /** Home → Home delivery → first category: Banana ×2 and Tomato into the cart, then the cart. */
    private Activity_HomeDeliveryCart groceryCart() {
        // Row 0 of the category list is tapped only once at least three categories are shown.
        Master_Form home = startApp();
        home.findViewById(R.id.rlhomedelivery).performClick();
        Screens.settle(300);
        tap(list(frame(home), R.id.rv_home, 3), 0);
        RecyclerView products = list(frame(home), R.id.rv_home2, 1);
        // Add to cart and then plus on the first product gives 2 Bananas, and add to cart on the
        // second gives one Tomato: 2 × 50 + 32 = 132.
        row(products, 0).findViewById(R.id.txtaddtocart).performClick();
        row(products, 0).findViewById(R.id.btnplus).performClick();
        row(products, 1).findViewById(R.id.txtaddtocart).performClick();
        frame(home).findViewById(R.id.lnbottom).performClick();
        Activity_HomeDeliveryCart cart = next(home, Activity_HomeDeliveryCart.class);
        // Waits for both cart rows before the total is read, so the total reflects the whole cart.
        list(cart.getWindow().getDecorView(), R.id.rv_home, 2);
        assertEquals("₹132", text(cart, R.id.txttotalitemamount));
        return cart;
    }

    /** The cart's promo button opens the promo screen with the stand-in's grocery offers. */
    private ActivityPromocodeApply promoScreen(Activity cart) {
        // The promo list holds at least one offer before it is returned, so callers can look for
        // rows straight away.
        cart.findViewById(R.id.txtapplycoupan).performClick();
        ActivityPromocodeApply promo = next(cart, ActivityPromocodeApply.class);
        list(promo.getWindow().getDecorView(), R.id.lstpromo, 1);
        return promo;
    }

    /** The cart's address button → the list → the row of building; the list closes. */
    private void chooseAddress(Activity cart, String building) {
        cart.findViewById(R.id.txtselectaddress).performClick();
        ActivityAddressListOnlineShopping addresses = next(cart, ActivityAddressListOnlineShopping.class);
        // Choosing a row must finish the address list; a cart left without an address would block
        // the later checkouts.
        row(list(addresses.getWindow().getDecorView(), R.id.recycler_view, 1), building).performClick();
        assertTrue(addresses.isFinishing());
    }

    @Test
    public void groceryCheckoutEndToEnd() throws Exception {
        // The address is saved on the server before the app starts, so the address list fetched at
        // checkout already contains it.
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
        // The grocery list must hold the grocery codes and must not hold the restaurant code
        // TASTY10.
        assertTrue(listed, listed.contains("FLAT50") && listed.contains("BIGBASKET") && !listed.contains("TASTY10"));
        assertTrue(listed, listed.contains("Applicable on a minimum item amount of ₹ 300"));
        // FLAT50 is tapped rather than BIGBASKET because the 132 cart is below the 300 minimum
        // that the list shows for BIGBASKET.
        row(offers, "FLAT50").findViewById(R.id.btncopy).performClick();
        assertTrue(Screens.settleUntil(promo::isFinishing));
        assertEquals("₹50", text(cart, R.id.txtpromodiscount));
        assertEquals("Remove Promocode", text(cart, R.id.txtapplycoupan));

        // pay: the wallet refreshed from the stand-in, its 100 used, the rest cash on delivery
        cart.findViewById(R.id.btncheckoutnow).performClick();
        ActivityPaymentDetailsHomeDelivery pay = next(cart, ActivityPaymentDetailsHomeDelivery.class);
        // The wallet line is refreshed from the server after the screen opens, so the test waits
        // for it before checking the wallet box.
        assertTrue(Screens.settleUntil(() -> text(pay, R.id.txttoalwallet).contains("100")));
        assertEquals("₹ 162", text(pay, R.id.txtpayableamt));
        pay.findViewById(R.id.chkwallet).performClick();
        assertEquals("₹ 100", text(pay, R.id.txtpaybyormidwalletmoney));
        pay.findViewById(R.id.rlcod).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        assertTrue(Screens.settleUntil(() -> Screens.dialogText().contains("is placed")));
        // The booking id is read only after the dialog shows, because it is stored when the server
        // answers the order.
        String booking = prefs.GetSharedPreferences("bookingidselected");
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("#" + booking) && Screens.dialogText().contains("Rs. 12"));
        // The whole 100 was spent, so the shared server's wallet stays at 0 for the tests that
        // follow.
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
        // Each item's text runs name, quantity and line total, so 2 Bananas show 100 and one
        // Tomato shows 32.
        assertTrue(bought, bought.contains("Banana\n2\n100") && bought.contains("Tomato\n1\n32"));

        // a volume key neither leaves the screen nor empties the cart
        thanks.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(thanks.isFinishing());
        // The count is a sum of quantities, 2 + 1 = 3, so the cart is untouched after the key
        // press.
        assertEquals("3", db().getTotalItemCountHomeDelivery());

        // continue shopping empties the cart and starts over at the home; the order is in the history
        thanks.findViewById(R.id.btncontinueshopping).performClick();
        // The cart is emptied inside the click, before the home screen is built, which is why this
        // count can be checked first.
        assertEquals("0", db().getTotalItemCountHomeDelivery());
        Master_Form home = homeShown(next(thanks, Master_Form.class));
        home.findViewById(R.id.rlhomedelivery).performClick();
        Screens.settle(300);
        // The categories have to load before the history button is clicked, or the history
        // fragment would replace a screen that is still filling in.
        list(frame(home), R.id.rv_home, 3);
        frame(home).findViewById(R.id.rlhistory).performClick();
        Screens.settle(300);
        RecyclerView orders = list(frame(home), R.id.rv_home, 1);
        // The new order is the first row and starts out Pending.
        assertEquals("#" + booking, Screens.text(row(orders, 0), R.id.txtorderid));
        assertEquals("Pending", Screens.text(row(orders, 0), R.id.txtstatus));
    }

    @Test
    public void rateUsWithoutANetworkSaysSo() {
        // The activity is built without an intent, so no order extras are present; rating does not
        // need any.
        ActivityThankyoufinal thanks = Robolectric.buildActivity(ActivityThankyoufinal.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) thanks.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Connectivity is removed only for the click and put back right after, so later steps see
        // the network again; the toast was already shown inside the click.
        shadowOf(cm).setActiveNetworkInfo(null);
        thanks.findViewById(R.id.btnrateus).performClick();
        shadowOf(cm).setActiveNetworkInfo(network);
        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPromoCodeGetsTheStandInsMessageAndNothingIsApplied() {
        Activity_HomeDeliveryCart cart = groceryCart();
        ActivityPromocodeApply promo = promoScreen(cart);
        ((EditText) promo.findViewById(R.id.etpromocode)).setText("FLAT5O");
        promo.findViewById(R.id.btnapplypromo).performClick();
        // The toast text is the server's message, so the test waits for the answer rather than
        // checking right after the click.
        assertTrue(Screens.settleUntil(() -> "Invalid promocode".equals(ShadowToast.getTextOfLatestToast())));
        // The promo screen stays open after a refusal, and the cart keeps its 0 discount and its
        // apply label.
        assertFalse(promo.isFinishing());
        assertEquals("false", prefs.GetSharedPreferences("selected_isapplypromo"));
        assertEquals("₹0", text(cart, R.id.txtpromodiscount));
        assertEquals("Apply Promocode", text(cart, R.id.txtapplycoupan));
    }

    @Test
    public void aCodeOverTheOrderGetsTheMinimumMessage() {
        Activity_HomeDeliveryCart cart = groceryCart();
        ActivityPromocodeApply promo = promoScreen(cart);
        row(promo.findViewById(R.id.lstpromo), "BIGBASKET").findViewById(R.id.btncopy).performClick();
        // The 132 cart is under BIGBASKET's 300 minimum, so the server's minimum message comes
        // back and no promo amount is stored.
        assertTrue(Screens.settleUntil(() -> "Minimum order Rs. 300 for this promocode".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(promo.isFinishing());
        assertEquals("0", prefs.GetSharedPreferences("selected_paybypromocode"));
        assertEquals("Apply Promocode", text(cart, R.id.txtapplycoupan));
    }

    @Test
    public void removePromocodeTakesTheGroceryPromoOffTheCart() {
        Activity_HomeDeliveryCart cart = groceryCart();
        ActivityPromocodeApply promo = promoScreen(cart);
        row(promo.findViewById(R.id.lstpromo), "FLAT50").findViewById(R.id.btncopy).performClick();
        assertTrue(Screens.settleUntil(promo::isFinishing));
        // With a promo applied, the same button removes it at once, with no screen in between, so
        // the discount falls back to 0.
        cart.findViewById(R.id.txtapplycoupan).performClick();
        assertEquals("₹0", text(cart, R.id.txtpromodiscount));
        assertEquals("Apply Promocode", text(cart, R.id.txtapplycoupan));
    }

    @Test
    public void onlinePaymentIsAnsweredUnpaidAndNoOrderIsPlaced() throws Exception {
        savedAddress("Flat 9");
        // The count and the wallet are read first because the shared server may already hold
        // orders and spending from earlier tests.
        int before = groceryOrders();
        String walletBefore = wallet();
        Activity_HomeDeliveryCart cart = groceryCart();
        chooseAddress(cart, "Flat 9");
        cart.findViewById(R.id.btncheckoutnow).performClick();
        ActivityPaymentDetailsHomeDelivery pay = next(cart, ActivityPaymentDetailsHomeDelivery.class);
        // Waits until the payment screen shows the same balance the server reported, so the screen
        // is fully loaded before paying.
        assertTrue(Screens.settleUntil(() -> text(pay, R.id.txttoalwallet).contains(walletBefore)));

        pay.findViewById(R.id.rlonline).performClick();
        MerchantActivityorgHomeDelivery gateway = next(pay, MerchantActivityorgHomeDelivery.class);
        // The gateway screen finishes by itself and reports the payment as unpaid, so nothing is
        // sent to place an order.
        assertTrue(gateway.isFinishing());
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        Screens.settle(500);
        assertFalse(pay.isFinishing());
        // No order dialog shows, the order count and the wallet are as before, and the cart still
        // holds its 3 items.
        assertEquals("", Screens.dialogText());
        assertEquals(before, groceryOrders());
        assertEquals(walletBefore, wallet());
        assertEquals("3", db().getTotalItemCountHomeDelivery());
    }

    @Test
    public void theWalletShareStaysOffWhatIsLeftToPay() throws Exception {
        // The shared server is kept aside and put back in the finally block, so the other tests go
        // on using it.
        BackendServer shared = server;
        server = BackendServer.start(0); // its own stand-in: the seeded wallet of 100, unspent by the other cases
        try {
            // The new server's host and port go into this preference so the screens opened below
            // reach it, while the helper posts already use server.port().
            prefs.SetSharedPreferences("abcd", "127.0.0.1:" + server.port());
            savedAddress("House 20");
            Activity_HomeDeliveryCart cart = groceryCart();
            chooseAddress(cart, "House 20");

            // 162 with 100 from the wallet: 62 is still due after an unpaid online try
            cart.findViewById(R.id.btncheckoutnow).performClick();
            // Built through a controller so the screen can be paused and resumed later, as when
            // the user comes back from the gateway.
            ActivityController<ActivityPaymentDetailsHomeDelivery> controller =
                    Robolectric.buildActivity(ActivityPaymentDetailsHomeDelivery.class, shadowOf(cart).getNextStartedActivity()).setup();
            ActivityPaymentDetailsHomeDelivery pay = controller.get();
            assertTrue(Screens.settleUntil(() -> text(pay, R.id.txttoalwallet).contains("100")));
            pay.findViewById(R.id.chkwallet).performClick();
            // With the wallet box checked, 162 − 100 = 62 is still to be paid.
            assertEquals("₹ 62", text(pay, R.id.txtskipforpay));
            pay.findViewById(R.id.rlonline).performClick();
            next(pay, MerchantActivityorgHomeDelivery.class);
            // Pausing and resuming, as on a return from the gateway, must not apply the wallet
            // share a second time to the 62.
            controller.pause().resume();
            assertEquals("₹ 62", text(pay, R.id.txtskipforpay));

            // Tomato alone (62) is paid from the wallet: the order is placed and 38 is left
            row(list(cart.getWindow().getDecorView(), R.id.rv_home, 2), "Banana").findViewById(R.id.ic_delete).performClick();
            cart.findViewById(R.id.btncheckoutnow).performClick();
            ActivityPaymentDetailsHomeDelivery walletPay = next(cart, ActivityPaymentDetailsHomeDelivery.class);
            assertTrue(Screens.settleUntil(() -> text(walletPay, R.id.txttoalwallet).contains("100")));
            walletPay.findViewById(R.id.chkwallet).performClick();
            // With 100 in the wallet covering the whole 62, checking the box alone places the
            // order, with no cash or online step; 100 − 62 leaves 38.
            assertTrue(Screens.settleUntil(() -> Screens.dialogText().contains("is placed")));
            assertEquals("Total Touch N Get Wallet balance ₹ 38", text(walletPay, R.id.txttoalwallet));
        } finally {
            server.stop();
            server = shared;
        }
    }

    @Test
    public void anOrderTheStandInRefusesShowsItsMessage() throws Exception {
        savedAddress("House 16");
        Activity_HomeDeliveryCart cart = groceryCart();
        chooseAddress(cart, "House 16");
        cart.findViewById(R.id.btncheckoutnow).performClick();
        ActivityPaymentDetailsHomeDelivery pay = next(cart, ActivityPaymentDetailsHomeDelivery.class);
        assertTrue(Screens.settleUntil(() -> text(pay, R.id.txttoalwallet).startsWith("Total Touch N Get Wallet balance")));
        // The chosen address is cleared after the payment screen has loaded, so the order goes out
        // without one and the server's refusal text appears in the dialog.
        prefs.SetSharedPreferences("selectectedaddress", "");
        pay.findViewById(R.id.rlcod).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        assertTrue(Screens.settleUntil(() -> Screens.dialogText().contains("Please enter a delivery address")));
    }

    @Test
    public void aPromoOfAnEarlierOrderIsNotSentWithTheNext() throws Exception {
        savedAddress("House 14");
        prefs.SetSharedPreferences("selected_promo_id", "2"); // as a restaurant checkout with TASTY10 leaves it
        Activity_HomeDeliveryCart cart = groceryCart();
        chooseAddress(cart, "House 14");
        cart.findViewById(R.id.btncheckoutnow).performClick();
        ActivityPaymentDetailsHomeDelivery pay = next(cart, ActivityPaymentDetailsHomeDelivery.class);
        assertTrue(Screens.settleUntil(() -> text(pay, R.id.txttoalwallet).startsWith("Total Touch N Get Wallet balance")));
        // The order is placed with cash and no promo on this cart, so the stored order promo must
        // be 0 and the whole 162 left to pay.
        pay.findViewById(R.id.rlcod).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        assertTrue(Screens.settleUntil(() -> Screens.dialogText().contains("is placed")));
        assertEquals("0", prefs.GetSharedPreferences("selectedorderpromodiscount"));
        assertEquals("162", prefs.GetSharedPreferences("selectedorderskipforpay"));
    }

    // ---- restaurant ----

    /** Home → Restaurants → Awadhi Kitchen → Kababs: Galouti Kabab ×2 and Paneer Tikka, then the cart. */
    private Activity_OnlineRestaurantCart restaurantCart() {
        // The coordinates are written before startApp and match those that savedAddress sends.
        prefs.SetSharedPreferences("selectectedlat", "26.8505");
        prefs.SetSharedPreferences("selectectedlong", "80.9462");
        Master_Form home = startApp();
        home.findViewById(R.id.rlonlinerstaurent).performClick();
        Screens.settle(300);
        // Visit on the first restaurant, then a wait for the menu fragment to replace the list
        // before its categories are tapped.
        row(list(frame(home), R.id.rv_home, 2), 0).findViewById(R.id.rlvisit).performClick();
        Screens.settle(300);
        assertTrue(Screens.settleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof Fragment_OnlineRestaurent2));
        // The first menu category is tapped with touch events, and the dishes fragment has to
        // appear before any dish is added.
        tap(list(frame(home), R.id.rv_home2, 1), 0);
        assertTrue(Screens.settleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof Fragment_OnlineRestaurent3));
        RecyclerView dishes = list(frame(home), R.id.rv_home2, 2);
        row(dishes, 0).findViewById(R.id.txtaddtocart).performClick();
        row(dishes, 0).findViewById(R.id.btnplus).performClick();
        row(dishes, 1).findViewById(R.id.txtaddtocart).performClick();
        frame(home).findViewById(R.id.lnbottom).performClick();
        Activity_OnlineRestaurantCart cart = next(home, Activity_OnlineRestaurantCart.class);
        // 2 Galouti Kababs at 220 plus one Paneer Tikka at 180 make 440 + 180 = 620.
        assertEquals("₹620", text(cart, R.id.txttotalitemamount));
        return cart;
    }

    /** The restaurant cart's promo button → the restaurant offers → Apply on code's row. */
    private void applyRestaurantPromo(Activity_OnlineRestaurantCart cart, String code) {
        cart.findViewById(R.id.txtapplycoupan).performClick();
        ActivityPromocodeApplyRestaurant promo = next(cart, ActivityPromocodeApplyRestaurant.class);
        RecyclerView offers = list(promo.getWindow().getDecorView(), R.id.lstpromo, 1);
        String listed = Screens.texts(offers);
        // Only restaurant offers are listed: TASTY10 and none of the grocery or shop codes.
        assertTrue(listed, listed.contains("TASTY10") && !listed.contains("FLAT50") && !listed.contains("SHOP100"));
        row(offers, code).findViewById(R.id.btncopy).performClick();
        assertTrue(Screens.settleUntil(promo::isFinishing));
    }

    /** Checkout → the restaurant payment screen → cash on delivery, confirmed; the stand-in's done dialog. */
    private ActivityPaymentDetailsRestaurent payRestaurantCash(Activity_OnlineRestaurantCart cart) {
        cart.findViewById(R.id.btncheckoutnow).performClick();
        ActivityPaymentDetailsRestaurent pay = next(cart, ActivityPaymentDetailsRestaurent.class);
        // Waits for the wallet line, which shows the screen has its server data, before cash on
        // delivery is chosen.
        assertTrue(Screens.settleUntil(() -> text(pay, R.id.txttoalwallet).startsWith("Total Touch N Get Wallet balance")));
        pay.findViewById(R.id.rlcod).performClick();
        // The confirm button sits in the latest dialog, the one that the cash option opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        assertTrue(Screens.settleUntil(() -> Screens.dialogText().contains("is placed")));
        return pay;
    }

    @Test
    public void restaurantCheckoutWithAPercentPromo() throws Exception {
        savedAddress("House 5");
        Activity_OnlineRestaurantCart cart = restaurantCart();
        chooseAddress(cart, "House 5");
        assertTrue(text(cart, R.id.txtaddress).startsWith("Building No. - House 5"));
        applyRestaurantPromo(cart, "TASTY10");
        // TASTY10 takes ten percent of the 620 item total, which is 62.0, shown here with a
        // decimal.
        assertEquals("₹62.0", text(cart, R.id.txtpromodiscount));
        assertEquals("Remove Promocode", text(cart, R.id.txtapplycoupan));

        ActivityPaymentDetailsRestaurent pay = payRestaurantCash(cart);
        String booking = prefs.GetSharedPreferences("bookingidselected");
        // Worked amount: 645 total less the 62 promo leaves 583 to pay in cash.
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("#" + booking) && Screens.dialogText().contains("Rs. 583"));
        // Back on the order dialog must not close it; only the done button leads on to the
        // thank-you screen.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.txtdone).performClick();
        ActivityThankyoufinalRestaurant thanks = next(pay, ActivityThankyoufinalRestaurant.class);
        assertEquals(booking, text(thanks, R.id.txtorderno));
        assertEquals("₹ 645", text(thanks, R.id.txttotalamount));
        assertEquals("₹ 62", text(thanks, R.id.txtprmoused));
        assertEquals("₹ 583", text(thanks, R.id.txtskipamount));
        ListView items = thanks.findViewById(R.id.lstproduct);
        String bought = Screens.texts(items.getAdapter().getView(0, null, items)) + Screens.texts(items.getAdapter().getView(1, null, items));
        assertTrue(bought, bought.contains("Galouti Kabab (4 pcs)\n2\n440") && bought.contains("Paneer Tikka\n1\n180"));

        thanks.findViewById(R.id.btncontinueshopping).performClick();
        // After continue shopping, the restaurant cart table has no rows left.
        assertEquals(0, db().getItemCartRESTAURANT().size());
        Master_Form home = homeShown(next(thanks, Master_Form.class));
        home.findViewById(R.id.rlonlinerstaurent).performClick();
        Screens.settle(300);
        list(frame(home), R.id.rv_home, 2);
        frame(home).findViewById(R.id.rlhistory).performClick();
        Screens.settle(300);
        // The history fragment has to be in place before its list is read, since the restaurant
        // list fragment also uses rv_home.
        assertTrue(Screens.settleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof Fragment_OnlineRestaurantHistory));
        String first = Screens.texts(row(list(frame(home), R.id.rv_home, 1), 0));
        assertTrue(first, first.contains("#" + booking) && first.contains("Pending"));
    }

    @Test
    public void removePromocodeTakesTheRestaurantPromoOffTheOrder() throws Exception {
        savedAddress("House 6");
        Activity_OnlineRestaurantCart cart = restaurantCart();
        chooseAddress(cart, "House 6");
        applyRestaurantPromo(cart, "TASTY10");
        cart.findViewById(R.id.txtapplycoupan).performClick();
        // Removing the promo clears the stored promo id, so the order below goes out without it.
        assertEquals("", prefs.GetSharedPreferences("selected_promo_id"));

        payRestaurantCash(cart);
        // Without the promo the full 645 is due, and the order's stored promo discount is 0.
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("Rs. 645"));
        assertEquals("0", prefs.GetSharedPreferences("selectedorderpromodiscount"));
    }

    // ---- shop ----

    private static boolean showing(Master_Form home, Class<?> fragment) {
        // isInstance is false for a null fragment, so an empty frame counts as not showing.
        return fragment.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.framelayout));
    }

    /** From the shop's home: category cat → its first shop → the item that shows name → plus, times times. */
    private static void addShopItem(Master_Form home, int cat, String name, int times) {
        // Clicks category cat, waits for its shop list, then visits the first shop.
        row(list(frame(home), R.id.rv_home, 2), cat).performClick();
        assertTrue(Screens.settleUntil(() -> showing(home, Fragment_OnlineShopping2.class)));
        row(list(frame(home), R.id.rv_home, 1), 0).findViewById(R.id.rlvisit).performClick();
        assertTrue(Screens.settleUntil(() -> showing(home, Fragment_OnlineShopping3.class)));
        // The wait is for the item's name anywhere in the frame, because the shop's items come in
        // from the server after the fragment appears.
        assertTrue(Screens.settleUntil(() -> !Screens.withText(frame(home), name).isEmpty()));
        RecyclerView items = frame(home).findViewById(R.id.rv_home2);
        // The item's picture opens its detail fragment, where plus adds it to the cart.
        row(items, name).findViewById(R.id.itempic).performClick();
        assertTrue(Screens.settleUntil(() -> showing(home, Fragment_OnlineShopping4.class)));
        // Gives the detail fragment time to load before plus is pressed, times times; with times
        // 1, one item is added.
        Screens.settle(200);
        for (int i = 0; i < times; i++) frame(home).findViewById(R.id.btnplus).performClick();
    }

    /** Back one screen; waits until the screen that comes back shows the rows that its answers bring in list id. */
    private static void back(Master_Form home, Class<?> fragment, int id) {
        // Each back press pops one fragment, and the screen that returns reloads its list, so the
        // wait stops the next click from landing on an empty list.
        home.onBackPressed();
        assertTrue(showing(home, fragment));
        list(frame(home), id, 1);
    }

    /** Home → Shopping: a phone from City Mobiles and a kurta from Chikan Emporium, then the cart. */
    private Activity_OnlineShoppingCart twoShopCart() {
        Master_Form home = startApp();
        home.findViewById(R.id.rlonlineshopping).performClick();
        Screens.settle(300);
        // Category 0 holds the phone's shop; the three back presses climb from the item detail to
        // the shop list, then the category list, then the shopping home.
        addShopItem(home, 0, "Smartphone A1", 1);
        back(home, Fragment_OnlineShopping3.class, R.id.rv_home2);
        back(home, Fragment_OnlineShopping2.class, R.id.rv_home);
        back(home, Fragment_OnlineShopping.class, R.id.rv_home);
        // Category 1 holds the kurta's shop, so the cart ends up with items from two vendors.
        addShopItem(home, 1, "Chikankari Cotton Kurta", 1);
        frame(home).findViewById(R.id.lnbottom).performClick();
        Activity_OnlineShoppingCart cart = next(home, Activity_OnlineShoppingCart.class);
        return cart;
    }

    @Test
    public void aTwoShopOrderPlacesOneOrderPerShop() throws Exception {
        savedAddress("House 8");
        Activity_OnlineShoppingCart cart = twoShopCart();
        // 8999 for the phone plus 1199 for the kurta is 10198.
        assertEquals("₹10198", text(cart, R.id.txttotalitemamount));
        chooseAddress(cart, "House 8");

        cart.findViewById(R.id.txtapplycoupan).performClick();
        ActivityPromocodeApplyOnlineShopping promo = next(cart, ActivityPromocodeApplyOnlineShopping.class);
        RecyclerView offers = list(promo.getWindow().getDecorView(), R.id.lstpromo, 1);
        // Exactly one offer is listed for shopping, SHOP100.
        assertEquals(1, offers.getAdapter().getItemCount());
        row(offers, "SHOP100").findViewById(R.id.btncopy).performClick();
        assertTrue(Screens.settleUntil(promo::isFinishing));
        assertEquals("₹100", text(cart, R.id.txtpromodiscount));

        cart.findViewById(R.id.btncheckoutnow).performClick();
        ActivityPaymentDetailsOnlineShopping pay = next(cart, ActivityPaymentDetailsOnlineShopping.class);
        assertTrue(Screens.settleUntil(() -> text(pay, R.id.txttoalwallet).startsWith("Total QuickCart Wallet balance")));
        // The 10238 payable is the two orders' totals summed: 9019 + 1219, each 20 over its item
        // price.
        assertEquals("₹ 10238", text(pay, R.id.txtpayableamt));
        pay.findViewById(R.id.rlcod).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        assertTrue(Screens.settleUntil(() -> Screens.dialogText().contains("is placed")));
        Screens.settle(500);

        // one order per shop, each priced from the stand-in's catalogue with its delivery charge; the promo counted once
        JSONArray orders = post("xxfsoh8762", Map.of("user_id", "1001", "booking_status", "all")).getJSONArray("orderlist");
        assertEquals(2, orders.length());
        // The server's order of the two is not relied on: the kurta is the one with vendor_id 2,
        // and the phone is the other.
        JSONObject kurta = orders.getJSONObject(0).getString("vendor_id").equals("2") ? orders.getJSONObject(0) : orders.getJSONObject(1);
        JSONObject phone = kurta == orders.getJSONObject(0) ? orders.getJSONObject(1) : orders.getJSONObject(0);
        assertEquals("1", phone.getString("vendor_id"));
        assertEquals("9019", phone.getString("total_amount"));
        assertEquals("1219", kurta.getString("total_amount"));
        // The 100 promo is split between the two orders but counted only once overall.
        assertEquals(100, Integer.parseInt(phone.getString("pay_by_promo")) + Integer.parseInt(kurta.getString("pay_by_promo")));

        // the thank-you screen: the last order's number and amounts, the items of both shops
        String booking = prefs.GetSharedPreferences("bookingidselected");
        // Only one booking id is kept in preferences, and it matches one of the two orders,
        // whichever was placed last.
        assertTrue(booking.equals(phone.getString("booking_id")) || booking.equals(kurta.getString("booking_id")));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtdone).performClick();
        ActivityThankyoufinalOnlineShopping thanks = next(pay, ActivityThankyoufinalOnlineShopping.class);
        assertEquals(booking, text(thanks, R.id.txtorderno));
        JSONObject last = booking.equals(phone.getString("booking_id")) ? phone : kurta;
        // The thank-you screen shows the amounts of that last order, not the sum of both.
        assertEquals("₹ " + last.getString("total_amount"), text(thanks, R.id.txttotalamount));
        assertEquals("₹ " + last.getString("skip_payableamt"), text(thanks, R.id.txtskipamount));
        ListView items = thanks.findViewById(R.id.lstproduct);
        String bought = Screens.texts(items.getAdapter().getView(0, null, items)) + Screens.texts(items.getAdapter().getView(1, null, items));
        // The item list still holds the items of both shops.
        assertTrue(bought, bought.contains("Smartphone A1 (4 GB, 64 GB)\n1\n8999") && bought.contains("Chikankari Cotton Kurta\n1\n1199"));
        thanks.findViewById(R.id.btncontinueshopping).performClick();
        assertEquals("0", db().getTotalItemCountOnlineShopping());
        // The home screen must start again after the cart is emptied.
        next(thanks, Master_Form.class);
    }
}
