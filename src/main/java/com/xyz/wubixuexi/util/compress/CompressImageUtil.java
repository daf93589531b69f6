/*
 * Each compress call starts a new thread. It reads the image bounds, picks a power-of-two sample
 * size and decodes, then re-encodes as JPEG at falling quality until the image fits. The bytes go
 * to a cache file named by timestamp. Results return to the main thread through a Handler bound to
 * the main looper.
 */
package com.xyz.wubixuexi.util.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks an image to at most 1280 px on its longer side and a JPEG of at most maxSize bytes
 * (100 KB when null), written to the cache directory. Runs off the UI thread; the listener is
 * called on it.
 */
public class CompressImageUtil {
    private static final int MAX_PIXEL = 1280;
    private final Context context;
    private final int maxSize;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CompressImageUtil(Context context, Integer maxSize) {
        // Only the application context is kept, so a running compression does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        this.maxSize = maxSize != null ? maxSize : 100 * 1024;
    }

    public void compress(final String imagePath, final CompressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String path = compress(imagePath);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompressSuccess(path);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null message into the text "null", so the
                            // listener never receives null.
                            listener.onCompressFailed(imagePath, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private String compress(String imagePath) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read and no pixels are allocated; for a file
        // that is no image the sizes are -1, and the full decode below returns null.
        BitmapFactory.decodeFile(imagePath, options);
        int sampleSize = 1;
        // Example: 4000x3000 gives sample 4, since 4000/2 = 2000 is still above 1280 and 4000/4 =
        // 1000 is not; the decoded bitmap is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_PIXEL) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + imagePath);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down from 90 by 10 and stops at 10, so the result can still exceed maxSize
        // when even quality 10 is too large.
        while (out.size() > maxSize && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        // The millisecond timestamp gives each output its own name in the cache directory.
        File file = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(file);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        return file.getAbsolutePath();
    }

    public interface CompressListener {
        void onCompressSuccess(String imgPath);

        void onCompressFailed(String imgPath, String msg);
    }
}
