/*
 * Wraps one private SharedPreferences file named "SharedPreferences" behind typed getters and
 * setters for app settings, counters and timestamps. Every write goes through an editor that is
 * committed synchronously before the method returns. A read that finds no stored value falls back
 * to a per-key default: -1, 0, false, an empty string, or a value derived at read time from string
 * resources or the device country code. Several getters also write on their first call, so that
 * call fixes a value (install stamp, device UUID, a timestamp) that later calls return unchanged.
 * Unit and format preferences chain: length, weight and liquid fall back to the general metric
 * system, which itself falls back to a country-based guess.
 */
package veltarex.sollania.Utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import veltarex.sollania.Activities.EventActivities.SingleQuantity.TemperatureActivity;
import veltarex.sollania.Activities.Main.Tabs.ReportsTab.ReportType;
import veltarex.sollania.Constants.C;
import veltarex.sollania.Dates.DateFormat;
import veltarex.sollania.Purchase.Sku;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Charts.SollaNiaChartUtilities;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Holds no cached values of its own; each getter asks the SharedPreferences object, so writes
 * committed through another instance on the same file are seen at once.
 */
public class SharedPreferencesUtilities {
    private SharedPreferences sharedPreferences;
    /**
     * Used only to resolve string and plural resources and to look up the device country code.
     */
    private Context context;

    /**
     * Public so callers can name the stored int directly; this class reads it with a default of 0.
     */
    public static final String NUMBER_OF_APP_RATE_DIALOG_DISPLAYS = "numberOfAppRateDialogDisplays";

