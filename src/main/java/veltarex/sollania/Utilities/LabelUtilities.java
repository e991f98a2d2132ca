/*
 * Builds the localized captions that describe a BabyEvent in the timeline, one method per event
 * kind, in long forms that usually lead with a title and short forms without it. Each method reads
 * plain fields of the event or parses its JSON extra info with Gson. It looks up words through the
 * application or Resources and joins the parts with ": " and ", " separators. The bottle and
 * pumping captions share makeFeedQuantityLabel for their amount, and the long temperature caption
 * wraps the short one.
 */
package veltarex.sollania.Utilities;

import android.content.res.Resources;

import com.google.gson.Gson;

import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownWithUnit.Medication.MedicationData;
import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.Mood.BabyMood;
import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.Mood.MoodData;
import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.Mood.MoodNotFoundException;
import veltarex.sollania.Activities.EventActivities.SingleQuantity.TemperatureActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyActivity.JsonData.MedicationUnit;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.ImperialSystemWeight;
import veltarex.sollania.R;

/**
 * All methods are static and build a fresh builder or string on each call, except
 * makeFeedQuantityLabel, which appends to the builder it is given.
 */
public class LabelUtilities {

    /**
     * Returns a caption with the temperature title followed by the short temperature label.
     */
    public static StringBuilder makeLabelLongTemperature(BabyEvent babyEvent, SollaNiaApplication sollaNiaApplication) {
        StringBuilder stringBuilder = new StringBuilder();

        // The short label is appended after the title and ": ", giving the title followed by
        // something like 38.2 and the Celsius unit string.
        stringBuilder.append(sollaNiaApplication.getResources().getString(R.string.activity_toolbar_neutral_title_temperature) + ": " + LabelUtilities.makeLabelShortTemperature(babyEvent, sollaNiaApplication));

        return stringBuilder;
    }

    /**
     * Returns a quick caption showing the temperature and unit, ie "38.2 °C".
     */
    public static StringBuilder makeLabelShortTemperature(BabyEvent babyEvent, SollaNiaApplication sollaNiaApplication) {
        StringBuilder stringBuilder = new StringBuilder();
        String temperatureUnit;

        // The unit saved with the event takes precedence over the current preference, so an older
        // reading keeps the scale it was entered in even after the favourite unit changes.
        if (babyEvent.getFeedUnit() != null) {
            // Any stored value other than the Celsius code, including an unknown one, is shown
            // with the Fahrenheit string.
            if (babyEvent.getFeedUnit().equals(TemperatureActivity.CELSIUS.getDatabaseEncodedUnit())) { //Unit stored in the database shows that the user entered this temperature previously using Celsius
                temperatureUnit = sollaNiaApplication.getString(R.string.activity_temperature_celsius);
            } else {
                temperatureUnit = sollaNiaApplication.getString(R.string.activity_temperature_fahrenheit);
            }
        } else {                                                              //No unit is stored in the database. Resorting on SharedPrefs.
            String favTemperatureUnit = sollaNiaApplication.getSharedPreferencesUtilities().getFavouriteTemperatureUnit();
            if (favTemperatureUnit.equals(TemperatureActivity.CELSIUS.getDatabaseEncodedUnit())) {
                temperatureUnit = sollaNiaApplication.getString(R.string.activity_temperature_celsius);
            } else {
                temperatureUnit = sollaNiaApplication.getString(R.string.activity_temperature_fahrenheit);
            }
        }

        // The temperature is kept in the feed quantity field and is printed by plain string
        // concatenation, without the chopOffEmptyDecimal trimming used by the medication and
        // measure captions.
        stringBuilder.append(babyEvent.getFeedQuantity() + " " + temperatureUnit);
        return stringBuilder;
    }

