// Stand-in for the edmodo image cropper library (not served by the registries): a view that shows a bitmap under a crop window the user drags and resizes, and returns the bitmap rotated as asked and cropped to that window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    public enum CropShape {
        RECTANGLE, OVAL
    }

    public interface OnGetCroppedImageCompleteListener {
        void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error);
    }

    private Bitmap bitmap;
    private Bitmap rotatedBitmap;
    private int rotatedDegrees;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixedAspectRatio;
    private CropShape cropShape = CropShape.RECTANGLE;
    private OnGetCroppedImageCompleteListener onGetCroppedImageCompleteListener;

    /** Where the rotated bitmap is drawn, and the crop window inside it, in view coordinates. */
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();

    private final float density = getResources().getDisplayMetrics().density;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();

    private boolean moving;
    private boolean resizing;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0xAA000000);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        rotatedDegrees = 0;
        updateRotatedBitmap();
    }

    public void clearImage() {
        bitmap = null;
        rotatedDegrees = 0;
        updateRotatedBitmap();
    }

    /**
     * Adds the given degrees, clockwise, to the current rotation.
     */
    public void rotateImage(int degrees) {
        rotatedDegrees = ((rotatedDegrees + degrees) % 360 + 360) % 360;
        updateRotatedBitmap();
    }

    /**
     * @return the current rotation, from 0 to 359
     */
    public int getRotatedDegrees() {
        return rotatedDegrees;
    }

    /**
     * The ratio only holds while the aspect ratio is fixed.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        resetCropWindow();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetCropWindow();
    }

    /**
     * The shape is that of the window drawn; the cropped bitmap is always the enclosing rectangle.
     */
    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    /**
     * The crop is made at once when asked, so there is no wait to show a progress bar for.
     */
    public void setShowProgressBar(boolean showProgressBar) {
    }

    public void setOnGetCroppedImageCompleteListener(OnGetCroppedImageCompleteListener listener) {
        this.onGetCroppedImageCompleteListener = listener;
    }

    /**
     * Crops now and hands the result, or the exception met, to the listener on the next pass of
     * the view's message queue.
     */
    public void getCroppedImageAsync() {
        Bitmap cropped = null;
        Exception error = null;
        try {
            // Crops on the calling thread, where the library crops in a background task.
            cropped = getCroppedImage();
        } catch (Exception e) {
            error = e;
        }
        final Bitmap result = cropped;
        final Exception resultError = error;
        post(new Runnable() {
            @Override
            public void run() {
                onGetCroppedImageCompleteListener.onGetCroppedImageComplete(CropImageView.this, result, resultError);
            }
        });
    }

    private Bitmap getCroppedImage() {
        final float scale = rotatedBitmap.getWidth() / imageRect.width();
        final int left = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        final int top = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        final int width = Math.min(rotatedBitmap.getWidth() - left, Math.round(cropRect.width() * scale));
        final int height = Math.min(rotatedBitmap.getHeight() - top, Math.round(cropRect.height() * scale));
        return Bitmap.createBitmap(rotatedBitmap, left, top, width, height);
    }

    private void updateRotatedBitmap() {
        if (bitmap == null) {
            rotatedBitmap = null;
        } else if (rotatedDegrees == 0) {
            rotatedBitmap = bitmap;
        } else {
            final Matrix matrix = new Matrix();
            matrix.postRotate(rotatedDegrees);
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        resetCropWindow();
    }

    /**
     * Fits the bitmap in the view, centred, and opens the crop window as large as the bitmap
     * allows.
     */
    private void resetCropWindow() {
        imageRect.setEmpty();
        cropRect.setEmpty();
        if (rotatedBitmap != null && getWidth() > 0 && getHeight() > 0) {
            final float scale = Math.min((float) getWidth() / rotatedBitmap.getWidth(), (float) getHeight() / rotatedBitmap.getHeight());
            final float width = rotatedBitmap.getWidth() * scale;
            final float height = rotatedBitmap.getHeight() * scale;
            imageRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);

            cropRect.set(imageRect);
            if (fixedAspectRatio) {
                final float ratio = (float) aspectRatioX / aspectRatioY;
                final float cropWidth = Math.min(width, height * ratio);
                final float cropHeight = cropWidth / ratio;
                cropRect.inset((width - cropWidth) / 2, (height - cropHeight) / 2);
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCropWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rotatedBitmap == null) {
            return;
        }
        canvas.drawBitmap(rotatedBitmap, null, imageRect, bitmapPaint);

        // The even-odd fill dims the image everywhere but inside the crop window.
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(imageRect, Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            maskPath.addOval(cropRect, Path.Direction.CW);
            canvas.drawPath(maskPath, maskPaint);
            canvas.drawOval(cropRect, borderPaint);
        } else {
            maskPath.addRect(cropRect, Path.Direction.CW);
            canvas.drawPath(maskPath, maskPaint);
            canvas.drawRect(cropRect, borderPaint);
        }
        // The handle that resizes the window.
        canvas.drawCircle(cropRect.right, cropRect.bottom, 6 * density, borderPaint);
    }

    /**
     * Dragging from the bottom-right corner resizes the window, dragging from inside it moves it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the bottom-right corner resizes, unlike the library, whose window resizes
                // from every edge and corner.
                resizing = Math.hypot(x - cropRect.right, y - cropRect.bottom) < 24 * density;
                moving = !resizing && cropRect.contains(x, y);
                lastX = x;
                lastY = y;
                if (resizing || moving) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return resizing || moving;
            case MotionEvent.ACTION_MOVE:
                if (moving) {
                    moveCropWindow(x - lastX, y - lastY);
                } else if (resizing) {
                    resizeCropWindow(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                moving = false;
                resizing = false;
                return true;
        }
    }

    private void moveCropWindow(float dx, float dy) {
        dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    private void resizeCropWindow(float dx, float dy) {
        final float minSize = 32 * density;
        float width = Math.max(minSize, Math.min(imageRect.right - cropRect.left, cropRect.width() + dx));
        float height = Math.max(minSize, Math.min(imageRect.bottom - cropRect.top, cropRect.height() + dy));
        if (fixedAspectRatio) {
            final float ratio = (float) aspectRatioX / aspectRatioY;
            height = width / ratio;
            if (cropRect.top + height > imageRect.bottom) {
                height = imageRect.bottom - cropRect.top;
                width = height * ratio;
            }
        }
        cropRect.right = cropRect.left + width;
        cropRect.bottom = cropRect.top + height;
    }
}
