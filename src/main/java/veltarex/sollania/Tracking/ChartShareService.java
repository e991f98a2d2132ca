/*
 * Uploads a saved chart screenshot to the server under the active baby and then removes the local
 * file. makeIntent puts the file path under KEY_FILE_LOCATION and sets the upload action.
 * onHandleIntent reads the path, calls uploadPicture, and then deletes the file if it exists.
 * uploadPicture removes a "file:" prefix and sends the file as a multipart part named "file". It
 * runs the Retrofit call synchronously on the service's worker thread and logs either success or
 * the server's error body.
 */
package veltarex.sollania.Tracking;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Utilities.FileUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ChartShareService extends BaseIntentService {

    public interface IntentActions {
        String UPLOAD_CHART_SHARE = "UploadChartShare";
    }

    public static final String KEY_FILE_LOCATION = "FileLocation";
    /**
     * Returns false from the BaseIntentService hook with this name.
     */
    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    public ChartShareService() {
        super(ChartShareService.class.getSimpleName());
    }

    public ChartShareService(String name) {
        super(name);
    }

    /**
     * The path may be a plain path or a "file:" URI; uploadPicture accepts either form.
     */
    public static Intent makeIntent(Context context, String uriOfLastScreenshot) {
        Intent intent = new Intent(context, ChartShareService.class);
        intent.setAction(IntentActions.UPLOAD_CHART_SHARE);
        intent.putExtra(KEY_FILE_LOCATION, uriOfLastScreenshot);

        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if(intent != null) {
            super.onHandleIntent(intent);
            try {
                String uriOfLastScreenshot = intent.getStringExtra(KEY_FILE_LOCATION);

                // Any non-null action starts the upload, not only UPLOAD_CHART_SHARE; makeIntent
                // always sets one.
                if (intent != null && intent.getAction() != null) {
                    uploadPicture(uriOfLastScreenshot);
                    //After handling the operation, delete the file
                    File file = new File(uriOfLastScreenshot);
                    // The delete runs whether or not the upload succeeded, because uploadPicture
                    // catches and logs its own exceptions.
                    if(file.exists()) {
                        file.delete();
                    }
                }
            }catch(Exception exception){}
        }
    }

    private void uploadPicture(String uriOfLastScreenshot) {
        try {
            // A "file:" prefix is stripped so that File gets a filesystem path rather than a URI
            // string.
            if (uriOfLastScreenshot.contains("file:")) {
                uriOfLastScreenshot = FileUtilities.removeFilePrefixFromFileUri(uriOfLastScreenshot);
            }
            File fileToUpload = new File(uriOfLastScreenshot);
            RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), fileToUpload);
            // The server receives the file under the form field "file", with the file's own name
            // as the part filename.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileToUpload.getName(), requestFile);

            // The client is bound to the active baby's UUID, and the file name is sent a second
            // time as a separate argument.
            Call<Boolean> uploadCall = getSollaNiaApplication().
                    getBabyUuidRetrofitClient(getBabyDao().getActiveBabyUuid()).
                    chartShared(body, fileToUpload.getName());

            // execute() blocks until the response arrives; this is acceptable because
            // IntentService delivers intents on a background thread.
            Response<Boolean> uploadResponse = uploadCall.execute();
            if (uploadResponse.isSuccessful()) {
                LoggingUtilities.LogInfo(getClass().getSimpleName(), "Chart uploaded successfully");
            }else{
                // On a non-2xx response, the body is read as a string purely for logging; the
                // error is not retried.
                LoggingUtilities.LogError(getClass().getSimpleName(), uploadResponse.errorBody().string());
            }
        }catch (Exception exception){
            LoggingUtilities.LogError(getClass().getSimpleName(), exception);
        }
    }
}
