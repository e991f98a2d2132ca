/*
 * Turns one wall card's list of baby events into a RecyclerView with a header at position 0, one
 * row per event at positions 1 to n, and a footer at position n+1, so every event-list index is
 * the adapter position minus HEADER_COUNT. getItemViewType picks a layout code from each event's
 * type, and from its feed type for feedings or the baby's sex for sleep. onCreateViewHolder
 * inflates that layout, and onBindViewHolder fills it through a chain of helpers that each act
 * only on their own codes. Feeding and sleep rows compare neighbouring events against a minute
 * threshold to show or hide connector lines. Row taps and the ellipse button send edits to the
 * click handler, and deletes or breast switches are saved through the DAO and broadcast.
 */
package veltarex.sollania.SharedComponents.Wall.Cards.EventList;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kennyc.bottomsheet.BottomSheet;
import com.kennyc.bottomsheet.BottomSheetListener;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity.DropdownWithUnit.Medication.MedicationData;
import veltarex.sollania.Activities.EventActivities.Feed.FeedActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Application.Logging.TrackingLogEntry;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.BabyEventDao;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Broadcast.Broadcasts;
import veltarex.sollania.SharedComponents.Wall.WallAdapter;
import veltarex.sollania.Tracking.TrackingValues;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.Utilities.LabelUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;
import veltarex.sollania.Utilities.TimeUtilities;
import veltarex.sollania.Utilities.TranslatedStringUtilities;
import veltarex.sollania.Utilities.TutorialUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Adapter for a single event-list card. It keeps the card's identifier so that it can find its own
 * entry again in the click handler's wall content list before running a menu action.
 */
