/*
 * Connects FeedActivity's feeding screen to its layout: it looks up the views for the alarm and
 * for the breast, bottle, pump and solids panels, stores them in the activity's fields and
 * attaches click listeners that forward to the activity's handler methods. Each view that gets a
 * listener is also kept in a private field, so unbind can detach the listener and drop the
 * reference. Every lookup is required, so a layout missing any of these ids fails when binding.
 * The base event binding runs first in the constructor and last in unbind.
 */
package veltarex.sollania.Activities.EventActivities.Feed;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity_ViewBinding;
import veltarex.sollania.R;

/**
 * Extends BaseEventActivity_ViewBinding without a type argument and keeps its own target field,
 * which hides the base class's field of the same name.
 */
public class FeedActivity_ViewBinding extends BaseEventActivity_ViewBinding {
  /**
   * Cleared first in unbind, so a second unbind throws here before reaching the base class.
   */
  private FeedActivity target;

  /**
   * Each private View field below holds one clickable view so its listener can be removed in
   * unbind; where the activity also has a field for it, both refer to the same view.
   */
  private View alarmContainerView;

  private View bottleActionIconContainerView;

  private View leftBreastActionIconContainerView;

  private View rightBreastIconContainerView;

  private View pumpActionIconContainerView;

  private View solidsActionIconContainerView;

  private View breastOngoingTimeView;

  private View breastStopButtonView;

  private View breastSaveButtonView;

  private View breastPlayOrPauseButtonView;

  private View maternalMilkButtonView;

  private View formulaMilkButtonView;

  private View bottleControlsContainerView;

  private View pumpLeftBreastLabelView;

  private View pumpRightBreastLabelView;

  private View pumpControlsContainerView;

  private View bottleNoteButtonView;

  private View pumpNoteButtonView;

  private View breastNoteButtonView;

  private View solidsNoteButtonView;

  private View solidsCerealsIconView;

  private View solidsVegetablesIconView;

  private View solidsFruitsIconView;

  private View solidsJuiceIconView;

  private View solidsDairiesIconView;

  private View solidsGrainsIconView;

  private View solidsJarIconView;

  private View solidsMeatIconView;

  /**
   * The three save views and the two quantity rows have no field in the activity; these private
   * fields are their only references.
   */
  private View solidsSaveView;

  private View bottleSaveView;

  private View pumpSaveView;

  private View bottleQuantityRowView;

  private View pumpQuantityRowView;

