/*
 * Maps a language code to this enum by lower-casing it and comparing it with three-letter ISO
 * 639-2 codes, with OTHER as the fallback.
 */
package veltarex.sollania.Constants;

import android.content.Context;

import veltarex.sollania.Utilities.HardwareUtilities;

public enum Language {
    ENG, FRA, POL, ESP, OTHER;

    public static Language getIso3Language(Context context) {
        String iso3Language = HardwareUtilities.getIso3Language(context);
        return "eng".equals(iso3Language.toLowerCase()) ? ENG :
                "fra".equals(iso3Language.toLowerCase()) ? FRA :
                        "pol".equals(iso3Language.toLowerCase()) ? POL :
                                "spa".equals(iso3Language.toLowerCase()) ? ESP :
                                        OTHER;
    }

    /**
     * Accepts eng, fra and pol in any case; any other value, spa included, gives OTHER, and a null
     * argument throws NullPointerException from toLowerCase.
     */
    public static Language convertStringToLanguage(String language) {
        return "eng".equals(language.toLowerCase()) ? ENG :
                "fra".equals(language.toLowerCase()) ? FRA :
                        "pol".equals(language.toLowerCase()) ? POL :
                                OTHER;
    }
}
