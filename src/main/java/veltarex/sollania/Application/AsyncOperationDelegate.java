/*
 * Gives callers one method per background job; each method builds a fresh AsyncBackgroundTask
 * bound to the application and hands it to one shared executor, then returns at once. Some tasks
 * carry a per-call payload such as an intent, forum like, purchase or article click. Nothing here
 * waits for a task to finish, and which thread runs a task, and in what order, is left to the
 * executor passed in.
 */
package veltarex.sollania.Application;

import android.content.Intent;

import veltarex.sollania.AbstractClasses.AsyncBackgroundTask;
import veltarex.sollania.Activities.Main.Tabs.ForumFragment.ForumInteractionSave;
import veltarex.sollania.Activities.Main.Tabs.ForumFragment.ForumInteractionSynchroniser;
import veltarex.sollania.Activities.Main.Tabs.ForumFragment.ForumLike;
import veltarex.sollania.Ads.AdKeywordSynchroniser;
import veltarex.sollania.BabyEvent.BabyEventSyncUpTask;
import veltarex.sollania.BabyPicture.BabyPictureSyncUpTask;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.BabyActivitySyncDownTask;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.BabyActivitySyncUpTask;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.DisplayMessageService;
import veltarex.sollania.CrashOrBug.CrashOrBugSynchronizer;
import veltarex.sollania.DailyTip.DailyTipDatabasePopulatingTask;
import veltarex.sollania.DailyTip.DailyTipInteractionService;
import veltarex.sollania.DeviceBinding.DeviceBindingSynchronizer;
import veltarex.sollania.Feedback.FeedbackSyncTask;
import veltarex.sollania.Purchase.AchatService;
import veltarex.sollania.Purchase.AchatSyncUpTask;
import veltarex.sollania.Purchase.Billing.Purchase;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.ArticleClick;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.ArticleClickUploadService;
import veltarex.sollania.User.UserSynchronizationTask;

import java.util.concurrent.ExecutorService;

public class AsyncOperationDelegate {

    private final SollaNiaApplication sollaNiaApplication;
    /**
     * One executor shared by every method below, so the tasks' concurrency and ordering depend
     * entirely on how this executor was configured.
     */
    private final ExecutorService generalExecutorService;

    public AsyncOperationDelegate(SollaNiaApplication sollaNiaApplication, ExecutorService generalExecutorService) {
        this.sollaNiaApplication = sollaNiaApplication;
        this.generalExecutorService = generalExecutorService;
    }

    /**
     * The task goes to ExecutorService.execute, so AsyncBackgroundTask must be a Runnable; a
     * rejected task surfaces as an exception from this call to the public method's caller.
     */
    private final void execute(AsyncBackgroundTask asyncBackgroundTask){
        generalExecutorService.execute(asyncBackgroundTask);
    }

    /**
     * The submitted task may do nothing; it checks itself whether keywords were synced lately.
     */
    public void syncAdKeywords(){
        execute(new AdKeywordSynchroniser(sollaNiaApplication));
    }

    public void populateTipDatabase(){
        execute(new DailyTipDatabasePopulatingTask(sollaNiaApplication));
    }

    /**
     * The intent is handed to the task as is, and the task reads it later on the executor's
     * thread.
     */
    public void displayMessage(Intent intent){
        execute(new DisplayMessageService(intent, sollaNiaApplication));
    }

    public void uploadPendingFeedbacks(){
        execute(new FeedbackSyncTask(sollaNiaApplication));
    }

    public void saveForumLike(ForumLike forumLike){
        execute(new ForumInteractionSave(forumLike, sollaNiaApplication));
    }

    public void syncUpForumLikes(){
        execute(new ForumInteractionSynchroniser(sollaNiaApplication));
    }

    public void uploadPendingCrashes(){
        execute(new CrashOrBugSynchronizer(sollaNiaApplication));
    }

    public void syncUpDeviceBindings(){
        execute(new DeviceBindingSynchronizer(sollaNiaApplication));
    }

    public void syncUpDailyTips(){
        execute(new DailyTipInteractionService(sollaNiaApplication));
    }

    public void syncDownBabyActivities(){
        execute(new BabyActivitySyncDownTask(sollaNiaApplication));
    }

    public void syncUpBabyActivities(){
        execute(new BabyActivitySyncUpTask(sollaNiaApplication));
    }

    public void syncDownUser(){
        execute(new UserSynchronizationTask(sollaNiaApplication));
    }

    public void syncUpBabyEvents(){
        // The static flag is set only once a task actually starts running, so two calls made
        // before that both submit a task; the task's own check in doWork then makes the later one
        // skip its work.
        if(!BabyEventSyncUpTask.isTaskOngoing()){
            execute(new BabyEventSyncUpTask(sollaNiaApplication));
        }
    }

    /**
     * Each purchase gets its own task, so several purchases queued together are uploaded by
     * separate tasks.
     */
    public void syncUpPurchase(Purchase purchase){
        execute(new AchatSyncUpTask(purchase, sollaNiaApplication));
    }

    public void syncDownAchats(){
        execute(new AchatService(sollaNiaApplication));
    }

    public void syncUpArticleClick(ArticleClick articleClick){
        execute(new ArticleClickUploadService(sollaNiaApplication, articleClick));
    }

    public void syncUpBabyPicture(){
        execute(new BabyPictureSyncUpTask(sollaNiaApplication));
    }

}
