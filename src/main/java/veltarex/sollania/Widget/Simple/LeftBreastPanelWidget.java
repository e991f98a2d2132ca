/*
 * Widget that opens a panel resolved for this class on tap, attaching any Feeding event still
 * ongoing for the active baby to the intent.
 */
package veltarex.sollania.Widget.Simple;

import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;

public class LeftBreastPanelWidget extends AbstractSingleIconWidget {
    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.OpenPanel;
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_left_breast_panel_layout;
    }

    @Override
    protected EventType getWidgetEventType() {
        return EventType.Feeding;
    }
}
