/*
 * Queries the user-to-baby relationship table through an ORMLite Dao from the helper, and uses its
 * own BabyDao to find stored babies that no relationship row refers to. Lookups match rows by baby
 * UUID, together with a user UUID or an exact relationship type, and return the first match or
 * null. Errors are reported and turned into null or an empty list, except in
 * isOwnershipOverBabyClaimed, which throws SQLException to its caller.
 */
package veltarex.sollania.User;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyDao;
import veltarex.sollania.Persistance.BaseDao;
import veltarex.sollania.Utilities.TimeUtilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserToBabyDao extends BaseDao {
    private Dao<UserToBabyRelationship, Integer> relationshipDao;
    private BabyDao babyDao;

    public UserToBabyDao(SollaNiaApplication sollaNiaApplication) {
        super(sollaNiaApplication);
        relationshipDao = getHelper().getUserToBabyDao();
        // A separate BabyDao built from the same application, used here only to list non-deleted
        // babies.
        babyDao = new BabyDao(sollaNiaApplication);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Dao getDao() {
        return relationshipDao;
    }

    /**
     * Finds all the non-deleted babies in the database that have no user-to-baby relationship.
     *
     * @return the unclaimed babies, or an empty list if the query fails
     */
    public List<Baby> findAllBabiesWithNoRelationship() {
        long tic = TimeUtilities.now();
        List<Baby> babies;
        try {
            final List<Baby> activeBabies = babyDao.getAllBabiesExcludingDeleted();
            babies = new ArrayList<>();
            for (Baby baby : activeBabies) {
                // Runs one relationship query per baby, so the cost grows with the number of
                // stored babies.
                if (!isOwnershipOverBabyClaimed(baby.getBabyUniqueIdentifier())) {
                    babies.add(baby);
                }
            }

            printTicTacLog(tic, "findAllBabiesWithNoRelationship");
        } catch (SQLException sqlException) {
            reportError(sqlException);
            // A failure partway through discards the babies already collected and returns an empty
            // list.
            babies = new ArrayList<>();
        }

        return babies;
    }

    public boolean isOwnershipOverBabyClaimed(String babyUuid) throws SQLException {
        QueryBuilder<UserToBabyRelationship, Integer> queryBuilder = getQueryBuilder();
        Where<UserToBabyRelationship, Integer> where = queryBuilder.where();
        where.eq(UserToBabyRelationship.BABY_UUID, babyUuid);
        List<UserToBabyRelationship> relationships = queryBuilder.query();
        // Any row for the baby counts, whatever its user or relationship type; a lone
        // HealthcareProvider row, for example, makes the baby claimed.
        return relationships != null && relationships.size() != 0;
    }

    public UserToBabyRelationship getUserToBabyRelationship(String userUuid, String babyUuid) {
        UserToBabyRelationship userToBabyRelationship = null;
        try {
            QueryBuilder<UserToBabyRelationship, Integer> queryBuilder = getQueryBuilder();
            Where<UserToBabyRelationship, Integer> where = queryBuilder.where();
            where.eq(UserToBabyRelationship.BABY_UUID, babyUuid);
            where.and();
            where.eq(UserToBabyRelationship.USER_UUID, userUuid);

            // Both conditions must hold; with several matching rows only the first is returned.
            userToBabyRelationship = queryBuilder.queryForFirst();
        } catch (SQLException sqlException) {
            reportError(sqlException);
        }

        return userToBabyRelationship;
    }

    public UserToBabyRelationship getUserWithSufficientRelationshipToBaby(String babyUuid, RelationshipType relationshipType) {
        UserToBabyRelationship userToBabyRelationship = null;
        try {
            QueryBuilder<UserToBabyRelationship, Integer> queryBuilder = getQueryBuilder();
            Where<UserToBabyRelationship, Integer> where = queryBuilder.where();
            where.eq(UserToBabyRelationship.BABY_UUID, babyUuid);
            where.and();
            where.eq(UserToBabyRelationship.RELATIONSHIP_TYPE, relationshipType);
            // The type must equal the given one exactly; asking for Caregiver does not return a
            // Parent row.
            userToBabyRelationship = queryBuilder.queryForFirst();
        } catch (SQLException sqlException) {
            reportError(sqlException);
        }

        return userToBabyRelationship;
    }
}
