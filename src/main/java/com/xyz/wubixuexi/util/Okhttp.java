/*
 * Entry point the app's screens use for requests. Each method turns the app's HttpParams into
 * library OkHttpParams, adds the logged-in user's Access-Token header when one exists, shows a
 * progress dialog if asked, and hands the call on. doPost goes through MyOkHttpUtils, so its body
 * is encrypted and signed; doPostSyn and uploadFiles go to the library's OkHttpUtils. Every result
 * is re-posted to the main thread, where the caller's callback runs first and the dialog is then
 * closed. In doPost and doPostSyn, code 9100044 then logs the user out and opens LoginActivity.
 */
package com.xyz.wubixuexi.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.OkHttpParams;
import com.ralvitra.httplibrary.OkHttpUtils;
import com.ralvitra.httplibrary.RequestCallback;
import com.xyz.wubixuexi.LoginActivity;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.HttpParams;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/*
 * Call all Okhttp method by APP
 * */
public class Okhttp {
    /**
     * Bound to the main looper, so every callback below runs on the UI thread whatever thread the
     * request finished on.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private static Okhttp mInstance;

    /**
     * Lazy single instance; the inner null check stops two racing threads from each creating one.
     */
    public static Okhttp getInstance() {
        if (mInstance == null) {
            synchronized (Okhttp.class) {
                if (mInstance == null) {
                    mInstance = new Okhttp();
                }
            }
        }
        return mInstance;
    }

    private Okhttp() {
    }

    /**
     * 请求post
     */
    public void doPost(final Context mContext, HttpParams httpParams, final RequestCallback requestCallback) {
        // The double cast passes the raw params map as Map<String, String>. Generics are erased,
        // so nothing is checked here, and a non-string value only fails where it is read as a
        // String.
        OkHttpParams okHttpParams = new OkHttpParams((Map<String, String>) (Map) httpParams.getParams(), httpParams.getReqUrl());
        Map<String, String> headersParams = new HashMap<>();
        // Without a user or token no header is added, and MyOkHttpUtils sends its empty
        // Access-Token default.
        if (App.getInstance().getUserInfoBean() != null && App.getInstance().getUserInfoBean().getAccessToken() != null) {
            headersParams.put("Access-Token", App.getInstance().getUserInfoBean().getAccessToken());
        }
        // The dialog opened here is closed in both callbacks below, after the caller's callback
        // has run.
        if (httpParams.isShowDialog()) {
            Common.showProgressDialog(mContext, httpParams.getLoadingmsg());
        }
        MyOkHttpUtils.getInstance().doPost(mContext, headersParams, okHttpParams, new RequestCallback() {
            @Override
            public void onSuccess(final int code, final JSONObject content) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the caller's callback throws, the catch swallows it, and the dialog
                        // close and logout steps after it are skipped.
                        try {
                            requestCallback.onSuccess(code, content);
                            Common.closeProgressDialog();
                            // Through doPost, a 9100044 reply arrives in onError, because
                            // MyOkHttpUtils routes every code starting with 91 there.
                            if (9100044 == code) {
                                App.getInstance().loginOut();
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(final int code, final String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            requestCallback.onError(code, error);
                            Common.closeProgressDialog();
                            if (9100044 == code) {

                                App.getInstance().loginOut();
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
        });
    }

    /**
     * Runs asynchronously in the same way as doPost, but through the library's OkHttpUtils instead
     * of MyOkHttpUtils. It has no try block, so an exception from the caller's callback is thrown
     * on the main thread.
     */
    public void doPostSyn(final Context mContext, HttpParams httpParams, final RequestCallback requestCallback) {
        OkHttpParams okHttpParams = new OkHttpParams((Map<String, String>) (Map) httpParams.getParams(), httpParams.getReqUrl());
        Map<String, String> headersParams = new HashMap<>();
        if (App.getInstance().getUserInfoBean() != null && App.getInstance().getUserInfoBean().getAccessToken() != null) {
            headersParams.put("Access-Token", App.getInstance().getUserInfoBean().getAccessToken());
        }
        if (httpParams.isShowDialog()) {
            Common.showProgressDialog(mContext, httpParams.getLoadingmsg());
        }

        OkHttpUtils.getInstance().doPost(mContext, headersParams, okHttpParams, new RequestCallback() {
            @Override
            public void onSuccess(final int code, final JSONObject content) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestCallback.onSuccess(code, content);
                        Common.closeProgressDialog();
                        if (9100044 == code) {
                            App.getInstance().loginOut();
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));

                        }
                    }
                });
            }

            @Override
            public void onError(final int code, final String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestCallback.onError(code, error);
                        Common.closeProgressDialog();
                        if (9100044 == code) {
                            App.getInstance().loginOut();
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }
                });


            }
        });
    }

    /**
     * 上传文件
     */
    public void uploadFiles(final Context mContext, File f, HttpParams mHttpParams, final RequestCallback callback) {
        // Overwrites any loading text the caller set, so the dialog shows this fixed message.
        mHttpParams.setLoadingmsg("上传中...");
        OkHttpParams okHttpParams = new OkHttpParams((Map<String, String>) (Map) mHttpParams.getParams(), mHttpParams.getReqUrl());
        Map<String, String> headersParams = new HashMap<>();
        if (App.getInstance().getUserInfoBean() != null && App.getInstance().getUserInfoBean().getAccessToken() != null) {
            headersParams.put("Access-Token", App.getInstance().getUserInfoBean().getAccessToken());
        }
        if (mHttpParams.isShowDialog()) {
            Common.showProgressDialog(mContext, mHttpParams.getLoadingmsg());
        }

        // Results here only close the dialog; code 9100044 gets no logout handling on this path.
        OkHttpUtils.getInstance().uploadFiles(mContext, f, headersParams, okHttpParams, new RequestCallback() {
            @Override
            public void onSuccess(final int i, final JSONObject jsonObject) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        callback.onSuccess(i, jsonObject);
                        Common.closeProgressDialog();
                    }
                });

            }

            @Override
            public void onError(final int i, final String s) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(i, s);
                        Common.closeProgressDialog();
                    }
                });

            }
        });

    }
}
