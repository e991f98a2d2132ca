/*
 * Ties the resize animator to an expansion listener and takes both the starting height and the
 * duration from the caller, so neither is read from the view.
 */
package veltarex.sollania.Animation.Abstract;

import android.view.View;

import veltarex.sollania.Animation.Abstract.Animation.VerticalResizeAnimator;
import veltarex.sollania.Animation.AnimationListenerPanelExpansion;

public class PanelExpansionAnimator extends VerticalResizeAnimator {

    public PanelExpansionAnimator(View view, int currentHeight, int finalHeight, AnimationListenerPanelExpansion animationListener, long durationMillis) {
        super(view, currentHeight, finalHeight, animationListener, durationMillis);
    }
}
