package veltarex.sollania.BabyEvent.BabyActivity;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Persistance.BaseDao;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.TimeUtilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import junit.framework.AssertionFailedError;

import org.unitils.reflectionassert.ReflectionAssert;

/**
 * Most queries here report errors and return null, zero or an empty list instead of throwing.
 */
public class BabyActivityDao extends BaseDao {

    private final Dao<BabyActivity, String> babyActivityDao;

    public BabyActivityDao(SollaNiaApplication context) {
        super(context);
        this.babyActivityDao = getHelper().getBabyActivityDao();
    }

    @Override
    public Dao getDao() {
        return this.babyActivityDao;
    }

    /**
     * Returns an empty list, never null, when the query fails.
     */
    public List<BabyActivity> getHardcodedActivities() {
        List<BabyActivity> hardcodedActivities = null;

        try {
            QueryBuilder<BabyActivity, String> queryBuilder;
            queryBuilder = babyActivityDao.queryBuilder();
            queryBuilder.where().eq(BabyActivity.COLUMN_ACTIVITY_CATEGORY, ActivityCategory.HardcodedActivity);

            hardcodedActivities = queryBuilder.query();
        } catch (Exception exc) {
            reportError(exc);
        }

        if (hardcodedActivities == null) {
            hardcodedActivities = new ArrayList<>();
        }

        return hardcodedActivities;
    }

    /**
     * This method will set the activity as either activated or deactivated.
     * @param changeToActive is true to activate the given activity, false to de-activate it
     * @return the newly updated BabyActivity, or null if something went wrong
     */
    public BabyActivity changeActiveStatus(ActivityType activityTypeToChange, boolean changeToActive) {
        BabyActivity babyActivity = null;

        QueryBuilder<BabyActivity, String> queryBuilder;
        try {
            queryBuilder = babyActivityDao.queryBuilder();
            queryBuilder.where().eq(BabyActivity.COLUMN_ACTIVITY_TYPE, activityTypeToChange);

            // If no row has this type, the call on null throws, which is caught and yields null.
            babyActivity = queryBuilder.queryForFirst();
            babyActivity.setActive(changeToActive);
            babyActivity.setLastUpdateTimestamp(TimeUtilities.now()).setObjectRequiresUpload(true);

            getDao().update(babyActivity);
        } catch (Exception exc) {
            reportError(exc);
            babyActivity = null;
        }

        return babyActivity;
    }


    /**
     * This method will activate it and put it in last position.
     * @return the newly updated BabyActivity, or null if something went wrong
     */
    public BabyActivity activateAndPutInLastPosition(ActivityType activityTypeToChange, boolean changeToActive) {
        BabyActivity babyActivity = null;

        QueryBuilder<BabyActivity, String> queryBuilder;
        try {
            queryBuilder = babyActivityDao.queryBuilder();
            queryBuilder.where().eq(BabyActivity.COLUMN_ACTIVITY_TYPE, activityTypeToChange);

            babyActivity = queryBuilder.queryForFirst();
            babyActivity.setActive(changeToActive);
            // A new position is one past the highest active position, counting base activities
            // too; with active positions 1, 2, 3 and 5 it becomes 6.
            babyActivity.setPositionInList(getMaxPositionOfActivatedExtraActivities() + 1);
            babyActivity.setLastUpdateTimestamp(TimeUtilities.now()).setObjectRequiresUpload(true);

            getDao().update(babyActivity);
        } catch (Exception exc) {
            reportError(exc);
            babyActivity = null;
        }

        return babyActivity;
    }

    /**
     * This doesn't count the base activities, just the extra ones.
     */
    public long getCountOfActivatedExtraActivities() {
        QueryBuilder<BabyActivity, String> queryBuilder;
        long activatedExtraActivities = 0;

        try {
            queryBuilder = babyActivityDao.queryBuilder();
            Where<BabyActivity, String> where = queryBuilder.where();
            where.eq(BabyActivity.COLUMN_ACTIVITY_IS_ACTIVE, true).and();
            where.notIn(BabyActivity.COLUMN_ACTIVITY_TYPE, (Object[])ActivityType.baseActivities);

            activatedExtraActivities = queryBuilder.countOf();
        } catch (Exception exc) {
            reportError(exc);
        }

        return activatedExtraActivities;
    }

    /**
     * This will return the max position of all activated activities.
     * Eg {01:Sleep, 02:Feed, 03:Diaper, 05:Measure} would return 5.
     * The number can thus pass the total number of activities.
     *
     * @return max position or 0 if something went wrong
     */
    public int getMaxPositionOfActivatedExtraActivities() {
        QueryBuilder<BabyActivity, String> queryBuilder;
        int maxPositionValue = 0;

        try {
            queryBuilder = babyActivityDao.queryBuilder();
            // Descending order gives the row with the largest position first; queryForFirst adds
            // the LIMIT 1 itself.
            queryBuilder.orderBy(BabyActivity.COLUMN_POSITION_IN_LIST, false);

            Where<BabyActivity, String> where = queryBuilder.where();
            where.eq(BabyActivity.COLUMN_ACTIVITY_IS_ACTIVE, true);

            BabyActivity lastActivity = queryBuilder.queryForFirst();
            if (lastActivity != null) {
                maxPositionValue = lastActivity.getPositionInList();
            }
        } catch (Exception exc) {
            reportError(exc);
        }

        return maxPositionValue;
    }

