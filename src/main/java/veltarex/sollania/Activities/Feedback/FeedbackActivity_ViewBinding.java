/*
 * Binds FeedbackActivity's root layout, email field and feedback field from a given root view, and
 * routes clicks on the send container to onSendContainerClick. unbind reverses all of this and may
 * run only once.
 */
package veltarex.sollania.Activities.Feedback;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.R;

public class FeedbackActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FeedbackActivity target;

  private View sendContainerView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // With a single argument, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type; the quoted
    // text names the field in that error.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ViewGroup.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.feedback_activity_email_field, "field 'emailField'", EditText.class);
    target.feedbackField = Utils.findRequiredViewAsType(source, R.id.feedback_activity_feedback_field, "field 'feedbackField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.feedback_activity_send_button_container, "method 'onSendContainerClick'");
    sendContainerView = view;
    // The debouncing listener ignores rapid repeated clicks, which keeps a double tap from saving
    // the same feedback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendContainerClick();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.emailField = null;
    target.feedbackField = null;

    // The listener is removed so the view no longer holds a reference to the activity.
    sendContainerView.setOnClickListener(null);
    sendContainerView = null;

    super.unbind();
  }
}
