/*
 * Turns a birth timestamp into a localized age label and picks a chart age range. getAge uses the
 * whole-day difference from DateUtilities for unborn, newborn, days and weeks. From 7 days on, it
 * also counts calendar months with Joda-Time for weeks, months or years.
 */
package veltarex.sollania.Utilities;

import android.content.Context;

import veltarex.sollania.Baby.Baby;
import veltarex.sollania.R;

import org.joda.time.DateTime;

public class AgeUtilities {

    public static String getAge(Context context, long dateOfBirth) {
        String ageToDisplay;
        int dayDifference = DateUtilities.getDayDifference(System.currentTimeMillis(), dateOfBirth);

        // A negative day difference means the birth date is still ahead, so the unborn string is
        // shown.
        if (dayDifference < 0) {
            ageToDisplay = context.getResources().getString(R.string.misc_age_unborn);
        } else {
            int years = dayDifference / 365;
            // Example: 10 days gives 1 week and 3 days, and 14 days gives 2 weeks and 0 days.
            int weeks = (dayDifference % 365) / 7;
            int days = dayDifference % 7;

            if (dayDifference == 0) {
                ageToDisplay = context.getResources().getString(R.string.misc_age_newborn);
            } else if (dayDifference < 7) {
                ageToDisplay = context.getResources().getQuantityString(R.plurals.time_days, dayDifference, dayDifference);
            } else {
                DateTime dateOfBirthJoda = new DateTime(dateOfBirth);
                DateTime now = new DateTime();
                int monthDifference;
                int dayCorrection = 0;

                int dateOfBirthDay = dateOfBirthJoda.getDayOfMonth();
                int nowDay = now.getDayOfMonth();

                // The correction is −1 only when today's day of month is before the birth day. In
                // that case the current month is not yet complete.
                if (nowDay > dateOfBirthDay) {
                    dayCorrection = 0;
                } else if (nowDay < dateOfBirthDay) {
                    dayCorrection = -1;
                } else if (nowDay == dateOfBirthDay) {
                    dayCorrection = 0;
                }

                // Months are counted from year and month of year, minus one if the day of month hasn't been reached yet
                int yearlyMonthContribution = now.getYearOfEra() * 12 + now.getMonthOfYear();
                int dateOfBirthMonthContribution = dateOfBirthJoda.getYearOfEra() * 12 + dateOfBirthJoda.getMonthOfYear();
                // Example: born 20 March, today 10 May gives 2 months, and the correction brings
                // it to 1.
                monthDifference = yearlyMonthContribution - dateOfBirthMonthContribution;
                monthDifference = monthDifference + dayCorrection;


                // Week labels are used only when the day of month differs. On the monthly
                // anniversary the label is always in months or years. Otherwise whole weeks are
                // shown below 185 days, and weeks plus days below 6 months.
                if (dateOfBirthDay != nowDay) {
                    if (days == 0 && dayDifference < 185) {
                        return context.getResources().getQuantityString(R.plurals.time_weeks, weeks, weeks);
                    } else if (days != 0 && monthDifference < 6) {
                        return context.getResources().getQuantityString(R.plurals.time_weeks, weeks, weeks) + ", " + context.getResources().getQuantityString(R.plurals.time_days, days, days);
                    }
                }

                // Exact multiples of 12 show years, for example 24 months as 2 years. Any other
                // count, such as 14, stays in months.
                if (monthDifference % 12 == 0) {
                    ageToDisplay = context.getResources().getQuantityString(R.plurals.time_years, monthDifference / 12, monthDifference / 12);
                } else {
                    ageToDisplay = context.getResources().getQuantityString(R.plurals.time_months, monthDifference, monthDifference);
                }
            }
        }
        return ageToDisplay;
    }

    /**
     * @return 1 for babies younger than a year, 2 otherwise
     */
    public static int getDefaultAgeRangeForCharts(long dateOfBirth) {
        int numberOfDaysOld = DateUtilities.getDayDifference(System.currentTimeMillis(), dateOfBirth);
        // Example: 364 days old gives 1, and exactly 365 gives 2.
        if (numberOfDaysOld < 365) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * @return 1 for babies younger than a year, 2 otherwise or when the baby is null
     */
    public static int getDefaultAgeRangeForCharts(Baby baby) {
        if (baby == null) {
            return 2;
        }

        return getDefaultAgeRangeForCharts(baby.getDateOfBirthMillis());
    }

    public static int getBabyAgeDays(Baby baby) {
        // Unlike the chart overload, this one needs a non-null baby, and it uses the DateTime form
        // of the day difference.
        return DateUtilities.getDayDifference(new DateTime(), new DateTime(baby.getDateOfBirthMillis()));
    }
}
