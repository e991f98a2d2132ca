/*
 * Builds Android status-bar notifications from a NotificationContent object and posts them through
 * the system NotificationManager under the content's id. makeNotificationAndLaunch first validates
 * the content, then picks a large icon (downloaded from a URL, the app icon, or a baby picture
 * thumbnail), decodes the text as URL-encoded HTML, and chooses a tap action. It then applies the
 * user's sound and LED preferences, optionally sets a preference flag, and fires the notification.
 * The icon helpers fall back to the bundled notification icon whenever a picture cannot be
 * produced.
 */
package veltarex.sollania.Notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyPicture.BabyPicture;
import veltarex.sollania.BabyPicture.BabyPictureDao;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.PictureUtilities;
import veltarex.sollania.Utilities.ScreenUtilities;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

/**
 * A utility class to fire notifications.
 *
 */
public class NotificationUtilities {

    //App update notification
    public static final int APP_UPDATE_ID = 100;

    //General notifications
    public static final int DAILY_TIP = 80;
    /**
     * Posting with an id replaces any notification currently shown with the same id, so each kind
     * of notification that must coexist needs its own value.
     */
    public static final int MESSAGE_TO_SPECIFIC_USER = 105;

    //This is just a notification used to ask for permission to write to storage to sync profile pictures
    public static final int PERMISSION_WRITE_STORAGE_SYNC_PIC = 107;

    /**
     * Several ids in this class share a value: 8 is used by both the feedback prompt and the
     * followed-tag forum post, so either one replaces the other if it is showing.
     */
    public static final int NO_APP_USAGE_SINCE_LONG_NOW_ASKING_FEEDBACK = 2;

    //Used when the user should be prompted for feedback
    public static final int DISPLAY_MESSAGE_ASKING_FOR_FEEDBACK = 8;

    //forum
    public static final int FORUM_NEW_POST_IN_FOLLOWED_TOPIC = 5;
    public static final int FORUM_NEW_POST_IN_FOLLOWED_TAG = 8;

    /**
     * The reminder ids are spaced by ten (10, 20, 30, 40), apart from the measures reminder at 1.
     */
    public static final int REMINDER_MEASURES_ID = 1;
    public static final int REMINDER_FEEDING = 10;

    public static final int REMINDER_SLEEP = 20;
    public static final int REMINDER_DIAPER = 30;
    public static final int REMINDER_MEASURE = 40;
    private static final long[] vibrationPattern = {100, 200, 100, 500};

