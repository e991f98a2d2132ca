/*
 * Single-method callback through which a BabyEvent is handed to an implementing screen.
 */
package veltarex.sollania.SharedComponents.ActiveEventBanner;

import veltarex.sollania.BabyEvent.BabyEvent;

public interface ActiveEventStopHandler {
    public void insertBabyEventIntoAppropriateCardAndUpdateWall(BabyEvent babyEvent);
}
