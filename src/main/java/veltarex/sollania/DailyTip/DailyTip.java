/*
 * A persisted daily tip mapped by ORMLite, holding targeting rules (baby sex, an age range in
 * days, extra info), display and like state, and the time the user saw it. compareTo orders tips
 * by tipValue, but equals compares only tipId, so two different tips with the same value compare
 * as 0 yet are not equal. Setters return this so updates can be chained.
 */
package veltarex.sollania.DailyTip;

import com.j256.ormlite.field.DatabaseField;

public class DailyTip implements Comparable<DailyTip> {

    //region Fields
    public static final String COLUMN_TIMESTAMP_USER_SAW_CONTENT = "whenSawContent";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TARGET_BABY_SEX = "babySex";
    public static final String COLUMN_TIP_WAS_DISPLAYED = "displayed";
    public static final String COLUMN_SHORT_DESCRIPTION = "shortDescription";
    public static final String COLUMN_TARGET_AGE_MIN_DAYS = "minAge";
    public static final String COLUMN_TARGET_AGE_MAX_DAYS = "maxAge";
    public static final String COLUMN_TARGET_EXTRA = "extra";
    public static final String COLUMN_TIP_WAS_LIKED = "userLikedTip";
    public static final String COLUMN_TIP_VALUE = "tipValue";
    public static final String COLUMN_TIP_CATEGORY = "tipCategory";

    /**
     * The primary key is not generated, so the caller must set it before saving; createOrUpdate
     * uses it to choose between insert and update.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = false, id = true, index = true)
    private Integer tipId;
    @DatabaseField(columnName = COLUMN_TARGET_BABY_SEX)
    BabySexTarget babySexTarget;
    /**
     * Set to true once the tip is picked for a day, which keeps it out of later picks in
     * DailyTipDao.getTodaysTip.
     */
    @DatabaseField(columnName = COLUMN_TIP_WAS_DISPLAYED)
    boolean hasBeenDisplayed;
    /**
     * Age window in days, inclusive at both ends: a 30-day-old baby matches a 0–90 tip but not a
     * 31–90 tip.
     */
    @DatabaseField(columnName = COLUMN_TARGET_AGE_MIN_DAYS)
    int babyAgeTargetMin;
    @DatabaseField(columnName = COLUMN_TARGET_AGE_MAX_DAYS)
    int getBabyAgeTargetMax;
    /**
     * Epoch milliseconds when the tip was shown; DailyTipDao finds today's tip by checking whether
     * this value falls within today's bounds.
     */
    @DatabaseField(columnName = COLUMN_TIMESTAMP_USER_SAW_CONTENT)
    long seenByUserOn;
    /**
     * Sort key used by compareTo; a higher value sorts later.
     */
    @DatabaseField(columnName = COLUMN_TIP_VALUE)
    int tipValue;
    @DatabaseField(columnName = COLUMN_TIP_CATEGORY)
    DailyTipCategory dailyTipCategory;
    @DatabaseField(columnName = COLUMN_TIP_WAS_LIKED)
    boolean userLikedTip;
    @DatabaseField(columnName = COLUMN_TARGET_EXTRA)
    ExtraTargetInfo extraTargetInfo;
    @DatabaseField(columnName = COLUMN_SHORT_DESCRIPTION)
    String shortDescription;
    //endregion

    //region Comparable implementation
    @Override
    public int compareTo(DailyTip another) {
        // Explicit comparisons avoid the int overflow that subtracting the two values could cause.
        if (tipValue < another.tipValue) {
            return -1;
        } else if (tipValue == another.tipValue) {
            return 0;
        }

        return 1;
    }

    @Override
    public boolean equals(Object object) {
        boolean returnValue = false;
        if (object instanceof DailyTip) {
            DailyTip secondObject = (DailyTip) object;
            // tipId is dereferenced here, so this object's id must be set; a null id throws
            // NullPointerException.
            returnValue = tipId.equals(secondObject.tipId);
        }
        return returnValue;
    }
    //endregion

    //region Getters and setters
    public boolean isHasBeenDisplayed() {
        return hasBeenDisplayed;
    }

    public DailyTip setHasBeenDisplayed(boolean hasBeenDisplayed) {
        this.hasBeenDisplayed = hasBeenDisplayed;
        return this;
    }

    public int getBabyAgeTargetMin() {
        return babyAgeTargetMin;
    }

    public DailyTip setBabyAgeTargetMin(int babyAgeTargetMin) {
        this.babyAgeTargetMin = babyAgeTargetMin;
        return this;
    }

    public int getGetBabyAgeTargetMax() {
        return getBabyAgeTargetMax;
    }

    public DailyTip setGetBabyAgeTargetMax(int getBabyAgeTargetMax) {
        this.getBabyAgeTargetMax = getBabyAgeTargetMax;
        return this;
    }

    public BabySexTarget getBabySexTarget() {
        return babySexTarget;
    }

    public DailyTip setBabySexTarget(BabySexTarget babySexTarget) {
        this.babySexTarget = babySexTarget;
        return this;
    }

    public ExtraTargetInfo getExtraTargetInfo() {
        return extraTargetInfo;
    }

    public DailyTip setExtraTargetInfo(ExtraTargetInfo extraTargetInfo) {
        this.extraTargetInfo = extraTargetInfo;
        return this;
    }

    public Integer getTipId() {
        return tipId;
    }

    /**
     * Takes an int and boxes it into the Integer key.
     */
    public DailyTip setTipId(int tipId) {
        this.tipId = tipId;
        return this;
    }

    public long getSeenByUserOn() {
        return seenByUserOn;
    }

    public DailyTip setSeenByUserOn(long seenByUserOn) {
        this.seenByUserOn = seenByUserOn;
        return this;
    }

    public int getTipValue() {
        return tipValue;
    }

    public DailyTip setTipValue(int tipValue) {
        this.tipValue = tipValue;
        return this;
    }

    public DailyTipCategory getDailyTipCategory() {
        return dailyTipCategory;
    }

    public DailyTip setDailyTipCategory(DailyTipCategory dailyTipCategory) {
        this.dailyTipCategory = dailyTipCategory;
        return this;
    }

    public boolean isUserLikedTip() {
        return userLikedTip;
    }

    public DailyTip setUserLikedTip(boolean userLikedTip) {
        this.userLikedTip = userLikedTip;
        return this;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public DailyTip setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
        return this;
    }
    //endregion
}
