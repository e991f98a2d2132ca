package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * CheckBox whose state can be set silently, without calling its OnCheckedChangeListener, for
 * states that come from the server rather than from the user.
 */
public class NinjaCheckbox extends AppCompatCheckBox {

    /**
     * Kept because the superclass offers no getter, so the listener can be put back after a silent
     * change.
     */
    private OnCheckedChangeListener onCheckedChangeListener;

    public NinjaCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setChecked(boolean checked, boolean silently) {
        if (silently) {
            // Calls super, so the kept listener is not overwritten with null as the override would
            // do.
            super.setOnCheckedChangeListener(null);
            setChecked(checked);
            super.setOnCheckedChangeListener(onCheckedChangeListener);
        } else {
            // The listener is called as usual.
            setChecked(checked);
        }
    }
}
