/*
 * Models one timed event for a baby, stored as a row through ORMLite field annotations and
 * serialized by Jackson with null fields left out. One flat class carries the fields for several
 * kinds of event: diapers, feedings, measures and meals. eventType selects which of those fields
 * matter, and toString picks a format per type. Equality and hashing rest on uuid alone, and
 * ordering rests on endTime, or startTime when there is no end. Duration grows through
 * incrementDuration measured from eventIsOngoingSince, while flags such as objectRequiresUploading
 * and objectWasDeletedByUser track sync state next to the data.
 */
package veltarex.sollania.BabyEvent;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.j256.ormlite.field.DatabaseField;

import veltarex.sollania.Constants.C;

import java.io.Serializable;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * Class that represents an event associated with a baby:
 * A feeding, a diaper that was changed, etc
 *
 * Each event represents a time period - An event that happened or that is currently happening.
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
public class BabyEvent implements Serializable, Cloneable, Comparable<BabyEvent> {
    /**
     * Primary key column and the only field that equals and hashCode read; it must be set before
     * an event is compared, hashed or stored.
     */
    @DatabaseField(columnName = "uuid", canBeNull = false, index = true, id = true)
    private String uuid;

    @DatabaseField
    private Long timeCreated;

    @DatabaseField
    private Long timeLastUpdated;

    @DatabaseField(columnName = "eventOngoing")
    private boolean eventOngoing;

    /**
     * Timestamp from which incrementDuration measures the span it adds to durationMilliseconds.
     */
    @DatabaseField
    private long eventIsOngoingSince;

    /**
     * Accumulated duration in milliseconds; incrementDuration never stores a negative total.
     */
    @DatabaseField
    private long durationMilliseconds;

    @DatabaseField(columnName = "eventIsStopped")
    private boolean eventIsStopped;

    /**
     * Holds an EventType's encoded value when set through the EventType overload; toString
     * compares it with the Measure and Feeding encoded values.
     */
    @DatabaseField(canBeNull = false, columnName = "eventType")
    private String eventType;

    /**
     * Non-null column; compareTo falls back to it when endTime is null.
     */
    @DatabaseField(canBeNull = false, columnName = "startTime")
    private Long startTime;

    @DatabaseField(columnName = "endTime")
    private Long endTime;

    /**
     * Non-null column that ties the event to a baby.
     */
    @DatabaseField(canBeNull = false, columnName = "babyId")
    private String babyId;

    @DatabaseField
    private String note;

    @DatabaseField
    private boolean urinePresence;

    @DatabaseField
    private boolean fecesPresence;

    //Feeding related fields
    @DatabaseField(columnName = "feedType")
    private String feedType;

    @DatabaseField(columnName = "feedQuantity")
    private double feedQuantity;

    @DatabaseField(columnName = "feedUnit")
    private String feedUnit;

    //Measures related to the baby
    @DatabaseField
    private String heightUnit;

    @DatabaseField
    private double height;

    @DatabaseField
    private String weightUnit;

    @DatabaseField(columnName = "weight")
    private double weight;

    @DatabaseField
    private String headUnit;

    /**
     * Stored under the column name headSize, not under the field name.
     */
    @DatabaseField(columnName = "headSize")
    private double headCircumference;

    //Meals related fields
    @DatabaseField
    private boolean othersEaten;

    @DatabaseField
    private boolean babyPotEaten;

    @DatabaseField
    private boolean cerealsEaten;

    @DatabaseField
    private boolean fruitsEaten;

    @DatabaseField
    private boolean vegetablesEaten;

    @DatabaseField
    private boolean dairiesEaten;

    @DatabaseField
    private boolean meatsEaten;

    @DatabaseField
    private boolean juiceEaten;

    @DatabaseField
    private boolean carbsEaten;

    /**
     * Enum supplement whose meaning depends on eventType; jsonExtraInfo is a separate string
     * column.
     */
    @DatabaseField(columnName = "extraInfo")
    private BabyEventExtra extraInfo;

    @DatabaseField(columnName = "jsonExtraInfo")
    private String jsonExtraInfo;

    /**
     * Carries no database annotation, so ORMLite does not store it; it still survives Java
     * serialization and clone.
     */
    private boolean eventWasInteractedWithBefore;

    @DatabaseField(columnName = "requiresUploading")
    private boolean objectRequiresUploading;

    /**
     * Stored under the column objectWasDeleted; clone carries it over to the copy.
     */
    @DatabaseField(columnName = "objectWasDeleted")
    private boolean objectWasDeletedByUser;

    /**
     * Non-null column; clone does not copy it, so a copy starts with false.
     */
    @DatabaseField(canBeNull = false, columnName = "syncNotificationWasSeen")
    private boolean syncNotificationWasSeen;

