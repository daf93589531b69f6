/*
 * Compares the build manufacturer name case-insensitively. The literal comes first, so a null
 * manufacturer gives 0.
 */
package cn.jpush.android.core;

import android.content.Context;
import android.os.Build;

// Picks the third-party push channel for this phone: HMS (2) on a Huawei phone, none (0) elsewhere
class PushTypeResolver {
    static byte resolvePushType(Context context) {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) ? (byte) 2 : (byte) 0;
    }
}
