/*
 * Walks the to-let section inside the app's frame: from the choice screen into the banner slider,
 * on to the room list and its first room, then back twice to the choice screen and into the
 * rent-my-room form. Each step taps a view and settles before the next lookup.
 */
package in.valvotra.touchnget.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import com.daimajia.slider.library.SliderLayout;
import in.valvotra.touchnget.BackendTestBase;
import in.valvotra.touchnget.R;
import in.valvotra.touchnget.Screens;
import in.valvotra.touchnget.activity.Master_Form;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** To-let: find a room (slider → room list) and rent my room. */
@RunWith(RobolectricTestRunner.class)
public class ToLetTest extends BackendTestBase {

    @Test
    public void findARoomListsRoomsAndRentMyRoomOpens() {
        Master_Form home = startApp();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new Fragment_ToLet()).commit();
        Screens.settle(300);
        home.findViewById(R.id.imgfindrrom).performClick();
        Screens.settle(300);
        // Five pager indicator children mean five banners on the slider.
        assertEquals(5, ((SliderLayout) home.findViewById(R.id.sliderimage)).getPagerIndicator().getChildCount());
        home.findViewById(R.id.rlproceed).performClick();
        Screens.settle(300);
        RecyclerView rooms = home.findViewById(R.id.rv_home);
        assertEquals(6, rooms.getAdapter().getItemCount());
        String first = Screens.texts(rooms.getChildAt(0));
        assertTrue(first, first.contains("Sector 19 Indira Nagar") && first.contains("4000 Rs. | 2BHK"));
        // Each room row has a slider of its own, and the first room's slider has two indicator
        // children.
        assertEquals(2, ((SliderLayout) rooms.getChildAt(0).findViewById(R.id.sliderimage)).getPagerIndicator().getChildCount());

        // The two back presses undo the two taps, from the room list to the slider and then to the
        // choice screen that holds imgrentmyroom.
        home.onBackPressed();
        Screens.settle(300);
        home.onBackPressed();
        Screens.settle(300);
        home.findViewById(R.id.imgrentmyroom).performClick();
        Screens.settle(300);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof Fragment_ToLet_RentMyRoom);
        assertEquals(1, Screens.withText(home.findViewById(R.id.framelayout), "Rent My Room").size());
    }
}
