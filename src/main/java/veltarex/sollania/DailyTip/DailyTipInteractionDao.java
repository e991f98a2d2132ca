/*
 * Provides the data-access layer for DailyTipInteraction rows, wrapping an ORMLite Dao keyed by
 * tip id. The constructor obtains the database helper and the typed Dao once, and every method
 * then goes through that Dao. SQL failures are handed to reportError, not thrown. Callers see them
 * as false or null results. The status helpers load a row, change it, set its upload flag and
 * write it back.
 */
package veltarex.sollania.DailyTip;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Persistance.BaseDao;
import veltarex.sollania.Persistance.DatabaseHelper;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public class DailyTipInteractionDao extends BaseDao
{
    /**
     * Field initializers run after super(), so this is still null when the constructor calls
     * getHelper. The helper is then obtained from OpenHelperManager.
     */
    private DatabaseHelper databaseHelper = null;
    private Dao<DailyTipInteraction, Integer> dailyTipInteractionDao;

    public DailyTipInteractionDao(SollaNiaApplication applicationContext)
    {
        super(applicationContext);
        this.databaseHelper = getHelper();
        this.dailyTipInteractionDao = databaseHelper.getDailyTipInteractionDao();
    }

    /**
     * createOrUpdate inserts the row or updates the one with the same tipId. It returns false
     * after reporting an SQLException.
     */
    public boolean saveOrUpdate(DailyTipInteraction dailyTipInteraction)
    {
        boolean createdOrUpdatedSuccessfully;

        try
        {
            dailyTipInteractionDao.createOrUpdate(dailyTipInteraction);
            createdOrUpdatedSuccessfully = true;
        }
        catch (SQLException exception)
        {
            reportError(exception);
            createdOrUpdatedSuccessfully = false;
        }
        return createdOrUpdatedSuccessfully;
    }

    /**
     * Saves the items one by one and discards each result, so a failed item is reported and the
     * loop goes on with the rest.
     */
    public void saveOrUpdate(Collection<DailyTipInteraction> allTipInteractionsToWrite) {
        for(DailyTipInteraction dailyTipInteraction: allTipInteractionsToWrite) {
            saveOrUpdate(dailyTipInteraction);
        }
    }

    /**
     * Returns an empty list when the table has no rows, and null only when the query throws.
     * Callers must handle both.
     */
    public List<DailyTipInteraction> getAll()
    {
        List<DailyTipInteraction> all;
        try
        {
            QueryBuilder<DailyTipInteraction, Integer> dailyTipInteractionQueryBuilder = null;

            dailyTipInteractionQueryBuilder = dailyTipInteractionDao.queryBuilder();
            all = dailyTipInteractionQueryBuilder.query();

        }
        catch (SQLException exception)
        {
            all = null;
            reportError(exception);
        }
        return all;
    }

    /**
     * Selects only the rows whose requiresUploading column is true. Like getAll, it returns null
     * on an SQLException.
     */
    public List<DailyTipInteraction> getAllTipsThatRequireUploading()
    {
        List<DailyTipInteraction> all;
        try
        {
            QueryBuilder<DailyTipInteraction, Integer> dailyTipInteractionQueryBuilder = null;

            dailyTipInteractionQueryBuilder = dailyTipInteractionDao.queryBuilder();
            Where<DailyTipInteraction, Integer> where = dailyTipInteractionQueryBuilder.where();
            where.eq(DailyTipInteraction.COLUMN_REQUIRES_UPLOADING, true);
            all = dailyTipInteractionQueryBuilder.query();

        }
        catch (SQLException exception)
        {
            all = null;
            reportError(exception);
        }
        return all;
    }

    /**
     * Returns null both when no row exists for tipId and when the query fails. The two cases
     * cannot be told apart from the result.
     */
    public DailyTipInteraction getById(int tipId)
    {
        DailyTipInteraction dailyTip = null;
        try
        {
            dailyTip = dailyTipInteractionDao.queryForId(tipId);
        }
        catch (SQLException exception)
        {
            reportError(exception);
        }
        return dailyTip;
    }

    /**
     * Returns true in every case, whatever happens in the save.
     */
    public boolean markAsUnliked(int tipId) {
        changeInteractionStatus(tipId, InteractionStatus.UNLIKED);
        return true;
    }

    /**
     * Requires a row for tipId to exist already, as one does after
     * markAsSeenIfDidntPreviouslyExist. The row's status is replaced and it is flagged for upload
     * before being written back.
     */
    public void changeInteractionStatus(int tipId,InteractionStatus interactionStatus) {
        DailyTipInteraction dailyTipInteraction = getById(tipId);
        dailyTipInteraction.setInteractionStatus(interactionStatus);
        dailyTipInteraction.setRequiresUploading(true);
        saveOrUpdate(dailyTipInteraction);
    }

    public boolean markAsLiked(int tipId) {
        changeInteractionStatus(tipId, InteractionStatus.LIKED);
        return true;
    }

    /**
     * Writes a row only when none exists, so an existing LIKED or UNLIKED status is never reset to
     * SEEN. Example: the first call for tip 5 creates a SEEN row and returns true. Later calls for
     * tip 5 return false and write nothing.
     */
    public boolean markAsSeenIfDidntPreviouslyExist(int tipId, String currentAgentUuid) {
        boolean tipDidNotExistPreviously;
        DailyTipInteraction dailyTipInteraction = getById(tipId);

        if(dailyTipInteraction == null) {
            tipDidNotExistPreviously = true;
            DailyTipInteraction newTipDailyInteraction = new DailyTipInteraction();
            newTipDailyInteraction.setTipId(tipId);
            newTipDailyInteraction.setAgentUuid(currentAgentUuid);
            newTipDailyInteraction.setDateInMillis(System.currentTimeMillis());
            newTipDailyInteraction.setInteractionStatus(InteractionStatus.SEEN);
            newTipDailyInteraction.setRequiresUploading(true);
            saveOrUpdate(newTipDailyInteraction);
        } else {
            tipDidNotExistPreviously = false;
        }
        return tipDidNotExistPreviously;
    }

    @Override
    public Dao getDao()
    {
        return dailyTipInteractionDao;
    }

    /**
     * Creates the helper lazily on first use and then returns the cached one.
     */
    @Override
    public DatabaseHelper getHelper()
    {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(application, DatabaseHelper.class);
        }
        return databaseHelper;
    }
}
