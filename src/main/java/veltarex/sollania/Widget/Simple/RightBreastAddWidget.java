/*
 * Configures a right-breast feeding widget of the AddEvent type on the Feeding event, and supplies
 * its right-breast message strings from resources.
 */
package veltarex.sollania.Widget.Simple;

import android.content.Context;

import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;

public class RightBreastAddWidget extends AbstractSingleIconWidget {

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
        return R.layout.widget_right_breast_add_layout;
    }

    @Override
    protected EventType getWidgetEventType() {
        return EventType.Feeding;
    }

    /**
     * The started message has a single-baby form and a multiple-babies form; both read localized
     * strings through the given Context.
     */
    @Override
    protected String getEventStartedTextSingleBaby(Context context) {
        return context.getString(R.string.widget_event_started_single_baby_right_breast);
    }

    @Override
    protected String getEventStartedTextUserHasMultipleBabies(Context context) {
        return context.getString(R.string.widget_event_started_multiple_babies_right_breast);
    }

    @Override
    protected String getFinishOngoingEventFirstText(Context context) {
        return context.getString(R.string.activity_feed_please_finish_active_feed_first);
    }
}
