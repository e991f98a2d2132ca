package veltarex.sollania.Utilities;

import android.content.res.Resources;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Constants.C;
import veltarex.sollania.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class DateUtilities {

    public static String textDateInNumericFormat(SollaNiaApplication application, long dateInMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat(application.getSharedPreferencesUtilities().getPreferredDateFormat());
        return sdf.format(new Date(dateInMillis));
    }

    public static String textDateInSpelledFormat(SollaNiaApplication application, long dateInMillis) {
        // This turns the numeric month into the full month name and replaces slashes with spaces.
        // For example, "dd/MM/yyyy" becomes "dd MMMM yyyy". Only the first "MM" pattern is
        // affected by this, and "MMM" inside the result would not be created.
        SimpleDateFormat sdf = new SimpleDateFormat(application.getSharedPreferencesUtilities().getPreferredDateFormat().replace("MM", "MMMM").replace("/", " "),
                application.getResources().getConfiguration().locale
        );
        return sdf.format(new Date(dateInMillis));
    }

    public static String textDateInSpelledFormatShortMonthForm(SollaNiaApplication application, long dateInMillis) {
        // Only the slashes are replaced, so the month stays in whatever form the preferred format
        // uses.
        SimpleDateFormat sdf = new SimpleDateFormat(application.getSharedPreferencesUtilities().getPreferredDateFormat().replace("/", " "),
                application.getResources().getConfiguration().locale
        );
        return sdf.format(new Date(dateInMillis));
    }

    /**
     * Perform whatever time zone fix can be made to try and restore a date that a user entered on his timezone in a neutral
     * time zone format. We need date to display the same thing at all times, whereas datetimes should be affected to some extent
     * by time zones.
     * The local day, month and year are kept and stored at noon UTC. That's the best we can do.
     * If the user is close to a different timezone, he will see his date one day earlier or later. But at least he will see
     * the same day most of the time.
     *
     * @param milisecondsSinceEpoch
     * @return
     */
    public static long timeZoneNeutralDate(Long milisecondsSinceEpoch) {
        // The date is read in the device's default time zone, so the day kept is the day the user
        // saw locally.
        LocalDateTime userPicked = new LocalDateTime(milisecondsSinceEpoch);
        int day = userPicked.getDayOfMonth();
        int month = userPicked.getMonthOfYear();
        int year = userPicked.getYear();

        // Noon UTC leaves twelve hours of margin on each side, so zones within UTC-12 to UTC+12
        // keep the same calendar day.
        return new DateTime(year, month, day, 12, 0, DateTimeZone.UTC).getMillis();
    }

    public static String getDate(Long date) {
        // The result is the given date, formatted.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy");
        Date resultdate = new Date(date);

        return sdf.format(resultdate);
    }

    public static long getStartOfDay(long someTimeInTheDay) {
        return new DateTime(someTimeInTheDay).withTimeAtStartOfDay().getMillis();
    }

    public static long getEndOfDay(long someTimeInTheDay) {
        // Adding one fixed day length can land on the wrong day across a daylight saving change,
        // because such a day is 23 or 25 hours long.
        return new DateTime(someTimeInTheDay + C.TimeInMillis.DAY).withTimeAtStartOfDay().getMillis() - 1; // Take off 1 milisecond to jump to the end of day 1
    }

    public static long tomorrow() {
        return System.currentTimeMillis() + C.TimeInMillis.DAY;
    }

    public static long twoDaysInTheFuture() {
        return System.currentTimeMillis() + C.TimeInMillis.DAY * 2;
    }

    public static long farAwayInTheFuture() {
        return System.currentTimeMillis() + C.TimeInMillis.YEAR * 10;
    }

    public static long daysAgo(int days) {
        return System.currentTimeMillis() - C.TimeInMillis.DAY * days;
    }

    public static long today() {
        return System.currentTimeMillis();
    }

    public static long yesterday() {
        return System.currentTimeMillis() - C.TimeInMillis.DAY;
    }

    public static long twodaysAgo() {
        return System.currentTimeMillis() - C.TimeInMillis.DAY * 2;
    }

    public static long threedaysAgo() {
        return System.currentTimeMillis() - C.TimeInMillis.DAY * 3;
    }

    public static long fourDaysAgo() {
        return System.currentTimeMillis() - C.TimeInMillis.DAY * 4;
    }

    public static long fiveDaysAgo() {
        return System.currentTimeMillis() - C.TimeInMillis.DAY * 5;
    }

    public static long sixDaysAgo() {
        return System.currentTimeMillis() - C.TimeInMillis.DAY * 6;
    }

    public static long sevenDaysAgo() {
        return System.currentTimeMillis() - C.TimeInMillis.DAY * 7;
    }

    public static long thirteenDaysAgo() {
        return System.currentTimeMillis() - C.TimeInMillis.DAY * 13;
    }

    public static long fourteenDaysAgo() {
        return System.currentTimeMillis() - C.TimeInMillis.DAY * 14;
    }

    public static long twentyDaysAgo() {
        return System.currentTimeMillis() - C.TimeInMillis.DAY * 20;
    }

    public static long twentyOneDaysAgo() {
        return System.currentTimeMillis() - C.TimeInMillis.DAY * 21;
    }

    public static long twentySevenDaysAgo() {
        return System.currentTimeMillis() - C.TimeInMillis.DAY * 27;
    }

    public static long twentyEightDaysAgo() {
        return System.currentTimeMillis() - C.TimeInMillis.DAY * 28;
    }

    public static long twoMonthsAgo() {
        // "Two months" is fixed at 58 days here, not calendar months.
        return System.currentTimeMillis() - C.TimeInMillis.DAY * 58;
    }

    public static long twoMonthsPlusOneDayAgo() {
        return System.currentTimeMillis() - C.TimeInMillis.DAY * 58 - C.TimeInMillis.DAY;
    }

    public static long threeMonthsAgo() {
        // "Three months" is fixed at 88 days here, not calendar months.
        return System.currentTimeMillis() - C.TimeInMillis.DAY * 88;
    }

    public static long threeMonthsPlusOneDayAgo() {
        return System.currentTimeMillis() - C.TimeInMillis.DAY * 88 - C.TimeInMillis.DAY;
    }

    public static String getRelativeDateLabelForCards(Resources resources, long pastMomentInMillis) {
        DateTime currentDateTime = new DateTime();
        DateTime pastDateTime = new DateTime(pastMomentInMillis);

        int dayDifference = getDayDifference(currentDateTime, pastDateTime);

        String relativeDateDescription;

        // A negative difference means the moment is in the future.
        if (dayDifference < 0) {
            dayDifference = Math.abs(dayDifference);
            relativeDateDescription = resources.getQuantityString(R.plurals.time_days_in_future, dayDifference, dayDifference);
        } else if (dayDifference == 0) {
            relativeDateDescription = resources.getString(R.string.relative_dates_today);
        } else if (dayDifference == 1) {
            relativeDateDescription = resources.getString(R.string.relative_dates_yesterday);
        } else {
            relativeDateDescription = resources.getQuantityString(R.plurals.time_days_ago, dayDifference, dayDifference);
        }

        return relativeDateDescription;
    }

    /**
     * Calculate the number of days between two datetimes. As long as both date are on the same year, it is accurate
     * enough. It is not necessary to go very accurate here.
     *
     * @param currentDateTime
     * @param pastDateTime
     * @return
     */
    public static int getDayDifference(DateTime currentDateTime, DateTime pastDateTime) {
        // Each year counts as 365 days, so results are off by one across a leap year. For example,
        // 1 Jan 2021 minus 31 Dec 2020 gives (2021*365+1) - (2020*365+366) = 0.
        return ((currentDateTime.getYearOfEra() * 365) +
                currentDateTime.getDayOfYear()) - (pastDateTime.getYearOfEra() * 365) - pastDateTime.getDayOfYear();
    }

    public static int getDayDifference(long recentDateMilis, long pastDateMilis) {
        return getDayDifference(new DateTime(recentDateMilis), new DateTime(pastDateMilis));
    }

    public static int getWeekDifference(long recentDateMilis, long olderDateMilis) {
        DateTime recent = new DateTime(recentDateMilis);
        DateTime older = new DateTime(olderDateMilis);
        double dayDiff = getDayDifference(recent, older);
        double weekDiff = dayDiff / 7.0;
        // The double is truncated toward zero, so 13 days gives 1 week and -13 days gives -1.
        return Double.valueOf(weekDiff).intValue();
    }

    public static long todayStartOfDay() {
        return new DateTime().withTimeAtStartOfDay().getMillis();
    }

    public static long todayEndOfDay() {
        return new DateTime().withTimeAtStartOfDay()
                .withHourOfDay(23)
                .withMinuteOfHour(59)
                .withSecondOfMinute(59).getMillis();
    }

    public static long getDecember31() {
        // The time of day is kept from now, so this is not the start or end of December 31.
        return new DateTime().withMonthOfYear(12).withDayOfMonth(31).getMillis();
    }

}
