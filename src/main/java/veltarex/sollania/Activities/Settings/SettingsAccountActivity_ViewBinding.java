/*
 * Binds SettingsAccountActivity to its layout: the constructor looks up the name field, email
 * field and connected-with label, stores them in the activity's fields, and wires the log-out
 * container to onLogOutClick. unbind clears those fields, detaches the listener and then lets the
 * base binding release its own views. It may run only once.
 */
package veltarex.sollania.Activities.Settings;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.R;

public class SettingsAccountActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingsAccountActivity target;

  private View logOutView;

  @UiThread
  public SettingsAccountActivity_ViewBinding(SettingsAccountActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsAccountActivity_ViewBinding(final SettingsAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the view is absent or has the wrong type.
    target.fullNameField = Utils.findRequiredViewAsType(source, R.id.settings_account_full_name_field, "field 'fullNameField'", EditText.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.settings_account_email_field, "field 'emailField'", EditText.class);
    target.connectedWithTextview = Utils.findRequiredViewAsType(source, R.id.settings_connected_with_textview, "field 'connectedWithTextview'", TextView.class);
    // Only the click handler needs this view, so it is kept here in logOutView for unbind rather
    // than in a field of the activity.
    view = Utils.findRequiredView(source, R.id.settings_account_log_out_container, "method 'onLogOutClick'");
    logOutView = view;
    // Debouncing keeps a quick double tap from opening two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogOutClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsAccountActivity target = this.target;
    // A null target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullNameField = null;
    target.emailField = null;
    target.connectedWithTextview = null;

    logOutView.setOnClickListener(null);
    logOutView = null;

    super.unbind();
  }
}
