/*
 * A Runnable that rewrites each tile's caption from the tile data. Position i in the text view
 * list is paired with event i and activity i, so both data lists must be at least as long as the
 * view list.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardTextUpdater;

import android.widget.TextView;

import veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardTileData;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.BabyEvent;

import java.util.List;

public class DashboardUpdatingRunnable implements Runnable
{
    private SollaNiaApplication application;
    private Baby baby;
    private DashboardTileData dashboardTileData;
    private List<TextView> textViewList;


    public DashboardUpdatingRunnable(DashboardTileData dashboardTileData, SollaNiaApplication application, Baby baby, List<TextView> textViewList)
    {
        this.application = application;
        this.dashboardTileData = dashboardTileData;
        this.baby = baby;
        this.textViewList = textViewList;
    }

    /**
     * It calls TextView.setText, so Android requires it to run on the main thread. A null event at
     * a position shows that activity's add prompt.
     */
    @Override
    public void run()
    {
        for(int i = 0; i < textViewList.size(); i++)
        {
            textViewList.get(i).setText(DashboardTextResolver.makeLastEventTimeAgoTextForDashboardTiles((BabyEvent) dashboardTileData.getBabyEventList().get(i), ((BabyActivity) dashboardTileData.getBabyActivities().get(i)).getActivityType(), application));
        }
    }
}
