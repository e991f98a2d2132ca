/*
 * Static helpers that write formatted Joda dates and times into TextViews and load pictures into
 * ImageViews through Picasso, plus one instance method that hides the soft keyboard. The picture
 * loaders differ by source (path string, File, Uri or URL), by sizing (pixels, dimension
 * resources, the view's layout size, or fit to the measured view), by shape (circular through
 * CircleTransform) and by caching. Some local-file loaders invalidate Picasso's entry and skip its
 * memory and disk caches, so a file replaced at the same location shows at once; the others keep
 * Picasso's default caching. Most loaders make the view VISIBLE after queueing the request, and
 * the main and author helpers set it GONE when the URL is null or empty.
 */
package veltarex.sollania.Utilities;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import veltarex.sollania.Constants.C;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.CircleTransform;

import java.io.File;

import org.joda.time.DateTime;

public class ViewUtilities {

    /**
     * Context given to the constructor; the static helpers do not read it and take their own
     * Context instead.
     */
    private Context context;

    public ViewUtilities(Context context) {
        this.context = context;
    }

    /**
     * Uses the Context passed here, not the stored field. The window token of inputView selects
     * the window whose keyboard is closed, and flag 0 adds no condition on how the keyboard was
     * shown.
     */
    public void hideKeyboardFromInputView(Context mainActivityContext, View inputView) {
        InputMethodManager imm = (InputMethodManager) mainActivityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }


    public static void setFormattedDateToView(TextView view, String desiredDateFormat, DateTime dateTime) {
        view.setText(getDateFormattedString(desiredDateFormat, dateTime));
    }

    public static void setFormattedTimeToView(TextView view, String desiredDateFormat, DateTime dateTime) {
        view.setText(getTimeFormattedString(desiredDateFormat, dateTime));
    }


    /**
     * A null pattern falls back to C.dateTimeFormatter.dd_MM_yyyy. Any other pattern goes to
     * Joda's DateTime.toString(String), which throws IllegalArgumentException for an invalid
     * pattern. dateTime must not be null.
     */
    public static String getDateFormattedString(String desiredDateFormat, DateTime dateTime) {
        if (desiredDateFormat != null) {
            return dateTime.toString(desiredDateFormat);
        } else {
            return dateTime.toString(C.dateTimeFormatter.dd_MM_yyyy);
        }
    }

    /**
     * new DateTime(long) reads the millis as an instant since the epoch in the JVM's default time
     * zone, so the same millis can print a different day on devices in different zones.
     */
    public static String getDateFormattedString(String desiredDateFormat, long timeInMillis) {
        return getDateFormattedString(desiredDateFormat, new DateTime(timeInMillis));
    }


    /**
     * Same rules as the date formatter, except that the null fallback is
     * C.dateTimeFormatter.HH_mm.
     */
    public static String getTimeFormattedString(String desiredTimeFormat, DateTime dateTime) {
        if (desiredTimeFormat != null) {
            return dateTime.toString(desiredTimeFormat);
        } else {
            return dateTime.toString(C.dateTimeFormatter.HH_mm);
        }
    }

    public static String getTimeFormattedString(String desiredTimeFormat, long timeInMillis) {
        return getTimeFormattedString(desiredTimeFormat, new DateTime(timeInMillis));
    }


    /**
     * The path is parsed as a Uri. The picture is resized only when both sizes are non-null;
     * otherwise it keeps its decoded size. Picasso's resize takes the width first, so the two
     * arguments appear in the opposite order to this signature.
     */
    public static void assignBabyPictureWithPicasso(String absoluteFilePath, Context context, ImageView photoView, Integer targetPicHeight, Integer targetPicWidth) {

        if (photoView == null || absoluteFilePath == null) {
            // nothing to do without a view or a picture location
            return;
        }

        Uri uri = Uri.parse(absoluteFilePath);

        // Picasso caches pictures by default; invalidate so a picture replaced at the same location is reloaded.
        Picasso.with(context).invalidate(uri);

        if (targetPicHeight != null && targetPicWidth != null) {
            // The NO_CACHE policies make Picasso neither read nor write its memory cache, and
            // bypass the disk cache for this request, on top of the invalidate above.
            Picasso.with(context).load(uri)
                    .resize(targetPicWidth, targetPicHeight)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(photoView);
        } else {
            Picasso.with(context).load(uri)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(photoView);
        }

        photoView.setVisibility(View.VISIBLE);

    }


