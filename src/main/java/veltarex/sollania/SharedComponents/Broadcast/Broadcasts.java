/*
 * Announces app events, such as a changed baby, a new active baby, picture changes, summary card
 * text and baby event edits, as broadcasts that only this app's own package receives. Each public
 * method builds an Intent from an Actions constant and, where needed, one extra stored under an
 * ExtraKeys constant. It then hands the Intent to safelySendBroadcast, which logs any exception
 * instead of letting it propagate. Receivers must filter on the same Actions strings and read the
 * same ExtraKeys names.
 */
package veltarex.sollania.SharedComponents.Broadcast;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;

import veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardTextUpdater.SummaryCardUpdatedText;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.Utilities.LoggingUtilities;

public class Broadcasts {

    /**
     * Sends UPDATED_BABY with the baby's identifier under UPDATED_BABY_UUID. updatedBaby must not
     * be null, because its getter runs before anything is sent. Returns true even when the send
     * throws and the error is only logged.
     */
    public static boolean broadcastChangedBaby(Baby updatedBaby, ContextWrapper context) {
        Intent intent = new Intent();
        intent.setAction(Actions.UPDATED_BABY);
        intent.putExtra(ExtraKeys.UPDATED_BABY_UUID, updatedBaby.getBabyUniqueIdentifier());
        // Setting the package limits delivery to receivers inside this app. Every sender in this
        // class sets it before sending.
        intent.setPackage(context.getPackageName());
        safelySendBroadcast(context, intent);
        return true;
    }

    /**
     * This method wraps the sendBroadcast method into a try catch block to ensure that no
     * exceptions cause the app to crash.
     * @param context - The context to send the broadcast from
     * @param intent - The intent to send.
     */
    private static void safelySendBroadcast(ContextWrapper context, Intent intent){
        try {
            context.sendBroadcast(intent);
        } catch (Exception e){
            LoggingUtilities.LogError(e);
        }
    }

    /**
     * The new active baby's UUID goes under BABY_UUID. broadcastNoPictureForThisBaby uses the same
     * key, so receivers tell the two apart by action.
     */
    public static boolean broadcastActiveBabyChanged(String newActiveBabyUuid, ContextWrapper context) {
        Intent intent = new Intent();
        intent.setAction(Actions.ACTIVE_BABY_CHANGED);
        intent.putExtra(ExtraKeys.BABY_UUID, newActiveBabyUuid);
        intent.setPackage(context.getPackageName());
        safelySendBroadcast(context, intent);
        return true;
    }

    public static boolean broadcastActiveEventBannerThreadShutdownInstruction(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Actions.SHUTDOWN_ALL_ACTIVE_EVENT_BANNER_THREADS);
        // The activity's toString value is attached so receivers can compare it against the
        // activity that sent the instruction.
        intent.putExtra(ExtraKeys.ACTIVITY_NAME, activity.toString());
        intent.setPackage(activity.getPackageName());
        // An Activity is itself a ContextWrapper, so it can be passed straight to
        // safelySendBroadcast.
        safelySendBroadcast(activity, intent);
        return true;
    }

    public static boolean broadcastIntroCardUserSwipe(Activity activity){
        Intent intent = new Intent();
        intent.setAction(Actions.INTRO_CARD_USER_SWIPE);
        intent.putExtra(ExtraKeys.ACTIVITY_NAME, activity.toString());
        intent.setPackage(activity.getPackageName());
        safelySendBroadcast(activity, intent);
        return true;
    }

    public static boolean broadcastNewBabyPicture(ContextWrapper context) {
        Intent intent = new Intent();
        intent.setAction(Actions.NEW_PROFILE_PICTURE);
        intent.setPackage(context.getPackageName());
        safelySendBroadcast(context, intent);
        return true;
    }

    public static boolean broadcastNoPictureForThisBaby(ContextWrapper context, String babyUuid) {
        Intent intent = new Intent();
        intent.setAction(Actions.NO_PROFILE_PICTURE_FOR_THIS_BABY);
        intent.putExtra(ExtraKeys.BABY_UUID, babyUuid);
        intent.setPackage(context.getPackageName());
        safelySendBroadcast(context, intent);
        return true;
    }

    public static boolean broadcastSummaryCardTimeElapsedData(ContextWrapper context, SummaryCardUpdatedText sct) {
        Intent intent = new Intent();
        intent.setAction(Actions.SUMMARY_CARD_UPDATED_TEXT);
        // The summary card object travels whole under SUMMARY_CARD_TEXTS, so its type must match
        // one of Intent's putExtra overloads.
        intent.putExtra(ExtraKeys.SUMMARY_CARD_TEXTS, sct);
        intent.setPackage(context.getPackageName());
        safelySendBroadcast(context, intent);
        return true;
    }

    public static boolean broadcastUpdateActiveEventBannerTimerInstruction(ContextWrapper context) {
        Intent intent = new Intent();
        intent.setAction(Actions.UPDATE_ACTIVE_EVENT_BANNER_TIMER);
        intent.setPackage(context.getPackageName());
        safelySendBroadcast(context, intent);
        return true;
    }

    /**
     * Shares the BABY_EVENTS_MODIFIED action with broadcastModifiedBabyEvent but carries no event
     * UUID. Receivers must therefore treat UPDATED_BABY_EVENT_UUID as optional.
     */
    public static boolean broadcastModifiedBabyEvents(ContextWrapper context) {
        Intent intent = new Intent();
        intent.setAction(Actions.BABY_EVENTS_MODIFIED);
        intent.setPackage(context.getPackageName());
        safelySendBroadcast(context, intent);
        return true;
    }

    public static boolean broadcastModifiedBabyEvent(ContextWrapper context, BabyEvent babyEvent) {
        Intent intent = new Intent();
        intent.setAction(Actions.BABY_EVENTS_MODIFIED);
        intent.setPackage(context.getPackageName());
        // Attaches the edited event's UUID so a receiver can refresh just that event. babyEvent
        // must not be null.
        intent.putExtra(ExtraKeys.UPDATED_BABY_EVENT_UUID, babyEvent.getUuid());
        safelySendBroadcast(context, intent);
        return true;
    }

    /**
     * Action strings that receivers register for. Changing a value breaks every receiver still
     * filtering on the old string.
     */
    public interface Actions{
        String UPDATED_BABY = "BabyWasUpdated";
        String ACTIVE_BABY_CHANGED = "ActiveBabyChanged";
        String SHUTDOWN_ALL_ACTIVE_EVENT_BANNER_THREADS = "ShutdownAllThreads";
        String INTRO_CARD_USER_SWIPE = "introCardUserSwipe";

        String NEW_PROFILE_PICTURE = "NewProfilePicture";
        String NO_PROFILE_PICTURE_FOR_THIS_BABY = "NoBabyPictureForThisBaby";
        String SUMMARY_CARD_UPDATED_TEXT = "SummaryCardUpdatedText";
        String UPDATE_ACTIVE_EVENT_BANNER_TIMER = "UpdateActiveEventBannerTimer";
        String BABY_EVENTS_MODIFIED = "BabyEventsModified";
    }

    /**
     * Extra key names. Sender and receiver must use the same constant, or the lookup returns
     * nothing.
     */
    public interface ExtraKeys{
        String BABY_UUID = "BabyUuid";
        String UPDATED_BABY_UUID = "bu";
        String UPDATED_BABY_EVENT_UUID = "beu";
        String ACTIVITY_NAME = "ActivityName";
        String SUMMARY_CARD_TEXTS = "sct";
    }
}
