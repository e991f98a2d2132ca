/*
 * Stands in for Google Play's in-app billing service, which cannot be had here. It answers as for a
 * user who has paid nothing: it owns no purchase, quotes prices from its own small list and ends
 * every purchase flow unpaid. Only a test's own call to setPaid(true) makes purchase flows go
 * through; each then returns a purchase JSON written here.
 */
package veltarex.sollania.Purchase.Billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PlayBillingStandIn {
    public static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * The stand-in does not sign its purchases.
     */
    public static final String SIGNATURE = "stand-in";

    private static final Map<String, String> PRICES = new HashMap<>();

    static {
        PRICES.put("ad.free.forever", "CAD 2.79");
        PRICES.put("all.extra.activities.unlocked", "CAD 4.99");
        PRICES.put("package.premium.discounted", "CAD 3.49");
    }

    private static boolean paid;
    private static int orderCount;

    public static synchronized void setPaid(boolean paid) {
        PlayBillingStandIn.paid = paid;
    }

    /**
     * The stand-in is always reachable.
     */
    public static boolean bind() {
        return true;
    }

    public static String getPrice(String sku) {
        return PRICES.get(sku);
    }

    /**
     * Returns the purchase JSON, or null when the flow ends unpaid.
     */
    public static synchronized String buy(String packageName, String sku, String developerPayload) throws JSONException {
        // An unknown SKU also ends unpaid, where Play would answer that the item is unavailable.
        if (!paid || !PRICES.containsKey(sku)) {
            return null;
        }
        orderCount++;
        return new JSONObject()
                .put("orderId", "STAND-IN." + orderCount)
                .put("packageName", packageName)
                .put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("developerPayload", developerPayload)
                .put("purchaseToken", "stand-in-token-" + orderCount)
                .toString();
    }
}
