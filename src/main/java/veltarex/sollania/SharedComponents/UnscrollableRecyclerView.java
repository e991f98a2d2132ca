package veltarex.sollania.SharedComponents;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView nested in a scrolling list: it lays out all of its items at their full height and
 * never scrolls itself, so the list around it does the scrolling.
 */
public class UnscrollableRecyclerView extends RecyclerView {

    public UnscrollableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scroll gestures pass to the enclosing scrolling parent instead of being consumed here.
        setNestedScrollingEnabled(false);
    }

    /**
     * A MeasureSpec keeps its mode in the top two bits, so the size may use only the bits below,
     * hence the shift by two.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The largest height a measure spec can carry, as an upper bound, makes it wrap all items.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
