/*
 * Checks that a sleep timer survives leaving its screen. The test starts a sleep from the
 * dashboard tile, lets 20 minutes pass and backs out, so the event is stored as ongoing. It then
 * reopens the tile, expects the same event to come back still running, lets 10 more minutes pass
 * and stops it. Finally it checks the stored length, the day list and the uploaded value.
 */
package veltarex.sollania.events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import veltarex.sollania.Activities.EventActivities.Duration.SleepActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sleep screen, the timer the walk and tummy-time screens share: a sleep left running and reopened. */
@RunWith(RobolectricTestRunner.class)
public class SleepScreenTest {

    @Test
    public void sleepLeftRunningReopensAsRunningAndStopsWithItsWholeLength() {
        Baby baby = EventScreens.baby(null);
        MainActivity main = EventScreens.dashboard();
        SleepActivity sleep = EventScreens.openTile(main, EventScreens.SLEEP);
        EventScreens.click(sleep, R.id.event_activity_single_button_container);
        // Starts the timer, which creates the event that is later read back.
        EventScreens.click(sleep, R.id.event_activity_single_continue);
        EventScreens.pass(sleep, Duration.ofMinutes(20));
        // Leaving with the back button keeps the event ongoing rather than stopping it.
        sleep.onBackPressed();
        assertTrue(sleep.isFinishing());
        BabyEvent running = EventScreens.savedOne(baby, "S");
        assertTrue(running.isEventOngoing());

        SleepActivity again = EventScreens.openTile(main, EventScreens.SLEEP);
        EventScreens.click(again, R.id.event_activity_single_button_container);
        // A matching uuid shows that the screen picked up the running event instead of creating a
        // new one.
        assertEquals(running.getUuid(), again.getCurrentlyDisplayedBabyEvent().getUuid());
        assertTrue(again.getCurrentlyDisplayedBabyEvent().isEventOngoing());
        EventScreens.pass(again, Duration.ofMinutes(10));
        EventScreens.click(again, R.id.event_activity_single_stop);

        BabyEvent slept = EventScreens.savedOne(baby, "S");
        assertTrue(slept.isEventIsStopped() && !slept.isEventOngoing());
        // 20 minutes before leaving plus 10 after reopening make 30. Integer division by 60000
        // drops any part of a minute, so 1,800,000 ms reads as 30.
        assertEquals(30, slept.getDurationMilliseconds() / 60000);
        assertTrue(EventScreens.dayLists(again), EventScreens.dayLists(again).contains("Slept 30m"));
        assertEquals(slept.getDurationMilliseconds(), EventScreens.uploaded(slept).get("durationMilliseconds").getAsLong());
    }
}
