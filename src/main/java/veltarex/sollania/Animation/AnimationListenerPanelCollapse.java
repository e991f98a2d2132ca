/*
 * Listener run at the end of a collapse that sets a list of views to GONE and can then start an
 * expansion animation on a second panel, chaining the two animations one after the other.
 */
package veltarex.sollania.Animation;

import android.view.View;
import android.view.animation.Animation;

import veltarex.sollania.Animation.Abstract.AnimationListener.AnimationListenerSimple;
import veltarex.sollania.Animation.Abstract.PanelExpansionAnimator;

import java.util.ArrayList;

/**
 * Hides views once a collapse animation ends, then optionally starts an expansion animation on another panel.
 */
public final class AnimationListenerPanelCollapse extends AnimationListenerSimple {

    private ArrayList<View> viewsToHide;
    private View elasticPanel;
    private PanelExpansionAnimator panelExpansionAnimator;

    public AnimationListenerPanelCollapse(ArrayList<View> viewsToHide) {
        // A null list becomes an empty one, so onAnimationEnd can loop without a null check, and a
        // non-null list is stored as is, not copied.
        if (viewsToHide == null) {
            this.viewsToHide = new ArrayList<>();
        }
        else {
            this.viewsToHide = viewsToHide;
        }
    }

    public AnimationListenerPanelCollapse(ArrayList<View> viewsToHide, View elasticPanel, PanelExpansionAnimator panelExpansionAnimator) {
        if (viewsToHide == null) {
            this.viewsToHide = new ArrayList<>();
        }
        else {
            this.viewsToHide = viewsToHide;
        }
        this.elasticPanel = elasticPanel;
        this.panelExpansionAnimator = panelExpansionAnimator;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        for (View viewToHide : viewsToHide) {
            viewToHide.setVisibility(View.GONE);
        }

        // Chaining needs both the panel and its animator, and the one-list constructor leaves both
        // null, so that form only hides views.
        if (elasticPanel != null && panelExpansionAnimator != null) {
            elasticPanel.startAnimation(panelExpansionAnimator);
        }
    }
}
