/*
 * Connects ReportsFragment's annotated fields and click handlers to views found under a given root
 * view. The constructor looks up each required view by id and casts it to the field's type. For
 * the share button and the five tab containers, it also keeps its own reference and installs a
 * debouncing click listener that calls onShareChartClick or onIconClick. unbind may be called only
 * once: it nulls every bound field on the fragment, detaches the six click listeners and drops its
 * own references.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;

public class ReportsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private ReportsFragment target;

  /**
   * These are kept apart from the fragment's fields so that unbind can still detach listeners
   * after those fields are nulled.
   */
  private View shareChartButtonView;
  private View timelineContainerView;
  private View feedTabContainerView;
  private View sleepTabContainerView;
  private View diaperTabContainerView;
  private View measureTabContainerView;

  @UiThread
  public ReportsFragment_ViewBinding(final ReportsFragment target, View source) {
    this.target = target;

    View view;
    target.screenshotArea = Utils.findRequiredViewAsType(source, R.id.fragment_reports_screenshot_area, "field 'screenshotArea'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.fragment_reports_share_chart_fab, "field 'shareChartButton' and method 'onShareChartClick'");
    target.shareChartButton = Utils.castView(view, R.id.fragment_reports_share_chart_fab, "field 'shareChartButton'", FloatingActionButton.class);
    shareChartButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not start
    // two screenshots.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareChartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_reports_container_timeline, "field 'timelineContainer' and method 'onIconClick'");
    target.timelineContainer = Utils.castView(view, R.id.fragment_reports_container_timeline, "field 'timelineContainer'", FrameLayout.class);
    timelineContainerView = view;
    // Each of the five tab listeners passes the clicked view, which lets onIconClick switch on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_reports_container_feed, "field 'feedTabContainer' and method 'onIconClick'");
    target.feedTabContainer = Utils.castView(view, R.id.fragment_reports_container_feed, "field 'feedTabContainer'", FrameLayout.class);
    feedTabContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_reports_container_sleep, "field 'sleepTabContainer' and method 'onIconClick'");
    target.sleepTabContainer = Utils.castView(view, R.id.fragment_reports_container_sleep, "field 'sleepTabContainer'", FrameLayout.class);
    sleepTabContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconClick(p0);
      }
    });
    // Bound as a field only; it has no click handler, so no separate view reference is kept.
    target.sleepingBabyFace = Utils.findRequiredViewAsType(source, R.id.fragment_reports_sleeping_baby_face, "field 'sleepingBabyFace'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_reports_container_diaper, "field 'diaperTabContainer' and method 'onIconClick'");
    target.diaperTabContainer = Utils.castView(view, R.id.fragment_reports_container_diaper, "field 'diaperTabContainer'", FrameLayout.class);
    diaperTabContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_reports_container_measure, "field 'measureTabContainer' and method 'onIconClick'");
    target.measureTabContainer = Utils.castView(view, R.id.fragment_reports_container_measure, "field 'measureTabContainer'", FrameLayout.class);
    measureTabContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconClick(p0);
      }
    });
    target.infoRectangleContainerAtTop = Utils.findRequiredViewAsType(source, R.id.fragment_reports_top_area_with_screenshot_info_container, "field 'infoRectangleContainerAtTop'", LinearLayout.class);
    target.headerCaption = Utils.findRequiredViewAsType(source, R.id.fragment_reports_screenshot_header, "field 'headerCaption'", TextView.class);
    target.subHeaderCaption = Utils.findRequiredViewAsType(source, R.id.fragment_reports_screenshot_subheader, "field 'subHeaderCaption'", TextView.class);
    target.babyPictureView = Utils.findRequiredViewAsType(source, R.id.fragment_reports_baby_picture, "field 'babyPictureView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportsFragment target = this.target;
    // A second call throws instead of silently returning.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the check above.
    this.target = null;

    target.screenshotArea = null;
    target.shareChartButton = null;
    target.timelineContainer = null;
    target.feedTabContainer = null;
    target.sleepTabContainer = null;
    target.sleepingBabyFace = null;
    target.diaperTabContainer = null;
    target.measureTabContainer = null;
    target.infoRectangleContainerAtTop = null;
    target.headerCaption = null;
    target.subHeaderCaption = null;
    target.babyPictureView = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // classes, each of which captures target.
    shareChartButtonView.setOnClickListener(null);
    shareChartButtonView = null;
    timelineContainerView.setOnClickListener(null);
    timelineContainerView = null;
    feedTabContainerView.setOnClickListener(null);
    feedTabContainerView = null;
    sleepTabContainerView.setOnClickListener(null);
    sleepTabContainerView = null;
    diaperTabContainerView.setOnClickListener(null);
    diaperTabContainerView = null;
    measureTabContainerView.setOnClickListener(null);
    measureTabContainerView = null;
  }
}
