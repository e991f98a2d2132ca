/*
 * Reads and writes Baby rows through an OrmLite Dao, finding single rows by the "babyUuid" column
 * and filtering on the "isActive" and "babyIsDeleted" flags. Most writes of a whole object go
 * through saveOrUpdateBabyToDatabase, which refreshes the date fields from their millisecond
 * values before calling createOrUpdate. The sync-style savers first read the stored row and copy
 * local-only fields onto the incoming object, such as the OAuth token, the device binding and the
 * sync timestamps. Active-baby handling keeps one non-deleted row flagged active: getActiveBaby
 * promotes the first non-deleted row when none is active, and the change methods clear every
 * active flag before setting one. SQLException failures go to reportError and become null, false,
 * an empty list or zero instead of propagating.
 */
package veltarex.sollania.Baby;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Persistance.BaseDao;
import veltarex.sollania.Persistance.DatabaseHelper;
import veltarex.sollania.SharedComponents.Broadcast.Broadcasts;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * getDao and getHelper are overridden so the BaseDao parent works on this class's Baby Dao and its
 * lazily opened helper.
 */
public class BabyDao extends BaseDao {

    /**
     * Stays null until getHelper is first called, then caches the helper it obtains.
     */
    private DatabaseHelper databaseHelper = null;
    /**
     * Set once in the constructor; every query, update and delete in this class goes through it.
     */
    private Dao<Baby, Integer> babyDao = null;

    public BabyDao(SollaNiaApplication sollaNiaApplication) {
        super(sollaNiaApplication);
        // getHelper on the next line passes application to OpenHelperManager, so application must
        // hold the instance before babyDao is fetched.
        this.application = sollaNiaApplication;
        babyDao = this.getHelper().getBabyDao();
    }

    @Override
    public Dao getDao() {
        return this.babyDao;
    }

    /**
     * saveOrUpdateBabyToDatabase catches its own SQLException and returns false, so one failed row
     * does not stop the loop; only other exceptions end it, for example a null list, which throws
     * on iteration and is reported here.
     */
    public void saveBabyListToDatabase(List<Baby> babyList) {
        try {
            for (Baby baby : babyList) {
                saveOrUpdateBabyToDatabase(baby);
            }
        }catch (Exception e){
            reportError(e);
        }
    }

    /**
     * A null list does nothing. Each incoming baby is matched by uuid against the stored row; when
     * a match exists, its local-only values replace the incoming ones before the save, so a server
     * copy cannot wipe the token, the binding or the event and picture timestamps.
     */
    public void saveBabyListToDatabaseWhilePreservingTokenAndBindingAndUpdateTimestamp(List<Baby> babyList) {
        if (babyList != null){
            try {
                for (Baby baby : babyList) {
                    // getBaby returns null for a null uuid or a query failure, so those babies
                    // take the plain save branch.
                    Baby cachedBaby = getBaby(baby.getBabyUniqueIdentifier());
                    if (cachedBaby == null) {
                        saveOrUpdateBabyToDatabase(baby);
                    } else {
                        baby.setTokenOauth(cachedBaby.getTokenOauth());
                        baby.setIsDeviceBoundToThisBaby(cachedBaby.isDeviceBoundToThisBaby());
                        baby.setLastBabyEventUpdate(cachedBaby.getLastBabyEventUpdate());
                        baby.setLastBabyProfilePictureUpdateTimeStamp(cachedBaby.getLastBabyProfilePictureUpdateTimeStamp());
                        // Only babies that already had a stored row get this flag forced to true;
                        // new ones are saved with whatever value the incoming object carries.
                        baby.setIsServerAwareOfThisBabysExistence(true);
                        saveOrUpdateBabyToDatabase(baby);
                    }
                }
            } catch (Exception e) {
                reportError(e);
            }
        }
    }

    public boolean saveOrUpdateBabyToDatabase(Baby baby) {
        try {
            // The date-typed fields are regenerated from the millisecond values before every
            // write, so both forms are stored together.
            baby.generateDateTypeFieldsFromMillis();
            // OrmLite's createOrUpdate decides by the Integer id, not by uuid: an object whose id
            // is unset or absent from the table is inserted as a new row, otherwise the row with
            // that id is updated.
            babyDao.createOrUpdate(baby);
        } catch (SQLException e) {
            reportError(e);
            return false;
        }
        return true;
    }

