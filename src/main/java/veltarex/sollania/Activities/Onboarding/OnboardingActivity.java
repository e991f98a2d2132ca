/*
 * Collects a new baby's name, birth date and sex step by step, saves the baby as the only active
 * one and moves on to the baby picture screen. The name field and the date picker each set a flag.
 * The sex choice container appears once both flags are set, and picking a sex then shows the next
 * button. Picked values go straight into currentlyEditedBaby, which onNextClick checks and saves.
 * A Facebook connect area is hidden for connected users and shown by a background check when no
 * active user exists, and Facebook login results reach the SDK through onActivityResult.
 */
package veltarex.sollania.Activities.Onboarding;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyService;
import veltarex.sollania.DebuggingHelpers.RunnableCitrus;
import veltarex.sollania.DebuggingHelpers.RunnableHospital;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Authentication.FacebookConnectUtilities;
import veltarex.sollania.SharedComponents.Authentication.SocialConnectUtilities;
import veltarex.sollania.SharedComponents.Authentication.SocialNetwork;
import veltarex.sollania.SharedComponents.DateAndTimePickers.OnStartDateOrTimePickedListener;
import veltarex.sollania.SharedComponents.DateAndTimePickers.StartDatePicker;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.Utilities.BabyUtilities;
import veltarex.sollania.Utilities.DateUtilities;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.TimeUtilities;

import org.joda.time.DateTime;

public class OnboardingActivity extends GenericOnboardingActivity implements OnStartDateOrTimePickedListener {
    public static final String CREATE_FIRST_BABY = "CreateFirstBaby?";

    @BindView(R.id.activity_onboarding_parent_coordinator_layout) CoordinatorLayout rootCoordinatorLayout;

    @BindView(R.id.activity_onboarding_facebook_button_container) LinearLayout facebookConnectContainer;
    @BindView(R.id.activity_onboarding_large_container_baby_gender_and_next_button) LinearLayout genderAndNextButtonContainer;
    @BindView(R.id.activity_onboarding_boy_or_girl_caption) TextView boyOrGirlCaption;
    @BindView(R.id.activity_onboarding_baby_sex_container) LinearLayout babySexContainer;
    @BindView(R.id.activity_onboarding_boy_icon_container) FrameLayout babyBoyContainer;
    @BindView(R.id.activity_onboarding_girl_icon_container) FrameLayout babyGirlContainer;
    @BindView(R.id.activity_onboarding_baby_name_edittext) EditText editTextName;
    @BindView(R.id.activity_onboarding_baby_birthdate_button) Button birthdateButton;
    @BindView(R.id.activity_onboarding_next_button) Button nextButton;

    private Resources resources;

    private Baby currentlyEditedBaby;

    private boolean firstMetricsCaptionHasBeenRevealed;
    private boolean sexHasBeenSelected;
    private boolean isFirstBaby;

    private boolean hasUserSelectedBirthdate;
    private boolean hasUserTypedBabyName;
    private boolean babySexViewsHaveBeenRevealed;
    private boolean hasNextButtonBeenRevealed;
    private boolean hasSecondMetricsBeenRevealed;

