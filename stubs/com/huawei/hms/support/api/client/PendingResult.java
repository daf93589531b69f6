// Stands in for Huawei HMS's PendingResult (com.huawei.hms.support.api.client): a request that HMS, being absent, never answers
package com.huawei.hms.support.api.client;

public class PendingResult<R> {
    public void setResultCallback(ResultCallback<R> callback) {
    }
}