    public boolean saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(Baby baby) {
        try {
            // When a row with this uuid is stored, its active flag overrides the incoming one;
            // with no stored row the incoming flag is kept.
            Baby baby1 = getBaby(baby.getBabyUniqueIdentifier());
            if (baby1 != null)
                baby.setIsActiveBaby(baby1.isActiveBaby);
            baby.generateDateTypeFieldsFromMillis();
            babyDao.createOrUpdate(baby);
        } catch (SQLException e) {
            reportError(e);
            return false;
        }
        return true;
    }

    /**
     * Returns the same collection it was given, with each element's active flag possibly
     * overwritten; per-element failures are reported inside the single-item overload and the loop
     * continues.
     */
    public Collection<Baby> saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(Collection<Baby> babyList) {
        for (Baby baby : babyList) {
            saveOrUpdateBabyToDatabaseWhilePreservingActiveFlag(baby);
        }
        return babyList;
    }

    public boolean saveOrUpdateBabyToDatabaseAndMarkItAsNeedingUploading(Baby baby) {
        // The flag is set on the caller's object before saving, so it stays set even if the write
        // fails.
        baby.setBabyRequiresUploading(true);
        saveOrUpdateBabyToDatabase(baby);
        // The save result is ignored, so this returns true even when the write failed.
        return true;
    }

    /**
     * Synchronized on this instance so two callers on the same object cannot interleave the clear
     * and set steps. Every row, soft-deleted ones included, is set inactive, then the given baby
     * is saved as active.
     */
    public synchronized void saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(Baby baby) {
        List<Baby> babies = getAllBabies();
        // getAllBabies returns an empty list rather than null on failure, so an empty or failed
        // read simply skips the clearing loop.
        if (babies != null && babies.size() != 0) {
            for (Baby babyIterator : babies) {
                babyIterator.setIsActiveBaby(false);
                // One full-row write per baby; if the target is in this list it is first written
                // inactive and then rewritten active below.
                saveOrUpdateBabyToDatabase(babyIterator);
            }
        }
        baby.setIsActiveBaby(true);
        baby.generateDateTypeFieldsFromMillis();
        saveOrUpdateBabyToDatabase(baby);
    }

    /**
     * Bulk updates touch only the isActive column, unlike the whole-object saves, so the date
     * fields are not regenerated here.
     */
    public void changeActiveBabyToThisOne(String babyUuidToHaveAsActive) {
        final Long tic = System.currentTimeMillis();
        try {
            // Clearing first leaves at most one row active. If the uuid matches no row, every baby
            // ends up inactive, and the broadcast below still fires because update() simply
            // reports zero rows changed.
            makeActiveBabyInactive();
            UpdateBuilder<Baby, Integer> updateBuilder = babyDao.updateBuilder();
            updateBuilder.where().eq("babyUuid", babyUuidToHaveAsActive);
            updateBuilder.updateColumnValue("isActive", true);
            updateBuilder.update();
            // Sent only when the update step completed without an SQLException, since a failure
            // jumps straight to the catch.
            Broadcasts.broadcastActiveBabyChanged(babyUuidToHaveAsActive, application);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for changeActiveBabyToThisOne");
        } catch (SQLException e) {
            reportError(e);
        }
    }

    public void makeActiveBabyInactive() {
        final Long tic = System.currentTimeMillis();
        try {
            // One UPDATE setting isActive to false wherever it is true, soft-deleted rows
            // included; when nothing is active it changes zero rows.
            UpdateBuilder<Baby, Integer> updateBuilder = babyDao.updateBuilder();
            Where where = updateBuilder.where();
            where.eq("isActive", true);
            updateBuilder.updateColumnValue("isActive", false);
            updateBuilder.update();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for makeActiveBabyInactive");
        } catch (SQLException e) {
            reportError(e);
        }
    }

    /**
     * Synchronized like saveOrUpdateBabyAndMakeItTheOnlyActiveBaby, which it calls. Unlike
     * getActiveBaby's own fallback, this path also broadcasts the newly active uuid.
     */
    public synchronized void safelyEnsureOneBabyIsActive() {
        final Long tic = System.currentTimeMillis();
        Baby baby = getActiveBaby();
        if (baby == null || baby.isBabyIsDeleted()) {
            List<Baby> babyList = getAllBabiesExcludingDeleted();
            // Nothing happens when no non-deleted baby exists, so the store can be left with no
            // active baby.
            if (babyList != null && babyList.size() > 0) {
                saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(babyList.get(0));
                Broadcasts.broadcastActiveBabyChanged(babyList.get(0).getBabyUniqueIdentifier(), application);
            }
        }
        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for makeActiveBabyInactive");
    }

