/*
 * Every channel operation is a no-op, and getRegistrationId always returns null. Callers must
 * therefore treat null as having no channel id.
 */
package cn.jpush.android.core;

import android.content.Context;

// Push type 1: no third-party channel beside JPush's own, so there is nothing to start and no id of its own
class DefaultPushDelegate extends NetworkUtil {
    @Override
    void start(Context context) {
    }

    @Override
    void suspend(Context context) {
    }

    @Override
    void stop(Context context) {
    }

    @Override
    String getRegistrationId(Context context) {
        return null;
    }
}
