/*
 * Persists SocialInteraction rows through an ORMLite Dao obtained from the application's
 * DatabaseHelper, keyed by the string identifier. Most helpers first look a row up with getById.
 * They then either create a SEEN row stamped with the current time or change the row's status, and
 * each of these writes sets the upload flag. SQL failures go to reportError and come back as false
 * or null results rather than exceptions.
 */
package veltarex.sollania.Social;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.DailyTip.InteractionStatus;
import veltarex.sollania.Persistance.BaseDao;
import veltarex.sollania.Persistance.DatabaseHelper;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public class SocialInteractionDao extends BaseDao {

    private DatabaseHelper databaseHelper = null;

    private Dao<SocialInteraction, Integer> socialInteractionDao = null;

    public SocialInteractionDao(SollaNiaApplication activityContext) {
        super(activityContext);
        // Runs after super, and getHelper lazily opens the helper through OpenHelperManager on
        // this first call.
        socialInteractionDao = getHelper().getSocialInteractionDao();
    }

    /**
     * createOrUpdate matches on the identifier primary key, so saving an existing id overwrites
     * its row; returns false only after an SQLException has been reported.
     */
    public boolean saveOrUpdate(SocialInteraction socialInteraction) {
        try {
            socialInteractionDao.createOrUpdate(socialInteraction);
            return true;
        } catch (SQLException e) {
            reportError(e);
        }
        return false;
    }

    /**
     * Saves each element on its own; a failure is reported, the loop continues, and no per-item
     * result is returned.
     */
    public void saveOrUpdate(Collection<SocialInteraction> socialInteractions) {
        for (SocialInteraction socialInteraction : socialInteractions) {
            saveOrUpdate(socialInteraction);
        }
    }

    /**
     * Always builds a fresh SEEN row; if interactionId already exists, the save overwrites that
     * row.
     */
    public void makeNewSocialInteractionAsSeen(String interactionId,   String agentUuid) {
        SocialInteraction socialInteraction = new SocialInteraction();
        socialInteraction.setTimeStamp(System.currentTimeMillis());
        socialInteraction.setInteractionType(InteractionStatus.SEEN);
        socialInteraction.setRequiresUploading(true);
        socialInteraction.setInteractionIdentifier(interactionId);
        socialInteraction.setAgentUuid(agentUuid);
        saveOrUpdate(socialInteraction);
    }

    public void makeNewInteractionAsSeenIfNoneExists(String interactionId,  String agentUuid) {
        if (getById(interactionId) == null) {
            makeNewSocialInteractionAsSeen(interactionId, agentUuid);
        }
    }

    /**
     * Returns true only for a stored LIKED row. A missing row is created as SEEN and false is
     * returned, so a first call yields false and writes a row.
     */
    public boolean isObjectLikedCreateInteractionAsSeenIfNotPreviouslyExisting(String interactionId ,  String agentUuid) {
        SocialInteraction socialInteraction = getById(interactionId);
        if (socialInteraction != null) {
            return socialInteraction.getInteractionType().equals(InteractionStatus.LIKED);
        } else {
            makeNewSocialInteractionAsSeen(interactionId, agentUuid);
            return false;
        }
    }

    public List<SocialInteraction> getAll() {
        try {
            QueryBuilder<SocialInteraction, Integer> queryBuilder = socialInteractionDao.queryBuilder();
            return queryBuilder.query();
        } catch (SQLException e) {
            reportError(e);
            return null;
        }
    }

    /**
     * Nothing in this class clears the flag; saving a row after setRequiresUploading(false) would
     * drop it from this result.
     */
    public List<SocialInteraction> getAllInteractionsThatRequireUploading() {
        try {
            QueryBuilder<SocialInteraction, Integer> queryBuilder = socialInteractionDao.queryBuilder();
            Where<SocialInteraction, Integer> where = queryBuilder.where();
            where.eq(SocialInteraction.COLUMN_REQUIRES_UPLOADING, true);
            return queryBuilder.query();
        } catch (SQLException e) {
            reportError(e);
            return null;
        }
    }

    /**
     * Filters on the identifier column and takes the first match; returns null both when no row
     * matches and after an SQLException.
     */
    public SocialInteraction getById(String id) {

        try {
            QueryBuilder<SocialInteraction, Integer> queryBuilder = socialInteractionDao.queryBuilder();
            Where<SocialInteraction, Integer> where = queryBuilder.where();
            where.eq(SocialInteraction.COLUMN_INTERACTION_IDENTIFIER, id);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            reportError(e);
            return null;
        }
    }


    public boolean isItemLiked(String id) {
        SocialInteraction dailyTipInteraction = getById(id);
        return (dailyTipInteraction.interactionType == InteractionStatus.LIKED);

    }

    public boolean markAsUnliked(String id) {
        changeInteractionStatus(id, InteractionStatus.UNLIKED);
        return true;
    }

    public boolean markAsLiked(String id) {
        changeInteractionStatus(id, InteractionStatus.LIKED);
        return true;

    }

    /**
     * The row for id must already be stored, since the looked-up object is used directly; the new
     * status is flagged for upload.
     */
    public void changeInteractionStatus(String id, InteractionStatus status) {
        SocialInteraction dailyTipInteraction = getById(id);
        dailyTipInteraction.setInteractionType(status);
        dailyTipInteraction.setRequiresUploading(true);
        saveOrUpdate(dailyTipInteraction);
    }

    /**
     * Returns true when a new SEEN row was written and false when one existed; the result does not
     * reflect whether the save succeeded.
     */
    public boolean markAsSeenIfDidntPreviouslyExist(String id, String agentUuid) {
        SocialInteraction socialInteraction = getById(id);
        if (socialInteraction == null) {
            socialInteraction = new SocialInteraction();
            socialInteraction.setInteractionIdentifier(id);
            socialInteraction.setAgentUuid(agentUuid);
            socialInteraction.setTimeStamp(System.currentTimeMillis());
            socialInteraction.setInteractionType(InteractionStatus.SEEN);
            socialInteraction.setRequiresUploading(true);
            saveOrUpdate(socialInteraction);
            return true;
        }
        return false;
    }


    @Override
    public Dao getDao() {
        return socialInteractionDao;
    }


    /**
     * Caches the helper in databaseHelper so later calls reuse it; it is opened with the
     * application field.
     */
    @Override
    public DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(application, DatabaseHelper.class);
        }
        return databaseHelper;
    }

}
