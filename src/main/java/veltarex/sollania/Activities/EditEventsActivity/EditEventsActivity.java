/*
 * Shows the activated baby activities as a vertical list sorted by stored position and lets the
 * user reorder them by dragging rows up or down. The ItemTouchHelper callback swaps entries in
 * babyActivities as a row moves and sets orderChanged. When the row is dropped, clearView hands a
 * copy of the list to savePositions, which renumbers the activities on the single-thread executor,
 * writes those whose position changed and starts the upload service. The adapter reads
 * babyActivities directly, so the list and the adapter's notifications must change together.
 */
package veltarex.sollania.Activities.EditEventsActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivityPositionComparator;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.BabyActivitySyncService;
import veltarex.sollania.DebuggingHelpers.RunnablePlane;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.TimeUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the activated activities in their dashboard order; dragging a row changes that order. The
 * new positions are saved, flagged for upload and uploaded when a drag ends.
 */
public class EditEventsActivity extends BaseActivity {

    @BindView(R.id.activity_edit_events_list) RecyclerView recyclerView;

    /**
     * Backing list of the adapter, in display order; onMove reorders it in place.
     */
    private List<BabyActivity> babyActivities;
    /**
     * Set on every move and cleared on drop, so a drag that never moved a row saves nothing.
     */
    private boolean orderChanged;

    public static Intent makeIntent(Context context) {
        return new Intent(context, EditEventsActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_events;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.activity_edit_events_toolbar_title));

        babyActivities = getBabyActivityDao().getActivatedActivities();
        // Sorted once here; from then on the list order, not the stored positions, decides what is
        // shown.
        Collections.sort(babyActivities, new BabyActivityPositionComparator());

        final ActivityOrderAdapter adapter = new ActivityOrderAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        // Drag directions are UP and DOWN and the swipe flags are 0, so onSwiped is never reached.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                // ItemTouchHelper calls onMove once for each row passed, so a long drag becomes a
                // chain of adjacent swaps: dragging A from the top of [A, B, C] to the bottom
                // swaps 0 and 1 to give [B, A, C], then 1 and 2 to give [B, C, A].
                Collections.swap(babyActivities, from, to);
                adapter.notifyItemMoved(from, to);
                orderChanged = true;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Called once the dragged row is dropped.
                if (orderChanged) {
                    orderChanged = false;
                    // The copy keeps the background loop's iteration apart from later drags, but
                    // the BabyActivity objects in it are the same ones the list holds.
                    savePositions(new ArrayList<>(babyActivities));
                }
            }
        }).attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Positions count from 1 in list order; only the activities whose position changed are saved.
     */
    private void savePositions(final List<BabyActivity> orderedActivities) {
        getSingleThreadAsyncUiExecutorService().execute(new RunnablePlane() {
            @Override
            public void run() {
                // With stored positions A=1, B=2, C=3 and the order [B, C, A], B gets 1, C gets 2
                // and A gets 3, so all three are written; gaps or repeats in stored positions are
                // also renumbered into 1..n.
                for (int i = 0; i < orderedActivities.size(); i++) {
                    BabyActivity babyActivity = orderedActivities.get(i);
                    if (babyActivity.getPositionInList() != i + 1) {
                        // The new timestamp and the upload flag mark the row for the sync service
                        // started after the loop.
                        babyActivity.setPositionInList(i + 1)
                                .setLastUpdateTimestamp(TimeUtilities.now())
                                .setObjectRequiresUpload(true);
                        getBabyActivityDao().createOrUpdate(babyActivity);
                    }
                }
                // Started once per drop, after the loop, whether or not any row was written.
                BabyActivitySyncService.startUploadService(activity);
            }
        });
    }

    private class ActivityOrderAdapter extends RecyclerView.Adapter<ActivityOrderAdapter.ActivityViewHolder> {

        @Override
        public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches rows itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_edit_events_row, parent, false);
            return new ActivityViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ActivityViewHolder holder, int position) {
            ActivityType activityType = babyActivities.get(position).getActivityType();
            // Both the icon and the label come from the activity type alone; the icon lookup also
            // takes the activity context.
            holder.icon.setImageResource(ActivityType.getGenderedTileIcon(activityType, activity));
            holder.name.setText(ActivityType.convertActivityTypeToLocalizedString(activityType, resources));
        }

        @Override
        public int getItemCount() {
            return babyActivities.size();
        }

        class ActivityViewHolder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView name;

            ActivityViewHolder(View row) {
                super(row);
                icon = (ImageView) row.findViewById(R.id.activity_edit_events_row_icon);
                name = (TextView) row.findViewById(R.id.activity_edit_events_row_name);
            }
        }
    }
}
