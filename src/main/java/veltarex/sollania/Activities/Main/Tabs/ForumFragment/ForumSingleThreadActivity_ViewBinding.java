/*
 * Connects the single-thread screen's post list and reply field to the activity's fields, and the
 * send button's click to onSendClick. The base binding sets up the shared forum views first. Each
 * lookup fails if its view is missing. unbind nulls the same fields, removes the click listener
 * and then lets the base class clean up. It may run only once.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;

/**
 * Binds the post list, the reply field and the send button on top of the forum bindings.
 */
public class ForumSingleThreadActivity_ViewBinding extends BaseForumActivity_ViewBinding {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ForumSingleThreadActivity target;

  private View sendButtonView;

  @UiThread
  public ForumSingleThreadActivity_ViewBinding(ForumSingleThreadActivity target) {
    // Searches the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumSingleThreadActivity_ViewBinding(final ForumSingleThreadActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.postsRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_forum_single_thread_posts_recycler_view, "field 'postsRecyclerView'", RecyclerView.class);
    target.replyEditText = Utils.findRequiredViewAsType(source, R.id.activity_forum_single_thread_reply_edit_text, "field 'replyEditText'", EditText.class);
    // Only the button's click is bound. The view is kept so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.activity_forum_single_thread_send_button, "method 'onSendClick'");
    sendButtonView = view;
    // The debouncing listener drops repeated taps that arrive together, so one tap gives one
    // onSendClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForumSingleThreadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postsRecyclerView = null;
    target.replyEditText = null;

    sendButtonView.setOnClickListener(null);
    sendButtonView = null;

    // The base unbind runs last, after this class has cleared its own fields.
    super.unbind();
  }
}
