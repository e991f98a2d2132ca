/*
 * Builds a summary card identifier by putting "Summary " before DateUtilities.getDate of the given
 * milliseconds.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.Summary;

import veltarex.sollania.Utilities.DateUtilities;

public class SummaryCardUtilities {

    public static String makeSummaryCardIdentifier(long dateAsMillis) {
        return "Summary " + DateUtilities.getDate(dateAsMillis);
    }
}
