/*
 * Drives a collapsible header bar and the list below it from vertical scroll input. Scroll deltas
 * accumulate into a completion ratio from 0 (expanded) to 1 (collapsed). Each coordinate pass
 * derives from that ratio the container sizes and margins, the icon size, caption visibility and
 * colour, divider width, the bar height and finally the list's top margin. Views, lists and
 * dimensions are registered through setters first: the activity list before the containers, and
 * the containers before setElasticBarParameters. Snap calls and flings hand off to a
 * SoftSnapAnimator built with this manager, which animates the bar from its current height to full
 * or near-minimal height.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab.ElasticBarManager;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Animation.Abstract.SoftSnapAnimator;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.ElasticRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ElasticBarManager implements ElasticScrollListener, ElasticRecyclerView.OnElasticRecyclerViewFlingListener {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Bar height bounds: the maximum is halved in setElasticBarParameters when three or fewer
     * containers are visible, and the minimum comes from setFinalElasticBarHeight.
     */
    private int MAXIMAL_ELASTIC_BAR_HEIGHT;
    private int MINIMAL_ELASTIC_BAR_HEIGHT;

    /**
     * Above this ratio an undirected snap collapses the bar; at or below it, the snap expands the
     * bar.
     */
    final float SNAP_THRESHOLD_RATIO = .4f;

    private BaseActivity baseActivity;
    private int LAST_ACTION_AREA;
    int MAXIMAL_CONTAINER_HEIGHT;
    private int MARGIN_BETWEEN_VIEWS;
    private int ROOT_CONTAINER_WIDTH;
    int MAXIMAL_CONTAINER_WIDTH;
    int FINAL_CONTAINER_LATERAL_LENGTH;

    /**
     * Captions stay visible only while ratio times this is below 1, so they vanish once about a
     * ninth of the transition is done.
     */
    private float TRANSITION_MULTIPLIER_COLOR = 9;
    private int TAB_SELECTOR_HEIGHT;

    private int desiredElasticIconLateralLength;
    int desiredEventIconContainerHeight;
    int desiredEventIconContainerWidth;
    /**
     * Last height applied to the bar; snap animations start from it and the list margin follows
     * it.
     */
    private int currentElasticBarHeight;
    /**
     * Clamp range for the list's top margin, fixed when the parameters are set.
     */
    int MINIMAL_EVENT_LIST_TOP_MARGIN;
    int MAXIMAL_EVENT_LIST_TOP_MARGIN;

    private ArrayList<ImageView> iconViews;
    private ArrayList<EventIconContainerAndItsParams> eventIconContainerAndItsParamsList;
    private ArrayList<CaptionAndItsColors> captionAndItsColorsList;
    private ArrayList<TextView> captionViews;
    private ArrayList<View> containerDividerViews;
    private View elasticBar;
    private View eventList;

    private FrameLayout.LayoutParams iconLayoutParams;
    private ViewGroup.LayoutParams elasticBarLayoutParams;
    private FrameLayout.LayoutParams bottomCoordinateViewparams;
    private ViewGroup.LayoutParams dividerParams;
    private List<BabyActivity> babyActivityList;

    /**
     * 0 means fully expanded and 1 fully collapsed; calculateNewTransitionCompletionRatio keeps it
     * between the two.
     */
    private float transitionCompletionRatio;
    /**
     * Stays false until a computed ratio drops below 0.98; until then every ratio is forced to 0.
     */
    private boolean hasUserInitiatedAnyTransition;
    /**
     * Current or last snap animation; its hasEnded state decides whether an undirected snap may
     * start a new one.
     */
    private SoftSnapAnimator softSnapAnimator;

    public ElasticBarManager(int rootContainerWidth, BaseActivity activity) {
        this.ROOT_CONTAINER_WIDTH = rootContainerWidth;
        this.baseActivity = activity;
    }

    /**
     * Must run after addEventIconContainerAndItsParams, which creates the list read here, and
     * after setFinalElasticBarHeight, whose value feeds the minimal list margin.
     */
    public void setElasticBarParameters(int LAST_ACTION_AREA, int MAXIMAL_CONTAINER_HEIGHT, int MAXIMAL_ELASTIC_BAR_HEIGHT,
                                        int MARGIN_BETWEEN_VIEWS, int MAXIMAL_CONTAINER_WIDTH) {
        this.LAST_ACTION_AREA = LAST_ACTION_AREA;
        this.MAXIMAL_CONTAINER_HEIGHT = MAXIMAL_CONTAINER_HEIGHT;
        this.MARGIN_BETWEEN_VIEWS = MARGIN_BETWEEN_VIEWS;
        this.MAXIMAL_CONTAINER_WIDTH = MAXIMAL_CONTAINER_WIDTH;

        // With a maximum of 600 and three visible containers, the bar tops out at 300.
        this.MAXIMAL_ELASTIC_BAR_HEIGHT =
                eventIconContainerAndItsParamsList.size() > 3 ? MAXIMAL_ELASTIC_BAR_HEIGHT : MAXIMAL_ELASTIC_BAR_HEIGHT / 2;
        MINIMAL_EVENT_LIST_TOP_MARGIN = this.MINIMAL_ELASTIC_BAR_HEIGHT + MARGIN_BETWEEN_VIEWS + TAB_SELECTOR_HEIGHT;
        MAXIMAL_EVENT_LIST_TOP_MARGIN = this.MAXIMAL_ELASTIC_BAR_HEIGHT + MARGIN_BETWEEN_VIEWS + TAB_SELECTOR_HEIGHT;
    }

    public void setFinalContainerLateralLength(int FINAL_CONTAINER_LATERAL_LENGTH) {
        this.FINAL_CONTAINER_LATERAL_LENGTH = FINAL_CONTAINER_LATERAL_LENGTH;
    }

    public void setFinalElasticBarHeight(int FINAL_ELASTIC_BAR_HEIGHT) {
        this.MINIMAL_ELASTIC_BAR_HEIGHT = FINAL_ELASTIC_BAR_HEIGHT;
    }

    /**
     * Recomputes the ratio from the scroll delta, then lays out the top view before the bottom
     * one, because the bottom pass reads the bar height that the top pass sets.
     */
    @Override
    public void scrollAndCoordinateChildren(int dyScroll) {
        transitionCompletionRatio = calculateNewTransitionCompletionRatio(dyScroll);

        coordinateTopView(transitionCompletionRatio);
        coordinateBottomView(transitionCompletionRatio);
    }

    @Override
    public void coordinateTopView(float transitionCompletionRatio) {
        setElasticContainerParams(transitionCompletionRatio);
        setLayoutParamsToAllActionIcons(transitionCompletionRatio);
        setCaptionParameters(transitionCompletionRatio);
        setDividerViewParams(transitionCompletionRatio);
        setTopCoordinatedViewHeight(transitionCompletionRatio);
    }

    @Override
    public void coordinateBottomView(float transitionCompletionRatio) {
        // The ratio argument is not used; the margin follows currentElasticBarHeight from the last
        // top pass.
        setBottomCoordinatedViewLayoutParams();
    }

    @Override
    public void updateViews() {
        // A zero delta reapplies the current ratio to every view.
        scrollAndCoordinateChildren(0);
    }

    @Override
    public float getTransitionCompletionRatio() {
        return transitionCompletionRatio;
    }

    @Override
    public void softSnapCoordinatedViews() {
        // Collapses toward 20 below the minimal height or expands to the maximum, but only when no
        // earlier snap animation is still running.
        if (transitionCompletionRatio > SNAP_THRESHOLD_RATIO) {
            int finalHeight = MINIMAL_ELASTIC_BAR_HEIGHT - 20;
            if (softSnapAnimator == null || softSnapAnimator != null && softSnapAnimator.hasEnded()) {
                softSnapAnimator = new SoftSnapAnimator(currentElasticBarHeight, finalHeight, ElasticBarManager.this);
                elasticBar.startAnimation(softSnapAnimator);
            }
        } else if (transitionCompletionRatio <= SNAP_THRESHOLD_RATIO) {
            if (softSnapAnimator == null || softSnapAnimator != null && softSnapAnimator.hasEnded()) {
                softSnapAnimator = new SoftSnapAnimator(currentElasticBarHeight, MAXIMAL_ELASTIC_BAR_HEIGHT, ElasticBarManager.this);
                elasticBar.startAnimation(softSnapAnimator);
            }
        }
    }

    @Override
    public void softSnapCoordinatedViews(ElasticBarAnimationDirection direction) {
        // Unlike the undirected variant, this always replaces any running animation.
        if (ElasticBarAnimationDirection.ELASTIC_BAR_EXPANDING.equals(direction)) {
            softSnapAnimator = new SoftSnapAnimator(currentElasticBarHeight, MAXIMAL_ELASTIC_BAR_HEIGHT, this);
            elasticBar.startAnimation(softSnapAnimator);
        } else if (ElasticBarAnimationDirection.ELASTIC_BAR_COLLAPSING.equals(direction)) {
            int finalHeight = MINIMAL_ELASTIC_BAR_HEIGHT - 20;
            softSnapAnimator = new SoftSnapAnimator(currentElasticBarHeight, finalHeight, this);
            elasticBar.startAnimation(softSnapAnimator);
        }
    }

    @Override
    public void onFling(float velocityY) {
        // Negative vertical velocity expands the bar; zero or positive velocity collapses it.
        if (velocityY < 0) {
            softSnapCoordinatedViews(ElasticBarAnimationDirection.ELASTIC_BAR_EXPANDING);
        } else {
            softSnapCoordinatedViews(ElasticBarAnimationDirection.ELASTIC_BAR_COLLAPSING);
        }
    }

    public SoftSnapAnimator getSoftSnapAnimator() {
        return softSnapAnimator;
    }

    public boolean isSoftSnapAnimationEnded() {
        // A manager that has never animated counts as ended.
        return softSnapAnimator == null ? true : softSnapAnimator.hasEnded();
    }

    public void softSnapIfViewIsInTransition() {
        if (isSoftSnapAnimationEnded()) {
            // Snaps only when no animation is running and the bar rests strictly between the fully
            // expanded and fully collapsed states.
            if (getTransitionCompletionRatio() != 1 && getTransitionCompletionRatio() != 0) {
                softSnapCoordinatedViews();
            }
        }
    }

    public void setTopCoordinatedViewHeight(float transitionCompletionRatio) {
        if (elasticBarLayoutParams == null) elasticBarLayoutParams = elasticBar.getLayoutParams();
        // Example: a maximum of 400 and a ratio of 0.25 give 300, which is then clamped into the
        // minimal and maximal heights.
        currentElasticBarHeight = (int) (MAXIMAL_ELASTIC_BAR_HEIGHT * (1 - transitionCompletionRatio));

        if (currentElasticBarHeight > MAXIMAL_ELASTIC_BAR_HEIGHT) currentElasticBarHeight = MAXIMAL_ELASTIC_BAR_HEIGHT;
        if (currentElasticBarHeight < MINIMAL_ELASTIC_BAR_HEIGHT) currentElasticBarHeight = MINIMAL_ELASTIC_BAR_HEIGHT;

        // With more than three visible containers, the bar never gets shorter than the bottom edge
        // (y plus height) of the fourth container.
        if (eventIconContainerAndItsParamsList.size() > 3) {
            if (currentElasticBarHeight < eventIconContainerAndItsParamsList.get(3).getEventIconContainer().getY()
                    + eventIconContainerAndItsParamsList.get(3).getEventIconContainer().getHeight()) {
                currentElasticBarHeight = (int) (eventIconContainerAndItsParamsList.get(3).getEventIconContainer().getY()
                        + eventIconContainerAndItsParamsList.get(3).getEventIconContainer().getHeight());
            }
        }

        elasticBarLayoutParams.height = currentElasticBarHeight;
        elasticBar.setLayoutParams(elasticBarLayoutParams);
    }

    public float calculateNewTransitionCompletionRatio(int dy) {
        // The ratio is mapped back to pixels of scrollable distance, shifted by dy and divided
        // again; with maximum 400, minimum 100 and ratio 0.5, a dy of 30 gives (150 + 30) / 300 =
        // 0.6.
        float SCROLLABLE_TOP_VIEW_DISTANCE = MAXIMAL_ELASTIC_BAR_HEIGHT - MINIMAL_ELASTIC_BAR_HEIGHT;
        float newElasticBarHeight = (transitionCompletionRatio * SCROLLABLE_TOP_VIEW_DISTANCE) + dy;

        transitionCompletionRatio = newElasticBarHeight / SCROLLABLE_TOP_VIEW_DISTANCE;
        // The launch guard runs before clamping, so an initial ratio at or above 0.98 is reset to
        // 0.
        transitionCompletionRatio = preventInitialLaunchBug(transitionCompletionRatio);
        transitionCompletionRatio = preventValueFromBeingNegative(transitionCompletionRatio);
        transitionCompletionRatio = preventValueFromBeingAboveOne(transitionCompletionRatio);

        return transitionCompletionRatio;
    }

    private float preventValueFromBeingNegative(float valueToBeNonNegative) {
        return valueToBeNonNegative >= 0 ? valueToBeNonNegative : 0f;
    }

    private float preventValueFromBeingAboveOne(float valueToBeBelowOne) {
        return valueToBeBelowOne <= 1 ? valueToBeBelowOne : 1f;
    }

    private float preventInitialLaunchBug(float percentageCompletionOfTransition) {
        // Once a value under 0.98 is seen, the flag stays true for the life of the manager.
        if (!hasUserInitiatedAnyTransition && percentageCompletionOfTransition < 0.98) hasUserInitiatedAnyTransition = true;
        return !hasUserInitiatedAnyTransition ? 0f : percentageCompletionOfTransition;
    }

    public void setBottomCoordinatedViewLayoutParams() {
        if (bottomCoordinateViewparams == null) bottomCoordinateViewparams = (FrameLayout.LayoutParams) eventList.getLayoutParams();

        // The list sits below the bar, tab selector height and gap, with the sum clamped into the
        // minimal and maximal list margins.
        bottomCoordinateViewparams.topMargin = currentElasticBarHeight + TAB_SELECTOR_HEIGHT + MARGIN_BETWEEN_VIEWS;
        bottomCoordinateViewparams.topMargin =
                bottomCoordinateViewparams.topMargin < MINIMAL_EVENT_LIST_TOP_MARGIN ? MINIMAL_EVENT_LIST_TOP_MARGIN : bottomCoordinateViewparams.topMargin;
        bottomCoordinateViewparams.topMargin =
                bottomCoordinateViewparams.topMargin > MAXIMAL_EVENT_LIST_TOP_MARGIN ? MAXIMAL_EVENT_LIST_TOP_MARGIN : bottomCoordinateViewparams.topMargin;

        eventList.setLayoutParams(bottomCoordinateViewparams);
    }

    public void setTwoCoordinatedViews(View topCoordinatedView, View bottomCoordinatedView) {
        this.eventList = bottomCoordinatedView;
        this.elasticBar = topCoordinatedView;

        // Caching the params here lets every coordinate pass mutate and reapply the same objects;
        // this must run before any scroll or snap call.
        this.elasticBarLayoutParams = topCoordinatedView.getLayoutParams();
        this.bottomCoordinateViewparams = (FrameLayout.LayoutParams) bottomCoordinatedView.getLayoutParams();
    }

    private void setCaptionParameters(float transitionCompletionRatio) {
        // Example: a ratio of 0.05 gives a blend factor of 0.45, while 0.12 gives 1.08, which
        // hides the captions.
        if (transitionCompletionRatio * TRANSITION_MULTIPLIER_COLOR < 1) {
            setViewVisibility(View.VISIBLE, captionViews);
            setTextColor(captionAndItsColorsList);
        } else {
            setViewVisibility(View.GONE, captionViews);
        }
    }

    private void setTextColor(ArrayList<CaptionAndItsColors> list) {
        for (CaptionAndItsColors captionAndItsColors : list) {
            // Uses the field ratio rather than a parameter, so it reflects the most recent
            // calculation.
            captionAndItsColors.getTextView().setTextColor(
                    computeNewColor(captionAndItsColors.getOriginalColor(), captionAndItsColors.getFinalColor(),
                            transitionCompletionRatio * TRANSITION_MULTIPLIER_COLOR));
        }
    }

    /**
     * Interpolates each RGB channel linearly and returns an opaque colour, dropping the inputs'
     * alpha; red 200 toward 100 at 0.5 gives 150.
     */
    public static int computeNewColor(int colorAtTransitionBeginning, int colorAtTransitionEnd, float percentageCompleted) {
        int initialRed = Color.red(colorAtTransitionBeginning);
        int initialGreen = Color.green(colorAtTransitionBeginning);
        int initialBlue = Color.blue(colorAtTransitionBeginning);

        int finalRed = Color.red(colorAtTransitionEnd);
        int finalGreen = Color.green(colorAtTransitionEnd);
        int finalBlue = Color.blue(colorAtTransitionEnd);

        return Color.rgb(((int) (initialRed - (initialRed - finalRed) * percentageCompleted))
                , ((int) (initialGreen - (initialGreen - finalGreen) * percentageCompleted))
                , ((int) (initialBlue - (initialBlue - finalBlue) * percentageCompleted)));
    }

    private void setLayoutParamsToAllActionIcons(float transitionCompletionRatio) {
        // The icon side shrinks from the space above the last action area, is floored at the final
        // container length and is then capped at the container width, so the cap wins if the two
        // conflict.
        desiredElasticIconLateralLength = ((int) ((float) (MAXIMAL_CONTAINER_HEIGHT - LAST_ACTION_AREA) * (1 - transitionCompletionRatio)));
        desiredElasticIconLateralLength =
                desiredElasticIconLateralLength > FINAL_CONTAINER_LATERAL_LENGTH ? desiredElasticIconLateralLength : FINAL_CONTAINER_LATERAL_LENGTH;
        desiredElasticIconLateralLength =
                desiredElasticIconLateralLength > MAXIMAL_CONTAINER_WIDTH ? MAXIMAL_CONTAINER_WIDTH : desiredElasticIconLateralLength;

        // One shared params object, taken from the first icon, is resized and set on every icon.
        setDimensions(iconLayoutParams, desiredElasticIconLateralLength, desiredElasticIconLateralLength);

        for (ImageView imageView : iconViews) {
            imageView.setLayoutParams(iconLayoutParams);
        }
    }

    private void setElasticContainerParams(float transitionCompletionRatio) {
        // Container height and width shrink in proportion to the ratio and bottom out at the final
        // lateral length.
        desiredEventIconContainerHeight = (int) (MAXIMAL_CONTAINER_HEIGHT * (1 - transitionCompletionRatio));
        desiredEventIconContainerHeight = desiredEventIconContainerHeight > FINAL_CONTAINER_LATERAL_LENGTH
                ? desiredEventIconContainerHeight : FINAL_CONTAINER_LATERAL_LENGTH;

        desiredEventIconContainerWidth = (int) (MAXIMAL_CONTAINER_WIDTH * (1 - transitionCompletionRatio));
        desiredEventIconContainerWidth = desiredEventIconContainerWidth > FINAL_CONTAINER_LATERAL_LENGTH
                ? desiredEventIconContainerWidth : FINAL_CONTAINER_LATERAL_LENGTH;

        for (EventIconContainerAndItsParams eventIconContainerAndItsParams : eventIconContainerAndItsParamsList) {
            eventIconContainerAndItsParams.getEventIconContainerLayoutParams().topMargin = computeMargin(eventIconContainerAndItsParams.getFinalTopMargin(),
                    eventIconContainerAndItsParams.getInitialTopMargin(), transitionCompletionRatio);

            // The left margin moves at double speed and reaches its final value at ratio 0.5,
            // since computeMargin caps the factor at 1; a ratio of 0.25 gives a factor of 0.5.
            eventIconContainerAndItsParams.getEventIconContainerLayoutParams().leftMargin = computeMargin(eventIconContainerAndItsParams.getFinalLeftMargin(),
                    eventIconContainerAndItsParams.getInitialLeftMargin(), (200 * transitionCompletionRatio) / 100);

            eventIconContainerAndItsParams.getEventIconContainerLayoutParams().rightMargin = eventIconContainerAndItsParams.getConstantRightMargin();

            setDimensions(eventIconContainerAndItsParams.getEventIconContainerLayoutParams(), desiredEventIconContainerHeight, desiredEventIconContainerWidth);
            eventIconContainerAndItsParams.getEventIconContainer().setLayoutParams(eventIconContainerAndItsParams.getEventIconContainerLayoutParams());
        }
    }

    /**
     * Height comes before width in the argument order.
     */
    private static ViewGroup.LayoutParams setDimensions(ViewGroup.LayoutParams layoutParams,
                                                        int computedButtonHeightWithMinimalValue,
                                                        int computedViewWidthWithMinimalValue) {
        layoutParams.height = computedButtonHeightWithMinimalValue;
        layoutParams.width = computedViewWidthWithMinimalValue;
        return layoutParams;
    }

    private int computeMargin(int finalMargin, int initialMargin, float transitionCompletionRatio) {
        // Blends from the initial to the final margin; initial 40, final 10 and factor 0.5 give
        // 25.
        return ((int) (((1 - Math.min(transitionCompletionRatio, 1F)) * initialMargin) + (Math.min(transitionCompletionRatio, 1F) * finalMargin)));
    }

    public void addEventIconViews(@NonNull ImageView... views) {
        initiateIconViewListIfEmpty();

        for (ImageView imageView : views) {
            iconViews.add(imageView);
        }

        // At least one view is required, because the shared icon params come from the first one.
        iconLayoutParams = (FrameLayout.LayoutParams) views[0].getLayoutParams();
    }

    public void addEventIconContainerAndItsParams(EventIconContainerAndItsParams... eventIconContainerAndItsParamsList) {
        initiateEventIconContainerAndItsParamsIfEmpty();

        for (int i = 0; i < eventIconContainerAndItsParamsList.length; i++) {
            // Containers line up with babyActivityList by index, so addBabyActivityList must come
            // first. Empty tiles are hidden and left out, so later size checks and index 3 refer
            // to visible containers only.
            if (babyActivityList.get(i).getActivityType().equals(ActivityType.EmptyTile)) {
                eventIconContainerAndItsParamsList[i].getEventIconContainer().setVisibility(View.GONE);
            } else {
                eventIconContainerAndItsParamsList[i].getEventIconContainer().setVisibility(View.VISIBLE);
                this.eventIconContainerAndItsParamsList.add(eventIconContainerAndItsParamsList[i]);
            }
        }
    }

    public void addCaptionAndItsColors(@NonNull CaptionAndItsColors... captionAndItsColorsList) {
        initiateCaptionAndItsColorsIfEmpty();

        for (CaptionAndItsColors captionAndItsColors : captionAndItsColorsList) {
            this.captionAndItsColorsList.add(captionAndItsColors);
        }
    }

    /**
     * Captions are shown and hidden as a group, separately from the colour list passed to
     * addCaptionAndItsColors.
     */
    public void addEventCaptionViews(@NonNull TextView... textViews) {
        initiateCaptionViewListIfEmpty();

        for (TextView textView : textViews) {
            captionViews.add(textView);
        }
    }

    public void addDividerView(@NonNull View... views) {
        initiateContainerDividerViewListIfEmpty();

        for (View view : views) {
            containerDividerViews.add(view);
        }
    }

    public List<BabyActivity> getBabyActivityList() {
        // Creates an empty list on first access, so this getter never returns null.
        if (babyActivityList == null) babyActivityList = new ArrayList<>();
        return babyActivityList;
    }

    public void addBabyActivityList(List<BabyActivity> babyActivityList) {
        this.babyActivityList = babyActivityList;
    }

    public void changeDividerBarColorAccordingToItsActivityType() {
        int color;

        for (int i = 0; i < containerDividerViews.size(); i++) {
            // Divider i takes its colour from activity i: base-four types get translucent white
            // and the others translucent black. The activity list must be at least as long as the
            // divider list.
            if (ActivityType.isPartOfBaseFour(getBabyActivityList().get(i).getActivityType())) {
                color = baseActivity.getResources().getColor(R.color.White_translucent_25);
            } else {
                color = baseActivity.getResources().getColor(R.color.Black_translucent_10);
            }
            containerDividerViews.get(i).setBackgroundColor(color);
        }
    }

    private void initiateEventIconContainerAndItsParamsIfEmpty() {
        if (eventIconContainerAndItsParamsList == null) {
            eventIconContainerAndItsParamsList = new ArrayList<>();
        }
    }

    private void initiateCaptionAndItsColorsIfEmpty() {
        if (captionAndItsColorsList == null) {
            captionAndItsColorsList = new ArrayList<>();
        }
    }

    private void initiateIconViewListIfEmpty() {
        if (iconViews == null) {
            iconViews = new ArrayList<>();
        }
    }

    private void initiateCaptionViewListIfEmpty() {
        if (captionViews == null) {
            captionViews = new ArrayList<>();
        }
    }

    private void initiateContainerDividerViewListIfEmpty() {
        if (containerDividerViews == null) {
            containerDividerViews = new ArrayList<>();
        }
    }

    private void setDividerViewParams(float transitionCompletionRatio) {
        // All dividers share the first divider's params, so they resize together.
        if (!(containerDividerViews == null) && containerDividerViews.size() >= 1) {
            if (dividerParams == null) {
                dividerParams = containerDividerViews.get(0).getLayoutParams();
            }

            // Dividers narrow eight times faster than the ratio and hide once it reaches 0.125; a
            // ratio of 0.1 leaves a fifth of the maximal width.
            dividerParams.width = (int) (MAXIMAL_CONTAINER_WIDTH * (1 - (transitionCompletionRatio * 8)));

            if (transitionCompletionRatio * 8 < 1) {
                setViewVisibility(View.VISIBLE, containerDividerViews);
                setLayoutParams(containerDividerViews, dividerParams);
            } else {
                setViewVisibility(View.GONE, containerDividerViews);
            }
        }
    }

    private void setViewVisibility(int visibility, ArrayList<? extends View> list) {
        for (View view : list) {
            view.setVisibility(visibility);
        }
    }

    private void setLayoutParams(ArrayList<? extends View> list, ViewGroup.LayoutParams layoutParams) {
        for (View view : list) {
            view.setLayoutParams(layoutParams);
        }
    }
}
