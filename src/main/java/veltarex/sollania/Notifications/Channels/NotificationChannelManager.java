/*
 * Registers one notification channel with the system for each NotificationChannels constant, and
 * can delete the channels already registered. Both paths do nothing below Android O, because
 * channels exist only from O onward. The NotificationManager is fetched once in the constructor
 * and reused by every call, so the context passed in must be able to return that system service.
 */
package veltarex.sollania.Notifications.Channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import java.util.List;

/**
 * Class that is meant to initialize the notification channel(s) with the proper settings.
 * This class isn't thread safe
 */
public class NotificationChannelManager {
    private final NotificationManager notificationManager;

    // todo remove backward compatibility, no longer need these constants
    public static final String CHANNELNAME = "channelname";
    public static final String CHANNEL_ID = "veltarex.sollania.awesome";

    public NotificationChannelManager(ContextWrapper contextWrapper) {
        notificationManager = (NotificationManager) contextWrapper.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Walks every NotificationChannels constant in declaration order and registers each one, so
     * adding a constant to the enum adds a channel here.
     */
    public void createChannels(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (NotificationChannels notificationChannel : NotificationChannels.values()) {
                registerChannel(notificationChannel);
            }
        }
    }

    public void removeChannels(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();

            // When exactly one channel is registered, nothing is deleted. With zero channels, or
            // with two or more, every listed channel is deleted by its id.
            if(!isThisANewInstall(notificationChannels)) {
                for (NotificationChannel notificationChannel : notificationChannels) {
                    notificationManager.deleteNotificationChannel(notificationChannel.getId());
                }
            }
        }
    }

    private boolean isThisANewInstall(List<NotificationChannel> notificationChannels) {
        return notificationChannels != null && notificationChannels.size() == 1;
    }

    private void registerChannel(NotificationChannels notificationChannel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Id, name and importance come from the enum constant, so the enum is the only place
            // these settings are defined.
            NotificationChannel channel = new NotificationChannel(notificationChannel.getId(), notificationChannel.getName(),
                                            notificationChannel.getNotificationManagerImportance());
            // The description reuses the channel name, and the sound is cleared so this channel
            // plays no sound.
            channel.setDescription(notificationChannel.getName());
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