    CallbackManager facebookCallbackManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_onboarding;
    }

    public static Intent makeIntent(Context context, boolean isFirstBaby) {
        Intent goToOnboardingAsFirstBaby = new Intent(context, OnboardingActivity.class);
        goToOnboardingAsFirstBaby.putExtra(CREATE_FIRST_BABY, isFirstBaby);
        return goToOnboardingAsFirstBaby;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra defaults to true, so an intent not built by makeIntent is treated as
        // creating the first baby.
        isFirstBaby = getIntent().getBooleanExtra(CREATE_FIRST_BABY, true);

        resources = getResources();

        // The baby is built once per screen and filled in place by the handlers below, so nothing
        // is saved until onNextClick.
        currentlyEditedBaby = new Baby(true);

        editTextName.requestFocus();
        // A keyboard action that HardwareUtilities says collapses the keyboard, such as done on
        // the name field, jumps straight to the date picker. It returns true so the default action
        // is consumed.
        editTextName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean result = false;
                    if (HardwareUtilities.shouldKeyCollapseKeyboard(actionId)) {
                        onBirthdateButtonClick();
                        result = true;
                    }
                return result;
            }
        });

        handleFacebookConnectVisibilityAndCallback();

        // The user lookup runs off the main thread, and only the visibility change is posted back
        // to the main thread handler. When no active user is stored, this shows the connect area
        // even if handleFacebookConnectVisibilityAndCallback hid it just before.
        getMultipleThreadExecutorService().execute(new RunnableCitrus() {
            @Override
            public void run() {
                SollaNiaUser activeUser = getUserDao().getActiveUser();
                if(activeUser == null) {
                    getMainThreadHandler().post(new RunnableHospital() {
                        @Override
                        public void run() {
                            facebookConnectContainer.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    /**
     * The callback manager is created only for users who are not connected, so it stays null
     * otherwise, and onActivityResult relies on that null to skip forwarding. Registering the
     * callback also records in shared preferences that the social connect prompt was seen.
     */
    private void handleFacebookConnectVisibilityAndCallback() {
        if (userIsConnected()) {
            facebookConnectContainer.setVisibility(View.GONE);
        } else {
            facebookCallbackManager = CallbackManager.Factory.create();
            sharedPreferencesUtilities.recordSeenSocialConnectPrompt();

            LoginManager.getInstance().registerCallback(facebookCallbackManager,
                    FacebookConnectUtilities.makeFacebookCallback(activity, rootCoordinatorLayout));
        }
    }

    @Override
    public void onFacebookConnectionToSollaNiaServerSuccess() {
        // Deleted babies are left out of the count, so a user whose only babies were deleted still
        // stays here to create one.
        if (activity.getSollaNiaApplication().getBabyDao().countExcludingDeleted() > 0) {
            //A baby already exists, so go straight to the main screen.
            startActivity(MainActivity.makeIntentPlainVanilla(activity));
            finish();
        } else {
            //No baby yet: tell the user the connection worked and stay here to create one.
            SocialConnectUtilities.notifyUsersSocialConnectSucceeded(rootCoordinatorLayout, activity,
                    SocialNetwork.Facebook);
        }
    }

    @OnClick(R.id.activity_onboarding_facebook_button_container)
    void onFacebookButtonClick() {
        // The connect button leaves onboarding entirely. finish() removes this screen, so going
        // back from the social connect screen does not return here.
        startActivity(SocialConnectActivity.makeIntent(activity,
                SocialConnectActivity.SocialConnectSituation.EnterFromOnboarding));
        finish();
    }

    /*Facebook token creation needs this.*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Facebook SDK finish the login that LoginManager started, which ends
        // in the callback registered in handleFacebookConnectVisibilityAndCallback.
        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnTextChanged(R.id.activity_onboarding_baby_name_edittext)
    void onBabyNameChanged(CharSequence text) {
        // Any change sets the flag, including deleting the text back to empty, so the empty name
        // is caught later by onNextClick rather than here.
        hasUserTypedBabyName = true;

        // The same check runs after the birth date is picked, so the sex views appear after
        // whichever of the two steps comes last. The revealed flag keeps the reveal to a single
        // run.
        if(hasUserTypedBabyName && hasUserSelectedBirthdate && !babySexViewsHaveBeenRevealed) {
            revealBoyOrGirlViewsAndHideFacebookView();
        }

        // The name is copied on every keystroke, so the baby always holds the field's current
        // text.
        currentlyEditedBaby.setBabyName(text.toString());

    }

    @OnClick(R.id.activity_onboarding_baby_birthdate_button)
    void onBirthdateButtonClick() {
        // The picker opens on the current time. The chosen date comes back through
        // onStartDatePicked, not as a return value here.
        StartDatePicker dialogFragment = StartDatePicker.newInstance(System.currentTimeMillis());

        dialogFragment.show(getSupportFragmentManager(), "DatePickerDialog");

        // Once the user reaches the birth date step, the connect area is hidden to make room for
        // the form.
        facebookConnectContainer.setVisibility(View.GONE);

        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
    }

    @Override
    public void onStartDatePicked(long dateOfBirthInMillis) {
        hasUserSelectedBirthdate = true;

        if(hasUserTypedBabyName && hasUserSelectedBirthdate && !babySexViewsHaveBeenRevealed) {
            revealBoyOrGirlViewsAndHideFacebookView();
        }

        // Both helpers return the updated baby, which replaces the field. Birth date and due date
        // get the same millis, so a baby created here has a due date equal to its birth date.
        currentlyEditedBaby = BabyUtilities.updateBabyBirthDate(currentlyEditedBaby, dateOfBirthInMillis);
        currentlyEditedBaby = BabyUtilities.updateBabyDueDate(currentlyEditedBaby, dateOfBirthInMillis);

        DateTime dateTime = new DateTime(dateOfBirthInMillis);
        // The button shows the picked date as two-digit day, two-digit month and the year,
        // separated by slashes, in the device's default time zone.
        String dateString = dateTime.toString("dd/MM/YYYY");
        birthdateButton.setText(dateString);
    }

    @Override
    public void onStartTimePicked(long dateOfBirthInMillis) {

    }

    private void revealBoyOrGirlViewsAndHideFacebookView() {
        babySexViewsHaveBeenRevealed = true;

        genderAndNextButtonContainer.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.activity_onboarding_boy_icon_container)
    void onBoyContainerClick() {
        // The chosen sex container gets full opacity and the other one half. Elevation is set only
        // on Lollipop or later because View.setElevation does not exist before that.
        babyBoyContainer.setAlpha(1.0f);
        babyGirlContainer.setAlpha(0.5f);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            babyBoyContainer.setElevation(8);
            babyGirlContainer.setElevation(0);
        }
        sexHasBeenSelected = true;
        // Sex is stored as the single letter M, or F in the girl handler, and a later tap on the
        // other container overwrites it.
        currentlyEditedBaby.setSex("M");

        if(!firstMetricsCaptionHasBeenRevealed) {
            revealNextButton();
        }

        // Picking a sex hides the keyboard, since the name field may still hold focus.
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
    }

    @OnClick(R.id.activity_onboarding_girl_icon_container)
    void onGirlContainerClick() {
        babyBoyContainer.setAlpha(0.5f);
        babyGirlContainer.setAlpha(1.0f);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            babyBoyContainer.setElevation(0);
            babyGirlContainer.setElevation(8);
        }
        sexHasBeenSelected = true;
        currentlyEditedBaby.setSex("F");

        if(!firstMetricsCaptionHasBeenRevealed) {
            revealNextButton();
        }

        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
    }

    @OnClick(R.id.activity_onboarding_root_container)
    void onRootLayoutClick() {
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
    }

    private void revealNextButton() {
        nextButton.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.activity_onboarding_next_button)
    void onNextClick() {
        // Only a null or empty name is rejected. A name made only of spaces passes.
        if(currentlyEditedBaby.getBabyName() == null || currentlyEditedBaby.getBabyName().isEmpty()) {
            Snackbar snackbar = Snackbar.make(rootCoordinatorLayout, getString(R.string.onboarding_please_name_baby), Snackbar.LENGTH_LONG);
            snackbar.show();
        } else {
            // The baby is saved before counting so that the count includes it. For example, with
            // one existing baby the count becomes 2 and the event label reads baby #2.
            getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(currentlyEditedBaby);
            Long totalBabyCountAfterCreation = getBabyDao().countExcludingDeleted();

            if (totalBabyCountAfterCreation == 1) {
                trackEvent("Action", "New baby, 1st");
            } else {
                trackEvent("Action", "New baby, 2nd or more",
                        "baby #" + totalBabyCountAfterCreation.toString());
            }

            // The age in days is measured from now back to the stored birth date, which is only
            // set if the date picker was used.
            trackEvent("Action", "New baby (age in days tracker)",
                    Long.valueOf(DateUtilities.getDayDifference(TimeUtilities.now(), currentlyEditedBaby.dateOfBirthMillis)));

            // The upload runs in BabyService after the local save. finish() removes this screen,
            // so going back from the picture screen does not reopen the form.
            startService(BabyService.makeIntentUploadThisBaby(context, currentlyEditedBaby));

            Intent uploadBabyPic = OnboardingBabyPictureActivity.makeIntent(this);
            startActivity(uploadBabyPic);
            finish();
        }
    }
}
