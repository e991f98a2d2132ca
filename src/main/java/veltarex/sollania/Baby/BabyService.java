/*
 * Queues baby uploads to a server as background work driven by intents. Static factories build
 * intents that carry one of two actions, and onHandleIntent dispatches on that action.
 * UPLOAD_THIS_BABY creates a single baby. CHECK_IF_BABIES_NEED_UPLOADING loads every baby the DAO
 * reports as needing upload, then updates or creates each one depending on whether the server
 * already knows it. On success the baby's flags are changed and the baby is saved through the DAO.
 * On failure the call is only logged, so the flags stay as they were and a later check picks the
 * baby up again.
 */
package veltarex.sollania.Baby;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.io.Serializable;
import java.util.List;

public class BabyService extends BaseIntentService {
    /**
     * Holds the action of the intent now being handled; each onHandleIntent call overwrites it, so
     * it reflects only the latest intent.
     */
    String intentAction;

    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    /**
     * Android creates services through a public no-argument constructor; this one names the worker
     * after the class's simple name.
     */
    public BabyService() {
        super(BabyService.class.getSimpleName());
    }
    public BabyService(String name) {
        super(name);
    }

    /**
     * Shared builder for an intent with an action and one extra under IntentExtras.BABY. A null
     * extra is stored as given, which is how makeIntent(context, action) builds an intent that
     * carries only an action.
     */
    private static Intent makeIntent(Context context, String intentAction, Serializable extra){
        Intent returnIntent = new Intent(context, BabyService.class);
        returnIntent.setAction(intentAction);
        returnIntent.putExtra(IntentExtras.BABY, extra);

        return returnIntent;
    }

    /**
     * Builds the same intent as the private makeIntent with UPLOAD_THIS_BABY; onHandleIntent reads
     * the baby back from IntentExtras.BABY.
     */
    public static Intent makeIntentUploadThisBaby(Context context, Baby babyToBeUploaded){
        Intent returnIntent = new Intent(context, BabyService.class);
        returnIntent.setAction(IntentActions.UPLOAD_THIS_BABY);
        returnIntent.putExtra(IntentExtras.BABY, babyToBeUploaded);

        return returnIntent;
    }
    public static Intent makeIntent(Context context, String intentAction){
       return  makeIntent(context, intentAction, null);
    }
    public static Intent makeIntentUploadAllBabiesThatNeedIt(Context context) {
        final Intent intent = makeIntent(context, IntentActions.CHECK_IF_BABIES_NEED_UPLOADING);

        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();  // if you override onCreate(), make sure to call super().
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The base handler runs first, and only for non-null intents. After it, a null intent, an
        // intent without an action, or an action matching neither constant ends here with nothing
        // done.
        if(intent != null) super.onHandleIntent(intent);

        if(intent == null || intent.getAction() == null) return;

        intentAction = intent.getAction();


        if (intentAction.equals(IntentActions.UPLOAD_THIS_BABY)){
            // The extra is cast to Baby, so the sender must have put a Baby under
            // IntentExtras.BABY, as makeIntentUploadThisBaby does.
            Baby babyToUpload = (Baby) intent.getExtras().get(IntentExtras.BABY);
            uploadNewBaby(babyToUpload);
        }else if (intentAction.equals(IntentActions.CHECK_IF_BABIES_NEED_UPLOADING)) {
            uploadBabiesIfTheyRequire();
        }
    }

    private void uploadBabiesIfTheyRequire() {
        //Find all babies that need to be sent to the server, then send them if possible
        List<Baby> babyList = getBabyDao().getAllBabiesWhoRequireUploading();

        if(babyList != null) {
            for(Baby baby : babyList){
                // The server-aware flag picks the route: a baby the server already knows is
                // updated, and any other baby is created. A successful create sets this flag, so
                // later passes for that baby take the update route.
                if (baby.isServerAwareOfThisBabysExistence) {
                    updateBaby(baby);
                } else {
                    uploadNewBaby(baby);
                }
            }
        }
    }

    private void uploadNewBaby(Baby babyToUpload) {
        LoggingUtilities.DiscreteLog(BabyService.class.toString(), "Attempting to create a new baby to the server: "+ babyToUpload.getBabyName());

        boolean result = false;
        // result stays false when the call throws, so on any failure the baby's flags and stored
        // row are left unchanged.
        try {
            result = getUnauthenticatedRetrofitClient().createNewBaby(babyToUpload); // Might fail cause communication failure or logic failure
        } catch (Exception e) {
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), "Unable to create a new baby to the server");
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), e != null && e.getMessage() != null ? e.getMessage() : "");
        }

        if(result == true){
            babyToUpload.setBabyRequiresUploading(false);
            babyToUpload.setIsServerAwareOfThisBabysExistence(true);
            getBabyDao().saveOrUpdateBabyToDatabase(babyToUpload);

            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), " ");
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), "Baby succesfully created on the server: "+babyToUpload.getBabyName());
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), " ");
        }
    }

    private void updateBaby(Baby babyToUpload){
        LoggingUtilities.DiscreteLog(BabyService.class.toString(),"Attempting to update the baby to the server!!!");

        boolean result = false;

        try{
            // Unlike creation, the update goes through a client obtained for this baby's unique
            // identifier.
            result = getRetrofitClientForBaby(babyToUpload.getBabyUniqueIdentifier()).updateBaby(babyToUpload); // Might fail cause communication failure or logic failure
        }catch(Exception e){
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), "Unable to update the baby to the server");
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), e.getMessage());
        }

        // Only the uploading flag is cleared here; babies reach this method only when the
        // server-aware flag is already true.
        if(result){
            babyToUpload.setBabyRequiresUploading(false);

            getBabyDao().saveOrUpdateBabyToDatabase(babyToUpload);

            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), " ");
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), "Baby succesfully updated on the server!!");
            LoggingUtilities.DiscreteLog(getClass().getSimpleName(), " ");
        }
    }

    public interface IntentActions {
        public static final String CHECK_IF_BABIES_NEED_UPLOADING = "CheckIfBabiesNeedUploading";
        public static final String UPLOAD_THIS_BABY = "UploadThisBaby";
    }

    public interface IntentExtras {
        public static final String BABY = "Baby";
    }
}
