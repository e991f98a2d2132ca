/*
 * Base class for services that GcmFrontFilter starts. Subclasses implement processHandleIntent,
 * and the final onHandleIntent runs it and then releases the wake lock taken by the receiver.
 */
package veltarex.sollania.CloudMessagingAndBackgroundSynchronization;

import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import veltarex.sollania.AbstractClasses.BaseIntentService;

public abstract class WakefulIntentService extends BaseIntentService {
    public WakefulIntentService(String name) {
        super(name);
    }

    @Override
    protected final void onHandleIntent(final Intent intent) {
        super.onHandleIntent(intent);
        if(intent != null) {
            processHandleIntent(intent);
            // The release happens only after processHandleIntent returns normally, and only for an
            // intent that has extras and whose message type is gcm.
            releaseWakeLock(intent);
        }
    }

    /**
     * Release the WakeLock, as the intent has finished being processed.
     */
    private void releaseWakeLock(Intent intent) {
        if(intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty()) {
            if ("gcm".equals(GoogleCloudMessaging.getInstance(this).getMessageType(intent))) {
                GcmFrontFilter.completeWakefulIntent(intent);
            }
        }
    }
    protected abstract void processHandleIntent(final Intent intent);
}
