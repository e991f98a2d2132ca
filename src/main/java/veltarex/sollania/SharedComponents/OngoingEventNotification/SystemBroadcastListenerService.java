package veltarex.sollania.SharedComponents.OngoingEventNotification;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps a SystemBroadcastReceiver registered for as long as the app's process lives. Screen on and
 * off and the time tick only reach receivers registered at run time, never ones declared in the
 * manifest, hence this service.
 */
public class SystemBroadcastListenerService extends Service {

    private SystemBroadcastReceiver systemBroadcastReceiver;

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);

        systemBroadcastReceiver = new SystemBroadcastReceiver();
        // Registered once per service instance and paired with the unregister in onDestroy.
        registerReceiver(systemBroadcastReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After the process is killed the system recreates the service, and onCreate registers the
        // receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Must follow the registration in onCreate: unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(systemBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started, never bound, so there is nothing to bind to.
        return null;
    }
}
