/*
 * Maps each medication quantity unit to a localized string resource and converts between the two
 * forms, with the constant's name as the stored value and the resource text as what users see.
 * Both conversions scan values() in declaration order, stop at the first match, and return the
 * input unchanged when nothing matches.
 */
package veltarex.sollania.BabyEvent.BabyActivity.JsonData;

import android.content.res.Resources;

import veltarex.sollania.R;

import java.util.ArrayList;
import java.util.List;

public enum MedicationUnit {
    ml(R.string.activity_medication_quantity_unit_ml),
    g(R.string.activity_medication_quantity_unit_g),
    oz(R.string.activity_medication_quantity_unit_oz),
    spoon(R.string.activity_medication_quantity_unit_spoon),
    dose(R.string.activity_medication_quantity_unit_dose),
    pill(R.string.activity_medication_quantity_unit_pill),
    unit(R.string.activity_medication_quantity_unit_unit),
    drop(R.string.activity_medication_quantity_unit_drop);

    /**
     * Android string resource id, resolved through Resources.getString by every method below.
     */
    int resourceIdString;

    MedicationUnit(int resourceIdString) { this.resourceIdString = resourceIdString; }

    public int getResourceIdString() {
        return resourceIdString;
    }

    /**
     * The list follows declaration order, so index 0 holds the text for ml and index 7 the text
     * for drop, lining up with values().
     */
    public static List<String> getAllUnitsAsLocalizedString(Resources resources) {
        List<String> unitsAsStrings = new ArrayList<>();
        for (MedicationUnit medicationUnit : values()) {
            unitsAsStrings.add(resources.getString(medicationUnit.getResourceIdString()));
        }
        return unitsAsStrings;
    }

    /**
     * Example: if the text for g is "g", the input "g" returns "g", the constant name, while an
     * unknown text such as "cup" comes back as "cup". If two units resolve to the same text, the
     * earlier constant wins. A null input throws NullPointerException at equals.
     */
    public static String convertLocalizedStringToDatabaseEncodedValue(String localizedString, Resources resources) {
        for (MedicationUnit medicationUnit : values()) {
            if (localizedString.equals(resources.getString(medicationUnit.getResourceIdString()))) {
                localizedString = medicationUnit.name();
                break;
            }
        }
        return localizedString;
    }

    /**
     * The match against the constant name is case-sensitive, so "ML" matches nothing and is
     * returned as it is.
     */
    public static String convertDatabaseEncodedValueToLocalizedString(String dbEncodedValue, Resources resources) {
        for (MedicationUnit medicationUnit : values()) {
            if (dbEncodedValue.equals(medicationUnit.name())) {
                dbEncodedValue = resources.getString(medicationUnit.getResourceIdString());
                break;
            }
        }
        return dbEncodedValue;
    }
}
