package veltarex.sollania.Utilities;

public class NumberUtilities {

    /**
     * Takes a number, and returns a rounded off number.
     *
     * @param valueToRound      Number that you want to round up or down
     * @param numberOfDecimal   Number of decimals to keep
     * @return the rounded number
     */
    public static double round(double valueToRound, Integer numberOfDecimal) {

        // Example: rounding 2.346 to 2 decimals gives factor 100, round(234.6) = 235, and 235 /
        // 100 = 2.35. A null numberOfDecimal throws on unboxing.
        double potato = Math.pow(10, numberOfDecimal);

        double newNumberWithAllPotatoesPeeled = Math.round(valueToRound * potato);

        double roundedNumber = newNumberWithAllPotatoesPeeled / potato;

        return roundedNumber;
    }
}
