/*
 * Widget that records a Diaper event directly on tap, with diaper-specific confirmation toasts for
 * one baby or several.
 */
package veltarex.sollania.Widget.Simple;

import android.content.Context;

import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;

public class DiaperAddWidget extends AbstractSingleIconWidget {
    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.AddEvent;
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_diaper_add_layout;
    }

    @Override
    protected EventType getWidgetEventType() {
        return EventType.Diaper;
    }

    @Override
    protected String getEventStartedTextSingleBaby(Context context) {
        return context.getString(R.string.widget_event_started_single_baby_diaper);
    }

    /**
     * Used when the non-deleted baby list does not hold exactly one entry, once for each active
     * baby in it.
     */
    @Override
    protected String getEventStartedTextUserHasMultipleBabies(Context context) {
        return context.getString(R.string.widget_event_started_multiple_babies_diaper);
    }
}
