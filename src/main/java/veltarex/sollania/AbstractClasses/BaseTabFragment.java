package veltarex.sollania.AbstractClasses;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import veltarex.sollania.Activities.Main.BaseFragment;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BroadcastReceivers.BaseBroadcastReceiver;
import veltarex.sollania.Utilities.IntentUtilities;

/**
 * Base of the main screen's tabs. While a tab is resumed it hears about modified baby events and
 * about updates of the active baby, and passes them to the on...Modification methods below.
 */
public abstract class BaseTabFragment extends BaseFragment {

    /**
     * The handler to post to the main thread.
     */
    protected final Handler mainThreadHandler = new Handler();

    private BaseBroadcastReceiver babyEventModificationBroadcastReceiver;
    private BaseBroadcastReceiver babyModificationBroadcastReceiver;

    @Override
    public void onResume() {
        super.onResume();

        // New receivers are made on every resume and unregistered in onPause, so events are heard
        // only while the tab is in front.
        babyEventModificationBroadcastReceiver = new BaseBroadcastReceiver() {
            @Override
            public void processOnReceive(Context context, Intent intent) throws Exception {
                // A receiver registered without a handler runs on the main thread, so subclasses
                // may touch views here.
                onBabyEventModification(context, intent);
            }
        };
        babyModificationBroadcastReceiver = new BaseBroadcastReceiver() {
            @Override
            public void processOnReceive(Context context, Intent intent) throws Exception {
                // The "bu" extra carries the UUID of the updated baby.
                final String babyUuid = intent.getStringExtra("bu");
                // The updated baby is read off the main thread, then handed over on it.
                getApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The DAO read happens on the executor to keep database access off the
                        // main thread.
                        final Baby updatedBaby = getApplication().getBabyDao().getBaby(babyUuid);
                        // Updates to any baby other than the active one are ignored, as is a UUID
                        // the DAO no longer finds.
                        if (updatedBaby != null && updatedBaby.getBabyUniqueIdentifier().equals(parentActivity.getActiveBabyUuid())) {
                            // Handed back to the main thread because onCurrentBabyModification is
                            // promised to run there.
                            mainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onCurrentBabyModification(updatedBaby);
                                }
                            });
                        }
                    }
                });
            }
        };
        parentActivity.registerReceiver(babyEventModificationBroadcastReceiver, IntentUtilities.makeIntentFilter("BabyEventsModified"));
        parentActivity.registerReceiver(babyModificationBroadcastReceiver, IntentUtilities.makeIntentFilter("BabyWasUpdated"));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Must stay paired with the registrations in onResume: unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        parentActivity.unregisterReceiver(babyEventModificationBroadcastReceiver);
        parentActivity.unregisterReceiver(babyModificationBroadcastReceiver);
    }

    /**
     * Called when baby events were saved, modified or deleted.
     */
    protected void onBabyEventModification(Context context, Intent intent) {
    }

    /**
     * Called on the main thread when the active baby was updated.
     */
    protected void onCurrentBabyModification(Baby updatedBaby) {
    }
}
