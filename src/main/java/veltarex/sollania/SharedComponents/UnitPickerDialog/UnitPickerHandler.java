/*
 * Receives the unit chosen in the picker. The adapter calls onUnitPicked first and then
 * dismissDialog.
 */
package veltarex.sollania.SharedComponents.UnitPickerDialog;

import veltarex.sollania.Activities.EventActivities.Measure.UnitDialogRequestIdentifier;

public interface UnitPickerHandler {
    /**
     * The database-encoded value is passed, not the localized label.
     */
    public void onUnitPicked(UnitDialogRequestIdentifier requestIdentifier, String databaseEncodedUnit) ;
    public void dismissDialog() ;
}
