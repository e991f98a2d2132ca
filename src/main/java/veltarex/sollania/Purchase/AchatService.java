/*
 * Runs purchase synchronisation between the local Achat table and the server as an intent service.
 * Static helpers build intents carrying one of two actions and start the service, and
 * onHandleIntent dispatches on that action. The upward path converts a billing Purchase to an
 * Achat, stores it flagged for upload, sends it on the shared executor and clears the flag on
 * success. The downward path fetches purchases for the active user and every non-deleted baby,
 * inserts those whose order id is not yet stored, and sets the premium flag for matching SKUs.
 */
package veltarex.sollania.Purchase;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.DebuggingHelpers.RunnablePineapple;
import veltarex.sollania.Purchase.Billing.Purchase;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.Arrays;
import java.util.List;

public class AchatService extends BaseIntentService {

    /**
     * These action strings tell onHandleIntent which path to run, so the intent builders and the
     * dispatch must use the same constants.
     */
    private final static String ACTION_SYNC_UP_TO_SERVER_IF_NEEDED = "syncUpToServer";
    private final static String ACTION_SYNC_DOWN_DATA_FROM_SERVER = "syncDownFromServer";
    /**
     * Key for the serialized Purchase carried by upward-sync intents; onHandleIntent reads it back
     * with getSerializableExtra.
     */
    private final static String EXTRA_PURCHASE_OBJECT = "PURCHASE_OBJECT";
    /**
     * Created lazily by getAchatDao on first use.
     */
    private AchatDao achatDao;

    @Override
    protected boolean shouldTrackLifeCycle() {
        return true;
    }

    public AchatService() {
        super(AchatService.class.getSimpleName());
    }

    public AchatService(String name) {
        super(name);
    }

    /**
     * The purchase travels as a Serializable extra under EXTRA_PURCHASE_OBJECT, which is the key
     * onHandleIntent reads.
     */
    private static Intent makeIntentEnsurePurchaseIsSavedOnServer(Context context, Purchase purchase) {
        Intent intent = new Intent(context, AchatService.class);
        intent.putExtra(EXTRA_PURCHASE_OBJECT, purchase);
        intent.setAction(ACTION_SYNC_UP_TO_SERVER_IF_NEEDED);
        return intent;
    }

    private static Intent makeIntentSyncDownwards(Context context) {
        Intent intent = new Intent(context, AchatService.class);
        intent.setAction(ACTION_SYNC_DOWN_DATA_FROM_SERVER);
        return intent;
    }

    /**
     * Upstream sync
     */
    public static void checkIfPurchaseIsSavedOnServer(ContextWrapper context, Purchase purchase) {
        context.startService(makeIntentEnsurePurchaseIsSavedOnServer(context, purchase));
    }

