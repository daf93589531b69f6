/*
 * Receives the parsed JSON and its code on success, or an error code and message.
 */
package com.ralvitra.httplibrary;

import com.alibaba.fastjson.JSONObject;

public interface RequestCallback {

     void onSuccess(int code, JSONObject jsonObject);

     void onError(int resultCode, String errorMsg);
}
