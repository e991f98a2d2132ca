/*
 * Background service that keeps baby activities in step with the server. It handles three kinds of
 * intent: a SyncBabyActivities request carrying a BabyId, a download action that refreshes every
 * non-deleted baby from a rewound starting time, and an upload action that sends every activity
 * flagged for uploading. Downloads pass each received activity to the activity DAO and then move
 * the baby's sync timestamp forward to the server's freshest timestamp. Uploads mark activities as
 * uploaded only when every baby's server call succeeds. The static start methods build explicit
 * intents whose action is an ActivityServiceAction name, which processHandleIntent matches.
 */
package veltarex.sollania.CloudMessagingAndBackgroundSynchronization;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Application.Logging.TrackingLogEntry;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.BabyActivity.Syncing.BabyActivitiesAndTimestamp;
import veltarex.sollania.BabyEvent.BabyEventService;
import veltarex.sollania.BabyEvent.GetObjectsSinceDateRequest;
import veltarex.sollania.BabyEvent.TimeUnit;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.TimeUtilities;

import java.util.List;

public class BabyActivitySyncService extends WakefulIntentService {

    public BabyActivitySyncService() {
        super(BabyActivitySyncService.class.getSimpleName());
    }

    @Override
    protected boolean shouldTrackLifeCycle() {
        return true;
    }

    public BabyActivitySyncService(String name) {
        super(name);
    }

    /**
     * The constant names serve as intent action strings, so renaming one changes what
     * processHandleIntent compares against.
     */
    public enum ActivityServiceAction {
        downloadActivities,
        uploadActivitiesThatRequireUploading
    }

    /**
     * The intent carries only an action and no extras, so the upload covers every pending
     * activity.
     */
    public static void startUploadService(ContextWrapper contextWrapper) {
        contextWrapper.startService(makeUploadIntent(contextWrapper));
    }

    private static Intent makeUploadIntent(Context context) {
        Intent intent = makeVanillaIntent(context);
        intent.setAction(ActivityServiceAction.uploadActivitiesThatRequireUploading.name());
        return intent;
    }

    public static void startDownloadService(ContextWrapper contextWrapper) {
        contextWrapper.startService(makeDownloadIntent(contextWrapper));
    }

    private static Intent makeDownloadIntent(Context context) {
        Intent intent = makeVanillaIntent(context);
        intent.setAction(ActivityServiceAction.downloadActivities.name());
        return intent;
    }


    private static Intent makeVanillaIntent(Context context) {
        Intent intent = new Intent(context, BabyActivitySyncService.class);
        return intent;
    }

    @Override
    protected void processHandleIntent(Intent intent) {

        // A RequiredAction extra takes precedence. The SyncBabyActivities case returns early and
        // sits outside the try below, so its exceptions are not caught here. Any other
        // RequiredAction value falls through to the action checks.
        if (intent.getStringExtra("RequiredAction") != null) {

            String intentRequiredAction = intent.getStringExtra("RequiredAction");
            if (intentRequiredAction.equals(GcmRequiredAction.SyncBabyActivities.getValue())) {
                // Sync request coming from a push notification
                String babyUuid = intent.getExtras().getString("BabyId");
                // Uses the stored per-baby sync timestamp as it is, without the rewind applied by
                // the download action.
                Long lastUpdateTimestamp = getBabyDao().getLastBabyActivitySyncTimestamp(babyUuid);
                downloadBabyActivitiesAndDoFullAfterDownloadTreatment(babyUuid, lastUpdateTimestamp, getSollaNiaApplication());
                return;
            }
        }

        try {
            if (ActivityServiceAction.downloadActivities.name().equals(intent.getAction())) {
                List<Baby> babies = getSollaNiaApplication().getBabyDao().getAllBabiesExcludingDeleted();
                for(Baby baby : babies) {
                    // Starts from the baby's last activity update minus 24 times the millisecond
                    // length of TimeUnit.Day, so recent activities are fetched again instead of
                    // only those after the last update.
                    downloadBabyActivitiesAndDoFullAfterDownloadTreatment(baby.getBabyUniqueIdentifier(), baby.getLastBabyActivityUpdate() - TimeUnit.Day.getLongMillis() * 24, getSollaNiaApplication());
                }
            } else if (ActivityServiceAction.uploadActivitiesThatRequireUploading.name().equals(intent.getAction())) {
                uploadBabyActivityList(getSollaNiaApplication());
            }
        } catch (Exception exception) {
            LoggingUtilities.LogError(exception);
        }
    }

