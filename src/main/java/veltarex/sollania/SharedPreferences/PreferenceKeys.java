package veltarex.sollania.SharedPreferences;

/**
 * Keys under which values are stored in SharedPreferences; the string values are what is saved on
 * the device, so changing one loses the stored setting while renaming the constant is harmless.
 */
public class PreferenceKeys {

    /**
     * Together with PREVIOUS_APP_VERSION, lets an upgrade be detected by comparing stored
     * versions.
     */
    public static final String CURRENT_APP_VERSION = "currentAppVersion";
    public static final String PREVIOUS_APP_VERSION = "previousAppVersion";

    //Name of SharedPreferences file
    public static final String SHARED_PREFERENCES_FILE = "SharedPreferences";

    //Whether the user was already asked to provide write external storage permission.
    public static final String USER_WAS_ALREADY_ASKED_TO_PROVIDE_WRITE_PERMISSION = "userWasAlreadyAskedToProvideWritePermission";

    //Whether the user has chosen never to see the 'write external storage permission' request again.
    public static final String USER_HAS_CHOSEN_NEVER_TO_SEE_WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST = "userHasNotChosenNeverToSeeWriteExternalStoragePermission";

    /**
     * Update Timestamp
     */
    public static final String APP_UPDATE_TIMESTAMP = "appUpdateTimestamp";

    /**
     * Stored string differs in style from the constant name; keep it as is for existing data.
     */
    public static final String SMART_ALARMS_SWITCH_ACTIVATED = "SmartAlarmsSwitch";

    /**
     * Timestamps related to ratings
     */
    public static final String LAST_RATING_REQUEST_TIMESTAMP = "LastRatingDeclineTimestamp";
    /**
     * These three keys decide whether the rating request is shown again.
     */
    public static final String RATE_DIALOG_WAS_CLICKED_ON_RATE_BUTTON = "AppWasRated";
    public static final String USER_DISLIKES_THE_APP = "UserDislikesApp";

    /**
     * Timestamp of first launch, last use, last crash, total crash count, launch count and notification count
     */
    public static final String FIRST_LAUNCH_TIMESTAMP = "FirstLaunchTimeStamp";
    /**
     * Timestamp and counter keys; each counter has only a stored number, so it starts from
     * whatever a missing value defaults to when read.
     */
    public static final String LAST_APP_USE_TIMESTAMP = "LastAppUse";
    public static final String LAST_CRASH_TIMESTAMP = "LastCrashTimeStamp";
    public static final String LAUNCH_COUNT = "LaunchCount";
    public static final String CRASH_COUNT = "CrashCount";
    public static final String SYNC_NOTIFICATION_COUNT = "SyncNotificationCount";

    //URI of the last picture taken.
    public static final String LAST_PICTURE_TAKEN_URI = "UriLastPicture";

    //Whether the user purchased all extra activities in SollaNia.
    public static final String USER_PURCHASED_AWESOME_VERSION = "UserPurchasedAllExtraActivities";
    /**
     * Individual purchase flags, kept apart from the all-in-one purchase flag above.
     */
    public static final String FIRST_EXTRA_ACTIVITY_PURCHASED = "UserPurchasedFirstExtraActivity";
    public static final String SECOND_EXTRA_ACTIVITY_PURCHASED = "UserPurchasedSecondExtraActivity";
    public static final String AD_FREE_PACKAGE_PURCHASED = "AdFreePackagePurchased";

    /**
     * Set for any purchase, so it can be checked without reading every purchase flag.
     */
    public static final String ANY_PURCHASE_MADE = "UserMadeAtLeastOnePurchase";

    //Whether the user saw the ad presence rationale.
    public static final String USER_SAW_AD_PRESENCE_RATIONALE = "UserSawAdExplanation";

    /**
     * Timestamp of when news articles were first seen.
     */
    public static final String NEWS_ARTICLES_INTRODUCED_FIRST_SEEN_TIMESTAMP = "NewsFirstSeenStamp";

    /**
     * Contains the date and time where SollaNia was installed.
     */
    public static final String APP_INSTALLATION_DATETIME = "AppInstallStamp";

    //Format preferences
    public static final String TEMPERATURE_FORMAT = "PreferredTemperatureFormat";

