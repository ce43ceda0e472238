/*
 * Books a hotel room as the seeded user from a fixed map position, passing through the hotel list,
 * a hotel's rooms with their image sliders, and the booking form. The form is sent three times.
 * First, check-out falls before check-in, which must raise an error dialog and keep the typed
 * fields. Next, the dates are valid, which must show success and clear the form. Last, the
 * activity is recreated during the send. Dates are counted from today, so they always lie ahead.
 */
package in.valvotra.touchnget.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import com.daimajia.slider.library.SliderLayout;
import in.valvotra.touchnget.BackendTestBase;
import in.valvotra.touchnget.R;
import in.valvotra.touchnget.Screens;
import in.valvotra.touchnget.activity.Master_Form;
import java.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Hotel: hotels near the chosen location → rooms with their images → booking. */
@RunWith(RobolectricTestRunner.class)
public class HotelTest extends BackendTestBase {

    /**
     * True only when the newest dialog exists, is showing and contains a view with this text; it
     * serves as a poll condition while an answer is awaited.
     */
    private static boolean latestDialogSays(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && !Screens.withText(d.getWindow().getDecorView(), text).isEmpty();
    }

    /**
     * Counts the children of the slider's page indicator, which the test takes as the number of
     * slides for that row or form.
     */
    private static int slides(View row) {
        return ((SliderLayout) row.findViewById(R.id.sliderimage)).getPagerIndicator().getChildCount();
    }

    @Test
    public void checkOutBeforeCheckInIsRefusedThenTheRoomIsBooked() {
        logInSeededUser();
        // The location is saved before launch so the hotel screen has it when it loads.
        prefs.SetSharedPreferences("selectectedlat", "26.8500");
        prefs.SetSharedPreferences("selectectedlong", "80.9500");
        ActivityController<Master_Form> app = launch();
        Master_Form home = app.get();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new Fragment_HotelBooking()).commit();
        Screens.settle(300);
        RecyclerView hotels = home.findViewById(R.id.rv_home);
        // Two hotels lie near this position, and rows exist only once the answer has arrived,
        // hence the wait.
        assertTrue(Screens.settleUntil(() -> hotels.getChildCount() == 2));
        assertEquals(1, Screens.withText(hotels.getChildAt(0), "Hotel Gomti").size());
        hotels.getChildAt(0).findViewById(R.id.rlvisit).performClick();
        Screens.settle(300);

        // After the visit click the frame shows rooms, again under R.id.rv_home, so the list is
        // looked up anew instead of reusing hotels.
        RecyclerView rooms = home.findViewById(R.id.rv_home);
        assertTrue(Screens.settleUntil(() -> rooms.getChildCount() == 2));
        // The first room has one slide and the second has two.
        assertEquals(1, slides(rooms.getChildAt(0)));
        assertEquals(2, slides(rooms.getChildAt(1)));
        rooms.getAdapter().notifyDataSetChanged(); // a rebind keeps each room's own slides
        Screens.settle(300);
        assertEquals(1, slides(rooms.getChildAt(0)));
        assertEquals(2, slides(rooms.getChildAt(1)));
        assertEquals(1, Screens.withText(rooms.getChildAt(1), "Rs. 4500 | per night").size());
        rooms.getChildAt(1).findViewById(R.id.rlvisit).performClick();
        Screens.settle(300);

        View form = home.findViewById(R.id.framelayout);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof Fragment_HotelBooking3);
        assertEquals(1, Screens.withText(form, "Suite").size());
        assertEquals(2, slides(form));
        ((EditText) form.findViewById(R.id.etname)).setText("Ravi Kumar");
        ((EditText) form.findViewById(R.id.etmobile)).setText("9876543210");
        ((EditText) form.findViewById(R.id.etnoofadult)).setText("2");
        ((EditText) form.findViewById(R.id.etnoofchild)).setText("1");
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        // Check-in is three days from today, and the other dates are counted from it.
        LocalDate in = LocalDate.now().plusDays(3);
        Screens.pickDate(form.findViewById(R.id.rlcheckin), in);
        // Check-out falls one day before check-in, for example check-in in 3 days and check-out in
        // 2, which the form must refuse.
        Screens.pickDate(form.findViewById(R.id.rlcheckout), in.minusDays(1));
        form.findViewById(R.id.rlsendrequest).performClick();
        assertTrue(Screens.settleUntil(() -> latestDialogSays("check-out date must be after")));
        // The refusal leaves the typed name in place.
        assertEquals("Ravi Kumar", ((EditText) form.findViewById(R.id.etname)).getText().toString());

        // Check-out two days after check-in is accepted, and a successful booking empties the name
        // field.
        Screens.pickDate(form.findViewById(R.id.rlcheckout), in.plusDays(2));
        form.findViewById(R.id.rlsendrequest).performClick();
        assertTrue(Screens.settleUntil(() -> latestDialogSays("Success")));
        assertEquals("", ((EditText) form.findViewById(R.id.etname)).getText().toString());

        // a second booking, with the device turned while it is sent, leaves the form up
        ((EditText) form.findViewById(R.id.etname)).setText("Ravi Kumar");
        ((EditText) form.findViewById(R.id.etmobile)).setText("9876543210");
        ((EditText) form.findViewById(R.id.etnoofadult)).setText("2");
        ((EditText) form.findViewById(R.id.etnoofchild)).setText("1");
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        Screens.pickDate(form.findViewById(R.id.rlcheckin), in.plusDays(7));
        Screens.pickDate(form.findViewById(R.id.rlcheckout), in.plusDays(8));
        form.findViewById(R.id.rlsendrequest).performClick();
        // The activity is rebuilt while the booking is in flight, and after settling, the new
        // activity's frame must still hold the booking form.
        app.recreate();
        Screens.settle(500);
        assertTrue(app.get().getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof Fragment_HotelBooking3);
    }
}
