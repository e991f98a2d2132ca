/*
 * Reads and writes BabyPicture rows through an ORMLite Dao and asks BabyDao which baby is active.
 * A baby's profile picture is found by the profile flag together with the baby UUID, and making a
 * picture the profile picture first clears the flag on the active baby's flagged pictures and then
 * saves the new one with the flag set. Each query logs its duration, and a SQLException is handed
 * to reportError, after which the method returns false or null. The write methods are synchronized
 * on this DAO instance; the read methods are not.
 */
package veltarex.sollania.BabyPicture;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyDao;
import veltarex.sollania.Persistance.BaseDao;
import veltarex.sollania.Persistance.DatabaseHelper;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BabyPictureDao extends BaseDao {
    /**
     * Filled lazily by getHelper, which the constructor calls before using the helper's picture
     * Dao.
     */
    private DatabaseHelper databaseHelper = null;
    private Dao<BabyPicture, Integer> babyPictureDao;
    private BabyDao babyDao;

    public BabyPictureDao(SollaNiaApplication application) {
        super(application);
        this.babyPictureDao = getHelper().getBabyPictureDao();
        // Shared BabyDao, queried for the active baby's UUID and for the list of babies.
        this.babyDao = application.getBabyDao();
    }

    /**
     * createOrUpdate inserts when no row has this file name and otherwise overwrites that row;
     * false means a SQLException occurred and was already reported.
     */
    public synchronized boolean save(BabyPicture babyPicture) {
        boolean wasPictureCreatedOrUpdate = false;
        try {
            babyPictureDao.createOrUpdate(babyPicture);
            wasPictureCreatedOrUpdate = true;
        } catch (SQLException sqlException) {
            reportError(sqlException);
        }
        return wasPictureCreatedOrUpdate;
    }

    /**
     * The order matters: the flag is cleared first and then set on this picture, so the picture
     * ends up flagged even if it was already the flagged one. Clearing uses the active baby's UUID
     * rather than this picture's, so when the picture belongs to another baby, that baby's old
     * profile picture keeps its flag. The result is always true, whatever the clearing and the
     * save returned.
     */
    public synchronized boolean saveOrUpdateBabyPictureToDatabaseAndMakeItTheActivePicture(BabyPicture babyPicture) {
        removeProfilePictureFlagFromProfilePicture();
        babyPicture.setPictureIsProfilePicture(true);
        save(babyPicture);
        return true;
    }

    public String getActiveBabyUuid() {
        return babyDao.getActiveBabyUuid();
    }

    /**
     * Null when the active baby has no flagged picture or the query fails.
     */
    public String getActiveBabyProfilePictureLocation() {
        BabyPicture babyPicture = getActiveBabyPicture();
        return babyPicture == null ? null : babyPicture.getPictureLocation();
    }

    public BabyPicture getActiveBabyPicture() {
        return getBabyPicture(babyDao.getActiveBabyUuid());
    }

    /**
     * Matches on the primary key column, so at most one row can match; null when none does or on a
     * database error.
     */
    public BabyPicture findByPictureUuid(String pictureUuid) {
        BabyPicture myBabyPicture = null;
        Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<BabyPicture, Integer> queryBuilder = babyPictureDao.queryBuilder();
            queryBuilder.where().eq(BabyPicture.COLUMN_FILE_NAME, pictureUuid);
            PreparedQuery<BabyPicture> preparedQuery = queryBuilder.prepare();
            myBabyPicture = babyPictureDao.queryForFirst(preparedQuery);
            long toc = System.currentTimeMillis() - tic;
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), toc + " required milliseconds to query data for findByPictureUuid");
        } catch (SQLException sqlException) {
            reportError(sqlException);
        }
        return myBabyPicture;
    }

    /**
     * Both conditions must hold; if several rows for the baby are flagged, queryForFirst returns
     * whichever the database lists first.
     */
    public BabyPicture getBabyPicture(String babyUuid) {
        BabyPicture babyPicture = null;
        Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<BabyPicture, Integer> queryBuilder = babyPictureDao.queryBuilder();
            Where<BabyPicture, Integer> where = queryBuilder.where();
            where.eq(BabyPicture.COLUMN_IS_PROFILE_PICTURE, true);

            where.and();
            where.eq(BabyPicture.COLUMN_BABY_UUID, babyUuid);

            PreparedQuery<BabyPicture> preparedQuery = queryBuilder.prepare();
            babyPicture = babyPictureDao.queryForFirst(preparedQuery);
            long toc = System.currentTimeMillis() - tic;
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), toc + " required milliseconds to query data for getBabyPicture");
        } catch (SQLException sqlException) {
            reportError(sqlException);
        }
        return babyPicture;
    }

    /**
     * One bulk UPDATE sets the flag to false on every flagged row of the active baby. The result
     * is true once the statement runs, even when zero rows matched.
     */
    public synchronized boolean removeProfilePictureFlagFromProfilePicture() {
        Long tic = System.currentTimeMillis();
        boolean result = false;
        try {
            UpdateBuilder<BabyPicture, Integer> updateBuilder = babyPictureDao.updateBuilder();

            Where<BabyPicture, Integer> whereClause = updateBuilder.where();
            whereClause.eq(BabyPicture.COLUMN_IS_PROFILE_PICTURE, true);
            whereClause.and();
            whereClause.eq(BabyPicture.COLUMN_BABY_UUID, babyDao.getActiveBabyUuid());
            // The new value has to be registered before update() executes the statement built so
            // far.
            updateBuilder.updateColumnValue(BabyPicture.COLUMN_IS_PROFILE_PICTURE, false);
            updateBuilder.update();

            long toc = System.currentTimeMillis() - tic;
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), toc + " required milliseconds to query data for removeProfilePictureFlagFromProfilePicture");
            result = true;
        } catch (SQLException sqlException) {
            reportError(sqlException);
        }
        return result;
    }

    /**
     * Returns all pictures with the objectRequiresUpload flag set, or null on a database error.
     */
    public List<BabyPicture> getAllPicturesThatRequireUploading() {
        Long tic = System.currentTimeMillis();
        List<BabyPicture> picturesThatRequireUploading = null;
        try {
            QueryBuilder<BabyPicture, Integer> queryBuilder = babyPictureDao.queryBuilder();
            Where<BabyPicture, Integer> whereClause = queryBuilder.where();
            whereClause.eq(BabyPicture.OBJECT_REQUIRES_UPLOAD, true);
            // Not limited to the active baby; pending pictures of every baby are returned.
            picturesThatRequireUploading = queryBuilder.query();

            long toc = System.currentTimeMillis() - tic;
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), toc + " required milliseconds to query data for getAllPicturesThatRequireUploading");
        } catch (SQLException sqlException) {
            reportError(sqlException);
        }
        return picturesThatRequireUploading;
    }

    /**
     * Builds one BabyListData per non-deleted baby, in the order BabyDao returns them, adding the
     * location of that baby's first flagged picture when there is one. The result is null when
     * there are no babies or when the picture query fails.
     */
    public List<BabyListData> getAllBabyNamesAndPictureLocations() {
        Long tic = System.currentTimeMillis();
        List<BabyListData> babyListDataList = null;
        try {
            // First query all of the baby's profile pictures
            QueryBuilder<BabyPicture, Integer> queryBuilder = babyPictureDao.queryBuilder();
            Where<BabyPicture, Integer> where = queryBuilder.where();
            where.eq(BabyPicture.COLUMN_IS_PROFILE_PICTURE, true);
            // Every flagged picture is loaded once and then scanned for each baby, so 3 babies and
            // 4 flagged pictures take at most 12 comparisons.
            List<BabyPicture> babyPictureList = babyPictureDao.query(queryBuilder.prepare());
            // Then get all the babies
            List<Baby> babyList = babyDao.getAllBabiesExcludingDeleted();
            // Map the babies to the pictures, in order of baby table.
            babyListDataList = new ArrayList<>();

            // An empty or null baby list gives null rather than an empty list, so callers must
            // check for null.
            if (babyList != null && babyList.size() != 0) {
                BabyListData babyListData;
                for (int babyIndex = 0; babyIndex < babyList.size(); babyIndex++) {
                    babyListData = new BabyListData();
                    babyListData.setBabyName(babyList.get(babyIndex).getBabyName());
                    babyListData.setIsActiveBaby(babyList.get(babyIndex).isActiveBaby());
                    babyListData.setBabyUuid(babyList.get(babyIndex).getBabyUniqueIdentifier());
                    for (int pictureIndex = 0; pictureIndex < babyPictureList.size(); pictureIndex++) {
                        // The first matching picture wins; a baby with no flagged picture keeps
                        // its picture location unset.
                        if (babyPictureList.get(pictureIndex).getBabyUuid().equals(babyList.get(babyIndex).getBabyUniqueIdentifier())) {
                            babyListData.setPictureLocation(babyPictureList.get(pictureIndex).getPictureLocation());
                            break;
                        }
                    }
                    babyListDataList.add(babyListData);
                }

                // Timing is logged only when at least one baby was mapped.
                long toc = System.currentTimeMillis() - tic;
                LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), toc + " required milliseconds to query data for getAllBabyNamesAndPictureLocations");
            } else {
                babyListDataList = null;
            }
        } catch (SQLException e) {
            reportError(e);
        }
        return babyListDataList;
    }

    /**
     * Returns the pictures of all babies, flagged or not; null on a database error.
     */
    public List<BabyPicture> getAllBabyPictures() {
        Long tic = System.currentTimeMillis();
        List<BabyPicture> babyPictureList = null;
        try {
            babyPictureList = babyPictureDao.queryForAll();
            long toc = System.currentTimeMillis() - tic;
            LoggingUtilities.VeryDiscreteLog(getClass().getSimpleName(), toc + " required milliseconds to query data for getAllBabyPictures");
        } catch (SQLException sqlException) {
            reportError(sqlException);
        }
        return babyPictureList;
    }

    /**
     * Exposes the picture Dao to BaseDao.
     */
    @Override
    public Dao getDao() {
        return babyPictureDao;
    }

    /**
     * OpenHelperManager hands out the shared DatabaseHelper; caching it here means later calls
     * don't ask the manager again.
     */
    @Override
    public DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(application, DatabaseHelper.class);
        }
        return databaseHelper;
    }
}
