/*
 * Unit conversion factors; each reverse ratio is the reciprocal of its pair, so 10 cm gives 3.937
 * in and converts back to 10 cm.
 */
package veltarex.sollania.Constants;

public class Metrics {
    public static final double CENTIMETER_TO_INCH_RATIO = 0.3937007;
    public static final double INCH_TO_CENTIMETER_RATIO = (1.0 / CENTIMETER_TO_INCH_RATIO);
    public static final double KILO_TO_POUND_RATIO = 2.20462262185;
    public static final double POUND_TO_KILO_RATIO = (1.0 / KILO_TO_POUND_RATIO);
}