    /**
     * Returns a quick caption describing the baby's mood as it will be displayed in a timeline list.
     */
    public static StringBuilder makeLabelLongMood(BabyEvent babyEvent, SollaNiaApplication sollaNiaApplication, Gson gson) {
        StringBuilder textToDisplay = new StringBuilder();
        textToDisplay.append(sollaNiaApplication.getString(R.string.activity_toolbar_neutral_title_mood));

        // Gson returns null for null or empty JSON, and the next line turns that into an empty
        // mood, so such an event yields only the title.
        MoodData moodData = gson.fromJson(babyEvent.getJsonExtraInfo(), MoodData.class);

        // Defensive measure against weirdness
        String moodAsString = (moodData == null) ? "" : moodData.getMood();

        // The separator is added only once a mood is known, so an event without one reads as the
        // bare title rather than ending in ": ".
        if (moodAsString != null && ! moodAsString.equals("")) {
            textToDisplay.append(": ");

            String newTranslatedMood;
            try {
                // The encoded mood key is mapped to the localized name through the app Resources.
                newTranslatedMood = BabyMood.convertEncodedValueToLocalizedString(sollaNiaApplication.getResources(), moodAsString);
                textToDisplay.append(newTranslatedMood);
            } catch (MoodNotFoundException e) {
                // Fall back to printing the raw key instead of the localized string
                textToDisplay.append(moodAsString);
            }
        }

        return textToDisplay;
    }

    /**
     * Returns a quick caption describing the baby's mood as it will be displayed in a timeline list.
     */
    public static StringBuilder makeLabelShortMood(BabyEvent babyEvent, SollaNiaApplication sollaNiaApplication, Gson gson) {
        StringBuilder textToDisplay = new StringBuilder();

        // Parsing and fallbacks match makeLabelLongMood but without title or separator, so a
        // missing or empty mood yields an empty builder.
        MoodData moodData = gson.fromJson(babyEvent.getJsonExtraInfo(), MoodData.class);

        // Defensive measure against weirdness
        String moodAsString = (moodData == null) ? "" : moodData.getMood();

        if (moodAsString != null && ! moodAsString.equals("")) {
            String newTranslatedMood;
            try {
                newTranslatedMood = BabyMood.convertEncodedValueToLocalizedString(sollaNiaApplication.getResources(), moodAsString);
                textToDisplay.append(newTranslatedMood);
            } catch (MoodNotFoundException e) {
                // Fall back to printing the raw key instead of the localized string
                textToDisplay.append(moodAsString);
            }
        }

        return textToDisplay;
    }

    /**
     * Returns a quick caption describing the medication as it will be displayed in a timeline list.
     */
    public static StringBuilder makeLabelLongMedication(BabyEvent babyEvent, SollaNiaApplication sollaNiaApplication, Gson gson) {
        StringBuilder textToDisplay = new StringBuilder();
        textToDisplay.append(sollaNiaApplication.getString(R.string.activity_toolbar_neutral_title_medication));

        // Name, unit and quantity all come from the JSON extra info; when it parses to null, all
        // three fall back to empty strings.
        MedicationData medicationData = gson.fromJson(babyEvent.getJsonExtraInfo(), MedicationData.class);

        // Defensive measure against weirdness
        String medicationName = (medicationData == null) ? "" : medicationData.getName();
        String medicationUnit = (medicationData == null) ? "" : medicationData.getUnit();
        // The quantity is trimmed by chopOffEmptyDecimal before the zero test below, so that test
        // compares against the trimmed text.
        String medicationQuantity = (medicationData == null) ? "" : StringUtilities.chopOffEmptyDecimal(medicationData.getQuantity());

        // Each present part gets its own ": " prefix, so a named dose reads title, name, then
        // quantity and unit, for example Medication: Syrup: 5 followed by the localized unit.
        if (medicationName != null && ! medicationName.equals("")) {
            textToDisplay.append(": " + medicationName);
        }

        // A quantity whose text is exactly "0" leaves out both the number and the unit, so a unit
        // is never shown without a quantity.
        if (! medicationQuantity.equals("0")) {
            textToDisplay.append(": " + medicationQuantity);

            // The stored unit code is turned into a localized word only when a unit was saved.
            if (medicationUnit != null && ! medicationUnit.isEmpty()) {
                textToDisplay.append(" " + MedicationUnit.convertDatabaseEncodedValueToLocalizedString(medicationUnit, sollaNiaApplication.getResources()));
            }
        }

        return textToDisplay;
    }

