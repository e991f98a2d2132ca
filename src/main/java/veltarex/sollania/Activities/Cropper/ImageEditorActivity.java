/*
 * Lets the user crop a picture, given as a URI string, to a circle, turn it in 90-degree steps and
 * save the crop back under that same URI, which is returned in the result intent. onCreate reads
 * the URI and waits for the first layout pass to learn the crop view's size. It then decodes a
 * bitmap sampled to the view's smaller side, halved on KitKat, and sets up the cropper. The rotate
 * buttons keep a target angle in rotationDegrees, and if turning fails they reload a smaller
 * bitmap and try again. The select button asks the library for the crop asynchronously, and
 * onGetCroppedImageComplete saves it and finishes.
 */
package veltarex.sollania.Activities.Cropper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.OnClick;

import com.theartofdev.edmodo.cropper.CropImageView;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.FileUtilities;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.PictureUtilities;

public class ImageEditorActivity extends BaseActivity implements CropImageView.OnGetCroppedImageCompleteListener
{
        public static int REQUEST_CODE = 200;
        /**
         * Result codes checked by the caller; a failed save sets RESULT_CODE_FAILURE without any
         * result intent.
         */
        public static int RESULT_CODE_SUCCESS = 67;
        public static int RESULT_CODE_FAILURE = 51;
        /**
         * Divisor applied to the requested decode size: it starts at 1, is set to 2 on KitKat and
         * grows by 1 after each failed rotation, so each reload is smaller than the one before.
         */
        int scaledownFactor = 1;
        /**
         * Target angle in degrees, kept between -270 and 270 by setNewRotationTarget.
         */
        int rotationDegrees = 0;

        int cropViewHeight;
        int cropViewWidth;
        int smallestCropViewDimension;

        private String pictureUri;
        private String picturePath;

        @BindView(R.id.cropImageView) CropImageView cropImageView;
        @BindView(R.id.activity_toolbar) Toolbar myToolbar;

        /**
         * The URI travels as a string under IntentKeys.PICTURE_URI_AS_STRING, the same key used
         * for the result.
         */
        public static Intent makeIntent(final Context context, final String pictureUri)
        {
                Intent intent = new Intent(context, ImageEditorActivity.class);
                intent.putExtra(IntentKeys.PICTURE_URI_AS_STRING, pictureUri);
                return intent;
        }

        public static Intent makeIntent(final Context context, final Uri URI)
        {
                return makeIntent(context, URI.toString());
        }

        /**
         * Reads the key that onGetCroppedImageComplete puts in a success result; a failure result
         * carries no intent, so there are no extras to read.
         */
        public static String getUriFromResultIntent(final Intent intent)
        {
                return intent.getExtras().getString(IntentKeys.PICTURE_URI_AS_STRING);
        }

        @Override protected int getLayoutId()
        {
                return R.layout.activity_cropper;
        }

        @Override public boolean onOptionsItemSelected(final MenuItem item)
        {
                // The toolbar's up arrow behaves like the back button, and returning true marks
                // the item as handled.
                if(item.getItemId() == android.R.id.home)
                {
                        onBackPressed();
                        return true;
                }
                return super.onOptionsItemSelected(item);
        }

        @Override protected void onCreate(final Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);

                initializeToolbar();

                pictureUri = getIntent().getExtras().getString(IntentKeys.PICTURE_URI_AS_STRING);
                // The decoder takes a file path, so the file-URI prefix is removed; the full URI
                // is kept for saving and for the result.
                picturePath = FileUtilities.removeFilePrefixFromFileUri(pictureUri);

                //Get the width and height of the layout after it is set.
                final ViewTreeObserver viewTreeObserver = cropImageView.getViewTreeObserver();

