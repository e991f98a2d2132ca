/*
 * Builds, updates and removes the ongoing notifications that show a running or paused baby event
 * with a timer, a Pause or Play button and a Stop button. makeAllNotifications loads the active
 * baby's latest active events, takes the first feeding and the first sleep event, and posts a
 * notification for each, or cancels a fixed id when there is none. makeNotification creates a
 * fresh builder and makeNotificationUpdate refreshes a reused one. Both end in
 * addNotificationAction, which wires the button taps to OngoingEventNotificationActionReceiver.
 * Posted notifications use the hash of the event UUID as their id, either through the
 * NotificationManager or as a service's foreground notification.
 */
package veltarex.sollania.SharedComponents.OngoingEventNotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import veltarex.sollania.Activities.EventActivities.EventActivityUtilities;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.Notifications.NotificationPendingIntentUtilities;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.StringUtilities;
import veltarex.sollania.Utilities.TimeUtilities;

import java.util.Iterator;
import java.util.List;

public class OngoingEventNotificationUtilities {
    /**
     * These fixed ids are only used for cancelling when no feeding or sleep event is active;
     * posting uses getNotificationId instead.
     */
    public static final int NOTIFICATION_ID_FEEDING = 140;
    public static final int NOTIFICATION_ID_SLEEP = 141;

    /**
     * PendingIntent request codes per action: feeding events use the 18x set and every other event
     * type uses the 19x set, as chosen in getPendingIntentRequestCode.
     */
    public static final int FEEDING_REQUEST_CODE_CONTINUE = 180;
    public static final int FEEDING_REQUEST_CODE_PAUSE = 181;
    public static final int FEEDING_REQUEST_CODE_STOP = 182;
    public static final int SLEEP_REQUEST_CODE_CONTINUE = 190;
    public static final int SLEEP_REQUEST_CODE_PAUSE = 191;
    public static final int SLEEP_REQUEST_CODE_STOP = 192;

    /**
     * This entry point needs no event list. It does nothing when the active-event notification
     * preference is off or no baby is active, so any existing notifications are then left as they
     * are.
     */
    public static void makeAllNotifications(SollaNiaApplication application) {
        long tic = TimeUtilities.now();
        if(application.getSharedPreferencesUtilities().isActiveEventNotificationEnabled()) {
            Baby baby = application.getBabyDao().getActiveBaby();
            if (baby != null) {
                List<BabyEvent> events = application.getBabyEventDao().getLatestActiveEvents(baby.getBabyUniqueIdentifier());
                makeAllNotifications(events, baby, application);

                long toc = TimeUtilities.now();
                // Logs an error when the whole run, including the DAO query, takes more than 90 of
                // TimeUtilities.now()'s units. The inner overload times itself too, so one slow
                // run can log twice.
                if ((toc - tic) > 90) {
                    String logMessage = "Required milliseconds to update all active event notifications : " + (toc - tic);
                    LoggingUtilities.LogError(OngoingEventNotificationUtilities.class.getSimpleName(), logMessage);
                }
            }
        }
    }

    /**
     * Only the first feeding and the first sleep event in list order get a notification; other
     * types and later events of the same type are left out. Example: with [Sleep A, Feeding B,
     * Feeding C], notifications are posted for B and A and none for C.
     */
    public static void makeAllNotifications(List<BabyEvent> activeEvents, Baby baby, SollaNiaApplication application) {
        long tic = TimeUtilities.now();

        // Here the type codes are matched case-sensitively, unlike isFeedingEvent, which
        // lowercases the type first.
        BabyEvent activeFeedingEvent = getFirstEventOfType(activeEvents, "F");
        BabyEvent activeSleepEvent = getFirstEventOfType(activeEvents, "S");

        // Each branch either posts under the event's UUID-hash id, replacing any earlier
        // notification with that id, or cancels the fixed id.
        if (activeFeedingEvent != null)
            notifyNotificationManager(application, activeFeedingEvent, makeNotification(baby, activeFeedingEvent, application));
        else
            OngoingEventNotificationUtilities.removeNotification(application.getNotificationManager(), NOTIFICATION_ID_FEEDING);

        if (activeSleepEvent != null)
            notifyNotificationManager(application, activeSleepEvent, makeNotification(baby, activeSleepEvent, application));
        else
            OngoingEventNotificationUtilities.removeNotification(application.getNotificationManager(), NOTIFICATION_ID_SLEEP);

        long toc = TimeUtilities.now();
        if ((toc - tic) > 90) {
            String logMessage = "Required milliseconds to update all active event notifications : " + (toc - tic);
            LoggingUtilities.LogError(OngoingEventNotificationUtilities.class.getSimpleName(), logMessage);
        }
    }

