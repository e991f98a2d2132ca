/*
 * Reads and deletes ad keywords through the ORMLite DAO taken from the base helper. Lookups
 * compare against the lower-cased language code, and findAllByLanguageOrEnglish falls back to the
 * English set when the requested language has no rows. SQLExceptions are passed to reportError
 * instead of being thrown, and the methods then return 0 or an empty list.
 */
package veltarex.sollania.Ads;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Constants.Language;
import veltarex.sollania.Persistance.BaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AdKeywordDao extends BaseDao {

    public AdKeywordDao(SollaNiaApplication context) {
        super(context);
    }

    /**
     * Field initializers run after the base constructor, so getHelper must already work when it
     * returns.
     */
    private final Dao<AdKeyword, Long> adKeywordDao = getHelper().getAdKeywordDao();

    @Override
    public Dao getDao() {
        return adKeywordDao;
    }

    /**
     * Returns the number of rows removed, or 0 after a SQL error; a null languageIso3 throws from
     * toLowerCase outside the try.
     */
    public int deleteForLanguage(String languageIso3) {
        int affectedRows = 0;

        try {
            // The argument is lower-cased before the comparison, so "ENG" matches rows stored as
            // "eng" but not rows stored in any other case.
            DeleteBuilder<AdKeyword, Long> deleteBuilder = adKeywordDao.deleteBuilder();
            Where<AdKeyword, Long> where = deleteBuilder.where();
            where.eq(AdKeyword.COLUMN_LANGUAGE_ISO_3, languageIso3.toLowerCase());
            affectedRows = deleteBuilder.delete();
        } catch (SQLException exception) {
            reportError(exception);
        }

        return affectedRows;
    }

    public List<AdKeyword> findAllByLanguageOrEnglish(String languageIso3) {
        List<AdKeyword> adKeywords = new ArrayList<>();

        try {
            QueryBuilder<AdKeyword, Long> queryBuilder = adKeywordDao.queryBuilder();
            Where<AdKeyword, Long> where = queryBuilder.where();
            where.eq(AdKeyword.COLUMN_LANGUAGE_ISO_3, languageIso3.toLowerCase());
            adKeywords = queryBuilder.query();

            // Only an empty result triggers the fallback: a request for "deu" with no stored rows
            // returns the "eng" rows instead.
            if (adKeywords.size() <= 0) {
                adKeywords = findAllInEnglish();
            }
        } catch (SQLException exception) {
            reportError(exception);
        }

        return adKeywords;
    }

    public List<AdKeyword> findAllInEnglish() {
        List<AdKeyword> adKeywords = new ArrayList<>();

        try {
            // Language.ENG's name is lower-cased to match the form that the other queries compare
            // against.
            QueryBuilder<AdKeyword, Long> queryBuilder = adKeywordDao.queryBuilder();
            Where<AdKeyword, Long> where = queryBuilder.where();
            where.eq(AdKeyword.COLUMN_LANGUAGE_ISO_3, Language.ENG.name().toLowerCase());
            adKeywords = queryBuilder.query();
        } catch (SQLException exception) {
            reportError(exception);
        }

        return adKeywords;
    }
}
