/*
 * Fades text out with alpha equal to 1 minus interpolated time, so 0.25 gives 0.75. No animation
 * is chained afterwards.
 */
package veltarex.sollania.Activities.EventActivities.Feed.Animations;

import android.widget.TextView;

public class TextFadeOut extends TextFadeAbstract {
    public TextFadeOut(TextView textView, String text) {
        super(textView,text);
    }

    @Override
    protected float resolveAlpha(float interpolatedTime) {
        return 1f - (interpolatedTime * 1f); // Alpha to 1 -> 0
    }
}
