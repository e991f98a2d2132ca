/*
 * Builds the text for one day's activity summary for one baby. The constructor reads that day's
 * counts, durations and quantities through SummaryUtilities and the application's BabyEventDao. It
 * then turns each figure into a localized line by filling the "{}" slots of string resources. A
 * line falls back to the shared no-data text when its count or duration is zero, and a flag
 * records whether any line differs from that text. All work happens in the constructor; the
 * getters only return the stored results.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.Summary;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyEventDao;
import veltarex.sollania.BabyEvent.FeedType;
import veltarex.sollania.BabyEvent.FeedingType;
import veltarex.sollania.Constants.C;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Wall.Cards.Utilities.SummaryUtilities;
import veltarex.sollania.Utilities.DateUtilities;
import veltarex.sollania.Utilities.StringUtilities;

public class SummaryCard {
    public final static String SUMMARY_CARD_PREFIX = "Summary ";

    /**
     * Set once by the constructor. Every field here except cardIdentifier and cardTitle holds
     * either a filled template or the no-data default text.
     */
    String cardIdentifier, pumpText, leftBreastText, rightBreastText, sleepText, diaperText, bottleFeedingText, solidsFeedingText, cardTitle;
    /**
     * Each flag is set true only when its section produced filled text, and it stays false
     * otherwise. hasBreastFeeding becomes true when either breast has a duration above zero. Sleep
     * and diapers have no such flag.
     */
    boolean hasPumping, hasBreastFeeding, hasBottleFeeding, hasSolidsFeeding;
    /**
     * True when at least one section's text differs from the no-data default; it is computed near
     * the end of the constructor.
     */
    private boolean cardHasNonEmptyValues;

    public String getSummaryCardIdentifier() {
        return cardIdentifier;
    }

    public boolean cardHasNonEmptyValues() {
        return cardHasNonEmptyValues;
    }

    public SummaryCard(
            SollaNiaApplication application,
            String preferredLiquidSystem,
            String babyUuid,
            long dateUnderAnalysis) {

        // Derived only from dateUnderAnalysis; babyUuid is not passed to this call.
        cardIdentifier = SummaryCardUtilities.makeSummaryCardIdentifier(dateUnderAnalysis);

        // The same string is stored for every empty section. The emptiness checks at the end
        // compare against it with equals, so a section counts as empty only when it holds exactly
        // this text.
        String defaultText = application.getString(R.string.summary_card_no_data);

        // One DAO instance serves every query below.
        BabyEventDao babyEventDao = application.getBabyEventDao();

        // All queries run before any text is built, and all are keyed by the same baby and date.
        // Each returns a count, a duration in milliseconds or a volume.
        int sleepSessions_N = SummaryUtilities.getSleepCount(
                babyUuid,
                dateUnderAnalysis,
                babyEventDao);
        long durationOfSleepInMillis = SummaryUtilities.getSleepDurationMillis(
                babyUuid,
                dateUnderAnalysis,
                babyEventDao);
        // Only diaperTotal decides whether the diaper line is shown; the wet and dirty counts are
        // just printed inside it.
        int diaperTotal = SummaryUtilities.getDiaperTotal(
                babyUuid,
                dateUnderAnalysis,
                babyEventDao);
        int diaperWetCount = SummaryUtilities.getWetDiaperCount(
                babyUuid,
                dateUnderAnalysis,
                babyEventDao);
        int diaperDirtyCount = SummaryUtilities.getDirtyDiaperCount(
                babyUuid,
                dateUnderAnalysis,
                babyEventDao);
        // Each breast side gets its duration through FeedType and its session count through
        // FeedingType, and the two figures are combined into one line below.
        long leftDurationInMillis = SummaryUtilities.getFeedingDurationMillis(
                babyUuid,
                dateUnderAnalysis,
                babyEventDao,
                FeedType.LeftBreast);
        int leftFeedingCount = SummaryUtilities.getBreastFeedingCount(
                babyEventDao,
                babyUuid,
                dateUnderAnalysis,
                FeedingType.LEFT_BREAST);
        long rightDurationInMillis = SummaryUtilities.getFeedingDurationMillis(
                babyUuid,
                dateUnderAnalysis,
                babyEventDao,
                FeedType.RightBreast);
        int rightFeedingCount = SummaryUtilities.getBreastFeedingCount(
                babyEventDao,
                babyUuid,
                dateUnderAnalysis,
                FeedingType.RIGHT_BREAST);

        // Bottle-feeding related.
        double quantityBottle = SummaryUtilities.getBottleMilkQuantity(
                babyEventDao,
                babyUuid,
                dateUnderAnalysis,
                preferredLiquidSystem);
        // Bottle, pumped-milk and solids counts all come from getBreastFeedingCount with the
        // matching FeedingType. A count above zero is what switches each of those sections on.
        int bottleFeedingCount = SummaryUtilities.getBreastFeedingCount(
                babyEventDao,
                babyUuid,
                dateUnderAnalysis,
                FeedingType.BOTTLE_FEEDING);

        // Pumping related.
        double quantityPump = SummaryUtilities.getPumpQuantity(
                babyEventDao,
                babyUuid,
                dateUnderAnalysis,
                preferredLiquidSystem);

        int pumpingFeedingCount = SummaryUtilities.getBreastFeedingCount(
                babyEventDao,
                babyUuid,
                dateUnderAnalysis,
                FeedingType.PUMPED_MILK);

        // Solid food related
        int solidsFeedingCount = SummaryUtilities.getBreastFeedingCount(
                babyEventDao,
                babyUuid,
                dateUnderAnalysis,
                FeedingType.SOLIDS_MEAL);

        // Pump texts
        if (pumpingFeedingCount > 0) {
            // The pump template has two "{}" slots, filled in order by replaceFirst. The first
            // slot gets the volume with its unit and the second gets the session count.
            // replaceFirst takes a regex, so the braces are escaped.
            this.hasPumping = true;
            String pumpText = application.getString(R.string.summary_card_pumping_text);
            // The unit picks the formatting: when the translated unit is exactly "oz",
            // keepOneNonZeroDecimal is used, otherwise chopOffDecimals. The unit is then appended
            // with no space in between.
            pumpText = pumpText.replaceFirst(
                    "\\{\\}",
                    ("oz".equals(application.getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric()) ?
                            StringUtilities.keepOneNonZeroDecimal(quantityPump) :
                            StringUtilities.chopOffDecimals(quantityPump))
                            +
                            application.getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric());
            // getQuantityString takes the count twice, once to pick the plural form and once as
            // the format argument, so a count of 1 and a count of 3 can select different wordings.
            pumpText = pumpText.replaceFirst(
                    "\\{\\}",
                    application.getResources().getQuantityString(
                            R.plurals.session,
                            pumpingFeedingCount,
                            pumpingFeedingCount));
            this.pumpText = pumpText;
        } else {
            // The else branches store the default text itself, which is what the final checks
            // compare against.
            this.pumpText = defaultText;
        }
        // Breast right/left texts
        if (leftDurationInMillis > 0L) {
            // Breastfeeding lines depend on the duration, not the count, so a side with sessions
            // but zero total milliseconds shows the default text.
            this.hasBreastFeeding = true;
            String breastText = application.getString(R.string.summary_card_left_breast_text);
            // The duration is divided by C.TimeInMillis.MINUTE and cast to int, which drops
            // partial minutes. If that constant is 60000, then 150000 ms shows as 2 minutes.
            breastText = breastText.replaceFirst(
                    "\\{\\}",
                    application.getResources().getQuantityString(
                            R.plurals.time_minutes,
                            (int) (leftDurationInMillis / C.TimeInMillis.MINUTE),
                            (int) (leftDurationInMillis / C.TimeInMillis.MINUTE)));
            breastText = breastText.replaceFirst(
                    "\\{\\}",
                    application.getResources().getQuantityString(
                            R.plurals.session,
                            leftFeedingCount,
                            leftFeedingCount));
            this.leftBreastText = breastText;
        } else {
            this.leftBreastText = defaultText;
        }

        if (rightDurationInMillis > 0L) {
            // Same steps as the left side; data on either side sets hasBreastFeeding.
            this.hasBreastFeeding = true;
            String breastText = application.getString(R.string.summary_card_right_breast_text);
            breastText = breastText.replaceFirst(
                    "\\{\\}",
                    application.getResources().getQuantityString(
                            R.plurals.time_minutes,
                            (int) (rightDurationInMillis / C.TimeInMillis.MINUTE),
                            (int) (rightDurationInMillis / C.TimeInMillis.MINUTE)));
            breastText = breastText.replaceFirst(
                    "\\{\\}",
                    application.getResources().getQuantityString(
                            R.plurals.session,
                            rightFeedingCount,
                            rightFeedingCount));
            this.rightBreastText = breastText;
        } else {
            this.rightBreastText = defaultText;
        }

        // Bottle-feeding texts.
        if (bottleFeedingCount > 0) {
            // Same two-slot pattern as the pump text, filled with the bottle volume and the bottle
            // session count.
            this.hasBottleFeeding = true;
            String bottleText = application.getString(R.string.summary_card_bottle_text);
            bottleText = bottleText.replaceFirst(
                    "\\{\\}",
                    ("oz".equals(application.getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric()) ?
                            StringUtilities.keepOneNonZeroDecimal(quantityBottle) :
                            StringUtilities.chopOffDecimals(quantityBottle))
                            +
                            application.getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric());
            bottleText = bottleText.replaceFirst(
                    "\\{\\}",
                    application.getResources().getQuantityString(
                            R.plurals.session,
                            bottleFeedingCount,
                            bottleFeedingCount));
            this.bottleFeedingText = bottleText;
        } else {
            this.bottleFeedingText = defaultText;
        }

        // Solids feeding texts.
        if (solidsFeedingCount > 0) {
            // Solids have a single slot, the session count; no quantity is shown.
            this.hasSolidsFeeding = true;
            String solidsText = application.getString(R.string.summary_card_solids_text);
            solidsText = solidsText.replaceFirst(
                    "\\{\\}",
                    application.getResources().getQuantityString(
                            R.plurals.session,
                            solidsFeedingCount,
                            solidsFeedingCount));
            this.solidsFeedingText = solidsText;
        } else {
            this.solidsFeedingText = defaultText;
        }

        // Sleep and diaper sections set no has-flag; their presence only feeds into
        // cardHasNonEmptyValues.
        if (durationOfSleepInMillis > 0L) {
            String sleepingText = application.getString(R.string.summary_card_sleeping_text);
            // The duration is formatted by the application's TimeUtilities, and the sleep session
            // count then fills the second slot.
            sleepingText = sleepingText.replaceFirst(
                    "\\{\\}",
                    application.getTimeUtilities().timeFormattedForSummaryCard(durationOfSleepInMillis));
            sleepingText = sleepingText.replaceFirst(
                    "\\{\\}",
                    application.getResources().getQuantityString(
                            R.plurals.session,
                            sleepSessions_N,
                            sleepSessions_N));
            this.sleepText = sleepingText;
        } else {
            this.sleepText = defaultText;
        }

        if (diaperTotal > 0) {
            // Diapers use String.replace, which is literal and replaces every "{}" in its
            // template, unlike the replaceFirst calls above. For 5 total, 3 wet and 2 dirty, the
            // three filled pieces are joined with ", " into one line.
            String diaperTextOne = application.getString(R.string.summary_card_diapers_text_one);
            diaperTextOne = diaperTextOne.replace("{}", String.valueOf(diaperTotal));

            String diaperTextTwo = application.getString(R.string.summary_card_diapers_text_two);
            diaperTextTwo = diaperTextTwo.replace("{}", String.valueOf(diaperWetCount));

            String diaperTextThree = application.getString(R.string.summary_card_diapers_text_three);
            diaperTextThree = diaperTextThree.replace("{}", String.valueOf(diaperDirtyCount));

            this.diaperText = diaperTextOne + ", " + diaperTextTwo + ", " + diaperTextThree;
        } else {
            this.diaperText = defaultText;
        }

        // Pump, diaper and sleep are checked directly, while breastfeeding, bottle and solids go
        // through helpers. The || chain stops at the first section found non-empty.
        this.cardHasNonEmptyValues =
                !defaultText.equals(pumpText)
                        || !defaultText.equals(diaperText)
                        || !defaultText.equals(sleepText)
                        || cardHasBreastfeedingData(defaultText)
                        || cardHasBottleFeedingData(defaultText)
                        || cardHasSolidsData(defaultText);

        // The title is the localized title text, a colon and a space, then the relative date label
        // that DateUtilities returns for dateUnderAnalysis.
        this.cardTitle = application.getString(R.string.summary_card_title) + ": " + DateUtilities.getRelativeDateLabelForCards(application.getResources(), dateUnderAnalysis);
    }

    /**
     * Overridable and called from the constructor, so an override runs before any subclass fields
     * are assigned.
     */
    protected boolean cardHasSolidsData(String defaultText) {
        return !defaultText.equals(solidsFeedingText);
    }

    protected boolean cardHasBottleFeedingData(String defaultText) {
        return !defaultText.equals(bottleFeedingText);
    }

    /**
     * True if either breast line holds filled text.
     */
    private boolean cardHasBreastfeedingData(String defaultText) {
        return !defaultText.equals(leftBreastText) || !defaultText.equals(rightBreastText);
    }

    public String getLeftBreastText() {
        return leftBreastText;
    }

    public String getRightBreastText() {
        return rightBreastText;
    }

    public String getSleepText() {
        return sleepText;
    }

    public String getDiaperText() {
        return diaperText;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    /**
     * These getters return the flags set in the constructor; a flag stays false when its section
     * had no data.
     */
    public boolean isHasSolidsFeeding() {
        return hasSolidsFeeding;
    }

    public boolean isHasBottleFeeding() {
        return hasBottleFeeding;
    }

    public boolean isHasBreastFeeding() {
        return hasBreastFeeding;
    }

    public boolean isHasPumping() {
        return hasPumping;
    }

    public String getSolidsFeedingText() {
        return solidsFeedingText;
    }

    public String getBottleFeedingText() {
        return bottleFeedingText;
    }

    public String getPumpText() {
        return pumpText;
    }
}
