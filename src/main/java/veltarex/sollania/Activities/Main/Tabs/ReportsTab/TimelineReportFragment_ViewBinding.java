/*
 * Binds the timeline report's views and click handlers to a TimelineReportFragment on top of the
 * base report bindings, and releases them again. The constructor looks up each required view in
 * the source view, assigns it to the fragment's field, and attaches debounced click listeners that
 * call onHeaderClick and onSampleContainerClick. It keeps both clickable views so that unbind can
 * detach those listeners.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;

public class TimelineReportFragment_ViewBinding extends BaseReportFragment_ViewBinding {
  private TimelineReportFragment target;

  private View view2131231366;

  private View view2131231250;

  @UiThread
  public TimelineReportFragment_ViewBinding(final TimelineReportFragment target, View source) {
    // Base bindings are applied first, and unbind reverses the order by calling the base last.
    super(target, source);

    this.target = target;

    View view;
    target.timelineView = Utils.findRequiredViewAsType(source, R.id.fragment_reports_timeline, "field 'timelineView'", RecyclerView.class);
    target.ticksView = Utils.findRequiredViewAsType(source, R.id.fragment_reports_timeline_ticks_view, "field 'ticksView'", RecyclerView.class);
    // The header container fills a field and also carries the header click handler.
    view = Utils.findRequiredView(source, R.id.timelinereport_header_container, "field 'headerContainer' and method 'onHeaderClick'");
    target.headerContainer = view;
    view2131231366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick();
      }
    });
    target.header = Utils.findRequiredViewAsType(source, R.id.fragment_reports_timeline_header, "field 'header'", TextView.class);
    target.lock = Utils.findRequiredViewAsType(source, R.id.fragment_reports_timeline_lock_icon, "field 'lock'", ImageView.class);
    target.noDataTextview = Utils.findRequiredViewAsType(source, R.id.fragment_reports_timeline_no_data_text, "field 'noDataTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reports_timeline_view_sample_container, "method 'onSampleContainerClick'");
    view2131231250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSampleContainerClick();
      }
    });
  }

  @Override
  public void unbind() {
    TimelineReportFragment target = this.target;
    // A second unbind call fails here because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timelineView = null;
    target.ticksView = null;
    target.headerContainer = null;
    target.header = null;
    target.lock = null;
    target.noDataTextview = null;

    view2131231366.setOnClickListener(null);
    view2131231366 = null;
    view2131231250.setOnClickListener(null);
    view2131231250 = null;

    super.unbind();
  }
}
