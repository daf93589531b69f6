/*
 * Decodes Base64 text into a Bitmap through the platform decoder, named in full because this class
 * shares its name.
 */
package com.xyz.wubixuexi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Base64 image text to a Bitmap (the picture check code).
 */
public class Base64 {

    /**
     * Returns null when the text is not a Base64 image.
     */
    public static Bitmap GenerateImage(String imgStr) {
        if (imgStr == null) {
            return null;
        }
        try {
            byte[] bytes = android.util.Base64.decode(imgStr, android.util.Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image, so valid Base64 that
            // is no picture also yields null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
