/*
 * Screen for the note event type that hands all writing and editing of notes to NoteEditActivity.
 * Icon taps, panel-open intents and edit requests all start that activity with request code 155.
 * Static factories build the intents that open this screen, optionally adding tracking data, an
 * ongoing event or a baby id. When the editor reports a deletion through RESULT_DELETED_EVENT, the
 * returned event goes to the base class and a deletion snackbar is shown. The timer and start/end
 * time hooks from the base class do nothing here.
 */
package veltarex.sollania.Activities.EventActivities.Notes;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.Tracking.TrackingHelper;

public class NoteActivity extends BaseEventActivity
{
	/**
	 * Result code and extra key shared with NoteEditActivity, which sets both when the user
	 * deletes a note.
	 */
	public static int RESULT_DELETED_EVENT = 122;
	public static String KEY_DELETED_EVENT_IN_INTENT = "deletedEvent";

	public static Intent makeVanillaIntent(Context context)
	{
		return new Intent(context, NoteActivity.class);
	}

	public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper)
	{
		Intent intent = new Intent(context, NoteActivity.class);
		intent.putExtra("TrackingHelper", trackingHelper);
		return intent;
	}

	public static Intent makeIntentWithPanelExpanded(Context context, BabyEvent ongoingBabyEvent)
	{
		Intent intent = makeIntentWithPanelExpanded(context);
		intent.putExtra("ongoingBabyEvent", ongoingBabyEvent);
		return intent;
	}

	/**
	 * The expandPanelOnNewIntent action marks the intent as a panel-open request. The overload
	 * above adds the ongoing event as an extra on top of it.
	 */
	public static Intent makeIntentWithPanelExpanded(Context context)
	{

		Intent intent = makeVanillaIntent(context);
		intent.setAction("expandPanelOnNewIntent");
		return intent;
	}

	public static Intent makeNotificationIntent(SollaNiaApplication application, String babyUuid)
	{
		Intent intent = makeVanillaIntent(application);
		intent.putExtra("babyUuid", babyUuid);
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code. Any result of 122 is expected to
		// carry the deleted event under KEY_DELETED_EVENT_IN_INTENT.
		if (resultCode == NoteActivity.RESULT_DELETED_EVENT)
        {
            setCurrentlyDeletingBabyEvent((BabyEvent) data.getSerializableExtra(KEY_DELETED_EVENT_IN_INTENT));
            displayDeletionSnackbar();
        }
	}

	@Override
	protected void handleWallEventListEditOfSameEventType(BabyEvent babyEventForThisIntent)
	{
		startEditBabyEventIntent(babyEventForThisIntent);
	}

	/**
	 * Time-edit requests, including edit-event-and-time, use the editor's history intent, whose
	 * action makes the editor open its history dialog on start. Plain edit requests use the edit
	 * intent instead.
	 */
	@Override
	protected void handleWallEventListEditTimeOfSameEventType(BabyEvent babyEventForThisIntent)
	{
		startEditBabyEventTimeIntent(babyEventForThisIntent);
	}

	@Override
	protected void handleEditBabyEventAndTimeIntent(BabyEvent babyEventForThisIntent)
	{
		startEditBabyEventTimeIntent(babyEventForThisIntent);
	}

	private void startEditBabyEventTimeIntent(BabyEvent babyEvent)
	{
		Intent intent = NoteEditActivity.makeEditEventHistoryIntent(context, babyEvent);
		startActivityForResult(intent, 155);
	}

	@Override
	protected void handleEditBabyEventIntent(BabyEvent babyEventForThisIntent)
	{
		startEditBabyEventIntent(babyEventForThisIntent);
	}

	private void startEditBabyEventIntent(BabyEvent babyEvent)
	{
		Intent intent = NoteEditActivity.makeEditEventIntent(context, babyEvent);
		startActivityForResult(intent, 155);
	}

	@OnClick(R.id.event_activity_single_icon)
	public void onIconClick()
	{
		Intent intent = NoteEditActivity.makeVanillaIntent(context);
		startActivityForResult(intent, 155);
	}

	/**
	 * Opening the panel starts a blank editor, exactly like tapping the icon.
	 */
	@Override
	protected void handleOpenPanelIntent(Intent intent)
	{
		Intent noteIntent = NoteEditActivity.makeVanillaIntent(context);
		startActivityForResult(noteIntent, 155);
	}


	@Override
	protected int getColorOfToolbarElements()
	{
		return R.color.Black;
	}

	@Override
	protected void updateDisplaysWithNewStartTime()
	{
		//Not used
	}

	@Override
	protected void updateDisplaysWithNewEndTime()
	{
		//Not used
	}

	/**
	 * Returns false to report that notes have no choosable end time.
	 */
	@Override
	protected boolean shouldEndTimeBeChoosable()
	{
		//Not used
		return false;
	}

	@Override
	public void updateTimer(long newElapsedTime)
	{
		//Not used
	}

	@Override
	public ActivityType getActivityType()
	{
		return ActivityType.Note;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_note;
	}

}
