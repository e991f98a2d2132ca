/*
 * Builds and shows the feeding reminder when an alarm starts this service. makeIntent packs a
 * BabyEventType into the intent. onHandleIntent loads the active baby and its latest feeding,
 * sleep and diaper events, then posts makeNotifications to the main thread. makeNotifications
 * drops the reminder if alarms are off, the clock is inside the quiet period, the baby is unborn,
 * the last reminder or feeding is too recent, the feeding is 36 hours old or more, or a feeding is
 * ongoing. Otherwise createFeedingNotification posts it and stores the time that the next spacing
 * check reads back.
 */
package veltarex.sollania.Reminders;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Activities.EventActivities.Feed.FeedActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyEventDao;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.BabyEvent.TimeUnit;
import veltarex.sollania.Constants.C;
import veltarex.sollania.Notifications.NotificationContent;
import veltarex.sollania.Notifications.NotificationPendingIntentUtilities;
import veltarex.sollania.Notifications.NotificationUtilities;
import veltarex.sollania.R;
import veltarex.sollania.Tracking.TrackingHelper;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.StringUtilities;
import veltarex.sollania.Utilities.TimeUtilities;

import org.joda.time.DateTime;

/**
 * This IntentService is in charge of creating and launching the notification associated to a
 * reminder.  This service is called by {@link ReminderAlarmManager} when the alarm executes.
 * This is the thing that deals with notifying the user, not the {@link ReminderAlarmManager}
 */
public class ReminderNotificationService extends BaseIntentService {

    /**
     * makeIntent stores the event type under this key as a Serializable extra, and onHandleIntent
     * reads it back with getSerializableExtra.
     */
    public static final String KEY_EVENT_TYPE = "eventType";

    private String intentAction;

    private String babyUuid;

    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    public ReminderNotificationService() {
        super(ReminderNotificationService.class.getSimpleName());
    }

    public ReminderNotificationService(String name) {
        super(name);
    }

