/*
 * ArrayAdapter that builds one row per unit for the picker dialog. Each row shows the localized
 * label. A tap on the row reports the database encoding to the UnitPickerHandler, tagged with the
 * request identifier, and then asks the handler to dismiss the dialog. The adapter never dismisses
 * anything itself, so dismissDialog has to close the dialog.
 */
package veltarex.sollania.SharedComponents.UnitPickerDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import veltarex.sollania.Activities.EventActivities.Measure.UnitDialogRequestIdentifier;
import veltarex.sollania.R;

import java.util.List;

public class UnitPickerListAdapterPopup extends ArrayAdapter<UnitAndItsDatabaseEncoding> {
    private final Context context;
    private final List<UnitAndItsDatabaseEncoding> unitAndItsDatabaseEncodings;
    private final UnitDialogRequestIdentifier requestIdentifier;
    private final UnitPickerHandler unitPickerHandler;

    public UnitPickerListAdapterPopup(Context context, UnitDialogRequestIdentifier requestIdentifier, List<UnitAndItsDatabaseEncoding> unitAndItsDatabaseEncodings, UnitPickerHandler unitPickerHandler) {
        // The -1 resource id is never used for inflation, because getView is overridden and
        // inflates its own layout.
        super(context, -1, unitAndItsDatabaseEncodings);
        this.unitAndItsDatabaseEncodings = unitAndItsDatabaseEncodings;
        this.context = context;
        this.requestIdentifier = requestIdentifier;
        this.unitPickerHandler = unitPickerHandler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so rows are not
        // recycled.
        View rowView = inflater.inflate(R.layout.dialog_unit_picker_row, parent, false);
        TextView unit = (TextView) rowView.findViewById(R.id.dialog_unit_picker_unit);
        LinearLayout container = (LinearLayout) rowView.findViewById(R.id.dialog_unit_picker_container);

        // The item is read from the list given to the constructor, not through
        // ArrayAdapter.getItem.
        final UnitAndItsDatabaseEncoding data = getData(position);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is reported before the dismissal, so the handler can act on the
                // unit while the dialog is still open.
                unitPickerHandler.onUnitPicked(requestIdentifier, data.getDatabaseEncodedUnit());
                unitPickerHandler.dismissDialog();
            }
        };

        // The listener sits on the row container rather than the TextView, so a tap anywhere in
        // the row selects the unit.
        container.setOnClickListener(clickListener);
        unit.setText(data.getLocalizedUnit());

        return rowView;
    }

    private UnitAndItsDatabaseEncoding getData(int position) {
        return unitAndItsDatabaseEncodings.get(position);
    }

}
