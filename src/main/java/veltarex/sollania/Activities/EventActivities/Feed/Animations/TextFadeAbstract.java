/*
 * Animates a TextView's alpha over 300 ms while showing a given text in italics, and subclasses
 * set the alpha curve through resolveAlpha. Each frame rewrites the text, typeface and alpha. When
 * the animation ends, it can start a following animation on the same view after a 400 ms pause.
 * cancelAnimation sets a flag that stops further frame updates and also blocks the chained start.
 */
package veltarex.sollania.Activities.EventActivities.Feed.Animations;

import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import veltarex.sollania.Animation.Abstract.AnimationListener.AnimationListenerSimple;

public abstract class TextFadeAbstract extends Animation {
    private TextView textView;
    private String text;
    private boolean animationIsCancelled;

    public TextFadeAbstract(TextView textView, String text) {
        this(textView, text, null);
    }

    public TextFadeAbstract(TextView textView, String text, Animation followingAnimation) {
        this.textView = textView;
        this.text = text;

        setDuration(300);
        setInterpolator(new FastOutSlowInInterpolator());

        //Make animation chainable
        setAnimationListener(new AnimationListenerSimple() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                if (followingAnimation != null && !animationIsCancelled) {
                    // The Handler is created inside the end callback, so it posts to the looper of
                    // the thread that runs that callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TextFadeAbstract.this.textView.startAnimation(followingAnimation);
                        }
                    }, 400);
                }
            }
        });
    }

    public void cancelAnimation() {
        animationIsCancelled = true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation timeCount) {

        // Once cancelled, the view keeps whatever text and alpha the last applied frame set.
        if (!animationIsCancelled) {
            textView.setText(text);
            textView.setTypeface(null, Typeface.ITALIC);
            textView.setAlpha(resolveAlpha(interpolatedTime));
            textView.requestLayout();
        }
    }

    protected abstract float resolveAlpha(float interpolatedTime);
}
