/*
 * Registers this device with the server for each baby and each user that still lacks a device
 * binding. doWork runs three steps in order. It blocks until no baby awaits uploading, so babies
 * reach the server before bindings refer to them. It then binds each baby the DAO reports without
 * a binding, and after that each user whose flag says the device is not bound. Both paths fill
 * shared device fields and wait for a stored GCM token. They skip bindings missing required
 * values, and after a successful upload they set the bound flag and save the entity locally;
 * upload errors are only logged.
 */
package veltarex.sollania.DeviceBinding;

import android.os.Build;

import veltarex.sollania.AbstractClasses.AsyncBackgroundTask;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.User.SollaNiaUser;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.List;
import java.util.Locale;

/**
 * This {@link DeviceBindingSynchronizer}class finds babies in the database that have not yet been synchronized to the server.
 * When such baby is found, the corresponding device binding is saved on the server
 */
public class DeviceBindingSynchronizer extends AsyncBackgroundTask
{
    private final SollaNiaApplication application;

    public DeviceBindingSynchronizer(SollaNiaApplication application)
    {
        this.application = application;
    }

    @Override
    protected void doWork()
    {
        ensureAllBabiesAreUploaded();

        createAndUploadDeviceBindings();

        checkIfUserNeedsDeviceBinding();
    }

    /**
     * Polls every eight seconds with no time limit, so the whole task blocks for as long as any
     * baby still requires uploading; an interrupted sleep is logged and polling goes on.
     */
    private void ensureAllBabiesAreUploaded()
    {
        while (application.getBabyDao().getAllBabiesWhoRequireUploading().size() != 0)
        {
            try
            {
                LoggingUtilities.DiscreteLog(DeviceBindingSynchronizer.class.toString(), "Sleeping in DeviceBindingSynchronizer");

                Thread.sleep(8000L);
            }
            catch (Exception exception)
            {
                LoggingUtilities.LogError(DeviceBindingSynchronizer.class.toString(), exception.toString());
            }
        }
    }

    private void createAndUploadDeviceBindings()
    {
        List<Baby> babyList = application.getBabyDao().getAllBabiesWithNoBinding();

        for (Baby babyReceivingTheBinding : babyList)
            uploadDeviceBinding(babyReceivingTheBinding);
    }

    private void checkIfUserNeedsDeviceBinding()
    {
        List<SollaNiaUser> users = application.getUserDao().findAll();

        for (SollaNiaUser user : users)
        {
            if (!user.isDeviceBoundToThisUser())
                uploadDeviceBinding(user);
        }
    }

    /**
     * Generic over the binding type so the baby and user paths share this setup and each gets back
     * its own subtype. The same object passed in is filled and returned.
     */
    private <T extends BaseDeviceBinding> T populateGenericDeviceBindingFields(T baseDeviceBinding)
    {
        // Blocks until a GCM token has been stored in the preferences
        waitForGcmTokenToBeObtained();

        baseDeviceBinding.setDeviceLanguage(Locale.getDefault().getLanguage());
        baseDeviceBinding.setDeviceType("AND");

        // Non-null here because of the wait above, but the token can still be empty, which both
        // validity checks reject.
        baseDeviceBinding.setDeviceCloudMessagingIdentifier(application.getSharedPreferencesUtilities().getStringFromPreferences("GcmToken"));
        // The device id is not waited for; if it reads as null, the binding is rejected as invalid
        // and nothing is uploaded.
        baseDeviceBinding.setDeviceUniqueId(application.getSharedPreferencesUtilities().getStringFromPreferences("DeviceUuid"));
        // SDK_INT is sent as a decimal string, for example 33 becomes "33".
        baseDeviceBinding.setOsVersion(new Integer(android.os.Build.VERSION.SDK_INT).toString());
        baseDeviceBinding.setDeviceName(HardwareUtilities.getDeviceName());
        baseDeviceBinding.setApplication(SupportedApplication.resolveApplication(application));

        return baseDeviceBinding;
    }

    /**
     * Uses the same unbounded eight-second polling as ensureAllBabiesAreUploaded; only a null
     * token keeps it waiting, while an empty one lets it return.
     */
    private void waitForGcmTokenToBeObtained()
    {
        while (application.getSharedPreferencesUtilities().getStringFromPreferences("GcmToken") == null)
        {
            try
            {
                LoggingUtilities.LogInfo(DeviceBindingSynchronizer.class.toString(), "Waiting for device GCM");

                Thread.sleep(8000L);
            }
            catch (Exception exception)
            {
                LoggingUtilities.LogError(DeviceBindingSynchronizer.class.toString(), exception.toString());
            }
        }
    }

