/*
 * Widget that records a Bath event directly on tap, with bath-specific toasts for the single-baby,
 * multiple-baby and already-ongoing cases.
 */
package veltarex.sollania.Widget.Simple;

import android.content.Context;

import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;

public class BathAddWidget extends AbstractSingleIconWidget {
    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.AddEvent;
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_bath_add_layout;
    }

    @Override
    protected EventType getWidgetEventType() {
        return EventType.Bath;
    }

    @Override
    protected String getEventStartedTextSingleBaby(Context context) {
        return context.getString(R.string.widget_event_started_single_baby_bath);
    }

    @Override
    protected String getEventStartedTextUserHasMultipleBabies(Context context) {
        return context.getString(R.string.widget_event_started_multiple_babies_bath);
    }

    /**
     * Shown instead of saving a new event when a Bath event is already ongoing for the active
     * baby, so the user is told to finish that one first.
     */
    @Override
    protected String getFinishOngoingEventFirstText(Context context) {
        return context.getString(R.string.activity_event_bath_finish_active_event_first);
    }
}