    /**
     * Format keys hold codes such as PreferenceValues.FORMAT_METRIC or FORMAT_IMPERIAL.
     */
    public static final String FORMATS_ADVANCED_MODE_IS_ACTIVATED = "AdvancedFormatsActivated";
    public static final String PREFERRED_FORMAT_TIME = "TimeFormat";
    public static final String PREFERRED_FORMAT_DATE = "DateFormat";
    public static final String FORMAT_MEASURES = "MeasureFormat";
    public static final String FORMAT_LIQUID = "FormatLiquids";
    public static final String FORMAT_BABY_WEIGHT = "FormatBabyWeight";
    public static final String FORMAT_BABY_LENGTH = "FormatBabyLength";


    /**
     * Chart timeline related variables
     */
    public static final String LAST_CHART_TIMELINE_RANGE = "ChartTimelineRange";
    /**
     * Chart ranges are remembered separately for measure and non-measure charts.
     */
    public static final String LAST_CHART_TIME_RANGE_NON_MEASURE = "ChartTimeRangeNonMeasure";
    public static final String LAST_CHART_TIME_RANGE_MEASURE = "ChartTimeRangeMeasure";
    //Identifies the last chart viewed for each main activity
    public static final String LAST_VIEWED_TIMELINE_CHART = "LastViewedTimelineChart";
    public static final String LAST_VIEWED_CHART = "LastViewedChart";
    //Identifies the last chart viewed for each main activity (sub)
    public static final String LAST_VIEWED_FEEDING_CHART = "LastViewedChartFeed";
    /**
     * One remembered chart per event category.
     */
    public static final String LAST_VIEWED_DIAPER_CHART = "LastViewedChartDiaper";
    public static final String LAST_VIEWED_SLEEP_CHART = "LastViewedChartSleep";
    public static final String LAST_VIEWED_MEASURE_CHART = "LastViewedChartMeasure";

    /**
     * Alarm keys
     */
    public static final String ALARMS_DIAPER_REMINDER_MINUTES = "AlarmsDiaperReminderMinutes";
    /**
     * A reminder delay is stored as separate hour and minute values that are read together.
     */
    public static final String ALARMS_DIAPER_REMINDER_HOURS = "AlarmsDiaperReminderHours";
    public static final String ALARMS_DIAPER_SWITCH_ACTIVATED = "DiaperAlarmsSwitch";

    public static final String ALARMS_SLEEP_REMINDER_MINUTES = "AlarmsSleepReminderMinutes";
    public static final String ALARMS_SLEEP_REMINDER_HOURS = "AlarmsSleepReminderHours";
    public static final String ALARMS_SLEEP_SWITCH_ACTIVATED = "SleepAlarmsSwitch";

    //Alarm vibration, LED and sound settings
    public static final String ALARMS_VIBRATION_ACTIVATED = "AlarmsVibration";
    public static final String ALARMS_LED_ACTIVATED = "AlarmsLed";
    public static final String ALARMS_SOUND_ACTIVATED = "AlarmsSound";

    public static final String ALARMS_FEEDING_REMINDER_MINUTES = "AlarmsFeedingReminderMinutes";
    public static final String ALARMS_FEEDING_REMINDER_HOURS = "AlarmsFeedingReminderHours";

    //Time window during which alarms are ignored
    public static final String ALARMS_IGNORE_STARTING_TIME = "AlarmsIgnoreStartingTime";
    /**
     * Start and end of the window when alarms are suppressed; both must be read as a pair.
     */
    public static final String ALARMS_IGNORE_ENDING_TIME = "AlarmsIgnoreEndingTime";

