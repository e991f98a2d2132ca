/*
 * Builds the dashboard tab: a row of activity tiles on top and a scrolling wall of cards below it.
 * The tile row is an elastic bar driven by ElasticBarManager, ElasticBarHelper and
 * DashboadMotionHandler when there are at most six tiles, and a horizontal RecyclerView otherwise.
 * The wall cards are summaries, per-day event lists, tips, social and purchase prompts, and
 * partner articles. Background executor threads add these cards to one shared WallContentList.
 * postWallUpdate then clones that list on the main thread and hands the copy to the WallAdapter.
 * Resume, event-list changes, deletions, undo and login each edit the shared list and then call
 * postWallUpdate to publish it.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.BindView;

import veltarex.sollania.AbstractClasses.BaseTabFragment;
import veltarex.sollania.Activities.EventActivities.EventActivityUtilities;
import veltarex.sollania.Activities.Main.BabyEventListModifiedListener;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardTextUpdater.DashboardTextResolver;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardTextUpdater.SummaryCardUpdatedText;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.ElasticBarManager.DashboardActivityList;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.ElasticBarManager.ElasticBarManager;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.HorizontalTileList.GenericItemDecorator;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.HorizontalTileList.HorizontalTileListAdapter;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.Touch.DashboadMotionHandler;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityCategory;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivityPositionComparator;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.Constants.C;
import veltarex.sollania.Constants.Language;
import veltarex.sollania.DailyTip.DailyTip;
import veltarex.sollania.DebuggingHelpers.RunnableCitrus;
import veltarex.sollania.DebuggingHelpers.RunnableElephant;
import veltarex.sollania.DebuggingHelpers.RunnablePencil;
import veltarex.sollania.DebuggingHelpers.RunnablePineapple;
import veltarex.sollania.DebuggingHelpers.RunnablePlane;
import veltarex.sollania.Purchase.PermissionAuthority;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.ActiveEventBanner.ActiveEventStopHandler;
import veltarex.sollania.SharedComponents.ElasticRecyclerView;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.ArticleMeta;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.Gender;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.GetArticleRequest;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.WallPartnerArticleCard;
import veltarex.sollania.SharedComponents.Wall.Cards.AwesomeVersionPurchase.AwesomeVersionPurchaseCard;
import veltarex.sollania.SharedComponents.Wall.Cards.DailyTip.WallTipCard;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.EventListClickHandler;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.WallEventListCardContent;
import veltarex.sollania.SharedComponents.Wall.Cards.EventList.WallEventListUtilities;
import veltarex.sollania.SharedComponents.Wall.Cards.FacebookConnect.FacebookConnectCard;
import veltarex.sollania.SharedComponents.Wall.Cards.News.WallNews;
import veltarex.sollania.SharedComponents.Wall.Cards.News.WallNewsCard;
import veltarex.sollania.SharedComponents.Wall.Cards.Scarcity.ScarcityAwesomeCard;
import veltarex.sollania.SharedComponents.Wall.Cards.Summary.SummaryCard;
import veltarex.sollania.SharedComponents.Wall.Cards.Summary.SummaryList;
import veltarex.sollania.SharedComponents.Wall.Cards.WallContent;
import veltarex.sollania.SharedComponents.Wall.WallAdapter;
import veltarex.sollania.SharedComponents.Wall.WallContentList;
import veltarex.sollania.SharedComponents.Wall.WallUpdatingRunnable;
import veltarex.sollania.Utilities.AgeUtilities;
import veltarex.sollania.Utilities.DateUtilities;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.MathsUtilities;
import veltarex.sollania.Utilities.ReflectionUtils;
import veltarex.sollania.Utilities.TimeUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Takes edit and delete clicks from event list cards and notices that the event list changed. Each
 * of these edits the shared wall list and republishes it.
 */
public class DashboardFragment extends BaseTabFragment implements EventListClickHandler, BabyEventListModifiedListener, ActiveEventStopHandler {
	@BindView(R.id.general_summary_root_container) FrameLayout            rootContainer;
	@BindView(R.id.elasticBar) FrameLayout            elasticBar;
	@BindView(R.id.fragment_dashboard_wall_recycler_view)    ElasticRecyclerView wallRecyclerView;
	@BindView(R.id.dashboard_horizontal_scrollview) HorizontalScrollView                       horizontalScrollView;

