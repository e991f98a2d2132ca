/*
 * Weight in pounds and ounces, either given directly or split from decimal pounds.
 */
package veltarex.sollania.BabyEvent;

public class ImperialSystemWeight {

    double pounds;
    double ounces;

    public ImperialSystemWeight(double pounds, double ounces) {
        this.pounds = pounds;
        this.ounces = ounces;
    }

    public double getPounds() {
        return pounds;
    }

    public double getOunces() {
        return ounces;
    }


    /**
     * The int cast truncates toward zero; for example, 7.25 gives 7 pounds and 0.25 × 16 = 4
     * ounces.
     */
    public ImperialSystemWeight(double weightAsPoundsWithDecimals) {
        this.pounds = (int) weightAsPoundsWithDecimals;
        this.ounces = (weightAsPoundsWithDecimals - (int) weightAsPoundsWithDecimals) * 16;
    }

}
