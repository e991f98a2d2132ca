/*
 * Bundles one event icon container with its layout params and the fixed margins it moves between.
 * The top and left margins each have an initial and a final value, while the right margin stays
 * constant. All margins are final, and the class only stores them; no interpolation happens here.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab.ElasticBarManager;

import android.widget.FrameLayout;

public final class EventIconContainerAndItsParams {
    private FrameLayout eventIconContainer;
    private FrameLayout.LayoutParams eventIconContainerLayoutParams;
    private final int finalTopMargin;
    private final int initialTopMargin;
    private final int initialLeftMargin;
    private final int finalLeftMargin;
    private final int constantRightMargin;



    /**
     * Callers pass the margins in the order initial top, final top, initial left, final left, then
     * constant right. They are plain ints with no range check.
     */
    public EventIconContainerAndItsParams(FrameLayout eventIconContainer, int INITIAL_TOP_MARGIN,
                                          int FINAL_TOP_MARGIN, int INITIAL_LEFT_MARGIN, int FINAL_LEFT_MARGIN,
                                          int RIGHT_MARGIN_FOR_ELASTIC_CARDS) {
        this.eventIconContainer = eventIconContainer;

        // The cast requires the container's layout params to be FrameLayout.LayoutParams,
        // otherwise construction throws ClassCastException. The stored object is the instance
        // getLayoutParams returns, so margins written to it apply to that container once it is
        // laid out again.
        this.eventIconContainerLayoutParams = (FrameLayout.LayoutParams) eventIconContainer.getLayoutParams();
        this.finalTopMargin = FINAL_TOP_MARGIN;
        this.initialTopMargin = INITIAL_TOP_MARGIN;
        this.initialLeftMargin = INITIAL_LEFT_MARGIN;
        this.finalLeftMargin = FINAL_LEFT_MARGIN;
        this.constantRightMargin = RIGHT_MARGIN_FOR_ELASTIC_CARDS;
    }

    public FrameLayout getEventIconContainer() {
        return eventIconContainer;
    }

    public FrameLayout.LayoutParams getEventIconContainerLayoutParams() {
        return eventIconContainerLayoutParams;
    }

    public int getFinalTopMargin() {
        return finalTopMargin;
    }

    public int getInitialTopMargin() {
        return initialTopMargin;
    }

    public int getInitialLeftMargin() {
        return initialLeftMargin;
    }

    public int getFinalLeftMargin() {
        return finalLeftMargin;
    }

    public int getConstantRightMargin() {
        return constantRightMargin;
    }
}
