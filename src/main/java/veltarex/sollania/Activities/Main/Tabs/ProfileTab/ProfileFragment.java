/*
 * Shows the active baby's profile tab: the name, age, birth date, latest weight, height and head
 * size, and the picture. From this tab the user can rename the baby, pick a birth date, switch or
 * add babies, open the measure screen and share access to the baby by email. The active baby and
 * its data live in the parent activity (parentActivity, getMainActivity()). The fragment only
 * renders that data and sends edits back through the activity's DAO, a service intent and a
 * broadcast. The picture loads once in onActivityCreated, onResume refreshes metrics and text each
 * time the tab shows, and onCurrentBabyModification refreshes name, birth date and age when the
 * active baby changes.
 */
package veltarex.sollania.Activities.Main.Tabs.ProfileTab;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.AbstractClasses.BaseTabFragment;
import veltarex.sollania.Activities.EventActivities.Measure.MeasureActivity;
import veltarex.sollania.Activities.Main.BabyProfiledata;
import veltarex.sollania.Activities.Onboarding.OnboardingActivity;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyService;
import veltarex.sollania.BabyPicture.BabyListData;
import veltarex.sollania.DebuggingHelpers.RunnableElephant;
import veltarex.sollania.Networking.Requests.ShareBabyByEmailRequest;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Broadcast.Broadcasts;
import veltarex.sollania.SharedComponents.DateAndTimePickers.StartDatePicker;
import veltarex.sollania.Utilities.AgeUtilities;
import veltarex.sollania.Utilities.DialogUtilities;
import veltarex.sollania.Utilities.FileUtilities;
import veltarex.sollania.Utilities.InputUtilities;
import veltarex.sollania.Utilities.LocalizationUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.PermissionUtilities;
import veltarex.sollania.Utilities.PictureUtilities;
import veltarex.sollania.Utilities.StringUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.io.File;
import java.util.List;

public class ProfileFragment extends BaseTabFragment {
    private ProfileFragment fragment;
    /**
     * Taken from the parent activity by assignFragmentManager, and only while still null, so the
     * first value is kept.
     */
    FragmentManager fragmentManager;

    /**
     * Kept in a field because the dialog does not dismiss itself on the positive button; the input
     * callback dismisses it only after a valid email.
     */
    MaterialDialog babyShareWithPartnerDialog;
    /**
     * Anchor for the invalid-email Snackbar; it is assigned right after show(), before the user
     * can submit any input.
     */
    View babySharePositiveButton;

    @BindView(R.id.profile_birthdate_caption)
    TextView birthdayCaption;

    @BindView(R.id.profile_baby_name)
    TextView babyNameCaption;

    @BindView(R.id.profile_age_caption)
    TextView babyAgeCaption;

    @BindView(R.id.profile_change_picture_caption)
    TextView changePhotoCaption;

    @BindView(R.id.fragment_profile_share_baby_with_partner_text)
    TextView shareBabyCaption;

    @BindView(R.id.profile_birthdate_value)
    TextView babyBirthDateValueCaption;

    @BindView(R.id.profile_height_value)
    TextView babyHeightValueCaption;

    @BindView(R.id.profile_weight_value)
    TextView babyWeightValueCaption;

    @BindView(R.id.profile_head_value)
    TextView babyHeadValueCaption;

