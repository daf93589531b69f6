/*
 * Wraps several server calls in static helpers that all share one static Context, which every
 * request, toast and dialog here uses, so it must be assigned before any method runs. Each call
 * builds a JSONObject, stores it under the key "data" in a ParamsMap, wraps that in HttpParams
 * with an ApiUrl path, and posts it through the Okhttp singleton with an anonymous
 * RequestCallback. Error callbacks show the message as a toast, and some of them first raise
 * AppConfig.isIpServer when the message reports a failed connection to the service host. Each
 * success callback acts only on one specific result code: it caches user data, caches article
 * text, or shows a favourite-limit dialog.
 */
package com.xyz.wubixuexi.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.qq.e.comm.util.StringUtil;
import com.xyz.wubixuexi.AppConfig;
import com.xyz.wubixuexi.HomeActivity;
import com.xyz.wubixuexi.LoginActivity;
import com.xyz.wubixuexi.OpenVipActivity;
import com.xyz.wubixuexi.PreSetActivity;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.bean.IntegeralTypeEnum;
import com.xyz.wubixuexi.bean.ResultTypeEnum;
import com.xyz.wubixuexi.dialog.CommonAlertDialog;
import com.xyz.wubixuexi.ad.AdManager;

import app.ui.util.LogUtil;

import java.util.Map;
import java.util.Random;

public class ApiTool {

    /**
     * Shared by every method; reloadUserInfo checks it for null, while the other methods pass it
     * to the request, toast and dialog as it is.
     */
    public static Context context;
    /**
     * Holds the last article record fetched by getWzContent, which is the first element of the
     * response list; each successful fetch overwrites it.
     */
    public static JSONObject netWzJs;

