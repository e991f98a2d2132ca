/*
 * Checks that a fresh install starts where a launcher would start it: the manifest's launcher
 * activity must be MainActivity, and with no baby saved yet MainActivity must hand over to
 * OnboardingSplashActivity. The test follows the intent each screen starts, building the next
 * activity from it as Android would. writeScreenshot then lays the splash out at a fixed 480 by
 * 800 pixels and saves it as a PNG, with native graphics mode so the pixels are really drawn.
 */
package veltarex.sollania;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Onboarding.OnboardingSplashActivity;
import veltarex.sollania.Application.SollaNiaApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the manifest's Application and launcher activity on a fresh install, as the README's start command
 * runs them; the screen reached is written to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void freshInstallLaunchOpensOnboardingSplash() throws IOException {
        // Starts the shared backend, which also sets the endpoint system property, before any
        // activity is built.
        TestBackend.server();
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof SollaNiaApplication);

        // Resolved from the manifest through the package manager, so this checks the launcher
        // entry and not just a class name.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through creation and resume, so a redirect it makes on start
        // is recorded by its shadow.
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // The first activity MainActivity started; on a fresh install that has to be the
        // onboarding splash.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OnboardingSplashActivity.class.getName(), next.getComponent().getClassName());
        // Built from the very intent MainActivity sent, so its extras reach the splash as they
        // would on a device.
        Activity splash = Robolectric.buildActivity(OnboardingSplashActivity.class, next).setup().visible().get();
        writeScreenshot(splash, new File("target/start-screen.png"));
    }

    static void writeScreenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Exact measure specs give the same 480 by 800 layout whatever screen qualifiers the test
        // runs with.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target directory when missing; the stream below fails if it still does not
        // exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
