/*
 * Holds one tracked user action: screen, time, category, action, label and value. Every
 * constructor with arguments delegates down to the six-argument one, filling each omitted string
 * with EMPTY_STRING. The two constructors that take no timestamp stamp the entry with
 * TimeUtilities.now(). The formatter prints category, action, label and value, while screen
 * appears only in toString.
 */
package veltarex.sollania.Application.Logging;

import veltarex.sollania.Utilities.TimeUtilities;

public class TrackingLogEntry implements LogEntry {

    String screen;
    String category;
    long timeStamp;
    String action;
    String label;
    String value;

    /**
     * Leaves every string null and timeStamp at 0; the formatter would then print "null" as the
     * category.
     */
    public TrackingLogEntry(){
    }

    /**
     * Target of the whole constructor chain; every omitted argument arrives here as EMPTY_STRING.
     */
    public TrackingLogEntry(String screen, long timeStamp, String category, String action, String label, String value) {
        this.screen = screen;
        this.category = category;
        this.timeStamp = timeStamp;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    public TrackingLogEntry(String screen, long timeStamp, String category, String action, String label) {
        this(screen, timeStamp, category, action, label, EMPTY_STRING);
    }

    public TrackingLogEntry(String screen, long timeStamp, String category, String action) {
        this(screen, timeStamp, category, action, EMPTY_STRING);
    }

    public TrackingLogEntry(String screen, long timeStamp, String category) {
        this(screen, timeStamp, category, EMPTY_STRING);
    }

    /**
     * Takes the caller's timestamp but sets screen, label and value to empty strings.
     */
    public TrackingLogEntry(long timeStamp, String category, String action) {
        this(EMPTY_STRING, timeStamp, category, action);
    }

    /**
     * The entry is timed at the moment it is constructed, through TimeUtilities.now().
     */
    public TrackingLogEntry(String category, String action) {
        this(EMPTY_STRING, TimeUtilities.now(), category, action);
    }

    /**
     * Category only: the current time, with screen, action, label and value all empty.
     */
    public TrackingLogEntry(String category) {
        this(category, EMPTY_STRING);
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Unlike the bug report, this output includes screen and writes null fields as 'null'.
        return "TrackingLogEntry{" + "action='" + action + '\'' +
                ", timeStamp=" + timeStamp +
                ", category='" + category + '\'' +
                ", label='" + label + '\'' +
                ", value='" + value + '\'' +
                ", screen='" + screen + '\'' +
                '}';
    }
}
