/*
 * Two-letter codes stored as an event's feed type, referenced by the FeedType constants and its
 * decoding switch labels.
 */
package veltarex.sollania.BabyEvent;

public class FeedTypeConstants {
    public static final String encodedLeftBreast = "LB";
    public static final String encodedRightBreast = "RB";
    public static final String encodedBothBreasts = "BB";
    public static final String encodedBottleMilk = "BM";
    public static final String encodedSolids = "SO";
    public static final String encodedPumping = "PU";
}
