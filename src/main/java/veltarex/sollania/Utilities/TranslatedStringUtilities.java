/*
 * Translates between the short codes the app stores (such as "ml", "kg", "Met", "HH:mm") and the
 * localized labels shown to the user, in both directions. The getTranslated* list methods build
 * the labels offered for a setting. The resolveSavable* methods turn a chosen label back into its
 * stored code by exact text comparison, and the resolveTranslated* methods turn a stored code into
 * its label. All lookups go through one Resources instance fetched at construction, so a label
 * maps back only when it equals, character for character, a string read from that same Resources.
 * Unknown inputs are logged and usually give null, though a few methods substitute a default
 * instead.
 */
package veltarex.sollania.Utilities;

import android.content.Context;
import android.content.res.Resources;

import veltarex.sollania.Activities.Main.Tabs.ReportsTab.ReportType;
import veltarex.sollania.Dates.DateFormat;
import veltarex.sollania.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the Resources handle, so one instance can serve any number of lookups.
 */
public class TranslatedStringUtilities {
    /**
     * Taken once from the constructor's context; every label below is read from it on demand and
     * none is cached here.
     */
    private Resources resources;

    /**
     * Only the context's Resources is kept, so the instance holds no reference to the context
     * itself.
     */
    public TranslatedStringUtilities(Context context) {
        this.resources = context.getResources();
    }

    /**
     * Maps a stored feeding code ("BM", "SO", "LB", "RB") to its short label. An unknown code is
     * logged and returns null, and a null code throws NullPointerException, since switching on a
     * null String does.
     */
    public String resolveTranslatedFeedingTypeAbbreviation(String feedingType) {
        String translatedString = null;
        switch (feedingType) {
            case "BM":
                translatedString = resources.getString(R.string.component_event_dashboard_feeding_abbreviation_bottle);
                break;
            case "SO":
                translatedString = resources.getString(R.string.component_event_dashboard_feeding_abbreviation_solids);
                break;
            case "LB":
                translatedString = resources.getString(R.string.component_event_dashboard_feeding_abbreviation_left_breast);
                break;
            case "RB":
                translatedString = resources.getString(R.string.component_event_dashboard_feeding_abbreviation_right_breast);
                break;
            default:
                LoggingUtilities.LogError(TranslatedStringUtilities.class.toString(), "Error with resolveTranslatedEventTypeAbbreviation cases!");
        }

        return translatedString;
    }

    /**
     * Unlike the other code-to-label methods, this one treats a null volume code as "ml" rather
     * than failing; an unrecognized non-null code is logged and gives null.
     */
    public String resolveTranslatedVolumeMetrics(String databaseEncodedVolume) {
        String translatedString = null;

        if (databaseEncodedVolume == null) {
            translatedString = resources.getString(R.string.units_mililiter_abbreviated);
        } else {
            switch (databaseEncodedVolume) {
                case "ml":
                    translatedString = resources.getString(R.string.units_mililiter_abbreviated);
                    break;
                case "oz":
                    translatedString = resources.getString(R.string.units_ounce_abbreviated);
                    break;
                default:
                    LoggingUtilities.LogError(TranslatedStringUtilities.class.toString(), "Error with resolveTranslatedVolumeMetrics cases!");
            }
        }

        return translatedString;
    }

    /**
     * Null falls back to "kg" by rewriting the argument before the switch, so the default branch
     * only sees unknown non-null codes, which are logged and give null.
     */
    public String resolveTranslatedWeightMetrics(String metricsSharedPreference) {
        String translatedString = null;

        if (metricsSharedPreference == null) {
            metricsSharedPreference = "kg"; //Meh, a bit of a hack
        }

        switch (metricsSharedPreference) {
            case "kg":
                translatedString = resources.getString(R.string.units_kilogram_abbreviated);
                break;
            case "lb":
                translatedString = resources.getString(R.string.units_pound_abbreviated);
                break;
            default:
                LoggingUtilities.LogError(TranslatedStringUtilities.class.toString(), "Error with resolveTranslatedWeightMetrics cases!");
        }

        return translatedString;
    }

