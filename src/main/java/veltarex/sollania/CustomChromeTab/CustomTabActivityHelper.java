package veltarex.sollania.CustomChromeTab;

import android.app.Activity;
import android.net.Uri;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;

/**
 * Opens a URL in a Custom Tab when an installed browser provides them, and hands it to a fallback
 * otherwise.
 */
public class CustomTabActivityHelper {

    /**
     * Opens the URL some other way when no browser supports Custom Tabs.
     */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }

    /**
     * fallback is only used when no browser is found, but it must not be null then.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        // The default browser is preferred when it supports Custom Tabs.
        String packageName = CustomTabsClient.getPackageName(activity, null);

        if (packageName == null) {
            fallback.openUri(activity, uri);
        } else {
            // Pins the intent to that browser, so no other app is offered the link.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }
}
