/*
 * Caches notification builders by string key and stamps each with the time it was stored, so
 * entries older than a fixed limit can be dropped. put records the stamp and
 * clearOldNotificationBuilders sweeps out expired entries. get, entrySet and both remove overloads
 * read or edit the same backing HashMap directly.
 */
package veltarex.sollania.SharedComponents.OngoingEventNotification;

import android.support.v4.app.NotificationCompat;

import veltarex.sollania.BabyEvent.TimeUnit;
import veltarex.sollania.Utilities.TimeUtilities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NotificationBuilderMap {
    /**
     * Added to an entry's stamp: an entry stored at time t is dropped once TimeUtilities.now()
     * passes t plus this value.
     */
    public static final long MAX_SECONDS_STALE_NOTIFICATION = 3 * TimeUnit.Second.getLongMillis();

    private final HashMap<String, NotificationBuilderAndTimestamp> map = new HashMap<String, NotificationBuilderAndTimestamp>();


    public void clearOldNotificationBuilders() {
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Removal goes through the iterator so the sweep can keep iterating; the strict <
            // keeps an entry that sits exactly at the limit.
            if (map.get(key).getTimestamp() + MAX_SECONDS_STALE_NOTIFICATION < TimeUtilities.now())
                iterator.remove();
        }
    }

    public NotificationBuilderAndTimestamp get(String key) {
        return map.get(key);
    }

    public void put(String key, NotificationCompat.Builder notificationBuilder) {
        map.put(key, new NotificationBuilderAndTimestamp(notificationBuilder, TimeUtilities.now()));
    }

    /**
     * This is the map's live view, so removals made through it also change the cache.
     */
    public Set<Map.Entry<String, NotificationBuilderAndTimestamp>> entrySet() {
        return this.map.entrySet();
    }

    public void remove(String key) {
        this.map.remove(key);
    }

    public void remove(Map.Entry<String, NotificationBuilderAndTimestamp> entry) {
        this.map.remove(entry.getKey());
    }
}
