/*
 * Connects OnboardingBabyPictureActivity's annotated fields to views in its layout and wires three
 * clicks: the picture container calls onBabyPictureClick, and both the Next button and the "maybe
 * later" container call onNextClick. The three clickable views are kept in fields so that unbind
 * can detach their listeners. unbind clears all of these references once, then lets the base
 * binding clear its own.
 */
package veltarex.sollania.Activities.Onboarding;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.R;

public class OnboardingBabyPictureActivity_ViewBinding extends BaseActivity_ViewBinding {
    private OnboardingBabyPictureActivity target;

    /**
     * Holds the picture container so unbind can remove its click listener.
     */
    private View view2131230803;

    private View view2131230792;

    private View view2131230791;

    @UiThread
    public OnboardingBabyPictureActivity_ViewBinding(OnboardingBabyPictureActivity target) {
        // Binds against the window's decor view, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OnboardingBabyPictureActivity_ViewBinding(final OnboardingBabyPictureActivity target, View source) {
        // The base binding runs first, so fields it owns are set before this class's fields.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout. The description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.activity_onboarding_picture_container, "field 'pictureContainer' and method 'onBabyPictureClick'");
        target.pictureContainer = Utils.castView(view, R.id.activity_onboarding_picture_container, "field 'pictureContainer'", FrameLayout.class);
        view2131230803 = view;
        // DebouncingOnClickListener drops clicks that arrive before its shared debounce resets, so
        // a fast double tap does not start the picture flow twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBabyPictureClick();
            }
        });
        target.babyPicture = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_picture_baby_picture, "field 'babyPicture'", ImageView.class);
        target.sillyFace = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_picture_silly_face, "field 'sillyFace'", ImageView.class);
        target.labelAbovePhoto = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_picture_label_above_photo, "field 'labelAbovePhoto'", TextView.class);
        target.youreAllSetCaption = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_baby_picture_youre_all_set_caption, "field 'youreAllSetCaption'", TextView.class);
        view = Utils.findRequiredView(source, R.id.activity_onboarding_baby_picture_next_button, "field 'nextButton' and method 'onNextClick'");
        target.nextButton = Utils.castView(view, R.id.activity_onboarding_baby_picture_next_button, "field 'nextButton'", Button.class);
        view2131230792 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });
        target.maybeLaterCaption = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_baby_picture_maybe_later_button, "field 'maybeLaterCaption'", TextView.class);
        target.introCaption = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_baby_picture_intro_label, "field 'introCaption'", TextView.class);

        // This container has no field of its own; it is looked up only to attach the click that
        // leads to onNextClick.
        view = Utils.findRequiredView(source, R.id.activity_onboarding_baby_picture_maybe_later_container, "method 'onNextClick'");
        view2131230791 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });
    }

    @Override
    public void unbind() {
        OnboardingBabyPictureActivity target = this.target;
        // A second call to unbind fails here, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pictureContainer = null;
        target.babyPicture = null;
        target.sillyFace = null;
        target.labelAbovePhoto = null;
        target.youreAllSetCaption = null;
        target.nextButton = null;
        target.maybeLaterCaption = null;
        target.introCaption = null;

        // Listeners are removed so the views no longer hold references to the activity through the
        // anonymous listener classes.
        view2131230803.setOnClickListener(null);
        view2131230803 = null;
        view2131230792.setOnClickListener(null);
        view2131230792 = null;
        view2131230791.setOnClickListener(null);
        view2131230791 = null;

        // Runs last, after this class has released its own fields.
        super.unbind();
    }
}
