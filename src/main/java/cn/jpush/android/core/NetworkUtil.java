/*
 * Declares the four channel operations. Each takes a Context, and all of them are package-private.
 */
package cn.jpush.android.core;

import android.content.Context;

// A third-party push channel that PushManager drives
abstract class NetworkUtil {
    abstract void start(Context context);

    abstract void suspend(Context context);

    abstract void stop(Context context);

    abstract String getRegistrationId(Context context);
}
