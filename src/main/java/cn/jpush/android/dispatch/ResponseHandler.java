/*
 * Logs the kind, request id and content at debug level, then returns the rid unchanged, so the
 * caller gets back the id it passed in.
 */
package cn.jpush.android.dispatch;

import android.content.Context;

import cn.jpush.android.util.Logger2;

// Handles a control response (kind 1 or 2) and answers with its request id
class ResponseHandler {
    private static final String TAG = "ResponseHandler";

    static long handle(Context context, String content, int kind, long rid) {
        Logger2.debug(TAG, kind + " " + rid + " " + content);
        return rid;
    }
}
