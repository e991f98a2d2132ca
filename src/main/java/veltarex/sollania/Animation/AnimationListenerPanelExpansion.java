/*
 * Listener that hides one list of views and shows another as soon as an expansion starts, so the
 * growing panel already holds its content.
 */
package veltarex.sollania.Animation;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;

import veltarex.sollania.Animation.Abstract.AnimationListener.AnimationListenerSimple;

import java.util.ArrayList;

/**
 * Utility class for showing views that need to expand.
 */
public final class AnimationListenerPanelExpansion extends AnimationListenerSimple {

    private ArrayList<View> viewsToShow;
    private ArrayList<View> viewsToHide;

    public AnimationListenerPanelExpansion(@NonNull ArrayList<View> viewsToShow) {
        this.viewsToShow = viewsToShow;
        // An empty hide list lets onAnimationStart loop without a null check.
        viewsToHide = new ArrayList<>();
    }

    public AnimationListenerPanelExpansion(@NonNull ArrayList<View> viewsToShow, @NonNull ArrayList<View> viewsToHide) {
        this.viewsToShow = viewsToShow;
        this.viewsToHide = viewsToHide;
    }

    @Override
    public void onAnimationStart(android.view.animation.Animation animation) {
        for (final View viewToHide : viewsToHide) {
            viewToHide.setVisibility(View.GONE);
        }

        // Showing runs after hiding, so a view found in both lists ends up VISIBLE.
        for (final View viewToShow : viewsToShow) {
            viewToShow.setVisibility(View.VISIBLE);
        }
    }
}
