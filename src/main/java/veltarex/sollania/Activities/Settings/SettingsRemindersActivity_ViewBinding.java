/*
 * Wires the reminder settings screen's views into SettingsRemindersActivity. The constructor finds
 * each required view in the source hierarchy, stores it in the activity's fields, and gives seven
 * containers debounced click listeners that call the activity's handlers. This class keeps its own
 * references to those seven containers so unbind can detach their listeners. unbind clears the
 * activity's fields, removes the listeners and then lets the base binding release its own views; a
 * second call throws.
 */
package veltarex.sollania.Activities.Settings;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.R;

public class SettingsRemindersActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private SettingsRemindersActivity target;

  /**
   * Each of these fields keeps a container that received a click listener, so unbind can remove
   * that listener.
   */
  private View notificationsMasterSwitchContainerView;

  private View notificationsSoundSwitchContainerView;

  private View notificationsLedSwitchContainerView;

  private View feedReminderIntervalContainerView;

  private View notificationsTimeoutPeriodContainerView;

  private View notificationsTimeoutMasterSwitchContainerView;

  private View startCountingTimeFromContainerView;

  @UiThread
  public SettingsRemindersActivity_ViewBinding(SettingsRemindersActivity target) {
    // Uses the window's decor view as the source, so every id is searched within the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsRemindersActivity_ViewBinding(final SettingsRemindersActivity target, View source) {
    // The base binding runs first, so the views it handles are bound before this class's lookups.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is absent, so a layout missing any
    // of these views breaks binding immediately rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.preferences_notifications_master_switch_container, "field 'notificationsMasterSwitchContainer' and method 'onNotificationsMasterSwitchClick'");
    // castView checks that the found view is a LinearLayout and reports the field name if it is
    // not.
    target.notificationsMasterSwitchContainer = Utils.castView(view, R.id.preferences_notifications_master_switch_container, "field 'notificationsMasterSwitchContainer'", LinearLayout.class);
    notificationsMasterSwitchContainerView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap runs onNotificationsMasterSwitchClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationsMasterSwitchClick();
      }
    });
    // The same find, cast, keep and listen steps repeat for each clickable container; only the id,
    // field and handler change.
    view = Utils.findRequiredView(source, R.id.preferences_notifications_sound_switch_container, "field 'notificationsSoundSwitchContainer' and method 'onNotificationsSoundSwitchClick'");
    target.notificationsSoundSwitchContainer = Utils.castView(view, R.id.preferences_notifications_sound_switch_container, "field 'notificationsSoundSwitchContainer'", LinearLayout.class);
    notificationsSoundSwitchContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationsSoundSwitchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences_notifications_led_light_switch_container, "field 'notificationsLedSwitchContainer' and method 'onNotificationsLedSwitchClick'");
    target.notificationsLedSwitchContainer = Utils.castView(view, R.id.preferences_notifications_led_light_switch_container, "field 'notificationsLedSwitchContainer'", LinearLayout.class);
    notificationsLedSwitchContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationsLedSwitchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences_notifications_feed_reminder_interval_container, "field 'feedReminderIntervalContainer' and method 'onFeedIntervalClick'");
    target.feedReminderIntervalContainer = Utils.castView(view, R.id.preferences_notifications_feed_reminder_interval_container, "field 'feedReminderIntervalContainer'", LinearLayout.class);
    feedReminderIntervalContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedIntervalClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences_notifications_timeout_period_container, "field 'notificationsTimeoutPeriodContainer' and method 'onTimeoutClick'");
    target.notificationsTimeoutPeriodContainer = Utils.castView(view, R.id.preferences_notifications_timeout_period_container, "field 'notificationsTimeoutPeriodContainer'", LinearLayout.class);
    notificationsTimeoutPeriodContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences_notifications_timeout_master_switch_container, "field 'notificationsTimeoutMasterSwitchContainer' and method 'onNotificationsTimeoutSwitchContainer'");
    target.notificationsTimeoutMasterSwitchContainer = Utils.castView(view, R.id.preferences_notifications_timeout_master_switch_container, "field 'notificationsTimeoutMasterSwitchContainer'", LinearLayout.class);
    notificationsTimeoutMasterSwitchContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationsTimeoutSwitchContainer();
      }
    });
    // This id lacks the _container suffix the other rows use, but the field still has to be a
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.preferences_notifications_start_counting_from, "field 'startCountingTimeFromContainer' and method 'onStartCountingTimeFromClick'");
    target.startCountingTimeFromContainer = Utils.castView(view, R.id.preferences_notifications_start_counting_from, "field 'startCountingTimeFromContainer'", LinearLayout.class);
    startCountingTimeFromContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartCountingTimeFromClick();
      }
    });
    // The switches and content labels get no listeners, so each is found and cast in one step and
    // needs no separate reference for unbind.
    target.notificationsMasterSwitch = Utils.findRequiredViewAsType(source, R.id.preferences_notifications_master_switch, "field 'notificationsMasterSwitch'", Switch.class);
    target.notificationsSoundSwitch = Utils.findRequiredViewAsType(source, R.id.preferences_notifications_sound_switch, "field 'notificationsSoundSwitch'", Switch.class);
    target.notificationsTimeoutwitch = Utils.findRequiredViewAsType(source, R.id.preferences_notifications_timeout_period_master_switch, "field 'notificationsTimeoutwitch'", Switch.class);
    target.notificationsLedSwitch = Utils.findRequiredViewAsType(source, R.id.preferences_notifications_led_light_switch, "field 'notificationsLedSwitch'", Switch.class);
    target.notificationsFeedIntervalContent = Utils.findRequiredViewAsType(source, R.id.preferences_notifications_feed_reminder_interval_content, "field 'notificationsFeedIntervalContent'", TextView.class);
    target.notificationsTimeoutPeriodContent = Utils.findRequiredViewAsType(source, R.id.preferences_notifications_timeout_period_content, "field 'notificationsTimeoutPeriodContent'", TextView.class);
    target.startCountingTimeFromContent = Utils.findRequiredViewAsType(source, R.id.preferences_notifications_start_counting_from_content, "field 'startCountingTimeFromContent'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsRemindersActivity target = this.target;
    // A null target means unbind has already run; this makes a second call fail at once instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call hits the check above.
    this.target = null;

    // Nulling the activity's fields means it no longer references these views after unbinding.
    target.notificationsMasterSwitchContainer = null;
    target.notificationsSoundSwitchContainer = null;
    target.notificationsLedSwitchContainer = null;
    target.feedReminderIntervalContainer = null;
    target.notificationsTimeoutPeriodContainer = null;
    target.notificationsTimeoutMasterSwitchContainer = null;
    target.startCountingTimeFromContainer = null;
    target.notificationsMasterSwitch = null;
    target.notificationsSoundSwitch = null;
    target.notificationsTimeoutwitch = null;
    target.notificationsLedSwitch = null;
    target.notificationsFeedIntervalContent = null;
    target.notificationsTimeoutPeriodContent = null;
    target.startCountingTimeFromContent = null;

    // Each anonymous listener captures the activity, so a container that kept its listener would
    // keep the activity reachable.
    notificationsMasterSwitchContainerView.setOnClickListener(null);
    notificationsMasterSwitchContainerView = null;
    notificationsSoundSwitchContainerView.setOnClickListener(null);
    notificationsSoundSwitchContainerView = null;
    notificationsLedSwitchContainerView.setOnClickListener(null);
    notificationsLedSwitchContainerView = null;
    feedReminderIntervalContainerView.setOnClickListener(null);
    feedReminderIntervalContainerView = null;
    notificationsTimeoutPeriodContainerView.setOnClickListener(null);
    notificationsTimeoutPeriodContainerView = null;
    notificationsTimeoutMasterSwitchContainerView.setOnClickListener(null);
    notificationsTimeoutMasterSwitchContainerView = null;
    startCountingTimeFromContainerView.setOnClickListener(null);
    startCountingTimeFromContainerView = null;

    // The base binding releases its own views last, after this class's state is cleared.
    super.unbind();
  }
}
