/*
 * Time units, each holding its length in milliseconds: 1 for Millisecond, otherwise a
 * C.TimeInMillis constant. getFloat widens that long to float, which can round large values.
 */
package veltarex.sollania.BabyEvent;

import veltarex.sollania.Constants.C;

public enum TimeUnit {

    Millisecond(1),
    Second(C.TimeInMillis.SECOND),
    Minute(C.TimeInMillis.MINUTE),
    Hour(C.TimeInMillis.HOUR),
    Day(C.TimeInMillis.DAY),
    Week(C.TimeInMillis.WEEK),
    Month(C.TimeInMillis.MONTH),
    Year(C.TimeInMillis.YEAR);

    long type;

    TimeUnit(long type) { this.type = type; }
    public long getLongMillis() { return type; }
    public float getFloat() { return type; }

}
