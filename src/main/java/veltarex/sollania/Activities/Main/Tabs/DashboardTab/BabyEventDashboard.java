/*
 * Contract for a dashboard: one call hands it tile data, the other redraws it.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab;

public interface BabyEventDashboard {
    void updateDashboardData(DashboardTileData dashboardTileData);
    void updateDashboardDisplay();
}
