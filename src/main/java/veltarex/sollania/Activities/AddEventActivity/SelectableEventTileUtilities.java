/*
 * Builds grid tile models from BabyActivity objects, copying each activity's type and active state
 * into a new SelectableEventTile.
 */
package veltarex.sollania.Activities.AddEventActivity;

import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectableEventTileUtilities {

    public static SelectableEventTile makeSelectableEventTile(final BabyActivity babyActivity) {
        SelectableEventTile selectableEventTile = new SelectableEventTile(babyActivity.getActivityType(), babyActivity.isActive());
        return selectableEventTile;
    }

    /**
     * Keeps the collection's iteration order and returns an empty list for an empty collection;
     * the flag is copied as a boolean, so later changes to a tile do not reach its BabyActivity.
     */
    public static List<SelectableEventTile> makeSelectableEventTileList(final Collection<BabyActivity> babyActivities) {
        List<SelectableEventTile> selectableEventTiles = new ArrayList<>();
        for (BabyActivity babyActivity : babyActivities) {
            selectableEventTiles.add(makeSelectableEventTile(babyActivity));
        }
        return selectableEventTiles;
    }

    /**
     * Like makeSelectableEventTileList but skips Feed, Sleep, Diaper and Measure; e.g. activities
     * Feed, Bath, Sleep, Note give tiles for Bath and Note only.
     * AddEventGridAdapter.getItemViewType has no case for those four types and throws an Error on
     * them.
     */
    public static List<SelectableEventTile> makeSelectableEventTileListExcludingBaseFourActivities(final Collection<BabyActivity> babyActivities) {
        List<SelectableEventTile> selectableEventTiles = new ArrayList<>();
        for (BabyActivity babyActivity : babyActivities) {
            ActivityType activityType = babyActivity.getActivityType();
            if (activityType != ActivityType.Feed
                    && activityType != ActivityType.Sleep
                    && activityType != ActivityType.Diaper
                    && activityType != ActivityType.Measure) {
                selectableEventTiles.add(makeSelectableEventTile(babyActivity));
            }
        }
        return selectableEventTiles;
    }
}
