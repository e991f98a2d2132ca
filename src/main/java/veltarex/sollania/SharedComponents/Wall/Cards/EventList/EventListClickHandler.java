/*
 * Callbacks through which an event-list card reaches its host: editing an event or its time,
 * deleting and restoring an event, the listener for the deletion-confirmation snackbar, and access
 * to the wall's content list.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.EventList;

import android.view.View;

import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.SharedComponents.Wall.Cards.WallContent;
import veltarex.sollania.SharedComponents.Wall.WallContentList;

public interface EventListClickHandler {
    void onEventListEditClick(BabyEvent babyEvent);
    void onEventListItemDeleted(BabyEvent babyEvent, String eventType);
    View.OnClickListener initiateEventDeletionConfirmationSnackbar();
    WallContentList<WallContent> getWallContentList();
    /**
     * The host keeps the event that is pending deletion between this call and
     * getCurrentlyDeletingBabyEvent.
     */
    void setCurrentlyDeletingBabyEvent(BabyEvent event);
    BabyEvent getCurrentlyDeletingBabyEvent();
    void onEventListEditTimeClick(BabyEvent babyEvent);
    void restoreDeletedBabyEvent(BabyEvent babyEvent);
}
