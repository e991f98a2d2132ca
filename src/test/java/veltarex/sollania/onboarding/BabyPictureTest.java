/*
 * Walks the onboarding picture step end to end. Tapping the picture asks for camera and storage
 * permission; a grant shows a bottom sheet of sources, the chosen source's intent is answered with
 * a fake result, and ImageEditorActivity is run on the intent the screen opens, with its result
 * handed back. The tests check that the cropped file is square, stored under the app's files
 * directory, uploaded byte for byte and flagged as uploaded, and, for the gallery path, drawn on
 * MainActivity's toolbar with a transparent corner and an opaque centre. setUp builds the shared
 * state in a fixed order, backend, uploaded baby, resolvable camera and gallery apps, then the
 * visible screen, which every test drives through tapPicture, choose and cropAndReturn. Native
 * graphics mode makes bitmaps really decode, compress and draw, which the size and pixel checks
 * rely on.
 */
package veltarex.sollania.onboarding;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import veltarex.sollania.Activities.Cropper.ImageEditorActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Activities.Onboarding.OnboardingBabyPictureActivity;
import veltarex.sollania.AppTestSupport;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.Baby.BabyService;
import veltarex.sollania.BabyPicture.BabyPicture;
import veltarex.sollania.R;
import veltarex.sollania.TestBackend;
import veltarex.sollania.Utilities.PictureUtilities;
import veltarex.sollania.server.BackendServer;
import veltarex.sollania.server.BackendStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The onboarding picture step: the permissions, the camera / gallery sheet, the cropper, the saved and
 * uploaded picture, and the main screen's toolbar circle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BabyPictureTest {

    /**
     * Kept so assertUploaded can read the picture the backend stored for the baby.
     */
    private BackendServer server;
    private Baby baby;
    /**
     * The screen under test, rebuilt for each test by setUp and shown so its views can be clicked.
     */
    private ActivityController<OnboardingBabyPictureActivity> picture;

    @Before
    public void setUp() {
        server = TestBackend.server();
        // A fixed timestamp keeps the baby independent of the current time.
        baby = AppTestSupport.activeBaby("Lina", true, 1700000000000L);
        // The baby upload runs before any picture exists, so the backend already holds the baby
        // when the picture upload is checked.
        AppTestSupport.runService(BabyService.makeIntentUploadThisBaby(AppTestSupport.application(), baby));
        // Each intent gets a resolver entry, so the package manager reports an app able to handle
        // it.
        installPictureApp(PictureUtilities.makeCameraIntent(), "camera");
        installPictureApp(PictureUtilities.makeGalleryIntent(), "gallery");
        picture = Robolectric.buildActivity(OnboardingBabyPictureActivity.class,
                OnboardingBabyPictureActivity.makeIntent(AppTestSupport.application())).setup().visible();
    }

    @Test
    public void galleryPictureIsCroppedSavedUploadedAndShownInToolbar() throws Exception {
        Intent pick = choose(R.string.picture_source_gallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri galleryUri = Uri.parse("content://media/external/images/media/42");
        // The picked uri serves a 300×200 PNG; the crop checked below must be square, with sides
        // near 200, the shorter edge.
        shadowOf(AppTestSupport.application().getContentResolver()).registerInputStream(galleryUri, new ByteArrayInputStream(png(300, 200)));
        shadowOf(picture.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryUri));

        File saved = cropAndReturn();
        Bitmap cropped = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(cropped.getWidth(), cropped.getHeight());
        // The third argument allows 2 px either way, so 198 to 202 passes.
        assertEquals(200, cropped.getHeight(), 2);
        assertTrue(saved.getPath().startsWith(AppTestSupport.application().getFilesDir().getPath()));
        assertEquals("Oh, what a cutie!", ((TextView) picture.get().findViewById(R.id.activity_onboarding_picture_label_above_photo)).getText().toString());

        // The picture upload is checked only after the started services have been run here.
        AppTestSupport.runStartedServices();
        assertUploaded(saved);

        picture.get().findViewById(R.id.activity_onboarding_baby_picture_next_button).performClick();
        // The next button leads to MainActivity, whose toolbar circle shows the saved picture.
        ActivityController<MainActivity> main = OnboardingFlowTest.next(picture, MainActivity.class);
        Bitmap circle = waitForPicture((ImageView) main.get().findViewById(R.id.activity_main_baby_picture));
        // Corner alpha 0 and centre alpha 255 show the picture is masked inside its square bitmap
        // rather than drawn edge to edge.
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(255, Color.alpha(circle.getPixel(circle.getWidth() / 2, circle.getHeight() / 2)));
    }

    @Test
    public void cameraPictureIsCroppedInPlaceAndUploaded() throws Exception {
        // MediaScanner is registered under the media authority, so the camera intent's output uri
        // is the CONTENT it answers with, and the path it was handed is kept in scannedPath.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        Intent capture = choose(R.string.picture_source_camera);
        assertEquals(MediaScanner.CONTENT, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        File taken = new File(MediaScanner.scannedPath);
        // A 200×400 PNG is written at the scanned path before the result comes back, as a camera
        // app would do.
        Files.write(taken.toPath(), png(200, 400));
        // The camera result carries no data, so the screen has to work from the output it asked
        // for.
        shadowOf(picture.get()).receiveResult(capture, Activity.RESULT_OK, null);

        File saved = cropAndReturn();
        // The crop replaces the camera's file: the saved picture is that very file.
        assertEquals(taken, saved);
        Bitmap cropped = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(cropped.getWidth(), cropped.getHeight());
        AppTestSupport.runStartedServices();
        assertUploaded(saved);
    }

    @Test
    public void refusedStorageShowsSnackbarAndNoSheet() {
        ShadowActivity.PermissionsRequest request = tapPicture();
        // 233 is the request code tapPicture checked; both permissions come back denied.
        picture.get().onRequestPermissionsResult(233, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppTestSupport.settle(picture.get());

        assertTrue(OnboardingFlowTest.showsText(picture.get().findViewById(R.id.activity_onboarding_picture_container).getRootView(),
                picture.get().getString(R.string.permission_denied_write_external_storage)));
        // No sheet may be shown and nothing started, beyond the intent tapPicture already took off
        // the queue.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(picture.get()).getNextStartedActivityForResult());
    }

    /** Taps the picture, grants both permissions, and picks the source in the bottom sheet. */
    private Intent choose(int source) {
        ShadowActivity.PermissionsRequest request = tapPicture();
        // Grants are set on the application before the result callback, so any permission check
        // made during it sees them.
        shadowOf(AppTestSupport.application()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        picture.get().onRequestPermissionsResult(233, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppTestSupport.settle(picture.get());

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The source is picked by its label text, found by a search of the sheet's view tree.
        assertTrue(clickText(sheet.getWindow().getDecorView(), picture.get().getString(source)));
        AppTestSupport.settle(picture.get());
        ShadowActivity.IntentForResult started = shadowOf(picture.get()).getNextStartedActivityForResult();
        // 1234 is the request code the test expects for the camera or gallery intent.
        assertEquals(1234, started.requestCode);
        return started.intent;
    }

    private ShadowActivity.PermissionsRequest tapPicture() {
        // The tap both starts an activity for result with code 233 and requests the two
        // permissions; taking that intent off the queue here leaves later reads with only newer
        // starts.
        picture.get().findViewById(R.id.activity_onboarding_picture_container).performClick();
        assertEquals(233, shadowOf(picture.get()).getNextStartedActivityForResult().requestCode);
        ShadowActivity.PermissionsRequest request = shadowOf(picture.get()).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        return request;
    }

    /** Runs the cropper the picture screen opened, taps select, hands its result back; returns the saved picture. */
    private File cropAndReturn() {
        AppTestSupport.settle(picture.get());
        ShadowActivity.IntentForResult editing = shadowOf(picture.get()).getNextStartedActivityForResult();
        assertEquals(ImageEditorActivity.REQUEST_CODE, editing.requestCode);
        ActivityController<ImageEditorActivity> editor = Robolectric.buildActivity(ImageEditorActivity.class, editing.intent).setup().visible();
        AppTestSupport.settle(editor.get());
        editor.get().findViewById(R.id.activity_cropper_select_picture_button).performClick();
        AppTestSupport.settle(editor.get());
        // Tapping select must make the editor finish itself with RESULT_CODE_SUCCESS.
        assertTrue(editor.get().isFinishing());
        assertEquals(ImageEditorActivity.RESULT_CODE_SUCCESS, shadowOf(editor.get()).getResultCode());
        // The editor's result code and intent are passed to the picture screen by hand, since the
        // two activities are built separately.
        shadowOf(picture.get()).receiveResult(editing.intent, shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());
        AppTestSupport.settle(picture.get());

        BabyPicture active = AppTestSupport.application().getBabyPictureDao().getActiveBabyPicture();
        // The active picture row must belong to this baby; its location is the file returned.
        assertEquals(baby.getBabyUniqueIdentifier(), active.getBabyUuid());
        File saved = new File(active.getPictureLocation());
        assertTrue(saved.exists());
        return saved;
    }

    private void assertUploaded(File saved) throws Exception {
        // The backend copy must match the saved file byte for byte, and the local row must no
        // longer need upload.
        BackendStore.Picture uploaded = server.store().picture(baby.getBabyUniqueIdentifier());
        assertNotNull(uploaded);
        assertTrue(Arrays.equals(Files.readAllBytes(saved.toPath()), uploaded.bytes()));
        BabyPicture active = AppTestSupport.application().getBabyPictureDao().getActiveBabyPicture();
        assertFalse(active.isObjectRequiresUpload());
    }

    private static Bitmap waitForPicture(ImageView view) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Sleeps and idles the main looper until the view holds a BitmapDrawable or 10 s pass; the
        // assertion after the loop fails on timeout.
        while (!(view.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static boolean clickText(View view, String text) {
        // Searches depth first and clicks the first TextView whose text matches exactly;
        // performClick returns false when no listener is set, and the search then moves on.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static byte[] png(int width, int height) {
        // A solid-colour ARGB_8888 bitmap compressed as PNG, so the bytes are a readable image of
        // exactly the given size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A camera app and a gallery app on the device, answering the intents the app sends. */
    private static void installPictureApp(Intent intent, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // The package and activity names come from the given name.
        info.activityInfo.packageName = "com.example." + name;
        info.activityInfo.name = "com.example." + name + ".PickActivity";
        shadowOf(AppTestSupport.application().getPackageManager()).addResolveInfoForIntent(intent, info);
    }


    /**
     * The media provider's scan: from Android 11, an app targeting an older SDK that hands the camera a file uri has it
     * turned into a media content uri for the same file.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * The uri the camera intent is expected to carry as EXTRA_OUTPUT.
         */
        static final Uri CONTENT = Uri.parse("content://media/external/images/media/7");
        /**
         * Static so the test can read it after the provider is called; each call overwrites it.
         */
        static String scannedPath;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Whatever method is named, arg is kept as the scanned path and CONTENT is returned
            // under EXTRA_STREAM.
            scannedPath = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, CONTENT);
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded, so calls reach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
