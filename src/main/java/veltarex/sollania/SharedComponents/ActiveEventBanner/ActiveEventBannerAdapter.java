/*
 * Shows each ongoing or paused baby event as a banner row in a RecyclerView and keeps a live
 * elapsed-time label ticking for ongoing ones. The row layout is chosen per event type, and for
 * sleep also by the active baby's sex. Each ViewHolder owns a java.util.Timer and an
 * ActiveEventBannerTimerUpdatingTask, which receives this adapter as its timer display.
 * updateTimer posts each text change to the main thread through mainThreadHandler. Binding a
 * holder to a different event uuid restarts its timer, and the row buttons stop, pause or resume
 * the event, save it through babyEventDao and start the upload-check service.
 */
package veltarex.sollania.SharedComponents.ActiveEventBanner;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Activities.EventActivities.EventActivityTextResolver;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyDao;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.BabyEventDao;
import veltarex.sollania.BabyEvent.BabyEventService;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.BroadcastReceivers.BaseBroadcastReceiver;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Broadcast.Broadcasts;
import veltarex.sollania.Tracking.TrackingValues;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.IntentUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;
import veltarex.sollania.Utilities.SnackbarUtilities;
import veltarex.sollania.Utilities.TimeUtilities;
import veltarex.sollania.Utilities.TranslatedStringUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.util.List;
import java.util.Timer;

public class ActiveEventBannerAdapter extends RecyclerView.Adapter<ActiveEventBannerAdapter.ViewHolder> implements ActiveEventBannerTimerDisplay {

    /**
     * Both are zero, so adapter positions and list indexes coincide; every list lookup still
     * subtracts HEADER_COUNT, and getItemCount adds both counts.
     */
    private static final int HEADER_COUNT = 0;
    private static final int FOOTER_COUNT = 0;

    private List<BabyEvent> listBabyEvent;
    private BaseActivity baseActivity;
    private BabyEventDao babyEventDao;
    private BabyDao babyDao;
    private SharedPreferencesUtilities sharedPreferencesUtilities;

    private ActiveEventBannerClickHandler activeEventBannerClickHandler;

    private Resources resources;
    private String currentlySelectedBabyName;
    /**
     * Read once at construction; getItemViewType uses its sex to pick the sleep layout, so a later
     * change of active baby is not seen by this adapter.
     */
    private final Baby activeBaby;
    private String preferredTimeFormat;

    private TimeUtilities timeUtilities;
    private TranslatedStringUtilities translatedStringUtilities;

    /**
     * A Handler built without a Looper argument binds to the constructing thread's looper, so the
     * timer thread's ticks reach the row views on that thread, which is the UI thread when the
     * adapter is built there.
     */
    private Handler mainThreadHandler = new Handler();


    public ActiveEventBannerAdapter(List<BabyEvent> listBabyEvent, BaseActivity baseActivity,
                                    ActiveEventBannerClickHandler activeEventBannerClickHandler, String activeBabyName) {
        this.listBabyEvent = listBabyEvent;
        this.baseActivity = baseActivity;
        this.babyEventDao = baseActivity.getBabyEventDao();
        this.babyDao = baseActivity.getBabyDao();
        this.sharedPreferencesUtilities = baseActivity.getSharedPreferencesUtilities();
        timeUtilities = baseActivity.getSollaNiaApplication().getTimeUtilities();
        translatedStringUtilities = baseActivity.getSollaNiaApplication().getTranslatedStringUtilities();
        this.currentlySelectedBabyName = activeBabyName;
        this.resources = baseActivity.getResources();
        this.activeBaby = baseActivity.getActiveBaby();
        this.preferredTimeFormat = baseActivity.getSharedPreferencesUtilities().getPreferredTimeFormat();
        this.activeEventBannerClickHandler = activeEventBannerClickHandler;
    }

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; sleep has two
     * codes so male and female sleep layouts are kept in separate recycling pools.
     */
    private final static int TYPE_FEEDING = 11;
    private final static int TYPE_SLEEP_MALE = 21;
    private final static int TYPE_SLEEP_FEMALE = 22;
    private final static int TYPE_WALK = 30;
    private final static int TYPE_BATH = 40;
    private final static int TYPE_TUMMY = 50;


