// Stands in for JPush's service intent handler (cn.jpush.android.service): a plain stand-in; no push service runs
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

public class ServiceIntentHandler {
    private static final ServiceIntentHandler INSTANCE = new ServiceIntentHandler();

    public static ServiceIntentHandler getInstance() {
        return INSTANCE;
    }

    public static void handleIntent(Context context, Intent intent) {
    }
}
