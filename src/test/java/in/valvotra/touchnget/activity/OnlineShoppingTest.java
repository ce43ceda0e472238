/*
 * Exercises online shopping under Robolectric, from the home's tile through categories, vendors,
 * item details, the cart, search and My orders. Navigation helpers click or tap rows found by
 * text, then wait with Screens.settleUntil until the next fragment's list reports items.
 * Activities started along the way are read from the Robolectric shadow and built with next.
 * Orders and wallet reads bypass the app: post sends form-encoded requests straight to the
 * server's port, so a test can set up or change server state that the screens must then show. The
 * chosen location, the logged-in user and the server address live in prefs, and several tests
 * change them mid-test.
 */
package in.valvotra.touchnget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.daimajia.slider.library.SliderLayout;
import in.valvotra.touchnget.BackendTestBase;
import in.valvotra.touchnget.R;
import in.valvotra.touchnget.Screens;
import in.valvotra.touchnget.fragment.FragmentOrderHistoryDetails;
import in.valvotra.touchnget.fragment.Fragment_OnlineShopping;
import in.valvotra.touchnget.fragment.Fragment_OnlineShopping2;
import in.valvotra.touchnget.fragment.Fragment_OnlineShopping3;
import in.valvotra.touchnget.fragment.Fragment_OnlineShopping4;
import in.valvotra.touchnget.fragment.Fragment_OnlineShoppingSearch;
import in.valvotra.touchnget.fragment.Fragment_OnlineShoppingViewAll;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The online shopping jobs, from the home's Online shopping tile. */
@RunWith(RobolectricTestRunner.class)
public class OnlineShoppingTest extends BackendTestBase {

