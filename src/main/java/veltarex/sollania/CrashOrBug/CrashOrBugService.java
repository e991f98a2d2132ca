/*
 * Uploads pending crash and bug records when it receives the check action built by makeIntent.
 * onHandleIntent reads the records flagged for upload through the DAO, then sends each one through
 * a client obtained for that record's baby UUID. A record's flag is cleared and saved only after
 * its send returns without an exception, so a record whose send fails stays pending for the next
 * check.
 */
package veltarex.sollania.CrashOrBug;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.List;

public class CrashOrBugService extends BaseIntentService {

    //region Lifecycle
    public CrashOrBugService() {
        super(CrashOrBugService.class.getSimpleName());
    }

    public CrashOrBugService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
    //endregion

    //region Constants
    public interface IntentActions {
        String CHECK_IF_CRASH_OR_BUGS_NEED_UPLOADING = "CheckIfCrashOrBugsNeedUploading";
    }
    //endregion

    //region Methods
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        super.onHandleIntent(intent);

        if (intent == null
                || intent.getAction() == null) {
            return;
        }

        // Any other action is ignored.
        if (intent.getAction().equals(IntentActions.CHECK_IF_CRASH_OR_BUGS_NEED_UPLOADING)) {
            List<CrashOrBug> crashOrBugList = getCrashOrBugDao().getAllObjectsThatRequireUploading();

            // A failed query (null) and an empty list both mean there is nothing to upload.
            if (crashOrBugList == null
                    || crashOrBugList.size() <= 0) {
                //NO crash report need be uploaded
                return;
            }

            uploadCrashOrBugs(crashOrBugList);
        }
    }

    private void uploadCrashOrBugs(List<CrashOrBug> crashOrBugList) {
        for (CrashOrBug crashOrBug : crashOrBugList) {
            // Each record has its own try block, so a failed upload is logged and the loop goes on
            // with the remaining records.
            try {
                getSollaNiaApplication().getBabyUuidRetrofitClient(crashOrBug.getBabyUuid()).sendCrashOrBug(crashOrBug);
                crashOrBug.setObjectRequiresUploading(false);
                getCrashOrBugDao().saveOrUpdateObject(crashOrBug);
                LoggingUtilities.DiscreteLog(getClass().getSimpleName(), "CrashOrBug sent successfully to server");
            } catch (Exception e) {
                LoggingUtilities.DiscreteLog(getClass().getSimpleName(), "Unable to upload CrashOrBug to server");

                if (e.getMessage() != null) {
                    LoggingUtilities.DiscreteLog(getClass().getSimpleName(), e.getMessage());
                }
            }
        }
    }
    //endregion

    //region Getters and setters
    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    /**
     * Builds an explicit intent aimed at this service; pass
     * IntentActions.CHECK_IF_CRASH_OR_BUGS_NEED_UPLOADING to start an upload pass.
     */
    public static Intent makeIntent(Context context, String action) {
        Intent intent = new Intent(context, CrashOrBugService.class);
        intent.setAction(action);
        return intent;
    }
    //endregion
}