    /**
     * Builds a new instance through the setters rather than Object.clone. Every copied value is a
     * primitive, a boxed Long, a String or an enum, so the copy shares no mutable state with the
     * original. feedType passes through setFeedType's check again.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        BabyEvent clonedEvent = new BabyEvent();
        clonedEvent.setWeightUnit(weightUnit);
        clonedEvent.setHeightUnit(heightUnit);
        clonedEvent.setHeadUnit(headUnit);

        clonedEvent.setHeadCircumference(headCircumference);
        clonedEvent.setHeight(height);
        clonedEvent.setWeight(weight);

        clonedEvent.setBabyPotEaten(babyPotEaten);
        clonedEvent.setCerealsEaten(cerealsEaten);
        clonedEvent.setVegetablesEaten(vegetablesEaten);
        clonedEvent.setFruitsEaten(fruitsEaten);
        clonedEvent.setJuiceEaten(juiceEaten);
        clonedEvent.setDairiesEaten(dairiesEaten);
        clonedEvent.setCarbsEaten(carbsEaten);
        clonedEvent.setMeatsEaten(meatsEaten);
        clonedEvent.setOthersEaten(othersEaten);

        clonedEvent.setUuid(uuid);
        clonedEvent.setNote(note);
        clonedEvent.setBabyId(babyId);
        clonedEvent.setUrinePresence(urinePresence);
        clonedEvent.setFecesPresence(fecesPresence);
        clonedEvent.setTimeCreated(timeCreated);
        clonedEvent.setTimeLastUpdated(timeLastUpdated);
        clonedEvent.setStartTime(startTime);
        clonedEvent.setEndTime(endTime);
        clonedEvent.setIsEventOngoing(eventOngoing);
        clonedEvent.setDurationMilliseconds(durationMilliseconds);
        clonedEvent.setEventIsStopped(eventIsStopped);
        clonedEvent.setEventIsOngoingSince(eventIsOngoingSince);
        clonedEvent.setEventWasInteractedWithBefore(eventWasInteractedWithBefore);
        clonedEvent.setObjectRequiresUploading(objectRequiresUploading);
        clonedEvent.setObjectWasDeletedByUser(objectWasDeletedByUser);

        clonedEvent.setEventType(eventType);

        clonedEvent.setExtraInfo(extraInfo);

        clonedEvent.setFeedUnit(feedUnit);
        clonedEvent.setFeedType(feedType);
        clonedEvent.setFeedQuantity(feedQuantity);

        clonedEvent.setJsonExtraInfo(jsonExtraInfo);

        return clonedEvent;
    }

    public int getEventDurationMinutes() {
        return (int) Math.ceil(durationMilliseconds / C.TimeInMillis.MINUTE);
    }

    public boolean isObjectRequiresUploading() {
        return objectRequiresUploading;
    }

    public void setObjectRequiresUploading(boolean objectRequiresUploading) {
        this.objectRequiresUploading = objectRequiresUploading;
    }

    public long getDurationMilliseconds() {
        return durationMilliseconds;
    }

    public void setDurationMilliseconds(long durationMilliseconds) {
        this.durationMilliseconds = durationMilliseconds;
    }

    /**
     * Adds the span from eventIsOngoingSince to the argument onto the stored duration. Example:
     * duration 60000, since 1000, argument 31000 gives 60000 + 30000 = 90000. It does not move
     * eventIsOngoingSince, so a caller must advance it between repeated calls or the same span is
     * counted again.
     */
    public void incrementDuration(long untilWhenTheSleepHasBeenOngoing) {
        long newDurationMilliseconds = this.durationMilliseconds + (untilWhenTheSleepHasBeenOngoing - this.eventIsOngoingSince);

        // An argument earlier than eventIsOngoingSince can push the sum below zero. Example:
        // duration 1000, since 5000, argument 2000 gives -2000, which is stored as 0.
        if (newDurationMilliseconds < 0) {
            newDurationMilliseconds = 0;
        }

        setDurationMilliseconds(newDurationMilliseconds);
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public void setHeadUnit(String headUnit) {
        this.headUnit = headUnit;
    }

    public void setHeadCircumference(double headCircumference) {
        this.headCircumference = headCircumference;
    }

    public void setHeightUnit(String heightUnit) {
        this.heightUnit = heightUnit;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEventType(EventType eventType){
        // Stores only the encoded string, the same form that toString matches against.
        this.eventType = eventType.getEncodedValue();
    }

    public void setTimeCreated(Long timeCreated) {
        this.timeCreated = timeCreated;
    }

    public void setUrinePresence(boolean urinePresence) {
        this.urinePresence = urinePresence;
    }

    public void setFecesPresence(boolean fecesPresence) {
        this.fecesPresence = fecesPresence;
    }

    public void setFeedType(String feedType) {
        // Accepts null or exactly one of five fixed codes, compared case-sensitively. Anything
        // else throws java.lang.Error, which catch blocks for Exception do not intercept.
        if (feedType != null && !feedType.equals("LB") && !feedType.equals("BM") &&
                !feedType.equals("SO") && !feedType.equals("RB") &&
                !feedType.equals("PU")) {
            throw new Error("Feed encodedValue has to actually be a feed.  Make sure you used the proper encodedValue of value");
        }

        this.feedType = feedType;
    }

    public void setFeedQuantity(double feedQuantity) {
        this.feedQuantity = feedQuantity;
    }

    public void setFeedUnit(String feedUnit){
        this.feedUnit = feedUnit;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public Long getTimeCreated() {
        return timeCreated;
    }

    public String getUuid() {
        return uuid;
    }

    public String getEventType() {
        return eventType;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setTimeLastUpdated(Long timeLastUpdated) {
        this.timeLastUpdated = timeLastUpdated;
    }

    public String getBabyId() {
        return babyId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getTimeLastUpdated() {
        return timeLastUpdated;
    }

    public boolean isUrinePresence() {
        return urinePresence;
    }

    public boolean isFecesPresence() {
        return fecesPresence;
    }

    public String getFeedType(){
        return feedType;
    }

    public double getFeedQuantity() {
        return feedQuantity;
    }

    public String getFeedUnit() {
        return feedUnit;
    }

    public String getHeadUnit() {
        return headUnit;
    }

    public double getHeight() {
        return height;
    }

    public String getHeightUnit() {
        return heightUnit;
    }

    public double getWeight() {
        return weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }


    public double getHeadCircumference() {
        return headCircumference;
    }

    public boolean isOthersEaten() {
        return othersEaten;
    }

    public void setOthersEaten(boolean otherEaten) {
        this.othersEaten = otherEaten;
    }

    public boolean isBabyPotEaten() {
        return babyPotEaten;
    }

    public void setBabyPotEaten(boolean babyPotEaten) {
        this.babyPotEaten = babyPotEaten;
    }

    public boolean isEventIsStopped() {
        return eventIsStopped;
    }

    public void setEventIsStopped(boolean eventIsStopped) {
        this.eventIsStopped = eventIsStopped;
    }

    public boolean isCerealsEaten() {
        return cerealsEaten;
    }

    public void setCerealsEaten(boolean cerealsEaten) {
        this.cerealsEaten = cerealsEaten;
    }

    public boolean isFruitsEaten() {
        return fruitsEaten;
    }

    public void setFruitsEaten(boolean fruitsEaten) {
        this.fruitsEaten = fruitsEaten;
    }

    public boolean isVegetablesEaten() {
        return vegetablesEaten;
    }

    public void setVegetablesEaten(boolean vegetablesEaten) {
        this.vegetablesEaten = vegetablesEaten;
    }

    public boolean isDairiesEaten() {
        return dairiesEaten;
    }

    public void setDairiesEaten(boolean dairiesEaten) {
        this.dairiesEaten = dairiesEaten;
    }

    public boolean isMeatsEaten() {
        return meatsEaten;
    }

    public boolean isEventOngoing() {
        return eventOngoing;
    }

    public boolean isObjectWasDeletedByUser() {
        return objectWasDeletedByUser;
    }

    public void setObjectWasDeletedByUser(boolean objectWasDeletedByUser) {
        this.objectWasDeletedByUser = objectWasDeletedByUser;
    }

    public void setIsEventOngoing(boolean eventOngoing) {
        this.eventOngoing = eventOngoing;
    }

    public void setMeatsEaten(boolean meatsEaten) {
        this.meatsEaten = meatsEaten;
    }

    public boolean isJuiceEaten() {
        return juiceEaten;
    }

    public void setJuiceEaten(boolean juiceEaten) {
        this.juiceEaten = juiceEaten;
    }

    public boolean isCarbsEaten() {
        return carbsEaten;
    }

    public void setCarbsEaten(boolean carbsEaten) {
        this.carbsEaten = carbsEaten;
    }

    /**
     * Rounds a DateTime down to a multiple of the number of minutes desired
     * Example: 22:22:25 will be rounded off to 22:20:00  if minutes = 5...
     */
    public static DateTime roundDate(DateTime date, int minutes) {
        // Testing minutes < 1 first also keeps 60 % minutes from dividing by zero. Values such as
        // 7 or 90 fail because they do not divide 60.
        if (minutes < 1 || 60 % minutes != 0) {
            throw new IllegalArgumentException("Minutes must be a factor of 60");
        }

        // Floors to the start of the hour, so the result never moves into the previous hour.
        DateTime hour = date.hourOfDay().roundFloorCopy();

        long millis = new Duration(hour, date).getMillis();
        // Example: 22:22:25 with minutes 5 is 1345000 ms past 22:00, which is 22.42 minutes or
        // 4.48 steps of 5. That floors to 4 steps, so 20 minutes are added back.
        int minute = (int) Math.floor(millis / 60000.0 / minutes) * minutes;

        return hour.plusMinutes(minute);
    }


    /**
     * Two BabyEvents are equal if their uuid is the same
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof BabyEvent))
            return false;


        BabyEvent recordTwo = (BabyEvent) o;

        return uuid.equals(recordTwo.uuid);
    }

    /**
     * The returned hash depends only on the uuid, the same field that equals compares, so equal
     * events always have equal hashes.
     */
    @Override
    public int hashCode() {
        return 51 + uuid.hashCode();
    }

    public long getEventIsOngoingSince() {
        return eventIsOngoingSince;
    }

    public void setEventIsOngoingSince(long eventIsOngoingSince) {
        this.eventIsOngoingSince = eventIsOngoingSince;
    }

    @Override
    public String toString() {
        // Measures and feedings get their own formats; every other type, including a null
        // eventType, uses the generic start-to-end line.
        if (EventType.Measure.getEncodedValue().equals(eventType)) return toStringMeasures();
        if (EventType.Feeding.getEncodedValue().equals(eventType)) return toStringFeeding();
        StringBuilder sb = new StringBuilder();
        // Null timestamps print as explanatory text instead of throwing.
        sb.append(("Start: ")).append(startTime != null ? new Date(startTime) : "startTime is null").append("(").append(eventType).append(")")
                .append("   -->   ")
                .append("End: ").append(endTime != null ? new Date(endTime) : "endtime is null");
        return sb.toString();
    }

    public String toStringFeeding() {
        // Same layout as the generic line, with the feed type inserted in parentheses after
        // padding, or a single space when the feed type is null.
        StringBuilder sb = new StringBuilder();
        sb.append(("Start: ")).append(startTime != null ? new Date(startTime) : "startTime is null").append("(").append(eventType).append(")")
                .append(feedType != null ? String.format("     (%s)", feedType) : " ")
                .append("   -->   ")
                .append("End: ").append(endTime != null ? new Date(endTime) : "endtime is null");
        return sb.toString();
    }

    public String toStringMeasures() {
        StringBuilder sb = new StringBuilder();
        sb.append(startTime != null ? new Date(startTime) : "startTime is null");
        // Zero-valued measures are left out. Each pattern fills its two placeholders in order,
        // first the value and then the unit, and a null unit prints as the text null.
        if (weight != 0) sb.append("  Weight: {} {}".replaceFirst("\\{\\}", String.valueOf(weight)).replaceFirst("\\{\\}", String.valueOf(weightUnit)));
        if (height != 0) sb.append("  Height: {} {}".replaceFirst("\\{\\}", String.valueOf(height)).replaceFirst("\\{\\}", String.valueOf(heightUnit)));
        if (headCircumference != 0) sb.append("  Head: {} {}".replaceFirst("\\{\\}", String.valueOf(headCircumference)).replaceFirst("\\{\\}", String.valueOf(headUnit)));
        return sb.toString();
    }

    public boolean isEventWasInteractedWithBefore() {
        return eventWasInteractedWithBefore;
    }

    public void setEventWasInteractedWithBefore(boolean eventWasInteractedWithBefore) {
        this.eventWasInteractedWithBefore = eventWasInteractedWithBefore;
    }

    public BabyEventExtra getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(BabyEventExtra extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public int compareTo(BabyEvent another) {
        // The sort key is endTime when present, else startTime. Example: an event that ended at
        // 500 sorts before one with no end that started at 700.
        long thisTime = endTime != null ? endTime : startTime;
        long anotherTime = another.endTime != null ? another.endTime : another.startTime;

        // Explicit comparisons instead of subtraction keep the sign correct for any pair of longs.
        return thisTime < anotherTime ? -1 : (thisTime == anotherTime ? 0 : 1);
    }

    /**
     * Matches the columnName given to jsonExtraInfo, so queries that use this constant address
     * that column.
     */
    public static final String COLUMN_JSON_EXTRA_INFO = "jsonExtraInfo";

    public String getJsonExtraInfo() {
        return jsonExtraInfo;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public BabyEvent setJsonExtraInfo(String jsonExtraInfo) {
        this.jsonExtraInfo = jsonExtraInfo;

        return this;
    }

    public boolean isSyncNotificationWasSeen() {
        return syncNotificationWasSeen;
    }

    public void setSyncNotificationWasSeen(boolean syncNotificationWasSeen) {
        this.syncNotificationWasSeen = syncNotificationWasSeen;
    }
}
