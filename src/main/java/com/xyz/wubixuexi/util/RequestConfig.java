/*
 * Fetches the app configuration from config/t10102 without a dialog, turns the reply's data into a
 * ConfigBean stored on App, and tells an optional listener whether it worked.
 */
package com.xyz.wubixuexi.util;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.ConfigBean;
import com.xyz.wubixuexi.bean.HttpParams;

public class RequestConfig {
    public static void getConfig(Activity activity, final RequestConfigFace requestConfigFace) {
        ParamsMap<String, String> mParamsMap = new ParamsMap<>();
        JSONObject data = new JSONObject();
        // ParamsMap stores the empty JSONObject as its JSON text, which MyOkHttpUtils then
        // encrypts as the data field.
        mParamsMap.put("data", data);
        HttpParams httpParams = new HttpParams(mParamsMap, "config/t10102");
        httpParams.setShowDialog(false);
        Okhttp.getInstance().doPost(activity, httpParams, new RequestCallback() {
            @Override
            public void onSuccess(int code, JSONObject result) {
                try {
                    // data holds decrypted text here; fastjson's getJSONObject parses a string
                    // value into an object.
                    JSONObject data = result.getJSONObject("data");
                    ConfigBean configBean = JSON.toJavaObject(data, ConfigBean.class);
                    App.getInstance().setConfigBean(configBean);
                    if (requestConfigFace != null) {
                        requestConfigFace.onSuccess();
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed or converted is reported through the
                    // listener's onError, and no config is stored.
                    e.printStackTrace();
                    if (requestConfigFace != null) {
                        requestConfigFace.onError();
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                if (requestConfigFace != null) {
                    requestConfigFace.onError();
                }
            }
        });
    }

    /**
     * Listener for getConfig; it may be null, and each use in getConfig checks for that.
     */
    public interface RequestConfigFace {
        void onSuccess();
        void onError();
    }
}
