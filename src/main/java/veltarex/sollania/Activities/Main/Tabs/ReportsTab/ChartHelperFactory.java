/*
 * Builds one chart configuration object (a ChartDataHelper) per report chart for the baby that is
 * currently active in the activity. Each method creates a new helper, fills its dataset from a
 * query on the activity's event DAO, then sets the colour, decimals, axis text and chart type. The
 * four growth charts (BMI, head, height, weight) turn measure events into series relative to the
 * birthdate and are marked as WHO charts with the baby's sex. All other methods ask the DAO for
 * per-day values over a day-range map from SollaNiaChartUtilities and draw them as vertical column
 * charts. Every method reads the baseActivity and resources fields, so instances must come from
 * the two-argument constructor.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

import android.content.Context;
import android.content.res.Resources;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyEventExtra;
import veltarex.sollania.BabyEvent.ChartTimeUnit;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.BabyEvent.TimeUnit;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Charts.SollaNiaChartUtilities;
import veltarex.sollania.SharedComponents.Charts.ChartDataHelper;
import veltarex.sollania.SharedComponents.Charts.ChartType;
import veltarex.sollania.SharedComponents.Charts.WhoChart;

/**
 * Holds no per-chart state; each getter returns a fresh helper, so callers can build the same
 * chart more than once without the results sharing data.
 */
public class ChartHelperFactory
{
	/**
	 * Source of the event DAO, the active baby's identifier, birthdate and sex, and the shared
	 * preferences; every chart method reads from it.
	 */
	BaseActivity baseActivity;
	/**
	 * Used for colours, unit strings, the feedings title and as input to the day-range map
	 * builder.
	 */
	Resources resources;
	/**
	 * Read once in the constructor, so a preference change made later only shows up in a new
	 * factory. Head, height and weight compare it with "Met" to choose units and axis titles.
	 */
	String preferredMetricsSystem;

	/**
	 * Leaves all three fields null. Any chart method called on such an instance dereferences
	 * resources or baseActivity and throws NullPointerException.
	 */
	public ChartHelperFactory()
	{
		/**
		 * Default constructor
		 */
	}

	/**
	 * baseActivity must be non-null and able to supply its shared preferences utilities, because
	 * the preferred metrics system is fetched here rather than on each chart call.
	 */
	public ChartHelperFactory(BaseActivity baseActivity, Resources resources)
	{
		this.baseActivity = baseActivity;
		this.resources = resources;
		this.preferredMetricsSystem =
				baseActivity.getSharedPreferencesUtilities().getPreferredMetricsSystem();
	}


	/**
	 * Unlike the other growth charts, this takes its y-axis title from the passed Context instead
	 * of the resources field. It also uses a dedicated BMI measures query and one y-axis decimal,
	 * where height, head and weight use none.
	 */
	public ChartDataHelper getChartDataBmi(int numberOfDaysOnChart, Context context)
	{
		ChartDataHelper chartDataBmi = new ChartDataHelper();

		chartDataBmi.setColumnOrLineColor(resources.getColor(R.color.who_chart_baby_color));
		// The raw measure events for the active baby and the birthdate both go to the converter,
		// which produces the plotted series.
		chartDataBmi.setDataSet(
				SollaNiaChartUtilities.convertEventsToBmi(baseActivity.getBabyEventDao()
																	 .getMeasuresForWhoBmiChart(
																			 baseActivity.getActiveBabyUuid()),
						baseActivity.getActiveBabyBirthdate()));
		// Only the WHO growth charts set a number of days to display; the column charts pass the
		// day count into the day-range map instead.
		chartDataBmi.setWhoChartDaysToDisplay(numberOfDaysOnChart);
		chartDataBmi.setyAxisAmountOfDecimals(1);
		chartDataBmi.setHasYAxisLines(true);
		chartDataBmi.setyAxisTitle(
				context.getString(R.string.chart_body_mass_index_abbreviation));
		// The sex check is an exact, case-sensitive match with "F". Any other value counts as not
		// female, and a null sex would throw NullPointerException.
		chartDataBmi.setBabyIsFemale(baseActivity.getActiveBabySex().equals("F"));
		chartDataBmi.setChartType(ChartType.WHO_CHART);
		chartDataBmi.setWhoChart(WhoChart.BMI);

		return chartDataBmi;
	}