    /**
     * Has no null guard: a null code throws NullPointerException at the switch, and an unknown
     * code is logged and returns null.
     */
    public String resolveTranslatedLengthMetrics(String metricsSharedPreference) {
        String translatedString = null;

        switch (metricsSharedPreference) {
            case "cm":
                translatedString = resources.getString(R.string.units_centimeter_abbreviated);
                break;
            case "in":
                translatedString = resources.getString(R.string.units_inch_abbreviated);
                break;
            default:
                LoggingUtilities.LogError(TranslatedStringUtilities.class.toString(), "Error with resolveTranslatedLengthMetrics cases!");
        }

        return translatedString;
    }

    /**
     * These two labels are exactly the ones resolveSavableVolumeUnit compares against, so either
     * entry maps back to "ml" or "oz".
     */
    public List<String> getTranslatedMilkQuantityUnits() {
        List<String> volumeMetricsList = new ArrayList<>();
        volumeMetricsList.add(resources.getString(R.string.units_mililiter_abbreviated));
        volumeMetricsList.add(resources.getString(R.string.units_ounce_abbreviated));
        return volumeMetricsList;
    }

    /**
     * Entries map back through resolveSavableLengthUnit to "cm" and "in".
     */
    public List<String> getTranslatedLengthUnits() {
        List<String> volumeMetricsList = new ArrayList<>();
        volumeMetricsList.add(resources.getString(R.string.units_centimeter_abbreviated));
        volumeMetricsList.add(resources.getString(R.string.units_inch_abbreviated));
        return volumeMetricsList;
    }

    /**
     * Entries map back through resolveSavableWeightUnit to "kg" and "lb".
     */
    public List<String> getTranslatedLargeWeightUnits() {
        List<String> largeWeightUnitsList = new ArrayList<>();
        largeWeightUnitsList.add(resources.getString(R.string.units_kilogram_abbreviated));
        largeWeightUnitsList.add(resources.getString(R.string.units_pound_abbreviated));
        return largeWeightUnitsList;
    }

    /**
     * Gram and ounce labels; resolveSavableWeightUnit returns null for both, as it has no stored
     * code for either.
     */
    public List<String> getTranslatedSmallWeightUnits() {
        List<String> smallWeightUnitsList = new ArrayList<>();
        smallWeightUnitsList.add(resources.getString(R.string.units_gram_abbreviated));
        smallWeightUnitsList.add(resources.getString(R.string.units_ounce_abbreviated));
        return smallWeightUnitsList;
    }

    /**
     * Entries map back through resolveSavableMetricSystem to "Met" and "Imp", and
     * resolveTranslatedMetricSystem produces them from those codes.
     */
    public List<String> getTranslatedMetricsList() {
        List<String> metricsList = new ArrayList<>();
        metricsList.add(resources.getString(R.string.settings_default_metrics_metric));
        metricsList.add(resources.getString(R.string.settings_default_metrics_imperial));
        return metricsList;
    }

    /**
     * Builds the range labels offered for a report: three for TIMELINE, five for MEASURE and eight
     * for any other type. Every label produced here matches a branch of
     * getTimeRangeAsDaysFromChartDateRangeLocalizedStrings, which turns the chosen one into a day
     * count. A null reportType throws NullPointerException at the first equals call.
     */
    public List<String> getTranslatedChartDateRangeList(ReportType reportType) {
        List<String> chartNameList = new ArrayList<>();

        if (reportType.equals(ReportType.TIMELINE)) {
            chartNameList.add(resources.getString(R.string.relative_dates_this_week));
            // getQuantityString takes the count twice: once to pick the plural form and once as
            // the format argument, so (time_weeks, 2, 2) yields the plural label with 2 filled in.
            chartNameList.add(resources.getQuantityString(R.plurals.time_weeks, 2, 2));
            chartNameList.add(resources.getQuantityString(R.plurals.time_months, 1, 1));
        } else if (reportType.equals(ReportType.MEASURE)) {
            chartNameList.add(resources.getQuantityString(R.plurals.time_months, 3, 3));
            chartNameList.add(resources.getQuantityString(R.plurals.time_months, 6, 6));
            chartNameList.add(resources.getQuantityString(R.plurals.time_months, 9, 9));
            chartNameList.add(resources.getQuantityString(R.plurals.time_years, 1, 1));
            chartNameList.add(resources.getQuantityString(R.plurals.time_years, 2, 2));
        } else {
            chartNameList.add(resources.getString(R.string.relative_dates_this_week));
            chartNameList.add(resources.getQuantityString(R.plurals.time_weeks, 2, 2));
            chartNameList.add(resources.getQuantityString(R.plurals.time_weeks, 3, 3));
            chartNameList.add(resources.getQuantityString(R.plurals.time_months, 1, 1));
            chartNameList.add(resources.getQuantityString(R.plurals.time_months, 2, 2));
            chartNameList.add(resources.getQuantityString(R.plurals.time_months, 3, 3));
            chartNameList.add(resources.getQuantityString(R.plurals.time_months, 6, 6));
            chartNameList.add(resources.getQuantityString(R.plurals.time_years, 1, 1));
        }

        return chartNameList;
    }

