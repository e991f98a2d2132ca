/*
 * Wraps an ordered list of baby activities that can be built by chaining additions and queried for
 * an activity's index.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab.ElasticBarManager;

import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;

import java.util.ArrayList;
import java.util.List;

public class DashboardActivityList {
    private List<BabyActivity> babyActivityList;

    public DashboardActivityList() {
    }

    public DashboardActivityList(List<BabyActivity> babyActivityList) {
        this.babyActivityList = babyActivityList;
    }

    public List<BabyActivity> getBabyActivityList() {
        return babyActivityList;
    }

    /**
     * Creates the list on first use and returns this so calls can be chained.
     */
    public DashboardActivityList addActivityType(BabyActivity activityType) {
        if (babyActivityList == null) {
            babyActivityList = new ArrayList<>();
        }
        babyActivityList.add(activityType);
        return this;
    }

    /**
     * Returns -1 for an activity not in the list, matching by equals.
     */
    public int getPosition(BabyActivity babyActivity) {
        return babyActivityList.indexOf(babyActivity);
    }
}
