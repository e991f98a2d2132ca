/*
 * Binds NoteEditActivity's note input to its editText field, after the base event-screen bindings.
 * unbind clears that field, then releases the base bindings, and throws if called a second time.
 */
package veltarex.sollania.Activities.EventActivities.Notes;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity_ViewBinding;
import veltarex.sollania.R;

public class NoteEditActivity_ViewBinding extends BaseEventActivity_ViewBinding
{
	private NoteEditActivity target;

	@UiThread
	public NoteEditActivity_ViewBinding(NoteEditActivity target)
	{
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public NoteEditActivity_ViewBinding(NoteEditActivity target, View source)
	{
		super(target, source);

		this.target = target;

		// Throws if the layout lacks this id or the view found there is not an EditText.
		target.editText = Utils.findRequiredViewAsType(source, R.id.activity_edit_note_edit_text, "field 'editText'", EditText.class);
	}

	@Override
	public void unbind()
	{
		// Copied to a local so the field can be cleared before the activity's field is nulled.
		NoteEditActivity target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.editText = null;

		super.unbind();
	}
}
