/*
 * Uploads locally pending baby events to the server, one request per baby, then marks each
 * accepted event as uploaded in the local database. A static flag stops a second run from doing
 * work while one is in progress; doWork sets it and clears it in a finally block. Upload failures
 * are logged and swallowed, so the affected events stay pending for a later run.
 */
package veltarex.sollania.BabyEvent;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import veltarex.sollania.AbstractClasses.AsyncBackgroundTask;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Application.Logging.TrackingLogEntry;
import veltarex.sollania.Utilities.KotlinTimeUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BabyEventSyncUpTask extends AsyncBackgroundTask {

    /**
     * Static, so it is shared by every instance and read by AsyncOperationDelegate; it is true
     * only while doWork is between its set and its finally.
     */
    private static boolean taskIsOngoing = false;

    private final SollaNiaApplication application;

    public static boolean isTaskOngoing() {
        return taskIsOngoing;
    }


    public BabyEventSyncUpTask(SollaNiaApplication application) {
        this.application = application;
    }

    /**
     * Builds an explicit Intent aimed at this class, with no action or extras.
     */
    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, BabyEventSyncUpTask.class);
        return intent;
    }

    /**
     * Events are grouped by getBabyId because each group goes through a retrofit client built for
     * that baby; events for babies A, A, B give two requests: A with 2 events and B with 1. A null
     * list does nothing, and the order of requests follows HashMap iteration.
     */
    private void uploadBabyEventList(List<BabyEvent> babyEventList) {

        if(babyEventList != null) {

            LoggingUtilities.DiscreteLog(BabyEventSyncUpTask.class.toString(), "Attempting to upload " + babyEventList.size() + " baby events to the server!!!");

            HashMap<String, List<BabyEvent>> mapOfBabyEventListsByBabyUuid = new HashMap<>();

            for (BabyEvent babyEvent : babyEventList) {

                // First sight of a baby id creates its empty list, so the add below never finds a
                // missing entry.
                if (mapOfBabyEventListsByBabyUuid.get(babyEvent.getBabyId()) == null)
                    mapOfBabyEventListsByBabyUuid.put(babyEvent.getBabyId(), new ArrayList<>());

                mapOfBabyEventListsByBabyUuid.get(babyEvent.getBabyId()).add(babyEvent);
            }

            for (Map.Entry<String, List<BabyEvent>> entry : mapOfBabyEventListsByBabyUuid.entrySet())
                uploadBabyEventList(entry.getKey(), entry.getValue(), false);
        }
    }

    /**
     * The caller passes false and the server reply overwrites it; if the call throws, result stays
     * false and no event in this group is marked, so all of them stay pending.
     */
    private void uploadBabyEventList(String babyUuid, List<BabyEvent> babyEventList, boolean result) {
        try {
            result = application.getRetrofitClient(babyUuid).saveBabyEventsOnServer(babyEventList);

            LoggingUtilities.DiscreteLog(BabyEventSyncUpTask.class.getSimpleName(), babyEventList.size() + " baby " + (babyEventList.size() == 1 ? "event" : "events")  + " saved on the server!!");
        } catch (Exception e) {
            LoggingUtilities.DiscreteLog("BabyEventSyncUpTask", "getRetrofitClient(babyUuid).saveBabyEventsOnServer(babyEventList)");
            LoggingUtilities.DiscreteLog("BabyEventSyncUpTask", Log.getStackTraceString(e));
        }

        if (result) {
            int savedEventCount = 0;
            for (BabyEvent babyEvent : babyEventList) {
                // indexOf uses equals and returns the first matching position, so the logged index
                // refers to the first equal event in the list.
                application.addTrackingEntry(new TrackingLogEntry(getClass().getSimpleName(), KotlinTimeUtilities.now(), "About to save baby event #" + babyEventList.indexOf(babyEvent) + " out of " + babyEventList.size()));
                // A null or false result counts as not saved; for three events returning true,
                // null and true, savedEventCount ends at 2.
                Boolean dbSaveResult = application.getBabyEventDao().setEventAsUploadedAndSaveIfItIsStillMostUpToDate(babyEvent);//save which event has been stored in the cloud to avoid re-syncing it later
                if (dbSaveResult != null && dbSaveResult) {
                    savedEventCount++;
                    application.addTrackingEntry(new TrackingLogEntry(getClass().getSimpleName(), KotlinTimeUtilities.now(), "Saved baby event #" + savedEventCount + " out of " + babyEventList.size()));
                }
            }

            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), " ");

            // Picks "event" or "events" from the count so the log reads correctly for 1.
            if (savedEventCount > 0)
                LoggingUtilities.DiscreteLog(BabyEventSyncUpTask.class.getSimpleName(), savedEventCount + " baby " + ((savedEventCount > 1) ? "events" : "event") + " updated locally, being marked as uploaded!!");
            else
                LoggingUtilities.DiscreteLog(BabyEventSyncUpTask.class.getSimpleName(), "No baby event was updated locally since none was up to date");

            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), " ");
        }
    }

    @Override
    protected void doWork() {

        // A run that finds the flag already set logs and returns without touching it, so it cannot
        // clear the flag of the run in progress.
        if (taskIsOngoing) {
            log("Skipping work in " + BabyEventSyncUpTask.class.getSimpleName());
            return;
        } else {

            try {
                // The flag is set inside the try, so the finally clears it on every exit,
                // including the early returns for pending babies and an empty list.
                taskIsOngoing = true;

                try {
                    Thread.sleep(75);
                } catch (InterruptedException e) {
                    // The interrupt is printed and swallowed, and the work continues after it.
                    e.printStackTrace();
                }

                // Babies must reach the server before their events, so this waits 8 seconds once
                // if a baby is pending, and skips this run if one is still pending afterwards.
                if (application.getBabyDao().getAllBabiesWhoRequireUploading() != null && application.getBabyDao().getAllBabiesWhoRequireUploading().size() != 0) {
                    try {
                        LoggingUtilities.DiscreteLog(BabyEventSyncUpTask.class.toString(), "Sleeping in " + BabyEventSyncUpTask.class.getSimpleName());
                        Thread.sleep(8 * 1000);
                    } catch (Exception e) {
                        LoggingUtilities.LogError(BabyEventSyncUpTask.class.toString(), e.toString());
                    }
                }

                if (application.getBabyDao().getAllBabiesWhoRequireUploading() != null && application.getBabyDao().getAllBabiesWhoRequireUploading().size() != 0) {
                    log("Skipping work in " + BabyEventSyncUpTask.class.getSimpleName());
                    return;
                }

                List<BabyEvent> babyEventList = application.getBabyEventDao().getAllBabyEventsThatRequireUploading();

                // With nothing pending, the task returns here and the finally still resets the
                // flag.
                if (babyEventList.size() == 0) return;

                uploadBabyEventList(babyEventList);
            } finally {
                taskIsOngoing = false;
            }
        }


    }
}
