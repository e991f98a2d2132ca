package veltarex.sollania.Activities.Main.Tabs.DashboardTab.Touch;

import android.app.Activity;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardFragment;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.ElasticBarManager.ElasticBarManager;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.ElasticBarManager.ElasticGestureListener;
import veltarex.sollania.SharedComponents.ElasticRecyclerView;
import veltarex.sollania.Utilities.LoggingUtilities;

/**
 * Routes touches on the wall, the elastic bar and the horizontal scroll view either into the
 * elastic bar's coordinated views or into the wall RecyclerView, depending on how far the bar
 * transition has gone.
 */
public class DashboadMotionHandler {

    private ElasticBarManager elasticBarManager;
    private ElasticRecyclerView wallRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    GestureDetectorCompat wallGestureDetector;
    private float yMove, xMove;
    private float lastY;
    private int dy;
    ElasticGestureListener dashboardGestureListener;
    private float yDown, xDown, yUp, xUp;
    private View rootContainer;

    public DashboadMotionHandler(View rootContainer, ElasticBarManager elasticBarManager, ElasticRecyclerView wallRecyclerView, LinearLayoutManager linearLayoutManager, Activity activity){
        this.elasticBarManager = elasticBarManager;
        this.wallRecyclerView = wallRecyclerView;
        this.linearLayoutManager = linearLayoutManager;
        this.yMove = 0.0f;
        this.xMove = 0.0f;
        this.lastY = 0.0f;
        this.dy = 0;
        this.yDown = 0.0f;
        this.xDown = 0.0f;
        this.yUp = 0.0f;
        this.xUp = 0.0f;
        this.rootContainer = rootContainer;

        // The elastic bar manager gets the wall's flings, so a fling can move the bar as well as
        // the list.
        wallRecyclerView.setFlingListener(elasticBarManager);

        dashboardGestureListener = new ElasticGestureListener();
        dashboardGestureListener.setTopCoordinatedView(elasticBarManager);
        dashboardGestureListener.setRecyclerViewReceivingFlings(wallRecyclerView);
        dashboardGestureListener.setElasticBarManager(elasticBarManager);
        // One detector, fed by the elastic bar listener, so taps and flings on the bar go through
        // the same ElasticGestureListener as the wall.
        wallGestureDetector = new GestureDetectorCompat(activity, dashboardGestureListener);
    }

