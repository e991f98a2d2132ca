/*
 * Shows a grid of selectable activity tiles in a RecyclerView, one tile per SelectableEventTile in
 * the supplied list, each inflated from a layout picked by its ActivityType. getItemViewType maps
 * a tile's ActivityType to an integer code, onCreateViewHolder turns that code into a layout, and
 * onBindViewHolder paints the green border and checkbox from the tile's active flag. Clicking a
 * tile asks the AddEventGridClickHandler to activate or disable the activity, and only the result
 * it returns decides whether the tile's flag and look change. The adapter keeps the list reference
 * it was given and reads entries by position on every bind and click.
 */
package veltarex.sollania.Activities.AddEventActivity;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.List;

public class AddEventGridAdapter extends RecyclerView.Adapter<AddEventGridAdapter.WallViewHolder> {

    /**
     * Integer view-type codes returned by getItemViewType and switched on in onCreateViewHolder;
     * RecyclerView only needs them to be distinct per layout.
     */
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
     * Both zero, so a list index equals the adapter position and getItemCount is just the list
     * size.
     */
    private static final int HEADER_COUNT = 0;
    private static final int FOOTER_COUNT = 0;


    /**
     * The caller's list itself, not a copy; click handling writes each tile's active flag back
     * into its entries.
     */
    private List<SelectableEventTile> selectableEventTiles;
    private BaseActivity baseActivity;
    private final Baby baby;
    private AddEventGridClickHandler clickHandler;

    public AddEventGridAdapter(final List<SelectableEventTile> selectableEventTiles, final BaseActivity baseActivity, AddEventGridClickHandler clickHandler, Baby baby) {
        this.selectableEventTiles = selectableEventTiles;
        this.baseActivity = baseActivity;
        this.baby = baby;
        this.clickHandler = clickHandler;
    }

