// Stands in for Huawei HMS's ResultCallback (com.huawei.hms.support.api.client)
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
