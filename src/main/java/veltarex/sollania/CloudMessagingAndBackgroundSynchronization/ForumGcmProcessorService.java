/*
 * Turns forum push events into system notifications on a background worker thread. Callers use one
 * of the two static starters, which put a required-action string and the topic, post and tag
 * extras into an Intent. The wakeful base class then calls processHandleIntent, which dispatches
 * on that action string. Each handler fetches the topic through the active user's Retrofit client,
 * takes the last post as the newest, and builds a NotificationContent whose tap action combines
 * the thread screen with the main screen's forum tab. If the fetch fails, a localized error text
 * replaces the post body and the notification is still shown.
 */
package veltarex.sollania.CloudMessagingAndBackgroundSynchronization;

import android.app.PendingIntent;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Main.Tabs.ForumFragment.ForumSingleThreadActivity;
import veltarex.sollania.Notifications.NotificationContent;
import veltarex.sollania.Notifications.NotificationPendingIntentUtilities;
import veltarex.sollania.Notifications.NotificationUtilities;
import veltarex.sollania.R;
import veltarex.sollania.Social.Forum.ForumPostDTO;
import veltarex.sollania.Social.Forum.ForumTopicDTO;
import veltarex.sollania.Tracking.TrackingHelper;

public class ForumGcmProcessorService extends WakefulIntentService {

    /**
     * Queues a notification for a new post under a followed tag, with the tag text placed in the
     * title. The extra keys written here must match the keys read back in
     * processForumTagNotification.
     */
    public static void startServiceNewTagNotification(ContextWrapper contextWrapper, String tag, String topicId, String postId){
        Intent intent = new Intent();
        intent.setClass(contextWrapper, ForumGcmProcessorService.class);
        // The action is stored as the enum's wire string from getValue, not its constant name, so
        // convertStringToEnum can turn it back into the constant.
        intent.putExtra("RequiredAction", GcmRequiredAction.ForumTagNotification.getValue())
                .putExtra("Tag", tag)
                .putExtra("TopicId", topicId)
                .putExtra("PostId", postId);
        startService(contextWrapper, intent);
    }

    /**
     * Works like the tag starter but carries no tag, so the handler builds the generic new-replies
     * notification.
     */
    public static void startServiceTopicNotification(ContextWrapper contextWrapper, String topicId, String postId){
        Intent intent = new Intent();
        intent.setClass(contextWrapper, ForumGcmProcessorService.class);
        intent.putExtra("RequiredAction", GcmRequiredAction.ForumTopicNotification.getValue())
                .putExtra("TopicId", topicId)
                .putExtra("PostId", postId);
        startService(contextWrapper, intent);
    }

    private static void startService(ContextWrapper contextWrapper, Intent intent){
        contextWrapper.startService(intent);
    }

    @Override
    protected boolean shouldTrackLifeCycle() {
        return true;
    }

