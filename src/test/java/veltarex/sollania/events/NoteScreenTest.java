/*
 * Checks a note's path from the notes screen to storage. The test opens the notes screen from the
 * dashboard and builds the editor from the intent that screen started for a result. It types a
 * note, backs out, and then checks the saved event, the day lists and the uploaded JSON.
 */
package veltarex.sollania.events;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import veltarex.sollania.Activities.EventActivities.Notes.NoteActivity;
import veltarex.sollania.Activities.EventActivities.Notes.NoteEditActivity;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notes screen and its editor. */
@RunWith(RobolectricTestRunner.class)
public class NoteScreenTest {

    @Test
    public void noteWrittenInTheEditorIsSavedOnLeavingAndListed() {
        Baby baby = EventScreens.baby(ActivityType.Note);
        NoteActivity notes = EventScreens.openFromDashboard(EventScreens.EXTRA);
        notes.findViewById(R.id.event_activity_single_icon).performClick();
        // The shadow only records the launch, so the test builds the editor itself from this
        // intent.
        Intent editorIntent = shadowOf(notes).getNextStartedActivityForResult().intent;
        assertEquals(NoteEditActivity.class.getName(), editorIntent.getComponent().getClassName());

        ActivityController<NoteEditActivity> editor = Robolectric.buildActivity(NoteEditActivity.class, editorIntent).setup();
        // The typed text ends in a space and a newline, while the asserts below expect it stored
        // and shown without them.
        EventScreens.type(editor.get(), R.id.activity_edit_note_edit_text, "First tooth today \n");
        editor.get().onBackPressed();
        assertTrue(editor.get().isFinishing());
        // Runs the rest of the editor's lifecycle, so any work it does on leaving has its turn
        // before the checks.
        editor.pause().stop().destroy();
        // Lets a second pass on the notes screen before anything is read back.
        EventScreens.pass(notes, Duration.ofSeconds(1));

        BabyEvent saved = EventScreens.savedOne(baby, "Not");
        assertEquals("First tooth today", saved.getNote());
        assertTrue(EventScreens.dayLists(notes), EventScreens.dayLists(notes).contains("Note: First tooth today"));
        assertEquals("First tooth today", EventScreens.uploaded(saved).get("note").getAsString());
    }
}
