/*
 * Pulls baby activities from the server for every non-deleted baby and stores them locally. doWork
 * loads the babies and, for each one, calls the static download routine with a start time set back
 * from that baby's last activity update. The routine fetches activities changed since then and
 * saves each through the activity DAO unless a more recent local copy exists. It advances the
 * baby's stored sync timestamp when the server reports a fresher one. A failed request is logged
 * and ends that baby's download without touching the database.
 */
package veltarex.sollania.CloudMessagingAndBackgroundSynchronization;

import veltarex.sollania.AbstractClasses.AsyncBackgroundTask;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.BabyActivity.Syncing.BabyActivitiesAndTimestamp;
import veltarex.sollania.BabyEvent.GetObjectsSinceDateRequest;
import veltarex.sollania.BabyEvent.TimeUnit;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.List;

/**
 * A {@link BabyActivitySyncDownTask} downloads BabyActivities from the server.
 */
public class BabyActivitySyncDownTask extends AsyncBackgroundTask
{
    private final SollaNiaApplication application;

    public BabyActivitySyncDownTask(SollaNiaApplication application)
    {
        this.application = application;
    }

    @Override
    protected void doWork()
    {
        List<Baby> babies = application.getBabyDao().getAllBabiesExcludingDeleted();

        // The start time is moved back by TimeUnit.Day.getLongMillis() * 24 from the last update,
        // so recent changes are fetched again; the conditional save below keeps re-fetched copies
        // from replacing newer local ones.
        for (Baby baby : babies)
            downloadBabyActivitiesAndDoFullAfterDownloadTreatment(baby.getBabyUniqueIdentifier(), baby.getLastBabyActivityUpdate() - (TimeUnit.Day.getLongMillis() * 24L), application);
    }

    public static void downloadBabyActivitiesAndDoFullAfterDownloadTreatment(String babyUuid, Long lastUpdateTimestamp, SollaNiaApplication application)
    {
        BabyActivitiesAndTimestamp response;

        try
        {
            response = application.getRetrofitClient(babyUuid).getBabyActivitiesAndServerTimestamp(new GetObjectsSinceDateRequest(babyUuid, lastUpdateTimestamp));
        }
        catch (Exception exception)
        {
            LoggingUtilities.DiscreteLog(exception);
            return;
        }

        // A null response or a zero event count returns here and leaves the sync timestamp
        // unchanged.
        if (response == null || response.getEventCount() == 0)
            return;

        for (BabyActivity babyActivity : response.getBabyActivities())
            application.getBabyActivityDao().saveBabyActivityIfNoMoreRecentActivityIsAvailable(babyActivity);

        // The stored timestamp only moves forward: a server timestamp equal to or below the
        // requested start is ignored.
        if (response.getFreshestServerUpdateTimestamp() > lastUpdateTimestamp)
        {
            application.getBabyDao().updateLastActivitySyncTimeStamp(babyUuid, response.getFreshestServerUpdateTimestamp());
            LoggingUtilities.VeryDiscreteLog("downloadBabyEventsAndDoFullAfterDownloadTreatment", "Updating the last successful synchronization timestamp in baby object");
        }
    }
}
