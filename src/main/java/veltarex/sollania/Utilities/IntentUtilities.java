package veltarex.sollania.Utilities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

/**
 * Utilities class to reduce the number of lines of code in the big activities. And to reduce work in determining what
 * intent methods do.
 */

public class IntentUtilities {

    public static boolean intentCanBeImplicitlyResolved(Intent intent, Activity activity){
        return intent.resolveActivity(activity.getPackageManager()) != null;
    }

    public static boolean intentIsAHomescreenLaunch(Intent intent){
        // The null checks come first so the equals and contains calls below never run on null.
        return intent.getAction() != null &&
                intent.getCategories() != null &&
                intent.getAction().equals("android.intent.action.MAIN") &&
                intent.getCategories().contains("android.intent.category.LAUNCHER");
    }

    /**
     * Make an intent to rate the app on the play store
     *
     * @param packageName
     */
    public static Intent createRateIntent(String packageName){
        // The market scheme needs an app store that handles it; callers can test it with
        // intentCanBeImplicitlyResolved first.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent toMarket = new Intent(Intent.ACTION_VIEW, uri);
        return toMarket;
    }

    public static boolean canThisActivityBeResolved(Intent submittedIntent, Activity activity){
        // Flags of 0 means no filter on default-category matches, unlike resolveActivity above.
        boolean canBeResolved = activity.getPackageManager().queryIntentActivities(submittedIntent, 0).size() > 0;
        return canBeResolved;
    }

    /**
     * Create an intent filter with the given list of strings.
     *
     * @param filterActions
     * @return
     */
    public static IntentFilter makeIntentFilter(String... filterActions){
        IntentFilter filter = new IntentFilter();

        for (String action : filterActions){
            filter.addAction(action);
        }

        return filter;
    }

}
