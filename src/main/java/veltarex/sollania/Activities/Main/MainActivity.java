/*
 * Main screen of the app: a tab pager whose dashboard, reports, profile and, for some languages,
 * forum fragments are found on demand through the pager, with events from banners, dialogs,
 * broadcasts, permission answers and activity results passed on to them. onCreate runs a fixed
 * sequence. It sends the user to onboarding when no baby exists, builds the pager and tabs, fills
 * convenience fields that later steps read, arms notification alarms on a low-priority executor
 * and may show rating or ad dialogs. onResume starts the upward and downward sync services and
 * reloads the event list, baby metrics and active-event banner on worker executors, posting view
 * changes back through the main thread handler. Fields such as babyEventList, babyProfiledata,
 * activeBabyPictureUri and currentlyDeletingBabyEvent are shared between those worker runnables
 * and the UI callbacks. Picture capture and editing, settings restarts, forum topics, baby
 * switching and data export also come back through this activity.
 */
package veltarex.sollania.Activities.Main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;

import veltarex.sollania.AbstractClasses.ActivityLifecycleHook;
import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.AbstractClasses.BaseActivityWithServicesAndBilling;
import veltarex.sollania.Activities.Cropper.ImageEditorActivity;
import veltarex.sollania.Activities.EventActivities.EventActivityUtilities;
import veltarex.sollania.Activities.EventActivities.Measure.MeasureActivity;
import veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardFragment;
import veltarex.sollania.Activities.Main.Tabs.ForumFragment.ForumFragment;
import veltarex.sollania.Activities.Main.Tabs.ForumFragment.ForumInteractionService;
import veltarex.sollania.Activities.Main.Tabs.ProfileTab.ProfileFragment;
import veltarex.sollania.Activities.Main.Tabs.ReportsTab.ChartHelperFactory;
import veltarex.sollania.Activities.Main.Tabs.ReportsTab.ReportsFragment;
import veltarex.sollania.Activities.Main.ViewPager.BaseTabAdapter;
import veltarex.sollania.Activities.Main.ViewPager.SlidingTabLayout;
import veltarex.sollania.Activities.Main.ViewPager.TabIconsAndTitle;
import veltarex.sollania.Activities.Onboarding.OnboardingActivity;
import veltarex.sollania.Activities.Onboarding.OnboardingSplashActivity;
import veltarex.sollania.Activities.PurchaseAwesome.PurchaseAwesomeActivity;
import veltarex.sollania.Activities.Settings.SettingsMainActivity;
import veltarex.sollania.Ads.AdKeywordService;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyService;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.BabyEventService;
import veltarex.sollania.BabyEvent.EventType;
import veltarex.sollania.BabyEvent.Exporting.ExportBabyDataCallback;
import veltarex.sollania.BabyEvent.Exporting.ExportBabyDataRunnable;
import veltarex.sollania.BabyPicture.BabyListData;
import veltarex.sollania.BabyPicture.BabyPictureService;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.BabyActivitySyncService;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.DownwardsSynchronizationService;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.GcmRegistrationIntentService;
import veltarex.sollania.Constants.C;
import veltarex.sollania.CrashOrBug.CrashOrBugService;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.CustomChromeTab.CustomTabActivityHelper;
import veltarex.sollania.DailyTip.DailyTipCategory;
import veltarex.sollania.DailyTip.DailyTipDatabaseService;
import veltarex.sollania.DailyTip.DailyTipInteractionService;
import veltarex.sollania.DebuggingHelpers.RunnableApple;
import veltarex.sollania.DebuggingHelpers.RunnableBull;
import veltarex.sollania.DebuggingHelpers.RunnableCitrus;
import veltarex.sollania.DebuggingHelpers.RunnableDaddy;
import veltarex.sollania.DebuggingHelpers.RunnableElephant;
import veltarex.sollania.DebuggingHelpers.RunnableFork;
import veltarex.sollania.DebuggingHelpers.RunnableGravity;
import veltarex.sollania.DebuggingHelpers.RunnableHospital;
import veltarex.sollania.DebuggingHelpers.RunnablePineapple;
import veltarex.sollania.DebuggingHelpers.RunnablePlane;
import veltarex.sollania.DeviceBinding.DeviceBindingService;
import veltarex.sollania.Feedback.FeedbackService;
import veltarex.sollania.Feedback.FeedbackUtilities;
import veltarex.sollania.Notifications.ConditionForLaunching;
import veltarex.sollania.Notifications.NotificationContent;
import veltarex.sollania.Notifications.NotificationPendingIntentUtilities;
import veltarex.sollania.Notifications.NotificationService;
import veltarex.sollania.Purchase.AchatService;
import veltarex.sollania.Purchase.Billing.Purchase;
import veltarex.sollania.Purchase.Sku;
import veltarex.sollania.R;
import veltarex.sollania.Reminders.ReminderAlarmManager;
import veltarex.sollania.SharedComponents.ActiveEventBanner.ActiveEventBannerClickHandler;
import veltarex.sollania.SharedComponents.ActiveEventBanner.ActiveEventBannerManager;
import veltarex.sollania.SharedComponents.ActiveEventBanner.ActiveEventBannerUtilities;
import veltarex.sollania.SharedComponents.Broadcast.Broadcasts;
import veltarex.sollania.SharedComponents.DateAndTimePickers.OnStartDateOrTimePickedListener;
import veltarex.sollania.SharedComponents.OngoingEventNotification.OngoingNotificationService;
import veltarex.sollania.SharedComponents.OngoingEventNotification.SystemBroadcastListenerService;
import veltarex.sollania.SharedComponents.SelectedBabyPictureDisplay;
import veltarex.sollania.SharedComponents.SwitchBabyList.BabyListClickHandler;
import veltarex.sollania.SharedComponents.Wall.Cards.Summary.SummaryCardTimeSinceLastEventManager;
import veltarex.sollania.Social.Forum.ForumTopicDTO;
import veltarex.sollania.Tracking.TrackingHelper;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.User.UserSynchronizationService;
import veltarex.sollania.User.UserUtilities;
import veltarex.sollania.Utilities.AdvertisementUtilities;
import veltarex.sollania.Utilities.BabyUtilities;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.DialogUtilities;
import veltarex.sollania.Utilities.FileUtilities;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.InputUtilities;
import veltarex.sollania.Utilities.IntentUtilities;
import veltarex.sollania.Utilities.LocalizationUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.PermissionUtilities;
import veltarex.sollania.Utilities.PictureAddingFlowUtilities;
import veltarex.sollania.Utilities.PictureUtilities;
import veltarex.sollania.Utilities.TutorialUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.joda.time.DateTime;
import org.json.JSONException;

/**
 * This is the main activity which hosts the fragments of all the possible views of the app.
 */
