/*
 * Turns a horizontal fling on a card list into a snap to one card. Slow flings are handed to
 * SnappyRecyclerViewScrollListener.customSmoothScroll with the device width from the activity.
 * Fast flings first find the most visible card, then scroll to it or to its neighbour while
 * keeping a pixel margin. The margin is read once in the constructor. Two protected hooks, the
 * margin and a seen-record step that runs after each fast scroll, do nothing here and can be
 * overridden.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.Summary;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.SharedComponents.Wall.SnappyRecyclerViewScrollListener;
import veltarex.sollania.Utilities.LoggingUtilities;

/**
 * Fling callback to be set on the snappy recycler view.
 */
public class SnappyRecyclerViewFlingCallback implements FlingCallback {

    //----------------------------- PRIVATE
    private final BaseActivity baseActivity;
    /**
     * Cached at construction from getDesiredPixelMargin, so the margin stays fixed for the
     * lifetime of this object.
     */
    private final int desiredPixelMargin;
    /**
     * Compared against the absolute horizontal velocity. A velocityX of -500 counts as too small,
     * while -1200 or 1200 leads to a card-to-card scroll.
     */
    public final static int MINIMAL_VELOCITY_FOR_FLING_GESTURE = 800;

    //----------------------------- PUBLIC
    public SnappyRecyclerViewFlingCallback(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        this.desiredPixelMargin = getDesiredPixelMargin(baseActivity);
    }

    /**
     * Returns 0 here. It runs inside the constructor, so an override executes before any subclass
     * fields are assigned and must not rely on them.
     */
    protected int getDesiredPixelMargin(BaseActivity baseActivity) {
        return 0;
    }

    @Override
    public void onFlingLeft(float velocityX,
                            float velocityY,
                            RecyclerView recyclerView,
                            LinearLayoutManager linearLayoutManager) {
        // A leftward fling with velocityX -1200 passes the threshold and advances to the next card
        // via scrollRight. At -500 the list is only settled by customSmoothScroll.
        if (velocityIsTooSmall(velocityX)) {
            LoggingUtilities.DiscreteLog("onFlingLeft", "Fling is too small");
            SnappyRecyclerViewScrollListener.customSmoothScroll(recyclerView,
                    linearLayoutManager,
                    this.baseActivity.getDeviceWidth(),
                    this.desiredPixelMargin);
        } else {
            // Passing true means every fast fling ends by calling the seen-record hook.
            scrollRight(recyclerView,
                    linearLayoutManager,
                    this.desiredPixelMargin,
                    this.baseActivity,
                    true);
        }
    }

    public void scrollRight(final RecyclerView recyclerView,
                            final LinearLayoutManager linearLayoutManager,
                            int desiredPixelMargin,
                            final BaseActivity baseActivity,
                            boolean shouldRecordThatUserHasSeenIntroSummary) {
        // The target is one past the most visible card, or one before it when the layout is
        // reversed. With card 3 most visible, the list scrolls to 4, or to 2 if reversed.
        final int MOST_VISIBLE_CARD_POSITION = getMostVisibleCard(linearLayoutManager, recyclerView);
        int INDEX_OF_STRICTLY_NEXT_ITEM = linearLayoutManager.getReverseLayout() ? MOST_VISIBLE_CARD_POSITION - 1 : MOST_VISIBLE_CARD_POSITION + 1;

        SnappyRecyclerViewScrollListener.smoothScrollToViewWithMargins(recyclerView,
                linearLayoutManager,
                INDEX_OF_STRICTLY_NEXT_ITEM,
                desiredPixelMargin);

        if (shouldRecordThatUserHasSeenIntroSummary) {
            recordThatUserHasSeenSomething();
        }
    }

    /**
     * Does nothing here; a subclass can override it to record something after a fast scroll.
     */
    protected void recordThatUserHasSeenSomething() {
    }

    private boolean velocityIsTooSmall(float velocityX) {
        return Math.abs(velocityX) < MINIMAL_VELOCITY_FOR_FLING_GESTURE;
    }

    @Override
    public void onFlingRight(float velocityX,
                             float velocityY,
                             RecyclerView recyclerView,
                             LinearLayoutManager linearLayoutManager) {
        if (velocityIsTooSmall(velocityX)) {
            LoggingUtilities.DiscreteLog("onFlingRight", "Fling is too small");

            SnappyRecyclerViewScrollListener.customSmoothScroll(recyclerView,
                    linearLayoutManager,
                    this.baseActivity.getDeviceWidth(),
                    this.desiredPixelMargin);
        } else {
            // A fast rightward fling calls scrollLeft, which returns to the most visible card
            // rather than stepping one card back.
            scrollLeft(recyclerView,
                    linearLayoutManager,
                    this.desiredPixelMargin,
                    this.baseActivity,
                    true);
        }
    }

    public void scrollLeft(RecyclerView recyclerView,
                           LinearLayoutManager linearLayoutManager,
                           int desiredPixelMargin,
                           BaseActivity baseActivity,
                           boolean shouldRecordThatUserHasSeenIntroSummary) {
        // Unlike scrollRight, the index is not adjusted here and the layout direction is not
        // consulted.
        int MOST_VISIBLE_CARD_POSITION = getMostVisibleCard(linearLayoutManager, recyclerView);
        SnappyRecyclerViewScrollListener.smoothScrollToViewWithMargins(recyclerView,
                linearLayoutManager,
                MOST_VISIBLE_CARD_POSITION,
                desiredPixelMargin);

        if (shouldRecordThatUserHasSeenIntroSummary) {
            recordThatUserHasSeenSomething();
        }
    }

    protected static int getMostVisibleCard(LinearLayoutManager linearLayoutManager,
                                            RecyclerView recyclerView) {
        // We assume that at least the first item is visible.
        int INDEX_OF_LEFT_ITEM = linearLayoutManager.findFirstVisibleItemPosition();
        // Only the card right after the first visible one competes with it; positions beyond it
        // are never considered.
        int INDEX_OF_RIGHT_ITEM = INDEX_OF_LEFT_ITEM + 1;

        // Sanity check that the item to the right is visible.
        RecyclerView.ViewHolder viewHolderFromRight = recyclerView.findViewHolderForLayoutPosition(INDEX_OF_RIGHT_ITEM);
        // When no holder exists for the next position, the first visible card wins. The right card
        // is looked up by layout position and the left card by adapter position.
        if (viewHolderFromRight != null) {
            RecyclerView.ViewHolder viewHolderFromLeft = recyclerView.findViewHolderForAdapterPosition(INDEX_OF_LEFT_ITEM);

            int widthOfLeftView = viewHolderFromLeft.itemView.getMeasuredWidth();
            int leftOfLeftView = viewHolderFromLeft.itemView.getLeft();
            int widthOfRightView = viewHolderFromRight.itemView.getMeasuredWidth();

            // Worked numbers: a left card 1000 wide with its left edge at -300 gives 1300. A right
            // card 1000 wide ending at 1700 gives -700. Since 1300 > -700, the left index is
            // returned.
            int numberOfPixelsFurtherRight = widthOfLeftView - leftOfLeftView;
            int numberOfPixelsFurtherLeft = widthOfRightView - viewHolderFromRight.itemView.getRight();

            if (numberOfPixelsFurtherRight > numberOfPixelsFurtherLeft) {
                return INDEX_OF_LEFT_ITEM;
            } else {
                return INDEX_OF_RIGHT_ITEM;
            }
        }
        return INDEX_OF_LEFT_ITEM;
    }
}
