/*
 * Background task that sends every locally flagged forum like to the server. It uses each like's
 * own user to pick the client and clears the flag only when the server call reports success.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import veltarex.sollania.AbstractClasses.AsyncBackgroundTask;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.Utilities.BugReportUtilities;

import java.util.List;

public class ForumInteractionSynchroniser
        extends AsyncBackgroundTask {

    private final SollaNiaApplication application;

    public ForumInteractionSynchroniser(SollaNiaApplication application) {
        this.application = application;
    }

    @Override
    protected void doWork() {
        List<ForumLike> forumLikes = application.getForumLikeDao().findAllRequiringUpload();
        for (ForumLike like : forumLikes) {
            try {
                boolean result;
                // The same record covers both directions: true posts a like, and false deletes it.
                if (like.isUserLikesThisPost()) {
                    result = application.getUserRetrofitClient(like.getUserUuid()).likeTopic(like.getPostId(), true);
                } else
                    result = application.getUserRetrofitClient(like.getUserUuid()).deleteTopicLike(like.getPostId());

                // A false result leaves the flag set, so the like is sent again on the next run.
                if (result) {
                    like.setObjectRequiresUploading(false);
                    application.getForumLikeDao().createOrUpdate(like);
                }

            } catch (Exception e) {
                // The exception is reported for this like only, and the loop goes on to the
                // remaining likes, whose flags stay set for a retry.
                BugReportUtilities.saveBugAndSendIt(
                        application,
                        e,
                        IssueType.Flowbreaking_bug
                );
            }
        }
    }
}