    /**
     * Builds an explicit intent aimed at this service, so an alarm's PendingIntent can start it
     * with the chosen event type.
     */
    public static Intent makeIntent(Context context, BabyEventType babyEventType) {
        Intent intent = new Intent(context, ReminderNotificationService.class);
        intent.putExtra(KEY_EVENT_TYPE, babyEventType);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent ends the call before the base class sees it.
        if (intent == null)
            return;

        super.onHandleIntent(intent);

        context = this;
        // If the extra is missing, the cast yields null rather than failing.
        BabyEventType babyEventType = (BabyEventType) intent.getSerializableExtra(KEY_EVENT_TYPE);

        final Baby baby = getBabyDao().getActiveBaby();

        // Without an active baby that has an identifier there is nobody to remind about, so
        // nothing is queried or shown.
        if (baby == null || baby.getBabyUniqueIdentifier() == null) {
            return;
        }

        babyUuid = getBabyDao().getActiveBabyUuid();

        // The switch is checked here before any query. makeNotifications checks it again on its
        // own, so the rule also holds when that public method is called directly.
        if (getSharedPreferencesUtilities().getBooleanFromPreferences("AlarmsMasterSwitch")) {

            // The events are read before the post and handed to the runnable through a final
            // local.
            final ThreeLatestBabyEvents latestBabyEvents = getThreeLatestBabyEvents(
                    getBabyEventDao(),
                    baby.getBabyUniqueIdentifier());

            // makeNotifications runs on the thread behind mainThreadHandler, and stopSelf follows
            // it in the same runnable. The service is stopped only after the notification work
            // ends, and only when the master switch was on.
            mainThreadHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    makeNotifications(baby, getSollaNiaApplication(), latestBabyEvents);
                    stopSelf();
                }
            });
        }
    }

    /**
     * Applies each suppression rule in order and returns at the first that matches. Only when all
     * of them pass does it call createFeedingNotification.
     */
    public static void makeNotifications(Baby baby, SollaNiaApplication sollaNiaApplication, ThreeLatestBabyEvents latestBabyEvents) {
        Boolean alarmsAreActivated = sollaNiaApplication.getSharedPreferencesUtilities().getBooleanFromPreferences(
                "AlarmsMasterSwitch");

        if (baby == null || !alarmsAreActivated) {
            LoggingUtilities.LogError("Alarms are NOT activated, leaving this class. " + "");
            return;
        }

        // The quiet period is on only when its own switch is set. Its start and end times are
        // still read, but they are ignored otherwise.
        boolean timeoutPeriodIsActivated = sollaNiaApplication.getSharedPreferencesUtilities().getBooleanFromPreferences(
                "AlarmsTimeoutMasterSwitch");

        long timeoutStart = sollaNiaApplication.getSharedPreferencesUtilities().getTimeoutStartTime();
        long timeoutEnd = sollaNiaApplication.getSharedPreferencesUtilities().getTimeoutEndTime();

        DateTime startDateTime = new DateTime(timeoutStart);
        // Adding a day leaves the minute of day unchanged on a day of normal length. Only the
        // clock times of start and end are compared below; their dates play no part.
        DateTime endDateTime = new DateTime(timeoutEnd + C.TimeInMillis.DAY);

        // Minutes of day run from 0 to 1439, so 22:00 is 1320 and 07:00 is 420.
        int startMinuteOfTheDay = startDateTime.getMinuteOfDay();
        int endMinuteOfTheDay = endDateTime.getMinuteOfDay();

        DateTime now = new DateTime(System.currentTimeMillis());
        int nowMinuteOfTheDay = now.getMinuteOfDay();

        if (timeoutPeriodIsActivated) {

            // A start later than the end means the window wraps past midnight. For example, with
            // start 1320 (22:00) and end 420 (07:00), 23:30 (1410) is blocked, 06:00 (360) is
            // blocked, and 12:00 (720) passes.
            if (endTimeIsOnFollowingDay(startMinuteOfTheDay, endMinuteOfTheDay)) {
                if (nowMinuteOfTheDay > startMinuteOfTheDay || nowMinuteOfTheDay < endMinuteOfTheDay) {

                    // We are in the timeout period where notifications are not activated.
                    LoggingUtilities.LogError("Not displaying notification because of timeout period");
                    return;
                }
            } else if (endTimeIsOnSameDay(startMinuteOfTheDay, endMinuteOfTheDay)) {
                // Both bounds are exclusive. With start 540 and end 1020, 09:00 itself still
                // notifies. When start equals end, no minute lies strictly between them, so
                // nothing is blocked.
                if (nowMinuteOfTheDay > startMinuteOfTheDay && nowMinuteOfTheDay < endMinuteOfTheDay) {

                    // We are in the timeout period where notifications are not activated.
                    LoggingUtilities.LogError("Not displaying notification because of timeout period");
                    return;
                }
            }
        }

        // A birth time in the future blocks reminders.
        if (babyIsNotYetBorn(baby)) {
            LoggingUtilities.LogError("Not displaying notification because baby is not yet born");
            return;
        }

        /**
         * If the time since the last feeding reminder is not at least half of the feeding reminder interval,
         * it hasn't been long enough.
         */
        int minutesBetweenFeedingReminders =
                sollaNiaApplication.getSharedPreferencesUtilities().getIntFromPreferences(
                        "TimeFeedReminders", 180
                ) / 2;

        // With the default of 180 minutes, the half is 90 minutes, which is 90 × 60 × 1000 =
        // 5,400,000 ms. Both the reminder spacing and the feeding gap below use this value.
        int millisBetweenFeedingReminders = minutesBetweenFeedingReminders * 1000 * 60;
        long timeSinceLastFeedingReminderMillis = TimeUtilities.now() - sollaNiaApplication.getSharedPreferencesUtilities().getLongFromPreferences(
                "lastFeedingReminderStamp"
        );

        // Blocks while fewer than half an interval's milliseconds have passed since
        // createFeedingNotification last wrote the stamp. For example, a reminder 60 minutes ago
        // is blocked under the 90-minute default.
        if (timeSinceLastFeedingReminderMillis - millisBetweenFeedingReminders < 0) {
            LoggingUtilities.LogError("It hasn't been long enough since the last reminder");
            return;
        }

        long latestFeedingTime;
        // An ended feeding counts from its end, and an ongoing one from its start. With no valid
        // feeding at all, the app installation time stands in as the reference.
        if (latestBabyEvents.getLatestFeeding() != null) {
            if (latestBabyEvents.getLatestFeeding().getEndTime() != null) {
                latestFeedingTime = latestBabyEvents.getLatestFeeding().getEndTime();
            } else {
                latestFeedingTime = latestBabyEvents.getLatestFeeding().getStartTime();
            }
        } else {
            latestFeedingTime = sollaNiaApplication.getSharedPreferencesUtilities().getAppInstallationStamp();
        }

        // The comparison is strict, so exactly half an interval after the feeding is still too
        // soon.
        boolean lastFeedingIsDistantEnough =
                (latestFeedingTime + millisBetweenFeedingReminders) < System.currentTimeMillis();

        if (!lastFeedingIsDistantEnough) {
            LoggingUtilities.LogError("Not showing notification because the last feeding is not distant enough");
            return;
        }

        // Together with the check above, this limits reminders to a window. With a feeding ended
        // at 10:00 and the default interval, reminders are possible after 11:30 and up to just
        // before 22:00 the next day.
        if ((latestFeedingTime + TimeUnit.Hour.getLongMillis() * 36) <= TimeUtilities.now()) {
            LoggingUtilities.LogError("Not displaying notification because it's been more than 36 hours since the last feeding");
            return;
        }

        // A feeding still in progress suppresses the reminder.
        boolean babyIsEating = (latestBabyEvents != null) && (latestBabyEvents.getLatestFeeding() != null)
                && (latestBabyEvents.getLatestFeeding().isEventOngoing());


        if (!babyIsEating) {
            //TODO Add more different notifications for sleep

            createFeedingNotification(baby, sollaNiaApplication);
            LoggingUtilities.LogError("DISPLAYING FEEDING NOTIFICATION");
            return;
        } else {
            LoggingUtilities.LogError("Not displaying notification because baby is eating");
            return;
        }

    }

    /**
     * Fills a NotificationContent with the title, a gendered body containing the baby's name, the
     * tap target and the priority. It launches the notification, then stamps the current time so
     * the spacing check in makeNotifications can read it.
     */
    public static void createFeedingNotification(Baby baby, SollaNiaApplication sollaNiaApplication) {

        NotificationContent notificationContent = new NotificationContent();

        String content;
        String babyName;

        // A null baby posts nothing and leaves the stamp unchanged.
        if (baby != null) {
            if (baby.getBabyName() != null) {
                babyName = baby.getBabyName();
            } else {
                // A missing name is saved as "Baby" for later runs. This notification fills its
                // placeholders with an empty string instead.
                baby.setBabyName("Baby");
                sollaNiaApplication.getBabyDao().saveOrUpdateBabyToDatabase(baby);
                babyName = "";
            }

            String title = sollaNiaApplication.getResources().getString(R.string.reminder_notification_feed_title);

            // Only the female flag picks the female text; every other baby gets the male text.
            if (!baby.isBabyFemale()) {
                content = sollaNiaApplication.getResources().getString(R.string.reminder_notification_feed_content_male);
                // Fills the bracket placeholders of the text with the baby's name
                content = StringUtilities.replaceAllBracketPlaceHolders(content, babyName);
            } else {
                content = sollaNiaApplication.getResources().getString(R.string.reminder_notification_feed_content_female);
                content = StringUtilities.replaceAllBracketPlaceHolders(content, babyName);
            }

            notificationContent.setContentTitle(title);
            notificationContent.setContentText(content);
            notificationContent.setBigText(content);
            notificationContent.setIsBigStyled(true);
            notificationContent.setClazz(FeedActivity.class);
            notificationContent.setPriorityLevel(Notification.PRIORITY_MAX);
            notificationContent.setBabyUuid(sollaNiaApplication.getBabyDao().getActiveBabyUuid());
            // A fixed id of 10 is used for every feeding reminder.
            notificationContent.setNotificationId(10);

            // The tap action is built from a feeding-activity intent tagged for tracking and a
            // plain main-activity intent. Request code 0 with FLAG_UPDATE_CURRENT means an
            // existing matching PendingIntent has its extras replaced.
            final PendingIntent pendingIntent = NotificationPendingIntentUtilities.makeStackBuilder(sollaNiaApplication,
                    FeedActivity.makeVanillaIntent(
                            sollaNiaApplication,
                            new TrackingHelper(
                                    "Reminder Notification Click",
                                    "Reminder Feeding Notification click")),
                    MainActivity.makeIntentPlainVanilla(sollaNiaApplication)
            ).getPendingIntent(0,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notificationContent.setPendingIntent(pendingIntent);

            NotificationUtilities.makeNotificationAndLaunch(sollaNiaApplication, notificationContent);
            // This stamp is the one read back as lastFeedingReminderStamp at the spacing check.
            sollaNiaApplication.getSharedPreferencesUtilities()
                    .writeLongToPreferences("lastFeedingReminderStamp", System.currentTimeMillis());
        }
    }

    /**
     * This test and endTimeIsOnFollowingDay are exact complements, so exactly one of them is true
     * for any pair.
     */
    private static boolean endTimeIsOnSameDay(int startMinuteOfTheDay, int endMinuteOfTheDay) {
        return (startMinuteOfTheDay <= endMinuteOfTheDay);
    }

    private static boolean endTimeIsOnFollowingDay(int startMinuteOfTheDay, int endMinuteOfTheDay) {
        return (startMinuteOfTheDay > endMinuteOfTheDay);
    }

    /**
     * A birth time equal to the current time counts as born.
     */
    private static boolean babyIsNotYetBorn(Baby baby) {
        // System.currentTimeMillis is in UTC, so this works everywhere
        return baby.getDateOfBirthMillis() > System.currentTimeMillis();
    }

    /**
     * Makes three DAO queries, one for each event type. A result may be null, and
     * makeNotifications checks the feeding for that.
     */
    public static ThreeLatestBabyEvents getThreeLatestBabyEvents(BabyEventDao babyEventDao, String babyUuid) {

        return new ThreeLatestBabyEvents(
                babyEventDao.getLatestValidEvent(babyUuid, EventType.Feeding.getEncodedValue()),
                babyEventDao.getLatestValidEvent(babyUuid, EventType.Sleep.getEncodedValue()),
                babyEventDao.getLatestValidEvent(babyUuid, EventType.Diaper.getEncodedValue()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), "ReminderNotificationService got destroyed.");
    }
}
