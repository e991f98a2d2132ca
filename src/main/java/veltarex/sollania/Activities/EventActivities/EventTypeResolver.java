/*
 * Maps each ActivityType to its matching EventType one-to-one, and can also return that
 * EventType's encoded string form. Every listed constant has its own case, with
 * AddActivitySpecialInstruction mapping to the differently named AddActivitySpecialCase. An
 * ActivityType constant without a case throws an Error naming it instead of returning null.
 */
package veltarex.sollania.Activities.EventActivities;

import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.EventType;

public class EventTypeResolver {

    public static EventType resolveEventType(ActivityType activityType) {
        EventType eventType;
        switch (activityType) {
            case Feed:
                eventType = EventType.Feeding;
                break;
            case Sleep:
                eventType = EventType.Sleep;
                break;
            case Diaper:
                eventType = EventType.Diaper;
                break;
            case Measure:
                eventType = EventType.Measure;
                break;
            case Bath:
                eventType = EventType.Bath;
                break;
            case Medication:
                eventType = EventType.Medication;
                break;
            case Walk:
                eventType = EventType.Walk;
                break;
            case Temperature:
                eventType = EventType.Temperature;
                break;
            case Play:
                eventType = EventType.Play;
                break;
            case Mood:
                eventType = EventType.Mood;
                break;
            case Note:
                eventType = EventType.Note;
                break;
            case AddActivitySpecialInstruction:
                eventType = EventType.AddActivitySpecialCase;
                break;
            case CustomActivity:
                eventType = EventType.CustomActivity;
                break;
            case Tummy:
                eventType = EventType.Tummy;
                break;
            default:
                throw new Error("Wrong activityType: {}".replace("{}", activityType.toString()));
        }

        return eventType;
    }

    /**
     * Returns the encoded value used on events; for example, Walk resolves to EventType.Walk and
     * then to its getEncodedValue string.
     */
    public static String resolveEventTypeAsString(ActivityType activityType) {
        return resolveEventType(activityType).getEncodedValue();
    }
}
