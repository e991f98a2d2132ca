package veltarex.sollania.notify;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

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
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's daily tip: an alarm tomorrow at 20:00 that posts the day's tip when the app was not used that day. */
@RunWith(RobolectricTestRunner.class)
public class DailyTipNotificationTest {

	@Test
	public void dailyTipAlarmPostsTip() {
		TestBackend.server();
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		AppTestSupport.activeBaby("Mia", true, System.currentTimeMillis() - 40L * 86400000L);
		Intent launch = AppTestSupport.application().getPackageManager().getLaunchIntentForPackage(AppTestSupport.application().getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		AppTestSupport.settle(main);
		OngoingNotificationTest.runStarted(DailyTipDatabaseService.class);
		AppTestSupport.settle(main);

		AlarmManager alarmManager = (AlarmManager) AppTestSupport.application().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm dailyTip = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (NotificationService.class.getName().equals(intent.getComponent().getClassName())
					&& ((NotificationContent) intent.getSerializableExtra("notificationContent")).getConditionForLaunching() == ConditionForLaunching.NO_APP_USAGE_TODAY) {
				dailyTip = alarm;
			}
		}
		assertNotNull("daily tip alarm armed", dailyTip);
		assertEquals(AlarmManager.INTERVAL_DAY, dailyTip.interval);

		SystemClock.setCurrentTimeMillis(dailyTip.triggerAtTime);
		AppTestSupport.runService(shadowOf(dailyTip.operation).getSavedIntent());
		Notification tip = OngoingNotificationTest.notificationWithId(80);
		assertNotNull("daily tip posted", tip);
		assertEquals(AppTestSupport.application().getString(R.string.daily_tip_notification_title), shadowOf(tip).getContentTitle().toString());
	}
}
