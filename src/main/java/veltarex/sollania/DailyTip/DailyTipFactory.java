/*
 * Holds the daily-tip catalogue as code. Each method builds one new DailyTip through chained
 * setters, giving it an id, a short label, a tip value, an age window, a category, the sex target
 * ALL and the extra-info value NONE. DailyTipDatabaseService calls these methods one after another
 * and saves their results. The ids match the keys of DailyTipIdToStringMap. The age bounds agree
 * with the descriptions when they are read as days: for example, 42 = 6 × 7 for "6 weeks".
 */
package veltarex.sollania.DailyTip;

public class DailyTipFactory {
    /**
     * Every call returns a fresh DailyTip, so a caller can change the result without affecting
     * later calls. This one targets sleep at ages 0 to 7 with value 800.
     */
    public DailyTip tip001() {
        return new DailyTip()
                .setTipId(1)
                .setShortDescription("Day and Night")
                .setTipValue(800)
                .setBabyAgeTargetMin(0)
                .setGetBabyAgeTargetMax(7)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.SLEEP);
    }

    /**
     * Has the narrowest starting window, 0 to 2. tip015 shares it but is filed under HEALTH
     * instead of HYGIENE.
     */
    public DailyTip tip002() {
        return new DailyTip()
                .setTipId(2)
                .setShortDescription("Funny smell")
                .setTipValue(900)
                .setBabyAgeTargetMin(0)
                .setGetBabyAgeTargetMax(2)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.HYGIENE);
    }

    /**
     * tip003 and tip004 share the targets BREASTFEEDING and 0 to 7. They differ only in id, label
     * and value, 700 here against 600 there.
     */
    public DailyTip tip003() {
        return new DailyTip()
                .setTipId(3)
                .setShortDescription("Express before feed")
                .setTipValue(700)
                .setBabyAgeTargetMin(0)
                .setGetBabyAgeTargetMax(7)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.BREASTFEEDING);
    }

    /**
     * Has the same age window and category as tip003, at the lower value of 600.
     */
    public DailyTip tip004() {
        return new DailyTip()
                .setTipId(4)
                .setShortDescription("Nursing consultant")
                .setTipValue(600)
                .setBabyAgeTargetMin(0)
                .setGetBabyAgeTargetMax(7)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.BREASTFEEDING);
    }

    /**
     * Its window of 0 to 42 is shared by tip006, tip007, tip012 and tip013. With the bounds read
     * as days, 42 / 7 gives the first six weeks.
     */
    public DailyTip tip005() {
        return new DailyTip()
                .setTipId(5)
                .setShortDescription("Laidback nursing")
                .setTipValue(600)
                .setBabyAgeTargetMin(0)
                .setGetBabyAgeTargetMax(42)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.BREASTFEEDING);
    }

    /**
     * Uses the same age window as tip005, but the category is PARENTING and the value is 700.
     */
    public DailyTip tip006() {
        return new DailyTip()
                .setTipId(6)
                .setShortDescription("Skin to skin")
                .setTipValue(700)
                .setBabyAgeTargetMin(0)
                .setGetBabyAgeTargetMax(42)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.PARENTING);
    }

    /**
     * Has the same targets as tip006 at value 400.
     */
    public DailyTip tip007() {
        return new DailyTip()
                .setTipId(7)
                .setShortDescription("Accept help")
                .setTipValue(400)
                .setBabyAgeTargetMin(0)
                .setGetBabyAgeTargetMax(42)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.PARENTING);
    }

    /**
     * tip008 and tip009 match in every targeting field: SLEEP, 4 to 42, value 600. Only the id and
     * label tell them apart.
     */
    public DailyTip tip008() {
        return new DailyTip()
                .setTipId(8)
                .setShortDescription("Newborn awake window")
                .setTipValue(600)
                .setBabyAgeTargetMin(4)
                .setGetBabyAgeTargetMax(42)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.SLEEP);
    }

    public DailyTip tip009() {
        return new DailyTip()
                .setTipId(9)
                .setShortDescription("Newborn daily sleep")
                .setTipValue(600)
                .setBabyAgeTargetMin(4)
                .setGetBabyAgeTargetMax(42)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.SLEEP);
    }

    /**
     * Starts later than the other newborn sleep tips, with a lower bound of 10 and the shared
     * upper bound of 42.
     */
    public DailyTip tip010() {
        return new DailyTip()
                .setTipId(10)
                .setShortDescription("Try wake windows")
                .setTipValue(600)
                .setBabyAgeTargetMin(10)
                .setGetBabyAgeTargetMax(42)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.SLEEP);
    }

    /**
     * The upper bound of 42 matches the "6 weeks" in the label (6 × 7). The lower bound is 5, not
     * 0.
     */
    public DailyTip tip011() {
        return new DailyTip()
                .setTipId(11)
                .setShortDescription("Daily naps for 0-6 weeks")
                .setTipValue(400)
                .setBabyAgeTargetMin(5)
                .setGetBabyAgeTargetMax(42)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.SLEEP);
    }

    /**
     * One of the lowest-valued sleep tips with the full 0 to 42 window. tip013 sits below it at
     * 300.
     */
    public DailyTip tip012() {
        return new DailyTip()
                .setTipId(12)
                .setShortDescription("Sleepiness cues")
                .setTipValue(500)
                .setBabyAgeTargetMin(0)
                .setGetBabyAgeTargetMax(42)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.SLEEP);
    }

    public DailyTip tip013() {
        return new DailyTip()
                .setTipId(13)
                .setShortDescription("Sleep when baby sleeps")
                .setTipValue(300)
                .setBabyAgeTargetMin(0)
                .setGetBabyAgeTargetMax(42)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.SLEEP);
    }

    /**
     * Starts at 21 and runs to 150, overlapping both the newborn sleep tips and tip025/tip026.
     */
    public DailyTip tip014() {
        return new DailyTip()
                .setTipId(14)
                .setShortDescription("White noise")
                .setTipValue(700)
                .setBabyAgeTargetMin(21)
                .setGetBabyAgeTargetMax(150)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.SLEEP);
    }

    /**
     * Has the same 0 to 2 window as tip002, under HEALTH with value 800.
     */
    public DailyTip tip015() {
        return new DailyTip()
                .setTipId(15)
                .setShortDescription("First pediatrician visit")
                .setTipValue(800)
                .setBabyAgeTargetMin(0)
                .setGetBabyAgeTargetMax(2)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.HEALTH);
    }

    /**
     * A HEALTH tip for ages 5 to 30, ending before the common 42 bound.
     */
    public DailyTip tip016() {
        return new DailyTip()
                .setTipId(16)
                .setShortDescription("Temperature and diaper count")
                .setTipValue(700)
                .setBabyAgeTargetMin(5)
                .setGetBabyAgeTargetMax(30)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.HEALTH);
    }

    /**
     * Sets value 1000, as do tip018 to tip030. Its window of 25 to 300 is among the widest of the
     * sleep tips.
     */
    public DailyTip tip017() {
        return new DailyTip()
                .setTipId(17)
                .setShortDescription("SIDS room temperature")
                .setTipValue(1000)
                .setBabyAgeTargetMin(25)
                .setGetBabyAgeTargetMax(300)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.SLEEP);
    }

    /**
     * Spans 0 to 21, which is three weeks if the bounds are days (21 / 7 = 3).
     */
    public DailyTip tip018() {
        return new DailyTip()
                .setTipId(18)
                .setShortDescription("Breathing newborn")
                .setTipValue(1000)
                .setBabyAgeTargetMin(0)
                .setGetBabyAgeTargetMax(21)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.HEALTH);
    }

    /**
     * tip019 and tip020 share the window 5 to 90 and the value 1000. They differ only in category,
     * HEALTH against LIFESTYLE.
     */
    public DailyTip tip019() {
        return new DailyTip()
                .setTipId(19)
                .setShortDescription("Shaken baby syndrome")
                .setTipValue(1000)
                .setBabyAgeTargetMin(5)
                .setGetBabyAgeTargetMax(90)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.HEALTH);
    }

    /**
     * Has the same age window and value as tip019, but the category is LIFESTYLE.
     */
    public DailyTip tip020() {
        return new DailyTip()
                .setTipId(20)
                .setShortDescription("Relax + ask for help")
                .setTipValue(1000)
                .setBabyAgeTargetMin(5)
                .setGetBabyAgeTargetMax(90)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.LIFESTYLE);
    }

    /**
     * Starts at 3 and shares the upper bound of 90 with tip019 and tip020.
     */
    public DailyTip tip021() {
        return new DailyTip()
                .setTipId(21)
                .setShortDescription("Swaddling")
                .setTipValue(1000)
                .setBabyAgeTargetMin(3)
                .setGetBabyAgeTargetMax(90)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.SLEEP);
    }

    /**
     * The upper bound of 9000 is far above the 370 used by the age-staged tips, so this tip stays
     * in range long after they have dropped out.
     */
    public DailyTip tip022() {
        return new DailyTip()
                .setTipId(22)
                .setShortDescription("Car ride fluffy clothes")
                .setTipValue(1000)
                .setBabyAgeTargetMin(0)
                .setGetBabyAgeTargetMax(9000)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.HEALTH);
    }

    /**
     * Like tip022, it has a very large upper bound, here 9500.
     */
    public DailyTip tip023() {
        return new DailyTip()
                .setTipId(23)
                .setShortDescription("Ears - no cotton swabs")
                .setTipValue(1000)
                .setBabyAgeTargetMin(0)
                .setGetBabyAgeTargetMax(9500)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.HEALTH);
    }

    /**
     * The window 35 to 49 is 42 ± 7, a week either side of the six weeks in its label when read as
     * days.
     */
    public DailyTip tip024() {
        return new DailyTip()
                .setTipId(24)
                .setShortDescription("Crying average 6 week old")
                .setTipValue(1000)
                .setBabyAgeTargetMin(35)
                .setGetBabyAgeTargetMax(49)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.PARENTING);
    }

    /**
     * Starts the staged sleep series tip025, tip026, tip028 and tip030. Here 42 to 84 is 6 to 12
     * weeks, 84 being 12 × 7.
     */
    public DailyTip tip025() {
        return new DailyTip()
                .setTipId(25)
                .setShortDescription("Sleep for 6-12 weeks")
                .setTipValue(1000)
                .setBabyAgeTargetMin(42)
                .setGetBabyAgeTargetMax(84)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.SLEEP);
    }

    /**
     * Begins at 85, one past tip025's upper bound of 84, so the two windows meet without
     * overlapping.
     */
    public DailyTip tip026() {
        return new DailyTip()
                .setTipId(26)
                .setShortDescription("Sleep for 3-6 months")
                .setTipValue(1000)
                .setBabyAgeTargetMin(85)
                .setGetBabyAgeTargetMax(185)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.SLEEP);
    }

    /**
     * The window 80 to 250 overlaps tip026 and tip028 but is filed under LIFESTYLE, not SLEEP.
     */
    public DailyTip tip027() {
        return new DailyTip()
                .setTipId(27)
                .setShortDescription("Peekaboo")
                .setTipValue(1000)
                .setBabyAgeTargetMin(80)
                .setGetBabyAgeTargetMax(250)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.LIFESTYLE);
    }

    /**
     * The lower bound of 185 equals tip026's upper bound, so an age of exactly 185 lies inside
     * both windows if the consumer treats the bounds as inclusive.
     */
    public DailyTip tip028() {
        return new DailyTip()
                .setTipId(28)
                .setShortDescription("Sleep for 6-9 months")
                .setTipValue(1000)
                .setBabyAgeTargetMin(185)
                .setGetBabyAgeTargetMax(280)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.SLEEP);
    }

    /**
     * Shares the upper bound of 250 with tip027 and starts at 185, the same lower bound as tip028.
     */
    public DailyTip tip029() {
        return new DailyTip()
                .setTipId(29)
                .setShortDescription("Patty-cake")
                .setTipValue(1000)
                .setBabyAgeTargetMin(185)
                .setGetBabyAgeTargetMax(250)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.LIFESTYLE);
    }

    /**
     * Closes the staged sleep series at 281 to 370. It starts one past tip028's upper bound of
     * 280.
     */
    public DailyTip tip030() {
        return new DailyTip()
                .setTipId(30)
                .setShortDescription("Sleep for 9-12 months")
                .setTipValue(1000)
                .setBabyAgeTargetMin(281)
                .setGetBabyAgeTargetMax(370)
                .setBabySexTarget(BabySexTarget.ALL)
                .setExtraTargetInfo(ExtraTargetInfo.NONE)
                .setDailyTipCategory(DailyTipCategory.SLEEP);
    }
}
