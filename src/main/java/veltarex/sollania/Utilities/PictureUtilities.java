package veltarex.sollania.Utilities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.res.ResourcesCompat;
import android.view.MenuItem;

import com.kennyc.bottomsheet.BottomSheet;
import com.kennyc.bottomsheet.BottomSheetListener;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.BabyPicture.BabyPicture;
import veltarex.sollania.BabyPicture.BabyPictureService;
import veltarex.sollania.Constants.C;
import veltarex.sollania.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Static helpers around the baby's pictures: taking or picking them, storing them, their
 * thumbnails and their upload.
 *
 * Camera pictures go to the "SollaNia" folder of the shared storage, pictures picked from the
 * gallery and pictures downloaded from the server are copied into the app's own files. Each
 * picture gets its thumbnails in a "thumbnails" folder beside it, one per size of
 * THUMBNAIL_SIZES_DP, named after the picture with "-48dp" or "-96dp" added.
 */
public class PictureUtilities {

    /**
     * Also the parent of the temporary folder of temporaryDirectory.
     */
    public static final String PICTURE_FOLDER = "SollaNia";
    public static final String THUMBNAIL_FOLDER = "thumbnails";
    /**
     * Keep these ascending: makeBabyPictureThumbnails decodes at the last entry as the largest
     * size.
     */
    public static final int[] THUMBNAIL_SIZES_DP = {48, 96};

    /**
     * JPEG quality on compress's 0 to 100 scale.
     */
    private static final int JPEG_QUALITY = 90;

    public static Intent makeCameraIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    public static Intent makeGalleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static List<ResolveInfo> getResolveInfosForIntent(PackageManager packageManager, Intent intent) {
        return packageManager.queryIntentActivities(intent, 0);
    }

    /**
     * Same as the six-argument form with the gallery allowed.
     */
    public static Uri startOpenImageBottomSheet(PackageManager packageManager, Resources resources, BaseActivity activity,
                                                boolean cameraAllowed, boolean startPicking) {
        return startOpenImageBottomSheet(packageManager, resources, activity, cameraAllowed, true, startPicking);
    }

    /**
     * Returns the file uri where a camera picture will be written, a new one on each call. With
     * startPicking false nothing else happens. Otherwise the allowed sources that an installed
     * app can serve are offered: both in a bottom sheet, a single one is started at once. The
     * picture comes back to the activity's onActivityResult under request code 1234: camera
     * pictures in the returned uri, gallery pictures as the result's data.
     */
    public static Uri startOpenImageBottomSheet(PackageManager packageManager, Resources resources, final BaseActivity activity,
                                                boolean cameraAllowed, boolean galleryAllowed, boolean startPicking) {
        // One-second resolution: two calls in the same second give the same uri, and the second
        // camera picture overwrites the first.
        String pictureFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File pictureFolder = new File(Environment.getExternalStorageDirectory(), PICTURE_FOLDER);
        Uri pictureUri = Uri.fromFile(new File(pictureFolder, pictureFileName));

        if (startPicking) {
            final Intent cameraIntent = makeCameraIntent();
            // With EXTRA_OUTPUT the camera writes the full picture to the uri and returns no data.
            // That is what isIntentContainingCameraData relies on.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
            final Intent galleryIntent = makeGalleryIntent();

            // A source is offered only when allowed and resolvable. Starting an intent that no
            // activity handles throws.
            boolean cameraOffered = cameraAllowed && !getResolveInfosForIntent(packageManager, cameraIntent).isEmpty();
            boolean galleryOffered = galleryAllowed && !getResolveInfosForIntent(packageManager, galleryIntent).isEmpty();

            if (cameraOffered) {
                // The folder must exist before the camera writes into it. It is made only when the
                // camera may be used.
                ensureDirectoryExists(pictureFolder);
            }

            if (cameraOffered && galleryOffered) {
                new BottomSheet.Builder(activity)
                        .setSheet(R.menu.bottom_sheet_picture_source)
                        .setTitle(resources.getString(R.string.picture_source_bottom_sheet_title))
                        .setListener(new BottomSheetListener() {
                            @Override
                            public void onSheetShown(BottomSheet bottomSheet, Object object) {
                                // nothing
                            }

                            @Override
                            public void onSheetItemSelected(BottomSheet bottomSheet, MenuItem menuItem, Object object) {
                                // Any item other than the camera item starts the gallery.
                                if (menuItem.getItemId() == R.id.bottom_sheet_picture_source_camera) {
                                    activity.startActivityForResult(cameraIntent, C.RequestCodes.BABY_PICTURE_REQUEST_CODE);
                                } else {
                                    activity.startActivityForResult(galleryIntent, C.RequestCodes.PICK_PICTURE_FROM_GALLERY);
                                }
                            }

                            @Override
                            public void onSheetDismissed(BottomSheet bottomSheet, Object object, int dismissEvent) {
                                // nothing
                            }
                        })
                        .show();
            } else if (cameraOffered) {
                activity.startActivityForResult(cameraIntent, C.RequestCodes.BABY_PICTURE_REQUEST_CODE);
            } else if (galleryOffered) {
                activity.startActivityForResult(galleryIntent, C.RequestCodes.PICK_PICTURE_FROM_GALLERY);
            }
        }

        // With neither source offered nothing starts, yet the uri is still returned.
        return pictureUri;
    }

