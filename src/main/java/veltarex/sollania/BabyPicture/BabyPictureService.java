package veltarex.sollania.BabyPicture;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.FileUtilities;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Background worker; intents are handled one at a time on its worker thread.
 */
public class BabyPictureService extends BaseIntentService {

    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    // Used to name the worker thread, important only for debugging.
    public BabyPictureService() {
        super(BabyPictureService.class.getSimpleName());
    }

    public BabyPictureService(String name) {
        super(name);
    }

    /**
     * Creates an intent, which can be passed to startService()
     *
     * @param context used to construct the service intent.
     */
    public static Intent makeIntent(Context context, String action) {
        Intent intent = new Intent(context, BabyPictureService.class);
        intent.setAction(action);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            super.onHandleIntent(intent);

            // Only this action does work; other actions are handled by the base class alone.
            if (intent != null && intent.getAction() != null && intent.getAction().equals(IntentActions.UPLOAD_PICTURES_THAT_NEED_IT)) {
                uploadBabyPictureThatRequireUploading();
            }
        }
    }

    /**
     * Uploads every picture with the objectRequiresUpload flag set and clears the flag once the
     * server has accepted it.
     */
    private void uploadBabyPictureThatRequireUploading() {

        // A null list means the query failed; nothing is uploaded on this run.
        List<BabyPicture> babyPictureList = getBabyPictureDao().getAllPicturesThatRequireUploading();

        if (babyPictureList != null) {
            for (BabyPicture babyPicture : babyPictureList) {
                try {
                    /**
                     * I need the filename in the end.
                     * For instance;
                     * uri: file:/storage/emulated/0/Pictures/Timelinize/a66de50d-fd54-4226-b6df-565528d59ae6.jpg
                     *
                     * Or
                     *
                     * uri: /storage/emulated/0/Pictures/Timelinize/a66de50d-fd54-4226-b6df-565528d59ae6.jpg
                     */

                    String photoUriAsString = babyPicture.getPictureLocation();

                    // Handle photo uri that arrives in this funky format.
                    if (photoUriAsString.contains("file:")) {
                        // A path without the file: prefix is used as it is.
                        photoUriAsString = FileUtilities.removeFilePrefixFromFileUri(photoUriAsString);
                    }
                    File imageFile = new File(photoUriAsString);

                    String fileExtension = "";
                    try {
                        // An index of at least 1 skips a dot in first position, for example ".jpg"
                        // gives no extension. The value is never used below.
                        if (photoUriAsString.lastIndexOf(".") >= 1) {
                            fileExtension = photoUriAsString.substring(photoUriAsString.lastIndexOf(".") + 1, photoUriAsString.length());
                        }
                    } catch (Exception e) {
                        BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), e, IssueType.Bug);
                        e.printStackTrace();
                    }

                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), imageFile);
                    // The multipart file name is the UUID-based fileName, not the local path.
                    MultipartBody.Part file = MultipartBody.Part.createFormData("file", babyPicture.getFileName(), requestBody);

                    Call<PictureMetaData> uploadFileCall = getSollaNiaApplication().getBabyUuidRetrofitClient(babyPicture.getBabyUuid()).uploadBabyProfilePicture(file, babyPicture.getFileName());

                    Response<PictureMetaData> response = uploadFileCall.execute();
                    PictureMetaData pictureMetaData = response.body();

                    // The status is checked after reading the body, so a failure body is never
                    // used for the timestamp.
                    if(!response.isSuccessful()){
                        throw new Exception(response.toString());
                    }

                    // The flag is cleared only after the server accepts the file, so a failed
                    // upload is tried again next time.
                    babyPicture.setObjectRequiresUpload(false);
                    getBabyPictureDao().save(babyPicture);
                    getBabyDao().updateLastProfilePictureSyncTimeStamp(pictureMetaData.getPictureServerTimestamp(), babyPicture.getBabyUuid());
                } catch (Exception e) {
                    // Failures are ignored; the picture stays flagged and is retried on the next run.
                }
            }
        }
    }

    /**
     * Defines the Strings that will be used as intent actions.
     */
    public interface IntentActions {
        String UPLOAD_PICTURES_THAT_NEED_IT = "UploadPicturesThatRequireUploading";
    }
}
