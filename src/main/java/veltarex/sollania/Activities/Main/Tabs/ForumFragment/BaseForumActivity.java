/*
 * Base for forum compose screens. It collects pictures from the camera or from content providers,
 * shows them in a horizontal strip, and turns them into multipart parts sent with a topic reply.
 * The click handlers check the five-picture cap and the runtime permissions.
 * onRequestPermissionsResult resumes the same action once permission is granted. Launching the
 * picker stores a Uri in shared preferences, and onActivityResult attaches either the Uri returned
 * in the result or that stored one. picturesAttachedToPost is one list shared with
 * AttachedPictureAdapter. Subclasses supply the text field through getEditText.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.R;
import veltarex.sollania.Social.Forum.ForumTopicDTO;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.PermissionUtilities;
import veltarex.sollania.Utilities.PictureUtilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.IOUtils;

public abstract class BaseForumActivity extends BaseActivity {

    /**
     * This must be bound before onCreate reaches setupPictureRecyclerview, which calls methods on
     * it.
     */
    @BindView(R.id.activity_forum_pictures_recycler_view)
    RecyclerView recyclerView;

    AttachedPictureAdapter pictureAdapter;
    /**
     * The adapter receives this same object, so deletions made from its cells show up here and
     * lower the count that the five-picture cap checks.
     */
    List<Uri> picturesAttachedToPost = new ArrayList<>();

    public static final String FORUM_TOPIC_DTO_INTENT_KEY = "forumTopicDto";
    /**
     * These codes tell onRequestPermissionsResult which action to resume, the camera for 141 or
     * the content-provider picker for 145.
     */
    protected static final int CODE_PERMISSION_REQUEST_CAMERA_AND_STORAGE = 141;
    protected static final int CODE_PERMISSION_REQUEST_STORAGE = 145;

    protected Snackbar snackbar;
    protected abstract EditText getEditText();

    ForumTopicDTO result;

    /**
     * Finishes the activity and sends the right extras to the parent activity
     */
    protected void finishActivity(ForumTopicDTO result){
        Intent resultData = new Intent();
        resultData.putExtra(FORUM_TOPIC_DTO_INTENT_KEY, result);

        // The parent reads the DTO under FORUM_TOPIC_DTO_INTENT_KEY. The result code is 111, not
        // RESULT_OK, so the parent must match 111.
        setResult(111, resultData);
        finish();
    }

    protected boolean validateText() {
        String commentText = getEditText().getText().toString();

        // Only empty text fails. A single space has length 1 and passes.
        return commentText.length() != 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupPictureRecyclerview();
    }

    /**
     * Initializes the behaviour and look of the recyclerview for
     * the activity
     */
    protected void setupPictureRecyclerview(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        getAttachedPictureRecyclerview().setLayoutManager(linearLayoutManager);

        // The adapter's constructor hides the strip right away, because the list starts empty.
        pictureAdapter = new AttachedPictureAdapter(picturesAttachedToPost, activity, getAttachedPictureRecyclerview());
        getAttachedPictureRecyclerview().setAdapter(pictureAdapter);
    }

    protected final RecyclerView getAttachedPictureRecyclerview(){
        return recyclerView;
    }

    protected void showSendingSnackbar() {
        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed, and keeping it in the
        // field is what allows that later.
        snackbar = Snackbar.make(toolbar, getString(R.string.activity_forum_sending), Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes here. handlePictureRequest acts only on request code 1234
        // together with RESULT_OK.
        handlePictureRequest(requestCode, resultCode, data);
    }

    @Optional
    @OnClick(R.id.item_change_picture_imageview)
    void onCameraClick(){
        // At exactly five pictures, the snackbar shows and nothing is launched. Below five, the
        // permission check decides between asking for permission and launching.
        if (picturesAttachedToPost.size() == 5) {
            String maximumPictureReachedText = String.format(getString(R.string.forum_max_pictures_reached), "5");
            snackbar = Snackbar.make(toolbar, maximumPictureReachedText, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
        //Check permission
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtilities.isEachPermissionGrantedForCameraPictureTaking(context)) {
            // Only the permissions still missing are requested. The answer comes back with code
            // 141, and on a grant it calls startCameraForResult. Below Android M, permissions are
            // granted at install, so the camera starts directly.
            ActivityCompat.requestPermissions(activity,
                    PermissionUtilities.getUnsatisfiedPermissions(context, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    CODE_PERMISSION_REQUEST_CAMERA_AND_STORAGE);
        } else {
            startCameraForResult();
        }
    }

    @Optional
    @OnClick(R.id.item_add_picture_picture_imageview)
    void onPictureFromFileClick() {
        if (picturesAttachedToPost.size() == 5) {
            String maximumPictureReachedText = String.format(getString(R.string.forum_max_pictures_reached), "5");
            snackbar = Snackbar.make(toolbar, maximumPictureReachedText, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
        //Check permission
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtilities.sdCardPermissionGranted(context)) {
            // Only storage is requested here. Code 145 leads back to
            // startBottomSheetPictureFromContentProvider on a grant.
            ActivityCompat.requestPermissions(activity,
                    PermissionUtilities.getUnsatisfiedPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    CODE_PERMISSION_REQUEST_STORAGE);
        } else {
            startBottomSheetPictureFromContentProvider();
        }
    }

    private void attachPictureToPost(Uri pictureUri) {
        picturesAttachedToPost.add(pictureUri);
        // The same list is passed back so that setUriList rebinds the cells and makes the strip
        // visible after the first picture.
        pictureAdapter.setUriList(picturesAttachedToPost);
    }

    private void handlePictureRequest(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1234 && resultCode == RESULT_OK) {

            //If the getData method returns something
            if(data != null && data.getData() != null){
                // A Uri in the result intent takes priority over the stored one.
                Uri attachedPictureUri = data.getData();
                attachPictureToPost(attachedPictureUri);
            }

            //If the getData() method does not return something and we already have a lastPictureUri set, use it
            else if(activity != null && sharedPreferencesUtilities.getLastPictureTakenUri() != null){
                // This falls back to the Uri saved by startCameraForResult or
                // startBottomSheetPictureFromContentProvider when the result carries no data.
                Uri attachedPictureUri = Uri.parse(sharedPreferencesUtilities.getLastPictureTakenUri());
                attachPictureToPost(attachedPictureUri);
            }

            //In the case where Uri has not been initialized, report the situation as a bug
            else if (sharedPreferencesUtilities.getLastPictureTakenUri() == null) {
                // The path is rebuilt with the same folder and yyyyMMdd_HHmmss pattern, only so it
                // can be written into the report below. No file is created at this point.
                String newPictureFilePath = Environment.getExternalStorageDirectory().toString() + File.separator + "SollaNia" + File.separator + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
                if (newPictureFilePath == null) {
                    newPictureFilePath = "";
                }
                File newPictureFile = new File(newPictureFilePath);

                // The activities that resolve the camera intent and the gallery intent are joined
                // into strings for the report.
                List<ResolveInfo> resolveCameraInfos = PictureUtilities.getResolveInfosForIntent(getPackageManager(), PictureUtilities.makeCameraIntent());
                StringBuilder sbCamera = new StringBuilder();
                for (ResolveInfo resolveInfo : resolveCameraInfos) {
                    sbCamera.append(resolveInfo.activityInfo.toString());
                }

                List<ResolveInfo> resolveGalleryInfos = PictureUtilities.getResolveInfosForIntent(getPackageManager(), PictureUtilities.makeGalleryIntent());
                StringBuilder sbGallery = new StringBuilder();
                for (ResolveInfo resolveInfo : resolveGalleryInfos) {
                    sbGallery.append(resolveInfo.activityInfo.toString());
                }

                // The picker launcher is called again, and the Uri it returns is recorded next to
                // the other diagnostics.
                Uri dryRunOfUriSettingMethod = PictureUtilities.startOpenImageBottomSheet(getPackageManager(), getResources(), activity, PermissionUtilities.isPermissionAwarded(context, Manifest.permission.CAMERA), false);
                Throwable throwable = new Exception("Code 18525: addedPictureUri was null on onActivityResult in OnboardingBabyPictureActivity" +
                        "<br /> <br /> dryRunOfUriSettingMethod : " + dryRunOfUriSettingMethod.toString() +
                        "<br /> <br /> Resolved camera activities: " + sbCamera.toString() +
                        "<br /> <br /> Resolved gallery activities: " + sbGallery.toString() +
                        "<br /> <br /> Environment.getExternalStorageDirectory().toString() + File.separator + BABY_MANAGER_PICTURE_FOLDER + File.separator = " + Environment.getExternalStorageDirectory().toString() + File.separator + "SollaNia" + File.separator +
                        "<br /> <br /> Environment.getExternalStorageDirectory().toString() + File.separator + BABY_MANAGER_PICTURE_FOLDER + File.separator + new SimpleDateFormat(\"yyyyMMdd_HHmmss\").format(new Date()) + \".jpg\" = " + Environment.getExternalStorageDirectory().toString() + File.separator + "SollaNia" + File.separator + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg" +
                        "<br /> <br /> newPictureFile.getPath() = " + (newPictureFile != null ? newPictureFile.getAbsolutePath() : "Unknown") +
                        "<br /> <br /> Uri.fromFile(newPicture) = " + Uri.fromFile(newPictureFile) +
                        "<br /> <br /> Environment.getExternalStorageDirectory() = " + Environment.getExternalStorageDirectory() +
                        "<br /> <br /> Environment.getRootDirectory()" + Environment.getRootDirectory() +
                        "<br /> <br /> Environment.getDataDirectory()" + Environment.getDataDirectory() +
                        "<br /> <br /> Environment.getDownloadCacheDirectory()" + Environment.getDownloadCacheDirectory() +
                        "<br /> <br /> ");
                // The report is saved and sent as IssueType.Bug. Nothing is attached to the post
                // in this branch.
                BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(), throwable, IssueType.Bug);
            }
        }
    }

    /**
     * Converts the Uri instances representing the images attached to the
     * post, to a List<RequestBody>.
     *
     * @return the List of RequestBody
     */
    protected List<RequestBody> getTypedFiles() {
        // One body is produced per attached picture, in the list's order. replyToPost reads
        // indexes 0 to 4.
        List<RequestBody> files = new ArrayList<>();

        for(Uri pictureUri : picturesAttachedToPost) {
            String image = null;

            File file;

            final String[] projection = new String[] { MediaStore.Images.Media.DATA };

            //Special case where real file content provider isn't used
            if(pictureUri.getScheme().contains("file")){
                // A file-scheme Uri already names a path on disk, so it is used without copying.
                image = pictureUri.getPath();
                file = new File(image);
            }

            //Standard case where content provider is used
            else {
                // Any other scheme, such as content, is copied into a temporary file, because
                // RequestBody.create here needs a File.
                file = getTemporaryFileFromUri(pictureUri);
            }

            // Every picture is sent as application/octet-stream, whatever its actual image format.
            RequestBody typedImage = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            files.add(typedImage);
            LoggingUtilities.LogInfo(String.format("Added TypedFile from: %s", image));
        }
        return files;
    }

    /**
     * Converts a Uri that needs to be accessed using a content provider to a File instance that can
     * be uploaded to the server.
     *
     * @param pictureUri the picture in its Uri format
     * @return a File instante of the provided uri, that can be uploaded to the server
     */
    private File getTemporaryFileFromUri(Uri pictureUri) {
        InputStream inputStream = null;
        try {
            // If the provider cannot open the Uri, the exception is printed and inputStream stays
            // null.
            inputStream = getContentResolver().openInputStream(pictureUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The temporary directory is created if needed before the file is named inside it.
        File temporaryDir = PictureUtilities.ensureDirectoryExists(new File(PictureUtilities.temporaryDirectory()));
        // The name is the current time in milliseconds plus .jpg. The file itself is created by
        // the FileOutputStream below.
        File temporaryImage = new File(temporaryDir + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg");
        OutputStream output = null;
        try {
            output = new FileOutputStream(temporaryImage);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // When opening either stream failed, the copy is skipped and the empty
            // temporary file is still returned.
            if (inputStream != null && output != null) {
                IOUtils.copy(inputStream, output);
            }
            // closeQuietly ignores null streams and close errors, so it runs whether or not the
            // copy happened.
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(output);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temporaryImage;
    }

    /**
     * Takes in a list of RequestBody, and a index. Return a MultipartBody.Part if the list contains
     * an element at the provided index. The MultipartBody.Part returned is made from the list element. Otherwise returns null.
     *
     * @param requestBodyList list containing RequestBody elements
     * @param index index of the RequestBody to get in the list
     * @return a MultipartBody.Part if the list contains an element at the provided index, otherwise returns null
     */
    protected MultipartBody.Part safelyGetTypedFile(List<RequestBody> requestBodyList, int index){
        MultipartBody.Part part = null;

        // This is a bounds check rather than a lookup, so an index past the end yields null
        // instead of throwing. With 3 bodies, index 3 gives null and index 2 gives a part.
        final boolean pictureIsThere = (requestBodyList.size() > index);

        if(pictureIsThere){

            // Part names start at 1. Index 0 becomes "file1", and index 2 becomes "file3", used as
            // both the form field and the file name.
            int partNumber = index + 1;

            part = MultipartBody.Part.createFormData("file" + partNumber, "file" + partNumber, requestBodyList.get(index));
        }

        return part;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CODE_PERMISSION_REQUEST_CAMERA_AND_STORAGE: {
                // A grant resumes the action that triggered the request. A denial only explains
                // why and logs a tracking event.
                boolean permissionAwarded = PermissionUtilities.isEachRequestGranted(grantResults, grantResults.length);

                if(permissionAwarded) {
                    startCameraForResult();
                } else {
                    showSnackbarOnMainThread(getString(R.string.forum_please_award_permission_camera_and_file_saving));
                    trackEvent("Forum", "Forum Camera Use Denied");
                }
                break;
            }
            case CODE_PERMISSION_REQUEST_STORAGE: {
                boolean permissionAwarded = PermissionUtilities.isEachRequestGranted(grantResults, grantResults.length);

                if(permissionAwarded) {
                    startBottomSheetPictureFromContentProvider();
                } else {
                    showSnackbarOnMainThread(getString(R.string.forum_please_award_permission_file_saving));
                    trackEvent("Forum", "Forum Camera Use Denied");
                }
                break;
            }
        }
    }

    protected void startCameraForResult() {
        Uri thumbnail = PictureUtilities.startOpenImageBottomSheet(
                getPackageManager(),
                getResources(),
                activity,
                true,
                false,
                true);

        // The returned Uri is kept so that handlePictureRequest can use it when the result intent
        // carries no data.
        sharedPreferencesUtilities.setLastPictureTakenUri(thumbnail);
    }

    protected void startBottomSheetPictureFromContentProvider(){
        Uri thumbnail = PictureUtilities.startOpenImageBottomSheet(
                getPackageManager(),
                getResources(),
                activity,
                false,
                true,
                true);

        // This is stored for the same fallback as the camera path, so whichever launcher ran last
        // decides the stored Uri.
        sharedPreferencesUtilities.setLastPictureTakenUri(thumbnail);
    }

    protected ForumTopicDTO replyToPost(String replyText, int topicId, String userUuid) {

        // All the files are built before the request is made. Slots with no picture are passed as
        // null, and only the first five pictures are sent.
        List<RequestBody> typedFiles = getTypedFiles();

        // The reply text is wrapped in a TopicReplyRequest and serialized to JSON with Gson as its
        // own request body.
        ForumTopicDTO forumTopicDTO = getRetrofitClientForUser(userUuid).replyToTopic(
                RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new TopicReplyRequest(replyText))),
                topicId,
                safelyGetTypedFile(typedFiles, 0),
                safelyGetTypedFile(typedFiles, 1),
                safelyGetTypedFile(typedFiles, 2),
                safelyGetTypedFile(typedFiles, 3),
                safelyGetTypedFile(typedFiles,4));

        return forumTopicDTO;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnObject = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button, and the event is reported
                // as handled.
                onBackPressed();
                returnObject = true;
                break;

            default:
                // Any other menu item is left to the base class, and its result is returned.
                returnObject = super.onOptionsItemSelected(item);
                break;
        }
        return returnObject;
    }

    protected ForumTopicDTO passForumTopicDtoToParent(){
        // This throws unless a subclass overrides it, so any subclass whose flow calls it must
        // provide its own version.
        throw new Error("You need to implement this");
    }
}
