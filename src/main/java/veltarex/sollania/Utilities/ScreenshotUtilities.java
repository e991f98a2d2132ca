package veltarex.sollania.Utilities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.R;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenshotUtilities {

    /**
     * The fragment gets the share result under this code once the user is back from the share.
     */
    public static final int SHARE_SCREENSHOT_REQUEST_CODE = 130;

    /**
     * Draws the view, as it is on screen, on a white background into a PNG file of the temporary
     * directory. Returns null when that fails; the failure is reported.
     */
    public static File takeScreenshot(ViewGroup view, SollaNiaApplication application) {
        try {
            // A view not laid out yet has width or height 0, and createBitmap throws on that, so
            // the catch returns null.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // White first, so transparent parts of the view come out white in the PNG instead of
            // transparent.
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);

            File directory = PictureUtilities.ensureDirectoryExists(new File(PictureUtilities.temporaryDirectory()));
            // The millisecond timestamp keeps file names apart; two shots in the same millisecond
            // would write the same file.
            File screenshot = new File(directory, "chart_" + System.currentTimeMillis() + ".png");
            FileOutputStream outputStream = new FileOutputStream(screenshot);
            try {
                // PNG is lossless, so the quality 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } finally {
                outputStream.close();
            }
            return screenshot;
        } catch (Exception e) {
            BugReportUtilities.saveBugAndSendIt(application, e, IssueType.Bug);
            return null;
        }
    }

    /**
     * Lets the user pick an app to send the screenshot to. The result comes back to the fragment
     * under SHARE_SCREENSHOT_REQUEST_CODE.
     */
    public static void shareScreenshot(Context context, Fragment fragment, File screenshot) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(screenshot));
        fragment.startActivityForResult(
                Intent.createChooser(shareIntent, context.getString(R.string.share_chart_chooser_title)),
                SHARE_SCREENSHOT_REQUEST_CODE);
    }
}
