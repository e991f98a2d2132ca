/*
 * Builds the Intents that open the screen for an existing baby event, and reads the event back out
 * of such an Intent. makeBabyEventModifyingIntent chooses the target activity through
 * makeVanillaIntent from the event's encoded type, then adds an edit action, the event itself and
 * a creation timestamp. On the receiving side, getBabyEventFromIntent reads the event under the
 * same extra key. A separate helper parses a number out of an EditText, falling back to zero.
 */
package veltarex.sollania.Activities.EventActivities;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import veltarex.sollania.Activities.EventActivities.Diaper.DiaperActivity;
import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownWithUnit.Medication.MedicationActivity;
import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.Mood.MoodActivity;
import veltarex.sollania.Activities.EventActivities.Duration.BathActivity;
import veltarex.sollania.Activities.EventActivities.Duration.SleepActivity;
import veltarex.sollania.Activities.EventActivities.Duration.TummyActivity;
import veltarex.sollania.Activities.EventActivities.Duration.WalkActivity;
import veltarex.sollania.Activities.EventActivities.Feed.FeedActivity;
import veltarex.sollania.Activities.EventActivities.Measure.MeasureActivity;
import veltarex.sollania.Activities.EventActivities.Notes.NoteActivity;
import veltarex.sollania.Activities.EventActivities.SingleQuantity.TemperatureActivity;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.TimeUtilities;

public class EventActivityUtilities {
    public final static String INTENT_ACTION_EXPAND_PANEL = "expandPanelOnNewIntent";
    static final String walk = EventType.Walk.getEncodedValue();
    public static String ACTION_EDIT_BABY_EVENT = "EditBabyEvent";
    public static String ACTION_EDIT_BABY_EVENT_TIME = "EditBabyEventTime";
    /**
     * Extra key shared by makeBabyEventModifyingIntent and getBabyEventFromIntent; if it changed
     * on one side only, the reader would get null because getSerializableExtra returns null for a
     * missing key.
     */
    public static String BABY_EVENT_KEY_FOR_EXTRAS = "BabyEvent";
    public static String KEY_TIMESTAMP = "Timestamp";

    /**
     * Both IntentAction values set an action, and a null intentAction throws NullPointerException
     * at the switch. The event is attached after the target activity is chosen, under
     * BABY_EVENT_KEY_FOR_EXTRAS.
     */
    public static Intent makeBabyEventModifyingIntent(BabyEvent babyEvent, Context context, IntentAction intentAction) {
        Intent intent = makeVanillaIntent(babyEvent, context);

        switch (intentAction) {
            case Edit:
                intent.setAction(ACTION_EDIT_BABY_EVENT);
                break;
            case EditTime:
                intent.setAction(ACTION_EDIT_BABY_EVENT_TIME);
                break;
        }

        intent.putExtra(BABY_EVENT_KEY_FOR_EXTRAS, babyEvent);
        intent.putExtra(KEY_TIMESTAMP, TimeUtilities.now());

        // NEW_TASK allows starting from a non-activity Context. With CLEAR_TOP and SINGLE_TOP, an
        // instance of the target activity already in the task is brought forward, the activities
        // above it are closed, and it receives the intent through onNewIntent instead of a new
        // instance being created.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );

        return intent;
    }

    /**
     * Picks the target activity from the event's encoded type; some screens build the intent
     * through their own static factory rather than a plain explicit Intent. EventType values
     * without a case, such as Play, CustomActivity or AddActivitySpecialCase, reach default and
     * throw an Error.
     */
    public static Intent makeVanillaIntent(BabyEvent babyEvent, Context context) {
        Intent intent;
        final EventType babyEventType = EventType.convertEncodedEventTypeToEnum(babyEvent.getEventType());

        switch (babyEventType) {
            case Feeding:
                intent = new Intent(context, FeedActivity.class);
                break;
            case Sleep:
                intent = SleepActivity.makeVanillaIntent(context);
                break;
            case Diaper:
                intent = new Intent(context, DiaperActivity.class);
                break;
            case Measure:
                intent = new Intent(context, MeasureActivity.class);
                break;
            case Walk:
                intent = WalkActivity.makeVanillaIntent(context);
                break;
            case Bath:
                intent = BathActivity.makeVanillaIntent(context);
                break;
            case Temperature:
                intent = TemperatureActivity.makeVanillaIntent(context);
                break;
            case Note:
                intent = NoteActivity.makeVanillaIntent(context);
                break;
            case Mood:
                intent = MoodActivity.makeVanillaIntent(context);
                break;
            case Medication:
                intent = EventActivityIntentFactory.makeVanillaIntent(context, MedicationActivity.class);
                break;
            case Tummy:
                intent = EventActivityIntentFactory.makeVanillaIntent(context, TummyActivity.class);
                break;
            default:
                throw new Error("Baby event type not recognized in EventActivityUtilities#makeBabyEventModifyingIntent");
        }

        return intent;
    }

    public static BabyEvent getBabyEventFromIntent(Intent intent) {
        return (BabyEvent) intent.getSerializableExtra(BABY_EVENT_KEY_FOR_EXTRAS);
    }

    /**
     * Returns 0 both for empty input and for text Double.valueOf rejects. For example, "2.5" gives
     * 2.5, while "2,5" or "abc" is logged and gives 0, so callers cannot tell a typed zero from a
     * parse failure.
     */
    public static double safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(EditText editText) {
        double doubleFromEditText = 0;
        String maybeDouble = editText.getText().toString();

        //Empty or unparsable text falls back to 0; parse failures are logged
        if (!"".equals(maybeDouble) && maybeDouble != null) {
            try {
                doubleFromEditText = Double.valueOf(maybeDouble);
            } catch (Exception exception) {
                LoggingUtilities.LogError(exception);
            }
        }

        return doubleFromEditText;
    }

    public enum IntentAction {
        Edit,
        EditTime
    }
}
