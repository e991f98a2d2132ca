/*
 * Binds DurationEventActivity's views with Butter Knife: it looks up each required view under the
 * source view, casts it and stores it in the activity's field. It gives the five clickable views
 * debounced listeners that call the activity's handlers, and keeps references to them. unbind
 * clears the fields and listeners, then lets the base binding clear its own.
 */
package veltarex.sollania.Activities.EventActivities.Duration;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity_ViewBinding;
import veltarex.sollania.R;

public class DurationEventActivity_ViewBinding extends BaseEventActivity_ViewBinding {
  /**
   * Set to null by unbind, which makes a second unbind fail.
   */
  private DurationEventActivity target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View actionIconView;
  private View timeCaptionView;
  private View stopView;
  private View playOrPauseView;
  private View saveView;

  @UiThread
  public DurationEventActivity_ViewBinding(DurationEventActivity target) {
    // Uses the window's decor view as the root, so every id must exist in the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DurationEventActivity_ViewBinding(final DurationEventActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Utils.findRequiredView throws when the id is missing, and the description names the field
    // and method in that error; castView throws if the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.event_activity_single_button_container, "field 'activityIconContainer' and method 'onActionIconClick'");
    target.activityIconContainer = Utils.castView(view, R.id.event_activity_single_button_container, "field 'activityIconContainer'", FrameLayout.class);
    actionIconView = view;
    // DebouncingOnClickListener drops clicks that come in until its re-enable runs on the main
    // thread, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.event_activity_single_duration_ongoing_time, "field 'activityOngoingTime' and method 'onTimeCaptionClick'");
    target.activityOngoingTime = Utils.castView(view, R.id.event_activity_single_duration_ongoing_time, "field 'activityOngoingTime'", TextView.class);
    timeCaptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeCaptionClick();
      }
    });
    // Views without a click handler are found and cast in one step.
    target.headerCaption = Utils.findRequiredViewAsType(source, R.id.event_activity_single_active_text, "field 'headerCaption'", TextView.class);
    target.subHeaderCaption = Utils.findRequiredViewAsType(source, R.id.event_activity_duration_tap_to_start_counter, "field 'subHeaderCaption'", TextView.class);
    view = Utils.findRequiredView(source, R.id.event_activity_single_stop, "field 'stopButton' and method 'onStopClick'");
    target.stopButton = Utils.castView(view, R.id.event_activity_single_stop, "field 'stopButton'", ImageView.class);
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.event_activity_single_continue, "field 'playOrPauseButton' and method 'onPlayClick'");
    target.playOrPauseButton = Utils.castView(view, R.id.event_activity_single_continue, "field 'playOrPauseButton'", ImageView.class);
    playOrPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.event_activity_single_save, "field 'saveButton' and method 'onSaveClick'");
    target.saveButton = Utils.castView(view, R.id.event_activity_single_save, "field 'saveButton'", ImageView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    target.eventActionButtonContainer = Utils.findRequiredViewAsType(source, R.id.event_activity_single_action_button_container, "field 'eventActionButtonContainer'", ViewGroup.class);
    // The spacers are bound as plain View, since only their visibility is changed.
    target.buttonSpace1 = Utils.findRequiredView(source, R.id.event_activity_single_duration_action_button_space_1, "field 'buttonSpace1'");
    target.buttonSpace2 = Utils.findRequiredView(source, R.id.event_activity_single_duration_action_button_space_2, "field 'buttonSpace2'");
    target.buttonSpace3 = Utils.findRequiredView(source, R.id.event_activity_single_duration_action_button_space_3, "field 'buttonSpace3'");
  }

  @Override
  public void unbind() {
    DurationEventActivity target = this.target;
    // target is nulled first, so any later call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityIconContainer = null;
    target.activityOngoingTime = null;
    target.headerCaption = null;
    target.subHeaderCaption = null;
    target.stopButton = null;
    target.playOrPauseButton = null;
    target.saveButton = null;
    target.eventActionButtonContainer = null;
    target.buttonSpace1 = null;
    target.buttonSpace2 = null;
    target.buttonSpace3 = null;

    // Removing the listeners stops the views from keeping references to the activity after unbind.
    actionIconView.setOnClickListener(null);
    actionIconView = null;
    timeCaptionView.setOnClickListener(null);
    timeCaptionView = null;
    stopView.setOnClickListener(null);
    stopView = null;
    playOrPauseView.setOnClickListener(null);
    playOrPauseView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    // The base binding is cleared last, after this subclass's fields.
    super.unbind();
  }
}