    /**
     * Returns a quick caption describing the medication as it will be displayed in a timeline list.
     */
    public static StringBuilder makeLabelShortMedication(BabyEvent babyEvent, SollaNiaApplication sollaNiaApplication, Gson gson) {
        StringBuilder textToDisplay = new StringBuilder();

        // Unlike the long form, the name is appended bare, so a named dose gives Syrup: 5 and the
        // unit, while an unnamed one starts directly with ": " and the quantity.
        MedicationData medicationData = gson.fromJson(babyEvent.getJsonExtraInfo(), MedicationData.class);

        // Defensive measure against weirdness
        String medicationName = (medicationData == null) ? "" : medicationData.getName();
        String medicationUnit = (medicationData == null) ? "" : medicationData.getUnit();
        String medicationQuantity = (medicationData == null) ? "" : StringUtilities.chopOffEmptyDecimal(medicationData.getQuantity());

        if (medicationName != null && ! medicationName.equals("")) {
            textToDisplay.append(medicationName);
        }

        if (! medicationQuantity.equals("0")) {
            textToDisplay.append(": " + medicationQuantity);

            if (medicationUnit != null && ! medicationUnit.isEmpty()) {
                textToDisplay.append(" " + MedicationUnit.convertDatabaseEncodedValueToLocalizedString(medicationUnit, sollaNiaApplication.getResources()));
            }
        }

        return textToDisplay;
    }

    /**
     * Joins weight, head circumference and height, each only when it is non-zero, and returns null
     * when all three are zero.
     */
    public static String makeLabelLongMeasure(SollaNiaApplication sollaNiaApplication, BabyEvent babyEvent) {
        StringBuilder stringBuilder = new StringBuilder();

        // A value of exactly 0.0 means the measure was not taken, so that part is left out.
        boolean weightIsPresent = babyEvent.getWeight() != 0.0;
        boolean headCircumferenceIsPresent = babyEvent.getHeadCircumference() != 0.0;
        boolean heightIsPresent = babyEvent.getHeight() != 0.0;

        if (weightIsPresent) {
            double weight = babyEvent.getWeight();

            stringBuilder.append(sollaNiaApplication.getString(R.string.component_eventlist_weight) + ": ");

            String weightUnitFromObject = babyEvent.getWeightUnit();
            // Weights in "lb" are split by ImperialSystemWeight into a pounds part and an ounces
            // part, and the ounces appear only when non-zero. Any other unit is printed right
            // after the number exactly as stored.
            if ("lb".equals(weightUnitFromObject)) {
                ImperialSystemWeight imperialSystemWeight = new ImperialSystemWeight(weight);
                stringBuilder.append(StringUtilities.chopOffEmptyDecimal(imperialSystemWeight.getPounds()));
                stringBuilder.append(weightUnitFromObject);
                stringBuilder.append(" ");
                if (imperialSystemWeight.getOunces() != 0.0) {
                    stringBuilder.append(StringUtilities.chopOffEmptyDecimal(imperialSystemWeight.getOunces()));
                    stringBuilder.append(sollaNiaApplication.getString(R.string.units_ounce_abbreviated));
                }
            } else {
                stringBuilder.append(StringUtilities.chopOffEmptyDecimal(weight));
                stringBuilder.append(weightUnitFromObject);
            }

            // Every part ends with ", " so that parts can be joined the same way; the final two
            // characters are cut off once all parts are added.
            stringBuilder.append(", ");
        }

        if (headCircumferenceIsPresent) {
            stringBuilder.append(sollaNiaApplication.getString(R.string.component_eventlist_head) + ": ");
            stringBuilder.append(StringUtilities.chopOffEmptyDecimal(babyEvent.getHeadCircumference()));
            stringBuilder.append(sollaNiaApplication.getTranslatedStringUtilities().resolveTranslatedLengthMetrics(babyEvent.getHeadUnit()));

            stringBuilder.append(", ");
        }

        if (heightIsPresent) {
            // Height moves to a new line only when all three measures are shown, so the caption
            // spans two lines only in that case.
            if (weightIsPresent && headCircumferenceIsPresent) {
                stringBuilder.append("\n");
            }
            stringBuilder.append(sollaNiaApplication.getString(R.string.component_eventlist_height) + ": ");
            stringBuilder.append(StringUtilities.chopOffEmptyDecimal(babyEvent.getHeight()));
            stringBuilder.append(sollaNiaApplication.getTranslatedStringUtilities().resolveTranslatedLengthMetrics(babyEvent.getHeightUnit()));

            stringBuilder.append(", ");
        }

        String measureCaption = null;
        // An empty builder means no measure was present; otherwise the trailing ", " from the last
        // part is removed.
        if (stringBuilder.length() != 0) {
            measureCaption = stringBuilder.substring(0, stringBuilder.length() - 2);
        }

        return measureCaption;
    }

