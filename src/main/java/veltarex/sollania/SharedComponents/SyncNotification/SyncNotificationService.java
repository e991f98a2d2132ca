/*
 * Shows sync notifications for baby events on the service's worker thread. Callers pass one event
 * or a list to makeNotification, which starts this IntentService with the events stored as a
 * serializable ArrayList extra. onHandleIntent stops on a missing or empty list or when the user
 * preference disallows sync notifications. It then counts the events in the DAO whose sync
 * notification is not yet seen. Above three, it cancels those notifications and shows one bundled
 * notification under a fixed ID. Otherwise each passed event gets its own notification.
 */
package veltarex.sollania.SharedComponents.SyncNotification;

import android.app.Notification;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.Utilities.BugReportUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SyncNotificationService extends BaseIntentService {
    /**
     * The single extra key under which the event list travels, written by makeIntent and read back
     * in onHandleIntent.
     */
    public static final String KEY_BABY_EVENT_COLLECTION = "name";

    public SyncNotificationService() {
        super(SyncNotificationService.class.getSimpleName());
    }

    public SyncNotificationService(String name) {
        super(name);
    }

    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    private static Intent makeIntent(Context context, ArrayList<BabyEvent> babyEvent) {
        Intent parameterIntent = new Intent(context, SyncNotificationService.class);
        parameterIntent.putExtra(SyncNotificationService.KEY_BABY_EVENT_COLLECTION, babyEvent);
        return parameterIntent;
    }

    public static void makeNotification(ContextWrapper context, BabyEvent babyEvent) {
        // The lone event is copied into a java.util.ArrayList to match makeIntent's parameter and
        // the ArrayList cast in onHandleIntent.
        context.startService(makeIntent(context, new ArrayList<>(Arrays.asList(babyEvent))));
    }

    public static void makeNotification(ContextWrapper context, ArrayList<BabyEvent> babyEvents) {
        // A null or empty list starts no service at all.
        if (babyEvents == null || babyEvents.size() <= 0) return;
        context.startService(makeIntent(context, babyEvents));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;

        ArrayList<BabyEvent> babyEventsToDisplay = (ArrayList<BabyEvent>) intent.getSerializableExtra(SyncNotificationService.KEY_BABY_EVENT_COLLECTION);
        if (babyEventsToDisplay == null || babyEventsToDisplay.size() == 0) return;

        if (!getSharedPreferencesUtilities().isUserAllowingSyncNotificationsToBeShown()) return;

        // The threshold uses every unseen event in the DAO, not just the ones passed in. For
        // example, one new event plus three older unseen ones gives 4, which takes the bundled
        // path.
        List<BabyEvent> eventsForWhichTheSyncNotificationWasntSeen = getSollaNiaApplication().getBabyEventDao().findAllByNotSyncNotificationSeen();

        // More than 3 unseen events are shown as one bundled notification
        if (eventsForWhichTheSyncNotificationWasntSeen.size() > 3) {
            displayBundledNotifications();
        } else {
            // The baby map is built once per intent and shared by every event's notification.
            HashMap<String, Baby> babyHashMap = SyncNotificationServiceUtilities.makeBabyHashMap(getSollaNiaApplication());
            displayIndividualNotifications(babyEventsToDisplay, babyHashMap);
        }
    }

    private void displayBundledNotifications() {
        SollaNiaApplication sollaNiaApplication = getSollaNiaApplication();

        Notification notification = SyncNotificationServiceUtilities.makeBundledNotification(getSollaNiaApplication());

        // The unseen events are queried again here to cancel their individual notifications before
        // the bundle is shown.
        List<BabyEvent> eventsForWhichTheSyncNotificationWasntSeen = sollaNiaApplication.getBabyEventDao().findAllByNotSyncNotificationSeen();
        sollaNiaApplication.cancelSyncNotifications(eventsForWhichTheSyncNotificationWasntSeen);

        // Because the ID is fixed, each new bundle replaces the previous one.
        sollaNiaApplication.displayNotification(925, notification);
    }

    private void displayIndividualNotifications(ArrayList<BabyEvent> babyEventsToDisplay, HashMap<String, Baby> babyHashMap) {
        for (BabyEvent babyEvent : babyEventsToDisplay) {
            try {
                // Each event has its own try block, so a failure is reported as a bug and the loop
                // moves on to the remaining events.
                displayNotification(babyEvent, babyHashMap);

                // Prompt about the sync notification settings once, when the counter reaches 2
                if (getSharedPreferencesUtilities().getSyncNotificationCountThenIncrementIt() == 2L) {
                    getSollaNiaApplication().displayNotification(55, SyncNotificationServiceUtilities.makeSyncNotificationSettingsPromptNotification(getSollaNiaApplication()));
                }
            } catch (Exception e) {
                BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), e, IssueType.Flowbreaking_bug);
            }
        }
    }

    private void displayNotification(BabyEvent babyEvent, HashMap<String, Baby> babyHashMap) {
        SollaNiaApplication sollaNiaApplication = getSollaNiaApplication();
        Notification notification = SyncNotificationServiceUtilities.makeNotification(babyHashMap, babyEvent, getSollaNiaApplication());
        int notificationIdentifier = SyncNotificationServiceUtilities.makeSyncNotificationIdentifier(babyEvent);

        sollaNiaApplication.displayNotification(notificationIdentifier, notification);
    }
}
