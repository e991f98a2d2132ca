/*
 * Uploads one ArticleClick in the background. Callers build the Intent with
 * makeArticleClickServiceIntent and start the service. onHandleIntent then reads the click and the
 * agent id back under the same extra keys and sends the click through the client returned by
 * getRetrofitClientForBaby. Failures are logged and the click is dropped.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.Articles;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Utilities.LoggingUtilities;

public class ArticleClickUploadService extends BaseIntentService {
    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    public ArticleClickUploadService() {
        super(ArticleClickUploadService.class.getSimpleName());
    }

    /**
     * Creates an IntentService.  Invoked by the subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public ArticleClickUploadService(String name) {
        super(name);
    }

    private static final String ARTICLE_CLICK = "articleClick";
    private static final String AGENT_UUID = "agentUuid";

    /**
     * The agent id travels as its own extra, apart from the one inside the click, and it selects
     * the client used for the upload.
     */
    public static Intent makeArticleClickServiceIntent(Context context, ArticleClick articleClick, String agentUuid){
        Intent intent = new Intent(context, ArticleClickUploadService.class);
        intent.putExtra(ARTICLE_CLICK, articleClick);
        intent.putExtra(AGENT_UUID, agentUuid);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // The base handler runs for every non-null intent before the click is read, even when
            // the intent has no click extra.
            super.onHandleIntent(intent);
            ArticleClick articleClick = (ArticleClick) intent.getSerializableExtra(ARTICLE_CLICK);
            if (articleClick != null){
                try {
                    // Any exception from getting the client or making the call is caught and
                    // logged, and the upload is not retried.
                    getRetrofitClientForBaby(intent.getStringExtra(AGENT_UUID)).saveArticleClick(articleClick);
                    LoggingUtilities.LogInfo("ArticleClickUploadService", "articleClick uploaded succesfully");
                }
                catch (Exception e){
                    LoggingUtilities.LogError("ArticleClickUploadService", "articleClick upload failed");
                }
            }
        }
    }
}
