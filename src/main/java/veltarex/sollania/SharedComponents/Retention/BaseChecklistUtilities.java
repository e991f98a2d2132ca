/*
 * Base holder for the context, DAOs, preferences helper, baby id and baby name that checklist
 * builders need. Subclasses read the protected fields directly.
 */
package veltarex.sollania.SharedComponents.Retention;

import android.content.Context;

import veltarex.sollania.Baby.BabyDao;
import veltarex.sollania.BabyEvent.BabyEventDao;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;

public class BaseChecklistUtilities {
    protected Context context;
    protected BabyEventDao babyEventDao;
    protected SharedPreferencesUtilities sharedPreferencesUtilities;
    protected String babyUuid;
    protected BabyDao babyDao;
    protected String babyName;

    /**
     * Stores each reference as given, with no null checks; a null babyUuid or DAO fails only
     * later, when a subclass uses it.
     */
    public BaseChecklistUtilities(Context context, BabyEventDao babyEventDao, SharedPreferencesUtilities sharedPreferencesUtilities, String babyUuid, BabyDao babyDao, String babyName) {
        this.context = context;
        this.babyEventDao = babyEventDao;
        this.sharedPreferencesUtilities = sharedPreferencesUtilities;
        this.babyUuid = babyUuid;
        this.babyDao = babyDao;
        this.babyName = babyName;
    }
}
