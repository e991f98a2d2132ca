/*
 * Routes a picture result to the image editor. A camera capture opens the editor on the URI the
 * caller prepared beforehand, while a gallery pick is first copied into internal storage and the
 * editor opens on that copy. A failure during the copy is reported as a bug, logged, and shown to
 * the user as a generic snackbar error.
 */
package veltarex.sollania.Utilities;

import android.content.Intent;
import android.net.Uri;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Activities.Cropper.ImageEditorActivity;
import veltarex.sollania.CrashOrBug.IssueType;

public class PictureAddingFlowUtilities {

    /**
     * The {@code pictureUri} is only used when the intent contains camera data.
     */
    public static void startPictureEditingIntent(Intent intentFromCameraOrGallery, BaseActivity activity, Uri pictureUri) {
        Uri selectedImageUri = null;
        // The camera case is tested first and uses pictureUri, so that URI must already point at
        // the captured file; the intent's data is not used on this path.
        if (PictureUtilities.isIntentContainingCameraData(intentFromCameraOrGallery)) {
            activity.startActivityForResult(ImageEditorActivity.makeIntent(activity, pictureUri), ImageEditorActivity.REQUEST_CODE, null);
        } else {
            if (intentFromCameraOrGallery != null) {
                selectedImageUri = intentFromCameraOrGallery.getData();
            }

            // A null intent that is not camera data skips the copy, so no editor is started.
            if (intentFromCameraOrGallery != null) {
                try {
                    String imagePathCreatedPermanentlyInInternalStorage = PictureUtilities.saveBitmapToInternalStorage(activity, selectedImageUri);
                    // The stored path becomes a file URI, so the editor opens the private copy
                    // instead of the gallery URI.
                    Uri copiedImageUri = UriUtilities.addFilePathPrefixIfMissing(Uri.parse(imagePathCreatedPermanentlyInInternalStorage));
                    activity.startActivityForResult(ImageEditorActivity.makeIntent(activity, copiedImageUri), ImageEditorActivity.REQUEST_CODE, null);
                } catch (Exception e) {
                    BugReportUtilities.saveBugAndSendIt(activity.getSollaNiaApplication(), e, "selectedImageUri: " + selectedImageUri, IssueType.Bug);

                    LoggingUtilities.LogError("Picture taking flow", "Something terrible, terrible happened in the picture flow!");
                    e.printStackTrace();

                    activity.showGenericSnackbarError();
                }
            }
        }
    }

}
