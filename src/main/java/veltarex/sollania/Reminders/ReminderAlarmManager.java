package veltarex.sollania.Reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.Constants.C;

/**
 * This class is the reminder/alarm manager that dispatches the launch of reminders
 * by starting their corresponding Service (See: {@link ReminderNotificationService}).
 */
public class ReminderAlarmManager extends BaseIntentService
{
    /**
     * Action names for arming alarms; launchAllAlarms sends no action, so onHandleIntent always
     * handles the feeding alarm.
     */
    public static final String ARM_ALL_ALARMS = "AllAlarms";
    public static final String ARM_FEEDING_ALARM = "FeedingAlarm";
    public static final String ARM_SLEEP_ALARMS = "SleepAlarm";
    public static final String ARM_DIAPER_ALARM = "DiaperAlarm";

    private String babyUuid;

    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    public ReminderAlarmManager() {
        super(ReminderAlarmManager.class.getSimpleName());
    }

    public ReminderAlarmManager(String name) {
        super(name);
    }

    public static void launchAllAlarms(ContextWrapper contextWrapper) {
        contextWrapper.startService(makeIntentLaunchAllAlarms(contextWrapper));
    }

    private static Intent makeIntentLaunchAllAlarms(Context context) {
        Intent intent = new Intent(context, ReminderAlarmManager.class);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null)
            return;

        super.onHandleIntent(intent);

        // Alarms are computed only for the active baby; with no active baby nothing is armed.
        babyUuid = getBabyDao().getActiveBabyUuid();

        if (babyUuid == null)
            return;

        // Sleep and diaper events are fetched here but only the feeding event drives an alarm.
        BabyEvent latestFeeding = getBabyEventDao().getLatestValidEvent(
                babyUuid,
                EventType.Feeding.getEncodedValue()
        );
        BabyEvent latestSleep = getBabyEventDao().getLatestValidEvent(
                babyUuid,
                EventType.Sleep.getEncodedValue()
        );
        BabyEvent latestDiaper = getBabyEventDao().getLatestValidEvent(
                babyUuid,
                EventType.Diaper.getEncodedValue()
        );

        handleFeedingAlarm(latestFeeding);
        //Send more alarms here if applicable

    }

    /**
     * Computes the time at which the feeding alarm must be launched (See: {@link ReminderAlarmManager}) and
     * creates and arms the appropriate alarm.
     * @param latestFeeding
     */
    private void handleFeedingAlarm(BabyEvent latestFeeding) {
        long feedingAlarmTime;



        // The alarm fires TimeFeedReminders minutes after the latest feeding, e.g. a start at
        // 12:00 with 180 gives 15:00.
        if (latestFeeding != null) {
            // Timing from the end of a feed falls back to its start while the feed has no end
            // time.
            if (getSharedPreferencesUtilities().isUserPreferringToTimeFromEndOfFeeds()) {
                if (latestFeeding.getEndTime() != null) {
                    feedingAlarmTime = (latestFeeding.getEndTime() + (C.TimeInMillis.MINUTE *
                            getSharedPreferencesUtilities().getIntFromPreferences("TimeFeedReminders")));
                } else {
                    feedingAlarmTime = (latestFeeding.getStartTime() + (C.TimeInMillis.MINUTE *
                            getSharedPreferencesUtilities().getIntFromPreferences("TimeFeedReminders")));
                }
            } else {
                feedingAlarmTime = (latestFeeding.getStartTime() + (C.TimeInMillis.MINUTE *
                        getSharedPreferencesUtilities().getIntFromPreferences("TimeFeedReminders")));
            }
        } else {
            // No feeding recorded yet: fire right away
            feedingAlarmTime = System.currentTimeMillis();
        }

        Intent newIntent = ReminderNotificationService.makeIntent(this, BabyEventType.FEED);
        // Request code 31 with FLAG_UPDATE_CURRENT makes each run replace the same pending alarm
        // instead of stacking new ones.
        int feedingAlarmCode = 31;
        PendingIntent pendingIntent = PendingIntent.getService(
                context,
                feedingAlarmCode,
                newIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        AlarmManager feedAlarmManager = (AlarmManager) (context.getSystemService(Context.ALARM_SERVICE));

        // RTC_WAKEUP uses wall-clock time and wakes the device; a time already in the past fires
        // at once.
        feedAlarmManager.set(
                AlarmManager.RTC_WAKEUP,
                feedingAlarmTime,
                pendingIntent
        );
    }

    /**
     * Pushes an alarm time 30 seconds further, giving the code execution enough time
     * to complete before the Alarm is actually executed.
     *
     * @param feedingAlarmTime
     * @return The time that was passed as an argument plus 30 seconds
     */
    private long addMinimalExtraTime(long feedingAlarmTime) {
        return feedingAlarmTime + (30 * C.TimeInMillis.SECOND);
    }
}
