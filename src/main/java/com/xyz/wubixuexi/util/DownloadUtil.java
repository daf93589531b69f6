/*
 * Runs at most one OkHttp download at a time from a shared instance. Starting a download cancels
 * the previous call. The body is streamed to a file on OkHttp's worker thread, and progress,
 * success or failure reach the listener through the activity's UI thread. A cancelled call reports
 * nothing, and a failed one leaves no partial file behind.
 */
package com.xyz.wubixuexi.util;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file at a time into the app's external files (or files) directory; the listener
 * is called on the activity's UI thread.
 */
public class DownloadUtil {
    /**
     * Created lazily under the class lock; the OkHttpClient it owns is shared by every download.
     */
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * The call in flight, replaced by each download and cleared by cancel().
     */
    private Call call;

    public static synchronized DownloadUtil getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
    }

    public void download(final Activity activity, String url, final String fileName, final OnDownloadListener listener) {
        // Cancelling first makes the old call's callbacks see isCanceled() and stay silent, so
        // only the newest download talks to its listener.
        cancel();
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when external storage is unavailable; internal files
        // storage is used then.
        final File saveDir = dir != null ? dir : activity.getFilesDir();
        call = okHttpClient.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This call is the parameter, not the field, so the check still refers to this
                // download after a newer one has replaced the field.
                if (!call.isCanceled()) {
                    failed(activity, listener);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(saveDir, fileName);
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx reply becomes an exception so it takes the same
                        // delete-and-report path as a broken stream.
                        throw new IOException("HTTP " + response.code());
                    }
                    saveDir.mkdirs();
                    // contentLength() is -1 when the server sends no length; progress then stays 0
                    // throughout.
                    long total = response.body().contentLength();
                    InputStream is = response.body().byteStream();
                    OutputStream os = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[4096];
                        long sum = 0;
                        int len;
                        int last = -1;
                        while ((len = is.read(buf)) != -1) {
                            os.write(buf, 0, len);
                            sum += len;
                            // Example: with total 10000, progress is 40 after 4096 bytes, 81 after
                            // 8192 and 100 at the end.
                            final int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                            // Posting only on change limits the UI posts to about 101 per file,
                            // not one per 4 KB block.
                            if (progress != last) {
                                last = progress;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(progress);
                                    }
                                });
                            }
                        }
                        os.flush();
                    } finally {
                        os.close();
                        is.close();
                    }
                    final String path = file.getAbsolutePath();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(path);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes a partly written file so nothing incomplete is left under that name.
                    file.delete();
                    if (!call.isCanceled()) {
                        failed(activity, listener);
                    }
                } finally {
                    // Closing the response in every case releases the connection, even when the
                    // body was never read.
                    response.close();
                }
            }
        });
    }

    private void failed(Activity activity, final OnDownloadListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed();
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
