/*
 * Adds vertical spacing around the rows of a RecyclerView, with its own top margin for the first
 * row and its own bottom margin for the last. The left and right offsets are set to zero.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalTimelineRowDecorator extends RecyclerView.ItemDecoration {

    private final int topMarginFirstRow;
    private final int topMarginEachRow;
    private final int bottomMarginEachRow;
    private final int bottomMarginLastRow;

    public VerticalTimelineRowDecorator(int topMarginFirstRow, int topMarginEachRow, int bottomMarginEachRow, int bottomMarginLastRow) {
        this.topMarginFirstRow = topMarginFirstRow;
        this.topMarginEachRow = topMarginEachRow;
        this.bottomMarginEachRow = bottomMarginEachRow;
        this.bottomMarginLastRow = bottomMarginLastRow;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = parent.getChildAdapterPosition(view);
        // Views without an adapter position keep the offsets set by the base call.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }

        int itemCount = state.getItemCount();
        // The first row is checked first, so a list with one row gets topMarginFirstRow and
        // bottomMarginEachRow, never bottomMarginLastRow.
        if (itemPosition == 0) {
            outRect.set(0, topMarginFirstRow, 0, bottomMarginEachRow);
        } else if (itemCount > 0 && itemPosition == itemCount - 1) {
            outRect.set(0, topMarginEachRow, 0, bottomMarginLastRow);
        } else {
            outRect.set(0, topMarginEachRow, 0, bottomMarginEachRow);
        }
    }
}
