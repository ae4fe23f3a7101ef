/*
 * Bitmap helpers for sharing: scale resizes a bitmap to fit or cover a box, and clear frees pixels
 * on old Android versions.
 */
package com.didi.bike.htw.baseserviceimpl.share;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.widget.ImageView;

/**
 * 分享过程的工具方法
 *
 * 图片缩放、回收
 */
public class ShareUtil {

    /**
     * CENTER_CROP takes the factor that makes the result cover the box; any other type takes the
     * one that fits inside. Example: a 500x250 bitmap into 250x250 gives factor 1 under
     * CENTER_CROP, returning the input unchanged, and 0.5 otherwise, giving 250x125.
     */
    public static Bitmap scale(Bitmap bitmap, float displayWidth, float displayHeight, ImageView.ScaleType scaleType, boolean recycle) {
        Bitmap bmp = null;
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        float inputWidth = bitmap.getWidth();
        float inputHeight = bitmap.getHeight();

        float aspectRatio = inputWidth / inputHeight;
        float displayRatio = displayWidth / displayHeight;

        float scale;
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            boolean scaleByHeight = aspectRatio > displayRatio;
            scale = scaleByHeight ? displayHeight / inputHeight : displayWidth / inputWidth;
        } else {
            boolean scaleByHeight = aspectRatio < displayRatio;
            scale = scaleByHeight ? displayHeight / inputHeight : displayWidth / inputWidth;
        }
        // With factor 1 the input is returned as is and never recycled, even when recycle is true.
        if (scale != 1.0f) {

            final Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);

            Bitmap zoom = null;
            try {
                zoom = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            } catch (IllegalArgumentException | OutOfMemoryError e) {
                // Do nothing, the returned null value indicates a
                // failure to create the scaled instance
            }
            // createBitmap may return the source itself, which must not be cleared. On failure
            // zoom is null, and the source is still cleared when recycle is set.
            if (recycle && bitmap != zoom)
                clear(bitmap);
            bmp = zoom;
        } else {
            bmp = bitmap;
        }

        return bmp;
    }

    public static void clear(Bitmap bitmap) {
        // From API 14 on this does nothing; a null bitmap is ignored.
        boolean skipRecycle = bitmap == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        if (!skipRecycle) {
            bitmap.recycle();
        }
    }
}
