/*
 * Fetches the current case for a named experiment from the server and stores it in shared
 * preferences, replacing any bucket that was sampled locally. makeIntent puts the name under
 * "experimentName". onHandleIntent builds an ExperimentHelper and submits the work to the
 * application's general executor, so the network calls run on that pool. onHandleIntent returns as
 * soon as the work is queued. Failures are logged and leave the stored case unchanged.
 */
package veltarex.sollania.Tracking;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Utilities.LoggingUtilities;

public class ExperimentService  extends BaseIntentService {
    ExperimentHelper experimentHelper;

    public ExperimentService() {
        super(ExperimentService.class.getSimpleName());
    }

    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    public ExperimentService(String name) {
        super(name);
    }

    public static Intent makeIntent(Context context, String experiment){
        Intent intent = new Intent(context, ExperimentService.class);
        intent.putExtra("experimentName", experiment);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if(intent != null && intent.getExtras() != null) {
            final String experimentName = intent.getExtras().getString("experimentName");
            // The helper is stored in a field shared across intents; the runnable reads that field
            // when it eventually runs, not when it is submitted.
            experimentHelper = new ExperimentHelper(this, getSharedPreferencesUtilities());

            getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    getExperimentBucketAndPersistCase(experimentName);
                }
            });
        }
    }

    private void getExperimentBucketAndPersistCase(String experiment){
        try {
            //Get the most up-to-date case
            String caseAsString = getUnauthenticatedRetrofitClient().getExperimentCase(experiment).getCaseAsString();
            getSharedPreferencesUtilities().
                    writePreferences(experiment, caseAsString);

            //Write the case and retrieve the case
            ExperimentBucket remoteBucket = getUnauthenticatedRetrofitClient().
                    getExperimentCase(experiment);

            // This writes the case from the second request under the experiment key and ignores
            // the returned bucket.
            experimentHelper.writeExperimentCase(experiment, remoteBucket);

            LoggingUtilities.LogInfo("ExperimentService", "Retrieved experiment case from server");
        }catch(Exception e){
            LoggingUtilities.LogError("ExperimentService", Log.getStackTraceString(e));
        }
    }
}
