/*
 * Creates, upgrades and hands out access to the app's SQLite database through ORMLite. On a fresh
 * install onCreate builds all fourteen tables and seeds the built-in baby activity rows in four
 * waves. On an existing install onUpgrade runs every step above the stored version in ascending
 * order; each step creates a table, adds a column with raw ALTER TABLE, backfills values or seeds
 * another activity wave. The lazy DAO getters cache one DAO per entity in fields, and the upgrade
 * steps use them to run raw SQL. The Application given to the constructor is kept for building
 * BabyActivityDao instances and for bug reports.
 */
package veltarex.sollania.Persistance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import veltarex.sollania.Activities.Main.Tabs.ForumFragment.ForumLike;
import veltarex.sollania.Ads.AdKeyword;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityCategory;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivityDao;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyPicture.BabyPicture;
import veltarex.sollania.CrashOrBug.CrashOrBug;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.DailyTip.DailyTip;
import veltarex.sollania.DailyTip.DailyTipInteraction;
import veltarex.sollania.Feedback.Feedback;
import veltarex.sollania.Purchase.Achat;
import veltarex.sollania.SharedComponents.Authentication.SocialNetwork;
import veltarex.sollania.Social.SocialInteraction;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.User.UserToBabyRelationship;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Subclass of ORMLite's Android open helper: the platform calls onCreate when no database file
 * exists and onUpgrade when the stored version is below CURRENT_DATABASE_VERSION, and both run
 * inside the open transaction, so a thrown exception leaves the stored version unchanged.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Passed to the superclass as the database file name, and public so other code can refer to
	 * the same file.
	 */
	public static final String databaseNameWithExtension = "SollaNia.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs with the old number; every
	 * raise needs a matching `if (oldVersion < N)` block there, and fresh installs skip onUpgrade
	 * and go straight to this version through onCreate.
	 */
	private static final int CURRENT_DATABASE_VERSION = 26;

	/**
	 * Each DAO field stays null until its getter first builds it, and stays null again if that
	 * build fails, so read these through the getters unless the getter has just been called.
	 */
	private Dao<BabyEvent, String> babyEventDao = null;
	private Dao<Baby, Integer> babyDao = null;
	private Dao<BabyPicture, Integer> babyPictureDao = null;
	private Dao<SollaNiaUser, Integer> userDao = null;
	private Dao<UserToBabyRelationship, Integer> userToBabyDao = null;
	private Dao<Feedback, Integer> feedbackDao = null;
	private Dao<DailyTip, Integer> dailyTipDao = null;
	private Dao<DailyTipInteraction, Integer> dailyTipInteractionDao = null;
	private Dao<SocialInteraction, Integer> socialInteractionDao = null;
	private Dao<CrashOrBug, Integer> crashOrBugDao = null;
	private Dao<Achat, Integer> achatDao = null;
	private Dao<BabyActivity, String> babyActivityDao = null;
	private Dao<AdKeyword, Long> adKeywordDao = null;
	private Dao<ForumLike, String> forumLikeDao = null;
	/**
	 * Used for every new BabyActivityDao and as the context for bug reports raised by upgrade
	 * steps and getters.
	 */
	private SollaNiaApplication application;

	/**
	 * The context is cast to SollaNiaApplication, so passing an Activity or any other Context
	 * throws ClassCastException here.
	 */
	public DatabaseHelper(Context context) {
		// The null argument selects the default cursor factory.
		super(context, databaseNameWithExtension, null, CURRENT_DATABASE_VERSION);
		this.application = ((SollaNiaApplication) context);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// Any SQLException is rethrown as a RuntimeException, so a failure rolls back the whole
		// creation instead of leaving some tables in place.
		try {
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "onCreate");
			// Fresh installs never run onUpgrade, so every table that any upgrade step creates
			// must also be created in this list.
			TableUtils.createTable(connectionSource, BabyEvent.class);
			TableUtils.createTable(connectionSource, Baby.class);
			TableUtils.createTable(connectionSource, BabyPicture.class);
			TableUtils.createTable(connectionSource, SollaNiaUser.class);
			TableUtils.createTable(connectionSource, UserToBabyRelationship.class);
			TableUtils.createTable(connectionSource, Feedback.class);
			TableUtils.createTable(connectionSource, DailyTip.class);
			TableUtils.createTable(connectionSource, DailyTipInteraction.class);
			TableUtils.createTable(connectionSource, SocialInteraction.class);
			TableUtils.createTable(connectionSource, CrashOrBug.class);
			TableUtils.createTable(connectionSource, Achat.class);

			TableUtils.createTable(connectionSource, BabyActivity.class);
			TableUtils.createTable(connectionSource, AdKeyword.class);
			TableUtils.createTable(connectionSource, ForumLike.class);

			// Seeding must come after the BabyActivity table exists; it runs all four waves at
			// once, so a new install ends with the same eleven built-in activities as a device
			// that went through every upgrade.
			populateDefaultData();

		} catch (SQLException e) {
			LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't create database" + e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Seeds the built-in activities in the same order the upgrade steps add them, giving list
	 * positions 0 through 10 with no gaps.
	 */
	public void populateDefaultData() {
		BabyActivityDao babyActivityDao = new BabyActivityDao(application);
		populateActivityFirstTime(babyActivityDao);
		populateActivitySecondTime(babyActivityDao);
		populateActivityThirdTime(babyActivityDao);
		populateActivityFourthTime(babyActivityDao);
	}

	/**
	 * First wave: positions 0 to 6, with Feed, Sleep, Diaper and Measure switched on and Bath,
	 * Walk and Temperature switched off; it is also called by upgradeFifteenToSixteen when the
	 * table is first created on an existing install.
	 */
	public void populateActivityFirstTime(BabyActivityDao babyActivityDao) {
		Set<BabyActivity> babyActivities = new HashSet<BabyActivity>();

		// The set's iteration order does not matter, because each row carries its own
		// positionInList.
		babyActivities.addAll(Arrays.asList(
				makeHardcodedActivity(ActivityType.Feed, true, 0)
				, makeHardcodedActivity(ActivityType.Sleep, true, 1)
				, makeHardcodedActivity(ActivityType.Diaper, true, 2)
				, makeHardcodedActivity(ActivityType.Measure, true, 3)
				, makeHardcodedActivity(ActivityType.Bath, false, 4)
				, makeHardcodedActivity(ActivityType.Walk, false, 5)
				, makeHardcodedActivity(ActivityType.Temperature, false, 6)
		));

		babyActivityDao.createOrUpdate(babyActivities);
	}

	/**
	 * Second wave, positions 7 and 8, both switched off; it is called from onCreate and from
	 * upgradeSixteenToSeventeen.
	 */
	public void populateActivitySecondTime(BabyActivityDao babyActivityDao) {
		Set<BabyActivity> babyActivities = new HashSet<BabyActivity>();

		babyActivities.addAll(Arrays.asList(
				makeHardcodedActivity(ActivityType.Mood, false, 7)
				, makeHardcodedActivity(ActivityType.Note, false, 8)
		));

		babyActivityDao.createOrUpdate(babyActivities);
	}

	/**
	 * Third wave, position 9, switched off. upgradeEighteenToNineteen looks up the Medication row
	 * added here, so this wave must run before that step.
	 */
	public void populateActivityThirdTime(BabyActivityDao babyActivityDao) {
		Set<BabyActivity> babyActivities = new HashSet<BabyActivity>();

		babyActivities.addAll(Arrays.asList(
				makeHardcodedActivity(ActivityType.Medication, false, 9)
		));

		babyActivityDao.createOrUpdate(babyActivities);
	}

	/**
	 * Fourth wave, position 10, switched off; it is called from onCreate and from
	 * upgradeNineteenToTwenty.
	 */
	public void populateActivityFourthTime(BabyActivityDao babyActivityDao) {
		Set<BabyActivity> babyActivities = new HashSet<BabyActivity>();

		babyActivities.addAll(Arrays.asList(
				makeHardcodedActivity(ActivityType.Tummy, false, 10)
		));

		babyActivityDao.createOrUpdate(babyActivities);
	}

	/**
	 * Builds one built-in activity row marked HardcodedActivity, not needing upload, and stamped
	 * with lastUpdateTimestamp 1; the cast is needed because the last chained setter does not
	 * return BabyActivity itself.
	 */
	private static BabyActivity makeHardcodedActivity(ActivityType activityType, boolean activityIsActivated, int position) {

		return (BabyActivity) new
				BabyActivity()
				.setObjectRequiresUpload(false)
				.setActive(activityIsActivated)
				.setActivityCategory(ActivityCategory.HardcodedActivity)
				.setActivityType(activityType)
				.setLastUpdateTimestamp(1L)
				.setPositionInList(position);
	}

	/**
	 * Each check uses a strict less-than with no else, so every step above the stored version runs
	 * in order. For example, oldVersion 17 runs the steps for 18 through 26, nine in all, while
	 * oldVersion 1 runs all twenty-five. The newVersion argument is passed along only for logging.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

		// The step to version 2 is written inline and rethrows, which aborts the whole upgrade on
		// failure.
		if (oldVersion < 2) {
			try {
				LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 2");
				TableUtils.createTable(connectionSource, DailyTip.class);
				LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "created DailyTip table");
			} catch (SQLException e) {
				LoggingUtilities.LogInfo("DatabaseHelper", "old version: " + oldVersion + "    new version: " + newVersion);
				LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't upgrade database: " + e);
				throw new RuntimeException(e);
			}
		}

		if (oldVersion < 3) {
			upgradeTwoToThree(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 4) {
			upgradeThreeToFour(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 5) {
			upgradeFourToFive(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 6) {
			upgradeFiveToSix(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 7) {
			upgradeSixToSeven(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 8) {
			upgradeSevenToEight(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 9) {
			upgradeEightToNine(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 10) {
			upgradeNineToTen(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 11) {
			upgradeTenToEleven(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 12) {
			upgradeElevenToTwelve(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 13) {
			upgradeTwelveToThirteen(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 14) {
			upgradeThirteenToFourteen(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 15) {
			upgradeFourteenToFifteen(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 16) {
			upgradeFifteenToSixteen(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 17) {
			upgradeSixteenToSeventeen(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 18) {
			upgradeSeventeenToEighteen(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 19) {
			upgradeEighteenToNineteen(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 20) {
			upgradeNineteenToTwenty(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 21) {
			upgrade20To21(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 22) {
			upgrade21To22(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 23) {
			upgrade22To23(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 24) {
			upgrade23to24(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 25) {
			upgrade24to25(connectionSource, oldVersion, newVersion);
		}

		if (oldVersion < 26) {
			upgrade25to26(connectionSource, oldVersion, newVersion);
		}
	}

	/**
	 * Creates the DailyTipInteraction table and rethrows on failure, so the upgrade stops and the
	 * stored version stays where it was.
	 */
	public void upgradeTwoToThree(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 3");
			TableUtils.createTable(connectionSource, DailyTipInteraction.class);
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "created DailyTipInteraction table");
		} catch (SQLException e) {
			LoggingUtilities.LogInfo("DatabaseHelper", "old version: " + oldVersion + "    new version: " + newVersion);
			LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't upgrade database: " + e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates the SocialInteraction table; a failure is rethrown and aborts the upgrade.
	 */
	public void upgradeThreeToFour(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 4");
			TableUtils.createTable(connectionSource, SocialInteraction.class);
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "created DailyTipInteraction table");
		} catch (SQLException e) {
			LoggingUtilities.LogInfo("DatabaseHelper", "old version: " + oldVersion + "    new version: " + newVersion);
			LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't upgrade database: " + e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Adds the shortDescription column to DailyTip. Unlike the steps before it, a failure here is
	 * only logged and the upgrade goes on.
	 */
	public void upgradeFourToFive(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 5");
			getDailyTipDao().executeRaw("ALTER TABLE `DailyTip` ADD COLUMN shortDescription STRING;");
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "Added a column to the DailyTip table");
		} catch (SQLException e) {
			LoggingUtilities.LogInfo("DatabaseHelper", "old version: " + oldVersion + "    new version: " + newVersion);
			LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't upgrade database: " + e);
		}
	}

	/**
	 * Creates the user and user-to-baby tables in that order; a failure in either is rethrown and
	 * aborts the upgrade.
	 */
	public void upgradeFiveToSix(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 6");
			TableUtils.createTable(connectionSource, SollaNiaUser.class);
			TableUtils.createTable(connectionSource, UserToBabyRelationship.class);
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "created DailyTipInteraction table");
		} catch (SQLException e) {
			LoggingUtilities.LogInfo("DatabaseHelper", "old version: " + oldVersion + "    new version: " + newVersion);
			LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't upgrade database: " + e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * From this step through version 10, a failure is first sent as a Crash bug report and then
	 * rethrown, which aborts the upgrade.
	 */
	public void upgradeSixToSeven(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 7");
			getCrashOrBugDao().executeRaw("ALTER TABLE `CrashOrBug` ADD COLUMN issueType STRING;");
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "altered CrashOrBugDao table");
		} catch (SQLException e) {
			LoggingUtilities.LogInfo("DatabaseHelper", "old version: " + oldVersion + "    new version: " + newVersion);
			LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't upgrade database: " + e);
			BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Crash);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Adds the extraInfo column to BabyEvent; SQLite fills existing rows with NULL because no
	 * default is given.
	 */
	public void upgradeSevenToEight(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 8");
			getBabyEventDao().executeRaw("ALTER TABLE `BabyEvent` ADD COLUMN extraInfo STRING;");
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "altered CrashOrBugDao table");
		} catch (SQLException e) {
			LoggingUtilities.LogInfo("DatabaseHelper", "old version: " + oldVersion + "    new version: " + newVersion);
			LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't upgrade database: " + e);
			BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Crash);
			throw new RuntimeException(e);
		}
	}

	/**
	 * The raw statement names its own table, so the DAO that issues it only supplies the
	 * connection.
	 */
	public void upgradeEightToNine(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 9");
			getBabyEventDao().executeRaw("ALTER TABLE `CrashOrBug` ADD COLUMN exceptionDescription STRING;");
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "altered CrashOrBugDao table");
		} catch (SQLException e) {
			LoggingUtilities.LogInfo("DatabaseHelper", "old version: " + oldVersion + "    new version: " + newVersion);
			LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't upgrade database: " + e);
			BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Crash);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Adds extraUserInfo to Feedback; a failure is reported as a Crash and rethrown.
	 */
	public void upgradeNineToTen(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 10");
			getFeedbackDao().executeRaw("ALTER TABLE `Feedback` ADD COLUMN extraUserInfo STRING;");
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "altered Feedback table");
		} catch (SQLException e) {
			LoggingUtilities.LogInfo("DatabaseHelper", "old version: " + oldVersion + "    new version: " + newVersion);
			LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't upgrade database: " + e);
			BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Crash);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Kept so the chain in onUpgrade stays one method per version.
	 */
	public void upgradeTenToEleven(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Nothing to do for this version
	}

	/**
	 * From this step on, failures are reported as bugs but swallowed, so later steps still run and
	 * the version is still raised even when this one failed.
	 */
	public void upgradeElevenToTwelve(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version 12");
			TableUtils.createTable(connectionSource, Achat.class);
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "created Achat table");
		} catch (SQLException e) {
			LoggingUtilities.LogInfo("DatabaseHelper", "old version: " + oldVersion + "    new version: " + newVersion);
			LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't create Achat table: " + e);
			BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
		}
	}

	/**
	 * Adds the email column to Feedback; existing rows get NULL.
	 */
	public void upgradeTwelveToThirteen(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version " + newVersion + " from version " + oldVersion);
			getFeedbackDao().executeRaw("ALTER TABLE `Feedback` ADD COLUMN email STRING;");
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "altered Feedback table");
		} catch (SQLException e) {
			LoggingUtilities.LogInfo("DatabaseHelper", "old version: " + oldVersion + "    new version: " + newVersion);
			LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't alter feedback table table: " + e);
			BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
		}
	}

	/**
	 * Adds babyIsDeleted with no default, so existing Baby rows hold NULL until the next step
	 * backfills them.
	 */
	public void upgradeThirteenToFourteen(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version " + newVersion + " from version " + oldVersion);
			getBabyDao().executeRaw("ALTER TABLE `Baby` ADD COLUMN babyIsDeleted BOOLEAN;");
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "altered Baby table");
		} catch (SQLException e) {
			LoggingUtilities.LogInfo("DatabaseHelper", "old version: " + oldVersion + "    new version: " + newVersion);
			LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't alter Baby table: " + e);
			BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
		}
	}

	/**
	 * The update has no where clause, so every Baby row gets babyIsDeleted set to false, replacing
	 * the NULLs left by the column added in the previous step.
	 */
	public void upgradeFourteenToFifteen(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version " + newVersion + " from version " + oldVersion);
			UpdateBuilder<Baby, Integer> updateBuilder = getBabyDao().updateBuilder();

			updateBuilder.updateColumnValue("babyIsDeleted", false);
			updateBuilder.update();

			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "updated the values of the babyIsDeleted column");
		} catch (SQLException e) {
			LoggingUtilities.LogInfo("DatabaseHelper", "old version: " + oldVersion + "    new version: " + newVersion);
			LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't alter Baby table: " + e);
			BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
		}
	}

	/**
	 * All three actions share one try block, so if creating BabyActivity fails, the seeding and
	 * the AdKeyword table are skipped too.
	 */
	public void upgradeFifteenToSixteen(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {

			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version " + newVersion + " from version " + oldVersion);

			TableUtils.createTable(connectionSource, BabyActivity.class);
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "BabyActivity table created");

			//populate the new tables with default data
			populateActivityFirstTime(new BabyActivityDao(application));
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "BabyActivity table was populated with default data");

			TableUtils.createTable(connectionSource, AdKeyword.class);
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "AdKeyword table created");

		} catch (SQLException e) {
			LoggingUtilities.LogInfo("DatabaseHelper", "old version: " + oldVersion + "    new version: " + newVersion);
			LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Can't create table BabyActivity" + e);
			BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
		}
	}

	/**
	 * Seeding runs outside the try, so an exception from it is not caught here and aborts the
	 * upgrade; only the ALTER TABLE failure is reported and swallowed.
	 */
	public void upgradeSixteenToSeventeen(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		populateActivitySecondTime(new BabyActivityDao(application));

		LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "New Baby Activities added: 2nd wave");

		try {

			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version " + newVersion + " from version " + oldVersion);
			// The replace call substitutes the column name into the {} placeholder, giving ALTER
			// TABLE `BabyEvent` ADD COLUMN jsonExtraInfo STRING.
			getBabyDao().executeRaw("ALTER TABLE `BabyEvent` ADD COLUMN {} STRING;".replace("{}", "jsonExtraInfo"));
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "altered BabyEvent table");

		} catch (SQLException e) {
			BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
		}
	}

	/**
	 * Only seeds the third wave; no schema change is made at this version.
	 */
	public void upgradeSeventeenToEighteen(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		populateActivityThirdTime(new BabyActivityDao(application));

		LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "New Baby Activities added: 3rd wave");
	}

	/**
	 * Two independent try blocks: the column addition and the data transfer can each fail without
	 * stopping the other.
	 */
	public void upgradeEighteenToNineteen(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {

			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version " + newVersion + " from version " + oldVersion);
			// Adds lastBabyActivityUpdate as INTEGER to Baby; a failure is reported and swallowed.
			getBabyDao().executeRaw("ALTER TABLE `Baby` ADD COLUMN {} INTEGER;".replace("{}", "lastBabyActivityUpdate"));
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "altered BabyEvent table");

		} catch (SQLException e) {
			BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
		}

		try {

			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n Attempting to transfer data");

			// Reads the first column of the first row of the ActivityExtraInfo table; if there is
			// no row, the result is null and indexing it throws, which the broad catch below
			// handles.
			String existingDataFromBeforeUpdate = (((String[]) getBabyActivityDao().queryRaw("SELECT jsonData from ActivityExtraInfo").getFirstResult())[0]);
			BabyActivityDao babyActivityDao = new BabyActivityDao(application);
			// Relies on the Medication row seeded in upgradeSeventeenToEighteen, which onUpgrade
			// always runs before this step when coming from an older version.
			BabyActivity medicationActivity = babyActivityDao.findByActivityType(ActivityType.Medication);
			// The JSON from the old table becomes the Medication activity's custom settings, and
			// the updated row is then written back.
			medicationActivity.setCustomActivitySettingsAsJson(existingDataFromBeforeUpdate);
			babyActivityDao.createOrUpdate(medicationActivity);

			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "Transferred data");

		} catch (Exception e) {
			LoggingUtilities.LogError(DatabaseHelper.class.getName(), "Failed transferring data - probably there was no data at all");
		}
	}

	/**
	 * Only seeds the fourth wave at position 10; no schema change is made at this version.
	 */
	public void upgradeNineteenToTwenty(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		populateActivityFourthTime(new BabyActivityDao(application));

		LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "New Baby Activity added: 4th wave");
	}

	/**
	 * Adds dueDateMillis to Baby; existing babies get NULL, and a failure is reported as
	 * Flowbreaking_bug and swallowed.
	 */
	public void upgrade20To21(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {

			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "\n \n onUpgrade to version " + newVersion + " from version " + oldVersion);
			getBabyDao().executeRaw("ALTER TABLE `Baby` ADD COLUMN {} LONG;".replace("{}", "dueDateMillis"));
			LoggingUtilities.LogInfo(DatabaseHelper.class.getName(), "altered Baby table");

		} catch (SQLException e) {
			BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Flowbreaking_bug);
		}
	}

	/**
	 * Adds syncNotificationWasSeen and marks every existing BabyEvent as seen, so events that
	 * existed before the upgrade do not raise sync notifications.
	 */
	public void upgrade21To22(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			getBabyEventDao().executeRaw("ALTER TABLE `BabyEvent` ADD COLUMN {} BOOLEAN;".replace("{}", "syncNotificationWasSeen"));

			// Reads the field directly, which depends on getBabyEventDao in the line above having
			// filled it; keep that call first.
			UpdateBuilder<BabyEvent, String> updateBuilder = babyEventDao.updateBuilder();
			updateBuilder.updateColumnValue("syncNotificationWasSeen", true);
			updateBuilder.update();

		} catch (SQLException e) {
			BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Flowbreaking_bug);
		}
	}

	/**
	 * Adds socialNetworkUsedForLogin and sets it to Facebook only for users whose
	 * facebookConnected is true; all other users keep NULL.
	 */
	public void upgrade22To23(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			getUserDao().executeRaw("ALTER TABLE `SollaNiaUser` ADD COLUMN {} STRING;".replace("{}", "socialNetworkUsedForLogin"));

			// Uses the userDao field, which getUserDao in the previous line has just filled.
			UpdateBuilder<SollaNiaUser, Integer> updateBuilder = userDao.updateBuilder();
			updateBuilder.where().eq("facebookConnected", true);
			updateBuilder.updateColumnValue("socialNetworkUsedForLogin", SocialNetwork.Facebook);
			updateBuilder.update();

		} catch (SQLException e) {
			BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Flowbreaking_bug);
		}
	}

	/**
	 * Adds babyUuid to Feedback through the user DAO's connection, then runs the same Facebook
	 * backfill as the previous step again, still limited to users with facebookConnected true.
	 */
	public void upgrade23to24(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			getUserDao().executeRaw("ALTER TABLE `Feedback` ADD COLUMN {} STRING;".replace("{}", "babyUuid"));

			UpdateBuilder<SollaNiaUser, Integer> updateBuilder = userDao.updateBuilder();
			updateBuilder.where().eq("facebookConnected", true);
			updateBuilder.updateColumnValue("socialNetworkUsedForLogin", SocialNetwork.Facebook);
			updateBuilder.update();

		} catch (SQLException e) {
			BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Flowbreaking_bug);
		}
	}

	/**
	 * Creates the ForumLike table; a failure is reported and swallowed, so the version still
	 * becomes 25 without the table.
	 */
	public void upgrade24to25(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			TableUtils.createTable(connectionSource, ForumLike.class);
		} catch (SQLException e) {
			BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Flowbreaking_bug);
		}
	}

	/**
	 * Adds isDeviceBoundToThisUser and sets it to false for every user, since the update has no
	 * where clause.
	 */
	public void upgrade25to26(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			getUserDao().executeRaw("ALTER TABLE `SollaNiaUser` ADD COLUMN {} BOOLEAN;".replace("{}", "isDeviceBoundToThisUser"));

			UpdateBuilder<SollaNiaUser, Integer> updateBuilder = userDao.updateBuilder();
			updateBuilder.updateColumnValue("isDeviceBoundToThisUser", false);
			updateBuilder.update();

		} catch (SQLException e) {
			BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Flowbreaking_bug);
		}
	}

	/**
	 * Every getter follows this pattern: build the DAO on first use and cache it. If building
	 * fails, a bug report is sent and null is returned, and the next call tries again because the
	 * field is still null.
	 */
	public Dao<BabyEvent, String> getBabyEventDao() {
		if (babyEventDao == null) {
			try {
				babyEventDao = getDao(BabyEvent.class);
			} catch (Exception e) {
				BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
			}
		}
		return babyEventDao;
	}

	/**
	 * Used by upgrade steps 13 to 15 and 18 to 21 for raw ALTER TABLE statements and for the
	 * babyIsDeleted backfill.
	 */
	public Dao<Baby, Integer> getBabyDao() {
		if (babyDao == null) {
			try {
				babyDao = getDao(Baby.class);
			} catch (Exception e) {
				BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
			}
		}
		return babyDao;
	}

	public Dao<BabyPicture, Integer> getBabyPictureDao() {
		if (babyPictureDao == null) {
			try {
				babyPictureDao = getDao(BabyPicture.class);
			} catch (Exception e) {
				BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
			}
		}
		return babyPictureDao;
	}

	/**
	 * The upgrade steps for 23, 24 and 26 call this getter and then read the userDao field
	 * directly.
	 */
	public Dao<SollaNiaUser, Integer> getUserDao() {
		if (userDao == null) {
			try {
				userDao = getDao(SollaNiaUser.class);
			} catch (Exception e) {
				BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
			}
		}
		return userDao;
	}

	public Dao<UserToBabyRelationship, Integer> getUserToBabyDao() {
		if (userToBabyDao == null) {
			try {
				userToBabyDao = getDao(UserToBabyRelationship.class);
			} catch (Exception e) {
				BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
			}
		}
		return userToBabyDao;
	}

	public Dao<Feedback, Integer> getFeedbackDao() {
		if (feedbackDao == null) {
			try {
				feedbackDao = getDao(Feedback.class);
			} catch (Exception e) {
				BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
			}
		}
		return feedbackDao;
	}

	/**
	 * Used by the version 5 step to add the shortDescription column.
	 */
	public Dao<DailyTip, Integer> getDailyTipDao() {
		if (dailyTipDao == null) {
			try {
				dailyTipDao = getDao(DailyTip.class);
			} catch (Exception e) {
				BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
			}
		}
		return dailyTipDao;
	}

	public Dao<DailyTipInteraction, Integer> getDailyTipInteractionDao() {
		if (dailyTipInteractionDao == null) {
			try {
				dailyTipInteractionDao = getDao(DailyTipInteraction.class);
			} catch (Exception e) {
				BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
			}
		}
		return dailyTipInteractionDao;
	}

	public Dao<SocialInteraction, Integer> getSocialInteractionDao() {
		if (socialInteractionDao == null) {
			try {
				socialInteractionDao = getDao(SocialInteraction.class);
			} catch (Exception e) {
				BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
			}
		}
		return socialInteractionDao;
	}

	/**
	 * Used by the version 7 step to add the issueType column.
	 */
	public Dao<CrashOrBug, Integer> getCrashOrBugDao() {
		if (crashOrBugDao == null) {
			try {
				crashOrBugDao = getDao(CrashOrBug.class);
			} catch (Exception e) {
				BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
			}
		}
		return crashOrBugDao;
	}

	public Dao<Achat, Integer> getAchatDao() {
		if (achatDao == null) {
			try {
				achatDao = getDao(Achat.class);
			} catch (Exception e) {
				BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
			}
		}
		return achatDao;
	}

	/**
	 * Used by the version 19 step only for the raw query on the ActivityExtraInfo table; the
	 * seeding code builds its own BabyActivityDao instances.
	 */
	public Dao<BabyActivity, String> getBabyActivityDao() {
		if (babyActivityDao == null) {
			try {
				babyActivityDao = getDao(BabyActivity.class);
			} catch (Exception e) {
				BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
			}
		}
		return babyActivityDao;
	}

	public Dao<AdKeyword, Long> getAdKeywordDao() {
		if (adKeywordDao == null) {
			try {
				adKeywordDao = getDao(AdKeyword.class);
			} catch (Exception e) {
				BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
			}
		}
		return adKeywordDao;
	}

	/**
	 * Backs the ForumLike table, which is created in onCreate and in the version 25 step.
	 */
	public Dao<ForumLike, String> getForumLikeDao() {
		if (forumLikeDao == null) {
			try {
				forumLikeDao = getDao(ForumLike.class);
			} catch (Exception e) {
				BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
			}
		}
		return forumLikeDao;
	}
}
