/*
 * Widget that opens a Measure screen resolved by WidgetIntentResolver on tap, without looking up
 * any ongoing event.
 */
package veltarex.sollania.Widget.Simple;

import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;

public class MeasureScreenWidget extends AbstractSingleIconWidget {
    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.OpenScreen;
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_measure_screen_layout;
    }

    @Override
    protected EventType getWidgetEventType() {
        return EventType.Measure;
    }
}
