/*
 * Callbacks a screen supplies to the banner, which ActiveEventBannerManager passes on to its
 * adapter: tapping, stopping and deleting ongoing events, restoring a deleted one, refreshing
 * content, and tracking the event awaiting deletion confirmation.
 */
package veltarex.sollania.SharedComponents.ActiveEventBanner;

import android.view.View;

import veltarex.sollania.BabyEvent.BabyEvent;

public interface ActiveEventBannerClickHandler {
    void onActiveEventBannerItemDeleted(BabyEvent babyEvent);

    void onActiveEventBannerItemStopped(BabyEvent babyEvent);

    View.OnClickListener initiateEventDeletionConfirmationSnackbar();

    void onEventBannerItemClick(BabyEvent babyEvent);

    void restoreDeletedBabyEvent(BabyEvent deletedBabyEvent);

    void asyncUpdateActiveEventBannerContent();

    BabyEvent getCurrentlyDeletingBabyEvent();

    void setCurrentlyDeletingBabyEvent(BabyEvent babyEvent);
}
