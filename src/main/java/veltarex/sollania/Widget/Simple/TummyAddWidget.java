/*
 * Configures a tummy widget of the AddEvent type on the Tummy event, and supplies its
 * tummy-specific message strings from resources.
 */
package veltarex.sollania.Widget.Simple;

import android.content.Context;

import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;

public class TummyAddWidget extends AbstractSingleIconWidget {

    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.AddEvent;
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_tummy_add_layout;
    }

    /**
     * Tummy has no case in WidgetIntentResolver's event-to-activity mapping, which throws for it
     * before the widget type is even checked.
     */
    @Override
    protected EventType getWidgetEventType() {
        return EventType.Tummy;
    }

    /**
     * The started message has a single-baby form and a multiple-babies form; both read localized
     * strings through the given Context.
     */
    @Override
    protected String getEventStartedTextSingleBaby(Context context) {
        return context.getString(R.string.widget_event_started_single_baby_tummy);
    }

    @Override
    protected String getEventStartedTextUserHasMultipleBabies(Context context) {
        return context.getString(R.string.widget_event_started_multiple_babies_tummy);
    }

    @Override
    protected String getFinishOngoingEventFirstText(Context context) {
        return context.getString(R.string.activity_event_tummy_finish_active_event_first);
    }
}
