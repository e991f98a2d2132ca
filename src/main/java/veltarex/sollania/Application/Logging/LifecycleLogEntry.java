/*
 * Records one lifecycle event as a timestamp, the callback it was and an entity string; the
 * formatter prints each one as "time:   entity callback".
 */
package veltarex.sollania.Application.Logging;

public class LifecycleLogEntry implements LogEntry {

    /**
     * Read by the formatter as epoch milliseconds, both for the clock-time text and for the age it
     * computes.
     */
    long timeStamp;
    LifeCycle lifeCycle;
    String entity;

    /**
     * Leaves timeStamp at 0 and both references null until the setters run.
     */
    public LifecycleLogEntry() {}

    public LifecycleLogEntry(long timeStamp, LifeCycle lifeCycle, String entity) {
        this.timeStamp = timeStamp;
        this.lifeCycle = lifeCycle;
        this.entity = entity;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public LifeCycle getLifeCycle() {
        return lifeCycle;
    }

    public void setLifeCycle(LifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }
}
