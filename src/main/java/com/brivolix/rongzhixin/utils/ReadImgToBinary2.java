package com.brivolix.rongzhixin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Loads photos scaled down and turns them into Base64 for upload.
 */
public class ReadImgToBinary2 {

    /** The image at path, sampled down to about width x height (no sampling when a size is 0). */
    public static Bitmap getBitmap(String path, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        if (width > 0 && height > 0) {
            while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * Base64 of the bitmap (or, when it is null, of the image at path sampled to width x height),
     * compressed as format (JPEG when null); "" when there is no image.
     */
    public static String imgToBase64(String path, int width, int height, Bitmap bitmap, Bitmap.CompressFormat format) {
        Bitmap bmp = bitmap != null ? bitmap : getBitmap(path, width, height);
        if (bmp == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(format == null ? Bitmap.CompressFormat.JPEG : format, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
