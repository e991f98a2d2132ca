/*
 * Checks the reports tab of MainActivity. Each test seeds an active baby and events through the
 * DAO, then opens tab index 1 from the launcher and clicks report containers. It then reads the
 * chart data models from the hellocharts and eazegraph views rather than pixels. settle() idles
 * the main looper for one second, settles the app and lays the window out at 480x800, so lists,
 * charts and dialogs have children to inspect. Event times are offsets from local midnight through
 * Joda, which gives the "Yesterday" and "Today" labels. Native graphics mode lets the shared
 * chart's screenshot be drawn to a real file.
 */
package veltarex.sollania.reports;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.eazegraph.lib.models.BarModel;
import org.eazegraph.lib.models.StackedBarModel;
import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Main.Tabs.ReportsTab.Timeline.CustomStackBarChart;
import veltarex.sollania.Activities.Main.ViewPager.SlidingTabLayout;
import veltarex.sollania.Activities.PurchaseAwesome.PurchaseAwesomeActivity;
import veltarex.sollania.AppTestSupport;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.BabyEvent.FeedType;
import veltarex.sollania.R;
import veltarex.sollania.TestBackend;
import veltarex.sollania.Tracking.ChartShareService;
import veltarex.sollania.Utilities.BabyEventUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reports tab of the main screen, reached from the launcher with a baby and logged events: the feed, sleep and
 * diaper column charts, the WHO growth chart, the timeline with its free days, the no-data card and sharing a chart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportsTest {
    /**
     * Milliseconds in a day and an hour, used to place events relative to midnight.
     */
    private static final long DAY = 86400000L;
    private static final long HOUR = 3600000L;

    /**
     * Set by each test before events are created, since event() reads its identifier.
     */
    private Baby baby;
    /**
     * Filled by openReportsTab; the click and assertion helpers all act on it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Obtained before each test so chart uploads have a server to reach.
        TestBackend.server();
    }

    @Test
    public void feedReportCountsAndTotalsTheFeedingsOfEachDay() {
        baby = AppTestSupport.activeBaby("Flora", true, System.currentTimeMillis() - 40 * DAY);
        // Yesterday has three feedings of 20, 15 and 10 minutes (45 in total), today two of 25 and
        // 5 (30), matching the counts and totals asserted.
        long yesterday = startOfDay(-1);
        long today = startOfDay(0);
        feeding(yesterday + 8 * HOUR, 20);
        feeding(yesterday + 12 * HOUR, 15);
        feeding(yesterday + 16 * HOUR, 10);
        feeding(today + HOUR, 25);
        feeding(today + 4 * HOUR, 5);

        openReportsTab();
        click(R.id.fragment_reports_container_feed);
        // The feed report's default chart counts feedings per day.
        assertColumns("Yesterday", 3f, "Today", 2f);

        click(R.id.fragment_reports_chart_picker_container);
        pick(main.getString(R.string.chart_title_total_feeding_duration_per_day));
        assertColumns("Yesterday", 45f, "Today", 30f);
    }

    @Test
    public void sleepReportSumsTheHoursOfEachDaySplittingANightAtMidnight() {
        baby = AppTestSupport.activeBaby("Sam", false, System.currentTimeMillis() - 40 * DAY);
        long twoDaysAgo = startOfDay(-2);
        // This 4-hour sleep starts at 22:00, so 2 hours count two days ago and 2 hours count
        // yesterday. Yesterday's 90 minutes then bring it to 3.5, and today has 1.
        sleep(twoDaysAgo + 22 * HOUR, 4 * HOUR);
        sleep(startOfDay(-1) + 13 * HOUR, 90 * 60000L);
        sleep(startOfDay(0) + HOUR, HOUR);

        openReportsTab();
        click(R.id.fragment_reports_container_sleep);
        click(R.id.fragment_reports_chart_picker_container);
        pick(main.getString(R.string.chart_title_sleep_hours_per_day));
        assertColumns("2 days ago", 2f, "Yesterday", 3.5f, "Today", 1f);
    }

    @Test
    public void diaperReportCountsDiapersAndPoos() {
        baby = AppTestSupport.activeBaby("Dora", true, System.currentTimeMillis() - 40 * DAY);
        long yesterday = startOfDay(-1);
        // Yesterday has three diapers with one poo, today one diaper and no poo.
        diaper(yesterday + 7 * HOUR, true, false);
        diaper(yesterday + 11 * HOUR, true, true);
        diaper(yesterday + 15 * HOUR, true, false);
        diaper(startOfDay(0) + HOUR, true, false);

        openReportsTab();
        click(R.id.fragment_reports_container_diaper);
        assertColumns("Yesterday", 3f, "Today", 1f);

        click(R.id.fragment_reports_chart_picker_container);
        pick(main.getString(R.string.chart_title_poos_per_day));
        assertColumns("Yesterday", 1f, "Today", 0f);

        // Relaunching still shows the poo counts, so the chosen chart is expected to persist.
        openReportsTab();
        assertColumns("Yesterday", 1f, "Today", 0f);
    }

    /** WHO weight-for-age medians (LMS M): girls 3.232 kg at birth and 8.948 kg at 12 months (8.939 at week 52). */
    @Test
    public void girlsWeightIsPlottedInKilogramsOnTheGirlsWhoCurves() {
        // Chooses metric units so the weight chart is drawn in kilograms.
        AppTestSupport.application().getSharedPreferencesUtilities().writePreferences("MeasureFormat", "Met");
        // Born 400 days ago at 09:00, so the measure at day 364 lies in the past.
        long birth = startOfDay(-400) + 9 * HOUR;
        baby = AppTestSupport.activeBaby("Greta", true, birth);
        weight(birth, 3.2);
        weight(birth + 364 * DAY, 8.9);

        List<Line> lines = openWeightChart();
        assertEquals(3.232, y(lines.get(2), 0), 0.001);
        assertEquals(8.939, y(lines.get(2), 364), 0.001);
        PointValue atOneYear = lines.get(5).getValues().get(0);
        // The first point of the baby's line is the later measure, at x 364.
        assertEquals(364, atOneYear.getX(), 1);
        assertEquals(8.9, atOneYear.getY(), 0.001);
        assertEquals(3.2, y(lines.get(5), 0), 0.001);
        assertTrue(y(lines.get(1), 364) < 8.9 && 8.9 < y(lines.get(3), 364));
    }

    /** WHO weight-for-age medians: boys 3.346 kg at birth and 9.638 kg at week 52, drawn in pounds. */
    @Test
    public void boysWeightIsPlottedInPoundsOnTheBoysWhoCurves() {
        long birth = startOfDay(-400) + 9 * HOUR;
        baby = AppTestSupport.activeBaby("Bruno", false, birth);
        // No unit preference is written here, so the chart shows pounds.
        weight(birth + 364 * DAY, 9.6);

        List<Line> lines = openWeightChart();
        // Dividing by 2.20462 turns the pound curve back into kilograms, e.g. 7.377 lb at birth
        // gives 3.346 kg.
        assertEquals(3.346, y(lines.get(2), 0) / 2.20462, 0.001);
        assertEquals(9.638, y(lines.get(2), 364) / 2.20462, 0.001);
        float atOneYear = lines.get(5).getValues().get(0).getY();
        // 9.6 kg times 2.20462 is about 21.16 lb.
        assertEquals(9.6 * 2.20462, atOneYear, 0.01);
        assertTrue(y(lines.get(1), 364) < atOneYear && atOneYear < y(lines.get(3), 364));
    }

    /** A measure stored without units (as older data may be) gets the user's units when saved, pounds here. */
    @Test
    public void weightSavedWithoutUnitIsReadInThePreferredUnit() {
        baby = AppTestSupport.activeBaby("Ugo", false, System.currentTimeMillis() - 100 * DAY);
        // A duration of 0 leaves the end time unset.
        BabyEvent measure = event(EventType.Measure, System.currentTimeMillis() - DAY, 0);
        // No unit is set on these values.
        measure.setWeight(12);
        measure.setHeight(24);
        measure.setHeadCircumference(16);
        save(measure);

        List<Line> lines = openWeightChart();
        // 12 is read back as 12 on a pound chart, so no conversion was applied to the unitless
        // weight.
        assertEquals(12, lines.get(5).getValues().get(0).getY(), 0.01);
    }

    /** One row per day of the week, each event at its hour; without a purchase only the 3 latest days are shown. */
    @Test
    public void timelineShowsTheFreeDaysAndLocksTheOlderOnes() {
        baby = AppTestSupport.activeBaby("Tim", false, System.currentTimeMillis() - 40 * DAY);
        // Days -7 to -1 each get a 30-minute feeding at 08:00, and yesterday also gets 25 minutes
        // from 10:45 to 11:10.
        for (int day = -7; day <= -1; day++) {
            feeding(startOfDay(day) + 8 * HOUR, 30);
        }
        feeding(startOfDay(-1) + 10 * HOUR + 45 * 60000L, 25);

        openReportsTab();
        RecyclerView timeline = main.findViewById(R.id.fragment_reports_timeline);
        layOut(timeline);
        // Eight rows: today and the seven days before it.
        assertEquals(8, timeline.getAdapter().getItemCount());
        // Rows 0 to 2 are free; rows 3 and 4 show the upgrade overlay.
        for (int row = 0; row < 5; row++) {
            View upgrade = row(timeline, row).findViewById(R.id.row_timeline_chart_upgrade_container);
            assertEquals("row " + row, row >= 3 ? View.VISIBLE : View.GONE, upgrade.getVisibility());
        }
        List<StackedBarModel> yesterday = ((CustomStackBarChart) row(timeline, 1).findViewById(R.id.row_timeline_chart)).getData();
        int grey = main.getResources().getColor(R.color.ChartGreyBackground);
        // Bar index i covers minute i * 1440 / size of the day. Hour 8 is colored and hours 7, 9
        // and 10 are grey, while minute 650 (10:50) falls in the 10:45 feeding.
        assertNotEquals(grey, color(yesterday, 8 * yesterday.size() / 24));
        assertEquals(grey, color(yesterday, 7 * yesterday.size() / 24));
        assertEquals(grey, color(yesterday, 9 * yesterday.size() / 24));
        assertEquals(grey, color(yesterday, 10 * yesterday.size() / 24));
        assertNotEquals(grey, color(yesterday, 650 * yesterday.size() / 1440));

        // Clicking the upgrade container of a free row starts nothing; on a locked row it opens
        // the purchase screen.
        row(timeline, 2).findViewById(R.id.row_timeline_chart_upgrade_container).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        row(timeline, 4).findViewById(R.id.row_timeline_chart_upgrade_container).performClick();
        assertEquals(PurchaseAwesomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportsOfABabyWithoutEventsShowTheNoDataCard() {
        baby = AppTestSupport.activeBaby("Nina", true, System.currentTimeMillis() - 10 * DAY);

        openReportsTab();
        // With no events, the no-data card shows the free data input prompt.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_reports_no_data_card).getVisibility());
        assertEquals(main.getString(R.string.report_timeline_no_data_card_free_data_input_prompt),
                ((TextView) main.findViewById(R.id.fragment_reports_timeline_no_data_text)).getText().toString());

        click(R.id.fragment_reports_container_feed);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_reports_no_data_card).getVisibility());
        // Opening the feed report still shows the card and keeps the column chart hidden.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_reports_chart_column).getVisibility());
    }

    @Test
    public void sharedChartReachesTheServer() throws Exception {
        baby = AppTestSupport.activeBaby("Shay", true, System.currentTimeMillis() - 40 * DAY);
        feeding(startOfDay(-1) + 8 * HOUR, 20);
        openReportsTab();
        click(R.id.fragment_reports_container_feed);

        // Sharing first asks for the storage permission.
        click(R.id.fragment_reports_share_chart_fab);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The permission is granted and its result delivered by hand; the discarded intent clears
        // anything started before the grant.
        shadowOf(AppTestSupport.application()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(main).getNextStartedActivity();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AppTestSupport.settle(main);

        // The share goes through a chooser that wraps the send intent of the PNG file.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        // The screenshot file is found through the path of the stream Uri.
        File screenshot = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(screenshot.length() > 0);

        // The chooser's result starts ChartShareService, which is run synchronously next.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);
        Intent upload = startedService(ChartShareService.class);
        AppTestSupport.runService(upload);

        // Uploaded charts are keyed by file name and their first two bytes are checked.
        Map<String, byte[]> charts = TestBackend.server().store().sharedCharts();
        byte[] png = charts.get(screenshot.getName());
        assertEquals((byte) 0x89, png[0]);
        assertEquals('P', png[1]);
        // The local screenshot is deleted after the upload.
        assertFalse(screenshot.exists());
    }

    /** Opens the main screen from the launcher, as a returning user who has seen the dashboard's swipe hint. */
    private void openReportsTab() {
        AppTestSupport.application().getSharedPreferencesUtilities().recordThatUserHasSeenSummaryCardIntro();
        Intent launch = AppTestSupport.application().getPackageManager().getLaunchIntentForPackage(AppTestSupport.application().getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
        AppTestSupport.settle(main);
        SlidingTabLayout tabs = main.findViewById(R.id.activity_main_tab_bar);
        // Tab strip child 1 is the reports tab.
        tabs.getTabStrip().getChildAt(1).performClick();
        settle();
    }

    private List<Line> openWeightChart() {
        openReportsTab();
        click(R.id.fragment_reports_container_measure);
        // The measure report is drawn as a line chart, whose line models are returned for the
        // growth checks.
        return ((LineChartView) main.findViewById(R.id.fragment_reports_chart_line)).getLineChartData().getLines();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        settle();
    }

    private void settle() {
        // Idling one second runs delayed main-looper posts before the app settles; the layout then
        // gives views sizes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppTestSupport.settle(main);
        layOut(main.getWindow().getDecorView());
    }

    private void pick(String item) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Layout creates the list's rows; an item is clicked by its child offset from the first
        // visible position. Every exact match is clicked, and the search does not stop after the
        // first.
        layOut(list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
            }
        }
        settle();
    }

    /** The columns shown, as label and value pairs; days before the first event are left out. */
    private void assertColumns(Object... labelsAndValues) {
        // Builds a flat list of trimmed label and value pairs and compares it to the arguments.
        // Values must be float literals such as 3f, because a boxed Float never equals a Double or
        // an Integer.
        ColumnChartView chart = main.findViewById(R.id.fragment_reports_chart_column);
        assertEquals(View.VISIBLE, chart.getVisibility());
        ColumnChartData data = chart.getColumnChartData();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < data.getColumns().size(); i++) {
            Column column = data.getColumns().get(i);
            AxisValue label = data.getAxisXBottom().getValues().get(i);
            shown.add(new String(label.getLabelAsChars()).trim());
            shown.add(column.getValues().get(0).getValue());
        }
        assertEquals(Arrays.asList(labelsAndValues), shown);
    }

    private static void layOut(View view) {
        // A fixed 480x800 exact size stands in for a screen so measuring and layout can take
        // place.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static ViewGroup row(RecyclerView timeline, int position) {
        // Scrolling and laying out binds the row; without it the view holder would be null.
        timeline.scrollToPosition(position);
        layOut(timeline);
        return (ViewGroup) timeline.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int color(List<StackedBarModel> bars, int index) {
        // Each stacked bar's first bar gives the color of that slice of the day.
        return ((BarModel) bars.get(index).getBars().get(0)).getColor();
    }

    private static float y(Line line, int x) {
        for (PointValue point : line.getValues()) {
            // The x of each point is compared exactly to the whole day number.
            if (point.getX() == x) {
                return point.getY();
            }
        }
        throw new AssertionError("no point at x=" + x);
    }

    private static Intent startedService(Class<?> service) {
        Intent intent;
        // Drains the started-service queue, discarding other services, until the wanted one
        // appears or none remain.
        while ((intent = shadowOf(AppTestSupport.application()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    private static long startOfDay(int daysFromToday) {
        // Local midnight, shifted by the given number of days from today.
        return DateTime.now().plusDays(daysFromToday).withTimeAtStartOfDay().getMillis();
    }

    private BabyEvent event(EventType type, long start, long durationMillis) {
        BabyEvent event = BabyEventUtilities.makeNewBabyEvent(baby.getBabyUniqueIdentifier(), type.getEncodedValue());
        event.setStartTime(start);
        // A zero duration leaves end time and duration unset, as diapers and measures use.
        if (durationMillis > 0) {
            event.setEndTime(start + durationMillis);
            event.setDurationMilliseconds(durationMillis);
        }
        return event;
    }

    private void save(BabyEvent event) {
        AppTestSupport.application().getBabyEventDao().saveBabyEvent(event);
    }

    private void feeding(long start, int minutes) {
        BabyEvent event = event(EventType.Feeding, start, minutes * 60000L);
        // Feedings are saved as left-breast feedings.
        event.setFeedType(FeedType.LeftBreast.getType());
        save(event);
    }

    private void sleep(long start, long duration) {
        save(event(EventType.Sleep, start, duration));
    }

    private void diaper(long start, boolean pee, boolean poo) {
        BabyEvent event = event(EventType.Diaper, start, 0);
        event.setUrinePresence(pee);
        event.setFecesPresence(poo);
        save(event);
    }

    private void weight(long start, double kilograms) {
        BabyEvent event = event(EventType.Measure, start, 0);
        event.setWeight(kilograms);
        // Weights passed here are always stored in kilograms.
        event.setWeightUnit("kg");
        save(event);
    }
}
