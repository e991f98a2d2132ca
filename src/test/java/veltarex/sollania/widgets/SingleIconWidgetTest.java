/*
 * Places the one-icon widgets through HomeScreen and checks what a tap does. For Add widgets the
 * tap starts no activity, so tap returns null, and the test reads the events HomeScreen.saved
 * finds and the latest toast. Panel and Screen widgets start a screen, whose intent is checked and
 * sometimes used to build the activity with Robolectric. The last test walks the manifest's
 * receivers and checks that each widget's initial layout from its appwidget-provider XML is the
 * layout its class reports.
 */
package veltarex.sollania.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import veltarex.sollania.Activities.AddEventActivity.AddEventActivity;
import veltarex.sollania.Activities.EventActivities.Diaper.DiaperActivity;
import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.Mood.MoodActivity;
import veltarex.sollania.Activities.EventActivities.Feed.FeedActivity;
import veltarex.sollania.Activities.Onboarding.OnboardingSplashActivity;
import veltarex.sollania.AppTestSupport;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;
import veltarex.sollania.Widget.BaseWidget;
import veltarex.sollania.Widget.Simple.BathAddWidget;
import veltarex.sollania.Widget.Simple.DiaperAddWidget;
import veltarex.sollania.Widget.Simple.DiaperScreenWidget;
import veltarex.sollania.Widget.Simple.LeftBreastAddWidget;
import veltarex.sollania.Widget.Simple.LeftBreastPanelWidget;
import veltarex.sollania.Widget.Simple.MoodPanelWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The one-icon widgets: Add widgets save an event, Panel widgets open a screen with its panel, Screen widgets a screen. */
@RunWith(RobolectricTestRunner.class)
public class SingleIconWidgetTest {

    @Test
    public void anAddWidgetSavesItsEventAndRefusesASecondWhileItRuns() {
        Baby baby = HomeScreen.baby("Zoe");
        int widget = HomeScreen.place(LeftBreastAddWidget.class);

        // A null result means the tap saved the event in place and opened no screen.
        assertNull(HomeScreen.tap(widget, R.id.widget_single_button));

        // saved leaves out events marked as deleted by the user, so this counts live events only.
        List<BabyEvent> saved = HomeScreen.saved(baby);
        assertEquals(1, saved.size());
        assertEquals(EventType.Feeding.getEncodedValue(), saved.get(0).getEventType());
        // "LB" is the feed type the left-breast widget records; the feed stays ongoing, which is
        // what makes the second tap below be refused.
        assertEquals("LB", saved.get(0).getFeedType());
        assertTrue(saved.get(0).isEventOngoing());
        assertEquals(app().getString(R.string.widget_event_started_single_baby_left_breast), ShadowToast.getTextOfLatestToast());

        // While that feed is ongoing a second tap saves nothing: the count stays at one and the
        // toast asks to finish the active feed first.
        HomeScreen.tap(widget, R.id.widget_single_button);
        assertEquals(1, HomeScreen.saved(baby).size());
        assertEquals(app().getString(R.string.activity_feed_please_finish_active_feed_first), ShadowToast.getTextOfLatestToast());

        // the panel widget of that type hands the running feed on to its screen
        Intent panel = HomeScreen.tap(HomeScreen.place(LeftBreastPanelWidget.class), R.id.widget_single_button);
        // The running feed travels in the ongoingBabyEvent extra; matching its uuid shows it is
        // the feed saved above.
        assertEquals(saved.get(0).getUuid(), ((BabyEvent) panel.getSerializableExtra("ongoingBabyEvent")).getUuid());
    }

