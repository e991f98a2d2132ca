/*
 * Builds and wires a dashboard of six activity tiles laid out as two rows of three cards, which an
 * ElasticBarManager shrinks into a single row of small tiles. The constructor binds the views,
 * turns density-independent sizes into pixel start and end positions for every tile, and registers
 * those positions with the manager. It then colours the tiles and attaches click, long-click and
 * touch listeners. The measurements must be computed before the manager and tiles are prepared,
 * because both read those fields and the cached Resources. The lifecycle methods start and stop a
 * Timer that reloads tile data every 15 seconds, and the refreshed captions are applied on the
 * main thread.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab;

import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardTextUpdater.DashboardUpdatingRepeatedTask;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardTextUpdater.DashboardUpdatingRunnable;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.ElasticBarManager.CaptionAndItsColors;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.ElasticBarManager.DashboardActivityList;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.ElasticBarManager.ElasticBarManager;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.ElasticBarManager.EventIconContainerAndItsParams;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.DebuggingHelpers.RunnablePotato;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.ElasticRecyclerView;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;

public class ElasticBarHelper implements BabyEventDashboard {
	private static final int NUMBER_OF_ANIMATED_VIEWS=6;
	private static final int NUMBER_OF_ANIMATED_VIEWS_PER_INITIAL_ROW=3;
	private static final int COLUMN_2=2;
	private static final int COLUMN_3=3;
	/**
	 * Multiplied by 18 dp below to give the side length of a collapsed tile, which is 72 dp.
	 */
	private static final int ICONS_SHOULD_BE_LARGE_AS_TO_ACCOMODATE_X_SMALL_ICONS=4;
	private ElasticBarManager elasticBarManager;
	private DisplayMetrics displayMetrics;
	private Resources resources;
	/**
	 * Screen density from the activity; every dp size below is multiplied by it to get pixels.
	 */
	private float DENSITY;
	
	//		MAIN MEASUREMENTS
	private float ELASTIC_BAR_WIDTH;
	private int SCREEN_HEIGHT;
//		VERTICAL CONSTANTS
    private int ACTION_BAR_HEIGHT;
    private int MINIMAL_LISTVIEW_HEIGHT;
    /**
     * Height of the fully expanded bar, which holds two 120 dp tile rows plus four frame margins.
     */
    private int MAXIMAL_ELASTIC_BAR_HEIGHT;
	/**
	 * Height of the collapsed bar: one small tile plus three inter-view margins.
	 */
	private int MINIMAL_ELASTIC_BAR_HEIGHT;
	/**
	 * Height of one expanded tile, derived from the expanded bar height.
	 */
	private float MAXIMAL_CONTAINER_HEIGHT; 
    private float MINIMAL_TOP_MARGIN_FOR_ALL_VIEWS;
    private float MAXIMAL_TOP_MARGIN_FOR_TOP_ROW_VIEWS;
    private float MAXIMAL_TOP_MARGIN_FOR_BOTTOM_ROW_VIEW;
	//		HORIZONTAL CONSTANTS
    private int MINIMAL_CONTAINER_LATERAL_LENGTH;
    private int MAXIMAL_CONTAINER_WIDTH;
    private int MARGIN_BETWEEN_VIEWS;
    private int MARGIN_BETWEEN_VIEW_AND_FRAME;
    /**
     * Left positions of the three columns while the grid is expanded; the bottom row reuses them.
     */
    private float INITIAL_LEFT_MARGIN_FOR_LEFTMOST_TILES;
    private float INITIAL_LEFT_MARGIN_FOR_SECOND_COLUMN_TILES;
    private float INITIAL_LEFT_MARGIN_FOR_THIRD_COLUMN_TILES;
    private int LAST_ACTION_AREA_HEIGHT;