    /**
     * Maps a range label back to a number of days by comparing it, in order, with each label
     * freshly built from resources. A match therefore needs text identical to what
     * getTranslatedChartDateRangeList produced. The "today" and three-year branches match labels
     * that list never emits. Results: today 1, this week 8, two weeks 15, three weeks 22, months
     * 31, 61, 91, 183 and 276, years 366, 732 and 1098.
     */
    public int getTimeRangeAsDaysFromChartDateRangeLocalizedStrings(String chartDateRangeLocalizedStrings) {
        int daysToFetch = 7; //Fallback when the string matches no known range
        // A null label is treated like "this week" and gives 8, not the fallback of 7.
        if (chartDateRangeLocalizedStrings == null) {
            daysToFetch = 8;
        } else if (chartDateRangeLocalizedStrings.equals(resources.getString(R.string.relative_dates_today))) {
            daysToFetch = 1;
        } else if (chartDateRangeLocalizedStrings.equals(resources.getString(R.string.relative_dates_this_week))) {
            daysToFetch = 8;
        } else if (chartDateRangeLocalizedStrings.equals(resources.getQuantityString(R.plurals.time_weeks, 2, 2))) {
            // The two-week count is the 8 days of "this week" plus one more week of 7, giving 15.
            daysToFetch = 8 + 7;
        } else if (chartDateRangeLocalizedStrings.equals(resources.getQuantityString(R.plurals.time_weeks, 3, 3))) {
            daysToFetch = 8 + 7 + 7;
        } else if (chartDateRangeLocalizedStrings.equals(resources.getQuantityString(R.plurals.time_months, 1, 1))) {
            daysToFetch = 31;
        } else if (chartDateRangeLocalizedStrings.equals(resources.getQuantityString(R.plurals.time_months, 2, 2))) {
            daysToFetch = 31 + 30;
        } else if (chartDateRangeLocalizedStrings.equals(resources.getQuantityString(R.plurals.time_months, 3, 3))) {
            daysToFetch = 31 + 30 + 30;
        } else if (chartDateRangeLocalizedStrings.equals(resources.getQuantityString(R.plurals.time_months, 6, 6))) {
            daysToFetch = 184 - 1;
        } else if (chartDateRangeLocalizedStrings.equals(resources.getQuantityString(R.plurals.time_months, 9, 9))) {
            daysToFetch = 276;
        } else if (chartDateRangeLocalizedStrings.equals(resources.getQuantityString(R.plurals.time_years, 1, 1))) {
            daysToFetch = 366;
        } else if (chartDateRangeLocalizedStrings.equals(resources.getQuantityString(R.plurals.time_years, 2, 2))) {
            daysToFetch = 366 + 366;
        } else if (chartDateRangeLocalizedStrings.equals(resources.getQuantityString(R.plurals.time_years, 3, 3))) {
            daysToFetch = 366 + 366 + 366;
        } else {
            LoggingUtilities.LogError("TranslatedStringUtils", "Something horrible happened in getTimeRangeAsDaysFromChartDateRangeLocalizedStrings");
        }
        return daysToFetch;
    }

    /**
     * Entries map back through resolveSavableTimeFormat to the patterns "HH:mm" and "h:mm aa".
     */
    public List<String> getTranslatedTimeList() {
        List<String> timeList = new ArrayList<>();
        timeList.add(resources.getString(R.string.settings_time_format_15_04));
        timeList.add(resources.getString(R.string.settings_time_format_3_04_pm));
        return timeList;
    }

