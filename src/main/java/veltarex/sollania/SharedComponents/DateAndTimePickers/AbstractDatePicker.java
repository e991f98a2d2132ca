package veltarex.sollania.SharedComponents.DateAndTimePickers;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Application.Logging.TrackingLogEntry;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Base date dialog that opens on the millis stored under KEY_DATE_IN_MILLIS and keeps that
 * instant's hour and minute when a new day is picked.
 */
public abstract class AbstractDatePicker extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {
    protected static String KEY_DATE_IN_MILLIS = "dateInMillis";
    private DateTime babyEventDateTime;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no stored value the dialog opens on the current time.
        babyEventDateTime = new DateTime(getArguments().getLong(KEY_DATE_IN_MILLIS,
                System.currentTimeMillis()));

        int year = babyEventDateTime.getYear();
        int month = babyEventDateTime.getMonthOfYear() - 1; //January is 0 instead of 1
        int day = babyEventDateTime.getDayOfMonth();

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    /**
     * The picked date is in the form year, month (from 0 to 11), dayOfMonth
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Joda months run 1 to 12, so the dialog's 0 to 11 month is shifted back up. Seconds are
        // reset to zero.
        // A wall time that the zone skips on the picked day is moved past the gap.
        long pickedLocalMillis = new DateTime(year, month + 1, day,
                babyEventDateTime.getHourOfDay(), babyEventDateTime.getMinuteOfHour(), 0,
                DateTimeZone.UTC).getMillis();
        DateTime newlyConstructedDateTime = new DateTime(
                babyEventDateTime.getZone().convertLocalToUTC(pickedLocalMillis, false));
        notifyListener(newlyConstructedDateTime.getMillis());
        dismiss();
    }

    /**
     * Subclasses call this first so every pick is logged before their listener runs.
     */
    protected void notifyListener(long newlyConstructedDateTimeMillis) {
        ((SollaNiaApplication)getActivity().getApplication()).addTrackingEntry(new TrackingLogEntry(this.getClass().getSimpleName() +  " DATE picked: " + new Date(newlyConstructedDateTimeMillis)));
    }
}
