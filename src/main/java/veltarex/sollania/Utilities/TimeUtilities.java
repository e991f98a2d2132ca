/*
 * Compares moments in milliseconds and turns durations and moments into localized display labels.
 * Static helpers check whether a moment falls between two bounds or within today, and convert or
 * count time units. Instance methods depend on the Resources taken from the Context in the
 * constructor, and use string and plural resources for units and "ago" wording. The duration
 * formatters split milliseconds into seconds, minutes, hours and days using the private constants.
 * Each formatter then picks the largest non-zero unit to choose a layout, padding minutes and
 * seconds to two digits.
 */
package veltarex.sollania.Utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import veltarex.sollania.BabyEvent.TimeUnit;
import veltarex.sollania.Constants.C;
import veltarex.sollania.R;

import org.joda.time.DateTime;

public class TimeUtilities {

    /**
     * This product is built in long arithmetic because it exceeds the int range. The smaller
     * products below fit in an int before being widened.
     */
    private static final long year = 1000L * 60 * 60 * 24 * 365;
    private static final long day = 1000 * 60 * 60 * 24;
    private static final long hour = 1000 * 60 * 60;
    private static final long minute = 1000 * 60;
    private static final long second = 1000;

    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * Set once in the constructor. Every instance formatter reads its unit and phrase strings
     * through it.
     */
    private Resources resources;

