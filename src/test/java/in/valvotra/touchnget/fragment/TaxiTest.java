/*
 * Books a taxi through the real form against the seeded backend and checks the result in the
 * bookings list. The helpers run in order, openForm, fillForm, pickDateAndTime, then send, and
 * each one settles the UI before the next step reads views or dialogs. The second test sends twice
 * from one form to check that the pickup date is not kept.
 */
package in.valvotra.touchnget.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import in.valvotra.touchnget.BackendTestBase;
import in.valvotra.touchnget.R;
import in.valvotra.touchnget.Screens;
import in.valvotra.touchnget.activity.Master_Form;
import java.time.LocalDate;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Taxi: vehicle and service types → booking → my bookings with the stand-in's amount. */
@RunWith(RobolectricTestRunner.class)
public class TaxiTest extends BackendTestBase {

    @Test
    public void bookingShowsInMyBookingsWithKmTimesTheVehicleRate() throws Exception {
        logInSeededUser();
        Master_Form home = startApp();
        View form = openForm(home);
        Spinner vehicles = form.findViewById(R.id.spvehicletype);
        JSONArray seeded = server.seed.getJSONArray("vehicles");
        // The spinner has one entry more than the seeded vehicles, so its positions are shifted by
        // one: selection 2 in fillForm is seed entry 1, the Sedan whose rate is read below.
        assertEquals(seeded.length() + 1, vehicles.getAdapter().getCount());

        fillForm(form);
        LocalDate day = LocalDate.now().plusDays(2);
        pickDateAndTime(form, day);
        Dialog booked = send(form);
        booked.findViewById(R.id.AlertMsgOk).performClick();
        Screens.settle(300);

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof Fragment_GetTaxiCab2);
        RecyclerView bookings = home.findViewById(R.id.rv_home);
        assertTrue(Screens.settleUntil(() -> bookings.getChildCount() == 1));
        View row = bookings.getChildAt(0);
        String shown = Screens.texts(row);
        // The time picked as 9 and 5 must show as 9:5:00, without zero padding, and 15 K.M is the
        // distance typed in fillForm.
        assertTrue(shown, shown.contains("Pending") && shown.contains("Sedan") && shown.contains("15 K.M")
                && shown.contains(day.toString()) && shown.contains("9:5:00"));
        // Example: a rate_per_km of 12 gives the text Pay  ₹180, with two spaces, for the 15 km
        // typed in fillForm.
        long rate = Long.parseLong(seeded.getJSONObject(1).getString("rate_per_km")); // Sedan
        assertEquals("Pay  ₹" + 15 * rate, ((TextView) row.findViewById(R.id.txtfees)).getText().toString());
    }

    @Test
    public void aSecondBookingAsksForThePickupDateAgain() throws Exception {
        logInSeededUser();
        View form = openForm(startApp());
        fillForm(form);
        pickDateAndTime(form, LocalDate.now().plusDays(2));
        send(form).cancel();
        Screens.settle(100);

        // fillForm leaves the pickup date and time alone, so this message shows that the date
        // picked for the first send was not kept for the second.
        fillForm(form);
        TextView alert = send(form).findViewById(R.id.AlertMsgtextview);
        assertEquals("Please select Pickup Date", alert.getText().toString());
    }

    private static View openForm(Master_Form home) {
        // FragmentTransaction.commit only schedules the change, so the frame's views are looked up
        // after settling.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new Fragment_GetTaxiCab()).commit();
        Screens.settle(300);
        View form = home.findViewById(R.id.framelayout);
        Spinner vehicles = form.findViewById(R.id.spvehicletype);
        // The adapter appears only once the vehicle list has loaded; waiting for it keeps
        // setSelection in fillForm from acting on an empty spinner.
        assertTrue(Screens.settleUntil(() -> vehicles.getAdapter() != null));
        return form;
    }

    private static void fillForm(View form) {
        ((EditText) form.findViewById(R.id.etname)).setText("Ravi Kumar");
        ((EditText) form.findViewById(R.id.etmobile)).setText("9876543210");
        ((EditText) form.findViewById(R.id.etemail)).setText("ravi@example.com");
        ((EditText) form.findViewById(R.id.etdistance)).setText("15");
        ((EditText) form.findViewById(R.id.etfromloc)).setText("Hazratganj");
        ((EditText) form.findViewById(R.id.ettoloc)).setText("Airport");
        ((Spinner) form.findViewById(R.id.spvehicletype)).setSelection(2);
        ((Spinner) form.findViewById(R.id.spservicetype)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spdays)).setSelection(1);
        Screens.settle(100);
    }

    private static void pickDateAndTime(View form, LocalDate day) {
        form.findViewById(R.id.txtpickupdate).performClick();
        Screens.settle(100);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence getMonthValue minus one, and the positive button
        // is what delivers the picked date to the form.
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
        form.findViewById(R.id.txtcheckout).performClick();
        Screens.settle(100);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
    }

    /** Taps send and returns the alert it ends in (the progress dialog has no OK button). */
    private static Dialog send(View form) {
        // The dialog shown before the tap is kept because on a second send the earlier alert is
        // still the latest dialog and already has an OK button; without the identity check the
        // wait would end at once on that old alert.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.rlsendrequest).performClick();
        assertTrue(Screens.settleUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.AlertMsgOk) != null));
        return ShadowDialog.getLatestDialog();
    }
}
