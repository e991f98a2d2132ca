/*
 * Decides whether ads are shown and whether ad removal can be offered, and adds stored keywords to
 * ad requests. Test mode switches both checks on. An ad-free purchase switches both off. Otherwise
 * both wait until either the installation or the baby's birth is more than three days old. Showing
 * an ad also needs the sale check to pass, no recent interstitial, at least four launches and a
 * random roll.
 */
package veltarex.sollania.Utilities;

import com.google.android.gms.ads.AdRequest;

import veltarex.sollania.Ads.AdKeyword;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Constants.C;

import java.util.Collection;

public class AdvertisementUtilities {
    /**
     * Preference key name, kept public so other classes can read or write the same stored
     * timestamp.
     */
    public static final String TIMESTAMP_LAST_INTERSTITIAL_AD_SEEN = "LastInterstitialSeen";

    /**
     * Three days in milliseconds. It serves both as the grace period after installation and as the
     * minimum baby age.
     */
    private static final long POST_INSTALLATION_AD_FREE_PERIOD = C.TimeInMillis.DAY * 3;

    /**
     * Example: with no purchase, an install five days old gives true even if the baby was born
     * yesterday, because either condition is enough.
     */
    public static boolean userShouldHaveOptionToBuyAdRemoval(SollaNiaApplication application, long babyBirthDateStamp) {
        boolean canShowAds = false;
        if (application.getSharedPreferencesUtilities().isTestMode()) {
            canShowAds = true;
        } else if (application.getPermissionAuthority().hasUserPurchasedAnyAdFreeProduct()) {
            LoggingUtilities.DiscreteLog("User can't buy ads because he has purchased an ad-free product");
        } else if (hasUserConsumedPostInstallationAdFreePeriod(application.getSharedPreferencesUtilities()) || isBabyOldEnoughToSeeAds(babyBirthDateStamp)) {
            canShowAds = true;
        }

        return canShowAds;
    }

    /**
     * Checks are ordered so that the random roll happens only when every other condition already
     * allows an ad.
     */
    public static boolean shouldUserSeeAds(SollaNiaApplication application, long babyBirthDateStamp) {
        boolean canShowAds = true;
        if (application.getSharedPreferencesUtilities().isTestMode()) {
            return canShowAds;
        }

        if (!userShouldHaveOptionToBuyAdRemoval(application, babyBirthDateStamp)) {
            LoggingUtilities.LogInfo("Not showing ads because the user is in a state where they can't buy ad-free products");
            canShowAds = false;
        } else if (application.getSharedPreferencesUtilities().hasUserSeenInterstitialLately()) {
            LoggingUtilities.LogInfo("Not showing ad because the user has seen one lately");
            canShowAds = false;
        } else if (application.getSharedPreferencesUtilities().getLaunchCount() < 4) {//We need to allow the user to launch the app at least a few times before we show them an ad
            LoggingUtilities.LogInfo("Not showing ad because the user has not launched the app enough times");
            canShowAds = false;
        } else if (!MathsUtilities.randomChance(15)) {
            LoggingUtilities.LogInfo("Not showing ad because the probability roll didn't work out");
            canShowAds = false;
        }

        return canShowAds;
    }

    public static AdRequest.Builder addKeywords(SollaNiaApplication application, AdRequest.Builder adRequestBuilder) {
        String language = HardwareUtilities.getIso3Language(application);

        // Keywords for the device's ISO3 language are looked up together with English ones. The
        // builder is then filled by the overload below.
        Collection<AdKeyword> adKeywords = application.getAdKeywordDao().findAllByLanguageOrEnglish(language);
        return addKeywords(adRequestBuilder, adKeywords);
    }

    public static AdRequest.Builder addKeywords(AdRequest.Builder adRequestBuilder, Collection<AdKeyword> adKeywords) {
        for (AdKeyword adKeyword : adKeywords) {
            adRequestBuilder.addKeyword(adKeyword.getKeyword());
        }

        return adRequestBuilder;
    }

    private static boolean isBabyOldEnoughToSeeAds(long babyBirthDateStamp) {
        // Example: a birth stamp two days before now plus three days is still in the future, so
        // this gives false.
        return POST_INSTALLATION_AD_FREE_PERIOD + babyBirthDateStamp < System.currentTimeMillis();
    }

    private static boolean hasUserConsumedPostInstallationAdFreePeriod(SharedPreferencesUtilities sharedPreferencesUtilities) {
        return sharedPreferencesUtilities.getAppInstallationStamp() + POST_INSTALLATION_AD_FREE_PERIOD < System.currentTimeMillis();
    }

}