	/**
	 * Same setup as height and weight, except that the DAO is asked for measures stored under the
	 * key "headSize" and the head-specific converter is used.
	 */
	public ChartDataHelper getChartDataHead(int numberOfDaysOnChart)
	{
		ChartDataHelper chartDataHead = new ChartDataHelper();

		chartDataHead.setColumnOrLineColor(resources.getColor(R.color.who_chart_baby_color));
		chartDataHead.setDataSet(SollaNiaChartUtilities.convertHeadEventsToLengthSeries(baseActivity.getBabyEventDao()
																										.getMeasuresForWhoChart(
																												baseActivity.getActiveBabyUuid(),
																												"headSize"),
				baseActivity.getActiveBabyBirthdate()));
		chartDataHead.setWhoChartDaysToDisplay(numberOfDaysOnChart);
		chartDataHead.setyAxisAmountOfDecimals(0);
		chartDataHead.setHasYAxisLines(true);
		// Only the exact string "Met" selects metric units. Any other stored value, including
		// differently cased text, falls back to the imperial inch title.
		chartDataHead.setUserPrefersMetricsSystem(preferredMetricsSystem.equals("Met"));
		// The title depends on the metric flag set on the line above, so these two calls must stay
		// in this order. For example, a stored "Met" gives the centimetre abbreviation.
		chartDataHead.setyAxisTitle(
				chartDataHead.isUserPreferenceFavouringMetricsSystem() ? resources.getString(
						R.string.units_centimeter_abbreviated) : resources.getString(
						R.string.units_inch_abbreviated));
		chartDataHead.setBabyIsFemale(baseActivity.getActiveBabySex().equals("F"));
		chartDataHead.setChartType(ChartType.WHO_CHART);
		chartDataHead.setWhoChart(WhoChart.HEAD);

		return chartDataHead;
	}

	/**
	 * Reads measures under the key "height" and passes them with the birthdate to the height
	 * converter. The unit handling is the same as for the head chart: centimetres when the
	 * preference is "Met", otherwise inches.
	 */
	public ChartDataHelper getChartDataHeight(int numberOfDaysOnChart)
	{
		ChartDataHelper chartDataHeight = new ChartDataHelper();

		chartDataHeight.setColumnOrLineColor(resources.getColor(R.color.who_chart_baby_color));
		chartDataHeight.setDataSet(SollaNiaChartUtilities.convertHeightEventsToLengthSeries(baseActivity.getBabyEventDao()
																												.getMeasuresForWhoChart(
																														baseActivity.getActiveBabyUuid(),
																														"height"),
				baseActivity.getActiveBabyBirthdate()));
		chartDataHeight.setWhoChartDaysToDisplay(numberOfDaysOnChart);
		chartDataHeight.setyAxisAmountOfDecimals(0);
		chartDataHeight.setHasYAxisLines(true);
		chartDataHeight.setUserPrefersMetricsSystem(preferredMetricsSystem.equals("Met"));
		chartDataHeight.setyAxisTitle(
				chartDataHeight.isUserPreferenceFavouringMetricsSystem() ? resources.getString(
						R.string.units_centimeter_abbreviated) : resources.getString(
						R.string.units_inch_abbreviated));
		chartDataHeight.setBabyIsFemale(baseActivity.getActiveBabySex().equals("F"));
		chartDataHeight.setChartType(ChartType.WHO_CHART);
		chartDataHeight.setWhoChart(WhoChart.HEIGHT);

		return chartDataHeight;
	}

