/*
 * Connects the diaper screen's view fields and click handlers to views found under a given root,
 * and undoes this in unbind. The constructor looks up each required view by id, casts it into the
 * activity's field, keeps a reference and attaches a debouncing listener that forwards to the
 * matching handler. unbind reverses this and then lets the base class clear its own bindings.
 */
package veltarex.sollania.Activities.EventActivities.Diaper;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity_ViewBinding;
import veltarex.sollania.R;

public class DiaperActivity_ViewBinding extends BaseEventActivity_ViewBinding {
  private DiaperActivity target;

  private View diaperContainerView;
  private View peeButtonView;
  private View pooButtonView;
  private View timeCaptionView;
  private View saveButtonView;

  @UiThread
  public DiaperActivity_ViewBinding(DiaperActivity target) {
    // Uses the activity window's decor view as the root, so lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaperActivity_ViewBinding(final DiaperActivity target, View source) {
    // The base class binds its own views before this class's.
    super(target, source);

    this.target = target;

    View view;
    // Lookup fails if the id is absent; the text names the field and method for that error
    // message.
    view = Utils.findRequiredView(source, R.id.component_diaper_diaper_container, "field 'diaperIconContainer' and method 'onDiaperClick'");
    target.diaperIconContainer = Utils.castView(view, R.id.component_diaper_diaper_container, "field 'diaperIconContainer'", FrameLayout.class);
    // Kept so unbind can detach the listener.
    diaperContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiaperClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_diaper_pee_button, "field 'peeButton' and method 'onPeeButtonClicked'");
    target.peeButton = Utils.castView(view, R.id.component_diaper_pee_button, "field 'peeButton'", TextView.class);
    peeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPeeButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_diaper_poo_button, "field 'pooButton' and method 'onPooButtonClicked'");
    target.pooButton = Utils.castView(view, R.id.component_diaper_poo_button, "field 'pooButton'", TextView.class);
    pooButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPooButtonClicked();
      }
    });
    // This caption has no click handler, so it is only looked up and cast, and no reference is
    // kept.
    target.diaperChangedAtCaption = Utils.findRequiredViewAsType(source, R.id.component_diaper_diaper_changed_at_caption, "field 'diaperChangedAtCaption'", TextView.class);
    view = Utils.findRequiredView(source, R.id.component_diaper_time_caption, "field 'diaperTimeCaption' and method 'onTimeCaptionClick'");
    target.diaperTimeCaption = Utils.castView(view, R.id.component_diaper_time_caption, "field 'diaperTimeCaption'", TextView.class);
    timeCaptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeCaptionClick();
      }
    });
    // The save button has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.component_diaper_save, "method 'onSaveButtonClick'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    DiaperActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diaperIconContainer = null;
    target.peeButton = null;
    target.pooButton = null;
    target.diaperChangedAtCaption = null;
    target.diaperTimeCaption = null;

    // Detaching the listeners stops these views from calling into the activity.
    diaperContainerView.setOnClickListener(null);
    diaperContainerView = null;
    peeButtonView.setOnClickListener(null);
    peeButtonView = null;
    pooButtonView.setOnClickListener(null);
    pooButtonView = null;
    timeCaptionView.setOnClickListener(null);
    timeCaptionView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;

    // Base bindings are cleared last, after this class's.
    super.unbind();
  }
}
