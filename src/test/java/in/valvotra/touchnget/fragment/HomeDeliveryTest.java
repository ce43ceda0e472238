/*
 * Exercises the grocery home-delivery screens against the backend set up by BackendTestBase: the
 * category list, a category's products, the search bar and search screen, the cart activity, order
 * by phone and the order history. Small helpers carry the shared steps. shown gives the view of
 * whatever fragment fills the frame, list waits until a list has enough rows, row scrolls a
 * position into view, tap sends a real touch to a row, and next reads the activity a screen asked
 * to start. Cart contents are read back through a new DatabaseHandlershivgrocery, so checks see
 * what the screens stored and not only what they display.
 */
package in.valvotra.touchnget.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import in.valvotra.touchnget.BackendTestBase;
import in.valvotra.touchnget.R;
import in.valvotra.touchnget.Screens;
import in.valvotra.touchnget.activity.ActivityAddressListOnlineShopping;
import in.valvotra.touchnget.activity.ActivityLogin;
import in.valvotra.touchnget.activity.ActivityPromocodeApply;
import in.valvotra.touchnget.activity.Activity_HomeDeliveryCart;
import in.valvotra.touchnget.activity.Activity_SearchHomeDelivery;
import in.valvotra.touchnget.activity.Activity_SearchHomeDeliveryProduct;
import in.valvotra.touchnget.activity.Master_Form;
import in.valvotra.touchnget.webserrvice.DatabaseHandlershivgrocery;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home delivery (grocery): browse, search, cart, order by phone and order history, from the home's tile. */
@RunWith(RobolectricTestRunner.class)
public class HomeDeliveryTest extends BackendTestBase {

    /**
     * A new handler is made on each call, and reads go to the same cart storage the screens write
     * into, keyed by product id.
     */
    private DatabaseHandlershivgrocery cart() {
        return new DatabaseHandlershivgrocery(RuntimeEnvironment.getApplication());
    }

