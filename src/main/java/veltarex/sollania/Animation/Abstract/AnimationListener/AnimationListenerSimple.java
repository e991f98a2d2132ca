package veltarex.sollania.Animation.Abstract.AnimationListener;

import android.view.animation.Animation;

/**
 * Animation listener that does nothing, so subclasses override only the events they need.
 */
public class AnimationListenerSimple implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Override only what is needed here; the other two stay no-ops.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
