// Stand-in for the MaterialIntroView library (not served by the registries): an overlay that dims the screen but for a circle around a target view, shows a text beside it, is shown once per usage id, and tells its listener when the user dismisses it.
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;

public class MaterialIntroView extends FrameLayout {

    private static final String PREFERENCES = "material_intro_view_ids_shown";
    private static final int FADE_MILLIS = 300;

    private final float density = getResources().getDisplayMetrics().density;
    private final TextView infoView;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();

    private View target;
    private Focus focusType = Focus.NORMAL;
    private int targetPadding;
    private int delayMillis;
    private boolean dotAnimation;
    private boolean fadeAnimation;
    private boolean dismissOnTouch;
    private boolean performClick;
    private String usageId;
    private MaterialIntroListener listener;

    private float focusX;
    private float focusY;
    private float focusRadius;

    private MaterialIntroView(Context context) {
        super(context);
        setWillNotDraw(false);
        dotPaint.setColor(Color.WHITE);

        final int padding = Math.round(16 * density);
        final GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(4 * density);
        infoView = new TextView(context);
        infoView.setBackground(background);
        infoView.setTextColor(0xFF424242);
        infoView.setTextSize(15);
        infoView.setPadding(padding, padding, padding, padding);
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, 0, padding, 0);
        addView(infoView, params);
    }

    private SharedPreferences getShownIds() {
        return getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Does nothing if an overlay with the same usage id was dismissed before.
     */
    private void show(final Activity activity) {
        if (getShownIds().getBoolean(usageId, false)) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) activity.getWindow().getDecorView()).addView(MaterialIntroView.this,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (fadeAnimation) {
                    setAlpha(0);
                    animate().alpha(1).setDuration(FADE_MILLIS);
                }
            }
        }, delayMillis);
    }

    private void dismiss() {
        getShownIds().edit().putBoolean(usageId, true).apply();
        if (fadeAnimation) {
            animate().alpha(0).setDuration(FADE_MILLIS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    removeSelf();
                }
            });
        } else {
            removeSelf();
        }
        listener.onUserClicked(usageId);
    }

    private void removeSelf() {
        ((ViewGroup) getParent()).removeView(this);
    }

    /**
     * Finds the target's centre in this overlay, then puts the text below the circle when the
     * target is in the upper half of the screen, above it otherwise.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final int[] targetLocation = new int[2];
        final int[] ownLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        final int width = target.getWidth();
        final int height = target.getHeight();
        focusX = targetLocation[0] - ownLocation[0] + width / 2f;
        focusY = targetLocation[1] - ownLocation[1] + height / 2f;
        final double reach = focusType == Focus.ALL ? Math.hypot(width, height) : Math.max(width, height);
        focusRadius = (float) reach / 2 + targetPadding;

        final int gap = Math.round(16 * density);
        final int infoTop = focusY < getHeight() / 2f
                ? Math.round(focusY + focusRadius) + gap
                : Math.round(focusY - focusRadius) - gap - infoView.getMeasuredHeight();
        infoView.layout(infoView.getLeft(), infoTop, infoView.getRight(), infoTop + infoView.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addCircle(focusX, focusY, focusRadius, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
        if (dotAnimation) {
            canvas.drawCircle(focusX, focusY, 8 * density, dotPaint);
        }
    }

    /**
     * Takes every touch, so the screen below cannot be used while the overlay is up. A tap in the
     * circle always dismisses it; a tap elsewhere only with dismissOnTouch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            final boolean inFocus = Math.hypot(event.getX() - focusX, event.getY() - focusY) <= focusRadius;
            if (inFocus && performClick) {
                target.performClick();
            }
            if (inFocus || dismissOnTouch) {
                dismiss();
            }
        }
        return true;
    }

    public static class Builder {

        private final Activity activity;
        private final MaterialIntroView materialIntroView;

        public Builder(Activity activity) {
            this.activity = activity;
            materialIntroView = new MaterialIntroView(activity);
        }

        /**
         * A single dot in the circle's centre, not animated.
         */
        public Builder enableDotAnimation(boolean dotAnimation) {
            materialIntroView.dotAnimation = dotAnimation;
            return this;
        }

        /**
         * The circle is always centred on the target.
         */
        public Builder setFocusGravity(FocusGravity focusGravity) {
            return this;
        }

        public Builder setFocusType(Focus focusType) {
            materialIntroView.focusType = focusType;
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            materialIntroView.delayMillis = delayMillis;
            return this;
        }

        public Builder enableFadeAnimation(boolean fadeAnimation) {
            materialIntroView.fadeAnimation = fadeAnimation;
            return this;
        }

        public Builder dismissOnTouch(boolean dismissOnTouch) {
            materialIntroView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        /**
         * Takes a colour resource. The mask is drawn with that colour at 70% opacity, so the
         * screen stays visible below.
         */
        public Builder setMaskColor(int maskColorRes) {
            materialIntroView.maskPaint.setColor(ContextCompat.getColor(activity, maskColorRes));
            materialIntroView.maskPaint.setAlpha(178);
            return this;
        }

        /**
         * Pixels added to the circle's radius.
         */
        public Builder setTargetPadding(int targetPadding) {
            materialIntroView.targetPadding = targetPadding;
            return this;
        }

        /**
         * Whether a tap in the circle also clicks the target.
         */
        public Builder performClick(boolean performClick) {
            materialIntroView.performClick = performClick;
            return this;
        }

        public Builder setUsageId(String usageId) {
            materialIntroView.usageId = usageId;
            return this;
        }

        public Builder setTarget(View target) {
            materialIntroView.target = target;
            return this;
        }

        public Builder setInfoText(String infoText) {
            materialIntroView.infoView.setText(infoText);
            return this;
        }

        public Builder setListener(MaterialIntroListener listener) {
            materialIntroView.listener = listener;
            return this;
        }

        /**
         * Adds the overlay to the activity's window after the delay.
         */
        public MaterialIntroView show() {
            materialIntroView.show(activity);
            return materialIntroView;
        }
    }
}
