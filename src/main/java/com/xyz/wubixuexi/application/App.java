/*
 * Acts as the process-wide application object behind the Tinker-loaded shell. The constructor and
 * the lifecycle callbacks record a static instance and the Application context, which the static
 * init helpers and the preference store read. Server configuration passed to setConfigBean flows
 * into initConfig, which sets the ad switch and URL fields in AppConfig. Login data from
 * initUserData, VIP data fetched by getUserVipInfo, and the clearing done by loginOut and delUser
 * all go through the same three bean fields, while setmUserVipInfoBean mirrors VIP status into the
 * "isVip" preference that isVip and isPermanentVip answer from.
 */
package com.xyz.wubixuexi.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.xyz.wubixuexi.AppConfig;
import com.xyz.wubixuexi.HomeActivity;
import com.xyz.wubixuexi.HomeActivity2;
import com.xyz.wubixuexi.ValueListener;
import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.bean.AccountInfoBean;
import com.xyz.wubixuexi.bean.ConfigBean;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.bean.UserInfoBean;
import com.xyz.wubixuexi.bean.UserVipInfoBean;
import com.xyz.wubixuexi.util.ActivityCollector;
import com.xyz.wubixuexi.util.ApiTool;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;
import com.xyz.wubixuexi.util.SharedPreferenceUtils;
import com.xyz.wubixuexi.util.TimeUtil;

import app.storage.PreferenceStore;
import app.ui.util.AppUtil;
import app.ui.util.LogUtil;
import app.ui.util.VibrateHelper;