    /**
     * The fragment is looked up again on every call because clicks replace the fragment in
     * R.id.framelayout, and an earlier view would belong to a screen no longer shown.
     */
    private static View shown(Master_Form home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.framelayout).getView();
    }

    /** The list under root once it shows at least rows rows (the stand-in's answer has arrived). */
    private static RecyclerView list(View root, int id, int rows) {
        RecyclerView rv = root.findViewById(id);
        // Both conditions are needed: a list without an adapter has nothing to count, and rows
        // appear as children only after data has arrived and been laid out.
        Screens.settleUntil(() -> rv.getAdapter() != null && rv.getChildCount() >= rows);
        return rv;
    }

    /** Row pos of the list, scrolled into view. */
    private static View row(RecyclerView rv, int pos) {
        // findViewByPosition returns only rows that are laid out, so the list is scrolled to pos
        // and given time to lay out before the lookup.
        rv.scrollToPosition(pos);
        Screens.settle(100);
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    /** Taps row pos as a finger would (down and up on the row). */
    private static void tap(RecyclerView rv, int pos) {
        View row = row(rv, pos);
        // The touch lands at the row's centre in the list's coordinates; for example, a row with
        // top 200 and height 100 is touched at y 250.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point make a short tap that reaches the
        // list's touch listeners, which a performClick on the row view would bypass.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.settle(300);
    }

    /** Opens the home's menu and picks the item with this title. */
    private static void menu(Master_Form home, String title) {
        home.findViewById(R.id.imgmenu).performClick();
        Screens.settle(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu entries are an adapter list inside the popup's content, located by type with
        // find.
        ListView items = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                // performItemClick with a null view still passes the index to the list's item
                // click listener, and that is enough to pick the entry.
                items.performItemClick(null, i, i);
                Screens.settle(300);
                return;
            }
        }
        // Reached only when no title matches exactly, so a renamed menu entry fails here instead
        // of at a later, less clear assertion.
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first search that tests v itself first and then each child in order, returning the
     * first match, or null when the tree has none.
     */
    private static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the queue, so the next call sees the
        // following start; null means the screen started nothing.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void openHomeDelivery(Master_Form home) {
        home.findViewById(R.id.rlhomedelivery).performClick();
        Screens.settle(300);
    }

    /** From the start: the Home delivery tile, then category pos; the category's products. */
    private static RecyclerView openCategory(Master_Form home, int pos, int rows) {
        openHomeDelivery(home);
        // The helper waits for at least three categories before tapping, so pos indexes a loaded
        // list.
        tap(list(shown(home), R.id.rv_home, 3), pos);
        return list(shown(home), R.id.rv_home2, rows);
    }

    @Test
    public void browseACategoryAndFillTheCart() {
        Master_Form home = startApp();
        openHomeDelivery(home);
        RecyclerView cats = list(shown(home), R.id.rv_home, 3);
        String screen = Screens.texts(shown(home));
        assertTrue(screen, screen.contains("Fruits & Vegetables\nDairy & Bakery\nStaples"));
        // Once the categories have loaded, the delivery charge is already saved in preferences as
        // 30.
        assertEquals("30", prefs.GetSharedPreferences("dl_charge"));

        tap(cats, 0);
        RecyclerView products = list(shown(home), R.id.rv_home2, 1);
        assertEquals("Banana", Screens.text(row(products, 0), R.id.txtproductname));
        // Banana goes in through add-to-cart and Tomato through plus; Banana then goes 1, 2, 3 and
        // back to 2.
        row(products, 0).findViewById(R.id.txtaddtocart).performClick();
        row(products, 1).findViewById(R.id.btnplus).performClick();
        assertEquals("Tomato", Screens.text(row(products, 1), R.id.txtproductname));
        row(products, 0).findViewById(R.id.btnplus).performClick();
        row(products, 0).findViewById(R.id.btnplus).performClick();
        row(products, 0).findViewById(R.id.btnminus).performClick();

        // 2 bananas and 1 tomato make 3 items. A tomato alone totals 32 in the search test, so a
        // banana is (132 - 32) / 2 = 50.
        assertEquals("2", Screens.text(row(products, 0), R.id.txtqty));
        // Banana and Tomato are stored under product ids 1 and 2, and quantities come back as
        // strings.
        assertEquals("2", cart().getItemQtybyIdHomeDelivery("1"));
        assertEquals("1", cart().getItemQtybyIdHomeDelivery("2"));
        assertEquals("3", Screens.text(shown(home), R.id.txtqtybottomhome));
        assertEquals("₹ 132", Screens.text(shown(home), R.id.txtamountbottomhome));

        // logged out, the cart button opens the login screen
        shown(home).findViewById(R.id.lnbottom).performClick();
        assertEquals(ActivityLogin.class.getName(), next(home));
    }

    @Test
    public void searchBarFindsProductsIntoTheCart() {
        Master_Form home = startApp();
        openHomeDelivery(home);
        list(shown(home), R.id.rv_home, 3);

        // imgsearch is a static field of the home activity, so it is clicked directly, and the
        // search bar it opens is a dialog.
        Master_Form.imgsearch.performClick();
        Dialog bar = ShadowDialog.getLatestDialog();
        ((EditText) bar.findViewById(R.id.etsearch)).setText("TOM");
        // The query TOM finds Tomato, so the match ignores letter case.
        bar.findViewById(R.id.txtsearch).performClick();
        Screens.settle(300);
        RecyclerView found = list(shown(home), R.id.rv_home2, 1);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("Tomato", Screens.text(row(found, 0), R.id.txtproductname));
        row(found, 0).findViewById(R.id.btnplus).performClick();
        assertEquals("1", cart().getItemQtybyIdHomeDelivery("2"));
        assertEquals("1", Screens.text(shown(home), R.id.txtqtybottomhome));
        assertEquals("₹ 32", Screens.text(shown(home), R.id.txtamountbottomhome));

        Master_Form.imgsearch.performClick();
        bar = ShadowDialog.getLatestDialog();
        ((EditText) bar.findViewById(R.id.etsearch)).setText("chocolate");
        bar.findViewById(R.id.txtsearch).performClick();
        Screens.settle(300);
        View none = shown(home);
        // The no-data view is polled for rather than read at once, since the search answer can
        // arrive after the fixed settle.
        assertTrue(Screens.settleUntil(() -> none.findViewById(R.id.rlnodata).getVisibility() == View.VISIBLE));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.rv_home2)).getAdapter().getItemCount());
    }

    @Test
    public void filteredCategoryOpensTheTappedOne() {
        Master_Form home = startApp();
        openHomeDelivery(home);
        list(shown(home), R.id.rv_home, 3);
        ((EditText) shown(home).findViewById(R.id.etsearch)).setText("Dairy");
        // Typing in the category box filters the list in place, leaving only the dairy category,
        // so row 0 opens it.
        RecyclerView cats = list(shown(home), R.id.rv_home, 1);
        assertEquals(1, cats.getAdapter().getItemCount());
        tap(cats, 0);
        RecyclerView products = list(shown(home), R.id.rv_home2, 1);
        assertEquals("Toned Milk", Screens.text(row(products, 0), R.id.txtproductname));
    }

    @Test
    public void searchScreenFromTheMenu() {
        Master_Form home = startApp();
        // This menu entry starts a separate activity, which is then built from the recorded
        // intent.
        menu(home, "Search groceries");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_SearchHomeDelivery.class.getName(), open.getComponent().getClassName());

        Activity search = Robolectric.buildActivity(Activity_SearchHomeDelivery.class, open).setup().get();
        ((EditText) search.findViewById(R.id.etsearch)).setText("rice");
        search.findViewById(R.id.btnsearch).performClick();
        Intent results = shadowOf(search).getNextStartedActivity();
        // The search screen starts the results screen in the same way, and that intent is built
        // into an activity so its list can be read.
        Activity found = Robolectric.buildActivity(Activity_SearchHomeDeliveryProduct.class, results).setup().get();
        RecyclerView rv = list(found.getWindow().getDecorView(), R.id.rv_home, 1);
        assertEquals("Basmati Rice", Screens.text(row(rv, 0), R.id.txtproductname));
        row(rv, 0).findViewById(R.id.txtaddtocart).performClick();
        // Basmati Rice is stored under product id 5.
        assertEquals("1", cart().getItemQtybyIdHomeDelivery("5"));

        // A new search screen is built from the same opening intent, so the second search starts
        // from an empty form.
        search = Robolectric.buildActivity(Activity_SearchHomeDelivery.class, open).setup().get();
        ((EditText) search.findViewById(R.id.etsearch)).setText("xyz");
        search.findViewById(R.id.btnsearch).performClick();
        Robolectric.buildActivity(Activity_SearchHomeDeliveryProduct.class, shadowOf(search).getNextStartedActivity()).setup();
        // A search with no hits shows a dialog instead of a list, so the dialog text is polled
        // until that message appears.
        assertTrue(Screens.settleUntil(() -> Screens.dialogText().contains("Your search items not found.")));
    }

    @Test
    public void cartTotalsFollowPlusMinusAndRemove() {
        logInSeededUser();
        Master_Form home = startApp();
        // Logged in, with the products of the first category shown; one Banana and one Tomato go
        // in.
        RecyclerView products = openCategory(home, 0, 1);
        row(products, 0).findViewById(R.id.txtaddtocart).performClick();
        row(products, 1).findViewById(R.id.txtaddtocart).performClick();
        shown(home).findViewById(R.id.lnbottom).performClick();
        // Logged in, the same bottom bar that opened the login screen now opens the cart.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_HomeDeliveryCart.class.getName(), open.getComponent().getClassName());

        Activity_HomeDeliveryCart cart = Robolectric.buildActivity(Activity_HomeDeliveryCart.class, open).setup().get();
        RecyclerView rows = list(cart.getWindow().getDecorView(), R.id.rv_home, 2);
        // One Banana at 50 and one Tomato at 32 make 82; adding the delivery charge of 30 gives
        // 112 payable.
        assertEquals("₹82", Screens.text(cart.getWindow().getDecorView(), R.id.txttotalitemamount));
        assertEquals(" ₹ 30.0", Screens.text(cart.getWindow().getDecorView(), R.id.txtdeliverycharge));
        assertEquals(" ₹ 112.0", Screens.text(cart.getWindow().getDecorView(), R.id.txtnetpayable));

        row(rows, 0).findViewById(R.id.btnplus).performClick();
        assertEquals("2", Screens.text(row(rows, 0), R.id.txtqty));
        assertEquals("100", Screens.text(row(rows, 0), R.id.txtprice));
        assertEquals("₹132", Screens.text(cart.getWindow().getDecorView(), R.id.txttotalitemamount));
        assertEquals(" ₹ 162.0", Screens.text(cart.getWindow().getDecorView(), R.id.txtnetpayable));

        // Deleting Tomato shows a toast and leaves its stored quantity at 0, and the settle lets
        // the list drop the row.
        row(rows, 1).findViewById(R.id.ic_delete).performClick();
        assertEquals("item has been removed from cart", ShadowToast.getTextOfLatestToast());
        Screens.settle(100);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("0", cart().getItemQtybyIdHomeDelivery("2"));
        // Banana back to 1 gives items 50 and payable 80, with the delivery charge still added.
        row(rows, 0).findViewById(R.id.btnminus).performClick();
        assertEquals("₹50", Screens.text(cart.getWindow().getDecorView(), R.id.txttotalitemamount));
        assertEquals(" ₹ 80.0", Screens.text(cart.getWindow().getDecorView(), R.id.txtnetpayable));

        // the buttons open the screens that the code names
        cart.findViewById(R.id.txtselectaddress).performClick();
        assertEquals(ActivityAddressListOnlineShopping.class.getName(), next(cart));
        cart.findViewById(R.id.txtapplycoupan).performClick();
        assertEquals(ActivityPromocodeApply.class.getName(), next(cart));
        cart.findViewById(R.id.btncheckoutnow).performClick();
        assertEquals(ActivityAddressListOnlineShopping.class.getName(), next(cart));

        // emptied, checkout says so and opens nothing
        row(rows, 0).findViewById(R.id.btnminus).performClick();
        // Minus on the last single item empties the cart, so the stored total count reads 0.
        assertEquals("0", cart().getTotalItemCountHomeDelivery());
        cart.findViewById(R.id.btncheckoutnow).performClick();
        // next gives null here because the empty cart started nothing and showed a dialog instead.
        assertEquals(null, next(cart));
        assertTrue(Screens.dialogText().contains("Your cart has been empty"));
    }

    @Test
    public void orderByPhoneOpensTheDialer() {
        Master_Form home = startApp();
        menu(home, "Order groceries by phone");
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof Fragment_HomeDelivery_SubmitOrder);
        shown(home).findViewById(R.id.rlcall).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        // The call button builds a dial intent, not a call, carrying the number as a tel: URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100199", dial.getDataString());
    }

    @Test
    public void historyListsTheUsersOrders() {
        logInSeededUser();
        Master_Form home = startApp();
        openHomeDelivery(home);
        list(shown(home), R.id.rv_home, 3);
        // History is reached from the category screen; the seeded user has a single order, #1002.
        shown(home).findViewById(R.id.rlhistory).performClick();
        Screens.settle(300);
        RecyclerView orders = list(shown(home), R.id.rv_home, 1);
        assertEquals(1, orders.getAdapter().getItemCount());
        assertEquals("#1002", Screens.text(row(orders, 0), R.id.txtorderid));
        assertEquals("Pending", Screens.text(row(orders, 0), R.id.txtstatus));

        // Tapping the order replaces the frame's fragment with its details, so shown(home) now
        // returns the details view.
        tap(orders, 0);
        View details = shown(home);
        assertEquals("#1002", Screens.text(details, R.id.txtorderid));
        // The list row says Pending while the details text says Placed for the same order.
        assertEquals("Current Order status : Placed", Screens.text(details, R.id.txtbookingstatus));
        RecyclerView items = list(details, R.id.rv_home, 2);
        assertEquals("Banana", Screens.text(row(items, 0), R.id.txttitle));
        assertEquals("Toned Milk", Screens.text(row(items, 1), R.id.txttitle));
    }

    @Test
    public void turningTheDeviceWhileASearchLoadsShowsItsFindsAgain() {
        // launch keeps the ActivityController so the activity can later be recreated, as on a
        // device turn.
        ActivityController<Master_Form> app = launch();
        openHomeDelivery(app.get());
        list(shown(app.get()), R.id.rv_home, 3);
        Master_Form.imgsearch.performClick();
        Dialog bar = ShadowDialog.getLatestDialog();
        ((EditText) bar.findViewById(R.id.etsearch)).setText("TOM");
        bar.findViewById(R.id.txtsearch).performClick();
        // The search's pending fragment transaction is run before the rebuild, so the results
        // fragment is part of the state that is saved.
        app.get().getSupportFragmentManager().executePendingTransactions();
        app.recreate();
        // After recreate, app.get() returns the new activity, so the results are looked up again
        // through it.
        RecyclerView found = list(shown(app.get()), R.id.rv_home2, 1);
        assertEquals("Tomato", Screens.text(row(found, 0), R.id.txtproductname));
    }
}