    /**
     * Entries map back through resolveSavableDateFormat to the long pattern of the matching
     * DateFormat constant.
     */
    public List<String> getTranslatedDateList() {
        List<String> dateList = new ArrayList<>();
        dateList.add(resources.getString(R.string.settings_date_format_dd_mm_yyyy));
        dateList.add(resources.getString(R.string.settings_date_format_yyyy_mm_dd));
        dateList.add(resources.getString(R.string.settings_date_format_mm_dd_yyyy));
        return dateList;
    }

    /**
     * These comparisons match by content against the strings returned by Resources. Any other
     * input yields null.
     */
    public String resolveSavableMetricSystem(String translatedMetricSystem) {
        // equals is called on the resource string, so a null argument is simply unmatched instead
        // of throwing.
        String databaseEncodedMetricSystem = null;
        if (resources.getString(R.string.settings_default_metrics_metric).equals(translatedMetricSystem)) {
            databaseEncodedMetricSystem = "Met";
        } else if (resources.getString(R.string.settings_default_metrics_imperial).equals(translatedMetricSystem)) {
            databaseEncodedMetricSystem = "Imp";
        }
        return databaseEncodedMetricSystem;
    }

    /**
     * Matches by content, like the other resolveSavable methods. An unmatched input yields null.
     */
    public String resolveSavableVolumeUnit(String translatedVolumeUnit) {
        String databaseEncodedVolume = null;
        if (resources.getString(R.string.units_mililiter_abbreviated).equals(translatedVolumeUnit)) {
            databaseEncodedVolume = "ml";
        } else if (resources.getString(R.string.units_ounce_abbreviated).equals(translatedVolumeUnit)) {
            databaseEncodedVolume = "oz";
        }
        return databaseEncodedVolume;
    }

    /**
     * Tests the centimeter, meter, inch and foot labels in that order; only centimeter and inch
     * produce a code, "cm" and "in".
     */
    public String resolveSavableLengthUnit(String translatedLengthUnit) {
        String databaseEncodedLengthUnit = null;
        if (resources.getString(R.string.units_centimeter_abbreviated).equals(translatedLengthUnit)) {
            databaseEncodedLengthUnit = "cm";
        } else if (resources.getString(R.string.units_meter_abbreviated).equals(translatedLengthUnit)) {
            // Meters have no saved form; result stays null
        } else if (resources.getString(R.string.units_inch_abbreviated).equals(translatedLengthUnit)) {
            databaseEncodedLengthUnit = "in";
        } else if (resources.getString(R.string.units_foot_abbreviated).equals(translatedLengthUnit)) {
            // Feet have no saved form; result stays null
        } else {
            // A label matching none of the four, null included, defaults to "cm", so here an
            // unknown label gets a code while meter and foot do not.
            databaseEncodedLengthUnit = "cm";
        }
        return databaseEncodedLengthUnit;
    }

    /**
     * Tests the gram, kilogram, ounce and pound labels in that order; only kilogram and pound
     * produce a code. The ounce label is the same resource used for volume units, so a volume
     * ounce label passed here also yields null.
     */
    public String resolveSavableWeightUnit(String translatedWeightUnit) {
        String databaseEncodedWeightUnit = null;
        if (resources.getString(R.string.units_gram_abbreviated).equals(translatedWeightUnit)) {
            // Grams have no saved form; result stays null
        } else if (resources.getString(R.string.units_kilogram_abbreviated).equals(translatedWeightUnit)) {
            databaseEncodedWeightUnit = "kg";
        } else if (resources.getString(R.string.units_ounce_abbreviated).equals(translatedWeightUnit)) {
            // Ounces have no saved form; result stays null
        } else if (resources.getString(R.string.units_pound_abbreviated).equals(translatedWeightUnit)) {
            databaseEncodedWeightUnit = "lb";
        } else {
            // A label matching none of the four, null included, is saved as "kg".
            databaseEncodedWeightUnit = "kg";
        }
        return databaseEncodedWeightUnit;
    }

