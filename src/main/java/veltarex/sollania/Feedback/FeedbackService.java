/*
 * Uploads feedback that was saved locally but not yet sent. A caller starts it with an intent from
 * makeIntent that carries the CHECK_IF_FEEDBACKS_NEED_UPLOADING action. onHandleIntent then loads
 * every feedback flagged for upload from FeedbackDao. uploadFeedback sends them one by one, and
 * after each send returns it clears that record's flag and saves it.
 */
package veltarex.sollania.Feedback;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.List;

public class FeedbackService extends BaseIntentService
{
    String intentAction;
    public FeedbackService()
    {
        super(FeedbackService.class.getSimpleName());
    }

    public FeedbackService(String name)
    {
        super(name);
    }
    
    public static Intent makeIntent(Context context, String intentAction)
    {
        Intent intent = new Intent(context, FeedbackService.class);
        intent.setAction(intentAction);
        return intent;
    }

    @Override
    protected boolean shouldTrackLifeCycle() {
        return true;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // After the base class has handled an intent, the intent is ignored if it has no action or
        // any action other than the upload check.
        if (intent != null) {
            super.onHandleIntent(intent);

            if (intent != null && intent.getAction() != null) {
                intentAction = intent.getAction();

                if (intentAction.equals(IntentActions.CHECK_IF_FEEDBACKS_NEED_UPLOADING)) {
                    FeedbackDao feedbackDao = getSollaNiaApplication().getFeedbackDao();
                    List<Feedback> feedbackList = feedbackDao.getAllFeedbacksThatRequireUploading();

                    // A null list means the query failed, and an empty one means nothing is
                    // pending; in both cases nothing is sent.
                    if (feedbackList != null && feedbackList.size() > 0) {
                        uploadFeedback(feedbackList);
                    }
                }
            }
        }
    }

    /**
     * If the send throws for one item, the error is logged and the loop moves on. That item's flag
     * stays set, so the next check picks it up again. Only an exception keeps an item flagged.
     */
    private void uploadFeedback(List<Feedback> allFeedbacksThatRequireUploading) {
        for (Feedback feedbackToUpload : allFeedbacksThatRequireUploading) {
            try {
                getActiveBabyRetrofitClient().sendFeedback(feedbackToUpload);
                feedbackToUpload.setIsFeedbackRequiresUploading(false);
                getSollaNiaApplication().getFeedbackDao().saveOrUpdateFeedback(feedbackToUpload);
                LoggingUtilities.LogInfo(getClass().getSimpleName(), "Feedback sent successfully to server");
            } catch (Exception e) {
                LoggingUtilities.LogError(getClass().getSimpleName(), "Unable to upload feedback to server");
                LoggingUtilities.LogError(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    public interface IntentActions {
        String CHECK_IF_FEEDBACKS_NEED_UPLOADING = "CheckIfFeedbacksNeedUploading";
    }
}
