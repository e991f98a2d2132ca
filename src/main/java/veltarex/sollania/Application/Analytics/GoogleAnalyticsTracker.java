package veltarex.sollania.Application.Analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import veltarex.sollania.Purchase.Achat;
import veltarex.sollania.R;
import veltarex.sollania.Tracking.TrackingUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

/**
 * For up to date docs, see https://developers.google.com/analytics/devguides/collection/android/v4/events
 */
public class GoogleAnalyticsTracker extends AbstractAnalyticsTracker {
    Tracker tracker;
    Context context;
    AnalyticsInsights analyticsInsights;

    public GoogleAnalyticsTracker(final Context context, final AnalyticsInsights analyticsInsights) {
        super();
        this.context = context;
        this.analyticsInsights = analyticsInsights;
    }

    @Override
    public AnalyticsInsights getAnalyticsInsights() {
        return analyticsInsights;
    }

    /**
     * Lazily creates the tracker and keeps it for later calls.
     */
    synchronized public Tracker getDefaultTracker() {
        if (tracker == null) {
            final GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);

            // Sets the library logger level to 0.
            analytics.getLogger().setLogLevel(0);

            // To enable debug logging use: "adb shell setprop log.tag.GAv4 DEBUG".
            tracker = analytics.newTracker(R.xml.global_tracker);

            // Advertising ID collection is enabled on the tracker, and that applies to every hit
            // it sends.
            tracker.enableAdvertisingIdCollection(true);
        }
        return tracker;
    }

    /**
     * Category field : The category of the event
     * Action field : Any string used to describe the action
     * Label field : (optional) Extra detail on the event
     * Value field : (optional) A numeric value attached to the event
     */
    @Override
    public void trackEvent(final String category, final String action, final String label, final Long value) {

        // Reads the field without holding the lock; getDefaultTracker still guards creation.
        if (tracker == null) {
            tracker = getDefaultTracker();
        }

        final HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action);

        if (label != null) {
            eventBuilder.setLabel(label);
        }

        if (value != null) {
            eventBuilder.setValue(value);
        }

        // The action is set even when null; only label and value are optional.
        tracker.send(eventBuilder.build());
    }


    @Override
    public void trackInterstitialClickForECommerce()
    {
        Tracker gTracker = getDefaultTracker();
        gTracker.send(TrackingUtilities.makeInterstitialClickTracker());
    }

    /**
     * Call this method when you want to register a page view.
     */
    @Override
    public void trackPageView(final String pageName) {
        // A null page name sends nothing, and shouldTrack is checked again here for direct calls.
        if (pageName != null && getAnalyticsInsights().shouldTrack()) {
            if (tracker == null) {
                tracker = getDefaultTracker();
            }

            // Set screen name.
            tracker.setScreenName(pageName);

            // Send a screen view.
            tracker.send(new HitBuilders.ScreenViewBuilder().build());

            LoggingUtilities.DiscreteLog("Tracking", "Tracking screen: " + pageName);
        }
    }

    @Override
    public void trackPurchase(final Achat purchasedItem, final double revenue) {
        // The tracker field is only set once getDefaultTracker() has been called
        getDefaultTracker().send(TrackingUtilities.makeTransaction(purchasedItem, revenue));
    }

    /**
     * No hit is sent for checkout starts.
     */
    @Override
    public void trackCheckoutInitiated(double price) {
    }
}
