/*
 * Connects ForumAddThreadActivity's views and click handlers to its layout after the base binding
 * has run, and undoes this on unbind. The text field and chip view are fetched as required views.
 * Three listeners route taps on the chip view, the tag selector and the toolbar's right-hand
 * container to the activity. Each clicked view is kept in a field so unbind can remove its
 * listener. Unbind also nulls the activity's bound fields and refuses a second call.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hootsuite.nachos.NachoTextView;

import veltarex.sollania.R;

public class ForumAddThreadActivity_ViewBinding extends BaseForumActivity_ViewBinding {
  private ForumAddThreadActivity target;

  private View view2131230821;

  private View view2131231351;

  private View view2131231352;

  @UiThread
  public ForumAddThreadActivity_ViewBinding(ForumAddThreadActivity target) {
    // The one-argument form searches the window's decor view, so the whole activity layout is
    // covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumAddThreadActivity_ViewBinding(final ForumAddThreadActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.activity_forum_add_thread_edit_text, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tag_chips, "field 'nachoTextView' and method 'OnTagSelectorButtonClick'");
    target.nachoTextView = Utils.castView(view, R.id.tag_chips, "field 'nachoTextView'", NachoTextView.class);
    view2131231351 = view;
    // The debouncing listener drops a click that follows another one too quickly, so a double tap
    // does not open two dialogs or send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnTagSelectorButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_toolbar_right_hand_side_container, "method 'onSendClick'");
    view2131230821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this listener passes the clicked view on, because onSendClick uses it to hide the
        // keyboard.
        target.onSendClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_selector, "method 'OnTagSelectorButtonClick'");
    view2131231352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnTagSelectorButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ForumAddThreadActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.nachoTextView = null;

    view2131231351.setOnClickListener(null);
    view2131231351 = null;
    view2131230821.setOnClickListener(null);
    view2131230821 = null;
    view2131231352.setOnClickListener(null);
    view2131231352 = null;

    // The base unbind runs last, after this class has released its own views and listeners.
    super.unbind();
  }
}
