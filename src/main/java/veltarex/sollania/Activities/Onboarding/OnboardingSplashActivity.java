/*
 * Onboarding entry screen: it sends users who already have non-deleted baby profiles straight to
 * the main screen. Otherwise it shows a horizontal, snapping carousel of five reviews that starts
 * at a random index, which is logged as an experiment event. It also registers a Facebook login
 * callback and forwards activity results to it. Next continues to OnboardingActivity. The Facebook
 * button opens SocialConnectActivity, and a successful Facebook connection goes to the main screen
 * or into onboarding, depending on whether any babies exist.
 */
package veltarex.sollania.Activities.Onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Onboarding.ReviewRecyclerView.SplashReview;
import veltarex.sollania.Activities.Onboarding.ReviewRecyclerView.SplashReviewAdapter;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Authentication.FacebookConnectUtilities;
import veltarex.sollania.SharedComponents.SnappyRecyclerView;
import veltarex.sollania.SharedComponents.Wall.Cards.Summary.FlingGestureInterceptor;
import veltarex.sollania.SharedComponents.Wall.Cards.Summary.SnappyRecyclerViewFlingCallback;
import veltarex.sollania.SharedComponents.Wall.SnappyRecyclerViewScrollListener;
import veltarex.sollania.Utilities.HardwareUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;

public class OnboardingSplashActivity extends GenericOnboardingActivity {

    /**
     * Intent extra set by makeIntentAllBabiesDeleted and read in onCreate to decide whether to
     * show the "Profile deleted" snackbar.
     */
    public static final String KEY_SHOW_PROFILE_DELETED_SNACKBAR = "ShowProfileDeletedSnackbar";
    boolean activityShouldBeStopped;
    @BindView(R.id.activity_onboarding_parent_coordinator_layout)
    CoordinatorLayout rootCoordinatorLayout;
    @BindView(R.id.activity_splash_onboarding_recyclerview)
    SnappyRecyclerView snappyRecyclerView;
    List<SplashReview> splashReviews = new ArrayList<>();
    /**
     * Created in onCreate and fed by onActivityResult. Facebook login results reach the registered
     * callback only through it.
     */
    CallbackManager facebookCallbackManager;

