// Stands in for Huawei HMS's ConnectionResult (com.huawei.hms.api)
package com.huawei.hms.api;

public class ConnectionResult {
    /** HMS is not on this phone. */
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
