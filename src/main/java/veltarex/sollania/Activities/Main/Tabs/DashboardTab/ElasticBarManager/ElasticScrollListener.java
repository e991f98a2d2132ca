/*
 * Declares the operations an elastic scroll coordinator exposes: its transition ratio, moving the
 * top and bottom views by a traversed distance, scrolling, and snapping with or without a
 * direction.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab.ElasticBarManager;

public interface ElasticScrollListener {
    public float getTransitionCompletionRatio();
    public void updateViews();
    public void coordinateTopView(float dyDistanceTraversed);
    public void coordinateBottomView(float dyDistanceTraversed);
    public void scrollAndCoordinateChildren(int dyDistanceTraversed);
    public void softSnapCoordinatedViews();
    public void softSnapCoordinatedViews(ElasticBarAnimationDirection animationDirection);
}