    /**
     * Returns the first row that is both active and not deleted. If there is none, the first
     * non-deleted row is made the only active baby and returned, without a broadcast. Returns null
     * when every row is deleted, the table is empty or the query fails.
     */
    public Baby getActiveBaby() {
        final Long tic = System.currentTimeMillis();
        Baby baby = null;
        try {
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            Where where = queryBuilder.where();
            where.eq("isActive", true);
            where.and().eq("babyIsDeleted", false);
            PreparedQuery<Baby> preparedQuery = queryBuilder.prepare();
            baby = babyDao.queryForFirst(preparedQuery);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getActiveBaby");

            if (baby == null) {
                //oups so you have no active baby! THIS IS NOT A GOOD THING!
                List<Baby> babyList = getAllBabiesExcludingDeleted();
                if (babyList != null && babyList.size() > 0 && babyList.get(0) != null) {
                    // No ORDER BY is used, so "first" is whatever order the database returns the
                    // rows in.
                    baby = babyList.get(0);
                    saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(baby);
                }
            }
        } catch (SQLException e) {
            reportError(e);
        }
        return baby;
    }

    /**
     * A null uuid returns null without querying. Soft-deleted rows are not filtered out, so a
     * deleted baby can still be returned.
     */
    public Baby getBaby(String currentBabyId) {
        if (currentBabyId == null) {
            return null;
        } else {
            Baby baby = null;
            final Long tic = System.currentTimeMillis();
            try {
                QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
                queryBuilder.where().eq("babyUuid", currentBabyId);
                PreparedQuery<Baby> preparedQuery = queryBuilder.prepare();
                baby = babyDao.queryForFirst(preparedQuery);
                LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getActiveBaby");
            } catch (SQLException e) {
                reportError(e);
            }
            return baby;
        }
    }

