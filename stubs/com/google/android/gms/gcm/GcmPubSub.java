// Stand-in for Google Play services cloud messaging (not served by the registries): keeps the topics each token is subscribed to in the app's preferences.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {

    private static final String PREFERENCES = "gcm_topic_subscriptions";

    private final SharedPreferences subscriptions;

    private GcmPubSub(Context context) {
        subscriptions = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    /**
     * Only stores the topic locally; the real call contacts GCM's servers.
     */
    public synchronized void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        final Set<String> topics = new HashSet<>(subscriptions.getStringSet(registrationToken, Collections.<String>emptySet()));
        topics.add(topic);
        subscriptions.edit().putStringSet(registrationToken, topics).apply();
    }
}
