/*
 * Turns a tapped dashboard tile's activity type into an intent for the matching event screen and
 * starts it. A short tap builds the plain intent. A long tap builds one that opens the screen with
 * its panel expanded, passes in any ongoing Feeding, Sleep, Bath or Walk event from the banner
 * manager, and stamps the current time. Both paths end in startActivity, which adds a
 * shared-element transition from the tile view on API 21 and later, except for the feed screen.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import veltarex.sollania.Activities.AddEventActivity.AddEventActivity;
import veltarex.sollania.Activities.EventActivities.BaseEventActivity;
import veltarex.sollania.Activities.EventActivities.Diaper.DiaperActivity;
import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownWithUnit.Medication.MedicationActivity;
import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.Mood.MoodActivity;
import veltarex.sollania.Activities.EventActivities.Duration.BathActivity;
import veltarex.sollania.Activities.EventActivities.Duration.SleepActivity;
import veltarex.sollania.Activities.EventActivities.Duration.TummyActivity;
import veltarex.sollania.Activities.EventActivities.Duration.WalkActivity;
import veltarex.sollania.Activities.EventActivities.EventActivityIntentFactory;
import veltarex.sollania.Activities.EventActivities.EventActivityUtilities;
import veltarex.sollania.Activities.EventActivities.Feed.FeedActivity;
import veltarex.sollania.Activities.EventActivities.Measure.MeasureActivity;
import veltarex.sollania.Activities.EventActivities.Notes.NoteActivity;
import veltarex.sollania.Activities.EventActivities.SingleQuantity.TemperatureActivity;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.SharedComponents.ActiveEventBanner.ActiveEventBannerManager;
import veltarex.sollania.Utilities.TimeUtilities;

public class DashboardTileIntentResolver {

    /**
     * Maps each type to its screen's plain intent. Play, AddActivitySpecialInstruction and
     * CustomActivity all open the add-event screen, and Medication and Tummy go through the
     * generic intent factory with their screen class.
     */
    private static Intent resolveIntentForShortClick(ActivityType activityType, Activity activity) {
        Intent intent;
        switch (activityType) {
            case Feed:
                intent = new Intent(activity, FeedActivity.class);
                break;
            case Sleep:
                intent = SleepActivity.makeVanillaIntent(activity);
                break;
            case Diaper:
                intent = DiaperActivity.makeVanillaIntent(activity);
                break;
            case Measure:
                intent = MeasureActivity.makeVanillaIntent(activity);
                break;
            case Bath:
                intent = BathActivity.makeVanillaIntent(activity);
                break;
            case Medication:
                intent = EventActivityIntentFactory.makeVanillaIntent(activity, MedicationActivity.class);
                break;
            case Walk:
                intent = WalkActivity.makeVanillaIntent(activity);
                break;
            case Temperature:
                intent = TemperatureActivity.makeVanillaIntent(activity);
                break;
            case Play:
                // Shows the add event screen
                intent = new Intent(activity, AddEventActivity.class);
                break;
            case AddActivitySpecialInstruction:
                intent = new Intent(activity, AddEventActivity.class);
                break;
            case Note:
                intent = NoteActivity.makeVanillaIntent(activity);
                break;
            case CustomActivity:
                // Shows the add event screen
                intent = new Intent(activity, AddEventActivity.class);
                break;
            case Mood:
                intent = MoodActivity.makeVanillaIntent(activity);
                break;
            case Tummy:
                intent = EventActivityIntentFactory.makeVanillaIntent(activity, TummyActivity.class);
                break;
            // A type not listed throws an Error, which is unchecked and ends the app unless
            // caught; a null type throws a NullPointerException at the switch.
            default:
                throw new Error("Wrong activityType: {}".replace("{}", activityType.toString()));
        }
        return intent;
    }

    /**
     * Mirrors the short-click mapping case for case but builds panel-expanded intents. For Feed,
     * Sleep, Bath and Walk, the banner manager's ongoing event of that type is handed to the
     * screen, so activeEventBannerManager must be non-null for those four.
     */
    private static Intent resolveIntentForLongClick(ActivityType activityType, Activity activity, BabyEvent lastBabyEvent, ActiveEventBannerManager activeEventBannerManager) {
        Intent intent;
        switch (activityType) {
            case Feed:
                String feedType = null;
                // With no last event, null is passed as the feed type.
                if (lastBabyEvent != null) {
                    feedType = lastBabyEvent.getFeedType();
                }
                intent = FeedActivity.makeIntentWithPanelExpanded(activity, feedType, activeEventBannerManager.getOngoingEvent(EventType.Feeding));
                break;
            case Sleep:
                intent = SleepActivity.makeIntentWithPanelExpanded(activity, activeEventBannerManager.getOngoingEvent(EventType.Sleep));
                break;
            case Diaper:
                intent = DiaperActivity.makeIntentWithPanelExpanded(activity);
                break;
            case Measure:
                intent = MeasureActivity.makeIntentWithPanelExpanded(activity);
                break;
            case Bath:
                intent = BathActivity.makeIntentWithPanelExpanded(activity, activeEventBannerManager.getOngoingEvent(EventType.Bath));
                break;
            case Medication:
                intent = EventActivityIntentFactory.makeIntentWithPanelExpanded(activity, MedicationActivity.class);
                break;
            case Walk:
                intent = WalkActivity.makeIntentWithPanelExpanded(activity, activeEventBannerManager.getOngoingEvent(EventType.Walk));
                break;
            case Temperature:
                intent = TemperatureActivity.makeIntentWithPanelExpanded(activity);
                break;
            case Play:
                // Shows the add event screen
                intent = new Intent(activity, AddEventActivity.class);
                break;
            case AddActivitySpecialInstruction:
                intent = new Intent(activity, AddEventActivity.class);
                break;
            case Note:
                intent = NoteActivity.makeIntentWithPanelExpanded(activity);
                break;
            case CustomActivity:
                // Shows the add event screen
                intent = new Intent(activity, AddEventActivity.class);
                break;
            case Mood:
                intent = MoodActivity.makeIntentWithPanelExpanded(activity);
                break;
            case Tummy:
                intent = EventActivityIntentFactory.makeIntentWithPanelExpanded(activity, TummyActivity.class);
                break;
            // Unknown types fail the same way as in the short-click mapping.
            default:
                throw new Error("Wrong activityType: {}".replace("{}", activityType.toString()));
        }
        return intent;
    }

    /**
     * The NewApi lint is suppressed because setTransitionName needs API 21, which the SDK check
     * guards at runtime.
     */
    @SuppressLint("NewApi")
    public static void startActivity (Intent intent, ActivityType activityType, Activity activity, View viewThatTransitions) {
        // The intent must name a component class, or getComponent() returns null and this line
        // throws. Feed intents always take the plain start, with no transition, even on newer
        // devices.
        if (!intent.getComponent().getClassName().equals(FeedActivity.class.getName()) && Build.VERSION.SDK_INT >= 21) {
            String transitionName = activityType.getTransitionName();
            // The transition name is set on the live tile view and also added to the intent, so
            // the started screen can match the shared element by that name.
            viewThatTransitions.setTransitionName(transitionName);
            Intent intentWithTransition = BaseEventActivity.addTransitionNameToIntent(intent, transitionName);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    viewThatTransitions, transitionName);
            activity.startActivity(intentWithTransition, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Entry point for a long press on a tile; lastEvent may be null and is read only for Feed.
     */
    public static void startActivityLongClick (ActivityType activityType, Activity activity, View viewThatTransitions, BabyEvent lastEvent, ActiveEventBannerManager activeEventBannerManager) {
        Intent intent = resolveIntentForLongClick(activityType, activity, lastEvent, activeEventBannerManager);
        // the screen expands its panel only while this timestamp is fresh
        intent.putExtra(EventActivityUtilities.KEY_TIMESTAMP, TimeUtilities.now());
        startActivity(intent, activityType, activity, viewThatTransitions);
    }

    /**
     * Entry point for a short tap; unlike the long press, it adds no timestamp extra.
     */
    public static void startActivityShortClick (ActivityType activityType, Activity activity, View viewThatTransitions) {
        Intent intent = resolveIntentForShortClick(activityType, activity);
        startActivity(intent, activityType, activity, viewThatTransitions);
    }
}