    /**
     * Inflates the tile layout for the code produced by getItemViewType; every layout used here
     * must contain the container and checkbox ids looked up in WallViewHolder.
     */
    @Override
    public WallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_BATH:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_bath,
                        parent, false);
                break;
            case TYPE_MEDICATION:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_medication,
                        parent, false);
                break;
            case TYPE_WALK:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_walk,
                        parent, false);
                break;
            case TYPE_MOOD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_mood,
                        parent, false);
                break;
            case TYPE_NOTE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_note,
                        parent, false);
                break;
            case TYPE_PLAY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_play,
                        parent, false);
                break;
            case TYPE_TEMPERATURE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_temperature,
                        parent, false);
                break;

            case TYPE_ADD_ACTIVITY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_add_event,
                        parent, false);
                break;
            case TYPE_CUSTOM_ACTIVITY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_customized_event,
                        parent, false);
                break;
            case TYPE_TUMMY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_tummy,
                        parent, false);
                break;

            // An unknown code is reported as a flow-breaking bug and the bath layout is used
            // instead, so a holder is still returned rather than failing here.
            default:
                BugReportUtilities.saveBugAndSendIt(baseActivity.getSollaNiaApplication(), new Exception("Unrecognized case: " + viewType), IssueType.Flowbreaking_bug);
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_add_event_tile_bath,
                        parent, false);
        }

        return new WallViewHolder(view, viewType);
    }

    /**
     * Adapter method used to determine the correct itemType of the needed activity for this
     * position.
     *
     * @param position of the activity needed
     * @return an integer-based enum instead of Enum to work with recyclerviews
     */
    @Override
    public int getItemViewType(int position) {
        // With HEADER_COUNT at zero this is the same index, e.g. position 3 reads list entry 3.
        final int adjustedPosition = position + HEADER_COUNT;

            /* itemViewType is determined by activityType
             */
        SelectableEventTile selectableEventTileContent = selectableEventTiles.get(adjustedPosition);
        int itemViewType;
        switch (selectableEventTileContent.getActivityType()) {
            case Bath:
                itemViewType = TYPE_BATH;
                break;
            case Medication:
                itemViewType = TYPE_MEDICATION;
                break;
            case Walk:
                itemViewType = TYPE_WALK;
                break;
            case Temperature:
                itemViewType = TYPE_TEMPERATURE;
                break;
            case Play:
                itemViewType = TYPE_PLAY;
                break;
            case AddActivitySpecialInstruction:
                itemViewType = TYPE_ADD_ACTIVITY;
                break;
            case CustomActivity:
                itemViewType = TYPE_CUSTOM_ACTIVITY;
                break;
            case Note:
                itemViewType = TYPE_NOTE;
                break;
            case Mood:
                itemViewType = TYPE_MOOD;
                break;
            case Tummy:
                itemViewType = TYPE_TUMMY;
                break;
            // Feed, Sleep, Diaper and Measure have no case here and reach this Error;
            // makeSelectableEventTileListExcludingBaseFourActivities drops exactly those four
            // types.
            default:
                throw new Error("Wrong activityType: {}".replace("{}", selectableEventTileContent.getActivityType().toString()));
        }
        return itemViewType;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items; otherwise the count is the list size plus both zero
        // offsets.
        return selectableEventTiles == null ? 0 : selectableEventTiles.size()
                + HEADER_COUNT + FOOTER_COUNT;
    }

    /**
     * Changing the state of the views if they are activatedor not
     */
    public void modifyActivationState(final WallViewHolder holder, final boolean activityIsActivated) {
        // Active tiles get the green-bordered background and a ticked checkbox; passing 0 to
        // setBackgroundResource removes the background for inactive tiles.
        if(activityIsActivated){
            holder.cardviewContainer.setBackgroundResource(R.drawable.cardview_background_green_border);
            holder.checkboxIcon.setImageResource(R.drawable.ic_checkbox_on);
        }else{
            holder.cardviewContainer.setBackgroundResource(0);
            holder.checkboxIcon.setImageResource(R.drawable.ic_checkbox_off);
        }
    }

    /**
     * Only the active flag is bound; everything else on the tile comes from its type-specific
     * layout chosen in onCreateViewHolder.
     */
    private void onBindEventTile(final WallViewHolder holder, final int listPosition) {
        final SelectableEventTile selectableEventTile = selectableEventTiles.get(listPosition);
        /**Set activation state*/
        modifyActivationState(holder, selectableEventTile.isActivityActive());
    }

    @Override
    public void onBindViewHolder(WallViewHolder holder, int position) {
        // The view type is recomputed from the position here rather than read from
        // holder.viewType.
        int TYPE = getItemViewType(position);
        /**  HEADER_COUNT offsets the adapter position most likely to be 0 */
        final int listPosition = position + HEADER_COUNT;

        if (TYPE != TYPE_ADD_ACTIVITY || TYPE != TYPE_CUSTOM_ACTIVITY) {
            onBindEventTile(holder, listPosition);
        }
    }

    public class WallViewHolder extends RecyclerView.ViewHolder {


        /**holds the itemViewType this holder was created for. */
        public int viewType;
        /**
         * A reference to the holder itself, needed because inside the anonymous click listener
         * below "this" refers to the listener, not the holder.
         */
        public WallViewHolder thisHolder;

        /**Hold the objects in all views**/
        public FrameLayout cardviewContainer;
        public ImageView checkboxIcon;

        public WallViewHolder(View itemView, int itemViewType) {
            super(itemView);
            this.viewType = itemViewType;
            this.thisHolder = this;

            // View holder for event tile views
            this.cardviewContainer = (FrameLayout) itemView.findViewById(R.id.grid_selectable_event_cardview_container_with_border);
            // findViewById returns null when a layout lacks one of these ids, and the
            // setOnClickListener call below would then throw, so every tile layout needs both.
            this.checkboxIcon = (ImageView) itemView.findViewById(R.id.grid_selectable_event_checkbox);


            /**
             * Container for the tiles: we make them clickable and toggle their activation
             * state through the click handler
             */
            this.cardviewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION (-1) means the holder is no longer tied to a list entry, for
                    // example while it is being removed, so the click is ignored instead of
                    // indexing the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final SelectableEventTile selectableEventTile = selectableEventTiles.get(getListPosition());
                    // The add-activity tile is passed to handleAddCustomActivityClick instead of
                    // being toggled, and its checkbox is left untouched.
                    if (selectableEventTile.getActivityType() == ActivityType.AddActivitySpecialInstruction) {
                        clickHandler.handleAddCustomActivityClick();
                    } else {
                        final ActivityModificationResult activityModificationResult;
                        // The request goes opposite to the current flag: an active tile asks to
                        // disable, an inactive one to activate.
                        if (selectableEventTile.isActivityActive()) {
                            activityModificationResult = clickHandler.disableActivity(selectableEventTile.getActivityType());
                        } else {
                            activityModificationResult = clickHandler.activateActivity(selectableEventTile.getActivityType());
                        }
                        // The tile's look and its stored flag change together and only on
                        // ActivityWasActivated or ActivityWasDeactivated; the other two results
                        // just log, so a refused activation leaves the tile unticked and its flag
                        // false.
                        switch (activityModificationResult) {
                            case ActivityWasActivated:
                                modifyActivationState(thisHolder, true);
                                selectableEventTile.setActivityActive(true);
                                break;
                            case ActivityWasDeactivated:
                                modifyActivationState(thisHolder, false);
                                selectableEventTile.setActivityActive(false);
                                break;
                            case ActivityWasNotModified:
                                LoggingUtilities.LogError("Some really weird case just happened! :( ");
                                break;
                            case UserHasNoRightToAddOneMoreActivity:
                                LoggingUtilities.LogError("User had no right to add that additional event");
                                break;
                        }

                    }
                }
            });
        }

        /**
         * Position in the tile list, derived from the adapter position offset by HEADER_COUNT.
         */
        private int getListPosition() {
            // Equals getAdapterPosition while HEADER_COUNT is zero.
            return getAdapterPosition() + HEADER_COUNT;
        }
    }
}
