/*
 * Binds the measurement fragment's line chart. The constructor lets the parent binding bind the
 * shared fields first, then looks up the required chart view by id. unbind clears that view before
 * the parent clears its own fields.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import veltarex.sollania.R;

import lecho.lib.hellocharts.view.LineChartView;

public class MeasurementsFragment_ViewBinding extends BaseReportFragment_ViewBinding {
  private MeasurementsFragment target;

  @UiThread
  public MeasurementsFragment_ViewBinding(MeasurementsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.lineChartView = Utils.findRequiredViewAsType(source, R.id.fragment_reports_chart_line, "field 'lineChartView'", LineChartView.class);
  }

  @Override
  public void unbind() {
    MeasurementsFragment target = this.target;
    // A second unbind throws, because the first call has already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineChartView = null;

    super.unbind();
  }
}
