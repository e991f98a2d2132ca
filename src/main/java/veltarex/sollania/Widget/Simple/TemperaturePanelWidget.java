/*
 * Configures a panel widget with the OpenPanel type, its layout and the Temperature event, which
 * WidgetIntentResolver turns into a TemperatureActivity intent carrying the panel-expand action.
 */
package veltarex.sollania.Widget.Simple;

import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;

public class TemperaturePanelWidget extends AbstractSingleIconWidget {

    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.OpenPanel;
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_temperature_panel_layout;
    }

    @Override
    protected EventType getWidgetEventType() {
        return EventType.Temperature;
    }
}
