/*
 * Registers this device with the server for each local baby and each local user that lacks a
 * device binding. onHandleIntent runs three steps: it blocks until no baby requires uploading,
 * sends a BabyDeviceBinding for each baby without a binding, then sends a UserDeviceBinding for
 * each user not flagged as bound. Both binding kinds share populateGenericDeviceBindingFields,
 * which blocks until a GCM token is stored and then fills the device fields. A binding that fails
 * validation, or whose server call throws, leaves the local bound flag unchanged.
 */
package veltarex.sollania.DeviceBinding;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.List;
import java.util.Locale;

public class DeviceBindingService extends BaseIntentService {
    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    public DeviceBindingService() {
        super(DeviceBindingService.class.getSimpleName());
    }

    public DeviceBindingService(String name) {
        super(name);
    }

    public static Intent makeIntentUploadNewDeviceBindings(Context context){
		Intent intent = new Intent(context, DeviceBindingService.class);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            super.onHandleIntent(intent);
            // The order matters: ensureAllBabiesAreUploaded returns only once no baby requires
            // uploading, so no binding is created before that.
            ensureAllBabiesAreUploaded();
            createAndUploadDeviceBindings();
            checkIfUserNeedsDeviceBinding();
        }
    }

    private void ensureAllBabiesAreUploaded(){
        // Polls every 8 seconds with no time limit and blocks this worker thread; an interrupt is
        // logged and the loop keeps polling.
        while(getBabyDao().getAllBabiesWhoRequireUploading().size() !=0){
            try{
                LoggingUtilities.DiscreteLog(DeviceBindingService.class.toString(), "Sleeping in DeviceBindingService");
                Thread.sleep(8000);
            }catch (Exception e){
                LoggingUtilities.LogError(DeviceBindingService.class.toString(), e.toString());
            }
        }
    }

    private void createAndUploadDeviceBindings(){
        List<Baby> babyList = getBabyDao().getAllBabiesWithNoBinding();
        // Babies are handled one at a time, and each call may block while it waits for the GCM
        // token.
        for(Baby babyReceivingTheBinding : babyList){
            uploadDeviceBinding(babyReceivingTheBinding);
        }
    }

    private void checkIfUserNeedsDeviceBinding(){
        List<SollaNiaUser> users = getUserDao().findAll();
        for (SollaNiaUser user : users) {
            // A user's bound flag is set only after a successful upload, so any user whose upload
            // failed is tried again on the next run.
            if(!user.isDeviceBoundToThisUser()){
                uploadDeviceBinding(user);
            }
        }
    }

    /**
     * Fills and returns the same object it was given, so callers can ignore the return value; for
     * example, SDK level 28 is stored as the string "28", and the device type is always "AND".
     */
    private <T extends BaseDeviceBinding> T populateGenericDeviceBindingFields(T baseDeviceBinding) {
        waitForGcmTokenToBeObtained();

        baseDeviceBinding.setDeviceLanguage(Locale.getDefault().getLanguage());
        baseDeviceBinding.setDeviceType("AND");
        baseDeviceBinding.setDeviceCloudMessagingIdentifier(getSharedPreferencesUtilities().getStringFromPreferences("GcmToken"));
        baseDeviceBinding.setDeviceUniqueId(getSharedPreferencesUtilities().getStringFromPreferences("DeviceUuid"));
        baseDeviceBinding.setOsVersion(new Integer(Build.VERSION.SDK_INT).toString());
        baseDeviceBinding.setDeviceName(HardwareUtilities.getDeviceName());
        // resolveApplication throws an Error for an unknown package; that Error is not caught by
        // catch (Exception), and this call also runs before the upload methods' try blocks.
        baseDeviceBinding.setApplication(SupportedApplication.resolveApplication(this.context));

        return baseDeviceBinding;
    }

    /**
     * A token stored as an empty string ends this wait, but the binding then fails validation and
     * is skipped.
     */
    private void waitForGcmTokenToBeObtained(){
        while(getSharedPreferencesUtilities().getStringFromPreferences("GcmToken") == null){
            try{
                LoggingUtilities.LogInfo(DeviceBindingService.class.toString(), "Waiting for device GCM");
                Thread.sleep(8000);
            }catch (Exception e){
                LoggingUtilities.LogError(DeviceBindingService.class.toString(), e.toString());
            }
        }
    }

    private void uploadDeviceBinding(Baby babyReceivingTheBinding) {
        BabyDeviceBinding newDeviceBinding = new BabyDeviceBinding();
        newDeviceBinding.setBabyIdDeviceIsTiedTo(babyReceivingTheBinding.getBabyUniqueIdentifier());
        populateGenericDeviceBindingFields(newDeviceBinding);

        // An invalid binding is skipped without notice: nothing is sent, logged or saved.
        if (!isBabyBindingInvalide(newDeviceBinding)) {
            try {
                LoggingUtilities.LogInfo(getClass().getSimpleName(), "***** Attempting to upload the new binding to the server ");
                getRetrofitClientForBaby(newDeviceBinding.getBabyIdDeviceIsTiedTo()).createNewDeviceBindingToBaby(newDeviceBinding);

                // The baby is marked bound and saved only after the server call returns without
                // throwing; on an exception only the message is logged.
                babyReceivingTheBinding.setIsDeviceBoundToThisBaby(true);
                getBabyDao().saveOrUpdateBabyToDatabase(babyReceivingTheBinding);

                LoggingUtilities.LogInfo(getClass().getSimpleName(), " ");
                LoggingUtilities.LogInfo(getClass().getSimpleName(), "***** Device binding successfully saved on the server!!");
                LoggingUtilities.LogInfo(getClass().getSimpleName(), " ");
            } catch (Exception e) {
                LoggingUtilities.LogError("DeviceBindingService",e.getMessage());
            }
        }
    }

    private boolean isBabyBindingInvalide(BabyDeviceBinding newDeviceBinding) {
        // True when the baby id, the GCM token (null or empty) or the device unique id is missing;
        // language, type and name are not checked.
        return newDeviceBinding.getBabyIdDeviceIsTiedTo() == null ||
                newDeviceBinding.getDeviceCloudMessagingIdentifier() == null ||
                newDeviceBinding.getDeviceCloudMessagingIdentifier().isEmpty() ||
                newDeviceBinding.getDeviceUniqueId() == null;
    }

    private void uploadDeviceBinding(SollaNiaUser userReceivingTheBinding) {
        UserDeviceBinding userDeviceBinding = new UserDeviceBinding();
        userDeviceBinding.setUserIdDeviceIsTiedTo(userReceivingTheBinding.getUserUuid());
        userDeviceBinding =  populateGenericDeviceBindingFields(userDeviceBinding);

        if (!isUserBindingInvalid(userDeviceBinding)) {
            try {
                LoggingUtilities.LogInfo(getClass().getSimpleName(), "***** Attempting to upload the new binding to the server ");
                getRetrofitClientForUser(userReceivingTheBinding).createNewDeviceBindingToUser(userDeviceBinding);

                // As with babies, the bound flag is persisted only after the server call succeeds.
                userReceivingTheBinding.setDeviceBoundToThisUser(true);
                userReceivingTheBinding =  (SollaNiaUser) getUserDao().createOrUpdate(userReceivingTheBinding);

                LoggingUtilities.LogInfo(getClass().getSimpleName(), " ");
                LoggingUtilities.LogInfo(getClass().getSimpleName(), "***** Device to user binding successfully saved on the server!!");
                LoggingUtilities.LogInfo(getClass().getSimpleName(), " ");
            } catch (Exception e) {
                LoggingUtilities.LogError("DeviceBindingService",e.getMessage());
            }
        }
    }

    private boolean isUserBindingInvalid(UserDeviceBinding newDeviceBinding) {
        return newDeviceBinding.getUserIdDeviceIsTiedTo() == null ||
                newDeviceBinding.getDeviceCloudMessagingIdentifier() == null ||
                newDeviceBinding.getDeviceCloudMessagingIdentifier().isEmpty() ||
                newDeviceBinding.getDeviceUniqueId() == null;
    }
}