    /**
     * A camera writes its picture to the uri it was given and returns no data; a gallery returns
     * the picked picture as the data.
     */
    public static boolean isIntentContainingCameraData(Intent intent) {
        // A null result intent also counts as a camera result.
        return intent == null || intent.getData() == null;
    }

    /**
     * Copies the picture at the uri (a gallery content uri or a file uri) into the app's files and
     * returns the path of the copy.
     */
    public static String saveBitmapToInternalStorage(BaseActivity activity, Uri pictureUri) throws IOException {
        InputStream inputStream = activity.getContentResolver().openInputStream(pictureUri);
        Bitmap bitmap;
        // The stream is closed whether decoding succeeds or throws.
        try {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } finally {
            inputStream.close();
        }
        // decodeStream gives null for data that is not an image, and this reports it as an
        // IOException like any read failure.
        if (bitmap == null) {
            throw new IOException("Not a picture: " + pictureUri);
        }
        return saveBitmapToInternalStorage(bitmap, activity.getSollaNiaApplication());
    }

    /**
     * Writes the bitmap as a new JPEG file in the app's files and returns its path.
     */
    public static String saveBitmapToInternalStorage(Bitmap bitmap, SollaNiaApplication application) throws IOException {
        // A random UUID name, so each call makes a new file and never overwrites an existing one.
        File pictureFile = new File(application.getFilesDir(), UUID.randomUUID().toString() + ".jpg");
        writeJpeg(bitmap, pictureFile);
        return pictureFile.getAbsolutePath();
    }

    /**
     * Writes the bitmap as a JPEG over the file at the uri, which may carry the "file:" prefix.
     */
    public static void saveBitmapToInternalStorage(Bitmap bitmap, String pictureUri, SollaNiaApplication application) throws IOException {
        // Overwrites in place. The parent folder must exist already, as nothing creates it here.
        writeJpeg(bitmap, new File(stripFilePrefix(pictureUri)));
    }

    /**
     * Records the picture as the active baby's profile picture, to be uploaded, then starts the
     * upload. The picture is saved before this returns; only the upload runs in the background.
     */
    public static void savePictureUriAndInitiatePictureUploadFlow(String pictureUri, BaseActivity activity) {
        // The plain path is stored and measured, with no "file:" prefix.
        String pictureLocation = stripFilePrefix(pictureUri);

        BabyPicture babyPicture = new BabyPicture();
        babyPicture.makePictureNameFromRandomUuid();
        babyPicture.setBabyUuid(activity.getActiveBabyUuid());
        babyPicture.setPictureLocation(pictureLocation);
        // File.length gives 0 for a missing file, so a bad path records size 0 instead of failing.
        babyPicture.setFileSize(new File(pictureLocation).length());
        babyPicture.setDateAdded(System.currentTimeMillis());
        babyPicture.setPictureType(BabyPicture.PICTURE_TYPE_BABY_PROFILE);
        babyPicture.setObjectRequiresUpload(true);
        // Saved before the service starts, so the upload finds this record already flagged for
        // upload.
        activity.getBabyPictureDao().saveOrUpdateBabyPictureToDatabaseAndMakeItTheActivePicture(babyPicture);

        activity.startService(BabyPictureService.makeIntent(activity, BabyPictureService.IntentActions.UPLOAD_PICTURES_THAT_NEED_IT));
    }

    /**
     * Makes the thumbnails of the picture from its file. A picture that cannot be read gets none.
     */
    public static void makeBabyPictureThumbnails(String pictureLocation, SollaNiaApplication application, boolean overwriteExistingThumbnails) {
        // Decoded only as large as the last, largest thumbnail size needs. Every size is then
        // scaled from this one bitmap.
        int largestThumbnailPixels = ScreenUtilities.getPixelsForGivenDp(application, THUMBNAIL_SIZES_DP[THUMBNAIL_SIZES_DP.length - 1]);
        Bitmap bitmap = decodeSampledBitmapFromFile(stripFilePrefix(pictureLocation), largestThumbnailPixels, largestThumbnailPixels);
        // A missing or unreadable file gives null: no thumbnails and no error.
        if (bitmap != null) {
            makeBabyPictureThumbnails(pictureLocation, application, bitmap, overwriteExistingThumbnails);
        }
    }

