/*
 * Receives end date and end time picks as epoch milliseconds.
 */
package veltarex.sollania.SharedComponents.DateAndTimePickers;

public interface OnEndDateOrTimePickedListener {
    public void onEndDatePicked(long dateTimeMillis);
    public void onEndTimePicked(long dateTimeMillis);
}
