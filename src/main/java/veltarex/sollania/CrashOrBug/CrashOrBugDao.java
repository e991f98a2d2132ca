/*
 * Data access for crash and bug records through an ORMLite Dao taken from the shared database
 * helper. The save, list and pending-upload methods catch SQLException, pass it to reportError and
 * signal failure with false or null rather than throwing, so callers must check list results for
 * null.
 */
package veltarex.sollania.CrashOrBug;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Persistance.BaseDao;
import veltarex.sollania.Persistance.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class CrashOrBugDao extends BaseDao {

    //region Fields
    private DatabaseHelper databaseHelper = null;
    private Dao<CrashOrBug, Integer> crashOrBugDao = null;
    //endregion

    //region Constructors and initializers
    public CrashOrBugDao(SollaNiaApplication application) {
        super(application);
        // getHelper lazily obtains the helper here, so the Dao is set before any query method
        // runs.
        crashOrBugDao = getHelper().getCrashOrBugDao();
    }
    //endregion

    //region Methods
    public boolean saveOrUpdateObject(CrashOrBug crashOrBug) {
        try {
            getDao().createOrUpdate(crashOrBug);
        } catch (SQLException e) {
            reportError(e);
            return false;
        }

        return true;
    }

    public List<CrashOrBug> getAll() {
        try {
            return getDao().queryForAll();
        } catch (SQLException e) {
            reportError(e);
        }

        // A failed query returns null, not an empty list.
        return null;
    }

    public List<CrashOrBug> getAllObjectsThatRequireUploading() {
        try {
            QueryBuilder crashOrBugQb = getDao().queryBuilder();
            // Only rows whose upload flag equals true are returned; CrashOrBugService clears that
            // flag after a successful send.
            Where where = crashOrBugQb.where();

            where.eq("ObjectRequiresUploading", true);
            return crashOrBugQb.query();
        } catch (SQLException e) {
            reportError(e);
        }

        return null;
    }
    //endregion

    //region Getters and setters
    @Override
    public DatabaseHelper getHelper() {
        // Fetched from OpenHelperManager on first use, then cached.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(application, DatabaseHelper.class);
        }

        return databaseHelper;
    }

    @Override
    public Dao getDao() {
        return crashOrBugDao;
    }
    //endregion
}
