// Stands in for Huawei HMS's HuaweiApiAvailability (com.huawei.hms.api): HMS is missing and cannot be installed from here
package com.huawei.hms.api;

import android.app.Activity;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public interface OnUpdateListener {
        void onUpdateFailed(ConnectionResult result);
    }

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public void resolveError(Activity activity, int errorCode, int requestCode, OnUpdateListener listener) {
        // Fails at once; HMS would first prompt the user to install or update.
        listener.onUpdateFailed(new ConnectionResult(errorCode));
    }
}
