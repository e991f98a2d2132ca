/*
 * Bundles the latest feeding, sleep and diaper events of one baby, so they can be read once and
 * passed together. getThreeLatestBabyEvents builds it for makeNotifications, and any of the three
 * may be null.
 */
package veltarex.sollania.Reminders;

import veltarex.sollania.BabyEvent.BabyEvent;

public class ThreeLatestBabyEvents {

    /**
     * The fields are package-private and the setters replace them, so the holder can change after
     * it is built.
     */
    BabyEvent latestFeeding;

    BabyEvent latestSleep;

    BabyEvent latestDiaper;

    public ThreeLatestBabyEvents(BabyEvent latestFeeding, BabyEvent latestSleep, BabyEvent latestDiaper) {
        this.latestFeeding = latestFeeding;
        this.latestSleep = latestSleep;
        this.latestDiaper = latestDiaper;
    }

    public BabyEvent getLatestFeeding() {
        return latestFeeding;
    }

    public void setLatestFeeding(BabyEvent latestFeeding) {
        this.latestFeeding = latestFeeding;
    }

    public BabyEvent getLatestSleep() {
        return latestSleep;
    }

    public void setLatestSleep(BabyEvent latestSleep) {
        this.latestSleep = latestSleep;
    }

    public BabyEvent getLatestDiaper() {
        return latestDiaper;
    }

    public void setLatestDiaper(BabyEvent latestDiaper) {
        this.latestDiaper = latestDiaper;
    }
}