    /**
     * Makes the thumbnails of the picture at pictureLocation from the bitmap already in memory.
     * Each thumbnail is scaled so that its shorter side is the thumbnail size. Failures are only
     * logged: the callers fall back to the full picture.
     */
    public static void makeBabyPictureThumbnails(String pictureLocation, SollaNiaApplication application, Bitmap bitmap, boolean overwriteExistingThumbnails) {
        for (int sizeDp : THUMBNAIL_SIZES_DP) {
            File thumbnailFile = new File(stripFilePrefix(addSuffixToFileNameWithPathIncluded("-" + sizeDp + "dp", pictureLocation, THUMBNAIL_FOLDER)));
            // Each size is checked on its own, so a missing thumbnail is still made while existing
            // ones are kept.
            if (thumbnailFile.exists() && !overwriteExistingThumbnails) {
                continue;
            }

            int sizePixels = ScreenUtilities.getPixelsForGivenDp(application, sizeDp);
            // The shorter side becomes sizePixels: 400x300 at 96 px gives scale 0.32, so 128x96.
            float scale = (float) sizePixels / Math.min(bitmap.getWidth(), bitmap.getHeight());
            // At least 1 px per side: rounding a very thin picture can give 0, which
            // createScaledBitmap rejects.
            Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)),
                    true);
            try {
                // The thumbnails folder beside the picture is made on first use.
                ensureDirectoryExists(thumbnailFile.getParentFile());
                writeJpeg(thumbnail, thumbnailFile);
            } catch (IOException e) {
                LoggingUtilities.LogError("PictureUtilities", "Could not write thumbnail " + thumbnailFile + ": " + e);
            }
        }
    }

    /**
     * Puts the file in the given folder beside it and adds the suffix before its extension, keeping
     * any "file:" prefix: ("-96dp", "/a/b.jpg", "thumbnails") gives "/a/thumbnails/b-96dp.jpg".
     */
    public static String addSuffixToFileNameWithPathIncluded(String suffix, String filePath, String directory) {
        // With no '/', -1 + 1 gives 0: an empty folder part and the whole string as the name.
        int nameStart = filePath.lastIndexOf('/') + 1;
        String folder = filePath.substring(0, nameStart);
        String fileName = filePath.substring(nameStart);

        int extensionStart = fileName.lastIndexOf('.');
        // With no dot, or only a leading one as in ".hidden", the suffix goes at the end: "b"
        // gives "b-96dp".
        if (extensionStart <= 0) {
            extensionStart = fileName.length();
        }

        return folder + directory + "/" + fileName.substring(0, extensionStart) + suffix + fileName.substring(extensionStart);
    }

    public static boolean fileExists(String filePath) {
        return new File(stripFilePrefix(filePath)).exists();
    }

    /**
     * The plain path of a file uri: "file:///a/b.jpg" and "file:/a/b.jpg" both give "/a/b.jpg".
     * A plain path is returned as it is.
     */
    public static String stripFilePrefix(String filePath) {
        // Going through File also folds repeated slashes and drops a trailing one.
        return new File(FileUtilities.removeFilePrefixFromFileUri(filePath)).getPath();
    }

    /**
     * Decodes the picture at a reduced size, by the largest power of two that keeps both sides at
     * least the requested ones. Returns null when the file is missing or is not a picture.
     */
    public static Bitmap decodeSampledBitmapFromFile(String filePath, int requestedWidth, int requestedHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the size, allocating no pixels. For a missing or unreadable file both sizes
        // are -1, so the size test below fails and the full decode returns null.
        BitmapFactory.decodeFile(filePath, options);

        int inSampleSize = 1;
        // A picture no larger than requested on either side decodes at full size.
        if (options.outHeight > requestedHeight || options.outWidth > requestedWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            // 4000x3000 asked at 288x288: halves 2000x1500, and 1500 over 1, 2 and 4 stays >= 288
            // but 187 at 8 stops. So inSampleSize is 8, giving 500x375.
            while ((halfHeight / inSampleSize) >= requestedHeight && (halfWidth / inSampleSize) >= requestedWidth) {
                inSampleSize *= 2;
            }
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Tells the media store about the picture, so that it shows in the gallery.
     */
    public static void mediaScanFile(Context context, String pictureUri) {
        // With null types the MIME type is inferred from the file extension, and with a null
        // callback no completion is reported.
        MediaScannerConnection.scanFile(context, new String[]{stripFilePrefix(pictureUri)}, null, null);
    }

    /**
     * A folder of the shared storage for files that are only needed for a moment, such as pictures
     * being sent or shared.
     */
    public static String temporaryDirectory() {
        // Only builds the path. The folder is not created here.
        return Environment.getExternalStorageDirectory() + File.separator + PICTURE_FOLDER + File.separator + "temp";
    }

    /**
     * Creates the folder and its parents when missing, and returns it.
     */
    public static File ensureDirectoryExists(File directory) {
        if (!directory.exists()) {
            // Creates missing parents too. If it fails, writing into the folder afterwards is what
            // fails.
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * The white back arrow of the action bar.
     */
    public static Drawable getUpArrow(Resources resources) {
        return ResourcesCompat.getDrawable(resources, R.drawable.abc_ic_ab_back_material, null);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // Returns the drawable's own bitmap, not a copy, so recycling it also affects the
            // drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(
                Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private static void writeJpeg(Bitmap bitmap, File file) throws IOException {
        // Creates or truncates the file. The parent folder must already exist.
        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, outputStream);
        } finally {
            // Closed even when compress throws.
            outputStream.close();
        }
    }
}
