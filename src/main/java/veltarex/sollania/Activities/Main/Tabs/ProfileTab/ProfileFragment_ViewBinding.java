/*
 * Connects ProfileFragment to its layout. The constructor looks up each required view in source,
 * assigns the fragment's annotated fields, and attaches a DebouncingOnClickListener that forwards
 * clicks to the matching fragment method. Every clickable view is also kept in one of the numbered
 * fields so unbind can detach its listener later. unbind may run only once: it clears the target,
 * nulls all ten view fields on the fragment and removes all seven listeners.
 */
package veltarex.sollania.Activities.Main.Tabs.ProfileTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; unbind sets it to null.
   */
  private ProfileFragment target;

  /**
   * Each of the seven numbered fields holds one clickable view for unbind; this one is the baby
   * name caption.
   */
  private View view2131231230;

  private View view2131231232;

  private View view2131231087;

  private View view2131231236;

  private View view2131231237;

  private View view2131231056;

  private View view2131231052;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // Reused for each lookup that needs both a field assignment and a click listener.
    View view;
    // The lookup fails when the view is missing or has another type; the quoted description names
    // the field in that error.
    target.birthdayCaption = Utils.findRequiredViewAsType(source, R.id.profile_birthdate_caption, "field 'birthdayCaption'", TextView.class);
    // The name caption is both a field and a click target, so it is looked up once, then cast and
    // kept.
    view = Utils.findRequiredView(source, R.id.profile_baby_name, "field 'babyNameCaption' and method 'onBabyNameClick'");
    target.babyNameCaption = Utils.castView(view, R.id.profile_baby_name, "field 'babyNameCaption'", TextView.class);
    view2131231230 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBabyNameClick();
      }
    });
    target.babyAgeCaption = Utils.findRequiredViewAsType(source, R.id.profile_age_caption, "field 'babyAgeCaption'", TextView.class);
    target.changePhotoCaption = Utils.findRequiredViewAsType(source, R.id.profile_change_picture_caption, "field 'changePhotoCaption'", TextView.class);
    target.shareBabyCaption = Utils.findRequiredViewAsType(source, R.id.fragment_profile_share_baby_with_partner_text, "field 'shareBabyCaption'", TextView.class);
    view = Utils.findRequiredView(source, R.id.profile_birthdate_value, "field 'babyBirthDateValueCaption' and method 'onBabyBirthdayClick'");
    target.babyBirthDateValueCaption = Utils.castView(view, R.id.profile_birthdate_value, "field 'babyBirthDateValueCaption'", TextView.class);
    view2131231232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBabyBirthdayClick();
      }
    });
    target.babyHeightValueCaption = Utils.findRequiredViewAsType(source, R.id.profile_height_value, "field 'babyHeightValueCaption'", TextView.class);
    target.babyWeightValueCaption = Utils.findRequiredViewAsType(source, R.id.profile_weight_value, "field 'babyWeightValueCaption'", TextView.class);
    target.babyHeadValueCaption = Utils.findRequiredViewAsType(source, R.id.profile_head_value, "field 'babyHeadValueCaption'", TextView.class);
    target.babyPictureView = Utils.findRequiredViewAsType(source, R.id.fragment_settings_your_baby_picture, "field 'babyPictureView'", ImageView.class);
    // These containers are bound only for clicks; the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.fragment_settings_picture_container, "method 'onBabyPictureClick'");
    view2131231087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBabyPictureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_metrics_and_birthdate_values_container, "method 'onShareClick'");
    view2131231236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_switch_baby, "method 'onSwitchBabyClick'");
    view2131231237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchBabyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_profile_share_baby_with_partner, "method 'onShareBabyClick'");
    view2131231056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareBabyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_profile_add_another_baby, "method 'onAddBabyClick'");
    view2131231052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBabyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind fails here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views so that any later call hits the check above.
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a discarded layout.
    target.birthdayCaption = null;
    target.babyNameCaption = null;
    target.babyAgeCaption = null;
    target.changePhotoCaption = null;
    target.shareBabyCaption = null;
    target.babyBirthDateValueCaption = null;
    target.babyHeightValueCaption = null;
    target.babyWeightValueCaption = null;
    target.babyHeadValueCaption = null;
    target.babyPictureView = null;

    // Detaching each listener stops a retained view from calling back into the fragment.
    view2131231230.setOnClickListener(null);
    view2131231230 = null;
    view2131231232.setOnClickListener(null);
    view2131231232 = null;
    view2131231087.setOnClickListener(null);
    view2131231087 = null;
    view2131231236.setOnClickListener(null);
    view2131231236 = null;
    view2131231237.setOnClickListener(null);
    view2131231237 = null;
    view2131231056.setOnClickListener(null);
    view2131231056 = null;
    view2131231052.setOnClickListener(null);
    view2131231052 = null;
  }
}
