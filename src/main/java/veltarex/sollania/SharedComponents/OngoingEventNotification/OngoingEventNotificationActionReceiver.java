/*
 * Handles taps on the Pause, Play and Stop buttons of an ongoing-event notification. makeIntent
 * packs the event and the chosen action into an Intent aimed at this service. onHandleIntent
 * unpacks them and hands the work to the application's notification-action executor.
 * doNotificationAction then changes and saves the event, rebuilds all ongoing notifications from
 * stored data, broadcasts the change, shows a toast and asks BabyEventService to check for
 * uploads.
 */
package veltarex.sollania.SharedComponents.OngoingEventNotification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Activities.EventActivities.EventActivityTextResolver;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.BabyEventService;
import veltarex.sollania.SharedComponents.Broadcast.Broadcasts;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.MathsUtilities;
import veltarex.sollania.Utilities.TimeUtilities;

public class OngoingEventNotificationActionReceiver extends BaseIntentService {
    /**
     * makeIntent and onHandleIntent share these extra keys, so the extras are only found when both
     * use the same key.
     */
    public static final String BABY_EVENT_KEY = "BabyEvent";
    public static final String ACTION_KEY = "Action";

    @Override
    protected boolean shouldTrackLifeCycle() {
        return true;
    }

    public OngoingEventNotificationActionReceiver() {
        this(OngoingEventNotificationActionReceiver.class.getSimpleName());
    }

    public OngoingEventNotificationActionReceiver(String name) {
        super(name);
    }

    public static Intent makeIntent(Context context, BabyEvent babyEvent, NotificationAction notificationAction) {
        Intent intent = new Intent(context, OngoingEventNotificationActionReceiver.class);
        intent.putExtra(BABY_EVENT_KEY, babyEvent);
        intent.putExtra(ACTION_KEY, notificationAction);

        // Gives every intent a distinct action.
        intent.setAction(applyFixForDumbBug());
        return intent;
    }

    /**
     * Builds the action string from the current time followed by a random number up to 9999999.
     * PendingIntent matching compares the Intent's action but not its extras. A differing action
     * therefore makes Android create a new PendingIntent instead of reusing one with the same
     * request code and overwriting its extras.
     */
    public static String applyFixForDumbBug() {
        return "" + TimeUtilities.now() + MathsUtilities.random(0, 9999999);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // IntentService can deliver a null Intent; in that case nothing is done, not even the
        // super call.
        if (intent != null) {
            super.onHandleIntent(intent);

            // The extras are read on this thread and captured as final locals, because the
            // Runnable runs later on the executor after this method has returned.
            final NotificationAction action = (NotificationAction) intent.getSerializableExtra(ACTION_KEY);
            final BabyEvent babyEvent = (BabyEvent) intent.getSerializableExtra(BABY_EVENT_KEY);
            final NotificationManager notificationManager = getSollaNiaApplication().getNotificationManager();

            getSollaNiaApplication().getNotificationActionSingleThreadExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    doNotificationAction(action, babyEvent, notificationManager);
                }
            });
        }
    }

    /**
     * A null action, such as one from an Intent without the extra, does nothing. Each case applies
     * the state change and saves the event through the DAO first. That save must come before
     * updateNotification, which rebuilds the notifications from the DAO's latest active events.
     */
    private void doNotificationAction(NotificationAction action, BabyEvent babyEvent, NotificationManager notificationManager) {
        if (action != null) {
            switch (action) {
                case Continue:
                    babyEvent = BabyEventUtilities.resumeBabyEvent(babyEvent);
                    getSollaNiaApplication().getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent);
                    getSollaNiaApplication().trackEvent("Active Event Notification", "Active Event Notification Continue Tap");
                    break;
                case Pause:
                    babyEvent = BabyEventUtilities.pauseBabyEvent(babyEvent);
                    getSollaNiaApplication().getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent);
                    getSollaNiaApplication().trackEvent("Active Event Notification", "Active Event Notification Pause Tap");
                    break;
                case Stop:
                    babyEvent = BabyEventUtilities.stopBabyEvent(babyEvent);

                    // Only Stop removes the event's notification and prompts
                    // OngoingNotificationService to refresh its updating task. For the other
                    // actions the notification stays, and updateNotification redraws it with the
                    // swapped button.
                    getSollaNiaApplication().cancelNotification(babyEvent);
                    OngoingNotificationService.forceUpdateOfNotificationUpdatingTask(context);

                    getSollaNiaApplication().getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent);
                    getSollaNiaApplication().trackEvent("Active Event Notification", "Active Event Notification Stop Tap");
                    break;
            }

            // These steps run after every non-null action, using the event returned by the case
            // that ran.
            updateNotification();
            Broadcasts.broadcastModifiedBabyEvent(context, babyEvent);
            showToast(babyEvent, action);
            startService(BabyEventService.makeIntent(context, "CheckIfEventsNeedUploading"));

            LoggingUtilities.LogInfo(getClass().getSimpleName(), "Notification action completed: " + action.toString());
        }
    }

    /**
     * Picks the toast text for the action; action cannot be null here because doNotificationAction
     * has already checked it. Any toast still showing is cancelled first so the new one replaces
     * it.
     */
    private void showToast(BabyEvent babyEvent, NotificationAction action) {
        String textToDisplay = "";
        switch (action) {
            case Continue:
                textToDisplay = EventActivityTextResolver.getEventResumedText(babyEvent, getSollaNiaApplication());
                break;
            case Pause:
                textToDisplay = EventActivityTextResolver.getEventPausedText(babyEvent, getSollaNiaApplication());
                break;
            case Stop:
                textToDisplay = EventActivityTextResolver.getEventStoppedOrSavedText(babyEvent, getSollaNiaApplication());
                break;
        }

        this.getSollaNiaApplication().cancelToast();
        this.getSollaNiaApplication().showToast(textToDisplay);
    }

    private void updateNotification() {
        OngoingEventNotificationUtilities.makeAllNotifications(getSollaNiaApplication());
    }
}
