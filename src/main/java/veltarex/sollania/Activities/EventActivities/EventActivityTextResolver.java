/*
 * Maps an ActivityType, and for feeds the event's feed-type code, to user-facing strings from
 * Android resources. These strings are toolbar titles for the neutral, add and edit screens, and
 * snackbar or banner texts for when an event is stopped, saved, paused or resumed. Every method is
 * a static switch that keeps no state between calls. Play, CustomActivity and, where handled,
 * AddActivitySpecialInstruction yield an empty string, while cases a method does not support throw
 * an Error instead of returning. The two-argument stopped/saved overload and the paused and
 * resumed methods first derive the ActivityType from the event's encoded type through EventType.
 */
package veltarex.sollania.Activities.EventActivities;

import android.content.res.Resources;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.TimeUtilities;

public class EventActivityTextResolver {

    /**
     * Title for the activity screen outside any add or edit context, so it needs only the type and
     * reads no event.
     */
    public static String getActivityNameForTitlebar(ActivityType activityType, Resources resources) {
        String title;

        switch (activityType) {
            case Feed:
                title = resources.getString(R.string.activity_feed_toolbar_neutral_title);
                break;
            case Sleep:
                title = resources.getString(R.string.activity_sleep_toolbar_neutral_title);
                break;
            case Diaper:
                title = resources.getString(R.string.activity_diaper_toolbar_neutral_title);
                break;
            case Measure:
                title = resources.getString(R.string.activity_measure_toolbar_neutral_title);
                break;
            case Bath:
                title = resources.getString(R.string.activity_toolbar_neutral_title_bath);
                break;
            case Medication:
                title = resources.getString(R.string.activity_toolbar_neutral_title_medication);
                break;
            case Walk:
                title = resources.getString(R.string.activity_toolbar_neutral_title_walk);
                break;
            case Temperature:
                title = resources.getString(R.string.activity_toolbar_neutral_title_temperature);
                break;
            case Mood:
                title = resources.getString(R.string.activity_toolbar_neutral_title_mood);
                break;
            case Note:
                title = resources.getString(R.string.activity_toolbar_neutral_title_note);
                break;
            case Tummy:
                title = resources.getString(R.string.activity_toolbar_neutral_title_tummy);
                break;
            case Play:
            case CustomActivity:
            case AddActivitySpecialInstruction:
                title = "";
                break;
            // Reached only by an ActivityType constant with no case above; the message carries its
            // name, so a constant X gives "Wrong activityType: X". Because Error is not an
            // Exception, callers' catch (Exception) blocks do not stop it.
            default:
                throw new Error("Wrong activityType: {}".replace("{}", activityType.toString()));
        }

        return title;
    }

    /**
     * Add-screen title. For Feed the title depends on the event's two-letter feed-type code, so
     * babyEvent must be non-null when activityType is Feed; every other type ignores the event.
     */
    public static String getActivityNameForAddEventTitleBar(ActivityType activityType, Resources resources, BabyEvent babyEvent) {
        String title;

        switch (activityType) {
            case Feed:
                String feedType = babyEvent.getFeedType();
                // A switch on a String throws NullPointerException when getFeedType returns null.
                // An unknown code such as "XX" falls to default and gives an empty title rather
                // than an error.
                switch (feedType) {
                    case "LB":
                        title = resources.getString(R.string.activity_feed_title_left_breast);
                        break;
                    case "RB":
                        title = resources.getString(R.string.activity_feed_title_right_breast);
                        break;
                    case "BM":
                        title = resources.getString(R.string.activity_feed_title_bottle_milk);
                        break;
                    case "PU":
                        title = resources.getString(R.string.activity_feed_title_pumping);
                        break;
                    case "SO":
                        title = resources.getString(R.string.activity_feed_title_meal);
                        break;
                    default:
                        title = "";
                }
                break;
            case Sleep:
                title = resources.getString(R.string.activity_sleep_toolbar_add_title);
                break;
            case Diaper:
                title = resources.getString(R.string.activity_diaper_toolbar_add_title);
                break;
            case Measure:
                title = resources.getString(R.string.activity_measure_toolbar_add_title);
                break;
            case Bath:
                title = resources.getString(R.string.activity_toolbar_add_event_title_bath);
                break;
            case Medication:
                title = resources.getString(R.string.activity_toolbar_add_event_title_medication);
                break;
            case Walk:
                title = resources.getString(R.string.activity_toolbar_add_event_title_walk);
                break;
            case Temperature:
                title = resources.getString(R.string.activity_toolbar_add_event_title_temperature);
                break;
            case Mood:
                title = resources.getString(R.string.activity_toolbar_add_event_title_mood);
                break;
            case Note:
                title = resources.getString(R.string.activity_toolbar_add_event_title_note);
                break;
            case Tummy:
                title = resources.getString(R.string.activity_toolbar_add_event_title_tummy);
                break;
            case Play:
            case CustomActivity:
            case AddActivitySpecialInstruction:
                title = "";
                break;
            default:
                throw new Error("Wrong activityType: {}".replace("{}", activityType.toString()));
        }

        return title;
    }

