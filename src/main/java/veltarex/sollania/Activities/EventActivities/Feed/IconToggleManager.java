/*
 * Dims each given view to alpha 0.5 and toggles it between dim and full brightness on click,
 * choosing the direction from the view's current alpha.
 */
package veltarex.sollania.Activities.EventActivities.Feed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import veltarex.sollania.Animation.AlphaAnimationSollaNia;

/**
 * This class becomes useful when you want to have the toggled state of several buttons handled
 * per button.
 */
public class IconToggleManager {
    private Context context;
    private final float DIM_ALPHA_VALUE = 0.5f;

    public IconToggleManager(Context context, View... viewsToBeManaged) {
        this.context = context;

        for (View view : viewsToBeManaged) {
            view.setAlpha(DIM_ALPHA_VALUE);
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * This field is initialised before the constructor body runs, so the listener attached there
     * is never null. An alpha below 1 starts the brightening animation, and an alpha of exactly 1
     * starts dimming.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view.getAlpha() < 1.0f) {
                Animation animation = new AlphaAnimationSollaNia(view, DIM_ALPHA_VALUE, 1.0f, 350);
                view.startAnimation(animation);

            } else if (view.getAlpha() == 1.0f) {
                Animation animation = new AlphaAnimationSollaNia(view, 1.0f, DIM_ALPHA_VALUE, 350);
                view.startAnimation(animation);
            }
        }
    };
}
