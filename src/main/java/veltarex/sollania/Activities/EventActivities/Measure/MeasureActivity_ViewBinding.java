/*
 * Connects a MeasureActivity to its layout. It looks up each required view under a root view,
 * stores the typed widgets in the activity's fields, and attaches debounced click listeners that
 * forward taps to the activity's handlers. The base event-screen binding runs first, and then this
 * class adds the measurement views. unbind reverses the work: it clears the activity's fields and
 * detaches every listener this class set. It may be called only once per binding.
 */
package veltarex.sollania.Activities.EventActivities.Measure;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity_ViewBinding;
import veltarex.sollania.R;

public class MeasureActivity_ViewBinding extends BaseEventActivity_ViewBinding
{
	/**
	 * Activity being bound. unbind sets it to null, and that null is how a second unbind call is
	 * detected.
	 */
	private MeasureActivity target;

	/**
	 * Views that received a click listener are kept so unbind can detach those listeners later.
	 * Views bound only as fields need no such reference.
	 */
	private View measureContainerView;
	private View saveButtonView;
	private View toolbarView;
	private View rootContainerView;
	private View weightRowView;
	private View heightRowView;
	private View headRowView;

	@UiThread
	public MeasureActivity_ViewBinding(MeasureActivity target)
	{
		// Uses the window's decor view as the search root, so any view in the activity's window
		// can be found.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MeasureActivity_ViewBinding(final MeasureActivity target, View source)
	{
		// Base-class views are bound first and released last in unbind, mirroring this order.
		super(target, source);

		this.target = target;

		View view;
		// The measure container is both a field and a click target, so it is looked up once as a
		// plain View and then cast. findRequiredView throws if the id is absent and puts the
		// quoted description in its message.
		view = Utils.findRequiredView(source, R.id.component_measure_measure_container, "field 'measureIconContainer' and method 'onmeasureButtonClick'");
		target.measureIconContainer = Utils.castView(view, R.id.component_measure_measure_container, "field 'measureIconContainer'", FrameLayout.class);
		measureContainerView = view;
		// The debounced listener filters rapid repeat taps, so one quick double tap does not run
		// the handler twice.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onmeasureButtonClick();
			}
		});
		target.secondWeightContainer = Utils.findRequiredViewAsType(source, R.id.activity_measure_weight_second_container, "field 'secondWeightContainer'", RelativeLayout.class);
		target.weightCaption = Utils.findRequiredViewAsType(source, R.id.measures_weight_caption, "field 'weightCaption'", TextView.class);
		target.heightCaption = Utils.findRequiredViewAsType(source, R.id.measures_height_caption, "field 'heightCaption'", TextView.class);
		target.headCaption = Utils.findRequiredViewAsType(source, R.id.measures_head_caption, "field 'headCaption'", TextView.class);
		target.firstWeightValueCaption = Utils.findRequiredViewAsType(source, R.id.measurements_first_weight_input_text, "field 'firstWeightValueCaption'", EditText.class);
		target.secondWeightValueCaption = Utils.findRequiredViewAsType(source, R.id.measurements_second_weight_input_text, "field 'secondWeightValueCaption'", EditText.class);
		target.heightValueCaption = Utils.findRequiredViewAsType(source, R.id.measurements_height_input_text, "field 'heightValueCaption'", EditText.class);
		target.headValueCaption = Utils.findRequiredViewAsType(source, R.id.measurements_head_input_text, "field 'headValueCaption'", EditText.class);
		target.weightUnitCaption = Utils.findRequiredViewAsType(source, R.id.measurements_weight_unit, "field 'weightUnitCaption'", TextView.class);
		target.heightUnitCaption = Utils.findRequiredViewAsType(source, R.id.measurements_height_unit, "field 'heightUnitCaption'", TextView.class);
		target.headUnitCaption = Utils.findRequiredViewAsType(source, R.id.measurements_head_unit, "field 'headUnitCaption'", TextView.class);
		// Each tap on save runs onSaveClick first and then onNonKeyBoardViewClick, in that order.
		// No activity field is set because only methods use this view.
		view = Utils.findRequiredView(source, R.id.component_measure_save_button, "method 'onSaveClick' and method 'onNonKeyBoardViewClick'");
		saveButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onSaveClick();
				target.onNonKeyBoardViewClick();
			}
		});
		// The toolbar and the root container only forward to onNonKeyBoardViewClick, so taps
		// outside the inputs reach the same handler.
		view = Utils.findRequiredView(source, R.id.activity_toolbar, "method 'onNonKeyBoardViewClick'");
		toolbarView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onNonKeyBoardViewClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.event_activity_root_container_without_toolbar, "method 'onNonKeyBoardViewClick'");
		rootContainerView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onNonKeyBoardViewClick();
			}
		});
		// Each measurement row has its own handler, one each for weight, height and head.
		view = Utils.findRequiredView(source, R.id.activity_measure_weight_row, "method 'onWeightRowClick'");
		weightRowView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onWeightRowClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.activity_measure_height_row, "method 'onHeightRowClick'");
		heightRowView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onHeightRowClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.activity_measure_head_row, "method 'onHeadRowClick'");
		headRowView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onHeadRowClick();
			}
		});
	}

	@Override
	public void unbind()
	{
		// Copied to a local so the field can be cleared first while the activity's fields are
		// still reachable.
		MeasureActivity target = this.target;
		// A second unbind finds null here and throws instead of touching views that were already
		// released.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// Dropping these references lets the widgets be released together with the activity.
		target.measureIconContainer = null;
		target.secondWeightContainer = null;
		target.weightCaption = null;
		target.heightCaption = null;
		target.headCaption = null;
		target.firstWeightValueCaption = null;
		target.secondWeightValueCaption = null;
		target.heightValueCaption = null;
		target.headValueCaption = null;
		target.weightUnitCaption = null;
		target.heightUnitCaption = null;
		target.headUnitCaption = null;

		// The anonymous listeners hold the final target, so removing them stops the views from
		// keeping the activity reachable.
		measureContainerView.setOnClickListener(null);
		measureContainerView = null;
		saveButtonView.setOnClickListener(null);
		saveButtonView = null;
		toolbarView.setOnClickListener(null);
		toolbarView = null;
		rootContainerView.setOnClickListener(null);
		rootContainerView = null;
		weightRowView.setOnClickListener(null);
		weightRowView = null;
		heightRowView.setOnClickListener(null);
		heightRowView = null;
		headRowView.setOnClickListener(null);
		headRowView = null;

		// The base binding is released last, the reverse of the constructor's order.
		super.unbind();
	}
}