    /**
     * Returns null if no row matches or the stored row holds no token.
     */
    public String getBabyOAuthToken(String babyUuid) {
        String token = null;
        final Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            queryBuilder.where().eq("babyUuid", babyUuid);
            PreparedQuery<Baby> preparedQuery = queryBuilder.prepare();
            Baby baby = babyDao.queryForFirst(preparedQuery);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getActiveBaby");

            // A query failure also yields null, because the catch leaves token unset.
            if (baby != null && baby.getTokenOauth() != null)
                token = baby.getTokenOauth();

        } catch (SQLException e) {
            reportError(e);
        }
        return token;
    }

    /**
     * The same null covers a null uuid, an unknown uuid and a query failure; a found row returns
     * its stored event timestamp as it is.
     */
    public Long getLastBabyEventSyncTimestamp(String babyUuid) {
        if (babyUuid != null) {
            try {
                final Long tic = System.currentTimeMillis();
                QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
                queryBuilder.where().eq("babyUuid", babyUuid);
                PreparedQuery<Baby> preparedQuery = queryBuilder.prepare();
                Baby baby = babyDao.queryForFirst(preparedQuery);
                if (baby != null) {
                    LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getLastBabyEventSyncTimestamp");
                    return baby.getLastBabyEventUpdate();
                } else {
                    return null;
                }
            } catch (SQLException e) {
                reportError(e);
            }
        }
        return null;
    }

    /**
     * Like the event variant, returns null for a null uuid, an unknown uuid or a query failure.
     */
    public Long getLastBabyActivitySyncTimestamp(String babyUuid) {

        if (babyUuid != null) {
            try {
                final Long tic = System.currentTimeMillis();
                QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
                queryBuilder.where().eq("babyUuid", babyUuid);
                PreparedQuery<Baby> preparedQuery = queryBuilder.prepare();
                Baby baby = babyDao.queryForFirst(preparedQuery);
                LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getLastBabyEventSyncTimestamp");
                if (baby == null)
                    return null;
                // The stored activity timestamp is returned as it is.
                return baby.getLastBabyActivityUpdate();
            } catch (SQLException e) {
                reportError(e);
            }
        }
        return null;
    }
    
    /**
     * Loads the row, changes only the event timestamp and writes the whole object back, which also
     * regenerates the date fields. False means the uuid matched no row or the query failed; the
     * save's own boolean is not checked, so true only means the row was found.
     */
    public boolean updateLastEventSyncTimeStamp(String babyUuid, long newBabyEventSyncTimeStamp) {
        final Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            queryBuilder.where().eq("babyUuid", babyUuid);
            PreparedQuery<Baby> preparedQuery = queryBuilder.prepare();
            Baby baby = babyDao.queryForFirst(preparedQuery);
            if (baby == null)
                return false;
            baby.setLastBabyEventUpdate(newBabyEventSyncTimeStamp);
            saveOrUpdateBabyToDatabase(baby);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for updateLastEventSyncTimeStamp");
        } catch (SQLException e) {
            reportError(e);
            return false;
        }
        return true;
    }

    /**
     * Same read-modify-write pattern as updateLastEventSyncTimeStamp, applied to the activity
     * timestamp.
     */
    public boolean updateLastActivitySyncTimeStamp(String babyUuid, long newBabyActivitySyncTimeStamp) {
        final Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            queryBuilder.where().eq("babyUuid", babyUuid);
            PreparedQuery<Baby> preparedQuery = queryBuilder.prepare();
            Baby baby = babyDao.queryForFirst(preparedQuery);
            if (baby == null)
                return false;
            baby.setLastBabyActivityUpdate(newBabyActivitySyncTimeStamp);
            saveOrUpdateBabyToDatabase(baby);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for updateLastEventSyncTimeStamp");
        } catch (SQLException e) {
            reportError(e);
            return false;
        }
        return true;
    }

    /**
     * A null uuid returns the fixed large constant below, while an unknown uuid, a stored null
     * timestamp or a query failure all return 0L, so callers get very different values for a
     * missing id and a missing row.
     */
    public long getLastBabyProfilePictureSyncTimestamp(String babyUuid) {
        if (babyUuid == null)
            return 99999999999999999L;
        Baby baby = null;
        final Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            queryBuilder.where().eq("babyUuid", babyUuid);
            PreparedQuery<Baby> preparedQuery = queryBuilder.prepare();
            baby = babyDao.queryForFirst(preparedQuery);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getLastBabyProfilePictureSyncTimestamp");
            Long timestamp = baby == null ? null : baby.getLastBabyProfilePictureUpdateTimeStamp();
            if (timestamp != null)
                return timestamp;
        } catch (SQLException e) {
            reportError(e);
        }

        return 0L;
    }

    /**
     * Overloaded with the method below, which takes the same two arguments in reverse order;
     * argument order picks the overload, and both update only the picture timestamp and return
     * false for an unknown uuid or a failed query.
     */
    public boolean updateLastProfilePictureSyncTimeStamp(String babyUuid, long newProfilePictureSyncTimestamp) {
        final Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            queryBuilder.where().eq("babyUuid", babyUuid);
            PreparedQuery<Baby> preparedQuery = queryBuilder.prepare();
            Baby baby = babyDao.queryForFirst(preparedQuery);
            if (baby == null)
                return false;
            baby.setLastBabyProfilePictureUpdateTimeStamp(newProfilePictureSyncTimestamp);
            saveOrUpdateBabyToDatabase(baby);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getActiveBaby");
        } catch (SQLException e) {
            reportError(e);
            return false;
        }
        return true;
    }

    /**
     * Twin of the overload above with the timestamp first; it behaves the same way.
     */
    public boolean updateLastProfilePictureSyncTimeStamp(long profilePictureSyncTimeStamp, String currentBabyId) {
        final Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            Where where = queryBuilder.where();
            where.eq("babyUuid", currentBabyId);
            PreparedQuery<Baby> preparedQuery = queryBuilder.prepare();
            Baby baby = babyDao.queryForFirst(preparedQuery);
            if (baby == null)
                return false;
            baby.setLastBabyProfilePictureUpdateTimeStamp(profilePictureSyncTimeStamp);
            saveOrUpdateBabyToDatabase(baby);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for updateLastProfilePictureSyncTimeStamp");
        } catch (SQLException e) {
            reportError(e);
            return false;
        }
        return true;
    }

    public void saveAccessTokenToBaby(String accessToken, String babyUuid) {
        final Long tic = System.currentTimeMillis();
        try {
            // For an unknown uuid getBaby returns null and setTokenOauth throws a
            // NullPointerException, which the catch reports, so no row is created to hold the
            // token.
            Baby baby = getBaby(babyUuid);
            baby.setTokenOauth(accessToken);
            saveOrUpdateBabyToDatabase(baby);
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for saveAccessTokenToBaby");
        } catch (Exception e) {
            reportError(e);
        }
    }

    public String getActiveBabyName() {
        final Long tic = System.currentTimeMillis();
        try {
            // getActiveBaby may return null, in which case getBabyName throws and the catch
            // reports it and returns null; a stored null name also comes back as null.
            Baby baby = getActiveBaby();
            String babyName = baby.getBabyName();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getActiveBabyName");
            return babyName;
        } catch (Exception e) {
            reportError(e);
        }
        return null;
    }

    public String getActiveBabyUuid() {
        final Long tic = System.currentTimeMillis();
        try {
            Baby baby = getActiveBaby();
            // An explicit null check here means an empty store returns null without calling
            // reportError.
            if (baby == null)
                return null;
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getActiveBabyUuid");
            return baby.babyUniqueIdentifier;
        } catch (Exception e) {
            reportError(e);
        }
        return null;
    }

    /**
     * COUNT of non-deleted rows; 0 is returned both for an empty table and for a query failure.
     */
    public long countExcludingDeleted() {
        final Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            Where where = queryBuilder.where();
            where.eq("babyIsDeleted", false);
            long foo = queryBuilder.countOf();
            LoggingUtilities.LogInfo(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getAllBabiesWhoRequireUploading");
            return foo;
        } catch (SQLException e) {
            reportError(e);
        }
        return 0;
    }

    /**
     * OR of the two flags, with no deleted filter, so soft-deleted babies, which
     * deleteBabyAndMarkAsRequiringSynchronization flags for upload, are included. A failure
     * returns null, unlike the other list methods, which return an empty list.
     */
    public List<Baby> getAllBabiesWhoRequireUploading() {
        try {
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            Where where = queryBuilder.where();
            where.eq("babyRequiresUploading", true);
            where.or().eq("isServerAwareOfThisBabysExistence", false);
            return queryBuilder.query();
        } catch (SQLException e) {
            reportError(e);
        }
        return null;
    }

    /**
     * Rows not bound to this device and not soft-deleted; a failed query yields a new empty list.
     */
    public List<Baby> getAllBabiesWithNoBinding() {
        final Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            Where where = queryBuilder.where();
            where.eq("isDeviceBoundToThisBaby", false);
            where.and().eq("babyIsDeleted", false);
            List<Baby> babies = queryBuilder.query();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getAllBabiesWithNoBinding");
            return babies;
        } catch (SQLException e) {
            reportError(e);
        }
        return new ArrayList<>();
    }

    /**
     * All rows including soft-deleted ones; a failure yields a new empty list rather than null.
     */
    public List<Baby> getAllBabies() {
        final Long tic = System.currentTimeMillis();
        try {
            List<Baby> results = babyDao.queryForAll();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getAllBabies");
            return results;
        } catch (SQLException e) {
            reportError(e);
        }
        return new ArrayList<>();
    }

    public List<Baby> getAllBabiesExcludingDeleted() {
        final Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<Baby, Integer> queryBuilder = babyDao.queryBuilder();
            Where where = queryBuilder.where();
            where.eq("babyIsDeleted", false);
            List<Baby> babies = queryBuilder.query();
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getAllBabiesExcludingDeleted");
            return babies;
        } catch (SQLException e) {
            reportError(e);
        }
        return new ArrayList<>();
    }

    /**
     * Each name is prefixed with " / ", so babies named A and B give " / A / B"; an empty table or
     * a failed query gives an empty string, and a null name is appended as the text "null".
     */
    public String getAllBabiesAsSingleString() {
        String babies = "";
        final Long tic = System.currentTimeMillis();
        try {
            List<Baby> results = babyDao.queryForAll();
            for (Baby baby : results) {
                babies += " / " + baby.getBabyName();
            }
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for getAllBabies");
        } catch (SQLException e) {
            reportError(e);
        }
        return babies;
    }

    /**
     * Hard delete, one row at a time and outside any transaction: an SQLException midway leaves
     * the rows deleted so far removed and returns false.
     */
    public boolean deleteAllBabies() {
        final Long tic = System.currentTimeMillis();
        try {
            List<Baby> results = babyDao.queryForAll();
            for (Baby baby : results) {
                babyDao.delete(baby);
            }
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for deleteAllBabies");
        } catch (SQLException e) {
            reportError(e);
            return false;
        }
        return true;
    }

    /**
     * Soft delete: the row stays, flagged deleted and needing upload, and is no longer active, so
     * another baby must be made active afterwards. An unknown or null uuid returns false.
     */
    public boolean deleteBabyAndMarkAsRequiringSynchronization(String babyUuid) {
        final Long tic = System.currentTimeMillis();
        Baby baby = getBaby(babyUuid);
        if (baby == null)
            return false;
        baby.setIsActiveBaby(false);
        baby.setBabyRequiresUploading(true);
        baby.setBabyIsDeleted(true);
        // The result of the single save is returned. No other baby is made active here; the next
        // getActiveBaby call promotes the first non-deleted row.
        boolean result = saveOrUpdateBabyToDatabase(baby);
        LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for deleteAllBabies");
        return result;
    }

    /**
     * The helper is obtained once through OpenHelperManager using the application and then reused
     * by later calls; the check-and-set is not synchronized.
     */
    @Override
    public DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(application, DatabaseHelper.class);
        }
        return databaseHelper;
    }
}
