/*
 * Binds the dashboard fragment's five view fields to views found in an inflated layout and clears
 * them again on unbind, following ButterKnife's binder pattern.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.ElasticRecyclerView;

public class DashboardFragment_ViewBinding implements Unbinder {
  private DashboardFragment target;

  @UiThread
  public DashboardFragment_ViewBinding(DashboardFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // is what that error message shows.
    target.wallRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_dashboard_wall_recycler_view, "field 'wallRecyclerView'", ElasticRecyclerView.class);
    target.activityListRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_dashboard_horizontal_activity_list_recyclerview, "field 'activityListRecyclerView'", RecyclerView.class);
    target.elasticBar = Utils.findRequiredViewAsType(source, R.id.elasticBar, "field 'elasticBar'", FrameLayout.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.dashboard_horizontal_scrollview, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.general_summary_root_container, "field 'rootContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call before the fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so it does not keep a
    // destroyed view hierarchy alive.
    target.wallRecyclerView = null;
    target.activityListRecyclerView = null;
    target.elasticBar = null;
    target.horizontalScrollView = null;
    target.rootContainer = null;
  }
}
