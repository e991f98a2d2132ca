/*
 * Shows the social sign-in screen with Facebook and Google buttons. onCreate registers a Facebook
 * login callback, picks the toolbar title from the situation extra, and fills the rationale and
 * privacy texts from HTML strings. Facebook results come back through onActivityResult, which
 * forwards them to the callback manager. A sign-in confirmed by the server, through either
 * provider, ends in handleSuccessfulConnect. That method opens the main screen when any
 * non-deleted baby exists, or otherwise the onboarding flow, with a snackbar message in both
 * cases. It clears the stack above the target and closes this screen.
 */
package veltarex.sollania.Activities.Onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import veltarex.sollania.AbstractClasses.IntentDecoratorAndReader;
import veltarex.sollania.Activities.ChromeTab.ChromeTabActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Authentication.FacebookConnectUtilities;
import veltarex.sollania.SharedComponents.Authentication.GoogleConnectUtilities;

import java.io.Serializable;

public class SocialConnectActivity extends GenericOnboardingActivity {
    /**
     * Extra key shared by makeIntent, which writes the situation, and onCreate, which reads it
     * back.
     */
    private static final String SITUATION_KEY = "SituationKey";

    @BindView(R.id.activity_onboarding_parent_coordinator_layout)
    CoordinatorLayout rootCoordinatorLayout;

    @BindView(R.id.activity_social_connect_rationale_textview)
    TextView rationaleTextview;

    @BindView(R.id.activity_social_connect_privacy_policy)
    TextView privacyPolicyTextview;

    /**
     * Created in handleFacebookConnectVisibilityAndCallback; onActivityResult forwards to it only
     * when it is non-null.
     */
    CallbackManager facebookCallbackManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_onboarding_social_connect;
    }

    public static Intent makeIntent(Context sourceContext, SocialConnectSituation situation) {
        Intent intent = new Intent(sourceContext, SocialConnectActivity.class);
        intent.putExtra(SITUATION_KEY, situation);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any login button can be pressed, so the callback is registered by the time a
        // Facebook result arrives.
        handleFacebookConnectVisibilityAndCallback();

        String toolbarTitle;
        Serializable situation = getIntent().getSerializableExtra(SITUATION_KEY);
        // Only EnterFromOnboarding gives the account-creation title; every other situation, and a
        // missing extra (null), gives the sign-in title.
        if (getIntent() != null && !SocialConnectSituation.EnterFromOnboarding.equals(situation)) {
            toolbarTitle = getString(R.string.social_connect_title_sign_in);
        } else {
            toolbarTitle = getString(R.string.social_connect_title_account_creation);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(toolbarTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Html.fromHtml turns the string's markup into styled text; SPANNABLE keeps those spans
        // editable in the TextView.
        rationaleTextview.setText(Html.fromHtml(getString(R.string.social_connect_rationale)), TextView.BufferType.SPANNABLE);
        privacyPolicyTextview.setText(Html.fromHtml(getString(R.string.social_connect_privacy_policy_implicit_agreement)), TextView.BufferType.SPANNABLE);
    }

    private void handleFacebookConnectVisibilityAndCallback() {
        facebookCallbackManager = CallbackManager.Factory.create();
        // Records the prompt as seen when the screen is created, whether or not the user goes on
        // to connect.
        sharedPreferencesUtilities.recordSeenSocialConnectPrompt();
        LoginManager.getInstance().registerCallback(
                facebookCallbackManager,
                FacebookConnectUtilities.makeFacebookCallback(activity, rootCoordinatorLayout));
    }

    @Override
    public void onFacebookConnectionToSollaNiaServerSuccess() {
        handleSuccessfulConnect();
    }

    protected void handleSuccessfulConnect() {
        Intent intent;
        // Deleted babies are excluded, so a user whose only baby was deleted is sent to the
        // onboarding flow.
        long numBabies = activity.getSollaNiaApplication().getBabyDao().countExcludingDeleted();

        // For example, a count of 2 opens MainActivity with the with-babies message, and 0 opens
        // OnboardingActivity with the flag true and the without-babies message.
        if (numBabies > 0) {
            intent = MainActivity.makeIntentPlainVanilla(activity);
            intent = IntentDecoratorAndReader.decorate(
                    intent,
                    IntentDecoratorAndReader.SnackbarMessageToDisplay.SuccessfulSocialConnectWithBabies);
        } else { // new user, let's take you to the baby creation flow to set you straight.
            intent = OnboardingActivity.makeIntent(activity, true);
            intent = IntentDecoratorAndReader.decorate(
                    intent,
                    IntentDecoratorAndReader.SnackbarMessageToDisplay.SuccessfulSocialConnectWithoutBabies);
        }

        // Start in a new task and clear any activities above the target.
        int intentFlag = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(intentFlag);
        startActivity(intent);
        // Finishing removes this screen, so Back from the destination does not return to the
        // sign-in prompt.
        finish();
    }

    @OnClick(R.id.activity_onboarding_social_connect_facebook_container)
    void onFacebookButtonClick() {
        trackEvent("Facebook", "Facebook Login Button Click", getClass().getSimpleName());
        makeDefaultFacebookLoginRequest();
    }

    @OnClick(R.id.activity_onboarding_social_connect_google_container)
    void onGoogleButtonClick() {
        trackEvent("Google", "Google Login Button Click", getClass().getSimpleName());
        GoogleConnectUtilities.startGoogleConnectFlow(activity);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees the result first; the Facebook manager then gets the same result to
        // complete a pending login.
        super.onActivityResult(requestCode, resultCode, data);
        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onGoogleConnectionToSollaNiaServerSuccess() {
        handleSuccessfulConnect();
    }


    @OnLongClick(R.id.activity_toolbar)
    boolean onToolbarLongClick() {
        // Long-pressing the toolbar signs out of Google; returning true consumes the press, so no
        // click is also delivered.
        GoogleConnectUtilities.logout(activity);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen instead of navigating to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.social_connect_terms_and_conditions_container)
    public void onTermsAndConditionsClick() {
        // Opens a fixed policy address inside ChromeTabActivity.
        startActivity(ChromeTabActivity.makeIntent(activity, "http://policies.example/privacy-policy"));
    }

    /**
     * Passed through makeIntent; in this class only EnterFromOnboarding changes behaviour, by
     * selecting the account-creation title.
     */
    public enum SocialConnectSituation {
        EnterFromOnboarding,
        EnterFromSettings,
        EnterFromDashboardCard,
        EnterFromForum
    }
}
