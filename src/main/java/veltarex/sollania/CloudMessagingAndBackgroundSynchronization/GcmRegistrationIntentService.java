/*
 * Fetches the device's push token and acts only when it differs from the token saved in shared
 * preferences. On a change it marks every baby and every user as not bound to this device, and
 * subscribes the new token to topics for the global audience, the device language, the country,
 * and the country and language together. It then stores the token under GcmToken and starts
 * DeviceBindingService to upload new bindings. Any exception is logged and skips the remaining
 * steps; if it happens before the token is written, the old token stays saved and the next run
 * repeats the whole sequence.
 */
package veltarex.sollania.CloudMessagingAndBackgroundSynchronization;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyDao;
import veltarex.sollania.DeviceBinding.DeviceBindingService;
import veltarex.sollania.R;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.User.UserDao;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Service that handles RegistrationIntents to retrieve the GCM Token.
 */
public class GcmRegistrationIntentService extends BaseIntentService {

    private static final String TAG = "RegIntentService";
    /**
     * Topic that every install subscribes to, in addition to the locale-based topics.
     */
    private static final String GLOBAL_TOPIC = "global";

    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    public GcmRegistrationIntentService() {
        super(TAG);
    }

    public static Intent makeIntent(Context context) {
        Intent intent = new Intent(context, GcmRegistrationIntentService.class);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            super.onHandleIntent(intent);

            try {
                String previouslySavedToken = getSollaNiaApplication().getSharedPreferencesUtilities().getGcmToken();
                String justRetrievedToken = getToken_2(getApplicationContext());

                if(!previouslySavedToken.equals(justRetrievedToken)){ //it has changed!
                    BabyDao babyDao = getSollaNiaApplication().getBabyDao();
                    List<Baby> allBabies = babyDao.getAllBabies();
                    // Bindings made under the old token no longer apply, so each baby is unbound
                    // locally and the whole list is saved in a single call.
                    for(Baby baby : allBabies){
                        baby.setIsDeviceBoundToThisBaby(false);
                    }
                    babyDao.saveBabyListToDatabase(allBabies);

                    // Does the same for users and also starts the binding upload.
                    handleUserBindings();

                    subscribeTopics(justRetrievedToken);

                    // The token is saved only after unbinding and subscribing succeed, so a
                    // failure in either of those steps leaves the change pending for the next run.
                    getSharedPreferencesUtilities().writePreferences("GcmToken", justRetrievedToken);

                    startService(DeviceBindingService.makeIntentUploadNewDeviceBindings(this));
                }
            } catch (Exception e) {
                Log.d(TAG, "Failed to complete token registration", e);
            }
        }
    }

    /**
     * Marks every stored user as unbound from this device, saves all of them together, then starts
     * the upload of device bindings.
     */
    private void handleUserBindings() {
        UserDao userDao = getSollaNiaApplication().getUserDao();
        List<SollaNiaUser> users = userDao.findAll();
        for (SollaNiaUser user : users) {
            user.setDeviceBoundToThisUser(false);
        }
        userDao.createOrUpdate(users);
        registerAllBindingsUpstream();
    }

    /**
     * @return The GCM token for that particular (Baby Manager) application.
     */
    public static String getToken_2(Context context) throws IOException {
        // Initially this call goes out to the network to retrieve the token, subsequent calls
        // are local.
        // R.string.gcm_defaultSenderId (the Sender ID) is typically derived
        // from google-services.json.
        InstanceID instanceID = InstanceID.getInstance(context);
        // The sender ID comes from a string resource, and the scope asks for a token used for
        // cloud messaging; null means no extra options are passed.
        String token = instanceID.getToken(context.getString(R.string.gcm_defaultSenderId),
                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        LoggingUtilities.LogInfo(TAG, "GCM Registration Token retrieved");
        return token;
    }

    private void registerAllBindingsUpstream() {
        startService(DeviceBindingService.makeIntentUploadNewDeviceBindings(this));
    }

    /**
     * Subscribe to the global topic and to the language and country topics of this device.
     *
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopics(String token) throws IOException {
        // If getIso3Language returns eng and getCountryCode returns US, the subscribed topics are
        // /topics/global, /topics/lang-eng, /topics/country-US and /topics/country-US_lang-eng.
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        ArrayList<String> topics = new ArrayList<>();
        topics.add(GLOBAL_TOPIC);
        topics.add("lang-" + HardwareUtilities.getIso3Language(context));
        topics.add("country-" + HardwareUtilities.getCountryCode(context));
        topics.add("country-" + HardwareUtilities.getCountryCode(context) + "_lang-" + HardwareUtilities.getIso3Language(context));

        for (String topic : topics) { //subscribe all the topics
            // Each subscribe call can throw IOException, which ends the loop and the caller's
            // remaining steps, while topics subscribed earlier stay subscribed.
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
}
