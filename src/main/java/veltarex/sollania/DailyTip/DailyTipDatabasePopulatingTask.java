package veltarex.sollania.DailyTip;

import veltarex.sollania.AbstractClasses.AsyncBackgroundTask;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Constants.C;
import veltarex.sollania.Utilities.LoggingUtilities;

/**
 * Writes the built-in set of daily tips into the tip database, at most once per fifteen-day
 * window. doWork first asks shouldNotSaveTipsAgain, which compares the lastTipUpdate preference
 * with the current time. When the window has passed, that check also records the current time. The
 * task then builds each tip from a DailyTipFactory and hands it to a newly created DailyTipDao
 * through saveOrUpdate, one call per tip in a fixed order, and logs when done.
 */
public class DailyTipDatabasePopulatingTask extends AsyncBackgroundTask
{
    private final SollaNiaApplication application;

    public DailyTipDatabasePopulatingTask(SollaNiaApplication application)
    {
        this.application = application;
    }

    /**
     * Returns true while the last recorded population is under fifteen days old. Otherwise it
     * writes the current time before any tip is saved, so the stamp is set even if saving later
     * stops. Example: with a stamp at day 0, calls up to day 15 return true; a later call returns
     * false and moves the stamp to that moment.
     */
    private boolean shouldNotSaveTipsAgain()
    {
        long lastTip = application.getSharedPreferencesUtilities().getLongFromPreferences("lastTipUpdate");
        // The comparison is strictly greater-than, so at exactly fifteen days after the stamp the
        // tips are saved again.
        if (15L * C.TimeInMillis.DAY + lastTip > System.currentTimeMillis())
            return true;
        else
            application.getSharedPreferencesUtilities().writeLongToPreferences("lastTipUpdate", System.currentTimeMillis());
        return false;
    }

    @Override
    protected void doWork()
    {
        if (shouldNotSaveTipsAgain())
            return;

        DailyTipDao dailyTipDao = new DailyTipDao(application);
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
