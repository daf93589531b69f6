/*
 * Wraps one client, built at construction with an empty ActivityHolder. start connects the
 * client's apiClient and stop disconnects it, and both do nothing when apiClient is null. suspend
 * does nothing, and getRegistrationId returns whatever requestToken gives at that moment.
 */
package cn.jpush.android.core;

import android.content.Context;

// Push type 2: the HMS channel; the token arrives later through HuaweiPushClient's callback
class ReceiverDelegate extends NetworkUtil {
    private final HuaweiPushClient client;

    ReceiverDelegate(Context context) {
        client = new HuaweiPushClient(context, new ActivityHolder());
    }

    @Override
    void start(Context context) {
        if (client.apiClient != null) {
            client.apiClient.connect();
        }
    }

    @Override
    void suspend(Context context) {
    }

    @Override
    void stop(Context context) {
        if (client.apiClient != null) {
            client.apiClient.disconnect();
        }
    }

    @Override
    String getRegistrationId(Context context) {
        return client.requestToken();
    }
}
