/*
 * Handles a deep link that carries a baby-sharing token. On a background executor it trades the
 * token with the server for the shared baby and saves it as the only active baby. It then starts
 * services to download the baby's picture, its events and all users. Two flags, set by broadcast
 * callbacks, track the picture and events downloads; when both are set, the main screen opens. A
 * seven-second sleep on the worker acts as a fallback. startMainActivityAndFinishThisOne checks
 * isFinishing, so whichever path comes first opens the main screen and the others return. Any
 * exception on the worker shows an error dialog that finishes the screen when dismissed.
 */
package veltarex.sollania.Activities.DeepLinks.BabySharedThroughEmail;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.DownwardsSynchronizationService;
import veltarex.sollania.DebuggingHelpers.RunnableCitrus;
import veltarex.sollania.Networking.Requests.ConnectToBabyFromEmailedTokenRequest;
import veltarex.sollania.R;
import veltarex.sollania.User.UserSynchronizationService;
import veltarex.sollania.Utilities.DialogUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;

public class BabySharedThroughEmailActivity extends BaseActivity
{
        @BindView(R.id.indeterminate_horizontal_progress) ProgressBar progressBar;
        /**
         * Time taken just before the server request; the completion logs subtract it to report how
         * long the connection took.
         */
        private long beginning;

        private Resources resources;

        private Baby downloadedBaby;

        private MaterialDialog materialDialog;
        MaterialDialog errorMaterialDialog;
        /**
         * Set by the events broadcast; one of the two conditions for leaving early.
         */
        private boolean isBabyEventDataDownloaded;
        /**
         * Set both when a picture arrives and when there is none, so a baby without a picture does
         * not have to wait for the timeout.
         */
        private boolean isBabyPictureMetadataObtained;
        private boolean firstMetricsCaptionHasBeenRevealed;
        private boolean hasSecondMetricsBeenRevealed;
        private boolean hasNextButtonBeenRevealed;

        @Override
        protected int getLayoutId()
        {
                return R.layout.activity_baby_shared_through_email;
        }

        @Override protected void onBabyEventReceivedBroadcast(final Intent intent)
        {
                LoggingUtilities.LogInfo("BabySharedThroughEmailActivity", "Baby Events received");

                isBabyEventDataDownloaded = true;
                finishActivityIfAllDataIsDownloaded();

        }

        @Override protected void onBabyPictureDownloadedBroadcast()
        {
                LoggingUtilities.LogInfo("BabySharedThroughEmailActivity", "Baby Picture received");

                isBabyPictureMetadataObtained = true;
                finishActivityIfAllDataIsDownloaded();
        }

        @Override protected void onNoPictureFoundForThisBabyBroadcast(final Intent calledIntent, final String babyUniqueIdentifier)
        {
                LoggingUtilities.LogInfo("BabySharedThroughEmailActivity", "No baby picture available message received");

                // Counts the picture step as done even though nothing was downloaded.
                isBabyPictureMetadataObtained = true;
                finishActivityIfAllDataIsDownloaded();
        }

        private void finishActivityIfAllDataIsDownloaded()
        {
                // Only the call that sets the second flag goes on; the flags may be set in either
                // order.
                if(isBabyEventDataDownloaded && isBabyPictureMetadataObtained)
                {
                        // Removing the indeterminate drawable leaves the progress bar with nothing
                        // to animate.
                        progressBar.setIndeterminateDrawable(null);

                        LoggingUtilities.LogError("Connecting baby", "finished downloading.  Time (ms) required: " + (System.currentTimeMillis() - beginning));

                        startMainActivityAndFinishThisOne();

                        LoggingUtilities.LogError("Connecting baby", "finished activity before the timeout.  Time (ms) required: " + (System.currentTimeMillis() - beginning));
                }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);

                trackEvent("Action", "Connected to baby shared by email");

                sharedPreferencesUtilities = new SharedPreferencesUtilities(context);

                LoggingUtilities.DiscreteLog("BabySharedThroughEmailActivity", "Deep link caught!");

                // Used by the service intents, the main-screen intent and the error dialogs.
                context = this;
                resources = getResources();

                String fullStringData = getIntent().getData().toString();
                // The index of "/bse-" points at the slash, so adding 1 keeps "bse-" in the token:
                // a data string ending in "/bse-abc" gives "bse-abc". If the marker is missing, -1
                // + 1 is 0 and the whole string is used.
                final String token = fullStringData.substring(fullStringData.indexOf("/bse-") + 1, fullStringData.length());
                // This dialog stays up while connecting and is dismissed by the error path or by
                // onStop.
                materialDialog = DialogUtilities.makeIndeterminateProgressDialog(getString(R.string.activity_email_dialog_indefinite_content), this, true);

