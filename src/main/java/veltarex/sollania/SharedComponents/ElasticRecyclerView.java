/*
 * RecyclerView that tells a listener about fast vertical flings before scrolling as usual. Upward
 * flings count only when the first item is fully visible; downward ones always count.
 */
package veltarex.sollania.SharedComponents;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import veltarex.sollania.Utilities.LoggingUtilities;

public class ElasticRecyclerView extends RecyclerView {


    /**
     * Flings at or below this speed are never reported.
     */
    final double FLING_THRESHOLD = 1000d;

    private OnElasticRecyclerViewFlingListener flingListener;

    public ElasticRecyclerView(Context context) {
        super(context);
    }

    public ElasticRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElasticRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (Math.abs(velocityY) > FLING_THRESHOLD) {
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), "velocity Y = " + velocityY);
            if (flingListener != null && ((velocityY < 0 && ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0)
                    || (velocityY > 0))) {
                flingListener.onFling(velocityY);
            }
        }
        return super.fling(velocityX, velocityY);
    }

    public interface OnElasticRecyclerViewFlingListener {
        void onFling(float velocity);
    }

    public void setFlingListener(OnElasticRecyclerViewFlingListener flingListener) {
        this.flingListener = flingListener;
    }
}