    /**
     * A linear scan that returns the first event whose type code equals eventType, or null if none
     * does. activeEvents must not be null, because iterator() is called on it unconditionally.
     */
    private static BabyEvent getFirstEventOfType(List<BabyEvent> activeEvents, String eventType) {
        Iterator<BabyEvent> iterator = activeEvents.iterator();
        BabyEvent babyEvent;
        while(iterator.hasNext()) {
            babyEvent = iterator.next();
            if(eventType.equals(babyEvent.getEventType())) {
                return babyEvent;
            }
        }

        return null;
    }

    /**
     * Creates a new builder for the event. setOngoing keeps the user from swiping the notification
     * away, and setOnlyAlertOnce keeps later posts under the same id from sounding or vibrating
     * again.
     */
    public static NotificationCompat.Builder makeNotification(Baby baby, BabyEvent babyEvent, SollaNiaApplication application) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(application)
                .setContentTitle(makeNotificationContentTitle(baby, application, babyEvent))
                .setContentText(makeContentText(babyEvent, application))
                .setSmallIcon(R.drawable.ic_stat_ic_notification_transparent)
                .setLargeIcon(veltarex.sollania.Notifications.NotificationUtilities.getLargeIcon(application, false, baby.getBabyUniqueIdentifier()))
                .setContentIntent(makeNotificationBodyClickPendingIntent(babyEvent, application, baby.getSex()))
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true);

        // Sort keys are only available from API 20; using the UUID gives these notifications a
        // stable order.
        if(HardwareUtilities.isApiTwentyOrAbove())
            notificationBuilder.setSortKey(babyEvent.getUuid());

        if(EventType.convertEncodedEventTypeToEnum(babyEvent.getEventType()) == EventType.Feeding){
            application.cancelNotification(10);
            //cancel feeding notification
        }

        // The buttons are added last so they match the event's current ongoing or paused state.
        return addNotificationAction(application, babyEvent, notificationBuilder);
    }

    /**
     * Refreshes a builder made earlier by makeNotification and sets only the parts that change
     * with time or state. The ongoing, priority and alert-once settings made there are kept,
     * because the same builder object is reused.
     */
    public static NotificationCompat.Builder makeNotificationUpdate(Baby baby, BabyEvent babyEvent, SollaNiaApplication application, NotificationCompat.Builder notificationBuilder) {
        notificationBuilder.setLargeIcon(veltarex.sollania.Notifications.NotificationUtilities.getLargeIcon(application, false, baby.getBabyUniqueIdentifier()))
                .setSmallIcon(R.drawable.ic_stat_ic_notification_transparent)
                .setContentTitle(makeNotificationContentTitle(baby, application, babyEvent))
                .setContentText(makeContentText(babyEvent, application))
                .setContentIntent(makeNotificationBodyClickPendingIntent(babyEvent, application, baby.getSex()));

        if(HardwareUtilities.isApiTwentyOrAbove())
            notificationBuilder.setSortKey(babyEvent.getUuid());

        // Repeated calls on the same builder do not pile up buttons, because addNotificationAction
        // clears the old ones first.
        return addNotificationAction(application, babyEvent, notificationBuilder);
    }

    /**
     * Shows the notification as the service's foreground notification under the event's UUID-hash
     * id, so later notify calls with that id update it in place.
     */
    public static void startForegroundNotification(Service service, BabyEvent babyEvent, NotificationCompat.Builder notificationBuilder) {
        service.startForeground(getNotificationId(babyEvent), notificationBuilder.build());
    }

    /**
     * Cancelling an id that has no notification showing does nothing.
     */
    public static void removeNotification(NotificationManager notificationManager, int notificationId) {
        notificationManager.cancel(notificationId);
    }
    public static void removeNotification(SollaNiaApplication sollaNiaApplication, int notificationId) {
        removeNotification(sollaNiaApplication.getNotificationManager(), notificationId);
    }

    public static void notifyNotificationManager(SollaNiaApplication application, BabyEvent babyEvent, NotificationCompat.Builder notificationBuilder) {
        notifyNotificationManager(application, babyEvent, notificationBuilder, false, null);
    }

    /**
     * When isFirstNotification is true, service must be non-null and the notification is shown
     * through startForeground. Otherwise it is posted, or replaced, through the application's
     * NotificationManager under the same id. The three-argument overload always takes this second
     * path.
     */
    public static void notifyNotificationManager(SollaNiaApplication application, BabyEvent babyEvent, NotificationCompat.Builder notificationBuilder, boolean isFirstNotification, Service service) {
        if(isFirstNotification)
            // Make the notification service the foreground service.
            startForegroundNotification(service, babyEvent, notificationBuilder);
        else
            application.getNotificationManager().notify(getNotificationId(babyEvent), notificationBuilder.build());
    }

    /**
     * The text is the event's display duration, formatted for notifications by the application's
     * TimeUtilities.
     */
    private static String makeContentText(BabyEvent babyEvent, SollaNiaApplication application) {
        return application.getTimeUtilities().timeFormattedForNotification(BabyEventUtilities.getDurationForDisplayingInTimer(babyEvent));
    }

    /**
     * Clears mActions, the builder's public list of buttons, so a reused builder ends with exactly
     * two buttons. The first is Pause when the event is ongoing, or Play (sending Continue) when
     * it is paused; the second is always Stop.
     */
    private static NotificationCompat.Builder addNotificationAction(SollaNiaApplication application, BabyEvent babyEvent, NotificationCompat.Builder notificationBuilder) {
        notificationBuilder.mActions.clear();

        if (babyEvent.isEventOngoing()) {
            notificationBuilder.addAction(R.drawable.ic_notif_pause,
                    application.getString(R.string.active_event_notification_action_pause),
                    makeNotificationActionClickPendingIntent(application, babyEvent, NotificationAction.Pause));
        } else {
            notificationBuilder.addAction(R.drawable.ic_notif_play,
                    application.getString(R.string.active_event_notification_action_play),
                    makeNotificationActionClickPendingIntent(application, babyEvent, NotificationAction.Continue));
        }

        notificationBuilder.addAction(R.drawable.ic_notif_stop,
                application.getString(R.string.active_event_notification_action_stop),
                makeNotificationActionClickPendingIntent(application, babyEvent, NotificationAction.Stop));

        return notificationBuilder;
    }

    /**
     * Picks one of three strings per event type: the ongoing title, or a paused title in a male or
     * a female form based on the baby's sex. Each string has its placeholders filled with the
     * baby's name. Event types other than Feeding, Sleep, Walk, Bath and Tummy throw an Error.
     */
    private static String makeNotificationContentTitle(Baby baby, ContextWrapper context, BabyEvent babyEvent) {
        String notificationContentTitle;

        // Create the right string depending on the event type.
        switch (EventType.convertEncodedEventTypeToEnum(babyEvent.getEventType())) {
            case Feeding:
                // A paused title uses the male text when sex is null, empty or "M".
                if (babyEvent.isEventOngoing())
                    notificationContentTitle = StringUtilities.replaceAllBracketPlaceHolders(context.getString(R.string.active_event_notification_feeding_ongoing_title), baby.getBabyName());
                else if (baby == null || baby.getSex() == null || baby.getSex().isEmpty() || baby.getSex().equals("M"))
                    notificationContentTitle = StringUtilities.replaceAllBracketPlaceHolders(context.getString(R.string.active_event_notification_feeding_paused_title_male), baby.getBabyName());
                else
                    notificationContentTitle = StringUtilities.replaceAllBracketPlaceHolders(context.getString(R.string.active_event_notification_feeding_paused_title_female), baby.getBabyName());
                break;
            case Sleep:
                if (babyEvent.isEventOngoing())
                    notificationContentTitle = StringUtilities.replaceAllBracketPlaceHolders(context.getString(R.string.active_event_notification_sleep_ongoing_title), baby.getBabyName());
                else if (baby == null || baby.getSex() == null || baby.getSex().isEmpty() || baby.getSex().equals("M"))
                    notificationContentTitle = StringUtilities.replaceAllBracketPlaceHolders(context.getString(R.string.active_event_notification_sleep_paused_title_male), baby.getBabyName());
                else
                    notificationContentTitle = StringUtilities.replaceAllBracketPlaceHolders(context.getString(R.string.active_event_notification_sleep_paused_title_female), baby.getBabyName());
                break;
            case Walk:
                if (babyEvent.isEventOngoing())
                    notificationContentTitle = StringUtilities.replaceAllBracketPlaceHolders(context.getString(R.string.active_event_notification_walk_ongoing_title), baby.getBabyName());
                else if (baby == null || baby.getSex() == null || baby.getSex().isEmpty() || baby.getSex().equals("M"))
                    notificationContentTitle = StringUtilities.replaceAllBracketPlaceHolders(context.getString(R.string.active_event_notification_walk_paused_title_male), baby.getBabyName());
                else
                    notificationContentTitle = StringUtilities.replaceAllBracketPlaceHolders(context.getString(R.string.active_event_notification_walk_paused_title_female), baby.getBabyName());
                break;
            case Bath:
                if (babyEvent.isEventOngoing())
                    notificationContentTitle = StringUtilities.replaceAllBracketPlaceHolders(context.getString(R.string.active_event_notification_bath_ongoing_title), baby.getBabyName());
                else if (baby == null || baby.getSex() == null || baby.getSex().isEmpty() || baby.getSex().equals("M"))
                    notificationContentTitle = StringUtilities.replaceAllBracketPlaceHolders(context.getString(R.string.active_event_notification_bath_paused_title_male), baby.getBabyName());
                else
                    notificationContentTitle = StringUtilities.replaceAllBracketPlaceHolders(context.getString(R.string.active_event_notification_bath_paused_title_female), baby.getBabyName());
                break;
            case Tummy:
                if (babyEvent.isEventOngoing())
                    notificationContentTitle = StringUtilities.replaceAllBracketPlaceHolders(context.getString(R.string.active_event_notification_tummy_ongoing_title), baby.getBabyName());
                else if (baby == null || baby.getSex() == null || baby.getSex().isEmpty() || baby.getSex().equals("M"))
                    notificationContentTitle = StringUtilities.replaceAllBracketPlaceHolders(context.getString(R.string.active_event_notification_tummy_paused_title_male), baby.getBabyName());
                else
                    notificationContentTitle = StringUtilities.replaceAllBracketPlaceHolders(context.getString(R.string.active_event_notification_tummy_paused_title_female), baby.getBabyName());
                break;
            default:
                // Because this is an Error and not an Exception, catch (Exception) blocks around
                // the callers will not stop it.
                throw new Error("Unexpected baby event type in OngoingEventNotificationUtilities: " + babyEvent.getEventType());
        }

        return notificationContentTitle;
    }

    /**
     * Targets the action receiver service with a request code chosen by event type and action.
     * With FLAG_UPDATE_CURRENT, an existing PendingIntent that matches would receive these new
     * extras.
     */
    private static PendingIntent makeNotificationActionClickPendingIntent(Context context, BabyEvent babyEvent, NotificationAction notificationAction) {
        Intent notificationActionIntent = OngoingEventNotificationActionReceiver.makeIntent(context, babyEvent, notificationAction);
        return PendingIntent.getService (context, getPendingIntentRequestCode(babyEvent, notificationAction), notificationActionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Example: Pause on a Walk event is not a feeding, so it gets SLEEP_REQUEST_CODE_PAUSE, 191;
     * Stop on a feeding event gets 182. The default branch is reached only by an enum value that
     * has no case here.
     */
    private static int getPendingIntentRequestCode(BabyEvent babyEvent, NotificationAction notificationAction) {
        int code = 0;

        switch (notificationAction) {
            case Continue:
                code = (isFeedingEvent(babyEvent)? FEEDING_REQUEST_CODE_CONTINUE : SLEEP_REQUEST_CODE_CONTINUE);
                break;
            case Pause:
                code = (isFeedingEvent(babyEvent)? FEEDING_REQUEST_CODE_PAUSE : SLEEP_REQUEST_CODE_PAUSE);
                break;
            case Stop:
                code = (isFeedingEvent(babyEvent)? FEEDING_REQUEST_CODE_STOP : SLEEP_REQUEST_CODE_STOP);
                break;
            default:
                throw new Error("Unrecognized notification action");
        }

        return code;
    }

    /**
     * Compares after toLowerCase, so both "F" and "f" count as feeding; a null event type throws.
     */
    private static boolean isFeedingEvent(BabyEvent babyEvent) {
        return babyEvent.getEventType().toLowerCase().equals("f");
    }

    /**
     * The same UUID always yields the same id, so each event keeps a single notification that
     * later posts replace.
     */
    public static int getNotificationId(BabyEvent babyEvent) { return getNotificationId(babyEvent.getUuid()); }

    public static int getNotificationId(String babyEventUuid) {
        return babyEventUuid.hashCode();
    }

    /**
     * Tapping the notification body opens the event in edit mode, with MainActivity beneath it in
     * the back stack. The request code is the notification id, so each event gets its own
     * PendingIntent.
     */
    private static PendingIntent makeNotificationBodyClickPendingIntent(BabyEvent babyEvent, Context context, String sex) {
        Intent openEventIntent = EventActivityUtilities.makeBabyEventModifyingIntent(babyEvent, context, EventActivityUtilities.IntentAction.Edit);
        TaskStackBuilder stackBuilder = NotificationPendingIntentUtilities.makeStackBuilder(context, openEventIntent, MainActivity.makeIntentPlainVanilla(context));
        return stackBuilder.getPendingIntent(getNotificationId(babyEvent), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
