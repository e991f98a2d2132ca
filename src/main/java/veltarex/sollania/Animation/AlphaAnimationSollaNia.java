/*
 * Fades a view by setting its alpha on each frame, interpolating linearly between two values along
 * a fast-out-slow-in curve.
 */
package veltarex.sollania.Animation;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import veltarex.sollania.Animation.Abstract.AnimationListener.AnimationListenerSimple;

public class AlphaAnimationSollaNia extends Animation {
    private float initialAlpha;
    private float finalAlpha;
    private final View view;

    /**
     * Duration is in milliseconds, and no listener is set, so none runs unless one is added later.
     */
    public AlphaAnimationSollaNia(View view, float initialAlpha, float finalAlpha, int durationMillis) {
        this.view = view;

        this.initialAlpha = initialAlpha;
        this.finalAlpha = finalAlpha;
        setDuration(durationMillis);
        setInterpolator(new FastOutSlowInInterpolator());
    }

    public AlphaAnimationSollaNia(View view, float initialAlpha, float finalAlpha, int durationMillis, AnimationListenerSimple animationListener) {
        this(view, initialAlpha, finalAlpha, durationMillis);
        setAnimationListener(animationListener);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: from 0 to 1 at interpolated time 0.25 this sets alpha 0.25, while the curve
        // decides how fast that time advances.
        view.setAlpha(initialAlpha + ((finalAlpha - initialAlpha) * interpolatedTime));

        view.requestLayout();
    }
}
