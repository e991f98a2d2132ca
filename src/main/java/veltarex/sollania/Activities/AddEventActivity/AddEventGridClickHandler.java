/*
 * Receives tile clicks from AddEventGridAdapter; the adapter updates a tile's checkbox and active
 * flag only from the results of activateActivity and disableActivity.
 */
package veltarex.sollania.Activities.AddEventActivity;

import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;

public interface AddEventGridClickHandler {
    ActivityModificationResult activateActivity(final ActivityType activityType);

    ActivityModificationResult disableActivity(final ActivityType activityType);

    ActivityModificationResult handleAddCustomActivityClick();
}