  @UiThread
  public FeedActivity_ViewBinding(FeedActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedActivity_ViewBinding(final FeedActivity target, View source) {
    // The base bindings come first, so the views bound by the event base class are in place before
    // these.
    super(target, source);

    this.target = target;

    // Reused for each clickable lookup; the listeners capture the final target parameter, not this
    // variable.
    View view;
    // findRequiredView throws IllegalStateException with this description if the id is absent; the
    // text names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.activity_feed_alarm_container, "field 'alarmContainer' and method 'onAlarmClick'");
    // alarmContainer is a plain View, so no cast is needed here, unlike the icon containers below.
    target.alarmContainer = view;
    alarmContainerView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread runs the re-enable
    // task it posts after a click, so a fast double tap calls onAlarmClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlarmClick();
      }
    });
    // Views without a click handler are found and cast in one call.
    target.alarmIcon = Utils.findRequiredViewAsType(source, R.id.activity_feed_alarm, "field 'alarmIcon'", ImageView.class);
    target.breastActionButtonContainer = Utils.findRequiredViewAsType(source, R.id.component_feed_event_action_button_container, "field 'breastActionButtonContainer'", ViewGroup.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    // The five icon containers, for bottle, left breast, right breast, pump and solids, each
    // forward to their own handler.
    view = Utils.findRequiredView(source, R.id.component_feed_bottle_container, "field 'bottleActionIconContainer' and method 'onBottleClick'");
    // castView throws if the found view is not a FrameLayout; the listener is attached to the same
    // view that is stored in the field.
    target.bottleActionIconContainer = Utils.castView(view, R.id.component_feed_bottle_container, "field 'bottleActionIconContainer'", FrameLayout.class);
    bottleActionIconContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_left_breast, "field 'leftBreastActionIconContainer' and method 'onLeftBreastClick'");
    target.leftBreastActionIconContainer = Utils.castView(view, R.id.component_feed_left_breast, "field 'leftBreastActionIconContainer'", FrameLayout.class);
    leftBreastActionIconContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftBreastClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_right_breast_container, "field 'rightBreastIconContainer' and method 'onRightBreastClick'");
    target.rightBreastIconContainer = Utils.castView(view, R.id.component_feed_right_breast_container, "field 'rightBreastIconContainer'", FrameLayout.class);
    rightBreastIconContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBreastClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_pump_container, "field 'pumpActionIconContainer' and method 'onPumpClick'");
    target.pumpActionIconContainer = Utils.castView(view, R.id.component_feed_pump_container, "field 'pumpActionIconContainer'", FrameLayout.class);
    pumpActionIconContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPumpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_solids_container, "field 'solidsActionIconContainer' and method 'onSolidsClick'");
    target.solidsActionIconContainer = Utils.castView(view, R.id.component_feed_solids_container, "field 'solidsActionIconContainer'", FrameLayout.class);
    solidsActionIconContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolidsClick();
      }
    });
    // The breast header and sub-header captions only show text and get no listener.
    target.breastSubHeaderCaption = Utils.findRequiredViewAsType(source, R.id.component_feed_breast_sub_header, "field 'breastSubHeaderCaption'", TextView.class);
    target.breastHeaderCaption = Utils.findRequiredViewAsType(source, R.id.component_feed_breast_progress_caption, "field 'breastHeaderCaption'", TextView.class);
    // The ongoing time caption is clickable too and forwards to onTimeCaptionClick.
    view = Utils.findRequiredView(source, R.id.component_feed_breast_ongoing_time, "field 'breastOngoingTime' and method 'onTimeCaptionClick'");
    target.breastOngoingTime = Utils.castView(view, R.id.component_feed_breast_ongoing_time, "field 'breastOngoingTime'", TextView.class);
    breastOngoingTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeCaptionClick();
      }
    });
    // The breast stop button shares onSaveClick with the solids, bottle and pump save buttons
    // bound near the end, while the breast save button below calls onBreastSaveClick.
    view = Utils.findRequiredView(source, R.id.component_feed_breast_stop, "field 'breastStopButton' and method 'onSaveClick'");
    target.breastStopButton = Utils.castView(view, R.id.component_feed_breast_stop, "field 'breastStopButton'", ImageView.class);
    breastStopButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_breast_save, "field 'breastSaveButton' and method 'onBreastSaveClick'");
    target.breastSaveButton = Utils.castView(view, R.id.component_feed_breast_save, "field 'breastSaveButton'", ImageView.class);
    breastSaveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBreastSaveClick();
      }
    });
    // One view serves for play and pause; the binding passes nothing to onPlayClick, so the call
    // is the same whichever icon is shown.
    view = Utils.findRequiredView(source, R.id.component_feed_breast_play, "field 'breastPlayOrPauseButton' and method 'onPlayClick'");
    target.breastPlayOrPauseButton = Utils.castView(view, R.id.component_feed_breast_play, "field 'breastPlayOrPauseButton'", ImageView.class);
    breastPlayOrPauseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClick();
      }
    });
    target.breastControlsContainer = Utils.findRequiredViewAsType(source, R.id.component_feed_controls_container_breast, "field 'breastControlsContainer'", LinearLayout.class);
    target.bottleHeaderCaption = Utils.findRequiredViewAsType(source, R.id.component_feed_bottle_header_caption, "field 'bottleHeaderCaption'", TextView.class);
    // The maternal and formula milk buttons call separate handlers.
    view = Utils.findRequiredView(source, R.id.component_feedbottle_maternal_button, "field 'maternalMilkButton' and method 'onMaternalMilkButtonClick'");
    target.maternalMilkButton = Utils.castView(view, R.id.component_feedbottle_maternal_button, "field 'maternalMilkButton'", TextView.class);
    maternalMilkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaternalMilkButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feedbottle_formula_button, "field 'formulaMilkButton' and method 'onFormulaMilkButtonClick'");
    target.formulaMilkButton = Utils.castView(view, R.id.component_feedbottle_formula_button, "field 'formulaMilkButton'", TextView.class);
    formulaMilkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFormulaMilkButtonClick();
      }
    });
    // The quantity EditText and unit label are only stored for the activity to read and update; no
    // listener is attached to them.
    target.bottleMilkQuantityEditText = Utils.findRequiredViewAsType(source, R.id.component_feed_bottle_quantity_input_text, "field 'bottleMilkQuantityEditText'", EditText.class);
    target.bottleUnitLabel = Utils.findRequiredViewAsType(source, R.id.component_feed_bottle_unit_label, "field 'bottleUnitLabel'", TextView.class);
    // The bottle and pump control containers both call onElasticPanelClick, so that handler is not
    // told which panel was tapped.
    view = Utils.findRequiredView(source, R.id.component_feed_controls_container_bottle, "field 'bottleControlsContainer' and method 'onElasticPanelClick'");
    target.bottleControlsContainer = Utils.castView(view, R.id.component_feed_controls_container_bottle, "field 'bottleControlsContainer'", LinearLayout.class);
    bottleControlsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onElasticPanelClick();
      }
    });
    // The left and right pumping labels call separate handlers.
    view = Utils.findRequiredView(source, R.id.component_feed_pumping_left_breast, "field 'pumpLeftBreastLabel' and method 'onLeftBreastPumpingClick'");
    target.pumpLeftBreastLabel = Utils.castView(view, R.id.component_feed_pumping_left_breast, "field 'pumpLeftBreastLabel'", TextView.class);
    pumpLeftBreastLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftBreastPumpingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_pumping_right_breast, "field 'pumpRightBreastLabel' and method 'onRightBreastPumpingClick'");
    target.pumpRightBreastLabel = Utils.castView(view, R.id.component_feed_pumping_right_breast, "field 'pumpRightBreastLabel'", TextView.class);
    pumpRightBreastLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBreastPumpingClick();
      }
    });
    // The pump's unit label and quantity field mirror the bottle's pair and likewise get no
    // listener.
    target.pumpUnitLabel = Utils.findRequiredViewAsType(source, R.id.component_feed_pump_unit_label, "field 'pumpUnitLabel'", TextView.class);
    target.pumpQuantityEditText = Utils.findRequiredViewAsType(source, R.id.component_feed_pump_quantity_input_text, "field 'pumpQuantityEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.component_feed_controls_container_pump, "field 'pumpControlsContainer' and method 'onElasticPanelClick'");
    target.pumpControlsContainer = Utils.castView(view, R.id.component_feed_controls_container_pump, "field 'pumpControlsContainer'", LinearLayout.class);
    pumpControlsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onElasticPanelClick();
      }
    });
    // All four note buttons, for bottle, pump, breast and solids, call the same onNoteButtonClick.
    view = Utils.findRequiredView(source, R.id.component_feed_activity_bottle_note_button, "field 'bottleNoteButton' and method 'onNoteButtonClick'");
    target.bottleNoteButton = Utils.castView(view, R.id.component_feed_activity_bottle_note_button, "field 'bottleNoteButton'", TextView.class);
    bottleNoteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoteButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_activity_pump_note_button, "field 'pumpNoteButton' and method 'onNoteButtonClick'");
    target.pumpNoteButton = Utils.castView(view, R.id.component_feed_activity_pump_note_button, "field 'pumpNoteButton'", TextView.class);
    pumpNoteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoteButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_activity_breast_note_button, "field 'breastNoteButton' and method 'onNoteButtonClick'");
    target.breastNoteButton = Utils.castView(view, R.id.component_feed_activity_breast_note_button, "field 'breastNoteButton'", TextView.class);
    breastNoteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoteButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_activity_solids_note_button, "field 'solidsNoteButton' and method 'onNoteButtonClick'");
    target.solidsNoteButton = Utils.castView(view, R.id.component_feed_activity_solids_note_button, "field 'solidsNoteButton'", TextView.class);
    solidsNoteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoteButtonClick();
      }
    });
    // Each of the eight solids icons has its own handler and its own private view for unbinding.
    view = Utils.findRequiredView(source, R.id.component_feed_solids_cereals, "field 'solidsCerealsIcon' and method 'onSolidsCerealsClick'");
    target.solidsCerealsIcon = Utils.castView(view, R.id.component_feed_solids_cereals, "field 'solidsCerealsIcon'", ImageView.class);
    solidsCerealsIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolidsCerealsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_solids_vegetables, "field 'solidsVegetablesIcon' and method 'onSolidsVegetablesClick'");
    target.solidsVegetablesIcon = Utils.castView(view, R.id.component_feed_solids_vegetables, "field 'solidsVegetablesIcon'", ImageView.class);
    solidsVegetablesIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolidsVegetablesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_solids_fruits, "field 'solidsFruitsIcon' and method 'onSolidsFruitsClick'");
    target.solidsFruitsIcon = Utils.castView(view, R.id.component_feed_solids_fruits, "field 'solidsFruitsIcon'", ImageView.class);
    solidsFruitsIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolidsFruitsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_solids_juice, "field 'solidsJuiceIcon' and method 'onSolidsJuiceClick'");
    target.solidsJuiceIcon = Utils.castView(view, R.id.component_feed_solids_juice, "field 'solidsJuiceIcon'", ImageView.class);
    solidsJuiceIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolidsJuiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_solids_dairies, "field 'solidsDairiesIcon' and method 'onSolidsDairiesClick'");
    target.solidsDairiesIcon = Utils.castView(view, R.id.component_feed_solids_dairies, "field 'solidsDairiesIcon'", ImageView.class);
    solidsDairiesIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolidsDairiesClick();
      }
    });
    // For this icon the field is named solidsGrainsIcon while the handler it calls is
    // onSolidsCarbsClick.
    view = Utils.findRequiredView(source, R.id.component_feed_solids_grains, "field 'solidsGrainsIcon' and method 'onSolidsCarbsClick'");
    target.solidsGrainsIcon = Utils.castView(view, R.id.component_feed_solids_grains, "field 'solidsGrainsIcon'", ImageView.class);
    solidsGrainsIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolidsCarbsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_solids_jar, "field 'solidsJarIcon' and method 'onSolidsJarClick'");
    target.solidsJarIcon = Utils.castView(view, R.id.component_feed_solids_jar, "field 'solidsJarIcon'", ImageView.class);
    solidsJarIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolidsJarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_solids_meat, "field 'solidsMeatIcon' and method 'onSolidsMeatClick'");
    target.solidsMeatIcon = Utils.castView(view, R.id.component_feed_solids_meat, "field 'solidsMeatIcon'", ImageView.class);
    solidsMeatIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolidsMeatClick();
      }
    });
    // The flash label, the solids container and the three buffers need no listener, so they have
    // no private view field.
    target.solidsTypeFlashLabel = Utils.findRequiredViewAsType(source, R.id.component_feed_solids_type_flash_label, "field 'solidsTypeFlashLabel'", TextView.class);
    target.solidsControlsContainer = Utils.findRequiredViewAsType(source, R.id.component_feed_controls_container_solids, "field 'solidsControlsContainer'", LinearLayout.class);
    // The three buffers are Space views; findRequiredViewAsType throws if the found view is of
    // another type.
    target.breastActionButtonBuffer1 = Utils.findRequiredViewAsType(source, R.id.feeding_breast_buffer_space_1, "field 'breastActionButtonBuffer1'", Space.class);
    target.breastActionButtonBuffer2 = Utils.findRequiredViewAsType(source, R.id.feeding_breast_buffer_space_2, "field 'breastActionButtonBuffer2'", Space.class);
    target.breastActionButtonBuffer3 = Utils.findRequiredViewAsType(source, R.id.feeding_breast_buffer_space_3, "field 'breastActionButtonBuffer3'", Space.class);
    // Bound only for its click: the description names just the method because the activity has no
    // field for this view.
    view = Utils.findRequiredView(source, R.id.component_feed_solids_save, "method 'onSaveClick'");
    solidsSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_bottle_save, "method 'onSaveClick'");
    bottleSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.component_feed_pump_save, "method 'onSaveClick'");
    pumpSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    // The bottle and pump quantity rows have their own handlers, separate from the quantity
    // EditTexts bound above.
    view = Utils.findRequiredView(source, R.id.activity_feed_bottle_quantity_row, "method 'onMilkQuantityRowClick'");
    bottleQuantityRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMilkQuantityRowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_feed_pump_quantity_row, "method 'onPumpQuantityRowClick'");
    pumpQuantityRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPumpQuantityRowClick();
      }
    });
  }

  /**
   * Clears the activity's view fields, then detaches every listener, then runs the base unbind,
   * the reverse of the constructor's order.
   */
  @Override
  public void unbind() {
    FeedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the rest marks the binding as used even if a later step throws.
    this.target = null;

    // After this block the activity's view fields read null, so code that uses them after unbind
    // sees null.
    target.alarmContainer = null;
    target.alarmIcon = null;
    target.breastActionButtonContainer = null;
    target.horizontalScrollView = null;
    target.bottleActionIconContainer = null;
    target.leftBreastActionIconContainer = null;
    target.rightBreastIconContainer = null;
    target.pumpActionIconContainer = null;
    target.solidsActionIconContainer = null;
    target.breastSubHeaderCaption = null;
    target.breastHeaderCaption = null;
    target.breastOngoingTime = null;
    target.breastStopButton = null;
    target.breastSaveButton = null;
    target.breastPlayOrPauseButton = null;
    target.breastControlsContainer = null;
    target.bottleHeaderCaption = null;
    target.maternalMilkButton = null;
    target.formulaMilkButton = null;
    target.bottleMilkQuantityEditText = null;
    target.bottleUnitLabel = null;
    target.bottleControlsContainer = null;
    target.pumpLeftBreastLabel = null;
    target.pumpRightBreastLabel = null;
    target.pumpUnitLabel = null;
    target.pumpQuantityEditText = null;
    target.pumpControlsContainer = null;
    target.bottleNoteButton = null;
    target.pumpNoteButton = null;
    target.breastNoteButton = null;
    target.solidsNoteButton = null;
    target.solidsCerealsIcon = null;
    target.solidsVegetablesIcon = null;
    target.solidsFruitsIcon = null;
    target.solidsJuiceIcon = null;
    target.solidsDairiesIcon = null;
    target.solidsGrainsIcon = null;
    target.solidsJarIcon = null;
    target.solidsMeatIcon = null;
    target.solidsTypeFlashLabel = null;
    target.solidsControlsContainer = null;
    target.breastActionButtonBuffer1 = null;
    target.breastActionButtonBuffer2 = null;
    target.breastActionButtonBuffer3 = null;

    // No null checks are needed: the constructor's required lookups either stored each of these
    // views or threw, so a completed binding holds them all.
    alarmContainerView.setOnClickListener(null);
    alarmContainerView = null;
    bottleActionIconContainerView.setOnClickListener(null);
    bottleActionIconContainerView = null;
    leftBreastActionIconContainerView.setOnClickListener(null);
    leftBreastActionIconContainerView = null;
    rightBreastIconContainerView.setOnClickListener(null);
    rightBreastIconContainerView = null;
    pumpActionIconContainerView.setOnClickListener(null);
    pumpActionIconContainerView = null;
    solidsActionIconContainerView.setOnClickListener(null);
    solidsActionIconContainerView = null;
    breastOngoingTimeView.setOnClickListener(null);
    breastOngoingTimeView = null;
    breastStopButtonView.setOnClickListener(null);
    breastStopButtonView = null;
    breastSaveButtonView.setOnClickListener(null);
    breastSaveButtonView = null;
    breastPlayOrPauseButtonView.setOnClickListener(null);
    breastPlayOrPauseButtonView = null;
    maternalMilkButtonView.setOnClickListener(null);
    maternalMilkButtonView = null;
    formulaMilkButtonView.setOnClickListener(null);
    formulaMilkButtonView = null;
    bottleControlsContainerView.setOnClickListener(null);
    bottleControlsContainerView = null;
    pumpLeftBreastLabelView.setOnClickListener(null);
    pumpLeftBreastLabelView = null;
    pumpRightBreastLabelView.setOnClickListener(null);
    pumpRightBreastLabelView = null;
    pumpControlsContainerView.setOnClickListener(null);
    pumpControlsContainerView = null;
    bottleNoteButtonView.setOnClickListener(null);
    bottleNoteButtonView = null;
    pumpNoteButtonView.setOnClickListener(null);
    pumpNoteButtonView = null;
    breastNoteButtonView.setOnClickListener(null);
    breastNoteButtonView = null;
    solidsNoteButtonView.setOnClickListener(null);
    solidsNoteButtonView = null;
    solidsCerealsIconView.setOnClickListener(null);
    solidsCerealsIconView = null;
    solidsVegetablesIconView.setOnClickListener(null);
    solidsVegetablesIconView = null;
    solidsFruitsIconView.setOnClickListener(null);
    solidsFruitsIconView = null;
    solidsJuiceIconView.setOnClickListener(null);
    solidsJuiceIconView = null;
    solidsDairiesIconView.setOnClickListener(null);
    solidsDairiesIconView = null;
    solidsGrainsIconView.setOnClickListener(null);
    solidsGrainsIconView = null;
    solidsJarIconView.setOnClickListener(null);
    solidsJarIconView = null;
    solidsMeatIconView.setOnClickListener(null);
    solidsMeatIconView = null;
    // The save buttons and quantity rows are released the same way, although the activity never
    // held them.
    solidsSaveView.setOnClickListener(null);
    solidsSaveView = null;
    bottleSaveView.setOnClickListener(null);
    bottleSaveView = null;
    pumpSaveView.setOnClickListener(null);
    pumpSaveView = null;
    bottleQuantityRowView.setOnClickListener(null);
    bottleQuantityRowView = null;
    pumpQuantityRowView.setOnClickListener(null);
    pumpQuantityRowView = null;

    // Runs after this class's own clearing, so the base binding's views are released last.
    super.unbind();
  }
}
