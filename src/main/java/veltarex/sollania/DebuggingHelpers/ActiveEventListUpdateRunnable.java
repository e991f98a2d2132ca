/*
 * An abstract Runnable that keeps the reference to the event list it was given; subclasses
 * implement run() and read the list through getBabyEvents().
 */
package veltarex.sollania.DebuggingHelpers;

import veltarex.sollania.BabyEvent.BabyEvent;

import java.util.List;

public abstract class ActiveEventListUpdateRunnable implements Runnable  {

    List<BabyEvent> babyEvents;

    public ActiveEventListUpdateRunnable(List<BabyEvent> babyEvents) {
        this.babyEvents = babyEvents;
    }

    public List<BabyEvent> getBabyEvents() {
        return babyEvents;
    }
}
