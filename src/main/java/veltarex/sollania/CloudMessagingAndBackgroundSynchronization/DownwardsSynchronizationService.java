/*
 * Pulls server data down into the local database and raises notifications, in response to intents
 * that come from cloud messages or from the static intent builders here. processHandleIntent reads
 * the required action and baby UUID from the extras, then hands the matching work to the
 * application's general executor, so network and database calls run off the handling thread. The
 * baby, event and picture downloads follow one pattern: try the Retrofit client for the active
 * user, fall back to the client for the baby UUID, save through the DAOs, then broadcast the
 * change. Most of this work sits in try blocks that log failures instead of rethrowing them.
 */
package veltarex.sollania.CloudMessagingAndBackgroundSynchronization;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.BabyEventsAndTimestamp;
import veltarex.sollania.BabyEvent.GetObjectsSinceDateRequest;
import veltarex.sollania.BabyPicture.BabyPicture;
import veltarex.sollania.BabyPicture.PictureMetaData;
import veltarex.sollania.BabyPicture.PictureTimestampRequest;
import veltarex.sollania.BabyPicture.PictureType;
import veltarex.sollania.Notifications.NotificationContent;
import veltarex.sollania.Notifications.NotificationPendingIntentUtilities;
import veltarex.sollania.Notifications.NotificationUtilities;
import veltarex.sollania.R;
import veltarex.sollania.Reminders.ReminderAlarmManager;
import veltarex.sollania.SharedComponents.Broadcast.Broadcasts;
import veltarex.sollania.SharedComponents.OngoingEventNotification.OngoingNotificationService;
import veltarex.sollania.SharedComponents.Permissions.PermissionNotificationTapReceiver;
import veltarex.sollania.SharedComponents.SyncNotification.SyncNotificationService;
import veltarex.sollania.Tracking.TrackingHelper;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.Utilities.BabyUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.PermissionUtilities;
import veltarex.sollania.Utilities.PictureUtilities;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DownwardsSynchronizationService extends WakefulIntentService {

    @Override
    protected boolean shouldTrackLifeCycle() {
        return true;
    }

    /**
     * Bundle keys shared by incoming cloud message data and the intents built below. The builders
     * only put REQUIRED_ACTION, BABY_ID and VERBOSE_DEBUG; the text and version keys are only
     * read, from message extras.
     */
    public interface CloudMessagingKeys {
        String REQUIRED_ACTION = "RequiredAction";
        String BABY_ID = "BabyId";
        String SERVER_TIME_STAMP = "ServerTimeStamp";

        String TEXT_ONE = "TextOne";
        String TEXT_TWO = "TextTwo";

        /**
         * Boolean extra that only makeBabyEventSynchronizationDownstreamIntent sets. When it is
         * absent, getBooleanExtra yields false, so event sync errors are logged at the discreet
         * level.
         */
        String VERBOSE_DEBUG = "VerboseDebug";

        /**
         * Version numbers under these keys may arrive as an int or as a string, so each reader
         * tries getInt first and then parses the string form.
         */
        interface Keys {
            String LATEST_AVAILABLE_APP_VERSION_CODE = "latestVersion";
            String UPDATE_APP_FOR_RANGE_MINIMUM = "AppUpdateMinRange";
            String UPDATE_APP_FOR_RANGE_MAXIMUM = "AppUpdateMaxRange";
        }
    }

    public DownwardsSynchronizationService() {
        super("DownwardsSynchronizationService");
    }

    /**
     * Base intent aimed at this service, carrying the action and the caller's name under
     * "invokingClass". The public builders add BABY_ID on top of it.
     */
    private static Intent makeIntent(Context context, String requiredAction, String invokingClass) {
        Intent intent = new Intent(context, DownwardsSynchronizationService.class);
        intent.putExtra(CloudMessagingKeys.REQUIRED_ACTION, requiredAction);
        intent.putExtra("invokingClass", invokingClass);

        return intent;
    }

    /**
     * Requests the combined sync: updateBabyObject, downloadBabyEvents and downloadBabyPicture run
     * in that order inside one executor task. Events are fetched without a sync notification and
     * with quiet error logging.
     */
    public static Intent makeIntentSynchronizeAllAboutThisBaby(Context context, String babyUuid, String invokingClass) {
        Intent intent = new Intent(context, DownwardsSynchronizationService.class);
        intent.putExtra(CloudMessagingKeys.REQUIRED_ACTION, GcmRequiredAction.SynchronizeBabyAndEventsAndPictures.getValue());
        intent.putExtra(CloudMessagingKeys.BABY_ID, babyUuid);
        intent.putExtra("invokingClass", invokingClass);
        return intent;
    }

    public static Intent makeBabyPictureSynchronizationDownstreamIntent(Context context, String babyUuid, String invokingClass) {
        Intent intent = makeIntent(context, GcmRequiredAction.SynchronizeBabyPicture.getValue(), invokingClass);
        intent.putExtra(CloudMessagingKeys.BABY_ID, babyUuid);

        return intent;
    }

    /**
     * Event sync started from this intent shows a sync notification, because processHandleIntent
     * passes true, and logs failures loudly through the VERBOSE_DEBUG flag.
     */
    public static Intent makeBabyEventSynchronizationDownstreamIntent(Context context, String babyUuid, String invokingClass) {
        Intent intent = makeIntent(context, GcmRequiredAction.SynchronizeBabyEvents.getValue(), invokingClass);
        intent.putExtra(CloudMessagingKeys.BABY_ID, babyUuid);
        intent.putExtra(CloudMessagingKeys.VERBOSE_DEBUG, true);
        return intent;
    }

    public static Intent makeAddBabyToDeviceIntent(Context context, String babyUuid, String invokingClass) {
        Intent intent = makeIntent(context, GcmRequiredAction.SynchronizeBabyEvents.getValue(), invokingClass);
        // Putting a value under the same key replaces the action that makeIntent stored, so the
        // intent ends up carrying AddBaby, not SynchronizeBabyEvents.
        intent.putExtra(CloudMessagingKeys.REQUIRED_ACTION, GcmRequiredAction.AddBaby.getValue());
        intent.putExtra(CloudMessagingKeys.BABY_ID, babyUuid);

        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Intents without extras are ignored. Each branch compares the action with a different value,
     * and a null action matches none of them. The baby branches pass babyUuid exactly as read,
     * which may be null. Each branch only queues work or shows a notification, so this method
     * returns without waiting for the network.
     */
    @Override
    protected void processHandleIntent(final Intent intent) {
        if (intent.getExtras() != null) {
            final Bundle extras = intent.getExtras();
            // Extract the required action from the GCM message
            final String requiredAction = extras.getString(CloudMessagingKeys.REQUIRED_ACTION);
            final String babyUuid = extras.getString(CloudMessagingKeys.BABY_ID);
            LoggingUtilities.VeryDiscreteLog(this.getClass().getSimpleName(), extras.toString());

            if (requiredAction != null && requiredAction.equals(GcmRequiredAction.SynchronizeBabyEvents.getValue())) {
                getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Event sync from a cloud message always allows a sync notification.
                        // Verbosity comes from the intent and defaults to false.
                        downloadBabyEvents(babyUuid, true, intent.getBooleanExtra(CloudMessagingKeys.VERBOSE_DEBUG, false));
                    }
                });
            }
            if (requiredAction != null && requiredAction.equals(GcmRequiredAction.SynchronizeBabyPicture.getValue())) {
                getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        downloadBabyPicture(babyUuid, extras);
                    }
                });
            }
            if (requiredAction != null && requiredAction.equals(GcmRequiredAction.SynchronizeBaby.getValue())) {
                getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // downloadBabyObject stores the server copy as a whole. updateBabyObject,
                        // used by the combined sync, merges it into the local record when one
                        // exists.
                        downloadBabyObject(babyUuid);
                    }
                });
            }
            if (requiredAction != null && requiredAction.equals(GcmRequiredAction.AddBaby.getValue())) {
                getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Registers this device for the baby on the server and stores the returned
                        // record.
                        addBabyToDevice(babyUuid);
                    }
                });
            }
            // The three steps run in order on one worker thread. Events and the picture are
            // fetched after the baby record has been refreshed. A null local baby is logged by
            // its UUID.
            if (requiredAction != null && requiredAction.equals(GcmRequiredAction.SynchronizeBabyAndEventsAndPictures.getValue())) {
                getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The baby may not exist in the local database yet; its UUID is logged then.
                        Baby localBaby = getSollaNiaApplication().getBabyDao().getBaby(babyUuid);
                        String babyName = localBaby != null ? localBaby.getBabyName() : babyUuid;
                        LoggingUtilities.VeryDiscreteLog("DownwardsSynchronizationService", "Going to call downloadBabyObject for " + babyName);
                        updateBabyObject(babyUuid);
                        LoggingUtilities.VeryDiscreteLog("DownwardsSynchronizationService", "Going to call downloadBabyEvents for " + babyName);
                        downloadBabyEvents(babyUuid, false, false);
                        LoggingUtilities.VeryDiscreteLog("DownwardsSynchronizationService", "Going to call downloadBabyPicture for " + babyName);
                        downloadBabyPicture(babyUuid, extras);
                    }
                });
            }
            if (GcmRequiredAction.DisplayMessageExpectingEmail.getValue().equals(requiredAction)) {
                displayMessageExpectingEmail(extras);
            }
            if (GcmRequiredAction.UpdateApp.getValue().equals(requiredAction)) {
                updateApp(extras);
            }
            if (GcmRequiredAction.UpdateAppForVersionRange.getValue().equals(requiredAction)) {
                // Bundle.getInt returns 0 when the key is absent or holds a non-int value, and a
                // zero falls back to parsing the string form. For example, the string "300" gives
                // getInt 0, then Integer.valueOf gives 300. This parsing runs on the handling
                // thread before any work is queued.
                int minimalVersion = extras.getInt(CloudMessagingKeys.Keys.UPDATE_APP_FOR_RANGE_MINIMUM);
                if (minimalVersion == 0) {
                    minimalVersion = Integer.valueOf(extras.getString(CloudMessagingKeys.Keys.UPDATE_APP_FOR_RANGE_MINIMUM));
                }

                int maximalVersion = extras.getInt(CloudMessagingKeys.Keys.UPDATE_APP_FOR_RANGE_MAXIMUM);
                if (maximalVersion == 0) {
                    maximalVersion = Integer.valueOf(extras.getString(CloudMessagingKeys.Keys.UPDATE_APP_FOR_RANGE_MAXIMUM));
                }

                final int finalMaximalVersion = maximalVersion;
                final int finalMinimalVersion = minimalVersion;

                getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        int versionOfThisBuild = 329;
                        // Both bounds are inclusive. With min 300 and max 400, the build value 329
                        // lies inside and the notification is shown. With max 328 nothing is
                        // shown.
                        if (finalMaximalVersion >= versionOfThisBuild && finalMinimalVersion <= versionOfThisBuild) {
                            NotificationContent notificationContent = new NotificationContent();
                            notificationContent.setUseAppIconForLargeIcon(true);
                            notificationContent.setContentTitle(getString(R.string.push_notification_app_update_title));
                            notificationContent.setContentText(getString(R.string.push_notification_app_update_content));

                            notificationContent.setBabyUuid("irrelevant");

                            // Tapping the notification opens the pending intent that
                            // NotificationPendingIntentUtilities builds for the store download.
                            notificationContent.setPendingIntent(
                                    NotificationPendingIntentUtilities.makeAppStoreDownloadPendingIntent(context));

                            // Both update paths, this one and updateApp, use notification id 100.
                            notificationContent.setNotificationId(100);

                            NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
                        }
                    }
                });
            }

            if (GcmRequiredAction.DisplayMessageAsIs.getValue().equals(requiredAction)) {
                getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        NotificationContent notificationContent = new NotificationContent();
                        notificationContent.setUseAppIconForLargeIcon(true);

                        // Title and text come straight from the message. The same text is also set
                        // as big text with big styling, so a long message can be read in full when
                        // expanded.
                        notificationContent.setContentTitle(extras.getString(CloudMessagingKeys.TEXT_ONE));
                        notificationContent.setContentText(extras.getString(CloudMessagingKeys.TEXT_TWO));

                        notificationContent.setBigText(extras.getString(CloudMessagingKeys.TEXT_TWO));
                        notificationContent.setIsBigStyled(true);

                        notificationContent.setBabyUuid("irrelevant");
                        notificationContent.setClazz(MainActivity.class);

                        // DisplayMessageAsIs and displayMessageExpectingEmail both use
                        // notification id 105.
                        notificationContent.setNotificationId(105);

                        NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
                    }
                });
            }
            try {
                // After queuing its work, the handling thread pauses for 1.5 seconds. The queued
                // tasks keep running on the executor whatever happens here. An interrupt ends the
                // pause early and is only logged.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                LoggingUtilities.LogError(e);
            }
        }
    }

    /**
     * Reads the store's latest version code from the message, as an int or else as a parsed
     * string, and queues the comparison with this build.
     */
    private void updateApp(Bundle extras) {
        int latestAppVersion;
        if (extras.getInt(CloudMessagingKeys.Keys.LATEST_AVAILABLE_APP_VERSION_CODE) != 0) {
            latestAppVersion = extras.getInt(CloudMessagingKeys.Keys.LATEST_AVAILABLE_APP_VERSION_CODE);
        } else {
            // A zero from getInt, meaning absent or not an int, sends the read to the string form
            // of the same key.
            latestAppVersion = Integer.valueOf(extras.getString(CloudMessagingKeys.Keys.LATEST_AVAILABLE_APP_VERSION_CODE));
        }
        final int versionOnStore = latestAppVersion;

        getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int versionOfThisBuild = 329;
                // The comparison is strict. A store version of 330 against 329 shows the
                // notification, while 329 against 329 shows nothing.
                if (versionOnStore > versionOfThisBuild) {
                    NotificationContent notificationContent = new NotificationContent();
                    notificationContent.setUseAppIconForLargeIcon(true);
                    notificationContent.setContentTitle(getString(R.string.push_notification_app_update_title));
                    notificationContent.setContentText(getString(R.string.push_notification_app_update_content));

                    notificationContent.setBabyUuid("irrelevant");

                    notificationContent.setPendingIntent(
                            NotificationPendingIntentUtilities.makeAppStoreDownloadPendingIntent(context));

                    notificationContent.setNotificationId(100);

                    NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
                }
            }
        });
    }

    /**
     * Shows the message texts with big styling. Tapping the notification opens a mail composer
     * through ACTION_SENDTO, prefilled with a recipient and a subject.
     */
    private void displayMessageExpectingEmail(final Bundle extras) {
        getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                NotificationContent notificationContent = new NotificationContent();
                notificationContent.setUseAppIconForLargeIcon(true);

                notificationContent.setContentTitle(extras.getString(CloudMessagingKeys.TEXT_ONE));
                notificationContent.setContentText(extras.getString(CloudMessagingKeys.TEXT_TWO));

                notificationContent.setBigText(extras.getString(CloudMessagingKeys.TEXT_TWO));
                notificationContent.setIsBigStyled(true);

                notificationContent.setBabyUuid("irrelevant");

                final Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:contact@sample-app.example"));
                intent.putExtra(Intent.EXTRA_EMAIL, "contact@sample-app.example");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: more info");

                // Request code 152 identifies this pending intent, and FLAG_ONE_SHOT lets it be
                // sent only once.
                final PendingIntent pendingIntent = PendingIntent.getActivity(context,
                        152,
                        intent, PendingIntent.FLAG_ONE_SHOT);

                notificationContent.setPendingIntent(pendingIntent);

                notificationContent.setNotificationId(105);

                NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
            }
        });
    }

    /**
     * Synchronized on the service instance, like the other synchronized download methods, so these
     * calls never overlap on one instance across executor threads. The server returns the Baby
     * record. It is stamped with the current time and flagged as known to the server and bound to
     * this device before it is saved. Any failure is logged and nothing is saved.
     */
    public synchronized void addBabyToDevice(String babyUuid) {
        try {
            Baby baby = getRetrofitClientForBaby(babyUuid).addBabyToDevice(new AddBabyToDeviceRequest(babyUuid));
            baby.setLastBabyUpdate(System.currentTimeMillis());
            baby.setIsServerAwareOfThisBabysExistence(true);
            baby.setIsDeviceBoundToThisBaby(true);

            getBabyDao().saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(baby);
            Broadcasts.broadcastChangedBaby(baby, this);
        } catch (Exception exception) {
            LoggingUtilities.LogError(getClass().getSimpleName().toString(), exception);
        }
    }

    /**
     * Syncs only when the DAO holds a last event sync timestamp for this baby. A null timestamp
     * makes the call do nothing. The work is delegated to the static method with this service's
     * application.
     */
    public synchronized void downloadBabyEvents(String babyUuid, boolean shouldShowSyncNotification, boolean shouldVerboselyReportIssues) {
        LoggingUtilities.VeryDiscreteLog(this.getClass().getSimpleName(), "Attempting to synchronize baby events with server");
        Long lastUpdateTimestamp = getBabyDao().getLastBabyEventSyncTimestamp(babyUuid);
        if (lastUpdateTimestamp != null) {
            downloadBabyEventsAndDoFullAfterDownloadTreatment(babyUuid,
                    lastUpdateTimestamp,
                    getSollaNiaApplication(),
                    shouldShowSyncNotification,
                    shouldVerboselyReportIssues);
        }
    }

    /**
     * Static, so it can be run with only the application object. It asks the server for the baby's
     * events changed since lastUpdateTimestamp, together with the server's freshest update
     * timestamp. Any exception is caught below and logged; the flag chooses between LogError and
     * the discreet error log.
     */
    public static void downloadBabyEventsAndDoFullAfterDownloadTreatment(String babyUuid,
                                                                         Long lastUpdateTimestamp,
                                                                         SollaNiaApplication application,
                                                                         boolean shouldShowSyncNotification,
                                                                         boolean shouldVerboselyReportBugs) {
        try {
            BabyEventsAndTimestamp response = application.getRetrofitClient(babyUuid)
                    .getBabyEventsAndServerTimestamp(
                            new GetObjectsSinceDateRequest(babyUuid, lastUpdateTimestamp));

            // An empty answer leaves the stored sync timestamp unchanged. It still broadcasts when
            // the baby has no local events at all.
            if (response.getBabyEvents().size() == 0) {
                //We need to make sure we receive the broadcast for the newly created baby
                if (!application.getBabyEventDao().isThereAtLeastOneBabyEvent(babyUuid)) {
                    Broadcasts.broadcastModifiedBabyEvents(application);
                }
            } else {
                List<BabyEvent> babyEventList = response.getBabyEvents();
                ArrayList<BabyEvent> persistedEvents = new ArrayList<>();

                for (BabyEvent babyEvent : babyEventList) {
                    // Each event goes through the DAO, which compares it with any more recent
                    // local copy. The incoming event joins the notification list only when the DAO
                    // returns non-null, sync notifications are on and BabyEventUtilities allows a
                    // notification for it.
                    BabyEvent event = application.getBabyEventDao().saveBabyEventIfNoMoreRecentEventIsAvailable(
                            babyEvent, shouldShowSyncNotification);
                    if (event != null && shouldShowSyncNotification && BabyEventUtilities.shouldSyncNotificationBeShown(babyEvent)) {
                        persistedEvents.add(babyEvent);
                    }
                }

                if (shouldShowSyncNotification) {
                    // The list may be empty, for example when every event was older than its local
                    // copy.
                    SyncNotificationService.makeNotification(application, persistedEvents);
                }
                // Reminder alarms and ongoing notifications are refreshed only after all events
                // are saved, so they read the new data.
                ReminderAlarmManager.launchAllAlarms(application);

                OngoingNotificationService.forceUpdateOfNotificationUpdatingTask(application);

                OngoingNotificationService.asyncRemoveStaleNotifications(application);

                // The timestamp only moves forward. With a stored value of 1000 and a server value
                // of 1500, 1500 is stored; a server value of 1000 or less leaves 1000.
                if (response.getFreshestServerUpdateTimestamp() > lastUpdateTimestamp) {
                    application.getBabyDao().updateLastEventSyncTimeStamp(babyUuid, response.getFreshestServerUpdateTimestamp());
                    LoggingUtilities.VeryDiscreteLog("downloadBabyEventsAndDoFullAfterDownloadTreatment",
                            "Updating the last successful synchronization timestamp in baby object");
                }
                // The broadcast is sent only after the events and the timestamp are saved.
                Broadcasts.broadcastModifiedBabyEvents(application);
            }
        } catch (Exception exception) {
            if (shouldVerboselyReportBugs) {
                LoggingUtilities.LogError("downloadBabyEventsAndDoFullAfterDownloadTreatment",
                        "couldn't complete Baby Event downstream synchronization with the server \n " + exception.getMessage());
            } else {
                LoggingUtilities.DiscreteErrorLog("downloadBabyEventsAndDoFullAfterDownloadTreatment",
                        "couldn't complete Baby Event downstream synchronization with the server \n " + exception.getMessage());
            }
        }
    }

    private static boolean shouldBundleSyncNotifications(List<BabyEvent> list) {
        return list.size() > 5;
    }

    /**
     * Fetches the baby record and saves it as is, stamped with the current time. It is not
     * synchronized, unlike the other download methods.
     */
    public void downloadBabyObject(String babyUuid) {
        Baby baby = null;
        try {
            SollaNiaUser user = getUserDao().getActiveUser();
            if (user != null) {
                try {
                    // A failure of the user-scoped call is logged at info level and leaves baby
                    // null, which triggers the fallback below.
                    baby = getRetrofitClientForUser(user).getBabyDetails(new GenericRequestSingleBaby(babyUuid));
                } catch (Exception exception) {
                    LoggingUtilities.LogInfo(exception);
                }
            }

            if (baby == null) {
                // The fallback uses the client scoped to the baby UUID. If it throws or returns
                // null, the outer catch logs the error and nothing is saved.
                baby = getRetrofitClientForBaby(babyUuid).getBabyDetails();
            }
            baby.setLastBabyUpdate(System.currentTimeMillis());

            getBabyDao().saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(baby);
            Broadcasts.broadcastChangedBaby(baby, this);
        } catch (Exception exception) {
            LoggingUtilities.LogError(DownwardsSynchronizationService.this.getClass().getSimpleName().toString(), exception);
        }
    }

    /**
     * Refreshes the local baby from the server. It uses the same user-first, baby-client-fallback
     * lookup as downloadBabyObject, but merges into the existing local record instead of replacing
     * it.
     */
    public synchronized void updateBabyObject(String babyUuid) {
        try {
            Baby locallyPersistedBaby = getBabyDao().getBaby(babyUuid);
            Baby babyRetrievedFromServer = null;

            SollaNiaUser user = getUserDao().getActiveUser();
            if (user != null) {
                try {
                    babyRetrievedFromServer = getRetrofitClientForUser(user).getBabyDetails(new GenericRequestSingleBaby(babyUuid));
                } catch (Exception exception) {
                    LoggingUtilities.LogInfo(exception);
                }
            }

            if (babyRetrievedFromServer == null) {
                babyRetrievedFromServer = getRetrofitClientForBaby(babyUuid).getBabyDetails();
            }

            babyRetrievedFromServer.setLastBabyUpdate(System.currentTimeMillis());

            if (locallyPersistedBaby != null) {
                // BabyUtilities.updateBaby receives the local record first and the server record
                // second, and the local record is the one saved.
                BabyUtilities.updateBaby(locallyPersistedBaby, babyRetrievedFromServer);
                getBabyDao().saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(locallyPersistedBaby);
                LoggingUtilities.VeryDiscreteLog("DownwardsSynchronizationService", "Updated baby from server data: " + babyRetrievedFromServer.getBabyName());
            } else {
                // When no local record exists, the server copy is saved as a new baby.
                getBabyDao().saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(babyRetrievedFromServer);
                LoggingUtilities.VeryDiscreteLog("DownwardsSynchronizationService", "Created a new baby from updateBabyObject(...): " + babyRetrievedFromServer.getBabyName());
            }

            // The broadcast carries the server object even when the local record was the one
            // updated and saved.
            Broadcasts.broadcastChangedBaby(babyRetrievedFromServer, this);
        } catch (Exception exception) {
            LoggingUtilities.LogError(DownwardsSynchronizationService.this.getClass().getSimpleName().toString(), exception);
        }
    }

    /**
     * Downloads the baby's profile picture when the server reports one, the app can write storage
     * and no picture with that file name is stored yet. Every failure in these steps is caught and
     * sent to the discreet error log.
     */
    public synchronized void downloadBabyPicture(String babyUuid, Bundle extras) {
        try {
            // execute() runs the metadata call synchronously on the current executor thread.
            Response<PictureMetaData> metadataCallResponse = getSollaNiaApplication()
                    .getRetrofitClient(babyUuid)
                    .requestPictureTimestamp(new PictureTimestampRequest(PictureType.PROFILE_PICTURE, babyUuid))
                    .execute();

            PictureMetaData pictureMetadata = metadataCallResponse.body();

            if (thereIsNoPicture(metadataCallResponse)) {
                LoggingUtilities.LogInfo(this.getClass().getSimpleName(), "There is no picture for this baby: " + getSollaNiaApplication().getBabyDao().getBaby(babyUuid).getBabyName());
                // broadcast that the server reports no picture
                Broadcasts.broadcastNoPictureForThisBaby(context, babyUuid);
            } else {
                // first let's make sure the app has the required permissions: WRITE_EXTERNAL_STORAGE
                if (!PermissionUtilities.isPermissionAwarded(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // it doesn't have the permission, let's make sure we didn't already ask this user

                    if (getSharedPreferencesUtilities().shouldUserBeAskedWritePermission()) {
                        // The notification is raised at most once, guarded by the shared
                        // preferences flag that is set right after it. No download happens on this
                        // pass, but a later sync repeats the permission check and can download
                        // once the permission is granted.
                        LoggingUtilities.QuickLog("Not making network call: instead asking for write permission");
                        makePermissionRequestNotification(babyUuid, getSollaNiaApplication());
                        getSharedPreferencesUtilities().setUserHasBeenAskedWritePermission();
                    }
                } else {
                    // Past this point the permission is held, and the metadata names the picture
                    // file.
                    LoggingUtilities.DiscreteLog("Timestamp received for picture", pictureMetadata + "");

                    // skip the download when a picture with this file name is already stored
                    if (getBabyPictureDao().findByPictureUuid(pictureMetadata.getFileName()) != null) {
                        LoggingUtilities.VeryDiscreteLog("Not downloading a duplicate of profile picture for baby Uuid {} and filename %%"
                                .replace("{}", babyUuid)
                                .replace("%%", pictureMetadata.getFileName())
                        );
                    } else {

                        // Same lookup order as the baby record: try the user-scoped client, then
                        // fall back to the client for the baby UUID.
                        ResponseBody response = null;
                        SollaNiaUser user = getUserDao().getActiveUser();
                        if (user != null) {
                            try {
                                response = getRetrofitClientForUser(user).downloadBabyProfilePictureForThisBaby(new GenericRequestSingleBaby(babyUuid));
                            } catch (Exception e) {
                                LoggingUtilities.LogInfo(e);
                            }
                        }

                        if (response == null) {
                            response = getSollaNiaApplication().getBabyUuidRetrofitClient(babyUuid).downloadBabyProfilePicture();
                        }
                        // The whole response stream is decoded into one in-memory bitmap.
                        Bitmap bitmap = BitmapFactory.decodeStream(response.byteStream());
                        // getByteCount gives the bitmap's in-memory pixel size, not the downloaded
                        // byte count. For example, a 100 by 100 ARGB_8888 bitmap gives 40000.
                        long byteCount = bitmap.getByteCount();

                        // Returns the location of the copy in internal storage, which becomes the
                        // picture's location.
                        String copiedImageUri = PictureUtilities.saveBitmapToInternalStorage(bitmap, getSollaNiaApplication());

                        BabyPicture babyPicture = new BabyPicture();
                        babyPicture.setFileName(pictureMetadata.getFileName());
                        babyPicture.setBabyUuid(babyUuid);
                        // A zero size is not written, so the picture keeps whatever file size
                        // default it has.
                        if (byteCount != 0) {
                            babyPicture.setFileSize(byteCount);
                        }
                        babyPicture.setPictureLocation(copiedImageUri);
                        babyPicture.setDateAdded(System.currentTimeMillis());
                        babyPicture.setPictureIsProfilePicture(true);
                        babyPicture.setObjectRequiresUpload(false);
                        babyPicture.setPictureType("Profile picture");

                        // The new record is saved as the baby's active profile picture and marked
                        // as already on the server, so it is not uploaded again.
                        getBabyPictureDao().saveOrUpdateBabyPictureToDatabaseAndMakeItTheActivePicture(babyPicture);

                        // The profile picture sync timestamp is set to the record's dateAdded,
                        // which is why it is read after the save.
                        getBabyDao().updateLastProfilePictureSyncTimeStamp(babyUuid, babyPicture.getDateAdded());

                        // Thumbnails are built from the bitmap already in memory, so the saved
                        // file is not decoded again.
                        PictureUtilities.makeBabyPictureThumbnails(copiedImageUri, getSollaNiaApplication(), bitmap, true);

                        Broadcasts.broadcastNewBabyPicture(this);
                    }
                }
            }
        } catch (Exception exception) {
            LoggingUtilities.DiscreteErrorLog(exception);
        }
    }

    // the server answers 417 when the baby has no picture
    public boolean thereIsNoPicture(Response response) {
        return response.code() == 417;
    }

    /**
     * Static, so it can be called with only the application, which supplies the strings and the
     * context. Tapping it goes to PermissionNotificationTapReceiver, and the tracking helper
     * records that tap.
     */
    public static void makePermissionRequestNotification(String babyUuid, SollaNiaApplication application) {
        NotificationContent notificationContent = new NotificationContent();
        notificationContent.setTrackingHelper(new TrackingHelper("Notification Click",
        "Write permission pic sync notification tap"));
        // A fixed id from NotificationUtilities, set apart for this write-storage permission
        // request.
        notificationContent.setNotificationId(NotificationUtilities.PERMISSION_WRITE_STORAGE_SYNC_PIC);
        notificationContent.setPendingIntent(PermissionNotificationTapReceiver.makePendingIntent(application));

        notificationContent.setUseAppIconForLargeIcon(true);

        notificationContent.setContentTitle(application.getString(R.string.permission_notification_write_storage_title));
        notificationContent.setContentText(application.getString(R.string.permission_notification_write_storage_content));

        notificationContent.setBigText(application.getString(R.string.permission_notification_write_storage_content));
        notificationContent.setIsBigStyled(true);

        notificationContent.setBabyUuid("irrelevant" + babyUuid); // this is to make the ID unique

        NotificationUtilities.makeNotificationAndLaunch(application, notificationContent);
    }

    private void releaseWakeLock(Intent intent, Bundle extras) {
        if (!extras.isEmpty()
                && GoogleCloudMessaging.MESSAGE_TYPE_GCM.equals(GoogleCloudMessaging.getInstance(this).getMessageType(intent))) {
            GcmFrontFilter.completeWakefulIntent(intent);
        }
    }
}
