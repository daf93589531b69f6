/*
 * Shows a server-fetched list of lesson videos and decides, on each tap, whether to play the
 * video, ask the user to log in, offer membership, or first play a reward ad. The constructor
 * starts the list request and preloads one reward ad. A tap goes through handleVideoClick, which
 * may store the video in currentVideo and call showRewardOrPlay; onReward then opens the stored
 * video in VideoActivity. Native feed ads, when loaded, are wrapped as VideoBean rows and spliced
 * into the shared videoList before the adapter is rebuilt. Ad clicks add points through AdManager,
 * with time windows that keep repeated clicks from counting.
 */
package com.xyz.wubixuexi.view2;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvitra.httplibrary.RequestCallback;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StringUtil;
import com.xyz.wubixuexi.AppConfig;
import com.xyz.wubixuexi.LoginActivity;
import com.xyz.wubixuexi.OpenVipActivity;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.VideoActivity;
import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.adapter.VideoListAdapter;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.bean.IntegeralTypeEnum;
import com.xyz.wubixuexi.bean.VideoBean;
import com.xyz.wubixuexi.dialog.CommonAlertDialog;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;
import com.xyz.wubixuexi.util.SharedPreferenceUtils;
import com.xyz.wubixuexi.util.StatusBarUtil;

import app.ui.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for both the reward ad and the native feed ad, so the ad callbacks
 * below share this view's fields.
 */
public class VideoListView extends BaseView implements RewardVideoADListener, NativeExpressAD.NativeExpressADListener {

    private View rootView;
    private ListView listView;
    /**
     * Set before the reward ad is shown and read in onReward, which opens this video once the
     * reward is granted.
     */
    VideoBean currentVideo;

    /**
     * Holds the fetched videos in server order; onADLoaded later inserts ad rows into this same
     * list.
     */
    List<VideoBean> videoList = new ArrayList<>();
    /**
     * Inflates the layout into this view, then starts loading the ad and the list at once; the
     * list is filled asynchronously by getVideoList's callback.
     */
    public VideoListView(Activity context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.lexue_videos_view, this);

        listView = rootView.findViewById(R.id.lv_video);
        // The reward ad is loaded ahead, so it is ready when a non-member taps a free video.
        rewardVideoAd = new RewardVideoAD(context, AdManager.rewardVideoPosId, this);
        rewardVideoAd.loadAD();
        getVideoList();
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.printLog("onResume video...");
        StatusBarUtil.setColor(context, ContextCompat.getColor(context, R.color.white));

