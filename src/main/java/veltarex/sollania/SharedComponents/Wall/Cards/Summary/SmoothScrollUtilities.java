package veltarex.sollania.SharedComponents.Wall.Cards.Summary;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class SmoothScrollUtilities {
    /**
     * Returns the next position once the first visible card has its left edge at least half its
     * width in. Example: width 400, left 200 gives first + 1.
     */
    public static int getMostVisibleCardPosition(LinearLayoutManager linearLayoutManager,
                                                 RecyclerView recyclerView) {
        int FIRST_VISIBLE_ITEM_INDEX = linearLayoutManager.findFirstVisibleItemPosition();

        // This is the second card.
        // If the first card has a margin >= half its width, we return the second item as being mostly visible.
        int candidateIndex = FIRST_VISIBLE_ITEM_INDEX + 1;

        // Assumes the first visible position has a bound holder; with no visible items the index
        // is -1 and holder is null.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(FIRST_VISIBLE_ITEM_INDEX);

        int widthOfFirstView = holder.itemView.getMeasuredWidth();
        int itemLeft = holder.itemView.getLeft();

        if (itemLeft >= widthOfFirstView / 2) {
            return candidateIndex;
        }

        return FIRST_VISIBLE_ITEM_INDEX;
    }
}
