/*
 * Downloads ad keywords for the device's ISO-3 language as a background task, but only when shared
 * preferences say no sync happened lately. A non-empty server reply replaces the stored keywords
 * for that language through the DAO. Any exception is logged and swallowed, so no sync timestamp
 * is recorded and the next run tries again.
 */
package veltarex.sollania.Ads;

import veltarex.sollania.AbstractClasses.AsyncBackgroundTask;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.List;

public class AdKeywordSynchroniser extends AsyncBackgroundTask {

    private final SollaNiaApplication application;

    public AdKeywordSynchroniser(SollaNiaApplication application) {
        this.application = application;
    }

    @Override
    protected void doWork() {
        if (!application.getSharedPreferencesUtilities().hasUserSyncedAdKeywordsLately()) {
            downloadAndPersistKeywords();
        }
    }

    private void downloadAndPersistKeywords() {
        try {
            String userLanguage = HardwareUtilities.getIso3Language(application);

            List<AdKeyword> adKeywords = application.getActiveBabyRetrofitClient().getAdKeywords(new AdKeywordRequest(userLanguage));

            // Old keywords for the language are deleted only when the reply has at least one
            // entry, so an empty reply never wipes the stored set.
            if (adKeywords != null && adKeywords.size() > 0) {
                application.getAdKeywordDao().deleteForLanguage(userLanguage);
            }

            application.getAdKeywordDao().createOrUpdate(adKeywords);
            // The timestamp is written only after the DAO write returns; if anything above throws,
            // this is skipped and the hasUserSyncedAdKeywordsLately check stays false.
            application.getSharedPreferencesUtilities().recordSyncedAdKeywordsTimestamp();

        } catch (Exception e) {
            LoggingUtilities.DiscreteLog(e);
        }
    }
}
