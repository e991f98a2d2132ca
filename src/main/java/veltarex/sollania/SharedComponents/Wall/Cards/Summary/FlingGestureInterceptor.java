/*
 * Listens for gestures and turns a horizontal fling into a call on a FlingCallback, passing along
 * the RecyclerView and LinearLayoutManager fixed at construction. The sign of velocityX picks
 * which callback method runs, and the callback decides what scrolling follows.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.Summary;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

import veltarex.sollania.Utilities.LoggingUtilities;

public class FlingGestureInterceptor extends GestureDetector.SimpleOnGestureListener {

    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    FlingCallback flingCallback;

    public FlingGestureInterceptor(RecyclerView recyclerView,
                                   LinearLayoutManager linearLayoutManager,
                                   FlingCallback flingCallback) {
        this.recyclerView = recyclerView;
        this.linearLayoutManager = linearLayoutManager;
        this.flingCallback = flingCallback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        LoggingUtilities.DiscreteLog(getClass().getSimpleName(), "raw Y = " + e.getRawY());
        // Returning true makes GestureDetector report the down event as handled, which a touch
        // listener can pass on so the later events of the same gesture keep arriving.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The start event can be null; then the default SimpleOnGestureListener handling, which
        // returns false, is used and no callback runs.
        if (e1 == null) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        if (this.flingCallback == null) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        // A positive velocityX goes to onFlingRight and a negative one to onFlingLeft. A velocityX
        // of exactly 0 calls neither method but still returns true, so the fling counts as
        // consumed.
        if (velocityX > 0) {
            this.flingCallback.onFlingRight(velocityX,
                    velocityY,
                    this.recyclerView,
                    this.linearLayoutManager);
        } else if (velocityX < 0) {
            this.flingCallback.onFlingLeft(velocityX,
                    velocityY,
                    this.recyclerView,
                    this.linearLayoutManager);
        }

        return true;
    }
}
