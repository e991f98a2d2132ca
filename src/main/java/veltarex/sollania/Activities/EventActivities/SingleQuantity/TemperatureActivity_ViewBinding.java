/*
 * Fills the temperature activity's value field and unit label from a view tree and empties them
 * again on unbind. Each step first runs the parent binding so the shared event views are handled
 * in the same pass.
 */
package veltarex.sollania.Activities.EventActivities.SingleQuantity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import veltarex.sollania.Activities.EventActivities.AbstractPonctualEventActivity_ViewBinding;
import veltarex.sollania.R;

/**
 * Binds the temperature value and unit on top of the one-shot event bindings.
 */
public class TemperatureActivity_ViewBinding extends AbstractPonctualEventActivity_ViewBinding {
  private TemperatureActivity target;

  @UiThread
  public TemperatureActivity_ViewBinding(TemperatureActivity target) {
    // Without an explicit view the whole window's decor view is searched, so both ids must be
    // somewhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemperatureActivity_ViewBinding(TemperatureActivity target, View source) {
    // The parent fields are bound before the temperature ones.
    super(target, source);

    this.target = target;

    // The quoted field name only labels the error raised when the view is not found.
    target.temperatureValueCaption = Utils.findRequiredViewAsType(source, R.id.activity_temperature_input_text, "field 'temperatureValueCaption'", EditText.class);
    target.temperatureUnitCaption = Utils.findRequiredViewAsType(source, R.id.activity_temperature_unit, "field 'temperatureUnitCaption'", TextView.class);
  }

  @Override
  public void unbind() {
    TemperatureActivity target = this.target;
    // Unbinding works once; the target is nulled just below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.temperatureValueCaption = null;
    target.temperatureUnitCaption = null;

    // The temperature fields are cleared before the parent's, the reverse of the constructor
    // order.
    super.unbind();
  }
}
