/*
 * Decides premium entitlements from the package name and from flags kept in shared preferences. A
 * purchase is recorded by writing the flag that hasUserPurchasedAwesomeVersion later reads. CSV
 * export compares the stored installation stamp with a fixed cutover time, and discount
 * eligibility compares it with the current time.
 */
package veltarex.sollania.Purchase;

import android.content.Context;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.TimeUnit;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;
import veltarex.sollania.Utilities.TimeUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PermissionAuthority {
    private final SharedPreferencesUtilities sharedPreferencesUtilities;
    private final SollaNiaApplication sollaNiaApplication;

    public PermissionAuthority(SollaNiaApplication context) {
        sharedPreferencesUtilities = context.getSharedPreferencesUtilities();
        sollaNiaApplication = context;
    }

    /**
     * Indicates whether the user runs the Awesome app, or has purchased the premium version.
     */
    public boolean hasUserPurchasedAwesomeVersion() {
        // True for the awesome package, or when either the all-extra-activities flag or the
        // ad-free flag has been written.
        return isAwesomeFlavor(sollaNiaApplication)
                || sharedPreferencesUtilities.getBooleanFromPreferences("UserPurchasedAllExtraActivities")
                || sharedPreferencesUtilities.getBooleanFromPreferences("AdFreePackagePurchased");
    }

    public boolean isUserAllowedCsvExport() {
        boolean isUserAllowedCsvExport = true;

        // Ensure property is false only after pay wall creation
        if (!hasUserPurchasedAwesomeVersion() && !sharedPreferencesUtilities.isTestMode()) {
            long cutoffDate = getFeaturePayStatusCutoverDate();

            // If user has installed the app *before* the cutoff date, we let it be.
            if (sharedPreferencesUtilities.getAppInstallationStamp() >= cutoffDate) {
                isUserAllowedCsvExport = false;
            }
        }

        return isUserAllowedCsvExport;
    }

    /**
     * Parses the fixed cutover string in the device's default time zone and returns it as epoch
     * milliseconds.
     */
    private long getFeaturePayStatusCutoverDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date convertedDate = null;
        try {
            convertedDate = sdf.parse("2017/05/21 18:10:45");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate.getTime();
    }

    public static boolean isAwesomeFlavor(Context context) {
        return "veltarex.sollania.awesome".equals(context.getPackageName());
    }

    public boolean hasUserPurchasedAnyAdFreeProduct() {
        return hasUserPurchasedAwesomeVersion();
    }

    public void registerAwesomeVersionPurchase() {
        sharedPreferencesUtilities.writePreferences("UserPurchasedAllExtraActivities", true);
    }

    /**
     * Only the three known SKUs record the premium flag; any other string, or null, is ignored.
     */
    public void registerPurchase(String sku) {
        if (Sku.AwesomeVersion.getSkuString().equals(sku)
                || Sku.AwesomeVersionDiscounted.getSkuString().equals(sku)
                || Sku.AdFreeForever.getSkuString().equals(sku)) {
            registerAwesomeVersionPurchase();
        }
    }

    /**
     * We give a discount for people that installed within the last two days
     */
    public boolean isUserEligibleForDiscountedVersion() {
        // Eligible while the current time is less than two days past the installation stamp. For
        // an install at time T, this is true at T plus one day and false from T plus two days on.
        return sharedPreferencesUtilities.getAppInstallationStamp() + TimeUnit.Day.getLongMillis() * 2 > TimeUtilities.now();
    }
}
