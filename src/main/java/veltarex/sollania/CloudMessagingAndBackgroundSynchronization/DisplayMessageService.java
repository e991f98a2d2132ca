/*
 * Service that turns a pushed message into a maximum-priority notification that opens the feedback
 * screen. processHandleIntent reads the RequiredAction extra and acts only on
 * DisplayMessageAskingFeedback; without that extra, or for other GcmRequiredAction values, nothing
 * happens. processIntent uses the message text as both the normal and big-style content under a
 * fixed title and id. It attaches a PendingIntent built from FeedbackActivity and MainActivity
 * intents through a stack builder.
 */
package veltarex.sollania.CloudMessagingAndBackgroundSynchronization;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContextWrapper;
import android.content.Intent;

import veltarex.sollania.Activities.Feedback.FeedbackActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Notifications.NotificationContent;
import veltarex.sollania.Notifications.NotificationPendingIntentUtilities;
import veltarex.sollania.Notifications.NotificationUtilities;

public class DisplayMessageService extends WakefulIntentService {

    private static void startService(ContextWrapper contextWrapper, Intent intent) {
        contextWrapper.startService(intent);
    }


    @Override
    protected boolean shouldTrackLifeCycle() {
        return true;
    }

    public DisplayMessageService() {
        super("DownwardsSynchronizationService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void processHandleIntent(Intent intent) {

        String intentRequiredAction = intent.getStringExtra("RequiredAction");

        if (intentRequiredAction != null) {
            GcmRequiredAction requiredAction = GcmRequiredAction.convertStringToEnum(intentRequiredAction);

            switch (requiredAction) {

                case DisplayMessageAskingFeedback:

                    processIntent(intent);
                    break;
            }
        }
    }

    private void processIntent(Intent intent){

        String messageToDisplay = intent.getStringExtra("messageToDisplay");
        // appVersion must be present and numeric: Integer.parseInt throws NumberFormatException on
        // null or non-digit input, which ends processIntent before any notification is built.
        String stringAppVersion = intent.getStringExtra("appVersion");
        //This will throw an exception if the incoming appVersion is invalid
        Integer appVersion = Integer.parseInt(stringAppVersion);

        String message = null;

        int debugVersion = 329;
        if(debugVersion == appVersion){
            message = messageToDisplay;
        } else {
            message = messageToDisplay;
        }


        NotificationContent notificationContent = new NotificationContent();

        String title =  String.format("Message from Baby Manager");
        String content = message;

        notificationContent.setContentTitle(title);
        notificationContent.setContentText(content);
        notificationContent.setBigText(content);
        notificationContent.setIsBigStyled(true);
        notificationContent.setPriorityLevel(Notification.PRIORITY_MAX);
        // A constant id, so every message shown by this service uses notification id 8.
        notificationContent.setNotificationId(8);
        notificationContent.setPendingIntent(makePendingIntent());

        NotificationUtilities.makeNotificationAndLaunch(getSollaNiaApplication(), notificationContent);

    }

    private PendingIntent makePendingIntent(){
        Intent intentThatGetsFired = FeedbackActivity.makeIntent(getSollaNiaApplication());
        Intent intent = MainActivity.makeIntentPlainVanilla(getSollaNiaApplication());


        // Request code 0 with FLAG_UPDATE_CURRENT means a matching existing PendingIntent is
        // reused, with its extras replaced by those of the new intent.
        return NotificationPendingIntentUtilities.makeStackBuilder(getSollaNiaApplication(), intentThatGetsFired, intent).getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
