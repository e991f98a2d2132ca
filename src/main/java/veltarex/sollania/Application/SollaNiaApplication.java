/*
 * Builds the app-wide helpers in onCreate and hands them out through getters. Utilities and the
 * permission authority are built at once. DAOs are built lazily under the application's lock.
 * Server clients are built new on every call. Background work runs on five executors, four of them
 * single-threaded so that tasks of one kind queue in order. The notification executor can be
 * swapped while other threads read it. Notification, toast and tracking calls go to the system
 * NotificationManager, the main-thread handler and the list of analytics trackers. Two bounded
 * logs keep recent lifecycle and tracking entries for bug reports.
 */
package veltarex.sollania.Application;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import veltarex.sollania.Activities.Main.Tabs.ForumFragment.ForumLikeDao;
import veltarex.sollania.Ads.AdKeywordDao;
import veltarex.sollania.Application.Analytics.AnalyticsInsights;
import veltarex.sollania.Application.Analytics.AnalyticsTracker;
import veltarex.sollania.Application.Analytics.FabricTracker;
import veltarex.sollania.Application.Analytics.FirebaseTracker;
import veltarex.sollania.Application.Analytics.GoogleAnalyticsTracker;
import veltarex.sollania.Application.Logging.LifecycleLogEntry;
import veltarex.sollania.Application.Logging.LogFormatter;
import veltarex.sollania.Application.Logging.TrackingLogEntry;
import veltarex.sollania.Baby.BabyDao;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivityDao;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.BabyEventDao;
import veltarex.sollania.BabyPicture.BabyPictureDao;
import veltarex.sollania.CrashOrBug.CrashOrBugDao;
import veltarex.sollania.DailyTip.DailyTipDao;
import veltarex.sollania.DailyTip.DailyTipInteractionDao;
import veltarex.sollania.Feedback.FeedbackDao;
import veltarex.sollania.Networking.OkHttpClientFactory;
import veltarex.sollania.Networking.SollaNiaApi;
import veltarex.sollania.Networking.SynchronousCallAdapterFactory;
import veltarex.sollania.Networking.UnauthenticatedApi;
import veltarex.sollania.Networking.UnauthenticatedBmApi;
import veltarex.sollania.Purchase.AchatDao;
import veltarex.sollania.Purchase.PermissionAuthority;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.OngoingEventNotification.NotificationBuilderMap;
import veltarex.sollania.SharedComponents.OngoingEventNotification.OngoingEventNotificationUtilities;
import veltarex.sollania.SharedComponents.SyncNotification.SyncNotificationServiceUtilities;
import veltarex.sollania.Social.SocialInteractionDao;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.User.UserDao;
import veltarex.sollania.User.UserToBabyDao;
import veltarex.sollania.Utilities.PictureUtilities;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;
import veltarex.sollania.Utilities.TimeUtilities;
import veltarex.sollania.Utilities.TranslatedStringUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application object, and the app-wide place to get DAOs, server clients, utilities, executors
 * and notification, toast and tracking helpers from.
 */
public class SollaNiaApplication extends Application {

    /**
     * Only the latest entries are kept for bug reports.
     */
    private static final int MAXIMUM_LOG_ENTRIES = 50;

