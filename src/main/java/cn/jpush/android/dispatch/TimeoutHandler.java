/*
 * One eagerly created instance serves every caller, and getInstance ignores its context. onTimeout
 * writes a single warn-level line holding the request id.
 */
package cn.jpush.android.dispatch;

import android.content.Context;

import cn.jpush.android.util.Logger2;

// Notes a control request that the server did not answer in time
class TimeoutHandler {
    private static final String TAG = "TimeoutHandler";
    private static final TimeoutHandler INSTANCE = new TimeoutHandler();

    static TimeoutHandler getInstance(Context context) {
        return INSTANCE;
    }

    void onTimeout(long rid) {
        Logger2.warn(TAG, "request " + rid + " timed out");
    }
}
