/*
 * Runnable that, when run, has the RecyclerView's adapter, cast to WallAdapter, call
 * recursivelyNotifyDatasetChanged.
 */
package veltarex.sollania.SharedComponents.Wall;

import android.support.v7.widget.RecyclerView;

public class WallUpdatingRunnable implements Runnable {
    private RecyclerView wallRecyclerView;

    public WallUpdatingRunnable(RecyclerView wallRecyclerView) {
        this.wallRecyclerView = wallRecyclerView;
    }

    @Override
    public void run() {
        // Skipped when no adapter is attached yet; an adapter of any other type would fail the
        // cast.
        if(wallRecyclerView.getAdapter() != null) {
            ((WallAdapter) wallRecyclerView.getAdapter()).recursivelyNotifyDatasetChanged();
        }
    }

}
