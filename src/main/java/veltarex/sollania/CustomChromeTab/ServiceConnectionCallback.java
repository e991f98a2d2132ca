package veltarex.sollania.CustomChromeTab;

import android.support.customtabs.CustomTabsClient;

/**
 * Callback for connecting to and disconnecting from the Custom Tabs service.
 */
public interface ServiceConnectionCallback {
    /**
     * Called when the service is connected.
     * @param client a CustomTabsClient
     */
    void onServiceConnected(CustomTabsClient client);
    /**
     * Called when the service is disconnected.
     */
    void onServiceDisconnected();
}
