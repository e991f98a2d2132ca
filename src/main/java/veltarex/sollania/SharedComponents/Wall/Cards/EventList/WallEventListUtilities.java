/*
 * Builds event-list cards for a date range. It computes the range's identifier and caption, loads
 * the matching events from the baby event DAO and wraps them in a WallEventListCardContent.
 * Identifiers have the form "Event list: dd MM yyyy to dd MM yyyy", so cards covering the same
 * days get the same identifier.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.EventList;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.Utilities.DateUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class WallEventListUtilities {

    public static final String EVENT_LIST_PREFIX = "Event list: ";

    public static String makeWallEventListIdentifier(long startTime, long endTime) {
        // SimpleDateFormat uses the default locale and time zone, and a new formatter is created
        // on every call.
        return EVENT_LIST_PREFIX + new SimpleDateFormat("dd MM yyyy").format(startTime) + " to " + new SimpleDateFormat("dd MM yyyy").format(endTime);
    }

    public static String makeWallEventListIdentifierForSingleDay(long dateForWhichToFindBabyEventList) {
        long startOfDay = DateUtilities.getStartOfDay(dateForWhichToFindBabyEventList);
        // Both ends come from the same computed start of day, so any time within a day yields that
        // day's identifier.
        long endOfDay = DateUtilities.getEndOfDay(startOfDay);
        return makeWallEventListIdentifier(startOfDay, endOfDay);
    }

    public static WallEventListCardContent makeWallEventList(String babyUuid, long startDateAsMillis, long endDateAsMillis, String eventListTypeName, String userAgenyUuid, SollaNiaApplication application) {
        // Passes an empty set of shown events to the full overload.
        return makeWallEventList(babyUuid, startDateAsMillis, endDateAsMillis, eventListTypeName, userAgenyUuid, application, new HashSet<>(0));
    }

    public static WallEventListCardContent makeWallEventList(String babyUuid, long startDateAsMillis, long endDateAsMillis, String eventListTypeName, String userAgenyUuid, SollaNiaApplication application, Collection<String> shownEvents) {
        // The check runs on the raw millis before they are rounded to day bounds, so only an
        // exactly equal start and end gets the dated caption. That caption is the date in the
        // preferred dotted format, then the type name in parentheses, all in upper case.
        if (startDateAsMillis == endDateAsMillis) {
            String eventListCaption = ViewUtilities.getDateFormattedString(application.getSharedPreferencesUtilities().getPreferredDateFormatWithDotsInsteadOfSlashes(), startDateAsMillis);
            eventListCaption += " (" + eventListTypeName + ")";
            eventListCaption = eventListCaption.toUpperCase();
            eventListTypeName = eventListCaption;
        }
        // The range is rounded to day bounds before building both the identifier and the query, so
        // the card's window matches what was loaded.
        startDateAsMillis = DateUtilities.getStartOfDay(startDateAsMillis);
        endDateAsMillis = DateUtilities.getEndOfDay(endDateAsMillis);
        String identifier = makeWallEventListIdentifier(startDateAsMillis, endDateAsMillis);
        // shownEvents is handed to the DAO unchanged; the DAO applies its own filtering rule.
        List<BabyEvent> babyEventList = application.getBabyEventDao().getAllValidNonActiveBabyEventsForDateRangeForGivenActivities(babyUuid, startDateAsMillis, endDateAsMillis, userAgenyUuid, shownEvents);
        return new WallEventListCardContent(babyEventList, eventListTypeName, identifier, startDateAsMillis, endDateAsMillis);
    }
}
