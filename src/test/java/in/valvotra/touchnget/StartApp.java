package in.valvotra.touchnget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import backend.BackendServer;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test: its name matches none of surefire's patterns). Starts the backend stand-in, then the
 * app's launcher under Robolectric, prints the texts of the first screen and writes a screenshot:
 *
 * <pre>mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(8089);
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> cls =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
            Screens.settle(3000);

            System.out.println("Started " + cls.getName());
            System.out.print(Screens.texts(activity.getWindow().getDecorView()));
            File png = Screens.capture(activity, new File("target/start.png"));
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
