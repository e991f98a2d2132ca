/*
 * Adds spacing around items placed side by side in a RecyclerView. Every item gets the same top
 * and bottom margin and half the between-item gap on each inner side, so two neighbours are
 * separated by the full gap. The first and last items get the border distance on their outer side.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab.HorizontalTileList;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GenericItemDecorator extends RecyclerView.ItemDecoration {
    private final int distanceBetweenTwoItems;
    private final int topMargin;
    private final int bottomMargin;
    private final int distanceBetweenFirstItemAndBorder;

    public GenericItemDecorator(int distanceBetweenTwoItems, int topMargin, int bottomMargin,
                                int distanceBetweenFirstItemAndBorder) {
        this.distanceBetweenTwoItems = distanceBetweenTwoItems;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
        this.distanceBetweenFirstItemAndBorder = distanceBetweenFirstItemAndBorder;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, keep the offsets the
        // superclass set, which are all zero.
        if (itemPosition == RecyclerView.NO_POSITION) return;

        int itemCount = state.getItemCount();

        // With gap 16 and border 24 in a list of 3, item 0 gets left 24 and right 8, item 1 gets 8
        // and 8, and item 2 gets 8 and 24, so each gap is 8 + 8 = 16. An odd gap of 15 gives 7 per
        // side, 14 in total. A one-item list takes this first branch, so its right side gets half
        // the gap rather than the border.
        if (itemPosition == 0) {
            outRect.set(distanceBetweenFirstItemAndBorder, topMargin, distanceBetweenTwoItems / 2, bottomMargin);
        } else if (itemCount > 0 && itemPosition == itemCount - 1) {
            outRect.set(distanceBetweenTwoItems / 2, topMargin, distanceBetweenFirstItemAndBorder, bottomMargin);
        } else {
            outRect.set(distanceBetweenTwoItems / 2, topMargin, distanceBetweenTwoItems / 2, bottomMargin);
        }
    }
}
