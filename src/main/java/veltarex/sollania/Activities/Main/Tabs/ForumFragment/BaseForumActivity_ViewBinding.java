/*
 * Wires a BaseForumActivity to its layout. It looks up the required pictures RecyclerView and,
 * where they exist, the take-photo and add-from-gallery views, giving those debounced click
 * listeners that call the activity's onCameraClick and onPictureFromFileClick. unbind undoes this
 * wiring and then hands off to the parent binding.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.R;

public class BaseForumActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaseForumActivity target;

  private View view2131230772;

  private View view2131230770;

  @UiThread
  public BaseForumActivity_ViewBinding(BaseForumActivity target) {
    // The window's decor view is the root that gets searched, so the activity's content must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseForumActivity_ViewBinding(final BaseForumActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id throws an exception that names the recyclerView field, while the two button
    // lookups below are optional.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_forum_pictures_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = source.findViewById(R.id.activity_forum_add_thread_take_photo);
    // Layouts without this view are allowed; the field stays null and unbind skips it.
    if (view != null) {
      view2131230772 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCameraClick();
        }
      });
    }
    view = source.findViewById(R.id.activity_forum_add_thread_add_photo_from_gallery);
    if (view != null) {
      view2131230770 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPictureFromFileClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    BaseForumActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listeners drops the views' references to the activity, which the anonymous
    // listeners capture.
    if (view2131230772 != null) {
      view2131230772.setOnClickListener(null);
      view2131230772 = null;
    }
    if (view2131230770 != null) {
      view2131230770.setOnClickListener(null);
      view2131230770 = null;
    }

    // The parent's bindings are released last, after this class's own fields.
    super.unbind();
  }
}
