package com.solmetia.redquanta.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes photos at about the size of the view that shows them, reads their EXIF rotation, and
 * copies picked images that have no file path into the app's cache.
 */
public class RQImageUtils {

    /**
     * Decodes the file sampled down by powers of two towards reqWidth x reqHeight, then scales it
     * (keeping its aspect ratio) to cover that size and crops the centre, so the result is exactly
     * reqWidth x reqHeight. A size of 0 or less (view not laid out yet) returns the full decoded
     * image, so callers rotate the whole result: Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
     * bmp.getHeight(), ...). Returns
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

    /**
     * Copies the content behind uri into a new file in the app's cache and returns its path, for a
     * picked image whose provider gives no file path (cloud-backed or scoped-storage pickers).
     * Returns null when the content cannot be read.
     */
    public static String copyToCache(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            File file = File.createTempFile("picked", ".jpg", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
