/*
 * Background task that saves a forum like locally for the active user and flags it for upload. It
 * stamps the like with the active user's UUID before storing it, so a later sync knows which
 * account to send it under.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import veltarex.sollania.AbstractClasses.AsyncBackgroundTask;
import veltarex.sollania.Application.SollaNiaApplication;

public class ForumInteractionSave
        extends AsyncBackgroundTask {

    private final ForumLike forumLike;
    private final SollaNiaApplication application;

    public ForumInteractionSave(
            ForumLike forumLike,
            SollaNiaApplication application
    ) {
        this.forumLike = forumLike;
        this.application = application;
    }

    @Override
    protected void doWork() {
        String userUuid = application.getUserDao().getActiveUser().getUserUuid();
        this.forumLike.setUserUuid(userUuid);
        // Set on every save, so any local change, whether a like or an unlike, is queued for
        // sending to the server.
        this.forumLike.setObjectRequiresUploading(true);
        this.application.getForumLikeDao().createOrUpdate(this.forumLike);
    }
}
