/*
 * Runs the app's home screen: a two-page ViewPager (study and "mine" views) with matching bottom
 * tabs, plus the startup work around it. onCreate restores cached user data, schedules a fresh
 * user-info request, builds the tabs, starts word loading and ad/analytics setup, then checks for
 * an app update. Only when no update is pending does it start a five-minute background refresh
 * loop and fetch server popup messages. Much of the state is shared through static fields on
 * AppConfig, AdManager, Dao and NetworkUtil. Interstitial ad callbacks show the ad as soon as it
 * arrives and grant points on a click; onDestroy stops the loop and persists settings and the
 * database.
 */
package com.xyz.wubixuexi;

import android.annotation.SuppressLint;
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
import com.xyz.wubixuexi.view2.HomeStudyView;
import com.xyz.wubixuexi.view2.MineView;
import com.xyz.wubixuexi.view2.TextProgressBar;

import app.storage.AppConfig;
import app.storage.PreferenceStore;
import app.ui.util.LogUtil;
import app.ui.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeActivity extends TitleBarActivity implements View.OnClickListener,UpUI,UnifiedInterstitialADListener{
	/**
	 * Static flag set to true when the user-info request succeeds, visible to any other code
	 * reading HomeActivity.
	 */
	public static boolean justLoggedIn = false;
	ViewPager viewPager;
	TextView studyTabView;
	TextView myTabView;

	List<TextView> tabViews;
	List<View> pages;
	/**
	 * One row per tab, in the same order as tabViews: index 0 holds the selected icon and index 1
	 * the unselected icon.
	 */
	int[][] tabIcons = new int[][]{
			{
					R.drawable.tabbar_icon_home_selected,
					R.drawable.tabbar_icon_home_default
			},
			{
					R.drawable.tabbar_icon_my_selected,
					R.drawable.tabbar_icon_my_default
			}
	};

	/**
	 * Shared with the background loop in startTimer; setting it false makes the loop exit at its
	 * next check.
	 */
	boolean timerRunning = false;
	int adShowCount = 0;
	/**
	 * Time of the last back press that only showed the exit hint. Zero means the first press
	 * always shows the hint.
	 */
	private long lastBackPressTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes every other tracked activity, so this screen becomes the single root of the
		// stack.
		ActivityCollector.removeAllActivity(this.getClass());

		setContentView(R.layout.home_view);
		setBackVisible(false);
		// Reads the JSON cached by a previous successful user-info request, so user data is
		// available before the network answers.
		String user= SharedPreferenceUtils.getString("wubi_getBaseInfo",null);
		if(user!=null) {
			JSONObject content = JSON.parseObject(user);
			App.getInstance().initUserData(content);
		}
		adShowCount = 0;
		requestUserInfo();
		setTitleBarVisible(true);
		initViews();
		updateTabs(0);
		initDataAndAds();
		checkUpdate();
	}
	/**
	 * Set by onResume when it requests config directly, so the delayed runnable does not request
	 * it a second time.
	 */
	boolean configRequested = false;

	/**
	 * The loop sleeps 300,000 ms (5 minutes) between refreshes and checks the activity state
	 * before and after each sleep. A finished activity therefore ends the thread within one sleep
	 * at most. Exceptions are printed and the loop continues.
	 */
	private void startTimer(){
		timerRunning = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true){
					if(!timerRunning) break;
					try{
						if(isFinishing() || isDestroyed()){
							timerRunning = false;
							break;
						}
						Thread.sleep(60*5*1000);
						if(isFinishing() || isDestroyed()){
							timerRunning = false;
							break;
						}
						TimeUtil.getTimeRun();
						App.getInstance().getUserVipInfo(HomeActivity.this);
					}
					catch (Exception ex){
						ex.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Dao.context is a static reference that later Dao calls rely on, so it is set before the
	 * word-loading task starts.
	 */
	private void initDataAndAds(){
		Dao.context = this;
		Dao.setNotOne();
		TextProgressBar textpb0 = (TextProgressBar)findViewById(R.id.textpb0);
		// Registers this activity as the progress bar's UpUI callback; updateView is that
		// callback.
		textpb0.setUpUi(this);
		InitWordAsyncTask task = new InitWordAsyncTask(textpb0,HomeActivity.this);
		task.execute("m");

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		AppConfig.screenWidth = dm.widthPixels;
		AppConfig.screenHeight = dm.heightPixels;
		// The punctuation-hiding flag defaults to on: a missing preference reads as "1", which
		// gives true.
		AppConfig.flagTwo = AppConfig.prefs.get("isHiddenBiaoDian","1").toString().equals("1");
		// The install-time gate here is 600,000 ms. Math.abs also counts a stored time that lies
		// in the future.
		long showAdSplt = 1000 * 60 * 10L;//10分钟间隔
			Long instTime = Long.parseLong(AppConfig.prefs.get("instTime","0").toString());//安装时间
			if (Math.abs(System.currentTimeMillis() - instTime) > showAdSplt && com.xyz.wubixuexi.AppConfig.enabled) {
				if(adShowCount!=0) {
					adShowCount++;
					AdManager.initAds(HomeActivity.this);
					AdManager.loadInterstitialAd(this, this);
				}
			}else {
				LogUtil.printLog("未到时间哦！");
			}
			// A stored 0 means the privacy policy was not accepted, so analytics, remote config
			// and push are skipped. The default of 1 treats a missing value as accepted.
			int isAgree = (int)AppConfig.prefs.get("isAgree", 1);
			LogUtil.printLog("isAgree=" + isAgree);
			if (isAgree == 0) {
				LogUtil.printLog("未同意隐私政策！");
			} else {
				initUmengAndConfig();
				JiGuangUtil.init(this);//初始化极光
			}
	}

	/**
	 * Runs on a new thread because loadConfig does network work.
	 */
	private void initUmengAndConfig() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					MobclickAgent.setScenarioType(HomeActivity.this, MobclickAgent.EScenarioType.E_UM_NORMAL);
					// 关闭debug模式
					MobclickAgent.setDebugMode(false);
					MobclickAgent.setSessionContinueMillis(1000 * 60 * 60l);//设置session间隔为1小时
					// AppConfig.prefs is static and may be unset if the process was restarted, so
					// it is recreated before use.
					if (AppConfig.prefs == null) {
						AppConfig.prefs = new PreferenceStore(HomeActivity.this);
					}
					//获取参数配置
					if (NetworkUtil.isNetworkAvailable(HomeActivity.this)) {
						NetworkUtil.loadConfig();
						// Each switch is turned on only when the config loaded and its key equals
						// "1". Any other case stores false, so an earlier true value is
						// overwritten. The in-memory NetworkUtil flags are only ever set to true
						// here.
						if (NetworkUtil.configLoaded && "1".equals(NetworkUtil.configMap.get("barnnerOpen"))) {
							NetworkUtil.barnnerEnabled = true;
							AppConfig.prefs.put("barOpen", true);
						}else{
							AppConfig.prefs.put("barOpen", false);
						}
						if (NetworkUtil.configLoaded && "1".equals(NetworkUtil.configMap.get("popOpen"))) {
							NetworkUtil.popEnabled = true;
							AppConfig.prefs.put("popOpen", true);
						}else{
							AppConfig.prefs.put("popOpen", false);
						}
						if (NetworkUtil.configLoaded && "1".equals(NetworkUtil.configMap.get("buttonOpen"))) {
							NetworkUtil.buttonEnabled = true;
							AppConfig.prefs.put("butOpen", true);
						}else{
							AppConfig.prefs.put("butOpen", false);
						}
						// A single save persists all three switches together.
						AppConfig.prefs.save();
					}
				}catch (Exception ex){
					ex.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onRenderSuccess() {

	}

	@Override
	public void onRenderFail() {

	}
		/**
		 * Builds the tab list and the page list in the same order, so index i in tabViews,
		 * tabIcons and pages always refers to the same tab. The video tab is hidden and not added.
		 */
		private void initViews()
	{
		tabViews = new ArrayList<>();
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		findViewById(R.id.ly_study).setOnClickListener(this);
		findViewById(R.id.ly_video).setVisibility(View.GONE);
		findViewById(R.id.ly_my).setOnClickListener(this);

		studyTabView = (TextView)findViewById(R.id.tv_study);
		tabViews.add(studyTabView);
		myTabView = (TextView)findViewById(R.id.tv_my);
		tabViews.add(myTabView);

		pages = new ArrayList<>();
		pages.add(new HomeStudyView(this));
		pages.add(new MineView(this));

		HomePagerAdapter adapter = new HomePagerAdapter(this, pages);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				// Restyles the tabs, then refreshes the newly visible page, so a swipe and a tab
				// tap behave the same.
				updateTabs(i);
				((BaseView)HomeActivity.this.pages.get(HomeActivity.this.viewPager.getCurrentItem())).refresh();
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// The result is forwarded only to the page that is currently shown.
		super.onActivityResult(requestCode, resultCode, data);
		((BaseView)pages.get(viewPager.getCurrentItem())).onActivityResult(requestCode,resultCode,data);
	}

	/**
	 * Highlights the tab at position and greys out the others. For position 1, the study tab gets
	 * colour black_666666 with icon [0][1], and the mine tab gets wenZhang2 with icon [1][0].
	 */
	@SuppressLint("ResourceType")
	private void updateTabs(int position){
		if(tabViews != null && tabViews.size() > 0)
		{
			for(int i=0;i<tabViews.size();i++)
			{
				TextView tabView = tabViews.get(i);
				int[] icons = tabIcons[i];
				if(position == i)
				{
					tabView.setTextColor(ContextCompat.getColor(this,R.color.wenZhang2));
					setTabIcon(tabView,icons[0]);
				}
				else
				{
					tabView.setTextColor(ContextCompat.getColor(this,R.color.black_666666));
					setTabIcon(tabView,icons[1]);
				}
			}
		}
	}

	private void setTabIcon(TextView view,int resId){
		Drawable topDrawable = getResources().getDrawable(resId);
		// setCompoundDrawables draws nothing unless bounds are set, so the intrinsic minimum size
		// is applied first.
		topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
		view.setCompoundDrawables(null,topDrawable,null,null);
	}

	@SuppressLint("ResourceType")
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ly_my:
				// Switches pages without animation. The page-change listener then updates the tabs
				// and refreshes the page.
				viewPager.setCurrentItem(1, false);
				break;
			case R.id.ly_study:
				viewPager.setCurrentItem(0, false);
				break;
			default:
				break;
		}
	}

    /**
     * With no connection it shows a toast and returns. In that case the refresh loop and the
     * message check never start during this launch.
     */
    private void checkUpdate() {
		if (!NetworkUtil.isConnected(this)) {
			Toast.makeText(getApplicationContext(), "网络未连接！", Toast.LENGTH_SHORT).show();		
			return;
		}
        AppUtils.checkedUpdate(this, false, new AppUtils.CheckedUpdateListen(){
			@Override
			public void updateApp(boolean isUpdate) {
				if(isUpdate==false) {
					startTimer();
					checkFrameMessages();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// Example: a press at t=10,000 ms shows the hint and records the time. A second press
			// at t=11,500 (1,500 ms later) falls through and closes every tracked activity. A
			// second press at t=12,500 shows the hint again instead.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000)
			{	String tip = "再按一次退出程序";
				Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
				return true;
			}
			NetworkUtil.currentActivity = null;
			ActivityCollector.removeAllActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void updateView() {
		try {
			if(Dao.tabbleIsExist(Dao.tb_CofName))
				 initAdConfig();
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Copies the stored ad configuration into AdManager. A stored install time older than one hour
	 * (3,600,000 ms) marks installTimeReached, when the feature flag is enabled. The last step
	 * always sets showAds to the inverse of the stored VIP flag.
	 */
	public  void initAdConfig(){
		AdManager.currentActivity=this;
		AdManager.applyConfig();//配置赋值
		Dao.initConfDate();
		int hour=1;
		long showAdSplt = 1000 * 60 * 60 * hour;
		Long instTime = Long.parseLong(AppConfig.prefs.get("instTime","0").toString());
		if(instTime==0L){
			AdManager.showAds=false;
		}else {
			if (Math.abs(System.currentTimeMillis() - instTime) > showAdSplt && com.xyz.wubixuexi.AppConfig.enabled) {
				AdManager.installTimeReached = true;
			}
		}
		boolean isVip=SharedPreferenceUtils.getBoolean("isVip",false);
		AdManager.showAds=!isVip;
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Requests config at once when none is cached and records that it did, which stops the
			// delayed runnable from repeating the request.
			if(App.getInstance().getConfigBean()==null){
				RequestConfig.getConfig(this,null);
				configRequested=true;
			}
			updateView();
			viewPager.postDelayed(new Runnable() {
				@Override
				public void run() {
					// nextInt(2) returns 0 or 1, so an interstitial load is attempted on roughly
					// half of resumes, 500 ms after the screen returns.
					int random = new Random().nextInt(2);
					if(random == 0) {
						AdManager.loadInterstitialAd(HomeActivity.this, HomeActivity.this);
					}
					if(configRequested!=true) {
						RequestConfig.getConfig(HomeActivity.this, null);
					}
				}
			}, 500);
			((BaseView)pages.get(viewPager.getCurrentItem())).refresh();
			// VIP info is fetched only for a known user whose VIP data is still missing.
			if(App.getInstance().getmUserVipInfoBean()==null
					&&App.getInstance().getUserInfoBean()!=null){
				App.getInstance().getUserVipInfo(this);
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The background loop notices this flag only after its current sleep ends, up to five
		// minutes later.
		timerRunning = false;
		// Persists the tip counter, then saves Dao's configuration before its database is closed.
		AppConfig.prefs.put("tc", ComZg.tipTotalNum);
		AppConfig.prefs.save();
		Dao.saveConf();
		Dao.closeDB();
		super.onDestroy();
	}

	private void requestUserInfo(){
		try {
			// Created on the main thread, so the 1 ms post runs there after onCreate finishes.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						// Runs only for a user with an access token, meaning someone logged in
						// earlier.
						if (App.getInstance().getUserInfoBean() != null && App.getInstance().getUserInfoBean().getAccessToken() != null) {
							ParamsMap<String,String> mParamsMap = new ParamsMap<String, String>();
							JSONObject data = new JSONObject();
							data.put("appVersion", AppUtils.getVersionName(HomeActivity.this));
							mParamsMap.put("data", data);
							HttpParams httpParams = new HttpParams(mParamsMap, "userinfo/t12011");
							Okhttp.getInstance().doPost(HomeActivity.this, httpParams, new RequestCallback() {
								@Override
								public void onError(int code, String message) {
									if (!StringUtil.isEmpty(message))
									{
										// When the message matches this connection failure, a
										// static flag is set that switches later requests to
										// IP-based addressing. The toast is shown either way.
										if (message.contains("failed to connect to typing-service.example")) {
											LogUtil.logValue("getPictureCode-isIpServer=", true);
											com.xyz.wubixuexi.AppConfig.isIpServer = true;
										}
										showShortToast(message);
									}
								}

								@Override
								public void onSuccess(int code, JSONObject content) {
									// 1201100 is the success code. The response replaces the
									// cached JSON that onCreate reads on the next launch, and a
									// first-login reward of 5 points is requested.
									if (1201100 == code) {
										SharedPreferenceUtils.putString("wubi_getBaseInfo", content.toJSONString());
										App.getInstance().initUserData(content);
										HomeActivity.justLoggedIn=true;
										AdManager.rewardIntegral(IntegeralTypeEnum.firstLogin.getType(), 5);
									}
								}
							});
							// The splash-click reward of 15 points is independent of the response
							// and is granted once, because the flag is cleared first.
							if (AdManager.splashAdClicked) {
								AdManager.splashAdClicked = false;
								LogUtil.printLog("奖励开屏点击。。。");
								AdManager.rewardIntegral(IntegeralTypeEnum.clickSplartAd.getType(), 15);
							}
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}, 1);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Asks the points service about today's first login. On code 1014000 it shows the returned msg
	 * only when data.show equals 1.
	 */
	private void checkFirstLoginToday(){
		try{
			ParamsMap<String,String> mParamsMap = new ParamsMap<String, String>();
			JSONObject content = new JSONObject();
			content.put("descriptType",0);
			LogUtil.logDebug("checkIsFirstLoginToday:",content.toJSONString());
			mParamsMap.put("data",content);
			HttpParams httpParams = new HttpParams(mParamsMap, "account/integeral/t10140");
			Okhttp.getInstance().doPost(HomeActivity.this, httpParams, new RequestCallback() {
				@Override
				public void onError(int code, String message) {
					showShortToast(message);
				}

				@Override
				public void onSuccess(int code, JSONObject content) {
					LogUtil.printLog("integeralChange onSuccess:" + content.toJSONString());
					if(code== 1014000){
						JSONObject data = content.getJSONObject("data");
						if(data.getInteger("show")==1){
							showShortToast(data.getString("msg"));
						}
					}
				}
			});
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Fetches type-1 popup messages without a loading dialog. Errors are ignored silently.
	 */
	public void  checkFrameMessages() {
		ParamsMap<String, String> mParamsMap = new ParamsMap<String, String>();
		JSONObject data = new JSONObject();
		data.put("type", 1);
		mParamsMap.put("data", data);
		HttpParams httpParams = new HttpParams(mParamsMap, "baseinfo/t11048");
		httpParams.setShowDialog(false);
		Okhttp.getInstance().doPost(this, httpParams, new RequestCallback() {
			@Override
			public void onError(int code, String message) {

			}

			@Override
			public void onSuccess(int code, JSONObject content) {
				if (1104800 == code) {
					try {
						JSONArray items = content.getJSONArray("data");
						if (items != null && !items.isEmpty()) {
							for (int i = 0; i < items.size(); i++) {
								JSONObject info = items.getJSONObject(i);
								LogUtil.printLog("fram " + info.toJSONString());
								Long id = info.getLong("id");
								Long accountId = info.getLong("accountId");
								String showOne = info.getString("showOne");
								String rec = SharedPreferenceUtils.getString("framemessage_" + id, "0");
								// "0" is the default, so a message shows only if no timestamp has
								// been stored under its id yet. Only messages whose showOne is
								// "1" get a timestamp stored, so the others appear again on every
								// check.
								if ("0".equalsIgnoreCase(rec)) {
									if ("1".equalsIgnoreCase(showOne)) {
										SharedPreferenceUtils.putString("framemessage_" + id, "" + System.currentTimeMillis());
									}
									String title = info.getString("title");
									String comment = info.getString("comment");
									// An accountId other than -1 selects the second urgent-dialog
									// style. A value of -1 selects the general one.
									if (accountId != -1) {
										DialogHelper.showUrgentDialogSecond(HomeActivity.this, title, comment);
									} else {
										DialogHelper.showUrgentDialog(HomeActivity.this, title, comment);
									}
								}
							}
						}
					}catch (Exception ex){
						ex.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void onVideoCached() {

	}

	@Override
	public void onNoAD(AdError adError) {

	}

	/**
	 * Shows the interstitial as soon as it loads, with no further gating here.
	 */
	@Override
	public void onADReceive() {
		LogUtil.printLog("pop2 onADReceive!");
		try{
			AdManager.interstitialAd.show(this);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onADOpened() {

	}

	@Override
	public void onADClicked() {
		// A click closes the ad and requests a reward of 10 points.
		AdManager.interstitialAd.close();
		LogUtil.printLog("pop2 onADClicked!");
		AdManager.rewardIntegral(IntegeralTypeEnum.clickCpAd.getType(), 10);
	}

	@Override
	public void onADLeftApplication() {

	}

	@Override
	public void onADClosed() {

	}

	@Override
	public void onADExposure() {

	}
}
