/*
 * Connects AddEventActivity's annotated fields and click methods to the views in its layout, and
 * undoes this on unbind. The constructor finds each required view by id, failing if a view is
 * missing or of the wrong type, and assigns it to the matching field. It also attaches click
 * listeners to the bottom info container and the reorder container. Those two views are kept here
 * so unbind can detach their listeners. unbind clears the fields and listeners before the base
 * class clears its own, and a second call throws.
 */
package veltarex.sollania.Activities.AddEventActivity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.R;

public class AddEventActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddEventActivity target;

  /**
   * Bottom info container, kept so unbind can remove its purchase click listener.
   */
  private View view2131230749;

  /**
   * Reorder container, kept only for removing its listener; the activity has no field for it.
   */
  private View view2131230754;

  @UiThread
  public AddEventActivity_ViewBinding(AddEventActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddEventActivity_ViewBinding(final AddEventActivity target, View source) {
    // The base class binds its own fields first, before this class assigns the activity's fields.
    super(target, source);

    this.target = target;

    View view;
    target.myToolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'myToolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_add_event_events_grid, "field 'recyclerView'", RecyclerView.class);
    target.topInfoContainer = Utils.findRequiredViewAsType(source, R.id.activity_add_event_top_info_bar_container, "field 'topInfoContainer'", FrameLayout.class);
    target.topInfoText = Utils.findRequiredViewAsType(source, R.id.activity_add_event_top_info_bar_text, "field 'topInfoText'", TextView.class);
    target.bottomInfoText = Utils.findRequiredViewAsType(source, R.id.activity_add_event_bottom_info_bar_text, "field 'bottomInfoText'", TextView.class);
    // One lookup serves both the bottomInfoContainer field and the onPurchaseAllActivitiesClick
    // target, and castView then checks that the view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.activity_add_event_bottom_info_bar_container, "field 'bottomInfoContainer' and method 'onPurchaseAllActivitiesClick'");
    target.bottomInfoContainer = Utils.castView(view, R.id.activity_add_event_bottom_info_bar_container, "field 'bottomInfoContainer'", LinearLayout.class);
    view2131230749 = view;
    // The debouncing listener filters quick repeated taps, so a double tap cannot start the
    // purchase flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPurchaseAllActivitiesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_add_events_reorder_container, "method 'onReorderContainerClick'");
    view2131230754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReorderContainerClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddEventActivity target = this.target;
    // Clearing target first marks the binding as used, so a second unbind call fails here instead
    // of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myToolbar = null;
    target.recyclerView = null;
    target.topInfoContainer = null;
    target.topInfoText = null;
    target.bottomInfoText = null;
    target.bottomInfoContainer = null;

    view2131230749.setOnClickListener(null);
    view2131230749 = null;
    view2131230754.setOnClickListener(null);
    view2131230754 = null;

    // The base class clears its bindings last, after this class has released its views and
    // listeners.
    super.unbind();
  }
}
