/*
 * Shows a dialog asking where to email a baby's exported data and starts the export on a
 * background thread. The dialog text is an explanation followed by a gender-specific paragraph
 * chosen from the active user. The email field is prefilled with the active user's email. A valid
 * address hands an ExportBabyDataRunnable to the activity's executor with the stored baby UUID and
 * callback. An invalid address only shows a snackbar.
 */
package veltarex.sollania.Activities.Main;

import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.BabyEvent.Exporting.ExportBabyDataCallback;
import veltarex.sollania.BabyEvent.Exporting.ExportBabyDataRunnable;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.R;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.InputUtilities;

public class ExportDataDelegate {

    final BaseActivity baseActivity;
    final String babyUuid;
    /**
     * Passed unchanged to the export runnable, which reports its outcome through it.
     */
    final ExportBabyDataCallback exportBabyDataCallback;

    public ExportDataDelegate(
            BaseActivity baseActivity,
            String babyUuid,
            ExportBabyDataCallback exportBabyDataCallback
    ) {
        this.baseActivity = baseActivity;
        this.babyUuid = babyUuid;
        this.exportBabyDataCallback = exportBabyDataCallback;
    }

    public void showExportDataDialog() {
        String firstPartDialogContent = baseActivity.getString(R.string.export_data_explanation);

        // Getting the active user's gender
        String secondPartDialogContent;
        SollaNiaUser user = baseActivity.getUserDao().getActiveUser();
        // A missing user or missing gender falls back to the male text without reporting anything.
        if (user != null && user.getGender() != null) {
            switch (user.getGender()) {
                case Female:
                    secondPartDialogContent = baseActivity.getString(R.string.activity_baby_settings_export_data_dialog_content_female);
                    break;
                case Male:
                    secondPartDialogContent = baseActivity.getString(R.string.activity_baby_settings_export_data_dialog_content_male);
                    break;
                // A gender value other than Female or Male also falls back to the male text but
                // files a bug report, so the dialog still shows.
                default:
                    secondPartDialogContent = baseActivity.getString(R.string.activity_baby_settings_export_data_dialog_content_male);
                    BugReportUtilities.saveBugAndSendIt(
                            baseActivity.getSollaNiaApplication(),
                            new Exception("Gender is invalid"),
                            IssueType.Bug
                    );
                    break;
            }
        } else {
            secondPartDialogContent = baseActivity.getString(R.string.activity_baby_settings_export_data_dialog_content_male);
        }

        // Build and show the dialog, with the input prefilled with the user's email
        new MaterialDialog.Builder(baseActivity)
                .content(firstPartDialogContent + "\n \n" + secondPartDialogContent)
                .positiveText(R.string.activity_baby_settings_export_data_dialog_positive)
                .negativeText(R.string.activity_baby_settings_export_data_dialog_negative)
                .input(baseActivity.getString(R.string.activity_baby_settings_export_data_dialog_hint),
                        baseActivity.getUserDao().getActiveUserEmail(),
                        false,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                String email = input.toString();
                                // Validation happens only after the dialog submits, so a bad
                                // address gives feedback through the snackbar instead of blocking
                                // the dialog.
                                if (!InputUtilities.isValidEmail(email)) {
                                    Snackbar.make(baseActivity.getEventBannerRecyclerView(),
                                            baseActivity.getString(R.string.activity_baby_settings_export_data_dialog_error_invalid_email),
                                            Snackbar.LENGTH_LONG).show();
                                } else {
                                    // The export runs on the executor so the UI thread is not
                                    // blocked. Its result comes back through
                                    // exportBabyDataCallback, not here.
                                    baseActivity.getMultipleThreadExecutorService().execute(new ExportBabyDataRunnable(baseActivity.getSollaNiaApplication(),
                                            email,
                                            babyUuid,
                                            exportBabyDataCallback));
                                }
                            }
                        }).show();
    }
}
