/*
 * Snaps a horizontal RecyclerView after the user finishes dragging without a fling. It finds the
 * visible item with the most pixels on screen and smooth-scrolls so that item's left edge sits at
 * a fixed margin. The margin is given in dp and converted to pixels with the activity's density.
 * Screen width and density are read once in the constructor.
 */
package veltarex.sollania.SharedComponents.Wall;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Utilities.LoggingUtilities;

public class SnappyRecyclerViewScrollListener extends RecyclerView.OnScrollListener {


    /**
     * Set when a drag starts and cleared when a fling begins, so only a drag released without
     * momentum triggers a snap.
     */
    boolean shouldScroll = false;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    int screenWidth;
    int desiredDpMargin;
    float density;

    public SnappyRecyclerViewScrollListener(LinearLayoutManager linearLayoutManager,
                                            RecyclerView recyclerView,
                                            BaseActivity baseActivity,
                                            int desiredDpMargin) {
        this.linearLayoutManager = linearLayoutManager;
        this.recyclerView = recyclerView;
        // Visible width is judged against the device width, not the RecyclerView's own width.
        this.screenWidth = baseActivity.getDeviceWidth();
        this.desiredDpMargin = desiredDpMargin;

        this.density = baseActivity.getDensity();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            shouldScroll = true;
        } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            shouldScroll = false;
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && shouldScroll) {
                // For example, a margin of 16 dp at density 2.0 gives 32 px; any fractional result
                // is truncated by the cast.
                customSmoothScroll(recyclerView,
                        linearLayoutManager,
                        screenWidth,
                        (int)(desiredDpMargin * density));
        }
    }

    /**
     * Scores every laid-out visible position by how many pixels lie between 0 and screenWidth. It
     * then scrolls to the winner.
     */
    public static void customSmoothScroll(RecyclerView recyclerView,
                                          LinearLayoutManager linearLayoutManager,
                                          int screenWidth,
                                          int desiredMarginAsPixels) {
        int lastVisibleView = 0;
        int firstVisibleView = 0;
        int highestViewVisiblePixels = 0;
        // Stays -1 if no item scores above 0. The scroll helper then finds no view and only logs.
        int mostVisibleViewPosition = -1;

        lastVisibleView = linearLayoutManager.findLastVisibleItemPosition();
        firstVisibleView = linearLayoutManager.findFirstVisibleItemPosition();

        //We find the most visible view.
        for (int i = firstVisibleView; i <= lastVisibleView; i++) {

            int left = linearLayoutManager.findViewByPosition(i).getLeft();
            int right = linearLayoutManager.findViewByPosition(i).getRight();

            int visiblePixels = 0;


            // With screenWidth 1080: an item at left 100 and right 700 scores 600; left -300 and
            // right 500 scores 500; left 800 and right 1400 scores 280.
            if (left > 0 && right > 0 && right < screenWidth) {
                visiblePixels = right - left;
            } else if (left < 0) {
                visiblePixels = right;
            } else if (left > 0 && right < screenWidth) {
                visiblePixels = right - left;
            } else if (left > 0 && right > screenWidth) {
                visiblePixels = screenWidth - left;
            } else {
                //Edge cases such as left == 0 or right == screenWidth
                LoggingUtilities.LogError("asdas", "SO UNEXPECTED");
            }

            // The strict comparison keeps the earlier, leftmost position when two items tie.
            if (visiblePixels > highestViewVisiblePixels) {
                highestViewVisiblePixels = visiblePixels;
                View mostVisibleView = linearLayoutManager.findViewByPosition(i);
                mostVisibleViewPosition = i;
            }
        }

        smoothScrollToViewWithMargins(recyclerView, linearLayoutManager, mostVisibleViewPosition, desiredMarginAsPixels);
    }

    /**
     * Scrolls horizontally by the item's left edge minus the margin. For example, left 200 with
     * margin 32 scrolls 168 px right, and left -100 scrolls 132 px left; either way the edge ends
     * at 32.
     */
    public static void smoothScrollToViewWithMargins(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, int viewPosition, int desiredLeftMargin) {
        View view = linearLayoutManager.findViewByPosition(viewPosition);
        // This is null for -1 or for a position that is not currently laid out. In that case
        // nothing scrolls.
        if(view == null){
            LoggingUtilities.LogError("View position ="+viewPosition);
        }else {
            int scrollLeft = desiredLeftMargin - view.getLeft();
            recyclerView.smoothScrollBy(-scrollLeft, 0);
        }
    }

}
