package veltarex.sollania.BabyEvent;

import veltarex.sollania.Utilities.BabyEventUtilities;

public class UnitUtilities {

    /**
     * A null stored unit returns the quantity unchanged. Otherwise a fluid ounce is 29.5735 ml: 4
     * oz becomes 118.294 ml, and 100 ml becomes about 3.38 oz. Any desired code other than "ml" is
     * treated as imperial.
     */
    public static double getFeedingQuantityForGivenMetricSystem(BabyEvent feedEvent, String desiredUnitSystem) {

        double feedV;
        if (feedEvent.getFeedUnit() == null) {
            feedV = feedEvent.getFeedQuantity(); // no unit stored, the quantity is used as is
        } else {
            String desiredSystemUnitAsEncodedInDB = BabyEventUtilities.getDatabaseEncodedVolumeUnit(desiredUnitSystem);
            if (feedEvent.getFeedUnit().equals(desiredSystemUnitAsEncodedInDB)) {
                //No need to do any conversion, the stored unit matches the desired one
                feedV = feedEvent.getFeedQuantity();
            } else {
                //A conversion is necessary
                if (desiredSystemUnitAsEncodedInDB.equals("ml")) {
                    //Converting from imperial to metric
                    feedV = feedEvent.getFeedQuantity()*29.5735;
                } else {
                    //Converting from metric to imperial
                    feedV = feedEvent.getFeedQuantity()/29.5735;
                }
            }
        }

        return feedV;
    }
}