    private static void uploadBabyActivityList(SollaNiaApplication application) {

        List<BabyActivity> babyActivities = application.getBabyActivityDao().getAllBabyActivitiesThatRequireUploading();
        if (babyActivities.size() == 0) {
            LoggingUtilities.VeryDiscreteLog("Not uploading baby activities since none require uploading");
        } else {
            // The same full activity list is sent once per baby, through that baby's client. With
            // no babies, result starts false, so nothing is marked as uploaded.
            List<Baby> babies = application.getBabyDao().getAllBabiesExcludingDeleted();
            // Stays true only if every baby's upload succeeds; any failure leaves all activities
            // pending for a later retry.
            boolean result = !babies.isEmpty();
            for(Baby baby : babies) {
                try {
                    // The server call comes before && result so every baby is still attempted
                    // after an earlier failure. With result first, short-circuiting would skip the
                    // remaining uploads.
                    result = application.getRetrofitClient(baby.getBabyUniqueIdentifier()).saveBabyActivitiesOnServer(babyActivities) && result;
                    LoggingUtilities.DiscreteLog(BabyEventService.class.getSimpleName(), babyActivities.size() + " baby " + (babyActivities.size() == 1 ? "activity" : "activities") + " saved on the server!!");
                } catch (Exception exception) {
                    result = false;
                    LoggingUtilities.DiscreteLog("BabyActivitySyncService", Log.getStackTraceString(exception));
                }
            }
            if (result) {
                int savedCount = 0;
                for (BabyActivity babyActivity : babyActivities) {
                    application.addTrackingEntry(new TrackingLogEntry(BabyActivitySyncService.class.getSimpleName(), TimeUtilities.now(), "About to save baby event #" + babyActivities.indexOf(babyActivity) + " out of " + babyActivities.size()));
                    // Marking happens per activity; a null or false return only leaves that
                    // activity out of savedCount.
                    Boolean dbSaveResult = application.getBabyActivityDao().setEventAsUploadedAndSaveIfItIsStillMostUpToDate(babyActivity);

                    if (dbSaveResult != null && dbSaveResult) {
                        savedCount++;
                        application.addTrackingEntry(new TrackingLogEntry(BabyActivitySyncService.class.getSimpleName(), TimeUtilities.now(), "Saved baby activity #" + savedCount + " out of " + babyActivities.size()));
                    }
                }
            }

        }
    }

    /**
     * Fails quietly: a request exception is logged, and nothing is saved or advanced.
     */
    public static void downloadBabyActivitiesAndDoFullAfterDownloadTreatment(String babyUuid, Long lastUpdateTimestamp, SollaNiaApplication application) {
        //This method will first download Baby activities from the server and THEN do all the necessary data manipulations on them
        BabyActivitiesAndTimestamp response;
        try {
            response = application.getRetrofitClient(babyUuid).getBabyActivitiesAndServerTimestamp(new GetObjectsSinceDateRequest(babyUuid, lastUpdateTimestamp));
        } catch (Exception exception) {
            LoggingUtilities.DiscreteLog(exception);
            return;
        }
        // An empty response leaves the sync timestamp unchanged even when the server's timestamp
        // is newer.
        if (response == null || response.getEventCount() == 0)
            return;
        else {
            for (BabyActivity babyActivity : response.getBabyActivities()) {
                application.getBabyActivityDao().saveBabyActivityIfNoMoreRecentActivityIsAvailable(babyActivity);
            }

            // Writes the server timestamp only when it is greater than the lastUpdateTimestamp
            // argument: with an argument of 1000 and a server value of 900, the stored value is
            // left alone.
            if (response.getFreshestServerUpdateTimestamp() > lastUpdateTimestamp) {
                application.getBabyDao().updateLastActivitySyncTimeStamp(babyUuid, response.getFreshestServerUpdateTimestamp());
                LoggingUtilities.VeryDiscreteLog("downloadBabyEventsAndDoFullAfterDownloadTreatment", "Updating the last successful synchronization timestamp in baby object");
            }
        }
    }
}
