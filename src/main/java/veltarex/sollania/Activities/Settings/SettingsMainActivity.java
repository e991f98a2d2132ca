/*
 * Drives the main settings screen. On every resume it reloads the switch states, the account row,
 * a sample date, time and unit line, and the feed-link subtext from shared preferences and the
 * DAOs. Each row click either flips a switch and writes the matching preference, or opens a
 * sub-screen with a slide animation. Results from sub-screens come back through onActivityResult,
 * which forwards them to the Facebook callback manager when one is set and passes result code 182
 * from the baby list up to the caller. Every tenth toolbar tap starts a downstream event sync for
 * all babies.
 */
package veltarex.sollania.Activities.Settings;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Activities.Onboarding.SocialConnectActivity;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.DownwardsSynchronizationService;
import veltarex.sollania.Feedback.FeedbackUtilities;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.CustomTabs.CustomTabUtilities;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.Gender;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.Utilities.DateUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsMainActivity extends BaseActivity {

    /**
     * Counts toolbar taps for the life of this instance and is never reset, so the sync in
     * onToolbarClick fires on tap 10, 20, 30 and so on.
     */
    int toolbarClicks;
    /**
     * Request code for the baby list screen, and the only request code whose result
     * onActivityResult inspects.
     */
    public static final int REQUEST_CODE_EDIT_BABY = 29;

    @BindView(R.id.settings_main_root_layout)
    LinearLayout rootLayout;

    @BindView(R.id.settings_main_scrollview)
    ScrollView scrollView;

    @BindView(R.id.preferences_summary_card_master_switch_container)
    LinearLayout summaryCardMasterSwitchContainer;

    @BindView(R.id.preferences_summary_card_master_switch)
    Switch summaryCardMasterSwitch;

    @BindView(R.id.preferences_active_event_master_switch_container)
    LinearLayout activeEventNotificationMasterSwitchContainer;

    @BindView(R.id.preferences_active_event_notifications_switch)
    Switch activeEventNotificationMasterSwitch;

    @BindView(R.id.preferences_show_sponsored_content_container)
    LinearLayout showSponsoredContentContainer;

    @BindView(R.id.preferences_show_sponsored_content_switch)
    Switch showSponsoredContentSwitch;

    @BindView(R.id.preferences_link_feedings_subtext)
    TextView linkFeedingsSubtext;

    @BindView(R.id.preferences_show_sync_notification_container)
    LinearLayout showSyncNotificationsContainer;

    @BindView(R.id.preferences_show_sync_notification_switch)
    Switch showSyncNotificationsSwitch;

    @BindView(R.id.settings_main_connected_as_container)
    LinearLayout connectedAsContainer;

    @BindView(R.id.settings_main_connect_facebook_container)
    LinearLayout facebookConnectContainer;

    @BindView(R.id.settings_main_connected_as_content)
    TextView connectedAsContent;

    @BindView(R.id.settings_main_metrics_text)
    TextView metricsText;

    /**
     * Activity results are forwarded to this manager only while it is non-null.
     */
    CallbackManager facebookCallbackManager;

    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, SettingsMainActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_main;
    }

    @OnClick(R.id.settings_main_baby_details_container)
    void onBabyDetailsClick() {
        // With zero or one non-deleted baby the details screen opens directly for the active baby.
        // With two or more, the list opens for a result so that a 182 result can be relayed
        // upward.
        if(getBabyDao().countExcludingDeleted() <= 1) {
            Baby baby = getBabyDao().getActiveBaby();
            if(baby != null) {
                Intent intent = SettingsBabyDetailsActivity.makeIntent(context, getBabyDao().getActiveBaby().getBabyUniqueIdentifier());
                startActivity(intent);
                initiateTransitionToSubscreen();
            } else {
                // There is no active baby to edit, so the settings screen closes instead of
                // opening an empty details screen.
                finish();
            }
        }
        else {
            Intent intent = SettingsBabyListActivity.makeIntent(context);
            startActivityForResult(intent, REQUEST_CODE_EDIT_BABY);
            initiateTransitionToSubscreen();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar must be set from the toolbar before getSupportActionBar is used for the
        // title and up arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.activity_settings_toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onResume() {

        // Re-enable the scroll bar shortly after resuming
        getMultipleThreadExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The half-second wait runs on a worker thread so the UI thread is not
                    // blocked. The change is then posted through mainThreadHandler because views
                    // may only be touched on the main thread. This restores the scroll bar that
                    // onConnectedAsClick hides before leaving.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setVerticalScrollBarEnabled(true);
                    }
                });
            }
        });

        // Every value below is re-read on each resume, so choices made in a sub-screen show up as
        // soon as the user returns.
        super.onResume();

        boolean summaryCardsEnabled = getSharedPreferencesUtilities().isSummaryCardEnabled();
        summaryCardMasterSwitch.setChecked(summaryCardsEnabled);

        // The sponsored content row is shown only to users who bought an ad-free product. Everyone
        // else never sees or changes that preference.
        if(getSollaNiaApplication().getPermissionAuthority().hasUserPurchasedAnyAdFreeProduct()) {
            showSponsoredContentContainer.setVisibility(View.VISIBLE);
            showSponsoredContentSwitch.setChecked(getSharedPreferencesUtilities().isUserAllowingSponsoredContent());
        } else {
            showSponsoredContentContainer.setVisibility(View.GONE);
        }

        showSyncNotificationsSwitch.setChecked(getSharedPreferencesUtilities().isUserAllowingSyncNotificationsToBeShown());
        activeEventNotificationMasterSwitch.setChecked(getSharedPreferencesUtilities().isActiveEventNotificationEnabled());

        SollaNiaUser activeUser = getUserDao().getActiveUser();
        resolveWhichFacebookViewToShow(activeUser);
        defineTextForMetrics();
        updateLinkFeedSubtext();
    }

    @OnClick(R.id.preferences_link_feedings_container)
    void onLinkFeedingsContainer() {
        // The five fixed choices use the same formatter as the subtext. onSelection maps the
        // tapped label back to minutes by comparing text: for example, tapping the label built
        // from 15 stores 15.
        new MaterialDialog.Builder(activity)
                .items(new ArrayList<>(Arrays.asList(getFeedLinkText(5), getFeedLinkText(10), getFeedLinkText(15), getFeedLinkText(30), getFeedLinkText(45))))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // A null or empty label is ignored. A label that matches none of the five
                        // leaves the stored minutes unchanged but still refreshes the subtext.
                        if(text != null && text.length() != 0) {
                            if(getFeedLinkText(5).equals(text)) {
                                getSharedPreferencesUtilities().setFeedLinkMinutes(5);
                            }
                            else if(getFeedLinkText(10).equals(text)) {
                                getSharedPreferencesUtilities().setFeedLinkMinutes(10);
                            }
                            else if(getFeedLinkText(15).equals(text)) {
                                getSharedPreferencesUtilities().setFeedLinkMinutes(15);
                            }
                            else if(getFeedLinkText(30).equals(text)) {
                                getSharedPreferencesUtilities().setFeedLinkMinutes(30);
                            }
                            else if(getFeedLinkText(45).equals(text)) {
                                getSharedPreferencesUtilities().setFeedLinkMinutes(45);
                            }
                            updateLinkFeedSubtext();
                        }
                    }
                }).show();
    }

    /**
     * Any stored minute count is displayed, even one that is not among the five dialog choices,
     * because getFeedLinkText accepts any count.
     */
    public void updateLinkFeedSubtext() {
        int minuteCount = getSharedPreferencesUtilities().getFeedLinkMinutes();
        linkFeedingsSubtext.setText(getFeedLinkText(minuteCount));
    }

    public String getFeedLinkText(int minuteCount) {
        // The quantity string picks the singular or plural form for the count and inserts the
        // number. That phrase then replaces every "{}" in the subtext template.
        String toInsert = getResources().getQuantityString(R.plurals.time_minutes, minuteCount, minuteCount);
        return getString(R.string.activity_settings_link_feedings_subtext).replace("{}", toInsert);
    }

    /**
     * Builds one preview line in the form "date, time, weight unit, length unit" from the current
     * preferences. The date is always December 31, so the user can judge the chosen format on a
     * fixed example.
     */
    private void defineTextForMetrics() {
        StringBuilder displayBuilder = new StringBuilder();
        // Date
        displayBuilder.append(ViewUtilities.getDateFormattedString(getSharedPreferencesUtilities().getPreferredDateFormat(), DateUtilities.getDecember31()));
        displayBuilder.append(", ");

        // Time
        boolean is24HourClock = getSharedPreferencesUtilities().getPreferredTimeFormat().equals("h:mm aa") ? false : true;
        // Only the exact stored pattern "h:mm aa" counts as a 12-hour clock and shows "3:40 PM".
        // Any other pattern shows the fixed 24-hour sample "15:40".
        String timeString = is24HourClock ? "15:40" : "3:40 PM";
        displayBuilder.append(timeString);
        displayBuilder.append(", ");

        // Weight
        displayBuilder.append(getSharedPreferencesUtilities().getDatabaseEncodedPreferredWeightUnit());
        displayBuilder.append(", ");

        // Length
        displayBuilder.append(getSharedPreferencesUtilities().getDatabaseEncodedPreferredLengthUnit());

        metricsText.setText(displayBuilder.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This runs before the request-code check, so Facebook login results reach the SDK
        // whatever request code they carry.
        if(facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

        if(requestCode == REQUEST_CODE_EDIT_BABY) {
            // A 182 result from the baby list is handed unchanged to whatever started this screen.
            // Any other result code from that list is dropped.
            if(resultCode == 182) {
                setResult(182);
            }
        }
    }

    @OnClick(R.id.settings_main_connect_facebook_container)
    void onFacebookConnectClick() {
        Intent intent = SocialConnectActivity.makeIntent(activity, SocialConnectActivity.SocialConnectSituation.EnterFromSettings);
        // onActivityResult does not check request code 154. Its result only reaches the Facebook
        // callback manager, and only when one is set.
        startActivityForResult(intent, 154);
    }

    @OnClick(R.id.settings_main_connected_as_container)
    void onConnectedAsClick() {
        // The scroll bar is hidden before leaving. onResume re-enables it 500 ms after the user
        // comes back.
        scrollView.setVerticalScrollBarEnabled(false);
        Intent intent = SettingsAccountActivity.makeIntent(context);
        startActivityForResult(intent, 12131);
        initiateTransitionToSubscreen();
    }

    private void initiateTransitionToSubscreen() {
        // This has to follow the startActivity call directly so the slide animation applies to
        // that transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @OnClick(R.id.settings_main_feedback_container)
    void onFeedbackClick() {
        FeedbackUtilities.showFeedbackActivity(activity);
    }

    @Override
    public void onFacebookConnectionToSollaNiaServerSuccess() {
        // After the server accepts the Facebook connection, the wording is chosen by gender and
        // the user's full name is inserted. A snackbar shows the message, and the account rows are
        // refreshed so the connect row gives way to the connected-as row.
        LoggingUtilities.QuickLog("successfully synced with server");
        SollaNiaUser activeUser = getUserDao().getActiveUser();

        // Here any gender other than Male, including none, gets the female wording.
        String successText = Gender.Male.equals(activeUser.getGender()) ? getString(R.string.settings_main_sso_connect_success_male) : getString(R.string.settings_main_sso_connect_success_female);
        successText = successText.replace("{}", activeUser.getFullName());
        Snackbar.make(rootLayout, successText, Snackbar.LENGTH_LONG).show();
        resolveWhichFacebookViewToShow(activeUser);
    }

    @OnClick(R.id.settings_main_about_container)
    public void onVisitWebsiteClick() {
        trackEvent("Action", "Visit Baby Manager website from Settings");
        String url = "http://appsite.example/";
        CustomTabUtilities.startChromeTab(activity, url);
    }

    @OnClick(R.id.settings_main_share_container)
    public void onShareSollaNiaClick() {
        Baby baby = getBabyDao().getActiveBaby();
        // Sharing needs the active baby's name and gender. Without an active baby the screen
        // closes, as in onBabyDetailsClick.
        if(baby != null) {
            makeAndFireShareSollaNiaIntent(context, baby);
        } else {
            finish();
        }
    }

    @OnClick(R.id.settings_main_metrics_container)
    public void onMetricsContainerClick() {
        Intent intent = SettingsMetricsActivity.makeIntent(context);
        startActivity(intent);
        initiateTransitionToSubscreen();
    }

    @OnClick(R.id.settings_main_reminders_container)
    public void onRemindsContainerClick() {
        Intent intent = SettingsRemindersActivity.makeIntent(context);
        startActivity(intent);
        initiateTransitionToSubscreen();
    }

    /**
     * The baby's gender picks the template: isBabyFemale false selects the male wording. The
     * baby's name then replaces "{}". The text is sent as a plain-text ACTION_SEND wrapped in a
     * chooser, so the user picks the target app.
     */
    private static void makeAndFireShareSollaNiaIntent(ContextWrapper context, Baby baby) {
        String text = "";
        if (!baby.isBabyFemale()) {
            text = context.getString(R.string.settings_main_share_baby_manager_intent_extra_text_male
            ).replace("{}", baby.getBabyName());
        } else {
            text = context.getString(R.string.settings_main_share_baby_manager_intent_extra_text_female).replace("{}", baby.getBabyName());
        }

        Intent rateIntent = new Intent(Intent.ACTION_SEND);
        rateIntent.setType("text/plain");
        // FLAG_ACTIVITY_NEW_DOCUMENT opens the share flow as its own document task in the recents
        // list.
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        rateIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.settings_main_share_baby_manager_intent_extra_subject));
        rateIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(rateIntent, context.getString(R.string.settings_main_share_baby_manager_intent_title)));
    }

    private void resolveWhichFacebookViewToShow(SollaNiaUser activeUser) {
        // A null user means no account is linked. After each call exactly one of the two rows,
        // connect or connected-as, is visible.
        if(activeUser == null) {
            facebookConnectContainer.setVisibility(View.VISIBLE);
            connectedAsContainer.setVisibility(View.GONE);
        } else {
            // A missing gender falls back to the male wording. Note that
            // onFacebookConnectionToSollaNiaServerSuccess does not make this check, and it also
            // reads the active user without checking for null.
            String connectedAs = (activeUser.getGender() == null || Gender.Male.equals(activeUser.getGender())) ? getString(R.string.settings_main_connected_as_content_male) : getString(R.string.settings_main_connected_as_content_female);
            connectedAs = connectedAs.replace("{}", activeUser.getFullName());
            connectedAsContent.setText(connectedAs);
            facebookConnectContainer.setVisibility(View.GONE);
            connectedAsContainer.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.preferences_summary_card_master_switch_container)
    void onSummaryCardMasterSwitchClick() {
        // The whole row acts as the switch. The click flips the switch and writes the inverse into
        // a "Disabled" key: turning it off stores true, and turning it on stores false. onResume
        // reads the state back through isSummaryCardEnabled.
        if(summaryCardMasterSwitch.isChecked()) {
            summaryCardMasterSwitch.setChecked(false);
            getSharedPreferencesUtilities().writePreferences("SummaryCardMasterSwitchDisabled", true);
        } else {
            summaryCardMasterSwitch.setChecked(true);
            getSharedPreferencesUtilities().writePreferences("SummaryCardMasterSwitchDisabled", false);
        }
    }

    @OnClick(R.id.preferences_show_sync_notification_container)
    void onShowSyncNotificationContainerClick() {
        // Same toggle pattern as the summary card row. Turning the switch off writes true and
        // turning it on writes false.
        if(showSyncNotificationsSwitch.isChecked()) {
            showSyncNotificationsSwitch.setChecked(false);
            getSharedPreferencesUtilities().writePreferences("ShowSyncingNotifications", true);
        } else {
            showSyncNotificationsSwitch.setChecked(true);
            getSharedPreferencesUtilities().writePreferences("ShowSyncingNotifications", false);
        }
    }

    @OnClick(R.id.preferences_active_event_master_switch_container)
    void onActiveEventNotificationMasterSwitchClick() {
        // Same toggle pattern. onResume later reads the result back through
        // isActiveEventNotificationEnabled.
        if(activeEventNotificationMasterSwitch.isChecked()) {
            activeEventNotificationMasterSwitch.setChecked(false);
            getSharedPreferencesUtilities().writePreferences("ActiveEventNotificationSwitchDisabled", true);
        } else {
            activeEventNotificationMasterSwitch.setChecked(true);
            getSharedPreferencesUtilities().writePreferences("ActiveEventNotificationSwitchDisabled", false);
        }
    }

    @OnClick(R.id.preferences_show_sponsored_content_container)
    void onShowSponsoredContentClick() {
        // This row is visible only to ad-free purchasers, so only they can reach this handler.
        if(showSponsoredContentSwitch.isChecked()) {
            showSponsoredContentSwitch.setChecked(false);
            getSharedPreferencesUtilities().writePreferences("ShowSponsoredContentSwitchDisabled", true);
        } else {
            showSponsoredContentSwitch.setChecked(true);
            getSharedPreferencesUtilities().writePreferences("ShowSponsoredContentSwitchDisabled", false);
        }
    }

    @OnClick(R.id.app_bar)
    void onToolbarClick() {
        toolbarClicks++;
        // Taps 1 to 9 do nothing, and tap 10 fires. The sync starts one service per baby returned
        // by getAllBabies, tagged with this class's simple name as the source.
        if(toolbarClicks % 10 == 0) {
            Snackbar.make(rootLayout, "Triggering baby event syncing for all babies", Snackbar.LENGTH_LONG).show();
            List<Baby> allBabies = getBabyDao().getAllBabies();
            for(Baby baby : allBabies) {
                Intent intent = DownwardsSynchronizationService.makeBabyEventSynchronizationDownstreamIntent(activity, baby.getBabyUniqueIdentifier(), SettingsMainActivity.class.getSimpleName());
                startService(intent);
            }
        }
    }

    @OnLongClick(R.id.app_bar)
    boolean onToolbarLongClick() {
        // Returning false leaves the long press unconsumed, so Android still delivers a normal
        // click on release, which also counts toward toolbarClicks.
        return false;
    }
}
