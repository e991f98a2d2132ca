/*
 * Uploads baby events to the server in the background. An intent's action picks one of two paths:
 * upload the single event carried as an extra, or upload every event the event DAO flags as
 * needing upload. Before either path, the handler waits in 8-second sleeps until the baby DAO
 * lists no babies requiring upload. Events are then grouped by baby id, and each group goes to the
 * server through a per-baby client. Only after the server reports success are that group's events
 * marked uploaded on the device and a device-binding upload started.
 */
package veltarex.sollania.BabyEvent;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Application.Logging.TrackingLogEntry;
import veltarex.sollania.DeviceBinding.DeviceBindingService;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.TimeUtilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BabyEventService extends BaseIntentService {

    @Override
    protected boolean shouldTrackLifeCycle() {
        return true;
    }

    /**
     * No-argument constructor; it passes the class's simple name to the base class as the worker
     * name.
     */
    public BabyEventService() {
        super(BabyEventService.class.getSimpleName());
    }
    public BabyEventService(String name) {
        super(name);
    }

    // Factory method
    public static Intent makeIntent(Context context, String intentName, Serializable babyEvent) {
        // The action chosen here decides which branch onHandleIntent takes; the event is stored
        // under BABY_RECORD and may be null.
        Intent intent = new Intent(context, BabyEventService.class);
        intent.setAction(intentName);
        intent.putExtra(IntentExtras.BABY_RECORD, babyEvent);
        return intent;
    }
    public static Intent makeIntent(Context context, String intentName) {
        // Adds no event extra, which suits CHECK_IF_EVENTS_NEED_UPLOADING because that branch
        // reads only the DAO.
        return makeIntent(context, intentName, null);
    }

    /**
     * A null intent returns before the base handler runs, so nothing is logged or tracked for it.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;

        super.onHandleIntent(intent);

        // An intent without an action leaves this null; both branches check for null, so such an
        // intent does nothing after the wait below.
        String intentAction = "";
        if (intent != null) {
            intentAction = intent.getAction();
        }

        // Re-queries the baby DAO after every 8-second sleep and only proceeds once it returns
        // null or an empty list. An exception during sleep is logged and the loop keeps waiting.
        while (getBabyDao().getAllBabiesWhoRequireUploading() != null && getBabyDao().getAllBabiesWhoRequireUploading().size() !=0) {
            try {
                LoggingUtilities.DiscreteLog(BabyEventService.class.toString(), "Sleeping in BabyEventService");
                Thread.sleep(8000);
            } catch (Exception e) {
                LoggingUtilities.LogError(BabyEventService.class.toString(), e.toString());
            }
        }

        if (intentAction != null && intentAction.equals(IntentActions.UPLOAD_THIS_RECORD)) {
            // The extra is cast to BabyEvent and wrapped in a one-element list, so a single event
            // goes through the same per-baby grouping as a batch.
            BabyEvent babyToUpload = (BabyEvent) intent.getExtras().get(IntentExtras.BABY_RECORD);
            List<BabyEvent> listOfBabyEvents = new ArrayList<>(Arrays.asList(babyToUpload));
            uploadBabyEventList(listOfBabyEvents);

        } else if (intentAction != null && intentAction.equals(IntentActions.CHECK_IF_EVENTS_NEED_UPLOADING)) {
            List<BabyEvent> babyEventList = getBabyEventDao().getAllBabyEventsThatRequireUploading();
            // An empty list skips the upload, so no server call or device-binding start happens.
            if (babyEventList.size() != 0) {
                uploadBabyEventList(babyEventList);
            }
        }
    }



    /**
     * A null list does nothing. Example: events for babies A, B, A produce two calls, A with two
     * events and B with one; groups run in HashMap order, not input order.
     */
    private void uploadBabyEventList(List<BabyEvent> babyEventList) {

        if (babyEventList != null) {

            LoggingUtilities.DiscreteLog(BabyEventService.class.toString(), "Attempting to upload " + babyEventList.size() + " baby events to the server!!!");

            // Group the events by the baby they belong to
            Map<String, List<BabyEvent>> mapOfBabyEventListsByBabyUuid = new HashMap<>();
            for (BabyEvent babyEvent : babyEventList) {
                // The first event seen for a baby id creates its list; later events append,
                // keeping input order within each baby.
                if (mapOfBabyEventListsByBabyUuid.get(babyEvent.getBabyId()) == null) {
                    mapOfBabyEventListsByBabyUuid.put(babyEvent.getBabyId(), new ArrayList<BabyEvent>());
                }

                mapOfBabyEventListsByBabyUuid.get(babyEvent.getBabyId()).add(babyEvent);
            }

            // Upload each baby's events separately
            for (Map.Entry<String, List<BabyEvent>> entry : mapOfBabyEventListsByBabyUuid.entrySet()) {
                // Passing false as the starting result means a failed server call leaves it false
                // and skips local marking.
                uploadBabyEventList(entry.getKey(), entry.getValue(), false);
            }
        }
    }

    /**
     * Makes one server call for one baby's events; result is replaced by the server's answer, and
     * if the call throws, the exception is logged and result keeps the value passed in.
     */
    private void uploadBabyEventList(String babyUuid, List<BabyEvent> babyEventList, boolean result) {
        try {
            result = getRetrofitClientForBaby(babyUuid).saveBabyEventsOnServer(babyEventList);
            LoggingUtilities.DiscreteLog(
                    BabyEventService.class.getSimpleName(),
                    babyEventList.size() + " baby " + (babyEventList.size() == 1 ? "event" : "events") + " saved on the server!!");
        } catch (Exception e) {
            LoggingUtilities.DiscreteLog("BabyEventService", "getRetrofitClient(babyUuid).saveBabyEventsOnServer(babyEventList)");
            LoggingUtilities.DiscreteLog("BabyEventService", Log.getStackTraceString(e));
        }

        // Counts only events the DAO confirmed as saved, which can be fewer than the list size.
        int totalNumberOfBabyEventsThatWereSuccesfullyUploaded = 0;


        // Only when the server accepted the list are the events marked as uploaded on the device
        if (result) {

            for (BabyEvent childEvent : babyEventList) {
                getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry(this.getClass().getSimpleName(), TimeUtilities.now(), "About to save baby event #" + babyEventList.indexOf(childEvent) + " out of " + babyEventList.size()));
                // The DAO returns a Boolean; null is treated the same as false, and such events
                // are not counted.
                Boolean updatingChildEventOnDeviceSucceeded = getBabyEventDao().setEventAsUploadedAndSaveIfItIsStillMostUpToDate(childEvent);
                if (updatingChildEventOnDeviceSucceeded != null && updatingChildEventOnDeviceSucceeded) {
                    totalNumberOfBabyEventsThatWereSuccesfullyUploaded++;
                    getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry(this.getClass().getSimpleName(), TimeUtilities.now(), "Saved baby event #" + totalNumberOfBabyEventsThatWereSuccesfullyUploaded + " out of " + babyEventList.size()));
                }
            }

            LoggingUtilities.DiscreteLog(this.getClass().getSimpleName(), " ");
            // Chooses the plural only when more than one event was updated.
            if (totalNumberOfBabyEventsThatWereSuccesfullyUploaded > 0) {
                LoggingUtilities.DiscreteLog(
                        BabyEventService.class.getSimpleName(),
                        totalNumberOfBabyEventsThatWereSuccesfullyUploaded + " baby " + (totalNumberOfBabyEventsThatWereSuccesfullyUploaded > 1 ? "events" : "event") + " updated locally, being marked as uploaded!!");
            } else {
                LoggingUtilities.DiscreteLog(
                        BabyEventService.class.getSimpleName(),
                        "No baby event was updated locally since none was up to date");
            }
            LoggingUtilities.DiscreteLog(this.getClass().getSimpleName(), " ");


            // Started after any successful server save, even when the DAO updated no events
            // locally.
            startService(DeviceBindingService.makeIntentUploadNewDeviceBindings(this));
        }
    }

    /**
     * Key shared by makeIntent when writing the event and onHandleIntent when reading it.
     */
    public interface IntentExtras {
        String BABY_RECORD = "BabyEvent";
    }

    /**
     * onHandleIntent handles only these two action strings; any other action is ignored after the
     * wait.
     */
    public interface IntentActions {
        String UPLOAD_THIS_RECORD = "UploadThisRecord";
        String CHECK_IF_EVENTS_NEED_UPLOADING = "CheckIfEventsNeedUploading";
    }
}
