/*
 * Uploads locally changed baby activities and marks them as uploaded once the server accepts them.
 * doWork delegates to a static routine that collects every activity flagged for uploading and
 * sends the whole list through each non-deleted baby's client. Marking happens only when the last
 * send attempted returned true. Each activity is then marked through the DAO, which saves it only
 * if it is still the most up-to-date version. Tracking log entries record progress for each
 * activity.
 */
package veltarex.sollania.CloudMessagingAndBackgroundSynchronization;

import android.util.Log;

import veltarex.sollania.AbstractClasses.AsyncBackgroundTask;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Application.Logging.TrackingLogEntry;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.Utilities.KotlinTimeUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.List;

/**
 * This {@link BabyActivitySyncUpTask}task class uploads newly added baby events onto the server
 */
public class BabyActivitySyncUpTask extends AsyncBackgroundTask
{
    private final SollaNiaApplication application;

    public BabyActivitySyncUpTask(SollaNiaApplication application)
    {
        this.application = application;
    }

    @Override
    protected void doWork()
    {
        uploadBabyActivityList(application);
    }

    private static void uploadBabyActivityList(SollaNiaApplication application)
    {
        List<BabyActivity> babyActivities = application.getBabyActivityDao().getAllBabyActivitiesThatRequireUploading();

        // With nothing to upload, no baby lookup or network call is made.
        if (babyActivities.size() == 0)
        {
            LoggingUtilities.VeryDiscreteLog("Not uploading baby activities since none require uploading");
            return;
        }

        List<Baby> babies = application.getBabyDao().getAllBabiesExcludingDeleted();

        // Starts false, so an empty baby list leaves every activity unmarked and still flagged for
        // the next run.
        boolean result = false;
        // The same full list is sent once per baby, and the loop stops at the first failed baby,
        // so any failure blocks marking.
        for (Baby baby: babies)
        {
            try
            {
                result = application.getRetrofitClient(baby.getBabyUniqueIdentifier()).saveBabyActivitiesOnServer(babyActivities);
                LoggingUtilities.DiscreteLog(BabyActivitySyncUpTask.class.getSimpleName(), babyActivities.size() + " baby " + (babyActivities.size() == 1 ? "activity" : "activities") + " saved on the server!!");
            }
            catch (Exception exception)
            {
                // An exception counts as a rejected send, so the check below breaks the loop and
                // marking is skipped.
                result = false;
                LoggingUtilities.DiscreteLog("BabyActivitySyncUpTask", Log.getStackTraceString(exception));
            }
            if (!result)
            {
                break;
            }
        }

        if (result)
        {
            int savedCount = 0;
            for (BabyActivity babyActivity : babyActivities)
            {
                // indexOf returns the first matching position, so the logged number is zero-based
                // and repeats if the list holds equal elements.
                application.addTrackingEntry(new TrackingLogEntry(BabyActivitySyncUpTask.class.getSimpleName(), KotlinTimeUtilities.now(), "About to save baby event #" + babyActivities.indexOf(babyActivity) + " out of " + babyActivities.size()));
                // The DAO returns a boxed Boolean; null is treated like false, so savedCount
                // counts only confirmed saves and can end below the list size.
                Boolean dbSaveResult = application.getBabyActivityDao().setEventAsUploadedAndSaveIfItIsStillMostUpToDate(babyActivity);

                if (dbSaveResult != null && dbSaveResult.booleanValue())
                {
                    savedCount++;
                    application.addTrackingEntry(new TrackingLogEntry(BabyActivitySyncUpTask.class.getSimpleName(), KotlinTimeUtilities.now(), "Saved baby activity #" + savedCount + " out of " + babyActivities.size()));
                }
            }
        }
    }
}
