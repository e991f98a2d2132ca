/*
 * Bundles a list of baby activities with the freshest server update timestamp and the number of
 * activities in the list.
 */
package veltarex.sollania.BabyEvent.BabyActivity.Syncing;

import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;

import java.util.List;

public class BabyActivitiesAndTimestamp {
    /**
     * Set only by the two-argument constructor from the list size; setBabyActivities leaves it
     * unchanged, so after a replacement it can differ from the list's size.
     */
    private int eventCount;
    private long freshestServerUpdateTimestamp;
    private List<BabyActivity> babyActivities;

    public BabyActivitiesAndTimestamp(long freshestServerUpdateTimestamp, List<BabyActivity> babyActivities) {
        this.freshestServerUpdateTimestamp = freshestServerUpdateTimestamp;
        this.babyActivities = babyActivities;
        // A null list throws NullPointerException here.
        this.eventCount = babyActivities.size();
    }

    /**
     * Leaves the list null, the count 0 and the timestamp 0 until the setters are called.
     */
    public BabyActivitiesAndTimestamp() {}

    public int getEventCount() {
        return eventCount;
    }

    public long getFreshestServerUpdateTimestamp() {
        return freshestServerUpdateTimestamp;
    }

    public void setFreshestServerUpdateTimestamp(long freshestServerUpdateTimestamp) {
        this.freshestServerUpdateTimestamp = freshestServerUpdateTimestamp;
    }

    public List<BabyActivity> getBabyActivities() {
        return babyActivities;
    }

    public void setBabyActivities(List<BabyActivity> babyActivities) {
        this.babyActivities = babyActivities;
    }
}
