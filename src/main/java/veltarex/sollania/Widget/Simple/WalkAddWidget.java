/*
 * Configures a walk widget of the AddEvent type on the Walk event, and supplies its walk-specific
 * message strings from resources.
 */
package veltarex.sollania.Widget.Simple;

import android.content.Context;

import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;

public class WalkAddWidget extends AbstractSingleIconWidget {

    /**
     * Walk maps to WalkActivity in WidgetIntentResolver, but resolveIntentForWidget then throws an
     * Error for the AddEvent type.
     */
    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.AddEvent;
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_walk_add_layout;
    }

    @Override
    protected EventType getWidgetEventType() {
        return EventType.Walk;
    }

    /**
     * The started message has a single-baby form and a multiple-babies form; both read localized
     * strings through the given Context.
     */
    @Override
    protected String getEventStartedTextSingleBaby(Context context) {
        return context.getString(R.string.widget_event_started_single_baby_walk);
    }

    @Override
    protected String getEventStartedTextUserHasMultipleBabies(Context context) {
        return context.getString(R.string.widget_event_started_multiple_babies_walk);
    }

    @Override
    protected String getFinishOngoingEventFirstText(Context context) {
        return context.getString(R.string.activity_event_walk_finish_active_event_first);
    }
}
