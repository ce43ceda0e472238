package in.valvotra.touchnget;

import android.content.Intent;
import backend.BackendServer;
import com.daimajia.slider.library.SliderLayout;
import in.valvotra.touchnget.activity.Master_Form;
import in.valvotra.touchnget.webserrvice.SessionPreferences;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the backend stand-in for a test class and points the app at it (port: -Dbackend.port, default 8089). */
public abstract class BackendTestBase {
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.start(Integer.getInteger("backend.port", 8089));
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    protected SessionPreferences prefs;

    @Before
    public void pointAppAtBackend() {
        prefs = new SessionPreferences(RuntimeEnvironment.getApplication());
        prefs.SetSharedPreferences("abcd", "127.0.0.1:" + server.port());
    }

    /** Stores the seeded user's login as the login screen stores it. */
    protected void logInSeededUser() {
        prefs.SetSharedPreferences("pl_login_status", "true");
        prefs.SetSharedPreferences("pl_user_id", "1001");
        prefs.SetSharedPreferences("pl_name", "Seed User");
        prefs.SetSharedPreferences("pl_mobile", "9999999999");
        prefs.SetSharedPreferences("pl_user_status", "1");
        prefs.SetSharedPreferences("pl_wallet_amt", "100");
    }

    /** Starts the app as the launcher does and waits for the home's answer. */
    protected Master_Form startApp() {
        return launch().get();
    }

    /** As startApp, keeping the screen's controller (to turn the device, say). */
    protected ActivityController<Master_Form> launch() {
        ActivityController<Master_Form> app = Robolectric.buildActivity(Master_Form.class, new Intent(Intent.ACTION_MAIN)).setup();
        homeShown(app.get());
        return app;
    }

    /** Waits until the home shows what its answer brings (the banners), then returns it. */
    protected static Master_Form homeShown(Master_Form home) {
        Screens.settleUntil(() -> slides(home) > 0);
        return home;
    }

    /** The number of banners that the home's slider shows. */
    protected static int slides(Master_Form home) {
        SliderLayout slider = home.findViewById(R.id.sliderimage);
        return slider.getPagerIndicator().getChildCount();
    }
}
