// Stands in for JPush's core guard (cn.jpush.android.CoreGuard): the SDK's application context and whether it is ready
package cn.jpush.android;

import android.content.Context;

import cn.jiguang.api.SdkType;

public class CoreGuard {
    public static final String SDK_TYPE = SdkType.JPUSH.name();
    public static Context appContext;

    public static boolean isReady(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        return appContext != null;
    }
}
