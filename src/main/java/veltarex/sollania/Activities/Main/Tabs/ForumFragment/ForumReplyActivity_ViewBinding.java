/*
 * Connects the reply activity to its layout by finding the reply field and wiring the toolbar's
 * right-hand container to onSendClick. Unbind undoes both before the parent bindings are released.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;

/**
 * Binds the reply field and the toolbar's send button on top of the forum bindings.
 */
public class ForumReplyActivity_ViewBinding extends BaseForumActivity_ViewBinding {
  private ForumReplyActivity target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View sendButtonView;

  @UiThread
  public ForumReplyActivity_ViewBinding(ForumReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumReplyActivity_ViewBinding(final ForumReplyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.activity_forum_reply_edit_text, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_toolbar_right_hand_side_container, "method 'onSendClick'");
    sendButtonView = view;
    // A debouncing listener drops taps that arrive in quick succession, so a double tap does not
    // start two sends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForumReplyActivity target = this.target;
    // Unbinding works once; a second call throws because the target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;

    // Clearing the listener stops the toolbar view from calling back into the unbound activity.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;

    super.unbind();
  }
}
