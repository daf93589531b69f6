/*
 * Logs the response's string form at debug level, then returns the rid read from the response
 * itself, not from the connection value.
 */
package cn.jpush.android.dispatch;

import android.content.Context;

import cn.jiguang.api.JResponse;
import cn.jpush.android.util.Logger2;

// Routes an acknowledgement to its request and answers with the request id
class ResponseRouter {
    private static final String TAG = "ResponseRouter";

    static long route(Context context, long connection, JResponse response) {
        Logger2.debug(TAG, response.toString());
        return response.getRid();
    }
}
