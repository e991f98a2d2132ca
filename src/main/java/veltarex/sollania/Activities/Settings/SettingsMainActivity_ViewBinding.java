/*
 * Binds the main settings screen's views to fields of a SettingsMainActivity, routes their taps to
 * its handler methods, and undoes all of it in unbind. The constructor looks each view up by id
 * under the source view. Views the activity keeps get type-checked and stored in its fields. Every
 * clickable view is also kept in a private field here so its listener can be removed later.
 * ButterKnife's required lookups fail when an id is absent, so the layout must hold every id named
 * below. The base binding is set up first and torn down last, and unbind may run only once per
 * binding.
 */
package veltarex.sollania.Activities.Settings;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.AbstractClasses.BaseActivity_ViewBinding;
import veltarex.sollania.R;

/**
 * Holds two kinds of reference: the target activity, whose fields it fills, and the clickable
 * views whose listeners it must later detach.
 */
public class SettingsMainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Doubles as the "still bound" flag: unbind sets it to null and refuses to run when it already
   * is.
   */
  private SettingsMainActivity target;

  /**
   * These view fields exist only so unbind can clear the listeners. They are stored as plain View
   * even where the activity's own field got a LinearLayout cast.
   */
  private View facebookConnectContainerView;
  private View connectedAsContainerView;
  private View summaryCardMasterSwitchContainerView;
  private View activeEventNotificationMasterSwitchContainerView;
  private View showSponsoredContentContainerView;
  private View showSyncNotificationsContainerView;
  private View babyDetailsContainerView;
  private View linkFeedingsContainerView;
  private View giveFeedbackView;
  private View visitWebsiteContainerView;
  private View shareSollaNiaView;
  private View metricsContainerView;
  private View remindersContainerView;
  private View toolbarView;

  @UiThread
  public SettingsMainActivity_ViewBinding(SettingsMainActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the window.
    // The activity's layout must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsMainActivity_ViewBinding(final SettingsMainActivity target, View source) {
    // The base binding runs first, so any fields it binds are already set before the lookups below
    // run.
    super(target, source);

    this.target = target;

    // A scratch variable, reused for every view that gets both a field and a listener, before it
    // is copied into its private field.
    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.settings_main_root_layout, "field 'rootLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.settings_main_scrollview, "field 'scrollView'", ScrollView.class);
    // The description names both the field and the method so a failed lookup can report what
    // needed it. castView then checks the view really is a LinearLayout before it goes into the
    // activity's field.
    view = Utils.findRequiredView(source, R.id.settings_main_connect_facebook_container, "field 'facebookConnectContainer' and method 'onFacebookConnectClick'");
    target.facebookConnectContainer = Utils.castView(view, R.id.settings_main_connect_facebook_container, "field 'facebookConnectContainer'", LinearLayout.class);
    facebookConnectContainerView = view;
    // A debouncing listener drops rapid repeat taps, so a double tap calls the handler once rather
    // than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookConnectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_main_connected_as_container, "field 'connectedAsContainer' and method 'onConnectedAsClick'");
    target.connectedAsContainer = Utils.castView(view, R.id.settings_main_connected_as_container, "field 'connectedAsContainer'", LinearLayout.class);
    connectedAsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectedAsClick();
      }
    });
    // These text and switch views are only read and written by the activity, so they get a field
    // but no listener.
    target.connectedAsContent = Utils.findRequiredViewAsType(source, R.id.settings_main_connected_as_content, "field 'connectedAsContent'", TextView.class);
    target.metricsText = Utils.findRequiredViewAsType(source, R.id.settings_main_metrics_text, "field 'metricsText'", TextView.class);
    target.linkFeedingsSubtext = Utils.findRequiredViewAsType(source, R.id.preferences_link_feedings_subtext, "field 'linkFeedingsSubtext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.preferences_summary_card_master_switch_container, "field 'summaryCardMasterSwitchContainer' and method 'onSummaryCardMasterSwitchClick'");
    target.summaryCardMasterSwitchContainer = Utils.castView(view, R.id.preferences_summary_card_master_switch_container, "field 'summaryCardMasterSwitchContainer'", LinearLayout.class);
    summaryCardMasterSwitchContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSummaryCardMasterSwitchClick();
      }
    });
    target.summaryCardMasterSwitch = Utils.findRequiredViewAsType(source, R.id.preferences_summary_card_master_switch, "field 'summaryCardMasterSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.preferences_active_event_master_switch_container, "field 'activeEventNotificationMasterSwitchContainer' and method 'onActiveEventNotificationMasterSwitchClick'");
    target.activeEventNotificationMasterSwitchContainer = Utils.castView(view, R.id.preferences_active_event_master_switch_container, "field 'activeEventNotificationMasterSwitchContainer'", LinearLayout.class);
    activeEventNotificationMasterSwitchContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActiveEventNotificationMasterSwitchClick();
      }
    });
    target.activeEventNotificationMasterSwitch = Utils.findRequiredViewAsType(source, R.id.preferences_active_event_notifications_switch, "field 'activeEventNotificationMasterSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.preferences_show_sponsored_content_container, "field 'showSponsoredContentContainer' and method 'onShowSponsoredContentClick'");
    target.showSponsoredContentContainer = Utils.castView(view, R.id.preferences_show_sponsored_content_container, "field 'showSponsoredContentContainer'", LinearLayout.class);
    showSponsoredContentContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowSponsoredContentClick();
      }
    });
    target.showSponsoredContentSwitch = Utils.findRequiredViewAsType(source, R.id.preferences_show_sponsored_content_switch, "field 'showSponsoredContentSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.preferences_show_sync_notification_container, "field 'showSyncNotificationsContainer' and method 'onShowSyncNotificationContainerClick'");
    target.showSyncNotificationsContainer = Utils.castView(view, R.id.preferences_show_sync_notification_container, "field 'showSyncNotificationsContainer'", LinearLayout.class);
    showSyncNotificationsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowSyncNotificationContainerClick();
      }
    });
    target.showSyncNotificationsSwitch = Utils.findRequiredViewAsType(source, R.id.preferences_show_sync_notification_switch, "field 'showSyncNotificationsSwitch'", Switch.class);
    // These rows are bound for their click handler only, so the activity gets no field for them.
    // Only this binding holds the reference.
    view = Utils.findRequiredView(source, R.id.settings_main_baby_details_container, "method 'onBabyDetailsClick'");
    babyDetailsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBabyDetailsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences_link_feedings_container, "method 'onLinkFeedingsContainer'");
    linkFeedingsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkFeedingsContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_main_give_feedback, "method 'onFeedbackClick'");
    giveFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_main_visit_website_container, "method 'onVisitWebsiteClick'");
    visitWebsiteContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVisitWebsiteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_main_share_baby_manager, "method 'onShareSollaNiaClick'");
    shareSollaNiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareSollaNiaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_main_metrics_container, "method 'onMetricsContainerClick'");
    metricsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMetricsContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_main_reminders_container, "method 'onRemindsContainerClick'");
    remindersContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemindsContainerClick();
      }
    });
    // The toolbar is the one view with both a tap and a long-press handler, and unbind clears
    // both.
    view = Utils.findRequiredView(source, R.id.activity_toolbar, "method 'onToolbarClick' and method 'onToolbarLongClick'");
    toolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick();
      }
    });
    // Long press uses a plain listener with no debouncing. The handler's boolean goes straight
    // back to Android: true consumes the press, and false lets the release also count as a tap.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onToolbarLongClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field first means a second unbind call hits the check and
    // throws instead of clearing twice.
    SettingsMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it holding views after unbinding, so any later access to
    // them in the activity gets null.
    target.rootLayout = null;
    target.scrollView = null;
    target.facebookConnectContainer = null;
    target.connectedAsContainer = null;
    target.connectedAsContent = null;
    target.metricsText = null;
    target.linkFeedingsSubtext = null;
    target.summaryCardMasterSwitchContainer = null;
    target.summaryCardMasterSwitch = null;
    target.activeEventNotificationMasterSwitchContainer = null;
    target.activeEventNotificationMasterSwitch = null;
    target.showSponsoredContentContainer = null;
    target.showSponsoredContentSwitch = null;
    target.showSyncNotificationsContainer = null;
    target.showSyncNotificationsSwitch = null;

    // Each anonymous listener captures target, so leaving it set would keep the activity reachable
    // through the view.
    facebookConnectContainerView.setOnClickListener(null);
    facebookConnectContainerView = null;
    connectedAsContainerView.setOnClickListener(null);
    connectedAsContainerView = null;
    summaryCardMasterSwitchContainerView.setOnClickListener(null);
    summaryCardMasterSwitchContainerView = null;
    activeEventNotificationMasterSwitchContainerView.setOnClickListener(null);
    activeEventNotificationMasterSwitchContainerView = null;
    showSponsoredContentContainerView.setOnClickListener(null);
    showSponsoredContentContainerView = null;
    showSyncNotificationsContainerView.setOnClickListener(null);
    showSyncNotificationsContainerView = null;
    babyDetailsContainerView.setOnClickListener(null);
    babyDetailsContainerView = null;
    linkFeedingsContainerView.setOnClickListener(null);
    linkFeedingsContainerView = null;
    giveFeedbackView.setOnClickListener(null);
    giveFeedbackView = null;
    visitWebsiteContainerView.setOnClickListener(null);
    visitWebsiteContainerView = null;
    shareSollaNiaView.setOnClickListener(null);
    shareSollaNiaView = null;
    metricsContainerView.setOnClickListener(null);
    metricsContainerView = null;
    remindersContainerView.setOnClickListener(null);
    remindersContainerView = null;
    toolbarView.setOnClickListener(null);
    toolbarView.setOnLongClickListener(null);
    toolbarView = null;

    // The base binding is released last, mirroring the constructor where it was bound first.
    super.unbind();
  }
}
