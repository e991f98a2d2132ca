/*
 * Records a completed purchase locally and pushes it to the server for the active baby. doWork
 * first registers the purchase with the permission authority and, for the AdFreeForever sku,
 * writes a preference flag. It then converts the Purchase to an Achat, tags it with the active
 * baby, and saves it flagged for upload. Finally it sends it and clears the flag once the send
 * succeeds.
 */
package veltarex.sollania.Purchase;

import veltarex.sollania.AbstractClasses.AsyncBackgroundTask;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.Purchase.Billing.Purchase;
import veltarex.sollania.Utilities.BugReportUtilities;

import java.util.Arrays;

public class AchatSyncUpTask extends AsyncBackgroundTask {

    private final Purchase purchase;
    private final SollaNiaApplication application;

    public AchatSyncUpTask(Purchase purchase, SollaNiaApplication application){
        this.purchase = purchase;
        this.application = application;
    }

    @Override
    protected void doWork(){
        // These steps run before the active-baby check, so they take effect even when no baby is
        // active and nothing is stored or sent.
        application.getPermissionAuthority().registerAwesomeVersionPurchase();
        if(purchase.getSku().equals(Sku.AdFreeForever.getSkuString())){
            application.getSharedPreferencesUtilities().writePreferences("AdFreePackagePurchased", Boolean.valueOf(true));
        }

        Achat achat = AchatUtilities.convertPurchaseToAchat(purchase);
        Baby activeBaby = application.getBabyDao().getActiveBaby();
        if (activeBaby != null) {
            achat.setBabyUuid(activeBaby.getBabyUniqueIdentifier());
            achat.setBabyName(activeBaby.getBabyName());
            // The record is saved with the flag set before sending, so a failed upload still
            // leaves it marked as needing upload.
            achat.setPurchaseNeedsUploading(true);
            application.getAchatDao().createOrUpdate(achat);

            try {
                application.getRetrofitClient(activeBaby.getBabyUniqueIdentifier()).savePurchase(Arrays.asList(achat));

                achat.setPurchaseNeedsUploading(false);
                application.getAchatDao().createOrUpdate(achat);
            }
            catch (Exception e){
                // The failure is reported as a caught exception, and the stored Achat keeps its
                // flag set to true.
                BugReportUtilities.saveBugAndSendIt(application, e, IssueType.CaughtException);
            }
        }
    }
}
