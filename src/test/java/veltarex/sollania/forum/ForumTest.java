/*
 * Drives the forum end to end against the backend from TestBackend. Each test signs in through the
 * sign-in screen and seeds topics straight through the user's API client. It then opens
 * MainActivity from the launch intent and switches to the forum tab. Screens that the app starts
 * are built by the test from the recorded intents, and their results are handed back by hand.
 * Assertions cover both the views and what the server returns or stores. The idle helper waits out
 * thread-pool work between steps, and setUp resets static state before the server is made.
 */
package veltarex.sollania.forum;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Main.Tabs.ForumFragment.ForumAddThreadActivity;
import veltarex.sollania.Activities.Main.Tabs.ForumFragment.ForumFragment;
import veltarex.sollania.Activities.Main.Tabs.ForumFragment.ForumReplyActivity;
import veltarex.sollania.Activities.Main.Tabs.ForumFragment.ForumSingleThreadActivity;
import veltarex.sollania.Activities.Main.Tabs.ForumFragment.TopicReplyRequest;
import veltarex.sollania.Activities.Main.ViewPager.SlidingTabLayout;
import veltarex.sollania.Activities.Onboarding.SocialConnectActivity;
import veltarex.sollania.AppTestSupport;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.ForumGcmProcessorService;
import veltarex.sollania.Networking.SollaNiaApi;
import veltarex.sollania.R;
import veltarex.sollania.Social.Forum.ForumPostDTO;
import veltarex.sollania.Social.Forum.ForumTopicDTO;
import veltarex.sollania.Social.Forum.NewTopicRequest;
import veltarex.sollania.Social.Forum.TagFollowCountDTO;
import veltarex.sollania.TestBackend;
import veltarex.sollania.Utilities.PictureUtilities;
import veltarex.sollania.server.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static veltarex.sollania.AppTestSupport.application;

