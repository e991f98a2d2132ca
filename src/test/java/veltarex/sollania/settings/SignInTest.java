/*
 * Robolectric tests of SocialConnectActivity against TestBackend: signing in from onboarding on a
 * phone that has no baby yet, signing in from settings on a phone that already has one, and
 * opening the privacy policy. Each test starts from a fresh database. SettingsFlow.signIn taps a
 * network button, builds the sign-in activity it started, hands that activity's result back, and
 * settles until SocialConnectActivity finishes. The tests then check the saved user and the active
 * baby locally, check ownership on the server, and check which screen or service came next.
 */
package veltarex.sollania.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import veltarex.sollania.Activities.ChromeTab.ChromeTabActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Onboarding.OnboardingSplashActivity;
import veltarex.sollania.Activities.Onboarding.SocialConnectActivity;
import veltarex.sollania.Activities.Settings.SettingsMainActivity;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyService;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.DownwardsSynchronizationService;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Authentication.FacebookTokenAuthenticationRequest;
import veltarex.sollania.SharedComponents.Authentication.SocialNetwork;
import veltarex.sollania.TestBackend;
import veltarex.sollania.User.BabyOwnershipRequest;
import veltarex.sollania.User.SocialNetworkLoginResponse;
import veltarex.sollania.User.SollaNiaUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static veltarex.sollania.AppTestSupport.activeBaby;
import static veltarex.sollania.AppTestSupport.application;
import static veltarex.sollania.settings.SettingsFlow.launchMain;
import static veltarex.sollania.settings.SettingsFlow.menu;
import static veltarex.sollania.settings.SettingsFlow.next;
import static veltarex.sollania.settings.SettingsFlow.runStarted;
import static veltarex.sollania.settings.SettingsFlow.signIn;
import static veltarex.sollania.settings.SettingsFlow.startedServices;
import static veltarex.sollania.settings.SettingsFlow.tap;

/** Signing in with the Facebook and Google stand-ins on SocialConnectActivity, and its privacy link. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        // The server instance is not kept; the tests use the application's Retrofit clients
        // instead.
        TestBackend.server();
        SettingsFlow.freshStart();
    }

    @Test
    public void facebookSignInOnANewPhoneSavesTheUserAndBringsBackTheirBaby() throws Exception {
        // The phone's Facebook account was used with the app on an earlier phone, which owns a baby on the server.
        String facebookToken = "facebook-" + UUID.randomUUID();
        // The Facebook sign-in screen reads its token from these preferences; the earlier login
        // below uses the same token, so both resolve to one server user. commit() writes
        // synchronously, so the value is there before any screen starts.
        application().getSharedPreferences("facebook_login_stand_in", Context.MODE_PRIVATE).edit().putString("accessToken", facebookToken).commit();
        // Created straight on the server through the unauthenticated client, as the earlier phone
        // would have done; this phone's database never holds it before sign-in.
        Baby earlier = new Baby(true);
        earlier.setBabyName("Ada");
        earlier.setSex(Baby.FEMALE);
        earlier.setDateOfBirthMillis(System.currentTimeMillis() - 40L * 86400000L);
        application().getUnauthenticatedRetrofitClient().createNewBaby(earlier);
        // Logging in with the same token yields the user who then claims the baby.
        SocialNetworkLoginResponse earlierLogin = application().getUnauthenticatedRetrofitClient()
                .authenticateWithFacebookToken(new FacebookTokenAuthenticationRequest().setFacebookToken(facebookToken));
        // Ties the baby to that user, so a later sign-in with the same account can find it.
        application().getUserRetrofitClient(earlierLogin.getSollaNiaUserDTO()).requestBabyOwnership(new BabyOwnershipRequest(earlier.getBabyUniqueIdentifier()));

        // With no local baby, the launch goes to onboarding.
        OnboardingSplashActivity splash = next(launchMain(), OnboardingSplashActivity.class);
        tap(splash, R.id.onboarding_splash_facebook_button_container);
        SocialConnectActivity social = next(splash, SocialConnectActivity.class);
        signIn(social, R.id.activity_onboarding_social_connect_facebook_container);

        SollaNiaUser user = application().getUserDao().getActiveUser();
        // The server matched the token to the same user, not a new one.
        assertEquals(earlierLogin.getSollaNiaUserDTO().getUserUuid(), user.getUserUuid());
        assertEquals(SocialNetwork.Facebook, user.getSocialNetworkUsedForLogin());
        // The owned baby was downloaded and made active, name included, though only its uuid
        // existed on the server side of this phone.
        assertEquals(earlier.getBabyUniqueIdentifier(), application().getBabyDao().getActiveBabyUuid());
        assertEquals("Ada", application().getBabyDao().getActiveBaby().getBabyName());
        assertEquals(MainActivity.class.getName(), shadowOf(social).getNextStartedActivity().getComponent().getClassName());
        // startedServices empties the queue without running anything, so this checks only that a
        // download was requested.
        assertTrue(startedServices().contains(DownwardsSynchronizationService.class.getName()));
    }

    @Test
    public void googleSignInFromSettingsClaimsThePhonesBabyOnTheServer() throws Exception {
        // The phone's own baby, born 20 days ago, exists before any user does.
        Baby baby = activeBaby("Noor", true, System.currentTimeMillis() - 20L * 86400000L);
        MainActivity main = launchMain();
        // Runs only BabyService from what the launch started; the rest are dropped.
        runStarted(BabyService.class);

        menu(main, R.id.menu_item_settings);
        SettingsMainActivity settings = next(main, SettingsMainActivity.class);
        // This container opens SocialConnectActivity, where the network is chosen; here it is
        // Google.
        tap(settings, R.id.settings_main_connect_facebook_container);
        SocialConnectActivity social = next(settings, SocialConnectActivity.class);
        signIn(social, R.id.activity_onboarding_social_connect_google_container);

        SollaNiaUser user = application().getUserDao().getActiveUser();
        assertEquals(SocialNetwork.Google, user.getSocialNetworkUsedForLogin());
        List<String> ownedOnServer = new ArrayList<>();
        // Asks the server, with the new user's credentials, for every baby it records as theirs.
        for (Baby owned : application().getUserRetrofitClient(user).getAllBabiesForThisUser()) {
            ownedOnServer.add(owned.getBabyUniqueIdentifier());
        }
        // Exactly one baby, the phone's own: signing in claimed it.
        assertEquals(List.of(baby.getBabyUniqueIdentifier()), ownedOnServer);
        assertEquals(MainActivity.class.getName(), shadowOf(social).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyLinkOpensThePolicyInACustomTab() {
        // Built directly with the EnterFromForum situation; no sign-in precedes it.
        Activity social = Robolectric.buildActivity(SocialConnectActivity.class,
                SocialConnectActivity.makeIntent(application(), SocialConnectActivity.SocialConnectSituation.EnterFromForum)).setup().get();
        tap(social, R.id.social_connect_terms_and_conditions_container);
        // The terms container starts ChromeTabActivity, which in turn starts a view intent for the
        // policy and finishes itself.
        ChromeTabActivity chromeTab = next(social, ChromeTabActivity.class);

        Intent tab = shadowOf(chromeTab).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("http://policies.example/privacy-policy", tab.getDataString());
        assertTrue(chromeTab.isFinishing());
    }
}
