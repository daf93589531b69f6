/*
 * Downloads one file on its own thread into a given directory, naming it after the URL's last path
 * segment. It reports percent progress, completion or the exception message through an optional
 * callback. The callback is read on the download thread, so it must be set before start() to
 * receive any events.
 */
package com.xyz.wubixuexi.util;

import android.os.Looper;

import app.ui.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloaderFont extends Thread implements Runnable {
    private String path;
    private String url;

    public DownloaderFont(String path, String url) {
        this.path = path;
        this.url = url;
    }

    /**
     * 下载字符集使用的
     */
    @Override
    public void run() {
        // A Looper is prepared for this thread, and loop() at the end keeps the thread alive after
        // the download finishes.
        Looper.prepare();
        int count;
        try {
            URL url = new URL(this.url);
            URLConnection conection = url.openConnection();
            conection.connect();
            // this will be useful so that you can show a tipical 0-100% progress bar
            String filename = this.url.substring(this.url.lastIndexOf("/") + 1);
            int lenghtOfFile = conection.getContentLength();
            LogUtil.printLog("filename:" + filename);
            LogUtil.printLog("total:" + lenghtOfFile);
            // A second stream comes from openStream; the first connection only supplies the name
            // and length.
            InputStream input = new BufferedInputStream(url.openStream());
            OutputStream output = new FileOutputStream(path + "/" + filename);
            byte data[] = new byte[4096];
            long total = 0;
            while ((count = input.read(data)) != -1) {
                total += count;
                if (listener != null) {
                    // Percent of bytes read over Content-Length, e.g. 2048 of 8192 gives 25; long
                    // arithmetic keeps total * 100 from overflowing int.
                    int pt = (int) (total * 100 / lenghtOfFile);
                    listener.onProgress(pt);
                }
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            if (listener != null) listener.onFinish();
        } catch (Exception e) {
            // Any failure, including a bad URL or an unwritable path, reaches the callback as the
            // exception message.
            if (listener != null) listener.onError(e.getMessage());
        }
        Looper.loop();
    }

    public DownloaderCallback listener = null;

    public void setDownloaderCallback(DownloaderCallback listener) {
        this.listener = listener;
    }


    public interface DownloaderCallback {
        public void onProgress(int progress);

        public void onError(String error);

        public void onFinish();
    }

}
