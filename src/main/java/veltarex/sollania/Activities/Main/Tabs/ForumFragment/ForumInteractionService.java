package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Application.SollaNiaApplication;

/**
 * Keeps the user's forum likes in step with the server: a like is first saved locally and flagged
 * for upload, then every flagged like is sent and its flag cleared once the server accepts it.
 */
public class ForumInteractionService {

    /**
     * Both steps run on the executor, so the caller returns before the like is stored or sent.
     */
    public static void syncUpLike(BaseActivity baseActivity, ForumLike forumLike) {
        SollaNiaApplication application = baseActivity.getSollaNiaApplication();
        // The tasks are built on the calling thread, and only their run() happens on the executor.
        final ForumInteractionSave save = new ForumInteractionSave(forumLike, application);
        final ForumInteractionSynchroniser synchroniser = new ForumInteractionSynchroniser(application);

        // One task, so the like is stored before the upload looks for flagged likes.
        baseActivity.getMultipleThreadExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                save.run();
                synchroniser.run();
            }
        });
    }

    /**
     * Retries the likes a previous upload could not send.
     */
    public static void syncUpAllPendingLikes(MainActivity mainActivity) {
        // Nothing is saved here. Only likes that are already flagged are sent.
        mainActivity.getMultipleThreadExecutorService().execute(new ForumInteractionSynchroniser(mainActivity.getSollaNiaApplication()));
    }
}