	/**
	 * Reads measures under the key "weight". The title switches between the kilogram and pound
	 * abbreviations instead of the length units used by head and height.
	 */
	public ChartDataHelper getChartDataWeight(int numberOfDaysOnChart)
	{
		ChartDataHelper chartDataWeight = new ChartDataHelper();

		chartDataWeight.setColumnOrLineColor(resources.getColor(R.color.who_chart_baby_color));
		chartDataWeight.setDataSet(SollaNiaChartUtilities.convertMeasureEventsToWeightSeries(baseActivity.getBabyEventDao()
																													 .getMeasuresForWhoChart(
																															 baseActivity.getActiveBabyUuid(),
																															 "weight"),
				baseActivity.getActiveBabyBirthdate()));
		chartDataWeight.setWhoChartDaysToDisplay(numberOfDaysOnChart);
		chartDataWeight.setyAxisAmountOfDecimals(0);
		chartDataWeight.setHasYAxisLines(true);
		chartDataWeight.setUserPrefersMetricsSystem(preferredMetricsSystem.equals("Met"));
		chartDataWeight.setyAxisTitle(
				chartDataWeight.isUserPreferenceFavouringMetricsSystem() ? resources.getString(
						R.string.units_kilogram_abbreviated) : resources.getString(
						R.string.units_pound_abbreviated));
		chartDataWeight.setBabyIsFemale(baseActivity.getActiveBabySex().equals("F"));
		chartDataWeight.setChartType(ChartType.WHO_CHART);
		chartDataWeight.setWhoChart(WhoChart.WEIGHT);

		return chartDataWeight;
	}

	/**
	 * Counts Feeding events in each day range of the map. The feed link minutes preference is
	 * passed through to the count query. No column-label decimals are set here, so the helper's
	 * own default applies.
	 */
	public ChartDataHelper getChartDataFeedingCountPerDay(int numberOfDaysOnChart)
	{
		ChartDataHelper chartDataFeedingsPerDay = new ChartDataHelper();

		chartDataFeedingsPerDay.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
		chartDataFeedingsPerDay.setDataSet(baseActivity.getBabyEventDao()
															.getChartEventCountForGivenDays(
																	SollaNiaChartUtilities.createDynamicMapOfDayRanges(
																			resources,
																			numberOfDaysOnChart),
																	EventType.Feeding.getEncodedValue(),
																	baseActivity.getActiveBabyUuid(),
																	baseActivity.getSharedPreferencesUtilities()
																				.getFeedLinkMinutes()));
		chartDataFeedingsPerDay.setyAxisAmountOfDecimals(0);
		// No y-axis title, see the identifier in the chart title instead
		chartDataFeedingsPerDay.setChartType(ChartType.VERTICAL_COLUMN_CHART);
		// This identifier carries the chart's title text in place of a y-axis label.
		chartDataFeedingsPerDay.setIdentifier(
				resources.getString(R.string.chart_title_feedings_per_day));

		return chartDataFeedingsPerDay;
	}

	/**
	 * Sums feeding minutes per day range. Unlike the feeding count, average and duration queries,
	 * this one is given no feed link minutes value.
	 */
	public ChartDataHelper getChartTotalDurationFeedings(int numberOfDaysOnChart, String datasetLabel)
	{
		ChartDataHelper chartDataFeedingDurations = new ChartDataHelper();

		chartDataFeedingDurations.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
		chartDataFeedingDurations.setDataSet(
				baseActivity.getBabyEventDao()
							.getChartSumFeedMinutesForChart(
									SollaNiaChartUtilities.createDynamicMapOfDayRanges(
											resources, numberOfDaysOnChart),
									baseActivity.getActiveBabyUuid()));
		chartDataFeedingDurations.setyAxisAmountOfDecimals(0);
		chartDataFeedingDurations.setDecimalsOnColumnLabels(0);
		chartDataFeedingDurations.setyAxisLabel(datasetLabel);
		chartDataFeedingDurations.setChartType(ChartType.VERTICAL_COLUMN_CHART);

		return chartDataFeedingDurations;

	}

