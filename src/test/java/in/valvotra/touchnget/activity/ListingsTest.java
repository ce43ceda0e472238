/*
 * Runs the home screen's franchise, property, government-job and important-link tiles end to end
 * under Robolectric, with the setup from BackendTestBase, and checks list contents, the activities
 * or view intents that rows start, and the replies that enquiry forms get. openTile clicks a tile
 * and passes control to listOf, which polls Screens.settleUntil until the expected fragment
 * occupies R.id.framelayout and its rv_home has laid-out rows. row, tap and type then act on what
 * listOf returns. Each test starts the app itself, and logs in the seeded user or sets a chosen
 * location in prefs beforehand where the screen needs it.
 */
package in.valvotra.touchnget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import com.daimajia.slider.library.SliderLayout;
import in.valvotra.touchnget.BackendTestBase;
import in.valvotra.touchnget.R;
import in.valvotra.touchnget.Screens;
import in.valvotra.touchnget.fragment.Fragment_Franchise;
import in.valvotra.touchnget.fragment.Fragment_Franchise2;
import in.valvotra.touchnget.fragment.Fragment_Franchise3;
import in.valvotra.touchnget.fragment.Fragment_GovtJob;
import in.valvotra.touchnget.fragment.Fragment_ImpLinks;
import in.valvotra.touchnget.fragment.Fragment_JobVacancy;
import in.valvotra.touchnget.fragment.Fragment_PropertyRealState;
import in.valvotra.touchnget.fragment.Fragment_PropertyRealState2;
import in.valvotra.touchnget.fragment.Fragment_RealStateRequest;
import in.valvotra.touchnget.webserrvice.Helper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Franchise, property, govt jobs and important links: from the home's tiles to the enquiry or the link. */
@RunWith(RobolectricTestRunner.class)
public class ListingsTest extends BackendTestBase {

