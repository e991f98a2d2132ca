package veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownWithUnit.Medication;

/**
 * Extra data of a medication event, stored as JSON in the event. The unit is a MedicationUnit
 * constant name; a quantity of 0 means none was entered.
 */
public class MedicationData {
    /**
     * Free text entered by the user.
     */
    private String name;
    private String unit;
    /**
     * A double left unset reads as 0, the value that means no quantity was entered.
     */
    private double quantity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }
}