	/**
	 * The y-axis shows whole numbers while column labels show one decimal, so an average of 12.5
	 * minutes is labelled 12.5 on a whole-number axis.
	 */
	public ChartDataHelper getChartDataAverageMinuteFeedingDurationPerDay(int numberOfDaysOnChart, String datasetLabel)
	{
		ChartDataHelper chartDataAverageFeedingDurations = new ChartDataHelper();

		chartDataAverageFeedingDurations.setColumnOrLineColor(
				resources.getColor(R.color.blue_feed));
		chartDataAverageFeedingDurations.setDataSet(
				baseActivity.getBabyEventDao()
							.getChartAverageFeedingDurationForGivenDays(
									SollaNiaChartUtilities.createDynamicMapOfDayRanges(
											resources, numberOfDaysOnChart),
									baseActivity.getActiveBabyUuid(),
									baseActivity.getSharedPreferencesUtilities()
												.getFeedLinkMinutes()));
		chartDataAverageFeedingDurations.setyAxisAmountOfDecimals(0);
		chartDataAverageFeedingDurations.setDecimalsOnColumnLabels(1);
		chartDataAverageFeedingDurations.setyAxisLabel(datasetLabel);
		chartDataAverageFeedingDurations.setChartType(ChartType.VERTICAL_COLUMN_CHART);

		return chartDataAverageFeedingDurations;

	}

	/**
	 * Uses the generic event-duration query with the Feeding code and ChartTimeUnit.MINUTE. The
	 * sleep duration chart calls the same query with Sleep and HOUR.
	 */
	public ChartDataHelper getChartDataFeedingDurations(int numberOfDaysOnChart, String datasetLabel)
	{
		ChartDataHelper chartDataFeedingDurations = new ChartDataHelper();

		chartDataFeedingDurations.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
		chartDataFeedingDurations.setDataSet(
				baseActivity.getBabyEventDao()
							.getChartEventDurations(
									SollaNiaChartUtilities.createDynamicMapOfDayRanges(
											resources, numberOfDaysOnChart),
									EventType.Feeding.getEncodedValue(), ChartTimeUnit.MINUTE,
									baseActivity.getActiveBabyUuid(),
									baseActivity.getSharedPreferencesUtilities()
												.getFeedLinkMinutes()));
		chartDataFeedingDurations.setyAxisAmountOfDecimals(0);
		chartDataFeedingDurations.setDecimalsOnColumnLabels(0);
		chartDataFeedingDurations.setyAxisLabel(datasetLabel);
		chartDataFeedingDurations.setChartType(ChartType.VERTICAL_COLUMN_CHART);

		return chartDataFeedingDurations;
	}

	/**
	 * This method and the next two differ only in the BabyEventExtra passed: None here, Mat and
	 * For below. The liquid unit preference comes from the application argument rather than from
	 * baseActivity.
	 */
	public ChartDataHelper getChartDataMilkQuantityPerDay(int numberOfDaysOnChart, String datasetLabel, SollaNiaApplication application)
	{
		ChartDataHelper chartDataFeedingQuantities = new ChartDataHelper();

		chartDataFeedingQuantities.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
		chartDataFeedingQuantities.setDataSet(baseActivity.getBabyEventDao()
														  .getChartDailyMilkQuantities(
																  SollaNiaChartUtilities.createDynamicMapOfDayRanges(
																		  resources,
																		  numberOfDaysOnChart),
																  baseActivity.getActiveBabyUuid(),
																  application.getSharedPreferencesUtilities()
																			 .getPreferredLiquidSystem(),
																  BabyEventExtra.None));
		chartDataFeedingQuantities.setyAxisAmountOfDecimals(0);
		chartDataFeedingQuantities.setDecimalsOnColumnLabels(0);
		chartDataFeedingQuantities.setyAxisLabel(datasetLabel);
		chartDataFeedingQuantities.setChartType(ChartType.VERTICAL_COLUMN_CHART);

		return chartDataFeedingQuantities;
	}