    /**
     * Edit-screen title. For Feed only the pumping code "PU" gets its own title, and every other
     * feed code, unknown ones included, shares the generic edit feed title.
     */
    public static String getActivityNameForEditEventTitleBar(ActivityType activityType, Resources resources, BabyEvent babyEvent) {
        String title;

        switch (activityType) {
            case Feed:
                String feedType = babyEvent.getFeedType();
                switch (feedType) {
                    case "PU":
                        title = resources.getString(R.string.activity_feed_toolbar_edit_title_pumping);
                        break;
                    default:
                        title = resources.getString(R.string.activity_feed_toolbar_edit_title);
                }
                break;
            case Sleep:
                title = resources.getString(R.string.activity_sleep_toolbar_edit_title);
                break;
            case Diaper:
                title = resources.getString(R.string.activity_diaper_toolbar_edit_title);
                break;
            case Measure:
                title = resources.getString(R.string.activity_measure_toolbar_add_title);
                break;
            case Bath:
                title = resources.getString(R.string.activity_toolbar_edit_event_title_bath);
                break;
            case Medication:
                title = resources.getString(R.string.activity_toolbar_edit_event_title_medication);
                break;
            case Walk:
                title = resources.getString(R.string.activity_toolbar_edit_event_title_walk);
                break;
            case Temperature:
                title = resources.getString(R.string.activity_toolbar_edit_event_title_temperature);
                break;
            case Mood:
                title = resources.getString(R.string.activity_toolbar_edit_event_title_mood);
                break;
            case Note:
                title = resources.getString(R.string.activity_toolbar_edit_event_title_note);
                break;
            case Tummy:
                title = resources.getString(R.string.activity_toolbar_edit_event_title_tummy);
                break;
            case Play:
            case CustomActivity:
            case AddActivitySpecialInstruction:
                title = "";
                break;
            default:
                throw new Error("Wrong activityType: {}".replace("{}", activityType.toString()));
        }

        return title;
    }

    /**
     * Snackbar text shown after an event ends or is saved. For timed types, the duration in
     * milliseconds is converted to minutes, rendered by elapsedTimeInMinutesOrHours and
     * lowercased. Feed appends it after a prefix and adds a trailing period, while Sleep, Bath,
     * Walk, Tummy and Measure substitute it for the "{}" placeholder in the resource string.
     * Untimed types return a fixed resource string with no duration.
     */
    public static String getEventStoppedOrSavedText(ActivityType activityType, BabyEvent babyEvent, SollaNiaApplication application) {
        String snackbarText;

        switch (activityType) {
            case Feed:
                // Only breast feeds ("LB" or "RB") get a timed text here, and any other feed code
                // such as "BM" throws an Error, so callers must not request this text for those
                // feeds. A null feed type throws NullPointerException from equals.
                if (babyEvent.getFeedType().equals("LB") ||
                        babyEvent.getFeedType().equals("RB")) {
                    snackbarText = application.getString(R.string.activity_feed_feed_finished) + " "
                            + application.getTimeUtilities().elapsedTimeInMinutesOrHours(TimeUtilities.convertMillisToMinutes(babyEvent.getDurationMilliseconds()), false).toLowerCase() + ".";
                } else {
                    throw new Error("Unexpected flow");
                }
                break;
            case Sleep:
                snackbarText = application.getResources().getString(R.string.activity_sleep_sleep_finished).replace("{}", application.getTimeUtilities()
                        .elapsedTimeInMinutesOrHours(TimeUtilities.convertMillisToMinutes(babyEvent.getDurationMilliseconds()), false).toLowerCase());
                break;
            case Diaper:
                snackbarText = application.getString(R.string.activity_diaper_snackbar_event_finished) + ".";
                break;
            case Measure:
            // Measure falls through to this branch, so a measure event gets the same saved text
            // and duration substitution as a bath.
            case Bath:
                snackbarText = application.getResources().getString(R.string.activity_event_saved_bath).replace("{}", application.getTimeUtilities()
                        .elapsedTimeInMinutesOrHours(TimeUtilities.convertMillisToMinutes(babyEvent.getDurationMilliseconds()), false).toLowerCase());
                break;
            case Medication:
                snackbarText = application.getResources().getString(R.string.activity_event_saved_medication);
                break;
            case Walk:
                snackbarText = application.getResources().getString(R.string.activity_event_saved_walk).replace("{}", application.getTimeUtilities()
                        .elapsedTimeInMinutesOrHours(TimeUtilities.convertMillisToMinutes(babyEvent.getDurationMilliseconds()), false).toLowerCase());
                break;
            case Temperature:
                snackbarText = application.getResources().getString(R.string.activity_event_saved_temperature);
                break;
            case Mood:
                snackbarText = application.getResources().getString(R.string.activity_event_saved_mood);
                break;
            case Note:
                snackbarText = application.getResources().getString(R.string.activity_event_saved_note);
                break;
            case Tummy:
                snackbarText = application.getResources().getString(R.string.activity_event_saved_tummy).replace("{}", application.getTimeUtilities()
                        .elapsedTimeInMinutesOrHours(TimeUtilities.convertMillisToMinutes(babyEvent.getDurationMilliseconds()), false).toLowerCase());
                break;
            case Play:
            case CustomActivity:
            case AddActivitySpecialInstruction:
                snackbarText = "";
                break;
            default:
                throw new Error("Wrong activityType: {}".replace("{}", activityType.toString()));
        }

        return snackbarText;
    }

