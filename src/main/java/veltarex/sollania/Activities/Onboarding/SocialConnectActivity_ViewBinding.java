/*
 * Binds a SocialConnectActivity to its layout. The constructor stores three required views into
 * the activity's fields, attaches debounced click listeners on the Facebook, Google and terms
 * containers, and adds a long-click listener on the toolbar. Each of the four listener views is
 * kept in a field so that unbind can detach it. Every lookup is required, so a layout missing any
 * of these ids fails at bind time.
 */
package veltarex.sollania.Activities.Onboarding;

import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.R;

public class SocialConnectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SocialConnectActivity target;

  private View facebookContainerView;

  private View googleContainerView;

  private View termsContainerView;

  private View toolbarView;

  @UiThread
  public SocialConnectActivity_ViewBinding(SocialConnectActivity target) {
    // Searches under the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocialConnectActivity_ViewBinding(final SocialConnectActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // ButterKnife's required lookup throws when the id is absent or the view has another type, and
    // the quoted description names the field in the error message.
    target.rootCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_parent_coordinator_layout, "field 'rootCoordinatorLayout'", CoordinatorLayout.class);
    target.rationaleTextview = Utils.findRequiredViewAsType(source, R.id.activity_social_connect_rationale_textview, "field 'rationaleTextview'", TextView.class);
    target.privacyPolicyTextview = Utils.findRequiredViewAsType(source, R.id.activity_social_connect_privacy_policy, "field 'privacyPolicyTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_onboarding_social_connect_facebook_container, "method 'onFacebookButtonClick'");
    facebookContainerView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap starts only one login flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onFacebookButtonClick();
      }
    });
    // The same local variable is reused for each clickable view; the per-view fields are what
    // unbind relies on.
    view = Utils.findRequiredView(source, R.id.activity_onboarding_social_connect_google_container, "method 'onGoogleButtonClick'");
    googleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onGoogleButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.social_connect_terms_and_conditions_container, "method 'onTermsAndConditionsClick'");
    termsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onTermsAndConditionsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_toolbar, "method 'onToolbarLongClick'");
    toolbarView = view;
    // The long-click listener is not debounced, and it returns the activity's own result, which
    // decides whether the press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(View p0) {
        return target.onToolbarLongClick();
      }
    });
  }

  @Override
  public void unbind() {
    SocialConnectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw at the check above instead of failing on
    // the already-nulled views.
    this.target = null;

    target.rootCoordinatorLayout = null;
    target.rationaleTextview = null;
    target.privacyPolicyTextview = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the released activity.
    facebookContainerView.setOnClickListener(null);
    facebookContainerView = null;
    googleContainerView.setOnClickListener(null);
    googleContainerView = null;
    termsContainerView.setOnClickListener(null);
    termsContainerView = null;
    // The toolbar was given a long-click listener, so it is cleared through the matching setter.
    toolbarView.setOnLongClickListener(null);
    toolbarView = null;

    // The base binding is released only after this class's own fields and listeners are gone.
    super.unbind();
  }
}
