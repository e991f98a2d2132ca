/*
 * Robolectric tests of the feed screen, opened through the feed tile of a freshly launched
 * dashboard with `EventScreens`. They cover a left-breast timer run for eight minutes of app clock
 * and a bottle with and without a quantity. Each test checks the one saved feed event, the day
 * list shown on the screen, and, where given, the copy that the upload left on the test server.
 */
package veltarex.sollania.events;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import veltarex.sollania.Activities.EventActivities.Feed.FeedActivity;
import veltarex.sollania.AppTestSupport;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.BabyEventExtra;
import veltarex.sollania.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The feed screen from the dashboard's feed tile: the breast timer and the bottle. */
@RunWith(RobolectricTestRunner.class)
public class FeedScreenTest {

    @Test
    public void breastTimerStartedAndStoppedGivesAFeedOfThatLength() {
        // `baby(null)` creates the baby and sets Robolectric's clock to now, with no extra tile.
        Baby baby = EventScreens.baby(null);
        FeedActivity feed = EventScreens.openFromDashboard(EventScreens.FEED);

        EventScreens.click(feed, R.id.component_feed_left_breast);
        // Each `click` also advances the clock by one second, so the timer has already run 1 s
        // when the eight minutes begin.
        EventScreens.click(feed, R.id.component_feed_breast_play);
        // Moves the app's clock on by eight minutes, running whatever falls due in that time.
        EventScreens.pass(feed, Duration.ofMinutes(8));
        EventScreens.click(feed, R.id.component_feed_breast_stop);

        BabyEvent saved = EventScreens.savedOne(baby, "F");
        assertEquals("LB", saved.getFeedType());
        assertTrue(saved.isEventIsStopped() && !saved.isEventOngoing());
        // Integer division truncates the one extra second: about 481,000 ms divided by 60,000
        // gives 8.
        assertEquals(8, saved.getDurationMilliseconds() / 60000);
        // The end time must equal the start time plus the duration.
        assertEquals(saved.getStartTime() + saved.getDurationMilliseconds(), (long) saved.getEndTime());
        // The day list shows the duration rounded down to whole minutes, "8m", even with the extra
        // second.
        assertTrue(EventScreens.dayLists(feed), EventScreens.dayLists(feed).contains("Left breast: 8m"));
        // `uploaded` runs the started services first, so the upload happens inside this call.
        assertEquals(saved.getDurationMilliseconds(), EventScreens.uploaded(saved).get("durationMilliseconds").getAsLong());
    }

    @Test
    public void bottleKeepsTheTypedQuantityInTheUnitOfTheSettings() {
        Baby baby = EventScreens.baby(null);
        // The unit preference is set before the screen opens, and the unit label is expected to
        // read "ml".
        AppTestSupport.application().getSharedPreferencesUtilities().putPreferredLiquidSystem("Met");
        FeedActivity feed = EventScreens.openFromDashboard(EventScreens.FEED);

        EventScreens.click(feed, R.id.component_feed_bottle_container);
        assertEquals("ml", EventScreens.text(feed, R.id.component_feed_bottle_unit_label));
        EventScreens.type(feed, R.id.component_feed_bottle_quantity_input_text, "120");
        EventScreens.click(feed, R.id.component_feedbottle_formula_button);
        EventScreens.click(feed, R.id.component_feed_bottle_save);

        BabyEvent saved = EventScreens.savedOne(baby, "F");
        assertEquals("BM", saved.getFeedType());
        assertEquals(120.0, saved.getFeedQuantity(), 0);
        assertEquals("ml", saved.getFeedUnit());
        // The formula button stores its choice in the extra info.
        assertEquals(BabyEventExtra.For, saved.getExtraInfo());
        // The row shows the quantity and the unit together with the formula choice.
        assertTrue(EventScreens.dayLists(feed), EventScreens.dayLists(feed).contains("Bottle (formula): 120 ml"));
        JsonObject uploaded = EventScreens.uploaded(saved);
        // The server keeps the same quantity and unit that were saved locally.
        assertEquals(120.0, uploaded.get("feedQuantity").getAsDouble(), 0);
        assertEquals("ml", uploaded.get("feedUnit").getAsString());
    }

    @Test
    public void bottleWithTheQuantityLeftEmptyIsSavedWithoutQuantityOrUnit() {
        Baby baby = EventScreens.baby(null);
        FeedActivity feed = EventScreens.openFromDashboard(EventScreens.FEED);

        EventScreens.click(feed, R.id.component_feed_bottle_container);
        // Saving without typing a quantity is allowed.
        EventScreens.click(feed, R.id.component_feed_bottle_save);

        BabyEvent saved = EventScreens.savedOne(baby, "F");
        assertEquals("BM", saved.getFeedType());
        // Without a quantity, the feed is saved with 0 and with no unit.
        assertEquals(0.0, saved.getFeedQuantity(), 0);
        assertNull(saved.getFeedUnit());
        String lists = EventScreens.dayLists(feed);
        // `dayLists` puts each text on its own line, so this matches a text that reads exactly
        // "Bottle", with no quantity after it.
        assertTrue(lists, lists.contains("\nBottle\n"));
    }
}