    /**
     * Returns the fragment now committed in the home's R.id.framelayout container; a replaced
     * screen is no longer returned, so every screen check and lookup reads through here.
     */
    private static Fragment shown(Master_Form home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    /** Clicks the home tile and waits until the screen opens and its list has rows; returns the list. */
    private static RecyclerView openTile(Master_Form home, int tile, Class<? extends Fragment> screen) {
        home.findViewById(tile).performClick();
        return listOf(home, screen);
    }

    /** The list of the shown screen, once that screen is shown and the stand-in's rows are in it. */
    private static RecyclerView listOf(Master_Form home, Class<? extends Fragment> screen) {
        // The condition is checked again on each settle step. The type test comes first so the
        // previous screen's list, already full, is not taken for the new one. getView is null
        // until the fragment has created its view. A child count above zero means rows are laid
        // out, which row needs to find their holders.
        assertTrue(Screens.settleUntil(() -> {
            if (!screen.isInstance(shown(home))) return false;
            View v = shown(home).getView();
            RecyclerView rv = v == null ? null : v.findViewById(R.id.rv_home);
            return rv != null && rv.getAdapter() != null && rv.getChildCount() > 0;
        }));
        // This line is reached only after the wait succeeded, since a timeout fails the assertTrue
        // first.
        return shown(home).getView().findViewById(R.id.rv_home);
    }

    private static View row(RecyclerView rv, int position) {
        // Only laid-out holders are found; a position off screen yields null and a
        // NullPointerException here.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger tap on a row (for lists that listen to touches, not clicks). */
    private static void tap(RecyclerView rv, View row) {
        // getLeft and getTop are relative to the RecyclerView, so this is the row's centre in the
        // coordinates its touch listeners receive; a down and an up at the same point 50 ms apart
        // read as a tap, not a drag.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Sets the chosen location in the latitude and longitude prefs under the key spellings the app
     * reads; the property test's distance of 5.54 depends on this point.
     */
    private void atLucknow() {
        prefs.SetSharedPreferences("selectectedlat", "26.8467");
        prefs.SetSharedPreferences("selectectedlong", "80.9462");
    }

    @Test
    public void franchiseEnquiryIsSentAndSucceeds() {
        // The user is logged in first because the enquiry form is expected to arrive with the name
        // field filled from the seeded profile.
        logInSeededUser();
        Master_Form home = startApp();
        RecyclerView cats = openTile(home, R.id.rlfranchise, Fragment_Franchise.class);
        assertTrue(Screens.texts(cats).contains("Food & Beverage"));
        SliderLayout slider = shown(home).getView().findViewById(R.id.sliderimage);
        // The pager indicator holds one child per slide, so 1 means the franchise screen got
        // exactly one banner.
        assertEquals(1, slider.getPagerIndicator().getChildCount());

        row(cats, 0).performClick();
        RecyclerView franchises = listOf(home, Fragment_Franchise2.class);
        assertTrue(Screens.texts(franchises).contains("Chai Point Kiosk"));
        // The franchise list holds only the clicked category's entries, so a franchise of another
        // category must be absent.
        assertFalse(Screens.texts(franchises).contains("Little Steps"));

        row(franchises, 0).findViewById(R.id.rlfulldetails).performClick();
        // Robolectric records the start instead of running it, so the details activity is built
        // from that intent and set up by hand to read its text.
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_FranchiseDetails.class.getName(), details.getComponent().getClassName());
        Activity_FranchiseDetails detail = Robolectric.buildActivity(Activity_FranchiseDetails.class, details).setup().get();
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("Tea kiosk franchise"));

        row(franchises, 0).findViewById(R.id.rlvisit).performClick();
        // The visit button swaps the fragment; the pause lets that transaction and the form's
        // prefill run before the form is checked.
        Screens.settle(300);
        assertTrue(shown(home) instanceof Fragment_Franchise3);
        View form = shown(home).getView();
        assertTrue(Screens.texts(form).contains("Chai Point Kiosk"));
        assertEquals("Seed User", ((EditText) form.findViewById(R.id.etname)).getText().toString());
        type(form, R.id.etserviceaddress, "Hazratganj, Lucknow");
        type(form, R.id.etservicesdetails, "Interested in a kiosk");
        form.findViewById(R.id.rlsendrequest).performClick();
        assertTrue(Screens.settleUntil(() -> Screens.dialogText().contains("Success")));
        // An emptied details field shows that the form was reset after the successful send.
        assertEquals("", ((EditText) form.findViewById(R.id.etservicesdetails)).getText().toString());
    }

    @Test
    public void franchiseEnquiryWithAnEmptyFieldIsRefused() {
        logInSeededUser();
        Master_Form home = startApp();
        row(openTile(home, R.id.rlfranchise, Fragment_Franchise.class), 0).performClick();
        row(listOf(home, Fragment_Franchise2.class), 0).findViewById(R.id.rlvisit).performClick();
        Screens.settle(300);
        View form = shown(home).getView();
        type(form, R.id.etserviceaddress, "Hazratganj, Lucknow");
        // Service details is left empty, so the form refuses before sending: the message dialog
        // appears and the screen stays the enquiry form.
        form.findViewById(R.id.rlsendrequest).performClick();
        Screens.settle(300);
        assertTrue(Screens.dialogText().contains("Please enter service details"));
        assertTrue(shown(home) instanceof Fragment_Franchise3);
    }

    @Test
    public void propertyEnquiryIsDoneAndOkRestartsTheApp() {
        atLucknow();
        Master_Form home = startApp();
        RecyclerView cats = openTile(home, R.id.rlproperty, Fragment_PropertyRealState.class);
        assertTrue(Screens.texts(cats).contains("Flats"));
        // Property categories react to touches rather than clicks, so a synthetic tap is used
        // here.
        tap(cats, row(cats, 0));
        RecyclerView props = listOf(home, Fragment_PropertyRealState2.class);
        View first = row(props, 0);
        assertTrue(Screens.texts(first).contains("2 BHK Flat"));
        // Area and total price come out as one text, joined with a bar.
        assertTrue(Screens.texts(first).contains("1100 sq ft | 4500000 Total"));
        SliderLayout slider = first.findViewById(R.id.sliderimage);
        assertEquals(2, slider.getPagerIndicator().getChildCount());

        first.findViewById(R.id.rlsendrequest).performClick();
        Screens.settle(300);
        assertTrue(shown(home) instanceof Fragment_RealStateRequest);
        // Helper.cmap is static, so the test can read straight from it the distance the property
        // list stored when it opened the form.
        assertEquals("5.54", Helper.cmap.get(Helper.Key_distance));
        View form = shown(home).getView();
        type(form, R.id.etname, "Asha");
        type(form, R.id.etmobile, "9876543210");
        type(form, R.id.etservicesdetails, "Want to visit on Sunday");
        form.<android.widget.CheckBox>findViewById(R.id.checkbox).setChecked(true);
        form.findViewById(R.id.rlsendrequest).performClick();
        assertTrue(Screens.settleUntil(() -> Screens.dialogText().contains("Your enquiry for 2 BHK Flat is sent to R. K. Verma")));
        // A successful enquiry stores the returned booking id under this prefs key.
        assertFalse(prefs.GetSharedPreferences("coursebooking_booking_id").isEmpty());

        ShadowDialog.getLatestDialog().findViewById(R.id.txtdone).performClick();
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(Master_Form.class.getName(), restart.getComponent().getClassName());
        // The flags are compared for equality, not tested as a mask, so no flag besides these two
        // may be set; the restart opens a fresh task in place of the old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(home.isFinishing());
    }

    @Test
    public void govtJobVacancyOpensItsLink() {
        Master_Form home = startApp();
        RecyclerView cats = openTile(home, R.id.rljobbakery, Fragment_GovtJob.class);
        assertTrue(Screens.texts(cats).contains("Police"));
        // Row 1 is the second category; its jobs list must leave out the other category's
        // vacancies.
        row(cats, 1).performClick();
        RecyclerView jobs = listOf(home, Fragment_JobVacancy.class);
        String rows = Screens.texts(jobs);
        // The list's text is the failure message, so a missing row shows what was listed instead.
        assertTrue(rows, rows.contains("UP Police Recruitment Board"));
        assertTrue(rows.contains("Post :- Constable"));
        assertTrue(rows.contains("Fees:- 400"));
        assertTrue(rows.contains("Start Date :- 2024-02-10"));
        assertTrue(rows.contains("Last Date :- 2024-03-10"));
        assertFalse(rows.contains("Railway"));

        row(jobs, 0).findViewById(R.id.rlvisit).performClick();
        // The visit button opens the vacancy's page as an ACTION_VIEW intent that carries the page
        // address as its data.
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://uppbpb.gov.in/", view.getDataString());
    }

    @Test
    public void importantLinkOpensItsPage() {
        Master_Form home = startApp();
        RecyclerView links = openTile(home, R.id.rlimplink, Fragment_ImpLinks.class);
        String rows = Screens.texts(links);
        assertTrue(rows, rows.contains("India Portal"));
        assertTrue(rows.contains("Government of Uttar Pradesh"));

        // The second row's button is used, so the intent must carry that row's page, not the first
        // row's.
        row(links, 1).findViewById(R.id.rlvisitdownload).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://up.gov.in/", view.getDataString());
    }

    @Test
    public void turningTheDeviceWhileTheLinksLoadShowsThemAgain() {
        ActivityController<Master_Form> app = launch();
        app.get().findViewById(R.id.rlimplink).performClick();
        // executePendingTransactions commits the links fragment before the recreate, so it is in
        // the saved state that the new activity restores from.
        app.get().getSupportFragmentManager().executePendingTransactions();
        // recreate destroys this activity and builds a new one; app.get() returns the new instance
        // from here on, and listOf waits for the restored fragment to load its list again.
        app.recreate();
        String rows = Screens.texts(listOf(app.get(), Fragment_ImpLinks.class));
        assertTrue(rows, rows.contains("India Portal"));
    }
}
