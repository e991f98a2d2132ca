/*
 * A LinearLayout that inflates the simple edit-text dialog layout into itself and finds the
 * EditText by child position.
 */
package veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import veltarex.sollania.R;

public class DropdownSelectionEditTextCustomLayout extends LinearLayout {

    public DropdownSelectionEditTextCustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true makes the inflated root this view's first child,
        // which getRootContainer depends on.
        inflater.inflate(R.layout.dialog_content_edit_text_simple, this, true);
    }

    public LinearLayout getRootContainer() {
        return (LinearLayout) this.getChildAt(0);
    }

    public EditText getEditText() {
        // The EditText must be the third child of the inflated container; reordering that layout
        // breaks this cast or returns the wrong view.
        return (EditText) getRootContainer().getChildAt(2);
    }
}
