/*
 * Lists every baby event kind together with the string code stored on a BabyEvent and a relative
 * importance weight. Static helpers convert between codes, these constants and ActivityType, and
 * answer set questions: which codes are recognized, which kinds form the base four, and which are
 * duration events. Every converter throws Error rather than an Exception on an input it has no
 * case for.
 */
package veltarex.sollania.BabyEvent;

import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public enum EventType {

    //Baby Activities
    Feeding(EventTypeConstants.encodedFeeding, 100),
    Sleep(EventTypeConstants.encodedSleep, 10),
    Diaper(EventTypeConstants.encodedDiaper, 200),
    Measure(EventTypeConstants.encodedMeasure, 1000),
    Walk(EventTypeConstants.encodedWalk, 5),
    Bath(EventTypeConstants.encodedBath, 150),
    Temperature(EventTypeConstants.encodedTemperature, 1200),
    Play(EventTypeConstants.encodedPlay, 50),
    Mood(EventTypeConstants.encodedMood, 30),
    Note(EventTypeConstants.encodedNote, 15),
    Tummy(EventTypeConstants.encodedTummy, 70),
    CustomActivity(EventTypeConstants.encodedCustomActivity, 55),
    Medication(EventTypeConstants.encodedMedication, 1100),
    Vaccinations(EventTypeConstants.encodedVaccinations, 2000),


    //Special cases
    AddActivitySpecialCase("Add", 0),
    /**
     * Special cases carry importance 0. All three are left out of getRecognizedEventTypes, and
     * only "AllEvents" can be decoded by convertEncodedEventTypeToEnum; "Add" and "EmptyEventCard"
     * throw there.
     */
    AllEventsSpecialCase("AllEvents", 0),
    EmptyEventCard("EmptyEventCard", 0);


    /**
     * The code stored on a BabyEvent's event type, and decoded back to a constant by
     * convertEncodedEventTypeToEnum.
     */
    String encodedValue;

    //Relative importance of this event type
    int importance;

    EventType(String encodedValue, int importance) {
        this.encodedValue = encodedValue;
        this.importance = importance;
    }

    public String getEncodedValue() {
        return encodedValue;
    }

    public int getImportance() {
        return importance;
    }

    /**
     * Matches the code against the EventTypeConstants case labels; for example "Tmp" gives
     * Temperature. A null code throws NullPointerException from the String switch, and an unknown
     * code throws Error, which catch (Exception) blocks do not catch.
     */
    public static EventType convertEncodedEventTypeToEnum(String encodedEventType) {
        EventType eventType;

        switch (encodedEventType) {
            case EventTypeConstants.encodedFeeding:
                eventType = EventType.Feeding;
                break;
            case EventTypeConstants.encodedSleep:
                eventType = EventType.Sleep;
                break;
            case EventTypeConstants.encodedDiaper:
                eventType = EventType.Diaper;
                break;
            case EventTypeConstants.encodedMeasure:
                eventType = EventType.Measure;
                break;
            case EventTypeConstants.encodedWalk:
                eventType = EventType.Walk;
                break;
            case EventTypeConstants.encodedVaccinations:
                eventType = EventType.Vaccinations;
                break;
            case EventTypeConstants.encodedBath:
                eventType = EventType.Bath;
                break;
            case EventTypeConstants.encodedTemperature:
                eventType = EventType.Temperature;
                break;
            case EventTypeConstants.encodedPlay:
                eventType = EventType.Play;
                break;
            case EventTypeConstants.encodedMood:
                eventType = EventType.Mood;
                break;
            case EventTypeConstants.encodedNote:
                eventType = EventType.Note;
                break;
            case EventTypeConstants.encodedCustomActivity:
                eventType = EventType.CustomActivity;
                break;
            case EventTypeConstants.encodedMedication:
                eventType = EventType.Medication;
                break;
            case EventTypeConstants.encodedTummy:
                eventType = EventType.Tummy;
                break;
            case "AllEvents":
                eventType = EventType.AllEventsSpecialCase;
                break;
            default:
                throw new Error("Unexpected encoded event type value: {}".replace("{}", encodedEventType));
        }

        return eventType;
    }

    /**
     * Throws the same Error as convertActivityTypeToEventType for an activity type without a case.
     */
    public static String convertActivityTypeToEncodedEventType(ActivityType activityType) {
        EventType eventType = convertActivityTypeToEventType(activityType);
        return eventType.getEncodedValue();
    }

    /**
     * Maps each ActivityType to the EventType of the same name, except Feed, which maps to
     * Feeding. Vaccinations has no activity case, and any ActivityType constant not listed throws
     * Error.
     */
    public static EventType convertActivityTypeToEventType(ActivityType activityType) {
        EventType eventType;

        switch (activityType) {
            case Feed:
                eventType = Feeding;
                break;
            case Sleep:
                eventType = Sleep;
                break;
            case Diaper:
                eventType = Diaper;
                break;
            case Measure:
                eventType = Measure;
                break;
            case Bath:
                eventType = Bath;
                break;
            case CustomActivity:
                eventType = CustomActivity;
                break;
            case Medication:
                eventType = Medication;
                break;
            case Mood:
                eventType = Mood;
                break;
            case Note:
                eventType = Note;
                break;
            case Play:
                eventType = Play;
                break;
            case Temperature:
                eventType = Temperature;
                break;
            case Walk:
                eventType = Walk;
                break;
            case Tummy:
                eventType = Tummy;
                break;
            case AllEventsSpecialCase:
                eventType = AllEventsSpecialCase;
                break;
            default:
                throw new Error("Unexpected activity type: {}".replace("{}", activityType.name()));
        }

        return eventType;
    }

    /**
     * Decodes the event's stored code, so a null event or an unknown code fails as in the String
     * overload.
     */
    public static EventType convertEncodedEventTypeToEnum(BabyEvent babyEvent) {
        return convertEncodedEventTypeToEnum(babyEvent.getEventType());
    }

    /**
     * Collects the code of every constant except the three special cases and CustomActivity,
     * giving 13 codes; HashSet iteration order is unspecified.
     */
    public static Collection<String> getRecognizedEventTypes() {
        Set<String> eventTypes = new HashSet<>();
        for (EventType eventType : EventType.values()) {
            if (eventType != AllEventsSpecialCase && eventType != AddActivitySpecialCase && eventType != EmptyEventCard && eventType != CustomActivity) {
                eventTypes.add(eventType.getEncodedValue());
            }
        }
        return eventTypes;
    }

    /**
     * Only Feeding, Sleep, Diaper and Measure return true.
     */
    public static boolean isPartOfBaseFour(EventType eventType) {
        switch (eventType) {
            case Feeding:
            case Sleep:
            case Diaper:
            case Measure:
                return true;
            default:
                return false;
        }
    }

    /**
     * Decodes first, so an unknown code throws Error instead of returning false.
     */
    public static boolean isPartOfBaseFour(String eventType) {
        EventType type = convertEncodedEventTypeToEnum(eventType);
        return isPartOfBaseFour(type);
    }

    public static boolean isPartOfBaseFour(BabyEvent babyEvent) {
        return isPartOfBaseFour(babyEvent.getEventType());
    }

    /**
     * Returns a fixed-size list from Arrays.asList, so callers cannot add or remove codes.
     */
    public static Collection<String> durationEvents() {
        return Arrays.asList(
                EventTypeConstants.encodedFeeding,
                EventTypeConstants.encodedSleep,
                EventTypeConstants.encodedBath,
                EventTypeConstants.encodedWalk,
                EventTypeConstants.encodedTummy);
    }

}
