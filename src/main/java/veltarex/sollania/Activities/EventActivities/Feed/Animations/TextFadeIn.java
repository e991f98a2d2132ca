/*
 * Fades text in by mapping interpolated time straight to alpha, so 0.5 gives alpha 0.5. It can
 * then chain a following animation.
 */
package veltarex.sollania.Activities.EventActivities.Feed.Animations;

import android.view.animation.Animation;
import android.widget.TextView;

public class TextFadeIn extends TextFadeAbstract {
    public TextFadeIn(TextView textView, String text, Animation followingAnimation) {
        super(textView,text,followingAnimation);
    }

    @Override
    protected float resolveAlpha(float interpolatedTime) {
        return 0f + (interpolatedTime * 1f); // Alpha to 0 -> 1
    }
}