    /**
    * Builds a notification from the given content and fires it.
    */
    public static void makeNotificationAndLaunch(SollaNiaApplication application, NotificationContent notificationContent){

        // Invalid content is only logged and nothing is posted, so callers get no signal other
        // than the error log.
        if(isNotificationContentValid(notificationContent)){
            NotificationManager notificationManager;
            NotificationCompat.Builder notificationBuilder;

            int smallIcon = R.drawable.ic_stat_ic_notification_transparent;

            BabyPictureDao babyPictureDao = new BabyPictureDao(application);

            SharedPreferencesUtilities utilPref = new SharedPreferencesUtilities(application);

            Bitmap largeIcon;

            // An icon URL takes priority over both the app icon flag and the baby uuid.
            if(notificationContent.getIconUrl() != null){
                try {
                    largeIcon = getBitmapFromURL(notificationContent.getIconUrl());
                } catch (Exception e) {
                    // The fallback is the app icon because no baby uuid is passed here.
                    // getBitmapFromURL already returns null on I/O failure, so only other
                    // exceptions reach this branch.
                    largeIcon = getLargeIcon(application, true);
                }
            }
            else{
                largeIcon = getLargeIcon(application, notificationContent.isUseAppIconForLargeIcon(), notificationContent.getBabyUuid());
            }

            // The text is URL-decoded first and then parsed as HTML. For example,
            // "Time+to+%3Cb%3Efeed%3C%2Fb%3E" becomes "Time to <b>feed</b>" and is shown with
            // "feed" in bold. The same Spanned text is reused for the big text style below.
            Spanned spannedNotificationContent = Html.fromHtml(URLDecoder.decode(notificationContent.getContentText()));

            notificationBuilder = new NotificationCompat.Builder(application)
                    .setSmallIcon(smallIcon)
                    .setLargeIcon(largeIcon)
                    .setPriority(notificationContent.getPriorityLevel())
                    .setDefaults(16)
                    .setAutoCancel(true)
                    .setContentTitle(notificationContent.getContentTitle())
                    .setContentText(spannedNotificationContent);

            // The tap action is chosen in a fixed order: conditionally launched intent, then a
            // ready pending intent, then one composed from the class and baby uuid.
            if(notificationContent.getConditionallyLaunchedIntent() != null){
                // The request code is the notification id. Android treats pending intents that
                // differ only in extras as the same, so the extras are updated on each call.
                PendingIntent p = PendingIntent.getActivity(application, notificationContent.getNotificationId(), notificationContent.getConditionallyLaunchedIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setContentIntent(p);
            }
            else if(notificationContent.getPendingIntent() != null){
                notificationBuilder.setContentIntent(notificationContent.getPendingIntent());
            }
            else{
                // This branch depends on getClazz being set; validation only logs when both the
                // class and the pending intent are missing.
                notificationBuilder.setContentIntent(NotificationPendingIntentUtilities.makePendingIntent(application
                        ,notificationContent.getClazz()
                        ,notificationContent.getBabyUuid()
                        ,notificationContent));
            }

            // The big text style lets the decoded text expand beyond one line when the
            // notification is opened.
            if(notificationContent.isBigStyled()) {
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(spannedNotificationContent));
            }

            if(notificationContent.getTickerText() != null) {
                notificationBuilder.setTicker(notificationContent.getTickerText());
            }

            if(HardwareUtilities.isLollipopOrAbove()){
                //Set the notification to be public (up to the user to change in the phone settings if they want to)
                notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }

            // setDefaults replaces the earlier defaults mask rather than adding to it, so when
            // "AlarmsSound" is on, the value set in the builder chain is dropped in favour of
            // sound only.
            if(utilPref.getBooleanFromPreferences("AlarmsSound")){
                notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
            }

            if(utilPref.getBooleanFromPreferences("AlarmsLed")){
                // Blinks the LED green, 500 ms on and 2000 ms off.
                notificationBuilder.setLights(Color.GREEN, 500, 2000);
            }

            Notification notificationToFire = notificationBuilder.build();

            // The key is written as true after the build and before notify, so it is set even if
            // posting then fails.
            if(notificationContent.getSharedPreferencesKeyToToggleTrueWhenShowingNotification() != null){
                utilPref.writePreferences(notificationContent.getSharedPreferencesKeyToToggleTrueWhenShowingNotification(), true);
            }

            notificationManager =
                    (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

            // Try to display the notification
            notificationManager.notify(notificationContent.getNotificationId(), notificationToFire);
            // Only the title is logged, not the body text.
            Log.i("NotificationUtilities", "notification got fired: " + notificationContent.getContentTitle());
        }
        else{
            LoggingUtilities.LogError("NotificationUtilities", "notification content is invalid/incomplet");
        }
    }

    /**
     * Returns null on any IOException, and also when the stream does not decode as an image. Other
     * exceptions, such as a null src, propagate to the caller.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap myBitmap;

        try {
            //allow connection over https only.
            String httpsPrefix = "https://";
            String httpPrefix = "http://";

            if(src.startsWith(httpPrefix)){
                src = src.replace(httpPrefix, httpsPrefix);
            }

            URL url = new URL(src);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns true if any bit of flagToBeChecked is set in flags. For example, flags 6 (binary
     * 110) with check 4 (binary 100) gives true, while check 1 gives false.
     */
    private boolean isFlagActivated(int flags, int flagToBeChecked){
        return (flags & flagToBeChecked) != 0;
    }

    /**
    * Returns a bitmap from the large icon provided by PictureUtilities, unless given
    * useAppIconForLargeIcon is set to true, in which case it will use the default
    * notification icon.
    */
    public static Bitmap getLargeIcon(SollaNiaApplication application, boolean useAppIconForLargeIcon, String babyUuid)
    {
        // Every path assigns this value, either a decoded picture or the default icon.
        Bitmap largeIcon;

        if(useAppIconForLargeIcon){
            largeIcon = getDefaultNotificationIcon(application);
        }
        else {
            try{

                String relativeFilePath;

                //Verify that there is a uuid
                if(babyUuid == null){
                    largeIcon = getDefaultNotificationIcon(application);
                }
                else {
                    BabyPictureDao babyPictureDao = application.getBabyPictureDao();

                    // A missing picture record would make the following calls throw, which the
                    // catch below turns into the default icon.
                    BabyPicture babyPicture = babyPictureDao.getBabyPicture(babyUuid);

                    int largeIconSizeInDp = 48;

                    String destinationDirectory = "thumbnails";

                    // With 48 the suffix is "-48dp", which is added to the picture's file name
                    // inside the "thumbnails" directory.
                    String fileNameSuffix = "-" + largeIconSizeInDp + "dp";

                    String thumbnailFileNameWithPrefix = PictureUtilities.addSuffixToFileNameWithPathIncluded(fileNameSuffix
                            , babyPicture.getPictureLocation()
                            , destinationDirectory);

                    //Make the thumbnail on the fly if it doesn't exist yet
                    if(!PictureUtilities.fileExists(thumbnailFileNameWithPrefix)){
                        // Generates the thumbnails when they are missing, so the first
                        // notification for a baby may take longer than later ones.
                        PictureUtilities.makeBabyPictureThumbnails(babyPicture.getPictureLocation(), application, true);
                    }

                    File largeIconFile = new File(thumbnailFileNameWithPrefix);
                    relativeFilePath = thumbnailFileNameWithPrefix;
                    // When the path does not exist as given, it is retried with its prefix
                    // stripped, so either form of the path can be decoded.
                    if(!largeIconFile.exists()){
                        relativeFilePath = PictureUtilities.stripFilePrefix(relativeFilePath);
                    }

                    // The target size is 64 dp on each side, converted to pixels for the current
                    // screen density, although the thumbnail chosen above is the 48 dp one.
                    largeIcon = PictureUtilities.decodeSampledBitmapFromFile(relativeFilePath,
                            ScreenUtilities.getPixelsForGivenDp(application, 64),
                            ScreenUtilities.getPixelsForGivenDp(application, 64));
                }
            }
            catch(Exception e){
                // Any failure while loading the picture falls back to the bundled icon, and the
                // stack trace is logged instead of being rethrown.
                largeIcon = getDefaultNotificationIcon(application);

                LoggingUtilities.DiscreteLog("Notifications", Log.getStackTraceString(e));
            }
        }
        return largeIcon;
    }

    /**
     * Returns the default notification icon.
     */
    public static Bitmap getDefaultNotificationIcon(ContextWrapper application){
        Bitmap largeIcon;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Uses default decoding options, so the resource is scaled for the screen density.
        largeIcon = BitmapFactory.decodeResource(application.getResources(),
                R.drawable.notif_icon, options);
        return largeIcon;
    }

    /**
     * Returns the large icon, without any baby uuid.
     */
    public static Bitmap getLargeIcon(SollaNiaApplication application, boolean useAppIconForLargeIcon)
    {
        // A null uuid sends the non-app-icon path straight to the default icon.
        return getLargeIcon(application, useAppIconForLargeIcon, null);
    }

    /**
     * Returns a bitmap decoded from the given drawable resource.
     */
    public static Bitmap getBitmap(SollaNiaApplication application, @DrawableRes int drawableResource)
    {
        // decodeResource returns null if the resource is not a bitmap drawable.
        Bitmap largeIcon = BitmapFactory.decodeResource(application.getResources(), drawableResource);
        return largeIcon;
    }

    /**
     * Content is valid only when the title and text are non-null and the id is non-zero. For
     * example, content with id 0 is rejected even when it has a title and text.
     */
    private static boolean isNotificationContentValid(NotificationContent notificationContent){

        boolean toReturn = false;
        //Use minimum expectations to know that the object is properly set up
        if(notificationContent.getContentTitle() != null){
            if(notificationContent.getContentText() != null) {
                if(notificationContent.getNotificationId() != 0){
                    // Validity is decided before the intent check; the check below only logs and
                    // does not change the result.
                    toReturn = true;

                    //Without a pending intent, the class is needed to compose the intent
                    if(notificationContent.getClazz() == null && notificationContent.getPendingIntent() == null){
                        LoggingUtilities.LogError("NotificationUtilities", "You must specify either a pending intent or a class in NotificationContent object");
                    }
                }
            }
        }
        return toReturn;
    }

    public static void removeFeedingReminderNotification(BaseEventActivity activity) {
        NotificationManager notificationManager =
                (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Removes only a notification posted with id 10 and no tag; nothing happens if none is
        // showing.
        notificationManager.cancel(NotificationUtilities.REMINDER_FEEDING);
    }
}
