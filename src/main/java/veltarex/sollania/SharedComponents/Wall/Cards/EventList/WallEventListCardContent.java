/*
 * Wall card holding the baby events for one time window, together with a label, an identifier and
 * the window's start and end in millis. updateOrAddBabyEvent adds or replaces events in place,
 * isWithinTimeBoundsOfCard tests a start time against the window, and compareTo orders cards by
 * the start time of their first event.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.EventList;

import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.SharedComponents.Wall.Cards.WallContent;

import java.util.List;

public class WallEventListCardContent extends WallContent implements Comparable<WallEventListCardContent> {

    public static String EMPTY_CARD_IDENTIFIER = "EMPTY_CARD";

    private List<BabyEvent> babyEventList;
    private String cardLabel;
    private String identifier;
    private Long startTime;
    private Long endTime;

    public WallEventListCardContent(List<BabyEvent> babyEventList, String cardLabel, String identifier, Long startTime, Long endTime) {
        this.babyEventList = babyEventList;
        this.cardLabel = cardLabel;
        this.identifier = identifier;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Copies field values only. The event list is the same List object, so updating events through
     * the copy also changes the original.
     */
    public WallEventListCardContent (WallEventListCardContent original) {
            this.babyEventList = original.getBabyEventList();
            this.cardLabel = original.getCardLabel();
            this.identifier = original.getIdentifier();
            this.startTime = original.getStartTime();
            this.endTime = original.getEndTime();
    }

    public List<BabyEvent> getBabyEventList() {
        return babyEventList;
    }

    public void setBabyEventList(List<BabyEvent> babyEventList) {
        this.babyEventList = babyEventList;
    }

    public String getCardLabel() {
        return cardLabel;
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Both bounds are exclusive, so a start time equal to the window's start or end returns false.
     * A null startTime or endTime field throws NullPointerException on unboxing.
     */
    public boolean isWithinTimeBoundsOfCard(long startTime) {
        if (startTime < endTime && startTime > this.startTime) {
            return true;
        } else {
            return false;
        }
    }


    public boolean updateOrAddBabyEvent(BabyEvent babyEvent) {
        // indexOf treats an event as the same when BabyEvent.equals says so. A match is replaced
        // at its index; otherwise the event is appended at the end and the list is not re-sorted.
        // The method returns true in both cases.
        int indexOfOldVersionOfBabyEvent = babyEventList.indexOf(babyEvent);
        if (indexOfOldVersionOfBabyEvent == -1) {
            babyEventList.add(babyEvent);
        } else {
            babyEventList.set(indexOfOldVersionOfBabyEvent, babyEvent);
        }
        return true;
    }

    @Override
    public String toString() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    @Override
    public int compareTo(WallEventListCardContent that) {
        // Only the first event's start time is compared, so the order relies on each list already
        // being sorted. Cards whose list is null or empty, or whose first start time is null, sort
        // before all others and are equal to each other. Example: first start times 100 and 200
        // give -1.
        if (this.babyEventList == null || this.babyEventList.size() == 0 || this.babyEventList.get(0).getStartTime() == null) {
            if (that.babyEventList == null || that.babyEventList.size() == 0 || that.babyEventList.get(0).getStartTime() == null) {
                return 0;
            } else {
                return -1;
            }
        } else if ((that.babyEventList == null || that.babyEventList.size() == 0 || that.babyEventList.get(0).getStartTime() == null)) {
            return 1;
        } else if (this.babyEventList.get(0).getStartTime() < that.babyEventList.get(0).getStartTime()) {
            return -1;
        } else if (this.babyEventList.get(0).getStartTime() > that.babyEventList.get(0).getStartTime()) {
            return 1;
        } else {
            return 0;
        }
    }
}
