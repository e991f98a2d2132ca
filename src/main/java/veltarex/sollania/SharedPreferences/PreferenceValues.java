/*
 * Holds the fixed values that are stored under preference keys or compared against them:
 * unit-system codes, time patterns, chart identifiers, temperature unit encodings and minute
 * options. Every member is a public static final constant.
 */
package veltarex.sollania.SharedPreferences;

import veltarex.sollania.Activities.EventActivities.SingleQuantity.TemperatureActivity;

public class PreferenceValues {

    public static final String FORMAT_METRIC = "Met";
    public static final String FORMAT_IMPERIAL = "Imp";

    /**
     * Date-format patterns: the first gives 24-hour time and the second gives 12-hour time with an
     * AM/PM marker.
     */
    public static final String FORMAT_TIME_15_04 = "HH:mm";
    public static final String FORMAT_TIME_3_04_PM = "h:mm aa";

    public static final String HEAD = "Head";
    public static final String HEIGHT = "Height";
    public static final String WEIGHT = "Weight";

    public static final String DIAPERS_PER_DAY = "DiapersPerDay";
    public static final String SLEEPS_PER_DAY = "SleepsPerDay";
    public static final String SLEEP_DURATIONS = "SleepDurations";
    public static final String SLEEP_HOURS_PER_DAY = "SleepHoursPerDay";
    public static final String FEEDINGS_PER_DAY = "FeedingsPerDay";
    public static final String AVERAGE_FEEDING_DURATION = "AverageFeedingDuration";
    public static final String FEEDING_DURATIONS = "FeedingDurations";

    /**
     * Both temperature values are taken from TemperatureActivity's database encoding when this
     * class initialises, so they always match what that class writes.
     */
    public static final String TEMPERATURE_CELCIUS = TemperatureActivity.CELSIUS.getDatabaseEncodedUnit();
    public static final String TEMPERATURE_FAHRENHEIT = TemperatureActivity.FAHRENHEIT.getDatabaseEncodedUnit();

    /**
     * These are boxed Long objects, not primitive longs.
     */
    public static final Long MINUTES_ONE = 1l;
    public static final Long MINUTES_THREE = 3l;
    public static final Long MINUTES_FIVE = 5l;
    public static final Long MINUTES_TEN = 10l;
    public static final Long MINUTES_FIFTEEN = 15l;
    public static final Long MINUTES_THIRTY = 30l;
    /**
     * 9999999 minutes is about 6944 days.
     */
    public static final Long MINUTES_INDEFINITE = 9999999l;
}
