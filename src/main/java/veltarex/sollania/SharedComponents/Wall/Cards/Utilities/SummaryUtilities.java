/*
 * Reads one day's sleep, diaper and feeding figures for a single baby through BabyEventDao. Each
 * method is a one-line pass-through and adds no caching or checks, so results depend entirely on
 * the DAO queries.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.Utilities;

import veltarex.sollania.BabyEvent.BabyEventDao;
import veltarex.sollania.BabyEvent.DiaperType;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.BabyEvent.FeedType;
import veltarex.sollania.BabyEvent.FeedingType;

public class SummaryUtilities {

    // SLEEP UTILITIES
    public static int getSleepCount(String activeBabyUuid, long day, BabyEventDao babyEventDao) {
        // Counts sleep events, while getSleepDurationMillis sums their durations with the generic
        // EventType query.
        return babyEventDao.getSleepCount(activeBabyUuid, day);
    }

    public static long getSleepDurationMillis(String activeBabyUuid, long day, BabyEventDao babyEventDao) {
        long sleepDurationMillis = babyEventDao.getEventTypeDurationMillis(activeBabyUuid, day, EventType.Sleep);
        return sleepDurationMillis;
    }

    // DIAPER UTILITIES
    public static int getDiaperTotal(String activeBabyUuid, long day, BabyEventDao babyEventDao) {
        // DiaperType.All gives the overall count, and the wet and dirty helpers query the same
        // method with a narrower type.
        return babyEventDao.getDiaperCount(activeBabyUuid, day, DiaperType.All);
    }

    public static int getWetDiaperCount(String activeBabyUuid, long day, BabyEventDao babyEventDao) {
        return babyEventDao.getDiaperCount(activeBabyUuid, day, DiaperType.Wet);
    }

    public static int getDirtyDiaperCount(String activeBabyUuid, long day, BabyEventDao babyEventDao) {
        return babyEventDao.getDiaperCount(activeBabyUuid, day, DiaperType.Dirty);
    }

    // FEEDING UTILITIES
    public static long getFeedingDurationMillis(String activeBabyUuid, long day, BabyEventDao babyEventDao, FeedType undefined) {
        // The FeedType argument is passed along with EventType.Feeding to the duration query.
        long sleepDurationMillis = babyEventDao.getEventTypeDurationMillis(activeBabyUuid, day, EventType.Feeding, undefined);
        return sleepDurationMillis;
    }

    /**
     * The argument order changes from here on: the DAO comes first, unlike the sleep, diaper and
     * duration helpers above.
     */
    public static int getBreastFeedingCount(BabyEventDao babyEventDao, String activeBabyUuid, long day, FeedingType feedingType) {
        return babyEventDao.getFeedingCount(activeBabyUuid, day, feedingType);
    }

    public static double getBottleMilkQuantity(BabyEventDao babyEventDao, String activeBabyUuid, long day, String preferredLiquidSystem) {
        // The liquid system string is handed to the DAO unchanged, and the quantity comes back as
        // a double.
        return babyEventDao.getBottleMilkQuantity(activeBabyUuid, day, preferredLiquidSystem);
    }

    public static double getPumpQuantity(BabyEventDao babyEventDao, String activeBabyUuid, long day, String preferredLiquidSystem) {
        return babyEventDao.getPumpedMilkQuantity(activeBabyUuid, day, preferredLiquidSystem);
    }
}
