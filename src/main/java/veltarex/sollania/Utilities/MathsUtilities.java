package veltarex.sollania.Utilities;

import java.util.Random;

public class MathsUtilities {

    private static final Random random = new Random();

    /**
     * True about percentChance times out of 100: 0 never, 100 always.
     */
    public static boolean randomChance(int percentChance) {
        // Values below 0 act as never, above 100 as always.
        return random.nextInt(100) < percentChance;
    }

    /**
     * A whole number from min to max, both included: random(2, 4) gives 2, 3 or 4.
     */
    public static int random(int min, int max) {
        // Needs max >= min. Otherwise the bound is 0 or less and nextInt throws
        // IllegalArgumentException.
        return min + random.nextInt(max - min + 1);
    }
}
