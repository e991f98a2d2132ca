/*
 * Widget whose tap opens a screen resolved by WidgetIntentResolver, with no ongoing-event lookup;
 * it declares Feeding as its event type.
 */
package veltarex.sollania.Widget.Simple;

import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;

public class FeedScreenWidget extends AbstractSingleIconWidget {
    @Override
    protected SimpleWidgetType getWidgetType() {
        return SimpleWidgetType.OpenScreen;
    }

    @Override
    public int getLayoudId() {
        return R.layout.widget_feed_screen_layout;
    }

    @Override
    protected EventType getWidgetEventType() {
        return EventType.Feeding;
    }
}
