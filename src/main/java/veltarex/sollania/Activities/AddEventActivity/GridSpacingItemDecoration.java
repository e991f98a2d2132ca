package veltarex.sollania.Activities.AddEventActivity;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the same margin, read from a dimension resource, on every side of each grid cell.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingItemDecoration(Context context, int spacingDimenResId) {
        // Read once, in pixels; a non-zero dimension is rounded to at least one pixel.
        this.spacing = context.getResources().getDimensionPixelSize(spacingDimenResId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring cells each add their own margin, so with 8px the gap between two cells is
        // 16px and the edges get 8px.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
