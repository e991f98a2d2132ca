/*
 * Persists Feedback records through an ORMLite DAO and finds those still flagged for upload. The
 * DAO comes from a DatabaseHelper that getHelper obtains once from OpenHelperManager and then
 * caches. The constructor calls getHelper, so the helper exists before any save or query runs.
 */
package veltarex.sollania.Feedback;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Persistance.BaseDao;
import veltarex.sollania.Persistance.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class FeedbackDao extends BaseDao {

    private DatabaseHelper databaseHelper = null;
    private Dao<Feedback, Integer> feedbackDao;

    public FeedbackDao(SollaNiaApplication application) {
        super(application);
        this.feedbackDao = getHelper().getFeedbackDao();
    }

    /**
     * Inserts the feedback or updates the row with the same id, and returns false instead of
     * throwing after reporting an SQLException.
     */
    public boolean saveOrUpdateFeedback(Feedback feedback) {
        boolean result = false;

        try {
            feedbackDao.createOrUpdate(feedback);
            result = true;
        } catch (SQLException e) {
            reportError(e);
        }

        return result;
    }

    /**
     * Returns null rather than an empty list when the query fails, so callers must check for null
     * before using the result.
     */
    public List<Feedback> getAllFeedbacksThatRequireUploading() {
        List<Feedback> result = null;

        try {
            QueryBuilder<Feedback, Integer> feedbackQueryBuilder = feedbackDao.queryBuilder();
            Where<Feedback, Integer> where = feedbackQueryBuilder.where();
            where.eq("feedbackRequiresUploading", true);
            result = feedbackQueryBuilder.query();
        } catch (SQLException e) {
            reportError(e);
        }

        return result;
    }

    @Override
    public Dao getDao() {
        return feedbackDao;
    }

    @Override
    public DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(application, DatabaseHelper.class);
        }

        return databaseHelper;
    }
}
