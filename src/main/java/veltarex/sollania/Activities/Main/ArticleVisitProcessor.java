/*
 * On resume, a background task checks whether the last partner visit recorded from a Chrome tab
 * has a host containing "bundoo", has not been processed, and has not yet led to the newsletter
 * dialog. If all three hold, it posts the dialog to the main thread with the user's email and the
 * active baby's birth date filled in. The Subscribe action checks both inputs and calls the
 * retrofit client, all off the main thread, and reports results with snackbars. Two preference
 * flags, shown and processed, stop onResume from offering the dialog again once either is set.
 */
package veltarex.sollania.Activities.Main;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.Activities.ChromeTab.ChromeTabActivity;
import veltarex.sollania.Activities.EventActivities.BundooNewsletterDialog;
import veltarex.sollania.DebuggingHelpers.RunnableElephant;
import veltarex.sollania.DebuggingHelpers.RunnablePencil;
import veltarex.sollania.R;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.Utilities.InputUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class ArticleVisitProcessor
{
	/**
	 * Provides the executor, main-thread handler, preferences, DAOs, retrofit client, tracking and
	 * the materialDialog slot used throughout.
	 */
	MainActivity mainActivity;

	public ArticleVisitProcessor(MainActivity activity)
	{
		mainActivity = activity;
	}

	public void onResume()
	{
		// Preference and DAO reads run on the executor. Only the dialog is posted to the main
		// handler, because views must be touched on the main thread.
		mainActivity.getMultipleThreadExecutorService().execute(new RunnablePencil()
		{
			@Override
			public void run()
			{
				try
				{
					if (!mainActivity.getSharedPreferencesUtilities().isChromeTabPartnerVisitProcessed())
					{
						String lastChromeTabPartnerVisitUrl = mainActivity.getSharedPreferencesUtilities().getChromeTabPartnerVisitLastUrl();

						if (lastChromeTabPartnerVisitUrl != null && !lastChromeTabPartnerVisitUrl.isEmpty())
						{
							Uri lastUrlUri = Uri.parse(lastChromeTabPartnerVisitUrl);

							// A URL without a host makes getHost() return null. The resulting
							// exception is caught below and logged, and no dialog is shown.
							if (lastUrlUri.getHost().contains("bundoo"))
							{
								if (!mainActivity.getSharedPreferencesUtilities().isPartnerNewsletterDialogShown("bundoo"))
								{
									SollaNiaUser activeUser = mainActivity.getUserDao().getActiveUser();

									// If there is no user or no email, the field is filled with an
									// empty string.
									final String email = activeUser != null && activeUser.getEmail() != null
																									 ? activeUser.getEmail()
																									 : "";

									// The Joda pattern produces month/day/year joined by "/", the
									// same shape the Subscribe handler later splits. A missing
									// active baby throws here and ends up in the catch below.
									final String birthDate = new DateTime(mainActivity.getActiveBaby().dateOfBirthMillis).toString("MM/dd/YYYY");

									mainActivity.getMainThreadHandler().post(new RunnableElephant()
									{
										@Override
										public void run()
										{
											showBundooNewsletterDialog(email, birthDate);
										}
									});
								}
							}
						}
					}
				}
				catch (Exception exception)
				{
					LoggingUtilities.LogError(exception);
				}
			}
		});
	}

	protected void showBundooNewsletterDialog(final String email, final String birthDate)
	{
		int color = mainActivity.getResources().getColor(R.color.BundooMainColor);

		MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(mainActivity)
				.title("Week-by-Week Development Emails")
				.titleColor(color)
				.customView(R.layout.dialog_bundoo_custom_newsletter, true)
				.positiveText("Subscribe")
				.negativeText("No thanks")
				.positiveColor(color)
				.negativeColor(color)
				.autoDismiss(false)
				.onNegative(new MaterialDialog.SingleButtonCallback()
				{
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
					{
						// Refusal sets both flags, so later resumes skip the dialog.
						mainActivity.getSharedPreferencesUtilities().setPartnerNewsletterDialogShown("bundoo", true);
						mainActivity.getSharedPreferencesUtilities().setChromeTabPartnerVisitProcessed(true);

						dialog.dismiss();

						mainActivity.trackEvent("Partner Integration", "Newsletter Signup Refusal", "Bundoo");
					}
				})
				.onPositive(new MaterialDialog.SingleButtonCallback()
				{
					@Override
					public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which)
					{
						// Validation and the network call run on the executor; feedback reaches
						// the UI through showSnackbarOnMainThread.
						mainActivity.getMultipleThreadExecutorService().execute(new RunnableElephant()
						{
							@Override
							public void run()
							{
								// The custom view inflated from dialog_bundoo_custom_newsletter is
								// cast to BundooNewsletterDialog to reach its input fields.
								BundooNewsletterDialog bundooDialog = (BundooNewsletterDialog) dialog.getCustomView();

								String emailInput = bundooDialog.getFirstInputField().getText().toString();

								if (emailInput == null || emailInput.length() == 0)
								{
									emailInput = "";
								}

								if (!InputUtilities.isValidEmail(emailInput))
								{
									mainActivity.showSnackbarOnMainThread(mainActivity.getString(R.string.settings_invalid_email));
								}
								else
								{
									String[] splitDate = bundooDialog.getSecondInputField().getText().toString().split("/");

									// Only the number of parts is checked, not their content:
									// "1/2/3" passes, while "12-01" splits into one part and is
									// rejected.
									if (splitDate.length != 3)
									{
										mainActivity.showSnackbarOnMainThread("Enter birth date in MM/dd/yyyy format");
									}
									else
									{
										String month = splitDate[0];
										String day = splitDate[1];
										String year = splitDate[2];

										Map<String, String> requestBodyMap = new HashMap<>();

										requestBodyMap.put("email", emailInput);
										requestBodyMap.put("day", day);
										requestBodyMap.put("month", month);
										requestBodyMap.put("year", year);

										try
										{
											Map<String, String> responseBodyMap = mainActivity.getActiveBabyRetrofitClient().registerBundooNewsletter(requestBodyMap);

											// A response with no "status" key throws on equals;
											// that is caught below and handled like a failed
											// request.
											if (responseBodyMap.get("status").equals("success"))
											{
												mainActivity.showSnackbarOnMainThread("Registration successful!");
												mainActivity.getSharedPreferencesUtilities().setChromeTabPartnerVisitProcessed(true);
												mainActivity.trackEvent("Partner Integration", "Newsletter Signup", "Bundoo");

												dialog.dismiss();
											}
											else
											{
												mainActivity.trackEvent("Partner Integration", "Newsletter Signup Error");
												mainActivity.showSnackbarOnMainThread(responseBodyMap.get("message"));
											}
										}
										catch (Exception ex)
										{
											mainActivity.showSnackbarOnMainThread("Ooops, something went wrong!");
											mainActivity.trackEvent("Partner Integration", "Newsletter Signup Error", "Bundoo");
										}

										// Reached after success, an error status or an exception,
										// so any completed attempt stops the dialog from being
										// offered again, even though the processed flag is set
										// only on success.
										mainActivity.getSharedPreferencesUtilities().setPartnerNewsletterDialogShown("bundoo", true);
									}
								}
							}
						});
					}
				});

		// The shown dialog is stored on the activity, which makes it reachable from MainActivity.
		mainActivity.materialDialog = dialogBuilder.show();

		BundooNewsletterDialog bundooDialog = (BundooNewsletterDialog) mainActivity.materialDialog.getCustomView();
		bundooDialog.getRootContainer();

		EditText emailInput = bundooDialog.getFirstInputField();
		EditText birthDateInput = bundooDialog.getSecondInputField();

		TextView textView = bundooDialog.getTermsAndConditionsText();

		TextView topText = bundooDialog.getTopText();

		// Html.fromHtml renders the bold tags in the introductory text.
		topText.setText(Html.fromHtml("Track your pregnancy or baby's development with weekly emails from our partner - <b>Bundoo's doctors and experts.</b>"));

		textView.setText(Html.fromHtml("I agree to Bundoo <u>Terms and Conditions</u> and <u>Privacy Policy</u>."));
		// Tapping the terms text opens the partner's privacy page in ChromeTabActivity.
		textView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mainActivity.startActivity(ChromeTabActivity.makeIntent(mainActivity, "https://www.bundoo.com/privacy-policy/"));
			}
		});

		// The fields are filled after show(), through the custom view obtained from the shown
		// dialog.
		emailInput.setText(email);
		birthDateInput.setText(birthDate);
	}
}
