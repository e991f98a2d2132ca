/*
 * Data access for daily tips through an ORMLite Dao taken from the shared database helper. Besides
 * plain save and lookup queries, getTodaysTip(Baby) picks at most one tip per day. It first looks
 * for a tip whose seen timestamp falls within today. Failing that, it draws a random undisplayed
 * tip that fits the baby's age in days, stamps it with the current time, marks it displayed and
 * saves it, so later calls on the same day return that same tip. The query methods log
 * SQLException and return null instead of throwing.
 */
package veltarex.sollania.DailyTip;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Persistance.BaseDao;
import veltarex.sollania.Persistance.DatabaseHelper;
import veltarex.sollania.Utilities.DateUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DailyTipDao extends BaseDao {

    //region Fields
    private DatabaseHelper databaseHelper = null;
    private Dao<DailyTip, Integer> dailyTipDao = null;
    //endregion

    //region Constructors and initializers
    public DailyTipDao(SollaNiaApplication application) {
        super(application);
        dailyTipDao = getHelper().getDailyTipDao();
    }
    //endregion

    //region Methods
    public boolean saveOrUpdate(DailyTip dailyTip) {
        boolean operationIsSuccessful = true;
        try {
            getDao().createOrUpdate(dailyTip);
        } catch (SQLException e) {
            LoggingUtilities.LogError(getClass().getSimpleName(), e.toString());
            operationIsSuccessful = false;
        }

        return operationIsSuccessful;
    }

    public List<DailyTip> getAll() {
        List<DailyTip> dailyTipList = null;
        try {
            QueryBuilder<DailyTip, Integer> tipQueryBuilder;
            tipQueryBuilder = getDao().queryBuilder();

            dailyTipList = tipQueryBuilder.query();
        } catch (SQLException e) {
            LoggingUtilities.LogError("SQL exception", e.toString());
        }

        return dailyTipList;
    }

    public List<DailyTip> getAllStartingAtTipNumber(int startingTipNumber) {
        List<DailyTip> dailyTipList = null;
        try {
            QueryBuilder<DailyTip, Integer> tipQueryBuilder;
            tipQueryBuilder = getDao().queryBuilder();

            // The lower bound on the id is inclusive: 5 returns the tips with ids 5, 6 and upward.
            Where where = tipQueryBuilder.where();
            where.ge(DailyTip.COLUMN_ID, startingTipNumber);

            dailyTipList = tipQueryBuilder.query();
        } catch (SQLException e) {
            LoggingUtilities.LogError("SQL exception", e.toString());
        }

        return dailyTipList;
    }

    public List<Integer> getAllIds() {
        List<Integer> dailyTipIdList = null;
        try {
            QueryBuilder<DailyTip, Integer> tipQueryBuilder;
            tipQueryBuilder = getDao().queryBuilder();

            // Raw SQL against the DailyTip table returns each row as a String array, so the id in
            // column 0 is parsed back into an Integer.
            GenericRawResults<String[]> rawResults = getDao().queryRaw(
                    "select " + DailyTip.COLUMN_ID +
                            " from DailyTip ");

            List<String[]> results = rawResults.getResults();

            // No rows gives an empty list, while an SQLException leaves the result null.
            if (results == null
                    || results.size() == 0) {
                return new ArrayList<>();
            }

            dailyTipIdList = new ArrayList<>();
            for (String[] stringArray : results) {
                dailyTipIdList.add(Integer.valueOf(stringArray[0]));
            }
        } catch (SQLException e) {
            LoggingUtilities.LogError("SQL exception", e.toString());
        }

        return dailyTipIdList;
    }

    public DailyTip getById(int tipId) {
        DailyTip dailyTip = null;
        try {
            // queryForId returns null when no row has this id.
            dailyTip = (DailyTip) getDao().queryForId(tipId);
        } catch (SQLException e) {
            LoggingUtilities.LogError("SQL exception", e.toString());
        }

        return dailyTip;
    }

    public DailyTip getTodaysTip(Baby baby) {
        // Without a baby there is no age to match against, so no tip is chosen.
        if (baby == null) {
            return null;
        }

        DailyTip dailyTip = null;

        try {
            /**
             * Reuse the tip already shown today, if any.
             */
            dailyTip = getTodaysTip();

            if (dailyTip == null) {
                /**
                 * No tip was shown today: pick a random, not yet displayed tip
                 * matching the baby's age in days.
                 */
                QueryBuilder<DailyTip, Integer> simpleTipQb = getDao().queryBuilder();

                // Age in days between birth and now, as DateUtilities computes it; a negative
                // value, such as from a birth date after today, is clamped to 0 so that tips for
                // newborns still match.
                int babyAgeAsDays = DateUtilities.getDayDifference(System.currentTimeMillis(), baby.getDateOfBirthMillis());
                if (babyAgeAsDays < 0) {
                    babyAgeAsDays = 0;
                }

                // Selects undisplayed tips whose inclusive window contains the age: for age 30, a
                // tip with min 0 and max 90 matches, while one with min 31 does not.
                Where where = simpleTipQb.where();
                where.eq(DailyTip.COLUMN_TIP_WAS_DISPLAYED, false)
                        .and().le(DailyTip.COLUMN_TARGET_AGE_MIN_DAYS, babyAgeAsDays)
                        .and().ge(DailyTip.COLUMN_TARGET_AGE_MAX_DAYS, babyAgeAsDays);

                List<DailyTip> dailytipList = simpleTipQb.query();

                if (dailytipList == null
                        || dailytipList.size() == 0) {
                    // Either every fitting tip has already been displayed or none fits the age, so
                    // there is no tip today.
                    return null;
                }

                dailyTip = DailyTipUtilities.randomTip(dailytipList);
                // Stamping the time and the flag and then saving lets the no-argument getTodaysTip
                // find this tip on later calls today, and keeps it out of future random picks.
                dailyTip.setSeenByUserOn(System.currentTimeMillis());
                dailyTip.setHasBeenDisplayed(true);
                saveOrUpdate(dailyTip);
            }
        } catch (SQLException e) {
            LoggingUtilities.LogError("SQL exception", e.toString());
        }

        return dailyTip;
    }

    private DailyTip getTodaysTip() {
        DailyTip dailyTip = null;
        try {
            QueryBuilder<DailyTip, Integer> tipQueryBuilder = getDao().queryBuilder();
            // Matches a seen timestamp between today's start and end as DateUtilities defines
            // them; queryForFirst returns null when no row matches.
            Where<DailyTip, Integer> where = tipQueryBuilder.where();
            where.between(DailyTip.COLUMN_TIMESTAMP_USER_SAW_CONTENT,
                    DateUtilities.todayStartOfDay(),
                    DateUtilities.todayEndOfDay());

            dailyTip = tipQueryBuilder.queryForFirst();
        } catch (SQLException e) {
            LoggingUtilities.LogError("SQL exception", e.toString());
        }

        return dailyTip;
    }

    //endregion

    //region Getters and setters
    @Override
    public Dao getDao() {
        return dailyTipDao;
    }

    @Override
    public DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(application, DatabaseHelper.class);
        }

        return databaseHelper;
    }

    //endregion
}
