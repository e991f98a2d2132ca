/*
 * Builds a bug-report string from lifecycle and tracking log entries, with "<br />" tags as line
 * separators. makePrettyBugReport works on what ReflectionUtils.clone returns for each list and
 * prints every entry through makeTimeStamp. It then appends the report time and the milliseconds
 * since the last entry of each non-empty list. makeTimeStamp reads the clock again for each entry,
 * so each age is measured at formatting time and not against the report's single crash stamp.
 */
package veltarex.sollania.Application.Logging;

import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.ReflectionUtils;

import java.util.List;

import org.joda.time.DateTime;

public class LogFormatter {

    public static final String LINE_BREAK = "<br />";
    public static final String DOUBLE_LINE_BREAK = LINE_BREAK + LINE_BREAK;

    public static String makePrettyBugReport(List<LifecycleLogEntry> lifecycleLogEntries, List<TrackingLogEntry> trackingLogEntries) {

        // Read once, so the "Issue happened at" line and both millisecond gaps refer to the same
        // instant.
        final long crashStamp = System.currentTimeMillis();

        // The casts are unchecked; a null clone result takes the matching else branch below
        // instead of the loop.
        final List<LifecycleLogEntry> lifecycleLogEntriesCopy = (List<LifecycleLogEntry>) ReflectionUtils.clone(lifecycleLogEntries);
        final List<TrackingLogEntry> trackingLogEntriesCopy = (List<TrackingLogEntry>) ReflectionUtils.clone(trackingLogEntries);

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(DOUBLE_LINE_BREAK);
        stringBuilder.append("Lifecycle preceding issue: " + LINE_BREAK);
        if(lifecycleLogEntriesCopy != null) {
            for(LifecycleLogEntry entry : lifecycleLogEntriesCopy) {
                stringBuilder.append(makeTimeStamp(entry.getTimeStamp()) + ":   " + entry.getEntity() + " " + entry.getLifeCycle());
                stringBuilder.append(LINE_BREAK);
            }
        }else{
            stringBuilder.append("Lifecycle is somehow empty");
        }
        stringBuilder.append(DOUBLE_LINE_BREAK);
        stringBuilder.append("Actions preceding issue: " + LINE_BREAK);
        if(trackingLogEntriesCopy != null) {
            for (TrackingLogEntry entry : trackingLogEntriesCopy) {
                // If one entry fails to format, the error goes to LoggingUtilities and only that
                // entry is dropped, so the rest of the list still prints.
                try {
                    // Category is printed even when null. Action follows it with no separator,
                    // while label and value each get a "  --- " prefix, and any of those three is
                    // skipped when null or empty. Example: category "Tap", action "Save", label
                    // "Menu" and an empty value give "TapSave  --- Menu".
                    stringBuilder.append(makeTimeStamp(entry.getTimeStamp()) + ":   " + entry.getCategory()
                            +
                            ((entry.getAction() != null && !entry.getAction().isEmpty()) ? "" + entry.getAction() : "")
                            +
                            ((entry.getLabel() != null && !entry.getLabel().isEmpty()) ? "  --- " + entry.getLabel() : "" )
                            +
                            ((entry.getValue() != null && !entry.getValue().isEmpty()) ? "  --- " + entry.getValue() : "" ));
                    stringBuilder.append(LINE_BREAK);
                }catch(Exception exception){
                    LoggingUtilities.LogError(exception);
                }
            }
        }else{
            stringBuilder.append("No tracked actions were created yet");
        }
        stringBuilder.append(DOUBLE_LINE_BREAK);

        stringBuilder.append("Issue happened at: " + makeTimeStamp(crashStamp));
        stringBuilder.append(LINE_BREAK);

        if(lifecycleLogEntriesCopy != null && lifecycleLogEntriesCopy.size() > 0) {
            // Treats the list's last element as the latest event and prints crashStamp minus its
            // timestamp; an entry stamped 1200 ms before crashStamp prints 1200.
            stringBuilder.append("milliseconds between issue and last recorded lifecycle event: " + (crashStamp - lifecycleLogEntriesCopy.get(lifecycleLogEntriesCopy.size() -1).getTimeStamp() ));
        }

        if(trackingLogEntriesCopy != null && trackingLogEntriesCopy.size() > 0) {
            // The leading line break keeps this gap apart from the lifecycle gap line, which ends
            // without one.
            stringBuilder.append(LINE_BREAK + "milliseconds between issue and last recorded event: " + (crashStamp - trackingLogEntriesCopy.get(trackingLogEntriesCopy.size() -1).getTimeStamp() ));
        }

        stringBuilder.append(DOUBLE_LINE_BREAK);

        return stringBuilder.toString();
    }

    /**
     * Formats an epoch-millisecond time as HH:mm:ss.SSS in the default time zone and adds its age.
     * Ages above 5000 ms are shown in whole seconds by integer division, smaller ones in
     * milliseconds. Example: an entry 7300 ms old gets "  (7 seconds ago)", and one 4200 ms old
     * gets "  (4200 ms ago)".
     */
    private static String makeTimeStamp(long time) {
        final long timeDifference = System.currentTimeMillis() - time;
        final String extraInfo = "  ({})".replace("{}", (timeDifference > 5000) ? (timeDifference/1000) + " seconds ago" : timeDifference + " ms ago" );
        return (new DateTime(time)).toString("HH:mm:ss.SSS") + extraInfo;
    }
}
