/*
 * Runs the launch sequence. On a first open it shows AgreementActivity for a result; otherwise it
 * goes straight to loading remote config. Whether that request succeeds or fails, proceedToNext
 * then either opens home at once (ads off), loads local area data when offline or when
 * RequestConfig fails, or uses RequestConfig's result. scheduleSplash and showSplashAd may then
 * fetch a splash ad, which reports back through this activity's SplashADListener callbacks. The
 * paths lead to enterHome, which picks the home screen from config and the stored Wubi version,
 * checks the database version and may copy the database first; navigated and pendingSkip keep home
 * from opening twice or while paused.
 */
package com.xyz.wubixuexi;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.ConfigBean;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.dialog.PermissionDialog;
import com.xyz.wubixuexi.util.ComZg;
import com.xyz.wubixuexi.util.Dao;
import com.xyz.wubixuexi.util.InitAreaTask;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;
import com.xyz.wubixuexi.util.PermissionsUtil;
import com.xyz.wubixuexi.util.RequestConfig;
import com.xyz.wubixuexi.util.SharedPreferenceUtils;

import app.storage.AppConfig;
import app.storage.PreferenceStore;
import app.ui.util.AppUtil;
import app.ui.util.LogUtil;
import app.ui.util.NetworkUtil;

import app.common.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SplashActivityMy extends FragmentActivity implements SplashADListener {
    /**
     * onADTick fills %d with the seconds left, rounded: 4400 ms shows 4 and 4600 ms shows 5.
     */
    private static final String skipFormat = "点击跳过 %d";
    // 用于获取开屏广告的View容器
    private ViewGroup splashContainer;
    private ImageView splashHolder;
    private SplashAD splashAd;

    // 为true时广告关闭即进入首页
    public boolean pendingSkip = false;

    /**
     * Set by the first enterHome call that passes App.initSdk, so later calls from other callbacks
     * return without opening home again.
     */
    private boolean navigated = false;
    private TextView skipView;

    RxPermissions permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must be assigned before the "isFirstOpenApp" read below and before any later step reads
        // AppConfig.prefs.
        AppConfig.prefs = PreferenceStore.getInstance(this);
        splashContainer = (ViewGroup) this.findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        splashHolder = (ImageView) findViewById(R.id.splash_holder);

        permissionHelper = new RxPermissions(this);

        AdManager.splashStartTime = System.currentTimeMillis();
        // A missing key defaults to "1", so a fresh install counts as a first open and shows the
        // agreement; the "" + turns the stored object into a string.
        String isFirstOpenApp = "" + AppConfig.prefs.get("isFirstOpenApp", "1");
         if ("1".equalsIgnoreCase(isFirstOpenApp)) {
             AppConfig.loaded = true;
         } else {
             AppConfig.loaded = false;
         }
         if (AppConfig.loaded) {
             showAgreement();
         } else {
             loadConfig();
         }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10086 is the request code from showAgreement, and only RESULT_OK is handled. Agreeing
        // stores "0", so later launches skip the agreement. Declining shows a toast and still
        // loads config, but leaves the flag at "1", so the agreement shows again next launch.
        if(requestCode == 10086 && resultCode == RESULT_OK){
            int isAgree = data.getIntExtra("isAgree", 0);
            LogUtil.printLog("isAgree=" + isAgree);
            if(isAgree == 1){
                AppConfig.prefs.put("isFirstOpenApp", "0");
                AppConfig.prefs.save();
                loadConfig();
            } else {
                Toast.makeText(this, "不同意可能影响部分功能正常使用哦", Toast.LENGTH_LONG).show();
                loadConfig();
            }
        }
    }

    private void showAgreement(){
        Intent intentHead = new Intent(this, AgreementActivity.class);
        startActivityForResult(intentHead, 10086);
    }
    /**
     * Empty array passed to PermissionsUtil.hasPermissions and to the Rx permission request.
     */
    String []permissions = new String[]{};

    private void loadConfig(){
        // Ads are on unless the stored "isVip" flag is true; the flag is read again after the
        // config arrives and again in showSplashAd.
        AdManager.showAd = !SharedPreferenceUtils.getBoolean("isVip", false);
        try {
            LogUtil.printLog("getConfigBean....");
            ParamsMap<String, String> mParamsMap = new ParamsMap<>();
            JSONObject data = new JSONObject();
            mParamsMap.put("data", data);
            mParamsMap.put("timeOut2", 1);

            // Posts to "config/t10102" without a progress dialog. onSuccess, onError and an
            // exception while sending all go on to proceedToNext, so a failed request does not
            // stop the launch.
            HttpParams httpParams = new HttpParams(mParamsMap, "config/t10102");
            httpParams.setShowDialog(false);
            Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
                @Override
                public void onSuccess(int code, JSONObject result) {
                    try {
                        LogUtil.printLog("getConfigBean onSuccess....");
                        JSONObject data = result.getJSONObject("data");
                        // A parse failure is caught inside onSuccess, so App keeps whatever config
                        // it had and proceedToNext still runs.
                        ConfigBean configBean = JSON.toJavaObject(data, ConfigBean.class);
                        App.getInstance().setConfigBean(configBean);
                        AdManager.showAd = !SharedPreferenceUtils.getBoolean("isVip", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    proceedToNext();
                }

                @Override
                public void onError(int code, String errorMessage) {
                    LogUtil.printLog("getConfigBean onError....");
                    proceedToNext();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            proceedToNext();
        }
    }

    private void proceedToNext(){
        LogUtil.printLog("togo2....");
        // Without ads, home opens directly. With ads and no network, local area data is loaded and
        // the splash is scheduled after 1000 ms. With a network, RequestConfig runs: success
        // schedules the splash after 10 ms, and an error falls back to the local data.
        if(!AdManager.showAd){
            LogUtil.printLog("is vip not show....");
            enterHome();
        } else {
            LogUtil.printLog("not vip . show....");
            if(!NetworkUtil.isNetworkAvailable(this)){
                Toast.makeText(this, "网络无法连接!,相关资源无法加载", Toast.LENGTH_SHORT).show();
                loadAreaData();

            } else {
                RequestConfig.getConfig(this, new RequestConfig.RequestConfigFace() {
                    @Override
                    public void onSuccess() {
                        scheduleSplash(10);

                    }

                    @Override
                    public void onError() {
                        loadAreaData();
                    }
                });
            }
        }
    }

    private void loadAreaData() {
        // The listener is attached after execute. onLoadFinished stores the loaded config in App,
        // replacing any earlier one, and then schedules the splash.
        InitAreaTask initAreaTask = new InitAreaTask(SplashActivityMy.this);
        initAreaTask.execute(0);
        initAreaTask.setOnLoadingAddressListener(new InitAreaTask.onLoadingAddressListener() {
            @Override
            public void onLoadFinished(ConfigBean mConfigBean) {
                App.getInstance().setConfigBean(mConfigBean);
                scheduleSplash(1000);

            }

            @Override
            public void onLoading() {
            }

        });
    }

    /**
     * Posts showSplashAd on the container after the given delay. On API 23 and above, the
     * hasPermissions result only changes which log line is written, since both branches call
     * showSplashAd.
     */
    private void scheduleSplash(long milliseconds){
        LogUtil.printLog("SplashActivityMy splash.......");
        splashContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if(PermissionsUtil.hasPermissions(SplashActivityMy.this, permissions)) {
                        showSplashAd();
                    } else {
                        LogUtil.printLog("showPermissionDialog.....");
                        showSplashAd();
                    }
                } else {
                    showSplashAd();
                }
            }
        }, milliseconds);
    }

    private  void  showSplashAd(){
        try {
            AdManager.showAd = !SharedPreferenceUtils.getBoolean("isVip", false);
            // An ad is fetched only when ads are on, com.xyz.wubixuexi.AppConfig.enabled is true,
            // and more than two days have passed since the stored "initThSdkTime"; if any check
            // fails, home opens directly.
            if (AdManager.showAd) {
                if (com.xyz.wubixuexi.AppConfig.enabled) {
                    // 距上次记录超过2天才显示
                    long va = 2 * 24 * 3600 * 1000L;
                    // If the key was never stored, the default is the current time, so the
                    // difference is about 0 and home opens without an ad.
                    Long last = (Long) AppConfig.prefs.get("initThSdkTime", System.currentTimeMillis());
                    if (System.currentTimeMillis() - last > va) {
                        AdManager.init(this);
                        // On API 23 and above, missing runtime permissions are requested first;
                        // below that, the ad is fetched with 5000 as its fetchDelay.
                        if (Build.VERSION.SDK_INT >= 23) {
                            requestMissingPermissions();
                        } else {
                            LogUtil.printLog("SplashActivityMy splash. beginsssss,Common.isFirstOpen=" + AppConfig.loaded);
                            loadSplashAd(this, splashContainer, skipView, AdManager.appId, AdManager.splashPosId, this, 5000);
                        }
                    } else {
                        enterHome();
                    }
                } else {
                    enterHome();
                }
            } else {
                enterHome();
            }
        } catch (Exception e){
            e.printStackTrace();
            enterHome();
        }
    }
    void enterHome(){
        App.initSdk();
        // App.initSdk sits above this guard, so it runs on every call; everything below runs once.
        if (navigated) return;
        navigated = true;
        String versionName = AppUtil.getVersionName(this);
        // This is a string comparison, not a numeric one. "4.1.10" is below "4.1.2" because '1' <
        // '2' at the fifth character, so it also sets isOldDb.
        if (versionName.compareTo("4.1.2") <= 0) {
            Dao.isOldDb = true;
        }

        // Defaults to "86"; a stored value matching none of the three ComZg constants leaves
        // ComZg.selectedVersion unchanged.
        String wubiVersion = "" + AppConfig.prefs.get("wubiVersion", "86");
        if(ComZg.v98.equals(wubiVersion)){
            ComZg.selectedVersion = ComZg.v98;
        } else if(ComZg.vNews.equals(wubiVersion)){
            ComZg.selectedVersion = ComZg.vNews;
        } else if(ComZg.v86.equals(wubiVersion)){
            ComZg.selectedVersion = ComZg.v86;
        }

        // HomeActivity2 is chosen only when the config exists, its video flag is 1, and
        // isShowVideoVersion does not both start with this version name and end with "_0". For
        // example, version "4.2.0" with "4.2.0_0" selects HomeActivity.
        Class targetClass = HomeActivity2.class;
        if (App.getInstance().getConfigBean() == null || App.getInstance().getConfigBean().getSysConfig() == null
                || App.getInstance().getConfigBean().getSysConfig().getVideoIsOpen() != 1) { // 没有配置，强制回退到老版本主页
            targetClass = HomeActivity.class;
        } else {
            ConfigBean.SysConfig sysConfig = App.getInstance().getConfigBean().getSysConfig();
            if (!StringUtils.isEmpty(versionName)
                    && sysConfig.getIsShowVideoVersion() != null
                    && sysConfig.getIsShowVideoVersion().startsWith(versionName)
                    && sysConfig.getIsShowVideoVersion().endsWith("_0")) {
                targetClass = HomeActivity.class;
            }
        }
        // Keeps the chosen home class in a static field of the app's own AppConfig.
        com.xyz.wubixuexi.AppConfig.targetClass = targetClass;

        try {
            Dao.context = this;
            Dao.createDB();
            // Home opens at once only when the stored "lastVersion" conf value equals the expected
            // database marker; otherwise the user must confirm a database copy first. Any
            // exception in this block opens home directly.
            String lastVersion = Dao.getConfValue("lastVersion");
            if(!StringUtils.isEmpty(lastVersion) && "dbversion:2021-09-23".equalsIgnoreCase(lastVersion)){
                startActivityAndFinish(targetClass);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle("更新文件");
                builder.setMessage("确定开始更新文件？此过程大概需要30秒，不消耗流量");
                // Copy of targetClass for the anonymous listener, which can only capture an
                // effectively final variable.
                Class finalTargetClass = targetClass;
                builder.setPositiveButton("开始更新文件", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The copy and the wait run on their own thread, so the screen keeps
                        // answering; home opens on the main thread after them, also when the copy
                        // fails.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Dao.myDB.copyDatabase();
                                    Dao.createDB();
                                    int k = 0;
                                    // Waits 5 × 500 ms, about 2.5 s, after the copy, before
                                    // leaving.
                                    while (k++ < 5) {
                                        // An interruption is caught on each sleep, so the loop
                                        // still completes all five turns.
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                    LogUtil.printLog("createDB end....");
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivityAndFinish(finalTargetClass);
                                    }
                                });
                            }
                        }).start();
                    }

                });
                AlertDialog ad = builder.create();
                ad.show();
            }
        }catch (Exception e){
            e.printStackTrace();
            startActivityAndFinish(targetClass);
        }
    }

    private void startActivityAndFinish(Class targetClass){
        startActivity(new Intent(this, targetClass));
        // Finishing removes the splash from the back stack, so Back from home does not return
        // here.
        finish();
    }


    /**
     * 权限申请
     */
    @TargetApi(23)
    private void requestMissingPermissions() {
        // Collects the four runtime permissions not yet granted. If none are missing, the ad loads
        // with fetchDelay 0; otherwise they are requested with code 1024, and
        // onRequestPermissionsResult continues from there.
        List<String> lackedPermission = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {// 地理位置
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (lackedPermission.size() == 0) {
            loadSplashAd(this, splashContainer, skipView, AdManager.appId, AdManager.splashPosId, this, 0);
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * An empty array yields true, because no entry is PERMISSION_DENIED.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1024 from requestMissingPermissions is handled; any denied permission sends
        // the user home without an ad.
        if (requestCode == 1024) {
            if (allGranted(grantResults)) {
                loadSplashAd(this, splashContainer, skipView, AdManager.appId, AdManager.splashPosId, this, 0);
            } else {
                Toast.makeText(this, "应用缺少某些权限可能会影响部分功能的正常使用哦~", Toast.LENGTH_LONG).show();
                enterHome();
            }
        }
    }

    /**
     * 拉取开屏广告。
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void loadSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, final String appId, final String posId, final SplashADListener adListener, final int fetchDelay) {
        try {
            // adListener is this activity, so the ad's progress arrives in the callbacks below; an
            // exception while building or fetching the ad goes home.
            splashAd = new SplashAD(activity, skipContainer, posId, adListener, fetchDelay);
            splashAd.fetchAndShowIn(adContainer);
        } catch (Exception e){
            e.printStackTrace();
            enterHome();
        }


    }

    /**
     * 开屏广告成功展示时调用
     */
    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        splashHolder.setVisibility(View.INVISIBLE);  // 广告展示后一定要把预设的开屏图片隐藏起来
    }

    @Override
    public void onADClicked() {
        LogUtil.printLog("SplashADClicked ad clicked");
          // Records the click in AdManager's static flag.
          AdManager.adClicked = true;
    }

    /**
     * 倒计时回调，返回广告还将被关闭的剩余时间。
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        skipView.setText(String.format(skipFormat, Math.round(millisUntilFinished / 1000f)));
    }

    /**
     * 广告曝光回调
     */
    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "onADExposure");
    }

    /**
     * 广告加载成功回调
     *
     * @param expireTimestamp :广告有效期
     */
    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.i("AD_DEMO", "onADLoaded");
    }

    /**
     * 广告关闭回调
     */
    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Goes through onAdFinished rather than enterHome, so a dismissal while paused waits for
        // onResume.
        onAdFinished();
    }

    /**
     * 广告加载失败回调
     *
     * @param adError : 告失败详细错误信息
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.i(
                "AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(),
                        adError.getErrorMsg())
        );
        // A failed ad load goes straight home, bypassing the pendingSkip check.
        enterHome();

    }

    /**
     * 可跳转时进入首页，否则等到下次onResume再跳转
     */
    private void onAdFinished() {
        // Example: the ad's click opens another screen, and onPause clears the flag. The dismissal
        // then only sets it, and the next onResume calls this again and goes home.
        if (pendingSkip) {//广告关闭时
            // 开屏广告消失时跳转首页
            enterHome();

        } else {
            pendingSkip = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pendingSkip = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingSkip) {
            onAdFinished();
        }
        // Set on every resume, including the first, so a dismissal while this screen is visible
        // goes home at once.
        pendingSkip = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back and Home key-downs instead of passing them on.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestPermissionsRx() {
        // Reacts to the emitted result's fields as they stand: b leads to showSplashAd, c reopens
        // the setting dialog, and otherwise the app settings screen opens together with the
        // dialog.
        permissionHelper.s(permissions)
                .F5(permission -> {
                    if (permission.b) {
                        showSplashAd();
                    } else if (permission.c) {
                        showPermissionSettingDialog();
                    } else {
                        PermissionsUtil.startAppSettingActivity(this);
                        showPermissionSettingDialog();
                    }
                });
    }

    private void showPermissionSettingDialog() {
        PermissionDialog mSetPermissionDialog = new PermissionDialog(this);
        mSetPermissionDialog.show();
        // The left button moves on to the splash ad whatever the permission state; the right
        // button requests again, which can bring this dialog back.
        mSetPermissionDialog.setClickListener(new PermissionDialog.OnPermissionClickListener() {
            @Override
            public void onLeftClick() {
                showSplashAd();
            }

            @Override
            public void onRightClick() {
                requestPermissionsRx();
            }
        });
    }

}
