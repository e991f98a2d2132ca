// Stand-in for Google Play services cloud messaging (not served by the registries): a push message is a broadcast with GCM's extras, and this reads its type from them.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_GCM = "gcm";
    public static final String INSTANCE_ID_SCOPE = "GCM";

    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /**
     * A message without a type extra is a plain data message.
     */
    public String getMessageType(Intent intent) {
        final String messageType = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return messageType == null ? MESSAGE_TYPE_GCM : messageType;
    }
}
