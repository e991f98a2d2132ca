/*
 * Wall card holding one DailyTip.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.DailyTip;

import veltarex.sollania.DailyTip.DailyTip;
import veltarex.sollania.SharedComponents.Wall.Cards.WallContent;

public class WallTipCard extends WallContent {
    private static final String IDENTIFIER = "Tip Card";
    private DailyTip dailyTip;

    public WallTipCard(DailyTip dailyTip) {
        this.dailyTip = dailyTip;
    }

    @Override
    public String getIdentifier() {
        // The identifier ignores the tip, so every tip card reports the same value whichever tip
        // it holds.
        return IDENTIFIER;
    }

    public DailyTip getDailyTip() {
        return dailyTip;
    }

    public void setDailyTip(DailyTip dailyTip) {
        this.dailyTip = dailyTip;
    }
}
