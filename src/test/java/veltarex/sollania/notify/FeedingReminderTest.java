/*
 * Checks that saving a feed arms a wake-up alarm three hours later, which matches the 180-minute
 * reminder preference, and that firing that alarm either posts the reminder notification or holds
 * it back. Each test sets the simulated clock to a chosen hour tomorrow and saves a feed at that
 * instant. It then runs the reminder scheduling service, moves the clock to the alarm time and
 * runs the service that the alarm's pending intent targets. The quiet-period test keeps the same
 * alarm time but turns on the quiet-period switch, so only the notification step differs between
 * the two tests.
 */
package veltarex.sollania.notify;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import veltarex.sollania.Activities.EventActivities.Feed.FeedActivity;
import veltarex.sollania.AppTestSupport;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.Reminders.ReminderAlarmManager;
import veltarex.sollania.Reminders.ReminderNotificationService;
import veltarex.sollania.TestBackend;
import veltarex.sollania.Utilities.BabyEventUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The feeding reminder: armed at the last feed plus the interval, silent in the quiet period. */
@RunWith(RobolectricTestRunner.class)
public class FeedingReminderTest {

    @Test
    public void feedFollowedByIntervalFiresReminder() {
        // Hour 12 puts the alarm at 15:00 tomorrow.
        Baby baby = freshInstallWithBaby(12);
        // 3 * 3600000 ms is 180 minutes, the interval that freshInstallWithBaby writes.
        ShadowAlarmManager.ScheduledAlarm alarm = fireAlarmAt(saveFeedStartedNow(baby) + 3 * 3600000L);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The reminder is looked up by notification id 10.
        Notification reminder = OngoingNotificationTest.notificationWithId(10);
        assertNotNull("feeding reminder posted", reminder);
        // The content intent holds several saved intents; the one at index 1 must open the feed
        // screen.
        assertEquals(FeedActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntents()[1].getComponent().getClassName());
    }

    @Test
    public void noReminderInQuietPeriod() {
        // Hour 17 makes the alarm fire at 20:00 tomorrow.
        Baby baby = freshInstallWithBaby(17);
        AppTestSupport.application().getSharedPreferencesUtilities().writePreferences("AlarmsTimeoutMasterSwitch", true);
        // The alarm is still expected at feed plus three hours; with the quiet switch on, only the
        // notification is withheld.
        fireAlarmAt(saveFeedStartedNow(baby) + 3 * 3600000L);
        assertNull(OngoingNotificationTest.notificationWithId(10));
    }

    /** Reminders on every 180 minutes, as MainActivity sets them on a fresh install, and a baby. Clock (which only moves forward) at hour:00 tomorrow. */
    private static Baby freshInstallWithBaby(int hour) {
        TestBackend.server();
        Calendar calendar = Calendar.getInstance();
        // Starting from the later of real time and the simulated uptime, then adding a day, keeps
        // the new time ahead of the simulated clock.
        calendar.setTimeInMillis(Math.max(System.currentTimeMillis(), SystemClock.uptimeMillis()));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        // Minutes are zeroed, but seconds and milliseconds keep the base time's values, so only
        // the hour and the minute are fixed.
        SystemClock.setCurrentTimeMillis(calendar.getTimeInMillis());
        AppTestSupport.application().getSharedPreferencesUtilities().writePreferences("AlarmsMasterSwitch", true);
        AppTestSupport.application().getSharedPreferencesUtilities().writePreferences("TimeFeedReminders", 180);
        // The date of birth is 30 days before the new time.
        return AppTestSupport.activeBaby("Lia", true, System.currentTimeMillis() - 30L * 86400000L);
    }

    private static long saveFeedStartedNow(Baby baby) {
        BabyEvent feed = BabyEventUtilities.makeNewBabyEvent(baby.getBabyUniqueIdentifier(), "F");
        // An end time equal to the start makes the feed a finished event of zero length.
        feed.setEndTime(feed.getStartTime());
        AppTestSupport.application().getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(feed);
        // Settling first lets the save's background work finish before the scheduling service
        // runs.
        AppTestSupport.settle();
        OngoingNotificationTest.runStarted(ReminderAlarmManager.class);
        // The returned start time is the base against which the alarm time is checked.
        return feed.getStartTime();
    }

    /** Checks the next alarm is at the given time, moves the clock there and lets it start its service as Android would. */
    private static ShadowAlarmManager.ScheduledAlarm fireAlarmAt(long time) {
        AlarmManager alarmManager = (AlarmManager) AppTestSupport.application().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        // An alarm at any other time fails here, before the clock moves.
        assertEquals(time, alarm.triggerAtTime);
        // The clock is set to the trigger time before the service runs, so the service sees the
        // alarm's moment as now.
        SystemClock.setCurrentTimeMillis(alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ReminderNotificationService.class.getName(), fired.getComponent().getClassName());
        // runService handles the intent on the test thread; idling the main looper then runs
        // whatever the service posted there.
        AppTestSupport.runService(fired);
        shadowOf(Looper.getMainLooper()).idle();
        return alarm;
    }
}
