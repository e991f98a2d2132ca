/*
 * Checks what the summary widget draws: time since the last feed, sleep and diaper, and which rows
 * show. Events are saved straight through the DAO, then the widget's view is read from the shadow
 * AppWidgetManager. Because the widget reads the database on the app's cached thread pool, each
 * save, placement or broadcast is followed by HomeScreen.settle before anything is asserted. The
 * clock is not faked, so elapsed time is produced by moving an event's times back.
 */
package veltarex.sollania.widgets;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import veltarex.sollania.Activities.EventActivities.Feed.FeedActivity;
import veltarex.sollania.AppTestSupport;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.OngoingEventNotification.SystemBroadcastListenerService;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.Widget.SummaryWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The summary widget: how long ago the last feed, sleep and diaper were, refreshed as the app and the clock move. */
@RunWith(RobolectricTestRunner.class)
public class SummaryWidgetTest {

    /**
     * Milliseconds in a minute; with this long, minutesAgo * MINUTE is computed in long.
     */
    private static final long MINUTE = 60000L;

    @Test
    public void showsTimeSinceTheLastFeedAndItsRowOpensTheFeedScreen() {
        Baby baby = HomeScreen.baby("Noa");
        // The bottle feed started 70 minutes ago and ended 5 minutes later, at 65.
        logBottle(baby, 70);

        int widget = HomeScreen.place(SummaryWidget.class);

        // Shows 70 minutes as 1h10m, so the widget counts from the start time, not from the end at
        // 65 minutes; "Bottle" comes from the feed type BM.
        assertEquals("1h10m ago (Bottle)", HomeScreen.text(widget, R.id.summary_time_since_feeding));
        assertTrue(HomeScreen.shown(widget, R.id.widget_summary_feed_row));
        // No sleep was logged, so its row is hidden, and the no-data container is hidden because
        // one event exists.
        assertFalse(HomeScreen.shown(widget, R.id.widget_summary_sleep_row));
        assertFalse(HomeScreen.shown(widget, R.id.widget_summary_no_data_container));
        Intent opened = HomeScreen.tap(widget, R.id.widget_summary_feed_row);
        assertEquals(FeedActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** The app's clock is the machine's here, so the hour that passes is taken off the feed's times instead. */
    @Test
    public void theTimeTickRefreshesTheTimeShown() throws Exception {
        Baby baby = HomeScreen.baby("Ada");
        BabyEvent feed = logBottle(baby, 70);
        int widget = HomeScreen.place(SummaryWidget.class);
        // Robolectric would hand the tick to every widget receiver; only the summary widget is
        // left to take it.
        HomeScreen.onlyWidgetReceiving(SummaryWidget.class);
        // The service is run before the tick is sent; the test expects the tick to reach the
        // widget through it.
        AppTestSupport.runService(new Intent(AppTestSupport.application(), SystemBroadcastListenerService.class));

        // Moving both times back 60 minutes puts the start 130 minutes back, which should read
        // 2h10m.
        feed.setStartTime(feed.getStartTime() - 60 * MINUTE);
        feed.setEndTime(feed.getEndTime() - 60 * MINUTE);
        AppTestSupport.application().getBabyEventDao().getDao().update(feed);
        // Updating the row through the DAO alone leaves the text unchanged; only the tick below
        // refreshes it.
        assertEquals("1h10m ago (Bottle)", HomeScreen.text(widget, R.id.summary_time_since_feeding));
        AppTestSupport.application().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        HomeScreen.settle();

        // 130 minutes read as 2h10m, counted from the moved start time.
        assertEquals("2h10m ago (Bottle)", HomeScreen.text(widget, R.id.summary_time_since_feeding));
    }

    @Test
    public void showsNoDataUntilAnEventIsSaved() {
        Baby baby = HomeScreen.baby("Ivy");
        int widget = HomeScreen.place(SummaryWidget.class);
        // With no event saved, the no-data container shows and the diaper row is hidden.
        assertTrue(HomeScreen.shown(widget, R.id.widget_summary_no_data_container));
        assertFalse(HomeScreen.shown(widget, R.id.widget_summary_diaper_row));

        // A new diaper event is saved with no tick or placement afterwards; the test expects the
        // save alone to refresh the widget.
        AppTestSupport.application().getBabyEventDao().saveBabyEvent(BabyEventUtilities.makeNewBabyEvent(baby.getBabyUniqueIdentifier(), EventType.Diaper.getEncodedValue()));
        HomeScreen.settle();

        assertTrue(HomeScreen.shown(widget, R.id.widget_summary_diaper_row));
        assertFalse(HomeScreen.shown(widget, R.id.widget_summary_no_data_container));
    }

    /**
     * Saves a bottle feed that started minutesAgo minutes before now and lasted five, then settles
     * so the widget's refresh has finished before the caller reads it.
     */
    private static BabyEvent logBottle(Baby baby, int minutesAgo) {
        BabyEvent feed = BabyEventUtilities.makeNewBabyEvent(baby.getBabyUniqueIdentifier(), EventType.Feeding.getEncodedValue());
        feed.setFeedType("BM");
        feed.setStartTime(System.currentTimeMillis() - minutesAgo * MINUTE);
        feed.setEndTime(feed.getStartTime() + 5 * MINUTE);
        AppTestSupport.application().getBabyEventDao().saveBabyEvent(feed);
        HomeScreen.settle();
        return feed;
    }
}
