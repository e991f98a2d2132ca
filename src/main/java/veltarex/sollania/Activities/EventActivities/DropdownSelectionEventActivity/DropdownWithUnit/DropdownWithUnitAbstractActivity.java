/*
 * Extends the dropdown event screen with a quantity input and a selectable unit. Taps on the unit
 * container are passed to the subclass. Taps anywhere on the quantity container move focus into
 * the edit text and open the soft keyboard. The entered quantity is read back as a double through
 * a shared utility.
 */
package veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownWithUnit;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownSelectionEventActivity;
import veltarex.sollania.Activities.EventActivities.EventActivityUtilities;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.HardwareUtilities;

import java.util.List;

public abstract class DropdownWithUnitAbstractActivity extends DropdownSelectionEventActivity {

    @BindView(R.id.activity_dropdown_with_quantity_unit_text) protected TextView quantityUnitText;
    @BindView(R.id.activity_dropdown_with_quantity_unit_edit_text) protected EditText quantityEditText;

    /**
     * Subclasses provide the unit list and decide how a tap on the unit container presents it.
     */
    protected abstract void handleQuantityUnitContainerClick();
    protected abstract List<String> fetchAllUnits();

    @OnClick(R.id.activity_dropdown_with_quantity_unit_dropdown_container) protected void onQuantityUnitContainerClick() {
        handleQuantityUnitContainerClick();
    }

    @OnClick(R.id.activity_dropdown_with_quantity_container_for_quantity_edit_text) protected void onQuantityContainerClick() {
        // Focus is requested before the keyboard is shown, so typed input goes into the quantity
        // field and not some other view.
        quantityEditText.requestFocus();
        HardwareUtilities.showKeyboard(context, quantityEditText);
    }

    protected double getQuantityFromUi() {
        // Parsing of the text is done entirely by the utility; this method adds no checks of its
        // own.
        return EventActivityUtilities.safeExtractDoubleDespiteWeirdBugThatShouldBeImpossible(quantityEditText);
    }

    /**
     * Default is a no-op; subclasses that support editing the list override it.
     */
    @SuppressWarnings("EmptyMethod")
    protected void handleEditListClick() {}
}
