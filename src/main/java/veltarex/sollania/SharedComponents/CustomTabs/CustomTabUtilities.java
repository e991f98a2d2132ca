package veltarex.sollania.SharedComponents.CustomTabs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

import veltarex.sollania.CustomChromeTab.CustomTabActivityHelper;
import veltarex.sollania.R;

public class CustomTabUtilities {

    /**
     * Shows the URL in a Custom Tab in the app's colour, or in a browser when no Custom Tab
     * provider is installed.
     */
    public static void startChromeTab(Activity activity, String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(activity.getResources().getColor(R.color.primary))
                .setShowTitle(true)
                .build();

        // The fallback runs only when no Custom Tab provider can take the uri.
        CustomTabActivityHelper.openCustomTab(activity, customTabsIntent, Uri.parse(url), new CustomTabActivityHelper.CustomTabFallback() {
            @Override
            public void openUri(Activity activity, Uri uri) {
                // Any app handling ACTION_VIEW may open it. With none installed, startActivity
                // throws ActivityNotFoundException.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }
}
