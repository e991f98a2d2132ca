/*
 * Places the quick-start widget through HomeScreen and checks which screen each of its buttons
 * starts. Each test calls HomeScreen.baby or HomeScreen.start first, which resets ORMLite's shared
 * helper and starts the test backend, and only then places the widget, so Android's first update
 * has been drawn before any tap. A test with a baby expects the event screens; a test with no baby
 * expects the onboarding splash.
 */
package veltarex.sollania.widgets;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import veltarex.sollania.Activities.EventActivities.Diaper.DiaperActivity;
import veltarex.sollania.Activities.EventActivities.Duration.SleepActivity;
import veltarex.sollania.Activities.EventActivities.Feed.FeedActivity;
import veltarex.sollania.Activities.EventActivities.Measure.MeasureActivity;
import veltarex.sollania.Activities.Onboarding.OnboardingSplashActivity;
import veltarex.sollania.R;
import veltarex.sollania.Widget.QuickStartWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The four-button quick-start widget, placed on the home screen and tapped. */
@RunWith(RobolectricTestRunner.class)
public class QuickStartWidgetTest {

    @Test
    public void eachButtonOpensItsScreen() {
        // The baby is saved as onboarding saves it, sixty days old, before the widget is placed.
        HomeScreen.baby("Lina");
        int widget = HomeScreen.place(QuickStartWidget.class);

        // tap returns the last activity started once the click's broadcast has been handled, or
        // null if none was started.
        Intent feed = HomeScreen.tap(widget, R.id.widget_feeding_activity_button);
        assertEquals(FeedActivity.class.getName(), feed.getComponent().getClassName());
        // The default of false means this also fails when the closeAppOnBack extra is absent.
        assertTrue(feed.getBooleanExtra("closeAppOnBack", false));
        assertEquals(SleepActivity.class.getName(), HomeScreen.tap(widget, R.id.widget_sleep_activity_button).getComponent().getClassName());
        assertEquals(DiaperActivity.class.getName(), HomeScreen.tap(widget, R.id.widget_diaper_activity_button).getComponent().getClassName());
        assertEquals(MeasureActivity.class.getName(), HomeScreen.tap(widget, R.id.widget_measure_activity_button).getComponent().getClassName());

        // The intent from the tap is given to a real FeedActivity to check that the screen stays
        // open when started with it.
        FeedActivity screen = Robolectric.buildActivity(FeedActivity.class, feed).setup().get();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withNoBabyAButtonOpensTheSplash() {
        // start saves no baby, so the app has no baby when the button is tapped.
        HomeScreen.start();
        int widget = HomeScreen.place(QuickStartWidget.class);

        Intent started = HomeScreen.tap(widget, R.id.widget_sleep_activity_button);

        assertEquals(OnboardingSplashActivity.class.getName(), started.getComponent().getClassName());
    }
}
