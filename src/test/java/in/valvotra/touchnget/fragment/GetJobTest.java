/*
 * Drives the job screen inside the home activity through two flows: a job search, whose list and
 * subscribe popup are checked, and then, after going back, the resume form, whose date picker,
 * plan list and pay button are checked. Each click is followed by Screens.settle so posted work
 * and fragment transactions finish before the next lookup. Views are found on the activity, so
 * each lookup sees whichever fragment currently fills R.id.framelayout.
 */
package in.valvotra.touchnget.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import in.valvotra.touchnget.BackendTestBase;
import in.valvotra.touchnget.R;
import in.valvotra.touchnget.Screens;
import in.valvotra.touchnget.activity.Master_Form;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Get job: job listing with its subscribe popup, and the resume form → plans → pay. */
@RunWith(RobolectricTestRunner.class)
public class GetJobTest extends BackendTestBase {

    @Test
    public void searchJobsSubscribeAndPostAResume() {
        Master_Form home = startApp();
        // The fragment is committed straight into the frame, and the settle that follows lets the
        // commit run before its views are searched.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new Fragment_GetJob()).commit();
        Screens.settle(300);
        home.findViewById(R.id.imgsearchjob).performClick();
        Screens.settle(300);
        RecyclerView jobs = home.findViewById(R.id.rv_home);
        assertEquals(10, jobs.getAdapter().getItemCount());
        String first = Screens.texts(jobs.getChildAt(0));
        assertTrue(first, first.contains("Office Guard") && first.contains("Salary :- 5K to 10K"));
        home.findViewById(R.id.rlpaynow).performClick();
        // A popup window is not in the activity's view tree, so it is taken from the application's
        // shadow as the newest popup shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.txtsubmit).performClick();
        assertEquals("Thank's for subscribing", ShadowToast.getTextOfLatestToast());
        assertTrue(!popup.isShowing());

        home.onBackPressed();
        Screens.settle(300);
        home.findViewById(R.id.imgpostresume).performClick();
        Screens.settle(300);
        home.findViewById(R.id.etdob).performClick();
        Screens.settle(100);
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 0 is January and the field must then read
        // 15-01-2000.
        dob.updateDate(2000, 0, 15);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
        assertEquals("15-01-2000", ((EditText) home.findViewById(R.id.etdob)).getText().toString());
        home.findViewById(R.id.rlsendrequest).performClick();
        Screens.settle(300);
        RecyclerView plans = home.findViewById(R.id.rv_home);
        assertEquals("5 Interview\n500 ₹\n", Screens.texts(plans.getChildAt(0)));
        home.findViewById(R.id.rlpaynow).performClick();
        Screens.settle(300);
        assertEquals("Thank for pay", ShadowToast.getTextOfLatestToast());
        // After paying, the frame still holds the resume-with-counselling fragment rather than
        // moving elsewhere.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof Fragment_GetJobPostResumeWthCnslt);
    }
}