    /**
     * The settings_time_format_15_04 label gives "HH:mm" and the settings_time_format_3_04_pm
     * label gives "h:mm aa"; anything else, null included, gives null.
     */
    public String resolveSavableTimeFormat(String translatedTimeFormat) {
        String databaseEncodedTimeFormat = null;
        if (resources.getString(R.string.settings_time_format_15_04).equals(translatedTimeFormat)) {
            databaseEncodedTimeFormat = "HH:mm";
        } else if (resources.getString(R.string.settings_time_format_3_04_pm).equals(translatedTimeFormat)) {
            databaseEncodedTimeFormat = "h:mm aa";
        }
        return databaseEncodedTimeFormat;
    }

    /**
     * Stores the long pattern of the matching DateFormat constant; an unmatched or null label
     * gives null.
     */
    public String resolveSavableDateFormat(String translatedDateFormat) {
        String databaseEncodedDateFormat = null;
        if (resources.getString(R.string.settings_date_format_dd_mm_yyyy).equals(translatedDateFormat)) {
            databaseEncodedDateFormat = DateFormat.DD_MM_YYYY.getLongFormat();
        } else if (resources.getString(R.string.settings_date_format_mm_dd_yyyy).equals(translatedDateFormat)) {
            databaseEncodedDateFormat = DateFormat.MM_DD_YYYY.getLongFormat();
        } else if (resources.getString(R.string.settings_date_format_yyyy_mm_dd).equals(translatedDateFormat)) {
            databaseEncodedDateFormat = DateFormat.YYYY_MM_DD.getLongFormat();
        }
        return databaseEncodedDateFormat;
    }

    /**
     * Inverse of resolveSavableMetricSystem: "Met" and "Imp" give their labels, an unknown code is
     * logged and gives null, and null throws NullPointerException at the switch.
     */
    public String resolveTranslatedMetricSystem(String metricSystem) {
        String translatedString = null;
        switch (metricSystem) {
            case "Met":
                translatedString = resources.getString(R.string.settings_default_metrics_metric);
                break;
            case "Imp":
                translatedString = resources.getString(R.string.settings_default_metrics_imperial);
                break;
            default:
                LoggingUtilities.LogError(TranslatedStringUtilities.class.toString(), "Error with resolveTranslatedMetricSystem cases!");
        }

        return translatedString;
    }

    /**
     * Accepts the two patterns produced by resolveSavableTimeFormat. Any other code is logged and
     * gives null, and null throws at the switch.
     */
    public String resolveTranslatedTimeFormat(String timeFormat) {
        String translatedString = null;
        switch (timeFormat) {
            case "h:mm aa":
                translatedString = resources.getString(R.string.settings_time_format_3_04_pm);
                break;
            case "HH:mm":
                translatedString = resources.getString(R.string.settings_time_format_15_04);
                break;
            default:
                LoggingUtilities.LogError(TranslatedStringUtilities.class.toString(), "Error with resolveTranslatedMetricSystem cases!");
        }

        return translatedString;
    }

    /**
     * Unlike the other code-to-label methods, this one returns a label whenever it returns at all,
     * because the default branch substitutes one.
     */
    public String resolveTranslatedDateFormat(String dateFormat) {
        String translatedString;
        // If convertToEnum returns null, the switch below throws NullPointerException before the
        // default branch can apply.
        DateFormat enumDateFormat = DateFormat.convertToEnum(dateFormat);
        switch (enumDateFormat) {
            case DD_MM_YYYY:
                translatedString = resources.getString(R.string.settings_date_format_dd_mm_yyyy);
                break;
            case MM_DD_YYYY:
                translatedString = resources.getString(R.string.settings_date_format_mm_dd_yyyy);
                break;
            case YYYY_MM_DD:
                translatedString = resources.getString(R.string.settings_date_format_yyyy_mm_dd);
                break;
            default:
                LoggingUtilities.LogError("Unexpected date format!!!  " + (dateFormat == null ? "dateFormat is null actually!" : dateFormat));
                // Any other DateFormat value falls back to the dd_mm_yyyy label, which is also the
                // first entry of getTranslatedDateList.
                translatedString = resources.getString(R.string.settings_date_format_dd_mm_yyyy);
                break;
        }

        return translatedString;
    }
}