    /**
     * Cancels any running task and timer first so a holder never has two timers ticking, and
     * builds a fresh Timer because a cancelled one cannot schedule again. A new task starts only
     * if the event at listPosition is ongoing, so a paused event leaves the holder with no timer
     * at all.
     */
    private void initiateTimer(int listPosition, final ViewHolder viewHolder) {
        if (viewHolder.activeEventBannerTimerUpdatingTask != null) {
            viewHolder.activeEventBannerTimerUpdatingTask.cancel();
            viewHolder.activeEventBannerTimerUpdatingTask = null;
        }

        if (viewHolder.timer != null) {
            viewHolder.timer.cancel();
            viewHolder.timer.purge();
            viewHolder.timer = null;
        }

        // A null or empty list returns here with the old timer already cleared; listPosition is
        // not otherwise bounds-checked.
        if (listBabyEvent != null && listBabyEvent.size() != 0 && listBabyEvent.get(listPosition).isEventOngoing()) {
            viewHolder.timer = new Timer();
           viewHolder.activeEventBannerTimerUpdatingTask = new ActiveEventBannerTimerUpdatingTask(listBabyEvent.get(listPosition).getEventIsOngoingSince(),
                    listBabyEvent.get(listPosition).getDurationMilliseconds(), listBabyEvent.get(listPosition).getEventType(), this, viewHolder);
            // First tick runs at once, then every 950 ms, slightly more often than once a second.
            viewHolder.timer.schedule(viewHolder.activeEventBannerTimerUpdatingTask, 0, 950);
        }
    }

