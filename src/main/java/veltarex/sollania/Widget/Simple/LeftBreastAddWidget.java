/*
 * Widget that records a Feeding event directly on tap; startEventCreationFlow recognises this
 * exact class and tags the new event with its left-side feed-type code.
 */
package veltarex.sollania.Widget.Simple;

import android.content.Context;

import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;

public class LeftBreastAddWidget extends AbstractSingleIconWidget {
    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.AddEvent;
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_left_breast_add_layout;
    }

    @Override
    protected EventType getWidgetEventType() {
        return EventType.Feeding;
    }

    @Override
    protected String getEventStartedTextSingleBaby(Context context) {
        return context.getString(R.string.widget_event_started_single_baby_left_breast);
    }

    @Override
    protected String getEventStartedTextUserHasMultipleBabies(Context context) {
        return context.getString(R.string.widget_event_started_multiple_babies_left_breast);
    }

    /**
     * Shown, with nothing saved, when a Feeding event is already ongoing for the active baby.
     */
    @Override
    protected String getFinishOngoingEventFirstText(Context context) {
        return context.getString(R.string.activity_feed_please_finish_active_feed_first);
    }
}
