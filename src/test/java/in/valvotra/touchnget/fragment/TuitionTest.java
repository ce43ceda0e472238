/*
 * Opens the tuition choice screen and checks that each of its two images leads to a screen whose
 * text is exactly its title, with Back pressed in between.
 */
package in.valvotra.touchnget.fragment;

import static org.junit.Assert.assertEquals;

import in.valvotra.touchnget.BackendTestBase;
import in.valvotra.touchnget.R;
import in.valvotra.touchnget.Screens;
import in.valvotra.touchnget.activity.Master_Form;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tuition: need a teacher / give tuition, and Back returns to the choice. */
@RunWith(RobolectricTestRunner.class)
public class TuitionTest extends BackendTestBase {

    @Test
    public void bothChoicesOpenTheirScreens() {
        Master_Form home = startApp();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new Fragment_TutionTeacher()).commit();
        Screens.settle(300);
        home.findViewById(R.id.imgneedtution).performClick();
        Screens.settle(300);
        assertEquals("Need a Tuition Teacher\n", Screens.texts(home.findViewById(R.id.framelayout)));
        // Back has to return to the choice screen, or imggettution would not be found in the frame
        // for the second tap.
        home.onBackPressed();
        Screens.settle(300);
        home.findViewById(R.id.imggettution).performClick();
        Screens.settle(300);
        assertEquals("Give Tuition\n", Screens.texts(home.findViewById(R.id.framelayout)));
    }
}
