/*
 * Receives the raw OkHttp response on success, or a code and message on failure.
 */
package com.ralvitra.httplibrary;

import okhttp3.Response;

public interface HttpCallback {

    void onSuccess(Response response);

    void onError(int resultCode, String errorMsg);
}