    /**
     * Overload for callers that hold only the event: its encoded type is turned into an EventType,
     * then into an ActivityType, and the work is passed to the method above.
     */
    public static String getEventStoppedOrSavedText(BabyEvent babyEvent, SollaNiaApplication application) {
        ActivityType type = ActivityType.convertEventTypeToActivityType(EventType.convertEncodedEventTypeToEnum(babyEvent));
        return getEventStoppedOrSavedText(type, babyEvent, application);
    }

    /**
     * Banner text for a paused event, defined only for types that can be paused: breast feeds,
     * Sleep, Bath, Walk and Tummy. Play and CustomActivity give an empty string, and the remaining
     * listed types throw "Unexpected flow", so a caller must check the type before calling.
     */
    public static String getEventPausedText(BabyEvent babyEvent, SollaNiaApplication application) {
        ActivityType type = ActivityType.convertEventTypeToActivityType(EventType.convertEncodedEventTypeToEnum(babyEvent));
        String text;

        switch (type) {
            case Feed:
                if (babyEvent.getFeedType().equals("LB") ||
                        babyEvent.getFeedType().equals("RB")) {
                    text = application.getString(R.string.activity_feed_feed_paused);
                } else {
                    throw new Error("Unexpected flow");
                }
                break;
            case Sleep:
                text = application.getResources().getString(R.string.activity_sleep_sleep_paused);
                break;
            case Bath:
                text = application.getResources().getString(R.string.active_event_banner_paused_bath);
                break;
            case Walk:
                text = application.getResources().getString(R.string.active_event_banner_paused_walk);
                break;
            case Tummy:
                text = application.getResources().getString(R.string.active_event_banner_paused_tummy);
                break;
            case Play:
            case CustomActivity:
                text = "";
                break;
            case Temperature:
            case Diaper:
            case Measure:
            case Medication:
            case Mood:
            case Note:
            case AddActivitySpecialInstruction:
                // These types are listed explicitly so they raise a distinct "Unexpected flow"
                // error, separate from the default branch that reports an unlisted constant.
                throw new Error("Unexpected flow");
            default:
                throw new Error("Wrong activityType: {}".replace("{}", type.toString()));
        }
        return text;
    }

    /**
     * Text shown when a paused event resumes, reusing the widget's "event started" strings. The
     * supported, empty and throwing types are the same as in getEventPausedText.
     */
    public static String getEventResumedText(BabyEvent babyEvent, SollaNiaApplication application) {
        ActivityType type = ActivityType.convertEventTypeToActivityType(EventType.convertEncodedEventTypeToEnum(babyEvent));
        String text;

        switch (type) {
            case Feed:
                // Unlike the paused text, left and right breast map to different strings here; any
                // other feed code throws.
                if (babyEvent.getFeedType().equals("LB")) {
                    text = application.getString(R.string.widget_event_started_single_baby_left_breast);
                } else if (babyEvent.getFeedType().equals("RB")) {
                    text = application.getString(R.string.widget_event_started_single_baby_right_breast);
                } else {
                    throw new Error("Unexpected flow");
                }
                break;
            case Sleep:
                text = application.getResources().getString(R.string.widget_event_started_single_baby_sleep);
                break;
            case Bath:
                text = application.getResources().getString(R.string.widget_event_started_single_baby_bath);
                break;
            case Walk:
                text = application.getResources().getString(R.string.widget_event_started_single_baby_walk);
                break;
            case Tummy:
                text = application.getResources().getString(R.string.widget_event_started_single_baby_tummy);
                break;
            case Play:
            case CustomActivity:
                text = "";
                break;
            case Temperature:
            case Diaper:
            case Measure:
            case Medication:
            case Mood:
            case Note:
            case AddActivitySpecialInstruction:
                throw new Error("Unexpected flow");
            default:
                throw new Error("Wrong activityType: {}".replace("{}", type.toString()));
        }
        return text;
    }
}
