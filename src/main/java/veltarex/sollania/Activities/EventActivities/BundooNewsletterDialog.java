package veltarex.sollania.Activities.EventActivities;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import veltarex.sollania.R;

/**
 * Custom newsletter content whose accessors find children by position, so they depend on the exact
 * structure of the inflated layout.
 */
public class BundooNewsletterDialog extends LinearLayout {

    public BundooNewsletterDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the layout root the first child, which getRootContainer
        // reads.
        layoutInflater.inflate(R.layout.dialog_bundoo_custom_newsletter_content, this, true);
    }

    public LinearLayout getRootContainer() {
        return  (LinearLayout) this.getChildAt(0);
    }

    public TextView getTopText() {
        return (TextView) getRootContainer().getChildAt(0);
    }

    public EditText getFirstInputField() {
        // Reaches the EditText through the TextInputLayout's first child, a FrameLayout; any
        // change in that nesting breaks the casts.
        return (EditText) ((FrameLayout)
                ((TextInputLayout) getRootContainer().getChildAt(1)).getChildAt(0)).getChildAt(0);
    }

    public EditText getSecondInputField() {
        return (EditText) ((FrameLayout)
                ((TextInputLayout) getRootContainer().getChildAt(2)).getChildAt(0)).getChildAt(0);
    }

    public TextView getTermsAndConditionsText() {
        // The terms text must stay the fourth child of the root container.
        return (TextView) getRootContainer().getChildAt(3);
    }
}
