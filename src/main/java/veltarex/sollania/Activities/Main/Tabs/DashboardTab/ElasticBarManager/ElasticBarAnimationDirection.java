/*
 * Names the two directions a directed snap animation can move the bar.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab.ElasticBarManager;

public enum ElasticBarAnimationDirection {
    ELASTIC_BAR_EXPANDING,
    ELASTIC_BAR_COLLAPSING,
}
