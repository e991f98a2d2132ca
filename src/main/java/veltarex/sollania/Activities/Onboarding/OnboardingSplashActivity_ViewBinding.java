/*
 * Binds an OnboardingSplashActivity to its layout by looking up required views under a root view,
 * storing the coordinator layout and the snappy recycler view into the activity's fields, and
 * attaching debounced click listeners that call onNextClick and onFacebookButtonClick. The two
 * clickable views are kept in fields so that unbind can detach their listeners later. unbind
 * clears the activity's fields and listeners before handing off to the base binding.
 */
package veltarex.sollania.Activities.Onboarding;

import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.SnappyRecyclerView;

public class OnboardingSplashActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OnboardingSplashActivity target;

  private View nextButtonView;

  private View facebookButtonView;

  @UiThread
  public OnboardingSplashActivity_ViewBinding(OnboardingSplashActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnboardingSplashActivity_ViewBinding(final OnboardingSplashActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rootCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_parent_coordinator_layout, "field 'rootCoordinatorLayout'", CoordinatorLayout.class);
    target.snappyRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_splash_onboarding_recyclerview, "field 'snappyRecyclerView'", SnappyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.activity_splash_onboarding_next_button, "method 'onNextClick'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.onboarding_splash_facebook_button_container, "method 'onFacebookButtonClick'");
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onFacebookButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    OnboardingSplashActivity target = this.target;
    // Nulling target before anything else makes a second unbind call throw here instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootCoordinatorLayout = null;
    target.snappyRecyclerView = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;

    // The base binding is released last, after this class has cleared its own fields and
    // listeners.
    super.unbind();
  }
}
