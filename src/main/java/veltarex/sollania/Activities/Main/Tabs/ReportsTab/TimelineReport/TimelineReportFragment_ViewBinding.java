/*
 * Connects TimelineReportFragment to its inflated layout after the base report binding has bound
 * the shared views. The constructor looks up each view by id, assigns it to the fragment's fields,
 * and wires debounced click listeners to onHeaderClick and onSampleContainerClick. It keeps the
 * two clickable views so unbind can detach their listeners, then nulls every field it set before
 * letting the base class unbind its own.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab.TimelineReport;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sollania.timelinechart.horizontaltimeline.newtimeline.view.TimelinesGroupView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.Activities.Main.Tabs.ReportsTab.BaseReportFragment_ViewBinding;
import veltarex.sollania.R;

public class TimelineReportFragment_ViewBinding extends BaseReportFragment_ViewBinding {
  private TimelineReportFragment target;

  private View headerContainerView;

  private View sampleContainerView;

  @UiThread
  public TimelineReportFragment_ViewBinding(final TimelineReportFragment target, View source) {
    super(target, source);

    this.target = target;

    // Butter Knife's findRequired helpers throw IllegalStateException naming the field when the id
    // is absent or the view has the wrong type.
    target.timelineView = Utils.findRequiredViewAsType(source, R.id.timelineRecycler, "field 'timelineView'", TimelinesGroupView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.timelinereport_header_container, "field 'headerContainer' and method 'onHeaderClick'");
    target.headerContainer = view;
    headerContainerView = view;
    // The debouncing listener suppresses rapid repeat clicks, so one quick double tap on the
    // header opens the purchase screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick();
      }
    });
    target.header = Utils.findRequiredViewAsType(source, R.id.fragment_reports_timeline_header, "field 'header'", TextView.class);
    target.lock = Utils.findRequiredViewAsType(source, R.id.fragment_reports_timeline_lock_icon, "field 'lock'", ImageView.class);
    target.noDataTextview = Utils.findRequiredViewAsType(source, R.id.fragment_reports_timeline_no_data_text, "field 'noDataTextview'", TextView.class);
    // The sample container is bound only for its click; the fragment has no field for it, so this
    // class alone holds the view.
    view = Utils.findRequiredView(source, R.id.reports_timeline_view_sample_container, "method 'onSampleContainerClick'");
    sampleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSampleContainerClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Taking the target and nulling it first makes a second unbind throw rather than clear things
    // twice.
    TimelineReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timelineView = null;
    target.headerContainer = null;
    target.header = null;
    target.lock = null;
    target.noDataTextview = null;

    headerContainerView.setOnClickListener(null);
    headerContainerView = null;
    sampleContainerView.setOnClickListener(null);
    sampleContainerView = null;

    // The base class is unbound last, after this class's fields and listeners are cleared.
    super.unbind();
  }
}
