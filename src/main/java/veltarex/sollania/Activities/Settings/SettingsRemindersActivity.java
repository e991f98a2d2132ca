/*
 * Shows and edits reminder notification preferences: a master switch, LED and sound switches, a
 * quiet-period (timeout) switch with its start and end times, the feed reminder interval, and
 * whether timing counts from the start or the end of the previous feed. onResume reads every value
 * from sharedPreferencesUtilities into the widgets. Each click handler flips or picks a value,
 * writes it straight back to preferences and updates its own row. The master switch gates the
 * rest: setNotificationDependentState dims and disables dependent rows, and every handler except
 * the master switch's own also checks masterSwitchIsDisabled. The quiet-period dialog keeps picked
 * times in temporaryStartTime and temporaryEndTime and saves them only on its positive button.
 */
package veltarex.sollania.Activities.Settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.Activities.Settings.Components.SettingsTimeoutPeriodPickerDialogContent;
import veltarex.sollania.Constants.C;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.DateAndTimePickers.EndTimePicker;
import veltarex.sollania.SharedComponents.DateAndTimePickers.OnEndDateOrTimePickedListener;
import veltarex.sollania.SharedComponents.DateAndTimePickers.OnStartDateOrTimePickedListener;
import veltarex.sollania.SharedComponents.DateAndTimePickers.StartTimePicker;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.StringUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsRemindersActivity extends BaseSubSettingsActivity implements OnStartDateOrTimePickedListener,
        OnEndDateOrTimePickedListener {

    @BindView(R.id.preferences_notifications_master_switch_container) LinearLayout notificationsMasterSwitchContainer;
    @BindView(R.id.preferences_notifications_master_switch) Switch notificationsMasterSwitch;
    @BindView(R.id.preferences_notifications_led_light_switch_container) LinearLayout notificationsLedSwitchContainer;
    @BindView(R.id.preferences_notifications_led_light_switch) Switch notificationsLedSwitch;
    @BindView(R.id.preferences_notifications_sound_switch_container) LinearLayout notificationsSoundSwitchContainer;
    @BindView(R.id.preferences_notifications_sound_switch) Switch notificationsSoundSwitch;
    @BindView(R.id.preferences_notifications_timeout_master_switch_container) LinearLayout notificationsTimeoutMasterSwitchContainer;
    /**
     * Checked state mirrors the "AlarmsTimeoutMasterSwitch" preference; together with the master
     * switch it decides whether the timeout period row is usable.
     */
    @BindView(R.id.preferences_notifications_timeout_period_master_switch) Switch notificationsTimeoutwitch;
    @BindView(R.id.preferences_notifications_timeout_period_container) LinearLayout notificationsTimeoutPeriodContainer;
    @BindView(R.id.preferences_notifications_timeout_period_content) TextView notificationsTimeoutPeriodContent;

    @BindView(R.id.preferences_notifications_feed_reminder_interval_container) LinearLayout feedReminderIntervalContainer;
    @BindView(R.id.preferences_notifications_feed_reminder_interval_content) TextView notificationsFeedIntervalContent;
    @BindView(R.id.preferences_notifications_start_counting_from) LinearLayout startCountingTimeFromContainer;
    @BindView(R.id.preferences_notifications_start_counting_from_content) TextView startCountingTimeFromContent;

    /**
     * Holds the most recent quiet-period dialog; each onTimeoutClick builds and shows a new one
     * and replaces this reference.
     */
    protected MaterialDialog materialDialog;
    /**
     * Captions inside the open quiet-period dialog, taken from its custom view in onTimeoutClick;
     * the assignDialog*Text helpers write into them, so those helpers need a dialog to have been
     * opened first.
     */
    private TextView materialDialogStartTimeCaption;
    private TextView materialDialogEndTimeCaption;
    /**
     * Times being edited in the quiet-period dialog. They are seeded from preferences when the
     * dialog opens, changed by the time-picked callbacks and persisted only by the positive
     * button. As boxed Longs they stay null until the dialog has been opened once.
     */
    private Long temporaryStartTime;
    private Long temporaryEndTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_reminders;
    }

    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, SettingsRemindersActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar exists only after setSupportActionBar, so the title and up arrow must be
        // set after this call.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.settings_reminders_toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every row is reloaded from preferences on each resume, so the screen shows the stored
        // values whenever it comes back to the foreground.
        notificationsMasterSwitch.setChecked(sharedPreferencesUtilities.getBooleanFromPreferences("AlarmsMasterSwitch"));
        notificationsTimeoutwitch.setChecked(sharedPreferencesUtilities.getBooleanFromPreferences("AlarmsTimeoutMasterSwitch"));
        notificationsSoundSwitch.setChecked(sharedPreferencesUtilities.getBooleanFromPreferences("AlarmsSound"));
        notificationsLedSwitch.setChecked(sharedPreferencesUtilities.getBooleanFromPreferences("AlarmsLed"));
        setTimeoutContentText();
        // Runs after the switches are set, because it takes the master switch's just-restored
        // checked state and reads the timeout flag from preferences.
        setNotificationDependentState(notificationsMasterSwitch.isChecked());

        // The interval is stored as a minute count and turned back into the same label the picker
        // list shows, e.g. 90 gives the hour-and-a-half string.
        notificationsFeedIntervalContent.setText(resolveStringFromTime(getSharedPreferencesUtilities()
                .getIntFromPreferences("TimeFeedReminders")));

        //Refresh "start counting notification" text
        if (getSharedPreferencesUtilities().isUserPreferringToTimeFromEndOfFeeds()) {
            startCountingTimeFromContent.setText(context.getString(R.string.activity_settings_notification_start_timing_from_end_previous_feeding));
        } else {
            startCountingTimeFromContent.setText(context.getString(R.string.activity_settings_notification_start_timing_from_start_previous_feeding));
        }
    }

    /**
     * Fills the two bracket placeholders of the period template in order: the first with the
     * stored start time, the second with the stored end time, both formatted with the user's
     * preferred time format.
     */
    private void setTimeoutContentText() {
        String step1 = StringUtilities.replaceFirstBracketPlaceHolder(
                getString(R.string.activity_settings_notification_timeout_period_content),
                ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), sharedPreferencesUtilities.getTimeoutStartTime()));
        String step2 = StringUtilities.replaceFirstBracketPlaceHolder(step1,
                ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), sharedPreferencesUtilities.getTimeoutEndTime()));

        notificationsTimeoutPeriodContent.setText(step2);
    }

    /**
     * Each helper formats the time with the preferred format and writes it into the matching
     * dialog caption. Callers are onTimeoutClick and the time-picked callbacks.
     */
    private void assignDialogStartTimeText(long time) {
        String startTimeLabel = ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), time);
        materialDialogStartTimeCaption.setText(startTimeLabel);
    }

    private void assignDialogEndTimeText(long time) {
        String endTimeLabel = ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), time);
        materialDialogEndTimeCaption.setText(endTimeLabel);
    }

    /**
     * With the master switch off, the LED, sound, timeout switch and interval rows drop to half
     * opacity (0.5) and stop taking clicks. With it on, they return to full opacity (1) and become
     * clickable.
     */
    private void setNotificationDependentState(boolean masterSwitchActivated) {
        float alpha;
        if (masterSwitchActivated) {
            alpha = 1f;
        } else {
            alpha = 0.5f;
        }
        notificationsLedSwitchContainer.setAlpha(alpha);
        notificationsSoundSwitchContainer.setAlpha(alpha);
        notificationsTimeoutMasterSwitchContainer.setAlpha(alpha);
        feedReminderIntervalContainer.setAlpha(alpha);

        notificationsLedSwitchContainer.setClickable(masterSwitchActivated);
        notificationsSoundSwitchContainer.setClickable(masterSwitchActivated);
        notificationsTimeoutMasterSwitchContainer.setClickable(masterSwitchActivated);

        // The period row depends on both switches, so its state is delegated. The timeout flag
        // comes from preferences rather than the widget.
        setTimeoutIntervalProperties(masterSwitchActivated, getSharedPreferencesUtilities().getBooleanFromPreferences("AlarmsTimeoutMasterSwitch"));

        feedReminderIntervalContainer.setClickable(masterSwitchActivated);

    }

    /**
     * The period row is only fully visible and clickable when both flags are true. For example,
     * master on and timeout off gives alpha 0.5 and not clickable.
     */
    private void setTimeoutIntervalProperties(boolean masterSwitchActivated, boolean timeoutSwitchActivated) {
        float alpha;
        if (masterSwitchActivated && timeoutSwitchActivated) {
            alpha = 1f;
        } else {
            alpha = 0.5f;
        }
        notificationsTimeoutPeriodContainer.setAlpha(alpha);
        notificationsTimeoutPeriodContainer.setClickable(masterSwitchActivated && timeoutSwitchActivated);
    }

    @OnClick(R.id.preferences_notifications_timeout_period_container)
    void onTimeoutClick() {
        // The master check repeats the guard on top of the clickable flag set in
        // setTimeoutIntervalProperties.
        if (!masterSwitchIsDisabled()) {
            // autoDismiss(false) keeps the dialog open on button presses, so both button callbacks
            // must call dismiss themselves.
            materialDialog = new MaterialDialog.Builder(context)
                    .title(R.string.activity_settings_notification_timeout_dialog_title)
                    .customView(R.layout.dialog_settings_timeout_period_root, true)
                    .positiveText(R.string.dialog_note_positive_button)
                    .autoDismiss(false)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .negativeText(R.string.dialog_note_negative_button)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Stores the edited times under the "AlarmsIgnore…" keys. The end
                            // value has C.TimeInMillis.DAY added before writing, while the label
                            // below uses the unshifted temporaryEndTime.
                            sharedPreferencesUtilities.writeLongToPreferences("AlarmsIgnoreStartingTime", temporaryStartTime);
                            sharedPreferencesUtilities.writeLongToPreferences("AlarmsIgnoreEndingTime", temporaryEndTime + C.TimeInMillis.DAY);

                            // Builds the same two-placeholder label as setTimeoutContentText, but
                            // from the edited values, so the row updates without rereading
                            // preferences.
                            String step1 = StringUtilities.replaceFirstBracketPlaceHolder(
                                    getString(R.string.activity_settings_notification_timeout_period_content),
                                    ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), temporaryStartTime));
                            String step2 = StringUtilities.replaceFirstBracketPlaceHolder(step1,
                                    ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), temporaryEndTime));
                            notificationsTimeoutPeriodContent.setText(step2);
                            dialog.dismiss();
                        }
                    })
                    .show();

            // The cast requires the root of dialog_settings_timeout_period_root to be a
            // SettingsTimeoutPeriodPickerDialogContent; any other view throws ClassCastException
            // here.
            SettingsTimeoutPeriodPickerDialogContent timePickerDialogContent = (SettingsTimeoutPeriodPickerDialogContent) materialDialog.getCustomView();

            //Fetch time values
            temporaryStartTime = sharedPreferencesUtilities.getTimeoutStartTime();
            temporaryEndTime = sharedPreferencesUtilities.getTimeoutEndTime();

            //Assign views
            materialDialogStartTimeCaption = timePickerDialogContent.getStartTime();
            materialDialogEndTimeCaption = timePickerDialogContent.getEndTime();

            //Assign text
            assignDialogStartTimeText(temporaryStartTime);
            assignDialogEndTimeText(temporaryEndTime);

            // Each caption opens a picker seeded with its current temporary value. The matching
            // onStartTimePicked or onEndTimePicked callback below stores the pick and refreshes
            // the caption. Both pickers share the fragment tag "TimePickerDialog".
            materialDialogStartTimeCaption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartTimePicker timePicker = StartTimePicker.newInstance(temporaryStartTime);
                    timePicker.show(getSupportFragmentManager(), "TimePickerDialog");
                }
            });

            materialDialogEndTimeCaption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EndTimePicker datePicker = EndTimePicker.newInstance(temporaryEndTime);
                    datePicker.show(getSupportFragmentManager(), "TimePickerDialog");
                }
            });
        }
    }

    /**
     * Ignored while the master switch is off. Otherwise it flips the widget and writes the same
     * value to preferences, then recomputes the period row from the stored master flag and the new
     * timeout value.
     */
    @OnClick(R.id.preferences_notifications_timeout_master_switch_container)
    void onNotificationsTimeoutSwitchContainer() {
        if (!masterSwitchIsDisabled()) {
            if (notificationsTimeoutwitch.isChecked()) {
                notificationsTimeoutwitch.setChecked(false);
                sharedPreferencesUtilities.writePreferences("AlarmsTimeoutMasterSwitch", false);
                setTimeoutIntervalProperties(getSharedPreferencesUtilities().getBooleanFromPreferences("AlarmsMasterSwitch"), false);
            } else {
                notificationsTimeoutwitch.setChecked(true);
                sharedPreferencesUtilities.writePreferences("AlarmsTimeoutMasterSwitch", true);
                setTimeoutIntervalProperties(getSharedPreferencesUtilities().getBooleanFromPreferences("AlarmsMasterSwitch"), true);
            }
        }
    }

    @OnClick(R.id.preferences_notifications_master_switch_container)
    void onNotificationsMasterSwitchClick() {
        // The master switch has no guard. Its widget state and preference are flipped together,
        // then every dependent row is re-evaluated from the new checked state.
        if (notificationsMasterSwitch.isChecked()) {
            notificationsMasterSwitch.setChecked(false);
            sharedPreferencesUtilities.writePreferences("AlarmsMasterSwitch", false);
        } else {
            notificationsMasterSwitch.setChecked(true);
            sharedPreferencesUtilities.writePreferences("AlarmsMasterSwitch", true);
        }
        setNotificationDependentState(notificationsMasterSwitch.isChecked());
    }

    /**
     * Ignored while the master switch is off. Otherwise it keeps the sound widget and the
     * "AlarmsSound" preference equal by flipping both.
     */
    @OnClick(R.id.preferences_notifications_sound_switch_container)
    void onNotificationsSoundSwitchClick() {
        if (!masterSwitchIsDisabled()) {
            if (notificationsSoundSwitch.isChecked()) {
                notificationsSoundSwitch.setChecked(false);
                sharedPreferencesUtilities.writePreferences("AlarmsSound", false);
            } else {
                notificationsSoundSwitch.setChecked(true);
                sharedPreferencesUtilities.writePreferences("AlarmsSound", true);
            }
        }
    }

    /**
     * Reads the widget, not preferences, so the guards follow what the screen currently shows.
     */
    private boolean masterSwitchIsDisabled() {
        return !notificationsMasterSwitch.isChecked();
    }

    /**
     * Same toggle pattern as the sound row, applied to the LED widget and the "AlarmsLed"
     * preference.
     */
    @OnClick(R.id.preferences_notifications_led_light_switch_container)
    void onNotificationsLedSwitchClick() {
        if (!masterSwitchIsDisabled()) {
            if (notificationsLedSwitch.isChecked()) {
                notificationsLedSwitch.setChecked(false);
                sharedPreferencesUtilities.writePreferences("AlarmsLed", false);
            } else {
                notificationsLedSwitch.setChecked(true);
                sharedPreferencesUtilities.writePreferences("AlarmsLed", true);
            }
        }
    }

    /**
     * Offers the two timing choices as a list and shows the picked label in the row.
     */
    @OnClick(R.id.preferences_notifications_start_counting_from)
    void onStartCountingTimeFromClick() {
        if (!masterSwitchIsDisabled()) {
            new MaterialDialog.Builder(activity)
                    .items(new ArrayList(Arrays.asList(
                            context.getString(R.string.activity_settings_notification_start_timing_from_start_previous_feeding),
                            context.getString(R.string.activity_settings_notification_start_timing_from_end_previous_feeding))))
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                            // The choice is recognised by comparing its text with the "start of
                            // previous feeding" label. Any other text, including the "end" label,
                            // sets the preference to time from the end of feeds.
                            if (context.getString(R.string.activity_settings_notification_start_timing_from_start_previous_feeding).equals(text)) {
                                getSharedPreferencesUtilities().setUserPreferringToTimeFromEndOfFeeds(false);
                            } else {
                                getSharedPreferencesUtilities().setUserPreferringToTimeFromEndOfFeeds(true);
                            }

                            startCountingTimeFromContent.setText(text);
                        }
                    })
                    .show();
        }
    }

    /**
     * The nine labels run from 30 minutes to 6 hours. They must be built exactly as in
     * resolveTimeFromString, because the pick is saved by matching its text back to a minute
     * count.
     */
    @OnClick(R.id.preferences_notifications_feed_reminder_interval_container)
    void onFeedIntervalClick() {
        if (!masterSwitchIsDisabled()) {
            new MaterialDialog.Builder(activity)
                    .items(new ArrayList(Arrays.asList(
                            context.getResources().getQuantityString(R.plurals.time_minutes, 30, 30),
                            context.getResources().getQuantityString(R.plurals.time_minutes, 45, 45),
                            context.getResources().getQuantityString(R.plurals.time_hours, 1, 1),
                            context.getResources().getString(R.string.activity_settings_notification_feed_time_between_reminders_hour_and_a_half),
                            context.getResources().getQuantityString(R.plurals.time_hours, 2, 2),
                            context.getResources().getQuantityString(R.plurals.time_hours, 2, 2) + " " +
                                    context.getResources().getQuantityString(R.plurals.time_minutes, 30, 30),
                            context.getResources().getQuantityString(R.plurals.time_hours, 3, 3),
                            context.getResources().getQuantityString(R.plurals.time_hours, 4, 4),
                            context.getResources().getQuantityString(R.plurals.time_hours, 6, 6)
                    )))
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            notificationsFeedIntervalContent.setText(text);
                            // The label is shown as picked, while preferences get its minute
                            // value, e.g. the 4-hour label stores 240.
                            sharedPreferencesUtilities.writePreferences("TimeFeedReminders", resolveTimeFromString(text.toString()));
                        }
                    })
                    .show();
        }
    }

    /**
     * Maps a picker label back to minutes by comparing it with each label rebuilt from resources
     * in the current locale, e.g. the combined 2-hour and 30-minute label gives 150. Text that
     * matches none is logged and falls back to 60.
     */
    private int resolveTimeFromString(String timeAsString) {
        int result;

        if (timeAsString.equals(context.getResources().getQuantityString(R.plurals.time_minutes, 30, 30))) {
            result = 30;
        } else if (timeAsString.equals(context.getResources().getQuantityString(R.plurals.time_minutes, 45, 45))) {
            result = 45;
        } else if (timeAsString.equals(context.getResources().getQuantityString(R.plurals.time_hours, 1, 1))) {
            result = 60;
        } else if (timeAsString.equals(context.getResources().getString(R.string.activity_settings_notification_feed_time_between_reminders_hour_and_a_half))) {
            result = 90;
        } else if (timeAsString.equals(context.getResources().getQuantityString(R.plurals.time_hours, 2, 2))) {
            result = 120;
        } else if (timeAsString.equals(context.getResources().getQuantityString(R.plurals.time_hours, 2, 2) + " " +
                context.getResources().getQuantityString(R.plurals.time_minutes, 30, 30))) {
            result = 150;
        } else if (timeAsString.equals(context.getResources().getQuantityString(R.plurals.time_hours, 3, 3))) {
            result = 180;
        } else if (timeAsString.equals(context.getResources().getQuantityString(R.plurals.time_hours, 4, 4))) {
            result = 240;
        } else if (timeAsString.equals(context.getResources().getQuantityString(R.plurals.time_hours, 6, 6))) {
            result = 360;
        } else {
            LoggingUtilities.LogError("resolveTimeFromString", "Something bad happened!  timeAsString = " + timeAsString);
            result = 60;
        }

        return result;
    }

    /**
     * Branch order matters. 150 is tested first, because 150 % 60 = 30 and 150 > 60 would
     * otherwise reach the last branch. Whole hours use the hours plural (120 gives quantity 2),
     * and values under 60 use the minutes plural (45). Anything else, such as 90, gets the
     * hour-and-a-half string. 0 counts as a whole hour and gives quantity 0.
     */
    private String resolveStringFromTime(int time) {
        String result;

        if (time == 150) {
            result = context.getResources().getQuantityString(R.plurals.time_hours, 2, 2) + " " +
                    context.getResources().getQuantityString(R.plurals.time_minutes, 30, 30);
        } else if (time % 60 == 0) {
            result = context.getResources().getQuantityString(R.plurals.time_hours, time / 60, time / 60);
        } else if (time < 60) {
            result = context.getResources().getQuantityString(R.plurals.time_minutes, time, time);
        } else {
            result = context.getResources().getString(R.string.activity_settings_notification_feed_time_between_reminders_hour_and_a_half);
        }

        return result;
    }

    //Empty overrides
    @Override
    public void onEndDatePicked(long dateInMillis) {

    }

    @Override
    public void onStartDatePicked(long dateInMillis) {

    }

    /**
     * Only updates the temporary value and its dialog caption; nothing is saved until the dialog's
     * positive button.
     */
    @Override
    public void onEndTimePicked(long timeInMillis) {
        temporaryEndTime = timeInMillis;
        assignDialogEndTimeText(temporaryEndTime);
    }

    @Override
    public void onStartTimePicked(long timeInMillis) {
        // Same as the end callback: the start time stays unsaved until the dialog's positive
        // button writes it.
        temporaryStartTime = timeInMillis;
        assignDialogStartTimeText(temporaryStartTime);
    }
}
