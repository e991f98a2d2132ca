/*
 * Configures a sleep widget of the AddEvent type on the Sleep event, and supplies its
 * sleep-specific message strings from resources.
 */
package veltarex.sollania.Widget.Simple;

import android.content.Context;

import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;

public class SleepAddWidget extends AbstractSingleIconWidget {

    /**
     * WidgetIntentResolver.resolveIntentForWidget throws an Error for the AddEvent type, so this
     * widget's intent is not built there.
     */
    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.AddEvent;
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_sleep_add_layout;
    }

    @Override
    protected EventType getWidgetEventType() {
        return EventType.Sleep;
    }

    /**
     * The started message has a single-baby form and a multiple-babies form; both read localized
     * strings through the given Context.
     */
    @Override
    protected String getEventStartedTextSingleBaby(Context context) {
        return context.getString(R.string.widget_event_started_single_baby_sleep);
    }

    @Override
    protected String getEventStartedTextUserHasMultipleBabies(Context context) {
        return context.getString(R.string.widget_event_started_multiple_babies_sleep);
    }

    @Override
    protected String getFinishOngoingEventFirstText(Context context) {
        return context.getString(R.string.activity_sleep_please_finish_active_sleep_first);
    }
}
