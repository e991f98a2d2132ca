/*
 * Handles queued intents in a BaseIntentService subclass, each carrying a serialized
 * NotificationContent whose ConditionForLaunching decides whether a notification is shown now.
 * makeIntent builds those intents. onHandleIntent refreshes the active baby, reads the content
 * back and branches on the condition, checking for weight data, the day gap since last app use, or
 * a five-day absence. When a check passes, the content is completed where needed and handed to
 * NotificationUtilities.makeNotificationAndLaunch.
 */
package veltarex.sollania.Notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Activities.Feedback.FeedbackActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.DailyTip.DailyTip;
import veltarex.sollania.DailyTip.DailyTipCategory;
import veltarex.sollania.R;
import veltarex.sollania.Tracking.TrackingHelper;
import veltarex.sollania.Utilities.DateUtilities;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;
import veltarex.sollania.Utilities.TimeUtilities;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

public class NotificationService extends BaseIntentService {

    /**
     * Extra key shared by makeIntent when writing the content and by onHandleIntent when reading
     * it back.
     */
    private static final String CONTENT_KEY = "notificationContent";
    /**
     * Reloaded at the start of each onHandleIntent and read by
     * createDailyTipNotificationAndLaunch; null when there is no active baby, in which case the
     * daily tip path shows nothing.
     */
    Baby activeBaby;

    @Override
    protected boolean shouldTrackLifeCycle() {
        return true;
    }

    /**
     * Android creates services through the public no-argument constructor, which passes the simple
     * class name to the base class.
     */
    public NotificationService() {
        super(NotificationService.class.getSimpleName());
    }

    public NotificationService(String name) {
        super(name);
    }

