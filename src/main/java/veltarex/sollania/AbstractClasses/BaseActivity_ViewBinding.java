/*
 * Wires BaseActivity's toolbar and event banner views when an activity is bound, and clears them
 * again in unbind. The constructor looks each view up under the given root view, and a present
 * toolbar also gets a click listener that calls onToolbarClick. Subclass bindings call
 * super(target, source) first in their constructors and super.unbind() last in theirs.
 */
package veltarex.sollania.AbstractClasses;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;

/**
 * Binds BaseActivity's views; all of them are optional, so layouts without them leave the fields
 * null.
 */
public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind on the same binding throws.
   */
  private T target;

  private View activityToolbarView;

  @UiThread
  public BaseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.activity_toolbar);
    target.toolbar = Utils.castView(view, R.id.activity_toolbar, "field 'toolbar'", Toolbar.class);
    // castView passes a missing toolbar through as null, so the listener and the view kept for
    // unbinding are set only when the layout has one.
    if (view != null) {
      activityToolbarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onToolbarClick();
        }
      });
    }
    target.activeEventBanner = Utils.findOptionalViewAsType(source, R.id.component_event_banner_container, "field 'activeEventBanner'", LinearLayout.class);
    target.eventBannerRecyclerView = Utils.findOptionalViewAsType(source, R.id.component_event_banner_list_view, "field 'eventBannerRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.activeEventBanner = null;
    target.eventBannerRecyclerView = null;

    // Stays null when the layout had no toolbar, which is why this check is needed before removing
    // the listener.
    if (activityToolbarView != null) {
      activityToolbarView.setOnClickListener(null);
      activityToolbarView = null;
    }
  }
}
