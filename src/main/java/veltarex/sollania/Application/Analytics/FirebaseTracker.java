/*
 * Forwards events and page views to Firebase Analytics, packing their fields into a Bundle, and
 * gets the FirebaseAnalytics instance once from the given context in the constructor.
 */
package veltarex.sollania.Application.Analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import veltarex.sollania.Purchase.Achat;

public class FirebaseTracker extends AbstractAnalyticsTracker {

    final Context context;
    final AnalyticsInsights analyticsInsights;

    private final FirebaseAnalytics firebase;

    public FirebaseTracker(final Context context, final AnalyticsInsights analyticsInsights) {
        super();
        this.context = context;
        this.analyticsInsights = analyticsInsights;

        firebase = FirebaseAnalytics.getInstance(context);
    }

    @Override
    protected AnalyticsInsights getAnalyticsInsights() {
        return analyticsInsights;
    }

    @Override
    public void trackEvent(final String category, final String action, final String label, final Long value) {
        // The category becomes the Firebase event name, and action and label go in as strings. A
        // value is added only when present, so a null value leaves no value key.
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", label);
        if (value != null) {
            bundle.putLong("value", value);
        }
        firebase.logEvent(category, bundle);
    }

    @Override
    public void trackInterstitialClickForECommerce() {
    }

    @Override
    public void trackPageView(String pageName) {
        Bundle bundle = new Bundle();
        bundle.putString("pageName", pageName);
        // Each page view is logged under one event name, with the page held in a pageName
        // parameter.
        firebase.logEvent("pageView", bundle);
    }

    @Override
    public void trackPurchase(Achat achat, double revenue) {
    }

    @Override
    public void trackCheckoutInitiated(double price) {
    }
}
