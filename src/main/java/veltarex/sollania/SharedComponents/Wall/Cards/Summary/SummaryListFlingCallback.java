/*
 * Decides which horizontal summary card a RecyclerView settles on after a fling. The two fling
 * handlers compare the absolute horizontal velocity with a fixed threshold. A slow fling
 * re-settles the list with customSmoothScroll. A fast fling picks a target position from
 * getMostVisibleCard and smooth-scrolls to it, keeping the margin read from resources. Fast flings
 * also save a preference that the summary intro was seen and send a broadcast.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.Summary;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Broadcast.Broadcasts;
import veltarex.sollania.SharedComponents.Wall.SnappyRecyclerViewScrollListener;
import veltarex.sollania.Utilities.LoggingUtilities;

public class SummaryListFlingCallback implements FlingCallback {

    /**
     * The velocity sign is dropped before comparing, so both directions use the same limit: -650
     * counts as too small, while -900 and 900 do not.
     */
    public static final int MINIMAL_VELOCITY_FOR_FLING_GESTURE = 800;

    private final BaseActivity baseActivity;
    /**
     * Read once at construction; getDimension returns a float in pixels, and the cast truncates
     * it, so 15.75 becomes 15.
     */
    private final int desiredPixelMargin;

    public SummaryListFlingCallback(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        this.desiredPixelMargin = getDesiredPixelMargin(baseActivity);
    }

    public static int getDesiredPixelMargin(BaseActivity baseActivity) {
        return (int) baseActivity.getResources().getDimension(R.dimen.dashboard_summary_card_margin);
    }

    @Override
    public void onFlingLeft(float velocityX, float velocityY, RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        if(velocityIsTooSmall(velocityX)){
            LoggingUtilities.DiscreteLog("onFlingLeft", "Fling is too small");
            // A slow fling does not move to another card; it re-settles the list using the device
            // width and the same margin.
            SnappyRecyclerViewScrollListener.customSmoothScroll(recyclerView, linearLayoutManager, baseActivity.getDeviceWidth(), desiredPixelMargin);
        } else {
            scrollRight(recyclerView, linearLayoutManager, desiredPixelMargin, baseActivity, true);
        }
    }

    public static void scrollRight(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, int desiredPixelMargin, BaseActivity baseActivity, boolean shouldRecordThatUserHasSeenIntroSummary) {
        // Targets the position one before the most visible card, so when card 0 is most visible
        // the target is -1.
        int positionToScrollTo = getMostVisibleCard(linearLayoutManager, recyclerView) - 1;
        SnappyRecyclerViewScrollListener.smoothScrollToViewWithMargins(recyclerView, linearLayoutManager, positionToScrollTo, desiredPixelMargin);

        // When called from the fling handlers the flag is true; other callers can scroll without
        // touching the preference or the broadcast.
        if(shouldRecordThatUserHasSeenIntroSummary) {
            recordThatUserHasSeenIntroSummary(baseActivity);
        }
    }

    protected static void recordThatUserHasSeenIntroSummary(BaseActivity baseActivity) {
        // The preference is saved before the broadcast is sent, so receivers of the broadcast can
        // already read it as seen.
        baseActivity.getSharedPreferencesUtilities().recordThatUserHasSeenSummaryCardIntro();
        Broadcasts.broadcastIntroCardUserSwipe(baseActivity);
    }

    /**
     * Whether the horizontal fling velocity is below the threshold needed to switch cards.
     */
    protected boolean velocityIsTooSmall(float velocityX) {
        return Math.abs(velocityX) < MINIMAL_VELOCITY_FOR_FLING_GESTURE;
    }

    @Override
    public void onFlingRight(float velocityX, float velocityY, RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        if (velocityIsTooSmall(velocityX)) {
            LoggingUtilities.DiscreteLog("onFlingRight", "Fling is too small");
            SnappyRecyclerViewScrollListener.customSmoothScroll(recyclerView, linearLayoutManager, baseActivity.getDeviceWidth(), desiredPixelMargin);
        } else {
            scrollLeft(recyclerView, linearLayoutManager, desiredPixelMargin, baseActivity, true);
        }
    }

    public static void scrollLeft(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, int desiredPixelMargin, BaseActivity baseActivity, boolean shouldRecordThatUserHasSeenIntroSummary) {
        // Unlike scrollRight, this targets the most visible card itself with no offset.
        int positionToScrollTo = getMostVisibleCard(linearLayoutManager, recyclerView);
        SnappyRecyclerViewScrollListener.smoothScrollToViewWithMargins(recyclerView, linearLayoutManager, positionToScrollTo, desiredPixelMargin);

        if(shouldRecordThatUserHasSeenIntroSummary) {
            recordThatUserHasSeenIntroSummary(baseActivity);
        }
    }

    /**
     * Picks the card that shows the most pixels. The answer is the first visible position, unless
     * a view holder exists for the next position and that card shows at least as many pixels.
     */
    public static int getMostVisibleCard(LinearLayoutManager linearLayoutManager, RecyclerView recyclerView) {
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int secondVisibleItemPosition = firstVisibleItemPosition + 1;
        if (recyclerView.findViewHolderForLayoutPosition(secondVisibleItemPosition) != null) {
            // The first holder is looked up by adapter position and the second by layout position.
            RecyclerView.ViewHolder firstVisibleColumnViewHolder = recyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
            int firstItemWidth = firstVisibleColumnViewHolder.itemView.getMeasuredWidth();
            int firstItemLeft = firstVisibleColumnViewHolder.itemView.getLeft();


            RecyclerView.ViewHolder secondVisibleColumnViewHolder = recyclerView.findViewHolderForLayoutPosition(secondVisibleItemPosition);
            View itemView = secondVisibleColumnViewHolder.itemView;
            int secondItemWidth = itemView.getMeasuredWidth();
            int secondItemLeft = itemView.getLeft();

            // The part scrolled past the left edge is removed: with width 900 and left -500, 400
            // pixels remain visible.
            int firstCardVisiblePixels = (firstItemWidth + Math.min(0, firstItemLeft));
            // The part past the right edge is clipped: in a 1000-pixel list, a 900-wide card at
            // left 450 shows min(900, 550) = 550, so it beats the 400 above.
            int secondCardVisiblePixels = Math.min(secondItemWidth, recyclerView.getWidth() - secondItemLeft);
            // A tie goes to the second card, because only a strict greater-than keeps the first.
            if (firstCardVisiblePixels > secondCardVisiblePixels) {
                /* First item is most present on the screen */
            } else {
                /* Second item most present on the screen */
                firstVisibleItemPosition = secondVisibleItemPosition;
            }
        }
        // If no holder exists for the second position, the first visible position is returned
        // unchanged.
        return firstVisibleItemPosition;
    }
}
