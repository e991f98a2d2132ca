/*
 * Binding for DropdownWithUnitAbstractActivity, layered on the dropdown activity binding. The
 * parent constructor runs first, binding the dropdown, save and icon views. This level then binds
 * the unit text and quantity edit text and attaches debounced listeners to the unit and quantity
 * containers. unbind() reverses this level before calling the parent, and each level keeps its own
 * target reference so each can detect a repeated unbind.
 */
package veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownWithUnit;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownSelectionEventActivity_ViewBinding;
import veltarex.sollania.R;

public class DropdownWithUnitAbstractActivity_ViewBinding extends DropdownSelectionEventActivity_ViewBinding {
  /**
   * Hides the parent binding's private target; the two are cleared independently by their own
   * unbind() methods.
   */
  private DropdownWithUnitAbstractActivity target;

  private View view7f0c00e0;

  private View view7f0c00df;

  @UiThread
  public DropdownWithUnitAbstractActivity_ViewBinding(DropdownWithUnitAbstractActivity target) {
    // With no source view given, every id is looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DropdownWithUnitAbstractActivity_ViewBinding(final DropdownWithUnitAbstractActivity target,
      View source) {
    // All parent bindings, including the required dropdown, save and icon views, must succeed
    // before any quantity view is looked up.
    super(target, source);

    this.target = target;

    View view;
    // Both fields are required, so a layout missing either id fails at bind time rather than on
    // first use.
    target.quantityUnitText = Utils.findRequiredViewAsType(source, R.id.activity_dropdown_with_quantity_unit_text, "field 'quantityUnitText'", TextView.class);
    target.quantityEditText = Utils.findRequiredViewAsType(source, R.id.activity_dropdown_with_quantity_unit_edit_text, "field 'quantityEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_dropdown_with_quantity_unit_dropdown_container, "method 'onQuantityUnitContainerClick'");
    view7f0c00e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuantityUnitContainerClick();
      }
    });
    // This listener targets the container around the edit text and widens the tap area that opens
    // the keyboard.
    view = Utils.findRequiredView(source, R.id.activity_dropdown_with_quantity_container_for_quantity_edit_text, "method 'onQuantityContainerClick'");
    view7f0c00df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuantityContainerClick();
      }
    });
  }

  @Override
  public void unbind() {
    DropdownWithUnitAbstractActivity target = this.target;
    // Guards against unbinding twice; the parent then runs the same check on its own target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quantityUnitText = null;
    target.quantityEditText = null;

    view7f0c00e0.setOnClickListener(null);
    view7f0c00e0 = null;
    view7f0c00df.setOnClickListener(null);
    view7f0c00df = null;

    // The parent unbind runs last, so the dropdown and base bindings are released after the
    // quantity views.
    super.unbind();
  }
}
