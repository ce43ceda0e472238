/*
 * Checks the app's start and the home screen's tile actions under Robolectric: the launcher
 * activity, banners taken from server.seed, a tile opening its fragment with Back returning home,
 * a coming-soon tile's dialog, and a tile that sends a logged-out user to ActivityLogin.
 */
package in.valvotra.touchnget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import in.valvotra.touchnget.BackendTestBase;
import in.valvotra.touchnget.R;
import in.valvotra.touchnget.Screens;
import in.valvotra.touchnget.fragment.Fragment_Home;
import in.valvotra.touchnget.fragment.Fragment_HomeDelivery;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start and the home's jobs. */
@RunWith(RobolectricTestRunner.class)
public class MasterFormTest extends BackendTestBase {

    @Test
    public void launcherIsMasterFormWithTheStandInsBanners() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A launcher starts the package manager's launch intent, so its component names the entry
        // activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Master_Form.class.getName(), launch.getComponent().getClassName());

        int seeded = server.seed.getJSONObject("sections").getJSONObject("home").getJSONArray("banner_list").length();
        // startApp runs inside the condition, so each retry starts a fresh app until its slider
        // shows one slide per seeded banner.
        assertTrue(Screens.settleUntil(() -> slides(startApp()) == seeded));

        // After a banner is added to the seed, a new start must show one more slide, so banners
        // are fetched on each start, not kept from the first.
        server.seed.getJSONObject("sections").getJSONObject("home").getJSONArray("banner_list")
                .put(new JSONObject().put("id", "109").put("image", "img:home_banner_9"));
        Master_Form again = startApp();
        assertTrue(Screens.settleUntil(() -> slides(again) == seeded + 1));
    }

    @Test
    public void tileOpensItsScreenAndBackComesHome() {
        Master_Form home = startApp();
        home.findViewById(R.id.rlhomedelivery).performClick();
        Screens.settle(300);
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        assertTrue(shown instanceof Fragment_HomeDelivery);
        // The wait covers only the adapter being set, not any row.
        assertTrue(Screens.settleUntil(() -> ((RecyclerView) shown.getView().findViewById(R.id.rv_home)).getAdapter() != null));

        home.onBackPressed();
        homeShown(home);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof Fragment_Home);
    }

    @Test
    public void comingSoonTileShowsTheDialog() {
        Master_Form home = startApp();
        home.findViewById(R.id.rlgettaxicab).performClick();
        Screens.settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The fragment "oming soon" matches both "Coming soon" and "coming soon".
        assertTrue(Screens.withText(dialog.getWindow().getDecorView(), "oming soon").size() > 0);
    }

    @Test
    public void onlineFormsWhenLoggedOutOpensLogin() {
        // No login happens in this test, so the tile must start ActivityLogin instead of opening
        // its screen.
        Master_Form home = startApp();
        home.findViewById(R.id.rlonlineforms).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
    }
}
