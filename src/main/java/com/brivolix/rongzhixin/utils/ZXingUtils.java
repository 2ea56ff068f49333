/*
 * Encodes text as a QR code with zxing, copies the module matrix pixel by pixel into an ARGB
 * bitmap and, if given a logo, draws it scaled into the centre. Any failure in encoding or bitmap
 * work yields null rather than an exception.
 */
package com.brivolix.rongzhixin.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code images made with zxing core.
 */
public class ZXingUtils {

    /** A width x height QR code of text, with the logo (if any) in the middle; null on failure. */
    public Bitmap createQRImage(String text, int width, int height, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H can rebuild about 30% of damaged modules, which leaves room for the logo
            // covering the centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A one-module quiet zone keeps the code close to the bitmap's edges.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row: in a 300-wide code, the point x=5, y=2 sits at index
            // 2*300+5 = 605.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules are opaque black; everything else is opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                // The logo side is a fifth of the shorter edge: for 300 x 400 it is 60, drawn at
                // (120, 170), so it covers 1/25 of a square code.
                int size = Math.min(width, height) / 5;
                Bitmap small = Bitmap.createScaledBitmap(logo, size, size, true);
                new Canvas(bitmap).drawBitmap(small, (width - size) / 2f, (height - size) / 2f, null);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