    public static boolean isMomentBetweenTheseBoundaries(long moment, long firstBoundary, long secondBoundary) {
        // The bounds may come in either order. The check is strict on both ends, so for moment 5
        // with bounds 10 and 0 the result is true, but a moment equal to either bound is not. If
        // the bounds are equal, the result is always false.
        long lowerBoundary = firstBoundary < secondBoundary ? firstBoundary : secondBoundary;
        long upperBoundary = lowerBoundary == firstBoundary ? secondBoundary : firstBoundary;

        return moment > lowerBoundary && moment < upperBoundary;
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long yesterday() {
        return System.currentTimeMillis() - C.TimeInMillis.DAY;
    }

    public static long timeDaysAgo(int days) {
        // Negative counts throw an Error rather than returning a future moment.
        if (days < 0) {
            throw new Error("You should provide only non-negative values for this method");
        }

        return System.currentTimeMillis() - days * C.TimeInMillis.DAY;
    }

    public TimeUtilities(Context context) {
        this.context = context;
        resources = context.getResources();
        sharedPreferences = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public static boolean isNowBetweenTheseMoments(long firstMoment, long secondMoment) {
        long now = System.currentTimeMillis();
        // Unlike isMomentBetweenTheseBoundaries, the moments must be passed in order, earlier
        // first, and the bounds are exclusive.
        return now > firstMoment && now < secondMoment;
    }

    public static boolean isMomentInThisCurrentDay(long moment) {
        // Today runs from the start of the day in the default time zone to 23:59:59 on today's
        // date, both exclusive.
        long todayBeginningOfDay = new DateTime().withTimeAtStartOfDay().getMillis();
        long todayEndOfDay = new DateTime()
                .withHourOfDay(23)
                .withMinuteOfHour(59)
                .withSecondOfMinute(59)
                .getMillis();

        return moment > todayBeginningOfDay && moment < todayEndOfDay;
    }

    public static int resolveHoursOfDifference(long firstMoment, long secondMoment) {
        // The absolute value makes the result independent of argument order.
        return (int) Math.abs(Math.floor((secondMoment - firstMoment) / C.TimeInMillis.HOUR));
    }

    public String elapsedTimeInMinutesOrHours(long minuteDifference, boolean showAgoParticle) {
        // The long is narrowed to int before being formatted.
        return elapsedTimeInMinutesOrHours((int) minuteDifference, showAgoParticle);
    }

    public static int convertMillisToMinutes(long millis) {
        // Division truncates, so partial minutes are dropped.
        return (int) (millis / C.TimeInMillis.MINUTE);
    }

    public String elapsedTimeInMinutesOrHours(int minuteDifference, boolean showAgoParticle) {
        String label;
        // Integer division gives whole hours. For example, 125 minutes gives 2 hours, the
        // remainder below is 5, and the label is the plural "2 hours" phrase followed by the
        // plural "5 minutes" phrase.
        int hourDifference = minuteDifference / 60;

        // Under one minute, the showAgoParticle flag picks between the "a moment ago" and "less
        // than a minute" wordings.
        if (minuteDifference < 1 && showAgoParticle) {
            label = resources.getString(R.string.time_a_moment_ago);
        } else if (minuteDifference < 1 && !showAgoParticle) {
            label = resources.getString(R.string.time_less_than_a_minute);
        } else if (hourDifference < 1) {
            label = minuteDifference(minuteDifference);
        } else {
            minuteDifference = minuteDifference - hourDifference * 60;

            // An exact number of hours, such as 120 minutes, leaves out the minute part.
            if (minuteDifference < 1) {
                label = hourDifference(hourDifference);
            } else {
                label = hourDifference(hourDifference) + " " + minuteDifference(minuteDifference);
            }
        }

        return label;
    }

    public String elapsedTimeInMinutesOrHoursShortForm(int minuteDifference) {
        String label;
        // Hours are computed before the zero adjustment. A zero difference is then shown as one
        // minute, so the label never reads zero.
        int hourDifference = minuteDifference / 60;

        if (minuteDifference == 0) {
            minuteDifference = 1;
        }

        if (hourDifference < 1) {
            label = minuteDifference + resources.getString(R.string.time_units_minute_short_form);
        } else {
            // Only the minutes left over after whole hours stay. For example, 90 gives 1 hour plus
            // 30 minutes, and 60 gives the hour unit alone.
            minuteDifference = minuteDifference - hourDifference * 60;

            if (minuteDifference < 1) {
                label = hourDifference + resources.getString(R.string.time_units_hour_short_form);
            } else {
                label = hourDifference + resources.getString(R.string.time_units_hour_short_form) + " " + minuteDifference + resources.getString(R.string.time_units_minute_short_form);
            }
        }

        return label;
    }

    public String elapsedTimeInMinutesOrHoursShortForm(long minuteDifference) {
        return elapsedTimeInMinutesOrHoursShortForm((int) minuteDifference);
    }

    public String timeFormattedForTimerDisplay(Long durationMilliseconds) {
        // Each unit is taken modulo the next larger one. For example, 3,725,000 ms gives 1 hour, 2
        // minutes and 5 seconds, shown as "1", the hour unit, then " 02:05". Days wrap at 365.
        long seconds = (durationMilliseconds / second) % 60;
        long minutes = (durationMilliseconds / minute) % 60;
        long hours = (durationMilliseconds / hour) % 24;
        long days = (durationMilliseconds / day) % 365;

        String label;
        if (days >= 1) {
            label = days + resources.getString(R.string.time_units_day_short_form) + " "
                    + hours + resources.getString(R.string.time_units_hour_short_form) + " "
                    + addLeadingZeroForOneDigitNumbers(minutes) + ":"
                    + addLeadingZeroForOneDigitNumbers(seconds);
        } else if (hours >= 1) {
            label = hours + resources.getString(R.string.time_units_hour_short_form) + " "
                    + addLeadingZeroForOneDigitNumbers(minutes) + ":"
                    + addLeadingZeroForOneDigitNumbers(seconds);
        } else {
            label = minutes + ":"
                    + addLeadingZeroForOneDigitNumbers(seconds);
        }

        return label;
    }

    public String timeFormattedForNotification(Long durationMilliseconds) {
        // Durations over four years only log the message fifteen times. Formatting still goes
        // ahead.
        if (durationMilliseconds > 4 * TimeUnit.Year.getLongMillis()) {
            for (int i = 0; i < 15; i++) {
                LoggingUtilities.LogError("This shouldn't be used here!!!!");
            }
        }
        long seconds = (durationMilliseconds / second) % 60;
        long minutes = (durationMilliseconds / minute) % 60;
        long hours = (durationMilliseconds / hour) % 24;
        long days = (durationMilliseconds / day) % 365;

        String label;
        if (days >= 1) {
            label = days + resources.getString(R.string.time_units_day_short_form) + " "
                    + hours + resources.getString(R.string.time_units_hour_short_form) + " "
                    + addLeadingZeroForOneDigitNumbers(minutes) + ":"
                    + addLeadingZeroForOneDigitNumbers(seconds);
        } else if (hours >= 1) {
            // With at least an hour, seconds are dropped. Under an hour, ten or more minutes show
            // minutes only, for example 12 minutes 30 seconds gives "12" and the minute unit, and
            // shorter spans show minutes and padded seconds.
            label = hours + resources.getString(R.string.time_units_hour_short_form) + " "
                    + addLeadingZeroForOneDigitNumbers(minutes);
        } else if (minutes >= 10) {
            label = minutes + resources.getString(R.string.time_units_minute_short_form);
        } else {
            label = minutes + ":"
                    + addLeadingZeroForOneDigitNumbers(seconds);
        }

        return label;
    }

    public String timeFormattedForSummaryCard(Long durationMilliseconds) {
        if (durationMilliseconds > 4 * TimeUnit.Year.getLongMillis()) {
            for (int i = 0; i < 15; i++) {
                LoggingUtilities.LogError("This shouldn't be used here!!!!");
            }
        }
        long seconds = (durationMilliseconds / second) % 60;
        long minutes = (durationMilliseconds / minute) % 60;
        long hours = (durationMilliseconds / hour) % 24;
        long days = (durationMilliseconds / day) % 365;

        String label;
        // Under an hour this uses minutes and seconds. From one hour up, the padded minutes follow
        // the hour unit with no space, and days are left out.
        if (hours >= 1) {
            label = hours + resources.getString(R.string.time_units_hour_short_form)
                    + addLeadingZeroForOneDigitNumbers(minutes);
        } else {
            label = minutes + ":"
                    + addLeadingZeroForOneDigitNumbers(seconds);
        }

        return label;
    }

    public String relativeTimeToNow(Long pastMoment) {
        long now = System.currentTimeMillis();
        return relativeTimeToNow(pastMoment, now);
    }

    public String relativeTimeToNowMinimumOneMinute(Long pastMoment) {
        long now = now();

        // Any gap under a minute, including a moment in the future, is formatted as a span of
        // exactly one minute, so the label is one minute and never "a moment".
        if (now - pastMoment < TimeUnit.Minute.getLongMillis()) {
            return relativeTimeToNow(0l, TimeUnit.Minute.getLongMillis());
        } else {
            return relativeTimeToNow(pastMoment, now);
        }
    }

    // Both moments are in milliseconds
    public String relativeTimeToNow(Long firstMoment, Long laterMoment) {
        // Each moment is cut to whole seconds before subtracting. The seconds are then narrowed to
        // int and divided down into minutes, hours and days.
        Long completeSecondsSinceStart = (laterMoment / 1000) - (firstMoment / 1000);
        int completeMinutesSinceStart = completeSecondsSinceStart.intValue() / 60;
        int completeHoursSinceStart = completeMinutesSinceStart / 60;
        int completeDaysSinceStart = completeHoursSinceStart / 24;
        int completeWeeksSinceStart = (int) Math.floor(completeDaysSinceStart / 7);
        int completeMonthsSinceStart = (int) Math.floor(completeDaysSinceStart / 30.416666);
        int completeYearsSinceStart = (int) Math.floor(completeDaysSinceStart / 365);

        String label;

        if (completeMinutesSinceStart < 1) {
            label = resources.getString(R.string.time_a_moment);
        } else if (completeHoursSinceStart < 1) {
            label = completeMinutesSinceStart + resources.getString(R.string.time_units_minute_short_form);
        } else if (completeDaysSinceStart < 1) {
            // For example, 125 minutes gives 2 hours with 5 minutes left, shown as "2", the hour
            // unit, then "05" and the minute unit.
            int updatedMinutesSinceStart = completeMinutesSinceStart - completeHoursSinceStart * 60;

            if (updatedMinutesSinceStart == 1) {
                label = completeHoursSinceStart + resources.getString(R.string.time_units_hour_short_form);
            } else {
                label = completeHoursSinceStart + resources.getString(R.string.time_units_hour_short_form) +
                        addLeadingZeroForOneDigitNumbers(completeMinutesSinceStart - completeHoursSinceStart * 60) +
                        resources.getString(R.string.time_units_minute_short_form);
            }
        } else {
            // From one full day up, only the plural day count is shown.
            label = daysNoAgoParticle(completeDaysSinceStart);
        }

        return label;
    }

    public static String addLeadingZeroForOneDigitNumbers(int minutes) {
        String newString = Integer.toString(minutes);
        // Only one-character strings are padded, so 7 becomes "07", while 123 and -5 stay as they
        // are.
        if (newString.length() == 1) {
            newString = "0" + newString;
        }

        return newString;
    }

    public static String addLeadingZeroForOneDigitNumbers(String minutes) {
        // Integer.valueOf throws NumberFormatException for non-numeric text.
        return addLeadingZeroForOneDigitNumbers(Integer.valueOf(minutes));
    }

    public static String addLeadingZeroForOneDigitNumbers(Long minutes) {
        // intValue narrows the long to int before padding.
        return addLeadingZeroForOneDigitNumbers(minutes.intValue());
    }

    public String relativeDateToNow(Long pastMomentAsLong, boolean convertToLowerCase) {
        DateTime now = new DateTime();
        DateTime pastMoment = new DateTime(pastMomentAsLong);
        int nowYear = now.getYearOfEra();
        int pastYear = pastMoment.getYearOfEra();
        int nowDayOfYear = now.getDayOfYear();
        int pastDayOfYear = pastMoment.getDayOfYear();

        // Negative differences pick the future-day wording, and positive ones the past wording.
        int differenceInDays = DateUtilities.getDayDifference(now, pastMoment);
        String returnString;
        if (differenceInDays < -1) {
            returnString = resources.getQuantityString(R.plurals.time_days_in_future, Math.abs(differenceInDays), Math.abs(differenceInDays));
        } else if (differenceInDays == -1) {
            returnString = resources.getString(R.string.relative_dates_tomorrow);
        } else if (differenceInDays == 0) {
            returnString = resources.getString(R.string.relative_dates_today);
        } else if (differenceInDays == 1) {
            returnString = resources.getString(R.string.relative_dates_yesterday);
        } else if (differenceInDays < 14) {
            returnString = resources.getQuantityString(R.plurals.time_days_ago, differenceInDays, differenceInDays);
        } else if (differenceInDays < 30) {
            returnString = resources.getQuantityString(R.plurals.time_weeks_ago, differenceInDays / 7, differenceInDays / 7);
        } else if (differenceInDays < 365) {
            returnString = resources.getQuantityString(R.plurals.time_months_ago, differenceInDays / 30, differenceInDays / 30);
        } else {
            returnString = resources.getQuantityString(R.plurals.time_years_ago, differenceInDays / 365, differenceInDays / 365);
        }

        if (convertToLowerCase) {
            returnString = returnString.toLowerCase();
        }
        return returnString;
    }

    private String generateLeadingAgoParticle() {
        String leadingAgoParticle = resources.getString(R.string.time_ago_preceding_particle_no_capital_letter);
        // A separating space is added only when the particle is not empty, so languages without it
        // get no stray space. The ending particle below works the same way.
        if (!leadingAgoParticle.equals("")) {
            leadingAgoParticle = leadingAgoParticle + " ";
        }
        return leadingAgoParticle;
    }

    private String generateEndingAgoParticle() {
        String endingAgoParticle = resources.getString(R.string.time_ago_ending_particle_no_capital_letter);
        if (!endingAgoParticle.equals("")) {
            endingAgoParticle = " " + endingAgoParticle;
        }
        return endingAgoParticle;
    }

    public String minuteDifference(int minuteDifference) {
        // getQuantityString uses the count both to pick the plural form and as the format
        // argument. The helpers below follow the same pattern with other plural resources.
        return resources.getQuantityString(R.plurals.time_minutes, minuteDifference, minuteDifference);
    }

    public String hourDifference(int hourDifference) {
        return resources.getQuantityString(R.plurals.time_hours, hourDifference, hourDifference);
    }

    public String dayDifference(int dayDifference) {
        return resources.getQuantityString(R.plurals.time_days, dayDifference, dayDifference);
    }

    public String weekDifference(int weekDifference) {
        return resources.getQuantityString(R.plurals.time_weeks, weekDifference, weekDifference);
    }

    public String monthDifference(int monthDifference) {
        return resources.getQuantityString(R.plurals.time_months, monthDifference, monthDifference);
    }

    public String yearDifference(int yearDifference) {
        return resources.getQuantityString(R.plurals.time_years, yearDifference, yearDifference);
    }

    public String minutesAgo(int minuteDifference) {
        return resources.getQuantityString(R.plurals.time_minutes_ago, minuteDifference, minuteDifference);
    }

    public String hoursAgo(int hourDifference) {
        return resources.getQuantityString(R.plurals.time_hours_ago, hourDifference, hourDifference);
    }

    public String daysAgo(int dayDifference) {
        return resources.getQuantityString(R.plurals.time_days_ago, dayDifference, dayDifference);
    }

    public String daysNoAgoParticle(int dayDifference) {
        return resources.getQuantityString(R.plurals.time_days, dayDifference, dayDifference);
    }

    public String weeksAgo(int weekDifference) {
        return resources.getQuantityString(R.plurals.time_weeks_ago, weekDifference, weekDifference);
    }

    public String monthsAgo(int monthDifference) {
        return resources.getQuantityString(R.plurals.time_months_ago, monthDifference, monthDifference);
    }

    public String yearsAgo(int yearDifference) {
        return resources.getQuantityString(R.plurals.time_years_ago, yearDifference, yearDifference);
    }
}