	/**
	 * Created in onActivityCreated from the screen width. The motion handler and the snapping in
	 * onResume both use it.
	 */
	private   ElasticBarManager      elasticBarManager;
	/**
	 * Stays null when the tiles go into the horizontal list instead of the elastic bar, so every
	 * use below checks it for null first.
	 */
	ElasticBarHelper       elasticBarHelper;
    /**
     * Set only in the elastic-bar branch of onActivityCreated, so its getter returns null in the
     * horizontal-list layout.
     */
    private   DashboadMotionHandler  dashboadMotionHandler;
    private   WallAdapter                      wallAdapter;
    /**
     * Working list of wall cards. It is created lazily by getWallContentList and changed from
     * executor threads. The adapter never reads it directly, only the clones made from it.
     */
    private   WallContentList<WallContent>     wallContentList;
    /**
     * Main-thread snapshot of wallContentList, taken each time a posted update runs. The adapter
     * displays this copy, and addCards compares its size with the working list.
     */
    private   WallContentList<WallContent>     deepCopyOfWallContentList;
    private   LinearLayoutManager              wallLinearLayoutManager;
    /**
     * Undo action for the deletion snackbar, built once in onActivityCreated and reused by every
     * snackbar.
     */
    private   View.OnClickListener             snackbarUndoDeleteListener;
    /**
     * Last event deleted from a card, kept so undo can bring it back. A second deletion replaces
     * it, so undo restores only the most recent one.
     */
    private   BabyEvent                        currentlyDeletingBabyEvent;
    /**
     * Set to this in onActivityCreated so the anonymous runnables and helpers can pass the
     * fragment along.
     */
    private DashboardFragment dashboardFragment;
    DashboardActivityList dashboardActivityList;
    /**
     * Filled in from outside through setDashboardTileData. It stays null until then, and
     * makeTileSummaryIntro checks for that.
     */
    private DashboardTileData                   dashboardTileData;
    private HorizontalTileListAdapter           horizontalTileListAdapter;
    @BindView(R.id.fragment_dashboard_horizontal_activity_list_recyclerview) RecyclerView activityListRecyclerView;

	public static final int MAXIMAL_PIXELS_MOVE = 50;

    public int getLayoutId() {
        return R.layout.fragment_dashboard;
    }

    /**
     * Any broadcast about a changed baby event rebuilds the wall from the database.
     */
    @Override
    protected void onBabyEventModification(Context context, Intent intent) {
        updateWall();
    }

    /**
     * Attaches an empty arguments bundle; the fragment reads no arguments in the code shown.
     */
    public static DashboardFragment newInstance() {
        DashboardFragment fragment = new DashboardFragment();

        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Builds the tile list first, because its size picks the layout. After that it sets up either
     * the elastic bar or the horizontal list, then the snackbar listener, and finally the intros.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    	dashboardFragment = this;

        elasticBarManager = new ElasticBarManager(getResources().getDisplayMetrics().widthPixels, parentActivity);

        List<BabyActivity> activatedActivities = getApplication().getBabyActivityDao().getActivatedActivities();
        // Appends the hardcoded add-activity tile, so the tile list is always one longer than the
        // number of activated activities.
        activatedActivities.add(new BabyActivity().setActivityCategory(ActivityCategory.HardcodedActivity).setActive(true).setActivityType(ActivityType.AddActivitySpecialInstruction).setPositionInList(999999));

        // make sure there are 6 activities at minimum
        while(activatedActivities.size() < 6) {
            activatedActivities.add(new BabyActivity().setActivityCategory(ActivityCategory.HardcodedActivity).setActive(true).setActivityType(ActivityType.EmptyTile).setPositionInList(999999));
        }

        // Sorting runs after the padding, so the added tiles are ordered together with the real
        // ones by the comparator.
        Collections.sort(activatedActivities, new BabyActivityPositionComparator());
        dashboardActivityList = new DashboardActivityList(activatedActivities);

    	wallLinearLayoutManager = new LinearLayoutManager(parentActivity);
        wallRecyclerView.setLayoutManager(wallLinearLayoutManager);

        // Up to 6 tiles fit the elastic bar; more tiles go into a horizontal list
        if(activatedActivities.size() <= 6){
            horizontalScrollView.setVisibility(View.VISIBLE);
            activityListRecyclerView.setVisibility(View.GONE);

            dashboadMotionHandler = new DashboadMotionHandler(rootContainer, getElasticBarManager(), wallRecyclerView, wallLinearLayoutManager, parentActivity);
            elasticBarHelper = new ElasticBarHelper(dashboardFragment);

            // Passes an offset of minus twice the screen height. On a screen 1920 pixels high,
            // that is -3840.
            elasticBarManager.scrollAndCoordinateChildren(-2 * getResources().getDisplayMetrics().heightPixels);
            // Starts the helper's updating task. onBabyEventListModification starts it again when
            // the event list changes.
            elasticBarHelper.initiateDashboardUpdatingTask();
        }
        else {
            horizontalScrollView.setVisibility(View.GONE);
            activityListRecyclerView.setVisibility(View.VISIBLE);

            // The horizontal list sits over the top of the wall, so the wall's top margin is set
            // to the list's height to start below it.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wallRecyclerView.getLayoutParams();
            params.topMargin = (int) resources.getDimension(R.dimen.dashboard_horizontal_list_height);
            wallRecyclerView.setLayoutParams(params);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMainActivity(), LinearLayoutManager.HORIZONTAL, false);
            activityListRecyclerView.setLayoutManager(linearLayoutManager);
            // The adapter gets the tiles plus the dashboard events for those activities and the
            // active baby, loaded here on the calling thread.
            HorizontalTileListAdapter horizontalTileListAdapter = new HorizontalTileListAdapter(activatedActivities, getMainActivity(), getBaseActivity().getActiveBaby(), dashboardFragment,
                    parentActivity
                            .getBabyEventDao().getDashboardEvents(activatedActivities, parentActivity.getActiveBabyUuid(), true).getBabyEventList());
                    activityListRecyclerView.setAdapter(horizontalTileListAdapter);

            // Spaces the tiles by the dp_8 dimension on all four sides.
            GenericItemDecorator decorator = new GenericItemDecorator(getResources().getDimensionPixelSize(R.dimen.dp_8), getResources().getDimensionPixelSize(R.dimen.dp_8), getResources().getDimensionPixelSize(R.dimen.dp_8), getResources().getDimensionPixelSize(R.dimen.dp_8));
            activityListRecyclerView.addItemDecoration(decorator);
        }


