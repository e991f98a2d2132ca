/*
 * Holds the wall's summary cards together with the baby's gender and four flags for breastfeeding,
 * bottle, solids and pumping. SummaryListAdapter reads the gender to pick the card layout and the
 * flags to decide which rows to show. The whole group answers to one constant identifier. The card
 * list is created empty on first access when none was supplied.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.Summary;

import veltarex.sollania.SharedComponents.Wall.Cards.Articles.Gender;
import veltarex.sollania.SharedComponents.Wall.Cards.WallContent;

import java.util.ArrayList;
import java.util.List;

public class SummaryList extends WallContent {
    /**
     * Constant across all instances, so two SummaryList objects report the same identifier
     * whatever cards they hold.
     */
    public static final String UNIQUE_IDENTIFIER = "Summary cards (group)";

    /**
     * The adapter reads this for every position's view type and handles only Male and Female.
     */
    private Gender babyGender;
    private boolean hasBreastfeeding;
    private boolean hasBottleFeeding;
    private boolean hasSolidsFeeding;
    private boolean hasPumping;

    private List<SummaryCard> summaryCardList;

    @Override
    public String getIdentifier() {
        return UNIQUE_IDENTIFIER;
    }

    public SummaryList(Gender babyGender, boolean hasBreastfeeding, boolean hasBottleFeeding, boolean hasSolidsFeeding, boolean hasPumping, List<SummaryCard> summaryCardList) {
        this.babyGender = babyGender;
        this.hasBreastfeeding = hasBreastfeeding;
        this.hasBottleFeeding = hasBottleFeeding;
        this.hasSolidsFeeding = hasSolidsFeeding;
        this.hasPumping = hasPumping;
        this.summaryCardList = summaryCardList;
    }

    /**
     * Leaves every field at its default: null gender and card list, and all four flags false.
     */
    public SummaryList() {
    }

    /**
     * Creates and keeps an empty list when none is set, so callers never get null; the stored list
     * itself is returned, so adding to it changes this object.
     */
    public List<SummaryCard> getSummaryCardList() {
        if(summaryCardList == null) {
            summaryCardList = new ArrayList<>();
        }
        return summaryCardList;
    }

    public Gender getBabyGender() {
        return babyGender;
    }

    public boolean isHasBreastfeeding() {
        return hasBreastfeeding;
    }

    public void setHasBreastfeeding(boolean hasBreastfeeding) {
        this.hasBreastfeeding = hasBreastfeeding;
    }

    public boolean isHasBottleFeeding() {
        return hasBottleFeeding;
    }

    public void setHasBottleFeeding(boolean hasBottleFeeding) {
        this.hasBottleFeeding = hasBottleFeeding;
    }

    public boolean isHasSolidsFeeding() {
        return hasSolidsFeeding;
    }

    public void setHasSolidsFeeding(boolean hasSolidsFeeding) {
        this.hasSolidsFeeding = hasSolidsFeeding;
    }

    public boolean isHasPumping() {
        return hasPumping;
    }

    public void setHasPumping(boolean hasPumping) {
        this.hasPumping = hasPumping;
    }
}
