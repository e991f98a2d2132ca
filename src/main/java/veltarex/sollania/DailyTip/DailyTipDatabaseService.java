/*
 * Fills the daily-tip table from the fixed catalogue in DailyTipFactory, running as a background
 * intent service. makeIntentPopulateDatabase builds the intent that starts it, and onHandleIntent
 * does the work on the service's worker thread. A long timestamp stored under "lastTipUpdate" in
 * shared preferences limits how often this happens: the tips are written only when 15 multiples of
 * C.TimeInMillis.DAY have passed since that stamp, and the stamp is then renewed.
 */
package veltarex.sollania.DailyTip;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Constants.C;
import veltarex.sollania.Utilities.LoggingUtilities;

public class DailyTipDatabaseService extends BaseIntentService {
    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    /**
     * Extra key and value that tag the intent with the populate request; both stay private, so
     * callers must use makeIntentPopulateDatabase to build the intent.
     */
    private static final String KEY_ACTION = "RequiredAction";

    private static final String ACTION_POPULATE_DATABASE = "PopulateDatabase";

    /**
     * No-argument constructor, so Android can create the service from its class; the simple class
     * name is passed as the worker name.
     */
    public DailyTipDatabaseService() {
        super(DailyTipDatabaseService.class.getSimpleName());
    }

    public DailyTipDatabaseService(String name) {
        super(name);
    }

    /**
     * Explicit intent naming this service's class, so it starts this component directly; pass the
     * result to startService.
     */
    public static Intent makeIntentPopulateDatabase(Context context) {
        Intent intent = new Intent(context, DailyTipDatabaseService.class);
        intent.putExtra(KEY_ACTION, ACTION_POPULATE_DATABASE);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // The base class handles the intent before the tip logic runs.
            super.onHandleIntent(intent);

            // shouldNotSaveTipsAgain updates the stored timestamp when it lets a run through, so
            // it must be called once per handled intent and not merely read.
            if (!shouldNotSaveTipsAgain()) {
                // A new DAO and factory are built on each run, and the factory tips are written
                // one at a time in ascending id order.
                DailyTipDao dailyTipDao = new DailyTipDao(getSollaNiaApplication());
                DailyTipFactory dailyTipFactory = new DailyTipFactory();
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip001());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip002());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip003());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip004());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip005());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip006());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip007());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip008());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip009());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip010());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip011());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip012());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip013());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip014());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip015());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip016());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip017());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip018());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip019());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip020());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip021());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip022());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip023());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip024());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip025());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip026());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip027());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip028());
                dailyTipDao.saveOrUpdate(dailyTipFactory.tip030());
                LoggingUtilities.LogInfo("makeDailyTipContent","Finished saving all items");
            }
        }
    }

    /**
     * Compares the stored "lastTipUpdate" against the current time. Example: if the stamp is T,
     * any call before T + 15*C.TimeInMillis.DAY returns true. A call at or after that point
     * returns false and writes the current time as the new stamp, before any tip is saved.
     */
    private boolean shouldNotSaveTipsAgain() {
        boolean shouldNotSave;
        long lastTipUpdate =  getSharedPreferencesUtilities().getLongFromPreferences("lastTipUpdate");
        if(lastTipUpdate + C.TimeInMillis.DAY*15 > System.currentTimeMillis()) {
            shouldNotSave = true;
        } else {
            shouldNotSave = false;
            getSharedPreferencesUtilities().writeLongToPreferences("lastTipUpdate", System.currentTimeMillis());
        }
        return shouldNotSave;
    }
}