                // Views report a width and height of 0 until they are laid out, so the size is
                // read in the first global-layout callback.
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                        @Override public void onGlobalLayout()
                        {
                                // The listener removes itself so the picture is decoded and the
                                // cropper set up only once, and not again on later layout passes.
                                cropImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                cropViewHeight = cropImageView.getHeight();
                                cropViewWidth = cropImageView.getWidth();

                                smallestCropViewDimension = getSmallerValue(cropViewHeight, cropViewWidth);

                                initializeCropImageView();
                        }
                });
        }

        private int getSmallerValue(final int valueOne, final int valueTwo)
        {
                // Returns the first value on a tie; for a 1080 x 1440 view the result is 1080.
                return valueOne <= valueTwo ? valueOne : valueTwo;
        }

        private void initializeToolbar()
        {
                setSupportActionBar(myToolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // An empty title leaves only the up arrow on the toolbar.
                getSupportActionBar().setTitle("");
        }

        private void initializeCropImageView()
        {
                try
                {
                        if(HardwareUtilities.isKitkat())
                        {
                                // On KitKat the first decode is requested at half the size, with
                                // factor 2 in place of 1.
                                scaledownFactor = 2;
                        }
                        setPicture(scaledownFactor);
                }
                catch(Exception e)
                {
                        BugReportUtilities.saveBugAndSendIt(getSollaNiaApplication(),
                                e,
                                "The user couldn't get to edit the baby picture",
                                IssueType.Bug);

                        // finish() does not return from this method, so the crop settings below
                        // are still applied after a failure.
                        finish();
                }

                // A fixed 1:1 ratio together with the oval shape gives a circular crop area.
                cropImageView.setAspectRatio(1, 1);
                cropImageView.setCropShape(CropImageView.CropShape.OVAL);
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setShowProgressBar(true);
                // Sends the result of getCroppedImageAsync to onGetCroppedImageComplete.
                cropImageView.setOnGetCroppedImageCompleteListener(this);
        }

        /**
         * The requested size is smallestCropViewDimension divided by resizeFactor.
         */
        private void setPicture(int resizeFactor)
        {
                // Integer division: with a smallest side of 1080, a factor of 2 requests 540 and a
                // factor of 3 requests 360, and the same value is used for width and height.
                int requestedDimension = smallestCropViewDimension / resizeFactor;
                Bitmap bitmap = PictureUtilities.decodeSampledBitmapFromFile(picturePath, requestedDimension, requestedDimension);
                cropImageView.setImageBitmap(bitmap);
        }

        @Override public void onGetCroppedImageComplete(final CropImageView view, final Bitmap bitmap, final Exception error)
        {
                LoggingUtilities.DiscreteLog(ImageEditorActivity.class.getSimpleName(), "Image cropped yolo");

                try
                {
                        // The crop overwrites the picture stored under the incoming URI, so the
                        // result holds the same URI the caller sent in.
                        PictureUtilities.saveBitmapToInternalStorage(bitmap, pictureUri, getSollaNiaApplication());

                        Intent resultIntent = new Intent();
                        resultIntent.putExtra(IntentKeys.PICTURE_URI_AS_STRING, pictureUri);
                        setResult(RESULT_CODE_SUCCESS, resultIntent);

                        finish();
                }
                catch(Exception e)
                {
                        LoggingUtilities.LogError(getClass().getSimpleName(), e.toString());
                        // On failure the result code is set but finish() is not called, so the
                        // editor stays open.
                        setResult(RESULT_CODE_FAILURE);
                }
        }

        @OnClick(R.id.activity_cropper_select_picture_button) void onSelectPictureClick()
        {
                // Starts the crop; the bitmap arrives later in onGetCroppedImageComplete.
                cropImageView.getCroppedImageAsync();
        }

        @OnClick(R.id.activity_cropper_rotate_left) void onRotateLeftClick()
        {
                setNewRotationTarget(-90);
                try
                {
                        setRotation(rotationDegrees);
                }
                catch(Exception e)
                {
                        // If the rotation throws, the image is cleared, decoded again at a smaller
                        // size and turned to the same target; an exception in this retry is not
                        // caught.
                        scaledownFactor += 1;
                        cropImageView.clearImage();
                        setPicture(scaledownFactor);
                        setRotation(rotationDegrees);
                }

        }

        private void setNewRotationTarget(final int rotationChange)
        {
                // Example: 270 plus 90 gives 360, which is reset to 0, and -270 minus 90 gives
                // -360, also reset to 0.
                rotationDegrees += rotationChange;

                if(rotationDegrees == 360 || rotationDegrees == -360)
                {
                        rotationDegrees = 0;
                }
        }

        /**
         * Accepts any angle and set it as the new rotation, will do some math to make the library actually do what we want
         */
        private void setRotation(final int targetRotation)
        {
                // The library rotates by a relative amount, so the change is the target minus its
                // current angle; with 90 current and 180 target, it rotates by 90. A freshly
                // reloaded image starts over from the library's own angle, and the target is
                // reached either way.
                int currentRotation = cropImageView.getRotatedDegrees();
                cropImageView.rotateImage(targetRotation - currentRotation);
        }

        @OnClick(R.id.activity_cropper_rotate_right) void onRotateRightclick()
        {
                setNewRotationTarget(90);
                try
                {
                        setRotation(rotationDegrees);
                }
                catch(Exception e)
                {
                        // Same fallback as the left rotation: shrink the decode, reload, then turn
                        // to the target again.
                        scaledownFactor += 1;
                        cropImageView.clearImage();
                        setPicture(scaledownFactor);
                        setRotation(rotationDegrees);
                }
        }

        /**
         * Broadcast hooks from BaseActivity; the editor does not react to them.
         */
        @Override protected void onBabyEventReceivedBroadcast(final Intent intent)
        {

        }

        @Override protected void onBabyPictureDownloadedBroadcast()
        {

        }

        @Override protected void onCurrentBabyModification(final Baby baby)
        {

        }

        interface IntentKeys
        {
                /**
                 * Key shared by the input intent and the success result.
                 */
                String PICTURE_URI_AS_STRING = "PictureUriAsString";
        }
}
