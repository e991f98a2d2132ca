/*
 * Holder bundling what a dashboard update needs: the logged activities and events, plus the icon
 * and caption views of the tiles.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab;

import android.widget.ImageView;
import android.widget.TextView;

import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.BabyEvent;

import java.util.List;

public class DashboardTileData {

    /**
     * Lists are stored as given, not copied, so later changes the caller makes to them show
     * through.
     */
    private List<BabyActivity> babyActivities;
    private List<BabyEvent> babyEventList;
    private List<ImageView> dashboardTileIcons;
    private List<TextView> dashboardTileCaptions;

    public List<BabyActivity> getBabyActivities() {
        return babyActivities;
    }

    public void setBabyActivities(List<BabyActivity> babyActivities) {
        this.babyActivities = babyActivities;
    }

    public List<BabyEvent> getBabyEventList() {
        return babyEventList;
    }

    public void setBabyEventList(List<BabyEvent> babyEventList) {
        this.babyEventList = babyEventList;
    }

    public List<ImageView> getDashboardTileIcons() {
        return dashboardTileIcons;
    }

    /**
     * Only the two view setters return this and can be chained; the activity and event setters
     * return void.
     */
    public DashboardTileData setDashboardTileIcons(List<ImageView> dashboardTileIcons) {
        this.dashboardTileIcons = dashboardTileIcons;
        return this;
    }

    public List<TextView> getDashboardTileCaptions() {
        return dashboardTileCaptions;
    }

    public DashboardTileData setDashboardTileCaptions(List<TextView> dashboardTileCaptions) {
        this.dashboardTileCaptions = dashboardTileCaptions;
        return this;
    }
}
