package veltarex.sollania.Animation.Abstract;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import veltarex.sollania.Activities.Main.Tabs.DashboardTab.ElasticBarManager.ElasticBarManager;

/**
 * Eases the dashboard's elastic bar from its current height towards a final height and leaves it
 * fully collapsed or fully expanded. Each frame hands the height change since the previous frame
 * to the manager as a scroll, so the icons, captions and event list follow the bar as they do when
 * the user scrolls.
 */
public class SoftSnapAnimator extends Animation {

    /**
     * Together with the decelerating interpolator, the bar moves fast at first and settles slowly
     * over 300 ms.
     */
    private static final long DURATION_MILLIS = 300L;

    private final int startingHeight;
    private final int finalHeight;
    private final ElasticBarManager elasticBarManager;
    /**
     * Starts at the starting height, so the first frame passes only the change since the start.
     */
    private int lastAppliedHeight;

    public SoftSnapAnimator(int startingHeight, int finalHeight, ElasticBarManager elasticBarManager) {
        this.startingHeight = startingHeight;
        this.finalHeight = finalHeight;
        this.elasticBarManager = elasticBarManager;
        this.lastAppliedHeight = startingHeight;

        setDuration(DURATION_MILLIS);
        setInterpolator(new DecelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: from 300 to 100 at an interpolated time of 0.5 gives 200. If the last frame was
        // at 240, dy is 40.
        int height = (int) (startingHeight + (finalHeight - startingHeight) * interpolatedTime);
        // A shrinking bar is a scroll down (positive dy), a growing one a scroll up.
        int dy = lastAppliedHeight - height;
        lastAppliedHeight = height;

        if (interpolatedTime >= 1f) {
            // Scroll distance and bar height do not change at the same rate, so the last frame
            // scrolls well past the end the bar is heading to; the manager clamps there, leaving
            // the bar fully collapsed or fully expanded.
            dy = finalHeight < startingHeight ? Integer.MAX_VALUE / 2 : -(Integer.MAX_VALUE / 2);
        }
        // Also called with dy 0, when a frame leaves the height unchanged.
        elasticBarManager.scrollAndCoordinateChildren(dy);
    }
}
