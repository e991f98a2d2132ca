/*
 * Collects a feedback message and an optional email address, checks the address, and wraps the
 * message in HTML together with app version, OS level, country, ISO3 language, device, purchase
 * flags, baby records, all stored preferences and the lifecycle/tracking log. It saves the result
 * through the feedback DAO, flagged as needing upload, and then starts FeedbackService with the
 * "CheckIfFeedbacksNeedUploading" command. Both the send button and the keyboard's collapse action
 * lead to onSendContainerClick. When the launching intent carries Situation.LongGoneUser, a note
 * saying so is put in front of the message.
 */
package veltarex.sollania.Activities.Feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Feedback.Feedback;
import veltarex.sollania.Feedback.FeedbackService;
import veltarex.sollania.R;
import veltarex.sollania.Tracking.TrackingHelper;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.InputUtilities;

public class FeedbackActivity extends BaseActivity
{
	@BindView(R.id.root_layout) ViewGroup rootLayout;
	@BindView(R.id.feedback_activity_email_field) EditText emailField;
	@BindView(R.id.feedback_activity_feedback_field) EditText feedbackField;

	/**
	 * Opened this way the intent has no Situation extra, so getStringExtra returns null on send
	 * and no note is added.
	 */
	public static Intent makeIntent(Context context)
	{
		Intent intent = new Intent(context, FeedbackActivity.class);
		return intent;
	}

	/**
	 * The situation is stored by its enum name under IntentKey.Situation's name, and
	 * onSendContainerClick compares that string back with Situation.LongGoneUser.name(). situation
	 * must not be null, since name() is called on it.
	 */
	public static Intent makeIntent(Context context, Situation situation, TrackingHelper trackingHelper)
	{
		Intent intent = new Intent(context, FeedbackActivity.class);
		intent.putExtra("TrackingHelper", trackingHelper);
		intent.putExtra(IntentKey.Situation.name(), situation.name());
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// toolbar is inherited from BaseActivity. It must be installed as the support action bar
		// before the getSupportActionBar() calls below, or those calls return null.
		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle(R.string.feedback_activity_title);
		// The close icon stands in for the up arrow; taps on it arrive as android.R.id.home in
		// onOptionsItemSelected.
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_bright);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		String activeBabyName = getBabyDao().getActiveBabyName();
		if (activeBabyName != null)
		{
			// String.replace swaps every "{}" in the hint for the baby's name. With no active
			// baby, the layout's own hint stays.
			feedbackField.setHint(context.getString(R.string.feedback_activity_content_hint)
					.replace("{}", activeBabyName));
		}

		SollaNiaUser user = getUserDao().getActiveUser();

		// The known address is only a starting value; the user can edit or clear it, and it is
		// checked again on send.
		if (user != null && user.getEmail() != null)
		{
			emailField.setText(user.getEmail());
		}

		feedbackField.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Returning true consumes the action so the editor does nothing more with it; any
				// other action returns false and keeps its default handling.
				if (HardwareUtilities.shouldKeyCollapseKeyboard(actionId))
				{
					onSendContainerClick();
					return true;
				}

				return false;
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
			{
				// The keyboard is hidden before finish() so it does not stay open over the screen
				// underneath.
				HardwareUtilities.hideKeyboard(context, getCurrentFocus());
				finish();
				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_feedback;
	}

	@OnClick(R.id.feedback_activity_send_button_container)
	public void onSendContainerClick()
	{
		String email = emailField.getText().toString();

		// An empty address is accepted. Only a non-empty invalid one stops the send, and in that
		// case nothing is saved.
		if (!email.isEmpty() && !InputUtilities.isValidEmail(email))
		{
			Snackbar.make(rootLayout, getString(R.string.settings_invalid_email), Snackbar.LENGTH_SHORT).show();
		}
		else
		{
			HardwareUtilities.hideKeyboard(activity, rootLayout);

			String feedbackString = feedbackField.getText().toString();
			// The regex "\\n" matches a newline, so "a\nb" becomes "a<br />b" and line breaks
			// survive in the HTML body.
			feedbackString = feedbackString.replaceAll("\\n", "<br />");

			// Empty text saves nothing and shows no message; the keyboard has already been hidden.
			if (feedbackString != null && !feedbackString.isEmpty())
			{
				String versionCode = HardwareUtilities.getAppVersion(activity.getSollaNiaApplication());
				String country = HardwareUtilities.getCountryCode(activity);
				String language = activity.getResources().getConfiguration().locale.getISO3Language();

				String source = "And";

				String situation = getIntent().getStringExtra(IntentKey.Situation.name());

				Feedback feedback = new Feedback();

				feedback.setVersionOs(String.valueOf(Build.VERSION.SDK_INT));
				feedback.setEmail(email);
				// Order of the body: optional long-gone note, package name, the user's text, then
				// trailing breaks.
				feedback.setFeedback((situation != null && situation.equals(Situation.LongGoneUser.name()) ? "<br /> <b> (Feedback was given after the long-gone user notification was presented to this user) </b> <br />" : "") +
						"<br /> Application package: " + context.getPackageName() + "<br /> <br />" + feedbackString + "<br /><br />");
				feedback.setLanguage(language);
				feedback.setBabyUuid(getActiveBabyUuid());
				feedback.setCountry(country);
				feedback.setDeviceType(source);
				feedback.setAppVersionCode(versionCode);
				feedback.setIsFeedbackRequiresUploading(true);
				feedback.setResponseRequested(false);
				feedback.setDevice(HardwareUtilities.getDeviceName());
				// Commas in the preference map's toString output become line breaks, so each entry
				// shows on its own line.
				feedback.setExtraUserInfo("<br />User has purchased any ad-free product: " + getSollaNiaApplication().getPermissionAuthority().hasUserPurchasedAnyAdFreeProduct() +
						"<br />User has purchased awesome version product: " + getSollaNiaApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion() +
						"<br />Device name: " + HardwareUtilities.getDeviceName() +
						"<br /> <br />Baby info: " + getBabyDao().findAll().toString() +
						"<br /><br /><br /> /////////////////////////////////// <br /><br />" + sharedPreferencesUtilities.getPreferenceMap().toString().replaceAll(",", "<br />") +
						"<br />" + activity.getSollaNiaApplication().reportLifecycleAndTrackingLogEntries());

				// The record is saved before the service is started, so that the service's check
				// can find it.
				activity.getSollaNiaApplication().getFeedbackDao().saveOrUpdateFeedback(feedback);

				Snackbar.make(rootLayout, activity.getString(R.string.feedback_activity_thanks_snackbar), Snackbar.LENGTH_LONG).show();

				// Clearing the field means a second tap on send finds empty text and saves nothing
				// more.
				feedbackField.setText("");

				activity.startService(FeedbackService.makeIntent(activity, "CheckIfFeedbacksNeedUploading"));
			}
		}
	}

	/**
	 * The constant's name is used as the intent extra key.
	 */
	public enum IntentKey
	{
		Situation
	}

	public enum Situation
	{
		LongGoneUser
	}
}