	/**
	 * Same query as the total milk chart, filtered with BabyEventExtra.Mat.
	 */
	public ChartDataHelper getChartDataMilkMomQuantityPerDay(int numberOfDaysOnChart, String datasetLabel, SollaNiaApplication application)
	{
		ChartDataHelper chartDataMilkQuantityPerDay = new ChartDataHelper();

		chartDataMilkQuantityPerDay.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
		chartDataMilkQuantityPerDay.setDataSet(baseActivity.getBabyEventDao()
														   .getChartDailyMilkQuantities(
																   SollaNiaChartUtilities.createDynamicMapOfDayRanges(
																		   resources,
																		   numberOfDaysOnChart),
																   baseActivity.getActiveBabyUuid(),
																   application.getSharedPreferencesUtilities()
																			  .getPreferredLiquidSystem(),
																   BabyEventExtra.Mat));
		chartDataMilkQuantityPerDay.setyAxisAmountOfDecimals(0);
		chartDataMilkQuantityPerDay.setDecimalsOnColumnLabels(0);
		chartDataMilkQuantityPerDay.setyAxisLabel(datasetLabel);
		chartDataMilkQuantityPerDay.setChartType(ChartType.VERTICAL_COLUMN_CHART);

		return chartDataMilkQuantityPerDay;
	}

	/**
	 * Same query as the total milk chart, filtered with BabyEventExtra.For.
	 */
	public ChartDataHelper getChartDataMilkFormulaQuantityPerDay(int numberOfDaysOnChart, String datasetLabel, SollaNiaApplication application)
	{
		ChartDataHelper chartDataFeedingQuantities = new ChartDataHelper();
		chartDataFeedingQuantities.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
		chartDataFeedingQuantities.setDataSet(baseActivity.getBabyEventDao()
														  .getChartDailyMilkQuantities(
																  SollaNiaChartUtilities.createDynamicMapOfDayRanges(
																		  resources,
																		  numberOfDaysOnChart),
																  baseActivity.getActiveBabyUuid(),
																  application.getSharedPreferencesUtilities()
																			 .getPreferredLiquidSystem(),
																  BabyEventExtra.For));
		chartDataFeedingQuantities.setyAxisAmountOfDecimals(0);
		chartDataFeedingQuantities.setDecimalsOnColumnLabels(0);
		chartDataFeedingQuantities.setyAxisLabel(datasetLabel);
		chartDataFeedingQuantities.setChartType(ChartType.VERTICAL_COLUMN_CHART);

		return chartDataFeedingQuantities;
	}

  /**
   * dayLimit and yAxisLabel play the same roles as numberOfDaysOnChart and datasetLabel in the
   * other methods. The DAO builds per-day pumping balances in the preferred liquid unit.
   */
  public ChartDataHelper getChartDataPumpedDailyBalance(int dayLimit, String yAxisLabel, SollaNiaApplication application)
  {
    ChartDataHelper chartData = new ChartDataHelper();

    chartData.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
    chartData.setDataSet(baseActivity.getBabyEventDao()
                                                          .getChartDailyPumppBalances(
                                                              SollaNiaChartUtilities.createDynamicMapOfDayRanges(
                                                                  resources,
                                                                  dayLimit),
                                                              baseActivity.getActiveBabyUuid(),
                                                              application.getSharedPreferencesUtilities()
                                                                           .getPreferredLiquidSystem()));
    chartData.setyAxisAmountOfDecimals(0);
    chartData.setDecimalsOnColumnLabels(0);
    chartData.setyAxisLabel(yAxisLabel);
    chartData.setChartType(ChartType.VERTICAL_COLUMN_CHART);

    return chartData;
  }



