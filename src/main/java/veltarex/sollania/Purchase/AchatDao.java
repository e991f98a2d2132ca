/*
 * Wraps the ORMLite DAO for Achat rows with integer ids, taken from the helper that BaseDao
 * provides, and adds two filtered queries. Each query builds a single equality condition on one
 * column and runs it. SQL errors go to reportError instead of propagating.
 */
package veltarex.sollania.Purchase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Persistance.BaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AchatDao extends BaseDao {

    private final Dao<Achat, Integer> purchaseDao;

    public AchatDao(SollaNiaApplication context) {
        super(context);
        purchaseDao = getHelper().getAchatDao();
    }

    @Override
    public Dao getDao() {
        return purchaseDao;
    }

    /**
     * Returns every row whose productSku column equals the given string. On SQLException the error
     * is reported and an empty list is returned.
     */
    public List<Achat> findAllByProductSku(String sku) {
        List<Achat> result;
        try {
            QueryBuilder<Achat, Integer> queryBuilder = purchaseDao.queryBuilder();

            Where<Achat, Integer> where = queryBuilder.where();

            where.eq("productSku", sku);

            result = queryBuilder.query();
        } catch (SQLException se) {
            reportError(se);
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Selects rows still flagged for upload, as AchatService sets them before a remote save. On
     * SQLException it reports the error and returns null rather than an empty list, so callers
     * have to check for null.
     */
    public List<Achat> findAllByRequiresuploading() {
        List<Achat> result;
        try {
            QueryBuilder<Achat, Integer> queryBuilder = purchaseDao.queryBuilder();

            Where<Achat, Integer> where = queryBuilder.where();

            where.eq("purchaseNeedsUploading", true);

            result = queryBuilder.query();
        } catch (SQLException se) {
            reportError(se);
            result = null;
        }
        return result;
    }

}
