/*
 * Entry point for incoming push broadcasts. It reads the RequiredAction extra, maps it to a
 * GcmRequiredAction, and forwards the same Intent, extras intact, to the service for that kind of
 * action. Forwarding uses WakefulBroadcastReceiver.startWakefulService, which holds a wake lock
 * until the target service calls completeWakefulIntent, as WakefulIntentService does after
 * processing.
 */
package veltarex.sollania.CloudMessagingAndBackgroundSynchronization;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmFrontFilter extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra, or with a value that matches no enum wire string, is
        // dropped and starts nothing.
        if (intent != null && intent.getStringExtra("RequiredAction") != null) {
            String intentRequiredAction = intent.getStringExtra("RequiredAction");
            GcmRequiredAction requiredAction = GcmRequiredAction.convertStringToEnum(intentRequiredAction);
            if(requiredAction != null){
                handleRequiredAction(context, intent, requiredAction);
            }
        }
    }

    private void handleRequiredAction(Context context, Intent intent, GcmRequiredAction gcmRequiredAction) {
        ComponentName comp;
        switch (gcmRequiredAction){
            case SyncBabyActivities:
                comp = new ComponentName(context.getPackageName(), BabyActivitySyncService.class.getName());
                break;
            case ForumTopicNotification:
                comp = new ComponentName(context.getPackageName(), ForumGcmProcessorService.class.getName());
                break;
            case ForumTagNotification:
                comp = new ComponentName(context.getPackageName(), ForumGcmProcessorService.class.getName());
                break;
            case DisplayMessageAskingFeedback:
                comp = new ComponentName(context.getPackageName(), DisplayMessageService.class.getName());
                break;
            // All actions not listed above, including the synchronize, add-baby, app-update and
            // the other display-message actions, go to DownwardsSynchronizationService.
            default:
                comp = new ComponentName(context.getPackageName(), DownwardsSynchronizationService.class.getName());
                break;
        }

        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));
        // Reports success as the result code of the broadcast.
        setResultCode(Activity.RESULT_OK);
    }

}
