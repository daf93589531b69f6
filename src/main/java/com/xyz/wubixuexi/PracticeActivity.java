/*
 * Runs one Wubi typing practice session: it lays out a page of practice cells for the chosen
 * practice type, checks keyboard input against the current cell, counts correct and wrong inputs
 * and turns pages until a character-count or time limit is reached. onCreate and initViews set up
 * the KeyboardPanel, the preferences and the static ComZg counters; onResume loads the first page
 * through nextWord, which fills items, and showCurrent highlights items[curIndex]. Input goes from
 * the keyboard listeners through handleInput and checkAnswer to onCorrectInput or onWrongInput,
 * while a one-second Timer refreshes the progress text. finishPractice, guarded by the finishing
 * flag, computes accuracy, speed and a star rating, shows the result dialog and posts the upload.
 * Elapsed time leaves out paused spans, which are added into pausedDuration from pauseTime on
 * resume or on continue.
 */
package com.xyz.wubixuexi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.base.SimpleTitleBarActivity;
import com.xyz.wubixuexi.bean.IntegeralTypeEnum;
import com.xyz.wubixuexi.bean.Word;
import com.xyz.wubixuexi.bean.Zg;
import com.xyz.wubixuexi.dialog.CommonAlertDialog;
import com.xyz.wubixuexi.util.ApiTool;
import com.xyz.wubixuexi.util.ComZg;
import com.xyz.wubixuexi.util.Dao;
import com.xyz.wubixuexi.util.InitWordAsyncTask;
import com.xyz.wubixuexi.util.SharedPreferenceUtils;
import com.xyz.wubixuexi.util.TimeUtil;
import com.xyz.wubixuexi.util.TipManager;
import com.xyz.wubixuexi.util.UpUI;
import com.xyz.wubixuexi.view2.CharTextView;
import com.xyz.wubixuexi.view2.ImageTileView;
import com.xyz.wubixuexi.view2.InputView;
import com.xyz.wubixuexi.view2.TextProgressBar;
import com.xyz.wubixuexi.view2.TextTile;
import com.xyz.wubixuexi.view2.WordTextView;

import app.keyboard.KeyboardPanel;
import app.storage.AppConfig;
import app.storage.CharFilter;
import app.ui.util.AppUtil;
import app.ui.util.DensityUtil;
import app.ui.util.LogUtil;
import app.ui.util.NetworkUtil;
import app.ui.util.SearchThread;

