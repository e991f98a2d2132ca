/*
 * Chooses and shows a full-screen ad for an event activity. It tries ad providers in an order set
 * once, at construction. The constructor queues provider method names with the base class, which
 * invokes them one at a time by reflection. A failed Google load asks for the next provider, so
 * the in-house ad is prepared after it. Both ad fields start null and are filled only when their
 * prepare method runs, so every readiness check guards against null.
 */
package veltarex.sollania.Activities.EventActivities.Advertisement;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.Gender;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.Utilities.AdvertisementUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.MathsUtilities;

public class AdManager extends BaseAdManager {

    private InterstitialAd googleInterstitial;

    private AdvertisementLifecycle inHouseAdManager;

    public AdManager(BaseEventActivity parentActivity) {
        super(parentActivity);
        // In 30% of cases, skip Google ads and go straight to the in-house ad
        if (!MathsUtilities.randomChance(30)) {
            addAdProvider("prepareGoogleInterstitialAd");
            addAdProvider("prepareInHouseAd");
        } else {
            addAdProvider("prepareInHouseAd");
        }

    }

    @Override
    public void destroyAllAds() {
    }

    /*** Tells whether any ad option is ready to count as a good advertisement */
    protected boolean anAdIsLoaded() {
        return googleAdIsLoaded() || inHouseAdIsReady();
    }

    private boolean googleAdIsLoaded() {
        return googleInterstitial != null && googleInterstitial.isLoaded();
    }

    private boolean inHouseAdIsReady() {
        return inHouseAdManager != null && inHouseAdManager.isReady();
    }

    @Override
    public void displayAdvertisement() {
        // When neither ad is ready, nothing is shown and the activity stays open.
        if (anAdIsLoaded()) {
            LoggingUtilities.LogError("Going to display an ad, yay!");
            // A loaded Google ad wins even when the in-house one is ready. Only this path calls
            // beforeAdShow, so sound is muted only for the Google ad.
            if (googleAdIsLoaded()) {
                beforeAdShow();
                LoggingUtilities.LogError("Showing a Google ad");
                googleInterstitial.show();
            } else if (inHouseAdIsReady()) {
                LoggingUtilities.LogError("Showing an inhouse d");
                inHouseAdManager.showAd();
            }
        }
    }

    /**
     * muteSound saves the current ringer mode before muting, so unmuteSound in onAdClosed can
     * restore it.
     */
    private void beforeAdShow() {
        activity.getSharedPreferencesUtilities().recordSeenInterstitialAd();
        LoggingUtilities.LogInfo("Ads", "showing interstitial ad");
        muteSound();
    }


    /**
     * InHouseAdManager.isReady always returns true, so once this runs anAdIsLoaded is true.
     */
    public void prepareInHouseAd() {
        inHouseAdManager = new InHouseAdManager(activity);
    }

    public void prepareGoogleInterstitialAd() {

        // The user lookup and ad setup run on the executor, while the load request is posted back
        // to the main thread handler. Until this runnable assigns googleInterstitial,
        // googleAdIsLoaded returns false.
        activity.getMultipleThreadExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                final SollaNiaUser user = activity.getUserDao().getActiveUser();
                googleInterstitial = new InterstitialAd(activity);

                LoggingUtilities.DiscreteLog("Ads", "Attempting to load an interstitial advertisement");
                // Each call builds a fresh InterstitialAd, and the unit id comes from the string
                // resource when none is set.
                if (googleInterstitial.getAdUnitId() == null) {
                    googleInterstitial.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
                }

                googleInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Sound is restored before the activity finishes, so closing the ad also
                        // ends the event screen.
                        unmuteSound();
                        activity.finish();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        activity.trackEvent("Advertisement", "Ad click : interstitial");
                        activity.getSollaNiaApplication().trackInterstitialClickForECommerce();
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        activity.trackEvent("Advertisement", "Google Ad displayed : interstitial");
                    }

                    @Override
                    public void onAdLoaded() {
                        activity.trackEvent("Advertisement", "Google Ad loaded : interstitial");
                        LoggingUtilities.LogInfo("Ads", "Google ad loaded");
                        LoggingUtilities.LogError("Google ad loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        LoggingUtilities.LogError("Google ad failed to load");
                        // Trace with the queue [Google, InHouse]: warmUpAdvertisement invokes the
                        // Google method, which returns as soon as its runnable is submitted, and
                        // that entry is then removed, leaving [InHouse]. This later failure then
                        // invokes prepareInHouseAd and empties the queue. If the queue is already
                        // empty, nothing further loads.
                        loadNextAdProvider();
                    }
                });
                activity.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AdRequest.Builder builder = new AdRequest.Builder();
                        // Female maps to the female constant and any other non-null gender maps to
                        // male. With a null user or null gender, the request is sent with no
                        // gender set.
                        if (user != null && user.getGender() != null) {
                            builder.setGender(user.getGender().equals(Gender.Female) ? AdRequest.GENDER_FEMALE : AdRequest.GENDER_MALE);
                        }
                        AdRequest adRequest = AdvertisementUtilities.addKeywords(activity.getSollaNiaApplication(), builder).build();
                        googleInterstitial.loadAd(adRequest);
                    }
                });
            }
        });
    }

    /**
     * Check whether there's an ad without sound that's loaded, so we open the activity without sound
     **/
    protected boolean aSoundfreeAdIsLoaded() {
        // Only the in-house ad counts as sound-free. advertisementIsReadyToBeFired can therefore
        // accept it while the baby sleeps, whereas a Google ad needs the baby awake.
        return inHouseAdIsReady();
    }
}