    public SharedPreferencesUtilities(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable and writable by this app only.
        sharedPreferences = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public void writePreferences(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit() writes to disk on the calling thread and returns a success flag that is not
        // checked here; the same pattern repeats in every setter below.
        editor.commit();
    }

    /**
     * The Boolean is unboxed by putBoolean, so passing null throws a NullPointerException.
     */
    public void writePreferences(String key, Boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void writePreferences(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Delegates so Long values share one write path; a null Long fails on unboxing.
     */
    public void writePreferences(String key, Long value) {
        writeLongToPreferences(key, value);
    }

    public void writeFloatToPreferences(String key, float value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void writeLongToPreferences(String key, Long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();

    }

    /**
     * Written with System.currentTimeMillis, while the other timestamps use TimeUtilities.now.
     */
    public void updateLastAppUseTimestamp() {
        writeLongToPreferences("LastAppUse", System.currentTimeMillis());
    }

    public long getLastAppUseTimestamp() {
        // Returns -1 when never recorded, whereas getDaysSinceLastUse reads the same key with a
        // default of 0.
        return getLongFromPreferences("LastAppUse");
    }

    public void updateLastPriceSyncToNow() {
        writeLongToPreferences("LastPlayStorePriceSync", TimeUtilities.now());
    }

    public boolean hasUserSyncedPricesLately() {
        // 720 minutes, so prices count as recently synced for twelve hours after
        // updateLastPriceSyncToNow.
        return hasEventHappenedLately("LastPlayStorePriceSync", 720);
    }

    public boolean hasUserSeenLongGoneFeedbackPrompt() {
        return getBooleanFromPreferences("hasUserSeenLongGoneFeedbackPrompt");
    }

    public void recordUserSeenLongGoneFeedbackPrompt() {
        writePreferences("hasUserSeenLongGoneFeedbackPrompt", true);
    }

    /**
     * Decides once per call whether a feedback alarm should be armed. The first call records now
     * and returns true; after the prompt has been seen it always returns false; otherwise it
     * returns true and re-records now only when getDayDifference reports more than zero days since
     * the last recorded moment, else false.
     */
    public boolean shouldArmFeedbackForMissingInActionUser() {
        long moment = getLongFromPreferences("lastMomentAlarmForMIAwasLaunched");

        boolean shouldLaunch = true;

        // -1 is the absent-key default of getLongFromPreferences, not a real timestamp.
        if (moment == -1) {
            // No moment recorded yet: record now
            writeLongToPreferences("lastMomentAlarmForMIAwasLaunched", TimeUtilities.now());
        } else if (hasUserSeenLongGoneFeedbackPrompt()) {
            shouldLaunch = false;
        } else if (DateUtilities.getDayDifference(TimeUtilities.now(), moment) > 0) {
            writeLongToPreferences("lastMomentAlarmForMIAwasLaunched", TimeUtilities.now());
        } else {
            shouldLaunch = false;
        }

        return shouldLaunch;
    }

    public String getLastViewedChart() {
        // Falls back to the timeline header resource when no chart name is stored.
        return sharedPreferences.getString("LastViewedChart", context.getString(R.string.timeline_header));
    }

    public void writeSkuPrice(Sku sku, String priceAsString) {
        // The SKU string itself is the key, so prices share the key space with every other
        // preference.
        writePreferences(sku.getSkuString(), priceAsString);
    }

    public String getSkuPrice(Sku sku) {
        return getStringFromPreferences(sku.getSkuString());
    }

    public boolean isUserPreferringToTimeFromEndOfFeeds() {
        return sharedPreferences.getBoolean("TimingFromFeedingEnd", false);
    }

    public Map<String, ?> getPreferenceMap() {
        // Returns every stored key with its value as SharedPreferences holds them.
        return sharedPreferences.getAll();
    }

    public void setUserPreferringToTimeFromEndOfFeeds(boolean value) {
        writePreferences("TimingFromFeedingEnd", value);
    }

    public long getDaysSinceLastUse() {
        // If LastAppUse was never written, 0 (the epoch) is used, so the day difference comes out
        // very large.
        long lastUse = sharedPreferences.getLong("LastAppUse", 0);
        return DateUtilities.getDayDifference(TimeUtilities.now(), lastUse);
    }


    public long getLaunchCount() {
        return sharedPreferences.getLong("LaunchCount", 0);
    }

    /**
     * Lazily created: the first call stores the current time, so the "install" moment is really
     * the first time this method runs.
     */
    public long getAppInstallationStamp() {
        long stamp = sharedPreferences.getLong("AppInstallStamp", -1);

        if (stamp == -1) {
            stamp = System.currentTimeMillis();
            writeLongToPreferences("AppInstallStamp", stamp);
        }
        return stamp;
    }

    public int getFeedLinkMinutes() {
        // 5 minutes is used until setFeedLinkMinutes stores another value.
        int stamp = sharedPreferences.getInt("LinkFeedTime", 5);
        return stamp; //return defaults to 5 if no other value was set previously
    }

    public boolean isChromeTabPartnerVisitProcessed() {
        return getBooleanFromPreferences("LastChromeTabPartnerVisitProcessed");
    }

    public boolean isPartnerNewsletterDialogShown(String partner) {
        // One flag per partner, keyed by appending the partner string to a fixed prefix; absent
        // means false.
        return getBooleanFromPreferences("newsletter-dialog-shown-" + partner);
    }

    public void setPartnerNewsletterDialogShown(String partner, boolean value) {
        writePreferences("newsletter-dialog-shown-" + partner, value);
    }


    public void setChromeTabPartnerVisitProcessed(boolean value) {
        writePreferences("LastChromeTabPartnerVisitProcessed", value);
    }


    public String getChromeTabPartnerVisitLastUrl() {
        return getStringFromPreferences("LastChromeTabPartnerUrl");
    }


    public void setChromeTabPartnerLastVisitUrl(String url) {
        writePreferences("LastChromeTabPartnerUrl", url);
    }

    public void setFeedLinkMinutes(int minutes) {
        writePreferences("LinkFeedTime", minutes);
    }

    public boolean isUserAccountExisting() {
        // Only read here; nothing in this class writes this key.
        return getBooleanFromPreferences("UserAccountExists");
    }

    public boolean hasUserSyncedPurchasesLately() {
        // 45-minute window after recordUserSyncedPurchasesDownwardsLately.
        return hasEventHappenedLately("downwardsPurchaseSyncTimeStamp", 45);
    }

    public void recordUserSyncedPurchasesDownwardsLately() {
        writeLongToPreferences("downwardsPurchaseSyncTimeStamp", TimeUtilities.now());
    }

    public boolean hasUserSeenProminentSocialConnectPromptLately() {
        // 30-minute window after recordSeenSocialConnectPrompt.
        return hasEventHappenedLately("LastFacebookPrompt", 30);
    }


    public void recordSeenSocialConnectPrompt() {
        writeLongToPreferences("LastFacebookPrompt", TimeUtilities.now());
    }

    public boolean hasUserSeenInterstitialLately() {
        // 120-minute window, so an interstitial counts as recent for two hours after
        // recordSeenInterstitialAd.
        return hasEventHappenedLately("LastInterstitialSeen", 120);
    }

    public void recordSeenInterstitialAd() {
        writeLongToPreferences("LastInterstitialSeen", TimeUtilities.now());
    }

    public boolean hasUserSyncedAdKeywordsLately() {
        // 720-minute window, i.e. twelve hours.
        return hasEventHappenedLately("AdKeywordsSynced", 720);
    }

    public void recordSyncedAdKeywordsTimestamp() {
        writeLongToPreferences("AdKeywordsSynced", TimeUtilities.now());
    }

    // True if the stored timestamp of the event is less than the given number of minutes ago
    private boolean hasEventHappenedLately(String eventKey, int minimalDelayBetweenHappeningsMinutes) {
        // An absent key reads as -1, so the sum below lands just after the epoch and the method
        // returns false: the event counts as never happened.
        long lastHappeningTimestamp = getLongFromPreferences(eventKey);
        long durationBetweenEventThreshold = minimalDelayBetweenHappeningsMinutes * C.TimeInMillis.MINUTE;
        long lastTimePlusDuration = lastHappeningTimestamp + durationBetweenEventThreshold;

        // Example: recorded at T with a 30-minute window, this stays true until now reaches T plus
        // 30 minutes, then turns false; the comparison is strict.
        return (lastTimePlusDuration > TimeUtilities.now());
    }

    public boolean isAppInstalledSinceAtLeastThisLong(long timeInMillis) {
        // Creates the install stamp if absent, so on a first-ever call the result is false for any
        // non-negative duration.
        long launchTimestamp = getAppInstallationStamp();
        boolean isInstalledAtLeastThisLong = (launchTimestamp + timeInMillis) < System.currentTimeMillis();
        return isInstalledAtLeastThisLong;
    }

    public boolean isActiveEventNotificationEnabled() {
        // The stored key holds a "disabled" flag, so an absent key means enabled; the next three
        // checks use the same inverted default.
        return !sharedPreferences.getBoolean("ActiveEventNotificationSwitchDisabled", false);
    }

    public boolean isUserAllowingSponsoredContent() {
        return !sharedPreferences.getBoolean("ShowSponsoredContentSwitchDisabled", false);
    }

    public boolean isUserAllowingSyncNotificationsToBeShown() {
        // Returns true unless the key holds true; an absent key therefore allows the
        // notifications.
        return !sharedPreferences.getBoolean("ShowSyncingNotifications", false);
    }

    public boolean isSummaryCardEnabled() {
        return !sharedPreferences.getBoolean("SummaryCardMasterSwitchDisabled", false);
    }

    public void setSummaryCardEnabled(boolean value) {
        // Stores the negation because the key records the disabled state; true here writes false.
        writePreferences("SummaryCardMasterSwitchDisabled", !value);
    }

    /**
     * Generated once with a random UUID and stored, so the same value is returned on every later
     * call on this preference file.
     */
    public String getDeviceUuid() {
        String uuid = sharedPreferences.getString("DeviceUuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            writePreferences("DeviceUuid", uuid);
        }

        return uuid;
    }

    public String getStringFromPreferences(String key) {
        // Missing keys read as an empty string rather than null.
        return sharedPreferences.getString(key, "");
    }

    public String getLastViewedChartTimeRange(ReportType reportType, int defaultYearsForReportTypeMeasure) {
        // The key depends on the report type via SollaNiaChartUtilities, so each report type keeps
        // its own time range.
        String timeRange = sharedPreferences.getString(SollaNiaChartUtilities.resolveChartTimeRangeKey(reportType), "");

        if (timeRange.isEmpty()) {
            if (reportType.equals(ReportType.MEASURE)) {
                // For MEASURE the default is the plural "years" resource; e.g. with 2 the quantity
                // string for 2 years is picked and the number is also passed as the format
                // argument.
                timeRange = context.getResources().getQuantityString(R.plurals.time_years, defaultYearsForReportTypeMeasure, defaultYearsForReportTypeMeasure);
            } else {
                // Every other report type defaults to the "this week" resource.
                timeRange = context.getString(R.string.relative_dates_this_week);
            }
        }

        return timeRange;
    }

    public String getGcmToken() {
        return sharedPreferences.getString("GcmToken", "");
    }

    public String getLastPictureTakenUri() {
        return sharedPreferences.getString("UriLastPicture", "");
    }

    public void setLastPictureTakenUri(Uri uri) {
        writePreferences("UriLastPicture", uri.toString());
    }

    public void putFavoriteDateFormat(String dateFormatString) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("DateFormat", dateFormatString);
        editor.commit();
    }

    public void putFavoriteTimeFormat(String timeFormatString) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("TimeFormat", timeFormatString);
        editor.commit();
    }

    public void putFavoriteMetricsSystem(String metricsSystemString) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("MeasureFormat", metricsSystemString);
        editor.commit();
    }

    public String getLastViewedChart(ReportType reportType) {
        // The returned key is discarded; the lookup on the next line computes it again.
        SollaNiaChartUtilities.resolveChartViewedByReportTypeKey(reportType);

        String chartName = sharedPreferences.getString(SollaNiaChartUtilities.resolveChartViewedByReportTypeKey(reportType), "");

        // An empty string means nothing was stored for this report type, so a per-type default
        // chart title is chosen.
        if (chartName.isEmpty()) {
            if (reportType.equals(ReportType.FEED)) {
                chartName = context.getString(R.string.chart_title_feedings_per_day);
            } else if (reportType.equals(ReportType.SLEEP)) {
                chartName = context.getString(R.string.chart_title_sleeps_per_day);
            } else if (reportType.equals(ReportType.DIAPER)) {
                chartName = context.getString(R.string.chart_title_diapers_per_day);
            } else if (reportType.equals(ReportType.MEASURE)) {
                chartName = context.getString(R.string.chart_title_weight);
            } else if (reportType.equals(ReportType.TIMELINE)) {
                chartName = context.getString(R.string.timeline_header);
            } else {
                // For types not listed above this repeats the lookup of the same key, which was
                // already empty, so the result stays empty.
                chartName = sharedPreferences.getString(SollaNiaChartUtilities.resolveChartViewedByReportTypeKey(reportType), "");
            }
        }

        return chartName;
    }

    public String getLastViewedChartTimeRange() {
        // Uses its own fixed key, separate from the per-report-type ranges read by the overload
        // above.
        return sharedPreferences.getString("ChartTimeRangeNonMeasure", context.getString(R.string.relative_dates_this_week));
    }

    public String getPreferredTimeFormat() {
        // Empty means never stored; nothing here writes the derived default back.
        String favouriteTimeFormat = sharedPreferences.getString("TimeFormat", "");
        if (favouriteTimeFormat.equals("")) {
            // No stored value: pick a default time format based on the user's country.
            Set<String> hour12ApproachCountries = new HashSet<>(Arrays.asList("US", "UK", "PH", "CA", "AU", "NZ", "IN", "EG", "SA", "CO", "PK", "MY", "VN", "USA", "GBR", "PHL", "CAN", "AUS", "NZL", "EGY", "SAU", "COL", "PAK", "MMR", "VNM"));
            // Upper-cased so both two- and three-letter codes in the set above match regardless of
            // the case returned.
            String userCountry = HardwareUtilities.getCountryCode(context).toUpperCase();
            if (hour12ApproachCountries.contains(userCountry)) {
                // Example: a country code of "ca" becomes "CA", is in the set, and yields the
                // 12-hour pattern "h:mm aa"; any code not in the set gets the 24-hour "HH:mm".
                favouriteTimeFormat = "h:mm aa";
            } else {
                favouriteTimeFormat = "HH:mm";
            }
        }
        return favouriteTimeFormat;
    }

    public String getPreferredDateFormat() {
        String favouriteDateFormat = sharedPreferences.getString("DateFormat", "");
        if (favouriteDateFormat.equals("")) {
            // No stored value: pick a default date format based on the user's country.
            String userCountry = HardwareUtilities.getCountryCode(context).toUpperCase();

            // Three groups decide the default order: year-first, month-first, and day-first for
            // every country in neither set.
            Set<String> eastEraDateFormatCountries = new HashSet<>(Arrays.asList("CN", "TW", "KP", "KR", "HU", "IR", "JP", "CHN", "TWN", "KOR", "PRK", "HUN", "IRN", "JPN"));
            Set<String> middleEndianDateFormatCountries = new HashSet<>(Arrays.asList("US", "USA", "FM", "FSM"));

            if (eastEraDateFormatCountries.contains(userCountry)) {
                favouriteDateFormat = DateFormat.YYYY_MM_DD.getLongFormat();
            } else if (middleEndianDateFormatCountries.contains(userCountry)) {
                favouriteDateFormat = DateFormat.MM_DD_YYYY.getLongFormat();
            } else {
                favouriteDateFormat = DateFormat.DD_MM_YYYY.getLongFormat();
            }
        }

        return favouriteDateFormat;
    }

    public String getPreferredDateFormatWithDotsInsteadOfSlashes() {
        String dateFormat = getPreferredDateFormat();
        // Replaces every slash; a pattern such as "dd/MM/yyyy" would become "dd.MM.yyyy".
        return dateFormat.replace("/", ".");
    }

    public String getPreferredTranslatedVolumeMetric() {
        String liquidMeasuringSystem = getPreferredLiquidSystem();

        String translatedVolumeMetric;
        // "Met" and any unrecognised value give millilitres; only "Imp" gives ounces.
        switch (liquidMeasuringSystem) {
            case "Met":
                translatedVolumeMetric = context.getString(R.string.units_mililiter_abbreviated);
                break;
            case "Imp":
                translatedVolumeMetric = context.getString(R.string.units_ounce_abbreviated);
                break;
            default:
                translatedVolumeMetric = context.getString(R.string.units_mililiter_abbreviated);
                break;
        }

        return translatedVolumeMetric;
    }

    public String getPreferredBabyLengthSystem() {
        // An empty value means no length-specific choice, so the general metric system decides.
        String favouriteLengthSystem = sharedPreferences.getString("FormatBabyLength", "");
        if (favouriteLengthSystem.equals("")) {
            // Short circuit return
            return getPreferredMetricsSystem();
        }

        return favouriteLengthSystem;
    }

    public void putPreferedBabyLengthSystem(String preferredUnit) {
        writePreferences("FormatBabyLength", preferredUnit);
    }

    public String getPreferredWeightSystem() {
        // Same fallback as length: an empty value defers to the general metric system.
        String favouriteWeightUnit = sharedPreferences.getString("FormatBabyWeight", "");
        if (favouriteWeightUnit.equals("")) {
            // Short circuit return
            return getPreferredMetricsSystem();
        }

        return favouriteWeightUnit;
    }

    public void putPreferredBabyWeightSystem(String preferredUnit) {
        writePreferences("FormatBabyWeight", preferredUnit);
    }

    public String getPreferredLiquidSystem() {
        // Same fallback; getPreferredTranslatedVolumeMetric reads this result.
        String favouriteLiquidUnit = sharedPreferences.getString("FormatLiquids", "");
        if (favouriteLiquidUnit.equals("")) {
            // Short circuit return
            return getPreferredMetricsSystem();
        }

        return favouriteLiquidUnit;
    }

    public void putPreferredLiquidSystem(String preferredUnit) {
        writePreferences("FormatLiquids", preferredUnit);
    }

    public boolean isAdvancedFormatsModeActivated() {
        return getBooleanFromPreferences("AdvancedFormatsActivated");
    }

    public void activateAdvancedFormatsMode() {
        writePreferences("AdvancedFormatsActivated", true);
    }

    public String getPreferredMetricsSystem() {
        // Returns "Imp" or "Met" when derived; a stored value is returned as is.
        String favouriteSystem = sharedPreferences.getString("MeasureFormat", "");

        if (favouriteSystem.equals("")) {
            // No stored value: pick a default metric system based on the user's country.
            Set<String> imperialSystemCountries = new HashSet<>(Arrays.asList("us", "mm", "lr", "usa", "lbr", "mmr"));
            // Lower-cased here, unlike the format getters, because this set is written in lower
            // case.
            String userCountry = HardwareUtilities.getCountryCode(context).toLowerCase();
            if (imperialSystemCountries.contains(userCountry)) {
                favouriteSystem = "Imp";
            } else {
                favouriteSystem = "Met";
            }
        }

        return favouriteSystem;
    }

    public String getFavouriteTemperatureUnit() {
        String favouriteTemperatureSystem = sharedPreferences.getString("PreferredTemperatureFormat", "");

        if (favouriteTemperatureSystem.equals("")) {
            // No stored value: derive the temperature unit from the metric system.
            if ("Imp".equals(getPreferredMetricsSystem())) {
                favouriteTemperatureSystem = TemperatureActivity.FAHRENHEIT.getDatabaseEncodedUnit();
            } else {
                favouriteTemperatureSystem = TemperatureActivity.CELSIUS.getDatabaseEncodedUnit();
            }
        }

        return favouriteTemperatureSystem;
    }

    public void setFavouriteTemperatureSystem(String value) {
        writePreferences("PreferredTemperatureFormat", value);
    }

    public String getDatabaseEncodedPreferredVolumeUnit() {
        // These three read only the general metric system and ignore the per-quantity overrides
        // stored under FormatLiquids, FormatBabyWeight and FormatBabyLength.
        return getPreferredMetricsSystem().equals("Imp") ? "oz" : "ml";

    }

    public String getDatabaseEncodedPreferredLengthUnit() {
        return getPreferredMetricsSystem().equals("Imp") ? "in" : "cm";
    }

    public String getDatabaseEncodedPreferredWeightUnit() {
        return getPreferredMetricsSystem().equals("Imp") ? "lb" : "kg";
    }

    public void enableTestMode() {
        writePreferences("testMode", true);
    }

    public void disableTestMode() {
        writePreferences("testMode", false);
    }

    public boolean isTestMode() {
        return sharedPreferences.getBoolean("testMode", false);
    }

    public void putUserHasSeenIntroEventSetInPast(boolean value) {
        writePreferences("EventInPastIntroSeen", value);
    }

    /**
     * Returns the count before this call and stores it plus one: the first call returns 0 and
     * leaves 1 stored.
     */
    public long getPanelExpansionCountThenIncrementIt() {
        long previousExpansionCount = sharedPreferences.getLong("ElasticPanelExpansionCount", 0);
        writeLongToPreferences("ElasticPanelExpansionCount", (previousExpansionCount + 1));

        return previousExpansionCount;
    }

    public long getSyncNotificationCountThenIncrementIt() {
        long previousSyncNotificationCount = sharedPreferences.getLong("SyncNotificationCount", 0);
        writeLongToPreferences("SyncNotificationCount", (previousSyncNotificationCount + 1));

        return previousSyncNotificationCount;
    }

    /**
     * Despite its name this also increments: it returns the previous display count and stores it
     * plus one.
     */
    public long getSummaryTutorialNumberOfDisplays() {
        long previousNumberOfDisplays = sharedPreferences.getLong("SummaryCardTutorialCount", 0);
        writeLongToPreferences("SummaryCardTutorialCount", (previousNumberOfDisplays + 1));

        return previousNumberOfDisplays;
    }

    public boolean hasUserSeenSummaryCardIntro() {
        return sharedPreferences.getBoolean("SummaryCardTutorialSeen", false);
    }

    public void recordThatUserHasSeenSummaryCardIntro() {
        writePreferences("SummaryCardTutorialSeen", true);
    }

    public boolean hasUserSeenEventSetInPastIntro() {
        return sharedPreferences.getBoolean("EventInPastIntroSeen", false);
    }

    public int getIntFromPreferences(String key) {
        // -1 signals an absent key; use the two-argument overload when -1 is a valid value.
        return sharedPreferences.getInt(key, -1);
    }

    public int getIntFromPreferences(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * Returns false for an absent key, so "never set" and "set to false" cannot be told apart.
     */
    public Boolean getBooleanFromPreferences(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * -1 for an absent key; the timestamp checks above rely on this sentinel.
     */
    public Long getLongFromPreferences(String key) {
        return sharedPreferences.getLong(key, -1);
    }


    /**
     * Returns the stored stamp, or writes and returns the current time when the key is absent.
     */
    public Long getTimeStampOrMakeOneIfAbsent(String preferenceKey) {
        Long stamp = sharedPreferences.getLong(preferenceKey, -1);

        if (stamp == -1) {
            writeLongToPreferences(preferenceKey, System.currentTimeMillis());
            stamp = System.currentTimeMillis();
        }
        return stamp;
    }


    public Long getLongFromPreferencesDefaultValueZero(String key) {
        return sharedPreferences.getLong(key, 0);
    }

    /**
     * 0 means never stored; the fallback is a fixed java.util.Date at hour 18, minute 0 in the
     * default time zone, built with the constructor whose year counts from 1900 and month from
     * zero.
     */
    public long getTimeoutStartTime() {
        long temporaryStartTime = getLongFromPreferencesDefaultValueZero("AlarmsIgnoreStartingTime");

        if (temporaryStartTime == 0) {
            Date tempStartDate = new Date(2016, 5, 21, 18, 0);
            temporaryStartTime = tempStartDate.getTime();
        }

        return temporaryStartTime;
    }

    /**
     * Same fallback as the start time but at hour 6, minute 0.
     */
    public long getTimeoutEndTime() {
        long temporaryEndTime = getLongFromPreferencesDefaultValueZero("AlarmsIgnoreEndingTime");

        if (temporaryEndTime == 0) {
            Date tempEndDate = new Date(2016, 5, 21, 6, 0);
            temporaryEndTime = tempEndDate.getTime();
        }

        return temporaryEndTime;
    }

    public float getFloatFromPreferences(String key) {
        // -1.0f for an absent key.
        return sharedPreferences.getFloat(key, -1.0f);
    }


    /**
     * Returns false only when both flags are true; e.g. asked=true and the second flag false gives
     * true, so the user is asked again.
     */
    public boolean shouldUserBeAskedWritePermission() {
        return !(getBooleanFromPreferences("userWasAlreadyAskedToProvideWritePermission") == true && getBooleanFromPreferences("userHasNotChosenNeverToSeeWriteExternalStoragePermission") == true);
    }

    /**
     * Sets the second flag; once the asked flag is also true, shouldUserBeAskedWritePermission
     * returns false.
     */
    public void setUserHasDecidedNotToSeePrmptsAgainForWritePermission() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("userHasNotChosenNeverToSeeWriteExternalStoragePermission", true);
        editor.commit();
    }

    public boolean hasUserBeenAskedWritePermissionBefore() {
        return getBooleanFromPreferences("userWasAlreadyAskedToProvideWritePermission");
    }

    /**
     * Sets the first of the two flags that shouldUserBeAskedWritePermission combines.
     */
    public void setUserHasBeenAskedWritePermission() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("userWasAlreadyAskedToProvideWritePermission", true);
        editor.commit();
    }

    /**
     * Returns true unconditionally; no stored value is consulted.
     */
    public boolean shouldSeeForumIntroCard() {
        return true;
    }

    public int getNumberOfDisplaysOfAppRateDialog() {
        int defaultValue = 0;
        return getIntFromPreferences(NUMBER_OF_APP_RATE_DIALOG_DISPLAYS, defaultValue);
    }

    public void incrementNumberOfDisplaysOfAppRateDialog() {
        // Read then write: with no stored count the first call stores 1.
        writePreferences(NUMBER_OF_APP_RATE_DIALOG_DISPLAYS, (getNumberOfDisplaysOfAppRateDialog() + 1));
    }
}
