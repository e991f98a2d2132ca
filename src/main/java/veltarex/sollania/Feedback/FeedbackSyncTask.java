/*
 * Uploads locally stored feedback that is flagged for uploading. doWork asks the feedback DAO for
 * the flagged items, and uploadFeedback sends each one through the retrofit client. The flag is
 * cleared only after a send returns without throwing, so failed items stay flagged for a later
 * run.
 */
package veltarex.sollania.Feedback;

import veltarex.sollania.AbstractClasses.AsyncBackgroundTask;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.List;

public class FeedbackSyncTask extends AsyncBackgroundTask {

    private final SollaNiaApplication application;

    public FeedbackSyncTask(SollaNiaApplication application){
        this.application = application;
    }

    protected void doWork(){
        List<Feedback> feedbackList = application.getFeedbackDao().getAllFeedbacksThatRequireUploading();

        // A null or empty list ends the run without contacting the server.
        if(feedbackList != null && feedbackList.size() > 0)
            uploadFeedback(feedbackList);
    }

    private void uploadFeedback(List<Feedback> feedbackList){
        for(Feedback feedback : feedbackList) {
            try {
                application.getActiveBabyRetrofitClient().sendFeedback(feedback);
                // If sendFeedback throws, these lines are skipped and the stored item keeps its
                // upload flag.
                feedback.setIsFeedbackRequiresUploading(false);
                application.getFeedbackDao().saveOrUpdateFeedback(feedback);

                LoggingUtilities.LogInfo(getClass().getSimpleName(), "Feedback sent successfully to server");
            } catch (Exception e) {
                LoggingUtilities.LogError(getClass().getSimpleName(), "Unable to upload feedback to server");
                LoggingUtilities.LogError(getClass().getSimpleName(), e.getMessage());
            }
        }
    }
}