    @Override
    public void updateTimer(final ActiveEventBannerAdapter.ViewHolder viewHolder, final long timeInMilliseconds, final String eventType) {
        String actionText;
        if (eventType.equals(EventType.Feeding.getEncodedValue())) {
            actionText = resources.getString(R.string.component_eventlist_is_eating);
        } else if (eventType.equals(EventType.Sleep.getEncodedValue())) {
            actionText = resources.getString(R.string.activity_sleep_is_sleeping);
        } else if (eventType.equals(EventType.Walk.getEncodedValue())) {
            actionText = resources.getString(R.string.active_event_banner_active_text_walk);
        } else if (eventType.equals(EventType.Bath.getEncodedValue())) {
            actionText = resources.getString(R.string.active_event_banner_active_text_bath);
        } else if (eventType.equals(EventType.Tummy.getEncodedValue())) {
            actionText = resources.getString(R.string.activity_tummy_active_header).replace("{} ", "");
        } else {
            throw new Error("Event type not implemented, please do!");
        }

        try {
            // If allocating the runnable fails with OutOfMemoryError, that tick is dropped and the
            // next one tries again.
            mainThreadHandler.post(new ActiveEventBannerTimeDisplayUpdatingRunnable(viewHolder.firstRow, timeInMilliseconds, currentlySelectedBabyName, actionText, timeUtilities));
        } catch (OutOfMemoryError e) {
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final int TYPE = getItemViewType(position);
        final int listPosition = position - HEADER_COUNT;

        BabyEvent babyEventForThisRow = listBabyEvent.get(listPosition);

        if (!babyEventForThisRow.getUuid().equals(viewHolder.babyEventUuid)) {
            viewHolder.babyEventUuid = babyEventForThisRow.getUuid();
            initiateTimer(listPosition, viewHolder);
            updateTimer(viewHolder, babyEventForThisRow.getDurationMilliseconds(), babyEventForThisRow.getEventType());
        }

        if (viewHolder.firstRow.getText().toString().isEmpty()) {
            updateTimer(viewHolder, babyEventForThisRow.getDurationMilliseconds(), babyEventForThisRow.getEventType());
        }

        if (babyEventForThisRow.isEventOngoing() && viewHolder.activeEventBannerTimerUpdatingTask == null) {
            initiateTimer(listPosition, viewHolder);
        }

        // Play or pause icon follows the event state; base-four event types use one drawable pair,
        // all others the dark small pair.
        if (babyEventForThisRow.isEventOngoing()) {
            if (EventType.isPartOfBaseFour(babyEventForThisRow.getEventType())) {
                viewHolder.pauseButton.setImageResource(R.drawable.ic_pause); //Base 4 activity
            } else {
                viewHolder.pauseButton.setImageResource(R.drawable.ic_pause_button_dark_small);
            }
        } else {
            if (EventType.isPartOfBaseFour(babyEventForThisRow.getEventType())) {
                viewHolder.pauseButton.setImageResource(R.drawable.ic_play); //Base 4 activity
            } else {
                viewHolder.pauseButton.setImageResource(R.drawable.ic_play_button_dark_small);
            }
        }

        // Second line reads the "started at" label, the start time in the user's preferred format,
        // then the start time relative to now.
        viewHolder.secondRow.setText(resources.getString(R.string.component_eventlist_started_at) + " " +
                ViewUtilities.getTimeFormattedString(this.preferredTimeFormat, listBabyEvent.get(listPosition).getStartTime().longValue()) + " " +
                timeUtilities.relativeDateToNow(listBabyEvent.get(listPosition).getStartTime(), true));


        // Only feeding rows change the icon here. Each of the three feed-type codes picks a
        // drawable; any other code files a bug report and leaves whatever icon the layout or
        // recycled holder already had.
        if (TYPE == TYPE_FEEDING) {
            switch (listBabyEvent.get(listPosition).getFeedType()) {
                case "LB":
                    viewHolder.eventIcon.setImageResource(R.drawable.ic_list_left_breast);
                    break;
                case "BM":
                    viewHolder.eventIcon.setImageResource(R.drawable.ic_list_feed_bottle_white);
                    break;
                case "RB":
                    viewHolder.eventIcon.setImageResource(R.drawable.ic_list_right_breast);
                    break;
                default:
                    BugReportUtilities.saveBugAndSendIt(baseActivity.getSollaNiaApplication(), new Error("Feeding type is unexpected!  Fix this code"), IssueType.Bug);
                    break;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_FEEDING) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.active_event_banner_row_feeding, parent, false);
        } else if (viewType == TYPE_SLEEP_MALE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.active_event_banner_row_sleep_male, parent, false);
        } else if (viewType == TYPE_SLEEP_FEMALE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.active_event_banner_row_sleep_female, parent, false);
        } else if (viewType == TYPE_WALK) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.active_event_banner_row_walk, parent, false);
        } else if (viewType == TYPE_BATH) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.active_event_banner_row_bath, parent, false);
        } else if (viewType == TYPE_TUMMY) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.active_event_banner_row_tummy, parent, false);
        }
        return new ViewHolder(view, viewType);
    }


    /**
     * Inserts and notifies at the same index so only that row is animated in; position must lie
     * between 0 and the list size.
     */
    public void add(int position, BabyEvent item) {
        listBabyEvent.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(String item) {
        int position = listBabyEvent.indexOf(item);
        listBabyEvent.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        String eventTypeName = listBabyEvent.get(position - HEADER_COUNT).getEventType();
        EventType eventType = EventType.convertEncodedEventTypeToEnum(eventTypeName);
        switch (eventType) {
            case Feeding:
                return TYPE_FEEDING;
            case Sleep:
                return (activeBaby.isBabyFemale() ? TYPE_SLEEP_FEMALE : TYPE_SLEEP_MALE);
            case Walk:
                return TYPE_WALK;
            case Bath:
                return TYPE_BATH;
            case Tummy:
                return TYPE_TUMMY;
            default:
                throw new RuntimeException("Unexpected row type in active event banner adapter: " + eventTypeName);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no binding is requested against it.
        return (null == listBabyEvent ? 0 : listBabyEvent.size() + HEADER_COUNT + FOOTER_COUNT);
    }

    /**
     * Inner class, so its listeners reach the adapter's list, activity, DAOs and click handler
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public Timer timer;
        public ActiveEventBannerTimerUpdatingTask activeEventBannerTimerUpdatingTask;
        public TextView firstRow;
        public TextView secondRow;
        public ImageView stopButton;
        public ImageView pauseButton;
        public ImageView eventIcon;
        public TextView note;
        public View event_banner_largest_container;
        public View eventListTopVerticalLink;
        public View eventListBottomVerticalLink;
        /**
         * Uuid of the event this holder was last bound to; it starts null, so the first bind
         * always counts as a new event.
         */
        public String babyEventUuid;
        public BaseBroadcastReceiver threadShutdownBroadcastReceiver;
        public BaseBroadcastReceiver updateTimerBroadcastReceiver;
        /**
         * Lets the anonymous listeners below pass the holder itself, since this inside them is the
         * listener.
         */
        public ViewHolder viewHolder = this;

        /**
         * getAdapterPosition returns -1 while the holder is awaiting layout after a data change or
         * has been removed, so the result is then negative.
         */
        private int getListPosition() {
            return getAdapterPosition() - HEADER_COUNT;
        }

        public ViewHolder(View view, int viewType) {
            super(view);

            // Created eagerly; the first initiateTimer call cancels it and either replaces it or
            // leaves it null.
            if (null == timer) {
                timer = new Timer();
            }

            firstRow = (TextView) view.findViewById(R.id.component_event_banner_first_row);
            secondRow = (TextView) view.findViewById(R.id.component_event_banner_second_row);
            stopButton = (ImageView) view.findViewById(R.id.component_event_banner_stop_button);
            pauseButton = (ImageView) view.findViewById(R.id.component_event_banner_delete_button);
            eventIcon = (ImageView) view.findViewById(R.id.component_event_banner_icon);
            event_banner_largest_container = view.findViewById(R.id.largest_container);
            eventListTopVerticalLink = view.findViewById(R.id.eventListTopVerticalLink);
            eventListBottomVerticalLink = view.findViewById(R.id.eventListBottomVerticalLink);

            // Each holder registers its own two receivers with the activity; they stay registered
            // until a shutdown broadcast naming this activity arrives.
            if (threadShutdownBroadcastReceiver == null) {
                threadShutdownBroadcastReceiver = new BaseBroadcastReceiver() {
                    @Override
                    public void processOnReceive(Context context, Intent intent) throws Exception {
                        // Acts only when the "ActivityName" extra equals this activity's
                        // toString(), then stops the timer and unregisters both receivers; an
                        // unregister failure is logged and ignored.
                        if (intent.getStringExtra("ActivityName").equals(baseActivity.toString())) {
                            clearTimerAndTask();
                            try {
                                context.unregisterReceiver(threadShutdownBroadcastReceiver);
                                context.unregisterReceiver(updateTimerBroadcastReceiver);
                            } catch (Exception e) {
                                LoggingUtilities.LogError(ActiveEventBannerAdapter.class.getSimpleName(), Log.getStackTraceString(e));
                            }
                        }
                    }
                };
                baseActivity.registerReceiver(threadShutdownBroadcastReceiver, IntentUtilities.makeIntentFilter("ShutdownAllThreads"));
            }

            if (updateTimerBroadcastReceiver == null) {
                updateTimerBroadcastReceiver = new BaseBroadcastReceiver() {
                    @Override
                    public void processOnReceive(Context context, Intent intent) throws Exception {
                        // Restarts the timer for whatever event now sits at this holder's
                        // position, skipping holders without a valid position.
                        if (getListPosition() >= 0) {
                            initiateTimer(getListPosition(), viewHolder);
                        }
                    }
                };
                baseActivity.registerReceiver(updateTimerBroadcastReceiver, IntentUtilities.makeIntentFilter("UpdateActiveEventBannerTimer"));
            }

            event_banner_largest_container.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Taps on a holder without a valid adapter position are ignored, so no
                            // list lookup is made with index -1.
                            if (!adapterIsReadyToReceiveInteractionAfterHavingDoneTheLayoutPassAfterReceivingNewData()) {
                                return;
                            }

                            baseActivity.trackEvent("Action", TrackingValues.resolveActiveEventBannerEditTrackingType(getBabyEventForThisRow()));

                            activeEventBannerClickHandler.onEventBannerItemClick(listBabyEvent.get(getListPosition()));
                        }
                    }
            );

            stopButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!adapterIsReadyToReceiveInteractionAfterHavingDoneTheLayoutPassAfterReceivingNewData()) {
                                return;
                            }

                            // Ongoing and paused events are stopped by different utilities. After
                            // the snackbar, the result is saved and the timer cleared before the
                            // row leaves the list, so no tick writes into a removed row. The click
                            // handler, upload-check service and modified-events broadcast are told
                            // last.
                            baseActivity.trackEvent("Action", TrackingValues.resolveActiveEventBannerStopTrackingType(getBabyEventForThisRow()));

                            BabyEvent babyEvent = getBabyEventForThisRow();
                            if (null == babyEvent) {
                                baseActivity.showGenericSnackbarError();
                                return;
                            }

                            if (babyEvent.isEventOngoing()) {
                                babyEvent = BabyEventUtilities.stopPlayingEvent(babyEvent);
                            } else {
                                babyEvent = BabyEventUtilities.stopPausedEvent(babyEvent);
                            }

                            if (babyEvent.getEventType().equals(EventType.Feeding.getEncodedValue())) {
                                SnackbarUtilities.displayFeedEndedSnackbar(view, babyEvent.getDurationMilliseconds(), timeUtilities, resources);
                            } else {
                                ActivityType activityType = ActivityType.convertEventTypeToActivityType(EventType.convertEncodedEventTypeToEnum(babyEvent));
                                String snackbarText = EventActivityTextResolver.getEventStoppedOrSavedText(activityType, babyEvent, baseActivity.getSollaNiaApplication());
                                // The snackbar is anchored to the tapped stop button.
                                Snackbar snackbar = Snackbar.make(view, snackbarText, Snackbar.LENGTH_LONG);
                                snackbar.show();
                            }

                            babyEventDao.saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent);
                            clearTimerAndTask();
                            listBabyEvent.remove(babyEvent);
                            // Rebinds every row, since positions after the removed row shift down
                            // by one.
                            notifyDataSetChanged();
                            activeEventBannerClickHandler.onActiveEventBannerItemStopped(babyEvent);

                            baseActivity.startService(BabyEventService.makeIntent(baseActivity, "CheckIfEventsNeedUploading"));
                            Broadcasts.broadcastModifiedBabyEvents(baseActivity);
                        }
                    }
            );

            pauseButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!adapterIsReadyToReceiveInteractionAfterHavingDoneTheLayoutPassAfterReceivingNewData()) {
                                return;
                            }

                            baseActivity.trackEvent("Action", TrackingValues.resolveActiveEventBannerPauseTrackingType(getBabyEventForThisRow()));

                            // Toggles the event. Pausing saves, swaps to the play icon, stops the
                            // timer and shows the paused snackbar. Resuming swaps to the pause
                            // icon, saves and restarts the timer. Both paths end by starting the
                            // upload-check service.
                            BabyEvent babyEvent = listBabyEvent.get(getListPosition());
                            if (babyEvent.isEventOngoing()) {
                                babyEvent = BabyEventUtilities.pauseBabyEvent(babyEvent);
                                babyEventDao.saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent);
                                if (EventType.isPartOfBaseFour(babyEvent.getEventType())) {
                                    pauseButton.setImageResource(R.drawable.ic_play); //Base 4 activity
                                } else {
                                    pauseButton.setImageResource(R.drawable.ic_play_button_dark_small);
                                }
                                clearTimerAndTask();
                                ActiveEventBannerUtilities.makeEventPausedSnackbar(view, resources, babyEvent).show();
                            } else {
                                babyEvent = BabyEventUtilities.resumeBabyEvent(babyEvent);
                                if (EventType.isPartOfBaseFour(EventType.convertEncodedEventTypeToEnum(babyEvent.getEventType()))) {
                                    pauseButton.setImageResource(R.drawable.ic_pause); //Base 4
                                } else {
                                    pauseButton.setImageResource(R.drawable.ic_pause_button_dark);
                                }
                                babyEventDao.saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent);
                                initiateTimer(getListPosition(), viewHolder);
                            }

                            baseActivity.startService(BabyEventService.makeIntent(baseActivity, "CheckIfEventsNeedUploading"));
                        }
                    }
            );
        }

        /**
         * True only once the holder has a valid adapter position after the latest data change.
         */
        protected boolean adapterIsReadyToReceiveInteractionAfterHavingDoneTheLayoutPassAfterReceivingNewData() {
            return getListPosition() >= 0;
        }

        /**
         * Same teardown as the start of initiateTimer; purge drops cancelled tasks from the
         * timer's queue, and afterwards the holder has no timer until initiateTimer runs again.
         */
        public void clearTimerAndTask() {
            if (activeEventBannerTimerUpdatingTask != null) {
                activeEventBannerTimerUpdatingTask.cancel();
                activeEventBannerTimerUpdatingTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        }

        /**
         * On any failure, such as an index of -1, every event in the list is written into a report
         * separated by "<br />" markers. Example: two events give "Baby event list: <br />" then
         * e1, "<br />", e2, "<br />". The report is filed as a flow-breaking bug and the exception
         * rethrown, so the caller still fails.
         */
        private BabyEvent getBabyEventForThisRow() {
            try {
                return listBabyEvent.get(getListPosition());
            } catch (Exception e) {
                StringBuilder eventListString = new StringBuilder();
                eventListString.append("Baby event list: <br />");
                if (listBabyEvent != null && listBabyEvent.size() > 0) {
                    for (BabyEvent babyEvent : listBabyEvent) {
                        eventListString.append(babyEvent.toString());
                        eventListString.append("<br />");
                    }
                }

                BugReportUtilities.saveBugAndSendIt(baseActivity.getSollaNiaApplication(), e, eventListString.toString(), IssueType.Flowbreaking_bug);
                throw e;
            }
        }
    }
}