/**
 * The forum tab, the new-topic, thread and reply screens, tag following, likes and forum pushes, driven from the
 * launcher with a user signed in through the app's sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    /**
     * Made fresh in setUp; only the picture check reads its store directly.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // Tests share one sandbox: ORMLite keeps the last test's database helper in a static field, and ButterKnife's
        // click debouncer stays off when a test ended before the main looper turned it back on.
        OpenHelperManager.setHelper(null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        server = TestBackend.server();
        // The timestamp lies sixty days back. The product 60 × 86,400,000 = 5,184,000,000 exceeds
        // the int range, so the factors are long literals.
        AppTestSupport.activeBaby("Mia", true, System.currentTimeMillis() - 60L * 86400000L);
    }

    @Test
    public void writingWithoutSignedInUserOpensSignIn() {
        MainActivity main = openForumTab();
        // Clears the launches made while the activity was set up, so the next recorded launch is
        // the one the button started.
        shadowOf(main).clearNextStartedActivities();

        forumTab(main).findViewById(R.id.fragment_reports_share_chart_fab).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SocialConnectActivity.class.getName(), next.getComponent().getClassName());
        // The sign-in screen is expected to receive the forum situation under the "SituationKey"
        // extra.
        assertEquals(SocialConnectActivity.SocialConnectSituation.EnterFromForum, next.getSerializableExtra("SituationKey"));
    }

    @Test
    public void topicPostedWithTagAndPictureComesBackInTheTabUnderThatTag() throws Exception {
        signInWithGoogle();
        String otherText = "Party ideas " + UUID.randomUUID();
        // A second topic under another tag lets the tag filter be checked later by its absence.
        topicOnServer(otherText, "Event");
        MainActivity main = openForumTab();
        String text = "Teething at night " + UUID.randomUUID();

        shadowOf(main).clearNextStartedActivities();
        forumTab(main).findViewById(R.id.fragment_reports_share_chart_fab).performClick();
        // The add-topic screen is started for a result, and its result is fed back to the main
        // activity further down.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ForumAddThreadActivity.class.getName(), started.intent.getComponent().getClassName());
        ForumAddThreadActivity add = Robolectric.buildActivity(ForumAddThreadActivity.class, started.intent).setup().get();
        ((EditText) add.findViewById(R.id.activity_forum_add_thread_edit_text)).setText(text);
        add.findViewById(R.id.tag_selector).performClick();
        MaterialDialog tagDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        clickListItem(tagDialog.getListView(), "Toddler");
        tagDialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle(add);

        // The storage permission is granted and the gallery intent is made resolvable before the
        // photo button is tapped.
        shadowOf(application()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(application().getPackageManager()).addResolveInfoForIntent(PictureUtilities.makeGalleryIntent(), galleryApp());
        add.findViewById(R.id.activity_forum_add_thread_add_photo_from_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(add).getNextStartedActivityForResult();
        // The picked Uri is derived from the random topic text, which keeps it distinct between
        // runs.
        Uri picked = Uri.parse("content://media/external/images/media/" + Math.abs(text.hashCode()));
        byte[] pictureBytes = {(byte) 0xFF, (byte) 0xD8, 7, 7, 7};
        // The content resolver returns these bytes for the picked Uri, and the last assert expects
        // the server to hold exactly the same bytes.
        shadowOf(application().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(pictureBytes));
        shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle(add);

        add.findViewById(R.id.activity_toolbar_right_hand_side_container).performClick();
        idle(add);
        assertTrue(add.isFinishing());
        // The add screen's result code and intent are forwarded to the main activity, as the
        // framework would do on return.
        shadowOf(main).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idle(main);
        assertTrue(wallTitles(forumTab(main)).contains(text));

        // The tag list is fetched when the tab is made, so the new tag shows once the app is opened again.
        main = openForumTab();
        // Selecting the tag should change the toolbar title and narrow the wall to that tag's
        // topics.
        chooseTag(main, "Toddler");

        View tab = forumTab(main);
        assertEquals("Toddler", ((TextView) main.findViewById(R.id.toolbar_title_textview)).getText().toString());
        List<String> titles = wallTitles(tab);
        assertTrue(titles.contains(text));
        assertFalse(titles.contains(otherText));
        View card = card(tab, text);
        assertEquals(View.VISIBLE, card.findViewById(R.id.wall_card_post_picture).getVisibility());
        ForumTopicDTO onServer = findTopic(text);
        assertEquals("Toddler", onServer.getTags().get(0).getTag());
        // The stored picture is found through the file name on the topic's first post, and the
        // bytes are compared one by one.
        assertArrayEquals(pictureBytes, server.store().forum().picture(onServer.getPosts().get(0).getPictures().get(0).getFilename()));
    }

    @Test
    public void repliesFromTheReplyScreenAndTheThreadShowInTheThread() throws Exception {
        signInWithGoogle();
        String text = "Night feeds " + UUID.randomUUID();
        ForumTopicDTO topic = topicOnServer(text, "Baby");
        MainActivity main = openForumTab();

        shadowOf(main).clearNextStartedActivities();
        // The reply control on a card starts the reply screen for a result.
        card(forumTab(main), text).findViewById(R.id.wall_card_reply_container).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ForumReplyActivity reply = Robolectric.buildActivity(ForumReplyActivity.class, started.intent).setup().get();
        ((EditText) reply.findViewById(R.id.activity_forum_reply_edit_text)).setText("Try a dream feed");
        reply.findViewById(R.id.activity_toolbar_right_hand_side_container).performClick();
        idle(reply);
        shadowOf(main).receiveResult(started.intent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        idle(main);
        // After the result is handed back, the card shows the new reply as its first reply.
        assertEquals("Try a dream feed", ((TextView) card(forumTab(main), text).findViewById(R.id.wall_card_first_reply_text)).getText().toString());

        ForumSingleThreadActivity thread = openThread(main, text);
        ((EditText) thread.findViewById(R.id.activity_forum_single_thread_reply_edit_text)).setText("Thanks, it works");
        thread.findViewById(R.id.activity_forum_single_thread_send_button).performClick();
        idle(thread);

        List<String> shown = postTexts(thread);
        // The thread is expected to show the topic and the two replies, in posting order.
        assertEquals(3, shown.size());
        // Only the end of each reply row is compared.
        assertTrue(shown.get(1).endsWith("Try a dream feed"));
        assertTrue(shown.get(2).endsWith("Thanks, it works"));
        List<String> onServer = new ArrayList<>();
        for (ForumPostDTO post : userApi().getTopic(topic.getTopicId()).getPosts()) {
            onServer.add(post.getMessage());
        }
        assertEquals(Arrays.asList(text, "Try a dream feed", "Thanks, it works"), onServer);

        thread.findViewById(R.id.checkbox_follow_thread_container).performClick();
        idle(thread);
        // The follow tick is checked through the server's view of the topic.
        assertTrue(userApi().getTopic(topic.getTopicId()).isTopicFollowed());
    }

    @Test
    public void likeIsCountedAndUndone() throws Exception {
        signInWithGoogle();
        String text = "First steps " + UUID.randomUUID();
        ForumTopicDTO topic = topicOnServer(text, "Toddler");
        MainActivity main = openForumTab();

        View card = card(forumTab(main), text);
        card.findViewById(R.id.wall_card_like_container).performClick();
        idle(main);
        // The card view found before the tap is reused, so the count is read from the same view
        // the tap changed.
        assertEquals("1", ((TextView) card.findViewById(R.id.wall_card_like_textview)).getText().toString());
        ForumPostDTO liked = userApi().getTopic(topic.getTopicId()).getPosts().get(0);
        assertEquals(1, liked.getNumberOfLikes());
        assertTrue(liked.isLikedByThisUser());

        ForumSingleThreadActivity thread = openThread(main, text);
        TextView threadLikes = thread.findViewById(R.id.forum_single_thread_topic_like_textview);
        assertEquals("1", threadLikes.getText().toString());
        // A second like from the thread screen undoes the like made on the card.
        thread.findViewById(R.id.like_container).performClick();
        idle(thread);

        ForumPostDTO unliked = userApi().getTopic(topic.getTopicId()).getPosts().get(0);
        assertEquals(0, unliked.getNumberOfLikes());
        assertFalse(unliked.isLikedByThisUser());
        // With the like undone, no local like row should still be waiting for upload.
        assertTrue(application().getForumLikeDao().findAllRequiringUpload().isEmpty());
    }

    @Test
    public void followingATagChangesItsFollowerCount() throws Exception {
        signInWithGoogle();
        // The random suffix gives a fresh tag on the shared server, so its follower count starts
        // at 0.
        String tag = "Twins" + UUID.randomUUID().toString().substring(0, 8);
        topicOnServer("Two at once " + tag, tag);
        // The controller is kept so the same activity can later be paused and resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                application().getPackageManager().getLaunchIntentForPackage(application().getPackageName()));
        MainActivity main = openForumTabOf(controller);
        chooseTag(main, tag);
        TextView follow = forumTab(main).findViewById(R.id.forum_follow_tag_checkbox);
        assertEquals("Follow " + tag + " (0 people follow)", follow.getText().toString());

        follow.performClick();
        idle(main);
        assertEquals(1, followers(tag));
        assertEquals("Follow " + tag + " (1 people follow)", follow.getText().toString());

        follow.performClick();
        idle(main);
        assertEquals(0, followers(tag));
        assertEquals("Follow " + tag + " (0 people follow)", follow.getText().toString());

        // Back in the app after leaving it, the tab rebuilds its tags from what it stored.
        controller.pause().stop().start().resume();
        idle(main);
        chooseTag(main, tag);
        assertEquals("Follow " + tag + " (0 people follow)", follow.getText().toString());
        assertFalse(((CheckBox) follow).isChecked());
    }

    @Test
    public void forumPushShowsTheNewestPostAndOpensTheThread() throws Exception {
        signInWithGoogle();
        String text = "Crawling " + UUID.randomUUID();
        ForumTopicDTO topic = topicOnServer(text, "Baby");
        String json = new Gson().toJson(new TopicReplyRequest("Tummy time helps"));
        // The reply is posted straight to the server, and its post id is what the push carries.
        ForumTopicDTO replied = userApi().replyToTopic(RequestBody.create(MediaType.parse("application/json"), json), topic.getTopicId(), null, null, null, null, null);

        // Sends the broadcast that a cloud message would deliver; the extras name the action, the
        // topic and the post.
        application().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("RequiredAction", "ForumTopicNotification")
                .putExtra("TopicId", String.valueOf(topic.getTopicId()))
                .putExtra("PostId", String.valueOf(replied.getPosts().get(1).getPostId())));
        idle();
        // The broadcast is expected to start the forum processing service, which the test then
        // runs directly.
        Intent service = shadowOf(application()).getNextStartedService();
        assertEquals(ForumGcmProcessorService.class.getName(), service.getComponent().getClassName());
        AppTestSupport.runService(service);

        NotificationManager notificationManager = (NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read back under the id 5.
        Notification notification = shadowOf(notificationManager).getNotification(5);
        assertEquals("Tummy time helps", shadowOf(notification).getContentText().toString());
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        // The test takes the last saved intent of the content intent as the screen that opens.
        Intent threadIntent = opened[opened.length - 1];
        assertEquals(ForumSingleThreadActivity.class.getName(), threadIntent.getComponent().getClassName());
        ForumSingleThreadActivity thread = Robolectric.buildActivity(ForumSingleThreadActivity.class, threadIntent).setup().visible().get();
        idle(thread);
        List<String> shown = postTexts(thread);
        assertEquals(text, shown.get(0));
        assertTrue(shown.get(1).endsWith("Tummy time helps"));
    }

    /**
     * AppTestSupport.settle until no background task ends meanwhile: a task just handed to a pool thread is neither
     * queued nor active until that thread picks it up, so a single pass can miss it (and what it starts in turn).
     */
    private static void idle(Object... owners) {
        // The loop ends only after a pass in which no pool task completes. A settle, a 50 ms sleep
        // and a second settle give a task handed to a pool thread time to finish before the count
        // is read again.
        long completed;
        do {
            completed = completedTasks(owners);
            AppTestSupport.settle(owners);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so the helper needs no throws clause.
                throw new IllegalStateException(e);
            }
            AppTestSupport.settle(owners);
        } while (completedTasks(owners) != completed);
    }

    private static long completedTasks(Object... owners) {
        // The application is always counted, so tasks it runs are waited for even when the caller
        // passes no owner.
        List<Object> all = new ArrayList<>(Arrays.asList(owners));
        all.add(application());
        long completed = 0;
        for (Object owner : all) {
            // executorsOf is a private helper of AppTestSupport, reached through reflection.
            List<ThreadPoolExecutor> executors = ReflectionHelpers.callStaticMethod(AppTestSupport.class, "executorsOf",
                    ReflectionHelpers.ClassParameter.from(Object.class, owner));
            for (ThreadPoolExecutor executor : executors) {
                // Completed counts only grow, so the same total on two reads means no task
                // finished in between.
                completed += executor.getCompletedTaskCount();
            }
        }
        return completed;
    }

    private void signInWithGoogle() throws Exception {
        Activity social = Robolectric.buildActivity(SocialConnectActivity.class,
                SocialConnectActivity.makeIntent(application(), SocialConnectActivity.SocialConnectSituation.EnterFromForum)).setup().get();
        social.findViewById(R.id.activity_onboarding_social_connect_google_container).performClick();
        ShadowActivity.IntentForResult login = shadowOf(social).getNextStartedActivityForResult();
        // Builds whatever activity the login intent names, running only create(), and hands its
        // result code and intent back to the sign-in screen.
        Activity standIn = Robolectric.buildActivity(Class.forName(login.intent.getComponent().getClassName()).asSubclass(Activity.class), login.intent).create().get();
        shadowOf(social).receiveResult(login.intent, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
        idle(social);
        // A signed-in user must exist afterwards, otherwise the forum tests would write as nobody.
        assertNotNull(application().getUserDao().getActiveUser());
    }

    private static SollaNiaApi userApi() {
        return application().getActiveUserRetrofitClient();
    }

    private static ForumTopicDTO topicOnServer(String text, String tag) {
        String json = new Gson().toJson(new NewTopicRequest(text, Arrays.asList(tag), "eng"));
        // Posts the topic as the active user with a JSON body; the other parameters are passed as
        // null.
        return userApi().postNewTopic(RequestBody.create(MediaType.parse("application/json"), json), null, null, null, null, null);
    }

    private static ForumTopicDTO findTopic(String text) {
        // Matches the first post's message, so a topic is found by its opening text; a missing
        // topic fails the test.
        for (ForumTopicDTO topic : userApi().getForumTopics(null, "eng", null, null).getForumTopicDTOs()) {
            if (text.equals(topic.getPosts().get(0).getMessage())) {
                return topic;
            }
        }
        throw new AssertionError("no topic " + text);
    }

    private static int followers(String tag) {
        // Reads the tag's count from the server's top tags; a tag that is not listed fails the
        // test.
        for (TagFollowCountDTO count : userApi().getTopTags("eng")) {
            if (tag.equals(count.getTag())) {
                return count.getCount();
            }
        }
        throw new AssertionError("no tag " + tag);
    }

    private static MainActivity openForumTab() {
        // Uses the package's launch intent, so MainActivity starts the way the launcher would
        // start it.
        return openForumTabOf(Robolectric.buildActivity(MainActivity.class,
                application().getPackageManager().getLaunchIntentForPackage(application().getPackageName())));
    }

    private static MainActivity openForumTabOf(ActivityController<MainActivity> controller) {
        // The activity must be visible, so views lay out and have sizes before taps.
        MainActivity main = controller.setup().visible().get();
        idle(main);
        LinearLayout strip = (LinearLayout) ((SlidingTabLayout) main.findViewById(R.id.activity_main_tab_bar)).getTabStrip();
        // Tapping the strip's child at index 3 selects the tab that forumTab later finds.
        strip.getChildAt(3).performClick();
        idle(main);
        return main;
    }

    private static void chooseTag(MainActivity main, String tag) {
        main.findViewById(R.id.forum_change_container).performClick();
        // Picks the tag in the dialog that the change control just opened.
        clickListItem(((MaterialDialog) ShadowDialog.getLatestDialog()).getListView(), tag);
        idle(main);
    }

    private static ForumSingleThreadActivity openThread(MainActivity main, String text) {
        shadowOf(main).clearNextStartedActivities();
        // Tapping the card title starts the thread screen with a plain start, so the next started
        // activity holds its intent.
        card(forumTab(main), text).findViewById(R.id.wall_card_thread_title).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ForumSingleThreadActivity thread = Robolectric.buildActivity(ForumSingleThreadActivity.class, intent).setup().visible().get();
        idle(thread);
        return thread;
    }

    private static View forumTab(MainActivity main) {
        // The forum view is found through its fragment, since the pager holds several tabs at
        // once.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ForumFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no forum tab");
    }

    /** The thread titles of the wall, scrolled through card by card as a user would. */
    private static List<String> wallTitles(View tab) {
        List<String> titles = new ArrayList<>();
        RecyclerView wall = tab.findViewById(R.id.fragment_wall_recycler_view);
        for (int position = 0; position < wall.getAdapter().getItemCount(); position++) {
            // Each card is read only after cardAt has scrolled it into view.
            titles.add(title(cardAt(wall, position)));
        }
        return titles;
    }

    private static View card(View tab, String text) {
        RecyclerView wall = tab.findViewById(R.id.fragment_wall_recycler_view);
        for (int position = 0; position < wall.getAdapter().getItemCount(); position++) {
            View card = cardAt(wall, position);
            if (text.equals(title(card))) {
                return card;
            }
        }
        throw new AssertionError("no card " + text);
    }

    private static View cardAt(RecyclerView wall, int position) {
        // A RecyclerView binds only the rows near the screen, so scrolling to the position and
        // running the main looper lays the row out before findViewByPosition reads it.
        wall.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return wall.getLayoutManager().findViewByPosition(position);
    }

    private static String title(View card) {
        return ((TextView) card.findViewById(R.id.wall_card_thread_title)).getText().toString();
    }

    private static List<String> postTexts(ForumSingleThreadActivity thread) {
        RecyclerView posts = thread.findViewById(R.id.activity_forum_single_thread_posts_recycler_view);
        List<String> texts = new ArrayList<>();
        // Only the rows the RecyclerView currently holds as children are read.
        for (int i = 0; i < posts.getChildCount(); i++) {
            texts.add(((TextView) posts.getChildAt(i).findViewById(R.id.forum_post_text_content)).getText().toString());
        }
        return texts;
    }

    private static ResolveInfo galleryApp() {
        // A gallery entry so the package manager has an activity that answers the gallery intent.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.PickActivity";
        return gallery;
    }

    private static void clickListItem(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i).toString())) {
                // Clicks through the list with the item's own view, passing the position as the
                // id, so the item listener gets the same arguments as a real tap. A label with no
                // matching item fails the test.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }
}
