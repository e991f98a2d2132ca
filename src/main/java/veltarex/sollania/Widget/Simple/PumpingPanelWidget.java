/*
 * Configures a pumping panel widget as OpenPanel on the Feeding event; WidgetIntentResolver opens
 * FeedActivity and, through an instanceof check on this class, adds the Pumping feed type.
 */
package veltarex.sollania.Widget.Simple;

import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;

public class PumpingPanelWidget extends AbstractSingleIconWidget {

    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.OpenPanel;
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_pumping_panel_layout;
    }

    @Override
    protected EventType getWidgetEventType() {
        return EventType.Feeding;
    }
}
