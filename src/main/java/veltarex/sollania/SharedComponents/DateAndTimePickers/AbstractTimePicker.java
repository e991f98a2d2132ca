/*
 * Shows a time dialog seeded from a millisecond argument, rebuilds that day's date with the picked
 * hour and minute in the default zone, and passes the result to notifyListener, which subclasses
 * extend. onCreateDialog must run first because it sets the date that onTimeSet reads.
 */
package veltarex.sollania.SharedComponents.DateAndTimePickers;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Application.Logging.TrackingLogEntry;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.IllegalInstantException;

public abstract class AbstractTimePicker extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    protected static String KEY_TIME_MILLIS = "timeInMillis";
    /**
     * This is set in onCreateDialog, and onTimeSet reads only its year, month and day.
     */
    private DateTime babyEventDateTime;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // If the argument is missing, the current time is used.
        babyEventDateTime = new DateTime(getArguments().getLong(KEY_TIME_MILLIS,
                System.currentTimeMillis()));

        int hour = babyEventDateTime.getHourOfDay();
        int minute = babyEventDateTime.getMinuteOfHour();

        Activity activity = getActivity();
        // The last argument follows the device's 24-hour setting.
        return new TimePickerDialog(activity, this, hour, minute,
                DateFormat.is24HourFormat(activity));
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        DateTime newlyConstructedDateTime;
        // A DateTime built without a zone uses the default zone, with seconds set to zero, and
        // throws IllegalInstantException when that wall time does not exist.
        try {
            newlyConstructedDateTime = new DateTime(babyEventDateTime.getYear(),
                    babyEventDateTime.getMonthOfYear(), babyEventDateTime.getDayOfMonth(),
                    hourOfDay, minute, 0);
        } catch (IllegalInstantException nonExistentDateTimeInLocalTimeZone) {
            // For example, with a gap from 02:00 to 03:00, a pick of 02:30 becomes 03:30.
            try {
                // The picked time falls in a daylight savings gap, try one hour later
                newlyConstructedDateTime = new DateTime(babyEventDateTime.getYear(),
                        babyEventDateTime.getMonthOfYear(), babyEventDateTime.getDayOfMonth(),
                        hourOfDay + 1, minute, 0);
            } catch (IllegalInstantException illegal) {
                // Otherwise try one hour earlier
                newlyConstructedDateTime = new DateTime(babyEventDateTime.getYear(),
                        babyEventDateTime.getMonthOfYear(), babyEventDateTime.getDayOfMonth(),
                        hourOfDay - 1, minute, 0);
            }

        }
        // This runs before dismiss because notifyListener needs getActivity().
        notifyListener(newlyConstructedDateTime.getMillis());
        this.dismiss();
    }

    /**
     * The base version only logs the subclass name and the picked time, and it requires the
     * application to be a SollaNiaApplication.
     */
    protected void notifyListener(long newlyConstructedDateTimeMillis) {
        ((SollaNiaApplication)getActivity().getApplication()).addTrackingEntry(new TrackingLogEntry(this.getClass().getSimpleName() +  " TIME picked: " + new Date(newlyConstructedDateTimeMillis)));
    }
}
