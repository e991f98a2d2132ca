/*
 * Base fragment that inflates the layout from getLayoutId, binds Butter Knife fields to it, and
 * caches the host activity, context and resources. onCreateView runs before onActivityCreated, so
 * bound views exist before parentActivity, context and resources are set, and those three stay
 * null until then.
 */
package veltarex.sollania.Activities.Main;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;

public abstract class BaseFragment extends Fragment
{
	/**
	 * Cached on first use by getApplication, which reads parentActivity and so works only after
	 * onActivityCreated.
	 */
	private SollaNiaApplication application;

	protected BaseActivity parentActivity;
	protected Context context;
	protected View fragmentRootView;
	protected Resources resources;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		parentActivity = getBaseActivity();
		context = getContext();
		// resources comes from the context taken just above, so it is set in the same step.
		resources = context.getResources();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		fragmentRootView = inflater.inflate(getLayoutId(), container, false);
		// Binding right after inflation fills subclasses' @BindView fields before the view is
		// returned.
		ButterKnife.bind(this, fragmentRootView);
		return fragmentRootView;
	}

	protected BaseActivity getBaseActivity()
	{
		return (BaseActivity) getActivity();
	}

	protected SollaNiaApplication getApplication()
	{
		if (application == null)
		{
			// Cast to SollaNiaApplication on first call; later calls return the cached instance.
			application = (SollaNiaApplication) parentActivity.getApplication();
		}

		return application;
	}

	/**
	 * The cast throws if the host activity is not a MainActivity.
	 */
	public MainActivity getMainActivity()
	{
		return (MainActivity) getActivity();
	}

	/**
	 * This goes through getBaseActivity() instead of parentActivity, so it does not depend on
	 * onActivityCreated having run.
	 */
	protected SharedPreferencesUtilities getSharedPreferencesUtilities()
	{
		return getBaseActivity().getSharedPreferencesUtilities();
	}

	public abstract int getLayoutId();
}
