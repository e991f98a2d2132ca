/*
 * Pairs a list of baby events with one long timestamp for the freshest server update. It is a
 * plain mutable holder: the no-argument constructor leaves the list null and the timestamp 0 until
 * the setters fill them, and the getter returns the stored list itself.
 */
package veltarex.sollania.BabyEvent;

import java.util.List;

public class BabyEventsAndTimestamp {
    private long freshestServerUpdateTimestamp;
    private List<BabyEvent> babyEvents;

    public BabyEventsAndTimestamp(long freshestServerUpdateTimestamp, List<BabyEvent> babyEvents) {
        this.freshestServerUpdateTimestamp = freshestServerUpdateTimestamp;
        this.babyEvents = babyEvents;
    }

    public BabyEventsAndTimestamp() {
    }

    public long getFreshestServerUpdateTimestamp() {
        return freshestServerUpdateTimestamp;
    }

    public void setFreshestServerUpdateTimestamp(long freshestServerUpdateTimestamp) {
        this.freshestServerUpdateTimestamp = freshestServerUpdateTimestamp;
    }

    public List<BabyEvent> getBabyEvents() {
        return babyEvents;
    }

    public void setBabyEvents(List<BabyEvent> babyEvents) {
        this.babyEvents = babyEvents;
    }
}
