/*
 * Receives start date and start time picks as epoch milliseconds.
 */
package veltarex.sollania.SharedComponents.DateAndTimePickers;

public interface OnStartDateOrTimePickedListener {
    public void onStartDatePicked(long dateTimeMillis);
    public void onStartTimePicked(long dateTimeMillis);
}