  /**
   * Per-day pumped quantities in the preferred liquid unit, read from the application argument.
   */
  public ChartDataHelper getChartDataPumpedMilkQuantityPerDay(int numberOfDaysOnChart, String datasetLabel, SollaNiaApplication application)
	{
		ChartDataHelper chartDataPumpedQuantities = new ChartDataHelper();

		chartDataPumpedQuantities.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
		chartDataPumpedQuantities.setDataSet(baseActivity.getBabyEventDao()
														 .getChartDailyPumpedQuantities(
																 SollaNiaChartUtilities.createDynamicMapOfDayRanges(
																		 resources,
																		 numberOfDaysOnChart),
																 baseActivity.getActiveBabyUuid(),
																 application.getSharedPreferencesUtilities()
																			.getPreferredLiquidSystem()));

		chartDataPumpedQuantities.setyAxisAmountOfDecimals(0);
		chartDataPumpedQuantities.setDecimalsOnColumnLabels(0);
		chartDataPumpedQuantities.setyAxisLabel(datasetLabel);
		chartDataPumpedQuantities.setChartType(ChartType.VERTICAL_COLUMN_CHART);

		return chartDataPumpedQuantities;
	}

	/**
	 * Counts pumping sessions per day range. No y-axis label is set, and the DAO gets no feed link
	 * minutes or liquid unit.
	 */
	public ChartDataHelper getChartDataPumpingsPerDay(int numberOfDaysOnChart)
	{
		ChartDataHelper pumpedTimes = new ChartDataHelper();

		pumpedTimes.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
		pumpedTimes.setDataSet(baseActivity.getBabyEventDao()
										   .getPumpingCountPerDay(
												   SollaNiaChartUtilities.createDynamicMapOfDayRanges(
														   resources, numberOfDaysOnChart),
												   baseActivity.getActiveBabyUuid()));

		pumpedTimes.setyAxisAmountOfDecimals(0);
		pumpedTimes.setDecimalsOnColumnLabels(0);
		pumpedTimes.setChartType(ChartType.VERTICAL_COLUMN_CHART);

		return pumpedTimes;
	}

	/**
	 * Unlike the per-day pumped quantity chart, this query receives no liquid unit preference,
	 * only the day ranges and the baby identifier.
	 */
	public ChartDataHelper getChartDataPumpedQuantityPerPumping(int numberOfDaysOnChart, String datasetLabel)
	{
		ChartDataHelper pumpedQuantityPerPumping = new ChartDataHelper();

		pumpedQuantityPerPumping.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
		pumpedQuantityPerPumping.setDataSet(baseActivity.getBabyEventDao()
														.getQuantitiesPerPumping(
																SollaNiaChartUtilities.createDynamicMapOfDayRanges(
																		resources,
																		numberOfDaysOnChart),
																baseActivity.getActiveBabyUuid()));
		pumpedQuantityPerPumping.setyAxisAmountOfDecimals(0);
		pumpedQuantityPerPumping.setDecimalsOnColumnLabels(0);
		pumpedQuantityPerPumping.setyAxisLabel(datasetLabel);
		pumpedQuantityPerPumping.setChartType(ChartType.VERTICAL_COLUMN_CHART);

		return pumpedQuantityPerPumping;
	}

	/**
	 * Measures gaps between consecutive Feeding events in minutes and shows one decimal on column
	 * labels. The awake-periods chart uses the same query with Sleep and hours.
	 */
	public ChartDataHelper getChartTimeBetweenFeeds(int numberOfDaysOnChart, String datasetLabel)
	{
		ChartDataHelper chartDataTimeBetweenFeeds = new ChartDataHelper();

		chartDataTimeBetweenFeeds.setColumnOrLineColor(resources.getColor(R.color.blue_feed));
		chartDataTimeBetweenFeeds.setDataSet(
				baseActivity.getBabyEventDao().getPeriodBetweenEvents(
						SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources,
								numberOfDaysOnChart), baseActivity.getActiveBabyUuid(),
						EventType.Feeding, TimeUnit.Minute));
		chartDataTimeBetweenFeeds.setyAxisAmountOfDecimals(0);
		chartDataTimeBetweenFeeds.setDecimalsOnColumnLabels(1);
		chartDataTimeBetweenFeeds.setyAxisLabel(datasetLabel);
		chartDataTimeBetweenFeeds.setChartType(ChartType.VERTICAL_COLUMN_CHART);