    private static Fragment shown(Master_Form home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    /**
     * Shop screens use two lists: on the vendor screen rv_home holds the item categories and
     * rv_home2 the items, so the caller names which one it wants.
     */
    private static RecyclerView list(Master_Form home, int id) {
        return shown(home).getView().findViewById(id);
    }

    private static int rows(RecyclerView rv) {
        // Counts adapter items rather than laid-out children, and gives 0 before any adapter is
        // set, so waits can poll it from the moment a screen appears.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The row of the shown list that holds the text. */
    private static View row(RecyclerView rv, String text) {
        // Only children currently laid out are searched, so a row scrolled off screen is not
        // found; the failure message lists what was shown.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (!Screens.withText(rv.getChildAt(i), text).isEmpty()) return rv.getChildAt(i);
        }
        throw new AssertionError("no row with " + text + " in\n" + Screens.texts(rv));
    }

    /** A finger's tap on the middle of a list's row. */
    private static void tap(RecyclerView rv, View child) {
        // Sends the same tap a finger would: the child's centre in the RecyclerView's coordinates,
        // a down, then an up 50 ms later, dispatched to the list so that its touch listener
        // handles it.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity hands over the recorded intent and clears it, so a second call
        // sees only later starts; if nothing was started it returns null and this line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The started activity does not run by itself under Robolectric; it is built from the
        // intent and taken through its lifecycle here, then given 200 ms for its first load.
        T screen = Robolectric.buildActivity(expected, next).setup().get();
        Screens.settle(200);
        return screen;
    }

    private static Master_Form openShop(Master_Form home) {
        home.findViewById(R.id.rlonlineshopping).performClick();
        Screens.settle(100);
        assertTrue(shown(home) instanceof Fragment_OnlineShopping);
        // Waits until the categories list has items, so callers can find rows by text right away.
        assertTrue(Screens.settleUntil(() -> rows(list(home, R.id.rv_home)) > 0));
        return home;
    }

    /** Shop home → category → vendor → its items; leaves the vendor's items shown. */
    private static void openVendor(Master_Form home, String category, String vendor) {
        // A category leads to its vendors in Fragment_OnlineShopping2; a vendor's visit button
        // leads to Fragment_OnlineShopping3, whose items list rv_home2 is then awaited.
        row(list(home, R.id.rv_home), category).performClick();
        Screens.settle(100);
        assertTrue(shown(home) instanceof Fragment_OnlineShopping2);
        assertTrue(Screens.settleUntil(() -> rows(list(home, R.id.rv_home)) > 0));
        row(list(home, R.id.rv_home), vendor).findViewById(R.id.rlvisit).performClick();
        Screens.settle(100);
        assertTrue(shown(home) instanceof Fragment_OnlineShopping3);
        assertTrue(Screens.settleUntil(() -> rows(list(home, R.id.rv_home2)) > 0));
    }

    /** From a vendor's items: the item's details, + tapped times times. */
    private static View addItem(Master_Form home, String item, int times) {
        // The item's picture opens its details in Fragment_OnlineShopping4; the plus clicks there
        // change the item's quantity in the cart, which the tests read back from txtqty and the
        // local database.
        row(list(home, R.id.rv_home2), item).findViewById(R.id.itempic).performClick();
        Screens.settle(100);
        assertTrue(shown(home) instanceof Fragment_OnlineShopping4);
        View details = shown(home).getView();
        for (int i = 0; i < times; i++) details.findViewById(R.id.btnplus).performClick();
        return details;
    }

    /** Back times screens, one at a time: each screen that comes back shows its rows (its answers have landed) before the next Back. */
    private static void back(Master_Form home, int times) {
        for (int i = 0; i < times; i++) {
            home.onBackPressed();
            // The vendor screen keeps its items in rv_home2, every other screen its rows in
            // rv_home. Waiting for them before the next Back keeps a late reply from landing on a
            // screen already left. From details, back(home, 3) passes the vendor screen and the
            // vendors list to reach the shop home.
            int id = shown(home) instanceof Fragment_OnlineShopping3 ? R.id.rv_home2 : R.id.rv_home;
            assertTrue(Screens.settleUntil(() -> rows(list(home, id)) > 0));
        }
    }

    /** What another client would send: a POST to the stand-in, its "response" object back. */
    private JSONObject post(String key, String... kv) throws IOException, org.json.JSONException {
        StringBuilder form = new StringBuilder();
        // Arguments come in key-then-value pairs: ("user_id", "1001") adds user_id=1001, with &
        // before every pair after the first. Only values are URL-encoded, and an odd count runs
        // past the array's end.
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // The key becomes the request path on the loopback port the server listens on; setDoOutput
        // turns the request into a POST with the form as its body.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + key).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The whole body is read and only its "response" object is returned; a reply that is not
        // JSON throws JSONException.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("response");
    }

    /** Places a shop order of the seeded user as the checkout does (xxfsco8761), returns its booking id. */
    private String placeOrder(String vendorId, String itemId, int qty, String wallet) throws Exception {
        // Each order has one product line, with price sent as "0" and the quantity as a string.
        // The wallet argument is the amount taken from the wallet: as the cancel test shows,
        // passing "50" lowers wallet() by 50.
        JSONArray lines = new JSONArray().put(new JSONObject().put("item_id", itemId).put("item_quantity", "" + qty).put("price", "0"));
        JSONObject r = post("xxfsco8761", "user_id", "1001", "vendor_id", vendorId, "productlist", lines.toString(),
                "delivery_address", "Building No. - 12, Streat Locality- Hazratganj, City - Lucknow", "pay_by_wallet", wallet,
                "promoid", "", "delivery_timeslot", "", "from", "Android");
        // Any status other than "1" fails the test, with the whole reply as the message.
        assertEquals(r.toString(), "1", r.getString("status"));
        return r.getString("booking_id");
    }

    private double wallet() throws Exception {
        // Logs in with the seeded user's credentials and parses wallet_amt from the reply, so the
        // balance comes from the server, not from a screen.
        return Double.parseDouble(post("LPOZM", "username", "9999999999", "password", "secret1").getString("wallet_amt"));
    }

    /** Shop home → My orders; waits for the stand-in's answer. */
    private ScrollableTabsActivityMyBookingShopping myOrders() {
        // Starts a fresh app on each call, so the list is fetched again and reflects changes made
        // since the last call.
        Master_Form home = openShop(startApp());
        shown(home).getView().findViewById(R.id.txtmyorders).performClick();
        ScrollableTabsActivityMyBookingShopping orders = next(home, ScrollableTabsActivityMyBookingShopping.class);
        // The wait ends when the loading panel goes away or its message stops reading
        // "Loading...", which covers a list, an empty-list message and an error alike; the pause
        // after it lets the rows lay out.
        assertTrue(Screens.settleUntil(() -> orders.findViewById(R.id.rlloading).getVisibility() == View.GONE
                || !Screens.text(orders.findViewById(R.id.rlloading), R.id.txtmessage).equals("Loading...")));
        Screens.settle(100);
        return orders;
    }

    /** The order's row in My orders, tapped: its details. */
    private FragmentOrderHistoryDetails openOrder(ScrollableTabsActivityMyBookingShopping orders, String bookingId) {
        ListView lv = orders.findViewById(R.id.lsthistory);
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Rows show the id with a "#" prefix, so booking id 42 matches "#42".
            if (Screens.text(lv.getChildAt(i), R.id.txtorderid).equals("#" + bookingId)) {
                lv.performItemClick(lv.getChildAt(i), i, i);
                return next(orders, FragmentOrderHistoryDetails.class);
            }
        }
        throw new AssertionError("no order #" + bookingId + " in\n" + Screens.texts(lv));
    }

