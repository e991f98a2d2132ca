/*
 * Shows a MaterialDialog whose rows come from UnitPickerListAdapterPopup, one row per unit. A tap
 * on a row reaches the given UnitPickerHandler through the adapter. The dialog is shown
 * immediately and returned, so the caller can keep the reference and close it when dismissDialog
 * is called.
 */
package veltarex.sollania.SharedComponents.UnitPickerDialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.Activities.EventActivities.Measure.UnitDialogRequestIdentifier;

import java.util.List;

public class UnitPickerFactory {
    /**
     * Builds and shows the dialog in one step. The requestIdentifier is handed back unchanged in
     * onUnitPicked, so one handler can tell apart several pickers.
     */
    public static MaterialDialog displayUnitPickerDialog(final List<UnitAndItsDatabaseEncoding> units,
                                                         final UnitDialogRequestIdentifier requestIdentifier,
                                                         final Context context,
                                                         final UnitPickerHandler unitPickerHandler) {

        // The adapter builds each row itself and owns the click handling. The same list is also
        // passed to items.
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .adapter(new UnitPickerListAdapterPopup(context, requestIdentifier, units, unitPickerHandler), null)
                .items(units)
                .show();

        return materialDialog;
    }

    /**
     * The body is identical to displayUnitPickerDialog, so both currently produce the same dialog.
     */
    public static MaterialDialog displaySingleUnitPickerDialog(final List<UnitAndItsDatabaseEncoding> units,
                                                               final UnitDialogRequestIdentifier requestIdentifier,
                                                               final Context context,
                                                               final UnitPickerHandler unitPickerHandler) {

        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .adapter(new UnitPickerListAdapterPopup(context, requestIdentifier, units, unitPickerHandler), null)
                .items(units)
                .show();

        return materialDialog;
    }
}