    ThreadPoolExecutor babyDaoBugExecutorFromVersion170DueToDbUpgrade;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_onboarding_splash;
    }

    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, OnboardingSplashActivity.class);
        return intent;
    }

    public static Intent makeIntentNewActivityTask(Context context) {
        Intent intent = OnboardingSplashActivity.makeIntent(context);
        // setFlags replaces any existing flags. NEW_TASK lets the intent be started from a context
        // that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent makeIntentAllBabiesDeleted(Context context) {
        Intent intent = OnboardingSplashActivity.makeIntent(context);
        intent.putExtra(KEY_SHOW_PROFILE_DELETED_SNACKBAR, true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<Baby> digestedBabyList = getBabyDao().getAllBabiesExcludingDeleted();
        // Any non-deleted baby skips onboarding. finish() only marks the activity to close, so the
        // rest of onCreate still runs before it goes away.
        if (digestedBabyList != null && digestedBabyList.size() > 0) {
            finish();
            startActivity(MainActivity.makeIntentPlainVanilla(context));
        }

        facebookCallbackManager = CallbackManager.Factory.create();
        // The social connect prompt is recorded as seen every time this screen is created.
        sharedPreferencesUtilities.recordSeenSocialConnectPrompt();

        // Defaults to false, so only intents from makeIntentAllBabiesDeleted show the snackbar.
        final boolean shouldShowProfileDeletedSnackbar = getIntent().getBooleanExtra(KEY_SHOW_PROFILE_DELETED_SNACKBAR, false);
        if (shouldShowProfileDeletedSnackbar) {
            Snackbar.make(rootCoordinatorLayout, "Profile deleted", Snackbar.LENGTH_LONG).show();
        }

        // Login results delivered through facebookCallbackManager reach the callback built by
        // FacebookConnectUtilities for this activity and layout.
        LoginManager.getInstance().registerCallback(facebookCallbackManager,
                FacebookConnectUtilities.makeFacebookCallback(activity, rootCoordinatorLayout));


        // Exactly five reviews are added, in order 1 to 5. The random start index below assumes
        // this count.
        splashReviews.add(new SplashReview().setAuthorName(getString(R.string.onboarding_review_1_author_name)).setPictureResourceId(R.drawable.ic_user_avatar_1).setReview(getString(R.string.onboarding_review_1_text)));
        splashReviews.add(new SplashReview().setAuthorName(getString(R.string.onboarding_review_2_author_name)).setPictureResourceId(R.drawable.ic_user_avatar_2).setReview(getString(R.string.onboarding_review_2_text)));
        splashReviews.add(new SplashReview().setAuthorName(getString(R.string.onboarding_review_3_author_name)).setPictureResourceId(R.drawable.ic_user_avatar_3).setReview(getString(R.string.onboarding_review_3_text)));
        splashReviews.add(new SplashReview().setAuthorName(getString(R.string.onboarding_review_4_author_name)).setPictureResourceId(R.drawable.ic_user_avatar_4).setReview(getString(R.string.onboarding_review_4_text)));
        splashReviews.add(new SplashReview().setAuthorName(getString(R.string.onboarding_review_5_author_name)).setPictureResourceId(R.drawable.ic_user_avatar_5).setReview(getString(R.string.onboarding_review_5_text)));

        SplashReviewAdapter splashReviewAdapter = new SplashReviewAdapter(splashReviews, snappyRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        SnappyRecyclerViewFlingCallback snappyRecyclerViewFlingCallback = new SnappyRecyclerViewFlingCallback(activity);
        snappyRecyclerView.setSnappyRecyclerViewFlingCallback(snappyRecyclerViewFlingCallback);
        // Fling gestures on the carousel are routed through this interceptor, which shares the
        // layout manager and fling callback with the recycler view.
        FlingGestureInterceptor flingGestureInterceptor = new FlingGestureInterceptor(snappyRecyclerView, linearLayoutManager, snappyRecyclerViewFlingCallback);
        final GestureDetectorCompat reviewGestureDetector = new GestureDetectorCompat(activity, flingGestureInterceptor);
        snappyRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch goes to the gesture detector, and its return value decides whether
                // the touch is consumed.
                return reviewGestureDetector.onTouchEvent(event);
            }
        });
        snappyRecyclerView.setOnScrollListener(new SnappyRecyclerViewScrollListener(linearLayoutManager, snappyRecyclerView, activity, 16));
        snappyRecyclerView.setLayoutManager(linearLayoutManager);
        snappyRecyclerView.setAdapter(splashReviewAdapter);

        Random randomGenerator = new Random();
        // nextInt(5) yields 0 to 4, a valid index into the five reviews. A draw of 2 shows the
        // third review and logs "Review #2".
        int startingPositionToMix = randomGenerator.nextInt(5);
        snappyRecyclerView.scrollToPosition(startingPositionToMix);
        trackEvent("Experiment", "Review #" + startingPositionToMix, "Language: " + HardwareUtilities.getIso3Language(activity));
    }

    @Override
    public void onFacebookConnectionToSollaNiaServerSuccess() {
        // An existing profile after login goes straight to the main screen. Otherwise the user
        // continues onboarding through onNextClick, which also finishes this screen.
        if (activity.getSollaNiaApplication().getBabyDao().countExcludingDeleted() > 0) {
            startActivity(MainActivity.makeIntentPlainVanilla(activity));
            finish();
        } else {
            onNextClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The null check covers results that arrive before onCreate has created the manager.
        super.onActivityResult(requestCode, resultCode, data);
        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.activity_splash_onboarding_next_button)
    void onNextClick() {
        // The true argument is passed to OnboardingActivity.makeIntent, and finishing keeps the
        // splash out of the back stack.
        startActivity(OnboardingActivity.makeIntent(OnboardingSplashActivity.this, true));
        finish();
    }

    @OnClick(R.id.activity_splash_onboarding_facebook_button)
    void onFacebookButtonClick() {
        // This screen is not finished, so Back from social connect returns to the splash.
        startActivity(SocialConnectActivity.makeIntent(activity, SocialConnectActivity.SocialConnectSituation.EnterFromOnboarding));
    }
}