public class MainActivity extends BaseActivityWithServicesAndBilling implements PopupMenu.OnMenuItemClickListener,
        ActiveEventBannerClickHandler, SelectedBabyPictureDisplay, BabyListClickHandler,
        OnStartDateOrTimePickedListener, ExportBabyDataCallback
{

    /**
     * Set to the instance itself in onCreate, so this static refers to the most recently created
     * MainActivity.
     */
    private static ExportBabyDataCallback exportBabyDataCallback;

    /**
     * Request code used when a URL has to be opened through a plain ACTION_VIEW intent because
     * startChromeTab could not use a custom tab.
     */
    public static final int REQUEST_CODE_ARTICLE_CLICK = 156;
    /**
     * Extra key whose value is FRAGMENT_REPORTS, FRAGMENT_PROFILE or FRAGMENT_FORUM;
     * changeFragmentFromIntent turns that value into a pager position.
     */
    private static final String KEY_FRAGMENT_TO_SHOW = "ShowFragment";
    private static final String FRAGMENT_REPORTS = "Reports";
    private static final String FRAGMENT_PROFILE = "Profile";
    private static final String FRAGMENT_FORUM = "Forum";
    /**
     * Extra key for a follow-up action. changeFragmentFromIntent reads it for the share-baby
     * dialog, and onCreate reads it for the feedback screen.
     */
    private static final String KEY_EXTRA_ACTION = "ExtraAction";
    private static final String KEY_EXTRA_INFO = "ExtraInfo";
    /**
     * Int extra holding a daily tip id; onCreate copies it into dailyTipToDisplay when present.
     */
    private static final String KEY_DAILY_TIP_ID = "DailyTipInfo";
    private static final String ACTION_SHOW_SHARE_BABY_BY_EMAIL_DIALOG = "ShareBaby";
    private static final String ACTION_SHOW_DAILY_TIP = "ShowDailyTip";
    private static final String ACTION_SHOW_FEEDBACK_DIALOG = "ShowFeedbackDialog";
    /**
     * Request code for the settings screen opened from the ellipsis menu; onActivityResult
     * restarts this activity when that request comes back with result code 182.
     */
    private static final int REQUEST_CODE_EDIT_PROFILE = 27;

    /**
     * Pager hosting one fragment per tab; getActiveFragment on it is how the fragment fields below
     * get filled.
     */
    @BindView(R.id.viewpager) SmartViewPager viewPager;

    // Toolbar elements
    @BindView(R.id.toolbar_title_textview) TextView toolbarTitle;
    /**
     * Rebuilt on every ellipsis click by initializeNewPopupMenu, so hiding items in one click does
     * not carry over to the next.
     */
    private PopupMenu popupMenu;
    /**
     * Hidden while the pager shows positions 0 to 2 and shown from position 3 (the forum tab)
     * onward, by the page change listener.
     */
    @BindView(R.id.forum_change_container) LinearLayout changeContainer;

    //Views
    @BindView(R.id.activity_main_baby_picture) ImageView babyPictureView;
    @BindView(R.id.activity_main_parent_coordinator_layout) CoordinatorLayout rootCoordinatorLayout;

    // Intro
    MaterialIntroView eventInPastIntroView;
    @BindView(R.id.activity_main_ellipse_menu) ImageView ellipseMenu;

    // Tab elements - tabs observe the pager view
    @BindView(R.id.activity_main_tab_bar) SlidingTabLayout slidingTabLayout;
    /**
     * Created in initViewPager when still null, then read back from the pager in
     * assignConvenienceObjects.
     */
    private BaseTabAdapter baseTabAdapter;

    /**
     * Cached location of the active baby's picture. It is filled lazily by
     * getActiveBabyPictureUri, reloaded on a worker thread by updateBabyPictureCircleInToolbar and
     * set directly after an image edit. The permission handler for request 213 reads it to build
     * the thumbnail path.
     */
    private String activeBabyPictureUri;
    /**
     * One entry per pager position; index i supplies the highlighted icon, dimmed icon and toolbar
     * title of tab i, so its order must match TabManager.
     */
    private List<TabIconsAndTitle> tabIconList;

    /**
     * Replaced on the main thread by asyncUpdateBabyEventListAndNotifyListeners with up to 40
     * events of the active baby.
     */
    private List<BabyEvent> babyEventList;

    // Prerequisites, auxiliary objects and convenience objects
    private MainActivity mainActivity;
    private String packageName;
    private FragmentManager fragmentManager;
    /**
     * Store-rating intent built in assignConvenienceObjects. The rating checks, the rating dialogs
     * and the menu item all use it, so it must exist before askUserToRateAppIfRelevant runs.
     */
    private Intent rateAppIntent;
    /**
     * Holds the first rating dialog or the picture-permission dialog; the permission dialog's
     * button dismisses through this field, so replacing it while that dialog is open changes what
     * gets dismissed.
     */
    MaterialDialog materialDialog;
    /**
     * The switch-baby dialog stored by displaySwitchBabyDialog; onBabySwitch dismisses it before
     * acting on the choice.
     */
    private MaterialDialog activeMaterialDialog;
    MaterialDialog secondMaterialDialog;
    /**
     * Event removed from the active banner and still undoable. It is set on delete, read by the
     * undo listener and reset to null after the event is restored.
     */
    private BabyEvent currentlyDeletingBabyEvent;

    /**
     * Created as the last step of onCreate; onResume forwards to it, which is safe because
     * onResume follows onCreate.
     */
    ArticleVisitProcessor articleVisitProcessor;

    /**
     * Computed once in onCreate from events within the last 90 days.
     */
    private boolean atLeastOneBabyBreastfeeder;
    /**
     * Rebuilt on a worker thread by each asyncAssignBabyMetrics run and then pushed to the profile
     * fragment on the main thread.
     */
    private BabyProfiledata babyProfiledata;

    private ChartHelperFactory chartHelperFactory;

    /**
     * The fragment fields stay null until the pager has created the fragment and a lookup
     * succeeds; every user checks for null or calls an assign method first.
     */
    private DashboardFragment dashboardFragment;
    private ReportsFragment reportsFragment;
    private ProfileFragment profileFragment;
    private ForumFragment forumFragment;

    /**
     * The dashboard fragment, attached in the same step that finds it;
     * notifyBabyEventListModifiedListeners does nothing while it is null.
     */
    private BabyEventListModifiedListener babyEventListModifiedListener;

    // Horizontal summary card in event input fragment which shows a text summary of last events (e.g. last sleep)
    private SummaryCardTimeSinceLastEventManager summaryCardTimeSinceLastEventManager;
    /**
     * Undo action of the deletion snackbar, created once in onCreate by
     * initiateEventDeletionConfirmationSnackbar.
     */
    private View.OnClickListener snackbarUndoDeleteListener;

    /**
     * Set to true when an add-picture or edited-picture result has been handled.
     */
    boolean wasIntentHandledProperly = false;

    /**
     * Filled from the KEY_DAILY_TIP_ID extra in onCreate and exposed through getDailyTipToDisplay.
     */
    int dailyTipToDisplay=0; //zero means no daily tip will be shown

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_main;
    }

    public TextView getToolbarTitle()
    {
        return toolbarTitle;
    }

    public LinearLayout getChangeContainer()
    {
        return changeContainer;
    }

    /**
     * Builds the same CLEAR_TOP intent as makeIntentPlainVanilla; onBabySwitch uses it to relaunch
     * this screen for the newly active baby.
     */
    public static Intent makeIntentWithNewBabyFlow(Context context)
    {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * CLEAR_TOP removes activities stacked above an existing MainActivity; onActivityResult uses
     * this intent to start a fresh instance after finishing the current one.
     */
    public static Intent makeIntentPlainVanilla(Context context)
    {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Base for the factories that also carry a TrackingHelper, stored under the key
     * "TrackingHelper".
     */
    private static Intent makeIntentWithTrackingHelper(Context context, TrackingHelper trackingHelper)
    {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("TrackingHelper", trackingHelper);
        return intent;
    }

    /**
     * REORDER_TO_FRONT brings a running instance forward, which then gets the intent in
     * onNewIntent and switches to the reports tab there.
     */
    public static Intent makeIntentForReportsFragment(Context context, TrackingHelper trackingHelper)
    {
        Intent intent = makeIntentWithTrackingHelper(context, trackingHelper);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(KEY_FRAGMENT_TO_SHOW, FRAGMENT_REPORTS);
        return intent;
    }

    /**
     * Unlike the reports and profile factories, this intent carries no tracking helper and no
     * reorder flag.
     */
    public static Intent makeIntentForForumFragment(Context context)
    {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_FRAGMENT_TO_SHOW, FRAGMENT_FORUM);
        return intent;
    }


    public static Intent makeIntentForProfileFragment(Context context, TrackingHelper trackingHelper)
    {
        Intent intent = makeIntentWithTrackingHelper(context, trackingHelper);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(KEY_FRAGMENT_TO_SHOW, FRAGMENT_PROFILE);
        return intent;
    }

    /**
     * After switching to the profile tab, changeFragmentFromIntent sees the share action and calls
     * the profile fragment's share-baby handler.
     */
    public static Intent makeIntentForProfileFragmentShareBabyDialog(Context context, TrackingHelper trackingHelper)
    {
        Intent intent = makeIntentWithTrackingHelper(context, trackingHelper);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(KEY_FRAGMENT_TO_SHOW, FRAGMENT_PROFILE);
        intent.putExtra(KEY_EXTRA_ACTION, ACTION_SHOW_SHARE_BABY_BY_EMAIL_DIALOG);
        return intent;
    }

    /**
     * onCreate copies the tip id into dailyTipToDisplay; the intent has no reorder flag, so
     * nothing in onNewIntent reads the id.
     */
    public static Intent makeIntentShowDailyTip(Context context, TrackingHelper trackingHelper, int dailyTipId)
    {
        Intent intent = makeIntentWithTrackingHelper(context, trackingHelper);
        intent.putExtra(KEY_DAILY_TIP_ID, dailyTipId);
        intent.putExtra(KEY_EXTRA_ACTION, ACTION_SHOW_DAILY_TIP);
        return intent;
    }

    public static PendingIntent makePendingIntent(Context context, Intent intent)
    {
        // Request code 0 with FLAG_UPDATE_CURRENT means an equal intent reuses the same
        // PendingIntent, with its extras replaced by the ones given here.
        return PendingIntent
                .getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Shrinks the banner by one row, moves the stopped event onto the dashboard wall and then
     * notifies the event-list listener. Fragments are looked up first because the dashboard field
     * may still be null.
     */
    @Override
    public void onActiveEventBannerItemStopped(BabyEvent stoppedBabyEvent)
    {
        resizeActiveBannerByOneRow(activeEventBanner, ResizeOperation.Lower);
        assignFragmentsAndTheirListeners();
        if (dashboardFragment != null)
        {
            dashboardFragment.insertBabyEventIntoAppropriateCardAndUpdateWall(stoppedBabyEvent);
        }
        notifyBabyEventListModifiedListeners();
    }

    /**
     * Entry point for intents delivered to a running instance, such as the REORDER_TO_FRONT ones.
     * setIntent is not called, so getIntent() keeps returning the original launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        changeFragmentFromIntent(intent);
    }

    /**
     * Adds one hook to the list that the base activity drives through the lifecycle.
     */
    @Override
    protected void addLifecycleHooks(List<ActivityLifecycleHook> lifecycleHooks)
    {
        lifecycleHooks.add(new SocialOauthTokenBugMitigator(activity));
    }

    /**
     * Maps KEY_FRAGMENT_TO_SHOW to a tab with a smooth scroll. For example FRAGMENT_PROFILE with
     * ACTION_SHOW_SHARE_BABY_BY_EMAIL_DIALOG scrolls to position 2 and then opens the share
     * dialog. An intent without the key leaves the current tab unchanged.
     */
    private void changeFragmentFromIntent(Intent intent)
    {
        String fragmentToShow = intent.getStringExtra(KEY_FRAGMENT_TO_SHOW);

        if (fragmentToShow != null)
        {
            if (FRAGMENT_REPORTS.equals(fragmentToShow))
            {
                viewPager.setCurrentItem(TabManager.REPORTS_FRAGMENT_POSITION, true);
            } else if (FRAGMENT_PROFILE.equals(fragmentToShow))
            {
                viewPager.setCurrentItem(TabManager.SETTINGS_FRAGMENT_POSITION, true);
                String extra = intent.getStringExtra(KEY_EXTRA_ACTION);
                // The profile fragment is looked up right before use because the field stays null
                // until the pager has created that fragment.
                if (ACTION_SHOW_SHARE_BABY_BY_EMAIL_DIALOG.equals(extra)) {
                    assignProfileFragment();
                    profileFragment.onShareBabyClick();
                }
            }else if (FRAGMENT_FORUM.equals(fragmentToShow))
            {
                viewPager.setCurrentItem(TabManager.FORUM_FRAGMENT_POSITION, true);
            }
        }
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    @OnLongClick(R.id.toolbar_title_textview)
    boolean onLongClickToolbar()
    {
        return false;
    }

    /**
     * Every handler checks its own request code or extras, so all of them are called for each
     * result. The forum handler checks only the extras, so any result carrying forumTopicDto is
     * handled whatever its request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        handleAddBabyPictureRequest(requestCode, resultCode, data);
        handleImageEditedResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_EDIT_PROFILE)
        {
            if (resultCode == 182)
            {
                // Settings asked for a restart of the main screen
                finish();
                // Finishing first and then starting a CLEAR_TOP intent makes onCreate run again
                // from scratch.
                startActivity(makeIntentPlainVanilla(context));
            }
        }

        handleForumActivityResult(data);
    }

    /**
     * Appends a forum topic returned in the result extras to the forum wall and refreshes it.
     * Nothing happens when the extra is missing or the forum fragment cannot be found.
     */
    private void handleForumActivityResult(Intent data)
    {
        if(data != null && data.getExtras() != null && data.getExtras().get("forumTopicDto") != null)
        {
            assignForumFragment();
            if(forumFragment != null)
            {
                ForumTopicDTO forumTopicDTO = (ForumTopicDTO) data.getSerializableExtra("forumTopicDto");
                // Locks on the wall list object itself, so the append is exclusive with any other
                // code that synchronizes on that same list.
                synchronized (forumFragment.getWallItems())
                {
                    forumFragment.getWallItems().add(forumTopicDTO);
                }
                forumFragment.refreshUi();
            }
        }
    }

    /**
     * Handles a successful return from the image editor. When the editor returns no uri, nothing
     * is saved and no refresh happens.
     */
    private void handleImageEditedResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == ImageEditorActivity.REQUEST_CODE &&
                resultCode == ImageEditorActivity.RESULT_CODE_SUCCESS)
        {
            String pictureUri = ImageEditorActivity.getUriFromResultIntent(data);
            if (pictureUri != null)
            {
                // Saves the new picture location and starts its upload before the screens are
                // refreshed below.
                PictureUtilities.savePictureUriAndInitiatePictureUploadFlow(pictureUri, mainActivity);
                // The cache is set before onBabyPictureDownloadedBroadcast, which hands
                // activeBabyPictureUri to the reports fragment.
                setActiveBabyPictureUri(pictureUri);

                Broadcasts.broadcastNewBabyPicture(mainActivity);
                onBabyPictureDownloadedBroadcast();
                PictureUtilities.mediaScanFile(mainActivity, pictureUri);

                wasIntentHandledProperly=true;

                trackEvent("Baby Profile", "Picture change profile");
            }
        }
    }

    /**
     * Called when the intent to add a baby picture comes back to this activity. Starts the picture
     * editing flow, or reports a bug with diagnostics when no picture uri was saved beforehand.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleAddBabyPictureRequest(int requestCode, int resultCode, Intent data)
    {
        // Request code 1234 with RESULT_OK is the return from picture taking. The uri checked next
        // was stored earlier by onBabyPictureChangeInitiatedFlow or by the permission case 233.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK)
        {
            assignFragmentsAndTheirListeners();

            // No uri of the last picture taken was saved: gather diagnostics and report them
            if (sharedPreferencesUtilities.getLastPictureTakenUri() == null )
            {
                String filePath;

                // Rebuilds the timestamped file name pattern, yyyyMMdd_HHmmss plus ".jpg", only so
                // it can be reported; new File below creates nothing on disk.
                String imageFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
                // The path sits in a "SollaNia" folder under external storage; the same expression
                // is repeated inside the report text.
                filePath = Environment.getExternalStorageDirectory().toString() + File.separator + "SollaNia" + File.separator + imageFileName;

                if (filePath == null)
                {
                    filePath = "";
                }

                File newPictureFile = new File(filePath);

                // Collects the activities that answer the camera and gallery intents; their
                // activityInfo strings are joined with no separator.
                List<ResolveInfo> resolveCameraInfos = PictureUtilities.getResolveInfosForIntent(getPackageManager(), PictureUtilities.makeCameraIntent());
                StringBuilder sbCamera = new StringBuilder();
                for (ResolveInfo resolveInfo : resolveCameraInfos )
                {
                    sbCamera.append(resolveInfo.activityInfo.toString());
                }

                List<ResolveInfo> resolveGalleryInfos = PictureUtilities.getResolveInfosForIntent(getPackageManager(), PictureUtilities.makeGalleryIntent());
                StringBuilder sbGallery = new StringBuilder();
                for (ResolveInfo resolveInfo : resolveGalleryInfos)
                {
                    sbGallery.append(resolveInfo.activityInfo.toString());
                }

                // Dry run of uri setting method
                Uri dryRunOfUriSettingMethod =  PictureUtilities.startOpenImageBottomSheet(getPackageManager(), getResources(), mainActivity, PermissionUtilities.isPermissionAwarded(context, Manifest.permission.CAMERA), false);

                // The report lists the dry-run uri, resolved camera and gallery activities,
                // rebuilt paths and several Environment directories, each block ended by "<br />
                // <br /> ". The dry run passes false as the last argument, whereas the real
                // picture flows pass true.
                StringBuilder sb = new StringBuilder();
                sb.append("Code 18520: addedPictureUri was null on onActivityResult in MainActivity<br /> <br /> ");

                sb.append("dryRunOfUriSettingMethod : ");
                sb.append(dryRunOfUriSettingMethod.toString());
                sb.append("<br /> <br /> ");

                sb.append("Resolved camera activities: ");
                sb.append(sbCamera.toString());
                sb.append("<br /> <br /> ");

                sb.append("Resolved gallery activities: ");
                sb.append(sbGallery.toString());
                sb.append("<br /> <br /> ");

                sb.append("Environment.getExternalStorageDirectory().toString() + File.separator + BABY_MANAGER_PICTURE_FOLDER + File.separator = ");
                sb.append(Environment.getExternalStorageDirectory().toString() + File.separator + "SollaNia" + File.separator);
                sb.append("<br /> <br /> ");

                sb.append("Environment.getExternalStorageDirectory().toString() + File.separator + BABY_MANAGER_PICTURE_FOLDER + File.separator + new SimpleDateFormat(\"yyyyMMdd_HHmmss\").format(new Date()) + \".jpg\" = ");
                sb.append(Environment.getExternalStorageDirectory().toString() + File.separator + "SollaNia" + File.separator + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
                sb.append("<br /> <br /> ");

                sb.append("newPictureFile.getPath() = ");
                sb.append(newPictureFile != null ? newPictureFile.getAbsolutePath() : "Unknown");
                sb.append("<br /> <br /> ");

                sb.append("Uri.fromFile(newPicture) = ");
                sb.append(Uri.fromFile(newPictureFile));
                sb.append("<br /> <br /> ");

                sb.append("Environment.getExternalStorageDirectory() = ");
                sb.append(Environment.getExternalStorageDirectory());
                sb.append("<br /> <br /> ");

                sb.append("Environment.getRootDirectory()");
                sb.append(Environment.getRootDirectory());
                sb.append("<br /> <br /> ");

                sb.append("Environment.getDataDirectory()");
                sb.append(Environment.getDataDirectory());
                sb.append("<br /> <br /> ");

                sb.append("Environment.getDownloadCacheDirectory()");
                sb.append(Environment.getDownloadCacheDirectory());
                sb.append("<br /> <br /> ");

                // The text is wrapped in an Exception so it travels through the regular bug-report
                // path as IssueType.Bug.
                BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), new Exception(sb.toString()),
                        IssueType.Bug);

            } else
            {
                // Normal case: the saved uri of the picture just taken is parsed and handed,
                // together with the result data, to the editing flow.
                assignFragmentsAndTheirListeners();
                PictureAddingFlowUtilities.startPictureEditingIntent(data, mainActivity, Uri.parse(sharedPreferencesUtilities.getLastPictureTakenUri()));

                wasIntentHandledProperly = true;
            }
        }
    }

    /**
     * Refreshes the active-event banner and then the dashboard summary card, because both depend
     * on the same event data.
     */
    @Override
    public void asyncUpdateActiveEventBannerContent()
    {
        ActiveEventBannerUtilities.updateActiveEventBanner(mainActivity, mainActivity);
        updateSummaryCardOnRuntimeEventlistChange();
    }

    /**
     * Skipped while the dashboard fragment cannot be found. Otherwise the card is rebuilt on the
     * multi-thread executor, and any exception is reported as a flow-breaking bug instead of
     * escaping the worker.
     */
    public void updateSummaryCardOnRuntimeEventlistChange()
    {
        assignFragmentsAndTheirListeners();
        if (dashboardFragment != null)
        {
            getMultipleThreadExecutorService().execute(new RunnableHospital()
            {
                @Override
                public void run()
                {
                    try {
                        dashboardFragment.addOrReplaceSummaryCardIfNonEmptyEventListIsPresent(true);
                    }catch (Exception e){
                        BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), e, IssueType.Flowbreaking_bug);
                    }
                }
            });
        }
    }

    /**
     * Remembers the deleted event for undo, broadcasts the change and shows a long snackbar whose
     * Undo action is snackbarUndoDeleteListener.
     */
    @Override
    public void onActiveEventBannerItemDeleted(BabyEvent deletedBabyEvent)
    {
        setCurrentlyDeletingBabyEvent(deletedBabyEvent);

        Broadcasts.broadcastModifiedBabyEvents(context);

        // The snackbar is anchored to the root CoordinatorLayout.
        Snackbar snackbar = Snackbar
                .make(rootCoordinatorLayout,
                        resources.getText(R.string.input_fragment_snackbar_user_deleted_an_item),
                        Snackbar.LENGTH_LONG)
                .setAction(resources.getText(R.string.input_fragment_snackbar_undo)
                        , snackbarUndoDeleteListener);
        snackbar.setActionTextColor(getResources().getColor(R.color.primary));
        snackbar.show();
    }

    @Override
    public void setCurrentlyDeletingBabyEvent(BabyEvent deletingBabyEvent)
    {
        this.currentlyDeletingBabyEvent = deletingBabyEvent;
    }

    @Override
    public BabyEvent getCurrentlyDeletingBabyEvent()
    {
        return currentlyDeletingBabyEvent;
    }

    /**
     * Builds the undo listener. On click it marks the event for upload and as no longer deleted,
     * saves it back, clears the pending field, refreshes the banner and summary card and
     * broadcasts the change.
     */
    @Override
    public View.OnClickListener initiateEventDeletionConfirmationSnackbar()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The flags are set before restoreDeletedBabyEvent saves the event, so the stored
                // copy is the undeleted one and is queued for upload.
                getCurrentlyDeletingBabyEvent().setObjectRequiresUploading(true);
                getCurrentlyDeletingBabyEvent().setObjectWasDeletedByUser(false);
                restoreDeletedBabyEvent(getCurrentlyDeletingBabyEvent());
                setCurrentlyDeletingBabyEvent(null);

                asyncUpdateActiveEventBannerContent();
                updateSummaryCardOnRuntimeEventlistChange();
                Broadcasts.broadcastModifiedBabyEvents(context);
            }
        };
    }

    /**
     * Saves the event held in currentlyDeletingBabyEvent rather than the parameter; from the undo
     * listener both are the same object, since the field is cleared only after this call.
     */
    @Override
    public void restoreDeletedBabyEvent(BabyEvent currentlyDeletingBabyEvent)
    {
        getBabyEventDao().saveBabyEvent(getCurrentlyDeletingBabyEvent());
        updateSummaryCardOnRuntimeEventlistChange();
    }

    public boolean isAtLeastOneBabyBreastfeeder()
    {
        return atLeastOneBabyBreastfeeder;
    }

    public void setAtLeastOneBabyBreastfeeder(boolean atLeastOneBabyBreastfeeder)
    {
        this.atLeastOneBabyBreastfeeder = atLeastOneBabyBreastfeeder;
    }

    /**
     * Sets the user identifier, email and name that Crashlytics attaches to crash reports.
     */
    private void logUser() {
        // You can call any combination of these three methods
        Crashlytics.setUserIdentifier("12345");
        Crashlytics.setUserEmail("user@fabric.io");
        Crashlytics.setUserName("Test User");
    }

    /**
     * The order of the calls below matters. initViewPager must precede assignConvenienceObjects,
     * which reads the adapter back from the pager. assignConvenienceObjects must precede the
     * rating check, which needs rateAppIntent. The undo listener must exist before any banner
     * deletion.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        logUser();
        exportBabyDataCallback = this;

        // Remember when the user no longer wants to be prompted for the write permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // On API 23 and later, a user who was asked before and for whom no rationale should be
            // shown is recorded as not wanting further write-permission prompts.
            if (getSharedPreferencesUtilities().hasUserBeenAskedWritePermissionBefore()
                    && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                getSharedPreferencesUtilities().setUserHasDecidedNotToSeePrmptsAgainForWritePermission();
            }

        }

        // Counts the launch only when the intent is a home-screen launch.
        handleHomeScreenLaunchCount();

        // The window start is now minus 90 days; 90L keeps the arithmetic in long, since 90 days
        // is 7,776,000,000 ms, more than the int maximum of 2,147,483,647.
        atLeastOneBabyBreastfeeder = getBabyEventDao().isAnyBabyRecentBreastfeeder(System.currentTimeMillis()-90L* C.TimeInMillis.DAY);

        // A launch intent carrying ACTION_SHOW_FEEDBACK_DIALOG opens the feedback screen straight
        // away.
        if (getIntent() != null && ACTION_SHOW_FEEDBACK_DIALOG.equals(getIntent().getStringExtra(KEY_EXTRA_ACTION)))
        {
            FeedbackUtilities.showFeedbackActivity(this);
        }

        // The presence check keeps dailyTipToDisplay at 0 when no tip id was sent; getIntExtra
        // would return the default 0 anyway.
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().get(KEY_DAILY_TIP_ID) != null){
            dailyTipToDisplay= getIntent().getIntExtra(KEY_DAILY_TIP_ID, 0);
        }

        // With no non-deleted baby this starts onboarding and finishes the activity, but onCreate
        // still runs to the end; initViewPager then skips the pager setup because there is no
        // active baby.
        initializeAppIfNoBabyIsPresent();

        // Chart helpers are built once here and handed out by getChartHelperFactory.
        chartHelperFactory = new ChartHelperFactory(this, resources);

        // Starts the service that fills the daily tip database.
        Intent daileyTipInitializationIntent = DailyTipDatabaseService.makeIntentPopulateDatabase(context);
        startService(daileyTipInitializationIntent);

        // Creates and sets the pager adapter that assignConvenienceObjects reads back on the next
        // line.
        initViewPager();
        // Fills mainActivity, resources, packageName, fragmentManager and rateAppIntent;
        // mainActivity is null until this runs.
        assignConvenienceObjects();
        generateDeviceUuidIfNecessary();
        handleFirstLaunchTimeStamp();
        askUserToRateAppIfRelevant();
        // Created before any banner item can be deleted, since onActiveEventBannerItemDeleted
        // attaches it to the snackbar.
        snackbarUndoDeleteListener = initiateEventDeletionConfirmationSnackbar();
        assignFragmentsAndTheirListeners();
        updateBabyPictureCircleInToolbar();
        trackFragmentScreenViewBecauseTheFirstHitWouldntGetRecordedOtherwise();
        makeFirstMeasureNotification();
        ReminderAlarmManager.launchAllAlarms(getSollaNiaApplication());
        // Runs after the pager is set up, so the requested tab can be selected on first launch as
        // well as through onNewIntent.
        changeFragmentFromIntent(getIntent());
        armGoneUserAlarmAskingForFeedback();
        makeDailyTipNotification();
        makeIntros();

        // The ad explanation dialog appears once the launch count exceeds 4, ad removal can be
        // bought for the active baby's birth date, and the explanation has not been seen; either
        // dialog button sets the seen flag.
        if (AdvertisementUtilities.userShouldHaveOptionToBuyAdRemoval(getSollaNiaApplication(), getActiveBabyBirthdate())
                && sharedPreferencesUtilities.getLaunchCount() > 4
                && ! sharedPreferencesUtilities.getBooleanFromPreferences("UserSawAdExplanation"))
        {
            showAdRationaleDialog();
        }

        // Created last; onResume, which follows onCreate, calls its onResume.
        articleVisitProcessor = new ArticleVisitProcessor(this);
    }

    private void makeIntros()
    {
        makeEllipseIntroHelper();
    }

    private void makeEllipseIntroHelper(){

        // Shown when the launch count is at least 12, the tutorial preference is unset and no
        // intro was shown in this session; the session flag is set first so a repeated call does
        // not stack a second intro.
        if(launchCount >= 12 && !userHasSeenMenuEllipseTutorial()&& !introWasShownInThisSession) {
            introWasShownInThisSession=true;
            eventInPastIntroView = TutorialUtilities.getBasicMaterialIntroBuilder(mainActivity)
                    .setInfoText(getString(R.string.intro_tutorial_ellipse_menu_main_activity))
                    .setTarget(ellipseMenu)
                    .setListener(new MaterialIntroListener() {
                        @Override
                        public void onUserClicked(String s) {
                            // The preference is written only when the user clicks the intro, so
                            // dismissing it any other way lets it appear again in a later session.
                            sharedPreferencesUtilities.writePreferences("intro_ellipse_menu_tutorial", true);
                        }
                    })
                    .show();
        }
    }

    private Boolean userHasSeenMenuEllipseTutorial(){
        return sharedPreferencesUtilities.getBooleanFromPreferences("intro_ellipse_menu_tutorial");
    }

    private void makeDailyTipNotification()
    {
        // Runs on the low-priority executor. Any exception, from the date computation through the
        // alarm call, is logged and not rethrown.
        getLowPrioritySingleThreadedExecutor().execute(new RunnablePineapple()
        {
            @Override
            public void run()
            {
                try
                {
                    NotificationContent notificationContent = new NotificationContent();
                    notificationContent.setConditionForLaunching(ConditionForLaunching.NO_APP_USAGE_TODAY);

                    // First trigger is tomorrow at 20:00:00; the milliseconds of the current time
                    // carry over because they are not reset. Example: on day-of-year 100 at 09:30
                    // the first trigger is day 101 at 20:00.
                    long notificationFirstLaunch = new DateTime()
                            .withDayOfYear(new DateTime().getDayOfYear()+1)
                            .withHourOfDay(20)
                            .withMinuteOfHour(0)
                            .withSecondOfMinute(0)
                            .getMillis();

                    Intent serviceIntent = NotificationService.makeIntent(context, notificationContent);

                    // The armed check keeps each onCreate from scheduling the same alarm again.
                    if (!NotificationPendingIntentUtilities.alarmIsAlreadyArmed(context, serviceIntent))
                    {
                        PendingIntent pendingIntent = PendingIntent.getService(
                                context,
                                0,
                                serviceIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                        // RTC alarms do not wake the device; the alarm repeats every
                        // C.TimeInMillis.DAY, and the notification service applies the
                        // NO_APP_USAGE_TODAY condition.
                        alarmManager.setRepeating(AlarmManager.RTC,
                                notificationFirstLaunch,
                                C.TimeInMillis.DAY,
                                pendingIntent);
                    }
                }catch (Exception e){
                    LoggingUtilities.LogError("MainActivity", Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Maps a tip category to its preview string; any category without a case, such as a newly
     * added one, gets the default preview.
     */
    private String getNotificationContent(DailyTipCategory dailyTipCategory){
        String interpolatedString;
        switch (dailyTipCategory){
            case BREASTFEEDING:
                interpolatedString = getString(R.string.daily_tip_preview_breastfeeding);
                break;
            case DIAPERS:
                interpolatedString = getString(R.string.daily_tip_preview_diaper);
                break;
            case HEALTH:
                interpolatedString = getString(R.string.daily_tip_preview_health);
                break;
            case HYGIENE:
                interpolatedString = getString(R.string.daily_tip_preview_hygiene);
                break;
            case LIFESTYLE:
                interpolatedString = getString(R.string.daily_tip_preview_lifestyle);
                break;
            case PARENTING:
                interpolatedString = getString(R.string.daily_tip_preview_parenting);
                break;
            case SLEEP:
                interpolatedString = getString(R.string.daily_tip_preview_sleep);
                break;
            default:
                interpolatedString = getString(R.string.daily_tip_preview_default);
                break;
        }
        return interpolatedString;
    }

    @OnClick(R.id.toolbar_title_textview)
    public void onToolbarClick()
    {
    }

    private void makeDummyAdFreePurchase()
    {
        try
        {
            // Builds a purchase from JSON holding an orderId and an ad-free productId and passes
            // it through handlePurchase, which also shows the thank-you dialog.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("orderId", "adsaa");
            jsonObject.addProperty("productId", "ad.free.forever");

            // The Purchase constructor can throw JSONException, which is only printed.
            Purchase purchase = new Purchase("type a", jsonObject.toString(), "some other value");

            handlePurchase(purchase);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Override of the base hook; writes a single log line.
     */
    @Override
    protected void playground()
    {
        LoggingUtilities.DiscreteLog("something");
    }

    /**
     * First step of the rating flow. With autoDismiss off, each button dismisses the dialog itself
     * before opening the next step: positive leads to the store dialog, negative to the feedback
     * dialog.
     */
    private void showFirstAppRateDialog()
    {
        materialDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_first_app_rate_prompt_root, false)
                .positiveText(R.string.rate_app_first_dialog_positive)
                .negativeText(R.string.rate_app_first_dialog_negative)
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction)
                    {
                        trackEvent("Active Event Notification", "Rating: User feels positive about app");
                        materialDialog.dismiss();
                        showRateOnStoreDialog();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction)
                    {
                        trackEvent("Active Event Notification", "Rating: User doesn't like the app");
                        materialDialog.dismiss();
                        showRateAppGiveFeedbackDialog();
                        // UserDislikesApp is checked by askUserToRateAppIfRelevant, so after a
                        // negative answer the automatic rating prompt does not return.
                        sharedPreferencesUtilities.writePreferences("UserDislikesApp", true);
                    }
                }).show();
    }

    /**
     * Second step after a positive answer; accepting writes AppWasRated and opens the store rating
     * intent.
     */
    private void showRateOnStoreDialog()
    {

        secondMaterialDialog = new MaterialDialog.Builder(this)
                .title(R.string.rate_app_second_dialog_positive_title)
                .positiveText(R.string.rate_app_second_dialog_positive_button_positive)
                .negativeText(R.string.rate_app_second_dialog_positive_button_negative)
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction)
                    {
                        trackEvent("Active Event Notification", "Rating: User accepts rating in store");
                        // The flag is written before the store activity starts, so it is recorded
                        // even if the user leaves the store without rating.
                        sharedPreferencesUtilities.writePreferences("AppWasRated", true);
                        startActivity(rateAppIntent);
                        materialDialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction)
                    {
                        trackEvent("Active Event Notification", "Rating: User refuses rating in store");
                        materialDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Second step after a negative answer; accepting opens the feedback screen.
     */
    private void showRateAppGiveFeedbackDialog()
    {
        secondMaterialDialog = new MaterialDialog.Builder(this)
                .title(R.string.rate_app_second_dialog_negative_title)
                .positiveText(R.string.rate_app_second_dialog_negative_button_positive)
                .negativeText(R.string.rate_app_second_dialog_negative_button_negative)
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction)
                    {
                        trackEvent("Active Event Notification", "Rating: User accepts giving feedback");
                        materialDialog.dismiss();
                        FeedbackUtilities.showFeedbackActivity(mainActivity);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction)
                    {
                        trackEvent("Active Event Notification", "Rating: User refuses giving feedback");
                        materialDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Arms a daily reminder for users who stopped using the app, only when the preference helper
     * says it should be armed; runs on the low-priority executor and logs any failure.
     */
    private void armGoneUserAlarmAskingForFeedback()
    {
        getLowPrioritySingleThreadedExecutor().execute(new RunnableElephant()
        {
            @Override
            public void run()
            {
                // With no selected baby the notification gets an empty baby uuid.
                if(sharedPreferencesUtilities.shouldArmFeedbackForMissingInActionUser()){
                    try
                    {
                        NotificationContent notificationContent = new NotificationContent();

                        String notificationContentText = getString(R.string.gone_user_notification_content);
                        String notificationTitle = getString(R.string.gone_user_notification_title);

                        notificationContent.setContentTitle(notificationTitle);
                        notificationContent.setContentText(notificationContentText);
                        notificationContent.setBigText(notificationContentText);
                        notificationContent.setIsBigStyled(true);
                        notificationContent.setPriorityLevel(2);
                        notificationContent.setBabyUuid(currentlySelectedBaby != null
                                ? currentlySelectedBaby.getBabyUniqueIdentifier() : "");
                        notificationContent.setNotificationId(2);
                        notificationContent.setConditionForLaunching(ConditionForLaunching.NO_APP_USAGE_SINCE_MANY_DAYS);
                        notificationContent.setTrackingHelper(new TrackingHelper("Notification Click",
                                "Notification click: asking feedback from gone user"));

                        DateTime dateTime = new DateTime();

                        // Today at 20:15 with the current seconds kept. When this runs after 20:15
                        // the time is already past, and AlarmManager treats a past trigger time as
                        // due at once before repeating daily.
                        long triggerAlarmTime = dateTime
                                .withHourOfDay(20)
                                .withMinuteOfHour(15)
                                .getMillis();

                        Intent serviceIntent = NotificationService.makeIntent(context, notificationContent);

                        PendingIntent pendingIntent = PendingIntent.getService(
                                context,
                                0,
                                serviceIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                        // There is no armed check here, but FLAG_UPDATE_CURRENT reuses the
                        // PendingIntent for an equal intent, and setRepeating replaces an alarm
                        // already set for that PendingIntent instead of adding a second one.
                        alarmManager.setRepeating(AlarmManager.RTC,
                                triggerAlarmTime,
                                C.TimeInMillis.DAY,
                                pendingIntent);
                    }catch (Exception e){
                        LoggingUtilities.LogError("MainActivity", Log.getStackTraceString(e));
                    }
                }
            }
        });
    }

    /**
     * Schedules a one-off reminder to log the selected baby's first weight.
     */
    private void makeFirstMeasureNotification()
    {
        getLowPrioritySingleThreadedExecutor().execute(new RunnableElephant()
        {
            @Override
            public void run()
            {
                // Needs a selected baby, no weight measure yet, an app install at least two hours
                // old and a baby record created more than two hours ago, since HOUR*2L is
                // 7,200,000 ms, plus an unset FirstWeightNoted preference.
                if (currentlySelectedBaby != null){
                    boolean thereIsAtLeastOneWeightMeasure = getBabyEventDao().isBabyHavingAnyWeightMeasure(currentlySelectedBaby.getBabyUniqueIdentifier());
                    if(!thereIsAtLeastOneWeightMeasure &&
                            sharedPreferencesUtilities.isAppInstalledSinceAtLeastThisLong(C.TimeInMillis.HOUR*2L) &&
                            currentlySelectedBaby.getCreationDateOnUserDeviceMillis()+(C.TimeInMillis.HOUR*2L) < System.currentTimeMillis()
                            && !sharedPreferencesUtilities.getBooleanFromPreferences("FirstWeightNoted")){
                        try
                        {
                            NotificationContent notificationContent = new NotificationContent();

                            String notificationContentText = "";
                            String notificationTitle = "";

                            // When userIsPolish is true the title is the baby's name, a space and
                            // the gendered title, and the content is part 1 only.
                            if (LocalizationUtilities.userIsPolish(context)){
                                notificationTitle += currentlySelectedBaby.getBabyName()
                                        + " ";
                                notificationTitle += currentlySelectedBaby.isBabyFemale() ?
                                        getString(R.string.notification_weight_first_measure_reminder_title_female)
                                        : getString(R.string.notification_weight_first_measure_reminder_title_male);
                                notificationContentText += context.getString(R.string.notification_weight_first_measure_reminder_content_part1);
                            } else {
                                // In other languages the content is part 1, a space, the baby's
                                // name with a genitive prefix added for the device's ISO3
                                // language, "?  " and part 2.
                                notificationTitle = currentlySelectedBaby.isBabyFemale() ?
                                        getString(R.string.notification_weight_first_measure_reminder_title_female)
                                        : getString(R.string.notification_weight_first_measure_reminder_title_male);
                                notificationContentText += context.getString(R.string.notification_weight_first_measure_reminder_content_part1);
                                notificationContentText += " "+ LocalizationUtilities.addLanguageGenetivePrefixToThisWord(HardwareUtilities.getIso3Language(context), currentlySelectedBaby.getBabyName());
                                notificationContentText += "?  ";
                                notificationContentText += context.getString(R.string.notification_weight_first_measure_reminder_content_part2);
                            }

                            notificationContent.setContentTitle(notificationTitle);
                            notificationContent.setContentText(notificationContentText);
                            notificationContent.setBigText(notificationContentText);
                            notificationContent.setIsBigStyled(true);
                            notificationContent.setClazz(MeasureActivity.class);
                            notificationContent.setPriorityLevel(2);
                            notificationContent.setBabyUuid(currentlySelectedBaby != null
                                    ? currentlySelectedBaby.getBabyUniqueIdentifier() : "");
                            notificationContent.setNotificationId(1);
                            notificationContent.setConditionForLaunching(ConditionForLaunching.NO_INITIAL_WEIGHT);
                            // FirstWeightNoted is turned true when the notification is shown,
                            // which makes the condition above fail and stops the reminder from
                            // being armed again.
                            notificationContent.setSharedPreferencesKeyToToggleTrueWhenShowingNotification("FirstWeightNoted");
                            notificationContent.setTrackingHelper(new TrackingHelper("Notification Click",
                                    "Reminder First Weight Notification click"));

                            // Fires 30 minutes after now (30 × MINUTE ms).
                            long triggerAlarmTime = System.currentTimeMillis() + C.TimeInMillis.MINUTE*30L;

                            Intent serviceIntent = NotificationService.makeIntent(context, notificationContent);

                            // Skipped when an equal alarm is already armed, so repeated onCreate
                            // calls within the half hour keep the first trigger time.
                            if(!NotificationPendingIntentUtilities.alarmIsAlreadyArmed(context, serviceIntent))
                            {
                                PendingIntent pendingIntent = PendingIntent.getService(
                                        context,
                                        0,
                                        serviceIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);

                                AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                                // set, unlike the other alarms here, fires once rather than daily.
                                alarmManager.set(AlarmManager.RTC,
                                        triggerAlarmTime,
                                        pendingIntent);
                            }
                        }catch (Exception e){
                            LoggingUtilities.LogError("MainActivity", Log.getStackTraceString(e));
                        }
                    }
                }
            }
        });
    }

    /**
     * Records the dashboard as the first viewed screen, because the page change listener fires
     * only when the page changes, not for the page shown at start.
     */
    private void trackFragmentScreenViewBecauseTheFirstHitWouldntGetRecordedOtherwise()
    {
        String dashboardFragmentFullyQualifiedName = DashboardFragment.class.toString();
        // Class.toString() gives "class " plus the fully qualified name; the part after the last
        // '.' is "DashboardFragment".
        String dashboardFragmentSimpleName = dashboardFragmentFullyQualifiedName.substring(dashboardFragmentFullyQualifiedName.lastIndexOf(".")+1);
        trackPageView(dashboardFragmentSimpleName);
    }

    public void asyncAssignBabyMetrics()
    {
        // Loads the latest weight, height and head measures of the active baby off the main
        // thread, wraps them with the birth date in a fresh BabyProfiledata and posts it to the
        // profile fragment.
        getMultipleThreadExecutorService().execute(new RunnableGravity()
        {
            @Override
            public void run()
            {
                BabyEvent lastWeight = null;
                lastWeight = getBabyEventDao().getLatestWeightMeasure(getActiveBabyUuid());

                BabyEvent lastHeight = null;
                lastHeight = getBabyEventDao().getLatestHeightMeasure(getActiveBabyUuid());

                BabyEvent lastHead = null;
                lastHead = getBabyEventDao().getLatestHeadMeasure(getActiveBabyUuid());

                // A new object per run; a measure with no record leaves its value and unit unset.
                babyProfiledata = new BabyProfiledata();
                babyProfiledata.setBirthdateMillis(getActiveBabyBirthdate());

                if (lastWeight != null){
                    babyProfiledata.setWeight(lastWeight.getWeight());
                    babyProfiledata.setWeightUnit(lastWeight.getWeightUnit());
                }

                if (lastHeight != null){
                    babyProfiledata.setHeight(lastHeight.getHeight());
                    babyProfiledata.setHeightUnit(lastHeight.getHeightUnit());
                }

                if (lastHead != null){
                    babyProfiledata.setHead(lastHead.getHeadCircumference());
                    babyProfiledata.setHeadUnit(lastHead.getHeadUnit());
                }

                assignFragmentsAndTheirListeners();
                if (profileFragment != null)
                {
                    // The posted runnable reads the field when it runs, so if a later run has
                    // already replaced babyProfiledata, the newer data is the one shown.
                    getMainThreadHandler().post(new RunnableApple()
                    {
                        @Override
                        public void run()
                        {
                            profileFragment.assignDataMetricsToBabyProfile(babyProfiledata);
                        }
                    });
                }
            }
        });
    }

    public BabyProfiledata getBabyProfiledata() {
        return babyProfiledata;
    }

    /**
     * Refreshes the round toolbar picture off the main thread. Without write permission it asks
     * for it after a delay; with permission it shows the thumbnail, or the full picture while
     * thumbnails are missing.
     */
    private void updateBabyPictureCircleInToolbar()
    {
        getMultipleThreadExecutorService().execute(new RunnableCitrus()
        {
            @Override
            public void run()
            {
                    // Does nothing once the activity is gone or when no non-deleted baby exists,
                    // and also when the stored picture location is null or the file is missing.
                    if (contextStillExists() && getBabyDao().countExcludingDeleted() > 0)
                {
                    activeBabyPictureUri = getBabyPictureDao().getActiveBabyProfilePictureLocation();

                    if(activeBabyPictureUri != null && FileUtilities.pictureExists(activeBabyPictureUri))
                    {

                        // Without write permission, the worker waits 3.5 s and then posts a dialog
                        // whose button requests the missing permissions with request code 213,
                        // answered in onRequestPermissionsResult.
                        if (!PermissionUtilities.isPermissionAwarded(mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {

                            try
                            {
                                Thread.sleep(3500);
                            } catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }

                            mainThreadHandler.post(new RunnableApple()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        materialDialog = new MaterialDialog.Builder(mainActivity)
                                                .content(R.string.permission_request_for_showing_baby_picture)
                                                .positiveText(R.string.permission_request_for_showing_baby_picture_ok_button)
                                                .onPositive(new MaterialDialog.SingleButtonCallback()
                                                {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction)
                                                    {
                                                        // Requests only the permissions still missing, so a
                                                        // grant that arrived after the dialog opened leads
                                                        // to no request.
                                                        String[] unsatisfiedPermissions = PermissionUtilities.getUnsatisfiedPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                                        if (unsatisfiedPermissions != null && unsatisfiedPermissions.length != 0)
                                                        {
                                                            ActivityCompat.requestPermissions(mainActivity, unsatisfiedPermissions, 213);
                                                        }
                                                        MainActivity.this.materialDialog.dismiss();
                                                    }
                                                })
                                                .build();

                                        materialDialog.show();
                                    }catch (MaterialDialog.DialogException dialogException)
                                    {
                                        // The dialog fails with DialogException when its window
                                        // can no longer be shown; that is logged and otherwise
                                        // ignored.
                                        LoggingUtilities.LogError("MainActivity acceptable error", Log.getStackTraceString(dialogException));
                                    }
                                }
                            });
                        } else
                        {
                            // With permission, the display runs on the main thread and checks
                            // again that the activity still exists.
                            mainThreadHandler.post(new RunnableBull()
                            {
                                @Override
                                public void run()
                                {
                                    if (contextStillExists())
                                    {
                                        // The thumbnail path adds "-96dp" to the file name inside
                                        // a "thumbnails" location. When that file is missing,
                                        // thumbnails are generated and the full picture is shown
                                        // this time.
                                        String thumbnailPathWithoutFilePrefix = PictureUtilities.addSuffixToFileNameWithPathIncluded("-96dp", activeBabyPictureUri, "thumbnails");
                                        if (!PictureUtilities.fileExists(thumbnailPathWithoutFilePrefix))
                                        {
                                            PictureUtilities.makeBabyPictureThumbnails(activeBabyPictureUri, getSollaNiaApplication(), true);
                                            updateBabyPictureDisplay(activeBabyPictureUri);
                                        }else {
                                            updateBabyPictureDisplay(PictureUtilities.addSuffixToFileNameWithPathIncluded("-96dp", activeBabyPictureUri, "thumbnails"));
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            // Answer to the picture-permission dialog: with write permission granted and the
            // activity alive, this repeats the thumbnail-or-full-picture choice from
            // updateBabyPictureCircleInToolbar.
            case 213:
            {
                if (PermissionUtilities.isPermissionAwarded(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && contextStillExists())
                {
                    String thumbnailPathWithoutFilePrefix = PictureUtilities.addSuffixToFileNameWithPathIncluded("-96dp", activeBabyPictureUri, "thumbnails");
                    if (!PictureUtilities.fileExists(thumbnailPathWithoutFilePrefix))
                    {
                        PictureUtilities.makeBabyPictureThumbnails(activeBabyPictureUri, getSollaNiaApplication(), true);
                        updateBabyPictureDisplay(activeBabyPictureUri);
                    }else {
                        updateBabyPictureDisplay(PictureUtilities.addSuffixToFileNameWithPathIncluded("-96dp", activeBabyPictureUri, "thumbnails"));
                    }
                }
                break;
            }
            // Answer to onBabyPictureChangeInitiatedFlow. Write permission is required to open the
            // picker, and the camera option follows the camera grant. Example: camera denied and
            // storage granted opens the picker without the camera and tracks the denial.
            case 233: {
                // Checks every entry of grantResults; any denied entry makes the tracking event
                // below fire.
                boolean allPermissionGranted = PermissionUtilities.isEachRequestGranted(grantResults, grantResults.length);
                if (PermissionUtilities.isPermissionAwarded(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    boolean cameraPermissionGranted = PermissionUtilities.isPermissionAwarded(context, Manifest.permission.CAMERA);
                    Uri pictureUri = PictureUtilities.startOpenImageBottomSheet(getPackageManager(), getResources(), mainActivity,
                            cameraPermissionGranted, true);
                    // The uri is stored so handleAddBabyPictureRequest can find it when the
                    // picture result comes back.
                    sharedPreferencesUtilities.setLastPictureTakenUri(pictureUri);
                } else {
                    Snackbar.make(rootCoordinatorLayout,
                            getString(R.string.permission_denied_write_external_storage),
                            Snackbar.LENGTH_LONG).show();
                }

                if(!allPermissionGranted){
                    trackEvent("Baby Profile", "Picture Change Initiated Permissions Denied");
                }

                break;
            }
        }
    }

    /**
     * Opens a URL in a styled custom tab with slide animations, a shown title and an up-arrow
     * close button. Without a custom tab provider, the fallback starts an ACTION_VIEW intent for
     * result with REQUEST_CODE_ARTICLE_CLICK.
     */
    public void startChromeTab(Uri uri){
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        builder.setToolbarColor(getResources().getColor(R.color.primary));

        builder.setStartAnimations(this, R.anim.slide_in_right, R.anim.slide_out_left);
        builder.setExitAnimations(this, R.anim.slide_in_left, R.anim.slide_out_right);

        builder.setShowTitle(true);

        // The close button takes a Bitmap, so the up-arrow drawable is converted first.
        Drawable upArrowDrawable = PictureUtilities.getUpArrow(resources);
        Bitmap upArrowBitmap = PictureUtilities.drawableToBitmap(upArrowDrawable);
        builder.setCloseButtonIcon(upArrowBitmap);

        CustomTabsIntent customTabsIntent = builder.build();

        // Remember the visited url so the visit can be processed once the user comes back
        getSharedPreferencesUtilities().setChromeTabPartnerVisitProcessed(false);
        // Written before the tab opens, together with the processed flag set to false, so the
        // saved visit is there when the user returns.
        getSharedPreferencesUtilities().setChromeTabPartnerLastVisitUrl(uri.toString());

        CustomTabActivityHelper.openCustomTab(this, customTabsIntent, uri, new CustomTabActivityHelper.CustomTabFallback()
        {
            @Override
            public void openUri(Activity activity, Uri uri)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivityForResult(intent, REQUEST_CODE_ARTICLE_CLICK);
            }
        });
    }

    public void startChromeTab(String url)
    {
        startChromeTab(Uri.parse(url));
    }

    @Override
    public SollaNiaApplication getSollaNiaApplication()
    {
        return (SollaNiaApplication) getApplication();
    }

    /**
     * Loads the location from the picture DAO on the calling thread while the cache is null; a
     * null result is not cached, so the next call queries again.
     */
    public String getActiveBabyPictureUri()
    {
        if (activeBabyPictureUri == null)
        {
            activeBabyPictureUri = getBabyPictureDao().getActiveBabyProfilePictureLocation();
        }
        return activeBabyPictureUri;
    }

    public void setActiveBabyPictureUri(String activeBabyPictureUri)
    {
        this.activeBabyPictureUri = activeBabyPictureUri;
    }

    // Shows the picture at the given location in the toolbar's round baby picture
    @Override
    public void updateBabyPictureDisplay(String pictureLocation)
    {
        // Strips a "file:" prefix so the existence check and the File below get a plain path; a
        // missing file leaves the current picture in place.
        if (pictureLocation.startsWith("file:"))
        {
            pictureLocation = FileUtilities.removeFilePrefixFromFileUri(pictureLocation);
        }

        if (FileUtilities.pictureExists(pictureLocation))
        {
           ViewUtilities.assignRoundBabyPictureWithPicasso(new File(pictureLocation), context, babyPictureView);
        }
    }

    /**
     * Opens the clicked banner event in the edit screen with request code 25.
     */
    @Override
    public void onEventBannerItemClick(BabyEvent clickedBabyEvent)
    {
        Intent intent = EventActivityUtilities.makeBabyEventModifyingIntent(clickedBabyEvent,
                this, EventActivityUtilities.IntentAction.Edit);
        startActivityForResult(intent, 25);
    }

    /**
     * On each resume: refresh the ongoing notification, start the system broadcast listener,
     * reload the event list, run upward and downward sync, reload baby metrics and the banner, and
     * sync purchases when not done lately.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // Created once and kept for the life of the activity; exposed through
        // getSummaryCardTimeSinceLastEventManager.
        if (summaryCardTimeSinceLastEventManager == null)
        {
            summaryCardTimeSinceLastEventManager = new SummaryCardTimeSinceLastEventManager(mainActivity);
        }

        // Forces the ongoing-event notification to refresh.
        OngoingNotificationService.forceUpdateOfNotificationUpdatingTask(context);

        Intent mSystemBroadcastServiceIntent = new Intent(context, SystemBroadcastListenerService.class);
        startService(mSystemBroadcastServiceIntent);

        assignFragmentsAndTheirListeners();

        // Fragments are assigned just before this, so the dashboard can be notified when the new
        // list arrives.
        asyncUpdateBabyEventListAndNotifyListeners();

        // Synchronize All data
        asyncSynchronizeDataUpstream();
        asyncSynchronizeDataDownstream();
        asyncAssignBabyMetrics();

        // Update the event banner
        asyncUpdateActiveEventBannerContent();

        // Synchronize the purchases downwards if not done lately
        if (!getSharedPreferencesUtilities().hasUserSyncedPurchasesLately()){
            // The sync is recorded before it is called, so the next resume within the "lately"
            // window skips it whatever this sync's outcome.
            getSharedPreferencesUtilities().recordUserSyncedPurchasesDownwardsLately();
            AchatService.synchronizeDownwardsPurchases(getSollaNiaApplication());
        }

        // Lets the article visit processor act on return to this screen, for example after
        // startChromeTab.
        articleVisitProcessor.onResume();
    }

    /**
     * Looks up the dashboard, reports and profile fragments that are still null; the forum
     * fragment is looked up separately, in handleForumActivityResult.
     */
    private void assignFragmentsAndTheirListeners()
    {
        assignDashboardFragmentAndItsListeners();
        assignReportsFragment();
        assignProfileFragment();
    }

    /**
     * Asynchronously update the baby event list belonging to this baby and notify the listeners.
     */
    public void asyncUpdateBabyEventListAndNotifyListeners()
    {
        // The database read runs on the multi-thread executor, and the list field is swapped and
        // the listener notified on the main thread.
        getMultipleThreadExecutorService().execute(new RunnablePlane()
        {
            @Override
            public void run()
            {
                assignFragmentsAndTheirListeners();
                final List<BabyEvent> newbabyEventList;

                // All event types for the active baby, at most 40, valid and not active.
                newbabyEventList = getBabyEventDao()
                        .getAllValidNonActiveBabyEvents(EventType.AllEventsSpecialCase.getEncodedValue(),
                                40, false, getActiveBabyUuid());

                // Assigning on the main thread means UI code reading getBabyEventList there sees
                // the list swap in a single step.
                mainThreadHandler.post(new RunnableCitrus()
                {
                    @Override
                    public void run()
                    {
                        babyEventList = newbabyEventList;
                        notifyBabyEventListModifiedListeners();
                    }
                });
            }
        });
    }

    /**
     * There is a single listener slot, filled with the dashboard fragment once it is found.
     */
    private void notifyBabyEventListModifiedListeners()
    {
        if (babyEventListModifiedListener != null)
        {
            babyEventListModifiedListener.onBabyEventListModification();
        }
    }

    /**
     * Starts one service per synchronized type, each told to check what needs uploading, then
     * starts the activity and forum-like upload paths. Runs on every resume.
     */
    private void asyncSynchronizeDataUpstream()
    {
        // Starts the cloud messaging registration service before the upload checks.
        startService(GcmRegistrationIntentService.makeIntent(context));

        // Fire an intent and check out what needs uploading among each of the synchronized types
        Intent checkUploadBabyPictureNeeds = BabyService.makeIntent(context, "CheckIfBabiesNeedUploading");
        startService(checkUploadBabyPictureNeeds);

        Intent uploadPictures = BabyPictureService.makeIntent(mainActivity, "UploadPicturesThatRequireUploading");
        startService(uploadPictures);

        Intent checkUploadBabyEventNeeds = BabyEventService.makeIntent(context, "CheckIfEventsNeedUploading");
        startService(checkUploadBabyEventNeeds);

        Intent checkUploadDeviceBindingNeeds = DeviceBindingService.makeIntentUploadNewDeviceBindings(this);
        startService(checkUploadDeviceBindingNeeds);

        Intent checkUploadFeedbackNeeds = FeedbackService.makeIntent(context, "CheckIfFeedbacksNeedUploading");
        startService(checkUploadFeedbackNeeds);

        Intent checkCrashOrBugUploadNeeds = CrashOrBugService.makeIntent(context, "CheckIfCrashOrBugsNeedUploading");
        startService(checkCrashOrBugUploadNeeds);

        Intent dailyTipViewsUpload = DailyTipInteractionService.makeIntent(context);
        startService(dailyTipViewsUpload);

        Intent synchronizeAllUsersIntent = UserSynchronizationService.makeIntentToSynchronizeAllUsers(context);
        startService(synchronizeAllUsersIntent);

        BabyActivitySyncService.startUploadService(mainActivity);

        ForumInteractionService.syncUpAllPendingLikes(mainActivity);

        // Ownership claims touch the database, so they run on the executor; without an active user
        // nothing is claimed.
        getMultipleThreadExecutorService().execute(new Runnable()
        {
            @Override
            public void run()
            {
                SollaNiaUser sollaNiaUser = getActiveUser();

                if (sollaNiaUser != null)
                {
                    UserUtilities.claimOwnershipOverAllUnclaimedBabies(getSollaNiaApplication(), sollaNiaUser.getUserUuid());
                }
            }
        });
    }

    /**
     * Starts the downward sync of events and pictures for the active baby, with this class's
     * simple name, "MainActivity", passed as the caller, then the activity download and ad keyword
     * services.
     */
    private void asyncSynchronizeDataDownstream()
    {
        Intent syncDownestreamEventsIntent = DownwardsSynchronizationService.makeBabyEventSynchronizationDownstreamIntent
                (this, getActiveBabyUuid(), this.getClass().getSimpleName());
        startService(syncDownestreamEventsIntent);

        Intent syncDownestreamPhotosIntent = DownwardsSynchronizationService.makeBabyPictureSynchronizationDownstreamIntent
                (this, getActiveBabyUuid(), this.getClass().getSimpleName());
        startService(syncDownestreamPhotosIntent);

        BabyActivitySyncService.startDownloadService(mainActivity);

        AdKeywordService.startThisService(mainActivity);
    }

    /**
     * With zero non-deleted babies this switches the alarm master, sleep, diaper and LED
     * preferences on, writes 180 under TimeFeedReminders, starts the onboarding splash and
     * finishes.
     */
    private void initializeAppIfNoBabyIsPresent()
    {
        if (getBabyDao().countExcludingDeleted() <= 0)
        {
            //Turn preferences on

            makePreferencesTrue( "AlarmsMasterSwitch",
                    "SleepAlarmsSwitch",
                    "DiaperAlarmsSwitch",
                    "AlarmsLed");

            // An int value, unlike the boolean switches written above.
            sharedPreferencesUtilities.writePreferences("TimeFeedReminders", 180);

            Intent intent = OnboardingSplashActivity.makeIntent(this);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Writes a random UUID once when the stored device uuid is null or empty; a stored one is
     * kept.
     */
    private void generateDeviceUuidIfNecessary()
    {
        String deviceUuid = sharedPreferencesUtilities.getDeviceUuid();
        if (deviceUuid == null || deviceUuid.isEmpty())
        {
            sharedPreferencesUtilities.writePreferences("DeviceUuid", UUID.randomUUID().toString());
        }
    }

    /**
     * Writes true for each key; called with no keys it writes nothing.
     */
    private void makePreferencesTrue(String ... preferenceKeys)
    {
        for (String key : preferenceKeys)
        {
            sharedPreferencesUtilities.writePreferences(key, true);
        }
    }

    @Override
    protected void onBabyEventReceivedBroadcast(Intent intent)
    {
        // Called back when a baby event broadcast is received
        asyncUpdateActiveEventBannerContent();
    }

    /**
     * Reloads the toolbar picture, then after 50 ms posts a refresh of the profile and reports
     * pictures on the main thread.
     */
    @Override
    public void onBabyPictureDownloadedBroadcast()
    {
        updateBabyPictureCircleInToolbar();

        // The activity is checked both before and after the 50 ms sleep, so nothing is posted once
        // it is gone.
        getSingleThreadAsyncUiExecutorService().execute(new RunnableFork()
        {
            @Override
            public void run()
            {
                if (contextStillExists())
                {
                    try
                    {
                        Thread.sleep(50);

                        if (contextStillExists())
                        {
                            mainThreadHandler.post(new RunnableDaddy()
                            {
                                @Override
                                public void run()
                                {
                                    assignFragmentsAndTheirListeners();
                                    if (profileFragment != null)
                                    {
                                        profileFragment.setBabyPicture();
                                    }
                                    if (reportsFragment != null)
                                    {
                                        reportsFragment.updateBabyPictureDisplay(activeBabyPictureUri);
                                    }
                                }
                            });
                        }
                    }
                    catch (Exception e)
                    {
                        LoggingUtilities.LogError("MainActivity", e.toString());
                    }
                }
            }
        });
    }

    /**
     * A stored value later than the current time is replaced with 32. A negative stored value is
     * replaced with the current time. Any other value is kept, so the first launch time is written
     * only once.
     */
    private void handleFirstLaunchTimeStamp()
    {
        Long firstLaunchTimeStamp = sharedPreferencesUtilities.getLongFromPreferences("FirstLaunchTimeStamp");

        if (userHasRewindedTheClockTime(firstLaunchTimeStamp))
        {
            // The clock was set back: store an old first launch timestamp
            sharedPreferencesUtilities.writeLongToPreferences("FirstLaunchTimeStamp", 32L);

            return;

        } else if (firstLaunchTimeStamp < 0)
        {
            // Example: a stored -1 becomes System.currentTimeMillis() at this launch.
            sharedPreferencesUtilities.writeLongToPreferences("FirstLaunchTimeStamp", System.currentTimeMillis());
        }
    }

    /**
     * True when the stored timestamp is later than the current time.
     */
    private boolean userHasRewindedTheClockTime(Long firstLaunchTimeStamp)
    {
        return firstLaunchTimeStamp > System.currentTimeMillis();
    }

    /**
     * Prompts for a rating for experienced users outside the excluded countries, when the rating
     * intent resolves and the app has not been rated.
     */
    private void askUserToRateAppIfRelevant()
    {
        String countryCode = HardwareUtilities.getCountryCode(this);

        // Both two- and three-letter codes are listed for each excluded country, since the country
        // code helper may return either form.
        if (userIsAnExperiencedSollaNia() && !"fr".equals(countryCode) && !"fra".equals(countryCode)
                && !"za".equals(countryCode) && !"zaf".equals(countryCode)
                && IntentUtilities.canThisActivityBeResolved(rateAppIntent, mainActivity)
                && !userHasPreviouslyRatedTheApp())
        {
            if (isDelayBetweenAppRatingRequestsPassed() && userIsCrashFreeLately()
                    && !sharedPreferencesUtilities.getBooleanFromPreferences("UserDislikesApp"))
            {
                // The timestamp is written whenever these checks pass, even when the display limit
                // below stops the dialog from showing.
                sharedPreferencesUtilities.writeLongToPreferences("LastRatingDeclineTimestamp", System.currentTimeMillis());
                // Limits the dialog to two showings: with a count of 0 or 1 it shows and
                // increments, and at 2 it stops.
                if (sharedPreferencesUtilities.getNumberOfDisplaysOfAppRateDialog() < 2)
                {
                    showFirstAppRateDialog();
                    sharedPreferencesUtilities.incrementNumberOfDisplaysOfAppRateDialog();
                }
            }
        }
    }

    /**
     * Builds a fresh menu on each click and hides items that do not apply before showing it. For
     * example, with a single non-deleted baby the switch-baby item is hidden.
     */
    @OnClick(R.id.activity_main_ellipse_menu)
    void onMenuEllipseClick(View view)
    {
        trackEvent("Action", "Toolbar ellipse click");

        initializeNewPopupMenu(view);

        if (! AdvertisementUtilities.userShouldHaveOptionToBuyAdRemoval(getSollaNiaApplication(), currentlySelectedBaby.getDateOfBirthMillis()))
        {
            setMenuItemInvisible(R.id.menu_item_purchase_awesome);
        }

        // Switching needs more than one non-deleted baby.
        if (!userShouldGetChoiceToChangeBabies())
        {
            setMenuItemInvisible(R.id.menu_item_switch_baby);
        }

        if (!shouldAppRatingBeVisible())
        {
            setMenuItemInvisible(R.id.menu_item_rate_app);
        }
        showMenu();
    }

    private boolean userShouldGetChoiceToChangeBabies()
    {
        return getBabyDao().countExcludingDeleted() > 1;
    }

    /**
     * Inflates the main menu into a popup themed through a ContextThemeWrapper, with this activity
     * as the click listener.
     */
    private void initializeNewPopupMenu(View view)
    {
        popupMenu = new PopupMenu(new ContextThemeWrapper(context, R.style.PopupMenu), view);
        popupMenu.setOnMenuItemClickListener(this);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_main_activity, popupMenu.getMenu());
    }

    private void showMenu()
    {
        popupMenu.show();
    }

    private void setMenuItemInvisible(int menuItemId)
    {
        popupMenu.getMenu().findItem(menuItemId).setVisible(false);
    }

    /**
     * Dispatches menu choices. Returns false only for an unexpected item id, which is also logged.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        Intent intent;
        boolean isHandled = true;

        switch (item.getItemId())
        {
            case R.id.menu_item_add_baby:
                startActivity(OnboardingActivity.makeIntent(context, false));
                break;
            case R.id.menu_item_settings:
                intent = SettingsMainActivity.makeIntent(context);
                // Started for result so onActivityResult can restart this screen when settings
                // return 182.
                startActivityForResult(intent, REQUEST_CODE_EDIT_PROFILE);
                break;
            case R.id.menu_item_switch_baby:
                displaySwitchBabyDialog();
                break;
            case R.id.menu_item_purchase_awesome:
                trackEvent("Action", "Toolbar ellipse purchase awesome version flow initiated");
                PurchaseAwesomeActivity.startActivity(activity);
                break;
            case R.id.menu_item_rate_app:
                trackEvent("Action", "Toolbar ellipse rate app");
                intent = rateAppIntent;
                startActivity(intent);
                break;
            case R.id.menu_item_send_feedback:
                trackEvent("Action", "Toolbar ellipse rate send feedback flow intiated");
                FeedbackUtilities.showFeedbackActivity(mainActivity);
                break;
            case R.id.menu_item_export_baby_data:
                trackEvent("Action", "Toolbar ellipse send baby data");
                // Users allowed CSV export get the export dialog; all others are sent to the
                // purchase screen.
                if (getSollaNiaApplication().getPermissionAuthority().isUserAllowedCsvExport())
                {
                    showExportDataDialog(this, getActiveBabyUuid(), this);
                }else
                {
                //Send to billing process
               PurchaseAwesomeActivity.startActivity(activity);
                }
                break;
            default:
                isHandled = false;
                LoggingUtilities.LogError("Banana", "Something went really wrong - unexpected item click in the menu");
        }
        return isHandled;
    }

    /**
     * Launches the ad-free purchase with request code 10001 and the given payload; any exception
     * is reported as a flow-breaking bug and a generic error snackbar is shown.
     */
    protected void launchPurchaseFlow(String purchasePayload)
    {
        String sku = Sku.AdFreeForever.getSkuString();
        int requestCode = 10001;
        try
        {
            playStoreHelper.launchPurchaseFlow(this, sku, requestCode, purchaseFinishedListener, purchasePayload);
        } catch (Exception e)
        {
            BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), e, IssueType.Flowbreaking_bug);
            showGenericSnackbarError();
        }
    }

    /**
     * Lists all babies with their names and pictures and keeps the dialog so onBabySwitch can
     * dismiss it.
     */
    public void displaySwitchBabyDialog()
    {
        List<BabyListData> babyListDataList = getBabyPictureDao().getAllBabyNamesAndPictureLocations();
        MaterialDialog switchBabyFullList = DialogUtilities.showSwitchBabyMaterialDialog(context, babyListDataList, mainActivity);
        setActiveMaterialDialog(switchBabyFullList);
    }

    /**
     * Dismisses the switch dialog. When the chosen baby differs from the active one, that baby
     * becomes active and this screen is relaunched; picking the current baby, or having no active
     * baby uuid, only closes the dialog.
     */
    @Override
    public void onBabySwitch(String babyUniqueIdentifier)
    {
        activeMaterialDialog.dismiss();

        if (getActiveBabyUuid() != null && !getActiveBabyUuid().equals(babyUniqueIdentifier))
        {
            trackEvent("Action", "Baby Switch");
            getBabyDao().changeActiveBabyToThisOne(babyUniqueIdentifier);

            startActivity(makeIntentWithNewBabyFlow(context));
            finish();
        }
    }

    public void setActiveMaterialDialog(MaterialDialog activeMaterialDialog)
    {
        this.activeMaterialDialog = activeMaterialDialog;
    }

    /**
     * Shows the thank-you dialog after the base class has handled the purchase.
     */
    @Override
    protected void handlePurchase(Purchase purchase)
    {
        super.handlePurchase(purchase);
        displayAdPurchasedThankYouDialog();
    }

    private void displayAdPurchasedThankYouDialog()
    {
        new MaterialDialog.Builder(context)
                .positiveText(R.string.purchase_confirmation_dialog_positive_button)
                .title(R.string.purchase_confirmation_dialog_title)
                .content(R.string.purchase_confirmation_dialog_content)
                .show();
    }

    private void setCurrentViewPagerItem(int integerPosition)
    {
        viewPager.setCurrentItem(integerPosition);
    }

    /**
     * Looks the fragment up only while the field is null. A failed lookup, for example before the
     * pager has created the page, is swallowed and retried on the next call.
     */
    private void assignDashboardFragmentAndItsListeners()
    {
        if (dashboardFragment == null)
        {
            try
            {
                dashboardFragment = (DashboardFragment) viewPager.getActiveFragment(getSupportFragmentManager(), TabManager.INPUT_FRAGMENT_POSITION);

                // The dashboard fragment listens to changes of the event list
                babyEventListModifiedListener = dashboardFragment;

            } catch (Exception e)
            {
            }
        }
    }

    private void assignReportsFragment()
    {
        if (reportsFragment == null)
        {
            try
            {
                reportsFragment = (ReportsFragment) viewPager.getActiveFragment(getSupportFragmentManager(), TabManager.REPORTS_FRAGMENT_POSITION);
            } catch (Exception e)
            {
            }
        }
    }

    private void assignProfileFragment()
    {
        if (profileFragment == null)
        {
            try
            {
                profileFragment = (ProfileFragment) viewPager.getActiveFragment(getSupportFragmentManager(), TabManager.SETTINGS_FRAGMENT_POSITION);
            } catch (Exception e)
            {
            }
        }
    }

    private void assignForumFragment()
    {
        if (forumFragment == null)
        {
            try
            {
                forumFragment = (ForumFragment) viewPager.getActiveFragment(getSupportFragmentManager(), TabManager.FORUM_FRAGMENT_POSITION);
            } catch (Exception e)
            {
            }
        }
    }

    /**
     * Writes the launch count from the base class plus one; the launchCount field read elsewhere
     * is not changed here.
     */
    private void handleHomeScreenLaunchCount()
    {
        if (IntentUtilities.intentIsAHomescreenLaunch(getIntent()))
        {
            sharedPreferencesUtilities.writeLongToPreferences("LaunchCount", launchCount + 1);
        }
    }

    /**
     * Fills convenience fields that later onCreate steps and callbacks depend on.
     */
    private void assignConvenienceObjects()
    {
        resources = getResources();
        mainActivity = this;
        // Reads back the adapter that initViewPager set on the pager.
        baseTabAdapter = (BaseTabAdapter) getViewPager().getAdapter();
        packageName = getApplicationContext().getPackageName();
        if (fragmentManager == null)
        {
            fragmentManager = mainActivity.getSupportFragmentManager();
        }
        // Builds the store rating intent from the package name.
        rateAppIntent = IntentUtilities.createRateIntent(packageName);
    }

    /**
     * Explains ads and offers their removal. Both buttons write UserSawAdExplanation, which keeps
     * onCreate from showing it again, and a failure to show the dialog is swallowed.
     */
    private void showAdRationaleDialog()
    {
        try
        {
            new MaterialDialog.Builder(context)
                    .title(R.string.ad_presence_rationale_title)
                    .content(R.string.ad_presence_rationale_content)
                    .positiveText(R.string.ad_presence_rationale_positive)
                    .onPositive(new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                        {
                            trackEvent("Action", "Remove ads flow started - rationale dialog");
                            sharedPreferencesUtilities.writePreferences("UserSawAdExplanation", true);
                            PurchaseAwesomeActivity.startActivity(activity);
                        }
                    })
                    .negativeText(R.string.ad_presence_rationale_negative)
                    .onNegative(new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                        {
                            // The negative button only records that the explanation was seen.
                            sharedPreferencesUtilities.writePreferences("UserSawAdExplanation", true);
                        }
                    })
                    .show();
        } catch (Exception windowLeakException)
        {
        }
    }

    /**
     * Controls the menu's rating item; it needs fewer conditions than the automatic prompt in
     * askUserToRateAppIfRelevant.
     */
    private boolean shouldAppRatingBeVisible()
    {
        return IntentUtilities.canThisActivityBeResolved(rateAppIntent, mainActivity)
                && userIsCrashFreeLately();
    }

    /**
     * Shows a plain dialog with an OK button and logs its message.
     */
    protected void alert(String message)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setNeutralButton("OK", null);
        Log.d("BaseActivityWithService", "Showing alert dialog: " + message);
        alertDialogBuilder.create().show();
    }

    /**
     * Rebuilds the tab titles with the changed baby's data and reapplies icons and toolbar title
     * for the current tab.
     */
    @Override
    protected void onCurrentBabyModification(Baby activeBaby)
    {
        tabIconList = assignTabIconListContent();
        setSelectedTabVisuals(viewPager.getCurrentItem());
    }

    /**
     * Builds three tabs titled from the active baby's name, a genitive marker and the tab name,
     * plus a forum tab for some languages. The list order must match TabManager positions.
     */
    private ArrayList<TabIconsAndTitle> assignTabIconListContent()
    {
        String genetiveMarker = getString(R.string.main_activity_action_bar_title_genetive_particle);

        // We add a space only if the language is not english and, therefore, no particle is attached to the baby's name
        if (!Locale.getDefault().getISO3Language().toLowerCase().equals("eng"))
        {
            // Example: with ISO3 language "fra" the title is the name, a space, the marker, a
            // space and the tab name; with "eng" the marker follows the name directly.
            genetiveMarker = " " + genetiveMarker;
        }

        ArrayList<TabIconsAndTitle> tabIconList = new ArrayList<>();

        // getActiveBaby() must not be null here; initViewPager checks that before calling.
        tabIconList.add(new TabIconsAndTitle(
                R.drawable.ic_nav_dashboard_active,
                R.drawable.apps,
                getActiveBaby().getBabyName() + genetiveMarker + " " + getString(R.string.main_activity_action_bar_title_dashboard)));

        tabIconList.add(new TabIconsAndTitle(
                R.drawable.ic_nav_chart_active,
                R.drawable.ic_nav_chart,
                getActiveBaby().getBabyName() + genetiveMarker + " " + getString(R.string.main_activity_action_bar_title_reports)));

        tabIconList.add(new TabIconsAndTitle(
                R.drawable.ic_nav_profile_active,
                R.drawable.ic_nav_profile,
                getActiveBaby().getBabyName() + genetiveMarker + " " + getString(R.string.main_activity_action_bar_title_profile)));

        // The forum tab is only shown for a limited set of languages
        String userCountrySearchKeyword = HardwareUtilities.getIso3LanguageForum(this).toLowerCase();
        // The forum tab exists only for eng, fra and pol, so tabIconList has 3 or 4 entries.
        if ("eng".equals(userCountrySearchKeyword)
                || "fra".equals(userCountrySearchKeyword)
                || "pol".equals(userCountrySearchKeyword))
        {
            // The title is the last selected tag when stored, otherwise the default forum title.
            String communityTabName = getSharedPreferencesUtilities().getStringFromPreferences("Last-Selected-Tag");
            if (communityTabName.isEmpty())
            {
                communityTabName = getString(R.string.forum_tab_title);
            }

            tabIconList.add(new TabIconsAndTitle(
                    R.drawable.ic_community_tab_active,
                    R.drawable.ic_community_tab_default,
                    communityTabName));
        }

        return tabIconList;
    }

    /**
     * Does nothing without an active baby. Otherwise it builds the tab list and adapter, links the
     * sliding tabs, registers the page listener and highlights the dashboard tab.
     */
    private void initViewPager()
    {
        if (getActiveBaby() != null)
        {
            tabIconList = assignTabIconListContent();

            if (baseTabAdapter == null)
            {
                baseTabAdapter = new BaseTabAdapter(this, tabIconList);
            }

            // A non-null adapter from an earlier call is kept, while tabIconList is rebuilt every
            // time.
            viewPager.setAdapter(baseTabAdapter);
            viewPager.setOffscreenPageLimit(0);

            initSlidingTabs();

            registerViewPagerOnPageChangeListener();

            setSelectedTabVisuals(TabManager.INPUT_FRAGMENT_POSITION);
        }
    }

    /**
     * Listens to the pager for scroll snapping, screen tracking, tab highlighting and the forum
     * change container.
     */
    private void registerViewPagerOnPageChangeListener()
    {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // While the pager scrolls between positions 0 and 1, the dashboard's elastic bar
                // gets a soft snap.
                if (position < 2 && dashboardFragment != null
                        && dashboardFragment.getElasticBarManager() != null)
                {
                    dashboardFragment.getElasticBarManager().softSnapIfViewIsInTransition();
                }
            }

            @Override
            public void onPageSelected(int position)
            {
                String webViewScreenName;
                BaseTabAdapter baseTabAdapter = (BaseTabAdapter) viewPager.getAdapter();
                // The tracked name is the simple class name of the fragment at the new position,
                // cut after the last '.'.
                String viewPositionClassName = baseTabAdapter.getItem(position).getClass().toString();
                webViewScreenName = viewPositionClassName.substring(viewPositionClassName.lastIndexOf(".") + 1);

                trackPageView(webViewScreenName);
                setSelectedTabVisuals(position);

                // Positions 0 to 2 hide the change container, and position 3 and above show it.
                if (position < 3)
                {
                    changeContainer.setVisibility(View.GONE);
                } else
                {
                    changeContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Updates the profile's birth date display at once, then on a worker saves the baby, marks it
     * for upload, starts the upload check, refreshes the age text on the main thread and reloads
     * the metrics.
     */
    @Override
    public void onStartDatePicked(final long newDate)
    {
        assignProfileFragment();
        // The profile fragment is looked up right before use because the field may still be null.
        profileFragment.updateBabyBirthdate(newDate);

        getSingleThreadAsyncUiExecutorService().execute(new RunnableGravity()
        {
            @Override
            public void run()
            {
                try
                {
                    Baby modifiedBaby = BabyUtilities.updateBabyBirthDate(getActiveBaby(), newDate);

                    // The selected baby is replaced first, so getActiveBaby() on the next line
                    // returns the modified one.
                    setCurrentlySelectedBaby(modifiedBaby);

                    getBabyDao().saveOrUpdateBabyToDatabaseAndMarkItAsNeedingUploading(getActiveBaby());

                    // Fire an intent so any new or modified babies will be uploaded
                    Intent checkUploadBabyPictureNeeds = BabyService.makeIntent(context, "CheckIfBabiesNeedUploading");
                    startService(checkUploadBabyPictureNeeds);

                    mainThreadHandler.post(new RunnableHospital()
                    {
                        @Override
                        public void run()
                        {
                            if (profileFragment != null)
                            {
                                profileFragment.updateBabyAgeTextView();
                            }
                        }
                    });

                    asyncAssignBabyMetrics();
                } catch (Exception e)
                {
                    LoggingUtilities.LogError("onStartDatePicked", Log.getStackTraceString(e));
                }
            }
        });
    }

    @Override
    public void onStartTimePicked(long longPickedTime)
    {
    }

    /**
     * <p>Unselected tabs have a faded out and darker color, whereas the selected tab has its own
     * normal color.</p>
     * <p>Similarly, the title of the selected tab is shown in the toolbar.</p>
     */
    private void setSelectedTabVisuals(int positionOfHighlightedTab)
    {
        // Walks every tab: the highlighted index gets its highlighted icon and sets the toolbar
        // title, every other index gets its dimmed icon. An index outside the list dims all tabs
        // and leaves the title unchanged.
        for (int i = 0; i <= tabIconList.size() - 1; i++)
        {
            if (i == positionOfHighlightedTab)
            {
                getTabIcon(positionOfHighlightedTab).setBackgroundResource(tabIconList.get(positionOfHighlightedTab).getHighlightedIcon());
                setToolbarTitle(positionOfHighlightedTab);
            } else
            {
                getTabIcon(i).setBackgroundResource(tabIconList.get(i).getDimmedIcon());
            }
        }
    }

    private void setToolbarTitle(int positionOfHighlightedTab)
    {
        toolbarTitle.setText(tabIconList.get(positionOfHighlightedTab).getTabTitle());
    }

    /**
     * Expects each tab view in the strip to be a LinearLayout whose first child is the icon
     * ImageView, matching the custom tab layout set in initSlidingTabs.
     */
    private ImageView getTabIcon(int positionInTabStrip)
    {
        return (ImageView) ((LinearLayout) slidingTabLayout.getTabStrip().getChildAt(positionInTabStrip)).getChildAt(0);
    }

    @NonNull
    @Override
    protected String getScreenNameForTracking()
    {
        return null;
    }

    /**
     * Uses the custom image tab layout and the same indicator color at every position, then
     * attaches the pager.
     */
    private void initSlidingTabs()
    {
        slidingTabLayout.setCustomTabView(R.layout.component_tab_image_layout, R.id.tab_name_img);
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer()
        {
            @Override
            public int getIndicatorColor(int position)
            {
                return getResources().getColor(R.color.selected_tab_indicator);
            }
        });

        slidingTabLayout.setViewPager(viewPager);
    }

    public ViewPager getViewPager()
    {
        return viewPager;
    }

    public List<BabyEvent> getBabyEventList()
    {
        return babyEventList;
    }

    public int getDailyTipToDisplay() {
        return dailyTipToDisplay;
    }

    @Override
    public ActiveEventBannerManager getActiveEventBannerManager()
    {
        return activeEventBannerManager;
    }

    public ChartHelperFactory getChartHelperFactory()
    {
        return chartHelperFactory;
    }

    /**
     * Pager positions shared by the tab list, the fragment lookups and changeFragmentFromIntent.
     */
    public interface TabManager
    {
        int INPUT_FRAGMENT_POSITION = 0;
        int REPORTS_FRAGMENT_POSITION = 1;
        int SETTINGS_FRAGMENT_POSITION = 2;
        int FORUM_FRAGMENT_POSITION = 3;
        int MILESTONES_FRAGMENT_POSITION = -22;
    }

    /**
     * On API 23 and later with camera or storage permission missing, only the missing ones are
     * requested under code 233. Otherwise the picker opens and its uri is saved for
     * handleAddBabyPictureRequest.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void onBabyPictureChangeInitiatedFlow()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !PermissionUtilities.isEachPermissionGrantedForCameraPictureTaking(context))
        {
            String[] permissionsRequested = PermissionUtilities.getUnsatisfiedPermissions(context, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // The answer comes back in onRequestPermissionsResult case 233, which opens the picker
            // there.
            requestPermissions(permissionsRequested, 233);
        } else
        {
            Uri pictureUri = PictureUtilities.startOpenImageBottomSheet(getPackageManager(), getResources(), mainActivity, true, true);
            sharedPreferencesUtilities.setLastPictureTakenUri(pictureUri);
        }
    }

    /**
     * With more than one non-deleted baby the avatar opens the switch dialog; otherwise it starts
     * changing the baby's picture.
     */
    @OnClick(R.id.activity_main_baby_picture)
    public void onBabyAvatarPictureClick()
    {
        if(userShouldGetChoiceToChangeBabies()){
            displaySwitchBabyDialog();
        }else{
            onBabyPictureChangeInitiatedFlow();
        }
    }

    public SummaryCardTimeSinceLastEventManager getSummaryCardTimeSinceLastEventManager()
    {
        return summaryCardTimeSinceLastEventManager;
    }

    /**
     * Temporary files are cleared asynchronously each time the activity stops.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        getSollaNiaApplication().asyncClearTempFileFolder();
    }

    /**
     * The success text holds a "{}" placeholder that is replaced with the address the export was
     * sent to.
     */
    @Override
    public void onBabyDataExportSuccess(String emailToReceiveData)
    {
        Snackbar.make(rootCoordinatorLayout, getString(R.string.activity_baby_settings_export_data_callback_success)
                .replace("{}", emailToReceiveData), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onBabyDataExportFailure()
    {
        Snackbar.make(rootCoordinatorLayout, getString(R.string.activity_baby_settings_export_data_callback_failure), Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows an export dialog with an email field prefilled with the active user's email. A valid
     * address starts ExportBabyDataRunnable on the executor, which reports through the given
     * callback; an invalid one shows a snackbar.
     */
    private static void showExportDataDialog(final BaseActivity baseActivity, final String babyUuid, final ExportBabyDataCallback exportBabyDataCallback)
    {
        String content = "";

        SollaNiaUser sollaNiaUser = baseActivity.getUserDao().getActiveUser();

        // A missing user or gender gets the male wording.
        if (sollaNiaUser != null && sollaNiaUser.getGender() != null)
        {
            switch (sollaNiaUser.getGender())
            {
                case Male:
                    content = baseActivity.getString(R.string.activity_baby_settings_export_data_dialog_content_male);
                    break;
                case Female:
                    content = baseActivity.getString(R.string.activity_baby_settings_export_data_dialog_content_female);
                    break;
                // A gender value outside Male and Female also gets the male wording and is
                // reported as a bug.
                default:
                    content = baseActivity.getString(R.string.activity_baby_settings_export_data_dialog_content_male);
                    BugReportUtilities.saveBugAndSendIt(baseActivity.getSollaNiaApplication(), new Exception("Gender is invalid"), IssueType.Bug);
                    break;
            }
        } else
        {
            content = baseActivity.getString(R.string.activity_baby_settings_export_data_dialog_content_male);
        }

        // The false argument to input disallows an empty entry, so the dialog will not accept a
        // blank field.
        new MaterialDialog.Builder(baseActivity)
                .content(content)
                .positiveText(R.string.activity_baby_settings_export_data_dialog_positive)
                .negativeText(R.string.activity_baby_settings_export_data_dialog_negative)
                .input(baseActivity.getString(R.string.activity_baby_settings_export_data_dialog_hint), baseActivity.getUserDao().getActiveUserEmail(), false, new MaterialDialog.InputCallback()
                {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input)
                    {
                        String proposedEmail = input.toString();
                        // The error snackbar is anchored to the event banner's RecyclerView of the
                        // given activity.
                        if (!InputUtilities.isValidEmail(proposedEmail))
                        {
                            Snackbar.make(baseActivity.getEventBannerRecyclerView(),
                                    baseActivity.getString(R.string.activity_baby_settings_export_data_dialog_error_invalid_email),
                                    Snackbar.LENGTH_LONG).show();
                        } else
                        {
                            // The export runs on the shared multi-thread executor, not on the UI
                            // thread.
                            baseActivity.getMultipleThreadExecutorService().execute(new ExportBabyDataRunnable(baseActivity.getSollaNiaApplication(),
                                    proposedEmail, babyUuid, exportBabyDataCallback));
                        }
                    }
                }).show();
    }
}
