/*
 * Uploads every baby picture the DAO marks as requiring upload, each as a multipart request
 * through a retrofit client built for that picture's baby. The request runs synchronously on the
 * task's thread. On success the picture's upload flag is cleared and saved, and the baby's last
 * profile-picture sync time is set from the server's reply. A failure on one picture only skips
 * that picture, and the loop goes on with the rest.
 */
package veltarex.sollania.BabyPicture;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.AsyncBackgroundTask;
import veltarex.sollania.Application.SollaNiaApplication;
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

public class BabyPictureSyncUpTask extends AsyncBackgroundTask {

    private final SollaNiaApplication application;

    /**
     * The action string for makeIntent; doWork does not read any intent action.
     */
    public interface IntentActions {
        String UPLOAD_PICTURES_THAT_NEED_IT = "UploadPicturesThatRequireUploading";
    }

    public BabyPictureSyncUpTask(SollaNiaApplication application) {
        this.application = application;
    }

    @Override
    protected void doWork() {
        uploadBabyPictureThatRequireUploading();
    }

    public static Intent makeIntent(Context context, String intentAction) {
        Intent intent = new Intent(context, BabyPictureSyncUpTask.class);
        intent.setAction(intentAction);
        return intent;
    }

    private void uploadBabyPictureThatRequireUploading() {
        List<BabyPicture> babyPictureList = application.getBabyPictureDao().getAllPicturesThatRequireUploading();

        if (babyPictureList != null) {
            for (BabyPicture babyPicture : babyPictureList) {

                try {
                    String photoUriAsString = babyPicture.getPictureLocation();
                    // A "file:" prefix is stripped so File receives a plain path rather than a URI
                    // string.
                    if (photoUriAsString.contains("file:"))
                        photoUriAsString = FileUtilities.removeFilePrefixFromFileUri(photoUriAsString);

                    File photo = new File(photoUriAsString);

                    String fileExtension = "";
                    try {
                        // The extension is the text after the last dot, so "/pics/a.jpg" gives
                        // "jpg"; a path with no dot, or with its only dot at index 0, gives "".
                        if (photoUriAsString.lastIndexOf(".") < 1)
                            fileExtension = "";
                        else
                            fileExtension = photoUriAsString.substring(photoUriAsString.lastIndexOf(".") + 1, photoUriAsString.length());
                    } catch (Exception x) {
                        BugReportUtilities.saveBugAndSendIt(application, x, IssueType.Bug);
                        x.printStackTrace();
                    }

                    // The body is always sent as application/octet-stream under the form field
                    // "file", named with the picture's stored file name, whatever the extension
                    // is.
                    MediaType mediaType = MediaType.parse("application/octet-stream");
                    RequestBody requestBody = RequestBody.create(mediaType, photo);
                    MultipartBody.Part bodyPart = MultipartBody.Part.createFormData("file", babyPicture.getFileName(), requestBody);

                    Call<PictureMetaData> uploadCall = application.getBabyUuidRetrofitClient(babyPicture.getBabyUuid()).uploadBabyProfilePicture(bodyPart, babyPicture.getFileName());

                    // execute() blocks until the server answers, which is acceptable here only
                    // because this runs on a background task.
                    Response<PictureMetaData> response = uploadCall.execute();
                    // The body is read before the success check; for a non-2xx response it is
                    // null, and the throw below leaves the picture pending.
                    PictureMetaData pictureMetaData = response.body();

                    if (!response.isSuccessful())
                        throw new Exception(response.toString());

                    // The flag is cleared and saved only after a successful response, and before
                    // the baby's timestamp is updated from the server's metadata.
                    babyPicture.setObjectRequiresUpload(false);
                    application.getBabyPictureDao().save(babyPicture);

                    application.getBabyDao().updateLastProfilePictureSyncTimeStamp(pictureMetaData.getPictureServerTimestamp(), babyPicture.getBabyUuid());
                } catch (Exception e) {
                    // A failed upload is skipped; the picture stays marked as requiring upload
                }
            }
        }
    }
}
