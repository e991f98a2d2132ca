/*
 * Connects BaseReportFragment to its layout with Butter Knife. The constructor finds five required
 * views in the source view and stores them in the fragment's fields. It also gives the two picker
 * containers debounced click listeners that call onChartDateRangeSelected and onChartSelected.
 * unbind reverses this by clearing the fields and listeners, and a second call throws
 * IllegalStateException because target is already null.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;

public class BaseReportFragment_ViewBinding implements Unbinder {
  private BaseReportFragment target;

  /**
   * Kept only so unbind can remove the time-range container's click listener.
   */
  private View view2131231063;

  /**
   * Kept only so unbind can remove the chart picker container's click listener.
   */
  private View view2131231062;

  @UiThread
  public BaseReportFragment_ViewBinding(final BaseReportFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time if the view is missing or of another type, so the layout must
    // contain all five ids.
    target.noDataCard = Utils.findRequiredViewAsType(source, R.id.fragment_reports_no_data_card, "field 'noDataCard'", CardView.class);
    target.chartTypeSelector = Utils.findRequiredViewAsType(source, R.id.fragment_reports_chart_type_selector_label, "field 'chartTypeSelector'", TextView.class);
    target.chartDateRangeSelector = Utils.findRequiredViewAsType(source, R.id.fragment_reports_chart_time_range_selector_label, "field 'chartDateRangeSelector'", TextView.class);
    // The container is looked up once as a plain View, so the same reference serves both the field
    // and the listener.
    view = Utils.findRequiredView(source, R.id.fragment_reports_chart_time_range_picker_container, "field 'timeRangePickerContainer' and method 'onChartDateRangeSelected'");
    target.timeRangePickerContainer = Utils.castView(view, R.id.fragment_reports_chart_time_range_picker_container, "field 'timeRangePickerContainer'", LinearLayout.class);
    view2131231063 = view;
    // DebouncingOnClickListener ignores clicks that arrive too close together, so one tap opens
    // one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChartDateRangeSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_reports_chart_picker_container, "field 'chartPickerContainer' and method 'onChartSelected'");
    target.chartPickerContainer = Utils.castView(view, R.id.fragment_reports_chart_picker_container, "field 'chartPickerContainer'", LinearLayout.class);
    view2131231062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChartSelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail the null check above.
    this.target = null;

    target.noDataCard = null;
    target.chartTypeSelector = null;
    target.chartDateRangeSelector = null;
    target.timeRangePickerContainer = null;
    target.chartPickerContainer = null;

    // Removing the listeners drops the fragment references held by the anonymous listener classes.
    view2131231063.setOnClickListener(null);
    view2131231063 = null;
    view2131231062.setOnClickListener(null);
    view2131231062 = null;
  }
}
