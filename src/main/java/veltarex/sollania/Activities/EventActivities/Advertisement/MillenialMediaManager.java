/*
 * Wraps a Millennial Media interstitial as an AdvertisementLifecycle that reports back to an
 * AdManager. The constructor creates the interstitial, attaches a listener and starts a load at
 * once. The listener tracks events and finishes the activity when the ad closes. On a failed load
 * it either reloads or hands control back through adManager.loadNextAdProvider.
 */
package veltarex.sollania.Activities.EventActivities.Advertisement;

import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity;
import veltarex.sollania.Utilities.LoggingUtilities;

public class MillenialMediaManager implements AdvertisementLifecycle {
    /**
     * With 0, the retry test in onLoadFailed reads retriesSoFar < -1, which is false from the
     * start, so the first failure goes straight to the next provider.
     */
    private static final int MAX_RETRIES_LOAD_AD = 0;

    InterstitialAd interstitialAd = null;
    /**
     * Counts reload attempts for this instance and rises only in the retry branch of onLoadFailed.
     */
    private int retriesSoFar = 0;
    private BaseEventActivity activity;
    private AdManager adManager;

    public MillenialMediaManager(BaseEventActivity _activity, AdManager _adManager) {
        activity = _activity;
        this.adManager = _adManager;
        prepareInterstitial(_activity, _adManager);
    }

    @Override
    public void destroy() {
        try {
            interstitialAd.destroy();
        } catch (Exception exception) {
            LoggingUtilities.LogError(exception);
        }
    }

    @Override
    public void showAd() {
        // Expects interstitialAd to be non-null; isReady is the null-safe check to call first.
        if (interstitialAd.isReady()) {
            try {
                LoggingUtilities.LogError("Showing Millenial Media ad");
                interstitialAd.show(activity);
            } catch (MMException e) {
                LoggingUtilities.LogError(e);
            }
        }
    }

    @Override
    public boolean isReady() {
        // A null interstitial means creation threw, so it is reported as not ready.
        return interstitialAd != null ? interstitialAd.isReady() : false;
    }

    private void prepareInterstitial(final BaseEventActivity activity, final AdManager adManager) {
        try {
            interstitialAd = InterstitialAd.createInstance("interstitial_1");
            interstitialAd.setListener(new InterstitialAd.InterstitialListener() {
                @Override
                public void onLoadFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
                    // Trace with a limit of 3: reloads happen while retriesSoFar is 0 or 1, giving
                    // two reloads, and the third failure moves to the next provider.
                    if (retriesSoFar < MAX_RETRIES_LOAD_AD - 1) {
                        try {
                            // Exceptions from the reload are swallowed, but the finally block
                            // still counts the attempt.
                            interstitialAd.load(activity, null);

                        } catch (Exception exception) {
                        } finally {
                            retriesSoFar++;
                            LoggingUtilities.LogError(String.format("Try %s out of %s failed", retriesSoFar, MAX_RETRIES_LOAD_AD - 1));
                            LoggingUtilities.LogError("Retrying ad loading for Millenial Media");
                        }

                    } else {
                        LoggingUtilities.LogError("Interstitial Ad load failed: Millenial Media");
                        // AdManager then invokes its next queued provider, if any remain.
                        adManager.loadNextAdProvider();
                    }
                }

                @Override
                public void onShown(InterstitialAd interstitialAd) {
                    activity.trackEvent("Advertisement", "Millenial Media Ad displayed : interstitial");
                    LoggingUtilities.LogError("Interstitial Ad shown: Millenial Media");
                }

                @Override
                public void onLoaded(InterstitialAd interstitialAd) {
                    activity.trackEvent("Advertisement", "Millenial Media Ad loaded : interstitial");
                    LoggingUtilities.LogError("Interstitial Ad loaded: Millenial Media");
                }

                @Override
                public void onShowFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
                    LoggingUtilities.LogError("Interstitial Ad show failed: Millenial Media");
                }

                @Override
                public void onClosed(InterstitialAd interstitialAd) {
                    activity.trackEvent("Advertisement", "Millenial Media Ad dismissed : interstitial");
                    activity.finish();
                    LoggingUtilities.LogError("Interstitial Ad closed: Millenial Media");
                }

                @Override
                public void onClicked(InterstitialAd interstitialAd) {
                    activity.trackEvent("Advertisement", "Millenial Media Ad click : interstitial");
                    LoggingUtilities.LogError("Interstitial Ad clicked: Millenial Media");
                }

                @Override
                public void onAdLeftApplication(InterstitialAd interstitialAd) {
                    LoggingUtilities.LogError("Interstitial Ad left application: Millenial Media");
                }

                @Override
                public void onExpired(InterstitialAd interstitialAd) {
                    LoggingUtilities.LogError("Interstitial Ad expired: Millenial Media");
                }
            });
        } catch (MMException exception) {
            LoggingUtilities.LogError(exception);
            // When createInstance itself throws, interstitialAd stays null and the load below is
            // skipped.
            adManager.loadNextAdProvider();
        }
        if (interstitialAd != null) {
            // The load starts only after the listener is set, so its result reaches the handlers
            // above.
            interstitialAd.load(activity, null);
        }
    }
}