import app.common.util.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class App extends DefaultApplicationLike {
    /**
     * Static singleton assigned in the constructor and re-assigned in onBaseContextAttached and
     * onCreate if still null, so getInstance returns null only before construction.
     */
    private static App instance;
    /**
     * Application context read by the static helpers (initSdk, initBugly, and the version lookup
     * in initConfig); it comes from the constructor argument, so it is set before
     * onBaseContextAttached and onCreate run.
     */
    public static Application mContext;

    public App(Application application, int tinkerFlags,
               boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
               long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
        instance = this;
        mContext = application;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (instance == null) {
            instance = this;
        }
        if (mContext == null)
            mContext = getApplication();
        // Set before any activity runs, so every reader of the shared store finds it.
        app.storage.AppConfig.prefs = PreferenceStore.getInstance(mContext);
    }

    /**
     * Must run after mContext is set; later calls to app.storage.AppConfig.prefs.put depend on
     * the store, which onCreate has set already.
     */
    public static void initSdk() {
        // Any exception is printed and swallowed, so a caller cannot tell whether the context and
        // store were set.
        try {
            VibrateHelper.appContext = mContext;
            app.storage.AppConfig.prefs = PreferenceStore.getInstance(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initBugly() {
        // The Beta flags are assigned before Bugly.init so the init call sees them; with
        // canNotifyUserRestart false, patches are downloaded and merged without prompting the user
        // to restart.
        try {
            // 设置是否开启热更新能力
            Beta.enableHotfix = true;
            // 设置是否自动下载补丁
            Beta.canAutoDownloadPatch = true;
            // 设置是否自动合成补丁
            Beta.canAutoPatch = true;
            // 设置是否提示用户重启
            Beta.canNotifyUserRestart = false;
            // 补丁回调接口
            Beta.betaPatchListener = new BetaPatchListener() {
                @Override
                public void onPatchReceived(String patchFile) {
                }

                @Override
                public void onDownloadReceived(long savedLength, long totalLength) {
                }

                @Override
                public void onDownloadSuccess(String msg) {
                }

                @Override
                public void onDownloadFailure(String msg) {
                }

                @Override
                public void onApplySuccess(String msg) {
                }

                @Override
                public void onApplyFailure(String msg) {
                }

                @Override
                public void onPatchRollback() {

                }
            };
            // Marks this device as a non-development device; the false third argument to init
            // turns off debug mode.
            Bugly.setIsDevelopmentDevice(mContext, false);
            Bugly.init(mContext, "YOUR_BUGLY_APP_ID", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //屏蔽弹窗 Detected problems with API compatibility
    public static void disableAPIDialog() {
        // Gets the current ActivityThread by reflection and sets its private
        // mHiddenApiWarningShown flag to true, so the hidden-API warning counts as already shown;
        // where that field does not exist, getDeclaredField throws and the exception is only
        // printed.
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        if (instance == null) {
            instance = this;
        }
        if (mContext == null)
            mContext = getApplication();

        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load;
        // Beta.installTinker then attaches Tinker to this ApplicationLike.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        // Forwards to the real Application, since this ApplicationLike is not itself an
        // Application.
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Beta.unInit();
    }

    public static App getInstance() {
        return instance;
    }

    public String getUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        } else {
            return getServerIP() + url;
        }
    }

    public String getServerIP() {
        if (AppConfig.getBaseUrl().startsWith("https://") || AppConfig.getBaseUrl().startsWith("http://")) {
            return AppConfig.getBaseUrl();
        }
        return "http://" + AppConfig.getBaseUrl();
    }

    /**
     * Last server config received; replacing it through setConfigBean immediately re-derives the
     * ad and URL settings.
     */
    private ConfigBean configBean;

    public ConfigBean getConfigBean() {
        return configBean;
    }

    public void setConfigBean(ConfigBean configBean) {
        this.configBean = configBean;
        initConfig();
    }

    private void initConfig() {
        if (configBean == null || configBean.getSysConfig() == null)
            return;
        ConfigBean.SysConfig sysConfig = configBean.getSysConfig();
        // The default ad switch is on only when isShowGDT is exactly "1"; a null value leaves it
        // off.
        AppConfig.enabled = sysConfig.getIsShowGDT() != null && sysConfig.getIsShowGDT().equals("1");
        String versionName = AppUtil.getVersionName(mContext);
        // Version override: if isShowGDTVersion starts with the installed version name, its suffix
        // decides, e.g. with version "2.3" the value "2.3_0" turns ads off and "2.3_1" turns them
        // on, whatever isShowGDT said.
        if (!StringUtils.isEmpty(versionName) && sysConfig.getIsShowGDTVersion() != null && sysConfig.getIsShowGDTVersion().startsWith(versionName)) {
            if (sysConfig.getIsShowGDTVersion().endsWith("_0")) {
                AppConfig.enabled = false;
            } else {
                AppConfig.enabled = true;
            }
        }
        // AdManager reads its own copy of the final decision.
        AdManager.isShowAll = AppConfig.enabled;
        Log.d("isShowAll", "AdTool isShowAll: " + AdManager.isShowAll);

        // Both URLs are overwritten on every call, even with null; only ossCjtUrl falls back to a
        // fixed CDN base when empty.
        AppConfig.wbbmcxUrl = sysConfig.getDomain_chaiJie();
        AppConfig.ossCjtUrl = sysConfig.getSplit_domain_chaiJie();
        if (StringUtils.isEmpty(AppConfig.ossCjtUrl)) {
            AppConfig.ossCjtUrl = "https://cdn.example/cjt";
        }
    }

    /*****************
     * 新接口采用的公共信息
     ********************************/
    AccountInfoBean accountInfoBean;
    /**
     * Null while logged out; isVip treats a null userInfoBean as not logged in.
     */
    UserInfoBean userInfoBean;
    private UserVipInfoBean mUserVipInfoBean;

    public void initUserData(JSONObject data) {
        // Expects a body shaped {data:{accountInfo:{...}, userInfo:{...}}}; each nested object is
        // converted to its bean with fastjson.
        JSONObject mData = data.getJSONObject("data");
        AccountInfoBean accountInfoBean = JSON.toJavaObject(mData.getJSONObject("accountInfo"), AccountInfoBean.class);
        setAccountInfoBean(accountInfoBean);
        UserInfoBean userInfoBean = JSON.toJavaObject(mData.getJSONObject("userInfo"), UserInfoBean.class);
        setUserInfoBean(userInfoBean);
        // After the beans are stored, first_login is set false and isAgree to 1; save() is what
        // persists the put.
        SharedPreferenceUtils.putBoolean("first_login", false);
        app.storage.AppConfig.prefs.put("isAgree", 1);
        app.storage.AppConfig.prefs.save();
    }

    public void loginOut() {
        try {
            // Clears the static login flag, all three beans (the VIP setter also writes isVip
            // false) and the cached base info, the same state delUser clears on success.
            HomeActivity.justLoggedIn = false;
            setUserInfoBean(null);
            setAccountInfoBean(null);
            setmUserVipInfoBean(null);
            SharedPreferenceUtils.putString("wubi_getBaseInfo", null);
            SharedPreferenceUtils.putBoolean("isVip", false);
            // Only one home stack is removed: HomeActivity2's when any instance exists, otherwise
            // HomeActivity's.
            if (ActivityCollector.isActivityExist(HomeActivity2.class)) {
                ActivityCollector.removeAllActivity(HomeActivity2.class);
            } else {
                ActivityCollector.removeAllActivity(HomeActivity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AccountInfoBean getAccountInfoBean() {
        return accountInfoBean;
    }

    public void setAccountInfoBean(AccountInfoBean accountInfoBean) {
        this.accountInfoBean = accountInfoBean;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public UserVipInfoBean getmUserVipInfoBean() {
        return mUserVipInfoBean;
    }

    public void setmUserVipInfoBean(UserVipInfoBean mUserVipInfoBean) {
        this.mUserVipInfoBean = mUserVipInfoBean;
        // flg is true only when memberStatus is 1; a null bean gives false, keeping the "isVip"
        // preference in step with the field.
        boolean flg = false;
        if (mUserVipInfoBean != null && mUserVipInfoBean.getMemberStatus() == 1) {
            flg = true;
        }
        SharedPreferenceUtils.putBoolean("isVip", flg);
    }

    /**
     * Time of the last throttled request in milliseconds; starting at 0 lets the first call
     * through.
     */
    private long getUserVipInfoTime = 0;

    public void getUserVipInfo(Activity activity) {
        // Throttle example: after a request at t=0, a call at t=5,000 returns early and one at
        // t=20,000 proceeds; the time is recorded before sending, so failed requests also start
        // the 20-second window.
        if (TimeUtil.getCurrentTimeMillis() - getUserVipInfoTime < 20 * 1000) {//20秒内不重复请求
            return;
        }
        getUserVipInfoTime = TimeUtil.getCurrentTimeMillis();
        // A null callback makes the request silent: no dialog and no error toast.
        getUserVipInfo(activity, null);
    }

    public void getUserVipInfo(Activity activity, ValueListener callBack) {
        // Without a logged-in user holding an access token no request is sent, and the callback
        // receives false.
        if (getInstance().getUserInfoBean() == null || getInstance().getUserInfoBean().getAccessToken() == null) {
            if (callBack != null) {
                callBack.onValueChanged(false);
            }
            return;
        }
        ParamsMap<String, String> mParamsMap = new ParamsMap<>();
        JSONObject data = new JSONObject();
        // The request body is an empty JSON object under "data".
        mParamsMap.put("data", data);
        HttpParams httpParams = new HttpParams(mParamsMap, "userinfo/t12012");
        if (callBack == null) {
            httpParams.setShowDialog(false);
        }
        Okhttp.getInstance().doPost(activity, httpParams, new RequestCallback() {
            @Override
            public void onError(int code, String msg) {
                // The toast and callback run only when a callback was supplied, so throttled
                // silent calls fail quietly.
                if (callBack != null) {
                    App.this.toast(activity, msg);
                    callBack.onValueChanged(false);
                }
            }

            @Override
            public void onSuccess(int code, JSONObject data) {
                // Only this response code counts as success; the bean parsed from data.data
                // replaces the VIP bean and the isVip preference, and if parsing throws, the
                // exception is printed and the callback is never called.
                if (1201200 == code) {
                    try {
                        JSONObject jsonObject = data.getJSONObject("data");
                        UserVipInfoBean bean = JSON.toJavaObject(jsonObject, UserVipInfoBean.class);
                        setmUserVipInfoBean(bean);
                        if (callBack != null) {
                            callBack.onValueChanged(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (callBack != null)
                        callBack.onValueChanged(false);
                    // For any other code the server's message is toasted, even on silent calls.
                    App.this.toast(activity, "" + data.getString("message"));
                }
            }
        });
    }

    public void toast(Activity activity, String msg) {
        // A null message is shown as an empty toast.
        Toast.makeText(activity, (msg == null) ? "" : msg, Toast.LENGTH_SHORT).show();
    }

    public String getPhotoUrl(String photoUrl) {
        if (photoUrl.startsWith("http://") || photoUrl.startsWith("https://")) {
            return photoUrl;
        } else {
            // Relative photo paths are resolved against the CDN base, or the wubi.server setting.
            return System.getProperty("wubi.server", "https://cdn.example/") + photoUrl;
        }
    }

    /**
     * 判断是否是永久vip
     */
    public boolean isPermanentVip() {
        // isVip has already checked that the VIP bean is non-null; a member level of "Y" or one
        // containing 永久 counts as permanent.
        boolean vip = isVip();
        if (vip) {
            String memberLevel = getmUserVipInfoBean().getMemberLevel();
            return memberLevel.equals("Y") || memberLevel.contains("永久");
        }
        return false;
    }

    /**
     * 判断已经登录，且是vip
     */
    public boolean isVip() {
        // Needs both a user bean (logged in) and a VIP bean whose memberStatus is 1.
        return getInstance().getUserInfoBean() != null &&
                getInstance().getmUserVipInfoBean() != null && getInstance().getmUserVipInfoBean().getMemberStatus() == 1;
    }
    /**
     * 注销用户
     */
    public void delUser() {
        try {
            ParamsMap<String, String> mParamsMap = new ParamsMap<>();
            // Posts an empty parameter map with a visible dialog, using ApiTool.context rather
            // than an activity passed in.
            HttpParams httpParams = new HttpParams(mParamsMap, "userinfo/t12025");
            httpParams.setShowDialog(true);
            Okhttp.getInstance().doPost(ApiTool.context, httpParams, new RequestCallback() {

                @Override
                public void onError(int code, String msg) {
                    Log.d("code", code + "");
                    // A connect failure naming the API host switches AppConfig.isIpServer on;
                    // every error message is toasted.
                    if (msg != null && msg.contains("failed to connect to api.example")) {
                        LogUtil.printLog("getPictureCode-isIpServer=", true);
                        AppConfig.isIpServer = true;
                    }
                    Toast.makeText(ApiTool.context, (msg == null) ? "" : msg, Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onSuccess(int code, JSONObject data) {
                    Log.e("---> 账户注销成功", data.toJSONString());
                    // Only this code triggers cleanup: it sets isFirstOpenApp to "1", then clears
                    // the same login state as loginOut; other codes are only logged.
                    if (1202500 == code) {
                        Toast.makeText(ApiTool.context, "账户注销成功！", Toast.LENGTH_SHORT).show();

                        app.storage.AppConfig.prefs.put("isFirstOpenApp", "1");
                        app.storage.AppConfig.prefs.save();
                        //清理相应注销相关数据，登出
                        HomeActivity.justLoggedIn = false;
                        App.this.setUserInfoBean(null);
                        App.this.setAccountInfoBean(null);
                        App.this.setmUserVipInfoBean(null);
                        SharedPreferenceUtils.putString("wubi_getBaseInfo", null);
                        SharedPreferenceUtils.putBoolean("isVip", false);
                        if (ActivityCollector.isActivityExist(HomeActivity2.class)) {
                            ActivityCollector.removeAllActivity(HomeActivity2.class);
                        } else {
                            ActivityCollector.removeAllActivity(HomeActivity.class);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
