/*
 * Holds the weekly observation counts for the first three years and the week numbers that are
 * treated as month marks in those years.
 */
package veltarex.sollania.SharedComponents.Charts.WHO;

import java.util.ArrayList;
import java.util.Arrays;

public class WhoUtilities {
    /**
     * This is declared above the list so it already holds 52 when the list is built, since Java
     * runs static initializers in textual order.
     */
    private static int WEEKS_IN_A_YEAR = 52;

    public static int NUMBER_OF_OBSERVATIONS_IN_YEAR_ONE = 53;
    /**
     * Year one has 53 observations and each later year adds 52, so this is 105 and the three-year
     * total is 157.
     */
    public static int OBSERVATIONS_IN_FIRST_TWO_YEARS = NUMBER_OF_OBSERVATIONS_IN_YEAR_ONE + 52;
    public static int OBSERVATIONS_IN_FIRST_THREE_YEARS = OBSERVATIONS_IN_FIRST_TWO_YEARS + 52;

    /**
     * There are twelve week numbers per year for three years, 36 in all. Years two and three
     * repeat year one's pattern shifted by 52 and 104, so the last entry is 156.
     */
    public static ArrayList<Integer> weeksThatAreMonths = new ArrayList<>(Arrays.asList(
            4, 9, 13, 17, 22, 26, 30, 35, 39, 43, 48, 52,
            WEEKS_IN_A_YEAR + 4, WEEKS_IN_A_YEAR + 9, WEEKS_IN_A_YEAR + 13, WEEKS_IN_A_YEAR + 17,
            WEEKS_IN_A_YEAR + 22, WEEKS_IN_A_YEAR + 26, WEEKS_IN_A_YEAR + 30, WEEKS_IN_A_YEAR + 35,
            WEEKS_IN_A_YEAR + 39, WEEKS_IN_A_YEAR + 43, WEEKS_IN_A_YEAR + 48, WEEKS_IN_A_YEAR + 52,
            (WEEKS_IN_A_YEAR * 2) + 4, (WEEKS_IN_A_YEAR * 2) + 9, (WEEKS_IN_A_YEAR * 2) + 13, (WEEKS_IN_A_YEAR * 2) + 17,
            (WEEKS_IN_A_YEAR * 2) + 22, (WEEKS_IN_A_YEAR * 2) + 26, (WEEKS_IN_A_YEAR * 2) + 30, (WEEKS_IN_A_YEAR * 2) + 35,
            (WEEKS_IN_A_YEAR * 2) + 39, (WEEKS_IN_A_YEAR * 2) + 43, (WEEKS_IN_A_YEAR * 2) + 48, (WEEKS_IN_A_YEAR * 2) + 52));
}
