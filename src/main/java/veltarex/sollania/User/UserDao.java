/*
 * Reads and writes SollaNiaUser rows through an ORMLite Dao obtained from the helper, finding
 * users either by the active flag or by UUID. Switching the active user clears the flag on every
 * active row and then saves the chosen user with the flag set. On SQLException each method reports
 * the error and returns null or false instead of throwing.
 */
package veltarex.sollania.User;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Persistance.BaseDao;

import java.sql.SQLException;

public class UserDao extends BaseDao {
    private Dao<SollaNiaUser, Integer> userDao;

    public UserDao(SollaNiaApplication sollaNiaApplication) {
        super(sollaNiaApplication);
        this.userDao = getHelper().getUserDao();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Dao getDao() {
        return userDao;
    }

    public String getActiveUserEmail() {
        String email = null;
        Long tic = System.currentTimeMillis();
        try {
            QueryBuilder<SollaNiaUser, Integer> queryBuilder = userDao.queryBuilder();
            Where<SollaNiaUser, Integer> where = queryBuilder.where();
            where.eq(SollaNiaUser.IS_ACTIVE_USER, true);

            // queryForFirst returns null when no row has the flag set, which leaves email null.
            SollaNiaUser sollaNiaUser = userDao.queryForFirst(queryBuilder.prepare());

            // Timing is logged only when the query succeeds; an exception jumps straight to
            // reportError.
            printTicTacLog(tic, "getActiveUserEmail");

            if (sollaNiaUser != null) {
                email = sollaNiaUser.getEmail();
            }
        } catch (SQLException exception) {
            reportError(exception);
        }

        return email;
    }

    public SollaNiaUser getActiveUser() {
        Long tic = System.currentTimeMillis();
        SollaNiaUser activeSollaNiaUser = null;
        try {
            QueryBuilder<SollaNiaUser, Integer> queryBuilder = userDao.queryBuilder();
            Where<SollaNiaUser, Integer> where = queryBuilder.where();
            where.eq(SollaNiaUser.IS_ACTIVE_USER, true);

            activeSollaNiaUser = userDao.queryForFirst(queryBuilder.prepare());

            printTicTacLog(tic, "getActiveUser");

        } catch (SQLException exception) {
            reportError(exception);
        }

        return activeSollaNiaUser;
    }

    public SollaNiaUser getUser(String userUuid) {
        Long tic = System.currentTimeMillis();
        SollaNiaUser sollaNiaUser = null;

        try {
            QueryBuilder<SollaNiaUser, Integer> queryBuilder = userDao.queryBuilder();
            // Matches the primary-key column; an unknown UUID yields null.
            queryBuilder.where().eq(SollaNiaUser.USER_UUID, userUuid);
            sollaNiaUser = userDao.queryForFirst(queryBuilder.prepare());
            printTicTacLog(tic, "getActiveUser");
        } catch (SQLException exception) {
            reportError(exception);
        }

        return sollaNiaUser;
    }

    /**
     * Synchronized on this UserDao instance, so two calls on the same instance cannot interleave
     * their clear and save steps; calls on other UserDao instances are not locked against it.
     */
    public synchronized boolean saveOrUpdateUserAndMakeItOnlyActiveUser(SollaNiaUser sollaNiaUserToBeUpdated) {
        boolean success = true;
        try {
            // The clear must come first; in the other order it would also unset the flag on the
            // user just saved. Its false result is not checked, so the save still runs after a
            // failed clear.
            removeActiveUserFlagFromActiveUser();

            sollaNiaUserToBeUpdated.setActiveUser(true);
            // ORMLite inserts the row if its userUuid is not stored yet and updates the existing
            // row otherwise.
            userDao.createOrUpdate(sollaNiaUserToBeUpdated);

        } catch (SQLException exception) {
            success = false;
            reportError(exception);
        }

        return success;
    }

    public boolean removeActiveUserFlagFromActiveUser() {
        boolean success = true;

        Long tic = System.currentTimeMillis();
        try {
            UpdateBuilder<SollaNiaUser, Integer> updateBuilder = userDao.updateBuilder();
            Where<SollaNiaUser, Integer> where = updateBuilder.where();
            where.eq(SollaNiaUser.IS_ACTIVE_USER, true);

            // One UPDATE sets false on every row currently true; with no active row it changes
            // nothing and still returns true.
            updateBuilder.updateColumnValue(SollaNiaUser.IS_ACTIVE_USER, false);
            updateBuilder.update();

            printTicTacLog(tic, "removeActiveUserFlagFromActiveUser");

        } catch (SQLException exception) {
            success = false;
            reportError(exception);
        }

        return success;
    }
}
