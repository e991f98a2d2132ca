/*
 * Custom LinearLayout that inflates the time and date picker dialog layout into itself and exposes
 * its views by child position. Because inflate attaches to this view, child 0 is the layout's
 * root. Within the root, index 0 is the start title, 1 the start container and 3 the end
 * container, and each container holds the time at 0 and the date at 2. Reordering the layout
 * breaks these casts or returns the wrong views.
 */
package veltarex.sollania.Activities.EventActivities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import veltarex.sollania.R;

public class TimePickerDialogContent extends LinearLayout {

    public TimePickerDialogContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dialog_content_of_time_date_picker, this, true);
    }

    public TextView getStartTime() {
        return (TextView) getStartTimeContainer().getChildAt(0);
    }

    public TextView getStartDate() {
        return (TextView) getStartTimeContainer().getChildAt(2);
    }

    public LinearLayout getRootContainer() {
        return (LinearLayout) getChildAt(0);
    }

    public LinearLayout getStartTimeContainer() {
        return (LinearLayout) getRootContainer().getChildAt(1);
    }

    public TextView getStartTitleLabel() {
        return (TextView) getRootContainer().getChildAt(0);
    }

    public LinearLayout getEndTimeContainer() {
        return (LinearLayout) getRootContainer().getChildAt(3);
    }

    public TextView getEndTime() {
        return (TextView) getEndTimeContainer().getChildAt(0);
    }

    public TextView getEndDate() {
        return (TextView) getEndTimeContainer().getChildAt(2);
    }

    /**
     * Hides the end container and the view at index 2 just before it, leaving only the start
     * fields visible.
     */
    public void hideEndTimeViews() {
        getRootContainer().getChildAt(2).setVisibility(View.GONE);
        getRootContainer().getChildAt(3).setVisibility(View.GONE);
    }
}
