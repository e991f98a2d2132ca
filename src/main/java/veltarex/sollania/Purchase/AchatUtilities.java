/*
 * Static helpers for purchase records: copying a billing Purchase into a new Achat and testing a
 * list for a SKU.
 */
package veltarex.sollania.Purchase;

import veltarex.sollania.Purchase.Billing.Purchase;

import java.util.List;

public class AchatUtilities {
    /**
     * Copies the billing fields one by one into a fresh Achat and leaves the upload and baby
     * fields unset; AchatService sets those after conversion.
     */
    public static Achat convertPurchaseToAchat(Purchase purchase) {
        Achat achat = new Achat();
        achat.setDeveloperPayload(purchase.getDeveloperPayload());
        achat.setItemType(purchase.getItemType());
        achat.setOrderId(purchase.getOrderId());
        achat.setOriginalJson(purchase.getOriginalJson());
        achat.setPackageName(purchase.getPackageName());
        achat.setOrderId(purchase.getOrderId());
        achat.setSignature(purchase.getSignature());
        achat.setSku(purchase.getSku());
        achat.setToken(purchase.getToken());
        achat.setPurchaseTime(purchase.getPurchaseTime());
        achat.setPurchaseState(purchase.getPurchaseState());
        return achat;
    }

    /**
     * Returns true at the first Achat whose SKU equals mSku and false for an empty list. mSku must
     * be non-null because equals is called on it.
     */
    public static boolean doesPurchaseListContainSku(List<Achat> purchases, String mSku) {
        boolean contains = false;
        for (Achat achat : purchases) {
            if (mSku.equals(achat.getSku())) {
                return true;
            }
        }
        return contains;
    }
}
