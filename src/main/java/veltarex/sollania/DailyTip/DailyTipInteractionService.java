/*
 * Uploads daily tip interactions that are waiting for upload, whenever the service handles a
 * non-null intent. uploadDataModelChangesToServer reads the pending interactions from the DAO,
 * groups them by agent uuid, and calls uploadDailyTipInteractions once for each group. Each group
 * is sent through the Retrofit client for that uuid. Only when the server call returns true are
 * the group's upload flags cleared and saved back, so a failed group stays as it was.
 */
package veltarex.sollania.DailyTip;

import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyTipInteractionService extends BaseIntentService {
    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    public DailyTipInteractionService() {
        super(DailyTipInteractionService.class.getSimpleName());
    }

    public DailyTipInteractionService(String name) {
        super(name);
    }

    /* Intent builders */
    public static Intent makeIntent(ContextWrapper context) {
        // An explicit intent with no extras; the handler checks it only for null before it starts
        // the upload.
        Intent intent = new Intent(context, DailyTipInteractionService.class);

        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent skips both the base handling and the upload.
        if (intent != null) {
            super.onHandleIntent(intent);
            uploadDataModelChangesToServer();
        }
    }

    /**
     * Example: pending interactions A (agent x), B (agent y) and C (agent x) give the map {x: [A,
     * C], y: [B]} and two upload calls; a null or empty list makes no calls.
     */
    private void uploadDataModelChangesToServer(){
        List<DailyTipInteraction> tipInteractionList = getDailyTipInteractionDao().getAllTipsThatRequireUploading();
        HashMap<String, List<DailyTipInteraction>> mapOfBabyEventListsByBabyUuid = new HashMap<>();

        if(tipInteractionList != null && tipInteractionList.size() !=0){
            for(DailyTipInteraction tipInteraction : tipInteractionList){
                if(mapOfBabyEventListsByBabyUuid.get(tipInteraction.getAgentUuid()) == null){
                    mapOfBabyEventListsByBabyUuid.put(tipInteraction.getAgentUuid(), new ArrayList<DailyTipInteraction>());
                }
                mapOfBabyEventListsByBabyUuid.get(tipInteraction.getAgentUuid()).add(tipInteraction);
            }

            for (Map.Entry<String, List<DailyTipInteraction>> entry : mapOfBabyEventListsByBabyUuid.entrySet()) {
                uploadDailyTipInteractions(entry.getKey(), entry.getValue());
            }
        }
    }

    private void uploadDailyTipInteractions(String babyUuid, List<DailyTipInteraction> interactionList) {
        // success stays false if the call throws or the server returns false; in that case the
        // interactions are neither changed nor saved.
        boolean success = false;
        try {
            success = getRetrofitClientForBaby(babyUuid).saveDailyTipInteractionsOnServer(interactionList);
        } catch (Exception exception) {
            // A refused connection is logged as one error line; any other exception is logged with
            // its full stack trace.
            if(exception.getMessage() !=null && exception.getMessage().contains("ECONNREFUSED")){
                LoggingUtilities.LogError(getClass().getSimpleName(), exception.getMessage());
            } else{
                LoggingUtilities.DiscreteLog("DailyTipInteractionService","getRetrofitClient(babyUuid).saveDailyTipInteractionsOnServer(interactionList)");
                LoggingUtilities.DiscreteLog("DailyTipInteractionService", Log.getStackTraceString(exception));
            }
        }

        if (success) {
            // if the call was successfully uploaded, we mark the interactions synced
            for (DailyTipInteraction interaction : interactionList) {
                interaction.setRequiresUploading(false);
            }
            // Persists the cleared flags; without this save the change would exist only on these
            // in-memory objects.
            getDailyTipInteractionDao().saveOrUpdate(interactionList);

            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), " ");
            LoggingUtilities.LogInfo(DailyTipInteractionService.class.getSimpleName(), interactionList.size() + " daily tip interactions successfully saved on the server!!");
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), " ");
        }
    }
}