		return chartDataTimeBetweenFeeds;
	}

	/**
	 * Hours are fractional, so the y-axis uses one decimal and column labels two; for example,
	 * 1.75 hours of sleep is labelled 1.75. The feed link minutes value is passed even though the
	 * event type is Sleep.
	 */
	public ChartDataHelper getChartDataSleepDurations(int numberOfDaysOnChart, String datasetLabel)
	{
		ChartDataHelper chartDataSleepDurations = new ChartDataHelper();

		chartDataSleepDurations.setColumnOrLineColor(resources.getColor(R.color.green_sleep));
		chartDataSleepDurations.setDataSet(baseActivity.getBabyEventDao()
													  .getChartEventDurations(
															  SollaNiaChartUtilities.createDynamicMapOfDayRanges(
																	  resources,
																	  numberOfDaysOnChart),
															  EventType.Sleep.getEncodedValue(),
															  ChartTimeUnit.HOUR,
															  baseActivity.getActiveBabyUuid(),
															  baseActivity.getSharedPreferencesUtilities()
																		  .getFeedLinkMinutes()));
		chartDataSleepDurations.setyAxisAmountOfDecimals(1);
		chartDataSleepDurations.setDecimalsOnColumnLabels(2);
		chartDataSleepDurations.setyAxisLabel(datasetLabel);
		chartDataSleepDurations.setChartType(ChartType.VERTICAL_COLUMN_CHART);

		return chartDataSleepDurations;
	}

	/**
	 * Same count query as feedings and diapers, with the Sleep code and without an identifier
	 * title.
	 */
	public ChartDataHelper getChartDataSleepCountPerDay(int numberOfDaysOnChart)
	{
		ChartDataHelper chartDataSleepPerDay = new ChartDataHelper();

		chartDataSleepPerDay.setColumnOrLineColor(resources.getColor(R.color.green_sleep));
		chartDataSleepPerDay.setDataSet(baseActivity.getBabyEventDao()
													.getChartEventCountForGivenDays(
															SollaNiaChartUtilities.createDynamicMapOfDayRanges(
																	resources, numberOfDaysOnChart),
															EventType.Sleep.getEncodedValue(),
															baseActivity.getActiveBabyUuid(),
															baseActivity.getSharedPreferencesUtilities()
																		.getFeedLinkMinutes()));
		chartDataSleepPerDay.setyAxisAmountOfDecimals(0);
		chartDataSleepPerDay.setChartType(ChartType.VERTICAL_COLUMN_CHART);

		return chartDataSleepPerDay;
	}

	/**
	 * Sums sleep hours per day range. The axis shows whole hours while labels keep two decimals.
	 */
	public ChartDataHelper getChartDataSleepHoursPerDay(int numberOfDaysOnChart, String datasetLabel)
	{
		ChartDataHelper chartDataSleepDurations = new ChartDataHelper();

		chartDataSleepDurations.setColumnOrLineColor(resources.getColor(R.color.green_sleep));
		chartDataSleepDurations.setDataSet(baseActivity.getBabyEventDao()
													  .getChartSumSleepHours(
															  SollaNiaChartUtilities.createDynamicMapOfDayRanges(
																	  resources,
																	  numberOfDaysOnChart),
															  baseActivity.getActiveBabyUuid()));
		chartDataSleepDurations.setyAxisAmountOfDecimals(0);
		chartDataSleepDurations.setDecimalsOnColumnLabels(2);
		chartDataSleepDurations.setyAxisLabel(datasetLabel);
		chartDataSleepDurations.setChartType(ChartType.VERTICAL_COLUMN_CHART);

		return chartDataSleepDurations;
	}

	/**
	 * Time between consecutive Sleep events in hours, drawn with the sleep colour and labels
	 * rounded to two decimals.
	 */
	public ChartDataHelper getAwakePeriods(int numberOfDaysOnChart, String datasetLabel)
	{
		ChartDataHelper chartDataAwakePeriods = new ChartDataHelper();

		chartDataAwakePeriods.setColumnOrLineColor(resources.getColor(R.color.green_sleep));
		chartDataAwakePeriods.setDataSet(
				baseActivity.getBabyEventDao().getPeriodBetweenEvents(
						SollaNiaChartUtilities.createDynamicMapOfDayRanges(resources,
								numberOfDaysOnChart), baseActivity.getActiveBabyUuid(),
						EventType.Sleep, TimeUnit.Hour));
		chartDataAwakePeriods.setyAxisAmountOfDecimals(0);
		chartDataAwakePeriods.setDecimalsOnColumnLabels(2);
		chartDataAwakePeriods.setyAxisLabel(datasetLabel);
		chartDataAwakePeriods.setChartType(ChartType.VERTICAL_COLUMN_CHART);

		return chartDataAwakePeriods;
	}

	/**
	 * Counts every Diaper event per day range, with no field filter. The pee and poo charts below
	 * add one to this same query.
	 */
	public ChartDataHelper getChartDataDiapersPerDay(int numberOfDaysOnChart)
	{
		ChartDataHelper chartDataDiapersPerDay = new ChartDataHelper();

		chartDataDiapersPerDay.setColumnOrLineColor(resources.getColor(R.color.red_diaper));
		chartDataDiapersPerDay.setDataSet(baseActivity.getBabyEventDao()
													  .getChartEventCountForGivenDays(
															  SollaNiaChartUtilities.createDynamicMapOfDayRanges(
																	  resources,
																	  numberOfDaysOnChart),
															  EventType.Diaper.getEncodedValue(),
															  baseActivity.getActiveBabyUuid(),
															  baseActivity.getSharedPreferencesUtilities()
																		  .getFeedLinkMinutes()));
		chartDataDiapersPerDay.setyAxisAmountOfDecimals(0);
		chartDataDiapersPerDay.setChartType(ChartType.VERTICAL_COLUMN_CHART);

		return chartDataDiapersPerDay;
	}

	/**
	 * Identical to the diaper count except for the extra field name "urinePresence" passed to the
	 * count query.
	 */
	public ChartDataHelper getChartDataPeesPerDay(int numberOfDaysOnChart)
	{
		ChartDataHelper chartDataPeesPerDay = new ChartDataHelper();

		chartDataPeesPerDay.setColumnOrLineColor(resources.getColor(R.color.red_diaper));
		chartDataPeesPerDay.setDataSet(baseActivity.getBabyEventDao()
												   .getChartEventCountForGivenDays(
														   SollaNiaChartUtilities.createDynamicMapOfDayRanges(
																   resources, numberOfDaysOnChart),
														   EventType.Diaper.getEncodedValue(),
														   baseActivity.getActiveBabyUuid(),
														   "urinePresence",
														   baseActivity.getSharedPreferencesUtilities()
																	   .getFeedLinkMinutes()));
		chartDataPeesPerDay.setyAxisAmountOfDecimals(0);
		chartDataPeesPerDay.setChartType(ChartType.VERTICAL_COLUMN_CHART);

		return chartDataPeesPerDay;
	}

	/**
	 * Identical to the diaper count except for the extra field name "fecesPresence" passed to the
	 * count query.
	 */
	public ChartDataHelper getChartDataPoosPerDay(int numberOfDaysOnChart)
	{
		ChartDataHelper chartDataPoosPerDay = new ChartDataHelper();

		chartDataPoosPerDay.setColumnOrLineColor(resources.getColor(R.color.red_diaper));
		chartDataPoosPerDay.setDataSet(baseActivity.getBabyEventDao()
												   .getChartEventCountForGivenDays(
														   SollaNiaChartUtilities.createDynamicMapOfDayRanges(
																   resources, numberOfDaysOnChart),
														   EventType.Diaper.getEncodedValue(),
														   baseActivity.getActiveBabyUuid(),
														   "fecesPresence",
														   baseActivity.getSharedPreferencesUtilities()
																	   .getFeedLinkMinutes()));
		chartDataPoosPerDay.setyAxisAmountOfDecimals(0);
		chartDataPoosPerDay.setChartType(ChartType.VERTICAL_COLUMN_CHART);

		return chartDataPoosPerDay;
	}
}
