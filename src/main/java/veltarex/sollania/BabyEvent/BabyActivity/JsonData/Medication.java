package veltarex.sollania.BabyEvent.BabyActivity.JsonData;

/**
 * One medication of the user's list, with the unit it is usually given in (a MedicationUnit
 * constant name, or null when none was chosen yet).
 */
public class Medication {
    /**
     * Unset fields stay null; unit is null until the user picks one.
     */
    private String name;
    private String unit;

    public String getName() {
        return name;
    }

    /**
     * Returns this so a medication can be built and added in one expression; setUnit does not
     * chain.
     */
    public Medication setName(String name) {
        this.name = name;
        return this;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
