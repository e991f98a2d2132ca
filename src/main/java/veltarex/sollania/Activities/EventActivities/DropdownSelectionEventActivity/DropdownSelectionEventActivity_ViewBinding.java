/*
 * Connects DropdownSelectionEventActivity to its views. It sets the dropdown text field and
 * attaches debounced click listeners that forward to the activity's handlers. The parent binding
 * runs first, so the base activity's views are bound before these. Each clickable view is kept in
 * a field so unbind() can detach its listener. unbind() then hands off to the parent binding.
 */
package veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity_ViewBinding;
import veltarex.sollania.R;

public class DropdownSelectionEventActivity_ViewBinding extends BaseEventActivity_ViewBinding {
  /**
   * Kept separately from the parent binding's target; nulling it marks this level as unbound.
   */
  private DropdownSelectionEventActivity target;

  private View view7f0c00dd;

  private View view7f0c001b;

  private View view7f0c01a1;

  private View view7f0c01a0;

  @UiThread
  public DropdownSelectionEventActivity_ViewBinding(DropdownSelectionEventActivity target) {
    // Without an explicit source view, lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DropdownSelectionEventActivity_ViewBinding(final DropdownSelectionEventActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView* throws if the id is missing or the view has the wrong type, so each of
    // these ids must exist in every subclass layout.
    target.dropdownTextview = Utils.findRequiredViewAsType(source, R.id.activity_dropdown_dropdown_text, "field 'dropdownTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_dropdown_dropdown_container, "method 'onDropdownContainerClick'");
    view7f0c00dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDropdownContainerClick();
      }
    });
    // The quantity row is optional, so a plain findViewById is used and a null result leaves its
    // field null and adds no listener.
    view = source.findViewById(R.id.activity_feed_bottle_quantity_row);
    if (view != null) {
      view7f0c001b = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEditIconClick();
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.event_activity_single_save, "method 'onSaveButtonClick'");
    view7f0c01a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.event_activity_single_icon, "method 'onIconClick'");
    view7f0c01a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconClick();
      }
    });
  }

  @Override
  public void unbind() {
    DropdownSelectionEventActivity target = this.target;
    // A second unbind() call fails here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dropdownTextview = null;

    view7f0c00dd.setOnClickListener(null);
    view7f0c00dd = null;
    // Only the optional view can be null, so only it needs a check before its listener is removed.
    if (view7f0c001b != null) {
      view7f0c001b.setOnClickListener(null);
      view7f0c001b = null;
    }
    view7f0c01a1.setOnClickListener(null);
    view7f0c01a1 = null;
    view7f0c01a0.setOnClickListener(null);
    view7f0c01a0 = null;

    // Listeners at this level are cleared before the parent binding releases the base views.
    super.unbind();
  }
}
