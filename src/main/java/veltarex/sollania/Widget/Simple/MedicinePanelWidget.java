/*
 * Configures a panel widget with the OpenPanel type, its layout and the Medication event, which
 * WidgetIntentResolver turns into a MedicationActivity intent carrying the panel-expand action.
 */
package veltarex.sollania.Widget.Simple;

import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;

public class MedicinePanelWidget extends AbstractSingleIconWidget {

    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.OpenPanel;
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_medication_panel_layout;
    }

    @Override
    protected EventType getWidgetEventType() {
        return EventType.Medication;
    }
}
