/*
 * Enumerates the activity tiles the app shows, each constant carrying a color resource, a tile
 * drawable resource and a transition name that the getters return unchanged. Feed, Sleep, Diaper
 * and Measure form the base four, listed in baseActivities, built by getBaseFourTypes and tested
 * by isPartOfBaseFour; BabyActivityDao leaves them out when it counts activated extras. Static
 * helpers translate between EventType, ActivityType and the localized display name read from
 * Resources, and each conversion throws Error, not an Exception, for a value it does not map.
 */
package veltarex.sollania.BabyEvent.BabyActivity;

import android.content.res.Resources;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public enum ActivityType {

    Feed (R.color.blue_feed, R.drawable.ic_event_feeding_tile, ""),
    /**
     * getTileIcon and resolveIconToDisplay return this drawable for Sleep, while
     * getGenderedTileIcon swaps in ic_event_feeding_boy_tile or ic_event_feeding_girl_tile
     * depending on the active baby.
     */
    Sleep (R.color.green_sleep, R.drawable.ic_event_feeding_boy_tile, "sleepTransition"),
    Diaper (R.color.red_diaper, R.drawable.ic_event_diaper_tile, "diaperTransition"),
    Measure (R.color.yellow_measure, R.drawable.ic_event_measure_tile, "measureTransition"),
    Bath (R.color.bath_tile_color, R.drawable.ic_special_event_bath_tile, "bathTransition"),
    Medication (R.color.medication, R.drawable.ic_special_event_medicine, "medicineTransition"),
    Walk (R.color.walk_tile_color, R.drawable.ic_special_event_walks, "walkTransition"),
    Mood (R.color.mood, R.drawable.ic_special_event_moods_tile, "moodTransition"),
    Note (R.color.note_tile_color, R.drawable.ic_special_event_notes_tile, "noteTransition"),
    Play (R.color.play_activity, R.drawable.ic_special_event_play, "playTransition"),
    Temperature (R.color.temperature_tile_color, R.drawable.ic_special_event_temp_tile, "temperatureTransition"),
    Tummy (R.color.tummy_tile_color, R.drawable.ic_special_event_tummy_tile, "tummyTransition"),
    // special cases
    AddActivitySpecialInstruction (R.color.add_activity, R.drawable.ic_add_event, ""),
    /**
     * AllEventsSpecialCase maps from EventType and to and from a localized string;
     * AddActivitySpecialInstruction and EmptyTile are handled by none of these conversions, so
     * convertActivityTypeToLocalizedString throws Error for them.
     */
    AllEventsSpecialCase (R.color.white, R.drawable.ic_add_event, ""),
    CustomActivity (R.color.custom_activity, 0, ""),
    EmptyTile (R.color.add_activity, R.drawable.ic_add_event, "") // placeholder tile
    ;

    /**
     * BabyActivityDao casts this array to Object[] for a notIn filter, so its contents decide
     * which activated rows count as extra activities.
     */
    public static ActivityType[] baseActivities = new ActivityType[]{Feed, Sleep, Diaper, Measure}; // the base four activities

    /**
     * Set once per constant by the private constructor; the shown code only reads them afterwards.
     */
    int color;
    int tileIcon;
    String transitionName;

    private ActivityType(int color, int tileIcon, String transitionName){
        this.color = color;
        this.tileIcon = tileIcon;
        this.transitionName = transitionName;
    }

    public int getColor() {
        return color;
    }

    public int getTileIcon() {
        return tileIcon;
    }

    /**
     * Returns the different colored icon if it's a sleep
     */
    public static int getGenderedTileIcon(ActivityType activityType, BaseActivity baseActivity) {
        // Only Sleep calls baseActivity.isActiveBabyMale(); every other type returns its own
        // tileIcon without reading baseActivity, e.g. Diaper always gives ic_event_diaper_tile.
        return activityType.equals(ActivityType.Sleep) ? baseActivity.isActiveBabyMale() ? R.drawable.ic_event_feeding_boy_tile : R.drawable.ic_event_feeding_girl_tile : activityType.getTileIcon();
    }

    /**
     * Enum constants are single shared instances, so a uuid stored through setCustomActivityUuid
     * is seen through every reference to that constant until it is set again; it starts as null.
     */
    String customActivityUuid;

    public String getCustomActivityUuid() {
        return customActivityUuid;
    }

    public void setCustomActivityUuid(String customActivityUuid) {
        this.customActivityUuid = customActivityUuid;
    }

    /**
     * Returns the activity's tile icon; the baby is not taken into account
     */
    public static int resolveIconToDisplay(ActivityType activityType, Baby baby) {
        return activityType.getTileIcon();
    }

    public String getTransitionName() {
        return transitionName;
    }

    /**
     * Builds a new HashSet holding every constant, special cases included; HashSet iteration order
     * need not follow declaration order, so callers that need an order must sort.
     */
    public static Collection<ActivityType> getRecognizedEventTypes() {
        Set<ActivityType> values = new HashSet<>();
        for (ActivityType value : ActivityType.values()) {
            values.add(value);
        }

        return values;
    }

    /**
     * Returns a fresh list on each call, ordered Feed, Sleep, Diaper, Measure, so callers may
     * change it without touching baseActivities.
     */
    public static List<ActivityType> getBaseFourTypes() {
        List<ActivityType> basicEvents = new ArrayList<>(4);
        basicEvents.add(ActivityType.Feed);
        basicEvents.add(ActivityType.Sleep);
        basicEvents.add(ActivityType.Diaper);
        basicEvents.add(ActivityType.Measure);

        return basicEvents;
    }

    public static boolean isPartOfBaseFour(ActivityType type) {
        // Switching on a null type throws NullPointerException instead of returning false.
        switch (type) {
            case Feed:
            case Sleep:
            case Diaper:
            case Measure:
                return true;
            default:
                return false;
        }
    }

    public static ActivityType convertEventTypeToActivityType(EventType eventType) {
        // Names differ only for Feeding, which maps to Feed; any EventType without a case here
        // reaches the default branch.
        switch(eventType) {
            case Feeding:
                return ActivityType.Feed;
            case Sleep:
                return ActivityType.Sleep;
            case Diaper:
                return ActivityType.Diaper;
            case Measure:
                return ActivityType.Measure;
            case Bath:
                return ActivityType.Bath;
            case Walk:
                return ActivityType.Walk;
            case Temperature:
                return ActivityType.Temperature;
            case Note:
                return ActivityType.Note;
            case Play:
                return ActivityType.Play;
            case Mood:
                return ActivityType.Mood;
            case Medication:
                return ActivityType.Medication;
            case CustomActivity:
                return ActivityType.CustomActivity;
            case Tummy:
                return ActivityType.Tummy;
            case AllEventsSpecialCase:
                return ActivityType.AllEventsSpecialCase;
            default:
                // Error is not a subclass of Exception, so catch (Exception) blocks such as those
                // in BabyActivityDao do not stop it.
                throw new Error("Unrecognized event type: {}".replace("{}", eventType.name()));
        }
    }

    public static String convertActivityTypeToLocalizedString(ActivityType activityType, Resources resources) {
        // Each string is read from the given Resources at call time, so the result follows that
        // Resources' locale.
        switch(activityType) {
            case Feed:
                return resources.getString(R.string.activity_name_feeding);
            case Sleep:
                return resources.getString(R.string.activity_name_sleep);
            case Diaper:
                return resources.getString(R.string.activity_name_diaper);
            case Measure:
                return resources.getString(R.string.activity_name_measure);
            case Bath:
                return resources.getString(R.string.activity_name_bath);
            case Walk:
                return resources.getString(R.string.activity_name_walk);
            case Temperature:
                return resources.getString(R.string.activity_name_temperature);
            case Note:
                return resources.getString(R.string.activity_name_note);
            case Play:
                return "";
            case Mood:
                return resources.getString(R.string.activity_name_mood);
            case Medication:
                return resources.getString(R.string.activity_name_medication);
            case CustomActivity:
                return "";
            case Tummy:
                return resources.getString(R.string.activity_name_tummy);
            case AllEventsSpecialCase:
                return resources.getString(R.string.timeline_events_all_events);
            default:
                throw new Error("Unrecognized event type: {}".replace("{}", activityType.name()));
        }
    }

    /**
     * Compares the text with each resource string in turn and returns the first match, so the same
     * text must come from the same locale's Resources to be recognized.
     */
    public static ActivityType convertLocalizedStringToActivityType(String localizedString, Resources resources) {
        if (resources.getString(R.string.activity_name_feeding).equals(localizedString)) {
            return Feed;
        } else if (resources.getString(R.string.activity_name_sleep).equals(localizedString)) {
            return Sleep;
        } else if (resources.getString(R.string.activity_name_diaper).equals(localizedString)) {
            return Diaper;
        } else if (resources.getString(R.string.activity_name_measure).equals(localizedString)) {
            return Measure;
        } else if (resources.getString(R.string.activity_name_bath).equals(localizedString)) {
            return Bath;
        } else if (resources.getString(R.string.activity_name_walk).equals(localizedString)) {
            return Walk;
        } else if (resources.getString(R.string.activity_name_temperature).equals(localizedString)) {
            return Temperature;
        } else if (resources.getString(R.string.activity_name_note).equals(localizedString)) {
            return Note;
        } else if (resources.getString(R.string.activity_name_mood).equals(localizedString)) {
            return Mood;
        } else if (resources.getString(R.string.activity_name_medication).equals(localizedString)) {
            return Medication;
        } else if (resources.getString(R.string.activity_name_tummy).equals(localizedString)) {
            return Tummy;
        } else if (resources.getString(R.string.timeline_events_all_events).equals(localizedString)) {
            return AllEventsSpecialCase;
        }else {
            // A null localizedString matches no branch and then fails inside replace with
            // NullPointerException instead of this Error.
            throw new Error("Unrecognized localized text: {}".replace("{}", localizedString));
        }
    }

    public static List<ActivityType> convertLocalizedStringToActivityType(CharSequence[] localizedStrings, Resources resources) {
        List<ActivityType> activityTypes = new ArrayList<>();
        // Converts in array order, so list index i matches localizedStrings[i]; one unmatched
        // entry throws and no partial list is returned, while an empty array yields an empty list.
        for (CharSequence localizedString : localizedStrings) {
            activityTypes.add(convertLocalizedStringToActivityType(localizedString.toString(), resources));
        }

        return activityTypes;
    }
}
