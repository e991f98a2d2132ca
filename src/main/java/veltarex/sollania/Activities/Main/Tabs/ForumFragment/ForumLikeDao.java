/*
 * Gives typed access to stored forum likes through the app's database helper and finds the likes
 * still flagged for upload.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Persistance.BaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ForumLikeDao extends BaseDao {

    /**
     * Keyed by String, matching the id column of ForumLike.
     */
    private final Dao<ForumLike, String> forumLikeDao;

    public ForumLikeDao(SollaNiaApplication application) {
        super(application);
        forumLikeDao = getHelper().getForumLikeDao();
    }

    @Override
    public Dao getDao() {
        // Returns the same forum like Dao, untyped, as BaseDao's getDao requires.
        return forumLikeDao;
    }

    /**
     * An empty list when the query fails, so callers can loop over the result as it is.
     */
    public List<ForumLike> findAllRequiringUpload() {
        List<ForumLike> result;
        try {
            QueryBuilder<ForumLike, String> queryBuilder = forumLikeDao.queryBuilder();
            // The filter uses ForumLike's column constant, so a column rename only needs that
            // constant changed.
            queryBuilder.where().eq(ForumLike.COLUMN_OBJECT_REQUIRES_UPLOADING, true);
            result = queryBuilder.query();
        } catch (SQLException se) {
            // The failure is reported before the empty fallback is returned.
            reportError(se);
            result = new ArrayList<>();
        }
        return result;
    }
}
