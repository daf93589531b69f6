/*
 * Shows a banner, a native express ad and an interstitial popup, and awards points through
 * AdManager.addIntegral when the user clicks them or earns a video reward. onCreate initialises
 * AdManager, loads the banner through getBannerView, loads native ads and requests the
 * interstitial through showPopAd. The ad SDK then calls back into this activity, which implements
 * the reward video, native express, banner and interstitial listeners itself. The banner is the
 * exception: it uses bannerListener, so its clicks are scored on their own while its other events
 * are forwarded to the methods it shares with the interstitial. Click rewards are limited by
 * per-title and time-window state kept in fields, and onDestroy releases the ad objects this
 * activity owns.
 */
package com.xyz.wubixuexi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.bean.IntegeralTypeEnum;
import com.xyz.wubixuexi.ad.AdManager;

import app.ui.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Listener interfaces that share method names, such as onNoAD, onADReceive and onADClicked, are
 * served by a single method here. Events from different ad types therefore land in the same code
 * unless they are routed through bannerListener.
 */
public class AdShowActivity extends TitleBarActivity implements RewardVideoADListener, NativeExpressAD.NativeExpressADListener,
		UnifiedBannerADListener, UnifiedInterstitialADListener {
	LinearLayout oriContainer;
	Context context;
	// banner广告view
	UnifiedBannerView bannerView;
	LinearLayout bannerContainer = null;
	String bannerPosId = AdManager.bannerPosId;

	/**
	 * Titles of native ads clicked within the current click window. A title that is already in
	 * this list earns nothing until the window lapses and onADClicked clears the list.
	 */
	List<String> clickedTitles = new ArrayList<>();
	/**
	 * Time of the most recent native ad click, rewarded or not. It starts at 0, so the first click
	 * always counts as outside the window.
	 */
	long lastClickTime = 0l;
	long clickIntervalMs = 30000l;// 首次有效点击，超过30秒后，的第一次又算有效点击

	/**
	 * Created only by getInterstitialAD and kept apart from AdManager.interstitialAD, which is the
	 * object that showPopAd and the interstitial callbacks use.
	 */
	private UnifiedInterstitialAD interstitialAD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ad_show);

		// Kept so that loadNativeAd can build NativeExpressAD with this activity as its context.
		context = this;
		//banner
		bannerContainer = (LinearLayout) this.findViewById(R.id.linearLy_barnner);
		//nativiAd
		oriContainer = (LinearLayout) this.findViewById(R.id.linearLy_ori);
		// 2.加载banner广告
		try {
			// Runs before any ad load. An exception anywhere from here to showPopAd skips every
			// load after it, and the catch only prints the stack trace.
			AdManager.initAd(this);
			getBannerView().loadAD();
			loadNativeAd();

			//加载弹窗广告，加载完成后显示
			showPopAd(null);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void showVideoAd(View view) {
	}

	@Override
	public void onRenderSuccess() {
	}

	@Override
	public void onRenderFail() {
	}

	/**
	 * Reward video load callback; it only records the adLoaded flag.
	 */
	@Override
	public void onADLoad() {
		//广告返回的处理
		adLoaded = true;

	}

	NativeExpressAD nativeExpressAD;
	NativeExpressADView nativeAdView;

	/**
	 * 加载原生广告
	 */
	private void loadNativeAd() {
		// Three ads are requested, but onADLoaded displays only the first one it receives.
		int count = 3;//加载的广告条数
		// Full width with automatic height. Passing this as the listener routes the results to
		// onADLoaded and onNoAD.
		nativeExpressAD = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), AdManager.nativePosId, this);
		// Videos in native ads play muted when they autoplay.
		nativeExpressAD.setVideoOption(new VideoOption.Builder()
				.setAutoPlayPolicy(0)
				.setAutoPlayMuted(true).build());
		nativeExpressAD.loadAD(count);

	}

	/**
	 * Load failures from the native, reward and interstitial ads, and from the banner through
	 * bannerListener, all arrive here and are only logged.
	 */
	@Override
	public void onNoAD(AdError adError) {
		//广告加载失败，sdk会返回错误信息。
		Log.i("AD_DEMO",
				String.format("onADError, error code: %d, error msg: %s",
						adError.getErrorCode(), adError.getErrorMsg()));

	}

	String logTag = "AdShowActivity";

	@Override
	public void onADLoaded(List<NativeExpressADView> list) {
		Log.i(logTag, "onADLoaded: " + list.size());
		// The previous native view is destroyed before it is replaced, so a reload does not keep
		// the old ad alive.
		if (nativeAdView != null) {
			nativeAdView.destroy();
		}
		// Expects the list to hold at least one ad; any ads after the first are ignored.
		nativeAdView = list.get(0);
		int onADLoaded = nativeAdView.getBoundData().getAdPatternType();
		if (onADLoaded == 2) {
			// 视频广告设置播放回调
			nativeAdView.setMediaListener(mediaListener);
		}
		nativeAdView.render(); //调用render方法后sdk才会开始展示广告
		// The container is emptied so that it holds only one native ad view at a time.
		if (oriContainer.getChildCount() > 0) {
			oriContainer.removeAllViews();
		}
		oriContainer.addView(nativeAdView);//展示广告容器
	}

	@Override
	public void onRenderFail(NativeExpressADView nativeExpressADView) {
		Log.i(logTag, "onRenderFail");
	}

	@Override
	public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
		Log.i(logTag, "onRenderSuccess");
	}

	private boolean adLoaded; // banner广告是否已加载

	@Override
	public void onADExposure(NativeExpressADView nativeExpressADView) {
		Log.i(logTag, "onADExposure");

	}

	/**
	 * Native ad click: grants 8 points of type clickOriAd, unless the same title was already
	 * rewarded in the current window.
	 */
	@Override
	public void onADClicked(NativeExpressADView nativeExpressADView) {
		String adTitle = nativeExpressADView.getBoundData().getTitle();
		LogUtil.printLog("onADClicked ori.!adTitle=" + adTitle);
		//判断是否在30秒内 ，30秒内，不再给积分
		long clickInterval = System.currentTimeMillis() - lastClickTime;
		// The window is measured from the previous click, not from the first one, so it slides.
		// For example, clicks on ad A at 0 s, 20 s and 55 s: the 0 s click is rewarded; at 20 s
		// the gap is 20000 ms, so A is still listed and gets nothing; at 55 s the gap is 35000 ms,
		// which is more than 30000, so the list is cleared and A is rewarded again.
		if (clickInterval > clickIntervalMs) {
			clickedTitles.clear();
		}
		// Updated before the duplicate check, so repeated clicks keep pushing the window forward.
		lastClickTime = System.currentTimeMillis();
		if (clickedTitles.contains(adTitle)) {
			LogUtil.printLog("onADClicked ori. 重复点击不算。" + adTitle);
			return;
		}

		clickedTitles.add(adTitle);
		AdManager.addIntegral(IntegeralTypeEnum.clickOriAd.getType(), 8);
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

	@Override
	public void onADClosed(NativeExpressADView nativeExpressADView) {
		Log.i(logTag, "onADClosed");
	}

	@Override
	public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
		Log.i(logTag, "onADLeftApplication");
	}

	@Override
	public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
		Log.i(logTag, "onADOpenOverlay");
	}

	@Override
	public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
		Log.i(logTag, "onADCloseOverlay");
	}

	/**
	 * Attached only to native ads whose pattern type marks them as video; every callback here just
	 * logs.
	 */
	private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
		@Override
		public void onVideoInit(NativeExpressADView nativeExpressADView) {
			Log.i(logTag, "onVideoInit: ");
		}

		@Override
		public void onVideoLoading(NativeExpressADView nativeExpressADView) {
			Log.i(logTag, "onVideoLoading");
		}

		@Override
		public void onVideoCached(NativeExpressADView nativeExpressADView) {
			Log.i(logTag, "onVideoCached");
		}

		@Override
		public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
			Log.i(logTag, "onVideoReady");
		}

		@Override
		public void onVideoStart(NativeExpressADView nativeExpressADView) {
			Log.i(logTag, "onVideoStart: ");
		}

		@Override
		public void onVideoPause(NativeExpressADView nativeExpressADView) {
			Log.i(logTag, "onVideoPause: ");
		}

		@Override
		public void onVideoComplete(NativeExpressADView nativeExpressADView) {
			Log.i(logTag, "onVideoComplete: ");
		}

		@Override
		public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
			Log.i(logTag, "onVideoError");
		}

		@Override
		public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
			Log.i(logTag, "onVideoPageOpen");
		}

		@Override
		public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
			Log.i(logTag, "onVideoPageClose");
		}
	};

	/**
	 * Releases the native view, the banner and the local interstitialAD. AdManager.interstitialAD
	 * is left untouched here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (nativeAdView != null) {
			nativeAdView.destroy();
		}
		if (bannerView != null) {
			bannerView.destroy();
		}
		if (interstitialAD != null) {
			interstitialAD.destroy();
		}
	}

	@Override
	public void onVideoCached() {
		// Reward video callback; it only records that the video is cached.
		videoCached = true;
		LogUtil.logDebug(logTag, "onVideoCached");
	}

	private boolean videoCached;

	@Override
	public void onADShow() {

		// Resetting the timestamp to 0 makes the first video click after each show always earn
		// points, because the current time minus 0 is far above 40000 ms.
		lastVideoClickTime = 0l;
		LogUtil.logDebug(logTag, "onADShow");
	}

	@Override
	public void onADExpose() {
		LogUtil.logDebug(logTag, "onADExpose");
	}

	@Override
	public void onReward(Map<String, Object> map) {
		LogUtil.logDebug(logTag, "onReward playVideo===============");
		// A finished reward video grants 3 points of type lookVideoAd.
		AdManager.addIntegral(IntegeralTypeEnum.lookVideoAd.getType(), 3);
	}

	long lastVideoClickTime = 0l;
	long videoClickIntervalMs = 40000l;//多少ms算一次

	@Override
	public void onADClick() {
		LogUtil.logDebug(logTag, "onADClick");
		//判断点击时间时间间隔
		long videoClickIntervalMs2 = System.currentTimeMillis() - lastVideoClickTime;
		// For example, with a rewarded click at time t: a click at t+30 s gives a gap of 30000 ms,
		// which is under 40000, so no points; a click at t+45 s is rewarded and becomes the new
		// reference. Unlike the native ad check, a rejected click does not move the timestamp.
		if (videoClickIntervalMs2 < videoClickIntervalMs) {
			LogUtil.printLog("点击过快，不给积分");
		} else {
			AdManager.addIntegral(IntegeralTypeEnum.clickVideoAd.getType(), 12);
			lastVideoClickTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onVideoComplete() {
		LogUtil.logDebug(logTag, "onVideoComplete");
	}


	@Override
	public void onADClose() {
		LogUtil.logDebug(logTag, "onADClose");
	}

	@Override
	public void onError(AdError adError) {
		Log.i(logTag, "onError adError");
	}

	/**
	 * Also reached when the banner loads, because bannerListener forwards its onADReceive here;
	 * both cases call show on the shared AdManager.interstitialAD. If that field is null, the
	 * resulting NullPointerException is caught and printed.
	 */
	@Override
	public void onADReceive() {
		LogUtil.printLog("pop2 onADReceive!");
		try {
			AdManager.interstitialAD.show(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onADExposure() {
		Log.i(logTag, "onADExposure");

	}

	@Override
	//用户关闭插屏广告
	public void onADClosed() {
		Log.i(logTag, "onADClosed");
	}

	/**
	 * Interstitial click: closes the popup first, then grants 10 points of type clickCpAd. Banner
	 * clicks never reach this method because bannerListener handles onADClicked itself.
	 */
	@Override
	public void onADClicked() {
		AdManager.interstitialAD.close();
		LogUtil.printLog("pop2 onADClicked!");
		AdManager.addIntegral(IntegeralTypeEnum.clickCpAd.getType(), 10);
	}

	@Override
	public void onADLeftApplication() {
		Log.i(logTag, "onADLeftApplication");
	}

	@Override
	public void onADOpenOverlay() {
	}

	@Override
	public void onADCloseOverlay() {
	}

	/**
	 * 点击开屏
	 *
	 * @param view
	 */
	public void showSplaseAd(View view) {
		// AdSplashActivity ends by starting a new AdShowActivity and finishing itself; this
		// instance stays in the back stack.
		Intent intent = new Intent(this, AdSplashActivity.class);
		startActivity(intent);
	}

	/**
	 * 加载弹窗广告
	 *
	 * @param view
	 */
	public void showPopAd(View view) {
		Toast.makeText(this, "加载中...", Toast.LENGTH_SHORT).show();
		if (AdManager.interstitialAD != null) {
			AdManager.interstitialAD.close();
			AdManager.interstitialAD.destroy();
			AdManager.interstitialAD = null;
		}
		AdManager.createInterstitialAD(this);
		if (AdManager.interstitialAD != null) {
			AdManager.interstitialAD.loadAD();
		}
	}

	// ------------------------banner广告方法及回调-----------------------------------------------

	// banner单独的回调，点击事件与插屏广告分开处理
	private final UnifiedBannerADListener bannerListener = new UnifiedBannerADListener() {
		@Override
		public void onNoAD(AdError adError) {
			AdShowActivity.this.onNoAD(adError);
		}

		@Override
		public void onADReceive() {
			AdShowActivity.this.onADReceive();
		}

		@Override
		public void onADExposure() {
			AdShowActivity.this.onADExposure();
		}

		@Override
		public void onADClosed() {
			AdShowActivity.this.onADClosed();
		}

		@Override
		public void onADClicked() {
			Log.i(logTag, "banner onADClicked");
			// Banner clicks grant 10 points of type clickBarnner, with no time or duplicate limit.
			AdManager.addIntegral(IntegeralTypeEnum.clickBarnner.getType(), 10);
		}

		@Override
		public void onADLeftApplication() {
			AdShowActivity.this.onADLeftApplication();
		}

		@Override
		public void onADOpenOverlay() {
			AdShowActivity.this.onADOpenOverlay();
		}

		@Override
		public void onADCloseOverlay() {
			AdShowActivity.this.onADCloseOverlay();
		}
	};

	/**
	 * Reuses the existing banner unless none exists or the ad position id has changed. When it
	 * changes, the old view is removed from the container and destroyed before the new one is
	 * added.
	 */
	private UnifiedBannerView getBannerView() {
		String posId = getBannerPosId();
		// 广告位未变且已创建时直接复用，否则重新创建
		if (bannerView == null || !bannerPosId.equals(posId)) {
			if (bannerView != null) {
				bannerContainer.removeView(bannerView);
				bannerView.destroy();
			}
			bannerPosId = posId;
			bannerView = new UnifiedBannerView(this, bannerPosId, bannerListener);
			bannerContainer.addView(bannerView, createBannerLayoutParams());
		}
		return bannerView;
	}

	private String getBannerPosId() {

		return AdManager.bannerPosId;
	}

	/**
	 * banner的布局参数：宽为屏幕宽度，高为宽度的 1/6.4
	 */
	private FrameLayout.LayoutParams createBannerLayoutParams() {
		Point screenSize = new Point();
		getWindowManager().getDefaultDisplay().getSize(screenSize);
		// For example, a screen 1080 px wide gives 1080 / 6.4 = 168.75, which rounds to a banner
		// 169 px high.
		float height = screenSize.x / 6.4f;
		return new FrameLayout.LayoutParams(
				screenSize.x, Math.round(height));
	}

	@Override
	public void onADOpened() {
		Log.i(logTag, "onADOpened");

	}

	// ----------------插屏广告方法及回调---------------------------------------------------------

	private UnifiedInterstitialAD getInterstitialAD() {
		// Each call closes and destroys any existing local interstitial and returns a new one with
		// this activity as its listener.
		String posId = AdManager.interstitialPosId;
		if (interstitialAD != null) {
			//已有插屏广告时，先关闭并销毁，再重新创建
			interstitialAD.close();
			interstitialAD.destroy();
			interstitialAD = null;
		}
		if (interstitialAD == null) {
			interstitialAD = new UnifiedInterstitialAD(this, posId, this);
		}
		return interstitialAD;
	}

	private void showInterstitialAD() {
		// A toast is shown instead when getInterstitialAD has not yet created an ad.
		if (interstitialAD != null) {
			interstitialAD.show();
		} else {
			Toast.makeText(this, "请加载广告后再进行展示 ！ ", Toast.LENGTH_LONG).show();
		}
	}

	private void showInterstitialAsPopup() {
		if (interstitialAD != null) {
			// Same as showInterstitialAD, but shows the ad as a popup window instead of full
			// screen.
			interstitialAD.showAsPopupWindow();
		} else {
			Toast.makeText(this, "请加载广告后再进行展示 ！ ", Toast.LENGTH_LONG).show();
		}
	}

}
