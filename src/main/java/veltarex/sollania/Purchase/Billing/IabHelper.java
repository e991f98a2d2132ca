package veltarex.sollania.Purchase.Billing;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

import veltarex.sollania.Purchase.Sku;
import veltarex.sollania.Utilities.LoggingUtilities;

/**
 * Client of the in-app billing service (PlayBillingStandIn here): quotes SKU prices and runs
 * purchase flows.
 */
public class IabHelper {

    public interface OnIabPurchaseFinishedListener {
        /**
         * Purchase is null when the flow did not end paid.
         */
        void onIabPurchaseFinished(boolean purchased, Purchase purchase);
    }

    public boolean billingServiceBound;
    private final String packageName;

    public IabHelper(Context context) {
        packageName = context.getPackageName();
        billingServiceBound = PlayBillingStandIn.bind();
    }

    /**
     * Reports the outcome to the listener before returning.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String developerPayload) {
        // Stays null when buy returns nothing or its JSON does not parse, and both cases reach the
        // listener as not purchased.
        Purchase purchase = null;
        try {
            String purchaseJson = PlayBillingStandIn.buy(packageName, sku, developerPayload);
            if (purchaseJson != null) {
                // Every purchase is recorded as an in-app item, with the one signature the service
                // supplies.
                purchase = new Purchase(PlayBillingStandIn.ITEM_TYPE_INAPP, purchaseJson, PlayBillingStandIn.SIGNATURE);
            }
        } catch (JSONException e) {
            LoggingUtilities.LogError(e);
        }
        // Runs on every path, a parse error included. Purchased is true exactly when a Purchase
        // was built.
        listener.onIabPurchaseFinished(purchase != null, purchase);
    }

    /**
     * Returns null when the service has no price for this SKU.
     */
    public String getSkuPrice(Sku sku) {
        return PlayBillingStandIn.getPrice(sku.getSkuString());
    }
}
