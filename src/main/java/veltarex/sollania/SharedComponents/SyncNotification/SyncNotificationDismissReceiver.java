/*
 * Marks the baby events whose IDs arrive as a HashSet under "SyncNotificationBabyEventIds" as
 * having had their sync notification seen.
 */
package veltarex.sollania.SharedComponents.SyncNotification;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.BabyEvent.BabyEventDao;
import veltarex.sollania.BroadcastReceivers.BaseBroadcastReceiver;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.HashSet;

public class SyncNotificationDismissReceiver extends BaseBroadcastReceiver {

    @Override
    public void processOnReceive(Context context, Intent intent) throws Exception {
        if (intent == null || intent.getSerializableExtra("SyncNotificationBabyEventIds") == null) {
            return;
        }

        // The null check above ensures the extra is present, but it must really be a HashSet, or
        // this cast throws.
        HashSet<String> babyEventIds = (HashSet<String>) intent.getSerializableExtra("SyncNotificationBabyEventIds");

        // An empty set returns before any logging or database call is made.
        if(babyEventIds.size() == 0) return;

        LoggingUtilities.DiscreteLog(String.format("received %s baby events", babyEventIds.size()));

        BabyEventDao babyEventDao = getSollaNiaApplication(context).getBabyEventDao();
        babyEventDao.updateEventsSyncNotificationAsBeingSeenByUser(babyEventIds, true);
    }
}
