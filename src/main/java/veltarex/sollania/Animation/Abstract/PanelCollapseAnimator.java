/*
 * Ties the resize animator to a collapse listener, starting from the view's current height and
 * keeping the default 600 ms duration.
 */
package veltarex.sollania.Animation.Abstract;

import android.view.View;

import veltarex.sollania.Animation.Abstract.Animation.VerticalResizeAnimator;
import veltarex.sollania.Animation.AnimationListenerPanelCollapse;

public class PanelCollapseAnimator extends VerticalResizeAnimator {

    public PanelCollapseAnimator(View view, int finalHeight,  AnimationListenerPanelCollapse animationListener) {
        super(view, finalHeight, animationListener);
    }
}
