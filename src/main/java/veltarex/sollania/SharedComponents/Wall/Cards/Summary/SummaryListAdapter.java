/*
 * Binds the cards of a SummaryList into a RecyclerView, one card per position, inflating a male or
 * female layout from the list's gender. Each card is sized to the device width with per-position
 * margins. It shows feeding, sleep, diaper and pump texts, hiding rows the list's flags mark as
 * unused, and three plus icons start the feed, sleep and diaper activities. Only position 0 shows
 * the live time-since lines. These come from updateSummaryCardText and from a per-holder receiver
 * on "SummaryCardUpdatedText" broadcasts. Each holder unregisters its receivers when a
 * "ShutdownAllThreads" broadcast names the main activity.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.Summary;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import veltarex.sollania.Activities.EventActivities.Diaper.DiaperActivity;
import veltarex.sollania.Activities.EventActivities.Duration.SleepActivity;
import veltarex.sollania.Activities.EventActivities.Feed.FeedActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardTextUpdater.SummaryCardUpdatedText;
import veltarex.sollania.BroadcastReceivers.BaseBroadcastReceiver;
import veltarex.sollania.R;
import veltarex.sollania.Tracking.TrackingHelper;
import veltarex.sollania.Utilities.DebugUtilities;
import veltarex.sollania.Utilities.IntentUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.List;

public class SummaryListAdapter extends RecyclerView.Adapter<SummaryListAdapter.SummaryCardViewHolder> {
    /**
     * The two view-type codes inflate different layouts but bind through the same code.
     */
    private static final int TYPE_SUMMARY_CARD_MALE = 71;
    private static final int TYPE_SUMMARY_CARD_FEMALE = 72;
    /**
     * Header and footer counts are zero, so adapter positions equal card list indexes; they are
     * still added in the position and count math so both stay in step.
     */
    private static final int HEADER_COUNT = 0;
    private static final int FOOTER_COUNT = 0;
    /**
     * Margin per side in dp; the constructor converts it to pixels with the activity's density.
     */
    private static final int TOTAL_LATERAL_MARGIN_FOR_CARD_IN_DP_UNITS = 16;

    private SummaryList summaryList;
    private MainActivity mainActivity;

    /**
     * Pixel width every card is forced to: the device width minus the lateral margin on both
     * sides.
     */
    int card_width;
    private int lateralMarginInPixels = 0;

    SummaryCardTimeSinceLastEventManager summaryCardTimeSinceLastEventManager;

    /**
     * Needs the activity for density, device width and the shared time-since manager;
     * summaryCardUpdatedText must be non-null because its texts are read at once.
     */
    public SummaryListAdapter(SummaryList summaryList, MainActivity mainActivity, SummaryCardUpdatedText summaryCardUpdatedText) {
        this.summaryList = summaryList;
        this.mainActivity = mainActivity;
        // With stable ids off, RecyclerView relies on positions alone when items change.
        setHasStableIds(false);

        // With density 2.0 the margin is 16 × 2 = 32 px, and on a 1080 px wide device card_width
        // is 1080 − 64 = 1016 px; the int cast truncates any fractional pixel.
        lateralMarginInPixels = (int) (TOTAL_LATERAL_MARGIN_FOR_CARD_IN_DP_UNITS * mainActivity.getDensity());
        card_width = mainActivity.getDeviceWidth() - (lateralMarginInPixels * 2);

        // Seeds the time-since texts before any view is bound, so the first bind of position 0
        // already has them.
        updateSummaryCardText(summaryCardUpdatedText);

        summaryCardTimeSinceLastEventManager = mainActivity.getSummaryCardTimeSinceLastEventManager();
    }

    /**
     * Holds one card's views plus two broadcast receivers that are registered on the main activity
     * when the holder is created.
     */
    public class SummaryCardViewHolder extends RecyclerView.ViewHolder {
        public int viewType;

        //Shared views
        public ViewGroup cardRootContainer;
        public TextView cardTitle;
        public TextView summaryFeedingLeftBreast;
        public TextView summaryFeedingRightBreast;
        public TextView summaryFeedingBottle;
        public TextView summaryFeedingSolids;
        public TextView summarySleepText;
        public TextView summaryDiaperText;
        public TextView summaryPumpText;
        public TextView summaryTimeSinceFeeding;
        public TextView summaryTimeSinceSleep;
        public TextView summaryTimeSinceDiaper;
        public LinearLayout summaryLeftBreastRow;
        public LinearLayout summaryRightBreastRow;
        public LinearLayout summaryBottleRow;
        public LinearLayout summarySolidsRow;
        public LinearLayout summaryPumpRow;

        /**
         * Both are registered in initCardViews and unregistered only by the shutdown receiver.
         */
        public BaseBroadcastReceiver updateCardTextBroadcastReceiver;
        public BaseBroadcastReceiver threadShutdownBroadcastReceiver;

        public SummaryCardViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;

            // Both card layouts use the same view ids, so both types initialise the same way.
            switch (viewType) {
                case TYPE_SUMMARY_CARD_MALE:
                    initCardViews(itemView);
                    break;
                case TYPE_SUMMARY_CARD_FEMALE:
                    initCardViews(itemView);
                    break;
            }
        }

        private void initCardViews(final View itemView) {
            // Each plus icon starts its event activity with a fresh intent that carries a
            // TrackingHelper.
            itemView.findViewById(R.id.summary_feeding_plus_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.startActivity(FeedActivity.makeVanillaIntent(mainActivity, new TrackingHelper("Action", "Summary Card Add Feeding")));
                }
            });
            itemView.findViewById(R.id.summary_sleeping_plus_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.startActivity(SleepActivity.makeVanillaIntent(mainActivity, new TrackingHelper("Action", "Summary Card Add Feeding")));
                }
            });
            itemView.findViewById(R.id.summary_diaper_plus_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.startActivity(DiaperActivity.makeVanillaIntent(mainActivity, new TrackingHelper("Action", "Summary Card Add Feeding")));
                }
            });


            cardRootContainer = (ViewGroup) itemView.findViewById(R.id.wall_card_root_container);
            // Forces the card to card_width here; its margins are set per position later in
            // bindSummaryCard.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)cardRootContainer.getLayoutParams();
            params.width = card_width;
            // This is zero only if 16 dp truncated to 0 px; then the layout's own left margin
            // becomes the margin for every later card and bind.
            if(lateralMarginInPixels == 0) {
                lateralMarginInPixels = params.leftMargin;
            }

            cardTitle = getHeaderTextView(itemView);

            summaryFeedingLeftBreast = (TextView) itemView.findViewById(R.id.summary_left_breast_text);
            summaryFeedingRightBreast = (TextView) itemView.findViewById(R.id.summary_right_breast_text);
            summaryFeedingBottle = (TextView) itemView.findViewById(R.id.summary_bottle_text);
            summaryFeedingSolids = (TextView) itemView.findViewById(R.id.summary_meal_text);
            summarySleepText = (TextView) itemView.findViewById(R.id.summary_sleeping_text);
            summaryDiaperText = (TextView) itemView.findViewById(R.id.summary_diaper_text_one);
            summaryPumpText = (TextView) itemView.findViewById(R.id.summary_pump_text);
            summaryTimeSinceFeeding = (TextView) itemView.findViewById(R.id.summary_time_since_feeding);
            summaryTimeSinceSleep = (TextView) itemView.findViewById(R.id.summary_time_since_sleep);
            summaryTimeSinceDiaper = (TextView) itemView.findViewById(R.id.summary_time_since_diaper);

            summaryLeftBreastRow = (LinearLayout) itemView.findViewById(R.id.summary_row_left_breast);
            summaryRightBreastRow = (LinearLayout) itemView.findViewById(R.id.summary_row_right_breast);
            summaryBottleRow = (LinearLayout) itemView.findViewById(R.id.summary_row_bottle);
            summarySolidsRow = (LinearLayout) itemView.findViewById(R.id.summary_row_solids);
            summaryPumpRow = (LinearLayout) itemView.findViewById(R.id.summary_row_pump);

            if(updateCardTextBroadcastReceiver == null) {
                // Only the holder currently bound at position 0 reacts, and only when the
                // broadcast carries an "sct" extra; getAdapterPosition() gives NO_POSITION (−1)
                // for an unbound holder, so that holder skips it.
                updateCardTextBroadcastReceiver = new BaseBroadcastReceiver() {
                    @Override
                    public void processOnReceive(Context context, Intent intent) throws Exception {
                        final int listPosition = getListPosition();
                        if(listPosition == 0 && intent.getSerializableExtra("sct") != null) {
                            SummaryCardUpdatedText summaryCardUpdatedText = (SummaryCardUpdatedText) intent.getSerializableExtra("sct");

                            // Writes into the adapter's shared text fields, not just this holder,
                            // so a later onBindViewHolder for position 0 shows the newest text; a
                            // null or empty text hides its line.
                            feedText = summaryCardUpdatedText.getFeedText();
                            if(feedText != null && !feedText.isEmpty()) {
                                SummaryCardViewHolder.this.summaryTimeSinceFeeding.setVisibility(View.VISIBLE);
                                SummaryCardViewHolder.this.summaryTimeSinceFeeding.setText(feedText);
                            } else {
                                SummaryCardViewHolder.this.summaryTimeSinceFeeding.setVisibility(View.GONE);
                            }

                            sleepText = summaryCardUpdatedText.getSleepText();
                            if(sleepText != null && !sleepText.isEmpty()) {
                                SummaryCardViewHolder.this.summaryTimeSinceSleep.setVisibility(View.VISIBLE);
                                SummaryCardViewHolder.this.summaryTimeSinceSleep.setText(sleepText);
                            } else {
                                SummaryCardViewHolder.this.summaryTimeSinceSleep.setVisibility(View.GONE);
                            }

                            diaperText = summaryCardUpdatedText.getDiaperText();
                            if(diaperText != null && !diaperText.isEmpty()) {
                                SummaryCardViewHolder.this.summaryTimeSinceDiaper.setVisibility(View.VISIBLE);
                                SummaryCardViewHolder.this.summaryTimeSinceDiaper.setText(diaperText);
                            } else {
                                SummaryCardViewHolder.this.summaryTimeSinceDiaper.setVisibility(View.GONE);
                            }

                            SummaryCardViewHolder.this.summaryTimeSinceSleep.setText(summaryCardUpdatedText.getSleepText());
                            SummaryCardViewHolder.this.summaryTimeSinceDiaper.setText(summaryCardUpdatedText.getDiaperText());
                        }
                    }
                };
                // A registration failure is logged, and the holder still binds, just without live
                // text updates.
                try {
                    mainActivity.registerReceiver(updateCardTextBroadcastReceiver, IntentUtilities.makeIntentFilter("SummaryCardUpdatedText"));
                } catch (Exception e) {
                    LoggingUtilities.LogError(e);
                }
            }

            if(threadShutdownBroadcastReceiver == null) {
                //Unregister this holder's receivers when the activity's threads are shut down
                threadShutdownBroadcastReceiver = new BaseBroadcastReceiver() {
                    @Override
                    public void processOnReceive(Context context, Intent intent) throws Exception {
                        // Compares the ActivityName extra with the main activity's toString(), so
                        // shutdowns of other activities leave these receivers registered.
                        if (intent.getStringExtra("ActivityName").equals(mainActivity.toString())) {
                            try {
                                // Both calls share one try, so if the first throws, the second is
                                // skipped and the error is only logged.
                                context.unregisterReceiver(SummaryCardViewHolder.this.threadShutdownBroadcastReceiver);
                                context.unregisterReceiver(SummaryCardViewHolder.this.updateCardTextBroadcastReceiver);
                            } catch (Exception e) {
                                LoggingUtilities.LogError(SummaryListAdapter.class.getSimpleName(), Log.getStackTraceString(e));
                            }
                        }
                    }
                };
                try {
                    mainActivity.registerReceiver(threadShutdownBroadcastReceiver, IntentUtilities.makeIntentFilter("ShutdownAllThreads"));
                } catch (Exception e) {
                    LoggingUtilities.LogError(e);
                }
            }
        }

        private TextView getHeaderTextView(View itemView) {
            return (TextView) itemView.findViewById(R.id.wall_card_header_text);
        }

        /**
         * Adds HEADER_COUNT so the index matches the one onBindViewHolder uses.
         */
        private int getListPosition() {
            return getAdapterPosition() + HEADER_COUNT;
        }
    }

    /**
     * Latest time-since texts, written by updateSummaryCardText and by each holder's update
     * receiver, and read whenever position 0 is bound.
     */
    String feedText;
    String sleepText;
    String diaperText;
    /**
     * Only stores the texts; views change at the next bind of position 0 or through the broadcast
     * receiver.
     */
    public void updateSummaryCardText(SummaryCardUpdatedText summaryCardUpdatedText) {
        feedText = summaryCardUpdatedText.getFeedText();
        sleepText = summaryCardUpdatedText.getSleepText();
        diaperText = summaryCardUpdatedText.getDiaperText();
    }

    @Override
    public void onBindViewHolder(SummaryCardViewHolder holder, int position) {
        // Every position gets the same view type, taken from the list's gender.
        final int viewType = getItemViewType(position);

        final int listPosition = position + HEADER_COUNT;

        // Only the first card shows the time-since lines; the other positions hide them
        // explicitly, because a holder recycled from position 0 would still show them.
        if(listPosition == 0) {
            if(feedText != null && !feedText.isEmpty()) {
                holder.summaryTimeSinceFeeding.setVisibility(View.VISIBLE);
                holder.summaryTimeSinceFeeding.setText(feedText);
            } else {
                holder.summaryTimeSinceFeeding.setVisibility(View.GONE);
            }

            if(sleepText != null && !sleepText.isEmpty()) {
                holder.summaryTimeSinceSleep.setVisibility(View.VISIBLE);
                holder.summaryTimeSinceSleep.setText(sleepText);
            } else {
                holder.summaryTimeSinceSleep.setVisibility(View.GONE);
            }

            if(diaperText != null && !diaperText.isEmpty()) {
                holder.summaryTimeSinceDiaper.setVisibility(View.VISIBLE);
                holder.summaryTimeSinceDiaper.setText(diaperText);
            } else {
                holder.summaryTimeSinceDiaper.setVisibility(View.GONE);
            }
        } else {
            holder.summaryTimeSinceFeeding.setVisibility(View.GONE);
            holder.summaryTimeSinceSleep.setVisibility(View.GONE);
            holder.summaryTimeSinceDiaper.setVisibility(View.GONE);
        }

        try {
            // An unknown type lands in the same catch as any other binding failure.
            switch (viewType) {
                case TYPE_SUMMARY_CARD_MALE:
                    bindSummaryCard(holder, listPosition);
                    break;
                case TYPE_SUMMARY_CARD_FEMALE:
                    bindSummaryCard(holder, listPosition);
                    break;
                default:
                    throw new Exception("No type was defined for this card! :(");
            }
        } catch(Exception e) {
            // Before failing, records the holder's null fields, the view type, the position and
            // the card list in the activity's tracked-event log, then rethrows as an Error.
            mainActivity.addTrackedEventToLog("Debugging: holder fields", DebugUtilities.listNullAndNonNullMemberFields(holder));
            mainActivity.addTrackedEventToLog("Debugging: view type #" + viewType);
            mainActivity.addTrackedEventToLog("list position on which onBindViewHolder failed = " + listPosition);
            mainActivity.addTrackedEventToLog(DebugUtilities.convertListToDebugString(summaryList.getSummaryCardList()));

            throw new Error(e);
        }
    }

    /**
     * Gives the right side of position 0 and the left side of the last position the full margin,
     * and a quarter everywhere else. With a 32 px margin and three cards, position 0 gets right 32
     * and left 8, position 1 gets 8 and 8, and position 2 gets right 8 and left 32. A single card
     * gets 32 on both sides.
     */
    private void bindSummaryCard(SummaryCardViewHolder holder, int listPosition) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.cardRootContainer.getLayoutParams();
        if(!(listPosition == 0)) {
            params.rightMargin = lateralMarginInPixels/4;
        } else {
            params.rightMargin = lateralMarginInPixels;
        }

        if(!(listPosition == summaryList.getSummaryCardList().size() - 1)) {
            params.leftMargin = lateralMarginInPixels/4;
        } else {
            params.leftMargin = lateralMarginInPixels;
        }

        holder.cardRootContainer.setLayoutParams(params);

        // listPosition must be a valid card index; with zero headers it equals the adapter
        // position.
        final SummaryCard summaryCard = summaryList.getSummaryCardList().get(listPosition);

        holder.summaryFeedingLeftBreast.setText(summaryCard.getLeftBreastText());
        holder.summaryFeedingRightBreast.setText(summaryCard.getRightBreastText());
        // The breast rows hide only when breastfeeding is off and bottle or solids is on; with all
        // three feeding flags off they stay visible.
        if(!summaryList.isHasBreastfeeding() && (summaryList.isHasBottleFeeding() || summaryList.isHasSolidsFeeding())) {
            holder.summaryLeftBreastRow.setVisibility(View.GONE);
            holder.summaryRightBreastRow.setVisibility(View.GONE);
        } else {
            holder.summaryLeftBreastRow.setVisibility(View.VISIBLE);
            holder.summaryRightBreastRow.setVisibility(View.VISIBLE);
        }

        // The bottle, pump and solids rows each follow their own flag, and their text is set even
        // when the row is hidden.
        holder.summaryFeedingBottle.setText(summaryCard.getBottleFeedingText());
        if(summaryList.isHasBottleFeeding()) {
            holder.summaryBottleRow.setVisibility(View.VISIBLE);
        } else {
            holder.summaryBottleRow.setVisibility(View.GONE);
        }

        holder.summaryPumpText.setText(summaryCard.getPumpText());
        if(summaryList.isHasPumping()) {
            holder.summaryPumpRow.setVisibility(View.VISIBLE);
        } else {
            holder.summaryPumpRow.setVisibility(View.GONE);
        }

        holder.summaryFeedingSolids.setText(summaryCard.getSolidsFeedingText());
        if(summaryList.isHasSolidsFeeding()) {
            holder.summarySolidsRow.setVisibility(View.VISIBLE);
        } else {
            holder.summarySolidsRow.setVisibility(View.GONE);
        }

        holder.summarySleepText.setText(summaryCard.getSleepText());
        holder.summaryDiaperText.setText(summaryCard.getDiaperText());

        holder.cardTitle.setText(summaryCard.getCardTitle());
    }

    @Override
    public SummaryCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // The layout is chosen by view type, so the card's look follows the list's gender.
        if(viewType == TYPE_SUMMARY_CARD_MALE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wall_summary_card_male, parent, false);
        } else if(viewType == TYPE_SUMMARY_CARD_FEMALE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wall_summary_card_female, parent, false);
        }

        return new SummaryCardViewHolder(v, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The position is ignored; any gender value other than Male or Female throws.
        switch(summaryList.getBabyGender()) {
            case Male:
                type = TYPE_SUMMARY_CARD_MALE;
                break;

            case Female:
                type = TYPE_SUMMARY_CARD_FEMALE;
                break;

            default:
                throw new RuntimeException("Unexpected summary card type");
        }

        return type;
    }

    @Override
    public int getItemCount() {
        // With zero headers and footers this equals the number of cards; getSummaryCardList
        // creates an empty list when none is set, so an empty list gives 0.
        int count = summaryList.getSummaryCardList() == null ? 0 : summaryList.getSummaryCardList().size();
        count += HEADER_COUNT;
        count += FOOTER_COUNT;
        return count;
    }

    /**
     * Walks the cards in order until one's identifier equals cardIdentifier; List.indexOf then
     * returns the first element equal to that card, and −1 means no card matched.
     */
    public int indexOf(String cardIdentifier) {
        for(SummaryCard summaryCard : summaryList.getSummaryCardList()) {
            if (summaryCard.getSummaryCardIdentifier().equals(cardIdentifier)) {
                return summaryList.getSummaryCardList().indexOf(summaryCard);
            }
        }
        return -1;
    }

    /**
     * Returns the list held by the SummaryList, so changes to it reach the adapter once it is
     * notified.
     */
    public List<SummaryCard> getSummaryCards() {
        return summaryList.getSummaryCardList();
    }
}
