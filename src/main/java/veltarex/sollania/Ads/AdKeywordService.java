/*
 * Fetches ad keywords for the device's three-letter language in a background service and stores
 * them. The service skips the work when shared preferences report a recent sync. A non-empty
 * download replaces the stored keywords for that language. Any failure is only logged and reported
 * to no caller.
 */
package veltarex.sollania.Ads;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.List;

public class AdKeywordService extends BaseIntentService {

    public static final String ACTION_DOWNLOAD_KEYWORDS = "downloadKeywords";

    @Override
    protected boolean shouldTrackLifeCycle(){
        return false;
    }

    public static Intent makeIntentDownloadKeywords(Context context) {
        Intent intent = new Intent(context, AdKeywordService.class);
        intent.setAction(ACTION_DOWNLOAD_KEYWORDS);
        return intent;
    }

    public static void startThisService(ContextWrapper contextWrapper){
        contextWrapper.startService(makeIntentDownloadKeywords(contextWrapper));
    }

    public AdKeywordService() {
        super(AdKeywordService.class.getSimpleName());
    }

    public AdKeywordService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            super.onHandleIntent(intent);

            // The recent-sync check applies only here; calling downloadAndPersistKeywords directly
            // always downloads.
            if (!getSharedPreferencesUtilities().hasUserSyncedAdKeywordsLately()) {
                downloadAndPersistKeywords(getSollaNiaApplication());
            }
        }
    }

    public static void downloadAndPersistKeywords(SollaNiaApplication application) {
        try {
            final String userLanguage = HardwareUtilities.getIso3Language(application);
            AdKeywordRequest adKeywordRequest = new AdKeywordRequest(userLanguage);
            List<AdKeyword> adKeywords = application.getActiveBabyRetrofitClient().getAdKeywords(adKeywordRequest);

            // Old rows are deleted only when keywords came back, so an empty or null reply leaves
            // the stored set in place.
            if (adKeywords != null && adKeywords.size() > 0) {
                application.getAdKeywordDao().deleteForLanguage(userLanguage);
            }

            application.getAdKeywordDao().createOrUpdate(adKeywords);

            // The timestamp is recorded only if no step above threw, so a failed download does not
            // count as a sync.
            application.getSharedPreferencesUtilities().recordSyncedAdKeywordsTimestamp();
        } catch (Exception exception) {
            // Every exception, including network and database ones, ends here; nothing is rethrown
            // to the caller.
            LoggingUtilities.DiscreteLog(exception);
        }
    }
}
