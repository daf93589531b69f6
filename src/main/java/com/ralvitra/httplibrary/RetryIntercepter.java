/*
 * An OkHttp interceptor that sends a request again while its response is unsuccessful.
 */
package com.ralvitra.httplibrary;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryIntercepter implements Interceptor {
    public int executionCount;//最大重试次数;

    public RetryIntercepter(int maxRetry) {
        this.executionCount = maxRetry;//把参数传进来 最大重试次数
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int retryNum = 0;        //假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）
        // With maxRetry 3, a request that keeps failing is sent 4 times and the last response is
        // returned; an IOException from proceed is not retried but propagates.
        while (!response.isSuccessful() && retryNum < executionCount) {
            retryNum++;
            // The previous response is closed before it is replaced.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