    /**
     * Downstream sync
     */
    public static void synchronizeDownwardsPurchases(ContextWrapper context) {
        context.startService(makeIntentSyncDownwards(context));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored, and the base class handling runs before the action dispatch.
        if (intent != null) {
            super.onHandleIntent(intent);

            if (ACTION_SYNC_UP_TO_SERVER_IF_NEEDED.equals(intent.getAction())) {
                final Purchase purchase = (Purchase) intent.getSerializableExtra(EXTRA_PURCHASE_OBJECT);
                // Any non-null purchase registers the awesome version, whatever its SKU; the
                // ad-free SKU also sets its own preference flag.
                if (purchase != null) {
                    getSollaNiaApplication().getPermissionAuthority().registerAwesomeVersionPurchase();
                    if (purchase.getSku().equals(Sku.AdFreeForever.getSkuString())) {
                        getSharedPreferencesUtilities().writePreferences("AdFreePackagePurchased", true);
                    }

                    final Achat achat = AchatUtilities.convertPurchaseToAchat(purchase);
                    // Without an active baby nothing is stored locally or sent, although the flags
                    // above have already been written.
                    final Baby baby = getBabyDao().getActiveBaby();
                    if (baby != null) {

                        // Write the same info locally, this way we can have immediate access, and reconcile with the server later
                        achat.setBabyUuid(baby.getBabyUniqueIdentifier());
                        achat.setBabyName(baby.getBabyName());
                        // The row is saved with the upload flag set before the network call, so a
                        // failed send leaves it flagged, which is what
                        // AchatDao.findAllByRequiresuploading selects.
                        achat.setPurchaseNeedsUploading(true);
                        getAchatDao().createOrUpdate(achat);

                        // Save Remotely
                        getSollaNiaApplication().getGeneralMultipleThreadExecutor().submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    List<Achat> purchaseToSave = Arrays.asList(achat);
                                    getSollaNiaApplication().getRetrofitClient(baby.getBabyUniqueIdentifier()).savePurchase(purchaseToSave);
                                    achat.setPurchaseNeedsUploading(false);
                                    getAchatDao().createOrUpdate(achat);

                                } catch (Exception e) {
                                    BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), e, IssueType.CaughtException);
                                }
                            }
                        });
                    }
                }
            } else if (ACTION_SYNC_DOWN_DATA_FROM_SERVER.equals(intent.getAction())) {
                // An error in the downward sync is reported but does not skip the loop below,
                // which re-derives the premium flag from every stored purchase.
                getSollaNiaApplication().getGeneralMultipleThreadExecutor().submit(new Runnable() {
                    public void run() {
                        try {
                            synchronizePurchasesForAllBabies(getSollaNiaApplication());

                        } catch (Exception e) {
                            BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), e, IssueType.CaughtException);
                        }

                        List<Achat> retrievedAchats = getAchatDao().findAll();
                        for (Achat achat : retrievedAchats) {
                            updateSharedPreferencesByAddingPurchaseFlags(getSollaNiaApplication(), achat);
                        }
                    }
                });
            }
        }
    }

    /**
     * Pulls down the purchases linked to the active user and to every baby.
     * If a purchase is not already registered locally, it is saved.
     */
    public static void synchronizePurchasesForAllBabies(final SollaNiaApplication sollaNiaApplication) {

        // The work is queued with execute, so this method returns at once. User purchases are
        // fetched first, then each baby's in turn, and any exception stops the remaining fetches
        // and is only logged.
        sollaNiaApplication.getGeneralMultipleThreadExecutor().execute(new RunnablePineapple() {
            @Override
            public void run() {
                try {

                    // First off, synchronize all purchases linked to the user account.
                    SollaNiaUser user = sollaNiaApplication.getUserDao().getActiveUser();
                    // With no active user, the account-level fetch is skipped and only baby
                    // purchases are pulled.
                    if (user != null) {
                        List<Achat> userLinkedPurchases = sollaNiaApplication.getUserRetrofitClient(user).getPurchases();
                        persistPurchases(userLinkedPurchases);
                    }

                    // Then, synchronize all purchases linked to babies.
                    List<Baby> allBabies = sollaNiaApplication.getBabyDao().getAllBabiesExcludingDeleted();
                    for (Baby baby : allBabies) {
                        List<Achat> babyPurchases = sollaNiaApplication.getRetrofitClient(baby.getBabyUniqueIdentifier()).getPurchases();
                        persistPurchases(babyPurchases);
                    }
                } catch (Exception e) {
                    LoggingUtilities.DiscreteLog(e);
                }
            }

            // A null or empty list does nothing. Each purchase first updates the premium flag and
            // is then looked up by order id. Only unseen ones are inserted, marked as
            // server-defined and not needing upload, so a local row with the same id is never
            // overwritten.
            protected void persistPurchases(List<Achat> userLinkedPurchases) {
                if (userLinkedPurchases != null && userLinkedPurchases.size() > 0) {
                    for (Achat purchase : userLinkedPurchases) {
                        updateSharedPreferencesByAddingPurchaseFlags(sollaNiaApplication, purchase);
                        Achat savedPurchase = sollaNiaApplication.getAchatDao().queryForId(purchase.getOrderId());
                        if (savedPurchase == null) {
                            purchase.setPurchaseNeedsUploading(false);
                            purchase.setPurchaseDefinedByServer(true);
                            sollaNiaApplication.getAchatDao().createOrUpdate(purchase);
                            LoggingUtilities.QuickLog("Downloaded a purchase # " + purchase.getOrderId() + " for baby " + purchase.getBabyName());
                        } else {
                            {
                                LoggingUtilities.QuickLog("Not registering again info on purchase " + purchase.getOrderId() + " for baby " + purchase.getBabyName());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Registers the awesome version when the SKU matches any of the three Sku values; any other
     * SKU, including null, leaves preferences unchanged.
     */
    public static void updateSharedPreferencesByAddingPurchaseFlags(SollaNiaApplication sollaNiaApplication, Achat purchase) {
        // Any of these purchases unlocks the awesome version
        if (Sku.AdFreeForever.getSkuString().equals(purchase.getSku())
                || Sku.AwesomeVersion.getSkuString().equals(purchase.getSku())
                || Sku.AwesomeVersionDiscounted.getSkuString().equals(purchase.getSku())) {
            sollaNiaApplication.getPermissionAuthority().registerAwesomeVersionPurchase();
        }
    }

    /**
     * Creates the DAO on the first call and reuses it afterwards.
     */
    public AchatDao getAchatDao() {
        if (achatDao == null) {
            achatDao =  new AchatDao(getSollaNiaApplication());
        }
        return achatDao;
    }
}