    /**
     * The content's condition must be non-null, since its name becomes the intent action.
     */
    public static Intent makeIntent(Context context, NotificationContent notificationContent) {
        Intent intent = new Intent(context, NotificationService.class);
        // One action per condition, so the daily tip, gone-user and first-weight alarms get pending intents of their own
        intent.setAction(notificationContent.getConditionForLaunching().name());
        intent.putExtra(CONTENT_KEY, notificationContent);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            super.onHandleIntent(intent);
            activeBaby = getBabyDao().getActiveBaby();
            NotificationContent notificationContent;

            // If reading the extra throws, for example because unmarshalling the serialized object
            // fails, the request is dropped without a notification.
            try {
                notificationContent = (NotificationContent) intent.getSerializableExtra(CONTENT_KEY);
            } catch (RuntimeException e) {
                return;
            }
            if (notificationContent == null)
                return;

            ConditionForLaunching conditionsForLaunching = notificationContent.getConditionForLaunching();

            // Switching on a null condition throws a NullPointerException, so every content passed
            // in must carry a condition.
            switch (conditionsForLaunching) {
                case NO_INITIAL_WEIGHT:
                    // Uses the baby uuid stored in the content, not activeBaby, so the check
                    // applies to the baby named when the intent was built.
                    boolean babyHasAnyWeightMeasure = getBabyEventDao().isBabyHavingAnyWeightMeasure(notificationContent.getBabyUuid());
                    if (!babyHasAnyWeightMeasure)
                        NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
                    break;
                // NO_RECENT_WEIGHT is accepted but shows nothing.
                case NO_RECENT_WEIGHT:
                    break;
                case NO_APP_USAGE_TODAY:
                    // The gap here comes from getDayOfEra in this class, while the five-day branch
                    // below uses DateUtilities.getDayDifference.
                    if (userShouldSeeDailyTipNotification(getSharedPreferencesUtilities()))
                        createDailyTipNotificationAndLaunch();
                    break;
                case NO_APP_USAGE_SINCE_MANY_DAYS:
                    // Only sent when exactly 5 days have passed since the last use.
                    if (DateUtilities.getDayDifference(TimeUtilities.now(), getSharedPreferencesUtilities().getLastAppUseTimestamp()) == 5) {
                        // Records the prompt before showing it; the new pending intent opens
                        // FeedbackActivity through MainActivity and replaces any pendingIntent the
                        // deserialized content carried.
                        getSharedPreferencesUtilities().recordUserSeenLongGoneFeedbackPrompt();
                        Intent feedbackIntent = FeedbackActivity.makeIntent(context, FeedbackActivity.Situation.LongGoneUser, new TrackingHelper("Notification Click", "Notification click: asking feedback from gone user"));
                        PendingIntent pendingIntent = MainActivity.makePendingIntent(context, feedbackIntent);
                        notificationContent.setPendingIntent(pendingIntent);
                        NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
                    }
                    break;
            }
        }
    }

    /**
     * Create the daily tip notification and launch it.
     */
    private void createDailyTipNotificationAndLaunch() {
        // Returns without a notification when there is no active baby or no tip for today.
        if (activeBaby != null) {
            DailyTip dailyTip = getSollaNiaApplication().getDailyTipDao().getTodaysTip(activeBaby);
            if (dailyTip != null) {
                NotificationContent notificationContent = new NotificationContent();

                // The preview text depends only on the tip's category, and it fills both the short
                // and the expanded text.
                String stringContentDetails = getNotificationContent(dailyTip.getDailyTipCategory());

                notificationContent.setContentTitle(getString(R.string.daily_tip_notification_title));
                notificationContent.setContentText(stringContentDetails);
                notificationContent.setBigText(stringContentDetails);
                notificationContent.setTickerText(getString(R.string.daily_tip_notification_ticker_text));
                notificationContent.setIsBigStyled(true);
                notificationContent.setBabyUuid(activeBaby.getBabyUniqueIdentifier());
                notificationContent.setPriorityLevel(Notification.PRIORITY_DEFAULT);
                notificationContent.setNotificationId(80);

                // Tip 12 with short description Sleep gives "Notif Click Tip #12 - Sleep"; with a
                // null description the label is just "Notif Click Tip #12".
                String trackingLabel = "Notif Click Tip #" + dailyTip.getTipId() + (dailyTip.getShortDescription() != null ? " - " + dailyTip.getShortDescription() : "");
                TrackingHelper trackingHelper = new TrackingHelper("Notification Click", "Daily tip notif click");
                trackingHelper.setTrackingLabel(trackingLabel);
                Intent conditionalIntentIfDailyTipIsPresent = MainActivity.makeIntentShowDailyTip(context, trackingHelper, dailyTip.getTipId());

                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context,
                // which has no task of its own.
                conditionalIntentIfDailyTipIsPresent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This content carries a conditionally launched intent, with no pendingIntent or
                // clazz set.
                notificationContent.setConditionallyLaunchedIntent(conditionalIntentIfDailyTipIsPresent);
                NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
            }
        }
    }

    /**
     * @return This method returns the tip description based on the dailyTipCategory passed.
     */
    private String getNotificationContent(DailyTipCategory dailyTipCategory) {
        // Categories not listed fall to the default preview; a null category throws a
        // NullPointerException in the switch.
        switch (dailyTipCategory) {
            case BREASTFEEDING:
                return getString(R.string.daily_tip_preview_breastfeeding);
            case DIAPERS:
                return getString(R.string.daily_tip_preview_diaper);
            case SLEEP:
                return getString(R.string.daily_tip_preview_sleep);
            case PARENTING:
                return getString(R.string.daily_tip_preview_parenting);
            case HYGIENE:
                return getString(R.string.daily_tip_preview_hygiene);
            case HEALTH:
                return getString(R.string.daily_tip_preview_health);
            case LIFESTYLE:
                return getString(R.string.daily_tip_preview_lifestyle);
            default:
                return getString(R.string.daily_tip_preview_default);
        }
    }

    /**
     * @return true if the number of days since the last app use is one of the days which should launch the daily tip notification.
     */
    private static boolean userShouldSeeDailyTipNotification(SharedPreferencesUtilities sharedPreferencesUtilities) {
        // Joda's DateTime(long) uses the device's default time zone, and today comes from
        // System.currentTimeMillis rather than TimeUtilities.now.
        int lastUseDay = getDayOfEra(sharedPreferencesUtilities.getLastAppUseTimestamp());
        int today = getDayOfEra(System.currentTimeMillis());

        // The exact days when to show the notification if user doesn't open the app.
        List<Integer> daysAtWhichToShowReminder = Arrays.asList(1, 2, 3, 7, 14, 30, 60, 90, 150, 210, 270, 360);

        // True only for an exact listed gap: last use on day 10 of a year and today on day 17
        // gives 7 and a reminder, while a gap of 0, 4 or over 360 gives none.
        return daysAtWhichToShowReminder.contains(today - lastUseDay);
    }

    private static int getDayOfEra(long timestamp) {
        DateTime lastUseDateTime = new DateTime(timestamp);
        // Numbers days as year times 365 plus day of year, so the last day of a 365-day year Y
        // gives Y*365+365 and the first day of year Y+1 gives (Y+1)*365+1, a difference of 1.
        return lastUseDateTime.yearOfEra().get() * 365 + lastUseDateTime.getDayOfYear();
    }
}
