package veltarex.sollania.Activities.EventActivities;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.Tracking.TrackingHelper;

/**
 * Builds Intents for event activities; the extra keys and action string must match what the
 * receiving activities read.
 */
public class EventActivityIntentFactory {

    public static Intent makeVanillaIntent(Context context, Class baseEventActivity) {
        return new Intent(context, baseEventActivity);
    }

    public static Intent makeVanillaIntent(
            Context context,
            TrackingHelper trackingHelper,
            Class baseEventActivity) {
        Intent intent = makeVanillaIntent(context, baseEventActivity);
        // The TrackingHelper extra must be Serializable or Parcelable to be put in the Intent.
        intent.putExtra("TrackingHelper", trackingHelper);
        return intent;
    }

    public static Intent makeIntentWithPanelExpanded(
            Context context,
            BabyEvent ongoingEvent,
            Class baseEventActivity) {
        Intent intent = makeIntentWithPanelExpanded(context, baseEventActivity);
        // An ongoing event is passed so the activity can open with its panel already showing that
        // event.
        intent.putExtra("ongoingBabyEvent", ongoingEvent);
        return intent;
    }

    /// Creates an Intent whose action asks the event activity to expand its panel.
    public static Intent makeIntentWithPanelExpanded(Context context, Class baseEventActivity) {
        // Signals expansion with an action instead of an extra, so the activity can react when it
        // receives a new Intent.
        Intent intent = makeVanillaIntent(context, baseEventActivity)
                            .setAction("expandPanelOnNewIntent");
        return intent;
    }

    public static Intent makeNotificationIntent(
            SollaNiaApplication application,
            String babyUuid,
            Class baseEventActivity) {

        Intent intent = makeVanillaIntent(application, baseEventActivity);
        // Only the baby's id is passed; the activity looks up the rest.
        intent.putExtra("babyUuid", babyUuid);
        return intent;
    }
}
