/*
 * Picks the localized helper text for an empty wall card. The encoded event type is converted with
 * EventType.convertEncodedEventTypeToEnum and each type returns its own string resource.
 */
package veltarex.sollania.Utilities;

import android.content.Context;

import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;

public class WallContentUtilities {

    /**
     * Feeding, Sleep, Diaper and Measure use component_eventlist_get_started texts, and the eight
     * other named types use empty_card_instruction_add_event texts.
     */
    public static String resolveHelperCardContent(Context context, String eventType) {

        switch( EventType.convertEncodedEventTypeToEnum(eventType)) {
            case Feeding:
                return context.getString(R.string.component_eventlist_get_started_feed);
            case Sleep:
                return context.getString(R.string.component_eventlist_get_started_sleep);
            case Diaper:
                return context.getString(R.string.component_eventlist_get_started_diaper);
            case Measure:
                return context.getString(R.string.component_eventlist_get_started_measure);
            case Walk:
                return context.getString(R.string.empty_card_instruction_add_event_walk);
            case Bath:
                return context.getString(R.string.empty_card_instruction_add_event_bath);
            case Temperature:
                return context.getString(R.string.empty_card_instruction_add_event_temperature);
            case Mood:
                return context.getString(R.string.empty_card_instruction_add_event_mood);
            case Note:
                return context.getString(R.string.empty_card_instruction_add_event_note);
            case Play:
                return context.getString(R.string.empty_card_instruction_add_event_play);
            case Medication:
                return context.getString(R.string.empty_card_instruction_add_event_medication);
            case Tummy:
                return context.getString(R.string.empty_card_instruction_add_event_tummy);
            // AllEventsSpecialCase and any type without its own case share the dashboard text, so
            // a newly added type shows that text until it gets a case.
            case AllEventsSpecialCase: default:
                return context.getString(R.string.component_eventlist_get_started_dashboard);
        }

    }

}
