package veltarex.sollania.Activities.EventActivities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;

/**
 * Binds the views and click handlers of the one-shot event layout on top of the base event
 * bindings.
 */
public class AbstractPonctualEventActivity_ViewBinding extends BaseEventActivity_ViewBinding {
  private AbstractPonctualEventActivity target;

  private View view2131231006;

  private View view2131231007;

  @UiThread
  public AbstractPonctualEventActivity_ViewBinding(AbstractPonctualEventActivity target) {
    // With no source view given, views are looked up from the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbstractPonctualEventActivity_ViewBinding(final AbstractPonctualEventActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the view, so every layout of this activity must
    // contain both captions, the icon container and the save button.
    target.timeCaption = Utils.findRequiredViewAsType(source, R.id.activity_ponctual_time_caption, "field 'timeCaption'", TextView.class);
    target.headerCaption = Utils.findRequiredViewAsType(source, R.id.component_ponctual_event_panel_caption, "field 'headerCaption'", TextView.class);
    view = Utils.findRequiredView(source, R.id.event_activity_ponctual_activity_icon_container, "method 'onActivityIconContainerClick'");
    view2131231006 = view;
    // The debouncing listener drops clicks arriving right after another, so a double tap does not
    // save or toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityIconContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.event_activity_ponctual_save_button, "method 'onSaveButtonClick'");
    view2131231007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    AbstractPonctualEventActivity target = this.target;
    // Unbinding twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeCaption = null;
    target.headerCaption = null;

    view2131231006.setOnClickListener(null);
    view2131231006 = null;
    view2131231007.setOnClickListener(null);
    view2131231007 = null;

    // Own fields are cleared before the base, the reverse of the order in which they were bound.
    super.unbind();
  }
}
