package veltarex.sollania.SharedComponents.DateAndTimePickers;

import android.os.Bundle;

import veltarex.sollania.Utilities.TimeUtilities;

/**
 * Picker for a start time. The hosting activity must implement OnStartDateOrTimePickedListener.
 */
public class StartTimePicker extends AbstractTimePicker {
    public static StartTimePicker newInstance(Long timeInMillis) {
        StartTimePicker timePicker = new StartTimePicker();

        /*
        long and Long are not the same. But the requirement here is that
        timeInMillis can be marked as "not set". long is a primitive type so its value cannot be
        null, so it is boxed to Long.
        */
        Long l;
        // A null argument means no time was set, so the dialog opens on now.
        if (timeInMillis == null) {
            l = TimeUtilities.now();
        } else {
            l = timeInMillis;
        }

        // Supply timeInMillis as an argument.
        Bundle args = new Bundle();
        args.putLong(KEY_TIME_MILLIS, l);
        timePicker.setArguments(args);
        return timePicker;
    }

    @Override
    protected void notifyListener(long newlyConstructedDateTimeMillis) {
        super.notifyListener(newlyConstructedDateTimeMillis);
        // Throws when the host activity cannot take the result. The pick has already been logged
        // by the call above.
        if (!(getActivity() instanceof OnStartDateOrTimePickedListener)) {
            throw new ClassCastException("The activity must implement OnStartDateOrTimePickedListener");
        }
        ((OnStartDateOrTimePickedListener)getActivity()).onStartTimePicked(newlyConstructedDateTimeMillis);
    }
}
