/*
 * parse wraps content and extras in a PushMessage, dropping msgId and appId, and returns null when
 * content is null. process logs the message and its extras at info level.
 */
package cn.jpush.android.dispatch;

import android.content.Context;

import cn.jpush.android.data.PushMessage;
import cn.jpush.android.util.Logger2;

// Turns a custom message's content and extras into a PushMessage and hands it on (to the log: the app has no message receiver)
class MessageParser {
    private static final String TAG = "MessageParser";

    static PushMessage parse(Context context, String content, String msgId, String extras, String appId) {
        return content == null ? null : new PushMessage(content, extras);
    }

    static void process(Context context, PushMessage message) {
        Logger2.info(TAG, message.message + " " + message.extras);
    }
}