import app.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PracticeActivity  extends SimpleTitleBarActivity implements View.OnClickListener,UpUI,KeyboardPanel.SizeListener,View.OnKeyListener , NativeExpressAD.NativeExpressADListener, UnifiedInterstitialADListener {
	/**
	 * Static and shared by every use of the class; calcCellCount recomputes it and keeps it
	 * between 1 and 25, and onCountSet overwrites it with the user's choice. Page-end checks in
	 * onCorrectInput and tryMultiCharMatch compare against it rather than items.length.
	 */
	public static int cellCount = 5;        //每行显示的练习单元个数
	/**
	 * Views of single-key cells get ids BASE_VIEW_ID + cell index, so a page of five tiles uses
	 * 2200 to 2204.
	 */
	private static final int BASE_VIEW_ID = 2200;
	/**
	 * Static, so it outlives a single activity instance; initViews always builds a new panel and
	 * drops the old reference.
	 */
	static KeyboardPanel keyboard;  // 键盘面板实例（静态）
	/**
	 * isPackageValid compares getPackageName() with this value, and most entry points
	 * (fillKeyParams, nextWord, handleInput, finishPractice) return early when they differ.
	 */
	public static final String expectedPackage = ""
			+ (char) 0x63 + (char) 0x6f + (char) 0x6d + (char) 0x2e
			+ (char) 0x78 + (char) 0x79 + (char) 0x7a + (char) 0x2e
			+ (char) 0x77 + (char) 0x75 + (char) 0x62 + (char) 0x69
			+ (char) 0x78 + (char) 0x75 + (char) 0x65 + (char) 0x78
			+ (char) 0x69; // 逐字符拼出的包名 "com.xyz.wubixuexi"

	/**
	 * Keys the saved article position as "wzIndex_" + bookIndex and is also passed to params, to
	 * Dao.getChiZhu and to the result upload.
	 */
	public static int bookIndex = 0;    // 当前文章/词库的索引
	/**
	 * startTimer cancels any timer held here before scheduling a new one, so repeated calls from
	 * onCreate, onResume and the back dialog leave only the newest schedule.
	 */
	static Timer timer = null;          // 练习计时定时器
	/**
	 * prepareWaitTip sets nextTip to emptyKey when the typed prefix does not match the cell's
	 * code, and appends sepStr to tips shorter than four keys.
	 */
	public static String emptyKey = "-", sepStr = "_"; // 提示用空占位符和分隔符
	Dialog backDialog;                  // 返回时的确认弹窗
	NativeExpressAD nativeAd;           // 腾讯原生广告实例
	NativeExpressADView nativeAdView;   // 原生广告视图实例
	LinearLayout adContainer,
	contentLayout,                      // 主练习内容区域（承载 InputView 列表）
	adLayout = null;
	/**
	 * Rebuilt on each nextWord; in word-group types the even indexes hold words and the odd
	 * indexes hold spacer cells built from an empty Word.
	 */
	InputView[] items;                  // 当前练习单元列表（汉字/字根/词语等）
	TextView tipText, keyText;          // 提示文字、键盘字母展示
	View tipView;                       // 输入模式下的提示视图
	RelativeLayout tipLayout, practiceLayout; // 提示容器、根容器

	String title = "";                  // 练习标题（词库/书籍名）
	/**
	 * Holds the id of the practice mode chosen on the previous screen (for example R.id.wzlx),
	 * compared against R.id constants throughout.
	 */
	int practiceType = 0,               // 练习模式类型（R.id.*)
			curIndex = 0;               // 当前练习字符索引
	private Map<String, Object> params = new HashMap<String, Object>(); // 传递给词库接口的参数

	boolean isInputMode = false;        // 是否为输入模式

	TextProgressBar secondaryBar = null, progressBar = null; // 进度条
	/**
	 * Only saveKeyString assigns maxCount: the preset count in count mode, otherwise 1000.
	 */
	int errorCount = 0, correctCount = 0, forwardCount = 0, // 统计：错误数、正确数、前进数
			maxCount = 100;             // 最大练习字数
	/**
	 * Recorded at the end of initViews; getUsedTime measures from it.
	 */
	long startTime = 0;                 // 练习开始时间戳（ms）
	/**
	 * pauseTime is non-zero only between a pause and the next resume or continue; pausedDuration
	 * is the running total that getUsedTime subtracts.
	 */
	long pauseTime = 0, pausedDuration = 0; // 暂停时间 & 累积暂停时长
	public int usedTimeSec = 0;         // 已用时间（秒）

	String confirmText = "确定";           // 结束对话框确认按钮文本
	/**
	 * A native ad click grants points only the first time a given title is clicked in this
	 * activity.
	 */
	List<String> clickedAdTitles = new ArrayList<String>(); // 防重复点击：已点击广告标题集合

	/** 原生广告媒体监听回调（用于跟踪原生广告播放） */
	private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
		/** 原生广告开始播放回调 */
		@Override
		public void onVideoStart(NativeExpressADView nativeExpressADView) {
			Log.i(tag, "onVideoStart: ");
		}

		/** 原生广告暂停播放回调 */
		@Override
		public void onVideoPause(NativeExpressADView nativeExpressADView) {
			Log.i(tag, "onVideoPause: ");
		}

		/** 原生广告播放结束回调 */

		@Override
		public void onVideoComplete(NativeExpressADView nativeExpressADView) {
			Log.i(tag, "onVideoComplete: ");

		}

		/** 原生广告资源初始化回调 */
		@Override
		public void onVideoInit(NativeExpressADView v) {
			Log.i(tag, "onVideoInit: ");

		}

		/** 原生广告加载回调 */
		@Override
		public void onVideoLoading(NativeExpressADView v) {
			Log.i(tag, "onVideoLoading");

		}

		/** 原生广告出错回调 */
		@Override
		public void onVideoError(NativeExpressADView v, AdError error) {
			Log.i(tag, "onVideoError");

		}

		/** 原生广告播放缓冲完成回调 */
		@Override
		public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
			Log.i(tag, "onVideoReady");

		}

		/** 原生广告已打开视频专注页（半屏页） */
		@Override
		public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
			Log.i(tag, "onVideoPageOpen");

		}

		/** 原生广告已关闭视频专注页（半屏页） */
		@Override
		public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
			Log.i(tag, "onVideoPageClose");
		}

		/** 原生广告数据缓存成功回调 */
		@Override
		public void onVideoCached(NativeExpressADView nativeExpressADView) {
		}

	};

	/**
	 * showCurrent loads the next page once curIndex reaches wordCount; for word-group pages it
	 * counts the spacer cells too.
	 */
	int adLoadDelay = 25,
			wordCount = 7;              // 当前练习单元总数（循环终止条件）

	private String tag = getClass().getSimpleName(); // 日志 TAG

	private boolean tipEnabled = false;               // 是否开启提示

	private int adShownCount = 0;                     // 插屏广告已展示次数

	/**
	 * Set only by the timer when a timed session runs out; showCurrent, submitInput, skipWord and
	 * backWord then finish the session instead of moving on.
	 */
	boolean timeUp = false,             // 时间是否到
			vipPromptShowing = false,   // vip 提示弹窗是否展示中
			finishing = false,          // 练习是否已结束
			disableOnlineLookup = true; // 是否禁用在线词组查询

	int lastIndex = -1;

	/**
	 * currentTip is appended to the error message; nextTip is the remaining key sequence handed to
	 * keyboard.showNextTip.
	 */
	String currentTip = "", nextTip = "";              // 当前提示 & 待按键提示

	int unusedCount = 0;

	TipManager tipManager = null;                     // 输入模式提示管理器

	/**
	 * 友盟分享结果监听回调
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			// Points (type shareSc, value 5) are granted five seconds after the share sheet
			// starts, not in onResult, so a share that is started and then abandoned still grants
			// them.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					LogUtil.printLog("share onStart.giveIntegeral");
					AdManager.giveIntegral(IntegeralTypeEnum.shareSc.getType(), 5);
				}
			}, 5000);
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			LogUtil.printLog("share success.");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// A failed share shows the SDK's message and then closes the practice screen, the same
			// way a cancel does.
			Toast.makeText(PracticeActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
			finish();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			finish();
		}
	};

	/**
	 * Activity 创建：初始化视图、计时、键盘、广告、词库
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the package check, so on a mismatch the screen shows an empty
		// layout with no views bound and no timer.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice);
		ComZg.context = this;
		if (!ComZg.isMyPackage()) {
			return;
		}
		// Session state is reset here because timeUp and finishing stop input handling once they
		// are set.
		practiceLayout = (RelativeLayout) findViewById(R.id.relativeLayoutPra);
		pausedDuration = 0;
		pauseTime = 0;
		timeUp = false;
		finishing = false;
		secondaryBar = (TextProgressBar) findViewById(R.id.textpb2);
		progressBar = (TextProgressBar) findViewById(R.id.textpbprogress);
		// Dao and ComZg receive this activity as their static context; later static calls use it
		// for toasts and storage.
		Dao.context = this;
		ComZg.context = this;

		// Both bars get this activity as their UpUI callback; updateView is empty here, so the
		// callback has no effect.
		secondaryBar.setUpUi(this);
		progressBar.setUpUi(this);
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			// The extra must be an Integer; if it is missing, the cast yields null and unboxing it
			// into the int field throws out of onCreate.
			practiceType = (Integer) (extras.get("practicType"));
			// isAlwaysTip defaults to 1, so tips are on unless toggleTip has stored 0.
			int isTipInt = (Integer) AppConfig.prefs.get("isAlwaysTip", 1);
			if (isTipInt == 1) {
				tipEnabled = true;
			}
			title = this.getIntent().getStringExtra("title");
			// initViews has to run before the banner call because it binds adLayout, and before
			// startTimer because it sets startTime and the ComZg limits.
			initViews();

			AdManager.initAd(this);
			// needAd is recomputed from the isVip preference each time; loadAd and renderAd repeat
			// the same check.
			AdManager.needAd = !SharedPreferenceUtils.getBoolean("isVip", false);
			if (AdManager.needAd) {
				AdManager.showBanner(this, this.adLayout);
				// The interstitial is loaded after adDelaySec seconds, posted on the progress bar
				// so that it runs on the main thread.
				progressBar.postDelayed(new Runnable() {

					@Override
					public void run() {
						AdManager.loadInterstitial(PracticeActivity.this);
						if (AdManager.interstitialAd != null) {
							AdManager.interstitialAd.loadAD();
						}
					}
				}, AdManager.adDelaySec * 1000);
			}
			// onResume runs right after this and calls startTimer again, which cancels the timer
			// started here and replaces it.
			startTimer();

			App.getInstance().getUserVipInfo(this);
			loadAd();
			// Clears vipPromptShowing so that buildStatusText may raise the trial dialog.
			initPopup(false);
		} else {
			// Without extras there is no practice type to run, so the screen closes.
			showShortToast("传递数据异常, 请重试");
			finish();
		}
	}

	/**
	 * 初始化主要视图：广告位、键盘、提示栏、进度条
	 */
	private void initViews() {
		this.adLayout = (LinearLayout) findViewById(R.id.linearLy_a);
		this.contentLayout = (LinearLayout) findViewById(R.id.linearLy_zg0);

		tipText = (TextView) findViewById(R.id.textView_tipContent);
		keyText = (TextView) findViewById(R.id.textView_key);
		// The row showing the letter keys being practiced is shown only for the root-drill mode.
		if (practiceType != R.id.zgjy) {
			keyText.setVisibility(View.GONE);
		}
		// The input-tip preference is normalized to 1 or 0 and mirrored in
		// AppConfig.flagThree.
		Object isInputTipObject = AppConfig.prefs.get("isInputTip", 1);
		// A missing value is stored as 1, so input tips default to on.
		if (isInputTipObject == null) {
			AppConfig.prefs.put("isInputTip", 1);
			isInputTipObject = 1;
		}
		if (isInputTipObject.toString().trim().equals("1")) {
			AppConfig.prefs.put("isInputTip", 1);
			AppConfig.flagThree = true;
		} else {
			AppConfig.prefs.put("isInputTip", 0);
			AppConfig.flagThree = false;
		}

		boolean isLowM = AppUtil.isLowMemory(this);
		if (isLowM) {

			showShortToast("可用内存过低！");
			// Only a hint to the VM; practice continues whatever memory is reported.
			System.gc();
		}
		boolean isChangeVisible = true;
		// isChangeVisible is passed to the KeyboardPanel constructor and is false only for the
		// root-drill mode.
		if (practiceType == R.id.zgjy) {
			isChangeVisible = false;
		}

		RelativeLayout relativeLayout_keybord = (RelativeLayout) this
				.findViewById(R.id.relativeLayout_keybord);
		// Both branches build a new panel; the only difference is that the old static reference is
		// cleared first.
		if (keyboard != null) {
			keyboard = null;
			keyboard = new KeyboardPanel(this, relativeLayout_keybord,
					isChangeVisible, practiceLayout);
		} else {
			keyboard = new KeyboardPanel(this, relativeLayout_keybord,
					isChangeVisible, practiceLayout);
		}
		keyboard.applyBackground();
		// Preferences are stored as strings; a non-numeric "wper" or "addHWper" value makes
		// parseInt throw out of initViews.
		keyboard.isVitrator = Boolean.valueOf(AppConfig.prefs.get("isVitrator",
				"true").toString());
		keyboard.widthPercent = Integer.parseInt(AppConfig.prefs.get("wper",
				"100").toString());
		keyboard.addHwPercent = Integer.parseInt(AppConfig.prefs.get("addHWper",
				"4").toString());

		keyboard.setOnKeyClickListener(this);
		// Input mode (typing full codes into the text field) is the default; the single-key modes
		// yjjm and zgjy turn it off and use the one-character flow instead.
		isInputMode = true;

		if (practiceType == R.id.yjjm) {
			isInputMode = false;
		}

		if (practiceType == R.id.zgjy) {
			isInputMode = false;
		}
		keyboard.setTipNumVisible(isInputMode);
		// 添加输入监听器
		keyboard.typingListener = new KeyboardPanel.TypingListener() {
			@Override
			public void onInputChanged() {
				// In single-key mode each change is consumed at once: with two or more characters
				// buffered, only the first is taken through consumeFirstChar, the field is cleared
				// and the character is checked.
				try {
					String cText = keyboard.tipTextView.getText().toString()
							.trim();
					if (!isInputMode) {
						if (cText.length() >= 2) {
							cText = keyboard.consumeFirstChar();
						}
						keyboard.tipTextView.setText("");
						// skipTextChange is raised just before each programmatic clear of
						// inputEditText; the same set-then-clear pair is used wherever typed text
						// is consumed.
						keyboard.skipTextChange = true;
						keyboard.inputEditText.setText("");
						handleInput(cText, keyboard.chineseMode);
					}

					LogUtil.logDebug("doTing....", cText);
					// In input mode nothing is checked until four characters are typed, the
					// longest Wubi code; at that point the code is submitted without a space
					// press.
					if (cText.length() >= 4) {
						keyboard.tipTextView.setText("");
						keyboard.skipTextChange = true;
						keyboard.inputEditText.setText("");
						handleInput(cText, keyboard.chineseMode);
					}

					// Recomputes the key tip from whatever is left in the field after this change.
					prepareWaitTip();
					updateNextTip();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			/**
			 * 处理按键输入
			 */
			@Override
			public void onKeyInput(String ic) {
				try {

					// The space key submits the typed code instead of being checked as input.
					if (ic.equals(KeyboardPanel.spaceKeyText)) {
						submitInput();
						return;
					}

					// The root table follows the selected Wubi version: zgs98 for v98, zgsnew for
					// vNews, otherwise the default zgs.
					Zg[] zg = ComZg.zgs;

					if ((ComZg.v98)
							.equals(ComZg.selectedVersion)) {
						zg = ComZg.zgs98;
					} else if ((ComZg.vNews)
							.equals(ComZg.selectedVersion)) {
						zg = ComZg.zgsnew;
					}

					// In English key mode with roots loaded and input tips on, pressing a key
					// shows that key's root tip; the loop does not stop at the first match, so the
					// last matching entry decides the text.
					if (!keyboard.chineseMode && ComZg.isHasInitZg && AppConfig.flagThree) {

						for (int id = 0; id < zg.length; id++) {
							if (ic.equals(zg[id].c + "")) {
								keyboard.setTipText(zg[id].getTipStr());
							}
						}
					}

					prepareWaitTip();
					updateNextTip();

					// The candidate-number tips are refreshed only in input mode with the English
					// keyboard, and again after a backspace below.
					if (isInputMode && !keyboard.chineseMode) {
						keyboard.refreshTipNums();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSpecialKey(String specialKey) {
				if ("backspace".equalsIgnoreCase(specialKey)) {
					if (isInputMode && !keyboard.chineseMode) {
						keyboard.refreshTipNums();
					}
				}

			}
		};

		// A click on the favorite view goes to this activity's onClick, which saves the current
		// cell.
		keyboard.storeView.setOnClickListener(this);
		keyboard.setSizeListener(this);
		// The async word loader reports progress on the secondary bar and runs only for
		// non-article types; article types reset the ComZg article cursor instead.
		InitWordAsyncTask iaTask = new InitWordAsyncTask(secondaryBar, this);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setText("");

		// The preset value is either a character count or minutes; for example, 5 minutes gives
		// totalTimeSec = 300.
		if (PreSetActivity.isNumType) {
			ComZg.totalSize = (PreSetActivity.numValue);
		} else {// 分钟数
			ComZg.totalTimeSec = (PreSetActivity.numValue * 60);
		}
		ComZg.currentIndex = (0);

		// Article practice starts from the wzBeginIndex chosen on the preset screen; wzEndIndex
		// and isFinishWz are reset so that nextWord reads from there.
		if (practiceType == R.id.wzlx) {
			ComZg.wzBeginIndex = PreSetActivity.wzBeginIndex;
			ComZg.wzEndIndex = (0);
			ComZg.isFinishWz = false;
			ComZg.currentIndex = (0);
		} else if (practiceType == R.id.practicWzLocal || practiceType == R.id.practicNetWz) {
			ComZg.wzBeginIndex = PreSetActivity.wzBeginIndex;
			ComZg.wzEndIndex = (0);
			ComZg.isFinishWz = false;
			// Only net articles call initLocalWz; local articles use the path already in ComZg.
			if (practiceType == R.id.practicNetWz) {
				ComZg.initLocalWz();
			}
		} else {
			iaTask.execute("" + practiceType);
		}
		// fillKeyParams has to run before any page load because getChars2 reads params.
		fillKeyParams();

		if (!ComZg.isMyPackage()) {
			return;
		}
		// cellCount must be known before the first items array is sized below.
		calcCellCount(this, practiceType);

		if (isInputMode) {
			// This array only sizes the first state; nextWord replaces items on every page load.
			items = new WordTextView[cellCount];
			tipLayout = (RelativeLayout) findViewById(R.id.relativeLayout_tip2);
			tipLayout.setVisibility(View.VISIBLE);
			LayoutInflater inflater = (LayoutInflater)
					getSystemService(LAYOUT_INFLATER_SERVICE);
			// The inflated tip view stays in tipLayout for the whole session; clearTip and
			// TipManager write into it.
			tipView = inflater.inflate(R.layout.tip_view, null);
			tipLayout.addView(tipView);
			clearTip();
		} else {
			// Favorites are hidden in single-key mode, and disabled in the favorites practice mode
			// below.
			keyboard.storeView.setEnabled(false);
			keyboard.storeView.setVisibility(View.GONE);
			items = new CharTextView[cellCount];
		}

		if (practiceType == R.id.scj) {
			keyboard.storeView.setEnabled(false);
		}

		// Counters are reset and the clock starts only after the session is configured, so setup
		// time is not counted as practice time.
		errorCount = 0;
		correctCount = 0;
		startTime = System.currentTimeMillis();

	}

	/**
	 * 获取输入框当前文本
	 */
	public String getInputText() {
		// The panel's tip text view holds the code typed so far; prepareWaitTip removes this
		// prefix from the next key tip.
		String cText = keyboard.tipTextView.getText().toString().trim();
		return cText;
	}

	/**
	 * 启动练习计时定时器，每秒更新进度和状态文案，到时结束
	 */
	private void startTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		// The timer thread fires every second and posts the UI work to the progress bar with a
		// further one-second delay, so views are only touched on the main thread and the first
		// update appears about a second after the start.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {

				progressBar.postDelayed(new Runnable() {

					@Override
					public void run() {

						try {
							// In timed mode the session ends once usedTimeSec reaches numValue
							// minutes, for example at 180 s for 3 minutes; timeUp ensures that
							// finishPractice is called from here only once.
							if (!PreSetActivity.isNumType) {
								long usedT = getUsedTime();
								long seconds = usedT / 1000;
								usedTimeSec = AppConfig.toInteger(seconds);
								if ((PreSetActivity.numValue * 60) <= usedTimeSec && !timeUp) {
									timeUp = true;
									timer.cancel();

									finishPractice();
									return;
								}
							}
							if (PreSetActivity.isNumType) {

								// Count-mode text shows currentIndex / totalSize truncated to a
								// whole percent, for example 37 of 120 gives "进度30%(37/120)".
								progressBar.setMax(ComZg.totalSize);
								progressBar.setProgress(ComZg.currentIndex);

								String ttsString = buildStatusText();
                                // Clamped so that the label never passes the total.
                                if (ComZg.currentIndex > ComZg.totalSize) {
                                    ComZg.currentIndex = ComZg.totalSize;
                                }
								progressBar.setText("进度"
										+ ((int) ((float) ComZg.currentIndex / (float) ComZg
										.totalSize * 100))
										+ "%(" + ComZg.currentIndex + "/"
										+ ComZg.totalSize + ")," + ttsString);

								progressBar.setProgress(ComZg.currentIndex--);
								progressBar.setProgress(ComZg.currentIndex++);
							} else {
								// Timed mode shows the share of time used and the total in
								// minutes, for example 90 of 300 s gives "进度30%(5m)".
								progressBar.setMax(ComZg.totalTimeSec);
								progressBar.setProgress(usedTimeSec);
								String ttsString = buildStatusText();
                                if (usedTimeSec > ComZg.totalTimeSec) {
                                    usedTimeSec = ComZg.totalTimeSec;
                                }
								float bfPercent = ((float) usedTimeSec
										/ (float) ComZg
										.totalTimeSec * 100);

								LogUtil.logVerbose("usedTimeSec=" + usedTimeSec, ComZg.totalTimeSec + "");
								progressBar.setText("进度"
										+ AppConfig.toInteger(bfPercent) + "%("
										+ (ComZg.totalTimeSec / 60)
										+ "m)" + ttsString);
							}
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				}, 1000);
			}
		}, 0, 1000);
		// Draws the count-mode progress at once instead of waiting for the first tick.
		updateProgress();
	}

	/**
	 * 刷新进度条
	 */
	public void updateProgress() {
		// Only count mode is drawn here; timed-mode text comes from the timer tick. showCurrent
		// calls this after every move.
		try {
			if (PreSetActivity.isNumType) {
				progressBar.setMax(ComZg.totalSize);
				progressBar.setProgress(ComZg.currentIndex);
				String ttsString = buildStatusText();
				progressBar.setText("进度"
						+ ((int) ((float) ComZg.currentIndex / (float) ComZg
						.totalSize * 100)) + "%("
						+ ComZg.currentIndex + "/"
						+ ComZg.totalSize + ")" + "," + ttsString);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据屏幕宽度、字号和偏好计算每行显示单元数
	 */
	public static void calcCellCount(Activity ac, int practiceType) {
		try {
			// With sizeDefault off, a per-mode and per-screen count stored by onCountSet is used
			// as is; -1 means none is stored, and the calculation below runs.
			AppConfig.flagFour = Boolean.valueOf(AppConfig.prefs.get("sizeDefault", "true").toString());
			if(!AppConfig.flagFour){
				cellCount = Integer.parseInt(AppConfig.prefs.get("reSetSize"+practiceType+AppUtil.getScreenKey(ac), -1).toString());
				if(cellCount!=-1){
					return;
				}
			}
			// Screen width is taken in dp and the cell size is the tile text size in px plus 5,
			// with the raw text size plus 5 used when the converted value is under 20.
			int swidth = DensityUtil.pxToDp(ac, AppConfig.screenWidth);
			int textSize = DensityUtil.spToPx(ac, TextTile.textSize) + 5;
			if(textSize<20){
				textSize = TextTile.textSize+5;
			}
			// The gap between cells is taken as one cell width.
			int kongge = textSize;

			switch(practiceType){
				case R.id.lzcz:
					// Two-character words: a first estimate n = w/(2t) fixes the number of gaps,
					// then n is recomputed from the width left after n−1 gaps; for w 360 and t 30,
					// n = 6, then (360 − 150)/60 = 3.
					cellCount = swidth / (2 * textSize);
					cellCount = (swidth - (cellCount - 1) * kongge) / (2 * textSize);

					break;
				case R.id.szcz:
					cellCount = swidth / (3 * textSize);
					cellCount = (swidth - (cellCount - 1) * kongge) / (3 * textSize);
					// On screens with density below 3, widths of 600 to 1019 px lose one cell when
					// more than 3 fit, and widths of 1020 px and up lose two when more than 4 fit.
					if(DensityUtil.density<3&&AppConfig.screenWidth>=600 && AppConfig.screenWidth<1020){
						if(cellCount>3){
							cellCount = cellCount -1;
						}
					}

					if(DensityUtil.density<3&&AppConfig.screenWidth>=1020){
						if(cellCount>4){
							cellCount = cellCount -2;
						}
					}
					break;
				case R.id.sizcz:
					cellCount = swidth / (4 * textSize);
					cellCount = (swidth - (cellCount - 1) * kongge) / (4 * textSize);
					if(DensityUtil.density<3&&AppConfig.screenWidth>=600 && AppConfig.screenWidth<1020){
						if(cellCount>3){
							cellCount = cellCount -1;
						}
					}

					if(DensityUtil.density<3&&AppConfig.screenWidth>=1020){
						if(cellCount>4){
							cellCount = cellCount -2;
						}
					}

					break;
				case R.id.dzcz:
					cellCount = swidth / (5 * textSize);
					// The five-character estimate divides by 5t but the second pass divides by 6t,
					// and the mid-width band here starts at 500 px.
					cellCount = (swidth - (cellCount - 1) * kongge) / (6 * textSize);
					if(DensityUtil.density<3&&AppConfig.screenWidth>=500 && AppConfig.screenWidth<1020){
						if(cellCount>3){
							cellCount = cellCount -2;
						}
					}

					if(DensityUtil.density<3&&AppConfig.screenWidth>=1020){
						if(cellCount>4){
							cellCount = cellCount -3;
						}
					}
					break;
                case R.id.zgjy:
                case R.id.ejjm:
                case R.id.sjjm:
                case R.id.cwjl:
                case R.id.wzlx:
                case R.id.scj:
                case R.id.practicWzLocal:
                case R.id.practicNetWz:
                case R.id.yjjm:
                    // Single-character modes fit one cell per text width minus three; for w 360
                    // and t 30, 12 − 3 = 9 cells.
                    cellCount = swidth / textSize;
					cellCount = cellCount - 3;
                    if (DensityUtil.density < 3 && AppConfig.screenWidth >= 600 && AppConfig.screenWidth < 1020) {
                        if (cellCount > 11) {
                            cellCount = cellCount - 6;
                        }
                    }

                    if (DensityUtil.density < 3 && AppConfig.screenWidth >= 1020) {
                        if (cellCount > 13) {
                            cellCount = cellCount - 7;
                        }
                    }
                    break;
                default:
                    cellCount = swidth / (2 * textSize);
                    cellCount = (swidth - (cellCount - 1) * kongge) / (2 * textSize);
                    break;
            }

            // The result is forced into 1..25; any exception, such as a stored size that does not
            // parse, falls back to 3.
            if(cellCount<=0){
                cellCount = 1;
            }
			if (cellCount > 25) {
				cellCount = 25;
			}
		} catch (Exception e) {
			e.printStackTrace();
			cellCount = 3;
		}
	}

	/**
	 * 校验包名是否为本应用包名
	 */
	public static boolean isPackageValid(final Context context) {
		final String packageStr = context.getPackageName();
		if (!packageStr.equals(expectedPackage)) {
			return false;
		}
		return true;
	}

	/**
	 * 处理返回键：弹出退出确认窗口
	 */
	@Override
	public void onBackPressed() {
		try {
			// A second back press while the dialog is open does nothing.
			if (backDialog != null && backDialog.isShowing()) {
				return;
			}
			// The clock is paused here; "继续练习" adds the paused span to pausedDuration and restarts
			// the timer, so time spent in the dialog is not counted.
			pauseTime = System.currentTimeMillis();
			if (timer != null) {
				timer.cancel();
			}
			LayoutInflater inflater = (LayoutInflater) this
					.getApplicationContext().getSystemService(
							LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dialog_back,
					(ViewGroup) findViewById(R.id.relativeLayout_back));
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setPositiveButton("继续练习",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									backDialog.cancel();
									if (pauseTime > 0) {
										pausedDuration += System.currentTimeMillis()
												- pauseTime;
										LogUtil.printLog("stoptime=" + pauseTime + ",resumUse=" + pausedDuration);
										pauseTime = 0;
									}
									startTimer();
								}

							})
					.setNegativeButton("退出练习",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									// Leaving saves the page and the article position; completing
									// goes through finishPractice and the result dialog instead.
									saveProgress();

									PracticeActivity.this.finish();
								}
							}).setNeutralButton("完成练习", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							finishPractice();
						}
					});
			builder.setView(layout);
			backDialog = builder.create();
			backDialog.setCanceledOnTouchOutside(false);
			backDialog.show();
			// The dialog cannot be cancelled, and the key listener swallows BACK, so only one of
			// the three buttons closes it.
			backDialog.setCancelable(false); //必须退出练习或者完成练习
			backDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						LogUtil.printLog("onkeyback");
						return true;
					} else {
						return false;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行默认返回并保存进度
	 */
	private void saveProgress() {
		// The inherited back handling runs first; the preference writes after it still take place
		// within this call.
		super.onBackPressed();
		// The count key embeds the boolean text of isNumType, for example "pracNumtrue" followed
		// by the type id, so count and minute presets are stored separately.
		AppConfig.prefs.put("pracPage" + practiceType, PreSetActivity.pageIndex);
		AppConfig.prefs.put("pracNum"+PreSetActivity.isNumType + practiceType, PreSetActivity.numValue);
		// Articles picked by index are keyed by bookIndex; local and net articles are keyed by
		// their file path.
		String wzIndex = "wzIndex_" + bookIndex;

		if (practiceType == R.id.practicWzLocal
				|| practiceType == R.id.practicNetWz) {
			wzIndex = "wzIndex_" + ComZg.path;

		}

		if (practiceType == R.id.wzlx) {
			// The saved article position is where typing stopped: wzBeginIndex is already past this
			// page, so the page start plus the cells typed on it.
			AppConfig.prefs.put(wzIndex, ComZg.wzBeginIndex - cellCount + curIndex);
			AppConfig.prefs.commit();
		} else if (practiceType == R.id.practicWzLocal || practiceType == R.id.practicNetWz) {
			AppConfig.prefs.put(wzIndex, ComZg.wzBeginIndex - cellCount + curIndex);
			AppConfig.prefs.commit();
		}
		System.gc();
	}

	/**
	 * 加载广告
	 */
	private void loadAd() {
		// No native ad is requested for a VIP preference, when the ad switch is off, or when the
		// loaded VIP info has member status 1.
		AdManager.needAd = !SharedPreferenceUtils.getBoolean("isVip", false);
		if (!AdManager.needAd) {
			return;
		}

		if (!com.xyz.wubixuexi.AppConfig.enabled) {
			return;
		}
		if(App.getInstance().getmUserVipInfoBean()!=null){
			int memberStatus = App.getInstance().getmUserVipInfoBean().getMemberStatus();
			if(memberStatus==1){
				return;
			}
		}

		// Requests one full-width, auto-height native ad; onADLoaded keeps the result for the
		// finish dialog.
		nativeAd = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),AdManager.nativeAdPosId, this);
		nativeAd.setVideoOption(new VideoOption.Builder()
				.setAutoPlayPolicy(0)
				.setAutoPlayMuted(true).build());
		nativeAd.loadAD(1);
	}
	@Override
	public void onADReceive() {
		LogUtil.printLog("pop2 onADReceive!");
		try {
			// The interstitial is shown as soon as it is received; if it is null, the exception is
			// caught and only logged.
			AdManager.interstitialAd.show(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onVideoCached() {
	}

	@Override
	public void onNoAD(AdError adError) {
		Log.i("AD_DEMO", String.format("onADError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
	}

	@Override
	public void onADOpened() {
	}

	@Override
	public void onADExposure() {
	}

	@Override
	public void onADClicked() {
		// Clicking the interstitial closes it and grants 10 points of type clickCpAd on every
		// click, with no duplicate check.
		AdManager.interstitialAd.close();
		LogUtil.printLog("pop2 onADClicked!");
		AdManager.giveIntegral(IntegeralTypeEnum.clickCpAd.getType(), 10);
	}

	@Override
	public void onADLeftApplication() {
	}

	@Override
	public void onADClosed() {
	}
	/**
	 * 原生广告加载成功，保存广告视图，视频广告设置媒体监听
	 */
	@Override
	public void onADLoaded(List<NativeExpressADView> adList) {
		Log.i(tag, "onADLoaded: " + adList.size());
		// The previous ad view is destroyed before it is replaced, and only the first ad in the
		// list is kept.
		if(nativeAdView!=null){
			nativeAdView.destroy();
		}
		nativeAdView = adList.get(0);
		if (nativeAdView.getBoundData().getAdPatternType() == 2) {
			nativeAdView.setMediaListener(mediaListener);
		}
	}

	@Override
	public void onRenderFail(NativeExpressADView adView) {
		Log.i(tag, "onRenderFail");
	}

	@Override
	public void onRenderSuccess(NativeExpressADView adView) {
		Log.i(tag, "onRenderSuccess");

	}

	@Override
	public void onADExposure(NativeExpressADView adView) {
		Log.i(tag, "onADExposure");
	}

	@Override
	public void onADClicked(NativeExpressADView adView) {
		// The title is read from the stored nativeAdView, not from the view passed in; the repeat
		// check is per title, for the life of this activity.
		String adTitle = nativeAdView.getBoundData().getTitle();
		LogUtil.printLog( "onADClicked ori.!adTitle="+(adTitle));
		if(clickedAdTitles.contains(adTitle)){
			LogUtil.printLog( "onADClicked ori. 重复点击不算。"+(adTitle));
			return;
		}else{
			clickedAdTitles.add(adTitle);
		}
		AdManager.giveIntegral(IntegeralTypeEnum.clickOriAd.getType(),8);
	}

	@Override
	public void onADClosed(NativeExpressADView adView) {
		Log.i(tag, "onADClosed");
	}

	@Override
	public void onADLeftApplication(NativeExpressADView adView) {
		Log.i(tag, "onADLeftApplication");
	}

	@Override
	public void onADOpenOverlay(NativeExpressADView adView) {
		Log.i(tag, "onADOpenOverlay");
	}

	@Override
	public void onADCloseOverlay(NativeExpressADView adView) {
		Log.i(tag, "onADCloseOverlay");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The native ad view is destroyed here; the static timer and keyboard fields are not
		// cleared.
		tipManager = null;
		if(nativeAdView!=null){
			nativeAdView.destroy();
		}

	}

	/**
	 * 展示完成练习弹窗，含速度/正确率/时长/排行/广告展示
	 */
	private void showFinishDialog(String scTxt, Map<String, Object> p2, String shareTxt, DialogInterface.OnClickListener onClickListener) {
		try {
			LayoutInflater inflater = (LayoutInflater) this
					.getApplicationContext().getSystemService(
							LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dialog_finish,
					(ViewGroup) findViewById(R.id.rel_finish));
			TextView tv_target =  (TextView) layout.findViewById(R.id.tv_target);
			// All fields come from the p2 map built by finishPractice; "rating" must hold a Float,
			// because it is cast back to float for the RatingBar.
			tv_target.setText(p2.get("title")+"");
			TextView tv_sd =  (TextView) layout.findViewById(R.id.tv_sd);
			tv_sd.setText(p2.get("setting")+"");
			TextView tv_speed =  (TextView) layout.findViewById(R.id.tv_speed);
			tv_speed.setText(p2.get("speed")+"字/分");
			TextView tv_correctfix =  (TextView) layout.findViewById(R.id.tv_correctfix);
			tv_correctfix.setText(p2.get("correctFax")+"%");
			TextView tv_backspace=  (TextView) layout.findViewById(R.id.tv_backspace);
			tv_backspace.setText(p2.get("backspaceCount")+"次");
			TextView tv_correct =  (TextView) layout.findViewById(R.id.tv_correct);
			tv_correct.setText(p2.get("correctCount")+"次");
			TextView tv_error =  (TextView) layout.findViewById(R.id.tv_error);
			tv_error.setText(p2.get("errCount")+"次");
			TextView tv_time =  (TextView) layout.findViewById(R.id.tv_time);
			tv_time.setText(p2.get("usedTime")+"");
			TextView tv_mytop =  (TextView) layout.findViewById(R.id.tv_mytop);
			tv_mytop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(
							PracticeActivity.this,
							MyPrecticActivity.class));
				}
			});
			TextView tv_fen =  (TextView) layout.findViewById(R.id.tv_fen);
			tv_fen.setText(p2.get("rating")+"分 ");
			TextView tv_cj =  (TextView) layout.findViewById(R.id.tv_cj);
			tv_cj.setText(p2.get("msg")+"");
			RatingBar ratingBar =  (RatingBar) layout.findViewById(R.id.ratingBar);
			ratingBar.setRating((float) p2.get("rating"));

			adContainer = (LinearLayout) layout.findViewById(R.id.layout_dialog_ad);
			// Sets the activity that AdManager works with to this one while the result dialog is
			// up.
			AdManager.activityContext = this;

			// When no native ad has arrived yet, a load is started; onADLoaded then only stores
			// the view and does not add it to this dialog.
			if (nativeAdView == null) {
				loadAd();
			} else {
				renderAd();
			}
			// The positive button closes the screen; the negative button runs the caller's
			// listener, which shares the result.
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setPositiveButton(confirmText,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									PracticeActivity.this.finish();
								}
							}).setNegativeButton(shareTxt, onClickListener);
			builder.setView(layout);
			Dialog dlg = builder.create();
			dlg.setCanceledOnTouchOutside(false);
			// BACK on the result dialog saves progress like "退出练习" and closes the screen.
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						LogUtil.printLog("onkeyback");
						saveProgress();
						finish();
						return true;
					} else {
						return false;
					}
				}
			});
			dlg.show();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private void renderAd() {
		try {
			// The view is rendered before the VIP and switch checks, and added to the dialog only
			// when both still allow ads.
			nativeAdView.render();
			AdManager.needAd = !SharedPreferenceUtils.getBoolean("isVip", false);
			if (!AdManager.needAd) {
				return;
			}
			if (!com.xyz.wubixuexi.AppConfig.enabled) {
				return;
			}
			adContainer.addView(nativeAdView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取并保存用户自定义押键配置
	 */
	private void fillKeyParams() {
		if (!isPackageValid(this)) {
			return;
		}
		switch (practiceType) {

		case R.id.wzlx:
			// Article practice only needs the article index; the key-drill modes need the letter
			// set.
			params.put("wzIndex", bookIndex);
			break;
			case R.id.zgjy:

			case R.id.ejjm:
			case R.id.sjjm:
			case R.id.yjjm:
			// The letter set the user chose earlier is read, cleaned and saved again on every
			// session start.
			String zms = AppConfig.prefs.get("keyZm", "ASDFGHJKLQWERTYUIOPMNBVCX").toString();

			saveKeyString(zms);

			break;

		default:

			break;
		}
	}

	/**
	 * 处理用户输入的押键字符串：去重后保存并显示
	 */
	private void saveKeyString(String keyS) {
		if (keyS == null || "".equals(keyS.trim())) {
			return;
		}
		// params is cleared first, so for key-drill modes it holds only "zms".
		params.clear();
		String oneString = "";
		for (int i = 0; i < keyS.length(); i++) {
			// Only ASCII letters are kept, each only on its first appearance, with case counted;
			// "AAsd1A" becomes "Asd".
			if ((keyS.charAt(i) <= 'Z' && keyS.charAt(i) >= 'A')
					|| (keyS.charAt(i) <= 'z' && keyS.charAt(i) >= 'a')) {
				String oneKey = keyS.charAt(i) + "";
				if (!"., !@#$%^&*()_+<>?\":/';[]=-0-987654321`".contains(oneKey)
						&& !oneString.contains(oneKey)) {
					oneString += oneKey;
				}
			}
		}

		params.put("zms", oneString);
		// The cleaned set replaces the stored one, so the preference only ever holds deduplicated
		// letters.
		AppConfig.prefs.put("keyZm", oneString);
		AppConfig.prefs.commit();
		if (PreSetActivity.isNumType) {
			maxCount = PreSetActivity.numValue;
		} else {
			maxCount = 1000;
		}
		keyText.setText(oneString);
	}

	/**
	 *  加载下一页练习单元并刷新UI
	 */
	public void nextWord() {
		try {
			boolean isLowM = AppUtil.isLowMemory(this);

			if (isLowM) {

				showShortToast("可用内存过低！");
				System.gc();
			}
			LogUtil.printLog("updateForwadView ....");
			// Every page load, including the first one from onResume, adds one to forwardCount and
			// to ComZg.currentIndex.
			forwardCount++;

			ComZg.currentIndex++;

			Log.d("wzIndexCount", "wzIndexCount = " + forwardCount);

			// The interstitial counter is raised when shouldShowInterstitial allows it and either
			// no ad has been counted yet or a one-in-ten draw hits.
			if (!(adShownCount != 0 && (new Random().nextInt(10) != 0)) && AdManager.shouldShowInterstitial()) {
				adShownCount++;
			}

			long usedT = getUsedTime();
			long seconds = usedT / 1000;

			float times = ((float) seconds / (float) 60);

			// Minutes are compared as a float; for a 2-minute session, 125 s is 2.08 minutes and
			// ends the session on the next page load.
			if (!PreSetActivity.isNumType && PreSetActivity.numValue <= times) {

				finishPractice();
				return;
			}

			if (!isPackageValid(this)) {
				return;
			}
			curIndex = 0;

			// The old page is removed before the next one is built; curIndex is reset to the first
			// cell.
			contentLayout.removeAllViews();
			items = null;

			if (isInputMode && isCiZuType(practiceType)) {
				int limit = getCharLimit(practiceType);
				// Word groups come as cellCount entries of the given length; none left ends the
				// session.
				List<Word[]> wordList = ComZg.getCZ(limit, cellCount); // 每行总单元数 为cellCount
				if (wordList == null || wordList.size() == 0) {
					finishPractice();
					return;
				}
				// Spacer cells go between the words, so n words give 2n − 1 cells; with 3 words,
				// indexes 0, 2 and 4 hold words and showCurrent steps over the odd ones.
				items = new WordTextView[wordList.size() * 2 - 1];
				for (int i = 0, k = 0; i < items.length; i++) {
					if (i % 2 == 0) {
						items[i] = new WordTextView(PracticeActivity.this,
								wordList.get(k++));
						contentLayout.addView(items[i].getView());
					} else {
						items[i] = new WordTextView(PracticeActivity.this,
								new Word[] { new Word() });
						contentLayout.addView(items[i].getView());
					}
				}
				wordCount = wordList.size() * 2 - 1;
				showCurrent();
				return;
			}

			if (isInputMode) {

				Word[] words = ComZg.getWords(practiceType, cellCount);

				// When an article is used up or no words come back, error-review and favorites
				// practice just close the screen, and other modes show the result.
				if (ComZg.isFinishWz
						|| words == null) {

					if(practiceType == R.id.cwjl||practiceType == R.id.scj){
						finish();
					}else{
					finishPractice();
					}
					return;
				}

				// wordCount is the raw count before the filtering below, so skipped entries still
				// count toward the page end.
				wordCount = words.length;

				// An empty result is requested again up to five more times before the session
				// ends.
				for (int time = 0; words.length == 0 && time < 5; time++) {
					words = ComZg.getWords(practiceType, cellCount);
				}
				if (words.length == 0) {
					finishPractice();
					return;
				}
				// k counts the dropped entries so that kept cells are packed at the front: with
				// entries 0 and 2 valid and 1 dropped, they fill items[0] and items[1].
				int k = 0;
				items = new WordTextView[words.length];
				for (int i = 0; i < words.length; i++) {
					if (words[i] == null
							|| words[i].hanZi == null
							|| "".equals(words[i].hanZi.trim())
							|| !CharFilter.isValid(words[i].hanZi.trim())) {
						k++;
						continue;
					}

					// Characters in the excluded set are dropped only while skipExcluded is on;
					// otherwise they stay and showCurrent steps over them in input mode.
					if (!AppConfig.skipExcluded|| !CharFilter.excludedChars.contains(words[i].hanZi.trim())) {
					// A cell is created only for these practice types.
					if (practiceType == R.id.ejjm
							|| practiceType == R.id.sjjm
									|| practiceType == R.id.wzlx
											|| practiceType == R.id.practicWzLocal
													|| practiceType == R.id.practicNetWz
															|| practiceType == R.id.cwjl
																	|| practiceType == R.id.scj) {
						items[i - k] = new WordTextView(
								PracticeActivity.this, new Word[] { words[i] });
					}
					items[i - k].getView().setId(2131296259 + i);
					contentLayout.addView(items[i - k].getView());
					} else {

						k++;
						continue;
					}
				}
				showCurrent();
				return;
			}

			// Single-key modes get character tiles from getChars2 using the params built by
			// fillKeyParams; yjjm tiles also show their hint.
			String[] chars = ComZg.getChars2(practiceType, params, cellCount);
			if (chars == null || chars.length == 0) {
				finishPractice();
				return;
			}
			wordCount = chars.length;
			items = new ImageTileView[chars.length];
			for (int i = 0; i < chars.length; i++) {
				items[i] = new ImageTileView(PracticeActivity.this, chars[i]);
				if (practiceType == R.id.yjjm) {
					items[i].setShowHint(true);
				}
				items[i].getView().setId(BASE_VIEW_ID + i);
				contentLayout.addView(items[i].getView());
			}

			showCurrent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 词组练习模式根据类型获取词语长度
	 */
	private int getCharLimit(int practiceType) {
		// Maps the word-group modes to word length 2, 3, 4 or 5; any other type gets 2.
		int limit = 2;
		switch (practiceType) {
		case R.id.lzcz:
			limit = 2;
			break;
		case R.id.szcz:
			limit = 3;
			break;
		case R.id.sizcz:
			limit = 4;
			break;
		case R.id.dzcz:
			limit = 5;
			break;

		default:
			break;
		}
		return limit;
	}

	/**
	 * 构造状态提示信息（正确率/速度/用时等）
	 */
	private String buildStatusText() {
		String zql = "0";
		String usetime = "";
		String suduString = "0";
		try {
			long usedT = getUsedTime();
			long seconds = (usedT / 1000);

			// Called every second from the timer; for non-VIP users in a word-group mode, the
			// trial dialog appears once the configured trial seconds have passed or today's flag
			// is already set, and vipPromptShowing keeps it from stacking while it is open.
			if (!vipPromptShowing && !isVip() && App.getInstance().getConfigBean() != null) {
				if (isCiZuMode()) {
					String OutTimeKey = "isOutTime" + TimeUtil.getTimeDay(TimeUtil.getCurrentTimeMillis());

					boolean isOutTime = SharedPreferenceUtils.getBoolean(OutTimeKey, false);
					if (isOutTime || seconds >= App.getInstance().getConfigBean().getSysConfig().getTryTime()) {
						showTrialDialog("试用期限已到,开通会员畅享所有功能");
						SharedPreferenceUtils.putBoolean(OutTimeKey, true);
					}
				}
			}

			// For example, 125 s shows as "2m5s".
			usetime = seconds / 60 + "m" + seconds % 60 + "s";
			if ((errorCount + correctCount * 1.0f) > 0) {
				if ((errorCount + correctCount * 1.0f) < correctCount) {
				} else {
					// Accuracy is correct / (correct + errors) × 100 cut at the decimal point; 7
					// correct and 3 errors give "70.0", shown as "70".
					zql = (correctCount * 1.0f / (errorCount + correctCount
							* 1.0f) * 100) + "";
				}
			}
			if (zql.contains(".")) {
				zql = zql.substring(0, zql.indexOf("."));
			}

			try {
				if (correctCount > 0) {
					// Speed is correct entries per minute, truncated; 45 correct in 90 s gives 30.
					// At zero seconds the double division yields "Infinity", which has no dot and
					// is shown as is.
					suduString = ((correctCount * 1.0 / seconds) * 60) + "";
				}
				if (suduString.contains(".")) {
					suduString = suduString.substring(0, suduString.indexOf("."));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			return "正确率" + zql  + "%(" + correctCount  + "/" + errorCount  + ")," + suduString  + "WPM,用时" + usetime;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * 判断是否为词组练习模式
	 */
	private boolean isCiZuMode() {
		int[] czIds = {R.id.lzcz, R.id.szcz, R.id.sizcz, R.id.dzcz};
		for (int cz : czIds) {
			if (practiceType == cz) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 当前是否为有效会员
	 */
	private boolean isVip() {
		// Counts as VIP only with both user info and VIP info loaded and member status 1.
		return App.getInstance().getUserInfoBean() != null
				&& App.getInstance().getmUserVipInfoBean() != null
				&& App.getInstance().getmUserVipInfoBean().getMemberStatus() == 1;
	}

	/**
	 * 设置 vip 提示弹窗是否展示中；false 时计时器可再次弹出试用提示
	 */
	private void initPopup(boolean showing) {
		vipPromptShowing = showing;
	}

	/**
	 * 显示试用期限已到弹窗
	 */
	private void showTrialDialog(String msg) {
		// Either button closes the practice screen; the right one first opens login when no user
		// is loaded, or the VIP page otherwise.
		vipPromptShowing = true;
		new CommonAlertDialog(this)
				.setTitleText("")
				.setMessage(msg)
				.setRightText("开通会员")
				.setLeftText("知道了")
				.setOnDialogClickListener(new CommonAlertDialog.OnDialogClickListener() {
					@Override
					public void OnClick(boolean isRight) {
						vipPromptShowing = false;
						if (isRight) {
							if (App.getInstance().getUserInfoBean() == null) {
                                startActivity(new Intent(PracticeActivity.this, LoginActivity.class));
							} else {
								startActivity(new Intent(PracticeActivity.this, OpenVipActivity.class));
							}
						}
						finish();
					}
				}).show();

	}

	/**
	 * 练习结束：统计数据、展示结果对话框、上传服务器
	 */
	private void finishPractice() {
		if (!isPackageValid(this)) {
			return;
		}
		// finishing is set before any work, so the timer, showCurrent and input paths that reach
		// this again in the same session do nothing.
		if (finishing) {
			return;
		}
		finishing = true;
		try {
			LogUtil.printLog("finishPractic  ....");
			// The page index is saved whether or not anything was typed correctly.
			AppConfig.prefs.put("pracPage" + practiceType, PreSetActivity.pageIndex);
			AppConfig.prefs.commit();
			long usedT = getUsedTime();
			long seconds = (usedT / 1000);

			// For example, 125 s becomes "2分5秒".
			String usetime = seconds / 60 + "分" + seconds % 60 + "秒";
			String zql = "0";
			String suduString = "0";
			String shareText = "";
			// Accuracy and speed are computed only when something was typed correctly; otherwise
			// they stay "0".
			if (correctCount > 0) {
				zql = (correctCount * 1.0f / (errorCount + correctCount * 1.0f) * 100) + "";
				if (zql.contains(".")) {
					zql = zql.substring(0, zql.indexOf("."));
				}

				try {
					if (correctCount > 0) {
						suduString = ((correctCount * 1.0f / seconds) * 60f) + "";
					}
					if (suduString.contains(".")) {
						suduString = suduString.substring(0, suduString.indexOf("."));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				shareText = "正确" + correctCount + "次，错误" + errorCount + "次，正确率"
						+ zql + "%，平均速率" + suduString + "字/分钟，用时" + usetime;

				if (practiceType == R.id.wzlx || practiceType == R.id.practicWzLocal || practiceType == R.id.practicNetWz) {
					String wzIndex = "wzIndex_" + bookIndex;
					if (practiceType == R.id.practicWzLocal || practiceType == R.id.practicNetWz) {
						wzIndex = "wzIndex_" + ComZg.path;
					}
					// A finished article's saved position goes back to 0, so the next session
					// starts from the beginning; this only happens when at least one entry was
					// correct.
					AppConfig.prefs.put(wzIndex, 0);
					AppConfig.prefs.commit();
				}
				System.gc();
			} else {

				correctCount = 0;
				shareText = "正确0次，错误" + errorCount + "次，正确率0%，平均速率" + suduString + "字/分钟，用时" + usetime;
			}
			final String shareTextF = shareText;

			Map<String, Object> p2 = new HashMap<>();
			p2.put("correctCount", correctCount + "");
			p2.put("errCount", errorCount + "");
			p2.put("correctFax", zql);
			p2.put("speed", suduString);
			p2.put("usedTime", usetime);
			p2.put("backspaceCount", keyboard.getBackspaceCount() + "");
			p2.put("title", title);
			String setting = "";
			if (PreSetActivity.isNumType) {
				setting = PreSetActivity.numValue + "字";
			} else {
				setting = PreSetActivity.numValue + "分钟";
			}
			if (practiceType == R.id.wzlx || practiceType == R.id.practicWzLocal || practiceType == R.id.practicNetWz) {

			} else {
				// Non-article modes add the order setting, for example "10分钟|随机" for order type 1.
				if (PreSetActivity.orderType == 0) {
					setting = setting + "|顺序";
				} else if (PreSetActivity.orderType == 1) {
					setting = setting + "|随机";
				} else if (PreSetActivity.orderType == 2) {
					setting = setting + "|词频";
				}

			}

			p2.put("setting", setting);
			// The truncated accuracy text is parsed back into a number for rating and message;
			// "Infinity" speed text would also parse.
			Float zqlf = Float.parseFloat(zql);
			p2.put("rating", computeRating(zqlf, suduString, correctCount, errorCount, seconds, keyboard.getBackspaceCount()));
			p2.put("msg", ratingMessage((float) p2.get("rating"), zqlf));

			LogUtil.logEvent("完成练习", p2);

			showFinishDialog("完成练习", p2, "分享", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					shareResult(shareTextF);
				}
			});
			// The timer is stopped only after the dialog is built; finishing already blocks
			// another finish from the tick.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			final long useTime = usedT;
			LogUtil.printLog("上传练习结果 useTime=" + useTime);
			ApiTool.context = this;
			final String suduString2 = suduString;
			final Map<String, Object> finalP2 = p2;
			// 提示容器只在输入模式下存在，用进度条投递上传任务
			progressBar.postDelayed(new Runnable() {

				@Override
				public void run() {
					// The upload sends the counts, the elapsed time in ms, the speed text and the
					// same p2 map that the dialog shows.
					ApiTool.finishPractic(title, practiceType, correctCount,
							errorCount, useTime, suduString2, bookIndex, ComZg.path, finalP2);
				}
			}, 111);
			// timeUp is cleared, but finishing stays true for the rest of the activity.
			timeUp = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 计算星级评分
	 */
	private float computeRating(Float zqlf, String suduString, int correctCount, int errorCount, long seconds, int backspaceCount) {
		// Starts at 5 and subtracts penalties; the time penalties add up, so under 20 s loses 3.5,
		// 20–39 s loses 1.5 and 40–69 s loses 0.5.
		float rating = 5;
		try {
			float speed = Float.parseFloat(suduString);
			if (seconds < 20) {
				rating -= 2;
			}
			if (seconds < 40) {
				rating -= 1;
			}
			if (seconds < 70) {
				rating -= 0.5f;
			}
			// The speed penalty is at least 0.5 and is 2.5 at 10 per minute or less.
			if (speed > 50) {
				rating -= 0.5f;
			} else if (speed > 40) {
				rating -= 1;
			} else if (speed > 30) {
				rating -= 1.5f;
			} else if (speed > 10) {
				rating -= 2;
			} else {
				rating -= 2.5f;
			}

			if (backspaceCount > 50) {
				rating -= 0.5f;
			} else if (backspaceCount > 30) {
				rating -= 0.3f;
			} else if (backspaceCount > 10) {
				rating -= 0.1f;
			}

			// With accuracy of 80 or more the rating is raised to at least 3.5; for 60 s, speed 35
			// and 5 backspaces, 5 − 0.5 − 1.5 = 3.0 becomes 3.5.
			if (zqlf >= 80) {
				if (rating < 3.5) {
					rating = 3.5f;
				}
			} else if (zqlf >= 70 && zqlf < 80) {
				//正确率70-80：评分限制在2.5~3.5
				if (seconds < 30) {
					rating -= 0.2f;
				}
				if (speed > 50) {
					rating -= 0.2f;
				} else if (speed > 40) {
					rating -= 0.3f;
				} else if (speed > 30) {
					rating -= 0.5f;
				}
				if (backspaceCount > 50) {
					rating -= 0.3f;
				} else if (backspaceCount > 30) {
					rating -= 0.2f;
				} else if (backspaceCount > 10) {
					rating -= 0.1f;
				}

				if (rating < 2.5) {
					rating = 2.5f;
				} else {
					if (rating > 3.5) {
						rating = 3.5f;
					}
				}
			} else if (zqlf >= 60 && zqlf < 70) {
				//正确率60-70：评分限制在2~3.5
				if (seconds < 30) {
					rating -= 0.2f;
				}
				if (speed > 50) {
					rating -= 0.2f;
				} else if (speed > 40) {
					rating -= 0.3f;
				} else if (speed > 30) {
					rating -= 0.5f;
				}
				if (backspaceCount > 50) {
					rating -= 0.3f;
				} else if (backspaceCount > 30) {
					rating -= 0.2f;
				} else if (backspaceCount > 10) {
					rating -= 0.1f;
				}

				if (rating < 2) {
					rating = 2f;
				} else {
					if (rating > 3.5) {
						rating = 3.5f;
					}
				}

			} else if (zqlf >= 40 && zqlf < 60) {
				//正确率40-60：评分限制在1.5~2.5
				if (seconds < 30) {
					rating -= 2.2f;
				}
				if (speed > 50) {
					rating -= 1.2f;
				} else if (speed > 40) {
					rating -= 1.5f;
				} else if (speed > 30) {
					rating -= 1.8f;
				}
				if (backspaceCount > 50) {
					rating -= 1.3f;
				} else if (backspaceCount > 30) {
					rating -= 1.2f;
				} else if (backspaceCount > 10) {
					rating -= 1.1f;
				}

				if (rating < 1.5) {
					rating = 1.5f;
				} else {
					if (rating > 2.5) {
						rating = 2.5f;
					}
				}

			} else {
				// Accuracy under 40 always rates 0.5.
				rating = 0.5f;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A speed text that does not parse gives a fixed 1.5, skipping the final clamp.
			return 1.5f;
		}

		// The final clamp keeps any computed rating within 0.5 to 5.
		if (rating > 5) {
			rating = 5;
		} else if (rating < 0.5) {
			rating = (float) 0.5;
		}
		return rating;
	}

	private String ratingMessage(float rating, Float zql) {
		// Accuracy under 60 picks the "too many errors" message whatever the rating; otherwise the
		// message follows rating bands of 2, 3 and 4.
		if (zql < 60) {
			return "不及格，错误太多！";
		} else if (rating < 2) {
			return "不及格，加油哦！";
		} else if (rating >= 2 && rating < 3) {
			return "及格，继续努力！";
		} else if (rating >= 3 && rating < 4) {
			return "良好，向更快挑战！";
		} else if (rating >= 4 && rating <= 5) {
			return "优秀，成绩不错哦！";
		} else {
			return "继续努力哦~~~";
		}
	}

	/**
	 * 处理一次输入（跟打模式或逐键模式）
	 */
	private void handleInput(String inputStr, boolean isGenDaMode) {
		try {
			if (!isPackageValid(this)) {
				return;
			}
			// The flag passed in is keyboard.chineseMode; in that mode the whole text is compared
			// with the cell by checkAnswer, which returns 0 for a miss.
			if (isGenDaMode) {
				if (StringUtils.isEmpty(inputStr)) {
					LogUtil.printLog("11输入了空格，过。。。");
					return;
				}
				int back = checkAnswer(inputStr);
				if (back == 0) {
					onWrongInput(inputStr);

					if (!isInputMode) {
						keyboard.tipTextView.setText("");
						keyboard.skipTextChange = true;
						keyboard.inputEditText.setText("");
					}
				}
			} else {
				// In input mode an empty or null cell, or curIndex past the end, is stepped over
				// by moving to the next cell; showCurrent may then load the next page.
				if (items.length > curIndex) {
					if (!isInputMode || items[curIndex] != null && items[curIndex].getTextStr() != null && !items[curIndex].getTextStr().equals("")) {
						if (StringUtils.isEmpty(inputStr)) {
							LogUtil.printLog("11输入了空格，过。。。");
							return;
						}
						boolean isok = items[curIndex].checkInput(inputStr);
						if (isok) {
							onCorrectInput();
						} else {
							// On a miss in article modes, a phrase code covering the next cells is
							// tried first; a phrase hit counts as correct and adds no error.
							if (tryMultiCharMatch(inputStr)) {
								return;
							}
							onWrongInput(inputStr);
						}
						return;
					}
				}
				curIndex++;
				showCurrent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 用户输入错误时的统一处理：计数、错误反馈、更新提示
	 */
	private void onWrongInput(String c) {
		errorCount++;
		keyboard.playErrorSound();
		// The message shows the wrong input in upper case, for example "[ WQ 错误]", followed by the
		// current tip when tips are on.
		String errTip = "[ " + c.toUpperCase() + " 错误]";
		if (this.tipEnabled) {
			errTip += ("提示:" + currentTip);
		}
		tipText.setText(errTip);
		keyboard.showErrorTip(c);
	}

	/**
	 * 用户输入正确后的统一处理：更新索引、滚动进度
	 */
	private void onCorrectInput() {
		try {
			keyboard.clearErrorTip(nextTip);
			keyboard.playKeySound();
			correctCount++;
			ComZg.currentIndex++;
			clearTip();
			curIndex++;
			// A word-group page ends after cell cellCount × 2 − 2; with cellCount 3 that is cell
			// 4. Other pages end after cellCount cells.
			if (isCiZuType(practiceType)) {
				if (curIndex < cellCount * 2 - 1) {
					showCurrent();
				} else {
					curIndex = 0;
					// pageIndex is raised before nextWord so that the page saved on exit points
					// past the finished page.
					PreSetActivity.pageIndex++;
					nextWord();
				}
			} else {
				if (curIndex < cellCount) {
					showCurrent();
				} else {
					curIndex = 0;
					PreSetActivity.pageIndex++;
					nextWord();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 校验本次输入与当前期望是否一致，返回命中码（0错 1对 -1跳过空单元）
	 */
	private int checkAnswer(String inputStr) {
		// Returns 0 once the session is finished or curIndex is past the page; handleInput then
		// counts it as a wrong input.
		if (finishing||items.length <= curIndex) {
			return 0;
		}
		try {
			String hanZiCur;
			LogUtil.logDebug("checkGenDa===inputStr=", inputStr);
			LogUtil.logDebug("checkGenDa===textViews[curIndex].getTextStr()=",items[curIndex].getTextStr());
			// An empty cell is stepped over and −1 is returned, so handleInput neither counts an
			// error nor clears the input.
			if (items[curIndex] == null
					|| items[curIndex].getTextStr() == null
					|| items[curIndex].getTextStr().equals("")) {
				curIndex++;
				showCurrent();
				return -1;
			}

			hanZiCur = items[curIndex].getTextStr().trim();
			inputStr = inputStr.trim();

			LogUtil.logDebug("hanZiCur====",hanZiCur);
			if (practiceType == R.id.wzlx||practiceType == R.id.practicWzLocal||practiceType == R.id.practicNetWz) {
				LogUtil.logDebug("check 222:hanZiCur====",hanZiCur);
				if (hanZiCur.equalsIgnoreCase(inputStr)) {// 匹配到
					markCorrect();
					return 1;
				} else {
					// In article modes, a multi-character input is compared one character per
					// cell, and each markCorrect moves curIndex on; "我们" against cells 我 and 们
					// marks both and returns 1. At the first mismatch it returns 0, and characters
					// matched before it stay counted.
					if (inputStr.length() > 1) {
						LogUtil.logDebug("check cz inputStr====",inputStr);
						for (int i = 0; i < inputStr.length(); i++) {
							hanZiCur = items[curIndex].getHanZhi();
							String ca = inputStr.charAt(i) + "";
							LogUtil.logDebug("check ca", ca);
							if (hanZiCur.trim().equalsIgnoreCase(ca.trim())) {
								markCorrect();
							} else {
								return 0;
							}
						}
						return 1;
					}

				}
				return 0;
			} else {
				// Other modes need an exact, case-insensitive match with the cell text; in
				// single-key mode the field is cleared on a match.
				if (hanZiCur.equalsIgnoreCase(inputStr)) {// 匹配到
					markCorrect();
					if (!isInputMode) {
						keyboard.tipTextView.setText("");
						keyboard.skipTextChange = true;
						keyboard.inputEditText.setText("");
					}
					return 1;
				} else {
					return 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public void updateView() {

	}
	/**
	 * 将当前输入单元标记为正确并触发下一输入流程
	 */
	private void markCorrect() {
		// Does nothing past the page end; otherwise the cell is marked and onCorrectInput
		// advances.
		if (items.length <= curIndex) {
			return;
		}
		items[curIndex].setCorrectState();
		onCorrectInput();
	}
	/**
	 * 文章练习中尝试按词组匹配多个字
	 */
	private boolean tryMultiCharMatch(String c) {
		// Phrase matching applies only to article modes, and only when at least one cell follows
		// the current one on the page.
		if (!((practiceType == R.id.wzlx||practiceType == R.id.practicWzLocal||practiceType == R.id.practicNetWz)
				&& curIndex < (cellCount - 1))) {
			return false;
		}
		try {// 匹配词组
			int res = matchCiZu(c);
			if (res > 0) {
				// res counts the extra characters, so res 2 credits three correct entries and
				// marks cells curIndex to curIndex + 2.
				int cor = res + 1;
				correctCount += cor;
				ComZg.currentIndex += cor;
				clearTip();
				for (int i = 0; i <= res && (curIndex + i < cellCount)
						&&  items.length>curIndex+i && items[curIndex + i] != null; i++) {
					items[curIndex + i].setCorrectState();
				}

				curIndex += (cor);
				if (curIndex < cellCount) {
					showCurrent();
				} else {
					curIndex = 0;
					PreSetActivity.pageIndex++;
					nextWord();
				}
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 判断当前输入是否与从当前单元开始的2~5字词组编码匹配，返回额外匹配的字数
	 */
	private int matchCiZu(String c) {
		try {
			// Phrase codes need at least four keys; the input is lowercased before comparison.
			if (c.trim().length() < 4) {
				return 0;
			}
			c = c.toLowerCase();
			// Phrases of 2, 3, 4 and 5 characters starting at the current cell are tried in that
			// order, and the first whose stored "wuBiBianMa" equals the input wins, so a shorter
			// phrase is preferred.
			if (curIndex + 1 < cellCount
					&&  items.length>curIndex+1 && items[curIndex + 1] != null) {
				String cz = this.items[curIndex].getHanZhi()
						+ items[curIndex + 1].getHanZhi();

				Map<String, String> czm = Dao.getChiZhu(cz, bookIndex, 0);
				if (czm == null || czm.isEmpty()) {
					if (matchOnline(cz, c)) {
						return 1;
					}
				} else {
					String dbwbString = czm.get("wuBiBianMa").toString();
					if (c.equals(dbwbString)) {
						return 1;
					}
				}

			}
			if (curIndex + 2 < cellCount
					&&  items.length>curIndex+2 && items[curIndex + 2] != null) {
				String cz = this.items[curIndex].getHanZhi()
						+ items[curIndex + 1].getHanZhi()
						+ items[curIndex + 2].getHanZhi();

				Map<String, String> czm = Dao.getChiZhu(cz, bookIndex, 1);
				if (czm == null || czm.isEmpty()) {
					if (matchOnline(cz, c)) {
						return 2;
					}
				} else {
					String dbwbString = czm.get("wuBiBianMa").toString();
					if (c.equals(dbwbString)) {
						return 2;
					}
				}

			}

			if (curIndex + 3 < cellCount
					&&  items.length>curIndex+3 && items[curIndex + 3] != null) {
				String cz = this.items[curIndex].getHanZhi()
						+ items[curIndex + 1].getHanZhi()
						+ items[curIndex + 2].getHanZhi()
						+ items[curIndex + 3].getHanZhi();

				Map<String, String> czm = Dao.getChiZhu(cz, bookIndex, 2);

				if (czm == null || czm.isEmpty()) {
					if (matchOnline(cz, c)) {
						return 3;
					}
				} else {
					String dbwbString = czm.get("wuBiBianMa").toString();
					if (c.equals(dbwbString)) {
						return 3;
					}
				}

			}

			if (curIndex + 4 < cellCount
					&&  items.length>curIndex+4 && items[curIndex + 4] != null) {
				String cz = this.items[curIndex].getHanZhi()
						+ items[curIndex + 1].getHanZhi()
						+ items[curIndex + 2].getHanZhi()
						+ items[curIndex + 3].getHanZhi()
						+ items[curIndex + 4].getHanZhi();

				Map<String, String> czm = Dao.getChiZhu(cz, bookIndex, 2);

				if (czm == null || czm.isEmpty()) {
					if (matchOnline(cz, c)) {
						return 4;
					}
				} else {
					String dbwbString = czm.get("wuBiBianMa").toString();
					if (c.equals(dbwbString)) {
						return 4;
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;

	}
	private boolean matchOnline(String cz, String c) {
		// Off while disableOnlineLookup is true; without a network connection it shows a toast and
		// gives no match.
		if (disableOnlineLookup) {
			return false;
		}
		if (!NetworkUtil.isConnected(this)) {
			Toast.makeText(ComZg.context, "网络无法连接!",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		try {
			// ComZg.getCZ looks up the phrase, and its code is then read from the static
			// ComZg.wubicz.
			boolean ishas = ComZg.getCZ(cz);
			boolean equ = c.equals(ComZg.wubicz);
			if (ishas && equ) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * refresh the current word
	 */

	public void showCurrent() {
		try {
			LogUtil.printLog("setCurrent ....");
			// The checks run in a fixed order: a negative index or a reached count or time limit
			// ends the session before any page turn.
			if (curIndex < 0) {
				finishPractice();
				return;
			}
			// For example, with numValue 50 the session ends once ComZg.currentIndex reaches 50.
			if (PreSetActivity.isNumType
					&& ComZg.currentIndex >= PreSetActivity.numValue) {

				finishPractice();
				return;
			}
			if (!PreSetActivity.isNumType
					&&  timeUp) {
				finishPractice();
				return;
			}
			if (curIndex >= wordCount) {
				PreSetActivity.pageIndex++;
				nextWord();
				return;
			}

			// In word-group pages the odd indexes are spacers, so an odd index moves on to the
			// next word.
			if (isCiZuType(practiceType) && curIndex % 2 != 0) {
				curIndex++;
			}

			if (items.length <= curIndex) {
				PreSetActivity.pageIndex++;
				nextWord();
				return;
			}
			// Null cells and, in input mode, excluded characters are skipped by recursing with the
			// next index, until a real cell or the page end is reached.
			if (items[curIndex] == null) {
				curIndex++;
				showCurrent();
				return;
			}

			if (isInputMode&&CharFilter.excludedChars.contains(items[curIndex].getTextStr().toString().toLowerCase().trim())) {
				curIndex++;
				showCurrent();
				return;
			}

			// Only after a real cell is found is it highlighted, its tip shown and progress
			// redrawn.
			items[curIndex].setCurrentHighlight();

			if (tipEnabled) {
			// 设置提示
				showTip();
			}
			updateProgress();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否存在提示次数
	 */
	public boolean hasTips() {
		// True while ComZg still has tip uses left; onStop saves this count as "tc".
		return ComZg.tipTotalNum>0;
	}

	/**
	 * 显示当前单元的提示
	 */
	public void showTip() {


		try {

			if(finishing || items.length<=curIndex) {
				return;
			}
			// The placeholder text is replaced in the same call once the cell's tip string is
			// read; in input mode TipManager also fills the tip view.
			tipText.setText("提示：获取中，请稍等...");
			if (isInputMode) {

				startTipManager();
			}
			Log.d(tag, "tipShow: " + items[curIndex].getHanZhi());
			currentTip = items[curIndex].getTipStr();
			tipText.setText("提示：" + currentTip);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 预取下一提示键（去掉已输入部分）
	 */
	private void prepareWaitTip() {

		try {
			if (!tipEnabled) {
				return;
			}
			// A separator tip left over from the previous cell is cleared from the keyboard first.
			if (nextTip.equalsIgnoreCase(sepStr)) {
				keyboard.clearTip(sepStr);
			}

			if (items.length <= curIndex) {
				return;
			}
			// nextTip starts as the cell's full key sequence; in input mode the already typed
			// prefix is removed and its keys are cleared from the keyboard.
			nextTip = items[curIndex].getWaitTipKeyStr();
			if (!isInputMode) {
				return;
			}
			String hasInputStr = getInputText();
			if (!StringUtils.isEmpty(hasInputStr)) {
				// With the code "wqvb" and "wq" typed, nextTip becomes "vb"; typed text that is
				// not a prefix gives emptyKey, which updateNextTip ignores.
				if (nextTip.startsWith(hasInputStr)) {
					nextTip = nextTip.substring(hasInputStr.length());
				} else {
					nextTip = emptyKey;
				}

				for (int i = 0; i < hasInputStr.length(); i++) {
					keyboard.clearTip(hasInputStr.charAt(i) + "");
				}
			}

			// 拼上复位分隔符
			if (!emptyKey.equalsIgnoreCase(nextTip) && nextTip.length() <4) {
				nextTip += sepStr;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 在键盘上显示下一个待按键提示
	 */
	private void updateNextTip() {
		if (StringUtils.isEmpty(nextTip)) {
			return;
		}
		if (!tipEnabled) {
			return;
		}
		if (emptyKey.equalsIgnoreCase(nextTip)) {
			return;
		}
		// The panel returns the tip text it keeps, which replaces nextTip.
		nextTip = this.keyboard.showNextTip(nextTip);
	}
	private void startTipManager() {

		try {
			// The manager is created once, on first use, and reused for every later cell.
			if (tipManager == null) {
			tipManager = new TipManager(this,tipView);
			}

			if(finishing||items.length<=curIndex) {
			return;
		}

			tipManager.doTask(items[curIndex].getTextStr().toString(), true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 清除提示相关 UI（输入提示视图 / 文本）
	 */
	public void clearTip() {
		// Resets the input-mode tip view, then empties the tip text, which exists in both modes.
		if (isInputMode && tipView != null) {
			try {
				TipManager.setNoTip(this,"",tipView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		tipText.setText("");
	}

	/**
	 * onStop
	 */
	@Override
	protected void onStop() {
		try {
			// save system configure settings
			AppConfig.prefs.put("tc", ComZg.tipTotalNum);
			AppConfig.prefs.commit();
			Dao.saveConf();
			// Marks the start of the pause so that onResume can add the stopped span to
			// pausedDuration.
			pauseTime = System.currentTimeMillis();
			// The back dialog is dismissed; onResume then restarts the timer itself.
			if (backDialog != null && backDialog.isShowing()) {
				backDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	/**
	 *  恢复广告、累计暂停时长，并继续计时和练习
	 */
	@Override
	public void onResume() {

		super.onResume();

		try {
			// Ads are resumed first; a pause recorded by onPause, onStop or the back dialog is
			// added into pausedDuration once, and pauseTime is reset to 0.
			AdManager.resumeAd(this, this);
			if (pauseTime > 0) {
				pausedDuration += System.currentTimeMillis() - pauseTime;
				LogUtil.printLog("stoptime=" + pauseTime + ",resumUse=" + pausedDuration);
				pauseTime = 0;
			}
			// After finishPractice nothing restarts, so the result dialog stays over a stopped
			// session.
			if (!finishing) {
			startTimer();

			// onResume loads the first page, because onCreate itself never calls nextWord. A page
			// already shown is kept.
			if (contentLayout.getChildCount() == 0) {
				nextWord();
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 停止定时器、重新计算 cellCount、保存配置
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		DisplayMetrics m = new DisplayMetrics();
		// The current window size is written to AppConfig before the cell count is recomputed from
		// it.
		getWindowManager().getDefaultDisplay().getMetrics(m);
		pauseTime = System.currentTimeMillis();
		AppConfig.screenWidth = m.widthPixels;
		AppConfig.screenHeight = m.heightPixels;
		// The cell count is recalculated on pause so that a changed window width takes effect on
		// the next page load.
		calcCellCount(this,practiceType);
		AppConfig.prefs.commit();
		// The timer is cancelled while paused; onResume schedules a new one.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 键盘点击事件（处理退格、前进、提示开关、空格、收藏）
	 */
	@Override
	public void onClick(View v) {
		try {
			// Backspace and forward move the cell, then the key tip is recomputed for the new cell
			// unless the move ended the session.
			if (v == keyboard.backKeyView) {// 退格
				keyboard.playTypingSound();
				backWord();
				if (finishing) {
					return;
				}
				prepareWaitTip();
				updateNextTip();
			} else if (v == keyboard.frontKeyView) {// 前进
				keyboard.playTypingSound();
				skipWord();
				if (finishing) {
					return;
				}
				prepareWaitTip();
				updateNextTip();
			} else if (v == keyboard.tipKeyView) {

				toggleTip();

			} else if (v == keyboard.spaceKeyView) {// 空格键
				submitInput();
			} else if (v == keyboard.storeView) {// 收藏
				// For word cells, a word with an empty code is looked up on a background thread
				// while this thread waits at most ten 100 ms steps; the first result found
				// replaces it before saving.
				if (items[curIndex] instanceof WordTextView) {
					WordTextView thisTextView = (WordTextView) items[curIndex];
					for (Word word : thisTextView.words) {
						if ("".equals(word.wuBiBianMa)) {
							SearchThread myTask = new SearchThread(this, null, word.hanZi);
							myTask.start();
							// 最多等待约1秒查询结果
							int k = 0;
							while (myTask.searchState != SearchThread.SearchState.END && (k < 10)) {
								try {
									Thread.sleep(100);
									k++;
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							if (!myTask.words.isEmpty()) {
								word = myTask.words.get(0);
							}
						}
						Dao.saveStoreWordToDB(word);
					}
					Toast.makeText(this,
							"\"" + items[curIndex].getTextStr() + "\"收藏成功！",
							Toast.LENGTH_SHORT).show();

				} else if (items[curIndex] instanceof CharTextView) {
					Toast.makeText(
							this,
							"\"" + items[curIndex].getTextStr() + "\"不做收藏",
							Toast.LENGTH_SHORT).show();

				} else {
					Dao.saveStoreToDB(items[curIndex].getTextStr().toString());
					Toast.makeText(this,
							"\"" + items[curIndex].getTextStr() + "\"收藏成功！",
							Toast.LENGTH_SHORT).show();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换提示显示/隐藏并保存设置
	 */
	private void toggleTip() {
		try {
			keyboard.playTypingSound();
			// The choice is persisted as isAlwaysTip 1 or 0, which onCreate reads; the tip key is
			// bold at size 14 when on and normal at size 13 when off.
			if (!this.tipEnabled) {
				this.tipEnabled = true;
				AppConfig.prefs.put("isAlwaysTip", 1);
				keyboard.tipKeyView.setTextSize(14);
				keyboard.tipKeyView.setTypeface(Typeface.defaultFromStyle(1));

				showTip();
				prepareWaitTip();
				updateNextTip();
			} else {
				this.tipEnabled = false;
				AppConfig.prefs.put("isAlwaysTip", 0);
				keyboard.tipKeyView.setTextSize(13);
				keyboard.tipKeyView.setTypeface(Typeface.defaultFromStyle(0));
				clearTip();
				keyboard.clearAllTips();

			}
			AppConfig.prefs.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理空格键提交：清除提示并校验当前输入
	 */
	private void submitInput() {
		// Key tips are cleared on every space press; in timed mode with time up, the press ends
		// the session instead.
		keyboard.clearTipNums();
		keyboard.clearAllTips();
		if(!PreSetActivity.isNumType
				&&timeUp){
			finishPractice();
			return;
		}
		// Only input mode submits the typed code; in single-key mode characters are checked as
		// they are typed, so space does nothing more.
		if (isInputMode) {
			String cText = keyboard.tipTextView.getText().toString();
			keyboard.tipTextView.setText("");
			keyboard.skipTextChange = true;
			keyboard.inputEditText.setText("");
            handleInput(cText, keyboard.chineseMode);

            prepareWaitTip();
            updateNextTip();
            return;
		}
	}

	/**
	 * 跳过当前字符
	 */
	private void skipWord() {
		try {
			// A null current cell ends the session instead of being skipped.
			if (items.length > curIndex && items[curIndex] == null) {
				finishPractice();
				return;
			}

			if(!PreSetActivity.isNumType
					&& timeUp){

				finishPractice();
				return;
			}

			// Skipping moves the progress count and marks the cell as done without adding to
			// correctCount, so accuracy and speed ignore skipped cells.
			forwardCount++;
			ComZg.currentIndex++;

			if (items.length <= curIndex || items[curIndex].getTextStr() == null
					|| items[curIndex].getTextStr().equals("")) {
				finishPractice();
				return;
			}
			items[curIndex++].setCorrectState();
			showCurrent();

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 退格：回到上一个单元，必要时回到上一页
	 */
	private void backWord() {

		try {
			// At the first cell of a page, backspace does nothing when that cell is null or empty,
			// and it also stops on a null cell or text anywhere else.
			if ((curIndex - 1) >= 0) {
				if (items[curIndex - 1] == null
						|| items[curIndex - 1].getTextStr() == null
						|| (((curIndex - 1) == 0) && items[curIndex - 1]
							.getTextStr().equals(""))) {
					return;
				}
			}
			forwardCount--;

			ComZg.currentIndex--;

			// Going back from the first cell also removes a page's worth from the progress count,
			// which is then kept at 0 or more.
			if(curIndex==0){
				LogUtil.logDebug("rrrrrrrrr", "curIndex == 0");
				ComZg.currentIndex = (ComZg.currentIndex - cellCount);
			}

			if (ComZg.currentIndex <= 0) {
				ComZg.currentIndex = 0;

			}

			if (curIndex >= 0) {
				// The current cell is reset and the index steps back; word-group pages step back
				// once more to skip the spacer.
				items[curIndex--].resetState();
			}

			if (isCiZuType(practiceType)) {
				curIndex--;
			}

			if (!PreSetActivity.isNumType && timeUp) {
				finishPractice();
				return;
			}

			if (curIndex >= 0) {
				showCurrent();
			} else {
				// Before the first cell, error-review and favorites practice move their list
				// cursors back by 2 and reload, with pageIndex kept at 1 or more.
				if (practiceType == R.id.cwjl) {
					ComZg.curErrorIndex = ComZg.curErrorIndex - 2;
					PreSetActivity.pageIndex--;
					if (PreSetActivity.pageIndex < 1) {
						PreSetActivity.pageIndex = 1;
					}
					nextWord();
					return;
				}
				if (practiceType == R.id.scj) {
					ComZg.curStoreIndex = ComZg.curStoreIndex - 2;
					PreSetActivity.pageIndex--;
					if (PreSetActivity.pageIndex < 1) {
						PreSetActivity.pageIndex = 1;
					}
					nextWord();
					return;
				}
				// Articles move back two page widths because the cursor is already past the page
				// being shown; with cellCount 10, wzBeginIndex drops by 20, kept at 0 or more.
				ComZg.wzBeginIndex = ComZg.wzBeginIndex - (cellCount * 2);
				ComZg.wzEndIndex = ComZg.wzEndIndex - (cellCount * 2);

				if (ComZg.wzBeginIndex < 0) {
					ComZg.wzBeginIndex = 0;
				}
				if (ComZg.wzEndIndex < 0) {
					ComZg.wzEndIndex = 0;
				}

				PreSetActivity.pageIndex--;
				if (PreSetActivity.pageIndex < 1) {
					PreSetActivity.pageIndex = 1;
				}
				nextWord();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否为词语练习类型
	 */
	private boolean isCiZuType(int practiceType) {
		return practiceType == R.id.lzcz || practiceType == R.id.szcz
				|| practiceType == R.id.sizcz || practiceType == R.id.dzcz;
	}

	/**
	 * 设置每行单元数并刷新界面
	 */
	@Override
	public void onCountSet(int size) {
		// Stored per practice type and screen key, which is the key that calcCellCount reads when
		// sizeDefault is off; the page is rebuilt at once with the new size.
		AppConfig.prefs.put("reSetSize"+practiceType+AppUtil.getScreenKey(this), size);
		cellCount = size;
		nextWord();
	}

	@Override
	public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
		// Only logs the key; returning false leaves the event for normal handling.
		LogUtil.printLog("onKey..getCharacters=" + arg2.getCharacters());
		return false;
	}

	private void shareResult(String shareText) {

		UMImage thumb = new UMImage(this,"https://cdn.share-assets.example/content/domain/icon/icon90.png");
		shareText = shareText+"敢不敢来挑战！";
		String shareUrl = "https://www.typing-app.example";
		// The share link comes from the server config when one is loaded and not empty, otherwise
		// the built-in default is used.
		if (App.getInstance().getConfigBean() != null && App.getInstance().getConfigBean().getSysConfig() != null) {
			shareUrl = App.getInstance().getConfigBean().getSysConfig().getShareUrl();
		}
		if(StringUtils.isEmpty(shareUrl)){
			shareUrl = "https://www.typing-app.example";
		}
		UMWeb web = new UMWeb(shareUrl);
		web.setTitle("我在用《五笔学习》APP，看我的打字结果");//标题
		web.setThumb(thumb);  //缩略图
		web.setDescription(shareText+"（五笔基础教学、字根练习、拆字练习、编码反查和文章练习，每天进步一点点）");//描述
		// Text, thumbnail and web card are attached together, and the panel offers the listed
		// platforms; shareListener handles the result.
		new ShareAction(this).withText("我在用《五笔学习》APP，看我的打字结果：")
				.withMedia(thumb).withMedia(web)
				.setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QZONE,SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.SINA,SHARE_MEDIA.DINGTALK,SHARE_MEDIA.DOUBAN,SHARE_MEDIA.MORE)
				.setCallback(shareListener)
				.open();

	}

	/** 统计已用时间（扣除暂停时长） */
	public long getUsedTime() {
		long tt;
		// For example, 300000 ms since the start minus 60000 ms paused gives 240000 ms.
		tt = System.currentTimeMillis() - startTime;
		return tt - pausedDuration;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share SDK so that it can finish a share that returned through
		// another app.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onRenderSuccess() {
	}

	@Override
	public void onRenderFail() {
	}
}
