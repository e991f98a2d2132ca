/*
 * Starts the premium checkout, either by opening the purchase screen or by launching the store
 * billing flow directly. Both entry points log a checkout-started event with PriceTeller's
 * tracking price when the user triggered them. The billing flow picks the discounted or regular
 * SKU from PermissionAuthority and reports failures through the activity.
 */
package veltarex.sollania.Purchase;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.AbstractClasses.BaseActivityWithServicesAndBilling;
import veltarex.sollania.Activities.PurchaseAwesome.PurchaseAwesomeActivity;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.Purchase.Billing.IabHelper;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.BugReportUtilities;

public class PurchasePresenter {

    /**
     * Passed as the request code of launchPurchaseFlow for both the regular and the discounted
     * purchase.
     */
    protected static final int ALL_EXTRA_ACTIVITIES_REQUEST = 5009;

    MaterialDialog callToActionDialog;
    BaseActivityWithServicesAndBilling baseActivity;
    PriceTeller priceTeller;
    IabHelper playstoreHelper;

    public PurchasePresenter(BaseActivityWithServicesAndBilling baseActivityWithBilling, PriceTeller priceTeller, IabHelper playstoreHelper) {
        baseActivity = baseActivityWithBilling;
        this.priceTeller = priceTeller;
        this.playstoreHelper = playstoreHelper;
    }

    public void startPurchaseAllExtraActivitiesFlow(boolean triggeredByUser, BaseActivity context) {
        if (triggeredByUser) {
            trackCheckoutFlowInitiated();
        }
        PurchaseAwesomeActivity.startActivity(context);
    }

    protected void trackCheckoutFlowInitiated() {
        double userPrice = priceTeller.getPurchasePriceForTracking();
        baseActivity.trackCheckoutFlowInitiated(userPrice);
    }

    public void displayPlayStorePurchaseDialog(boolean triggeredByUser) {
        if (triggeredByUser) {
            trackCheckoutFlowInitiated();
        }

        // The flow runs only when a helper exists and its billing service is bound; otherwise a
        // no-connection snackbar is shown and nothing is launched.
        if (playstoreHelper != null && playstoreHelper.billingServiceBound) {
            try {
                // Eligible users buy the discounted SKU. Both launches use the same request code,
                // the activity's finish listener and an empty developer payload.
                if (baseActivity.getSollaNiaApplication().getPermissionAuthority().isUserEligibleForDiscountedVersion()) {
                    playstoreHelper.launchPurchaseFlow(baseActivity, Sku.AwesomeVersionDiscounted.getSkuString(),
                            ALL_EXTRA_ACTIVITIES_REQUEST, baseActivity.getPurchaseFinishedListener(), "");
                } else {
                    playstoreHelper.launchPurchaseFlow(baseActivity, Sku.AwesomeVersion.getSkuString(),
                            ALL_EXTRA_ACTIVITIES_REQUEST, baseActivity.getPurchaseFinishedListener(), "");
                }
            } catch (Exception e) {
                // Any launch error is filed as a Play Store bug report and a generic error
                // snackbar is shown.
                BugReportUtilities.saveBugAndSendIt(baseActivity.getSollaNiaApplication(), e, IssueType.PlayStore);
                baseActivity.showGenericSnackbarError();
            }
        } else {
            baseActivity.showSnackbarOnMainThread(baseActivity.getString(R.string.activity_add_event_no_play_store_connection));
        }
    }
}
