/*
 * Hosts the reports tab: five tab containers each pick a report type, and the matching child
 * report fragment is swapped into the screenshot area through the child fragment manager. On
 * creation, the last viewed chart title is read from shared preferences and mapped to a report
 * type by ReportsValueResolver. That type both highlights a tab and chooses the first child
 * fragment. A background task looks up the active baby picture and, back on the main thread, makes
 * sure a thumbnail exists. The share button switches the views into a screenshot layout, captures
 * screenshotArea, hands the file to a share flow and restores the normal layout; onActivityResult
 * later starts ChartShareService with the remembered screenshot path.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.AbstractClasses.BaseTabFragment;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.DebuggingHelpers.RunnablePotato;
import veltarex.sollania.R;
import veltarex.sollania.Tracking.ChartShareService;
import veltarex.sollania.Utilities.AgeUtilities;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.FileUtilities;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.PermissionUtilities;
import veltarex.sollania.Utilities.PictureUtilities;
import veltarex.sollania.Utilities.ScreenshotUtilities;

import java.io.File;

public class ReportsFragment extends BaseTabFragment {
    /**
     * The report fragment currently placed in the screenshot area. It is reassigned by
     * resolveNewChildFragment, is used for refreshes and screenshot visibility toggles, and stays
     * null until onActivityCreated runs.
     */
    BaseReportFragment childFragment;
    /**
     * Path of the most recent screenshot file. It is set in onShareChartClick and read later in
     * onActivityResult, so it must still hold the value when the share result comes back.
     */
    String uriOfLastScreenshot;
    String activeBabyPictureUri;

    @BindView(R.id.fragment_reports_container_feed) FrameLayout feedTabContainer;
    @BindView(R.id.fragment_reports_container_sleep) FrameLayout sleepTabContainer;
    @BindView(R.id.fragment_reports_container_timeline) FrameLayout timelineContainer;
    @BindView(R.id.fragment_reports_container_diaper) FrameLayout diaperTabContainer;
    @BindView(R.id.fragment_reports_container_measure) FrameLayout measureTabContainer;
    @BindView(R.id.fragment_reports_screenshot_area) ViewGroup screenshotArea;
    @BindView(R.id.fragment_reports_share_chart_fab) FloatingActionButton shareChartButton;
    @BindView(R.id.fragment_reports_top_area_with_screenshot_info_container) LinearLayout infoRectangleContainerAtTop;
    @BindView(R.id.fragment_reports_screenshot_header) TextView headerCaption;
    @BindView(R.id.fragment_reports_screenshot_subheader) TextView subHeaderCaption;
    @BindView(R.id.fragment_reports_sleeping_baby_face) ImageView sleepingBabyFace;
    @BindView(R.id.fragment_reports_baby_picture) ImageView babyPictureView;

    /**
     * Title of the chart shown last. It becomes the screenshot sub-header and is rewritten on
     * every tab click.
     */
    protected String lastViewedChart;

    private FragmentManager fragmentManager;
    private ReportType selectedReportType;
    /**
     * Created in onActivityCreated, so getValueResolver returns null before that point.
     */
    private ReportsValueResolver valueResolver;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The child fragment manager scopes the report fragments to this fragment rather than to
        // the activity.
        fragmentManager = this.getChildFragmentManager();

        valueResolver = new ReportsValueResolver(resources);
        lastViewedChart = getLastViewedChart();
        // When no chart was stored, the timeline header title is the fallback, so a first launch
        // opens the TIMELINE report; a stored title that matches no group also yields TIMELINE.
        selectedReportType = valueResolver.resolveEventType(lastViewedChart, getString(R.string.timeline_header));

        // Highlighting runs before the transaction, so the tab colour already matches the fragment
        // about to be shown.
        resolveReportTabAppearance(selectedReportType);
        // replace rather than add keeps a single report fragment in the container. commit only
        // schedules the transaction, so the child is not attached yet when this method returns.
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_reports_screenshot_area, resolveNewChildFragment(selectedReportType))
                .commit();

        // The DAO lookup runs off the main thread; only the view work is posted back through
        // mainThreadHandler.
        getApplication().getGeneralMultipleThreadExecutor().execute(new RunnablePotato() {
            @Override
            public void run() {
                // Written on the worker thread and then read by the posted runnable below.
                activeBabyPictureUri = parentActivity.getBabyPictureDao().getActiveBabyProfilePictureLocation();

                // A null path or a file that no longer exists skips the picture update entirely.
                if (activeBabyPictureUri != null && FileUtilities.pictureExists(activeBabyPictureUri)) {
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Try to get the baby picture thumbnail, make it if required, or 
                            // simply update the image view using the baby picture thumbnail.
                            String thumbnailUri = PictureUtilities.addSuffixToFileNameWithPathIncluded("-96dp", activeBabyPictureUri, "thumbnails");

                            // The thumbnail path is derived from the full picture path with a
                            // "-96dp" suffix and the "thumbnails" location. If it is absent,
                            // thumbnails are generated first and the full picture path is passed
                            // on; otherwise the thumbnail path is used.
                            if (!PictureUtilities.fileExists(thumbnailUri)) {
                                PictureUtilities.makeBabyPictureThumbnails(activeBabyPictureUri, getApplication(), true);
                                updateBabyPictureDisplay(activeBabyPictureUri);
                            } else {
                                updateBabyPictureDisplay(PictureUtilities.addSuffixToFileNameWithPathIncluded("-96dp", activeBabyPictureUri, "thumbnails"));
                            }
                        }
                    });

                }
            }
        });

        // Moves the share button to the top of its parent's drawing order so it stays above its
        // siblings.
        shareChartButton.bringToFront();
    }

    /**
     * Builds a new fragment on every call and stores it in childFragment before returning it, so
     * later refreshes and visibility toggles use that same instance. A type with no case returns
     * whatever childFragment already held, which is null on the first call.
     */
    protected BaseReportFragment resolveNewChildFragment(ReportType selectedReportType) {
        switch(selectedReportType) {
            case TIMELINE:
                childFragment = new TimelineReportFragment();
                break;

            case FEED:
                childFragment = new FeedReportFragment();
                break;

            case SLEEP:
                childFragment = new SleepReportFragment();
                break;

            case DIAPER:
                childFragment = new DiaperReportFragment();
                break;

            case MEASURE:
                childFragment = new MeasurementsFragment();
                break;
        }

        return childFragment;
    }

    public void updateBabyPictureDisplay(String activeBabyPictureUri) {
        if(activeBabyPictureUri != null && !FileUtilities.pictureExists(activeBabyPictureUri)) {

        }
    }

    /**
     * Derived from the active baby via AgeUtilities. It is passed along with the report type
     * whenever the stored chart time range is read.
     */
    public int getDefaultChartAgeRange() {
        return AgeUtilities.getDefaultAgeRangeForCharts(parentActivity.getActiveBaby());
    }

    public String getLastViewedChart() {
        return getSharedPreferencesUtilities().getLastViewedChart();
    }

    /**
     * Runs when baby events change. It redraws the current child using the stored chart title and
     * the stored time range for the selected type, converted to days; nothing happens while no
     * child fragment exists.
     */
    @Override
    protected void onBabyEventModification(Context context, Intent intent) {
        if(childFragment != null){
            childFragment.asyncDisplayChartBasedOnString(getLastViewedChart(),
                    getChartDateRange(getSharedPreferencesUtilities().getLastViewedChartTimeRange(selectedReportType, getDefaultChartAgeRange())));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume because other views, such as the info rectangle raised during a
        // screenshot, may have been brought forward since.
        shareChartButton.bringToFront();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 243 is the request code sent by onShareChartClick. When every requested permission is
        // granted, the share is retried at once; otherwise a snackbar reports the denial. Any
        // other request code is ignored.
        switch (requestCode) {
            case 243: {
                boolean isEachRequestGranted = PermissionUtilities.isEachRequestGranted(grantResults, grantResults.length);

                if (isEachRequestGranted) {
                    onShareChartClick();
                } else {
                    Snackbar.make(fragmentRootView, getString(R.string.permission_denied_write_external_storage), Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Without storage permission, only the unsatisfied permissions are requested and the method
     * ends; the permission callback re-enters it. With permission, the views switch to screenshot
     * mode and the area is captured, shared and tracked. The normal layout is then restored
     * whether sharing succeeded, threw, or the capture returned null.
     */
    @OnClick(R.id.fragment_reports_share_chart_fab)
    void onShareChartClick() {
        if (!PermissionUtilities.sdCardPermissionGranted(parentActivity)) {
            requestPermissions(
                    PermissionUtilities.getUnsatisfiedPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    243);
        } else {
            setViewVisibilityForScreenshot();

            // Prepare screenshot to be shared
            File screenshot = ScreenshotUtilities.takeScreenshot(screenshotArea, getApplication());

            try {
                if (screenshot != null) {
                    // Stored before sharing because onActivityResult needs this path once the
                    // share flow returns.
                    uriOfLastScreenshot = screenshot.toString();
                    ScreenshotUtilities.shareScreenshot(getBaseActivity(), this, screenshot);
                    parentActivity.trackEvent("Social", "Chart shared");
                }
            } catch (Exception e) {
                BugReportUtilities.saveBugAndSendIt(getApplication(), e, IssueType.Bug);

                Snackbar.make(fragmentRootView, getString(R.string.oops_something_went_wrong), Snackbar.LENGTH_LONG).show();
            }

            // Brings back the controls that were hidden for the capture.
            setViewVisibilityForNormalState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 130 is handled, and only while a parent activity is present. The
        // result code itself is not inspected: the service starts with the last screenshot path
        // and the shared flag is written.
        if (requestCode == 130
                && parentActivity != null) {
            parentActivity.startService(ChartShareService.makeIntent(parentActivity, uriOfLastScreenshot));

            getSharedPreferencesUtilities().writePreferences("UserSharedReportChart", true);
        }
    }

    /**
     * Reverses setViewVisibilityForScreenshot. The child restores its own views, the share button
     * returns, and the info rectangle goes INVISIBLE, which keeps its layout space.
     */
    private void setViewVisibilityForNormalState() {
        childFragment.setViewVisibilityAfterScreenshot();

        shareChartButton.setVisibility(View.VISIBLE);
        infoRectangleContainerAtTop.setVisibility(View.INVISIBLE);
    }

    /**
     * Must run before takeScreenshot and needs a non-null childFragment. The header shows the
     * active baby's name and the sub-header shows lastViewedChart.
     */
    private void setViewVisibilityForScreenshot() {
        // Make stuff disappear
        childFragment.setViewVisibilityForScreenshot();

        // Show the little rectangle with the info about the baby to screenshot
        shareChartButton.setVisibility(View.INVISIBLE);
        infoRectangleContainerAtTop.setVisibility(View.VISIBLE);
        infoRectangleContainerAtTop.bringToFront();

        // Make sure to update the NEW headers with the NEW information
        headerCaption.setText(parentActivity.getActiveBabyName());
        subHeaderCaption.setText(lastViewedChart);
        // Force to redraw since it could have changed
        headerCaption.invalidate();
        subHeaderCaption.invalidate();

        // Below Lollipop, show and redraw the share button
        if (!HardwareUtilities.isLollipopOrAbove()) {
            shareChartButton.show();
            shareChartButton.invalidate();
        }
    }

    /**
     * Turns a localized time-range label into a number of days through the translated strings
     * utility.
     */
    private int getChartDateRange(String selectedTimeRange) {
        return getApplication().getTranslatedStringUtilities().getTimeRangeAsDaysFromChartDateRangeLocalizedStrings(selectedTimeRange);
    }

    @Override
    public int getLayoutId() {
        return (R.layout.fragment_reports);
    }

    /**
     * The arguments bundle stays empty because the fragment reads its state from shared
     * preferences, not from arguments.
     */
    public static ReportsFragment newInstance() {
        ReportsFragment inputFragment = new ReportsFragment();

        Bundle args = new Bundle();
        inputFragment.setArguments(args);

        return inputFragment;
    }

    /**
     * Each tab click highlights its tab, records the type and replaces the child with a fresh
     * fragment of that type. The last chart viewed for that type then becomes lastViewedChart and
     * is saved as the global LastViewedChart, so the next onActivityCreated reopens the same tab.
     * Example: tapping the sleep container sets SLEEP, shows a new SleepReportFragment and stores
     * SLEEP's last chart title.
     */
    @OnClick({R.id.fragment_reports_container_feed, R.id.fragment_reports_container_sleep, R.id.fragment_reports_container_timeline
            , R.id.fragment_reports_container_diaper, R.id.fragment_reports_container_measure})
    void onIconClick(View v) {
        switch(v.getId()) {
            case R.id.fragment_reports_container_feed:
                resolveReportTabAppearance(ReportType.FEED);
                selectedReportType = ReportType.FEED;
                break;

            case R.id.fragment_reports_container_sleep:
                resolveReportTabAppearance(ReportType.SLEEP);
                selectedReportType = ReportType.SLEEP;
                break;

            case R.id.fragment_reports_container_timeline:
                resolveReportTabAppearance(ReportType.TIMELINE);
                selectedReportType = ReportType.TIMELINE;
                break;

            case R.id.fragment_reports_container_diaper:
                resolveReportTabAppearance(ReportType.DIAPER);
                selectedReportType = ReportType.DIAPER;
                break;

            case R.id.fragment_reports_container_measure:
                resolveReportTabAppearance(ReportType.MEASURE);
                selectedReportType = ReportType.MEASURE;
                break;
        }

        // Replaced even when the already selected tab is tapped, so a repeat tap rebuilds the
        // report with a new instance.
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_reports_screenshot_area, resolveNewChildFragment(selectedReportType))
                .commit();

        String retrievedLastViewedChart = getSharedPreferencesUtilities().getLastViewedChart(selectedReportType);
        getSharedPreferencesUtilities().getLastViewedChartTimeRange(selectedReportType, getDefaultChartAgeRange());

        lastViewedChart = retrievedLastViewedChart;
        getSharedPreferencesUtilities().writePreferences("LastViewedChart", retrievedLastViewedChart);
    }

    /**
     * Highlights the tab of the given report type
     */
    private void resolveReportTabAppearance(ReportType selectedReportType) {
        setThisTabAsHighlighted(selectedReportType);
    }

    /**
     * All five containers are first reset to GreyLight and then only the selected one is painted
     * GreyDark, so exactly one tab ends up highlighted whatever was selected before.
     */
    private void setThisTabAsHighlighted(ReportType selectedReportType) {
        timelineContainer.setBackgroundColor(resources.getColor(R.color.GreyLight));
        feedTabContainer.setBackgroundColor(resources.getColor(R.color.GreyLight));
        sleepTabContainer.setBackgroundColor(resources.getColor(R.color.GreyLight));
        diaperTabContainer.setBackgroundColor(resources.getColor(R.color.GreyLight));
        measureTabContainer.setBackgroundColor(resources.getColor(R.color.GreyLight));

        switch (selectedReportType) {
            case TIMELINE:
                timelineContainer.setBackgroundColor(resources.getColor(R.color.GreyDark));
                break;

            case FEED:
                feedTabContainer.setBackgroundColor(resources.getColor(R.color.GreyDark));
                break;

            case SLEEP:
                sleepTabContainer.setBackgroundColor(resources.getColor(R.color.GreyDark));
                break;

            case DIAPER:
                diaperTabContainer.setBackgroundColor(resources.getColor(R.color.GreyDark));
                break;

            case MEASURE:
                measureTabContainer.setBackgroundColor(resources.getColor(R.color.GreyDark));
                break;
        }
    }

    /**
     * Returns null until onActivityCreated has created the resolver.
     */
    public ReportsValueResolver getValueResolver() {
        return valueResolver;
    }

}
