package veltarex.sollania.CloudMessagingAndBackgroundSynchronization;

import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.gms.iid.InstanceIDListenerService;

import veltarex.sollania.Utilities.LoggingUtilities;

/**
 * Reacts to Instance ID token rotation, including the first token generation, by re-running
 * registration.
 */
public class GcmInstanceIdListenerService extends com.google.android.gms.iid.InstanceIDListenerService {

    private static final String TAG = "MyInstanceIDLS";

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when
     * the InstanceID token is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
        Intent intent = new Intent(this, GcmRegistrationIntentService.class);
        startService(intent);

        //start a new AsyncTask that sleeps for 15 seconds to give the service a chance
        //to finish running.
        new DownloadLink().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    class DownloadLink extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... links) {
            try{
                // 15000 ms is 15 seconds. An interrupt is only logged.
                Thread.sleep(15000); //15 seconds
            }catch(Exception e) {
                LoggingUtilities.LogError(GcmInstanceIdListenerService.class.toString(), e.toString());
            }
            return null;
        }
    }
}
