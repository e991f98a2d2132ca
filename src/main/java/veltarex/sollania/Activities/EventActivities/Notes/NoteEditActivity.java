/*
 * Editor for a single note event. On create it reads an optional BabyEvent from the launching
 * intent, fills the text box and sets the toolbar title; if no event was passed, it makes a new
 * one. Each text change writes the trimmed text into the current event, and onPause stores the
 * event when its note is not empty. Deleting flags the event as deleted, saves it, and returns it
 * to NoteActivity through RESULT_DELETED_EVENT.
 */
package veltarex.sollania.Activities.EventActivities.Notes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.Tracking.TrackingHelper;
import veltarex.sollania.Utilities.HardwareUtilities;

public class NoteEditActivity extends BaseEventActivity
{
	/**
	 * Extra key for the event to edit. The two action strings choose between a plain edit and an
	 * edit that also opens the history dialog.
	 */
	public static final String INTENT_KEY_BABY_EVENT = "babyEventKey";
	public static final String INTENT_KEY_EDIT_EVENT = "editEventKey";
	public static final String INTENT_KEY_EDIT_HISTORY_EVENT = "editEventHistoryKey";

	@BindView(R.id.activity_edit_note_edit_text) EditText editText;


	public static Intent makeVanillaIntent(Context context)
	{
		return new Intent(context, NoteEditActivity.class);
	}

	public static Intent makeEditEventIntent(Context context, BabyEvent babyEvent)
	{
		Intent babyEventIntent = makeVanillaIntent(context);
		babyEventIntent.putExtra(INTENT_KEY_BABY_EVENT, babyEvent);
		babyEventIntent.setAction(INTENT_KEY_EDIT_EVENT);

		return babyEventIntent;
	}

	public static Intent makeEditEventHistoryIntent(Context context, BabyEvent babyEvent)
	{
		Intent babyEventIntent = makeVanillaIntent(context);
		babyEventIntent.putExtra(INTENT_KEY_BABY_EVENT, babyEvent);
		babyEventIntent.setAction(INTENT_KEY_EDIT_HISTORY_EVENT);

		return babyEventIntent;
	}
	public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper)
	{
		Intent intent = new Intent(context, NoteEditActivity.class);
		intent.putExtra("TrackingHelper", trackingHelper);
		return intent;
	}

	public static Intent makeIntentWithPanelExpanded(Context context, BabyEvent ongoingBabyEvent)
	{
		Intent intent = makeIntentWithPanelExpanded(context);
		intent.putExtra("ongoingBabyEvent", ongoingBabyEvent);
		return intent;
	}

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
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// History and trash buttons are shown for every note, new or existing.
		historyButton.setVisibility(View.VISIBLE);
		trashButton.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		handleIntent(intent);

		// No event came in the intent, so a new one is made. It must exist before the text
		// listener is attached, because that listener writes into it.
		if(currentlyDisplayedBabyEvent == null)
		{
			currentlyDisplayedBabyEvent = makeBabyEvent();
		}

		setTextListener();
	}

	private void handleIntent(Intent intent)
	{
		// The presence of an event extra decides between edit and add. With one, the text box is
		// prefilled and, for the two edit actions, the title is set for editing. Without one, the
		// title is set for adding.
		if(intent != null &&
		   intent.getSerializableExtra(INTENT_KEY_BABY_EVENT) != null)
		{
			currentlyDisplayedBabyEvent = (BabyEvent) intent.getSerializableExtra(INTENT_KEY_BABY_EVENT);
			editText.setText(currentlyDisplayedBabyEvent.getNote());

			// The plain edit action needs no extra step, while the history action also opens the
			// history dialog once the text is filled.
			if (INTENT_KEY_EDIT_EVENT.equals(intent.getAction()))
			{
				//nothing specific
			}
			else if (INTENT_KEY_EDIT_HISTORY_EVENT.equals(intent.getAction()))
			{
				displayHistoryDialog();
			}

			// An event passed with any other action keeps its prefilled text, but neither title is
			// set here.
			if(INTENT_KEY_EDIT_EVENT.equals(intent.getAction()) || INTENT_KEY_EDIT_HISTORY_EVENT.equals(intent.getAction()))
			{
				getSupportActionBar().setTitle(getToolbarTitleForEditEvent(currentlyDisplayedBabyEvent));
			}
		}
		else
		{
			getSupportActionBar().setTitle(getToolbarTitleForAddEvent());
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The keyboard is shown on each resume so typing can start at once.
		HardwareUtilities.showKeyboard(context, editText);
	}

	private void setTextListener()
	{
		editText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count)
			{
				//Not used
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				//Not used
			}

			@Override
			public void afterTextChanged(Editable textAfterChange)
			{
				// Trailing spaces and newlines are removed one character at a time, so "buy milk
				// \n " is stored as "buy milk". Leading and inner blanks stay. Text made only of
				// blanks becomes an empty note, which onPause does not save.
				String note = textAfterChange.toString();
				while(note.endsWith("\n") || note.endsWith(" "))
				{
					note = note.substring(0, note.length() - 1);
				}
				getCurrentlyDisplayedBabyEvent().setNote(note);
			}
		});
	}

	@Override
	protected void processDeleteClick()
	{
		// The keyboard is hidden before the screen closes.
		HardwareUtilities.hideKeyboard(context, getCurrentFocus());

		// The event is flagged and saved rather than removed. It is then sent back so NoteActivity
		// can show its deletion snackbar.
		currentlyDisplayedBabyEvent.setObjectWasDeletedByUser(true);
		this.trackEvent("Action", "Delete icon clicked");

		saveBabyEventNoFuss(currentlyDisplayedBabyEvent);

		Intent intent = new Intent();
		intent.putExtra(NoteActivity.KEY_DELETED_EVENT_IN_INTENT, currentlyDisplayedBabyEvent);
		setResult(NoteActivity.RESULT_DELETED_EVENT, intent);

		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean didHandleRequest;

		switch (item.getItemId())
		{
			// The toolbar home arrow closes the editor with no extra save here, though onPause
			// still runs and stores a non-empty note.
			case android.R.id.home:
				HardwareUtilities.hideKeyboard(context, getCurrentFocus());
				finish();
				didHandleRequest = true;
				break;
			default:
				didHandleRequest = super.onOptionsItemSelected(item);
				break;
		}
		return didHandleRequest;
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Saving only non-empty notes means an untouched or fully blank new note is not stored.
		if(getCurrentlyDisplayedBabyEvent() != null &&
		   getCurrentlyDisplayedBabyEvent().getNote() != null &&
		   !getCurrentlyDisplayedBabyEvent().getNote().isEmpty())
		{
			getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(getCurrentlyDisplayedBabyEvent());
		}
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
		return R.layout.activity_note_edit;
	}

}
