/*
 * Builds Google Analytics ecommerce transaction hits as parameter maps, ready to pass to a
 * tracker's send call.
 */
package veltarex.sollania.Tracking;

import com.google.android.gms.analytics.HitBuilders;

import veltarex.sollania.Purchase.Achat;

import java.util.Map;

public final class TrackingUtilities {
    /**
     * Uses the purchase's order id as the transaction id and the caller's revenue, with zero tax
     * and shipping, in Canadian dollars.
     */
    public static Map<String, String> makeTransaction(Achat achat, double revenue){
        return new HitBuilders.TransactionBuilder()
                .setTransactionId(achat.getOrderId())
                .setAffiliation("Google Play")
                .setRevenue(revenue)
                .setTax(0)
                .setShipping(0)
                .setCurrencyCode("CAD")
                .build();
    }

    /**
     * The transaction id comes from the current time in milliseconds, so two calls within the same
     * millisecond share an id. The revenue is fixed at 0.15 CAD for each click.
     */
    public static Map<String, String> makeInterstitialClickTracker(){
        return new HitBuilders.TransactionBuilder()
                .setTransactionId(""+System.currentTimeMillis())
                .setAffiliation("Google Play")
                .setRevenue(.15)
                .setTax(0)
                .setShipping(0)
                .setCurrencyCode("CAD")
                .build();
    }
}