    @Test
    public void withTwoBabiesTheEventGoesToTheActiveOneAndTheToastNamesIt() {
        Baby first = HomeScreen.baby("Tom");
        // A second baby is saved after the first with the same helper; the test expects the event
        // to go to this later one.
        Baby active = AppTestSupport.activeBaby("Mia", true, System.currentTimeMillis() - 86400000L);
        int widget = HomeScreen.place(DiaperAddWidget.class);

        HomeScreen.tap(widget, R.id.widget_single_button);

        assertTrue(HomeScreen.saved(first).isEmpty());
        List<BabyEvent> saved = HomeScreen.saved(active);
        assertEquals(EventType.Diaper.getEncodedValue(), saved.get(0).getEventType());
        // Unlike the breast feed, a diaper change is saved already finished.
        assertFalse(saved.get(0).isEventOngoing());
        // This toast is compared with a literal English text that contains the baby's name, not
        // with a string resource.
        assertEquals("Diaper change saved for Mia", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAddWidgetForATypeThatIsOffOpensAddEventActivityUntilTheTypeIsOn() {
        Baby baby = HomeScreen.baby("Eli");
        int widget = HomeScreen.place(BathAddWidget.class);

        // With bath not enabled, the tap opens AddEventActivity with the PleaseActivateActivity
        // action instead of saving.
        Intent opened = HomeScreen.tap(widget, R.id.widget_single_button);

        assertEquals(AddEventActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("PleaseActivateActivity", opened.getAction());
        assertTrue(HomeScreen.saved(baby).isEmpty());
        // AddEventActivity is built with that intent to check that it stays open on it.
        assertFalse(Robolectric.buildActivity(AddEventActivity.class, opened).setup().get().isFinishing());

        // Once bath is enabled, the same placed widget saves the event and again opens nothing.
        app().getBabyActivityDao().activateAndPutInLastPosition(ActivityType.Bath, true);
        assertNull(HomeScreen.tap(widget, R.id.widget_single_button));
        assertEquals(EventType.Bath.getEncodedValue(), HomeScreen.saved(baby).get(0).getEventType());
    }

    @Test
    public void panelWidgetsOpenTheirScreenWithThePanelExpanded() {
        HomeScreen.baby("Ava");
        // The screen opens its panel for an intent at most 15 s old; Robolectric's first inflation of it takes seconds.
        Robolectric.buildActivity(FeedActivity.class, FeedActivity.makeVanillaIntent(app())).setup().pause().stop().destroy();

        // The intent is made only after the warm-up inflation above, so it is still fresh when the
        // screen is built from it.
        Intent feed = HomeScreen.tap(HomeScreen.place(LeftBreastPanelWidget.class), R.id.widget_single_button);
        assertEquals(FeedActivity.class.getName(), feed.getComponent().getClassName());
        FeedActivity screen = Robolectric.buildActivity(FeedActivity.class, feed).setup().get();
        // Advancing the main looper by a second runs messages the screen posted with a delay
        // during setup, before the displayed event is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppTestSupport.settle(screen);
        // "LB" shows that the screen opened the left-breast feed.
        assertEquals("LB", screen.getCurrentlyDisplayedBabyEvent().getFeedType());

        // The code checks the enabled types only for Add widgets: a Panel widget of a type that is off opens its panel.
        Intent mood = HomeScreen.tap(HomeScreen.place(MoodPanelWidget.class), R.id.widget_single_button);
        // The mood panel intent carries the expandPanelOnNewIntent action, although mood is not
        // enabled.
        assertEquals(MoodActivity.class.getName(), mood.getComponent().getClassName());
        assertEquals("expandPanelOnNewIntent", mood.getAction());
    }

    @Test
    public void aScreenWidgetOpensItsScreenOrWithNoBabyTheSplash() {
        HomeScreen.start();
        int widget = HomeScreen.place(DiaperScreenWidget.class);
        // With no baby saved, the screen widget opens the onboarding splash.
        assertEquals(OnboardingSplashActivity.class.getName(), HomeScreen.tap(widget, R.id.widget_single_button).getComponent().getClassName());

        AppTestSupport.activeBaby("Leo", false, System.currentTimeMillis() - 86400000L);
        // Once a baby exists, the same placed widget opens the diaper screen.
        Intent opened = HomeScreen.tap(widget, R.id.widget_single_button);
        assertEquals(DiaperActivity.class.getName(), opened.getComponent().getClassName());
        // Screen widgets send no action, unlike Panel widgets with their expandPanelOnNewIntent.
        assertNull(opened.getAction());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyDeclaredWidgetStartsWithTheLayoutItDraws() throws Exception {
        // GET_META_DATA is needed so each receiver's ActivityInfo carries its meta-data bundle; a
        // receiver with none has null metaData.
        ActivityInfo[] receivers = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA).receivers;
        int widgets = 0;
        for (ActivityInfo receiver : receivers) {
            // Only receivers with appwidget-provider meta-data count as widgets; every other
            // receiver is skipped.
            if (receiver.metaData != null && receiver.metaData.containsKey(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) {
                Class<? extends AppWidgetProvider> type = (Class<? extends AppWidgetProvider>) Class.forName(receiver.name);
                // newInstance needs a public no-argument constructor, and the cast assumes every
                // declared widget is a BaseWidget; the receiver's name is the message, so a
                // failure names the widget.
                assertEquals(receiver.name, ((BaseWidget) type.newInstance()).getLayoudId(), HomeScreen.initialLayout(type));
                widgets++;
            }
        }
        // The number of widgets declared in the manifest; adding or removing one there changes it.
        assertEquals(23, widgets);
    }

    private static SollaNiaApplication app() {
        return AppTestSupport.application();
    }
}
