/*
 * Base for event screens with a single point in time: final overrides make the end time
 * unchoosable and turn timer and end-time display updates into no-ops.
 */
package veltarex.sollania.Activities.EventActivities;

public abstract class NonContinuousEventActivity extends BaseEventActivity {

    @Override
    protected final boolean shouldEndTimeBeChoosable() {
        return false;
    }

    @Override
    public final void updateTimer(long timeInMillis) {
    }

    @Override
    protected final void updateDisplaysWithNewEndTime() {
    }
}
