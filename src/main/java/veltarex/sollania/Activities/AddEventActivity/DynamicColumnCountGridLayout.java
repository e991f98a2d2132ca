/*
 * Grid layout manager that recomputes its column count on every measure pass, dividing the width
 * from the measure spec by a fixed element width.
 */
package veltarex.sollania.Activities.AddEventActivity;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DynamicColumnCountGridLayout extends GridLayoutManager {

    private double gridElementWidth;
    private final float density;
    private final Context context;
    private static final int DUMMY_NUMBER = 3;

    public DynamicColumnCountGridLayout(final Context context, final double gridElementWidth){
        // The three-column span passed here is only a starting value; onMeasure replaces it once
        // the width is known.
        super(context, DUMMY_NUMBER);
        this.context = context;
        this.density = context.getResources()
                .getDisplayMetrics()
                .density;
        this.gridElementWidth =gridElementWidth;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);

        System.out.println("onMeasure called");
        final double pixelWidthRecyclerView = View.MeasureSpec.getSize(widthSpec);

        // gridElementWidth must be in pixels like the measured width; e.g. 1080 px / 300 gives
        // floor(3.6) = 3 columns, and a width narrower than one element still yields 1 column
        // rather than 0.
        final int columns = Math.max(1, (int) Math.floor(pixelWidthRecyclerView / gridElementWidth));
        setSpanCount(columns);
    }
}