    private void uploadDeviceBinding(Baby babyReceivingTheBinding)
    {
        BabyDeviceBinding babyDeviceBinding = new BabyDeviceBinding();
        babyDeviceBinding.setBabyIdDeviceIsTiedTo(babyReceivingTheBinding.getBabyUniqueIdentifier());
        babyDeviceBinding = populateGenericDeviceBindingFields(babyDeviceBinding);

        // If binding is invalid, we cannot do much
        if (isBabyBindingInvalide(babyDeviceBinding))
            return;

        try
        {
            LoggingUtilities.LogInfo(getClass().getSimpleName(), "***** Attempting to upload the new binding to the server ");
            // The local flag is set and saved only after this call returns without an exception,
            // so a failed upload leaves the baby's flag false for a later run.
            application.getRetrofitClient(babyDeviceBinding.getBabyIdDeviceIsTiedTo()).createNewDeviceBindingToBaby(babyDeviceBinding);

            babyReceivingTheBinding.setIsDeviceBoundToThisBaby(true);
            application.getBabyDao().saveOrUpdateBabyToDatabase(babyReceivingTheBinding);

            LoggingUtilities.LogInfo(getClass().getSimpleName(), " ");
            LoggingUtilities.LogInfo(getClass().getSimpleName(), "***** Device binding successfully saved on the server!!");
            LoggingUtilities.LogInfo(getClass().getSimpleName(), " ");
        }
        catch (Exception e)
        {
            LoggingUtilities.LogError("DeviceBindingSynchronizer", e.getMessage());
        }
    }

    /**
     * A binding counts as invalid when the baby id, token or device id is null, or the token is
     * empty; the device id is not checked for emptiness.
     */
    private boolean isBabyBindingInvalide(BabyDeviceBinding babyDeviceBinding)
    {
        return (babyDeviceBinding.getBabyIdDeviceIsTiedTo() == null || babyDeviceBinding.getDeviceCloudMessagingIdentifier() == null || babyDeviceBinding.getDeviceCloudMessagingIdentifier().isEmpty() || babyDeviceBinding.getDeviceUniqueId() == null);
    }

    private void uploadDeviceBinding(SollaNiaUser userReceivingTheBinding)
    {
        UserDeviceBinding deviceBinding = new UserDeviceBinding();
        deviceBinding.setUserIdDeviceIsTiedTo(userReceivingTheBinding.getUserUuid());
        deviceBinding = populateGenericDeviceBindingFields(deviceBinding);

        // If binding is invalid, we cannot do much
        if(isUserBindingInvalid(deviceBinding))
            return;

        try
        {
            LoggingUtilities.LogInfo(getClass().getSimpleName(), "***** Attempting to upload the new binding to the server ");
            application.getUserRetrofitClient(userReceivingTheBinding).createNewDeviceBindingToUser(deviceBinding);

            // The flag is set only after the server call succeeds, so
            // checkIfUserNeedsDeviceBinding picks this user up again on a later run when the
            // upload fails.
            userReceivingTheBinding.setDeviceBoundToThisUser(true);
            userReceivingTheBinding = (SollaNiaUser) application.getUserDao().createOrUpdate(userReceivingTheBinding);

            LoggingUtilities.LogInfo(getClass().getSimpleName(), " ");
            LoggingUtilities.LogInfo(getClass().getSimpleName(), "***** Device to user binding successfully saved on the server!!");
            LoggingUtilities.LogInfo(getClass().getSimpleName(), " ");
        }
        catch (Exception e)
        {
            LoggingUtilities.LogError("DeviceBindingSynchronizer", e.getMessage());
        }
    }

    /**
     * Mirrors the baby check, with the user id in place of the baby id.
     */
    private boolean isUserBindingInvalid(UserDeviceBinding userDeviceBinding)
    {
        return (userDeviceBinding.getUserIdDeviceIsTiedTo() == null || userDeviceBinding.getDeviceCloudMessagingIdentifier() == null || userDeviceBinding.getDeviceCloudMessagingIdentifier().isEmpty() || userDeviceBinding.getDeviceUniqueId() == null);
    }
}
