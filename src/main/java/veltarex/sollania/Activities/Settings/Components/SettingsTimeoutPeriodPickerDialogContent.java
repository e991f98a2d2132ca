/*
 * Inflates the timeout-period picker layout into itself and exposes its views by child position.
 * The inflated root is child 0, and the start and end time labels are that root's children 0 and
 * 2. These indices must match the layout file, or the getters return the wrong views or fail their
 * casts.
 */
package veltarex.sollania.Activities.Settings.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import veltarex.sollania.R;

public class SettingsTimeoutPeriodPickerDialogContent extends LinearLayout {

    public SettingsTimeoutPeriodPickerDialogContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dialog_settings_timeout_period_picker, this, true);
    }

    public TextView getStartTime() {
        return (TextView)getStartTimeContainer().getChildAt(0);
    }

    public TextView getEndTime() {
        // Reads from the same root container as getStartTime, skipping index 1.
        return (TextView)getStartTimeContainer().getChildAt(2);
    }

    public LinearLayout getRootContainer() {
        return (LinearLayout) getChildAt(0);
    }

    public LinearLayout getStartTimeContainer() {
        return getRootContainer();
    }
}
