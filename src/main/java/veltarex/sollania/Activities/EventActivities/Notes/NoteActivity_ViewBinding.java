/*
 * Binds NoteActivity's single icon to onIconClick through a debounced listener, after the base
 * event-screen bindings. unbind detaches that listener, releases the base bindings, and throws if
 * called twice.
 */
package veltarex.sollania.Activities.EventActivities.Notes;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity_ViewBinding;
import veltarex.sollania.R;

public class NoteActivity_ViewBinding extends BaseEventActivity_ViewBinding
{
	private NoteActivity target;

	/**
	 * Kept only so unbind can remove the click listener.
	 */
	private View singleIconView;

	@UiThread
	public NoteActivity_ViewBinding(NoteActivity target)
	{
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public NoteActivity_ViewBinding(final NoteActivity target, View source)
	{
		super(target, source);

		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.event_activity_single_icon, "method 'onIconClick'");
		singleIconView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onIconClick();
			}
		});
	}

	@Override
	public void unbind()
	{
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing the target marks this binding as released, so a later unbind call throws.
		target = null;

		singleIconView.setOnClickListener(null);
		singleIconView = null;

		super.unbind();
	}
}
