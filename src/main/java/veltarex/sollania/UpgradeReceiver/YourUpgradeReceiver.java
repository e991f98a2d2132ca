package veltarex.sollania.UpgradeReceiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BroadcastReceivers.BaseBroadcastReceiver;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;

/**
 * Reacts to package broadcasts and keeps the stored version history in preferences, but only when
 * the broadcast names this app's own package.
 */
public class YourUpgradeReceiver extends BaseBroadcastReceiver {

    @Override
    public void processOnReceive(Context appContext, Intent intent) {
        // The intent data has the form "package:<name>", so removing the scheme prefix leaves the
        // bare package name to compare. MY_PACKAGE_REPLACED has no data: it only goes to the replaced app.
        Uri packageAsUri = intent.getData();
        String packageName = packageAsUri == null ? appContext.getPackageName() : packageAsUri.toString()
            .replace("package:", "");

        if (appContext.getPackageName()
                      .equals(packageName)) {
            SharedPreferencesUtilities sharedPreferencesUtilities =
                    getApplication(appContext).getSharedPreferencesUtilities();

            //If this is the first time we are running the app, this value should be 0
            int previousVersion = sharedPreferencesUtilities.getIntFromPreferences("previousAppVersion");

            //Note that this if-statement must be before "previousAppVersion" gets updated below
            if (previousVersion != 0 && previousVersion < 191) {
                sharedPreferencesUtilities.writePreferences("AlarmsTimeoutMasterSwitch", true);
            }

            sharedPreferencesUtilities.writeLongToPreferences("appUpdateTimestamp", System.currentTimeMillis());
            // This must read "currentAppVersion" before the next line overwrites it. For example,
            // a stored 320 becomes the previous version and 329 becomes the current one.
            sharedPreferencesUtilities.writePreferences("previousAppVersion", sharedPreferencesUtilities.getIntFromPreferences("currentAppVersion"));
            sharedPreferencesUtilities.writePreferences("currentAppVersion", 329);
        }
    }

    protected SollaNiaApplication getApplication(Context context) {
        return (SollaNiaApplication) context.getApplicationContext();
    }
}