        // Refreshes the global ad flag on each resume, so a membership stored in preferences since
        // the last visit takes effect here.
        AdManager.showAd = !SharedPreferenceUtils.getBoolean("isVip", false);
    }

    /**
     * Requests a single page of up to 100 items of model "video"; no further pages are fetched.
     */
    private void getVideoList() {
        ParamsMap<String, String> mParamsMap = new ParamsMap<>();
        JSONObject data = new JSONObject();
        data.put("pageNum", 1);
        data.put("pageSize", 100);
        data.put("modelName", "video");
        mParamsMap.put("data", data);
        HttpParams httpParams = new HttpParams(mParamsMap, "baseinfo/t20001");
        Okhttp.getInstance().doPost(context, httpParams, new RequestCallback() {
            @Override
            public void onError(int i, String s) {
                if (!StringUtil.isEmpty(s)) {
                    // A connection failure with this message text switches AppConfig to its
                    // IP-server mode before the error is shown.
                    if (s.contains("failed to connect to api-server.example")) {
                        LogUtil.printLog("getPictureCode-isIpServer=", true);
                        AppConfig.isIpServer = true;
                    }
                    showToast(s);
                }
            }

            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                // Only this result code counts as success; any other code shows the server's
                // message, prefixed with "" so a null message still yields a string.
                if (2000100 == i) {
                    JSONArray array = jsonObject.getJSONObject("data").getJSONArray("list");
                    // An empty or missing list returns early, so any earlier list and adapter stay
                    // on screen.
                    if (array == null || array.isEmpty()) {
                        return;
                    }
                    videoList.clear();
                    for (Object obj : array) {
                        JSONObject json0 = (JSONObject) obj;
                        VideoBean video = JSON.toJavaObject(json0, VideoBean.class);
                        videoList.add(video);
                    }
                    if (videoList.isEmpty()) {
                        return;
                    }
                    // A new adapter is built on each successful load, and the click listener reads
                    // the item from whichever adapter is current, so it also resolves rows after
                    // ads are inserted.
                    listView.setAdapter(new VideoListAdapter(context, videoList));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            VideoListAdapter adapter = (VideoListAdapter) parent.getAdapter();
                            VideoBean videoBean = adapter.getItem(position);
                            handleVideoClick(videoBean);
                        }
                    });
                } else {
                    showToast("" + jsonObject.getString("message"));
                }
            }
        });
    }

    /**
     * Checks run in a fixed order: a closed video (status 0) stops everything; then login is
     * required; an active member (status 1) plays directly; otherwise, with AppConfig.enabled,
     * type "1" videos need membership and other videos go through the reward ad. With the flag
     * off, every open video plays.
     */
    private void handleVideoClick(VideoBean videoBean) {
        if (videoBean.getStatus() == 0) {
            showToast("该视频已关闭");
            return;
        }

        // Both the user info and the VIP info must be present; without the VIP info the
        // member-status check below could not be made.
        if (App.getInstance().getUserInfoBean() == null || App.getInstance().getmUserVipInfoBean() == null) {
            showToast("请登录");
            startIntent(new Intent(context, LoginActivity.class));
            return;
        }

        if (App.getInstance().getmUserVipInfoBean().getMemberStatus() == 1) {
            openVideoActivity(videoBean);
            return;
        }

        if (AppConfig.enabled) {
            currentVideo = videoBean;

            // 判断视频类型，会员视频，则提示开通会员
            if ("1".equalsIgnoreCase(videoBean.getType())) {
                showVipDialog("此视频是会员专属特权, 开通会员畅享所有功能");
            } else {
                // 非会员视频，显示激励视频或直接播放视频
                showRewardOrPlay(currentVideo);
            }
        } else {
            openVideoActivity(videoBean);
        }
    }

    /**
     * Confirming opens login when no user info exists, or the membership page otherwise, and in
     * both cases finishes the host activity; the left button only closes the dialog.
     */
    private void showVipDialog(String msg) {
        new CommonAlertDialog(context).setTitleText("").setMessage(msg)
                .setRightText("开通会员").setLeftText("下次").setOnDialogClickListener(new CommonAlertDialog.OnDialogClickListener() {
            @Override
            public void OnClick(boolean confirmClicked) {
                if (confirmClicked) {
                    if (App.getInstance().getUserInfoBean() == null) {
                        startIntent(new Intent(context, LoginActivity.class));
                    } else {
                        startIntent(new Intent(context, OpenVipActivity.class));
                    }
                    context.finish();
                }
            }
        }).show();
    }

    public void startIntent(Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Shows the reward ad only when it has loaded, has not been shown yet, and will not expire
     * within the next second; any other case plays the video at once, so the user is never blocked
     * by a missing ad.
     */
    private void showRewardOrPlay(VideoBean videoBean) {
        if (adLoaded) {
            if (!rewardVideoAd.hasShown()) {
                long delta = 1000; //提前1s对广告进行有效性校验
                // The check uses elapsedRealtime against the ad's expire timestamp minus the 1000
                // ms margin; e.g. an expiry at 50000 allows showing only while the clock is below
                // 49000.
                if (SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - delta)) {
                    currentVideo = videoBean;
                    rewardVideoAd.showAD();
                    return;
                }
            }
            openVideoActivity(videoBean);
        } else {
            openVideoActivity(videoBean);
        }
    }

    private void openVideoActivity(VideoBean videoBean) {
        Intent intent = new Intent(context, VideoActivity.class);
        // VideoActivity reads the video from the "videoBean" extra.
        intent.putExtra("videoBean", videoBean);
        context.startActivity(intent);
    }


    @Override
    public void onADLoad() {
        adLoaded = true;
    }

    /**
     * adLoaded is set by onADLoad and read in showRewardOrPlay.
     */
    private boolean adLoaded, videoCached;
    private RewardVideoAD rewardVideoAd;


    /**
     * Requests three native ads only for non-members whose stored isVip flag is false and while
     * AppConfig.enabled; any exception is printed and the list stays without ads.
     */
    private void loadNativeAd() {
        try {
            int memberStatus = -1;
            if (App.getInstance().getmUserVipInfoBean() != null) {
                memberStatus = App.getInstance().getmUserVipInfoBean().getMemberStatus();
                if (memberStatus == 1) return;
            }
            boolean showAd = !SharedPreferenceUtils.getBoolean("isVip", false);
            AdManager.showAd = showAd;
            if (!showAd) {
                return;
            }
            if (!AppConfig.enabled) {
                return;
            }

            // -1 and -2 as width and height ask the ad SDK for full width and automatic height.
            nativeExpressAd = new NativeExpressAD(context, new ADSize(-1, -2), AdManager.nativeAdPosId, this);
            nativeExpressAd.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true).build());
            nativeExpressAd.loadAD(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    NativeExpressAD nativeExpressAd;
    NativeExpressADView nativeAdView;

    @Override
    public void onNoAD(AdError adError) {
        Log.i(
                "AD_DEMO",
                String.format("onADError, error code: %d, error msg: %s", adError.getErrorCode(),
                        adError.getErrorMsg()));
    }

    /**
     * Destroys the previously held native ad view before taking the new first one, so only one
     * first-slot view is kept in the field.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i(logTag, "onADLoaded: " + list.size());
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
        nativeAdView = list.get(0);
        // 2: video ad pattern
        if (nativeAdView.getBoundData().getAdPatternType() == 2) {
            nativeAdView.setMediaListener(mediaListener);
        }
        nativeAdView.render();

        VideoBean videoBean = new VideoBean();
        videoBean.setIsAd("1");
        videoBean.setAdView(nativeAdView);
        // Ads are placed at index 3, 9 and 14, and the first ad is appended at the end when the
        // list reaches 18. Each size check sees the rows already inserted: with 9 videos the first
        // insert makes 10, so the second ad also goes in at index 9. With 20 videos and 3 ads, the
        // list grows to 21, 22, 23, then 24.
        if (videoList.size() >= 3) {
            videoList.add(3, videoBean);
        }
        if (list.size() >= 2) {
            NativeExpressADView adView2 = list.get(1);
            adView2.render();
            VideoBean videoBean2 = new VideoBean();
            videoBean2.setIsAd("1");
            videoBean2.setAdView(adView2);
            if (videoList.size() >= 10) {
                videoList.add(9, videoBean2);
            }
        } else {
            // With only one ad loaded, that same ad row is reused for the second slot.
            if (videoList.size() >= 10) {
                videoList.add(9, videoBean);
            }
        }
        if (list.size() >= 3) {
            NativeExpressADView adView2 = list.get(2);
            adView2.render();
            VideoBean videoBean2 = new VideoBean();
            videoBean2.setIsAd("1");
            videoBean2.setAdView(adView2);
            if (videoList.size() >= 15) {
                videoList.add(14, videoBean2);
            }
        }

        if (videoList.size() >= 18) {
            videoList.add(videoBean);
        }
        // The new adapter drops the item click listener set in getVideoList, since that listener
        // is attached to the ListView rather than the adapter.
        listView.setAdapter(new VideoListAdapter(context, videoList));
    }


    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i(logTag, "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i(logTag, "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i(logTag, "onADExposure");
    }

    /**
     * Points for a native ad click count once per title inside a 30-second window that restarts on
     * every click. E.g. the same title clicked at 0 s and 20 s counts once; a click at 55 s, 35 s
     * after the last one, clears the list and counts again.
     */
    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        String adTitle = nativeExpressADView.getBoundData().getTitle();
        LogUtil.printLog("onADClicked ori.!adTitle=" + adTitle);
        if (System.currentTimeMillis() - lastClickTime > clickInterval) {
            clickedAdTitles.clear();
        }
        lastClickTime = System.currentTimeMillis();
        if (clickedAdTitles.contains(adTitle)) {
            LogUtil.printLog("onADClicked ori. 重复点击不算。" + adTitle);
            return;
        }
        clickedAdTitles.add(adTitle);

        AdManager.addIntegral(IntegeralTypeEnum.clickOriAd.getType(), 8);
    }

    /**
     * Titles already rewarded in the current click window; cleared when the gap since the last
     * click exceeds clickInterval.
     */
    List<String> clickedAdTitles = new ArrayList<>();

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
     * Attached only to ads whose pattern type is 2 in onADLoaded; its callbacks only log.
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
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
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


    @Override
    public void onError(AdError adError) {

    }

    /**
     * Set when the reward ad's video is cached; showRewardOrPlay checks only adLoaded.
     */
    @Override
    public void onVideoCached() {
        videoCached = true;
        LogUtil.logDebug(logTag, "onVideoCached");
    }

    String logTag = "VideoPageView";

    @Override
    public void onADShow() {
        // Resetting to 0 makes the first click in each showing always pass the 40-second check in
        // onADClick.
        lastAdClickTime = 0;
        LogUtil.logDebug(logTag, "onADShow");
    }

    @Override
    public void onADExpose() {
        LogUtil.logDebug(logTag, "onADExpose");
    }

    long clickInterval = 30 * 1000;
    long lastClickTime = 0;

    /**
     * Grants points for watching and then plays the stored video; nothing happens if no video was
     * chosen.
     */
    @Override
    public void onReward(Map<String, Object> map) {
        LogUtil.logDebug(logTag, "onReward playVideo===============");
        if (currentVideo != null) {
            AdManager.addIntegral(IntegeralTypeEnum.lookVideoAd.getType(), 3);
            openVideoActivity(currentVideo);
        }
    }

    long lastAdClickTime = 0;
    long adClickInterval = 40 * 1000;

    /**
     * Reward ad clicks within 40 seconds of the last counted one earn no points; the time is
     * stored only when points are given, so ignored clicks do not extend the wait.
     */
    @Override
    public void onADClick() {
        LogUtil.logDebug(logTag, "onADClick");
        if (System.currentTimeMillis() - lastAdClickTime < adClickInterval) {
            LogUtil.printLog("点击过快，不给积分");
            return;
        }
        AdManager.addIntegral(IntegeralTypeEnum.clickVideoAd.getType(), 12);
        lastAdClickTime = System.currentTimeMillis();
    }

    @Override
    public void onVideoComplete() {
        LogUtil.logDebug(logTag, "onVideoComplete");
        // Loads the next reward ad as soon as the current one finishes, so a later tap finds an ad
        // ready.
        rewardVideoAd.loadAD();
    }

    @Override
    public void onADClose() {
        LogUtil.logDebug(logTag, "onADClose");
        //重新进行广告加载，以便下次奖励
        rewardVideoAd.loadAD();
    }

    /**
     * Only passes the result to BaseView; this view adds no handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