    /**
     * Bound to the main looper, so anything posted from any thread runs on the UI thread.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * A cached pool adds a thread when none is idle, so tasks here run in parallel with no set
     * order.
     */
    private final ThreadPoolExecutor generalMultipleThreadExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    /**
     * Each pool of size one runs its tasks one after another, in the order they were submitted.
     */
    private final ThreadPoolExecutor staleNotificationExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
    private final ThreadPoolExecutor notificationActionSingleThreadExecutorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
    private final ThreadPoolExecutor babyEventDaoSingleThreadExecutorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
    /**
     * Volatile because resetNotificationSingleThreadExecutorService swaps the instance. Callers
     * should fetch it through the getter each time, since a reference kept from before a reset
     * points at a shut-down executor that rejects new tasks.
     */
    private volatile ThreadPoolExecutor notificationSingleThreadExecutorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);

    private final NotificationBuilderMap notificationBuilderMap = new NotificationBuilderMap();
    /**
     * Volatile so that cancelNotificationFuture on another thread sees the task most recently set.
     */
    private volatile FutureTask<Object> notificationUpdatingTask;
    /**
     * Read and written only inside main-thread posts, so it needs no lock. It holds the last toast
     * made, for cancelToast.
     */
    private Toast toast;

    /**
     * Each log is guarded by locking the list itself; see addLogEntry.
     */
    private final List<LifecycleLogEntry> lifecycleLogEntries = new ArrayList<>();
    private final List<TrackingLogEntry> trackingLogEntries = new ArrayList<>();
    /**
     * Set to three trackers in onCreate. Every track method loops over all of them.
     */
    private List<AnalyticsTracker> analyticsTrackers;

    private SharedPreferencesUtilities sharedPreferencesUtilities;
    private TimeUtilities timeUtilities;
    private TranslatedStringUtilities translatedStringUtilities;
    private PermissionAuthority permissionAuthority;

    private BabyDao babyDao;
    private BabyEventDao babyEventDao;
    private BabyActivityDao babyActivityDao;
    private BabyPictureDao babyPictureDao;
    private UserDao userDao;
    private UserToBabyDao userToBabyDao;
    private FeedbackDao feedbackDao;
    private CrashOrBugDao crashOrBugDao;
    private AchatDao achatDao;
    private AdKeywordDao adKeywordDao;
    private DailyTipDao dailyTipDao;
    private DailyTipInteractionDao dailyTipInteractionDao;
    private SocialInteractionDao socialInteractionDao;
    private ForumLikeDao forumLikeDao;

    @Override
    public void onCreate() {
        super.onCreate();

        // Built before anything that reads them back through the getters.
        sharedPreferencesUtilities = new SharedPreferencesUtilities(this);
        timeUtilities = new TimeUtilities(this);
        translatedStringUtilities = new TranslatedStringUtilities(this);
        // Reads the purchase flags through getSharedPreferencesUtilities(), so it comes after it.
        permissionAuthority = new PermissionAuthority(this);

        // One insights object is shared by all three trackers.
        AnalyticsInsights analyticsInsights = new AnalyticsInsights();
        analyticsTrackers = Arrays.<AnalyticsTracker>asList(
                new GoogleAnalyticsTracker(this, analyticsInsights),
                new FirebaseTracker(this, analyticsInsights),
                new FabricTracker(analyticsInsights));
    }

    //------------------------------ UTILITIES ------------------------------

    public SharedPreferencesUtilities getSharedPreferencesUtilities() {
        return sharedPreferencesUtilities;
    }

    public TimeUtilities getTimeUtilities() {
        return timeUtilities;
    }

    public TranslatedStringUtilities getTranslatedStringUtilities() {
        return translatedStringUtilities;
    }

    public PermissionAuthority getPermissionAuthority() {
        return permissionAuthority;
    }

    //------------------------------ DAOS ------------------------------
    // Each DAO is made on first use and then shared; they get the database helper themselves.

    public synchronized BabyDao getBabyDao() {
        // The getter is synchronized on the application, so two threads asking at the same moment
        // still get one instance.
        if (babyDao == null) {
            babyDao = new BabyDao(this);
        }
        return babyDao;
    }

    public synchronized BabyEventDao getBabyEventDao() {
        if (babyEventDao == null) {
            babyEventDao = new BabyEventDao(this);
        }
        return babyEventDao;
    }

    public synchronized BabyActivityDao getBabyActivityDao() {
        if (babyActivityDao == null) {
            babyActivityDao = new BabyActivityDao(this);
        }
        return babyActivityDao;
    }

    public synchronized BabyPictureDao getBabyPictureDao() {
        if (babyPictureDao == null) {
            babyPictureDao = new BabyPictureDao(this);
        }
        return babyPictureDao;
    }

    public synchronized UserDao getUserDao() {
        if (userDao == null) {
            userDao = new UserDao(this);
        }
        return userDao;
    }

    public synchronized UserToBabyDao getUserToBabyDao() {
        if (userToBabyDao == null) {
            userToBabyDao = new UserToBabyDao(this);
        }
        return userToBabyDao;
    }

    public UserToBabyDao getUserToBabyRelationshipDao() {
        // Leads to the same lazily made instance as getUserToBabyDao.
        return getUserToBabyDao();
    }

    public synchronized FeedbackDao getFeedbackDao() {
        if (feedbackDao == null) {
            feedbackDao = new FeedbackDao(this);
        }
        return feedbackDao;
    }

    public synchronized CrashOrBugDao getCrashOrBugDao() {
        if (crashOrBugDao == null) {
            crashOrBugDao = new CrashOrBugDao(this);
        }
        return crashOrBugDao;
    }

    public synchronized AchatDao getAchatDao() {
        if (achatDao == null) {
            achatDao = new AchatDao(this);
        }
        return achatDao;
    }

    public synchronized AdKeywordDao getAdKeywordDao() {
        if (adKeywordDao == null) {
            adKeywordDao = new AdKeywordDao(this);
        }
        return adKeywordDao;
    }

    public synchronized DailyTipDao getDailyTipDao() {
        if (dailyTipDao == null) {
            dailyTipDao = new DailyTipDao(this);
        }
        return dailyTipDao;
    }

    public synchronized DailyTipInteractionDao getDailyTipInteractionDao() {
        if (dailyTipInteractionDao == null) {
            dailyTipInteractionDao = new DailyTipInteractionDao(this);
        }
        return dailyTipInteractionDao;
    }

    public synchronized SocialInteractionDao getSocialInteractionDao() {
        if (socialInteractionDao == null) {
            socialInteractionDao = new SocialInteractionDao(this);
        }
        return socialInteractionDao;
    }

    public synchronized ForumLikeDao getForumLikeDao() {
        if (forumLikeDao == null) {
            forumLikeDao = new ForumLikeDao(this);
        }
        return forumLikeDao;
    }

    //------------------------------ SERVER CLIENTS ------------------------------

    /**
     * Client acting for the given baby. When the server refuses the baby's stored token (401), a
     * new token is fetched, stored on the baby and the request sent again, once.
     */
    public SollaNiaApi getRetrofitClient(final String babyUuid) {
        // Starts from the factory's client for this baby and copies it with newBuilder to add the
        // authenticator. A new client and API proxy are made on every call.
        OkHttpClient okHttpClient = new OkHttpClientFactory().makeBabyUuidClient(babyUuid, this).newBuilder()
                .authenticator(new Authenticator() {
                    @Override
                    public Request authenticate(Route route, Response response) {
                        // priorResponse is set when this 401 answers a request that was already
                        // retried. Returning null makes OkHttp stop and hand back that 401 instead
                        // of trying again.
                        if (response.priorResponse() != null) {
                            return null;
                        }
                        // Runs on the thread making the failed request. The stored sex of the baby
                        // is passed along with the uuid to fetch the token.
                        String newToken = new UnauthenticatedBmApi().fetchBabyUuidToken(babyUuid, getSharedPreferencesUtilities(), SollaNiaApplication.this, getBabyDao().getBaby(babyUuid).isBabyFemale());
                        // Saved on the baby so the stored token matches the one sent in the retry.
                        getBabyDao().saveAccessTokenToBaby(newToken, babyUuid);
                        // Only the Authorization header of the refused request changes; the
                        // method, URL and body stay the same.
                        return response.request().newBuilder()
                                .header("Authorization", "Bearer " + newToken)
                                .build();
                    }
                })
                .build();
        return makeRetrofitClient(okHttpClient);
    }

    public SollaNiaApi getBabyUuidRetrofitClient(String babyUuid) {
        return getRetrofitClient(babyUuid);
    }

    public SollaNiaApi getActiveBabyRetrofitClient() {
        // Resolves the active baby when called. The returned client stays tied to that baby even
        // if the active baby changes later.
        return getRetrofitClient(getBabyDao().getActiveBabyUuid());
    }

    public SollaNiaApi getUserRetrofitClient(String userUuid) {
        // Finds the user by uuid and passes it to the overload that uses the user's stored token.
        return getUserRetrofitClient(getUserDao().getUser(userUuid));
    }

    public SollaNiaApi getUserRetrofitClient(SollaNiaUser user) {
        return makeRetrofitClient(new OkHttpClientFactory().makeUserClient(user.getToken()));
    }

    public SollaNiaApi getActiveUserRetrofitClient() {
        return getUserRetrofitClient(getUserDao().getActiveUser());
    }

    public UnauthenticatedApi getUnauthenticatedRetrofitClient() {
        return new UnauthenticatedBmApi().makeUnauthenticatedClient();
    }

    private SollaNiaApi makeRetrofitClient(OkHttpClient okHttpClient) {
        // Every authenticated client comes from this builder, with the same base endpoint and Gson
        // body conversion. Only the OkHttp client differs.
        final Retrofit retrofitAdapter = new Retrofit.Builder()
                .baseUrl(OkHttpClientFactory.ENDPOINT)
                .client(okHttpClient)
                .addCallAdapterFactory(new SynchronousCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofitAdapter.create(SollaNiaApi.class);
    }

    //------------------------------ EXECUTORS ------------------------------

    public ThreadPoolExecutor getGeneralMultipleThreadExecutor() {
        return generalMultipleThreadExecutor;
    }

    public ThreadPoolExecutor getStaleNotificationExecutor() {
        return staleNotificationExecutor;
    }

    /**
     * Runs the ongoing notification's updating task, one at a time.
     */
    public ThreadPoolExecutor getNotificationSingleThreadExecutorService() {
        return notificationSingleThreadExecutorService;
    }

    /**
     * Interrupts whatever runs on the notification executor and puts a fresh one in its place.
     */
    public synchronized void resetNotificationSingleThreadExecutorService() {
        // shutdownNow interrupts the running task and drops queued ones. The new pool becomes
        // visible to other threads through the volatile field.
        notificationSingleThreadExecutorService.shutdownNow();
        notificationSingleThreadExecutorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
    }

    public ThreadPoolExecutor getNotificationActionSingleThreadExecutorService() {
        return notificationActionSingleThreadExecutorService;
    }

    public ThreadPoolExecutor getBabyEventDaoSingleThreadExecutorService() {
        return babyEventDaoSingleThreadExecutorService;
    }

    //------------------------------ NOTIFICATIONS ------------------------------

    public NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public NotificationBuilderMap getNotificationBuilderMap() {
        return notificationBuilderMap;
    }

    public FutureTask<Object> getNotificationUpdatingTask() {
        return notificationUpdatingTask;
    }

    public void setNotificationUpdatingTask(FutureTask<Object> notificationUpdatingTask) {
        this.notificationUpdatingTask = notificationUpdatingTask;
    }

    /**
     * Cancels the running ongoing-notification task, interrupting its sleep.
     */
    public void cancelNotificationFuture() {
        // Reading the volatile field once keeps the null check and the cancel on the same task.
        // Null means no task has been set yet.
        FutureTask<Object> task = notificationUpdatingTask;
        if (task != null) {
            task.cancel(true);
        }
    }

    public void displayNotification(int notificationId, Notification notification) {
        getNotificationManager().notify(notificationId, notification);
    }

    public void removeNotification(int notificationId) {
        getNotificationManager().cancel(notificationId);
    }

    public void cancelNotification(int notificationId) {
        getNotificationManager().cancel(notificationId);
    }

    /**
     * Removes the event's ongoing notification and forgets its builder.
     */
    public void cancelNotification(BabyEvent babyEvent) {
        // The notification id comes from the event and the builder map is keyed by the event's
        // uuid, so both must belong to the same event.
        getNotificationManager().cancel(OngoingEventNotificationUtilities.getNotificationId(babyEvent));
        notificationBuilderMap.remove(babyEvent.getUuid());
    }

    public void cancelSyncNotifications(List<BabyEvent> babyEvents) {
        for (BabyEvent babyEvent : babyEvents) {
            // Each event has its own sync notification id, so each is cancelled separately. An
            // empty list does nothing.
            getNotificationManager().cancel(SyncNotificationServiceUtilities.makeSyncNotificationIdentifier(babyEvent));
        }
    }

    //------------------------------ TOASTS ------------------------------
    // Toasts may be asked for from any thread; they are shown on the main thread.

    public void showToast(final String text) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Replaces the remembered toast without cancelling the one before, so cancelToast
                // reaches only the latest.
                toast = Toast.makeText(SollaNiaApplication.this, text, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public void cancelToast() {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Null until a first toast has been made.
                if (toast != null) {
                    toast.cancel();
                }
            }
        });
    }

    public void showSomethingWentWrongToast() {
        showToast(getString(R.string.oops_something_went_wrong));
    }

    //------------------------------ FILES ------------------------------

    /**
     * Deletes the files left in the temporary picture folder, in the background.
     */
    public void asyncClearTempFileFolder() {
        generalMultipleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // listFiles gives null when the folder is missing or can't be listed, hence the
                // check.
                File[] temporaryFiles = new File(PictureUtilities.temporaryDirectory()).listFiles();
                if (temporaryFiles != null) {
                    for (File temporaryFile : temporaryFiles) {
                        // The result of delete is ignored, so entries that can't be deleted, such
                        // as non-empty folders, stay in place.
                        temporaryFile.delete();
                    }
                }
            }
        });
    }

    //------------------------------ LOGS AND TRACKING ------------------------------

    public void addLifeCycleEntry(LifecycleLogEntry lifecycleLogEntry) {
        addLogEntry(lifecycleLogEntries, lifecycleLogEntry);
    }

    public void addTrackingEntry(TrackingLogEntry trackingLogEntry) {
        addLogEntry(trackingLogEntries, trackingLogEntry);
    }

    private static <T> void addLogEntry(List<T> entries, T entry) {
        // Locking the list itself lets the reporting method hold both logs while it formats them.
        synchronized (entries) {
            entries.add(entry);
            // Keeps the newest 50 entries: the 51st add removes index 0, the oldest.
            if (entries.size() > MAXIMUM_LOG_ENTRIES) {
                entries.remove(0);
            }
        }
    }

    /**
     * The latest lifecycle and tracking entries, formatted for a bug report.
     */
    public String reportLifecycleAndTrackingLogEntries() {
        // The locks are taken lifecycle first, then tracking. addLogEntry holds only one at a
        // time, so the two cannot deadlock each other.
        synchronized (lifecycleLogEntries) {
            synchronized (trackingLogEntries) {
                return LogFormatter.makePrettyBugReport(lifecycleLogEntries, trackingLogEntries);
            }
        }
    }

    public void trackEvent(String category, String action) {
        // The missing label and value go on as null. Each tracker decides whether to send the
        // event.
        trackEvent(category, action, null, null);
    }

    public void trackEvent(String category, String action, String label) {
        trackEvent(category, action, label, null);
    }

    public void trackEvent(String category, String action, String label, Long value) {
        // Trackers are called in list order on the calling thread. An exception from one stops the
        // ones after it.
        for (AnalyticsTracker analyticsTracker : analyticsTrackers) {
            analyticsTracker.conditionallyTrackEvent(category, action, label, value);
        }
    }

    public void trackPageView(String pageName) {
        // Same fan-out as trackEvent, with the page name given to each tracker.
        for (AnalyticsTracker analyticsTracker : analyticsTrackers) {
            analyticsTracker.conditionallyTrackPageView(pageName);
        }
    }

    public void trackCheckoutInitiated(double price) {
        // The price goes to every tracker unchanged.
        for (AnalyticsTracker analyticsTracker : analyticsTrackers) {
            analyticsTracker.conditionallyTrackCheckoutInitiated(price);
        }
    }

    public void trackInterstitialClickForECommerce() {
        // Each tracker decides on its own whether to record the click.
        for (AnalyticsTracker analyticsTracker : analyticsTrackers) {
            analyticsTracker.conditionallyTrackInterstitialClickForECommerce();
        }
    }
}
