/*
 * Binds EditEventsActivity's list view on top of BaseActivity's bindings, and on unbind clears
 * that field before letting the base binding clear its own.
 */
package veltarex.sollania.Activities.EditEventsActivity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.R;

public class EditEventsActivity_ViewBinding extends BaseActivity_ViewBinding<EditEventsActivity> {
  private EditEventsActivity target;

  @UiThread
  public EditEventsActivity_ViewBinding(EditEventsActivity target) {
    // The decor view serves as the root, so the lookup covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditEventsActivity_ViewBinding(EditEventsActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this list, unlike the optional views bound
    // by the base binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_edit_events_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EditEventsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
