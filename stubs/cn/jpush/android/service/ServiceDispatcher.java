// Stands in for JPush's service dispatcher (cn.jpush.android.service): a plain stand-in; no push service runs
package cn.jpush.android.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

public class ServiceDispatcher {
    private static final ServiceDispatcher INSTANCE = new ServiceDispatcher();

    public static ServiceDispatcher getInstance(Context context) {
        return INSTANCE;
    }

    public void runAction(Bundle bundle, Handler handler) {
    }

    public void handleEvent() {
    }
}
