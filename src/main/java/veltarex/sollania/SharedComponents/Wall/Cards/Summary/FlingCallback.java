/*
 * Receives a horizontal fling already split by direction, along with both velocities and the list
 * and layout manager where it happened, so the implementer can scroll that list.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.Summary;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public interface FlingCallback {
    void onFlingLeft(float velocityX,
                     float velocityY,
                     RecyclerView recyclerView,
                     LinearLayoutManager linearLayoutManager);

    void onFlingRight(float velocityX,
                      float velocityY,
                      RecyclerView recyclerView,
                      LinearLayoutManager linearLayoutManager);
}
