/*
 * Builds a one-line title for a baby event. makeTitle writes the localized event name and then one
 * detail after a colon. The name comes from turning the event's encoded type into an EventType,
 * then an ActivityType, then a localized string; feedings get a feed-type text instead.
 * addSecondParticle chooses the detail.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.EventList;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.BabyEvent.FeedType;
import veltarex.sollania.BabyEvent.TimeUnit;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.StringUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

public class BottomSheetTextResolver {

    private final SollaNiaApplication application;

    public BottomSheetTextResolver(SollaNiaApplication application) {
        this.application = application;
    }

    public String makeTitle(BabyEvent event) {
        StringBuilder output = new StringBuilder();
        addEventName(event, output);
        addSecondParticle(event, output);
        return output.toString();
    }

    protected void addSecondParticle(BabyEvent event, StringBuilder output) {
        // Only one detail is shown. A positive duration wins over a positive feed quantity, and
        // the start time is used when both are zero or negative.
        if (event.getDurationMilliseconds() > 0) {
            addEventDuration(event, output);
        } else if (event.getFeedQuantity() > 0) {
            addEventQuantity(event, output);
        } else {
            addEventDateTime(event, output);
        }
    }

    private void addEventDateTime(BabyEvent event, StringBuilder output) {
        // Formats the start time in the time format the user prefers in shared preferences.
        output.append(String.format(": %s", ViewUtilities.getTimeFormattedString(
                application.getSharedPreferencesUtilities().getPreferredTimeFormat(),
                event.getStartTime())));
    }

    private void addEventQuantity(BabyEvent event, StringBuilder output) {
        output.append(": ");
        // The quantity goes through chopOffDecimals and is followed by a space and the feed unit.
        output.append(StringUtilities.chopOffDecimals(event.getFeedQuantity()));
        output.append(" " + event.getFeedUnit());
    }

    private void addEventDuration(BabyEvent event, StringBuilder output) {
        output.append(": ");
        // The duration is divided by the length of a minute first, so the formatter receives
        // minutes, not milliseconds.
        String elapsedTime = application.getTimeUtilities().
                elapsedTimeInMinutesOrHoursShortForm(event.getDurationMilliseconds() / TimeUnit.Minute.getLongMillis());
        output.append(elapsedTime);
    }

    private void addEventName(BabyEvent event, StringBuilder output) {
        String eventName = ActivityType
                .convertActivityTypeToLocalizedString(
                        ActivityType.convertEventTypeToActivityType(EventType
                                .convertEncodedEventTypeToEnum(event)), application.getResources());
        // Feeding is detected by comparing the localized name with the feeding string resource, so
        // both must come from the same resources and locale.
        if (eventName.equals(application.getString(R.string.activity_name_feeding))) {
            eventName = FeedType.convertToText(application, event);
        }
        output.append(eventName);
    }
}
