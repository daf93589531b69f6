/*
 * Hosts the main home screen: a ViewPager of three BaseView pages (study, more, mine) with a row
 * of tab labels whose highlight follows the current page. On creation it restores cached user
 * data, queues a user-info sync, builds the tabs, starts the word-data task with a progress bar
 * that has this activity as its UpUI, and checks for updates. Only when the update check reports
 * false does it start the five-minute VIP poll and fetch pop-up messages. Ad and config state
 * lives in static AdManager, AppConfig and NetworkUtil fields shared with other screens, and this
 * activity is itself the interstitial listener passed to loadSplashAd. onResume requests config,
 * loads an ad after a short delay and calls onShow on the visible page; onDestroy stops polling
 * and saves counters before closing the database.
 */
package com.xyz.wubixuexi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.adapter.HomePagerAdapter;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.bean.IntegeralTypeEnum;
import com.xyz.wubixuexi.dialog.DialogHelper;
import com.xyz.wubixuexi.util.ActivityCollector;
import com.xyz.wubixuexi.util.AppUtils;
import com.xyz.wubixuexi.util.ComZg;
import com.xyz.wubixuexi.util.Dao;
import com.xyz.wubixuexi.util.InitWordAsyncTask;
import com.xyz.wubixuexi.util.JiGuangUtil;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;
import com.xyz.wubixuexi.util.RequestConfig;
import com.xyz.wubixuexi.util.SharedPreferenceUtils;
import com.xyz.wubixuexi.util.TimeUtil;
import com.xyz.wubixuexi.util.UpUI;
import com.xyz.wubixuexi.view2.BaseView;
import com.xyz.wubixuexi.view2.HomeLexueMoreView;
import com.xyz.wubixuexi.view2.HomeStudyView;
import com.xyz.wubixuexi.view2.MineView;
import com.xyz.wubixuexi.view2.TextProgressBar;

