/*
 * Binds the column chart view for ReportFragmentColumnChart and its subclasses. The parent binding
 * runs first; then the required view is looked up by id and cast, and the lookup fails if the view
 * is absent.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import veltarex.sollania.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public class ReportFragmentColumnChart_ViewBinding extends BaseReportFragment_ViewBinding {
  private ReportFragmentColumnChart target;

  @UiThread
  public ReportFragmentColumnChart_ViewBinding(ReportFragmentColumnChart target, View source) {
    super(target, source);

    this.target = target;

    target.columnChartView = Utils.findRequiredViewAsType(source, R.id.fragment_reports_chart_column, "field 'columnChartView'", ColumnChartView.class);
  }

  @Override
  public void unbind() {
    ReportFragmentColumnChart target = this.target;
    // Unbinding twice throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.columnChartView = null;

    super.unbind();
  }
}
