package veltarex.sollania.AbstractClasses;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import co.mobiwise.materialintro.view.MaterialIntroView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Application.Logging.LifeCycle;
import veltarex.sollania.Application.Logging.LifecycleLogEntry;
import veltarex.sollania.Application.Logging.TrackingLogEntry;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyDao;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivityDao;
import veltarex.sollania.BabyEvent.BabyEventDao;
import veltarex.sollania.BabyEvent.BabyEventService;
import veltarex.sollania.BabyPicture.BabyPictureDao;
import veltarex.sollania.BroadcastReceivers.BaseBroadcastReceiver;
import veltarex.sollania.Constants.C;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.DailyTip.DailyTipDao;
import veltarex.sollania.DailyTip.DailyTipInteractionDao;
import veltarex.sollania.DebuggingHelpers.RunnableApple;
import veltarex.sollania.DebuggingHelpers.RunnableCitrus;
import veltarex.sollania.DebuggingHelpers.RunnableHospital;
import veltarex.sollania.Networking.SollaNiaApi;
import veltarex.sollania.Networking.UnauthenticatedApi;
import veltarex.sollania.Purchase.AchatDao;
import veltarex.sollania.R;
import veltarex.sollania.Reminders.ReminderAlarmManager;
import veltarex.sollania.SharedComponents.ActiveEventBanner.ActiveEventBannerManager;
import veltarex.sollania.SharedComponents.Authentication.FacebookConnectUtilities;
import veltarex.sollania.SharedComponents.Authentication.GoogleConnectUtilities;
import veltarex.sollania.SharedComponents.Authentication.SocialConnectUtilities;
import veltarex.sollania.SharedComponents.Authentication.SocialNetwork;
import veltarex.sollania.SharedComponents.Broadcast.Broadcasts;
import veltarex.sollania.SharedComponents.Wall.Cards.Articles.Gender;
import veltarex.sollania.Social.SocialInteractionDao;
import veltarex.sollania.Tracking.TrackingHelper;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.User.UserDao;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.IntentUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;
import veltarex.sollania.Utilities.TimeUtilities;
import veltarex.sollania.Utilities.TranslatedStringUtilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity
{
    // Tips Rating Constants
    protected final Long DELAY_BETWEEN_REQUESTS_TO_RATE_APP = 14 * C.TimeInMillis.DAY;
    protected final Long TIMES_A_USER_MUST_OPEN_THE_APP_BEFORE_BEING_ASKED_TO_RATE = 30L;
    protected final Long CRASH_FREE_MINIMAL_TIME_FOR_APP_RATING_TO_BE_OFFERED = C.TimeInMillis.WEEK;

    public enum ResizeOperation
    {
        Increase,
        Lower
    }

    //The context of the activity is useful for all activity methods to have a convenient access to the context (or activity).
    //It is also useful in some cross-platform methods that require a context as a parameter (services, alarmmanagers, etc).
    protected BaseActivity activity;

    // Libraries
    protected Tracker tracker;
    protected ContextWrapper context;
    protected Resources resources;
    protected SharedPreferencesUtilities sharedPreferencesUtilities;

    //The UI thread (back by a single thread) thread is used to asynchronously execute tasks linked to the UI, like database queries.
    //By default, it must be initiated by first calling the corresponding getProperty().
    private ThreadPoolExecutor singleThreadAsyncUiExecutorService;
    //The low priority thread makes sure that some tasks that are not a priority can be executed after all main tasks are done.
    //By default, it must be initiated by first calling the corresponding getProperty().
    private ThreadPoolExecutor lowPrioritySingleThreadedExecutor;
    //Cached thread pool used to run several background tasks concurrently.
    //By default, it must be initiated by first calling the corresponding getProperty().
    private ThreadPoolExecutor multipleThreadExecutorService;

    /**
     * The handler to post to the main thread.
     */
    protected final Handler mainThreadHandler = new Handler();

    //Authentication
    GoogleApiClient googleApiClient;

    protected Baby currentlySelectedBaby;

    /**
     * Determines if this session was launched or resumed and the Into was therefore shown once (or user had seen
     * it in a previous session). Some screens might therefore not need to be reshown.
     */
    protected boolean introWasShownInThisSession;

    /**
     * Determines the number of times the user launched the app since he installed it.
     * If the user has opened it more than TIMES_A_USER_MUST_OPEN_THE_APP_BEFORE_BEING_ASKED_TO_RATE times, then he must be experienced.
     */
    protected Long launchCount;

    //Broadcast receivers defined on every activity. By overriding the on...Broadcast() methods,
    //activities can process them.
    private BaseBroadcastReceiver babyEventModificationBroadcastReceiver;
    private BaseBroadcastReceiver babyPictureDownloadedBroadcastReceiver;
    private BaseBroadcastReceiver babyModificationBroadcastReceiver;

    /**
     * The favourite time format of the current user.
     */
    private String favouriteTimeFormat;

    private SollaNiaUser activeUser;
    private boolean activeUserWasQueried;

    // ButterKnife annotations
    @BindView(R.id.activity_toolbar)
    @Nullable
    protected Toolbar toolbar;

    @OnClick(R.id.activity_toolbar)
    @Optional
    void onToolbarClick()
    {

    }

    ;
    // For events in Active Components (ActiveEventBannerManager and ActiveIntakePicker)
    @BindView(R.id.component_event_banner_container)
    @Nullable
    protected LinearLayout activeEventBanner;
    @BindView(R.id.component_event_banner_list_view)
    @Nullable
    protected RecyclerView eventBannerRecyclerView;
    protected ActiveEventBannerManager activeEventBannerManager;

    // Retrofit Clients
    private SollaNiaApi babyUuidRetrofitClient;
    private UnauthenticatedApi authenticationRetrofitClient;
    private SollaNiaApplication application;

    /**
     * The material progress dialog shown to the user while syncing with a social network,
     * so the user knows the app is doing something.
     */
    protected MaterialDialog userSyncingMaterialDialog;

    /******************************************************************************/
    /*             Methods to override in sub-activities                          */
    /******************************************************************************/

    /**
     * Function to set the layout on the activity.
     */
    protected abstract int getLayoutId();

    /**
     * Allows sub-activities to give their toolbar elements another color.
     * Returns 0 by default.
     */
    protected int getColorOfToolbarElements()
    {
        return 0;
    }

    /**
     * For some activities, it can be necessary to add lifecycles hooks to a common activity class.
     * Override to add hooks to the surrounding activity's lifecycle event methods.
     */
    protected void addLifecycleHooks(List<ActivityLifecycleHook> lifecycleHooks)
    {
        // By default, nothing to do. Override if necessary!
    }

    /**
     * Some activities have a unique theme to apply, which can be defined here and override the activity's style.
     */
    protected int getAppliedStyle()
    {
        return 0;
    }

    /**
     * Can be overridden to spawn specific things while in playground mode only.
     */
    protected void playground()
    {

    }
    //---------------------------------------------------------------------


    /**
     * Called after a successful Facebook authentication.
     * Activities that use Facebook connect must override it without calling super.
     */
    public void onFacebookConnectionToSollaNiaServerSuccess()
    {
        throw new Error("If you use Facebook connect in this activity, then you must override this method without calling super");
    }

    //------------------------- GOOGLE CONNECT  ------------------------------------------------------------------

    /**
     * Called after a successful Google authentication.
     * Activities that use Google connect must override it without calling super.
     */
    public void onGoogleConnectionToSollaNiaServerSuccess()
    {
        throw new Error("If you use Google connect in this activity, then you must override this method without calling super");
    }

    /**
     * Shows a snackbar on the main thread telling the user they were signed out from Google.
     */
    public void onDisconnectionFromGoogle(final Gender sex)
    {
        getMainThreadHandler().post(new RunnableHospital()
        {
            @Override
            public void run()
            {
                String message;
                // A null gender falls back to the male message, just like Gender.Male.
                if (sex != null && !sex.equals(Gender.Male))
                {
                    message = getString(R.string.google_connect_signed_out_message_female);
                }
                else
                {
                    message = getString(R.string.google_connect_signed_out_message_male);
                }
                // The snackbar is anchored on the toolbar.
                Snackbar.make(toolbar, message, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Adds a LifecycleLogEntry for the given lifecycle event to the application's lifecycle log.
     */
    private void addLifeCycleLogEntry(LifeCycle lifeCycle)
    {
        if (application == null)
        {
            application = (SollaNiaApplication) getApplication();
        }

        application.addLifeCycleEntry(new LifecycleLogEntry(
                TimeUtilities.now(),
                lifeCycle,
                this.getClass().getSimpleName()
        ));
    }

    /**
     * By default, we must wrap every activity in the calligraphy context wrapper class to use calligraphy.
     */
    @Override
    protected void attachBaseContext(Context newBase)
    {
        // The base context is wrapped before it reaches the superclass, so all inflation in this
        // activity goes through the calligraphy wrapper.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the new one, not the one that
        // created the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent)
    {
        IntentDecoratorAndReader.displayMessageFromIntent(this, intent);
        trackBasedOnIntentExtras(intent, getSollaNiaApplication());
    }

    /**
     * Processes the given intent and marks all baby events to which it refers as having been seen by the user in the local db.
     */
    public void markBabyEventNotificationsAsBeingSeen(Intent intent, final SollaNiaApplication application)
    {
        // The extra must hold a HashSet<String> of baby event ids. Any other serializable type
        // fails the cast.
        if (intent != null && application != null && intent.getSerializableExtra("SyncNotificationBabyEventIds") != null)
        {
            final HashSet<String> babyEventIds = (HashSet<String>) intent.getSerializableExtra("SyncNotificationBabyEventIds");
            getMultipleThreadExecutorService().execute(new RunnableApple()
            {
                @Override
                public void run()
                {
                    // The events are marked as seen on the shared pool, off the main thread.
                    getBabyEventDao().updateEventsSyncNotificationAsBeingSeenByUser(babyEventIds, true);
                }
            });
        }
    }

    /**
     * Tracks the event described by the TrackingHelper extra of the given intent, if there is one.
     */
    public static void trackBasedOnIntentExtras(Intent intent, SollaNiaApplication application)
    {
        if (intent != null && application != null)
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                // Any failure while reading or sending the tracking extra is reported as a bug
                // instead of crashing the caller.
                try
                {
                    TrackingHelper trackingHelper = ((TrackingHelper) extras.getSerializable("TrackingHelper"));
                    if (trackingHelper != null)
                    {
                        application.trackEvent(trackingHelper.getTrackingCategory(), trackingHelper.getTrackingAction(), trackingHelper.getTrackingLabel(), trackingHelper.getTrackingValue());
                    }
                }
                catch (Exception e)
                {
                    BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
                }
            }
        }
    }

    /**
     * Checks if an activity is still active, and that any intent that happens on it won't crash/fail.
     */
    protected boolean contextStillExists()
    {
        return activity != null;
    }

    /**
     * Assigns the preferred time format, once and forever until the activity quits.
     */
    protected void assignFavouriteDateAndTimeFormats()
    {

        favouriteTimeFormat = sharedPreferencesUtilities.getPreferredTimeFormat();
    }

    /**
     * Returns the local time format of the current user.
     */
    public String getFavouriteTimeFormat()
    {

        return favouriteTimeFormat;
    }

    /**
     * Returns a retrofit client usable to sdk database services during the baby manager sdk runtime,
     * for the currently active baby.
     *
     * @return The client usable to contact the sollania SDK servers for the currently active baby.
     */
    public SollaNiaApi getActiveBabyRetrofitClient()
    {
        if (application == null)
        {
            application = (SollaNiaApplication) getApplication();
        }
        if (babyUuidRetrofitClient == null)
        {
            // The client is built once from the baby UUID at the first call and then cached.
            // Selecting another baby later does not rebuild it.
            babyUuidRetrofitClient = application.getRetrofitClient(getActiveBabyUuid());
        }
        return babyUuidRetrofitClient;
    }

    /**
     * Returns a retrofit client usable to sdk database services during the baby manager sdk runtime,
     * for the given user.
     *
     * @param recipientUserUuid the Uuid of the user wanting to sync with the servers.
     * @return The client usable to contact the sollania SDK servers for the given user.
     */
    public SollaNiaApi getRetrofitClientForUser(String recipientUserUuid)
    {
        if (application == null)
        {
            application = (SollaNiaApplication) getApplication();
        }
        return application.getUserRetrofitClient(recipientUserUuid);
    }

    /**
     * Returns a retrofit client usable to baby manager authentication services during the baby manager sdk runtime.
     *
     * @return The client usable to contact the sollania authentication servers.
     */
    public UnauthenticatedApi getAuthenticationRetrofitClient()
    {
        if (application == null)
        {
            application = (SollaNiaApplication) getApplication();
        }
        if (authenticationRetrofitClient == null)
        {
            // Built once per activity and then reused.
            authenticationRetrofitClient = application.getUnauthenticatedRetrofitClient();
        }
        return authenticationRetrofitClient;
    }

    public void trackPageView(String screenNameToTrack)
    {
        getSollaNiaApplication().trackPageView(screenNameToTrack);
    }

    ;

    public void addTrackedEventToLog(String category, String action)
    {
        addEventToLog(category, action, null, null);
    }

    public void addTrackedEventToLog(String category)
    {
        addEventToLog(category, null, null, null);
    }

    public void trackEvent(String category, String action)
    {
        trackEvent(category, action, null, null);
    }

    public void trackEvent(String category, String action, String label)
    {
        trackEvent(category, action, label, null);
    }

    public void trackEvent(String category, String action, Long value)
    {
        trackEvent(category, action, null, value);
    }

    public void trackEvent(String category, String action, String label, Long value)
    {
        addEventToLog(category, action, label, value);
        // The application field is set by the first addLifeCycleLogEntry in onCreate, which this
        // call relies on.
        application.trackEvent(category, action, label, value);
    }

    /**
     * Simple tracking for when a user initiates the checkout flow for a product that costs some money.
     *
     * @param price The total product price
     */
    public void trackCheckoutFlowInitiated(double price)
    {
        application.trackCheckoutInitiated(price);
    }

    ;
    //---------------------- MANAGE EVENT LOGGING ----------------------------------------
    private void addEventToLog(String category, String action, String label, Long value)
    {
        // The entry constructor is chosen by which fields are present. The value is only kept when
        // action and label are also set. A label without an action still uses the label form.
        if (label != null && value != null && action != null)
        {
            application.addTrackingEntry(
                    new TrackingLogEntry(
                            getScreenNameForTracking(),
                            TimeUtilities.now(),
                            category,
                            action,
                            label,
                            String.valueOf(value)
                    ));
        }
        else if (label != null)
        {
            application.addTrackingEntry(
                    new TrackingLogEntry(
                            getScreenNameForTracking(),
                            TimeUtilities.now(),
                            category,
                            action,
                            label
                    ));
        }
        else if (action != null)
        {
            application.addTrackingEntry(
                    new TrackingLogEntry(
                            getScreenNameForTracking(),
                            TimeUtilities.now(),
                            category,
                            action
                    ));
        }
        else
        {
            application.addTrackingEntry(
                    new TrackingLogEntry(
                            getScreenNameForTracking(),
                            TimeUtilities.now(),
                            category
                    ));
        }
    }
    //------------------------------------LIFECYCLE METHODS -----------------------------

    /**
     * Shows an intro tutorial with a delay of 200ms in order to make sure
     * nothing is ongoing and that the intro has no bug.
     */
    public void showIntroTutorialWithSmallDelay(final MaterialIntroView.Builder introBuilder)
    {
        // The intro is shown 200ms after posting, on the main thread.
        mainThreadHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                introBuilder.show();
            }
        }, 200L);
    }

    ;

    protected List<ActivityLifecycleHook> lifecycleHooks;

    public SharedPreferencesUtilities getSharedPreferencesUtilities()
    {
        return sharedPreferencesUtilities;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Log every activity's life cycle so we can find out what has been happening in the most relevant situations.
        addLifeCycleLogEntry(LifeCycle.onCreate);

        // The style must be applied before setContentView so that the inflated views pick up the
        // theme attributes.
        if (getAppliedStyle() != 0)
        {
            this.getTheme().applyStyle(getAppliedStyle(), true);
        }

        setContentView(getLayoutId());
        this.context = this;
        this.resources = getResources();


        // Bindviews fields.
        try
        {
            ButterKnife.setDebug(true);
            // Binding must follow setContentView, since the annotated views are looked up in the
            // inflated layout. Any binding failure is rethrown as an Error rather than swallowed.
            ButterKnife.bind(this);
        }
        catch (Exception e)
        {
            if (e.getCause() != null && e.getCause().getMessage() != null)
            {
                LoggingUtilities.LogError("Butterknife error cause: ", e.getCause().getMessage());
            }
            LoggingUtilities.LogError("Butterknife error", Log.getStackTraceString(e));
            // Throw an error so this bug can get fixed & reported! This has to be fixed right now and can't be hidden...
            throw new Error(e);
        }


        // The toolbar binding is @Nullable. Layouts without R.id.activity_toolbar simply get no
        // support action bar.
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
        }

        // The activity itself for inner functions
        this.activity = this;

        //We add all lifecycle hooks to the activity, if needed.
        this.lifecycleHooks = new ArrayList<>();
        addLifecycleHooks(this.lifecycleHooks);
        for (ActivityLifecycleHook activityLifecycleHook : this.lifecycleHooks)
        {
            activityLifecycleHook.onCreate();
        }


        //Load the active baby from the local database.
        setCurrentlySelectedBaby(getBabyDao().getActiveBaby());

        // This runs on a background pool, so activeUser stays null until the DAO query returns.
        // Callers go through getActiveUser() and must handle null.
        assignActiveUser();

        // Read the launch count from the shared preferences.
        this.sharedPreferencesUtilities = getSollaNiaApplication().getSharedPreferencesUtilities();
        // A missing "LaunchCount" reads as zero.
        this.launchCount = sharedPreferencesUtilities.getLongFromPreferencesDefaultValueZero("LaunchCount");


        assignFavouriteDateAndTimeFormats();

        //VERY IMPORTANT: handle the intent that lead to the creation of this activity.
        handleIntent(getIntent());

        // Make sure we look at the potential extras that come with receiving an intent.
        markBabyEventNotificationsAsBeingSeen(getIntent(), getSollaNiaApplication());
    }

    private void assignActiveUser()
    {
        getMultipleThreadExecutorService().execute(new RunnableHospital()
        {
            @Override
            public void run()
            {
                activeUser = getUserDao().getActiveUser();
                activeUserWasQueried = true;
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Add to log for tracking
        addLifeCycleLogEntry(LifeCycle.onResume);

        //To be able to log analytics cleanly (and automatically), we log the human-readable class name of every activity that is on screen.
        for (ActivityLifecycleHook activityLifecycleHook : this.lifecycleHooks)
        {
            activityLifecycleHook.onResume();
        }
        trackPageView(getScreenNameForTracking());

        // Forwards baby event modification broadcasts to onBabyEventReceivedBroadcast().
        babyEventModificationBroadcastReceiver = new BaseBroadcastReceiver()
        {
            @Override
            public void processOnReceive(Context context, Intent intent) throws Exception
            {
                onBabyEventReceivedBroadcast(intent);
            }
        };

        babyModificationBroadcastReceiver = new BaseBroadcastReceiver()
        {
            @Override
            public void processOnReceive(Context context, Intent intent) throws Exception
            {
                //If the activity still exists and the context is not null, let's do the update!
                if (activity != null)
                {
                    // The updated baby's UUID arrives in the "bu" extra. The DAO lookup runs off
                    // the main thread.
                    final String babyUuid = intent.getExtras().getString("bu");
                    // We do the update on a background thread, so we don't overuse the main thread!
                    getMultipleThreadExecutorService().execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            //The baby that we'll get is the new version of the baby, updated locally before broadcasting.
                            final Baby updatedBaby = getBabyDao().getBaby(babyUuid);

                            //if the active babies are the same...
                            if (getActiveBaby() != null && getActiveBaby().getBabyUniqueIdentifier().equals(updatedBaby.getBabyUniqueIdentifier()))
                            {
                                // Apply the update on the main thread.
                                getMainThreadHandler().post(new Runnable()
                                {
                                    // Assigning on the main thread keeps currentlySelectedBaby
                                    // writes on the UI thread, before subclasses react in
                                    // onCurrentBabyModification.
                                    public void run()
                                    {
                                        //Update the local version because this is the one that we should have at this point.
                                        // We assign this here so that when someone runs getActiveBaby, he always gets the most recent version.
                                        setCurrentlySelectedBaby(updatedBaby);
                                        onCurrentBabyModification(updatedBaby);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        };
        babyPictureDownloadedBroadcastReceiver = new BaseBroadcastReceiver()
        {
            @Override
            public void processOnReceive(Context context, Intent intent) throws Exception
            {
                // One receiver handles both picture actions it is registered for and dispatches on
                // the action string. Other actions are ignored.
                if (intent.getAction() != null && intent.getAction().equals("NewProfilePicture"))
                {
                    onBabyPictureDownloadedBroadcast();
                }
                else if (intent.getAction() != null && intent.getAction().equals("NoBabyPictureForThisBaby"))
                {
                    onNoPictureFoundForThisBabyBroadcast(intent, intent.getStringExtra("BabyUuid"));
                }
            }
        };
        // Receivers are created and registered on every resume and unregistered in onPause, so
        // each registration is paired with exactly one pause.
        registerReceiver(babyEventModificationBroadcastReceiver, IntentUtilities.makeIntentFilter("BabyEventsModified"));
        registerReceiver(babyModificationBroadcastReceiver, IntentUtilities.makeIntentFilter("BabyWasUpdated"));
        registerReceiver(babyPictureDownloadedBroadcastReceiver, IntentUtilities.makeIntentFilter("NewProfilePicture", "NoBabyPictureForThisBaby"));

        // This runs on every resume, so the stored timestamp reflects the last time any activity
        // came to the foreground.
        sharedPreferencesUtilities.updateLastAppUseTimestamp();
    }

    /**
     * By default, the screen name to track is the local class name without the package name.
     */
    @NonNull
    protected String getScreenNameForTracking()
    {
        //Good practice is to use the class name without the package.
        return this.getLocalClassName().substring(this.getLocalClassName().lastIndexOf(".") + 1);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Add to log for tracking
        addLifeCycleLogEntry(LifeCycle.onStop);

        for (ActivityLifecycleHook activityLifecycleHook : this.lifecycleHooks)
        {
            activityLifecycleHook.onStop();
        }
        // Check unsent babyEvent and send them to the server
        startService(BabyEventService.makeIntent(context, "CheckIfEventsNeedUploading"));

        ReminderAlarmManager.launchAllAlarms(application);

    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Add to log for tracking
        addLifeCycleLogEntry(LifeCycle.onPause);
        // unregisterReceiver throws when a receiver is not registered. The exception is logged so
        // that onPause always goes on to shut down the executors.
        try
        {
            unregisterReceiver(babyEventModificationBroadcastReceiver);
            unregisterReceiver(babyModificationBroadcastReceiver);
            unregisterReceiver(babyPictureDownloadedBroadcastReceiver);
        }
        catch (Exception e)
        {
            // To avoid having bad managed stuff that crashes, we do this.
            // Ideally, we would get a flag... but there is none...
            LoggingUtilities.LogError("adsa", Log.getStackTraceString(e));
        }

        // Executors stop taking new work here but let queued tasks finish. The getters recreate
        // the pools lazily, so work submitted after onResume gets fresh pools.
        safelyShutdownAllExecutorServices();
    }

    /**
     * Defines what to do when a babyEvent broadcast has been received.
     */
    protected void onBabyEventReceivedBroadcast(Intent intent)
    {

    }

    /**
     * Defines what to do when a baby picture broadcast has been received and a new picture is ready.
     */
    protected void onBabyPictureDownloadedBroadcast()
    {

    }

    /**
     * Defines what to do when a baby picture broadcast has been received but a new picture was not found.
     */
    protected void onNoPictureFoundForThisBabyBroadcast(Intent intent, String babyUuid)
    {

    }


    /**
     * Defines what to do when the active baby is modified.
     * Mainly used to update the profile picture, for example.
     */
    protected void onCurrentBabyModification(Baby updatedBaby)
    {

    }

    // ----------------------- Helper functions to manage Rate App reminders ---------------------------------
    protected Boolean userIsAnExperiencedSollaNia()
    {
        // Strict comparison: with the threshold at 30, the 31st recorded launch is the first that
        // counts as experienced. launchCount is loaded in onCreate, so calling this earlier
        // unboxes a null Long.
        return this.launchCount > TIMES_A_USER_MUST_OPEN_THE_APP_BEFORE_BEING_ASKED_TO_RATE;
    }

    protected Boolean userIsCrashFreeLately()
    {
        if (sharedPreferencesUtilities.getLongFromPreferences("LastCrashTimeStamp") != 0)
        {
            // The last stored crash must be older than one week. For example, a crash eight days
            // ago passes and one six days ago does not. When no crash timestamp is stored (0),
            // this returns false.
            return ((System.currentTimeMillis() - CRASH_FREE_MINIMAL_TIME_FOR_APP_RATING_TO_BE_OFFERED) > sharedPreferencesUtilities.getLongFromPreferences("LastCrashTimeStamp"));
        }
        return false;
    }

    protected Boolean userHasPreviouslyRatedTheApp()
    {
        return sharedPreferencesUtilities.getBooleanFromPreferences("AppWasRated");
    }

    protected boolean isDelayBetweenAppRatingRequestsPassed()
    {
        // The last decline must be more than 14 days in the past. For example, a decline 10 days
        // ago keeps this false and one 15 days ago makes it true.
        return ((System.currentTimeMillis() - sharedPreferencesUtilities.getLongFromPreferences("LastRatingDeclineTimestamp")) > DELAY_BETWEEN_REQUESTS_TO_RATE_APP);
    }

    //--------------------------------GETTERS AND SETTERS-------------------------
    public Baby getActiveBaby()
    {
        return currentlySelectedBaby;
    }

    public void setCurrentlySelectedBaby(Baby currentlySelectedBaby)
    {
        this.currentlySelectedBaby = currentlySelectedBaby;
    }

    public String getActiveBabySex()
    {
        return getActiveBaby() != null ? getActiveBaby().getSex() : "M";
    }

    public String getActiveBabyName()
    {
        return getActiveBaby() == null ? null : getActiveBaby().babyName;
    }

    public void setActiveBabyName(String newName)
    {
        if (getActiveBaby() != null)
        {
            getActiveBaby().setBabyName(newName);
        }
    }

    public boolean isActiveBabyMale()
    {
        Baby baby = getActiveBaby();
        // With no active baby, this reports male, matching the "M" default of getActiveBabySex().
        return baby == null ? true : getActiveBaby().getSex().equals("M");
    }

    /**
     * Returns the timestamp in Milliseconds of the currently active baby date of birth.
     *
     * @return the currently active baby's birthdate as stored in his baby entity.
     */
    public long getActiveBabyBirthdate()
    {
        // Returns 0 when there is no active baby.
        return getActiveBaby() == null ? 0 : getActiveBaby().getDateOfBirthMillis();
    }

    /**
     * Returns the UUID  of the currently active baby, as stored in his baby entity.
     * If you find this getter too long, just use the activeBaby object directly.
     *
     * @return the currently active baby's UUID
     */
    public String getActiveBabyUuid()
    {
        // Returns null when no baby is selected.
        return getActiveBaby() == null ? null : getActiveBaby().getBabyUniqueIdentifier();
    }

    public BabyEventDao getBabyEventDao()
    {
        return getSollaNiaApplication().getBabyEventDao();
    }

    public BabyDao getBabyDao()
    {
        return getSollaNiaApplication().getBabyDao();
    }

    public BabyActivityDao getBabyActivityDao()
    {
        return getSollaNiaApplication().getBabyActivityDao();
    }

    public TranslatedStringUtilities getTranslatedStringUtilities()
    {
        return getSollaNiaApplication().getTranslatedStringUtilities();
    }

    public BabyPictureDao getBabyPictureDao()
    {
        return getSollaNiaApplication().getBabyPictureDao();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Tell the active event banner thread to shut down.
        Broadcasts.broadcastActiveEventBannerThreadShutdownInstruction(activity);
    }

    public DailyTipDao getDailyTipDao()
    {
        return getSollaNiaApplication().getDailyTipDao();
    }

    public TimeUtilities getTimeUtilities()
    {
        return getSollaNiaApplication().getTimeUtilities();
    }

    public DailyTipInteractionDao getDailyTipInteractionDao()
    {
        return getSollaNiaApplication().getDailyTipInteractionDao();
    }

    /**
     * This thread is single-threaded (and only) and is used to run other threads triggered from the UI Thread.
     * Therefore, it will perform all tasks linked to showing things to the UI.
     */
    public ThreadPoolExecutor getSingleThreadAsyncUiExecutorService()
    {
        if (singleThreadAsyncUiExecutorService == null)
        {
            // newFixedThreadPool returns a ThreadPoolExecutor, which is why the cast holds. A
            // single thread runs tasks one at a time, in submission order.
            singleThreadAsyncUiExecutorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        }
        return singleThreadAsyncUiExecutorService;
    }

    public ThreadPoolExecutor getLowPrioritySingleThreadedExecutor()
    {
        if (lowPrioritySingleThreadedExecutor == null)
        {
            lowPrioritySingleThreadedExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        }
        return lowPrioritySingleThreadedExecutor;
    }

    /**
     * Returns a cached thread pool, created on first use, used to run several background tasks concurrently.
     */
    public ThreadPoolExecutor getMultipleThreadExecutorService()
    {
        if (multipleThreadExecutorService == null)
        {
            // The cached pool creates threads as needed, so tasks here may run concurrently and in
            // any order.
            multipleThreadExecutorService = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        }
        return multipleThreadExecutorService;
    }

    /**
     * To reduce risks of failing threads, all services linked that still might exist together with this activity
     * must be safely shutdown here when closing this activity.
     */
    public void safelyShutdownAllExecutorServices()
    {
        if (singleThreadAsyncUiExecutorService != null)
        {
            // Each executor is nulled after shutdown so the matching getter creates a new one on
            // next use.
            singleThreadAsyncUiExecutorService.shutdown();
            singleThreadAsyncUiExecutorService = null;
        }
        if (lowPrioritySingleThreadedExecutor != null)
        {
            lowPrioritySingleThreadedExecutor.shutdown();
            lowPrioritySingleThreadedExecutor = null;
        }
        if (multipleThreadExecutorService != null)
        {
            multipleThreadExecutorService.shutdown();
            multipleThreadExecutorService = null;
        }
    }

    public SocialInteractionDao getSocialInteractionDao()
    {
        return getSollaNiaApplication().getSocialInteractionDao();
    }

    public boolean isIntroWasShownInThisSession()
    {
        return introWasShownInThisSession;
    }

    public void setIntroWasShownInThisSession(boolean introWasShownInThisSession)
    {
        this.introWasShownInThisSession = introWasShownInThisSession;
    }

    public Long getLaunchCount()
    {
        return launchCount;
    }

    @Override
    public Handler getMainThreadHandler()
    {
        return mainThreadHandler;
    }

    public SollaNiaApplication getSollaNiaApplication()
    {
        return (SollaNiaApplication) this.getApplication();
    }

    public UserDao getUserDao()
    {
        // The application field is used directly here. It is assigned during onCreate by
        // addLifeCycleLogEntry.
        return application.getUserDao();
    }

    /**
     * Sets the default Facebook user login request, which is the one used to authenticate a new user or update
     * an existing one with news from Facebook.
     */
    protected void makeDefaultFacebookLoginRequest()
    {
        LoginManager.getInstance().logInWithReadPermissions(this, FacebookConnectUtilities.DEFAULT_PERMISSIONS_REQUESTED);
    }

    /**
     * Checks if the user is connected or not.
     */
    public boolean userIsConnected()
    {
        // Queries the DAO synchronously on the caller's thread, without using the cached
        // activeUser.
        SollaNiaUser activeUser = getUserDao().getActiveUser();
        return activeUser != null;
    }

    /**
     * Dismisses the user syncing material dialog on the main thread, ignoring any failure.
     */
    public void dismissUserSyncingMaterialDialog()
    {
        mainThreadHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Dismissing a dialog that was never shown throws, and that exception is
                    // ignored here.
                    userSyncingMaterialDialog.dismiss();
                }
                catch (Exception e)
                {
                    // If it fails, the dialog is most likely null... make sure we don't crash.
                }
            }
        });
    }

    /**
     * Shows in the main thread the corresponding progress dialog according to the social network to which the user
     * is trying to connect.
     */
    public void showUserSyncingWithSocialNetworkMaterialDialog(final SocialNetwork socialNetwork)
    {
        activity.getMainThreadHandler().post(new Runnable()
        {
            public void run()
            {
                // We assign a new MaterialProgressDialog to the userSyncingMaterialDialog, which can be dismissed
                // in the main thread.
                userSyncingMaterialDialog = SocialConnectUtilities.showSocialNetworkConnectingDialog(activity, socialNetwork);
            }
        });
    }

    public int getDeviceWidth()
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public float getDensity()
    {
        return resources.getDisplayMetrics().density;
    }

    /**
     * Increases or lower the size of the active banner according to the set dimensions of the
     * elements it contains. In theory, computing measures of match_parrent and wrap_content is possible
     * BUT it's not trivial due to the animations applied on openning/closing. Therefore,
     * this is to be called to manually adapt measures, but should be used with great care because
     * the 48dp value below will be used to create a buffer value to increase/lower the height by.
     *
     * @param banner          The banner of which the height is to be increased or decreased, in a fix value set here.
     * @param resizeOperation The resize operation to perform on the banner.
     */
    protected void resizeActiveBannerByOneRow(ViewGroup banner, ResizeOperation resizeOperation)
    {
        int height = banner.getHeight();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        int resizeFactor = 0;
        switch (resizeOperation)
        {
            case Increase:
                // The user wants to view more of the banner.
                resizeFactor = 1;
                break;
            case Lower:
                // The user wants to view less.
                resizeFactor = -1;
                break;
        }
        // One row is 48dp, converted to pixels with the screen density. For example, at density
        // 2.0 the banner grows or shrinks by 96px from its current measured height.
        layoutParams.height = height + ((int) (48 * resizeFactor * getDensity()));
        banner.setLayoutParams(layoutParams);
    }

    public void showGenericSnackbarError()
    {
        showSnackbarOnMainThread(getString(R.string.oops_something_went_wrong));
    }

    public void showSnackbarOnMainThread(final String message)
    {
        // The first child of the content view is used as the snackbar's parent view.
        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        getMainThreadHandler().post(new RunnableCitrus()
        {
            @Override
            public void run()
            {
                Snackbar.make(viewGroup, message, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    ;

    public AchatDao getAchatDao()
    {
        return getSollaNiaApplication().getAchatDao();
    }

    // For both the EventBanner and IntakePicker, they are ActiveEventBanners.
    public ActiveEventBannerManager getActiveEventBannerManager()
    {
        return activeEventBannerManager;
    }

    public void setActiveEventBannerManager(ActiveEventBannerManager activeEventBannerManager)
    {
        this.activeEventBannerManager = activeEventBannerManager;
    }

    @Optional
    public LinearLayout getActiveEventBanner()
    {
        return activeEventBanner;
    }

    public void setActiveEventBanner(@Nullable LinearLayout activeEventBanner)
    {
        this.activeEventBanner = activeEventBanner;
    }

    ;

    @Optional
    public RecyclerView getEventBannerRecyclerView()
    {
        return eventBannerRecyclerView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityLifecycleHook lifecycleHook : this.lifecycleHooks)
        {
            lifecycleHook.onActivityResult(requestCode, resultCode, data);
        }

        if (data != null)
        {
            IntentDecoratorAndReader.displayMessageFromIntent(this, data);
        }
        // Forward the result to the Google sign-in handler.
        GoogleConnectUtilities.handleGoogleSignInResult(requestCode, resultCode, data, activity);

    }

    public GoogleApiClient getGoogleApiClient(BaseActivity activity)
    {
        // The client is cached, so later calls ignore the activity argument.
        if (googleApiClient != null)
        {
            return googleApiClient;
        }

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestProfile()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        googleApiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity /* FragmentActivity */, null)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        return googleApiClient;
    }

    /**
     * Ideally, when we use this method, we also want to delete the Activity from its stack, otherwise
     * we might end up in a serious mess.
     */
    protected void terminateActivity()
    {
        // Goes to the parent activity declared for this one in the manifest.
        NavUtils.navigateUpFromSameTask(this);
    }

    public SollaNiaUser getActiveUser()
    {
        // The flag is set only after the query finishes. Calls made before then start another
        // query and still return null.
        if (!activeUserWasQueried)
        {
            // Query the active user again; it may still be null until that query completes.
            assignActiveUser();
        }
        return activeUser;
    }

    @Nullable
    public Toolbar getToolbar()
    {
        return toolbar;
    }
}
