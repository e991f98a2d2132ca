/*
 * Wires ForumFragment's views to its layout and the floating action button's clicks to
 * onWriteClick, and reverses this on unbind. Five fields are filled from required lookups. The
 * button is both stored in a field and given a debounced listener, and it is also kept here so
 * unbind can clear that listener. Unbind nulls every bound field and refuses a second call; only
 * the button has a listener to remove.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;

public class ForumFragment_ViewBinding implements Unbinder {
  private ForumFragment target;

  private View view2131231076;

  @UiThread
  public ForumFragment_ViewBinding(final ForumFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_wall_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tagCheckbox = Utils.findRequiredViewAsType(source, R.id.forum_follow_tag_checkbox, "field 'tagCheckbox'", NinjaCheckbox.class);
    // Bound as a plain View, so no type cast is checked.
    target.followTagContainer = Utils.findRequiredView(source, R.id.forum_follow_tag_container, "field 'followTagContainer'");
    view = Utils.findRequiredView(source, R.id.fragment_reports_share_chart_fab, "field 'floatingActionButton' and method 'onWriteClick'");
    // castView checks that the found view is a FloatingActionButton; the same view then gets the
    // click listener.
    target.floatingActionButton = Utils.castView(view, R.id.fragment_reports_share_chart_fab, "field 'floatingActionButton'", FloatingActionButton.class);
    view2131231076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteClick();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumFragment target = this.target;
    // Clearing target first makes a repeated unbind throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tagCheckbox = null;
    target.followTagContainer = null;
    target.floatingActionButton = null;
    target.swipeRefreshLayout = null;

    view2131231076.setOnClickListener(null);
    view2131231076 = null;
  }
}
