/*
 * Walks the haircut flow from its first screen. Tapping the viewman view lists salons, a salon's
 * visit button replaces the frame with the services screen, and the bottom bar asks for the cart
 * activity. Robolectric does not start that activity on its own, so the test takes the recorded
 * intent, builds the cart from it, checks its first line and checks that the back arrow finishes
 * it.
 */
package in.valvotra.touchnget.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import in.valvotra.touchnget.BackendTestBase;
import in.valvotra.touchnget.R;
import in.valvotra.touchnget.Screens;
import in.valvotra.touchnget.activity.Activity_HairCutCart;
import in.valvotra.touchnget.activity.Master_Form;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Haircut: parlour choice → salons → services → the cart (all local lists). */
@RunWith(RobolectricTestRunner.class)
public class HairCutTest extends BackendTestBase {

    @Test
    public void salonServicesLeadToTheCart() {
        Master_Form home = startApp();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new Fragment_HairCutFirst()).commit();
        Screens.settle(300);
        home.findViewById(R.id.viewman).performClick();
        Screens.settle(300);
        RecyclerView salons = home.findViewById(R.id.rv_home);
        assertEquals(6, salons.getAdapter().getItemCount());
        assertEquals(1, Screens.withText(salons.getChildAt(0), "Sample Studio Hair & Beauty Salon").size());
        salons.getChildAt(0).findViewById(R.id.rlvisit).performClick();
        Screens.settle(300);

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof Fragment_HairCut2);
        RecyclerView services = home.findViewById(R.id.rv_home2);
        String first = Screens.texts(services.getChildAt(0));
        assertTrue(first, first.contains("Hair Cut") && first.contains("Save ₹ 20"));
        home.findViewById(R.id.lnbottom).performClick();
        // getNextStartedActivity returns the intent the home asked to start; no cart activity
        // exists until it is built from that intent below.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_HairCutCart.class.getName(), next.getComponent().getClassName());

        // setup takes the activity through create, start and resume with the captured intent, so
        // it sees whatever extras the home put in.
        Activity_HairCutCart cart = Robolectric.buildActivity(Activity_HairCutCart.class, next).setup().get();
        Screens.settle(100);
        RecyclerView lines = cart.findViewById(R.id.rv_home);
        assertEquals(10, lines.getAdapter().getItemCount());
        assertEquals("Hair Cut\n₹ 3\n240\n", Screens.texts(lines.getChildAt(0)));
        cart.findViewById(R.id.imgback).performClick();
        // isFinishing turns true once finish has been called, and that is all the back arrow is
        // checked to do.
        assertTrue(cart.isFinishing());
    }
}
