/*
 * Pairs each date order with a long pattern and a short day-month pattern. convertToEnum maps a
 * stored long pattern string back to its constant.
 */
package veltarex.sollania.Dates;

public enum DateFormat {
    YYYY_MM_DD (Constants.YYYY_MM_DD_VALUE, "MM/dd"),
    DD_MM_YYYY (Constants.DD_MM_YYYY_VALUE, "dd/MM"),
    MM_DD_YYYY (Constants.MM_DD_YYYY_VALUE, "MM/dd");

    private String longFormat;
    private String shortFormat;

    DateFormat(String longFormat, String shortFormat) {
        this.longFormat = longFormat;
        this.shortFormat = shortFormat;
    }

    public String getLongFormat() {
        return longFormat;
    }

    public String getShortFormat() {
        return shortFormat;
    }

    /**
     * Matches the long patterns exactly, so any other string, such as "yyyy-MM-dd", falls back to
     * DD_MM_YYYY; a null format throws NullPointerException from the string switch.
     */
    public static DateFormat convertToEnum(String format) {
        switch (format) {
            case Constants.YYYY_MM_DD_VALUE:
                return YYYY_MM_DD;
            case Constants.DD_MM_YYYY_VALUE:
                return DD_MM_YYYY;
            case Constants.MM_DD_YYYY_VALUE:
                return MM_DD_YYYY;
            default:
                return DD_MM_YYYY; // default date format
        }
    }

    /**
     * The strings sit in a nested class because enum constructor arguments cannot refer to the
     * enum's own static fields, and case labels need compile-time constants.
     */
    private static class Constants {
        public static final String YYYY_MM_DD_VALUE = "yyyy/MM/dd";
        public static final String DD_MM_YYYY_VALUE = "dd/MM/yyyy";
        public static final String MM_DD_YYYY_VALUE = "MM/dd/yyyy";
    }
}
