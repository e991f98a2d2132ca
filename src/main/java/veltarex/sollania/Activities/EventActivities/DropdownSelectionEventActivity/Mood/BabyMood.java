/*
 * BabyMood lists a baby's moods and converts between three forms: the enum constant, its name()
 * used as the stored encoded value, and the localized label read from string resources.
 * listAllEnumsAsLocalizedStrings builds the labels offered for picking.
 * convertStringToEncodedValue turns a picked label into a stored name, and
 * convertEncodedValueToLocalizedString turns a stored name back into a label for display. Each
 * lookup calls resources.getString at the time of the call, so labels follow the current
 * resources, and any input without a match throws MoodNotFoundException carrying that input.
 */
package veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.Mood;

import android.content.res.Resources;

import veltarex.sollania.R;

import java.util.ArrayList;
import java.util.List;

public enum BabyMood {

    /**
     * values() returns constants in declaration order, so this order is the order of the labels in
     * the list, starting with Cheerful.
     */
    Cheerful,
    Irritable,
    Crying,
    Calm,
    Drowsy,
    Playful,
    Overtired,
    Overstimulated;

    /**
     * Adds exactly one entry per constant, eight in all, in declaration order; a constant the
     * switch does not map falls back to toString(), which for these enum constants is the plain
     * name.
     */
    public static List<String> listAllEnumsAsLocalizedStrings(final Resources resources) {
        final List<String> enumsAsStrings = new ArrayList<>();

        // The catch keeps the loop going, so one unmapped constant cannot make the whole list
        // fail.
        for (BabyMood babyMood : BabyMood.values()) {
            try {
                enumsAsStrings.add(convertEnumToLocalizedString(resources, babyMood));

            } catch (MoodNotFoundException e) {
                enumsAsStrings.add(babyMood.toString());
            }
        }

        return enumsAsStrings;
    }

    /**
     * Every one of the eight constants has a case, so the default branch is reached only by a
     * constant added without a matching case; a null babyMood throws NullPointerException at the
     * switch instead.
     */
    public static String convertEnumToLocalizedString(final Resources resources, final BabyMood babyMood) throws MoodNotFoundException {
        switch (babyMood) {
            case Calm:
                return resources.getString(R.string.activity_mood_calm);

            case Cheerful:
                return resources.getString(R.string.activity_mood_cheerful);

            case Crying:
                return resources.getString(R.string.activity_mood_crying);

            case Drowsy:
                return resources.getString(R.string.activity_mood_drowsy);

            case Irritable:
                return resources.getString(R.string.activity_mood_irritable);

            case Overstimulated:
                return resources.getString(R.string.activity_mood_overstimulated);

            case Overtired:
                return resources.getString(R.string.activity_mood_overtired);

            case Playful:
                return resources.getString(R.string.activity_mood_playful);

            default:
                throw new MoodNotFoundException(babyMood.name());
        }
    }

    /**
     * Compares the label exactly and case-sensitively against each resource string in turn, and
     * the first match wins; if two resources resolved to the same text, the earlier branch (Calm
     * before Cheerful, and so on) would be returned. A null babyMoodAsString throws
     * NullPointerException from equals.
     */
    public static BabyMood convertStringToEnum(final Resources resources, final String babyMoodAsString) throws MoodNotFoundException {
        if (babyMoodAsString.equals(resources.getString(R.string.activity_mood_calm))) {
            return Calm;

        } else if (babyMoodAsString.equals(resources.getString(R.string.activity_mood_cheerful))) {
            return Cheerful;

        } else if (babyMoodAsString.equals(resources.getString(R.string.activity_mood_crying))) {
            return Crying;

        } else if (babyMoodAsString.equals(resources.getString(R.string.activity_mood_drowsy))) {
            return Drowsy;

        } else if (babyMoodAsString.equals(resources.getString(R.string.activity_mood_irritable))) {
            return Irritable;

        } else if (babyMoodAsString.equals(resources.getString(R.string.activity_mood_overtired))) {
            return Overtired;

        } else if (babyMoodAsString.equals(resources.getString(R.string.activity_mood_overstimulated))) {
            return Overstimulated;

        } else if (babyMoodAsString.equals(resources.getString(R.string.activity_mood_playful))) {
            return Playful;

        } else {
            // The unmatched label is kept in the exception so callers can fall back to showing or
            // storing it as is.
            throw new MoodNotFoundException(babyMoodAsString);
        }
    }

    /**
     * Uses the same matching as convertStringToEnum but returns name(), the form stored in
     * MoodData; for example the label from activity_mood_drowsy becomes "Drowsy".
     */
    public static String convertStringToEncodedValue(final Resources resources, final String babyMoodAsString) throws MoodNotFoundException {
        if (babyMoodAsString.equals(resources.getString(R.string.activity_mood_calm))) {
            return Calm.name();

        } else if (babyMoodAsString.equals(resources.getString(R.string.activity_mood_cheerful))) {
            return Cheerful.name();

        } else if (babyMoodAsString.equals(resources.getString(R.string.activity_mood_crying))) {
            return Crying.name();

        } else if (babyMoodAsString.equals(resources.getString(R.string.activity_mood_drowsy))) {
            return Drowsy.name();

        } else if (babyMoodAsString.equals(resources.getString(R.string.activity_mood_irritable))) {
            return Irritable.name();

        } else if (babyMoodAsString.equals(resources.getString(R.string.activity_mood_overtired))) {
            return Overtired.name();

        } else if (babyMoodAsString.equals(resources.getString(R.string.activity_mood_overstimulated))) {
            return Overstimulated.name();

        } else if (babyMoodAsString.equals(resources.getString(R.string.activity_mood_playful))) {
            return Playful.name();

        } else {
            throw new MoodNotFoundException(babyMoodAsString);
        }
    }

    /**
     * Inverse of convertStringToEncodedValue; the match is exact and case-sensitive, so a stored
     * "calm" in lower case matches nothing and throws rather than returning the Calm label.
     */
    public static String convertEncodedValueToLocalizedString(final Resources resources, final String encodedValue) throws MoodNotFoundException {
        if (encodedValue.equals(BabyMood.Calm.name())) {
            return resources.getString(R.string.activity_mood_calm);

        } else if (encodedValue.equals(BabyMood.Cheerful.name())) {
            return resources.getString(R.string.activity_mood_cheerful);

        } else if (encodedValue.equals(BabyMood.Crying.name())) {
            return resources.getString(R.string.activity_mood_crying);

        } else if (encodedValue.equals(BabyMood.Drowsy.name())) {
            return resources.getString(R.string.activity_mood_drowsy);

        } else if (encodedValue.equals(Irritable.name())) {
            return resources.getString(R.string.activity_mood_irritable);

        } else if (encodedValue.equals(BabyMood.Overstimulated.name())) {
            return resources.getString(R.string.activity_mood_overstimulated);

        } else if (encodedValue.equals(BabyMood.Overtired.name())) {
            return resources.getString(R.string.activity_mood_overtired);

        } else if (encodedValue.equals(BabyMood.Playful.name())) {
            return resources.getString(R.string.activity_mood_playful);

        } else {
            // MoodActivity catches this and shows the stored value unchanged.
            throw new MoodNotFoundException(encodedValue);
        }
    }


}
