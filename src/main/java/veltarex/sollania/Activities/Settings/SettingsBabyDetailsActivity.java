/*
 * Settings screen for one baby profile, chosen by the UUID in the launching intent. It loads that
 * baby and its picture, titles the toolbar with the baby's name, and offers deletion behind a
 * confirmation dialog. Deleting marks the baby for synchronization, keeps some baby active and
 * starts the upload service. If no baby remains, it starts onboarding. It then returns
 * RESULT_BABY_PROFILE_DELETED to the list screen and closes.
 */
package veltarex.sollania.Activities.Settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.Activities.Onboarding.OnboardingSplashActivity;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyService;
import veltarex.sollania.BabyPicture.BabyPicture;
import veltarex.sollania.R;

public class SettingsBabyDetailsActivity extends BaseSubSettingsActivity {
    /**
     * Extra key under which makeIntent stores the UUID and onCreate reads it back.
     */
    public static final String BABY_UUID_EXTRA_KEY = "babyUUID";

    Baby baby;
    BabyPicture babyPicture;
    String userEmail;

    private String babyUuid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_baby_details;
    }

    public static Intent makeIntent(Context context, String babyUUID) {
        Intent intent = new Intent(context, SettingsBabyDetailsActivity.class);
        intent.putExtra(BABY_UUID_EXTRA_KEY, babyUUID);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The UUID must name a stored baby, because the toolbar title below reads from the loaded
        // object.
        babyUuid = getIntent().getStringExtra(BABY_UUID_EXTRA_KEY);
        baby = getBabyDao().getBaby(babyUuid);
        babyPicture = getBabyPictureDao().getBabyPicture(babyUuid);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(baby.getBabyName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        userEmail = getUserDao().getActiveUserEmail();
    }


    @OnClick(R.id.activity_settings_baby_details_delete_container)
    void onDeleteProfileClick() {
        new MaterialDialog
                .Builder(context)
                .content(R.string.activity_baby_settings_delete_profile_dialog_content)
                .positiveText(R.string.activity_baby_settings_delete_profile_dialog_positive)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Deletion comes first so that the active-baby check and the upload both
                        // see it.
                        getBabyDao().deleteBabyAndMarkAsRequiringSynchronization(babyUuid);
                        getBabyDao().safelyEnsureOneBabyIsActive();
                        startService(BabyService.makeIntentUploadAllBabiesThatNeedIt(context));

                        // When no babies remain, not counting deleted ones, onboarding is started
                        // before this screen closes.
                        if (getBabyDao().countExcludingDeleted() == 0) {
                            startActivity(OnboardingSplashActivity.makeIntentAllBabiesDeleted(context));
                        }
                        // SettingsBabyListActivity checks this code together with its request code
                        // to show a snackbar.
                        setResult(SettingsBabyListActivity.RESULT_BABY_PROFILE_DELETED);
                        finish();
                    }
                })
                .negativeText(R.string.activity_baby_settings_delete_profile_dialog_negative)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
