package veltarex.sollania.SharedComponents.DateAndTimePickers;

import android.os.Bundle;

import veltarex.sollania.Utilities.TimeUtilities;

/**
 * Picker for a start date. The hosting activity must implement OnStartDateOrTimePickedListener.
 */
public class StartDatePicker extends AbstractDatePicker {
    public static StartDatePicker newInstance(Long dateInMillis) {
        StartDatePicker datePicker = new StartDatePicker();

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
        // Throws when the host activity cannot take the result. The pick has already been logged
        // by the call above.
        if (!(getActivity() instanceof OnStartDateOrTimePickedListener)) {
            throw new ClassCastException("The activity must implement OnStartDateOrTimePickedListener");
        }
        ((OnStartDateOrTimePickedListener)getActivity()).onStartDatePicked(newlyConstructedDateTimeMillis);
    }
}
