/*
 * Binds SettingsBabyDetailsActivity's delete container to onDeleteProfileClick through a
 * debouncing click listener. The view is kept so that unbind can detach the listener before the
 * base binding releases its own views. unbind may run only once.
 */
package veltarex.sollania.Activities.Settings;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.R;

public class SettingsBabyDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingsBabyDetailsActivity target;

  private View deleteProfileView;

  @UiThread
  public SettingsBabyDetailsActivity_ViewBinding(SettingsBabyDetailsActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsBabyDetailsActivity_ViewBinding(final SettingsBabyDetailsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_settings_baby_details_delete_container, "method 'onDeleteProfileClick'");
    deleteProfileView = view;
    // Debouncing keeps a double tap from opening two delete dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteProfileClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    deleteProfileView.setOnClickListener(null);
    deleteProfileView = null;

    super.unbind();
  }
}