        snackbarUndoDeleteListener = initiateEventDeletionConfirmationSnackbar();

        // Runs last, after the tile and wall setup. dashboardTileData may still be null here, and
        // makeTileSummaryIntro then highlights nothing.
        makeIntros();
    }

    private void playground(){
    }

    public void makeIntros(){
        makeLongPressIntro();
        makeTileSummaryIntro();
    }

    private void makeLongPressIntro(){
    }

    /**
     * Shows the caption intro only when no intro has appeared this session, the preference is not
     * set, and the app has launched at least six times. On the fifth launch, nothing happens. The
     * session flag is set before the tile data is checked, so the intro counts as shown for the
     * session even when no caption ends up highlighted.
     */
    private void makeTileSummaryIntro(){
        if(!parentActivity.isIntroWasShownInThisSession()
            && !userHasSeenTileSummaryIntro()
            && parentActivity.getLaunchCount() >= 6){

            parentActivity.setIntroWasShownInThisSession(true);
            if(dashboardTileData != null && dashboardTileData.getBabyEventList() != null){
                // Takes the first tile whose event entry is non-null and highlights that tile's
                // caption. The event list, activity list and caption list must use the same index
                // for the same tile.
                for(int i = 0; i < dashboardTileData.getBabyEventList().size(); i++){
                    if(dashboardTileData.getBabyEventList().get(i) != null) {
                        DashboardTileIntroHelper.showTileCaptionMaterialIntro(
                                dashboardTileData.getBabyActivities().get(i).getActivityType(),
                                (TextView) dashboardTileData.getDashboardTileCaptions().get(i),
                                getBaseActivity());
                        break;
                    }
                }
            }
        }
    }
    private Boolean userHasSeenLongClickIntro() {
        return parentActivity.getSharedPreferencesUtilities().getBooleanFromPreferences("Intro_longclick_seen");
    }

    /**
     * Reads the stored flag for the tile summary intro, which decides whether the intro may be
     * offered again.
     */
    private Boolean userHasSeenTileSummaryIntro() {
        return parentActivity.getSharedPreferencesUtilities().getBooleanFromPreferences("intro_tile_summary");
    }

    /**
     * A ratio strictly between 0 and 1 means the bar stopped partway through its transition, so it
     * is snapped. A ratio of 0.4 triggers the snap; a ratio of exactly 0 or 1 is left alone.
     */
    @Override
	public void onResume() {
        super.onResume();
        if(elasticBarHelper != null) {
            elasticBarHelper.onResume();

            if (getElasticBarManager().getTransitionCompletionRatio() != 1f && getElasticBarManager().getTransitionCompletionRatio() != 0f) {
                getElasticBarManager().softSnapCoordinatedViews();
            }
        }

        // The wall and partner articles are refreshed on every resume. Summary text is refreshed
        // only once the adapter exists, because updateSummaryCardText writes into wallAdapter.
        updateWall();
        addPartnerArticles();
        if(wallAdapter!=null) {
            updateSummaryCardText();
        }
    }

    /**
     * Loads the latest feed, sleep and diaper events and turns each into time-ago text. The text
     * is keyed by EventType, so ActivityType.Feed is stored under EventType.Feeding. wallAdapter
     * must be non-null: onResume checks this, and postWallUpdate calls this only after creating
     * the adapter.
     */
    public void updateSummaryCardText(){
        if(getBaseActivity() != null) {
            List<ActivityType> babyActivities = Arrays.asList(ActivityType.Feed, ActivityType.Sleep, ActivityType.Diaper);
            Map<ActivityType, BabyEvent> babyEventMap = getBaseActivity().getBabyEventDao().getSummaryCardEvents(babyActivities, getBaseActivity().getActiveBabyUuid(), true);

            SummaryCardUpdatedText summaryCardUpdatedText = new SummaryCardUpdatedText();
            summaryCardUpdatedText.getTextMap().put(EventType.Feeding, DashboardTextResolver.makeLastEventTimeAgoTextForSummaryCard(babyEventMap.get(ActivityType.Feed),   ActivityType.Feed,   getBaseActivity().getSollaNiaApplication(), getBaseActivity().getActiveBaby()));
            summaryCardUpdatedText.getTextMap().put(EventType.Sleep,   DashboardTextResolver.makeLastEventTimeAgoTextForSummaryCard(babyEventMap.get(ActivityType.Sleep),    ActivityType.Sleep,  getBaseActivity().getSollaNiaApplication(), getBaseActivity().getActiveBaby()));
            summaryCardUpdatedText.getTextMap().put(EventType.Diaper,  DashboardTextResolver.makeLastEventTimeAgoTextForSummaryCard(babyEventMap.get(ActivityType.Diaper),   ActivityType.Diaper, getBaseActivity().getSollaNiaApplication(), getBaseActivity().getActiveBaby()));

            wallAdapter.setSummaryCardUpdatedText(summaryCardUpdatedText);
        }
    }

    /**
     * After a successful login, removes the social connect card and republishes the wall.
     */
    public void onFacebookLoginSuccess() {
        getWallContentList().safeRemoveFacebookCard();
        postWallUpdate();
    }

    /**
     * The lock covers only creating and returning the list. The changes callers make on the
     * returned list run outside this lock.
     */
    public synchronized WallContentList<WallContent> getWallContentList() {
        if (wallContentList == null) {
            wallContentList = new WallContentList<>(getApplication(), parentActivity.getActiveBabyUuid(), EventType.AllEventsSpecialCase.getEncodedValue(), true);
        }
        return wallContentList;
    }

    /**
     * Makes one event list card for the day range start to end, keeping only the event types in
     * the given encoded set.
     */
    private WallEventListCardContent makeEventListCardForDashboard(long start, long end, String caption, Collection<String> activatedEventsInEncodedFormat) {
        return WallEventListUtilities.makeWallEventList(EventType.AllEventsSpecialCase.getEncodedValue(), start, end, caption, parentActivity.getActiveBabyUuid(), getApplication(), activatedEventsInEncodedFormat);
    }

    /**
     * Runs in two stages on the executor. The first stage adds today and yesterday, the tutorial,
     * summary, tip, social and purchase cards, then publishes. A nested task then waits 200 ms,
     * adds the future, tomorrow and past days, and publishes again. With no base activity it does
     * nothing.
     */
    private void updateWall() {
        if (getBaseActivity() == null) {
            // Nothing to see, move along
        }
        else {
            getBaseActivity().getMultipleThreadExecutorService().execute(new RunnablePencil() {
                public void run() {
                    try {
                        if (parentActivity != null) {

                            // Creates the shared list before the first card is added to it.
                            getWallContentList();
                            Collection<String> activatedActivityEncodedNames = new HashSet<>();
                            // A purchased version shows every recognized event type on the wall.
                            // Otherwise only the types converted from the currently activated
                            // activities are shown.
                            if(getApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion()) {
                                activatedActivityEncodedNames = EventType.getRecognizedEventTypes();
                            }
                            else {
                                List<BabyActivity> activatedBabyActivities = getBaseActivity().getBabyActivityDao().getActivatedActivities();
                                for(BabyActivity babyActivity : activatedBabyActivities){
                                    activatedActivityEncodedNames.add(EventType.convertActivityTypeToEncodedEventType(babyActivity.getActivityType()));
                                }
                            }

                            // today
                            getWallContentList().safelyReplaceOrAddAfterSummaryListIfNonEmpty(makeEventListCardForDashboard(
                                    DateUtilities.today(), DateUtilities.today(), getString(R.string.relative_dates_today), activatedActivityEncodedNames));

                            // yesterday
                            getWallContentList().safelyReplaceOrAddAfterSummaryListIfNonEmpty(makeEventListCardForDashboard(
                                    DateUtilities.yesterday(), DateUtilities.yesterday(), getString(R.string.relative_dates_yesterday), activatedActivityEncodedNames));

                            // Set tutorial
                            getWallContentList().addOrRemoveTutorialCard();
                            // Runs after the event lists are added, because a summary is added
                            // only when a non-empty event list is present. It passes false because
                            // the wall is published further down.
                            addOrReplaceSummaryCardIfNonEmptyEventListIsPresent(false);

                            // A non-zero tip id requested by the main activity wins, as long as no
                            // tip card is on the wall yet. Otherwise today's tip for the active
                            // baby is used.
                            DailyTip dailyTip;
                            if (getMainActivity() != null &&
                                    getMainActivity().getDailyTipToDisplay() != 0 &&
                                    !getWallContentList().containsDailyTipCard()) {
                                dailyTip = parentActivity.getDailyTipDao().getById(getMainActivity().getDailyTipToDisplay());
                            }
                            else {
                                dailyTip = parentActivity.getDailyTipDao().getTodaysTip(parentActivity.getActiveBaby());
                            }

                            // The tip card goes in at the index that MathsUtilities.random(2, 4)
                            // returns. Marking the tip as seen runs on the low-priority executor,
                            // and any failure there is ignored.
                            if (dailyTip != null && !getWallContentList().containsDailyTipCard()) {
                                getWallContentList().safelyAddAtIndexIfNotAlreadyPresent(MathsUtilities.random(2, 4), new WallTipCard(dailyTip));

                                // The anonymous runnable needs an effectively final copy of the
                                // tip.
                                final DailyTip tip = dailyTip;
                                parentActivity.getLowPrioritySingleThreadedExecutor().submit(new RunnablePineapple() {
                                    @Override
                                    public void run() {
                                        try {
                                            parentActivity.getDailyTipInteractionDao().markAsSeenIfDidntPreviouslyExist(tip.getTipId(), parentActivity.getActiveBabyUuid());
                                        }
                                        catch (Exception e) {
                                        }
                                    }
                                });
                            }

                            // The prompt is recorded as seen before the card is added, which feeds
                            // the next hasUserSeenProminentSocialConnectPromptLately check. The
                            // card is placed after the summary group, the empty card, or today's
                            // event list, whichever the list finds.
                            if (userShouldSeeSocialConnectCard()) {
                                parentActivity.getSharedPreferencesUtilities().recordSeenSocialConnectPrompt();
                                getWallContentList().safelyReplaceOrAddAfterTheseCards(new FacebookConnectCard(),
                                        "Summary cards (group)",
                                        WallEventListCardContent.EMPTY_CARD_IDENTIFIER,
                                        WallEventListUtilities.makeWallEventListIdentifier(DateUtilities.getStartOfDay(TimeUtilities.now()), DateUtilities.getEndOfDay(TimeUtilities.now())));
                            }

                            // Purchase prompts apply only outside the awesome flavor and only to
                            // users who have not bought it. A user eligible for the discount on
                            // launch three or later gets the scarcity card at index 1. Anyone else
                            // has a 25 percent chance of the purchase card.
                            if(!PermissionAuthority.isAwesomeFlavor(context)) {
                                if (!getApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion()) {
                                    if(getApplication().getPermissionAuthority().isUserEligibleForDiscountedVersion() && getApplication().getSharedPreferencesUtilities().getLaunchCount() > 2){
                                        getWallContentList().safelyAddAtIndexIfNotAlreadyPresent(1, new ScarcityAwesomeCard(getSharedPreferencesUtilities().getAppInstallationStamp()));
                                    }
                                    else if(MathsUtilities.randomChance(25)) {
                                        getWallContentList().safelyReplaceOrAddAfterTheseCards(new AwesomeVersionPurchaseCard(),
                                                "Summary cards (group)",
                                                WallEventListCardContent.EMPTY_CARD_IDENTIFIER,
                                                WallEventListUtilities.makeWallEventListIdentifier(DateUtilities.getStartOfDay(TimeUtilities.now()), DateUtilities.getEndOfDay(TimeUtilities.now())));
                                    }
                                }
                            }
                            // The first publish shows today and yesterday before the slower
                            // past-days loop starts.
                            postWallUpdate();

                            // Effectively final copy so the nested runnable can capture the type
                            // set.
                            Collection<String> finalActivatedActivityEncodedNames = activatedActivityEncodedNames;
                            if (getMainActivity() != null) {
                                getMainActivity().getMultipleThreadExecutorService().execute(new RunnablePineapple() {
                                    @Override
                                    public void run() {
                                        // isAdded is checked once, before the work starts. The
                                        // loop itself does not check it again.
                                        if (isAdded()) {
                                            try {
                                                // Pauses 200 ms after the first publish before
                                                // loading the remaining days.
                                                Thread.sleep(200);

                                                // future if any of those upcoming events exist
                                                getWallContentList().safelyReplaceOrAddAfterSummaryListIfNonEmpty(makeEventListCardForDashboard(
                                                        DateUtilities.twoDaysInTheFuture(), DateUtilities.farAwayInTheFuture(), getString(R.string.relative_dates_in_the_future), finalActivatedActivityEncodedNames));

                                                // tomorrow
                                                getWallContentList().safelyReplaceOrAddAfterSummaryListIfNonEmpty(makeEventListCardForDashboard(
                                                        DateUtilities.tomorrow(), DateUtilities.tomorrow(), getString(R.string.relative_dates_tomorrow), finalActivatedActivityEncodedNames));

                                                // Adds cards for 2 to 35 days ago, which is 34 days.
                                                // If the list is still empty after that, it goes on
                                                // with 36 to 200 days ago, another 165 days.
                                                addCards(2, 35);
                                                if (getWallContentList().size() == 0) {
                                                    addCards(36, 200);
                                                }

                                                // The tutorial card is decided again now that all
                                                // day cards are in, then the full wall is published.
                                                getWallContentList().addOrRemoveTutorialCard();
                                                postWallUpdate();
                                            }
                                            catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    // The end bound is inclusive, because i runs while i is below
                                    // endingYdaysAgo + 1. addCards(2, 35) visits i = 2 through 35,
                                    // and the mid-loop check fires at i = 7, 14, 21, 28 and 35.
                                    private void addCards(int startingFromXdaysAgo, int endingYdaysAgo) {
                                        for (int i = startingFromXdaysAgo; i < endingYdaysAgo + 1; i++) {
                                            WallEventListCardContent eventListCard = makeEventListCardForDashboard(
                                                    DateUtilities.daysAgo(i), DateUtilities.daysAgo(i), parentActivity.getTimeUtilities().daysAgo(i), finalActivatedActivityEncodedNames);
                                            getWallContentList().safelyReplaceOrAddAfterSummaryListIfNonEmpty(eventListCard);
                                            if (i % 7 == 0) {
                                                // Mid-loop refreshes run every seventh day and only
                                                // when the working list and the last posted copy
                                                // differ in size, so the copy is not cloned again
                                                // without cause. deepCopyOfWallContentList is set
                                                // only when a runnable posted by postWallUpdate has
                                                // run, so it is still null while none has.
                                                if (wallContentList != null && (deepCopyOfWallContentList == null || wallContentList.size() != deepCopyOfWallContentList.size())) {
                                                    postWallUpdate();
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                    catch (Exception e) {
                        // Failures in the first stage are logged, not rethrown. Failures in the
                        // nested stage are printed by its own catch.
                        LoggingUtilities.LogError("updateWall", Log.getStackTraceString(e));
                    }
                }

                public void addManyDailyTips() {
                }
            });
        }
    }

    /**
     * All three conditions must hold. Because of short-circuit evaluation, the 25 percent random
     * draw happens only when the user is not connected and has not seen the prompt lately.
     */
    protected boolean userShouldSeeSocialConnectCard() {
        return !parentActivity.userIsConnected() &&
                !parentActivity.getSharedPreferencesUtilities().hasUserSeenProminentSocialConnectPromptLately() &&
                MathsUtilities.randomChance(25);
    }

    /**
     * Keeps the event for undo, removes it from the card it was shown on, publishes the wall, then
     * offers undo in a snackbar. Any failure is logged instead of being thrown.
     */
    public void onEventListItemDeleted(BabyEvent deletedBabyEvent, String cardIdentifierOnWhichThisEventWas) {
        try {
            setCurrentlyDeletingBabyEvent(deletedBabyEvent);
            parentActivity.addTrackedEventToLog("Event List item deletion", deletedBabyEvent.toString() + cardIdentifierOnWhichThisEventWas );
            getWallContentList().removeItemFromEventList(cardIdentifierOnWhichThisEventWas, deletedBabyEvent);
            postWallUpdate();
            displayDeletionSnackbar();
        }
        catch (Exception e) {
            LoggingUtilities.LogError("updateWall", Log.getStackTraceString(e));
        }
    }

    /**
     * Long-duration snackbar on the root container. Its undo action is the listener built in
     * onActivityCreated.
     */
    private void displayDeletionSnackbar(){
        Snackbar.make(rootContainer, resources.getText(R.string.input_fragment_snackbar_user_deleted_an_item), Snackbar.LENGTH_LONG)
                .setAction(resources.getText(R.string.input_fragment_snackbar_undo), snackbarUndoDeleteListener)
                .setActionTextColor(getResources().getColor(R.color.primary))
                .show();
    }

    /**
     * Puts the event into the card for its date, or into a new card if there is none, and
     * publishes the wall.
     */
    public void insertBabyEventIntoAppropriateCardAndUpdateWall(BabyEvent babyEvent) {
        getWallContentList().addBabyEventToProperCardOrCreateNewCard(babyEvent);
        postWallUpdate();
    }

    public void setCurrentlyDeletingBabyEvent(BabyEvent deletingBabyEvent) {
        this.currentlyDeletingBabyEvent = deletingBabyEvent;
    }

    public BabyEvent getCurrentlyDeletingBabyEvent() {
        return currentlyDeletingBabyEvent;
    }

    /**
     * On undo, the upload and deleted flags are set before saving, so the saved event carries
     * them. The event then goes back onto the wall, and the pending reference is cleared only
     * after that. The summary is rebuilt, since totals can change, and the wall is published once
     * at the end.
     */
    public View.OnClickListener initiateEventDeletionConfirmationSnackbar() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.addTrackedEventToLog("Event List item deletion UNDONE", getCurrentlyDeletingBabyEvent().toString() );
                getCurrentlyDeletingBabyEvent().setObjectRequiresUploading(true);
                getCurrentlyDeletingBabyEvent().setObjectWasDeletedByUser(false);
                restoreDeletedBabyEvent(getCurrentlyDeletingBabyEvent());
                getWallContentList().addBabyEventToProperCardOrCreateNewCard(getCurrentlyDeletingBabyEvent());
                setCurrentlyDeletingBabyEvent(null);
                addOrReplaceSummaryCardIfNonEmptyEventListIsPresent(false);
                postWallUpdate();
            }
        };
    }

    /**
     * Saves the event back through the baby event DAO.
     */
    public void restoreDeletedBabyEvent(BabyEvent currentlyDeletingBabyEvent) {
        parentActivity.getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(currentlyDeletingBabyEvent);
    }

    /**
     * Restarts the tile update task when the elastic bar is in use, then rebuilds the wall.
     */
    public void onBabyEventListModification() {
        LoggingUtilities.LogInfo("onBabyEventListModification", "Input fragment heard that the baby record list was changed!");

        if(elasticBarHelper!=null) {
            elasticBarHelper.initiateDashboardUpdatingTask();
        }

        updateWall();
    }

    public ElasticBarManager getElasticBarManager() {
        return elasticBarManager;
    }

    public ElasticBarHelper getElasticBarHelper() {
        return elasticBarHelper;
    }

    /**
     * Edit and edit-time both start the modifying activity with the same request code, 25.
     */
    @Override
    public void onEventListEditClick(BabyEvent clickedBabyEvent) {
        startActivityForResult(EventActivityUtilities.makeBabyEventModifyingIntent(clickedBabyEvent, context, EventActivityUtilities.IntentAction.Edit),
                25);
    }

    @Override
    public void onEventListEditTimeClick(BabyEvent babyEvent) {
        startActivityForResult(EventActivityUtilities.makeBabyEventModifyingIntent(babyEvent, context, EventActivityUtilities.IntentAction.EditTime),
                25);
    }

    /**
     * Pauses the elastic bar helper when it exists; it is null in the horizontal-list layout.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(elasticBarHelper!=null) {
            elasticBarHelper.onPause();
        }
    }

    /**
     * The helper's onDestroy runs on every stop, but the helper object is kept, so a later
     * onResume calls onResume on that same instance.
     */
    @Override
    public void onStop() {
        super.onStop();

        if(elasticBarHelper!=null) {
            elasticBarHelper.onDestroy();
        }
    }

    /**
     * Fetches articles only when sponsored content is allowed and the wall has no article yet. A
     * wall list that does not exist yet counts as having none. The request uses the baby's age in
     * days, gender and device language. Each result is marked liked or not, then placed three
     * positions after the last article.
     */
    private void addPartnerArticles() {
        if(getSharedPreferencesUtilities().isUserAllowingSponsoredContent()) {
            if (wallContentList == null || getWallContentList().articleCount() < 1) {
                parentActivity.getMultipleThreadExecutorService().execute(new RunnableElephant() {
                    @Override
                    public void run() {
                        try {
                            parentActivity.addTrackedEventToLog("addPartnerArticles()");
                            GetArticleRequest getArticleRequest = new GetArticleRequest();
                            getArticleRequest.setBabyAgeDays(AgeUtilities.getBabyAgeDays(parentActivity.getActiveBaby()));
                            getArticleRequest.setBabyGender(Gender.convertCharacterToGender(parentActivity.getActiveBabySex()));
                            getArticleRequest.setExcludedArticles(new ArrayList<>());
                            getArticleRequest.setExtraTargetFlags(new ArrayList<>());
                            getArticleRequest.setLanguage(Language.convertStringToLanguage(HardwareUtilities.getIso3Language(parentActivity)));
                            getArticleRequest.setTestRequest(false);

                            List<ArticleMeta> articleMetas = parentActivity.getActiveBabyRetrofitClient().getArticles(getArticleRequest);
                            // On KitKat, a reply with exactly two articles keeps only the first
                            // one.
                            if (HardwareUtilities.isKitkat() && articleMetas.size() == 2) {
                                articleMetas.remove(1);
                            }

                            for (ArticleMeta articleMeta : articleMetas) {
                                // Looks up whether the article is liked. The lookup also records a
                                // seen interaction if none exists yet.
                                articleMeta.setLiked(parentActivity.getSocialInteractionDao().isObjectLikedCreateInteractionAsSeenIfNotPreviouslyExisting(articleMeta.getIdentifierForLikeableId(), parentActivity.getActiveBabyUuid()));
                                getWallContentList().safelyAddThreePositionsAfterLastArticle(new WallPartnerArticleCard(articleMeta), 1);
                            }

                            postWallUpdate();
                        } catch (Exception exception) {
                            // A refused connection is logged as an error with only its message;
                            // any other failure goes to the discreet log with its full stack
                            // trace.
                            if (exception.getMessage() != null && exception.getMessage().contains("ECONNREFUSED")) {
                                LoggingUtilities.LogError("Add partner articles", exception.getMessage());
                            } else {
                                LoggingUtilities.DiscreteLog("Add partner articles", Log.getStackTraceString(exception));
                            }
                        }
                    }
                });
            }
        }
    }

    private void addNewsArticle() {
        long newsFirstSeenTimestamp = parentActivity.getSharedPreferencesUtilities().getTimeStampOrMakeOneIfAbsent("NewsPumpingChartsStamp");
        if( (newsFirstSeenTimestamp + 36L * C.TimeInMillis.HOUR) > TimeUtilities.now()) {
            // Add news and mark them as seen if they weren't already
            parentActivity.getSocialInteractionDao().makeNewInteractionAsSeenIfNoneExists("NewsPumpingCharts", parentActivity.getActiveBabyUuid());
            getWallContentList().safelyAddAtIndexIfNotAlreadyPresent(0, new WallNewsCard(
                    new WallNews(getString(R.string.news_articles_header), getString(R.string.news_articles_title),
                            getString(R.string.news_articles_content), parentActivity.getSharedPreferencesUtilities().getBooleanFromPreferences("NewsPumpingCharts"),
                            "NewsPumpingCharts", "http://blog.example/post/149712843918/introducing-widgets")));
        }
    }

    /**
     * Builds eight day cards, from today back to seven days ago. It walks them oldest first and
     * drops each empty card until the first non-empty one; every card after that is kept. Example:
     * with data only on days 0 and 3, days 7 to 4 are removed and days 3 to 0 remain. Removing
     * while walking downward is fine, because a removal shifts only entries that were already
     * visited.
     */
    public void addOrReplaceSummaryCardIfNonEmptyEventListIsPresent(boolean shouldUpdateWall) {
        // Without an active baby uuid nothing is built, removed or published.
        if(parentActivity != null && parentActivity.getActiveBabyUuid() != null) {
            if (parentActivity.getSharedPreferencesUtilities().isSummaryCardEnabled() && getWallContentList().doesListContainNonNullEventList()) {
                List<SummaryCard> summaryCards = new ArrayList<>();
                String preferredLiquidSystem = getApplication().getSharedPreferencesUtilities().getPreferredLiquidSystem();
                for (int i = 0; i < 8; i++) {
                    SummaryCard summaryCard = new SummaryCard(getApplication(), preferredLiquidSystem, parentActivity.getActiveBabyUuid(), TimeUtilities.timeDaysAgo(i));
                    summaryCards.add(summaryCard);
                }

                boolean nonEmptyCardWasFound = false;
                boolean breastfeedingEncountered = false;
                boolean bottleEncountered = false;
                boolean solidsEncountered = false;
                boolean pumpingEncountered = false;

                // The four feeding flags are set if any kept card has that kind of entry, and they
                // tell the summary list which rows to show.
                for (int i = summaryCards.size() - 1; i >= 0; i--) {
                    SummaryCard summaryCard = summaryCards.get(i);
                    if (summaryCard.cardHasNonEmptyValues() || nonEmptyCardWasFound) {
                        nonEmptyCardWasFound = true;

                        if(!breastfeedingEncountered && summaryCard.isHasBreastFeeding()){
                            breastfeedingEncountered = true;
                        }

                        if(!bottleEncountered && summaryCard.isHasBottleFeeding()){
                            bottleEncountered = true;
                        }

                        if(!solidsEncountered && summaryCard.isHasSolidsFeeding()){
                            solidsEncountered = true;
                        }

                        if(!pumpingEncountered && summaryCard.isHasPumping()){
                            pumpingEncountered = true;
                        }

                    } else {
                        summaryCards.remove(summaryCard);
                    }
                }

                SummaryList summaryList = new SummaryList(Gender.convertCharacterToGender(parentActivity.getActiveBabySex()), breastfeedingEncountered, bottleEncountered, solidsEncountered, pumpingEncountered, summaryCards);
                getWallContentList().addOrReplaceSummaryCard(summaryList);
            } else {
                // Removes the summary when it is disabled or the wall has no non-empty event list.
                getWallContentList().safelyRemoveSummaryCard();
            }

            if (shouldUpdateWall) {
                postWallUpdate();
            }
        }
    }

    /**
     * All work is posted to the main thread. The clone therefore reads wallContentList as it is
     * when the runnable runs, not when it was posted. The adapter is created the first time with
     * the snapshot, and later calls swap in a new snapshot.
     */
    public void postWallUpdate(){
        if(isAdded() && parentActivity != null){
            parentActivity.getMainThreadHandler().post(new RunnablePlane() {
                @Override
                public void run() {
                    // The adapter is given a copy so the executor threads can keep editing the
                    // working list. Date reordering is applied to the copy only.
                    deepCopyOfWallContentList = (WallContentList<WallContent>) ReflectionUtils.clone(wallContentList);
                    deepCopyOfWallContentList.reorderEventCardsByDate(parentActivity);
                    if(wallAdapter == null){
                        wallAdapter = new WallAdapter(deepCopyOfWallContentList, parentActivity, dashboardFragment, parentActivity.getActiveBabySex());
                    }

                    if(wallAdapter.getSummaryCardUpdatedText() == null) {
                        updateSummaryCardText();
                    }

                    // The adapter is attached to the RecyclerView once. Every later update
                    // replaces its content list instead.
                    if(wallRecyclerView.getAdapter() == null) {
                        mainThreadHandler.post(new RunnableCitrus() {
                            @Override
                            public void run() {
                                wallRecyclerView.setAdapter(wallAdapter);
                            }
                        });
                    }
                    else {
                        wallAdapter.setWallContentList(deepCopyOfWallContentList);
                    }

                    // Queued on mainThreadHandler after any attach runnable, so with the handler's
                    // first-in, first-out order the refresh runs after the adapter is set.
                    mainThreadHandler.post(new WallUpdatingRunnable(wallRecyclerView));
                }
            });
        }
    }

    public DashboardActivityList getDashboardActivityList() {
        return dashboardActivityList;
    }

    public DashboadMotionHandler getDashboadMotionHandler() {
        return dashboadMotionHandler;
    }

    public DashboardTileData getDashboardTileData() {
        return dashboardTileData;
    }

    /**
     * Set by the code that fills the tile captions. makeTileSummaryIntro relies on it being
     * non-null.
     */
    public void setDashboardTileData(DashboardTileData dashboardTileData) {
        this.dashboardTileData = dashboardTileData;
    }
}
