/*
 * Mutable pairing of an ActivityType with whether it is active, the model behind one grid tile;
 * AddEventGridAdapter flips the flag after a successful click.
 */
package veltarex.sollania.Activities.AddEventActivity;

import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;

public class SelectableEventTile {
    ActivityType activityType;
    boolean isActivityActive;

    public SelectableEventTile(final ActivityType activityType, final boolean isActivityActive) {
        this.activityType = activityType;
        this.isActivityActive = isActivityActive;
    }

    /**
     * Leaves activityType null and the flag false until the setters, which return this for
     * chaining, fill them.
     */
    public SelectableEventTile() {
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public SelectableEventTile setActivityType(final ActivityType activityType) {
        this.activityType = activityType;
        return this;
    }

    public boolean isActivityActive() {
        return isActivityActive;
    }

    public SelectableEventTile setActivityActive(final boolean activityActive) {
        isActivityActive = activityActive;
        return this;
    }
}
