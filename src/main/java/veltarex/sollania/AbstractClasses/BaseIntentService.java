/*
 * Gives background intent services short access to the DAOs, shared preferences and server clients
 * held by SollaNiaApplication, each getter delegating to it. onHandleIntent runs on the
 * IntentService worker thread and, when shouldTrackLifeCycle returns true, adds a lifecycle entry
 * named after the concrete class. Subclasses that override onHandleIntent need to call super to
 * keep that entry. Work meant for the UI is posted through mainThreadHandler, which is bound to
 * the main looper explicitly.
 */
package veltarex.sollania.AbstractClasses;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import veltarex.sollania.Application.Logging.LifeCycle;
import veltarex.sollania.Application.Logging.LifecycleLogEntry;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.BabyDao;
import veltarex.sollania.BabyEvent.BabyEventDao;
import veltarex.sollania.BabyPicture.BabyPictureDao;
import veltarex.sollania.CrashOrBug.CrashOrBugDao;
import veltarex.sollania.DailyTip.DailyTipInteractionDao;
import veltarex.sollania.Networking.SollaNiaApi;
import veltarex.sollania.Networking.UnauthenticatedApi;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.User.UserDao;
import veltarex.sollania.User.UserToBabyDao;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;
import veltarex.sollania.Utilities.TimeUtilities;

/**
 * Base of the app's IntentServices: short access to the application's DAOs and server clients,
 * and a lifecycle log entry for each handled intent when the subclass asks for it.
 */
public abstract class BaseIntentService extends IntentService {

    /**
     * Refers to the service itself once onCreate has run, and is null before that.
     */
    protected ContextWrapper context;

    /**
     * The handler to post to the main thread.
     */
    protected final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public BaseIntentService(String name) {
        super(name);
    }

    /**
     * Whether each handled intent goes to the application's lifecycle log (shown in bug reports).
     */
    protected abstract boolean shouldTrackLifeCycle();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Asked again for every intent, not once per service.
        if (shouldTrackLifeCycle()) {
            // The entry holds the current time, the onHandleIntent step and the simple name of the
            // running subclass, not of BaseIntentService.
            getSollaNiaApplication().addLifeCycleEntry(new LifecycleLogEntry(TimeUtilities.now(), LifeCycle.onHandleIntent, getClass().getSimpleName()));
        }
    }

    public SollaNiaApplication getSollaNiaApplication() {
        // The cast throws ClassCastException if the application object is not a
        // SollaNiaApplication; every getter below goes through it.
        return (SollaNiaApplication) getApplication();
    }

    public SharedPreferencesUtilities getSharedPreferencesUtilities() {
        return getSollaNiaApplication().getSharedPreferencesUtilities();
    }

    public BabyDao getBabyDao() {
        return getSollaNiaApplication().getBabyDao();
    }

    public BabyEventDao getBabyEventDao() {
        return getSollaNiaApplication().getBabyEventDao();
    }

    public BabyPictureDao getBabyPictureDao() {
        return getSollaNiaApplication().getBabyPictureDao();
    }

    public UserDao getUserDao() {
        return getSollaNiaApplication().getUserDao();
    }

    public UserToBabyDao getUserToBabyDao() {
        return getSollaNiaApplication().getUserToBabyDao();
    }

    public CrashOrBugDao getCrashOrBugDao() {
        return getSollaNiaApplication().getCrashOrBugDao();
    }

    public DailyTipInteractionDao getDailyTipInteractionDao() {
        return getSollaNiaApplication().getDailyTipInteractionDao();
    }

    /**
     * Chooses the client by the given baby UUID, whereas getActiveBabyRetrofitClient leaves the
     * choice of baby to the application.
     */
    public SollaNiaApi getRetrofitClientForBaby(String babyUuid) {
        return getSollaNiaApplication().getRetrofitClient(babyUuid);
    }

    public SollaNiaApi getActiveBabyRetrofitClient() {
        return getSollaNiaApplication().getActiveBabyRetrofitClient();
    }

    /**
     * Both overloads, by user UUID or by user object, end in getUserRetrofitClient.
     */
    public SollaNiaApi getRetrofitClientForUser(String userUuid) {
        return getSollaNiaApplication().getUserRetrofitClient(userUuid);
    }

    public SollaNiaApi getRetrofitClientForUser(SollaNiaUser user) {
        return getSollaNiaApplication().getUserRetrofitClient(user);
    }

    public UnauthenticatedApi getUnauthenticatedRetrofitClient() {
        return getSollaNiaApplication().getUnauthenticatedRetrofitClient();
    }
}