//		FINAL COORDINATES
    private float FINAL_LEFT_MARGIN_FOR_FIRST_VIEW_IN_ROW;
    private float FINAL_LEFT_MARGIN_FOR_SECOND_VIEW_IN_ROW;
    private float FINAL_LEFT_MARGIN_FOR_THIRD_VIEW_IN_ROW;
    private float FINAL_LEFT_MARGIN_FOR_FOURTH_VIEW_IN_ROW;
    private float FINAL_LEFT_MARGIN_FOR_FIFTH_VIEW_IN_ROW;
    private float FINAL_LEFT_MARGIN_FOR_SIXTH_VIEW_IN_ROW;
    private float RIGHT_MARGIN_FOR_ELASTIC_CARDS;
    
    @BindView(R.id.dashboard_horizontal_scrollview) HorizontalScrollView horizontalScrollView;
    @BindView(R.id.dashboard_row1_column1_cardview) CardView row1Column1Cardview;
    @BindView(R.id.dashboard_row1_column2_cardview) CardView row1Column2Cardview;
    @BindView(R.id.dashboard_row1_column3_cardview) CardView row1Column3Cardview;
    @BindView(R.id.dashboard_row2_column1_cardview) CardView row2Column1Cardview;
    @BindView(R.id.dashboard_row2_column2_cardview) CardView row2Column2Cardview;
    @BindView(R.id.dashboard_row2_column3_cardview) CardView row2Column3Cardview;
    @BindView(R.id.general_summary_root_container) FrameLayout rootContainer;	
    @BindView(R.id.elasticBar) FrameLayout elasticBar;
    @BindView(R.id.fragment_dashboard_wall_recycler_view) ElasticRecyclerView wallRecyclerView;
    @BindView(R.id.dashboard_row1_column1_icon) ImageView row1Column1Icon;
    @BindView(R.id.dashboard_row1_column2_icon) ImageView row1Column2Icon;
    @BindView(R.id.dashboard_row1_column3_icon) ImageView row1Column3Icon;
    @BindView(R.id.dashboard_row2_column1_icon) ImageView row2Column1Icon;
    @BindView(R.id.dashboard_row2_column2_icon) ImageView row2Column2Icon;
    @BindView(R.id.dashboard_row2_column3_icon) ImageView row2Column3Icon;
    @BindView(R.id.dashboard_row1_column1_caption) TextView row1Column1Caption;
    @BindView(R.id.dashboard_row1_column2_caption) TextView row1Column2Caption;
    @BindView(R.id.dashboard_row1_column3_caption) TextView row1Column3Caption;
    @BindView(R.id.dashboard_row2_column1_caption) TextView row2Column1Caption;
    @BindView(R.id.dashboard_row2_column2_caption) TextView row2Column2Caption;
    @BindView(R.id.dashboard_row2_column3_caption) TextView row2Column3Caption;
    @BindView(R.id.dashboard_row1_column1_divider) View row1Column1Divider;
    @BindView(R.id.dashboard_row1_column2_divider) View row1Column2Divider;
    @BindView(R.id.dashboard_row1_column3_divider) View row1Column3Divider;
    @BindView(R.id.dashboard_row2_column1_divider) View row2Column1Divider;
    @BindView(R.id.dashboard_row2_column2_divider) View row2Column2Divider;
    @BindView(R.id.dashboard_row2_column3_divider) View row2Column3Divider;
    
    private final DashboardFragment dashboardFragment;
    private final BaseActivity baseActivity;
	/**
	 * Periodic refresh task; replaced on each start and set to null when stopped.
	 */
	private DashboardUpdatingRepeatedTask dashboardUpdatingRepeatedTask;
	/**
	 * Replaced on every start, because a cancelled java.util.Timer cannot schedule again. It is
	 * set to null on pause and destroy.
	 */
	private Timer timer = new Timer();
	/**
	 * The six captions in grid order: the top row from left to right, then the bottom row.
	 */
	private List<TextView> dashboardCaptions;

	/**
	 * Order matters: binding must precede everything else, and assignMeasuredConstants must run
	 * before prepareElasticBarManager and prepareElasticTiles. Those two read the computed margins
	 * and the cached Resources.
	 */
	public ElasticBarHelper(DashboardFragment dashboardFragment) {
		this.dashboardFragment = dashboardFragment;
        this.baseActivity = dashboardFragment.getMainActivity();
        
		// Looks the annotated views up in the activity's view hierarchy, so the dashboard layout
		// must already be inflated there.
		ButterKnife.bind(this, baseActivity);

        // The manager is owned by the fragment; this helper only configures it.
        this.elasticBarManager = dashboardFragment.getElasticBarManager();
		
		assignMeasuredConstants();
		
		prepareElasticBarManager();
		
		prepareElasticTiles();
		
		setActionIconClickListeners();
		
		// All six cards and the root container share the elastic-bar touch listener, so a drag
		// that starts on any tile can resize the bar. The scroll view and the wall list get their
		// own listeners.
		row1Column1Cardview.setOnTouchListener(dashboardFragment.getDashboadMotionHandler().getElasticBarTouchListener());
		row1Column2Cardview.setOnTouchListener(dashboardFragment.getDashboadMotionHandler().getElasticBarTouchListener());
		row1Column3Cardview.setOnTouchListener(dashboardFragment.getDashboadMotionHandler().getElasticBarTouchListener());
		row2Column1Cardview.setOnTouchListener(dashboardFragment.getDashboadMotionHandler().getElasticBarTouchListener());
		row2Column2Cardview.setOnTouchListener(dashboardFragment.getDashboadMotionHandler().getElasticBarTouchListener());
		row2Column3Cardview.setOnTouchListener(dashboardFragment.getDashboadMotionHandler().getElasticBarTouchListener());
		rootContainer.setOnTouchListener(dashboardFragment.getDashboadMotionHandler().getElasticBarTouchListener());
		horizontalScrollView.setOnTouchListener(dashboardFragment.getDashboadMotionHandler().getHorizontalScrollviewTouchListener());
		wallRecyclerView.setOnTouchListener(dashboardFragment.getDashboadMotionHandler().getWallTouchListener());

        this.dashboardCaptions = Arrays.asList(row1Column1Caption, row1Column2Caption, row1Column3Caption, row2Column1Caption, row2Column2Caption, row2Column3Caption);
    }
	
	/**
	 * Rebuilds the list in the same grid order if the field is null. The constructor normally
	 * fills it already.
	 */
	public List<TextView> getDashboardCaptions() {
        if(dashboardCaptions == null){
            dashboardCaptions = Arrays.asList(row1Column1Caption, row1Column2Caption, row1Column3Caption, row2Column1Caption, row2Column2Caption, row2Column3Caption);
        }
        return dashboardCaptions;
    }
	
	/**
	 * Starts the refresh asynchronously, so resuming does not wait for the database query.
	 */
	public void onResume(){
		ensureDashboardUpdatingTaskIsActive();
	}
	
	/**
	 * Stops both the task and its Timer so no refresh runs while the screen is paused.
	 */
	public void onPause(){
		destroyDashboardUpdatingTask();
	}
	
	public void onDestroy(){
		destroyDashboardUpdatingTask();
	}
	
	/**
	 * Runs on the activity's executor because initiateDashboardUpdatingTask queries the DAO
	 * synchronously. Any exception is logged rather than thrown on the worker thread.
	 */
	private void ensureDashboardUpdatingTaskIsActive(){
        baseActivity.getMultipleThreadExecutorService().execute(new RunnablePotato() {
            public void run() {
                try {
                    if(baseActivity != null){
                        initiateDashboardUpdatingTask();
                    }
                }catch (Exception e){
                    LoggingUtilities.LogError("onResumeDashboard", Log.getStackTraceString(e));
                }
            }
        });
    }
	
	/**
	 * Each step is null-checked, so calling this twice (onPause, then onDestroy) does nothing the
	 * second time. purge drops the cancelled task from the timer's queue. Nulling both fields lets
	 * the next start create fresh instances.
	 */
	private void destroyDashboardUpdatingTask() {
        if(dashboardUpdatingRepeatedTask != null) {
            dashboardUpdatingRepeatedTask.cancel();
            dashboardUpdatingRepeatedTask = null;
        }

        if(timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
	
	/**
	 * Loads the dashboard events for the fragment's activity list and the active baby. It attaches
	 * the icon and caption views in grid order, stores the result in the fragment, and then
	 * schedules periodic refreshes. If loading throws, the method logs and returns before
	 * scheduling, so no refresh runs until it is called again.
	 */
	public void initiateDashboardUpdatingTask() {
		try{
			DashboardTileData dashboardTileData = baseActivity.getBabyEventDao().getDashboardEvents(dashboardFragment.getDashboardActivityList().getBabyActivityList(), baseActivity.getActiveBabyUuid(), true);
	        updateDashboardData(dashboardTileData.setDashboardTileIcons(Arrays.asList(row1Column1Icon, row1Column2Icon, row1Column3Icon, row2Column1Icon, row2Column2Icon, row2Column3Icon))
	                         .setDashboardTileCaptions(Arrays.asList(row1Column1Caption, row1Column2Caption, row1Column3Caption, row2Column1Caption, row2Column2Caption, row2Column3Caption)));
	        
	        // A TimerTask can be scheduled only once, so a new one is created for each start.
	        dashboardUpdatingRepeatedTask = new DashboardUpdatingRepeatedTask(this);
	        // Cancelling a leftover timer first stops its task, so a repeated start does not leave
	        // the old refresh running.
	        if(timer != null)
	            timer.cancel();
	        timer = new Timer();
	        // refresh the dashboard every 15 seconds
	        timer.schedule(dashboardUpdatingRepeatedTask, 0L, 15000L);
		}catch(Exception e){
			LoggingUtilities.LogError("initiateDashboardUpdatingTask()", Log.getStackTraceString(e));
		}
    }
	
	private DashboardActivityList getDashboardActivityList(){
		return dashboardFragment.getDashboardActivityList();
	}
	
	/**
	 * Card k maps to index k of both the activity list and the tile event list: the top row uses 0
	 * to 2 and the bottom row 3 to 5. Indexes are read when the click happens, so the handlers see
	 * the latest refreshed data. Both lists must hold at least six entries, or get throws
	 * IndexOutOfBoundsException.
	 */
	private void setActionIconClickListeners(){
		row1Column1Cardview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Short click: launches whatever the resolver picks for this tile's activity type,
				// passing the tile icon.
				DashboardTileIntentResolver.startActivityShortClick(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(0)).getActivityType(), getMainActivity(), row1Column1Icon);
			}});
		row1Column1Cardview.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				// When the motion handler says a gesture is in progress, the long press is
				// reported as not consumed and nothing is launched.
				if(dashboardFragment.getDashboadMotionHandler().longPressShouldBeIgnored()){
					return false;
				}else{
					// Snaps the coordinated views before launching, then passes the tile's current
					// event and the banner manager to the resolver.
					getElasticBarManager().softSnapCoordinatedViews();
					DashboardTileIntentResolver.startActivityLongClick(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(0)).getActivityType(), getMainActivity(), row1Column1Icon, (BabyEvent)dashboardFragment.getDashboardTileData().getBabyEventList().get(0), getMainActivity().getActiveEventBannerManager());
					return true;
				}
			}});
		row1Column2Cardview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				DashboardTileIntentResolver.startActivityShortClick(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(1)).getActivityType(), getMainActivity(), row1Column2Icon);
			}});
		row1Column2Cardview.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				if(dashboardFragment.getDashboadMotionHandler().longPressShouldBeIgnored()){
					return false;
				}else{
					getElasticBarManager().softSnapCoordinatedViews();
					DashboardTileIntentResolver.startActivityLongClick(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(1)).getActivityType(), getMainActivity(), row1Column2Icon, (BabyEvent)dashboardFragment.getDashboardTileData().getBabyEventList().get(1), getMainActivity().getActiveEventBannerManager());
					return true;
				}
			}});
		row1Column3Cardview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				DashboardTileIntentResolver.startActivityShortClick(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(2)).getActivityType(), getMainActivity(), row1Column3Icon);
			}});
		row1Column3Cardview.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				if(dashboardFragment.getDashboadMotionHandler().longPressShouldBeIgnored()){
					return false;
				}else{
					getElasticBarManager().softSnapCoordinatedViews();
					DashboardTileIntentResolver.startActivityLongClick(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(2)).getActivityType(), getMainActivity(), row1Column3Icon, (BabyEvent)dashboardFragment.getDashboardTileData().getBabyEventList().get(2), getMainActivity().getActiveEventBannerManager());
					return true;
				}
			}});
		row2Column1Cardview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				DashboardTileIntentResolver.startActivityShortClick(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(3)).getActivityType(), getMainActivity(), row2Column1Icon);
			}});
		row2Column1Cardview.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				if(dashboardFragment.getDashboadMotionHandler().longPressShouldBeIgnored()){
					return false;
				}else{
					getElasticBarManager().softSnapCoordinatedViews();
					DashboardTileIntentResolver.startActivityLongClick(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(3)).getActivityType(), getMainActivity(), row2Column1Icon, (BabyEvent)dashboardFragment.getDashboardTileData().getBabyEventList().get(3), getMainActivity().getActiveEventBannerManager());
					return true;
				}
			}});
		
		row2Column2Cardview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				DashboardTileIntentResolver.startActivityShortClick(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(4)).getActivityType(), getMainActivity(), row2Column2Icon);
			}});
		row2Column2Cardview.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				if(dashboardFragment.getDashboadMotionHandler().longPressShouldBeIgnored()){
					return false;
				}else{
					getElasticBarManager().softSnapCoordinatedViews();
					DashboardTileIntentResolver.startActivityLongClick(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(4)).getActivityType(), getMainActivity(), row2Column2Icon, (BabyEvent)dashboardFragment.getDashboardTileData().getBabyEventList().get(4), getMainActivity().getActiveEventBannerManager());
					return true;
				}
			}});
		
		row2Column3Cardview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				DashboardTileIntentResolver.startActivityShortClick(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(5)).getActivityType(), getMainActivity(), row2Column3Icon);
			}});
		row2Column3Cardview.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				if(dashboardFragment.getDashboadMotionHandler().longPressShouldBeIgnored()){
					return false;
				}else{
					getElasticBarManager().softSnapCoordinatedViews();
					DashboardTileIntentResolver.startActivityLongClick(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(5)).getActivityType(), getMainActivity(), row2Column3Icon, (BabyEvent)dashboardFragment.getDashboardTileData().getBabyEventList().get(5), getMainActivity().getActiveEventBannerManager());
					return true;
				}
			}});
	}
	
	/**
	 * Sets each tile's icon from its activity type through getGenderedTileIcon, and its card
	 * background from that type's colour resource. Relies on resources already being set by
	 * assignMeasuredConstants.
	 */
	private void prepareElasticTiles(){
		row1Column1Icon.setImageResource(ActivityType.getGenderedTileIcon(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(0)).getActivityType(), baseActivity));
		row1Column2Icon.setImageResource(ActivityType.getGenderedTileIcon(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(1)).getActivityType(), baseActivity));
		row1Column3Icon.setImageResource(ActivityType.getGenderedTileIcon(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(2)).getActivityType(), baseActivity));
		row2Column1Icon.setImageResource(ActivityType.getGenderedTileIcon(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(3)).getActivityType(), baseActivity));
		row2Column2Icon.setImageResource(ActivityType.getGenderedTileIcon(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(4)).getActivityType(), baseActivity));
		row2Column3Icon.setImageResource(ActivityType.getGenderedTileIcon(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(5)).getActivityType(), baseActivity));
		row1Column1Cardview.setCardBackgroundColor(resources.getColor(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(0)).getActivityType().getColor()));
		row1Column2Cardview.setCardBackgroundColor(resources.getColor(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(1)).getActivityType().getColor()));
		row1Column3Cardview.setCardBackgroundColor(resources.getColor(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(2)).getActivityType().getColor()));
		row2Column1Cardview.setCardBackgroundColor(resources.getColor(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(3)).getActivityType().getColor()));
		row2Column2Cardview.setCardBackgroundColor(resources.getColor(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(4)).getActivityType().getColor()));
		row2Column3Cardview.setCardBackgroundColor(resources.getColor(((BabyActivity)getDashboardActivityList().getBabyActivityList().get(5)).getActivityType().getColor()));
	}
	
	/**
	 * Worked example with density 2, width 1080 px, and 4 as the margin_small_pixels integer.
	 * Inter-view margin 8, frame margin 32, expanded bar 608, collapsed side 144, expanded width
	 * 336, collapsed bar 168, expanded height 268. Column starts are 32, 376 and 720, and the
	 * bottom row's top is 308. Collapsed left positions are 16, 168, 320, 472, 624 and 776.
	 */
	private void assignMeasuredConstants(){
		resources = baseActivity.getResources();
		displayMetrics = baseActivity.getResources().getDisplayMetrics();
		
		DENSITY = baseActivity.getDensity();
		
		ELASTIC_BAR_WIDTH = displayMetrics.widthPixels;
		SCREEN_HEIGHT = displayMetrics.heightPixels;
		
	
		// Inter-view gap in pixels; the dp amount comes from an integer resource.
		MARGIN_BETWEEN_VIEWS = (int)(resources.getInteger(R.integer.margin_small_pixels)*DENSITY);
		MARGIN_BETWEEN_VIEW_AND_FRAME = (int)(16f*DENSITY);
		
		TypedValue typedValue = new TypedValue();
		// Resolves the theme's actionBarSize attribute to a resource id and then reads its pixel
		// size. The theme must define that attribute.
		baseActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
		ACTION_BAR_HEIGHT = resources.getDimensionPixelSize(typedValue.resourceId);
		MINIMAL_LISTVIEW_HEIGHT = (int)(resources.getInteger(R.integer.event_list_minimal_height_pixels)*DENSITY);
		// Two 120 dp tile rows plus four frame margins. With density 2: 480 + 4 × 32 = 608.
		MAXIMAL_ELASTIC_BAR_HEIGHT = (int)(120f*DENSITY*2f+MARGIN_BETWEEN_VIEW_AND_FRAME*4);
		
		int shouldBeOneAndAHalfDp = (int)(3*DENSITY);
		MINIMAL_CONTAINER_LATERAL_LENGTH = (int)(ICONS_SHOULD_BE_LARGE_AS_TO_ACCOMODATE_X_SMALL_ICONS*18*DENSITY);
		// Width left after two frame margins and one gap, split over three columns; the cast
		// truncates. With 1080 px: (1080 - 8 - 64) / 3 = 336.
		MAXIMAL_CONTAINER_WIDTH = (int)((ELASTIC_BAR_WIDTH-MARGIN_BETWEEN_VIEWS-2*MARGIN_BETWEEN_VIEW_AND_FRAME)/3f);
		// Collapsed side plus three gaps. With density 2: 144 + 24 = 168.
		MINIMAL_ELASTIC_BAR_HEIGHT = (int) (MINIMAL_CONTAINER_LATERAL_LENGTH+(2*MARGIN_BETWEEN_VIEWS+MARGIN_BETWEEN_VIEWS));
		// All operands are int, so the halving truncates before the result is widened to float.
		// For example, (608 - 8 - 64) / 2 = 268.
		MAXIMAL_CONTAINER_HEIGHT = (MAXIMAL_ELASTIC_BAR_HEIGHT-MARGIN_BETWEEN_VIEWS-2*MARGIN_BETWEEN_VIEW_AND_FRAME)/2;
		
		LAST_ACTION_AREA_HEIGHT = (int)(50*DENSITY);
		INITIAL_LEFT_MARGIN_FOR_LEFTMOST_TILES = DENSITY*16f;
		// A column's start is the frame margin plus k tile widths plus k gaps, for k = 1 or 2.
		INITIAL_LEFT_MARGIN_FOR_SECOND_COLUMN_TILES = MARGIN_BETWEEN_VIEW_AND_FRAME+(MAXIMAL_CONTAINER_WIDTH)*1+MARGIN_BETWEEN_VIEWS*1;
		INITIAL_LEFT_MARGIN_FOR_THIRD_COLUMN_TILES = MARGIN_BETWEEN_VIEW_AND_FRAME+(MAXIMAL_CONTAINER_WIDTH)*2+MARGIN_BETWEEN_VIEWS*2;
		MINIMAL_TOP_MARGIN_FOR_ALL_VIEWS = DENSITY*16f;
		// The top row gets the same value as its maximum and minimum top margin, so both values
		// handed to the manager for that row are 16 dp.
		MAXIMAL_TOP_MARGIN_FOR_TOP_ROW_VIEWS = MINIMAL_TOP_MARGIN_FOR_ALL_VIEWS;
		// The bottom row starts below one expanded tile and one gap: 32 + 268 + 8 = 308 in the
		// example.
		MAXIMAL_TOP_MARGIN_FOR_BOTTOM_ROW_VIEW = MARGIN_BETWEEN_VIEW_AND_FRAME+(MAXIMAL_CONTAINER_HEIGHT)*1+MARGIN_BETWEEN_VIEWS*1;
		
		// The float fields are cast to int first, so they hold whole pixels.
		FINAL_LEFT_MARGIN_FOR_FIRST_VIEW_IN_ROW = (int)(8f*DENSITY);
		RIGHT_MARGIN_FOR_ELASTIC_CARDS = (int)(8f*DENSITY);
		// Each collapsed slot sits one collapsed side plus one gap right of the previous one, a
		// step of 152 px in the example.
		FINAL_LEFT_MARGIN_FOR_SECOND_VIEW_IN_ROW = FINAL_LEFT_MARGIN_FOR_FIRST_VIEW_IN_ROW+MINIMAL_CONTAINER_LATERAL_LENGTH+MARGIN_BETWEEN_VIEWS;
		FINAL_LEFT_MARGIN_FOR_THIRD_VIEW_IN_ROW = FINAL_LEFT_MARGIN_FOR_SECOND_VIEW_IN_ROW+MINIMAL_CONTAINER_LATERAL_LENGTH+MARGIN_BETWEEN_VIEWS;
		
		FINAL_LEFT_MARGIN_FOR_FOURTH_VIEW_IN_ROW = FINAL_LEFT_MARGIN_FOR_THIRD_VIEW_IN_ROW+MINIMAL_CONTAINER_LATERAL_LENGTH+MARGIN_BETWEEN_VIEWS;
		FINAL_LEFT_MARGIN_FOR_FIFTH_VIEW_IN_ROW = FINAL_LEFT_MARGIN_FOR_FOURTH_VIEW_IN_ROW+MINIMAL_CONTAINER_LATERAL_LENGTH+MARGIN_BETWEEN_VIEWS;
		FINAL_LEFT_MARGIN_FOR_SIXTH_VIEW_IN_ROW = FINAL_LEFT_MARGIN_FOR_FIFTH_VIEW_IN_ROW+MINIMAL_CONTAINER_LATERAL_LENGTH+MARGIN_BETWEEN_VIEWS;
	}
	
	/**
	 * Caption colour used alongside the type's own colour. The add-instruction tile gets the
	 * primary colour, base-four types get white, and all others get black.
	 */
	private int getProperFullColor(ActivityType activityType){
		if(activityType == ActivityType.AddActivitySpecialInstruction){
			return resources.getColor(R.color.primary);
		}else{
			if(ActivityType.isPartOfBaseFour(activityType)){
				return resources.getColor(R.color.white);
			}else{
				return resources.getColor(R.color.Black);
			}
		}
	}
	
	/**
	 * Resources is reassigned here as well, so this method does not depend on the earlier
	 * assignment for its own colour lookups.
	 */
	private void prepareElasticBarManager() {
		resources = baseActivity.getResources();
		elasticBarManager.addBabyActivityList(dashboardFragment.getDashboardActivityList().getBabyActivityList());
		elasticBarManager.addDividerView(row1Column1Divider, row1Column2Divider, row1Column3Divider, row2Column1Divider, row2Column2Divider, row2Column3Divider);
		// Called after both the activity list and the dividers have been registered with the
		// manager.
		elasticBarManager.changeDividerBarColorAccordingToItsActivityType();
		elasticBarManager.addEventCaptionViews(row1Column1Caption, row1Column2Caption, row1Column3Caption, row2Column1Caption, row2Column2Caption, row2Column3Caption);
		// Pairs each caption with its full colour from getProperFullColor and the colour of its
		// tile's activity type, in grid order.
		elasticBarManager.addCaptionAndItsColors(new CaptionAndItsColors(row1Column1Caption, getProperFullColor(((BabyActivity)dashboardFragment.getDashboardActivityList().getBabyActivityList().get(0)).getActivityType()), resources.getColor(((BabyActivity)dashboardFragment.getDashboardActivityList().getBabyActivityList().get(0)).getActivityType().getColor())),
											 new CaptionAndItsColors(row1Column2Caption, getProperFullColor(((BabyActivity)dashboardFragment.getDashboardActivityList().getBabyActivityList().get(1)).getActivityType()), resources.getColor(((BabyActivity)dashboardFragment.getDashboardActivityList().getBabyActivityList().get(1)).getActivityType().getColor())),
											 new CaptionAndItsColors(row1Column3Caption, getProperFullColor(((BabyActivity)dashboardFragment.getDashboardActivityList().getBabyActivityList().get(2)).getActivityType()), resources.getColor(((BabyActivity)dashboardFragment.getDashboardActivityList().getBabyActivityList().get(2)).getActivityType().getColor())),
											 new CaptionAndItsColors(row2Column1Caption, getProperFullColor(((BabyActivity)dashboardFragment.getDashboardActivityList().getBabyActivityList().get(3)).getActivityType()), resources.getColor(((BabyActivity)dashboardFragment.getDashboardActivityList().getBabyActivityList().get(3)).getActivityType().getColor())),
											 new CaptionAndItsColors(row2Column2Caption, getProperFullColor(((BabyActivity)dashboardFragment.getDashboardActivityList().getBabyActivityList().get(4)).getActivityType()), resources.getColor(((BabyActivity)dashboardFragment.getDashboardActivityList().getBabyActivityList().get(4)).getActivityType().getColor())),
											 new CaptionAndItsColors(row2Column3Caption, getProperFullColor(((BabyActivity)dashboardFragment.getDashboardActivityList().getBabyActivityList().get(5)).getActivityType()), resources.getColor(((BabyActivity)dashboardFragment.getDashboardActivityList().getBabyActivityList().get(5)).getActivityType().getColor())));
		
		// Arguments per card: view, maximal top margin, minimal top margin, expanded left
		// position, collapsed left position and right margin. Row r, column c gets collapsed slot
		// (r - 1) × 3 + c.
		elasticBarManager.addEventIconContainerAndItsParams(new EventIconContainerAndItsParams(row1Column1Cardview, (int) MAXIMAL_TOP_MARGIN_FOR_TOP_ROW_VIEWS, (int) MINIMAL_TOP_MARGIN_FOR_ALL_VIEWS, (int) INITIAL_LEFT_MARGIN_FOR_LEFTMOST_TILES, (int) FINAL_LEFT_MARGIN_FOR_FIRST_VIEW_IN_ROW, (int) RIGHT_MARGIN_FOR_ELASTIC_CARDS),
															new EventIconContainerAndItsParams(row1Column2Cardview, (int) MAXIMAL_TOP_MARGIN_FOR_TOP_ROW_VIEWS, (int) MINIMAL_TOP_MARGIN_FOR_ALL_VIEWS, (int) INITIAL_LEFT_MARGIN_FOR_SECOND_COLUMN_TILES, (int) FINAL_LEFT_MARGIN_FOR_SECOND_VIEW_IN_ROW, (int) RIGHT_MARGIN_FOR_ELASTIC_CARDS),
															new EventIconContainerAndItsParams(row1Column3Cardview, (int) MAXIMAL_TOP_MARGIN_FOR_TOP_ROW_VIEWS, (int) MINIMAL_TOP_MARGIN_FOR_ALL_VIEWS, (int) INITIAL_LEFT_MARGIN_FOR_THIRD_COLUMN_TILES, (int) FINAL_LEFT_MARGIN_FOR_THIRD_VIEW_IN_ROW, (int) RIGHT_MARGIN_FOR_ELASTIC_CARDS),
															new EventIconContainerAndItsParams(row2Column1Cardview, (int) MAXIMAL_TOP_MARGIN_FOR_BOTTOM_ROW_VIEW, (int) MINIMAL_TOP_MARGIN_FOR_ALL_VIEWS, (int) INITIAL_LEFT_MARGIN_FOR_LEFTMOST_TILES, (int) FINAL_LEFT_MARGIN_FOR_FOURTH_VIEW_IN_ROW, (int) RIGHT_MARGIN_FOR_ELASTIC_CARDS),
															new EventIconContainerAndItsParams(row2Column2Cardview, (int) MAXIMAL_TOP_MARGIN_FOR_BOTTOM_ROW_VIEW, (int) MINIMAL_TOP_MARGIN_FOR_ALL_VIEWS, (int) INITIAL_LEFT_MARGIN_FOR_SECOND_COLUMN_TILES, (int) FINAL_LEFT_MARGIN_FOR_FIFTH_VIEW_IN_ROW, (int) RIGHT_MARGIN_FOR_ELASTIC_CARDS),
															new EventIconContainerAndItsParams(row2Column3Cardview, (int) MAXIMAL_TOP_MARGIN_FOR_BOTTOM_ROW_VIEW, (int) MINIMAL_TOP_MARGIN_FOR_ALL_VIEWS, (int) INITIAL_LEFT_MARGIN_FOR_THIRD_COLUMN_TILES, (int) FINAL_LEFT_MARGIN_FOR_SIXTH_VIEW_IN_ROW, (int) RIGHT_MARGIN_FOR_ELASTIC_CARDS));
		
		// Icons are passed in the order r1c1, r1c2, r2c1, r2c2, r1c3, r2c3. This differs from the
		// row-by-row order used for the captions, dividers and cards.
		elasticBarManager.addEventIconViews(row1Column1Icon, row1Column2Icon, row2Column1Icon, row2Column2Icon, row1Column3Icon, row2Column3Icon);
		// The bar and the wall list are resized together by the manager.
		elasticBarManager.setTwoCoordinatedViews(elasticBar, wallRecyclerView);
		// Collapsed targets first, then the expanded sizes and the gap the manager uses while it
		// interpolates.
		elasticBarManager.setFinalContainerLateralLength(MINIMAL_CONTAINER_LATERAL_LENGTH);
    	elasticBarManager.setFinalElasticBarHeight((int)MINIMAL_ELASTIC_BAR_HEIGHT);
    	elasticBarManager.setElasticBarParameters((int)LAST_ACTION_AREA_HEIGHT, (int)MAXIMAL_CONTAINER_HEIGHT, (int)MAXIMAL_ELASTIC_BAR_HEIGHT, (int)MARGIN_BETWEEN_VIEWS, MAXIMAL_CONTAINER_WIDTH);
	}
	
	public ElasticBarManager getElasticBarManager(){
		return elasticBarManager;
	}
	
	private MainActivity getMainActivity(){
		return dashboardFragment.getMainActivity();
	}

    /**
     * The fragment holds the single copy of the tile data. The long-click handlers and
     * updateDashboardDisplay read it from there.
     */
    @Override
    public void updateDashboardData(DashboardTileData dashboardTileData){
        dashboardFragment.setDashboardTileData(dashboardTileData);
    }

    /**
     * Posts a DashboardUpdatingRunnable to the main-thread handler, because Android views may only
     * be changed on the UI thread. This lets a caller off the UI thread, such as the Timer thread,
     * refresh the captions. Errors from posting are logged.
     */
    @Override
    public void updateDashboardDisplay(){
        try{
            baseActivity.getMainThreadHandler().post(new DashboardUpdatingRunnable(dashboardFragment.getDashboardTileData(), baseActivity.getSollaNiaApplication(), baseActivity.getActiveBaby(), getDashboardCaptions()));
        }catch(Exception e){
            LoggingUtilities.LogError("updateDashboardDisplay", Log.getStackTraceString(e));
        }
    }
}
