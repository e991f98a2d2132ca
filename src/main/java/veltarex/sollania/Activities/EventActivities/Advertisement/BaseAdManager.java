package veltarex.sollania.Activities.EventActivities.Advertisement;

import android.content.Context;
import android.media.AudioManager;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity;
import veltarex.sollania.Utilities.AdvertisementUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Class that keeps track of each method meant to load an advertisement, to know which ad to provide **/
public abstract class BaseAdManager implements AdActivityLifecycle {
    int ringerMode;
    protected List<Method> adProviders = new ArrayList<Method>();
    protected BaseEventActivity activity;

    public BaseAdManager(BaseEventActivity _activity) {
        activity = _activity;
        LoggingUtilities.LogInfo("Preparing ad manager");
    }

    protected void addAdProvider(String methodName) {
        try {
            // getMethod only finds public, no-argument methods on the runtime class; a missing
            // name is logged and skipped, not added.
            adProviders.add(getClass().getMethod(methodName));
            LoggingUtilities.LogInfo(String.format("Added ad provider %s", methodName));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void warmUpAdvertisement() {
        // Nothing loads unless the user should see ads, so anAdIsLoaded stays false and no ad
        // displays.
        if (AdvertisementUtilities.shouldUserSeeAds(activity.getSollaNiaApplication(), activity.getActiveBabyBirthdate())) {
            LoggingUtilities.LogInfo("Loading ads");
            loadNextAdProvider();
        }
    }

    /**
     * Invokes the first ad provider in the list, then removes it from the list
     */
    protected void loadNextAdProvider() {

        if (adProviders.size() > 0) {
            try {
                // Invoked on this, so the method must belong to the subclass that registered it.
                adProviders.get(0).invoke(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Removed in finally, so a provider that throws is still never retried.
                    adProviders.remove(0);
                } catch (Exception exception) {
                    LoggingUtilities.LogError(exception);
                }
            }
        }
    }

    protected void muteSound() {
        try {
            // The ringer mode is saved before muting so unmuteSound can put it back.
            extractRingerMode();
            AudioManager aManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            aManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            aManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
            aManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
        } catch (Exception exception) {
        }

    }

    protected void unmuteSound() {

        try {
            AudioManager aManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            aManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            aManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
            aManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
            // Without a prior muteSound call, ringerMode holds its default 0.
            aManager.setRingerMode(ringerMode);
        } catch (Exception exception) {
        }
    }

    private void extractRingerMode() {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        ringerMode = am.getRingerMode();
    }

    /*** Tells whether any ad option is ready to count as a good advertisement */
    protected abstract boolean anAdIsLoaded();

    /**
     * Check whether there's an ad without sound that's loaded, so we open the activity without sound
     **/
    protected abstract boolean aSoundfreeAdIsLoaded();


    /**
     * Checks whether the advertisement is ready to be fired
     **/
    public boolean advertisementIsReadyToBeFired() {

        // && binds tighter than ||: any loaded ad when the baby is awake, or a sound-free ad at
        // any time.
        return anAdIsLoaded() && !activity.isBabySleeping() ||
                aSoundfreeAdIsLoaded();
    }
}
