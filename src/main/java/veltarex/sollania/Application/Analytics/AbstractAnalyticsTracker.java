/*
 * Gates each tracking call behind the subclass's AnalyticsInsights. Each conditionally method asks
 * shouldTrack at call time and either passes its arguments to the matching abstract track method
 * or writes an info log naming the skipped item and the concrete class. Subclasses supply the
 * insights object and the real sending, and the track methods stay public, so calling them
 * directly skips this gate.
 */
package veltarex.sollania.Application.Analytics;

import veltarex.sollania.Purchase.Achat;
import veltarex.sollania.Utilities.LoggingUtilities;

public abstract class AbstractAnalyticsTracker implements AnalyticsTracker{

    public AbstractAnalyticsTracker () {}

    @Override
    public void conditionallyTrackEvent(String category, String action, String label, Long value) {
        // The check runs on each call, so a change in shouldTrack takes effect on the next hit.
        if (getAnalyticsInsights().shouldTrack()) {
            trackEvent(category, action, label, value);
        } else {
            LoggingUtilities.LogInfo(String.format("Did not track %s for AnalyticsTracker %s", category, getClass().getSimpleName()));
        }
    }

    @Override
    public void conditionallyTrackInterstitialClickForECommerce() {
        if (getAnalyticsInsights().shouldTrack()) {
            trackInterstitialClickForECommerce();
        } else {
            LoggingUtilities.LogInfo(String.format("Did not track Interstitial Click for AnalyticsTracker %s",  getClass().getSimpleName()));
        }
    }

    @Override
    public void conditionallyTrackPageView(String pageName) {
        if (getAnalyticsInsights().shouldTrack()) {
            trackPageView(pageName);
        } else {
            LoggingUtilities.LogInfo(String.format("Did not track %s for AnalyticsTracker %s", pageName, getClass().getSimpleName()));
        }
    }

    @Override
    public void conditionallyTrackPurchase(Achat achat, double revenue) {
        if (getAnalyticsInsights().shouldTrack()) {
            trackPurchase(achat, revenue);
        } else {
            // The skip log reads the SKU, so a null purchase throws here even when nothing is
            // tracked.
            LoggingUtilities.LogInfo(String.format("Did not track %s for AnalyticsTracker %s", achat.getSku(), getClass().getSimpleName()));
        }
    }

    @Override
    public void conditionallyTrackCheckoutInitiated(double price) {
        if (getAnalyticsInsights().shouldTrack()) {
            trackCheckoutInitiated(price);
        } else {
            LoggingUtilities.LogInfo(String.format("Did not track %s for AnalyticsTracker %s", "Checkout initiated", getClass().getSimpleName()));
        }
    }

    /**
     * Must not return null, since each gate calls shouldTrack on the result.
     */
    protected abstract AnalyticsInsights getAnalyticsInsights();
    public abstract void trackEvent(String category, String action, String label, Long value);
    public abstract void trackInterstitialClickForECommerce();
    public abstract void trackPageView(String pageName);
    public abstract void trackPurchase(Achat achat, double revenue);
    public abstract void trackCheckoutInitiated(double price);
}
