/*
 * One eagerly created instance that only logs report results. Successes go out at debug level;
 * failures, with their code, and timeouts go out at warn level. Nothing is retried or stored.
 */
package cn.jpush.android.core;

import android.content.Context;

import cn.jpush.android.util.Logger2;

// Logs how the server answered each report, by request id
public class ReportManager {
    private static final String TAG = "ReportManager";
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void onSuccess(Context context, long rid) {
        Logger2.debug(TAG, "report " + rid + " ok");
    }

    public void onFailure(Context context, long rid, int code) {
        Logger2.warn(TAG, "report " + rid + " failed: " + code);
    }

    public void onTimeout(Context context, long rid) {
        Logger2.warn(TAG, "report " + rid + " timed out");
    }
}