    /**
     * Sends the app version to the dismissLogin endpoint, but only when a context is set and a
     * user is already loaded; otherwise it does nothing.
     */
    public static void reloadUserInfo() {
        if (context != null) {

            if (App.getInstance().getUserInfoBean()!=null){
                ParamsMap<String, String> mParamsMap = new ParamsMap<>();
                JSONObject data = new JSONObject();
                data.put("appVersion",AppUtils.getVersionName(context));
                mParamsMap.put("data", data);
                HttpParams httpParams = new HttpParams(mParamsMap, ApiUrl.dismissLogin);
                httpParams.setShowDialog(false);
                Okhttp.getInstance().doPost(context, httpParams, new RequestCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.d("code", "" + code);

                        // A connection failure to the service host turns on the app-wide
                        // AppConfig.isIpServer flag; nothing in this class turns it back off.
                        if (msg.contains("failed to connect to service.example")) {
                            LogUtil.printLog("getPictureCode-isIpServer=", true);
                            AppConfig.isIpServer = true;
                        }

                        toast(msg);
                    }

                    @Override
                    public void onSuccess(int code, JSONObject content) {
                        Log.e("---> dismissLogin", content.toJSONString());
                        // Only result code 1201100 is acted on: the raw JSON is saved under
                        // wubi_getBaseInfo, the user data is rebuilt from it, and
                        // HomeActivity.justLoggedIn is set.
                        if (1201100 == code) {
                            SharedPreferenceUtils.putString("wubi_getBaseInfo", content.toJSONString());
                            App.getInstance().initUserData(content);
                            HomeActivity.justLoggedIn = true;
                        }
                    }
                });

            }
        }
    }

    /**
     * 完成练习,上传结果
     *
     * @param useTime      使用时间
     * @param pws          速度
     * @param correctCount 正确的字数
     * @param errCount     错误的字数数
     * @param wzIndex      文章的下标
     */
    public static void finishPractic(String titleTo, int fromId,
                                     int correctCount, int errCount,
                                     long useTime, String pws,
                                     int wzIndex, String path,
                                     Map<String, Object> param) {
        // Uploads only when a user is loaded and the session passes the filters below; any
        // exception in the rest of the method is caught and printed, so the caller never sees a
        // failure.
        try {
            if (App.getInstance().getUserInfoBean() == null) {
                //未登录直接返回
                LogUtil.printLog("未登录，不上传结果");
                return;
            }
            // The filters run in this order: zero correct characters, then under 30 000 ms of use,
            // then under 20 correct characters. For example, 40 correct characters in 25 000 ms
            // return at the time check.
            if (correctCount == 0) {
                LogUtil.printLog("未登录，不上传结果");
                return;
            }
            //少于30秒不上传数据
            if (useTime < 30 * 1000) {
                return;
            }
            //少于20字不上传数据
            if (correctCount < 20) {
                return;
            }

            // Maps the view id of the chosen exercise to a ResultTypeEnum; an id not listed here
            // leaves it null, and the upload is skipped.
            ResultTypeEnum resultTypeEnum = null;
            if (fromId == R.id.zgjy) {
                resultTypeEnum = ResultTypeEnum.zgjy;
            } else if (fromId == R.id.yjjm) {
                resultTypeEnum = ResultTypeEnum.yjjm;
            } else if (fromId == R.id.ejjm) {
                resultTypeEnum = ResultTypeEnum.ejjm;
            } else if (fromId == R.id.sjjm) {
                resultTypeEnum = ResultTypeEnum.sjjm;
            } else if (fromId == R.id.lzcz) {
                resultTypeEnum = ResultTypeEnum.lzcz;
            } else if (fromId == R.id.szcz) {
                resultTypeEnum = ResultTypeEnum.szcz;
            } else if (fromId == R.id.sizcz) {

                resultTypeEnum = ResultTypeEnum.sizcz;
            } else if (fromId == R.id.dzcz) {
                resultTypeEnum = ResultTypeEnum.dzcz;
            } else if (fromId == R.id.wzlx) {
                resultTypeEnum = ResultTypeEnum.wzlx;
            } else if (fromId == R.id.practicWzLocal
                    || fromId == R.id.practicNetWz) {
                // For local and net articles, the enum constant's desc is overwritten with
                // titleTo, and that text is then sent as the title; because the constant is
                // shared, the new desc stays set for later reads.
                if (fromId == R.id.practicWzLocal) {
                    resultTypeEnum = ResultTypeEnum.practicWzLocal;
                    resultTypeEnum.setDesc(titleTo);
                } else {
                    resultTypeEnum = ResultTypeEnum.practicNetWz;
                    resultTypeEnum.setDesc(titleTo);
                }
            }

            if (resultTypeEnum == null) {
                LogUtil.printLog("resultTypeEnum is null");
                return;
            }

            String title = resultTypeEnum.getDesc();

            ParamsMap<String, String> mParamsMap = new ParamsMap<>();
            JSONObject data = new JSONObject();
            data.put("type", resultTypeEnum.getType());
            data.put("title", title);
            data.put("correctCount", correctCount);
            data.put("errorCount", errCount);
            // Converted from milliseconds to whole seconds by integer division, so 95 400 ms is
            // sent as 95.
            data.put("usedTime", useTime / 1000);

            data.put("speed", pws);
            data.put("channel", 1);
            // Both isNum and the key that carries numValue follow PreSetActivity.isNumType:
            // allNums when it is true, allMinis otherwise.
            data.put("isNum", PreSetActivity.isNumType ? 1 : 0);
            data.put("wubiType", "86");
            // Taken from the caller's param map as it is; a missing key yields null.
            data.put("backspaceCount", param.get("backspaceCount"));
            if (PreSetActivity.isNumType) {
                data.put("allNums", PreSetActivity.numValue);
            } else {
                data.put("allMinis", PreSetActivity.numValue);
            }
            LogUtil.logDebug("finishPractic:", data.toJSONString());

            mParamsMap.put("data", data);
            HttpParams httpParams = new HttpParams(mParamsMap, ApiUrl.finishPractic);
            // Posted without waiting for the reply, so the points award below runs whether or not
            // the upload succeeds.
            Okhttp.getInstance().doPost(context, httpParams, new RequestCallback() {
                @Override
                public void onError(int code, String msg) {
                    toast(msg);
                }

                @Override
                public void onSuccess(int code, JSONObject content) {
                    LogUtil.printLog("finishPractic onSuccess:" + content.toJSONString());
                }
            });


            //使用时间不少于60秒且正确字数不少于30，按正确率发放积分

            if (useTime >= 60 * 1000 && correctCount >= 30 && (correctCount + errCount > 0)) {
                // The award starts at 1 and grows with accuracy fx = correct / (correct + errors),
                // plus a random 0 to 2: below 0.3 gives 1, [0.3, 0.5) gives 1 to 3, [0.5, 0.7)
                // gives 2 to 4, and 0.7 or more gives 3 to 5. For example, 45 correct and 15
                // errors give fx 0.75, so 3 to 5 points.
                int award = 1;
                float fx = (float) correctCount / (correctCount + errCount);
                Random random = new Random();

                if (fx >= 0.3 && fx < 0.5) {
                    award = award + random.nextInt(3);
                } else if (fx >= 0.5 && fx < 0.7) {
                    award = award + random.nextInt(3) + 1;
                } else if (fx >= 0.7) {
                    award = award + random.nextInt(3) + 2;
                }

                AdManager.addIntegeral(IntegeralTypeEnum.practiceFinish.getType(), award);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the shared context; a null message shows an empty toast.
     */
    public static void toast(String msg) {
        Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取文章内容
     */
    public static void getWzContent(String id) {
        // Skips the fetch when id is the same reference last stored in pendingText and currentText
        // is non-empty. These fields belong to app.storage.AppConfig, not the imported AppConfig.
        if (id == app.storage.AppConfig.pendingText
                && !StringUtil.isEmpty(app.storage.AppConfig.currentText)) {
            LogUtil.printLog("getWzContent has loaded.");
            return;
        }
        // The request is started from a new thread; exceptions thrown while building or sending it
        // are printed inside that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ParamsMap<String, String> mParamsMap = new ParamsMap<>();
                    JSONObject data = new JSONObject();
                    // Asks the common list endpoint for one record from page 1 of the
                    // contentmanage model, filtered by id and by the isdelete and isshow flags.
                    data.put("pageNum", 1);
                    data.put("size", 1);
                    data.put("modelName", "contentmanage");
                    data.put("queryEq_id", id);
                    data.put("queryEq_isdelete", "0");
                    data.put("queryEq_isshow", "1");
                    mParamsMap.put("data", data);
                    HttpParams httpParams = new HttpParams(mParamsMap, ApiUrl.getCommonList);
                    Okhttp.getInstance().doPost(context, httpParams, new RequestCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            LogUtil.printLog("onError:" + msg);
                            if (msg.contains("failed to connect to service.example")) {
                                LogUtil.printLog("getPictureCode-isIpServer=", true);
                                AppConfig.isIpServer = true;
                            }
                            toast(msg);
                        }

                        @Override
                        public void onSuccess(int code, JSONObject content) {
                            LogUtil.printLog("onSuccess:" + content.toJSONString());
                            if (code == 2000100) {
                                // On code 2000100 the first list entry is kept in netWzJs and its
                                // content field becomes currentText; pendingText is set after
                                // that, so the early-return check above only matches once text has
                                // been stored.
                                netWzJs = content.getJSONObject("data").getJSONArray("list").getJSONObject(0);
                                app.storage.AppConfig.currentText = netWzJs.getString("content");
                                app.storage.AppConfig.pendingText = id;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Adds the article whose id is map.get("id") to the favourites; the id is parsed as a long, so
     * a missing id becomes the string "null", and the resulting NumberFormatException is caught
     * before any request is sent.
     */
    public static void storeNetWz(Map<String, String> map) {
        try {
            ParamsMap<String, String> mParamsMap = new ParamsMap<>();
            JSONObject data = new JSONObject();
            data.put("contentmanageId", Long.parseLong(""+map.get("id")));
            mParamsMap.put("data", data);
            HttpParams httpParams = new HttpParams(mParamsMap, ApiUrl.storeNetWz);
            Okhttp.getInstance().doPost(context, httpParams, new RequestCallback() {
                @Override
                public void onError(int code, String msg) {
                    LogUtil.printLog("onError:" + msg);
                    if (msg.contains("failed to connect to service.example")) {
                        LogUtil.printLog("getPictureCode-isIpServer=", true);
                        AppConfig.isIpServer = true;
                    }
                    toast(msg);
                }

                @Override
                public void onSuccess(int code, JSONObject content) {
                    LogUtil.printLog("onSuccess:" + content.toJSONString());
                    // Only code 1223000 is handled: a data.status of 3 opens the limit dialog, and
                    // any other status shows a success toast.
                    if (code == 1223000) {
                        int status = content.getJSONObject("data").getInteger("status");
                        //收藏数已达上限
                        if (3 == status) {
                          new CommonAlertDialog(context)
                                    .setTitleText("")
                                    .setMessage("收藏数已达上限，开通会员解锁所有功能")
                                    .setRightText("开通会员")
                                    .setLeftText("知道了")
                                    .setOnDialogClickListener(new CommonAlertDialog.OnDialogClickListener() {
                                        @Override
                                        public void OnClick(boolean confirm) {
                                            // Confirming opens LoginActivity when no user is
                                            // loaded, otherwise OpenVipActivity; the other button
                                            // does nothing here.
                                            if (confirm) {
                                                if (App.getInstance().getUserInfoBean() == null) {
                                                    Intent intent=new Intent(context,LoginActivity.class);
                                                    context.startActivity(intent);
                                                }
                                                else {
                                                    Intent intent=new Intent(context,OpenVipActivity.class);
                                                    context.startActivity(intent);
                                                }
                                            }
                                        }
                                    })
                                    .show();
                        } else {

                            ApiTool.toast("收藏成功");

                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
