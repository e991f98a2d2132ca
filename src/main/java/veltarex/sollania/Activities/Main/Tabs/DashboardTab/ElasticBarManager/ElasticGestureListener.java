/*
 * Turns flings detected by a GestureDetector into scrolling of up to two views: a top view told
 * through its fling listener, and a RecyclerView that is flung directly. The three collaborators
 * are set through setters and may stay null, and each is checked before use. The top view gets
 * every fling that has a start event. The RecyclerView is flung only when the ElasticBarManager
 * reports the transition as complete.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab.ElasticBarManager;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

import veltarex.sollania.SharedComponents.ElasticRecyclerView;
import veltarex.sollania.Utilities.LoggingUtilities;

public class ElasticGestureListener extends GestureDetector.SimpleOnGestureListener {
    RecyclerView recyclerViewReceivingFlings;

    ElasticRecyclerView.OnElasticRecyclerViewFlingListener topCoordinatedView;

    ElasticBarManager elasticBarManager;

    public ElasticGestureListener() {
        super();
    }

    @Override
    public boolean onDown(MotionEvent evt) {
        // Logs the raw screen Y of the touch and returns true, reporting the down event as
        // handled.
        LoggingUtilities.DiscreteLog(this.getClass().getSimpleName(), "raw Y = "+evt.getRawY());
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        // GestureDetector can pass a null start event. In that case no view is coordinated and the
        // plain SimpleOnGestureListener result, false, is returned.
        if (null == e1) {
            result = super.onFling(e1, e2, velocityX, velocityY);
        } else {
            if (topCoordinatedView != null) {
                // The vertical velocity is negated because fling velocity follows the finger while
                // scroll velocity follows the content. An upward swipe with velocityY = -2000
                // becomes +2000, which scrolls toward later content.
                topCoordinatedView.onFling(-velocityY);
            }

            // The ratio must equal exactly 1. A ratio of 0.999 leaves the RecyclerView alone, and
            // only the top view receives the fling.
            if (recyclerViewReceivingFlings != null
                    && elasticBarManager!=null && elasticBarManager.getTransitionCompletionRatio() == 1) {
                        /*
                        we force the fling animation on the
                        associated recyclerView if top view is completely scrolled away
                         */
                recyclerViewReceivingFlings.fling(0, (int) -velocityY);
            }

            // Whichever views were driven, the returned value comes from the superclass, so the
            // fling is not reported as consumed.
            result = super.onFling(e1, e2, velocityX, velocityY);
        }
        return result;
    }

    public void setTopCoordinatedView(ElasticRecyclerView.OnElasticRecyclerViewFlingListener topCoordinatedView) {
        this.topCoordinatedView = topCoordinatedView;
    }

    public ElasticRecyclerView.OnElasticRecyclerViewFlingListener getTopCoordinatedView() {
        return topCoordinatedView;
    }

    public RecyclerView getRecyclerViewReceivingFlings() {
        return recyclerViewReceivingFlings;
    }

    public void setRecyclerViewReceivingFlings(RecyclerView recyclerViewReceivingFlings) {
        this.recyclerViewReceivingFlings = recyclerViewReceivingFlings;
    }

    public ElasticBarManager getElasticBarManager() {
        return elasticBarManager;
    }

    public void setElasticBarManager(ElasticBarManager elasticBarManager) {
        this.elasticBarManager = elasticBarManager;
    }
}