    @BindView(R.id.fragment_settings_your_baby_picture)
    ImageView babyPictureView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile;
    }

    /**
     * Arguments are an empty Bundle; the fragment reads all its data from the parent activity
     * instead.
     */
    public static ProfileFragment newInstance() {
        ProfileFragment inputFragment = new ProfileFragment();
        Bundle args = new Bundle();
        inputFragment.setArguments(args);
        return inputFragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 233 is handled; any other code falls through and does nothing.
        switch (requestCode) {
            case 233:
                // Computed before the storage check, so a partial denial is tracked even when the
                // picker still opens.
                boolean areAllPermissionsGranted = PermissionUtilities.isEachRequestGranted(grantResults, grantResults.length);

                // Storage write permission is required to open the picker. Camera permission is
                // only passed on as a flag, and the returned URI is saved as the last picture
                // taken.
                if (PermissionUtilities.isPermissionAwarded(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    boolean userHasCameraPermission = PermissionUtilities.isPermissionAwarded(context, Manifest.permission.CAMERA);
                    getApplication().getSharedPreferencesUtilities()
                            .setLastPictureTakenUri(
                                    PictureUtilities.startOpenImageBottomSheet(
                                            parentActivity.getPackageManager(), getResources(),
                                            parentActivity, userHasCameraPermission, true));
                } else {
                    Snackbar.make(fragmentRootView, getString(R.string.permission_denied_write_external_storage), Snackbar.LENGTH_LONG).show();
                }

                // Example: storage granted and camera denied opens the picker and still records
                // the denied-permissions event.
                if (!areAllPermissionsGranted)
                    parentActivity.trackEvent("Baby Profile", "Picture Change Initiated Permissions Denied");

                break;
        }
    }

    @OnClick(R.id.fragment_settings_picture_container)
    void onBabyPictureClick() {
        getMainActivity().onBabyPictureChangeInitiatedFlow();
    }

    @OnClick(R.id.profile_baby_name)
    void onBabyNameClick() {
        // The dialog is prefilled with the current name, and the third input argument allows an
        // empty name to be submitted.
        new MaterialDialog.Builder(context)
                .title(R.string.profile_change_baby_name)
                .positiveText(R.string.dialog_note_positive_button)
                .negativeText(R.string.dialog_note_negative_button)
                .input(null, parentActivity.getActiveBabyName(), true, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // An unchanged name skips all work, so there is no database write, upload
                        // check or broadcast.
                        if (!input.toString().equals(parentActivity.getActiveBabyName())) {
                            parentActivity.getActiveBaby().setBabyName(input.toString());
                            parentActivity.getActiveBaby().setBabyRequiresUploading(true);
                            // The entity is changed and flagged before the save, so the stored row
                            // carries both the new name and the upload flag.
                            parentActivity.getBabyDao().saveOrUpdateBabyToDatabaseAndMarkItAsNeedingUploading(parentActivity.getActiveBaby());
                            // The save comes before this intent, so the record marked for
                            // uploading is already in the database when the service is asked to
                            // check.
                            parentActivity.startService(BabyService.makeIntent(context, "CheckIfBabiesNeedUploading"));
                            parentActivity.setActiveBabyName(input.toString());
                            updateBabyNameCaption(input.toString());

                            // Other listeners learn of the rename only through this broadcast; the
                            // cached name and caption were updated just above.
                            Broadcasts.broadcastChangedBaby(parentActivity.getActiveBaby(), parentActivity);
                        }
                    }
                }).show();
    }

    public void updateBabyNameCaption(String text) {
        babyNameCaption.setText(text);
    }

    @OnClick(R.id.profile_birthdate_value)
    void onBabyBirthdayClick() {
        // The picker opens on the active birth date and is shown through the activity's fragment
        // manager, not this fragment's.
        StartDatePicker startDatePicker = StartDatePicker.newInstance(parentActivity.getActiveBabyBirthdate());
        startDatePicker.show(parentActivity.getSupportFragmentManager(), "TimePickerDialog");
    }

    @OnClick(R.id.profile_switch_baby)
    void onSwitchBabyClick() {
        // Names and picture locations of all babies come from the DAO; the resulting dialog is
        // stored in the main activity as its active dialog.
        List<BabyListData> babyListDataList = parentActivity.getBabyPictureDao().getAllBabyNamesAndPictureLocations();

        getMainActivity().setActiveMaterialDialog(
                DialogUtilities.showSwitchBabyMaterialDialog(context, babyListDataList, getMainActivity()));
    }

    @OnClick(R.id.profile_metrics_and_birthdate_values_container)
    void onShareClick() {
        startActivity(MeasureActivity.makeVanillaIntent(context));
    }

    @OnClick(R.id.fragment_profile_share_baby_with_partner)
    public void onShareBabyClick() {
        parentActivity.trackEvent("Social", "Baby Access shared to other caregiver initiated");

        // With autoDismiss off, pressing the positive button leaves the dialog open, so an invalid
        // email can be reported. That is also why the negative button dismisses it explicitly.
        babyShareWithPartnerDialog = new MaterialDialog.Builder(context)
                .title(getString(R.string.settings_email_share_dialog_title))
                .positiveText(getString(R.string.settings_email_share_button_caption))
                .autoDismiss(false)
                .negativeText(R.string.feedback_activity_button_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (which.equals(DialogAction.NEGATIVE))
                            dialog.dismiss();
                    }
                })
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                .input(getString(R.string.settings_email_share_email_hint), null, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, final CharSequence email) {
                        // An invalid address shows a Snackbar on the positive button and leaves
                        // the dialog open for correction.
                        if (!InputUtilities.isValidEmail(email)) {
                            Snackbar.make(babySharePositiveButton, getString(R.string.settings_invalid_email), Snackbar.LENGTH_SHORT).show();
                        } else {
                            babyShareWithPartnerDialog.dismiss();

                            // Remember that the user has shared a baby
                            parentActivity.getSharedPreferencesUtilities().writePreferences("UserSharedBaby", true);

                            // The network call runs on the application's executor, off the UI
                            // thread. The time is taken before the try so that both success and
                            // failure print the elapsed milliseconds.
                            getApplication().getGeneralMultipleThreadExecutor().execute(new RunnableElephant() {
                                @Override
                                public void run() {
                                    Long tic = System.currentTimeMillis();
                                    try {
                                        // The request carries the active baby's UUID and the
                                        // entered address; any exception from the call goes to the
                                        // catch below.
                                        parentActivity.getActiveBabyRetrofitClient()
                                                .shareBabyThroughEmail(new ShareBabyByEmailRequest(parentActivity.getActiveBabyUuid(), email.toString()));

                                        Snackbar.make(getView(), getString(R.string.settings_email_sent_successfully) + " " + email.toString() + "!", Snackbar.LENGTH_LONG).show();

                                        parentActivity.trackEvent("Social", "Baby Access shared to other caregiver");
                                    } catch (Exception exception) {
                                        // The fragment's view can be gone by the time the request
                                        // fails, so the error Snackbar is shown only when one
                                        // exists.
                                        if (getView() != null)
                                            Snackbar.make(getView(), getString(R.string.settings_email_we_couldnt_send_the_email), Snackbar.LENGTH_SHORT).show();

                                        LoggingUtilities.LogError(ProfileFragment.class.getSimpleName(), exception.getMessage());
                                        LoggingUtilities.LogError(ProfileFragment.class.getSimpleName(), Log.getStackTraceString(exception));
                                    }

                                    System.out.println(System.currentTimeMillis() - tic + " required milliseconds to send an email and get the confirmation on the device");
                                }
                            });
                        }
                    }
                }).show();

        // Read only after show(), once the dialog has built its buttons.
        babySharePositiveButton = babyShareWithPartnerDialog.getActionButton(DialogAction.POSITIVE);
    }

    @OnClick(R.id.fragment_profile_add_another_baby)
    void onAddBabyClick() {
        startActivity(OnboardingActivity.makeIntent(context, false));
    }

    /**
     * Does nothing until the fragment has a parent activity. Any exception is logged and
     * swallowed, which leaves the caption and image as they were.
     */
    public void setBabyPicture() {
        if (parentActivity != null) {
            try {
                String activeBabyPictureUri = getMainActivity().getActiveBabyPictureUri();

                if (FileUtilities.pictureExists(activeBabyPictureUri)) {
                    changePhotoCaption.setText(getString(R.string.profile_change_photo));

                    // The 96dp thumbnail in the thumbnails folder is preferred for display over
                    // the full picture.
                    String thumbnailUri = PictureUtilities.addSuffixToFileNameWithPathIncluded("-96dp", activeBabyPictureUri, "thumbnails");
                    // When the thumbnail is missing, thumbnails are made and the full picture is
                    // shown this time; later calls find the thumbnail.
                    if (!PictureUtilities.fileExists(thumbnailUri)) {
                        PictureUtilities.makeBabyPictureThumbnails(activeBabyPictureUri, getApplication(), true);
                        ViewUtilities.assignRoundPictureWithDimens(new File(FileUtilities.removeFilePrefixFromFileUri(activeBabyPictureUri)), context, babyPictureView, R.dimen.profile_fragment_baby_picture_diameter);
                    } else {
                        ViewUtilities.assignRoundPictureWithDimens(new File(FileUtilities.removeFilePrefixFromFileUri(thumbnailUri)), context, babyPictureView, R.dimen.profile_fragment_baby_picture_diameter);
                    }
                } else
                    changePhotoCaption.setText(getString(R.string.profile_add_photo));
            } catch (Exception e) {
                LoggingUtilities.LogError("setBabyPicture", Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The picture is set here once; later changes come through setBabyPicture calls.
        assignFragmentManager(parentActivity);
        this.fragment = this;

        setBabyPicture();
    }

    public void updateBabyAgeTextView() {
        // The age text is derived from the active baby's birth date by AgeUtilities.
        babyAgeCaption.setText(AgeUtilities.getAge(context, parentActivity.getActiveBabyBirthdate()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The metrics may still be null; assignDataMetricsToBabyProfile then asks the activity to
        // compute them asynchronously.
        assignDataMetricsToBabyProfile(getMainActivity().getBabyProfiledata());
        updateBabyDataTextViews();
    }

    protected void updateBabyDataTextViews() {
        updateBabyNameCaption(parentActivity.getActiveBabyName());
        updateBabyAgeTextView();

        // Polish users see only the first caption part. Others get part 1, the baby's name and
        // part 2 joined by spaces.
        if (LocalizationUtilities.userIsPolish(parentActivity))
            shareBabyCaption.setText(getString(R.string.profile_share_baby_with_partner_part_1));
        else
            shareBabyCaption.setText(getString(R.string.profile_share_baby_with_partner_part_1) + " " + parentActivity.getActiveBabyName() + " " + getString(R.string.profile_share_baby_with_partner_part_2));

        // The caption is replaced only for a baby who is not male; otherwise it stays as is.
        if (!parentActivity.isActiveBabyMale())
            birthdayCaption.setText(R.string.profile_born_female);
    }

    public void assignDataMetricsToBabyProfile(BabyProfiledata babyProfiledata) {
        // Null data triggers asynchronous computation in the main activity instead of rendering.
        if (babyProfiledata == null)
            getMainActivity().asyncAssignBabyMetrics();
        else {
            // Only the weight view is null-checked, as a sign that views are bound. Each metric is
            // set only when present, so a missing one keeps its previous text.
            if (babyWeightValueCaption != null) {
                if (babyProfiledata.getWeight() != null)
                    babyWeightValueCaption.setText(StringUtilities.keepOneNonZeroDecimal(babyProfiledata.getWeight()) + " " + babyProfiledata.getWeightUnit());
                if (babyProfiledata.getHeight() != null)
                    babyHeightValueCaption.setText(StringUtilities.chopOffDecimals(babyProfiledata.getHeight()) + " " + babyProfiledata.getHeightUnit());
                if (babyProfiledata.getHead() != null)
                    babyHeadValueCaption.setText(StringUtilities.chopOffDecimals(babyProfiledata.getHead()) + " " + babyProfiledata.getHeadUnit());

                updateBabyBirthdate(babyProfiledata.getBirthdateMillis());
            }
        }
    }

    public void updateBabyBirthdate(long babyBirthday) {
        // The date uses the user's preferred format, and every slash in the result becomes a dot.
        String date = ViewUtilities.getDateFormattedString(getSharedPreferencesUtilities().getPreferredDateFormat(), babyBirthday).replace("/", ".");
        babyBirthDateValueCaption.setText(date);
    }

    @Override
    protected void onBabyEventModification(Context context, Intent intent) {

    }

    @Override
    protected void onCurrentBabyModification(Baby baby) {
        // Only name, birth date and age are refreshed here; metrics and picture wait for the next
        // onResume or setBabyPicture.
        super.onCurrentBabyModification(baby);

        updateBabyNameCaption(baby.getBabyName());
        updateBabyBirthdate(baby.getDateOfBirthMillis());
        updateBabyAgeTextView();
    }

    private void assignFragmentManager(BaseActivity activity) {
        if (fragmentManager == null)
            fragmentManager = activity.getSupportFragmentManager();
    }

}
