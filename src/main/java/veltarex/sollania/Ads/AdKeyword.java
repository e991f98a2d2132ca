/*
 * Maps one advertising keyword row for ORMLite: a numeric primary key, the keyword text and the
 * three-letter language code it belongs to. toString returns only the keyword, so lists of these
 * display as plain words.
 */
package veltarex.sollania.Ads;

import com.j256.ormlite.field.DatabaseField;

public class AdKeyword {

    /**
     * id = true makes this the primary key; the two-argument constructor leaves it at 0.
     */
    @DatabaseField(canBeNull = false, id = true, columnName = COLUMN_ID, index = true)
    long id;

    @DatabaseField(canBeNull = false, columnName = COLUMN_KEYWORD)
    String keyword;

    // 3-letter language code, e.g. "eng" for English
    @DatabaseField(canBeNull = false, columnName = COLUMN_LANGUAGE_ISO_3)
    String languageIso3;

    public static final String AD_KEYWORD_SYNCED = "AdKeywordsSynced";

    /**
     * AdKeywordDao's queries use these column-name constants, so renaming a column only means
     * changing them here.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_KEYWORD = "keyword";
    public static final String COLUMN_LANGUAGE_ISO_3 = "languageIso3";

    public AdKeyword() {
    }

    public AdKeyword(String keyword, String languageIso3) {
        this.keyword = keyword;
        this.languageIso3 = languageIso3;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getlanguageIso3() {
        return languageIso3;
    }

    public void setlanguageIso3(String languageIso3) {
        this.languageIso3 = languageIso3;
    }

    @Override
    public String toString() {
        return keyword;
    }
}
