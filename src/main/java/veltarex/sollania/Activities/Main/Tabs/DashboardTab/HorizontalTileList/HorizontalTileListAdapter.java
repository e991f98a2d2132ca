/*
 * Supplies the tiles of a horizontal RecyclerView, one per BabyActivity in babyActivityList. The
 * RecyclerView asks getItemCount, then getItemViewType turns each activity's type into a TYPE_
 * code, and onCreateViewHolder inflates the layout for that code. Each WallViewHolder then finds
 * its card and icon and wires the click handlers. A short click hands the tile's activity type,
 * the MainActivity and the icon to DashboardTileIntentResolver. A long click also hands over the
 * BabyEvent at the same index in babyEvents and the active event banner manager.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab.HorizontalTileList;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import veltarex.sollania.Activities.AddEventActivity.AddEventGridClickHandler;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardFragment;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardTileIntentResolver;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.BugReportUtilities;

import java.util.List;

public class HorizontalTileListAdapter extends RecyclerView.Adapter<HorizontalTileListAdapter.WallViewHolder> {
    //View types
    private static final int TYPE_FEED = 1;
    private static final int TYPE_SLEEP = 2;
    private static final int TYPE_DIAPER = 3;
    private static final int TYPE_MEASURE = 4;
    private static final int TYPE_BATH = 10;
    private static final int TYPE_MEDICATION = 20;
    private static final int TYPE_WALK = 30;
    private static final int TYPE_MOOD = 40;
    private static final int TYPE_NOTE = 50;
    private static final int TYPE_PLAY = 60;
    private static final int TYPE_TEMPERATURE = 70;
    private static final int TYPE_ADD_ACTIVITY = 80;
    private static final int TYPE_CUSTOM_ACTIVITY = 90;
    private static final int TYPE_TUMMY = 100;

    /**
     * Both counts are zero, so a list index and an adapter position coincide, and getItemCount
     * equals the list size. HEADER_COUNT is added in both getItemViewType and getListPosition, so
     * changing it shifts every list lookup.
     */
    private static final int HEADER_COUNT = 0;
    private static final int FOOTER_COUNT = 0;
    private List<BabyEvent> babyEvents;
    private List<BabyActivity> babyActivityList;
    private MainActivity mainActivity;
    private final Baby baby;
    private DashboardFragment dashboardFragment;
    private AddEventGridClickHandler clickHandler;

    public HorizontalTileListAdapter(List<BabyActivity> babyActivityList, MainActivity mainActivity,
                                     Baby baby, DashboardFragment dashboardFragment, List<BabyEvent> babyEvents) {

        this.babyActivityList = babyActivityList;
        this.mainActivity = mainActivity;
        this.baby = baby;
        this.dashboardFragment = dashboardFragment;
        this.babyEvents = babyEvents;
    }

    /**
     * Only replaces the reference, and nothing here notifies the RecyclerView. The new list is
     * read on the next long click with the same index as babyActivityList, so it needs an entry at
     * each tile position that can be long-pressed.
     */
    public void setBabyEvents(List<BabyEvent> babyEvents) {
        this.babyEvents = babyEvents;
    }

    @Override
    public void onBindViewHolder(WallViewHolder wallViewHolder, int i) {
        getItemViewType(i);
    }

    private void onBindEventTile(WallViewHolder wallViewHolder, int i) {
    }

    @Override
    public WallViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_BATH:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_activity_list_bath, viewGroup, false);
                break;
            case TYPE_DIAPER:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_activity_list_diaper, viewGroup, false);
                break;
            case TYPE_FEED:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_activity_list_feeding, viewGroup, false);
                break;
            case TYPE_MEASURE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_activity_list_measure, viewGroup, false);
                break;
            case TYPE_MEDICATION:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_activity_list_medication, viewGroup, false);
                break;
            case TYPE_MOOD:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_activity_list_mood, viewGroup, false);
                break;
            case TYPE_NOTE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_activity_list_note, viewGroup, false);
                break;
            case TYPE_PLAY:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_activity_list_play, viewGroup, false);
                break;
            case TYPE_ADD_ACTIVITY:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_activity_list_add_activity, viewGroup, false);
                break;
            case TYPE_CUSTOM_ACTIVITY:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_activity_list_custom_activity, viewGroup, false);
                break;
            case TYPE_SLEEP:
                // The sleep layout is chosen from mainActivity.isActiveBabyMale() when the holder
                // is created. A recycled TYPE_SLEEP holder keeps the layout it was first inflated
                // with.
                if (mainActivity.isActiveBabyMale()) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_activity_list_sleep_boy, viewGroup, false);
                } else {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_activity_list_sleep_girl, viewGroup, false);
                }
                break;
            case TYPE_TUMMY:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_activity_list_tummy, viewGroup, false);
                break;
            case TYPE_TEMPERATURE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_activity_list_temperature, viewGroup, false);
                break;
            case TYPE_WALK:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_activity_list_walk, viewGroup, false);
                break;
            // An unknown code is reported as a flow-breaking bug, and the
            // activity_add_event_tile_bath layout is inflated anyway, so the list still gets a
            // holder instead of failing here.
            default:
                BugReportUtilities.saveBugAndSendIt(mainActivity.getSollaNiaApplication(), new Exception("Unrecognized case: " + viewType), IssueType.Flowbreaking_bug);
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_add_event_tile_bath, viewGroup, false);
                break;
        }

        return new WallViewHolder(view, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        position += HEADER_COUNT;
        BabyActivity babyActivity = babyActivityList.get(position);

        int viewType;
        switch (babyActivity.getActivityType()) {
            case Sleep:
                viewType = TYPE_SLEEP;
                break;
            case Play:
                viewType = TYPE_PLAY;
                break;
            case Medication:
                viewType = TYPE_MEDICATION;
                break;
            case Diaper:
                viewType = TYPE_DIAPER;
                break;
            case Feed:
                viewType = TYPE_FEED;
                break;
            case Walk:
                viewType = TYPE_WALK;
                break;
            case Mood:
                viewType = TYPE_MOOD;
                break;
            case Bath:
                viewType = TYPE_BATH;
                break;
            case Note:
                viewType = TYPE_NOTE;
                break;
            case Measure:
                viewType = TYPE_MEASURE;
                break;
            case Temperature:
                viewType = TYPE_TEMPERATURE;
                break;
            case Tummy:
                viewType = TYPE_TUMMY;
                break;
            case AddActivitySpecialInstruction:
                viewType = TYPE_ADD_ACTIVITY;
                break;
            case CustomActivity:
                viewType = TYPE_CUSTOM_ACTIVITY;
                break;
            default:
                throw new Error("Wrong activityType: {}".replace("{}", babyActivity.getActivityType().toString()));
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so getItemViewType, which reads the list without a null
        // check, is never called for it.
        return babyActivityList == null ? 0 : ((HEADER_COUNT + babyActivityList.size()) + FOOTER_COUNT);
    }

    /**
     * Holds one tile's card, its icon and the view type the tile was created for. Both listeners
     * are attached once, here, and read the position only when clicked, so they stay correct after
     * the holder is rebound to another index.
     */
    public class WallViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView icon;
        public int viewType;

        public WallViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            icon = ((ImageView) view.findViewById(R.id.horizontal_activity_list_imageview));
            cardView = ((CardView) view.findViewById(R.id.horizontal_activity_list_cardview));

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DashboardTileIntentResolver.startActivityShortClick(babyActivityList.get(getListPosition()).getActivityType(),
                            mainActivity, icon);
                }
            });

            cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Reads babyActivityList and babyEvents at the same index, so the two lists
                    // must line up item for item.
                    DashboardTileIntentResolver.startActivityLongClick(babyActivityList.get(getListPosition()).getActivityType(),
                            mainActivity,
                            icon,
                            babyEvents.get(getListPosition()),
                            mainActivity.getActiveEventBannerManager());
                    // Returning true marks the long press as handled, so the card's click listener
                    // does not also run for that press.
                    return true;
                }
            });

        }

        /**
         * Gives the adapter position plus HEADER_COUNT as the list index. While an update is
         * waiting for layout, getAdapterPosition can return RecyclerView.NO_POSITION (-1), which
         * passes through unchanged because the count is zero.
         */
        private int getListPosition() {
            return getAdapterPosition() + HEADER_COUNT;
        }
    }
}