    /**
     *
     * Defines the behavior when the wall is touched
     */
    View.OnTouchListener wallTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The return value decides whether the wall keeps the gesture; it is false for DOWN
            // only when handleMotionEvent leaves it unconsumed.
            return handleMotionEvent(v, event);
        }
    };

    final View.OnTouchListener elasticBarTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumeTouchEvents = false;
            // The detector sees every event before the switch, so fling and tap detection never
            // depend on which branch consumes the event.
            wallGestureDetector.onTouchEvent(event);
            LoggingUtilities.DiscreteLog("Button handles the event");

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Both lastY and the down position are reset here; handleMotionEvent's MOVE
                    // deltas are measured from lastY, the move totals from yDown/xDown.
                    lastY = event.getRawY();

                    yDown = event.getRawY();
                    xDown = event.getRawX();
                    yMove = 0.0f;
                    xMove = 0.0f;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Scrolling is delegated first, then the totals from the down point are
                    // updated; longPressShouldBeIgnored reads those totals.
                    handleMotionEvent(v, event);
                    yMove = event.getRawY() - yDown;
                    xMove = event.getRawX() - xDown;

                    consumeTouchEvents = true;
                    break;
                case MotionEvent.ACTION_UP:
                    yUp = event.getRawY();
                    xUp = event.getRawX();

                    final float yMovement = yUp - yDown;
                    final float xMovement = xUp - xDown;
                    // A 20 pixel dead zone on each axis: a release within 19 pixels of the down
                    // point on both axes counts as a tap.
                    final boolean yMovementIsTrivial = (Math.abs(yMovement) < 20);
                    final boolean xMovementIsTrivial = (Math.abs(xMovement) < 20);

                    LoggingUtilities.DiscreteLog(DashboardFragment.class.getSimpleName(),
                            " xMove = " + (xUp - xDown) +
                            "yMove" + (yUp - yDown)
                    );

                    // The bar always snaps on release, whether the gesture was a tap or a drag.
                    elasticBarManager.softSnapCoordinatedViews();

                    //When only a click occurs, any consecutive clicks that occur right after the first one and before the next Action_DOWN event is triggered are consumed by this event.
                    //We ensure that this case (tap) is handled correctly by checking the distance of the gesture and ensuring that it does not exceed normal finger-jitter
                    if(!(yMovementIsTrivial && xMovementIsTrivial)){
                        // Only a real drag consumes the UP, so a tap can still reach the view
                        // below as a click.
                        consumeTouchEvents = true;
                    }
                    break;
                default:
                    consumeTouchEvents = handleMotionEvent(v, event);
                    break;
            }

            return consumeTouchEvents;
        }

    };

    /**
     *
     * Defines the behavior when the horizontal scrollview y axis motion event are detected
     */
    View.OnTouchListener horizontalScrollviewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // With the transition fully complete (ratio 1) the scroll view keeps its own touches;
            // otherwise every event is redirected to the bar listener against the root container.
            if (elasticBarManager.getTransitionCompletionRatio() == 1) {
                return false;
            }
            elasticBarTouchListener.onTouch(rootContainer, event);
            return true;
        }
    };

    /**
     *
     * Handles the motion events and scrolls either the recyclerview or the elastic bar's coordinated views
     * depending on the y-axis motion
     *
     * @param v the view involved in the scroll
     * @param event the motion event that has occured
     * @return true if the event is consumed, false otherwise
     */
    private boolean handleMotionEvent(View v, MotionEvent event){
        boolean consumeTouchEvents = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                yMove = 0.0f;
                xMove = 0.0f;
                consumeTouchEvents = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy means the finger moved up, for example lastY 500 and raw Y 480 give
                // dy 20.
                dy = (int) (lastY - event.getRawY());

                // lastY is updated even when dy is zeroed, so the next event measures from the new
                // position instead of carrying the jump forward.
                dy = cheapFixForScrollJumpBug(dy);
                lastY = event.getRawY();


                if (dy == 0){
                    break;
                }

                final float transitionRatio = elasticBarManager.getTransitionCompletionRatio();

                //We are in a state of transition, keep on scrolling any views that needs to be scrolled
                if (transitionRatio < 1 && transitionRatio > 0) {
                    elasticBarManager.scrollAndCoordinateChildren(dy*2);
                }
                //We are in a state with no transition
                else if (transitionRatio == 0 || (dy < 0 && transitionRatio == 1 && linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0)) {
                    elasticBarManager.scrollAndCoordinateChildren(dy*2);
                }
                //We are in a state where any further scrolling must be performed on the recyclerview only
                else {
                    // When the event came from the RecyclerView itself it already scrolls on its
                    // own; scrolling it again here would double the movement.
                    if(!(v instanceof RecyclerView)){
                        wallRecyclerView.scrollBy(0,dy);
                    }
                    // This path returns false so the RecyclerView keeps handling the rest of the
                    // gesture.
                    break;
                }

                consumeTouchEvents = true;
                break;

            case MotionEvent.ACTION_UP:
                elasticBarManager.softSnapCoordinatedViews();
                break;
            default:
                break;
        }
        return consumeTouchEvents;
    }

    private int cheapFixForScrollJumpBug(int dY) {
        //Whenever this bug occurs, just don't scroll for this particular event
        if(dY > 40 || dY < -40){
            return 0;
        }

        return dY;
    }

    public View.OnTouchListener getElasticBarTouchListener() {
        return elasticBarTouchListener;
    }

    public View.OnTouchListener getWallTouchListener() {
        return wallTouchListener;
    }

    public View.OnTouchListener getHorizontalScrollviewTouchListener() {
        return horizontalScrollviewTouchListener;
    }

    public GestureDetectorCompat getWallGestureDetector() {
        return wallGestureDetector;
    }

    public ElasticGestureListener getDashboardGestureListener() {
        return dashboardGestureListener;
    }

    /**
     * In order to define whether or not long pressing on a picture saves it or is consumed while we're dragging
     * the elastic bars around
     * @return true if the long press should be ignore, false otherwise
     */
    public boolean longPressShouldBeIgnored() {
        // Drags of more than 50 pixels on either axis from the last down point block the long
        // press; the totals are only updated by the bar listener's MOVE.
        return Math.abs(xMove) > 50 || Math.abs(yMove) > 50;
    }
}
