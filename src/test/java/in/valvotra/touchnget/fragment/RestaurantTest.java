/*
 * Tests the restaurant screens in the home activity against the test server's seeded data: open
 * and closed restaurants, search in the list and in a menu, dishes with quantities and totals, the
 * cart activity, dishes from two restaurants, and the order history with its details. Navigation
 * is a chain of fragments in R.id.framelayout: Fragment_OnlineRestaurent, then
 * Fragment_OnlineRestaurent2 for categories, then Fragment_OnlineRestaurent3 for dishes. For that
 * reason every helper looks up the current fragment instead of keeping views. Waits use
 * settleUntil on the fragment type plus a row count, because lists fill only after the server
 * answers.
 */
package in.valvotra.touchnget.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.widget.EditText;
import android.widget.TextView;
import in.valvotra.touchnget.BackendTestBase;
import in.valvotra.touchnget.R;
import in.valvotra.touchnget.Screens;
import in.valvotra.touchnget.activity.ActivityAddressListOnlineShopping;
import in.valvotra.touchnget.activity.ActivityPromocodeApplyRestaurant;
import in.valvotra.touchnget.activity.Activity_OnlineRestaurantCart;
import in.valvotra.touchnget.activity.Master_Form;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Restaurants near me, the menu, the restaurant cart and the restaurant order history. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantTest extends BackendTestBase {

    /**
     * Returns the fragment itself rather than its view, so callers can check its type as well as
     * read its views.
     */
    private static Fragment shown(Master_Form home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    private static RecyclerView list(Master_Form home, int id) {
        return shown(home).getView().findViewById(id);
    }

    /**
     * There is no scrolling here, and findViewByPosition gives null for a position not laid out,
     * so callers stay with the first rows.
     */
    private static View row(RecyclerView rv, int position) {
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static String texts(View v) {
        return Screens.texts(v);
    }

    /** A finger's tap on the row at position, as RecyclerItemClickListener hears it. */
    private static void tapRow(RecyclerView rv, int position) {
        View row = row(rv, position);
        // The touch point is the row's centre in the list's coordinates, midway across its width
        // and height.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down followed by an up 50 ms later at the same spot makes the short tap that the
        // list's touch listener reacts to, which performClick on the row would not reach.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.settle(300);
    }

    /** Home → Restaurants tile; waits for the stand-in's list. */
    private Master_Form openRestaurants() {
        // The location is saved before the app starts so the restaurant request has it.
        prefs.SetSharedPreferences("selectectedlat", "26.8505");
        prefs.SetSharedPreferences("selectectedlong", "80.9462");
        Master_Form home = startApp();
        home.findViewById(R.id.rlonlinerstaurent).performClick();
        Screens.settle(300);
        // The expected row count is read from the server's seed, so the wait follows however many
        // restaurants it holds.
        int seeded = server.seed.optJSONArray("restaurants").length();
        assertTrue(Screens.settleUntil(() -> shown(home) instanceof Fragment_OnlineRestaurent
                && list(home, R.id.rv_home).getChildCount() == seeded));
        return home;
    }

    /** The restaurant list's row at position → its button → its menu categories → the first category's dishes. */
    private void openFirstCategory(Master_Form home, int restaurant) {
        // Each wait pairs the fragment type with a filled list, so rows still showing from the
        // previous fragment cannot satisfy it.
        row(list(home, R.id.rv_home), restaurant).findViewById(R.id.rlvisit).performClick();
        Screens.settle(300);
        assertTrue(Screens.settleUntil(() -> shown(home) instanceof Fragment_OnlineRestaurent2
                && list(home, R.id.rv_home2).getChildCount() > 0));
        // Category rows react to touches, not performClick, hence tapRow.
        tapRow(list(home, R.id.rv_home2), 0);
        assertTrue(Screens.settleUntil(() -> shown(home) instanceof Fragment_OnlineRestaurent3
                && list(home, R.id.rv_home2).getChildCount() > 0));
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
    }

    private static Activity_OnlineRestaurantCart openCart(Master_Form home) {
        shown(home).getView().findViewById(R.id.lnbottom).performClick();
        // The bottom bar only asks for the cart, so the activity is built from the recorded intent
        // and settled so its list and totals are filled.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_OnlineRestaurantCart.class.getName(), next.getComponent().getClassName());
        Activity_OnlineRestaurantCart cart = Robolectric.buildActivity(Activity_OnlineRestaurantCart.class, next).setup().get();
        Screens.settle(200);
        return cart;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String next(Activity a) {
        // The started intent is taken off the queue, so calling this once after each button checks
        // each click on its own.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void restaurantsShowOpenAndClosedAndTheClosedOnesMessage() {
        Master_Form home = openRestaurants();
        RecyclerView rv = list(home, R.id.rv_home);
        String all = texts(rv);
        // Awadhi Kitchen is open and shows Order Now, while Chowk Chaat Corner shows Closed.
        assertTrue(all, all.contains("Awadhi Kitchen") && all.contains("Order Now"));
        assertTrue(all, all.contains("Chowk Chaat Corner") && all.contains("Closed"));

        // A closed restaurant's button shows a dialog and keeps the list fragment in the frame.
        row(rv, 1).findViewById(R.id.rlvisit).performClick();
        Screens.settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(Screens.withText(dialog.getWindow().getDecorView(), "Chowk Chaat Corner is closed now").isEmpty());
        assertTrue(shown(home) instanceof Fragment_OnlineRestaurent);

        row(rv, 0).findViewById(R.id.rlvisit).performClick();
        Screens.settle(300);
        assertTrue(Screens.settleUntil(() -> shown(home) instanceof Fragment_OnlineRestaurent2
                && texts(shown(home).getView()).contains("Kababs")));
        // Opening the open restaurant saves its id, 1, and its delivery charge, 25, which the cart
        // adds later.
        assertEquals("1", prefs.GetSharedPreferences("selectedrestaurant_id"));
        assertEquals("25", prefs.GetSharedPreferences("dl_charge"));
    }

    @Test
    public void searchesShowAndOpenWhatWasFound() {
        Master_Form home = openRestaurants();
        ((EditText) shown(home).getView().findViewById(R.id.etsearch)).setText("chowk");
        // The list filters as the text changes, and chowk leaves a single row, the closed
        // restaurant.
        Screens.settle(300);
        RecyclerView rv = list(home, R.id.rv_home);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertTrue(texts(rv).contains("Closed"));
        row(rv, 0).findViewById(R.id.rlvisit).performClick();
        Screens.settle(100);
        assertFalse(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "is closed now").isEmpty());

        ((EditText) shown(home).getView().findViewById(R.id.etsearch)).setText("");
        // Clearing the filter brings back every row, so row 0 is Awadhi Kitchen again, whose menu
        // has two categories.
        Screens.settle(300);
        row(list(home, R.id.rv_home), 0).findViewById(R.id.rlvisit).performClick();
        Screens.settle(300);
        assertTrue(Screens.settleUntil(() -> shown(home) instanceof Fragment_OnlineRestaurent2
                && list(home, R.id.rv_home2).getChildCount() == 2));
        ((EditText) shown(home).getView().findViewById(R.id.etsearch)).setText("bread");
        // The category filter keeps the category holding Sheermal, and tapping it opens those
        // dishes.
        Screens.settle(300);
        tapRow(list(home, R.id.rv_home2), 0);
        assertTrue(Screens.settleUntil(() -> shown(home) instanceof Fragment_OnlineRestaurent3
                && texts(list(home, R.id.rv_home2)).contains("Sheermal")));
    }

    @Test
    public void menuDishesGoIntoTheCartWithQuantitiesAndTotals() {
        logInSeededUser();
        Master_Form home = openRestaurants();
        openFirstCategory(home, 0);
        RecyclerView dishes = list(home, R.id.rv_home2);
        String menu = texts(dishes);
        // Galouti Kabab costs 220 with a saving of 20, and Paneer Tikka costs 180.
        assertTrue(menu, menu.contains("Galouti Kabab (4 pcs)") && menu.contains("220") && menu.contains("Save ₹ 20"));
        assertTrue(menu, menu.contains("Paneer Tikka") && menu.contains("180"));

        // Galouti goes 1, 2, 3 and back to 2, and Paneer Tikka goes to 1 through plus alone.
        click(row(dishes, 0), R.id.txtaddtocart);
        click(row(dishes, 0), R.id.btnplus);
        click(row(dishes, 0), R.id.btnplus);
        click(row(dishes, 0), R.id.btnminus);
        click(row(dishes, 1), R.id.btnplus);
        assertEquals("2", ((TextView) row(dishes, 0).findViewById(R.id.txtqty)).getText().toString());
        // 3 items, with 2 x 220 + 180 = 620.
        assertEquals("3", text(home, R.id.txtqtybottomhome));
        assertEquals("₹ 620", text(home, R.id.txtamountbottomhome));
        DatabaseHandlershivgrocery db = new DatabaseHandlershivgrocery(RuntimeEnvironment.getApplication());
        // The two dishes are stored as ids 1 and 2 in the restaurant cart, and quantities come
        // back as strings.
        assertEquals("2", db.getItemQtybyIdRestaurant("1"));
        assertEquals("1", db.getItemQtybyIdRestaurant("2"));

        Activity_OnlineRestaurantCart cart = openCart(home);
        String shown = texts(cart.getWindow().getDecorView());
        // Two Galouti make a 440 line, and the payable is 620 + 25 delivery = 645.
        assertTrue(shown, shown.contains("Galouti Kabab (4 pcs)") && shown.contains("440") && shown.contains("Paneer Tikka"));
        assertEquals("₹620", text(cart, R.id.txttotalitemamount));
        assertEquals(" ₹ 25.0", text(cart, R.id.txtdeliverycharge));
        assertEquals(" ₹ 645.0", text(cart, R.id.txtnetpayable));
    }

    @Test
    public void cartPlusMinusRemoveAndItsButtons() {
        logInSeededUser();
        Master_Form home = openRestaurants();
        openFirstCategory(home, 0);
        // Both dishes go in at one each, 220 + 180 = 400, before the cart opens.
        click(row(list(home, R.id.rv_home2), 0), R.id.txtaddtocart);
        click(row(list(home, R.id.rv_home2), 1), R.id.txtaddtocart);
        Activity_OnlineRestaurantCart cart = openCart(home);
        RecyclerView rv = cart.findViewById(R.id.rv_home);

        click(row(rv, 0), R.id.btnplus);
        assertEquals("440", ((TextView) row(rv, 0).findViewById(R.id.txtprice)).getText().toString());
        assertEquals(" ₹ 645.0", text(cart, R.id.txtnetpayable));
        // Paneer Tikka dropped from 1 leaves only Galouti in the totals: 440 + 25 = 465.
        click(row(rv, 1), R.id.btnminus);
        assertEquals("₹440", text(cart, R.id.txttotalitemamount));
        assertEquals(" ₹ 465.0", text(cart, R.id.txtnetpayable));

        cart.findViewById(R.id.txtapplycoupan).performClick();
        assertEquals(ActivityPromocodeApplyRestaurant.class.getName(), next(cart));
        cart.findViewById(R.id.txtselectaddress).performClick();
        assertEquals(ActivityAddressListOnlineShopping.class.getName(), next(cart));
        cart.findViewById(R.id.btncheckoutnow).performClick();
        assertEquals(ActivityAddressListOnlineShopping.class.getName(), next(cart));

        // Deleting the last row leaves only the delivery charge, 25, in the payable.
        click(row(rv, 0), R.id.ic_delete);
        Screens.settle(100);
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(" ₹ 25.0", text(cart, R.id.txtnetpayable));
        // The intent is read through shadowOf directly because next expects one to exist, and an
        // empty cart starts nothing and shows a dialog.
        cart.findViewById(R.id.btncheckoutnow).performClick();
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(Screens.withText(dialog.getWindow().getDecorView(), "cart has been empty").isEmpty());
    }

    @Test
    public void anotherRestaurantsDishJoinsTheCartAndBuyNowStartsOver() throws Exception {
        logInSeededUser();
        // The second seeded restaurant is otherwise listed as closed; a closing time of 23:59:59
        // keeps it open for the rest of the day in this test.
        JSONObject chaat = server.seed.getJSONArray("restaurants").getJSONObject(1);
        String closes = chaat.getString("restclosingtime");
        chaat.put("restclosingtime", "23:59:59");
        try {
            Master_Form home = openRestaurants();
            openFirstCategory(home, 0);
            click(row(list(home, R.id.rv_home2), 0), R.id.txtaddtocart);
            // Two backs lead from dishes to categories and then from categories to the list.
            home.onBackPressed();
            assertTrue(Screens.settleUntil(() -> shown(home) instanceof Fragment_OnlineRestaurent2
                    && list(home, R.id.rv_home2).getChildCount() > 0));
            home.onBackPressed();
            assertTrue(Screens.settleUntil(() -> shown(home) instanceof Fragment_OnlineRestaurent
                    && list(home, R.id.rv_home).getChildCount() == 2));
            openFirstCategory(home, 1);
            click(row(list(home, R.id.rv_home2), 0), R.id.txtaddtocart);

            // The cart keeps no restaurant: both dishes stay, under the last chosen restaurant's delivery charge.
            Activity_OnlineRestaurantCart cart = openCart(home);
            String shown = texts(cart.getWindow().getDecorView());
            assertTrue(shown, shown.contains("Galouti Kabab (4 pcs)") && shown.contains("Basket Chaat"));
            // The last chosen restaurant, id 2, sets the delivery charge to 15, and a payable of
            // 315 means items of 300, so Basket Chaat costs 300 - 220 = 80.
            assertEquals("2", prefs.GetSharedPreferences("selectedrestaurant_id"));
            assertEquals(" ₹ 15.0", text(cart, R.id.txtdeliverycharge));
            assertEquals(" ₹ 315.0", text(cart, R.id.txtnetpayable));

            // Buy now empties the cart, then puts in this dish alone, and opens the cart.
            click(row(list(home, R.id.rv_home2), 0), R.id.txtbuynow);
            // Buy now starts the cart activity straight from the dish list.
            assertEquals(Activity_OnlineRestaurantCart.class.getName(), next(home));
            List<HashMap<String, String>> items = new DatabaseHandlershivgrocery(RuntimeEnvironment.getApplication()).getItemCartRESTAURANT();
            assertEquals(1, items.size());
            // The single line left is dish 4 with quantity 2.
            assertEquals("4", items.get(0).get(DatabaseHandlershivgrocery.Key_restaurant_product_id));
            assertEquals("2", items.get(0).get(DatabaseHandlershivgrocery.Key_restaurant_qty));
        } finally {
            // The closing time is put back whatever the outcome, so the altered seed does not
            // reach other tests.
            chaat.put("restclosingtime", closes);
        }
    }

    @Test
    public void historyListsThePlacedOrderAndItsDetails() throws Exception {
        logInSeededUser();
        // The order is posted over HTTP first, so the history has a known booking id to look for.
        String booking = placeOrder().getJSONObject("response").getString("booking_id");

        Master_Form home = openRestaurants();
        shown(home).getView().findViewById(R.id.rlhistory).performClick();
        Screens.settle(300);
        assertTrue(Screens.settleUntil(() -> shown(home) instanceof Fragment_OnlineRestaurantHistory
                && list(home, R.id.rv_home).getChildCount() > 0));
        RecyclerView rv = list(home, R.id.rv_home);
        String rowText = texts(row(rv, 0));
        assertTrue(rowText, rowText.contains("#" + booking) && rowText.contains("Pending"));

        // Tapping a history row starts a details activity instead of replacing the fragment.
        tapRow(rv, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FragmentOrderHistoryDetails_Restaurent.class.getName(), next.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(FragmentOrderHistoryDetails_Restaurent.class, next).setup().get();
        Screens.settle(200);
        String shown = texts(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("#" + booking) && shown.contains("Order with Awadhi Kitchen")
                && shown.contains("Current Order status : Placed"));
        // The posted line of 2 x 220 shows as Qty 2 with a total of 440, and adding the 25
        // delivery charge gives 465 payable.
        assertTrue(shown, shown.contains("Galouti Kabab (4 pcs)") && shown.contains("Qty : 2") && shown.contains("Total: ₹ 440"));
        assertEquals("₹ 465", text(details, R.id.txtpayableamount));
    }

    /** A restaurant order of the seeded user, posted to the stand-in as the checkout would (API.md 3TKFZ). */
    private JSONObject placeOrder() throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("user_id", "1001");
        p.put("rest_id", "1");
        p.put("delivery_address", "Building No. - 12, Streat Locality- Hazratganj, Landmark- GPO, City - Lucknow");
        p.put("booking_lat", "26.8505");
        p.put("booking_long", "80.9462");
        p.put("delivery_charge", "25");
        p.put("pay_by_wallet", "0");
        p.put("promoid", "");
        p.put("productlist", "[{\"item_id\":\"1\",\"item_quantity\":\"2\",\"price\":\"220\"}]");
        StringBuilder body = new StringBuilder();
        // Builds a form-encoded body of key=value pairs joined by &, with only the values
        // URL-encoded as UTF-8.
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // The request goes to the server's port on the loopback address, at path 3TKFZ.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/3TKFZ").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // The body is written and the stream closed, and reading the input stream afterwards
        // returns the server's reply.
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // A status of 1 in the response marks the order as accepted, and the whole answer becomes
        // the failure message otherwise.
        assertEquals(answer.toString(), "1", answer.getJSONObject("response").getString("status"));
        return answer;
    }
}