    /**
     * fit() delays the load until the view is measured and sizes the bitmap to the view's bounds;
     * centerCrop fills those bounds and trims the overflow. Picasso's default caching applies.
     */
    public static void assignForumPicture(final String originalPictureUrl, final Context context, final ImageView imageView){

            Picasso.with(context)
                    .load(originalPictureUrl)
                    .centerCrop()
                    .fit()
                    .into(imageView);

            imageView.setVisibility(View.VISIBLE);

    }

    /**
     * A height of 0 lets Picasso scale the height to keep the aspect ratio. For example, a width
     * of 300 on a 600x400 picture gives 300x200.
     */
    public static void assignForumPictureFixedWidth(final String originalPictureUrl, final Context context, final ImageView imageView, final int width){

        Picasso.with(context)
                .load(originalPictureUrl)
                .resize(width, 0)
                .into(imageView);

        imageView.setVisibility(View.VISIBLE);

    }

    /**
     * Same as assignForumPicture, with CircleTransform applied to the fitted, cropped bitmap.
     */
    public static void assignRoundForumPicture(final String originalPictureUrl, final Context context, final ImageView imageView){

        Picasso.with(context)
                .load(originalPictureUrl)
                .fit()
                .centerCrop()
                .transform(new CircleTransform())
                .into(imageView);

        imageView.setVisibility(View.VISIBLE);
    }