    /**
     * Gives the bare title when neither urine nor feces is set, otherwise the title, ": ", and the
     * words for whichever flags are true.
     */
    public static StringBuilder makeLabelLongDiaper (BabyEvent babyEvent, Resources resources) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(resources.getString(R.string.baby_event_event_type_diaper));
        if (babyEvent.isUrinePresence() || babyEvent.isFecesPresence()) {
            stringBuilder.append(": ");
        }

        if (babyEvent.isUrinePresence()) {
            stringBuilder.append(resources.getString(R.string.activity_diaper_pee));
        }
        // The comma goes between the two words only when both are present.
        if (babyEvent.isUrinePresence() && babyEvent.isFecesPresence()) {
            stringBuilder.append(", ");
        }
        if (babyEvent.isFecesPresence()) {
            stringBuilder.append(resources.getString(R.string.activity_diaper_poo));
        }

        return stringBuilder;
    }

    /**
     * Appends ": ", the quantity and the localized volume unit to the caller's builder and returns
     * that same builder. A zero quantity leaves the builder untouched, so the caption ends at its
     * title.
     */
    public static StringBuilder makeFeedQuantityLabel(BabyEvent babyEvent, StringBuilder stringBuilder, TranslatedStringUtilities translatedStringUtilities) {
        if (babyEvent.getFeedQuantity() != 0.0) {
            stringBuilder.append(": ");
            // The quantity is turned into text with String.valueOf before chopOffEmptyDecimal
            // trims it, and the stored feed unit code is resolved to a localized volume word.
            stringBuilder.append(StringUtilities.chopOffEmptyDecimal(String.valueOf(babyEvent.getFeedQuantity())));
            stringBuilder.append(" ");
            stringBuilder.append(translatedStringUtilities.resolveTranslatedVolumeMetrics(babyEvent.getFeedUnit()));
        }

        return stringBuilder;
    }

    /**
     * The bottle caption is the title, then the milk type in parentheses for formula or maternal
     * milk, then the shared quantity suffix.
     */
    public static String makeLabelLongBottle(BabyEvent babyEvent, SollaNiaApplication sollaNiaApplication) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(sollaNiaApplication.getString(R.string.component_eventlist_bottle));

        if (babyEvent.getExtraInfo() != null) {
            String milkInfo = "";
            // Extra info values other than For and Mat leave milkInfo empty, so no parentheses are
            // added.
            switch (babyEvent.getExtraInfo()) {
                case For:
                    milkInfo = sollaNiaApplication.getString(R.string.activity_feeding_bottle_milk_formula);
                    break;
                case Mat:
                    milkInfo = sollaNiaApplication.getString(R.string.activity_feeding_bottle_milk_maternal);
                    break;
            }

            if (! milkInfo.isEmpty()) {
                stringBuilder.append(" (" + milkInfo + ")");
            }
        }

        return makeFeedQuantityLabel(babyEvent, stringBuilder, sollaNiaApplication.getTranslatedStringUtilities()).toString();
    }

    public static String makeLabelLongPumping(BabyEvent babyEvent, SollaNiaApplication sollaNiaApplication) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(sollaNiaApplication.getString(R.string.component_eventlist_pump));

        if (babyEvent.getExtraInfo() != null) {
            String breastInfo = "";
            // Only the three breast values name a side; any other extra info adds nothing before
            // the quantity.
            switch (babyEvent.getExtraInfo()) {
                case LeftBreast:
                    breastInfo = sollaNiaApplication.getString(R.string.component_eventlist_pump_left);
                    break;
                case RightBreast:
                    breastInfo = sollaNiaApplication.getString(R.string.component_eventlist_pump_right);
                    break;
                case BothBreasts:
                    breastInfo = sollaNiaApplication.getString(R.string.component_eventlist_pump_both);
                    break;
            }

            if (! breastInfo.isEmpty()) {
                stringBuilder.append(" (" + breastInfo + ")");
            }
        }

        return makeFeedQuantityLabel(babyEvent, stringBuilder, sollaNiaApplication.getTranslatedStringUtilities()).toString();
    }

    /**
     * Lists every solid type marked as eaten after the title, each followed by ", ".
     */
    public static String makeLabelLongSolids (BabyEvent babyEvent, Resources resources) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(resources.getString(R.string.component_eventlist_solids) + ": ");

        stringBuilder.append(babyEvent.isBabyPotEaten() ? (resources.getString(R.string.baby_event_feeding_feeding_solids_type_baby_pot) + ", ") : "");
        stringBuilder.append(babyEvent.isCerealsEaten() ? (resources.getString(R.string.baby_event_feeding_feeding_solids_type_cereals) + ", ") : "");
        stringBuilder.append(babyEvent.isVegetablesEaten() ? (resources.getString(R.string.baby_event_feeding_feeding_solids_type_vegetables) + ", ") : "");
        stringBuilder.append(babyEvent.isFruitsEaten() ? (resources.getString(R.string.baby_event_feeding_feeding_solids_type_fruits) + ", ") : "");
        stringBuilder.append(babyEvent.isJuiceEaten() ? (resources.getString(R.string.baby_event_feeding_feeding_solids_type_juice) + ", ") : "");
        stringBuilder.append(babyEvent.isDairiesEaten() ? (resources.getString(R.string.baby_event_feeding_feeding_solids_type_dairies) + ", ") : "");
        stringBuilder.append(babyEvent.isCarbsEaten() ? (resources.getString(R.string.baby_event_feeding_feeding_solids_type_carbs) + ", ") : "");
        stringBuilder.append(babyEvent.isMeatsEaten() ? (resources.getString(R.string.baby_event_feeding_feeding_solids_type_meats) + ", ") : "");

        String solidsCaption = stringBuilder.toString();
        // Cutting two characters removes the last ", ". With nothing eaten, it removes the ": "
        // after the title instead, leaving the title alone.
        solidsCaption = solidsCaption.substring(0, solidsCaption.length() - 2);
        return solidsCaption;
    }

    /**
     * Shows the left-breast label followed by the feeding duration, which the time utilities
     * format from minutes into a short minutes-or-hours form.
     */
    public static StringBuilder makeLabelLongLeftBreast(BabyEvent babyEvent, SollaNiaApplication sollaNiaApplication) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(sollaNiaApplication.getString(R.string.baby_event_feeding_feeding_type_breast_left) + ": ");
        stringBuilder.append(sollaNiaApplication.getTimeUtilities().elapsedTimeInMinutesOrHoursShortForm(babyEvent.getEventDurationMinutes()));

        return stringBuilder;
    }

    /**
     * Mirrors makeLabelLongLeftBreast with the right-breast label and the same duration
     * formatting.
     */
    public static StringBuilder makeLabelLongRightBreast(BabyEvent babyEvent, SollaNiaApplication sollaNiaApplication) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(sollaNiaApplication.getString(R.string.baby_event_feeding_feeding_type_breast_right) + ": ");
        stringBuilder.append(sollaNiaApplication.getTimeUtilities().elapsedTimeInMinutesOrHoursShortForm(babyEvent.getEventDurationMinutes()));

        return stringBuilder;
    }
}
