/*
 * Contract for a banner of ongoing events: replace the whole list, or update or delete one event.
 */
package veltarex.sollania.SharedComponents.ActiveEventBanner;

import veltarex.sollania.BabyEvent.BabyEvent;

import java.util.List;

public interface OngoingEventBanner {

    public void updateListOngoingEvents(List<BabyEvent> ongoingEvents);
    public void updateOngoingEvent(BabyEvent babyEvent);
    public void deleteOngoingEvent(BabyEvent babyEvent);

}