    /**
     * targetPictureDiameter is a dimension resource id, because resizeDimen reads both sides from
     * resources. Using one id for width and height together with centerCrop gives a square. A null
     * imageView does nothing, and pictureUri must not be null.
     */
    public static void assignPictureWithPicasso(Uri pictureUri, Context context, ImageView imageView, int targetPictureDiameter) {
        if (imageView != null) {

            // Prefer the plain file path; fall back to the Uri itself when no such file exists.
            File pictureFile = new File(FileUtilities.removeFilePrefixFromFileUri(pictureUri.toString()));
            if( pictureFile.exists()){
                Picasso.with(context)
                        .load(pictureFile)
                        .resizeDimen(targetPictureDiameter, targetPictureDiameter)
                        .centerCrop()
                        .into(imageView);
            } else {
                Picasso.with(context)
                        .load(pictureUri)
                        .resizeDimen(targetPictureDiameter, targetPictureDiameter)
                        .centerCrop()
                        .into(imageView);
            }


            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * targetPictureDiameter is a dimension resource id. The prefix-stripped retry is used without
     * checking that it exists.
     */
    public static void assignRoundPictureWithDimens(File roundPictureFile, Context context, ImageView imageView, int targetPictureDiameter) {
        if (imageView != null && roundPictureFile != null) {

            // If the path does not exist as given, retry it without the file prefix.
            if (!roundPictureFile.exists()) {
                roundPictureFile = new File(FileUtilities.removeFilePrefixFromFileUri(roundPictureFile.getPath()));
            }

            // Picasso caches pictures by default; invalidate so a picture replaced at the same location is reloaded.
            Picasso.with(context).invalidate(roundPictureFile);

            Picasso.with(context).load(roundPictureFile)
                    .resizeDimen(targetPictureDiameter, targetPictureDiameter)
                    .transform(new CircleTransform())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(imageView);

            imageView.setVisibility(View.VISIBLE);

        }
    }



    /**
     * Convenience form without target sizes, so the picture loads at its decoded size.
     */
    public static void assignBabyPictureWithPicasso(String absoluteFilePath, Context context, ImageView photoView){
        assignBabyPictureWithPicasso(absoluteFilePath, context, photoView, null, null);
    }

    /**
     * The path may be plain or carry the file prefix. A File is passed to the File overload only
     * when it exists and File.getUsableSpace reports more than 0 bytes for its partition.
     * Otherwise nothing is loaded and the view's visibility is left as it was.
     */
    public static void assignRoundBabyPictureWithPicasso(String absoluteFilePath, Context context, ImageView photoView){

        if (photoView == null || absoluteFilePath == null) {
            // nothing to do without a view or a picture location
            return;
        }

        File roundPictureFile = new File(absoluteFilePath);
        if(roundPictureFile.exists() && roundPictureFile.getUsableSpace() > 0) {
            assignRoundBabyPictureWithPicasso(roundPictureFile, context, photoView);
        }else {
            // Retry the path without the file prefix.
            roundPictureFile = new File(FileUtilities.removeFilePrefixFromFileUri(absoluteFilePath));

            if(roundPictureFile.exists() && roundPictureFile.getUsableSpace() > 0) {
                assignRoundBabyPictureWithPicasso(roundPictureFile, context, photoView);
            }
        }
    }

    /**
     * photoView must already have LayoutParams, because they are read below.
     */
    public static void assignRoundBabyPictureWithPicasso(File roundPictureFile, Context context, ImageView photoView){

        if (photoView == null || roundPictureFile == null) {
            // nothing to do without a view or a picture file
            return;
        }

        // Picasso caches pictures by default; invalidate so a picture replaced at the same location is reloaded.
        Picasso.with(context).invalidate(roundPictureFile);

        // Resize to the view's layout size when it is known
        int width = photoView.getLayoutParams().width;
        int height = photoView.getLayoutParams().height;

        // Layout width and height are positive only for fixed sizes; MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) fail this check. A view declared as 48x48 px loads the picture at
        // 48x48 with the circle crop.
        if(height > 0 && width > 0) {
            Picasso.with(context).load(roundPictureFile)
                    .transform(new CircleTransform())
                    .resize(width, height) // here we resize to the image width and height of the layout
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(photoView);
        }else{
            // Without a known layout size the picture is not resized
            Picasso.with(context).load(roundPictureFile)
                    .transform(new CircleTransform())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(photoView);

        }

        photoView.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the path string directly, with no existence check, invalidation or cache bypass, so
     * Picasso may reuse a cached copy. An empty path also returns early, and the same LayoutParams
     * sizing rule applies as in the File overload.
     */
    public static void assignRoundBabyPictureWithPicassoNoResizing(String absoluteFilePath, Context context, ImageView photoView){

        if (photoView == null ||absoluteFilePath == null || absoluteFilePath.isEmpty()) {
            // nothing to do without a view or a picture location
            return;
        }

        // Resize to the view's layout size when it is known
        int width = photoView.getLayoutParams().width;
        int height = photoView.getLayoutParams().height;

        if(height > 0 && width > 0) {
            Picasso.with(context).load(absoluteFilePath)
                    .transform(new CircleTransform())
                    .resize(width, height) // here we resize to the image width and height of the layout
                    .into(photoView);
        }else{
            // Without a known layout size the picture is not resized
            Picasso.with(context).load(absoluteFilePath)
                    .transform(new CircleTransform())
                    .into(photoView);

        }

        photoView.setVisibility(View.VISIBLE);

    }


    /**
     * Both resizeDimen arguments use the width dimen, so centerCrop yields a square. noFade skips
     * the fade-in and noPlaceholder stops Picasso from setting a placeholder first. With no URL
     * the view is set GONE, so it takes no layout space.
     */
    public static void setMainPictureWithCache(String originalPictureUrl, Context context, ImageView imageView) {
        if (imageView != null) {
            if (originalPictureUrl != null && !originalPictureUrl.isEmpty()) {
                Picasso.with(context)
                        .load(originalPictureUrl)
                        .centerCrop()
                        .noFade()
                        .noPlaceholder()
                        .resizeDimen(R.dimen.wall_card_article_image_width, R.dimen.wall_card_article_image_width)
                        .into(imageView);

                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Does nothing unless both the view and the transformation are non-null. targetPictureDiameter
     * is a dimension resource id that gives a square size. With no URL the view is set GONE.
     */
    public static void setAuthorPictureWithCache(String messagePostingImageUrl, Context context, ImageView authorImageView, Transformation transformation, int targetPictureDiameter) {
        if (authorImageView != null && transformation != null) {
            if (messagePostingImageUrl != null && !messagePostingImageUrl.isEmpty()) {
                Picasso.with(context)
                        .load(messagePostingImageUrl)
                        .resizeDimen(targetPictureDiameter, targetPictureDiameter)
                        .transform(transformation)
                        .noFade()
                        .resizeDimen(targetPictureDiameter, targetPictureDiameter)
                        .into(authorImageView);

                authorImageView.setVisibility(View.VISIBLE);
            } else {
                authorImageView.setVisibility(View.GONE);

            }
        }
    }

}
