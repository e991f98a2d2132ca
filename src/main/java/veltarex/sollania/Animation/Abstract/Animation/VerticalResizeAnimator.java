/*
 * Animates a view's height from a start value to a final value by rewriting its LinearLayout
 * height on each frame and asking for a new layout. Every constructor sets a 600 ms duration and a
 * fast-out-slow-in curve, and the overloads with a duration replace it afterwards. Layout params
 * are fetched in initialize, so the view must sit in a LinearLayout when the animation starts.
 */
package veltarex.sollania.Animation.Abstract.Animation;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public abstract class VerticalResizeAnimator extends Animation {
    private View view;
    private int startingHeight;
    private int finalHeight;

    private LinearLayout.LayoutParams layoutParams;

    public VerticalResizeAnimator(final View view, final int startingHeight, int finalHeight, AnimationListener animationListener) {
        this.view = view;
        this.finalHeight = finalHeight;
        this.startingHeight = startingHeight;

        setDuration(600L);
        setInterpolator(new FastOutSlowInInterpolator());
        setAnimationListener(animationListener);
    }

    public VerticalResizeAnimator(final View view, final int finalHeight, AnimationListener animationListener) {
        // The start height is read from the view when this object is built, so a view that has not
        // been laid out yet gives zero.
        this(view, view.getHeight(), finalHeight, animationListener);
    }

    /**
     * Same as the default constructor, but overrides the default duration.
     */
    public VerticalResizeAnimator(final View view, final int finalHeight, AnimationListener animationListener, long durationMillis) {
        this(view, finalHeight, animationListener);

        setDuration(durationMillis);
    }

    public VerticalResizeAnimator(final View view, final int startingHeight, int finalHeight, AnimationListener animationListener, long durationMillis) {
        this(view, startingHeight, finalHeight, animationListener);

        setDuration(durationMillis);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        assignLayoutParams();
    }

    private void assignLayoutParams() {
        // The cast throws ClassCastException unless the view's params are
        // LinearLayout.LayoutParams.
        layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Offset by one pixel from the starting height.
        layoutParams.height = (int) (startingHeight + 1 + ((finalHeight - startingHeight) * interpolatedTime));
        // Changing the params field alone does not resize the view, so requestLayout makes the
        // parent measure it again. Example: start 100, final 300 and interpolated time 0.5 give
        // 100 + 1 + 100 = 201.
        view.requestLayout();
    }
}
