/*
 * Names the feeding methods, each tied to a two-letter code from FeedTypeConstants. One helper
 * decodes a BabyEvent's stored feed code into a constant; the other turns a constant into
 * localized text through Android string resources. The BabyEvent overload of convertToText chains
 * the two, so decoding errors propagate to it.
 */
package veltarex.sollania.BabyEvent;

import android.content.Context;

import veltarex.sollania.R;

public enum FeedType {
    LeftBreast(FeedTypeConstants.encodedLeftBreast),
    RightBreast(FeedTypeConstants.encodedRightBreast),
    BothBreasts(FeedTypeConstants.encodedBothBreasts),
    Bottle(FeedTypeConstants.encodedBottleMilk),
    Solids(FeedTypeConstants.encodedSolids),
    Pumping(FeedTypeConstants.encodedPumping);

    /**
     * The stored feed code for this constant.
     */
    String type;

    FeedType(String type) { this.type = type; }
    public String getType() { return type; }


    /**
     * Switches on the event's feed code string; a null code throws NullPointerException, and an
     * unknown code throws Error.
     */
    public static FeedType convertToFeedType(BabyEvent babyEvent) {

        FeedType feedType;

        switch (babyEvent.getFeedType()) {
            case FeedTypeConstants.encodedBothBreasts:
                feedType = FeedType.BothBreasts;
                break;
            case FeedTypeConstants.encodedLeftBreast:
                feedType = FeedType.LeftBreast;
                break;
            case FeedTypeConstants.encodedRightBreast:
                feedType = FeedType.RightBreast;
                break;

            case FeedTypeConstants.encodedBottleMilk:
                feedType = FeedType.Bottle;

                break;
            case FeedTypeConstants.encodedSolids:
                feedType = FeedType.Solids;
                break;
            case FeedTypeConstants.encodedPumping:
                feedType = FeedType.Pumping;
                break;
            default:
                throw new Error("Unexpected Feed Type: " + babyEvent.getFeedType().toString());
        }

        return feedType;

    }

    /**
     * Looks up a localized string resource through the given context; a constant without a case
     * here throws Error.
     */
    public static String convertToText(Context context, FeedType feedType) {
        String feeding;
        switch (feedType) {
            case LeftBreast:
                feeding = context.getString(R.string.baby_event_feeding_feeding_type_breast_left);
                break;
            case RightBreast:
                feeding = context.getString(R.string.baby_event_feeding_feeding_type_breast_right);
                break;
            case Bottle:
                feeding = context.getString(R.string.component_eventlist_bottle);
                break;
            case Solids:
                feeding = context.getString(R.string.component_eventlist_solids);
                break;
            case Pumping:
                feeding = context.getString(R.string.component_eventlist_pump);
                break;
            default:
                throw new Error("Unexpected Feed Type: " + feedType);
        }
        return feeding;
    }

    /**
     * For example, an event whose feed code is "BM" decodes to Bottle and yields that constant's
     * resource string.
     */
    public static String convertToText(Context context, BabyEvent babyEvent) {
        FeedType feedType =  convertToFeedType(babyEvent);
        return convertToText(context, feedType);
    }
}
