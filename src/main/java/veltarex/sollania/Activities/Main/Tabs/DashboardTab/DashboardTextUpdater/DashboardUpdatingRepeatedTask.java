/*
 * A TimerTask that refreshes the dashboard display on each run and remembers whether it was
 * cancelled. The flag is set even when super.cancel() returns false, so callers can ask it later
 * whether cancel was ever called.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardTextUpdater;

import veltarex.sollania.Activities.Main.Tabs.DashboardTab.BabyEventDashboard;

import java.util.TimerTask;

public class DashboardUpdatingRepeatedTask extends TimerTask
{
    private BabyEventDashboard babyEventDashboard;
    private boolean isTaskCancelled = false;

    public DashboardUpdatingRepeatedTask(BabyEventDashboard babyEventDashboard)
    {
        this.babyEventDashboard = babyEventDashboard;
    }

    @Override
    public void run()
    {
        babyEventDashboard.updateDashboardDisplay();
    }

    @Override
    public boolean cancel()
    {
        isTaskCancelled = true;
        return super.cancel();
    }

    public Boolean isTaskCancelled()
    {
        return isTaskCancelled;
    }
}
