package veltarex.sollania.SharedComponents;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import veltarex.sollania.SharedComponents.Wall.Cards.Summary.SnappyRecyclerViewFlingCallback;

/**
 * Horizontal RecyclerView whose flings snap to a single item: a fling is handed to the callback,
 * which scrolls to the next or previous item instead of letting the list glide freely.
 */
public class SnappyRecyclerView extends RecyclerView {

    private SnappyRecyclerViewFlingCallback snappyRecyclerViewFlingCallback;

    public SnappyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSnappyRecyclerViewFlingCallback(SnappyRecyclerViewFlingCallback snappyRecyclerViewFlingCallback) {
        this.snappyRecyclerViewFlingCallback = snappyRecyclerViewFlingCallback;
    }

    /**
     * RecyclerView's velocity has the scroll's sign: a positive X velocity shows the next item, as
     * a finger flung to the left does. The callback takes the finger's velocity, hence the negation.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        // With no callback, or with no horizontal velocity, as in a purely vertical fling,
        // RecyclerView flings as usual.
        if (snappyRecyclerViewFlingCallback == null || velocityX == 0) {
            return super.fling(velocityX, velocityY);
        }

        // Expects a LinearLayoutManager: any other layout manager throws ClassCastException here.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        // Positive velocityX moves toward the next item, which the callback calls a fling to the
        // left.
        if (velocityX > 0) {
            snappyRecyclerViewFlingCallback.onFlingLeft(-velocityX, -velocityY, this, linearLayoutManager);
        } else {
            snappyRecyclerViewFlingCallback.onFlingRight(-velocityX, -velocityY, this, linearLayoutManager);
        }
        // True marks the fling as handled, so RecyclerView starts no glide of its own and only the
        // callback scrolls.
        return true;
    }
}
