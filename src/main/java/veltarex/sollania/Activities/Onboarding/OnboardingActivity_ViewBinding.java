/*
 * Connects OnboardingActivity to its layout: each annotated field gets the view with its id, and
 * each click or text handler is attached to the matching view. Every view with a listener is also
 * kept in a field of this class so that unbind can detach exactly what was attached. unbind clears
 * the activity's view fields, removes the listeners, then lets BaseActivity_ViewBinding clear its
 * own bindings. It is meant for a single bind followed by a single unbind; a second unbind throws.
 */
package veltarex.sollania.Activities.Onboarding;

import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.R;

public class OnboardingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OnboardingActivity target;

  private View facebookButtonContainerView;
  private View boyContainerView;
  private View girlContainerView;
  private View babyNameView;
  private TextWatcher babyNameTextWatcher;
  private View birthdateButtonView;
  private View nextButtonView;
  private View rootContainerView;

  @UiThread
  public OnboardingActivity_ViewBinding(OnboardingActivity target) {
    // Searches from the window's decor view, so every id below must be somewhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnboardingActivity_ViewBinding(final OnboardingActivity target, View source) {
    // The base binding runs first, so its views are bound before this class binds the onboarding
    // ones.
    super(target, source);

    this.target = target;

    View view;
    // A required view that is absent makes ButterKnife throw, with the quoted text naming the
    // field or method that needed it.
    target.rootCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_parent_coordinator_layout, "field 'rootCoordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_onboarding_facebook_button_container, "field 'facebookConnectContainer' and method 'onFacebookButtonClick'");
    target.facebookConnectContainer = Utils.castView(view, R.id.activity_onboarding_facebook_button_container, "field 'facebookConnectContainer'", LinearLayout.class);
    facebookButtonContainerView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // is handled, so a double tap on Facebook, next or a sex container fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookButtonClick();
      }
    });
    target.genderAndNextButtonContainer = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_large_container_baby_gender_and_next_button, "field 'genderAndNextButtonContainer'", LinearLayout.class);
    target.boyOrGirlCaption = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_boy_or_girl_caption, "field 'boyOrGirlCaption'", TextView.class);
    target.babySexContainer = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_baby_sex_container, "field 'babySexContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_onboarding_boy_icon_container, "field 'babyBoyContainer' and method 'onBoyContainerClick'");
    target.babyBoyContainer = Utils.castView(view, R.id.activity_onboarding_boy_icon_container, "field 'babyBoyContainer'", FrameLayout.class);
    boyContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBoyContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_onboarding_girl_icon_container, "field 'babyGirlContainer' and method 'onGirlContainerClick'");
    target.babyGirlContainer = Utils.castView(view, R.id.activity_onboarding_girl_icon_container, "field 'babyGirlContainer'", FrameLayout.class);
    girlContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGirlContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_onboarding_baby_name_edittext, "field 'editTextName' and method 'onBabyNameChanged'");
    target.editTextName = Utils.castView(view, R.id.activity_onboarding_baby_name_edittext, "field 'editTextName'", EditText.class);
    babyNameView = view;
    // Only onTextChanged forwards. Its first argument is the whole current text, so
    // onBabyNameChanged always receives the full name, not only the changed part.
    babyNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onBabyNameChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(babyNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.activity_onboarding_baby_birthdate_button, "field 'birthdateButton' and method 'onBirthdateButtonClick'");
    target.birthdateButton = Utils.castView(view, R.id.activity_onboarding_baby_birthdate_button, "field 'birthdateButton'", Button.class);
    birthdateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdateButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_onboarding_next_button, "field 'nextButton' and method 'onNextClick'");
    target.nextButton = Utils.castView(view, R.id.activity_onboarding_next_button, "field 'nextButton'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    // The root container binds only a click method, with no field, so this reference exists only
    // for unbind to detach the listener.
    view = Utils.findRequiredView(source, R.id.activity_onboarding_root_container, "method 'onRootLayoutClick'");
    rootContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootLayoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    OnboardingActivity target = this.target;
    // The stored target doubles as the bound flag: it is nulled right after this check, so a
    // second call fails here instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the views, so any later use of
    // one of them in the activity hits a null.
    target.rootCoordinatorLayout = null;
    target.facebookConnectContainer = null;
    target.genderAndNextButtonContainer = null;
    target.boyOrGirlCaption = null;
    target.babySexContainer = null;
    target.babyBoyContainer = null;
    target.babyGirlContainer = null;
    target.editTextName = null;
    target.birthdateButton = null;
    target.nextButton = null;

    facebookButtonContainerView.setOnClickListener(null);
    facebookButtonContainerView = null;
    boyContainerView.setOnClickListener(null);
    boyContainerView = null;
    girlContainerView.setOnClickListener(null);
    girlContainerView = null;
    ((TextView) babyNameView).removeTextChangedListener(babyNameTextWatcher);
    babyNameTextWatcher = null;
    babyNameView = null;
    birthdateButtonView.setOnClickListener(null);
    birthdateButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    rootContainerView.setOnClickListener(null);
    rootContainerView = null;

    // Base bindings are cleared last, the reverse of the constructor, which bound them first.
    super.unbind();
  }
}
