/*
 * Drives the home screen's service tiles end to end under Robolectric. Each test starts
 * Master_Form, clicks a tile and walks through list fragments that replace one another in the
 * framelayout container, then fills and sends a request form. The helpers wait for the shown
 * fragment and its rv_home adapter to reach an expected row count, scroll rows into view, and send
 * raw touches for lists that react to the touch stream. A sent request is checked in one of two
 * ways: through the done dialog, whose OK must restart Master_Form in a cleared task and finish
 * the current screen, or through the history lists read back from the server.
 */
package in.valvotra.touchnget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import com.daimajia.slider.library.SliderLayout;
import in.valvotra.touchnget.BackendTestBase;
import in.valvotra.touchnget.R;
import in.valvotra.touchnget.Screens;
import in.valvotra.touchnget.fragment.Fragment_CompanyRegistration;
import in.valvotra.touchnget.fragment.Fragment_CompanyRegistration2;
import in.valvotra.touchnget.fragment.Fragment_GetAdmission;
import in.valvotra.touchnget.fragment.Fragment_GetAdmission2;
import in.valvotra.touchnget.fragment.Fragment_GetAdmission3;
import in.valvotra.touchnget.fragment.Fragment_GetAdmission4;
import in.valvotra.touchnget.fragment.Fragment_GetAdmissionHistory;
import in.valvotra.touchnget.fragment.Fragment_GetServices;
import in.valvotra.touchnget.fragment.Fragment_GetServices2;
import in.valvotra.touchnget.fragment.Fragment_OrganizeEvent;
import in.valvotra.touchnget.fragment.Fragment_OrganizeEvent2;
import in.valvotra.touchnget.webserrvice.Helper;
import java.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Service requests from the home's tiles: get services, admissions, online forms, events, company registration. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestsTest extends BackendTestBase {

    /**
     * Whatever fragment currently sits in the framelayout container; null until a fragment has
     * been committed there.
     */
    private static Fragment shown(Master_Form home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    /** The fragment the tile or tap put in the frame, once its list holds count rows. */
    private static <T extends Fragment> T open(Master_Form home, Class<T> cls, int count) {
        // The type check and the row count are polled together because the new fragment can be
        // attached before its adapter is set or its data has arrived. Since rows gives -1 without
        // an adapter, a count of 0 would still mean a loaded empty list.
        assertTrue(cls.getSimpleName(), Screens.settleUntil(() -> cls.isInstance(shown(home))
                && rows(shown(home).getView().findViewById(R.id.rv_home)) == count));
        return cls.cast(shown(home));
    }

    /**
     * Returns -1 for a view that is not a RecyclerView or has no adapter yet, so callers can tell
     * "not ready" from an empty list; a bare View and a RecyclerView before setAdapter both give
     * -1.
     */
    private static int rows(View list) {
        RecyclerView.Adapter<?> a = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter() : null;
        return a == null ? -1 : a.getItemCount();
    }

    /**
     * The cast fails if rv_home in this fragment's layout is not a RecyclerView.
     */
    private static View row(Fragment f, int pos) {
        return row((RecyclerView) f.getView().findViewById(R.id.rv_home), pos);
    }

    /** The list's row at pos, scrolled into view. */
    private static View row(RecyclerView rv, int pos) {
        // A RecyclerView only keeps holders for rows it has laid out, so the row is scrolled to
        // and a layout pass awaited before findViewHolderForAdapterPosition can return it.
        rv.scrollToPosition(pos);
        assertTrue(Screens.settleUntil(() -> rv.findViewHolderForAdapterPosition(pos) != null));
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Sets the text directly, with no keyboard involved; the cast fails if the id does not name an
     * EditText.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** A finger's tap on a list row (lists that listen with RecyclerItemClickListener). */
    private static void tap(RecyclerView rv, View child) {
        // The child's left and top are relative to the RecyclerView, so this is the row's center
        // in the list's own coordinates. For example, a row at left 0 and top 200 that is 1080
        // wide and 150 high gives x 540 and y 275.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events go to the RecyclerView itself, so listeners that read its touch stream see
        // them. Up follows down by 50 ms at the same point, which reads as a tap rather than a
        // long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Gives the fragment transaction started by the tap time to run before callers read the
        // frame.
        Screens.settle(300);
    }

    /** The shown done dialog (custom_alertmsgorderdone) once the stand-in's answer has opened it. */
    private static Dialog doneDialog() {
        // Looking for txtdone tells the done dialog apart from any earlier alert, since
        // getLatestDialog returns whichever dialog was created last.
        assertTrue("done dialog", Screens.settleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.txtdone) != null));
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the done dialog's OK and checks that Master_Form starts afresh and the screen closes. */
    private static void okRestartsHome(Dialog done, android.app.Activity screen) {
        // The restart intent is read from the screen that owns the dialog; getNextStartedActivity
        // also consumes it, so each call sees the next launch.
        done.findViewById(R.id.txtdone).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Master_Form.class.getName(), next.getComponent().getClassName());
        // Masking with the two flags checks that both are set while ignoring any others. NEW_TASK
        // together with CLEAR_TASK drops the old back stack, so the home opens as the only screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(screen.isFinishing());
    }

    /**
     * Opens the service list from its tile, checks its rows and slider against the seed, and books
     * the row at position 1, which the seed must make Plumber.
     */
    private Fragment_GetServices2 openServiceForm(Master_Form home) throws Exception {
        home.findViewById(R.id.rlgetservices).performClick();
        // The expected row count is the length of the seed's services array, so the wait matches
        // what the server returns.
        Fragment_GetServices list = open(home, Fragment_GetServices.class, server.seed.getJSONArray("services").length());
        int banners = server.seed.getJSONObject("sections").getJSONObject("services").getJSONArray("banner_list").length();
        // Each banner adds one dot to the slider's pager indicator, so the indicator's child count
        // equals the banner_list length.
        assertEquals(banners, ((SliderLayout) list.getView().findViewById(R.id.sliderimage)).getPagerIndicator().getChildCount());
        View plumber = row(list, 1);
        assertEquals("Plumber", Screens.text(plumber, R.id.txttitle));
        plumber.findViewById(R.id.rlbookservices).performClick();
        // Booking swaps the form in through a transaction, so the frame is read only after
        // settling.
        Screens.settle(300);
        Fragment_GetServices2 form = (Fragment_GetServices2) shown(home);
        assertEquals("Plumber", Screens.text(form.getView(), R.id.txttitle));
        return form;
    }

    @Test
    public void getServicesRequestShowsItsBookingIdAndOkRestartsHome() throws Exception {
        logInSeededUser();
        Master_Form home = startApp();
        View form = openServiceForm(home).getView();
        // The mobile field comes prefilled for the logged-in seeded user; only the address and
        // details are typed.
        assertEquals("9999999999", Screens.text(form, R.id.etmobile));
        type(form, R.id.etserviceaddress, "12 Hazratganj, Lucknow");
        type(form, R.id.etservicesdetails, "Kitchen tap leaks");
        form.findViewById(R.id.rlsendrequest).performClick();

        Dialog done = doneDialog();
        String message = Screens.text(done.getWindow().getDecorView(), R.id.txtmessage);
        // The request number is whatever id the server assigns, so only its being digits is
        // matched.
        assertTrue(message, message.matches("Your request for Plumber is received\\. Request no\\. \\d+"));
        // Back must leave the done dialog showing; only its OK moves on.
        done.onBackPressed();
        assertTrue(done.isShowing());
        okRestartsHome(done, home);
    }

    @Test
    public void serviceFormRefusesAnEmptyAddress() throws Exception {
        logInSeededUser();
        Master_Form home = startApp();
        View form = openServiceForm(home).getView();
        type(form, R.id.etservicesdetails, "Kitchen tap leaks");
        form.findViewById(R.id.rlsendrequest).performClick();
        Screens.settle(500);

        // The empty address is caught by an alert whose text sits in AlertMsgtextview, a different
        // layout from the done dialog.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Please enter your service address", Screens.text(alert.getWindow().getDecorView(), R.id.AlertMsgtextview));
        // The form is still in the frame, so the refused send did not navigate away.
        assertTrue(shown(home) instanceof Fragment_GetServices2);
    }

    @Test
    public void admissionRequestIsListedInMyRequestsWithItsCourseAndInstitute() {
        // The selected location is stored under these keys, spelled as they stand, before startApp
        // runs.
        prefs.SetSharedPreferences("selectectedlat", "26.8467");
        prefs.SetSharedPreferences("selectectedlong", "80.9462");
        logInSeededUser();
        Master_Form home = startApp();
        home.findViewById(R.id.rlgetadmission).performClick();
        // The seed gives two admission categories, with Schools first.
        Fragment categories = open(home, Fragment_GetAdmission.class, 2);
        View schools = row(categories, 0);
        assertEquals("Schools", Screens.text(schools, R.id.txttitle));
        // Category rows respond to a click on the row itself, while institute and course rows
        // respond to their rlvisit button.
        schools.performClick();

        Fragment institutes = open(home, Fragment_GetAdmission2.class, 1);
        View school = row(institutes, 0);
        assertEquals("Lucknow Public School", Screens.text(school, R.id.txttitle));
        school.findViewById(R.id.rlvisit).performClick();

        Fragment courses = open(home, Fragment_GetAdmission3.class, 2);
        View course = row(courses, 1);
        assertEquals("Class 11 Science", Screens.text(course, R.id.txttitle));
        assertEquals("₹ 60000", Screens.text(course, R.id.txtfees));
        course.findViewById(R.id.rlvisit).performClick();
        Screens.settle(300);

        View form = ((Fragment_GetAdmission4) shown(home)).getView();
        assertEquals("Class 11 Science", Screens.text(form, R.id.txttitle));
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        type(form, R.id.etservicesdetails, "Admission for my son");
        form.findViewById(R.id.rlsendrequest).performClick();

        // The history fragment opening with one row is what shows the send completed, so no dialog
        // is awaited here.
        View mine = row(open(home, Fragment_GetAdmissionHistory.class, 1), 0);
        assertEquals("Class 11 Science", Screens.text(mine, R.id.txtcoursename));
        assertEquals("Institute:- Lucknow Public School", Screens.text(mine, R.id.txtinstitute));
        assertEquals("Pending", Screens.text(mine, R.id.txtstatus));
        // The booking id saved in preferences after sending must be all digits.
        assertTrue(prefs.GetSharedPreferences("coursebooking_booking_id").matches("\\d+"));
    }

    @Test
    public void onlineFormIsSentListedWithItsStatusAndAFormsAttachmentsOpen() {
        logInSeededUser();
        Master_Form home = startApp();
        home.findViewById(R.id.rlonlineforms).performClick();
        // The online forms tile starts an activity rather than a fragment. Robolectric does not
        // launch it, so the test builds it from the captured intent.
        Intent toForm = shadowOf(home).getNextStartedActivity();
        ActivityOnlineForms form = Robolectric.buildActivity(ActivityOnlineForms.class, toForm).setup().get();
        View v = form.getWindow().getDecorView();
        type(v, R.id.etfathername, "Ram Kumar");
        type(v, R.id.etemail, "seed@example.com");
        type(v, R.id.etformtype, "Caste Certificate");
        type(v, R.id.etaddress, "12 Hazratganj, Lucknow");
        type(v, R.id.etservicesdetails, "For a college admission");
        // The picker writes the date as dd-MM-yyyy in the field, while the request list below
        // shows yyyy-MM-dd for the same day.
        Screens.pickDate(v.findViewById(R.id.etdob), LocalDate.of(1995, 5, 20));
        assertEquals("20-05-1995", Screens.text(v, R.id.etdob));
        ((Spinner) v.findViewById(R.id.spinnercast)).setSelection(2);
        ((CheckBox) v.findViewById(R.id.checkbox)).setChecked(true);
        // Lets the spinner and checkbox changes be processed before the send click.
        Screens.settle(100);
        v.findViewById(R.id.rlsendrequest).performClick();
        okRestartsHome(doneDialog(), form);

        // A second, fresh ActivityOnlineForms is opened from the same tile to reach the my-request
        // list.
        home.findViewById(R.id.rlonlineforms).performClick();
        ActivityOnlineForms again = Robolectric.buildActivity(ActivityOnlineForms.class, shadowOf(home).getNextStartedActivity()).setup().get();
        again.findViewById(R.id.rlmyrequest).performClick();
        Activity_OnlineForms2 myForms = Robolectric.buildActivity(Activity_OnlineForms2.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        RecyclerView rv = myForms.findViewById(R.id.rv_home);
        // Two rows are expected: the form just sent first, then the seeded one.
        assertTrue(Screens.settleUntil(() -> rows(rv) == 2));
        View sent = row(rv, 0);
        assertEquals("Caste Certificate", Screens.text(sent, R.id.txtservicetype));
        assertEquals("1995-05-20", Screens.text(sent, R.id.txtdob));
        // Spinner position 2, chosen before sending, comes back as OBC.
        assertEquals("OBC", Screens.text(sent, R.id.txtcast));
        assertEquals("Pending", Screens.text(sent, R.id.txtstatus));
        View seeded = row(rv, 1);
        assertEquals("Approved", Screens.text(seeded, R.id.txtstatus));
        assertEquals("Pay 150 ₹", Screens.text(seeded, R.id.txtfees));

        // The details button passes the attachment list as a string extra, and the attachments
        // activity is built from that intent.
        seeded.findViewById(R.id.lndetails).performClick();
        Intent toAttachments = shadowOf(myForms).getNextStartedActivity();
        assertNotNull(toAttachments.getStringExtra(Helper.Key_onlineforms_attachmentlist));
        Activity_OnlineFormsAttachment attachments = Robolectric.buildActivity(Activity_OnlineFormsAttachment.class, toAttachments).setup().get();
        assertEquals("Income Certificate", Screens.text(attachments.getWindow().getDecorView(), R.id.txtservicetype));
        ListView list = attachments.findViewById(R.id.lstattachment);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Fee receipt", list.getAdapter().getItem(0));
        // performItemClick needs a row view; getView with a null convertView builds one.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent view = shadowOf(attachments).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Only the path end is checked, since the scheme and host in front come from the server
        // address.
        assertTrue(view.getDataString(), view.getDataString().endsWith("/img/form_fee_receipt.png"));
    }

    @Test
    public void eventBookingShowsTheDoneDialog() {
        logInSeededUser();
        Master_Form home = startApp();
        home.findViewById(R.id.rlorganizevents).performClick();
        Fragment categories = open(home, Fragment_OrganizeEvent.class, 2);
        View wedding = row(categories, 1);
        assertEquals("Wedding", Screens.text(wedding, R.id.txttitle));
        // Event category rows need a real touch through tap; performClick on the row is not used
        // for them.
        tap(categories.getView().findViewById(R.id.rv_home), wedding);

        View form = ((Fragment_OrganizeEvent2) shown(home)).getView();
        assertEquals("Wedding", Screens.text(form, R.id.txteventtitle));
        // A date seven days ahead keeps the event in the future whenever the test runs.
        LocalDate day = LocalDate.now().plusDays(7);
        Screens.pickDate(form.findViewById(R.id.etdate), day);
        type(form, R.id.etpeople, "150");
        type(form, R.id.etservicesdetails, "Reception dinner");
        ((CheckBox) form.findViewById(R.id.chktmc)).setChecked(true);
        form.findViewById(R.id.rlbookservices).performClick();

        Dialog done = doneDialog();
        assertEquals("Your Wedding request for " + day + " is received. We will call you on 9999999999",
                Screens.text(done.getWindow().getDecorView(), R.id.txtmessage));
        // The same form is reused after the first booking. Sending without a date brings up the
        // select-date alert, so the date is picked again before the second send.
        done.onBackPressed();
        type(form, R.id.etname, "Demo User");
        type(form, R.id.etmobile, "9999999999");
        type(form, R.id.etpeople, "150");
        type(form, R.id.etservicesdetails, "Reception dinner");
        form.findViewById(R.id.rlbookservices).performClick();
        assertTrue(Screens.settleUntil(() -> Screens.dialogText().contains("Please select event date.")));
        Screens.pickDate(form.findViewById(R.id.etdate), day);
        form.findViewById(R.id.rlbookservices).performClick();
        okRestartsHome(doneDialog(), home);
    }

    @Test
    public void companyRegistrationCallDialsAndRequestShowsTheDoneDialog() {
        logInSeededUser();
        Master_Form home = startApp();
        home.findViewById(R.id.rlcompanyregistration).performClick();
        Fragment categories = open(home, Fragment_CompanyRegistration.class, 2);
        // The call icon starts a dial intent with the row's number rather than placing a call.
        row(categories, 0).findViewById(R.id.imgcall).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9415000031", dial.getDataString());

        View gst = row(categories, 1);
        assertEquals("GST Registration", Screens.text(gst, R.id.txttitle));
        gst.findViewById(R.id.rlvisit).performClick();
        Screens.settle(300);
        View form = ((Fragment_CompanyRegistration2) shown(home)).getView();
        type(form, R.id.etservicesdetails, "GSTIN for my shop");
        form.findViewById(R.id.rlbookservices).performClick();

        Dialog done = doneDialog();
        assertEquals("Your GST Registration request is received. We will call you on 9999999999",
                Screens.text(done.getWindow().getDecorView(), R.id.txtmessage));
        okRestartsHome(done, home);
    }

    @Test
    public void turningTheDeviceWhileEventsLoadOrABookingIsSentKeepsTheScreen() {
        logInSeededUser();
        ActivityController<Master_Form> app = launch();
        app.get().findViewById(R.id.rlorganizevents).performClick();
        // Running the pending transaction puts the events fragment in the manager before recreate,
        // so it is restored with the activity.
        app.get().getSupportFragmentManager().executePendingTransactions();
        // The activity is recreated while the event list may still be loading; the restored
        // fragment must still reach two rows.
        app.recreate();
        Fragment categories = open(app.get(), Fragment_OrganizeEvent.class, 2);
        tap(categories.getView().findViewById(R.id.rv_home), row(categories, 1));

        View form = shown(app.get()).getView();
        Screens.pickDate(form.findViewById(R.id.etdate), LocalDate.now().plusDays(7));
        type(form, R.id.etpeople, "150");
        type(form, R.id.etservicesdetails, "Reception dinner");
        ((CheckBox) form.findViewById(R.id.chktmc)).setChecked(true);
        form.findViewById(R.id.rlbookservices).performClick();
        // The activity is recreated right after the booking is sent; the booking form must still
        // be in the frame afterwards.
        app.recreate();
        Screens.settle(500);
        assertTrue(shown(app.get()) instanceof Fragment_OrganizeEvent2);
    }
}