    public ForumGcmProcessorService() {
        super("DownwardsSynchronizationService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void processHandleIntent(Intent intent) {
        // An intent without the RequiredAction extra is ignored and shows no notification.
        String intentRequiredAction = intent.getStringExtra("RequiredAction");
        if (intentRequiredAction != null) {
            GcmRequiredAction requiredAction = GcmRequiredAction.convertStringToEnum(intentRequiredAction);
            // Only the two forum actions are handled here; any other recognized action matches no
            // case and does nothing.
            switch (requiredAction){
                case ForumTagNotification:
                    processForumTagNotification(intent);
                    break;
                case ForumTopicNotification:
                    processForumTopicNotification(intent);
                    break;
            }
        }
    }

    private void processForumTagNotification(Intent intent) {
        String topicId  = intent.getStringExtra("TopicId");
        String tag      = intent.getStringExtra("Tag");
        // TopicId must be a decimal integer string, and it is parsed before the try block that
        // follows.
        Integer topicIdInt = Integer.parseInt(topicId);

        String message; // body of the newest forum post
        String posterPictureUrl = null;
        ForumTopicDTO topic = null;
        // A failure anywhere in the fetch or in reading the posts lands in the catch. For example,
        // with an empty post list the index becomes 0 - 1 = -1 and get throws. After a failure,
        // topic may be null or may hold the fetched topic, and posterPictureUrl stays null, so the
        // notification has no icon URL.
        try {
            topic = getSollaNiaApplication().getActiveUserRetrofitClient().getTopic(topicIdInt);
            // The last element of the post list is treated as the newest post; with 3 posts, index
            // 3 - 1 = 2 is used.
            ForumPostDTO forumPostDTO = topic.getPosts().get(topic.getPosts().size() - 1);
            posterPictureUrl = forumPostDTO.getUserPictureUrl();
            message = forumPostDTO.getMessage();
        } catch (Exception e) {
            message = context.getString(R.string.forum_notification_message_error_retrieving_tag_new_replies);
        }

        NotificationContent notificationContent = new NotificationContent();
        // The localized title is a format string that receives the tag, so the tag name appears in
        // the notification title.
        notificationContent.setContentTitle(String.format(context.getString(R.string.forum_notification_title_tag_new_replies), tag));
        notificationContent.setContentText(message);
        notificationContent.setIconUrl(posterPictureUrl);
        notificationContent.setBigText(message);
        notificationContent.setIsBigStyled(true);
        notificationContent.setPriorityLevel(NotificationCompat.PRIORITY_MAX);
        // Tag notifications always use id 8 and topic notifications always use id 5, so the two
        // kinds never share an id.
        notificationContent.setNotificationId(8);
        // The tracking label includes the tag, so events can be grouped per tag.
        notificationContent.setTrackingHelper(new TrackingHelper("Forum Notification", String.format("New post under tag %s", tag)));
        // If the fetch failed, topic can be null here, and it is passed to
        // ForumSingleThreadActivity.makeIntent as it is.
        notificationContent.setPendingIntent(makePendingIntent(topic));

        NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
    }

    private void processForumTopicNotification(Intent intent) {
        String topicId  = intent.getStringExtra("TopicId");
        Integer topicIdInt = Integer.parseInt(topicId);

        String message; // body of the newest forum post
        String posterPictureUrl = null;
        ForumTopicDTO topic = null;
        try {
            topic = getSollaNiaApplication().getActiveUserRetrofitClient().getTopic(topicIdInt);
            ForumPostDTO forumPostDTO = topic.getPosts().get(topic.getPosts().size() - 1);
            posterPictureUrl = forumPostDTO.getUserPictureUrl();
            message = forumPostDTO.getMessage();
        } catch (Exception e) {
            // The topic flow uses its own error string, different from the one used by the tag
            // flow.
            message = context.getString(R.string.forum_notification_message_thread_error_retrieving_new_replies);
        }

        NotificationContent notificationContent = new NotificationContent();
        notificationContent.setContentTitle(context.getString(R.string.forum_notification_title_thread_new_replies));
        notificationContent.setContentText(message);
        notificationContent.setBigText(message);
        notificationContent.setIsBigStyled(true);
        notificationContent.setIconUrl(posterPictureUrl);
        notificationContent.setPriorityLevel(NotificationCompat.PRIORITY_MAX);
        notificationContent.setNotificationId(5);
        notificationContent.setTrackingHelper(new TrackingHelper("Forum Notification", "Topic reply update"));
        notificationContent.setPendingIntent(makePendingIntent(topic));

        NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);
    }

    /**
     * Combines the intent that opens the single thread with an intent for the main screen's forum
     * tab through a task stack builder. FLAG_UPDATE_CURRENT replaces the extras of an existing
     * PendingIntent that has the same request code.
     */
    private PendingIntent makePendingIntent(ForumTopicDTO forumTopicDTO) {
        Intent intentThatGetsFired = ForumSingleThreadActivity.makeIntent(
                getSollaNiaApplication(), forumTopicDTO);

        Intent intent = MainActivity.makeIntentForForumFragment(getSollaNiaApplication());

        // A time-based request code gives each notification its own PendingIntent, so its
        // extras are not replaced by a later notification's.
        PendingIntent pendingIntent = NotificationPendingIntentUtilities.makeStackBuilder(
            getSollaNiaApplication(),
            intentThatGetsFired,
            intent).getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

}
