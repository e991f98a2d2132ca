/*
 * Configures a sleep widget as OpenScreen: WidgetIntentResolver opens SleepActivity with only the
 * new-task flag, setting no action and no extras.
 */
package veltarex.sollania.Widget.Simple;

import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;

public class SleepScreenWidget extends AbstractSingleIconWidget {

    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.OpenScreen;
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_sleep_screen_layout;
    }

    @Override
    protected EventType getWidgetEventType() {
        return EventType.Sleep;
    }
}