    private static String rowOf(ScrollableTabsActivityMyBookingShopping orders, String bookingId) {
        ListView lv = orders.findViewById(R.id.lsthistory);
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Returns all of the row's texts together, so callers can check vendor name and status
            // at once.
            if (Screens.text(lv.getChildAt(i), R.id.txtorderid).equals("#" + bookingId)) return Screens.texts(lv.getChildAt(i));
        }
        throw new AssertionError("no order #" + bookingId + " in\n" + Screens.texts(lv));
    }

    /** Taps Cancel Order and Yes in the details. */
    private static void cancel(FragmentOrderHistoryDetails details) {
        View cancel = details.findViewById(R.id.btntrack);
        // The button is checked to be shown and to read Cancel Order before it is pressed; Yes is
        // in the confirmation dialog it opens.
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals("Cancel Order", ((TextView) cancel).getText().toString());
        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
    }

    @Test
    public void shopHomeShowsBannersCategoriesFeaturedAndViewAll() {
        Master_Form home = openShop(startApp());
        View root = shown(home).getView();
        // The indicator has one child per slide, so this expects 2 banners.
        assertEquals(2, ((SliderLayout) root.findViewById(R.id.sliderimage)).getPagerIndicator().getChildCount());
        String shop = Screens.texts(root);
        for (String s : new String[]{"Electronics", "Fashion", "Smartphone A1", "Chikankari Cotton Kurta", "8999", "1199"}) {
            assertTrue(s + " in\n" + shop, shop.contains(s));
        }

        root.findViewById(R.id.txtviewall).performClick();
        Screens.settle(100);
        assertTrue(shown(home) instanceof Fragment_OnlineShoppingViewAll);
        // View all lists every category, exactly 2 here, and a category opened from it goes to the
        // same vendors screen as from the shop home.
        assertTrue(Screens.settleUntil(() -> rows(list(home, R.id.rv_home)) == 2));
        row(list(home, R.id.rv_home), "Fashion").performClick();
        Screens.settle(100);
        assertTrue(shown(home) instanceof Fragment_OnlineShopping2);
        assertTrue(Screens.settleUntil(() -> rows(list(home, R.id.rv_home)) == 1));
        assertTrue(Screens.texts(shown(home).getView()).contains("Chikan Emporium"));
    }

    @Test
    public void vendorsAreTheOnesThatDeliverToTheChosenLocation() {
        // The vendors of Electronics deliver to this point, so the category lists a vendor that
        // can be opened.
        prefs.SetSharedPreferences("selectectedlat", "26.8505");
        prefs.SetSharedPreferences("selectectedlong", "80.9462");
        Master_Form home = openShop(startApp());
        openVendor(home, "Electronics", "City Mobiles");
        // Two Backs return from the vendor's items to the shop home with its categories still
        // listed, so the same category can be opened again.
        back(home, 2);

        // From this point no Electronics vendor delivers, and opening the category fetches the
        // vendors again with the new location.
        prefs.SetSharedPreferences("selectectedlat", "26.4499");
        prefs.SetSharedPreferences("selectectedlong", "80.3319");
        row(list(home, R.id.rv_home), "Electronics").performClick();
        assertTrue(Screens.settleUntil(() -> "No shop of this category delivers to your location".equals(ShadowToast.getTextOfLatestToast())));
        // The vendors list stays empty, and the shop explains why in a toast.
        assertEquals(0, rows(list(home, R.id.rv_home)));
    }

    @Test
    public void categoryVendorItemsIntoTheCartOfTwoVendors() {
        Master_Form home = openShop(startApp());
        openVendor(home, "Electronics", "City Mobiles");
        RecyclerView categories = list(home, R.id.rv_home);
        assertEquals(2, rows(categories));
        // Vendor item categories answer touches, not clicks, so the tap is synthesised.
        tap(categories, row(categories, "Accessories"));
        assertTrue(Screens.settleUntil(() -> rows(list(home, R.id.rv_home2)) == 2));
        View details = addItem(home, "USB-C Charger", 3);
        assertEquals("USB-C Charger 18W", Screens.text(details, R.id.txtproductname));
        assertEquals(1, ((SliderLayout) details.findViewById(R.id.sliderimage)).getPagerIndicator().getChildCount());
        // Three pluses and one minus leave 2; at 2 the total is ₹ 1198, so one charger costs 599.
        details.findViewById(R.id.btnminus).performClick();
        assertEquals("2", Screens.text(details, R.id.txtqty));
        assertEquals("₹ 1198", Screens.text(details, R.id.txttotalsitemprice));
        // Going Back three times, from details to the shop home, keeps the cart, so the next
        // vendor's item joins the same cart.
        back(home, 3);

        openVendor(home, "Fashion", "Chikan Emporium");
        details = addItem(home, "Chikankari", 1);
        assertEquals(2, ((SliderLayout) details.findViewById(R.id.sliderimage)).getPagerIndicator().getChildCount());
        // The bottom bar counts the whole cart across vendors: 2 chargers and 1 kurta make 3, and
        // 1198 + 1199 make ₹ 2397.
        assertEquals("3", Screens.text(details, R.id.txtqtybottomhome));
        assertEquals("₹ 2397", Screens.text(details, R.id.txtamountbottomhome));
        // The cart lives in the local database, keyed by item id: item 2 is the charger with
        // quantity 2, item 4 the kurta with 1.
        DatabaseHandlershivgrocery db = new DatabaseHandlershivgrocery(home);
        assertEquals("2", db.getItemQtybyIdOnlineShopping("2"));
        assertEquals("1", db.getItemQtybyIdOnlineShopping("4"));

        details.findViewById(R.id.lnbottom).performClick();
        Activity_OnlineShoppingCart cart = next(home, Activity_OnlineShoppingCart.class);
        RecyclerView vendors = cart.findViewById(R.id.rv_home);
        // The cart has one row per vendor, each listing that vendor's items.
        assertEquals(2, rows(vendors));
        View kurtas = row(vendors, "Chikan Emporium");
        assertTrue(Screens.texts(row(vendors, "City Mobiles")).contains("USB-C Charger 18W\n2\n1198"));
        assertEquals("₹2397", Screens.text(cart.getWindow().getDecorView(), R.id.txttotalitemamount));
        // The charge is read through the cart activity's static field rather than its window; net
        // payable is the items' total plus this charge, 2397 + 40 = 2437.0.
        assertEquals("₹ 40.0", Activity_OnlineShoppingCart.txtdeliverycharge.getText().toString());
        assertEquals(" ₹ 2437.0", Screens.text(cart.getWindow().getDecorView(), R.id.txtnetpayable));

        // Plus in the cart row raises the kurtas to 2 (2398) and the total to 1198 + 2398 = 3596;
        // the charge stays 40, so net payable becomes 3636.0.
        kurtas.findViewById(R.id.btnplus).performClick();
        assertTrue(Screens.texts(kurtas).contains("Chikankari Cotton Kurta\n2\n2398"));
        assertEquals("₹3596", Screens.text(cart.getWindow().getDecorView(), R.id.txttotalitemamount));
        assertEquals(" ₹ 3636.0", Screens.text(cart.getWindow().getDecorView(), R.id.txtnetpayable));

        // Removing a shop's last item takes the shop off; the other shop's rows stay.
        row(vendors, "City Mobiles").findViewById(R.id.ic_delete).performClick();
        Screens.settle(100);
        assertEquals(1, rows(vendors));
        assertTrue(Screens.texts(row(vendors, "Chikan Emporium")).contains("Chikankari Cotton Kurta\n2\n2398"));
        // Only the kurtas are left, so the total drops to their 2398.
        assertEquals("₹2398", Screens.text(cart.getWindow().getDecorView(), R.id.txttotalitemamount));
        row(vendors, "Chikan Emporium").findViewById(R.id.ic_delete).performClick();
        Screens.settle(100);
        assertEquals(0, rows(vendors));
    }

    @Test
    public void cartButtonsOpenTheirScreens() {
        Master_Form home = openShop(startApp());
        openVendor(home, "Fashion", "Chikan Emporium");
        View details = addItem(home, "Chikankari", 1);
        details.findViewById(R.id.lnbottom).performClick();
        Activity_OnlineShoppingCart cart = next(home, Activity_OnlineShoppingCart.class);

        cart.findViewById(R.id.txtselectaddress).performClick();
        // Logged out, both the address picker and checkout send the user to ActivityLogin; each
        // getNextStartedActivity call takes only the intent of the click before it.
        assertEquals(ActivityLogin.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        cart.findViewById(R.id.btncheckoutnow).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        logInSeededUser();
        // Logged in, the address picker opens the address list and the coupon button opens the
        // promo screen.
        cart.findViewById(R.id.txtselectaddress).performClick();
        assertEquals(ActivityAddressListOnlineShopping.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        cart.findViewById(R.id.txtapplycoupan).performClick();
        assertEquals(ActivityPromocodeApplyOnlineShopping.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        // + in the cart recomputes the totals and sets the promo button again.
        row(cart.findViewById(R.id.rv_home), "Chikankari").findViewById(R.id.btnplus).performClick();
        assertEquals("₹2398", Screens.text(cart.getWindow().getDecorView(), R.id.txttotalitemamount));
        cart.findViewById(R.id.txtapplycoupan).performClick();
        assertEquals(ActivityPromocodeApplyOnlineShopping.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        // With no address chosen, checkout opens the address list instead of payment.
        cart.findViewById(R.id.btncheckoutnow).performClick();
        assertEquals(ActivityAddressListOnlineShopping.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        // Once an address is in prefs and cash on delivery is ticked, checkout moves on to payment
        // details.
        prefs.SetSharedPreferences("selectectedaddress", "Building No. - 12, Streat Locality- Hazratganj, City - Lucknow");
        cart.findViewById(R.id.checkboxcod).performClick();
        cart.findViewById(R.id.btncheckoutnow).performClick();
        assertEquals(ActivityPaymentDetailsOnlineShopping.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyCartRefusesCheckout() {
        Master_Form home = openShop(startApp());
        openVendor(home, "Fashion", "Chikan Emporium");
        View details = addItem(home, "Chikankari", 1);
        // One plus and one minus leave 0, which empties the cart, so the cart opens with no rows.
        details.findViewById(R.id.btnminus).performClick();
        assertEquals("0", Screens.text(details, R.id.txtqty));
        details.findViewById(R.id.lnbottom).performClick();
        Activity_OnlineShoppingCart cart = next(home, Activity_OnlineShoppingCart.class);
        assertEquals(0, rows(cart.findViewById(R.id.rv_home)));
        cart.findViewById(R.id.btncheckoutnow).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Your cart has been empty please add items in cart first.", Screens.text(alert.getWindow().getDecorView(), R.id.AlertMsgtextview));
        // The alert is the only outcome: no activity is started.
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void searchInAVendorFindsItsItemsOrSaysNoItemFound() {
        Master_Form home = openShop(startApp());
        openVendor(home, "Electronics", "City Mobiles");
        // The search box is a dialog opened from the activity's imgsearch view; its button runs
        // the search, whose results show in Fragment_OnlineShoppingSearch.
        home.findViewById(R.id.imgsearch).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.etsearch)).setText("charger");
        search.findViewById(R.id.txtsearch).performClick();
        Screens.settle(100);
        assertTrue(shown(home) instanceof Fragment_OnlineShoppingSearch);
        assertTrue(Screens.settleUntil(() -> rows(list(home, R.id.rv_home2)) > 0));
        // Among this vendor's items only the charger matches "charger".
        assertEquals(1, rows(list(home, R.id.rv_home2)));
        assertTrue(Screens.texts(list(home, R.id.rv_home2)).contains("USB-C Charger 18W"));
        assertEquals(View.GONE, shown(home).getView().findViewById(R.id.rl_empty).getVisibility());

        // Back returns to the vendor's items, so the second search starts from the same place.
        back(home, 1);
        home.findViewById(R.id.imgsearch).performClick();
        search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.etsearch)).setText("kurta");
        search.findViewById(R.id.txtsearch).performClick();
        Screens.settle(100);
        View found = shown(home).getView();
        assertTrue(shown(home) instanceof Fragment_OnlineShoppingSearch);
        // Waits until the placeholder has changed from its Fetching text to the outcome.
        assertTrue(Screens.settleUntil(() -> !Screens.text(found, R.id.txtmessageitem).startsWith("Fetching")));
        assertEquals("No item found in this category...!", Screens.text(found, R.id.txtmessageitem));
        assertEquals(View.VISIBLE, found.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(0, rows(list(home, R.id.rv_home2)));
    }

    @Test
    public void myOrdersListsTheUsersShopOrdersAndTheirItems() throws Exception {
        // Orders are placed through the server directly, one per vendor: 2 chargers from vendor 1
        // and 1 kurta from vendor 2, with nothing paid from the wallet.
        String phone = placeOrder("1", "2", 2, "0");
        String kurta = placeOrder("2", "4", 1, "0");
        logInSeededUser();
        ScrollableTabsActivityMyBookingShopping orders = myOrders();
        assertTrue(rowOf(orders, phone).contains("City Mobiles\n"));
        assertTrue(rowOf(orders, phone).contains("Placed"));
        assertTrue(rowOf(orders, kurta).contains("Chikan Emporium\n"));

        FragmentOrderHistoryDetails details = openOrder(orders, phone);
        String shownDetails = Screens.texts(details.getWindow().getDecorView());
        // The details show 2 chargers at ₹ 1198; the grand total of ₹ 1218 is 20 more than the
        // items.
        for (String s : new String[]{"#" + phone, "Current Order status : Placed", "Order with City Mobiles",
                "USB-C Charger 18W", "Qty : 2", "Total: ₹ 1198", "₹ 1218"}) {
            assertTrue(s + " in\n" + shownDetails, shownDetails.contains(s));
        }
    }

    @Test
    public void myOrdersOfAUserWithoutOrdersSaysSo() throws Exception {
        // Registers a new buyer on the server and logs the seeded user in; setting pl_user_id to
        // the new id then makes My orders ask for a user with no orders.
        JSONObject user = post("xx8720", "full_name", "New Buyer", "mobile", "9888800011", "password", "pw1234");
        logInSeededUser();
        prefs.SetSharedPreferences("pl_user_id", user.getString("user_id"));
        ScrollableTabsActivityMyBookingShopping orders = myOrders();
        assertEquals("There is no live orders at this moment.", Screens.text(orders.getWindow().getDecorView(), R.id.txtmessage));
        assertEquals(0, ((ListView) orders.findViewById(R.id.lsthistory)).getAdapter().getCount());
    }

    @Test
    public void cancellingAPlacedOrderCancelsItAndRefundsTheWallet() throws Exception {
        // The balance is read from the server before and after: placing with 50 from the wallet
        // lowers it by 50, and cancelling must bring it back to where it was.
        double before = wallet();
        String id = placeOrder("1", "3", 1, "50");
        assertEquals(before - 50, wallet(), 0.001);
        logInSeededUser();
        FragmentOrderHistoryDetails details = openOrder(myOrders(), id);
        cancel(details);
        // The details screen closes itself once the cancel succeeds, and a toast confirms it.
        assertTrue(Screens.settleUntil(details::isFinishing));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("is cancelled"));
        assertEquals(before, wallet(), 0.001);
        // A fresh My orders shows the order's status as Cancelled.
        assertTrue(rowOf(myOrders(), id).contains("Cancelled"));
    }

    @Test
    public void cancellingAnOrderNoLongerPlacedShowsTheStandInsMessage() throws Exception {
        String id = placeOrder("2", "4", 1, "0");
        logInSeededUser();
        ScrollableTabsActivityMyBookingShopping orders = myOrders();
        // Meanwhile the order is cancelled from another device.
        assertEquals("1", post("xxg_h_d895", "user_id", "1001", "booking_id", id, "booking_status", "0,1,2").getString("status"));
        // The details are opened from the list fetched before the change, so the cancel button is
        // still there; the server's refusal comes back as a dialog, and the screen stays open.
        FragmentOrderHistoryDetails details = openOrder(orders, id);
        cancel(details);
        assertTrue(Screens.settleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.AlertMsgtextview) != null));
        assertEquals("This order is already cancelled", Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.AlertMsgtextview));
        assertFalse(details.isFinishing());
    }

    @Test
    public void myOrdersWhenTheNetworkFails() throws Exception {
        String phone = placeOrder("1", "2", 1, "0");
        logInSeededUser();
        Master_Form home = openShop(startApp());
        // Keeps the server address the app uses, stored in prefs under "abcd", so it can be put
        // back later.
        String address = prefs.GetSharedPreferences("abcd");

        // left with Back while the request hangs, then the request fails
        try (ServerSocket slow = new ServerSocket(0)) { // takes the request and never answers; closing it fails the request
            // With the app's server address pointed at the silent socket, the orders request
            // hangs; Back and the activity's destruction both happen while it is still pending.
            prefs.SetSharedPreferences("abcd", "127.0.0.1:" + slow.getLocalPort());
            shown(home).getView().findViewById(R.id.txtmyorders).performClick();
            ActivityController<ScrollableTabsActivityMyBookingShopping> left =
                    Robolectric.buildActivity(ScrollableTabsActivityMyBookingShopping.class, shadowOf(home).getNextStartedActivity()).setup();
            left.get().onBackPressed();
            left.pause().stop().destroy();
        }
        // The socket was closed at the end of the try, which fails the request; the pause lets
        // that failure arrive after the screen is gone, and no toast may show for it.
        Screens.settle(500);
        assertNull(ShadowToast.getTextOfLatestToast());

        // stayed: the error shows a refresh button, which loads the orders once the network is back
        prefs.SetSharedPreferences("abcd", "127.0.0.1:1"); // nothing listens there
        shown(home).getView().findViewById(R.id.txtmyorders).performClick();
        ScrollableTabsActivityMyBookingShopping orders = next(home, ScrollableTabsActivityMyBookingShopping.class);
        View refresh = orders.findViewById(R.id.btnRefresh);
        // A port with no listener fails at once, so the refresh button appears; the real address
        // is restored before the button is pressed.
        assertTrue(Screens.settleUntil(() -> refresh.getVisibility() == View.VISIBLE));
        prefs.SetSharedPreferences("abcd", address);
        refresh.performClick();
        // Refreshing loads the orders and hides the loading panel, and the order placed at the
        // start is listed as Placed.
        assertTrue(Screens.settleUntil(() -> orders.findViewById(R.id.rlloading).getVisibility() == View.GONE));
        assertTrue(rowOf(orders, phone).contains("Placed"));
    }
}
