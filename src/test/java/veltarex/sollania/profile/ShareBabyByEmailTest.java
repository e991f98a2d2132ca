/*
 * Drives the profile tab's share dialog against the test backend and reads the mails the backend
 * records, then plays the partner's phone by reinstalling and opening the mailed link. The
 * controller field ties the helpers together: openShareDialog launches the main screen and stores
 * its controller, and send settles that same activity, so send must come after openShareDialog.
 * openLink resolves the link through the package manager, so the manifest's intent filter is part
 * of what is checked. While the joining screen waits, openLink can also run the downloads that
 * screen starts. openLink takes every other started service off the queue without running it.
 */
package veltarex.sollania.profile;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import veltarex.sollania.AppTestSupport;
import veltarex.sollania.R;
import veltarex.sollania.TestBackend;
import veltarex.sollania.Activities.DeepLinks.BabySharedThroughEmail.BabySharedThroughEmailActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Main.ViewPager.SlidingTabLayout;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyService;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.DownwardsSynchronizationService;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.server.BackendServer;
import veltarex.sollania.server.BackendStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing the active baby by e-mail from the profile tab, and joining it from the mailed link on another install.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareBabyByEmailTest {
    /**
     * Obtained in setUp; its store holds the sent mails and the uploaded events that the tests
     * read.
     */
    private BackendServer server;
    /**
     * Set by openShareDialog; send and the join test use it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        server = TestBackend.server();
    }

    /** Launches the app on a baby the server knows, opens the profile tab and taps "share with your partner". */
    private MaterialDialog openShareDialog(Baby baby) {
        // The baby is uploaded synchronously, so the server knows it before the main screen opens.
        AppTestSupport.runService(BabyService.makeIntentUploadThisBaby(AppTestSupport.application(), baby));
        Intent launch = AppTestSupport.application().getPackageManager().getLaunchIntentForPackage(AppTestSupport.application().getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity main = controller.get();
        // After settling, child 2 of the tab strip, the third tab, is clicked, and a second settle
        // shows the profile fragment with its share row.
        AppTestSupport.settle(main);
        ((SlidingTabLayout) main.findViewById(R.id.activity_main_tab_bar)).getTabStrip().getChildAt(2).performClick();
        AppTestSupport.settle(main);
        main.findViewById(R.id.fragment_profile_share_baby_with_partner).performClick();
        // The latest dialog is taken to be the share dialog with its e-mail input.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private void send(MaterialDialog dialog, String address) {
        dialog.getInputEditText().setText(address);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Settling also waits on the main screen's executors, so the share request's background
        // work and its callbacks are done.
        AppTestSupport.settle(controller.get());
    }

    private List<BackendStore.Mail> mailsTo(String address) {
        List<BackendStore.Mail> mails = new ArrayList<>();
        for (BackendStore.Mail mail : server.store().sentMails()) {
            // Only exact recipient matches count.
            if (mail.to().equals(address)) mails.add(mail);
        }
        return mails;
    }

    @Test
    public void invalidAddressIsRefusedAndNothingSent() {
        Baby baby = AppTestSupport.activeBaby("Cleo", true, System.currentTimeMillis() - 5L * 86400000L);
        MaterialDialog dialog = openShareDialog(baby);
        // The domain has no dot, so the dialog must reject the address; the baby's uuid makes the
        // address unique.
        String address = "cleo-" + baby.getBabyUniqueIdentifier() + "@parent";
        send(dialog, address);

        assertTrue(dialog.isShowing());
        // The error appears inside the dialog: the texts of its views must include the
        // invalid-email string.
        assertTrue(AppTestSupport.texts(dialog.getWindow().getDecorView()).contains(controller.get().getString(R.string.settings_invalid_email)));
        assertTrue(mailsTo(address).isEmpty());
        // The flag that records a share stays false when the address is refused.
        assertFalse(AppTestSupport.application().getSharedPreferencesUtilities().getBooleanFromPreferences("UserSharedBaby"));
    }

    @Test
    public void babySharedFromOneInstallIsJoinedFromTheLinkOnAnother() throws InterruptedException {
        Baby baby = AppTestSupport.activeBaby("Dora", true, System.currentTimeMillis() - 9L * 86400000L);
        String babyUuid = baby.getBabyUniqueIdentifier();
        // Two diapers, one and two hours ago, are saved to the local database only, so the later
        // upload must carry both.
        for (int hoursAgo = 1; hoursAgo <= 2; hoursAgo++) {
            BabyEvent diaper = BabyEventUtilities.makeNewBabyEvent(babyUuid, EventType.Diaper.getEncodedValue());
            diaper.setStartTime(System.currentTimeMillis() - hoursAgo * 3600000L);
            AppTestSupport.application().getBabyEventDao().saveBabyEvent(diaper);
        }
        String address = "partner-" + babyUuid + "@example.com";
        send(openShareDialog(baby), address);
        // The first install's main screen is destroyed before the reinstall, as reinstall
        // requires.
        controller.pause().stop().destroy();
        // Running the started services uploads the events and lets the backend send the mail; both
        // counts are checked next.
        AppTestSupport.runStartedServices();
        assertEquals(2, server.store().events(babyUuid).size());
        assertEquals(1, mailsTo(address).size());
        String body = mailsTo(address).get(0).body();
        // The link runs from the share prefix plus "bse-" to the end of the body. If the body
        // lacks it, indexOf gives -1 and substring throws, which fails the test.
        String link = body.substring(body.indexOf(BackendStore.SHARE_LINK_PREFIX + "bse-"));

        // another phone: the link in the mail is opened, and the baby's data comes down before the timeout
        AppTestSupport.reinstall();
        // The reinstall has just emptied the database and preferences, so the link is opened as if
        // on another phone, with downloads running while the screen waits.
        BabySharedThroughEmailActivity join = openLink(link, true);
        // The joining screen must start MainActivity, and only once.
        Intent next = shadowOf(join).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull("the main screen opens once", shadowOf(join).getNextStartedActivity());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppTestSupport.settle(main);
        // Services started by the new main screen run here.
        AppTestSupport.runStartedServices();

        Baby joined = AppTestSupport.application().getBabyDao().getActiveBaby();
        assertEquals(babyUuid, joined.getBabyUniqueIdentifier());
        assertEquals("Dora", joined.getBabyName());
        // Events may still be downloading, so polling for up to 15 seconds waits until both are
        // present.
        long deadline = System.currentTimeMillis() + 15000;
        while (AppTestSupport.application().getBabyEventDao().getAllBabyEvents(babyUuid).size() < 2 && System.currentTimeMillis() < deadline) {
            AppTestSupport.settle(main);
        }
        assertEquals(2, AppTestSupport.application().getBabyEventDao().getAllBabyEvents(babyUuid).size());
    }

    @Test
    public void unknownTokenIsRefusedAndTheErrorShown() throws InterruptedException {
        // A random UUID after the prefix is a token the backend never issued; syncing is off,
        // since the test expects nothing to download.
        BabySharedThroughEmailActivity join = openLink(BackendStore.SHARE_LINK_PREFIX + "bse-" + java.util.UUID.randomUUID(), false);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The refusal shows the server-unreachable message in the dialog's content.
        assertEquals(join.getString(R.string.activity_email_server_unreachable), dialog.getContentView().getText().toString());
        // Nothing was joined, so no baby is active and no screen was started.
        assertNull(AppTestSupport.application().getBabyDao().getActiveBaby());
        assertNull(shadowOf(join).getNextStartedActivity());
    }

    /**
     * Opens a link as Android does: the activity the manifest declares for it gets the VIEW intent. With syncing, the
     * downloads it starts run meanwhile, so that their broadcasts arrive before its timeout.
     */
    private static BabySharedThroughEmailActivity openLink(String link, boolean syncing) throws InterruptedException {
        // The BROWSABLE category matches how a browser or mail app opens a link.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = AppTestSupport.application().getPackageManager().resolveActivity(view, 0);
        // The manifest must route the link to the joining screen.
        assertEquals(BabySharedThroughEmailActivity.class.getName(), handler.activityInfo.name);
        BabySharedThroughEmailActivity join = Robolectric.buildActivity(BabySharedThroughEmailActivity.class, view).setup().get();
        // The loop runs only while syncing, until the screen finishes or 5 seconds pass, sleeping
        // 20 ms between rounds.
        for (long deadline = System.currentTimeMillis() + 5000; syncing && !join.isFinishing() && System.currentTimeMillis() < deadline; Thread.sleep(20)) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Every started service is taken off the queue; only DownwardsSynchronizationService
            // is run, and the rest are dropped.
            for (Intent started; (started = shadowOf(AppTestSupport.application()).getNextStartedService()) != null; ) {
                if (started.getComponent().getClassName().equals(DownwardsSynchronizationService.class.getName())) {
                    AppTestSupport.runService(started);
                }
            }
        }
        // A final settle with the joining screen's executors lets its remaining work finish.
        AppTestSupport.settle(join);
        return join;
    }
}
