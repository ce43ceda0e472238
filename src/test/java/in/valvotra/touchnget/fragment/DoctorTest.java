/*
 * Tests the doctor flow: doctor list, booking form, then my appointments. Before login, each test
 * edits the seeded doctors so that the first doctor is off on a chosen weekday and the second has
 * no open hours. Fragment_DoctorAppointment is committed straight into framelayout instead of
 * being reached through a tile. Dialogs are judged by whether any view in the latest showing
 * dialog holds the given text.
 */
package in.valvotra.touchnget.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import in.valvotra.touchnget.BackendTestBase;
import in.valvotra.touchnget.R;
import in.valvotra.touchnget.Screens;
import in.valvotra.touchnget.activity.Master_Form;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Doctor: doctors (open or closed) → booking form → my appointments. */
@RunWith(RobolectricTestRunner.class)
public class DoctorTest extends BackendTestBase {

    /**
     * True only when a dialog exists, is showing, and has at least one view containing text.
     */
    private static boolean latestDialogSays(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && !Screens.withText(d.getWindow().getDecorView(), text).isEmpty();
    }

    @Test
    public void bookingOnTheWeeklyOffIsRefusedAndAnotherDayIsListedInMyAppointments() throws Exception {
        // The two dates are one and two days ahead, so they always fall on different weekdays and
        // free is never the off day.
        LocalDate off = LocalDate.now().plusDays(2), free = LocalDate.now().plusDays(1);
        JSONArray doctors = server.seed.getJSONArray("doctors");
        // The off day is stored as the full English weekday name; a date falling on a Friday gives
        // "Friday".
        doctors.getJSONObject(0).put("weekly_off", off.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
        // Equal opening and closing times of midnight leave no open hours, and the list is then
        // expected to show this doctor as Close.
        doctors.getJSONObject(1).put("opening_time", "00:00:00").put("closing_time", "00:00:00");
        logInSeededUser();
        Master_Form home = startApp();
        // commit is asynchronous, so the settle lets the fragment attach before rv_home is looked
        // up.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new Fragment_DoctorAppointment()).commit();
        Screens.settle(300);
        RecyclerView list = home.findViewById(R.id.rv_home);
        assertTrue(Screens.settleUntil(() -> list.getChildCount() == 2));
        assertEquals("Open", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.txtstatus)).getText().toString());
        assertEquals("Close", ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.txtstatus)).getText().toString());

        list.getChildAt(0).findViewById(R.id.rlvisit).performClick();
        Screens.settle(300);
        View form = home.findViewById(R.id.framelayout);
        // Exactly one view shows the first doctor's name, which confirms that this doctor's form
        // opened.
        assertEquals(1, Screens.withText(form, "Dr. A. Sharma").size());
        ((EditText) form.findViewById(R.id.etname)).setText("Ravi Kumar");
        ((EditText) form.findViewById(R.id.etmobile)).setText("9876543210");
        ((EditText) form.findViewById(R.id.etservicesdetails)).setText("Fever for two days");
        ((EditText) form.findViewById(R.id.txtage)).setText("30");
        ((Spinner) form.findViewById(R.id.spzender)).setSelection(1);
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        Screens.pickDate(form.findViewById(R.id.etdate), off);
        form.findViewById(R.id.rlsendrequest).performClick();
        // A date on the weekly off is refused with a dialog mentioning it; the same form is then
        // sent again with the free date.
        assertTrue(Screens.settleUntil(() -> latestDialogSays("weekly off")));

        Screens.pickDate(form.findViewById(R.id.etdate), free);
        form.findViewById(R.id.rlsendrequest).performClick();
        assertTrue(Screens.settleUntil(() -> latestDialogSays("Success")));

        // Back pops the form, and the doctor list must load its two rows again before the history
        // button is used.
        home.onBackPressed();
        assertTrue(Screens.settleUntil(() -> ((RecyclerView) home.getSupportFragmentManager().findFragmentById(R.id.framelayout)
                .getView().findViewById(R.id.rv_home)).getChildCount() == 2));
        home.findViewById(R.id.rlhistory).performClick();
        Screens.settle(300);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof Fragment_DoctorHistory);
        RecyclerView history = home.findViewById(R.id.rv_home);
        assertTrue(Screens.settleUntil(() -> history.getChildCount() == 1));
        String row = Screens.texts(history.getChildAt(0));
        // The history row also carries the clinic address from the seeded doctor, not just the
        // typed details.
        assertTrue(row, row.contains("Ravi Kumar") && row.contains("Pending") && row.contains("Description:- Fever for two days")
                && row.contains("Clinic Address:- Hazratganj, Lucknow"));
    }

    @Test
    public void aDoctorBookedHoursAheadShowsItsLeadTime() {
        // No user is logged in here; the doctor list still loads both rows.
        Master_Form home = startApp();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new Fragment_DoctorAppointment()).commit();
        Screens.settle(300);
        RecyclerView list = home.findViewById(R.id.rv_home);
        assertTrue(Screens.settleUntil(() -> list.getChildCount() == 2));
        assertEquals(1, Screens.withText(list.getChildAt(1), "Dr. S. Khan").size());
        // The lead-time label is visible for the second doctor and shows its hours from the seed.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.txtbefore).getVisibility());
        assertEquals("Before 2 Hours", Screens.text(list.getChildAt(1), R.id.txtbefore));
    }
}
