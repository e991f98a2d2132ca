/*
 * Builds the launch intent for a single-icon widget: the widget's event type picks the target
 * activity, and its widget type decides what the intent carries. For OpenPanel it adds a
 * panel-expand action, the current timestamp and, for feeding panels, a feed type chosen by the
 * widget's concrete class; OpenScreen gets the bare intent. The activity is resolved before the
 * widget type is checked, so an unmapped event type fails first.
 */
package veltarex.sollania.Widget.Simple;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.Activities.EventActivities.Diaper.DiaperActivity;
import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownWithUnit.Medication.MedicationActivity;
import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.Mood.MoodActivity;
import veltarex.sollania.Activities.EventActivities.Duration.BathActivity;
import veltarex.sollania.Activities.EventActivities.Duration.SleepActivity;
import veltarex.sollania.Activities.EventActivities.Duration.WalkActivity;
import veltarex.sollania.Activities.EventActivities.EventActivityUtilities;
import veltarex.sollania.Activities.EventActivities.Feed.FeedActivity;
import veltarex.sollania.Activities.EventActivities.Measure.MeasureActivity;
import veltarex.sollania.Activities.EventActivities.Notes.NoteActivity;
import veltarex.sollania.Activities.EventActivities.SingleQuantity.TemperatureActivity;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.BabyEvent.FeedType;
import veltarex.sollania.Utilities.TimeUtilities;

public class WidgetIntentResolver {

    /**
     * Reads getWidgetType and getWidgetEventType from the widget and builds a new intent on each
     * call; for AddEvent widgets, and for event types without an activity, it throws an Error
     * instead of returning null.
     */
    public static Intent resolveIntentForWidget(Context context, AbstractSingleIconWidget widgetClass) {

        final SimpleWidgetType widgetType = widgetClass.getWidgetType();
        final EventType eventType = widgetClass.getWidgetEventType();
        final Class targetScreen = resolveActivityClassFromEventType(eventType);
        final Intent intent = new Intent(context, targetScreen);

        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Context that is not an
        // Activity; setFlags replaces any flags set earlier.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);

        switch (widgetType) {
            case OpenPanel:
                // The target activity reads this action on a new intent to expand its panel, and
                // only while the intent's timestamp is fresh.
                intent.setAction("expandPanelOnNewIntent");
                intent.putExtra(EventActivityUtilities.KEY_TIMESTAMP, TimeUtilities.now());

                // Only Feeding adds an extra here; other panel event types, such as Medication or
                // Mood, get just the action and the timestamp.
                switch (eventType) {
                    case Feeding:
                        // All feeding panels share EventType.Feeding, so the concrete class picks
                        // the FeedType sent under widgetEventTypeClick; a Feeding widget that
                        // matches none of these classes gets no such extra.
                        if (widgetClass instanceof LeftBreastPanelWidget) {
                            intent.putExtra("widgetEventTypeClick", FeedType.LeftBreast.getType());
                        } else if (widgetClass instanceof RightBreastPanelWidget) {
                            intent.putExtra("widgetEventTypeClick", FeedType.RightBreast.getType());
                        } else if (widgetClass instanceof BottlePanelWidget) {
                            intent.putExtra("widgetEventTypeClick", FeedType.Bottle.getType());
                        } else if (widgetClass instanceof PumpingPanelWidget) {
                            intent.putExtra("widgetEventTypeClick", FeedType.Pumping.getType());
                        } else if (widgetClass instanceof SolidsPanelWidget) {
                            intent.putExtra("widgetEventTypeClick", FeedType.Solids.getType());
                        }
                        break;
                }

                break;

            // OpenScreen, as used by SleepScreenWidget, opens the activity with no action and no
            // extras.
            case OpenScreen:
                // Do nothing.
                break;

            // Error is not a subclass of Exception, so callers that catch Exception will not stop
            // it from propagating.
            case AddEvent:
                throw new Error("You shouldn't be here, what are you doing?");

            default:
                throw new Error("You shouldn't be here, what are you doing? ");

        }

        return intent;
    }

    /**
     * Maps each supported event type to its activity class; for example, Feeding and all of its
     * panel variants go to FeedActivity.
     */
    private static Class resolveActivityClassFromEventType(EventType eventType) {

        final Class targetScreen;

        switch (eventType) {
            case Feeding:
                targetScreen = FeedActivity.class; break;

            case Sleep:
                targetScreen = SleepActivity.class; break;

            case Diaper:
                targetScreen = DiaperActivity.class; break;

            case Measure:
                targetScreen = MeasureActivity.class; break;

            case Bath:
                targetScreen = BathActivity.class; break;

            case Walk:
                targetScreen = WalkActivity.class; break;

            case Medication:
                targetScreen = MedicationActivity.class; break;

            case Mood:
                targetScreen = MoodActivity.class; break;

            case Note:
                targetScreen = NoteActivity.class; break;

            case Temperature:
                targetScreen = TemperatureActivity.class; break;

            default:
                // For an event type such as Tummy, the message reads "Unexpected event type:
                // Tummy"; a null eventType fails earlier, at the switch, with a
                // NullPointerException.
                throw new Error("Unexpected event type: {}".replace("{}", eventType.name()));
        }

        return targetScreen;
    }
}