    //Last ignored alarm record ID
    public static final String LAST_IGNORED_ALARM_RECORD_ID = "lastIgnoredAlarmRecordId";
    public static final String MINIMAL_UNLOCK_TIME = "MinimalUnlockTime";
    public static final String ALARMS_MINUTES_BETWEEN_FEED_REMINDERS = "TimeFeedReminders";
    //Feed timing and feed linking settings
    public static final String USER_WANTS_TIME_FEEDS_FROM_END_OF_FEEDING = "TimingFromFeedingEnd";
    /**
     * Number of minutes within which a new feed can be linked to the previous one.
     */
    public static final String LINK_FEED_ALLOWED_MINUTES = "LinkFeedTime";
    public static final String DIM_SCREEN_ON_SLEEP_START = "DimScreenOnSleepStart";
    public static final String ACTIVE_EVENT_NOTIFICATION_SWITCH_DISABLED = "ActiveEventNotificationSwitchDisabled";
    /**
     * Keys ending in DISABLED store the off state, so a missing value means the feature is on.
     */
    public static final String SUMMARY_CARD_MASTER_SWITCH_DISABLED = "SummaryCardMasterSwitchDisabled";
    /**
     * The stored string names the positive setting while the constant says DISABLED; treat the
     * constant name as the meaning.
     */
    public static final String SHOW_SYNC_NOTIFICATIONS_DISABLED = "ShowSyncingNotifications";
    public static final String SHOW_SPONSORED_CONTENT_DISABLED = "ShowSponsoredContentSwitchDisabled";
    public static final String ALARMS_AT_STARTUP = "AlarmsAtStartup";
    public static final String ALARMS_TIMEOUT_MASTER_SWITCH = "AlarmsTimeoutMasterSwitch";
    public static final String ALARMS_MASTER_SWITCH = "AlarmsMasterSwitch";

    /**
     * Tutorial counters and identifiers
     */

    public static final String INTRO_TILE_SUMMARY_SEEN = "intro_tile_summary";

    /**
     * Tutorial summary card strings to decide when to stop displaying
     */
    public static final String TUTORIAL_SUMMARY_CARD_COUNT = "SummaryCardTutorialCount";
    /**
     * Count and seen flag are kept together to decide when the summary tutorial stops appearing.
     */
    public static final String TUTORIAL_SUMMARY_CARD_SEEN = "SummaryCardTutorialSeen";

    public static final String USER_HAS_DISMISSED_ONBOARDING_DIALOG = "OnboardingChecklistDismissed";

    public static final String USER_HAS_SHARED_BABY = "UserSharedBaby";
    public static final String USER_HAS_SEEN_ONBOARDING_CHECKLIST_COMPLETE_MESSAGE = "UserCompletedOnboardingChecklist";
    public static final String USER_HAS_SHARED_REPORT_CHART = "UserSharedReportChart";

    /**
     * GCM (Google Cloud Messaging)
     */
    public static final String GCM_TOKEN = "GcmToken";
    /**
     * Records whether the stored token has been sent, so a new token needs this reset.
     */
    public static final String GCM_TOKEN_WAS_SENT_TO_SOLLANIA_SERVER = "SentTokenToServer";

    public static final String CHROME_TAB_PARTNER_ARTICLE_LAST_URL = "LastChromeTabPartnerUrl";
    public static final String CHROME_TAB_PARTNER_ARTICLE_WAS_VISIT_PROCESSED = "LastChromeTabPartnerVisitProcessed";

    public static final String USER_ACCOUNT_EXISTS = "UserAccountExists";
    /**
     * Identifies this installation; changing the key string would make the app treat the device as
     * new.
     */
    public static final String DEVICE_UUID = "DeviceUuid";

    public static final String EVENT_SUMMARY_AVAILABLE = "EventSummaryAvailable";

    //Last time Play Store prices were synced
    public static final String LAST_SYNC_PLAY_STORE_PRICES = "LastPlayStorePriceSync";

    //Number of elastic panel expansions by the user
    public static final String ELASTIC_PANEL_EXPANSION_COUNT = "ElasticPanelExpansionCount";

    /**
     * Intro key to keep track of when seeing the long press menu for the first time to display dialog
     */
    public static final String INTRO_LONGCLICK_SEEN = "Intro_longclick_seen";

    /**
     * Triggers the tutorial to inform that users can click on ellipse
     */
    public static final String INTRO_EVENTLIST_ELLIPSE_SEEN = "EventlistEllipseIntroSeen";

    /**
     * Set once the intro about events in the past has been shown.
     */
    public static final String INTRO_EVENT_PAST_SEEN = "EventInPastIntroSeen";

    /**
     * Triggers the tutorial informing users about the ellipse overflow menu
     */
    public static final String INTRO_ELLIPSE_MENU_TUTORIAL = "intro_ellipse_menu_tutorial";
}
