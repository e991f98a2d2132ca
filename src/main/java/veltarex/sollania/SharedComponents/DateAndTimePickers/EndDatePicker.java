package veltarex.sollania.SharedComponents.DateAndTimePickers;

import android.os.Bundle;

import veltarex.sollania.Utilities.TimeUtilities;

/**
 * Picker for an end date. The hosting activity must implement OnEndDateOrTimePickedListener.
 */
public class EndDatePicker extends AbstractDatePicker {
    public static EndDatePicker newInstance(Long dateInMillis) {
        EndDatePicker datePicker = new EndDatePicker();

        /*
        long and Long are not the same. But the requirement here is that
        dateInMillis can be marked as "not set". long is a primitive type so its value cannot be
        null, so it is boxed to Long.
        */
        Long l;
        // A null argument means no date was set, so the dialog opens on now.
        if (dateInMillis == null) {
            l = TimeUtilities.now();
        } else {
            l = dateInMillis;
        }

        // Supply dateInMillis as an argument.
        Bundle args = new Bundle();
        args.putLong(KEY_DATE_IN_MILLIS, l);
        datePicker.setArguments(args);
        return datePicker;
    }

    @Override
    protected void notifyListener(long newlyConstructedDateTimeMillis) {
        super.notifyListener(newlyConstructedDateTimeMillis);
        // Without this check the cast below would fail with a less clear message. The message
        // names the start listener even though this class needs the end one.
        if (!(getActivity() instanceof OnEndDateOrTimePickedListener)) {
            throw new ClassCastException("The activity must implement OnStartDateOrTimePickedListener");
        }
        ((OnEndDateOrTimePickedListener)getActivity()).onEndDatePicked(newlyConstructedDateTimeMillis);
    }
}
