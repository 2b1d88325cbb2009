package com.solmetia.redquanta.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Decodes photos at about the size of the view that shows them, and reads their EXIF rotation.
 */
public class RQImageUtils {

    /**
     * Decodes the file sampled down by powers of two towards reqWidth x reqHeight, then scales it
     * (keeping its aspect ratio) to cover that size and crops the centre, so the result is exactly
     * reqWidth x reqHeight. Callers cut Bitmap.createBitmap(bmp, 0, 0, reqWidth, reqHeight, ...)
     * from it. A size of 0 or less (view not laid out yet) returns the full decoded image. Returns
     * null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            int halfWidth = options.outWidth / 2;
            int halfHeight = options.outHeight / 2;
            while (halfWidth / options.inSampleSize >= reqWidth && halfHeight / options.inSampleSize >= reqHeight) {
                options.inSampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || reqWidth <= 0 || reqHeight <= 0
                || (bitmap.getWidth() == reqWidth && bitmap.getHeight() == reqHeight)) {
            return bitmap;
        }

        float scale = Math.max((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
        int scaledWidth = Math.max(reqWidth, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(reqHeight, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - reqWidth) / 2, (scaledHeight - reqHeight) / 2, reqWidth, reqHeight);
    }

    /**
     * The clockwise rotation in degrees (0, 90, 180 or 270) stored in the photo's EXIF data; 0
     * when there is none or the file cannot be read.
     */
    public static float getImageOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