import app.ui.util.LogUtil;
import app.ui.util.NetworkUtil;
import app.storage.AppConfig;
import app.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity2 extends TitleBarActivity implements View.OnClickListener,UpUI, UnifiedInterstitialADListener {


    /**
     * Pages change both by swipe and by tab click; in both cases the page-change listener keeps
     * the tab highlight in step.
     */
    ViewPager viewPager;
    TextView studyTabText,myTabText;
    /**
     * Labels in the order study, video, mine; selectTab uses the same index for this list, for
     * pages and for the tabIcons rows.
     */
    List<TextView> tabTexts;
    List<View> pages;

    /**
     * Each row holds {selected, unselected} drawables for one tab; selectTab uses icons[0] for the
     * active tab and icons[1] for the others.
     */
    int[][] tabIcons = new int[][]{
            {R.drawable.tabbar_icon_home_selected, R.drawable.tabbar_icon_home_default},
            {R.drawable.tabbar_icon_found_default2, R.drawable.tabbar_icon_found_default},
            {R.drawable.tabbar_icon_my_selected, R.drawable.tabbar_icon_my_default}
    };
    /**
     * Loop flag for the polling thread; onDestroy clears it, and so does the thread itself when it
     * sees the activity finishing or destroyed.
     */
    boolean pollingActive=false;
    /**
     * Static, so it outlives this instance; it is set to true only after a user-info sync returns
     * status 1201100, and nothing in this class reads it back.
     */
    public static boolean justLoggedIn=false;


    /**
     * 开屏广告出现次数
     */
    int adShowCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Passes this class to ActivityCollector.removeAllActivity; the back-key handler later
        // calls the no-argument form to exit.
        ActivityCollector.removeAllActivity(getClass());

        setContentView(R.layout.home_view);

        setSwipeBackEnable(false);

        // Restores the profile JSON that syncUserInfo cached, so App has user data before the
        // network sync finishes; a missing key returns null and skips this step.
        String userInfo = SharedPreferenceUtils.getString("wubi_getBaseInfo", null);
        if (userInfo != null) {
            JSONObject jsonObject = JSON.parseObject(userInfo);
            App.getInstance().initUserData(jsonObject);
        }

        // showSplashAd reads this count: the first call waits 3 seconds for config, and later
        // calls load at once.
        adShowCount = 0;

        // The request is posted to the main handler, so it runs after onCreate returns and sees
        // the data restored above.
        syncUserInfo();

        setTitleBarVisible(true);
        setupTabs();
        // Highlights the first tab directly, because ViewPager does not call onPageSelected for
        // its initial item 0.
        selectTab(0);

        initAppData();

        checkUpdate();
    }

    /**
     * Every five minutes a plain background thread refreshes VIP info until pollingActive is
     * cleared. The activity state is checked both before and after the sleep, so a destroyed
     * activity never triggers a refresh after the thread wakes.
     */
    private void startVipPolling(){
        pollingActive=true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(pollingActive){
                    try {
                        if(isFinishing()||isDestroyed()) {
                            pollingActive = false;
                            break;
                        }
                        // 5 * 60000 ms = 300,000 ms, which is five minutes.
                        Thread.sleep(5*60000);
                        if(isFinishing()||isDestroyed()) {
                            pollingActive = false;
                            break;
                        }
                        // Both calls run on this background thread, not on the UI thread.
                        TimeUtil.getTimeRun();
                        App.getInstance().getUserVipInfo(HomeActivity2.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Dao gets its context first, before the word task starts. AppConfig.prefs is read below
     * without creating it, so it must already be set when this runs.
     */
    private void initAppData(){
        Dao.context = this;
        Dao.setNotOne();

        TextProgressBar textpb0 = (TextProgressBar) findViewById(R.id.textpb0);
        textpb0.setUpUi(this);
        // textpb0 was given this activity as its UpUI above, so updateView is the callback reached
        // through the bar.
        InitWordAsyncTask task=new InitWordAsyncTask(textpb0,this);
        task.execute("m");

        // Stores the full display size in pixels in static AppConfig fields for other screens.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppConfig.screenWidth = dm.widthPixels;
        AppConfig.screenHeight = dm.heightPixels;



        // A stored "1", which is also the default when the key is missing, sets flagTwo to true;
        // any other value sets it to false.
        AppConfig.flagTwo = AppConfig.prefs.get("isHiddenBiaoDian","1").toString().equals("1") ? true : false;
        // 20 * 60000 ms = 1,200,000 ms. With instTime 0 the difference is the current epoch time,
        // far above this, so the gate passes; Math.abs also lets it pass when the clock has moved
        // back.
        long showAdSplt = 60000*20;
        Long instTime=Long.parseLong(AppConfig.prefs.get("instTime","0").toString());
        //安装未满20分钟，不加载开屏广告
        if (Math.abs(System.currentTimeMillis() - instTime)>showAdSplt&& com.xyz.wubixuexi.AppConfig.enabled) {
            showSplashAd(this);
        }else{
            LogUtil.printLog("未到时间哦！");
        }
        // The default 1 treats a missing key as agreed; only a stored 0 skips analytics, remote
        // switches and push init.
        int isAgree= (int) AppConfig.prefs.get("isAgree",1);
        LogUtil.printLog("isAgree="+isAgree);
        if (isAgree==0) {
            LogUtil.printLog("未同意隐私政策！");
        } else {
            //用户同意了隐私声明才初始化数据
            initAnalyticsAndAdConfig();
            JiGuangUtil.init(this);
        }
    }


    /**
     * 开屏广告
     */
    private void showSplashAd(final UnifiedInterstitialADListener adListener ) {
        // AdManager.initAds runs on every call, before the count is checked.
        AdManager.initAds(this);
        if (adShowCount == 0) {
            // The first show waits 3000 ms on the main thread so config has time to arrive. If
            // getConfigBean or its SysConfig is still null, the AdManager timing fields keep their
            // earlier values and the ad loads anyway.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(App.getInstance().getConfigBean()!=null&&App.getInstance().getConfigBean().getSysConfig()!=null){
                        int splat=App.getInstance().getConfigBean().getSysConfig().getAdSplitSeconds();
                        int splatBarnner=App.getInstance().getConfigBean().getSysConfig().getAdSplitSecondsBarnner();
                        int practicePopDelay=App.getInstance().getConfigBean().getSysConfig().getPracticePopDelay();
                        AdManager.adSplitSeconds=splat;
                        AdManager.adSplitSecondsBarnner=splatBarnner;
                        AdManager.practicePopDelay=practicePopDelay;
                        LogUtil.printKeyValue("adSplitSeconds===",splat);
                        LogUtil.printKeyValue("adSplitSecondsBarnner===",splatBarnner);
                        LogUtil.printKeyValue("practicePopDelay===",practicePopDelay);
                    }
                    AdManager.loadSplashAd(HomeActivity2.this, adListener);
                }
            }, 3000);
        } else {
            AdManager.loadSplashAd(this, adListener);
        }
        // Incremented after scheduling, so the delayed path runs at most once per instance, since
        // onCreate resets the count to 0.
        adShowCount++;
    }

    /**
     * Analytics setup and remote switch loading run off the UI thread; any exception is only
     * printed.
     */
    private void initAnalyticsAndAdConfig(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    MobclickAgent.setScenarioType(HomeActivity2.this, MobclickAgent.EScenarioType.E_UM_NORMAL);
                    MobclickAgent.setDebugMode(false);
                    MobclickAgent.setSessionContinueMillis(3600000);
                    // Creates the shared preference store if it is still missing when this thread
                    // runs.
                    if(AppConfig.prefs==null){
                        AppConfig.prefs = new PreferenceStore(HomeActivity2.this);
                    }
                    if(NetworkUtil.canLoadConfig(HomeActivity2.this)){
                        NetworkUtil.loadConfig();
                        // Each switch is on only when config loaded and the value is exactly the
                        // string "1"; a missing key or "0" stores false. This method only ever
                        // sets the NetworkUtil flags to true, while the stored prefs are written
                        // both ways.
                        if(NetworkUtil.configLoaded&&"1".equals(NetworkUtil.configMap.get("barnnerOpen"))){
                            NetworkUtil.barnnerEnabled=true;
                            AppConfig.prefs.put("barOpen",true);
                        }else{
                            AppConfig.prefs.put("barOpen",false);
                        }
                        if(NetworkUtil.configLoaded&&"1".equals(NetworkUtil.configMap.get("popOpen"))){
                            NetworkUtil.popEnabled=true;
                            AppConfig.prefs.put("popOpen",true);
                        }else{
                            AppConfig.prefs.put("popOpen",false);
                        }
                        if(NetworkUtil.configLoaded&&"1".equals(NetworkUtil.configMap.get("buttonOpen"))){
                            NetworkUtil.buttonEnabled=true;
                            AppConfig.prefs.put("butOpen",true);
                        }else{
                            AppConfig.prefs.put("butOpen",false);
                        }
                        // A single save after all three puts persists them together.
                        AppConfig.prefs.save();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Views are looked up after setContentView. The order study, video, mine must match the pages
     * list and the tabIcons rows.
     */
    private void setupTabs(){
        tabTexts = new ArrayList<>();

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        findViewById(R.id.ly_study).setOnClickListener(this);
        findViewById(R.id.ly_video).setOnClickListener(this);
        findViewById(R.id.ly_my).setOnClickListener(this);

        studyTabText=(TextView) findViewById(R.id.tv_study);
        tabTexts.add(studyTabText);
        TextView tv_video = (TextView) findViewById(R.id.tv_video);
        tabTexts.add(tv_video);

        myTabText=(TextView) findViewById(R.id.tv_my);
        tabTexts.add(myTabText);

        pages=new ArrayList<>();
        pages.add(new HomeStudyView(this));
        pages.add(new HomeLexueMoreView(this));
        pages.add(new MineView(this));

        viewPager.setAdapter(new HomePagerAdapter(this,pages));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page gets onShow when it becomes current, whether by swipe or by tab click;
                // the cast requires every page to be a BaseView.
                selectTab(position);
                ((BaseView)pages.get(viewPager.getCurrentItem())).onShow();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the page shown at the moment the result arrives gets it forwarded.
        super.onActivityResult(requestCode, resultCode, data);
        ((BaseView)pages.get(viewPager.getCurrentItem())).onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Does nothing before setupTabs has built the list; an index outside 0..2 leaves every tab
     * unselected.
     */
    private void selectTab(int index){
        if(tabTexts != null){
            for (int i = 0; i < tabTexts.size(); i++) {
                TextView tv=tabTexts.get(i);
                int[] icons=tabIcons[i];
                if(index==i){
                    tv.setTextColor(ContextCompat.getColor(this,R.color.wenZhang2));
                    setTabIcon(tv,icons[0]);
                }else{
                    tv.setTextColor(ContextCompat.getColor(this,R.color.black_666666));
                    setTabIcon(tv,icons[1]);
                }
            }
        }
    }

    /**
     * setCompoundDrawables needs explicit bounds, so they are taken from the drawable's minimum
     * size; the top slot puts the icon above the label.
     */
    private void setTabIcon(TextView tv,int res){
        Drawable topDrawable = getResources().getDrawable(res);
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        tv.setCompoundDrawables(null, topDrawable, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ly_study:
                // false turns off the scroll animation; onPageSelected still fires when the item
                // changes and updates the tab.
                viewPager.setCurrentItem(0,false);
                break;
            case R.id.ly_video:
                viewPager.setCurrentItem(1,false);
                break;
            case R.id.ly_my:
                viewPager.setCurrentItem(3,false);
                break;
            default:
                break;
        }
    }


    /**
     * 当前版本是否是线上最新的版本
     */
    private void checkUpdate(){
        // With no network the toast is the only effect: no update check, no VIP polling and no
        // pop-up messages start for this instance.
        if(!NetworkUtil.isNetworkConnected(this)){
            Toast.makeText(getApplicationContext(),"网络未连接！",Toast.LENGTH_SHORT).show();
            return;
        }


        AppUtils.checkedUpdate(this, false, new AppUtils.CheckedUpdateListen() {
            @Override
            public void updateApp(boolean upState) {

                // Polling and message fetching start only when the listener reports false.
                if(!upState){
                    startVipPolling();

                    fetchFrameMessages();
                }
            }
        });

    }




    /**
     * Time of the last back press that showed the exit hint; the starting 0 makes the first press
     * always show it.
     */
    private long lastBackPressTime = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){

            // Two presses within 2000 ms exit. For example, presses at t=0 and t=1500 ms exit,
            // while presses at t=0 and t=2500 ms show the hint again and restart the window.
            if(System.currentTimeMillis() -lastBackPressTime > 2000){
                String tip = "再按一次退出程序";
                Toast.makeText(getApplicationContext(),tip, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }else{
                // Clears the static activity reference, then finishes the collected activities.
                NetworkUtil.currentActivity=null;
                ActivityCollector.removeAllActivity();
            }

            // The back key is consumed in both branches, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 回调函数
     *
     */
    @Override
    public void updateView() {
        // 更新数据
        try {
            // Checks that the config table exists first, so the Dao reads in refreshAdFlags run
            // only once it is there; errors are printed and ignored.
            if (Dao.tabbleIsExist(Dao.tb_CofName)) {
                refreshAdFlags();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void refreshAdFlags(){
        AdManager.activityContext=this;
        // Points AdManager at this activity and resets its state before config is reloaded from
        // Dao.
        AdManager.resetAdState();
        Dao.initConfDate();
        int hour=1;
        // 60000 * 60 * 1 = 3,600,000 ms, a one-hour gate rather than the 20 minutes used in
        // initAppData.
        long showAdSplt = 60000*60*hour;
        Long instTime=Long.parseLong(AppConfig.prefs.get("instTime","0").toString());
        // A value of 0 is the default used when no install time was stored.
        if(instTime==0){
            AdManager.showAdFlag = false;
        }else{
            if (Math.abs(System.currentTimeMillis() - instTime)>showAdSplt&& com.xyz.wubixuexi.AppConfig.enabled) {
                AdManager.showSplashFlag = true;
            }
        }
        // The final ad visibility follows the cached isVip flag: a VIP user gets false.
        AdManager.showAdFlag = !SharedPreferenceUtils.getBoolean("isVip", false);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Captured so the delayed Runnable in onResume can pass the activity and the listener
     * directly.
     */
    Activity activity=this;
    UnifiedInterstitialADListener adListener=this;
    /**
     * Set once onResume has made an immediate config request and never cleared, so the delayed
     * request is skipped for the rest of this instance's life.
     */
    boolean configRequested=false;

    @Override
    protected void onResume() {
        super.onResume();


        // Requests config at once only when App has none cached.
        if (App.getInstance().getConfigBean()==null) {
            RequestConfig.getConfig(this, null);
            configRequested = true;
        }


        updateView();
        // After 500 ms on the UI thread this loads an ad with this activity as listener, and
        // requests config only if no immediate request was made earlier.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager.loadSplashAd(activity,adListener);
                if (!configRequested) {
                    RequestConfig.getConfig(HomeActivity2.this, null);
                }
            }
        },500);
        ((BaseView)pages.get(viewPager.getCurrentItem())).onShow();

        // Fetches VIP info only for a logged-in user whose VIP data is still missing.
        if(App.getInstance().getmUserVipInfoBean()==null&&App.getInstance().getUserInfoBean()!=null){
            App.getInstance().getUserVipInfo(this);
        }

    }


    @Override
    protected void onDestroy() {
        // Stops the polling loop; the thread sees this on its next check, at the latest after one
        // five-minute sleep.
        pollingActive=false;

        // ComZg.tipTotalNum is saved under "tc", and Dao.saveConf runs before closeDB.
        AppConfig.prefs.put("tc",ComZg.tipTotalNum);
        AppConfig.prefs.save();
        Dao.saveConf();
        Dao.closeDB();
        super.onDestroy();
    }

    /**
     * Posted with a 1 ms delay so it runs after onCreate, and skipped when there is no user or no
     * access token. Only status 1201100 replaces the cached profile, refreshes App, sets
     * justLoggedIn and reports the firstLogin integral worth 5.
     */
    private void syncUserInfo() {
        try{
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (App.getInstance().getUserInfoBean() != null && App.getInstance().getUserInfoBean().getAccessToken() != null) {
                            ParamsMap<String, String> mParamsMap = new ParamsMap<>();
                            JSONObject data = new JSONObject();
                            data.put("appVersion", AppUtils.getVersionName(HomeActivity2.this));
                            mParamsMap.put("data", data);
                            HttpParams httpParams = new HttpParams(mParamsMap, "userinfo/t12011");
                            Okhttp.getInstance().doPost(HomeActivity2.this, httpParams, new RequestCallback() {
                                @Override
                                public void onError(int statusCode, String errorMsg) {

                                    if (!StringUtil.isEmpty(errorMsg)) {
                                        // A matching message sets the static isIpServer flag;
                                        // every non-empty error is shown as a toast.
                                        if (errorMsg.contains("failed to connect to app-server.example")) {
                                            LogUtil.printKeyValue("getPictureCode-isIpServer=", true);
                                            com.xyz.wubixuexi.AppConfig.isIpServer = true;
                                        }
                                        showShortToast(errorMsg);
                                    }
                                }

                                @Override
                                public void onSuccess(int statusCode, JSONObject content) {
                                    if (1201100 == statusCode) {
                                        SharedPreferenceUtils.putString("wubi_getBaseInfo", content.toJSONString());
                                        App.getInstance().initUserData(content);
                                        justLoggedIn=true;
                                        AdManager.reportIntegral(IntegeralTypeEnum.firstLogin.getType(),5);
                                    }
                                }
                            });
                            // Checked right after the request is posted, not in its callback, so
                            // the splash-click reward of 15 is reported whether or not the sync
                            // succeeds. Clearing the flag first keeps it from being reported
                            // twice.
                            if (AdManager.clickSplashFlag) {
                                AdManager.clickSplashFlag = false;
                                LogUtil.printLog("奖励开屏点击。。。");
                                AdManager.reportIntegral(IntegeralTypeEnum.clickSplartAd.getType(), 15);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            },1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts descriptType 0 and shows data.msg only when the status is 1014000 and data.show equals
     * 1.
     */
    private void checkFirstLoginToday(){
        try{
            ParamsMap<String, String> mParamsMap = new ParamsMap<>();
            JSONObject data = new JSONObject();
            data.put("descriptType", 0);
            LogUtil.logDebug("checkIsFirstLoginToday:",data.toJSONString());
            mParamsMap.put("data", data);
            HttpParams httpParams = new HttpParams(mParamsMap, "account/integeral/t10140");
            Okhttp.getInstance().doPost(HomeActivity2.this, httpParams, new RequestCallback() {
                @Override
                public void onError(int statusCode, String errorMsg) {
                    showShortToast(errorMsg);
                }

                @Override
                public void onSuccess(int statusCode, JSONObject obj) {
                    LogUtil.printLog("integeralChange onSuccess:" + obj.toJSONString());
                    if (1014000 == statusCode) {
                        JSONObject data2 = obj.getJSONObject("data");
                        int show=data2.getInteger("show");
                        if(show==1) {
                            showShortToast(data2.getString("msg"));
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     *  获取弹框消息并显示
     *
     */
    public void fetchFrameMessages() {

        // Requests type 1 messages with no progress dialog; errors are ignored.
        ParamsMap<String, String> mParamsMap = new ParamsMap<>();
        JSONObject data = new JSONObject();
        data.put("type", 1);
        mParamsMap.put("data", data);
        HttpParams httpParams = new HttpParams(mParamsMap, "baseinfo/t11048");
        httpParams.setShowDialog(false);
        Okhttp.getInstance().doPost(HomeActivity2.this, httpParams, new RequestCallback() {
            @Override
            public void onError(int statusCode, String errorMsg) {

            }

            @Override
            public void onSuccess(int statusCode, JSONObject obj) {
                if (1104800 == statusCode) {
                    try {
                        JSONArray datas = obj.getJSONArray("data");
                        // A null or empty list ends the handling here.
                        if(datas == null || datas.isEmpty()){
                            return;
                        }
                        for (int j = 0; j < datas.size(); j++) {
                            JSONObject datasJSONObject =datas.getJSONObject(j);
                            Long id=datasJSONObject.getLong("id");
                            Long accountId=datasJSONObject.getLong("accountId");
                            String showOne=datasJSONObject.getString("showOne");
                            // Value kept per message id: the default "0" means not yet recorded,
                            // and a timestamp means already shown.
                            String oldRec=SharedPreferenceUtils.getString("framemessage_"+id,"0");
                            LogUtil.printLog(showOne+"=showOne oldrec="+oldRec);
                            if("0".equalsIgnoreCase(oldRec)){
                                // Only messages with showOne "1" are recorded, so the others show
                                // again on every fetch. For example, id 7 with showOne "1" shows
                                // once, framemessage_7 then holds the time, and later fetches skip
                                // it.
                                if("1".equalsIgnoreCase(showOne)){
                                    SharedPreferenceUtils.putString("framemessage_"+id, ""+System.currentTimeMillis());
                                }
                                String title=datasJSONObject.getString("title");
                                String comment=datasJSONObject.getString("comment");
                                // An accountId of -1 uses showUrgentDialog; any other id uses
                                // showUrgentDialogSecond.
                                if(accountId!=-1){
                                    DialogHelper.showUrgentDialogSecond(HomeActivity2.this,title,comment);
                                }else {
                                    DialogHelper.showUrgentDialog(HomeActivity2.this,title,comment);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onADReceive() {
        LogUtil.printLog("pop2 onADReceive!");
        // The show call is wrapped so that a failure is printed instead of thrown out of the ad
        // callback.
        try {
            AdManager.popAd.show(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {
        // A click closes the pop-up and reports the clickCpAd integral worth 10.
        AdManager.popAd.close();
        LogUtil.printLog("pop2 onADClicked!");
        AdManager.reportIntegral(IntegeralTypeEnum.clickCpAd.getType(),10);
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail() {

    }
}
