/*
 * Connects the metrics settings screen to its activity. Each of the eight row containers gets a
 * click listener that calls the matching handler. The content TextViews are stored in activity
 * fields. Five containers are also fields; the temperature, date and time containers only take
 * clicks. Every clickable view is also kept in this object, because unbind must remove its
 * listener after nulling the activity's fields. unbind may run once and ends with the base class's
 * unbind.
 */
package veltarex.sollania.Activities.Settings;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.R;

public class SettingsMetricsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null once unbind has run. A second unbind throws because of this.
   */
  private SettingsMetricsActivity target;

  /**
   * The eight container views below are kept only so unbind can detach their listeners.
   */
  private View heightContainerView;

  private View weightContainerView;

  private View milkContainerView;

  private View metricsSystemContainerView;

  private View advancedModeContainerView;

  private View temperatureUnitContainerView;

  private View dateFormatContainerView;

  private View timeFormatContainerView;

  @UiThread
  public SettingsMetricsActivity_ViewBinding(SettingsMetricsActivity target) {
    // Searches the whole window, so the activity must have set its content view before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsMetricsActivity_ViewBinding(final SettingsMetricsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. castView then checks the view is a
    // LinearLayout, so a type change in the layout fails here at binding time.
    view = Utils.findRequiredView(source, R.id.preferences_metrics_height_head_container, "field 'heightContainer' and method 'onHeightClick'");
    target.heightContainer = Utils.castView(view, R.id.preferences_metrics_height_head_container, "field 'heightContainer'", LinearLayout.class);
    heightContainerView = view;
    // The handlers take no view argument, so the tapped view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeightClick();
      }
    });
    // A content view is only stored and gets no listener of its own.
    target.heightContent = Utils.findRequiredViewAsType(source, R.id.preferences_metrics_height_head_content, "field 'heightContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.preferences_metrics_weight_container, "field 'weightContainer' and method 'onWeightClick'");
    target.weightContainer = Utils.castView(view, R.id.preferences_metrics_weight_container, "field 'weightContainer'", LinearLayout.class);
    weightContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeightClick();
      }
    });
    target.weightContent = Utils.findRequiredViewAsType(source, R.id.preferences_metrics_weight_content, "field 'weightContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.preferences_metrics_milk_container, "field 'milkContainer' and method 'onMilkClick'");
    target.milkContainer = Utils.castView(view, R.id.preferences_metrics_milk_container, "field 'milkContainer'", LinearLayout.class);
    milkContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMilkClick();
      }
    });
    target.milkContent = Utils.findRequiredViewAsType(source, R.id.preferences_metrics_milk_content, "field 'milkContent'", TextView.class);
    // Temperature, date and time get only content fields here. Their containers are bound further
    // down as click targets alone.
    target.temperatureUnitContent = Utils.findRequiredViewAsType(source, R.id.preferences_temperature_unit_content, "field 'temperatureUnitContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.preferences_metrics_system_container, "field 'metricsSystemContainer' and method 'onMetricsClick'");
    target.metricsSystemContainer = Utils.castView(view, R.id.preferences_metrics_system_container, "field 'metricsSystemContainer'", LinearLayout.class);
    metricsSystemContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMetricsClick();
      }
    });
    target.metricsSystemContent = Utils.findRequiredViewAsType(source, R.id.preferences_metrics_system_content, "field 'metricsSystemContent'", TextView.class);
    target.dateFormatContent = Utils.findRequiredViewAsType(source, R.id.preferences_date_format_content, "field 'dateFormatContent'", TextView.class);
    target.timeFormatContent = Utils.findRequiredViewAsType(source, R.id.preferences_time_format_content, "field 'timeFormatContent'", TextView.class);
    // Advanced mode has a container field but no content view.
    view = Utils.findRequiredView(source, R.id.preferences_activate_advanced_mode_container, "field 'advancedModeContainer' and method 'onAdvancedModeContainerClick'");
    target.advancedModeContainer = Utils.castView(view, R.id.preferences_activate_advanced_mode_container, "field 'advancedModeContainer'", LinearLayout.class);
    advancedModeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdvancedModeContainerClick();
      }
    });
    // From here on, each container is only a click target, so it is found without a cast.
    view = Utils.findRequiredView(source, R.id.preferences_temperature_unit_container, "method 'onTemperatureClick'");
    temperatureUnitContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTemperatureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences_date_format_container, "method 'onDateClick'");
    dateFormatContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences_time_format_container, "method 'onTimeClick'");
    timeFormatContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeClick();
      }
    });
  }

  /**
   * Nulls the fields first and then detaches all eight listeners. The target check above keeps the
   * views from being used after a first unbind.
   */
  @Override
  public void unbind() {
    SettingsMetricsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heightContainer = null;
    target.heightContent = null;
    target.weightContainer = null;
    target.weightContent = null;
    target.milkContainer = null;
    target.milkContent = null;
    target.temperatureUnitContent = null;
    target.metricsSystemContainer = null;
    target.metricsSystemContent = null;
    target.dateFormatContent = null;
    target.timeFormatContent = null;
    target.advancedModeContainer = null;

    // Each listener holds the activity, so removing it means the view no longer keeps the activity
    // reachable.
    heightContainerView.setOnClickListener(null);
    heightContainerView = null;
    weightContainerView.setOnClickListener(null);
    weightContainerView = null;
    milkContainerView.setOnClickListener(null);
    milkContainerView = null;
    metricsSystemContainerView.setOnClickListener(null);
    metricsSystemContainerView = null;
    advancedModeContainerView.setOnClickListener(null);
    advancedModeContainerView = null;
    temperatureUnitContainerView.setOnClickListener(null);
    temperatureUnitContainerView = null;
    dateFormatContainerView.setOnClickListener(null);
    dateFormatContainerView = null;
    timeFormatContainerView.setOnClickListener(null);
    timeFormatContainerView = null;

    // The base unbind runs last.
    super.unbind();
  }
}
