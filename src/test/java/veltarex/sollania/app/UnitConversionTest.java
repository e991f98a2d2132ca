/*
 * Checks how UnitUtilities converts a bottle quantity between ounces and millilitres, and that a
 * quantity with no unit comes back unchanged.
 */
package veltarex.sollania.app;

import org.junit.Test;

import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.UnitUtilities;

import static org.junit.Assert.assertEquals;

/** The conversion the feed screen and reports show bottle quantities with. */
public class UnitConversionTest {

    @Test
    public void bottleQuantitiesConvertBetweenMillilitresAndOunces() {
        BabyEvent bottle = new BabyEvent();
        bottle.setFeedQuantity(4);
        bottle.setFeedUnit("oz");
        // The expected values fit about 29.5735 ml per ounce: 4 × 29.5735 = 118.294 ml.
        assertEquals(118.294, UnitUtilities.getFeedingQuantityForGivenMetricSystem(bottle, "Metric"), 0.001);
        assertEquals(4, UnitUtilities.getFeedingQuantityForGivenMetricSystem(bottle, "Imp"), 0);

        bottle.setFeedQuantity(100);
        bottle.setFeedUnit("ml");
        // 100 / 29.5735 ≈ 3.3814 oz.
        assertEquals(3.3814, UnitUtilities.getFeedingQuantityForGivenMetricSystem(bottle, "Imp"), 0.0001);

        bottle.setFeedUnit(null);
        // With a null unit, the quantity is returned as stored.
        assertEquals(100, UnitUtilities.getFeedingQuantityForGivenMetricSystem(bottle, "Imp"), 0);
    }
}
