/*
 * Lets the user pick or take a photo of the active baby during onboarding, edit it, and then
 * continue to the main screen. Tapping the picture asks for camera and storage permissions when
 * needed, then opens an image bottom sheet and stores the returned Uri in shared preferences so
 * the result handler can find it after the chooser returns. Results with request code 1234 are
 * passed to the picture editor with that stored Uri. The editor's successful result saves the
 * picture, starts the upload, and swaps the screen into its done state.
 */
package veltarex.sollania.Activities.Onboarding;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.Activities.Cropper.ImageEditorActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.PermissionUtilities;
import veltarex.sollania.Utilities.PictureAddingFlowUtilities;
import veltarex.sollania.Utilities.PictureUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OnboardingBabyPictureActivity extends GenericOnboardingActivity {

    /**
     * Tapping this container starts the picture flow through onBabyPictureClick.
     */
    @BindView(R.id.activity_onboarding_picture_container)
    FrameLayout pictureContainer;
    @BindView(R.id.activity_onboarding_picture_baby_picture)
    ImageView babyPicture;
    @BindView(R.id.activity_onboarding_picture_silly_face)
    ImageView sillyFace;
    @BindView(R.id.activity_onboarding_picture_label_above_photo)
    TextView labelAbovePhoto;
    @BindView(R.id.activity_onboarding_baby_picture_youre_all_set_caption)
    TextView youreAllSetCaption;
    @BindView(R.id.activity_onboarding_baby_picture_next_button)
    Button nextButton;
    /**
     * Only the text view is bound here; the click for "maybe later" is wired on its surrounding
     * container instead.
     */
    @BindView(R.id.activity_onboarding_baby_picture_maybe_later_button)
    TextView maybeLaterCaption;
    @BindView(R.id.activity_onboarding_baby_picture_intro_label)
    TextView introCaption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For Polish ("pol" in ISO 639-2) only the first string particle is shown. Other languages
        // get first particle + space + baby name + second particle, so a name "Ann" yields
        // "<first> Ann<second>". The second particle supplies any spacing after the name.
        final String currentLanguage = Locale.getDefault().getISO3Language().toLowerCase();
        if (currentLanguage.equals("pol")) {
            introCaption.setText(getString(R.string.onboarding_picture_add_baby_picture_first_particle));
            labelAbovePhoto.setText(getString(R.string.onboarding_picture_upload_babys_picture_first_particle));
        } else {
            introCaption.setText(getString(R.string.onboarding_picture_add_baby_picture_first_particle) + " " + getActiveBabyName() + getString(R.string.onboarding_picture_add_baby_picture_second_particle));
            labelAbovePhoto.setText(getString(R.string.onboarding_picture_upload_babys_picture_first_particle) + " " + getActiveBabyName() + getString(R.string.onboarding_picture_upload_babys_picture_second_particle));
        }
    }

    @OnClick(R.id.activity_onboarding_picture_container)
    void onBabyPictureClick() {
        final String cameraPermission = Manifest.permission.CAMERA;
        final String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Below API 23 permissions are granted at install, so the runtime request is skipped
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtilities.isEachPermissionGrantedForCameraPictureTaking(context)) {
            // Only the permissions not yet granted, out of CAMERA and WRITE_EXTERNAL_STORAGE, are
            // requested. The answer arrives in onRequestPermissionsResult under code 233.
            ActivityCompat.requestPermissions(activity, PermissionUtilities.getUnsatisfiedPermissions(context, cameraPermission, storagePermission), 233);
        } else {
            // The Uri returned by the bottom sheet is stored so that handleBabyPictureRequest can
            // pass it to the editor once the picker returns.
            sharedPreferencesUtilities.setLastPictureTakenUri(PictureUtilities.startOpenImageBottomSheet(getPackageManager(), getResources(), activity, true, true));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 233:
                // Checks the granted flags across the whole grantResults array.
                boolean isEachRequestGranted = PermissionUtilities.isEachRequestGranted(grantResults, grantResults.length);
                boolean isWriteExternalStorageGranted = PermissionUtilities.isPermissionAwarded(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Storage permission gates the whole flow, while camera permission only decides
                // whether the camera option is offered. With storage granted and camera denied,
                // the sheet opens without the camera and the denial event below is still tracked.
                if (isWriteExternalStorageGranted) {
                    boolean isCameraPermissionGranted = PermissionUtilities.isPermissionAwarded(context, Manifest.permission.CAMERA);
                    sharedPreferencesUtilities.setLastPictureTakenUri(PictureUtilities.startOpenImageBottomSheet(getPackageManager(), getResources(), activity, isCameraPermissionGranted, true));
                } else {
                    final Snackbar snackbar = Snackbar.make(pictureContainer, getString(R.string.permission_denied_write_external_storage), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
                // This runs whether or not the sheet opened, so a partial denial is still
                // recorded.
                if (!isEachRequestGranted) {
                    trackEvent("Baby Profile", "Picture Change Initiated Permissions Denied");
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_onboarding_baby_picture;
    }

    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, OnboardingBabyPictureActivity.class);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs first for every result; it returns at once unless the code is 1234 with RESULT_OK.
        handleBabyPictureRequest(requestCode, resultCode, data);

        if (requestCode == ImageEditorActivity.REQUEST_CODE && resultCode == ImageEditorActivity.RESULT_CODE_SUCCESS) {
            final String editedPictureUri = ImageEditorActivity.getUriFromResultIntent(data);
            // This save and upload call runs before the null check, so only the on-screen refresh
            // depends on a non-null Uri.
            PictureUtilities.savePictureUriAndInitiatePictureUploadFlow(editedPictureUri, activity);
            trackEvent("Baby Profile", "Picture change onboarding");
            if (editedPictureUri != null) {
                // The picture is reloaded from the active baby's stored location, not from
                // editedPictureUri.
                setBabyPictureFromActiveBabyObject();
                displayPicturePickedUserInterface();
            }
        }
    }

    private void handleBabyPictureRequest(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1234 || resultCode != RESULT_OK) {
            return;
        }

        // The normal path: the chooser's data and the stored Uri go to the editor, whose result
        // comes back under ImageEditorActivity.REQUEST_CODE. If activity is null while a Uri is
        // stored, neither branch runs and nothing happens.
        if (activity != null && sharedPreferencesUtilities.getLastPictureTakenUri() != null) {
            PictureAddingFlowUtilities.startPictureEditingIntent(data, activity, Uri.parse(sharedPreferencesUtilities.getLastPictureTakenUri()));
        } else if (sharedPreferencesUtilities.getLastPictureTakenUri() == null) {
            // The file name follows yyyyMMdd_HHmmss plus ".jpg" under the SollaNia folder of
            // external storage. It is only used for the report text.
            String path = Environment.getExternalStorageDirectory().toString() + File.separator + "SollaNia" + File.separator + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";

            if (path == null) {
                path = "";
            }
            File newPictureFile = new File(path);

            // Lists every activity that resolves the camera intent and the gallery intent, so the
            // report shows which apps could have handled the pick.
            List<ResolveInfo> resolveCameraInfos = PictureUtilities.getResolveInfosForIntent(getPackageManager(), PictureUtilities.makeCameraIntent());
            StringBuilder stringBuilderCamera = new StringBuilder();
            for (ResolveInfo resolveInfo : resolveCameraInfos) {
                stringBuilderCamera.append(resolveInfo.activityInfo.toString());
            }

            List<ResolveInfo> resolveGalleryInfos = PictureUtilities.getResolveInfosForIntent(getPackageManager(), PictureUtilities.makeGalleryIntent());
            StringBuilder stringBuilderGallery = new StringBuilder();
            for (ResolveInfo resolveInfo : resolveGalleryInfos) {
                stringBuilderGallery.append(resolveInfo.activityInfo.toString());
            }

            // Repeats the bottom sheet call with its last flag set to false instead of true, and
            // includes the Uri it returns in the report.
            Uri dryRunOfUriSettingMethod = PictureUtilities.startOpenImageBottomSheet(getPackageManager(), getResources(), activity, PermissionUtilities.isPermissionAwarded(context, Manifest.permission.CAMERA), false);
            // The report recomputes the timestamped path on its own, so it can differ by a second
            // from newPictureFile if the clock ticks over between calls.
            BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), new Exception("Code 18525: addedPictureUri was null on onActivityResult in OnboardingBabyPictureActivity" +
                    "<br /> <br /> dryRunOfUriSettingMethod : " + dryRunOfUriSettingMethod.toString() + "<br /> <br /> " +
                    "Resolved camera activities: " + stringBuilderCamera.toString() + "<br /> <br /> " +
                    "Resolved gallery activities: " + stringBuilderGallery.toString() + "<br /> <br /> " +
                    "Environment.getExternalStorageDirectory().toString() + File.separator + BABY_MANAGER_PICTURE_FOLDER + File.separator = " + Environment.getExternalStorageDirectory().toString() + File.separator + "SollaNia" + File.separator + "<br /> <br /> " +
                    "Environment.getExternalStorageDirectory().toString() + File.separator + BABY_MANAGER_PICTURE_FOLDER + File.separator + new SimpleDateFormat(\"yyyyMMdd_HHmmss\").format(new Date()) + \".jpg\" = " + Environment.getExternalStorageDirectory().toString() + File.separator + "SollaNia" + File.separator + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg" + "<br /> <br /> " +
                    "newPictureFile.getPath() = " + ((newPictureFile != null) ? newPictureFile.getAbsolutePath() : "Unknown") + "<br /> <br /> " +
                    "Uri.fromFile(newPicture) = " + Uri.fromFile(newPictureFile) + "<br /> <br /> " +
                    "Environment.getExternalStorageDirectory() = " + Environment.getExternalStorageDirectory() + "<br /> <br /> " +
                    "Environment.getRootDirectory()" + Environment.getRootDirectory() + "<br /> <br /> " +
                    "Environment.getDataDirectory()" + Environment.getDataDirectory() + "<br /> <br /> " +
                    "Environment.getDownloadCacheDirectory()" + Environment.getDownloadCacheDirectory() + "<br /> <br /> "
            ), IssueType.Bug);
        }
    }

    /**
     * Moves the screen into its picked state: new label, silly face, Next button and "all set"
     * caption shown, and the "maybe later" option removed.
     */
    private void displayPicturePickedUserInterface() {
        labelAbovePhoto.setText(getString(R.string.onboarding_picture_oooooh_what_a_cutie));
        sillyFace.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        youreAllSetCaption.setVisibility(View.VISIBLE);
        maybeLaterCaption.setVisibility(View.GONE);
    }

    private void setBabyPictureFromActiveBabyObject() {
        // Reads the path from the baby picture DAO, so it shows whatever the save in
        // onActivityResult recorded for the active baby.
        final File pictureFile = new File(getBabyPictureDao().getActiveBabyProfilePictureLocation());
        ViewUtilities.assignRoundPictureWithDimens(pictureFile, context, babyPicture, R.dimen.activity_onboarding_picture_lateral_size);
    }

    /**
     * Both Next and the "maybe later" container lead here, so skipping and finishing end the same
     * way.
     */
    @OnClick({R.id.activity_onboarding_baby_picture_next_button, R.id.activity_onboarding_baby_picture_maybe_later_container})
    void onNextClick() {
        startActivity(MainActivity.makeIntentWithNewBabyFlow(OnboardingBabyPictureActivity.this));
        // Finishing removes this screen from the back stack, so Back from the main screen does not
        // return to onboarding.
        finish();
    }
}
