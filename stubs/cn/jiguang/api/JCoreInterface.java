// Stands in for JCore's JCoreInterface (cn.jiguang.api): a plain stand-in; no core service runs, so nothing is registered and actions go nowhere
package cn.jiguang.api;

import android.content.Context;
import android.os.Bundle;

public class JCoreInterface {
    public static boolean isValidRegistered() {
        // Always false here; JCore reports whether the device has registered.
        return false;
    }

    public static void sendAction(Context context, String sdkType, Bundle bundle) {
    }
}
