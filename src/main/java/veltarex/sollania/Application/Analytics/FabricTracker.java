/*
 * Sends hits to Answers from Crashlytics: events as custom events, page views as content views,
 * purchases and interstitial clicks as purchase events in Canadian dollars, and checkout starts as
 * start-checkout events. The Answers instance is fetched once in the constructor and reused by
 * each method.
 */
package veltarex.sollania.Application.Analytics;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;

import veltarex.sollania.Purchase.Achat;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.math.BigDecimal;
import java.util.Currency;

public class FabricTracker extends AbstractAnalyticsTracker {

    final Answers answers;
    AnalyticsInsights analyticsInsights;

    public FabricTracker(AnalyticsInsights analyticsInsights) {
        super();

        this.answers = Answers.getInstance();
        this.analyticsInsights = analyticsInsights;
    }

    @Override
    public AnalyticsInsights getAnalyticsInsights() {
        return analyticsInsights;
    }

    @Override
    public void trackEvent(final String category, final String action, final String label, final Long value) {
        // shouldTrack is checked again even after the gate, so a direct call is also filtered and
        // then only logged locally.
        if (analyticsInsights.shouldTrack()) {
            // Action and label join into one attribute key: action Tap with label Menu gives "Tap
            // / Menu", a null label gives just "Tap", and both null give an empty key.
            final String customAttributeKey = (action == null ? "" : action) + (label == null ? "" : " / " + label);
            final CustomEvent customEvent = new CustomEvent(category).putCustomAttribute(customAttributeKey, value);
            answers.logCustom(customEvent);
        } else {
            // Only logs the event locally
            LoggingUtilities.LogInfo("Mock tracking", "Mock tracking event: " + category + " ; " + action + " label = " + label + "    value = " + value);
        }
    }

    @Override
    public void trackPageView(final String pageName) {
        answers.logContentView(new ContentViewEvent().putContentName(pageName));
    }

    @Override
    public void trackInterstitialClickForECommerce() {
        // Each interstitial click is logged as a purchase with a fixed price of 0.3 and a constant
        // item id.
        final PurchaseEvent purchaseEvent = new PurchaseEvent()
                .putCurrency(Currency.getInstance("CAD"))
                .putItemId("Interstitial Click")
                .putItemPrice(new BigDecimal(0.3));
        answers.logPurchase(purchaseEvent);
    }

    @Override
    public void trackPurchase(final Achat purchasedItem, final double revenue) {
        // The revenue passed in becomes the item price, and the item's SKU becomes its id.
        final PurchaseEvent purchaseEvent = new PurchaseEvent()
                .putCurrency(Currency.getInstance("CAD"))
                .putItemId(purchasedItem.getSku())
                .putItemPrice(new BigDecimal(revenue));
        answers.logPurchase(purchaseEvent);
    }

    @Override
    public void trackCheckoutInitiated(double price) {
        answers.logStartCheckout(new StartCheckoutEvent().putTotalPrice(new BigDecimal(price)));
    }
}
