/*
 * Drives MainActivity under Robolectric so that it arms its NotificationService alarms, then fires
 * chosen alarms and checks what the notification manager ends up holding. An alarm is fired by
 * moving SystemClock to its trigger time and running its saved intent as a service. Alarms are
 * told apart by the ConditionForLaunching inside their serialized NotificationContent extra,
 * through the alarm helper. Posted notifications are read and tapped with
 * OngoingNotificationTest's static helpers, which work on the same application and its shadow
 * queues. The clock is set before each launch or service run, so each step sees the moment the
 * test intends.
 */
package veltarex.sollania.notify;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import veltarex.sollania.Activities.EventActivities.Measure.MeasureActivity;
import veltarex.sollania.Activities.Feedback.FeedbackActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.AppTestSupport;
import veltarex.sollania.DailyTip.DailyTipDatabaseService;
import veltarex.sollania.Notifications.ConditionForLaunching;
import veltarex.sollania.Notifications.NotificationContent;
import veltarex.sollania.Notifications.NotificationService;
import veltarex.sollania.R;
import veltarex.sollania.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The notifications MainActivity arms: the daily tip, the first-weight prompt and the gone-user prompt. */
@RunWith(RobolectricTestRunner.class)
public class DailyTipNotificationTest {

    @Test
    public void dailyTipAlarmPostsTip() {
        // The backend is reached first so that the app's network calls during launch have a server
        // to answer them.
        TestBackend.server();
        // SystemClock is pinned to wall time, so the alarm trigger times and the later jump to
        // triggerAtTime share one timeline.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The third argument puts the baby 40 days back (40 × 86,400,000 ms per day).
        AppTestSupport.activeBaby("Mia", true, System.currentTimeMillis() - 40L * 86400000L);
        Intent launch = AppTestSupport.application().getPackageManager().getLaunchIntentForPackage(AppTestSupport.application().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        AppTestSupport.settle(main);
        // Only DailyTipDatabaseService is run; any other service waiting in the started queue is
        // drained and dropped by runStarted.
        OngoingNotificationTest.runStarted(DailyTipDatabaseService.class);
        AppTestSupport.settle(main);

        ShadowAlarmManager.ScheduledAlarm dailyTip = alarm(ConditionForLaunching.NO_APP_USAGE_TODAY);
        assertNotNull("daily tip alarm armed", dailyTip);
        // The daily tip is expected as a repeating alarm, one day apart.
        assertEquals(AlarmManager.INTERVAL_DAY, dailyTip.interval);

        // Moving the clock to triggerAtTime before running the saved intent plays out the alarm
        // going off at its own moment.
        SystemClock.setCurrentTimeMillis(dailyTip.triggerAtTime);
        AppTestSupport.runService(shadowOf(dailyTip.operation).getSavedIntent());
        // Notification id 80 is the id this test expects the daily tip to be posted under.
        Notification tip = OngoingNotificationTest.notificationWithId(80);
        assertNotNull("daily tip posted", tip);
        assertEquals(AppTestSupport.application().getString(R.string.daily_tip_notification_title), shadowOf(tip).getContentTitle().toString());
    }

    /** The first-weight prompt (armed once app and baby are two hours old) and the prompt after five idle days. */
    @Test
    public void firstWeightAndGoneUserPromptsOpenTheirScreens() throws Exception {
        // Opens the app twice, three hours apart, so the second launch is the one that must arm
        // the NO_INITIAL_WEIGHT alarm.
        TestBackend.server();
        long start = System.currentTimeMillis();
        SystemClock.setCurrentTimeMillis(start);
        AppTestSupport.activeBaby("Leo", false, start - 20L * 86400000L);
        Intent launch = AppTestSupport.application().getPackageManager().getLaunchIntentForPackage(AppTestSupport.application().getPackageName());
        AppTestSupport.settle(Robolectric.buildActivity(MainActivity.class, launch).setup().get());
        // start + 3 × 3,600,000 ms is three hours on; if no NO_INITIAL_WEIGHT alarm exists after
        // this launch, alarm returns null and reading its trigger time throws.
        SystemClock.setCurrentTimeMillis(start + 3 * 3600000L);
        AppTestSupport.settle(Robolectric.buildActivity(MainActivity.class, launch).setup().get());

        ShadowAlarmManager.ScheduledAlarm firstWeight = alarm(ConditionForLaunching.NO_INITIAL_WEIGHT);
        SystemClock.setCurrentTimeMillis(firstWeight.triggerAtTime);
        AppTestSupport.runService(shadowOf(firstWeight.operation).getSavedIntent());
        // Tapping notification 1 must start MeasureActivity.
        assertEquals(MeasureActivity.class.getName(), OngoingNotificationTest.opened(OngoingNotificationTest.notificationWithId(1)).getComponent().getClassName());

        // The gone-user timing is measured from the stored last-use timestamp, read after both
        // launches.
        DateTime lastUse = new DateTime(AppTestSupport.application().getSharedPreferencesUtilities().getLastAppUseTimestamp());
        // The saved intent is taken once and run twice below, at two different clock times.
        Intent goneUser = shadowOf(alarm(ConditionForLaunching.NO_APP_USAGE_SINCE_MANY_DAYS).operation).getSavedIntent();
        // Four days after last use, at 20:15 local time, running the service must post nothing
        // under id 2.
        SystemClock.setCurrentTimeMillis(lastUse.plusDays(4).withTime(20, 15, 0, 0).getMillis());
        AppTestSupport.runService(goneUser);
        assertNull("not before the fifth day", OngoingNotificationTest.notificationWithId(2));
        // One day later, at the same 20:15, the same intent must post notification 2, whose tap
        // opens FeedbackActivity.
        SystemClock.setCurrentTimeMillis(lastUse.plusDays(5).withTime(20, 15, 0, 0).getMillis());
        AppTestSupport.runService(goneUser);
        assertEquals(FeedbackActivity.class.getName(), OngoingNotificationTest.opened(OngoingNotificationTest.notificationWithId(2)).getComponent().getClassName());
    }

    /**
     * Returns the first scheduled alarm whose saved intent targets NotificationService and whose
     * NotificationContent extra carries the given condition, or null when none matches; the cast
     * assumes every NotificationService intent holds that extra.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarm(ConditionForLaunching condition) {
        AlarmManager alarmManager = (AlarmManager) AppTestSupport.application().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (NotificationService.class.getName().equals(intent.getComponent().getClassName())
                    && ((NotificationContent) intent.getSerializableExtra("notificationContent")).getConditionForLaunching() == condition) {
                return alarm;
            }
        }
        return null;
    }
}
