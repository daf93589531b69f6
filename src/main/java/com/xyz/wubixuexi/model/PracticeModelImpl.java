/*
 * Carries out the three practice operations, each reporting to the given PracticeListener.
 * loadIntegral works on a new background thread, so its callback arrives on that thread.
 * startPractice and finishPractice each post an empty ParamsMap to their own path through Okhttp.
 * They forward only the response's "data" object, and only when the returned code matches one
 * fixed value. Callers must not assume listener calls arrive on the main thread.
 */
package com.xyz.wubixuexi.model;

import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.util.ApiTool;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;

import app.ui.util.LogUtil;

public class PracticeModelImpl implements PracticeModel {

    @Override
    public void loadIntegral(final PracticeListener listener) {

        // Each call starts its own thread, and no reference is kept to join or cancel it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiTool.reloadUserInfo();
                    // Runs only after reloadUserInfo returns without throwing; the integral
                    // becomes a string by concatenation with empty text.
                    listener.onIntegralLoaded(App.getInstance().getUserInfoBean().getIntegeral() + "");
                } catch (Exception e) {
                    // Any exception from reloading or reading the bean is printed, and
                    // onIntegralLoaded is then not called.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public void startPractice(final PracticeListener listener) {
        ParamsMap<String, String> mParamsMap = new ParamsMap<>();
        HttpParams httpParams = new HttpParams(mParamsMap, "sign/t10171");
        Okhttp.getInstance().doPost(ApiTool.context, httpParams, new RequestCallback() {
            @Override
            public void onError(int i, String s) {
                // Errors are only logged, and the listener is not notified.
                LogUtil.printLog(i + " request onError:" + s );
            }

            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                LogUtil.printLog(i + " onSuccess:" + jsonObject.toJSONString());
                // Any other code leads to no listener call, so the caller hears nothing back.
                if (i == 1017100) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    listener.onStartPractice(data);
                }
            }
        });

    }

    @Override
    public void finishPractice(final PracticeListener listener) {
        ParamsMap<String, String> mParamsMap = new ParamsMap<>();
        HttpParams httpParams = new HttpParams(mParamsMap, "sign/t10170");
        Okhttp.getInstance().doPost(ApiTool.context, httpParams, new RequestCallback() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                LogUtil.printLog("finishPractic onSuccess:" + jsonObject.toJSONString());
                // Same pattern with 1017000; other codes and all errors produce no callback.
                if (i == 1017000) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    listener.onFinishPractice(data);
                }
            }
        });
    }
}
