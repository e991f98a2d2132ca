/*
 * Contract for analytics back ends in which each method records one kind of hit only when the
 * implementation's own rules allow it.
 */
package veltarex.sollania.Application.Analytics;

import veltarex.sollania.Purchase.Achat;

public interface AnalyticsTracker {

    void conditionallyTrackEvent(final String category, final String action, final String label, final Long value);

    /**
     * Tracks an interstitial click as an e-commerce hit.
     */
    void conditionallyTrackInterstitialClickForECommerce();

    void conditionallyTrackPageView(final String pageName);

    void conditionallyTrackPurchase(Achat achat, double revenue);

    void conditionallyTrackCheckoutInitiated(double price);
}