    public List<BabyActivity> getActivatedActivities() {
        QueryBuilder<BabyActivity, String> queryBuilder;
        List<BabyActivity> activatedActivities = null;

        try {
            queryBuilder = babyActivityDao.queryBuilder();
            Where<BabyActivity, String> where = queryBuilder.where();
            where.eq(BabyActivity.COLUMN_ACTIVITY_IS_ACTIVE, true);

            activatedActivities = queryBuilder.query();
        } catch (Exception exc) {
            reportError(exc);
        }

        if (activatedActivities == null) {
            activatedActivities = new ArrayList<>();
        }

        return activatedActivities;
    }

    /**
     * Finds the BabyActivity of the given activity type
     * @return the BabyActivity if one was found, null if something went wrong or none exists
     */
    public BabyActivity getActivityByType(ActivityType activityType) {
        BabyActivity babyActivity = null;

        try {
            QueryBuilder<BabyActivity, String> queryBuilder;
            queryBuilder = babyActivityDao.queryBuilder();
            queryBuilder.where().eq(BabyActivity.COLUMN_ACTIVITY_TYPE, activityType);

            babyActivity = queryBuilder.queryForFirst();
        } catch (Exception exc) {
            reportError(exc);
        }

        return babyActivity;
    }

    /**
     * Same as getActivityByType except that the query is limited to one row.
     */
    public BabyActivity findByActivityType(ActivityType activityType) {
        BabyActivity babyActivity = null;

        try {
            QueryBuilder<BabyActivity, String> queryBuilder;
            queryBuilder = babyActivityDao.queryBuilder();
            queryBuilder.where().eq(BabyActivity.COLUMN_ACTIVITY_TYPE, activityType);

            babyActivity = queryBuilder.queryForFirst();
        } catch (Exception exc) {
            reportError(exc);
        }

        return babyActivity;
    }

    /**
     * This will update the baby activity if no more recent one can be found.
     *
     * @param babyActivity to be used to update local provider
     * @return true if locally saved successfully or the DB was already more up to date, false if a serious error occurred
     */
    public boolean saveBabyActivityIfNoMoreRecentActivityIsAvailable(BabyActivity babyActivity) {

        boolean successfullyUpdated = false;

        try {
            BabyActivity babyActivityRetrieved = findByActivityType(babyActivity.getActivityType());
            if (babyActivityRetrieved == null) {
                // With no row of this type, the incoming object is inserted as it is, uuid
                // included.
                getDao().create(babyActivity);
            } else if (babyActivityRetrieved.getLastUpdateTimestamp() < babyActivity.getLastUpdateTimestamp()) {
                babyActivityRetrieved.setLastUpdateTimestamp(babyActivity.getLastUpdateTimestamp());
                babyActivityRetrieved.setCustomActivitySettingsAsJson(babyActivity.getCustomActivitySettingsAsJson());

                getDao().update(babyActivityRetrieved);
            }
            successfullyUpdated = true;
        } catch (SQLException e) {
            reportError(e);
        }

        return successfullyUpdated;
    }

    /**
     * This method sets the requires-upload flag to false and saves it locally if it's still the most up to date. Otherwise, ignore it.
     *
     * @return whether a save occured or not
     */
    public Boolean setEventAsUploadedAndSaveIfItIsStillMostUpToDate(BabyActivity babyActivityAfterUpload) {

        if (babyActivityAfterUpload == null) {
            return false;
        }

        try {
            // we get what we have currently in the local db so that we don't update it if it's not the latest update
            BabyActivity inLocalProvider = (BabyActivity) getDao().queryForId(babyActivityAfterUpload.getUuid());

            if (inLocalProvider != null) {

                try {
                    // an assertion failure means the local copy differs from the uploaded one, so ignore this upload

                    ReflectionAssert.assertReflectionEquals(babyActivityAfterUpload, inLocalProvider);
                    // The flag is cleared after the comparison, since clearing it first would make
                    // the comparison fail.
                    babyActivityAfterUpload.setObjectRequiresUpload(false);
                    getDao().createOrUpdate(babyActivityAfterUpload);
                    return true;
                } catch (AssertionFailedError afe) {
                    LoggingUtilities.LogInfo("setEventAsUploadedAndSaveIfItIsStillMostUpToDate", "not saving locally since this event is now stale");
                    return false;
                }
            } else {
                babyActivityAfterUpload.setObjectRequiresUpload(false);
                getDao().createOrUpdate(babyActivityAfterUpload);
                return true;
            }

        } catch (Exception exc) {
            reportError(exc);
        }

        return false;
    }

    public List<BabyActivity> getAllBabyActivitiesThatRequireUploading() {
        Long tic = System.currentTimeMillis();
        List<BabyActivity> activities = null;
        try {
            QueryBuilder<BabyActivity, String> queryBuilder = babyActivityDao.queryBuilder();
            Where<BabyActivity, String> where = queryBuilder.where();
            where.eq(BabyActivity.COLUMN_OBJECT_REQUIRES_UPLOAD, true);

            activities = queryBuilder.query();

            // The log text names events although this query reads activities.
            LoggingUtilities.VeryDiscreteLog(this.getClass().getSimpleName(), System.currentTimeMillis() - tic + " required milliseconds to query data for getAllBabyEventsThatRequireUploading");
        } catch (Exception exc) {
            reportError(exc);
        }

        if (activities == null) {
            activities = new ArrayList<>();
        }
        return activities;
    }
}
