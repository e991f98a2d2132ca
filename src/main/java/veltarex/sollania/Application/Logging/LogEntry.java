/*
 * Common contract for log entries: each one reports the time it was recorded.
 */
package veltarex.sollania.Application.Logging;

public interface LogEntry {
    static final String EMPTY_STRING = "";

    long getTimeStamp();
}
