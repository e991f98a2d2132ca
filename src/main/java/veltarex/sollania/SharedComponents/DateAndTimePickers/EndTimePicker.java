package veltarex.sollania.SharedComponents.DateAndTimePickers;

import android.os.Bundle;

import veltarex.sollania.Utilities.TimeUtilities;

/**
 * Picker for an end time. The hosting activity must implement OnEndDateOrTimePickedListener.
 */
public class EndTimePicker extends AbstractTimePicker {
    public static EndTimePicker newInstance(Long timeInMillis) {
        EndTimePicker timePicker = new EndTimePicker();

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
        // Throws when the host activity cannot take the result. The message names the start
        // listener even though this class needs the end one.
        if (!(getActivity() instanceof OnEndDateOrTimePickedListener)) {
            throw new ClassCastException("The activity must implement OnStartDateOrTimePickedListener");
        }
        ((OnEndDateOrTimePickedListener)getActivity()).onEndTimePicked(newlyConstructedDateTimeMillis);
    }
}
