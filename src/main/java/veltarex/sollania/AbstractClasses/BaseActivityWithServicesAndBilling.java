package veltarex.sollania.AbstractClasses;

import android.os.Bundle;

import veltarex.sollania.Purchase.AchatService;
import veltarex.sollania.Purchase.Billing.IabHelper;
import veltarex.sollania.Purchase.Billing.Purchase;
import veltarex.sollania.Purchase.PriceTeller;
import veltarex.sollania.Purchase.PurchasePresenter;
import veltarex.sollania.Utilities.LoggingUtilities;

/**
 * Activity that can sell the premium version: it connects to the billing service, keeps the SKU
 * prices fresh and records what the user buys.
 */
public abstract class BaseActivityWithServicesAndBilling extends BaseActivity {

    protected IabHelper playStoreHelper;
    protected PriceTeller priceTeller;
    protected PurchasePresenter purchasePresenter;

    /**
     * Kept in a field and handed out by getPurchaseFinishedListener, so every purchase flow of
     * this activity ends in handlePurchase.
     */
    protected IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(boolean purchased, Purchase purchase) {
            // Only a completed purchase unlocks anything; otherwise nothing is saved and the end
            // of the flow is just logged.
            if (purchased) {
                handlePurchase(purchase);
            } else {
                LoggingUtilities.LogInfo("Purchase flow ended without a purchase");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built first because both the price teller and the presenter take this helper; prices are
        // requested only once all three exist.
        playStoreHelper = new IabHelper(this);
        priceTeller = new PriceTeller(getSollaNiaApplication(), playStoreHelper);
        purchasePresenter = new PurchasePresenter(this, priceTeller, playStoreHelper);
        priceTeller.asyncUpdatePrices();
    }

    public IabHelper.OnIabPurchaseFinishedListener getPurchaseFinishedListener() {
        return purchaseFinishedListener;
    }

    /**
     * Unlocks what the purchase pays for, then saves it locally and on the server.
     */
    protected void handlePurchase(Purchase purchase) {
        // The local unlock comes before the server step, so it stays in place whatever that step
        // does.
        getSollaNiaApplication().getPermissionAuthority().registerPurchase(purchase.getSku());
        AchatService.checkIfPurchaseIsSavedOnServer(this, purchase);
    }
}