                // The blocking server call and the seven-second sleep run here, off the main
                // thread.
                getSingleThreadAsyncUiExecutorService().execute(new RunnableCitrus()
                {
                        @Override public void run()
                        {
                                try
                                {
                                        beginning = System.currentTimeMillis();
                                        // A failed request throws, which skips the save and the
                                        // services and goes to the error dialog.
                                        downloadedBaby = getAuthenticationRetrofitClient().getBabyAccessFromEmail(new ConnectToBabyFromEmailedTokenRequest(token));

                                        // Before saving, the baby is stamped as updated now,
                                        // marked as not deleted, and its server-awareness flag is
                                        // set to false.
                                        downloadedBaby.setLastBabyUpdate(System.currentTimeMillis());
                                        downloadedBaby.setBabyIsDeleted(false);
                                        downloadedBaby.setIsServerAwareOfThisBabysExistence(false);
                                        // The baby is saved and made the only active one before
                                        // the download services start with its identifier.
                                        getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(downloadedBaby);

                                        startService(DownwardsSynchronizationService.makeBabyPictureSynchronizationDownstreamIntent(context, downloadedBaby.getBabyUniqueIdentifier(), getClass().getSimpleName()));
                                        startService(DownwardsSynchronizationService.makeBabyEventSynchronizationDownstreamIntent(context, downloadedBaby.getBabyUniqueIdentifier(), getClass().getSimpleName()));

                                        startService(UserSynchronizationService.makeIntentToSynchronizeAllUsers(context));

                                        // After 7 seconds the main screen opens even if the
                                        // broadcasts never arrived. If they did, this screen is
                                        // finishing already and the main screen is not opened again.
                                        Thread.sleep(7000);
                                        startMainActivityAndFinishThisOne();
                                }
                                catch(Exception e)
                                {
                                        // Any exception in the request, the save, starting the
                                        // services or the sleep leads to the same
                                        // server-unreachable dialog.
                                        displayServerUnreachable(e);
                                }
                        }
                });
        }

        public void displayTokenExpired(Exception exception)
        {
                LoggingUtilities.LogError("BabyAccessedByEmail", exception.getMessage());

                try
                {
                        mainThreadHandler.post(new Runnable()
                        {
                                @Override
                                public void run()
                                {
                                        materialDialog.dismiss();
                                        errorMaterialDialog = new MaterialDialog.Builder(context)
                                                .content(getString(R.string.activity_email_connect_expired_email_token))
                                                .positiveText(R.string.activity_email_error_dialog_positive_button)
                                                .dismissListener(new DialogInterface.OnDismissListener()
                                                {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog)
                                                        {
                                                                errorMaterialDialog.dismiss();
                                                                activity.finish();
                                                        }
                                                }).build();
                                        errorMaterialDialog.show();
                                }
                        });
                }
                catch(Exception e)
                {
                        LoggingUtilities.LogError("displayTokenExpired", Log.getStackTraceString(e));
                }
        }

        /**
         * Called from the worker thread, so the dialog work is posted to the main thread. It swaps
         * the progress dialog for an error dialog, and closing that dialog in any way finishes the
         * screen.
         */
        public void displayServerUnreachable(Exception exception)
        {
                LoggingUtilities.LogError("BabyAccessedByEmail", exception.getMessage());

                try
                {
                        mainThreadHandler.post(new Runnable()
                        {
                                @Override
                                public void run()
                                {
                                        materialDialog.dismiss();
                                        errorMaterialDialog = new MaterialDialog.Builder(context)
                                                .content(getString(R.string.activity_email_server_unreachable))
                                                .positiveText(R.string.activity_email_error_dialog_positive_button)
                                                .dismissListener(new DialogInterface.OnDismissListener()
                                                {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog)
                                                        {
                                                                errorMaterialDialog.dismiss();
                                                                activity.finish();
                                                        }
                                                }).build();
                                        errorMaterialDialog.show();
                                }
                        });
                }
                catch(Exception e)
                {
                        LoggingUtilities.LogError("displayServerUnreachable", Log.getStackTraceString(e));
                }
        }

        public void startMainActivityAndFinishThisOne()
        {
                // Each later event broadcast, and the timeout, come here again once this screen is
                // finishing: the main screen opens only once.
                if(isFinishing())
                {
                        return;
                }

                // The flag is written before the main screen starts, so it is already stored when
                // that screen opens.
                sharedPreferencesUtilities.writePreferences("UserSharedBaby", true);

                Intent intent = MainActivity.makeIntentWithNewBabyFlow(context);
                startActivity(intent);

                finish();
        }

        @Override protected void onCurrentBabyModification(final Baby baby)
        {

        }

        @Override
        protected void onStop()
        {
                super.onStop();

                // The progress dialog is dismissed when the screen stops, so it is not left open
                // after the screen is no longer visible.
                if(materialDialog != null && materialDialog.isShowing())
                {
                        materialDialog.dismiss();
                }
        }
}
