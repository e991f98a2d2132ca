package veltarex.sollania.Persistance;

import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base DAO class.
 *
 */
public abstract class BaseDao {

    /**
     * This prefix is put before the subclass name to form the log tag for SQL errors.
     */
    public static final String SQL_EXCEPTION = "SQL Exception: ";

    protected SollaNiaApplication application;

    public abstract Dao getDao();

    public BaseDao(SollaNiaApplication application){
        this.application = application;
    }

    /**
     * The helper is created lazily and cached per DAO instance.
     */
    protected DatabaseHelper databaseHelper = null;

    /**
     * This is not synchronized, so concurrent first calls may each fetch a helper from
     * OpenHelperManager.
     */
    public DatabaseHelper getHelper() {
        //If the databaseHelper wasn't created (and therefore still null)
        if (databaseHelper == null) {

            //Get it through the OpenHelperManager (in android, the instance must be the android context)
            databaseHelper =
                    OpenHelperManager.getHelper(application, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * Every child class of {@link veltarex.sollania.Persistance.BaseDao}
     * holds an instance of an object implementing {@link Dao}
     * QueryBuilder is the OrmLite class responsible of making a custom query
     * from returned data rows.
     *
     * @return a query builder
     */
    protected QueryBuilder getQueryBuilder(){
        return getDao().queryBuilder();
    }


    /**
     * Retrieves an object from database by its id.
     *
     * Only SQLException is caught here.
     *
     * @param id The Id of the table entry to be retrieved from database
     * @return the object which was in data rows
     */
    public <T> T queryForId(Object id) {
        T result = null;

        // The start time is taken before the query so that the logged duration covers only the DAO
        // call.
        Long tic = System.currentTimeMillis();
        try {
            // The unchecked cast means a wrong T fails at the caller's use site, not here. A
            // missing row returns null.
            result = (T) getDao().queryForId(id);
            LoggingUtilities.DiscreteLog(this.getClass().getSimpleName(), (System.currentTimeMillis() - tic) + " required milliseconds to query data for queryForId");
        } catch (SQLException e) {
            reportError(e);
        }
        return result;
    }

    /**
     * This method is to find all data rows of a table from database
     *
     * @return a collection of object which was in data rows
     */
    public <T> List<T> findAll() {
        // On SQLException the empty list is returned, so callers cannot tell a failure from an
        // empty table.
        List<T> result = new ArrayList<>();

        Long tic = System.currentTimeMillis();
        try {
            result = getDao().queryForAll();
            printTicTacLog(tic, "findAll()");

        } catch (SQLException e) {
            reportError(e);
        }
        return result;
    }

    /**
     * This method will save entries by using method {@link Dao#createOrUpdate(Object)}.
     */
    public <T> T createOrUpdate(Object entry){
        Long tic = System.currentTimeMillis();
        try {
            getDao().createOrUpdate(entry);
            printTicTacLog(tic, "createOrUpdate()");

        } catch (SQLException e) {
            reportError(e);
            // On failure null is returned instead of the entry, so the caller can detect it.
            entry = null;
        }
        return (T)entry;
    }

    /**
     * This method will save entries by using method {@link Dao#createOrUpdate(Object)} for each element.
     */
    public <T> Collection<T> createOrUpdate(Collection<T> collection){
        // A null collection is returned unchanged without touching the database.
        if(collection != null){//ignore request otherwise
            Long tic = System.currentTimeMillis();

            for(Object entry : collection){
                // Each element is saved separately with no transaction. A failure is reported and
                // skipped, and the remaining elements are still saved.
                createOrUpdate(entry);
            }
            printTicTacLog(tic, "createOrUpdate() collection");
        }

        return collection;
    }

    protected void sqlLogError(Exception ex){
        LoggingUtilities.LogError(SQL_EXCEPTION + this.getClass().getSimpleName(), ex.toString());
    }

    /**
     * The elapsed time is in milliseconds, measured from tic up to this call.
     */
    protected void printTicTacLog(Long tic, String methodName){
            long toc = System.currentTimeMillis();
            LoggingUtilities.VeryDiscreteLog(BaseDao.this.getClass().getSimpleName(), (toc - tic) + " required milliseconds to query data for " + methodName);
    }

    protected void reportError(Exception ex) {
        reportError(ex, IssueType.Db_problem);
    }

    protected void reportError(Exception ex, String extraInfo){
        reportError(ex, extraInfo, IssueType.Db_problem);
    }

    protected void reportError(Exception ex, IssueType issueType){
        // The empty extraInfo stands for no additional context.
        reportError(ex, "", issueType);

    }

    protected void reportError(Exception ex, String extraInfo, IssueType issueType){
        // The bug report is saved and sent before anything is logged locally.
        BugReportUtilities.saveBugAndSendIt(application, ex, extraInfo, issueType);

        LoggingUtilities.LogError("SQL exception: ", Log.getStackTraceString(ex));
        sqlLogError(ex);
    }
}