public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.ViewHolder>{
    /**
     * View-type codes. getItemViewType returns them, and onCreateViewHolder, the ViewHolder
     * constructor and the bind helpers compare them only for equality. Events are grouped by tens
     * per kind: feedings in the twenties, sleep in the thirties, and the other event types from
     * forty up.
     */
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_LEFT_BREAST = 20;
    private final static int TYPE_BOTTLE = 21;
    private final static int TYPE_SOLIDS = 22;
    private final static int TYPE_RIGHT_BREAST = 23;
    private final static int TYPE_PUMP = 24;
    /**
     * Sleep has two codes so that onCreateViewHolder can inflate a different sleep layout for each
     * sex. getItemViewType picks between them from babySex.
     */
    private final static int TYPE_SLEEP_MALE = 30;
    private final static int TYPE_SLEEP_FEMALE = 31;
    private final static int TYPE_DIAPER = 40;
    private final static int TYPE_MEASURE = 50;
    private final static int TYPE_WALK = 60;
    private final static int TYPE_BATH = 62;
    private final static int TYPE_TEMPERATURE = 64;
    private final static int TYPE_NOTE = 66;
    private final static int TYPE_MEDICATION = 68;
    private final static int TYPE_MOOD = 70;
    private final static int TYPE_PLAY = 72;
    private final static int TYPE_TUMMY = 74;
    private final static int TYPE_FOOTER = 2;

    /**
     * Header and footer each take one adapter slot. With three events getItemCount is 5: the
     * header is at 0, events at list indices 0 to 2 sit at positions 1 to 3, and the footer is at
     * 4.
     */
    private static final int HEADER_COUNT = 1;
    private static final int FOOTER_COUNT = 1;

    private String preferredDateFormat;
    private String preferredTimeFormat;

    /**
     * Key used by updateBabyEventList to locate this card in the click handler's wall content
     * list. It is also passed back with each deletion so the handler knows which card lost the
     * event.
     */
    private String identifier;
    /**
     * Backing list for the data rows. updateBabyEventList reassigns it before each ellipse-menu
     * action, and add, remove and handleDelete change it in place.
     */
    private List<BabyEvent> babyEventList;
    private String headerCaption;
    private String babySex;
    private BabyEventDao babyEventDao;
    private BaseActivity baseActivity;
    private WallAdapter parentWallAdapter;

    private SharedPreferencesUtilities sharedPreferencesUtilities;
    private TranslatedStringUtilities translatedStringUtilities;
    private TimeUtilities timeUtilities;
    private Resources resources;
    private final BottomSheetTextResolver bottomSheetTextResolver;

    private boolean userShouldSeeEllipseIntro;
    /**
     * Threshold passed to BabyEventUtilities.shouldEventsBeLinked when deciding whether two
     * neighbouring rows get connector lines. It is read once in the constructor, so a changed
     * preference takes effect only in a new adapter.
     */
    private final int feedLinkMinutes;

    /**
     * Created on first use by getGson and then reused for mood and medication labels and for
     * parsing medication extra info.
     */
    private Gson gson;

    private EventListClickHandler eventListClickHandler;

    /**
     * Copies the card's identifier, events and label, and takes the DAO and preferences from the
     * activity. The time format and feed-link minutes are captured here as a snapshot rather than
     * read again on each bind.
     */
    public EventListAdapter(WallEventListCardContent wallEventListCardContent, BaseActivity baseActivity,
                            EventListClickHandler eventListClickHandler, String babySex, WallAdapter parentWallAdapter,
                            BottomSheetTextResolver bottomSheetTextResolver){

        this.identifier = wallEventListCardContent.getIdentifier();
        this.babyEventList = wallEventListCardContent.getBabyEventList();
        this.babySex = babySex;
        this.baseActivity = baseActivity;
        resources = baseActivity.getResources();
        this.headerCaption = wallEventListCardContent.getCardLabel();

        babyEventDao = baseActivity.getBabyEventDao();
        this.parentWallAdapter = parentWallAdapter;
        sharedPreferencesUtilities = baseActivity.getSharedPreferencesUtilities();
        userShouldSeeEllipseIntro = TutorialUtilities.shouldUserSeeEllipseIntro(sharedPreferencesUtilities);
        translatedStringUtilities = new TranslatedStringUtilities(baseActivity);
        timeUtilities = new TimeUtilities(baseActivity);
        preferredTimeFormat = sharedPreferencesUtilities.getPreferredTimeFormat();
        feedLinkMinutes = sharedPreferencesUtilities.getFeedLinkMinutes();
        this.eventListClickHandler = eventListClickHandler;
        this.bottomSheetTextResolver = bottomSheetTextResolver;
    }

    /**
     * True for both sleep codes, so callers can treat male and female sleep rows alike.
     */
    private boolean isSleepRow(int TYPE){
        return (TYPE == TYPE_SLEEP_MALE || TYPE == TYPE_SLEEP_FEMALE);
    }

    /**
     * Finds this card's position in the handler's wall content list and takes that card's current
     * event list, so the menu actions index into fresh data. If indexOf finds nothing it returns
     * -1 and get throws. If the entry at that position is not a WallEventListCardContent, the cast
     * throws.
     */
    private void updateBabyEventList(){
        int positionOfRelevantWallContent = eventListClickHandler.getWallContentList().indexOf(identifier);
        babyEventList = ((WallEventListCardContent)eventListClickHandler.getWallContentList().get(positionOfRelevantWallContent)).getBabyEventList();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // View type is taken from the same position, so it matches the holder created for this
        // row.
        int rawTYPE = getItemViewType(position);
        int TYPE = rawTYPE;
        // Converts the adapter position to a list index by dropping the header slot: position 1
        // becomes index 0.
        int eventListPosition = position - 1;

        // The footer layout has no bound content, and its holder looks up no child views.
        if(TYPE == TYPE_FOOTER){
            return;
        }else if(TYPE == TYPE_HEADER){
            holder.eventListHeaderCaption.setText(headerCaption);
        }else{
            // The time and note are set first for every data row. After that all the setFirstRow
            // helpers run in turn. Each one returns without touching the holder unless the code is
            // one it handles, so running them all is how the caption is chosen. A play row is
            // handled by none of them and keeps its layout's caption.
            setTimeCaption(holder, eventListPosition);
            setNoteField(holder, TYPE, eventListPosition);
            setFirstRowFeeding(holder, TYPE, eventListPosition);
            setFirstRowSleep(holder, TYPE, eventListPosition);
            setFirstRowGenericDuration(holder, TYPE, eventListPosition);
            setFirstRowGenericPonctual(holder, TYPE, eventListPosition);
            setFirstRowSingleQuantity(holder, TYPE, eventListPosition);
            setFirstRowDiaper(holder, TYPE, eventListPosition);
            setFirstRowMeasure(holder, TYPE, eventListPosition);
            setFirstRowNoteEventType(holder, TYPE, eventListPosition);
            setFirstRowMood(holder, TYPE, eventListPosition);
            setFirstRowMedication(holder, TYPE, eventListPosition);

            // Linking lines.
            if((TYPE == TYPE_LEFT_BREAST) || (TYPE == TYPE_RIGHT_BREAST) || (TYPE == TYPE_BOTTLE) || isSleepRow(TYPE)){
                // Only left-breast, right-breast, bottle and sleep rows reach this point; solids
                // and pump rows get no connector handling. The adapter position is passed rather
                // than the list index because the first and last row checks work on positions.
                handleLinkingLines(holder, position);
            }
        }
    }

    /**
     * Sets the caption for feeding rows. Bottle, pump, left-breast, right-breast and temperature
     * labels are built from the application object, while the solids label is built from resources
     * alone. The event is fetched before the type check, so this runs a list lookup for every data
     * row.
     */
    private void setFirstRowFeeding(ViewHolder holder, int TYPE, int eventListPosition) {
        BabyEvent babyEvent = babyEventList.get(eventListPosition);
        if(TYPE == TYPE_BOTTLE || TYPE == TYPE_PUMP){
            if(TYPE == TYPE_BOTTLE){
                holder.headerCaption.setText(LabelUtilities.makeLabelLongBottle(babyEvent, baseActivity.getSollaNiaApplication()));
            }else if(TYPE == TYPE_PUMP){
                holder.headerCaption.setText(LabelUtilities.makeLabelLongPumping(babyEvent, baseActivity.getSollaNiaApplication()));
            }
        }else if(TYPE == TYPE_LEFT_BREAST){
            StringBuilder stringBuilder = LabelUtilities.makeLabelLongLeftBreast(babyEvent, baseActivity.getSollaNiaApplication());
            holder.headerCaption.setText(stringBuilder);
        }else if(TYPE == TYPE_RIGHT_BREAST){
            StringBuilder stringBuilder = LabelUtilities.makeLabelLongRightBreast(babyEvent, baseActivity.getSollaNiaApplication());
            holder.headerCaption.setText(stringBuilder);
        }else if(TYPE == TYPE_SOLIDS){
            String headerString = LabelUtilities.makeLabelLongSolids(babyEvent, resources);
            holder.headerCaption.setText(headerString);
        }
    }

    private boolean isFeeding(int TYPE) {
        return TYPE == TYPE_LEFT_BREAST || TYPE == TYPE_SOLIDS || TYPE == TYPE_BOTTLE || TYPE == TYPE_RIGHT_BREAST || TYPE == TYPE_PUMP;
    }

    /**
     * Builds the sleep caption from the sex-specific "slept" string, one space, and the event's
     * duration in minutes shortened by TimeUtilities.
     */
    private void setFirstRowSleep(ViewHolder holder, int TYPE, int eventListPosition) {
        if(isSleepRow(TYPE)){
            StringBuilder headerStringBuilder = new StringBuilder();
            if(TYPE == TYPE_SLEEP_MALE){
                headerStringBuilder.append(resources.getString(R.string.component_eventlist_slept_male));
            }else if(TYPE == TYPE_SLEEP_FEMALE){
                headerStringBuilder.append(resources.getString(R.string.component_eventlist_slept_female));
            }

            headerStringBuilder.append(" ");
            String timeCaption = timeUtilities.elapsedTimeInMinutesOrHoursShortForm(babyEventList.get(eventListPosition).getEventDurationMinutes());
            headerStringBuilder.append(timeCaption);
            holder.headerCaption.setText(headerStringBuilder);
        }
    }

    // Events without a duration.
    private void setFirstRowGenericPonctual(ViewHolder holder, int TYPE, int eventListPosition) {
        // Bath rows show only the title, with no duration appended.
        if(TYPE == TYPE_BATH){
            StringBuilder headerStringBuilder = new StringBuilder();

            if(TYPE == TYPE_BATH){
                headerStringBuilder.append(resources.getString(R.string.activity_toolbar_neutral_title_bath));
            }
            holder.headerCaption.setText(headerStringBuilder);
        }
    }

    /**
     * Walk and tummy rows show their title, a colon and space, then the event duration in minutes
     * formatted by TimeUtilities.
     */
    private void setFirstRowGenericDuration(ViewHolder holder, int TYPE, int eventListPosition) {
        if(TYPE == TYPE_WALK || TYPE == TYPE_TUMMY){
            StringBuilder headerStringBuilder = new StringBuilder();

            if(TYPE == TYPE_WALK){
                headerStringBuilder.append(resources.getString(R.string.activity_toolbar_neutral_title_walk));
            }else if(TYPE == TYPE_BATH){
                headerStringBuilder.append(resources.getString(R.string.activity_toolbar_neutral_title_bath));
            }else if(TYPE == TYPE_TUMMY){
                headerStringBuilder.append(resources.getString(R.string.activity_toolbar_neutral_title_tummy));
            }

            headerStringBuilder.append(": ");
            String timeCaption = timeUtilities.elapsedTimeInMinutesOrHoursShortForm(babyEventList.get(eventListPosition).getEventDurationMinutes());
            headerStringBuilder.append(timeCaption);
            holder.headerCaption.setText(headerStringBuilder);

        }
    }

    private void setFirstRowSingleQuantity(ViewHolder holder, int TYPE, int eventListPosition) {
        // The temperature label builder returns a StringBuilder, and it is converted to a String
        // before being set.
        if(TYPE == TYPE_TEMPERATURE){
            BabyEvent babyEvent = babyEventList.get(eventListPosition);
            StringBuilder stringBuilder = LabelUtilities.makeLabelLongTemperature(babyEvent, baseActivity.getSollaNiaApplication());
            holder.headerCaption.setText(stringBuilder.toString());
        }
    }

    /**
     * Mood labels are built from the event plus the shared Gson, which the label builder is given
     * alongside the application.
     */
    private void setFirstRowMood(ViewHolder holder, int TYPE, int eventListPosition) {
        if(TYPE == TYPE_MOOD){
            BabyEvent babyEvent = babyEventList.get(eventListPosition);
            StringBuilder textToDisplay = LabelUtilities.makeLabelLongMood(babyEvent, baseActivity.getSollaNiaApplication(), getGson());
            holder.headerCaption.setText(textToDisplay);
        }
    }

    /**
     * The label is built first. The event's JSON extra info is then parsed on its own to decide
     * whether the caption shows at all. Gson returns null for null JSON, and then the name stays
     * empty. Visibility is set in both directions because a recycled medication holder may still
     * be hidden from a previous event. Example: extra info naming a medication gives VISIBLE; an
     * empty name gives GONE.
     */
    private void setFirstRowMedication(ViewHolder holder, int TYPE, int eventListPosition) {
        if(TYPE == TYPE_MEDICATION){
            BabyEvent babyEvent = babyEventList.get(eventListPosition);
            StringBuilder textToDisplay = LabelUtilities.makeLabelLongMedication(babyEvent, baseActivity.getSollaNiaApplication(), getGson());

            String medicationName = "";
            final MedicationData medicationData = getGson().fromJson(babyEvent.getJsonExtraInfo(), MedicationData.class);

            if(medicationData != null){
                medicationName = medicationData.getName();
            }

            if(medicationName != null && !medicationName.equals("")){
                holder.headerCaption.setVisibility(View.VISIBLE);
            }else{
                holder.headerCaption.setVisibility(View.GONE);
            }

            holder.headerCaption.setText(textToDisplay);
        }
    }

    /**
     * Formats the start time with the preferred time format. Events with an end time get a space,
     * the translated "to" particle, another space and the formatted end time. An event with only a
     * start shows just one time.
     */
    private void setTimeCaption(ViewHolder holder, int eventListPosition){
        StringBuilder timeCaptionStringBuilder = new StringBuilder();
        timeCaptionStringBuilder.append(ViewUtilities.getTimeFormattedString(preferredTimeFormat, new DateTime(babyEventList.get(eventListPosition).getStartTime())));

        // End time, when there is one.
        if(babyEventList.get(eventListPosition).getEndTime() != null){
            timeCaptionStringBuilder.append(" ").append(resources.getString(R.string.component_eventlist_to_particle)).append(" ");
            timeCaptionStringBuilder.append(ViewUtilities.getTimeFormattedString(preferredTimeFormat, new DateTime(babyEventList.get(eventListPosition).getEndTime())));
        }
        holder.timeCaption.setText(timeCaptionStringBuilder);
    }

    /**
     * Diaper captions come from LabelUtilities using resources only.
     */
    private void setFirstRowDiaper(ViewHolder holder, int TYPE, int eventListPosition) {
        if(TYPE == TYPE_DIAPER){
            BabyEvent diaperChange = babyEventList.get(eventListPosition);
            StringBuilder headerString = LabelUtilities.makeLabelLongDiaper(diaperChange, resources);
            holder.headerCaption.setText(headerString);
        }
    }

    /**
     * Note rows put the note text itself into the caption after the translated note title. That is
     * why setNoteField hides the separate note view for them.
     */
    private void setFirstRowNoteEventType(ViewHolder holder, int TYPE, int eventListPosition) {
        if(TYPE == TYPE_NOTE){
            BabyEvent babyEvent = babyEventList.get(eventListPosition);
            holder.headerCaption.setText(resources.getString(R.string.activity_toolbar_neutral_title_note) + ": " + babyEvent.getNote());
        }
    }

    private void setFirstRowMeasure(ViewHolder holder, int TYPE, int eventListPosition) {
        if(TYPE == TYPE_MEASURE){
            String headerString = LabelUtilities.makeLabelLongMeasure(baseActivity.getSollaNiaApplication(), babyEventList.get(eventListPosition));
            holder.headerCaption.setText(headerString);
        }
    }

    /**
     * Note rows hide the separate note view because their caption already carries the note. Every
     * other row shows its note only when it is non-null and non-empty. Visibility is set on both
     * paths so that a recycled holder does not keep a previous event's note.
     */
    private void setNoteField(ViewHolder holder, int TYPE, int eventListPosition) {
        String noteText;
        final int UNCAPTIONED_NOTE_CARDS = TYPE;

        if(UNCAPTIONED_NOTE_CARDS == TYPE_NOTE){
            holder.note.setVisibility(View.GONE);
        }else{
            noteText = babyEventList.get(eventListPosition).getNote();
            if(noteText == null || noteText.isEmpty()){
                holder.note.setVisibility(View.GONE);
            }else{
                holder.note.setText(noteText);
                holder.note.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates one layout per view-type code without attaching it to the parent; RecyclerView
     * attaches it later. getItemViewType only ever returns codes listed here, because it throws
     * instead of returning its initial -1.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int TYPE) {
        // Create a new view.
        View v = null;
        if(TYPE == TYPE_HEADER){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_card_header, parent, false);
        }else if(TYPE == TYPE_LEFT_BREAST){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_event_list_row_left_breast, parent, false);
        }else if(TYPE == TYPE_BOTTLE){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_event_list_row_bottle, parent, false);
        }else if(TYPE == TYPE_PUMP){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_event_list_row_pump, parent, false);
        }else if(TYPE == TYPE_SOLIDS){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_event_list_row_solids, parent, false);
        }else if(TYPE == TYPE_RIGHT_BREAST){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_event_list_row_right_breast, parent, false);
        }else if(TYPE == TYPE_SLEEP_MALE){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_event_list_row_sleep_male, parent, false);
        }else if(TYPE == TYPE_SLEEP_FEMALE){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_event_list_row_sleep_female, parent, false);
        }else if(TYPE == TYPE_DIAPER){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_event_list_row_diaper, parent, false);
        }else if(TYPE == TYPE_MEASURE){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_event_list_row_measure, parent, false);
        }else if(TYPE == TYPE_WALK){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_event_list_row_walk, parent, false);
        }else if(TYPE == TYPE_BATH){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_event_list_row_bath, parent, false);
        }else if(TYPE == TYPE_TEMPERATURE){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_event_list_row_temperature, parent, false);
        }else if(TYPE == TYPE_NOTE){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_event_list_row_note, parent, false);
        }else if(TYPE == TYPE_MEDICATION){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_event_list_row_medication, parent, false);
        }else if(TYPE == TYPE_MOOD){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_event_list_row_mood, parent, false);
        }else if(TYPE == TYPE_PLAY) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_event_list_row_play, parent, false);
        }else if(TYPE == TYPE_TUMMY) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_event_list_row_tummy, parent, false);
        }else if(TYPE == TYPE_FOOTER){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_event_list_footer, parent, false);
        }

        // The holder receives the type so that its constructor knows which child views exist in
        // the inflated layout.
        return new ViewHolder(v, TYPE);
    }

    /**
     * Inserts the event at the given list index and reports an insertion at that same number to
     * RecyclerView.
     */
    public void add(int position, BabyEvent item) {
        babyEventList.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(String item) {
        int position = babyEventList.indexOf(item);
        babyEventList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Position 0 is the header and position size plus 1 is the footer. Any other position reads
     * the event at position minus 1 and maps its encoded event type to a code. An unknown type
     * throws a RuntimeException rather than showing a wrong layout. Example: at position 2, list
     * index 1 holding a feeding with feed type "PU" gives TYPE_PUMP, 24.
     */
    @Override
    public int getItemViewType(int position) {
        int TYPE = -1;

        if (isPositionHeader(position)) {
            TYPE = TYPE_HEADER;
        }else if(isPositionFooter(position)){
            TYPE = TYPE_FOOTER;
        }else{
            String rowEventType = babyEventList.get(position - 1).getEventType();

            if(rowEventType.equals(EventType.Feeding.getEncodedValue())) {
                // Feedings are split further by feed type, and each feed type gets its own layout.
                // A null feed type makes equals throw a NullPointerException.
                String rowSubType = babyEventList.get(position - 1).getFeedType();
                if (rowSubType.equals("LB")) {
                    TYPE = TYPE_LEFT_BREAST;
                } else if (rowSubType.equals("BM")) {
                    TYPE = TYPE_BOTTLE;
                } else if (rowSubType.equals("PU")){
                    TYPE = TYPE_PUMP;
                } else if (rowSubType.equals("SO")){
                    TYPE = TYPE_SOLIDS;
                } else if (rowSubType.equals("RB")){
                    TYPE = TYPE_RIGHT_BREAST;
                } else {
                    throw new RuntimeException("Unexpected row type in event list adapter: " + rowEventType);
                }
            }else if(rowEventType.equals(EventType.Sleep.getEncodedValue())){
                // Any babySex other than "M" selects the female sleep layout. A null babySex
                // throws a NullPointerException here.
                if (babySex.equals("M")) {
                    TYPE = TYPE_SLEEP_MALE;
                } else {
                    TYPE = TYPE_SLEEP_FEMALE;
                }
            }else if(rowEventType.equals(EventType.Diaper.getEncodedValue())){
                TYPE = TYPE_DIAPER;
            }else if(rowEventType.equals(EventType.Measure.getEncodedValue())){
                TYPE = TYPE_MEASURE;
            } else if(rowEventType.equals(EventType.Walk.getEncodedValue())){
                TYPE = TYPE_WALK;
            } else if(rowEventType.equals(EventType.Bath.getEncodedValue())){
                TYPE = TYPE_BATH;
            } else if(rowEventType.equals(EventType.Temperature.getEncodedValue())){
                TYPE = TYPE_TEMPERATURE;
            } else if(rowEventType.equals(EventType.Note.getEncodedValue())){
                TYPE = TYPE_NOTE;
            } else if(rowEventType.equals(EventType.Medication.getEncodedValue())){
                TYPE = TYPE_MEDICATION;
            } else if(rowEventType.equals(EventType.Mood.getEncodedValue())){
                TYPE = TYPE_MOOD;
            }else if(rowEventType.equals(EventType.Play.getEncodedValue())){
                TYPE = TYPE_PLAY;
            }else if(rowEventType.equals(EventType.Tummy.getEncodedValue())){
                TYPE = TYPE_TUMMY;
            }else{
                throw new RuntimeException("Unexpected row type in event list adapter: " + rowEventType);
            }
        }

        return TYPE;
    }

    /**
     * Works out both connector lines from the row's neighbours. The first row hides the top line,
     * and checks below only if another event exists. The last row hides the bottom line and checks
     * above. A middle row checks both sides. Example: with three events, position 1 is first, 3 is
     * last and 2 is middle. A single-event list matches the first-row branch before the last-row
     * one, so both of its lines end up hidden.
     */
    private void handleLinkingLines(ViewHolder holder, int position) {
        // Check to see if the feeds should be linked (i.e. they're close together). If so, display the linking lines.
        int eventListPosition = position - 1;
        BabyEvent babyEventPositionX = babyEventList.get(eventListPosition);

        if(isFirstDataRow(position)){
            // First row - no link above; check below.
            holder.eventListTopVerticalLink.setVisibility(View.INVISIBLE);
            if(babyEventList.size() > 1){
                BabyEvent babyEventPositionXPlusOne = babyEventList.get(eventListPosition + 1);
                resolveBottomLinkVisibility(holder, babyEventPositionX, babyEventPositionXPlusOne);
            }else{
                holder.eventListBottomVerticalLink.setVisibility(View.INVISIBLE);
            }
        }else if(isPositionLastDataRow(position)){
            // Last row - no link below; check above.
            holder.eventListBottomVerticalLink.setVisibility(View.INVISIBLE);
            BabyEvent babyEventPositionXminusOne = babyEventList.get(eventListPosition - 1);
            resolveTopLinkVisibility(holder, babyEventPositionX, babyEventPositionXminusOne);
        }else{
            // In the middle; check the links on both sides.
            BabyEvent babyEventPositionXminusOne = babyEventList.get(eventListPosition - 1);
            BabyEvent babyEventPositionXPlusOne = babyEventList.get(eventListPosition + 1);

            if(isAfterFirstDataRow(position)){
                resolveTopLinkVisibility(holder, babyEventPositionX, babyEventPositionXminusOne);
                resolveBottomLinkVisibility(holder, babyEventPositionX, babyEventPositionXPlusOne);
            }
        }
    }

    /**
     * Passes the current event first and the next one second, the same order
     * resolveTopLinkVisibility uses for its pair. The line under one row and the line over the
     * following row therefore come from the same comparison. The neighbour can be any event type;
     * shouldEventsBeLinked decides.
     */
    private void resolveBottomLinkVisibility(ViewHolder holder, BabyEvent babyEventPositionX, BabyEvent babyEventPositionXPlusOne) {
        if(BabyEventUtilities.shouldEventsBeLinked(babyEventPositionX, babyEventPositionXPlusOne, feedLinkMinutes)){
            holder.eventListBottomVerticalLink.setVisibility(View.VISIBLE);
        }else{
            holder.eventListBottomVerticalLink.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Passes the previous event first, matching resolveBottomLinkVisibility's order. Both lines of
     * a linked pair show or hide together.
     */
    private void resolveTopLinkVisibility(ViewHolder holder, BabyEvent babyEventPositionX, BabyEvent babyEventPositionXminusOne) {
        if(BabyEventUtilities.shouldEventsBeLinked(babyEventPositionXminusOne, babyEventPositionX, feedLinkMinutes)){
            holder.eventListTopVerticalLink.setVisibility(View.VISIBLE);
        }else{
            holder.eventListTopVerticalLink.setVisibility(View.INVISIBLE);
        }
    }

    private boolean eventIsFeeding(BabyEvent babyEventPositionX) {
        return EventType.Feeding.getEncodedValue().equals(babyEventPositionX.getEventType());
    }

    /**
     * Positions count the header slot, so data rows begin at position 1.
     */
    private boolean isAfterFirstDataRow(int position) {
        return position > 1;
    }

    private boolean isFirstDataRow(int position) {
        return position == 1;
    }

    /**
     * A null event list counts as zero events. That still gives 2 items, the header and the
     * footer. An empty list likewise puts the header at 0 and the footer at 1.
     */
    @Override
    public int getItemCount() {
        int eventCount = 0;

        if (babyEventList != null) {
            eventCount = babyEventList.size();
        }

        return eventCount + FOOTER_COUNT + HEADER_COUNT;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * The last event's list index, size minus 1, shifted by the header. Three events give position
     * 3.
     */
    private boolean isPositionLastDataRow(int position) {
        return position == (babyEventList.size() - 1 + HEADER_COUNT);
    }

    /**
     * One past the last data row. Three events put the footer at position 4, and an empty list
     * puts it at 1.
     */
    private boolean isPositionFooter(int position) {
        return position == babyEventList.size() + HEADER_COUNT;
    }

    /**
     * Looks up only the views that exist in the layout for its view type. Header holders get just
     * the card caption and footer holders get nothing, so the data-row fields stay null in both.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout largestContainer;

        public ImageView ellipseMenuButton;

        public TextView headerCaption;
        public TextView note;
        public TextView timeCaption;

        public ImageView eventIcon;

        public View eventListTopVerticalLink;
        public View eventListBottomVerticalLink;

        public TextView eventListHeaderCaption; // For the first card row.

        public int viewType;

        public ViewHolder(View v, int viewType){
            super(v);
            this.viewType = viewType;

            if(viewType == TYPE_HEADER){
                eventListHeaderCaption = (TextView) v.findViewById(R.id.wall_card_header_text);
            }else if(viewType == TYPE_FOOTER) {

            }else{
                largestContainer = (LinearLayout) v.findViewById(R.id.largest_container);
                // A tap anywhere on a data row's body turns the holder's current adapter position
                // into a list index. The event at that index goes to the handler's edit callback,
                // and the action is tracked.
                largestContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        eventListClickHandler.onEventListEditClick(babyEventList.get(getPositionInAdapter()));
                        baseActivity.trackEvent("Action", "Event editing from card body");

                    }
                });

                headerCaption = (TextView) v.findViewById(R.id.component_event_list_row_header_caption);
                note = (TextView) v.findViewById(R.id.component_event_list_row_note_caption);

                eventIcon = (ImageView) v.findViewById(R.id.event_row_icon);

                timeCaption = (TextView) v.findViewById(R.id.component_event_list_row_time_caption);

                eventListTopVerticalLink = v.findViewById(R.id.eventListTopVerticalLink);
                eventListBottomVerticalLink = v.findViewById(R.id.eventListBottomVerticalLink);

                ellipseMenuButton = (ImageView) v.findViewById(R.id.component_event_list_row_ellipse_menu);

                // The ellipse button first re-reads the card's events and then branches.
                // MainActivity shows a popup menu; every other activity shows a bottom sheet.
                ellipseMenuButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoggingUtilities.LogInfo(EventListAdapter.class.getSimpleName(), "Updating the event list");

                        // Refreshing before the branch makes the index from getPositionInAdapter
                        // point into the card's current list, not the one captured when the
                        // adapter was built.
                        updateBabyEventList();

                        if (baseActivity instanceof MainActivity) {
                            onClickMainActivity(view);
                        } else {
                            onClickEventActivity();
                        }
                    }

                    protected void onClickMainActivity(View view) {
                        // The popup is themed with the PopupMenu style through a
                        // ContextThemeWrapper and anchored to the tapped button.
                        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(baseActivity, R.style.PopupMenu), view);
                        popup.getMenuInflater().inflate(R.menu.menu_eventlist_ellipse, popup.getMenu());

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                // The return value tells PopupMenu whether the click was handled.
                                // It becomes false when a delete throws or the item id is not
                                // recognised.
                                boolean hasBeenSuccessful = true;

                                /* The position in adapter is -2 when the holder has no adapter position;
                                the click is ignored then. */
                                if (getPositionInAdapter() != -2) {
                                    BabyEvent babyEvent = babyEventList.get(getPositionInAdapter());

                                    // Records the event's string form as an application tracking
                                    // entry before any action changes it.
                                    TrackingLogEntry babyEventTrackerEntry = new TrackingLogEntry("Debugging - baby event is ", babyEvent.toString());
                                    baseActivity.getSollaNiaApplication().addTrackingEntry(babyEventTrackerEntry);

                                    switch (item.getItemId()) {
                                        case R.id.menu_eventlist_ellipse_remove: {
                                            // Any exception from the delete is logged with its
                                            // stack trace and reported as unhandled, instead of
                                            // propagating out of the menu callback.
                                            try {
                                                handleDelete(babyEvent);
                                            } catch (Exception e) {
                                                LoggingUtilities.LogError("ellipse remove", Log.getStackTraceString(e));
                                                hasBeenSuccessful = false;
                                            }
                                            break;
                                        }
                                        case R.id.menu_eventlist_ellipse_edit: {
                                            handleEditBabyEvent(babyEvent);
                                            break;
                                        }
                                        case R.id.menu_eventlist_ellipse_edit_time: {
                                            handleEditTime(babyEvent);
                                            break;
                                        }
                                        default:
                                            LoggingUtilities.LogError("Banana", "Something went really wrong - unexpected item click in the menu");
                                            hasBeenSuccessful = false;
                                    }
                                }
                                return hasBeenSuccessful;
                            }
                        });

                        popup.show();
                    }

                    // Only "LB" and "RB" can be swapped; any other feed type throws. Changing the
                    // feed type changes the row's view type, so the whole list is notified and the
                    // row is rebound with the other breast's layout. The change is then broadcast.
                    protected void handleSwitchBreast(BabyEvent babyEvent) {
                        baseActivity.trackEvent("Action", "Breast Switch from Menu");

                        if ("LB".equals(babyEvent.getFeedType())) {
                            babyEvent.setFeedType("RB");
                        } else if ("RB".equals(babyEvent.getFeedType())) {
                            babyEvent.setFeedType("LB");
                        } else {
                            throw new RuntimeException("Unexpected value for feed type!  " + babyEvent.getFeedType());
                        }

                        babyEventDao.saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent);
                        notifyDataSetChanged();
                        Broadcasts.broadcastModifiedBabyEvents(baseActivity);
                    }

                    // Marks the event as deleted by the user and saves it through the DAO rather
                    // than calling a delete. The flag must be set before the save so the stored
                    // copy carries it. The event is then dropped from this card's list by
                    // equality, the list is redrawn, and the handler is told with this card's
                    // identifier. A broadcast follows.
                    protected void handleDelete(BabyEvent babyEvent) {
                        baseActivity.trackEvent("Action", "Delete icon clicked");

                        babyEvent.setObjectWasDeletedByUser(true);
                        babyEventDao.saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent);
                        babyEventList.remove(babyEvent);
                        notifyDataSetChanged();
                        eventListClickHandler.onEventListItemDeleted(babyEvent, identifier);
                        Broadcasts.broadcastModifiedBabyEvents(baseActivity);
                    }

                    // Hands the event to the handler's edit callback, broadcasts modified events,
                    // and tracks the event's type as TrackingValues resolves it.
                    protected void handleEditBabyEvent(BabyEvent babyEvent) {
                        eventListClickHandler.onEventListEditClick(babyEvent);
                        Broadcasts.broadcastModifiedBabyEvents(baseActivity);
                        baseActivity.trackEvent("Action", TrackingValues.resolveEventListTrackingType(babyEvent));
                    }

                    // Builds the bottom-sheet menu for non-main activities. In FeedActivity, "RB"
                    // and "LB" feedings get their own menus; every other case uses the generic
                    // one. Because this is a string switch, a null feed type in FeedActivity
                    // throws a NullPointerException.
                    protected void onClickEventActivity() {
                        BabyEvent babyEvent = babyEventList.get(getPositionInAdapter());

                        int menu;
                        if (baseActivity instanceof FeedActivity) {
                            switch (babyEvent.getFeedType()) {
                                case "RB":
                                    menu = R.menu.bottom_sheet_event_click_feeding_right;
                                    break;
                                case "LB":
                                    menu = R.menu.bottom_sheet_event_click_feeding_left;
                                    break;
                                default:
                                    menu = R.menu.bottom_sheet_event_click;
                            }
                        } else {
                            menu = R.menu.bottom_sheet_event_click;
                        }

                        // The event is attached to the sheet with object, and the listener gets it
                        // back as its object argument. Selections therefore act on the event
                        // captured when the sheet opened, not on whatever sits at that position
                        // later.
                        BottomSheet.Builder builder = new BottomSheet.Builder(baseActivity)
                                .setSheet(menu)
                                .setTitle(bottomSheetTextResolver.makeTitle(babyEvent))
                                .object(babyEvent)
                                .setListener(new BottomSheetListener() {
                                    @Override
                                    public void onSheetShown(@NonNull BottomSheet bottomSheet, @Nullable Object o) {
                                        // nothing
                                    }

                                    @Override
                                    public void onSheetItemSelected(@NonNull BottomSheet bottomSheet, MenuItem menuItem, @Nullable Object o) {
                                        // If the sheet hands back no object, the selection is
                                        // logged and ignored.
                                        if (o == null) {
                                            LoggingUtilities.LogError("Avoiding an error on onSheetItemSelected");
                                            return;
                                        }

                                        BabyEvent babyEvent = (BabyEvent) o;
                                        TrackingLogEntry babyEventTrackerEntry = new TrackingLogEntry("Debugging - baby event is ", babyEvent.toString());
                                        baseActivity.getSollaNiaApplication().addTrackingEntry(babyEventTrackerEntry);

                                        switch (menuItem.getItemId()) {
                                            case R.id.menu_eventlist_ellipse_remove: {
                                                // Delete failures are logged. Unlike the popup, this
                                                // listener has no result to report.
                                                try {
                                                    handleDelete(babyEvent);
                                                } catch (Exception e) {
                                                    LoggingUtilities.LogError("bottom sheet remove", Log.getStackTraceString(e));
                                                }
                                                break;
                                            }
                                            case R.id.menu_eventlist_ellipse_edit: {
                                                handleEditBabyEvent(babyEvent);
                                                break;
                                            }
                                            case R.id.menu_eventlist_ellipse_edit_time: {
                                                handleEditTime(babyEvent);
                                                break;
                                            }
                                            // The switch_breast item is handled only in the bottom
                                            // sheet; the popup menu has no case for it.
                                            case R.id.switch_breast: {
                                                handleSwitchBreast(babyEvent);
                                                break;
                                            }
                                            default:
                                                LoggingUtilities.LogError("Banana", "Something went really wrong - unexpected item click in the menu");
                                        }
                                    }

                                    @Override
                                    public void onSheetDismissed(@NonNull BottomSheet bottomSheet, @Nullable Object o, int i) {
                                        // nothing
                                    }
                                });

                        builder.show();
                    }


                    // Hands the event to the handler's time-editing callback and tracks that the
                    // history edit came from the ellipse menu.
                    protected void handleEditTime(BabyEvent babyEvent) {
                        eventListClickHandler.onEventListEditTimeClick(babyEvent);
                        baseActivity.trackEvent("Action", "History editing from ellipse menu");
                    }

                });
            }
        }

        /**
         * Drops the header slot from the holder's adapter position: position 3 gives list index 2.
         * When the holder has no position, getAdapterPosition returns NO_POSITION, -1, so this
         * yields -2. The popup listener checks for that value.
         */
        private int getPositionInAdapter() {
            return getAdapterPosition() - HEADER_COUNT;
        }
    }

    public List<BabyEvent> getBabyEventList() {
        return babyEventList;
    }

    public String getHeaderCaption() {
        return headerCaption;
    }

    /**
     * Swaps the list without notifying RecyclerView. The caller must trigger a notify call before
     * the rows reflect it.
     */
    public void setBabyEventList(List<BabyEvent> babyEventList){
        this.babyEventList = babyEventList;
    }

    public void setHeaderCaption(String headerCaption) {
        this.headerCaption = headerCaption;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Creates one Gson on first call and returns the same instance afterwards.
     */
    public Gson getGson() {
        if(gson == null){
            gson = new Gson();
        }
        return gson;
    }
}
