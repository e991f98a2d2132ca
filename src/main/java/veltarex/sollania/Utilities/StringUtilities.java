/*
 * Formats numeric strings for display and fills in text templates. Most helpers parse with
 * Double.valueOf, round to one decimal by multiplying by ten, rounding and dividing back, then
 * drop a trailing ".0". Others cut off the fraction or the ".0" ending with no rounding. The rest
 * swap "{}" placeholders or currency codes inside a string. Non-numeric input to the parsing
 * helpers throws NumberFormatException.
 */
package veltarex.sollania.Utilities;

import java.util.regex.Matcher;

public class StringUtilities {

    /**
     * Rounds to one decimal place. For example, "3.14159" becomes 31.4159, rounds to 31 and gives
     * "3.1". "2.96" becomes 29.6, rounds to 30, gives 3.0 and is returned as "3".
     */
    public static String keepThreeDecimals(String targetString) {
        Double doubleRepresentation = Double.valueOf(targetString);
        double rounded = Math.round(doubleRepresentation * 10.0) / 10.0;
        String roundedToStringAgain = String.valueOf(rounded);

        // This is to clean up the ".0" if there is no decimal
        String returnedValue;
        if (roundedToStringAgain.endsWith(".0")) {
            returnedValue = roundedToStringAgain.substring(0, roundedToStringAgain.length() - 2);
        } else {
            returnedValue = roundedToStringAgain;
        }

        return returnedValue;
    }

    public static String keepOneDecimal(String targetString) {
        Double doubleRepresentation;
        String roundedToStringAgain;
        // Input that already ends in ".0" comes back untouched. The input needs at least two
        // characters, or substring throws. For example, "4.25" becomes 42.5, Math.round gives 43,
        // and the result is "4.3".
        if (!targetString.substring(targetString.length() - 2).equals(".0")) {
            doubleRepresentation = Double.valueOf(targetString);
            double rounded = Math.round(doubleRepresentation * 10.0) / 10.0;
            roundedToStringAgain = String.valueOf(rounded);

            // This is to clean up the ".0" if there is no decimal
            if (roundedToStringAgain.endsWith(".0")) {
                targetString = roundedToStringAgain.substring(0, roundedToStringAgain.length() - 1);
            } else {
                targetString = roundedToStringAgain;
            }
        }

        return targetString;
    }

    public static String keepOneDecimal(double targetValue) {
        // String.valueOf(double) writes whole values with a decimal part, so 12.0 arrives as
        // "12.0" and is returned unchanged by the string overload.
        String targetString = String.valueOf(targetValue);
        return keepOneDecimal(targetString);
    }

    // The intended use case is just to give it something like this: 12.0 and it will output 12
    public static String keepOneNonZeroDecimal(String targetString) {
        String resultString;
        // This path covers the use case above: "12.0" loses its last two characters and becomes
        // "12". The input must have at least two characters.
        if (".0".equals(targetString.substring(targetString.length() - 2))) {
            resultString = targetString.substring(0, targetString.length() - 2);
        } else if (".0".equals(targetString.substring(targetString.length() - 3))) {
            resultString = targetString.substring(0, targetString.length() - 2);
        } else {
            // Other values are rounded to one decimal and lose any ".0" left by the rounding. For
            // example, "7.96" becomes 79.6, rounds to 80, gives "8.0" and finally "8".
            Double doubleRepresentation = Double.valueOf(targetString);
            double rounded = Math.round(doubleRepresentation * 10.0) / 10.0;
            String roundedToStringAgain = String.valueOf(rounded);

            // This is to clean up the ".0" if there is no decimal
            if (roundedToStringAgain.endsWith(".0")) {
                resultString = roundedToStringAgain.substring(0, roundedToStringAgain.length() - 2);
            } else {
                resultString = roundedToStringAgain;
            }
        }
        return resultString;
    }

    public static String keepOneNonZeroDecimal(double targetValue) {
        String targetString = String.valueOf(targetValue);
        return keepOneNonZeroDecimal(targetString);
    }

    public static String chopOffEmptyDecimal(Double targetString) {
        return chopOffEmptyDecimal(String.valueOf(targetString));
    }

    public static String chopOffEmptyDecimal(String targetString) {
        String returnString = targetString;
        // The length check lets strings shorter than two characters through unchanged instead of
        // throwing from substring.
        if (targetString.length() >= 2 && targetString.substring(targetString.length() - 2).equals(".0")) {
            returnString = targetString.substring(0, targetString.length() - 2);
        }

        return returnString;
    }

    public static String chopOffDecimals(String targetString) {
        String returnedValue;
        // Everything from the first dot on is dropped, with no rounding, so "9.99" becomes "9".
        if (targetString.contains(".")) {
            returnedValue = targetString.substring(0, targetString.indexOf("."));
        } else {
            returnedValue = targetString;
        }
        return returnedValue;
    }


    public static String chopOffDecimals(double quantity) {
        String targetString = String.valueOf(quantity);
        String returnedValue;
        // Truncation works on the decimal string, so -2.7 gives "-2", not "-3".
        if (targetString.contains(".")) {
            returnedValue = targetString.substring(0, targetString.indexOf("."));
        } else {
            returnedValue = targetString;
        }
        return returnedValue;
    }

    public static String replaceAllBracketPlaceHolders(String text, String insertedValue) {
        // The inserted value is used literally, so "$" or "\" in it is kept as is.
        return text.replace("{}", insertedValue);
    }

    public static String replaceFirstBracketPlaceHolder(String text, String insertedValue) {
        // Only the first "{}" is replaced. quoteReplacement keeps "$" and "\" in the value
        // literal, which replaceFirst would otherwise read as group references.
        return text.replaceFirst("\\{\\}", Matcher.quoteReplacement(insertedValue));
    }

    public static String replaceLetteredCurrencyBySymbol(String priceToDisplay) {
        // Each code is replaced at every place it occurs. Several codes map to "$", so the result
        // alone no longer shows which of them was meant.
        return priceToDisplay.replace("CAD", "$")
                .replace("USD", "$")
                .replace("PLN", "zł")
                .replace("AUS", "$")
                .replace("EUR", "€")
                .replace("GBP", "£");
    }
}
