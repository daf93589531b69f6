/*
 * Shows a list of videos fetched from the server and decides, for each tap, whether to open the
 * video directly, ask for login or membership, or play a reward ad first. onCreate preloads a
 * reward-video ad and requests the list. When the list arrives, the adapter and click handler are
 * set and native express ads are requested; their views are then spliced into videoList at fixed
 * positions and the adapter is rebuilt. currentVideo carries the tapped video from
 * handleVideoClick to onReward, which opens it after the reward ad. Ad callbacks also grant points
 * through AdManager, with time windows limiting repeated click credit.
 */
package com.xyz.wubixuexi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.Log;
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
import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.adapter.VideoListAdapter;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.base.TitleBarActivity;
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
 * <p>视频列表</p>
 */
public class VideoListActivity extends TitleBarActivity implements RewardVideoADListener, NativeExpressAD.NativeExpressADListener {

    private ListView listView;
    /**
     * Shared by the adapter and onADLoaded, so it holds both real videos and ad placeholder beans
     * whose isAd is "1".
     */
    List<VideoBean> videoList = new ArrayList<>();
    /**
     * Kept as a Context for the anonymous callbacks, where this would mean the callback object.
     */
    Activity activity;
    /**
     * 激励视频广告的实例对象
     */
    private RewardVideoAD rewardVideoAD;
    /**
     * 记录激励视频广告是否已经准备就绪
     */
    private boolean rewardAdLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        activity = this;
        listView = findViewById(R.id.lv_video);
        // The reward ad is loaded ahead, so it is ready when a non-member taps a free video.
        rewardVideoAD = new RewardVideoAD(this, AdManager.rewardVideoPosId, this);
        rewardVideoAD.loadAD();
        // Runs after listView is found, because the request callback sets the adapter on it.
        loadVideoList();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.printLog("onResume video...");
        StatusBarUtil.setColor(activity, ContextCompat.getColor(activity, R.color.white));
        // Recomputed on every resume, so a change to the stored isVip flag takes effect on return;
        // a missing flag reads as false, which means ads are shown.
        AdManager.showAd = !SharedPreferenceUtils.getBoolean("isVip", false);
    }


    /**
     * Asks for page 1 with pageSize 100 in one request; no later pages are fetched.
     */
    private void loadVideoList() {
        ParamsMap<String, String> mParamsMap = new ParamsMap<>();
        JSONObject data = new JSONObject();
        data.put("pageNum", 1);
        data.put("pageSize", 100);
        data.put("modelName", "video");
        mParamsMap.put("data", data);

        HttpParams httpParams = new HttpParams(mParamsMap, "baseinfo/t20001");
        Okhttp.getInstance().doPost(activity, httpParams, new RequestCallback() {

            @Override
            public void onSuccess(int code, JSONObject content) {

                // Only code 2000100 is handled as success; any other code toasts the server's
                // message field.
                if (2000100 == code) {
                    JSONArray list = content.getJSONObject("data").getJSONArray("list");
                    // A missing or empty list returns early and leaves the earlier contents and
                    // adapter as they were.
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    // Cleared only once a non-empty list has arrived, so a reload replaces the
                    // entries rather than appending to them.
                    videoList.clear();
                    for (Object o : list) {
                        JSONObject tempObj = (JSONObject) o;
                        VideoBean videoBean = JSON.toJavaObject(tempObj, VideoBean.class);
                        videoList.add(videoBean);
                    }
                    if (!videoList.isEmpty()) {
                        listView.setAdapter(new VideoListAdapter(activity, videoList));
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Reads the item through the adapter, so after ad insertion the
                                // positions include the ad entries.
                                VideoListAdapter adapter = (VideoListAdapter) parent.getAdapter();
                                VideoBean videoBean = adapter.getItem(position);
                                handleVideoClick(videoBean);
                            }
                        });
                        // Ads are requested only after a non-empty list exists, because onADLoaded
                        // inserts them by list size.
                        loadExpressAds();
                    }
                } else {
                    showShortToast("" + content.getString("message"));
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // An empty or null message shows nothing; a connect failure to the learning site's
                // host also sets AppConfig.isIpServer to true before the toast.
                if (!StringUtil.isEmpty(errorMessage)) {
                    if (errorMessage.contains("failed to connect to learnsite.example")) {
                        LogUtil.logValue("getPictureCode-isIpServer=", true);
                        AppConfig.isIpServer = true;
                    }
                    showShortToast(errorMessage);
                }
            }
        });
    }

    /**
     * <p>视频项目点击事件</p>
     */
    private void handleVideoClick(VideoBean videoBean) {
        // Status 0 is checked before login, so even a logged-out user gets the closed-video toast.
        if (videoBean.getStatus() == 0) {
            showShortToast("该视频已关闭");
            return;
        }

        // Both user info and VIP info must be present; if either is null, the user is sent to
        // login.
        if (App.getInstance().getUserInfoBean() != null && App.getInstance().getmUserVipInfoBean() != null) {
            int vipStatus = App.getInstance().getmUserVipInfoBean().getMemberStatus();
            // Member status 1 opens the video directly; any other value goes through the gating
            // below.
            if (vipStatus == 1) {
                openVideoPage(videoBean);
            } else {
                // With AppConfig.enabled false, non-members open every video freely, with neither
                // dialog nor ad.
                if (AppConfig.enabled) {
                    // Stored before branching so onReward can open the same video after the ad.
                    currentVideo = videoBean;
                    //类型 1 为会员专属视频
                    if ("1".equalsIgnoreCase(videoBean.getType())) {
                        showVipDialog("此视频是会员专属特权, 开通会员畅享所有功能");
                    } else {
                        playWithRewardAd(currentVideo);
                    }
                } else {
                    openVideoPage(videoBean);
                }
            }
        } else {
            showShortToast("请登录");
            launchIntent(new Intent(this, LoginActivity.class));
        }

    }

    /**
     * The right button goes to LoginActivity when there is no user info and to OpenVipActivity
     * otherwise, then finishes this screen in both cases; the left button triggers nothing here.
     */
    private void showVipDialog(String message) {

        new CommonAlertDialog(this).setTitleText("")
                .setMessage(message).setRightText("开通会员").setLeftText("下次")
                .setOnDialogClickListener(new CommonAlertDialog.OnDialogClickListener() {
                    @Override
                    public void OnClick(boolean isRightClick) {
                        if (isRightClick) {
                            if (App.getInstance().getUserInfoBean() == null) {
                                launchIntent(new Intent(activity, LoginActivity.class));
                            } else {
                                launchIntent(new Intent(activity, OpenVipActivity.class));
                            }
                            activity.finish();
                        }
                    }
                }).show();
    }


    public void launchIntent(Intent intent) {
        startActivity(intent);
    }

    private VideoBean currentVideo;

    /**
     * <p>激励视频广告</p>
     */
    private void playWithRewardAd(VideoBean videoBean) {
        // Falls back to opening the video at once when the ad has not loaded, has already been
        // shown, or is within one second of expiry. Example: expiry 50000 ms and elapsedRealtime
        // 49200 gives 49200 < 49000, which is false, so the video opens without an ad.
        if (rewardAdLoaded) {
            if (!rewardVideoAD.hasShown()) {
                long delta = 1000; //给广告过期时间加个buffer,确保广告展示时是真实没有过期的,这里取1s
                if (SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - delta) {
                    currentVideo = videoBean;
                    // From here the video opens only in onReward, so closing the ad before a
                    // reward opens nothing.
                    rewardVideoAD.showAD();
                } else {
                    // 广告已过期，直接打开视频
                    openVideoPage(videoBean);
                }
            } else {
                openVideoPage(videoBean);
            }
        } else {
            openVideoPage(videoBean);
        }
    }

    /**
     * putExtra with a bean compiles only if VideoBean is Serializable or Parcelable; VideoActivity
     * reads it under the key "videoBean".
     */
    private void openVideoPage(VideoBean videoBean) {
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("videoBean", videoBean);
        startActivity(intent);
    }

    @Override
    public void onADLoad() {
        // Set on load and never cleared in this class; playWithRewardAd's hasShown and expiry
        // checks guard against reuse.
        rewardAdLoaded = true;
    }

    /**
     * Reward-ad load errors are ignored, so rewardAdLoaded keeps its value and taps open videos
     * directly while it is false.
     */
    @Override
    public void onError(AdError adError) {

    }

    /**
     * Holds the first view of the latest batch, so it can be destroyed when a newer batch arrives.
     */
    NativeExpressADView expressAdView;
    NativeExpressAD nativeExpressAD;

    /**
     * Returns early for VIP status 1, for the stored isVip flag, or when AppConfig.enabled is
     * false. Any exception is printed and swallowed, and the list then stays without ads.
     */
    private void loadExpressAds() {
        try {
            if (App.getInstance().getmUserVipInfoBean() != null) {
                int vipStatus = App.getInstance().getmUserVipInfoBean().getMemberStatus();
                if (vipStatus == 1) {
                    return ;
                }
            }
            AdManager.showAd = !SharedPreferenceUtils.getBoolean("isVip", false);
            if (!AdManager.showAd) {
                return ;
            }
            if (!AppConfig.enabled) {
                return ;
            }
            nativeExpressAD = new NativeExpressAD(activity, new ADSize(-1, -2), //宽度-1表示自适应宽度
                    AdManager.nativeExpressPosId, this); // 传入Activity
            // Video ads autoplay muted.
            nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true).build());
            // Asks for up to three ads; onADLoaded places at most three distinct views.
            nativeExpressAD.loadAD(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Logs under the tag "AD_DEMO" rather than logTag.
        Log.i("AD_DEMO", String.format("onADError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i(logTag, "onADLoaded: " + list.size());
        // Only the previous first view is destroyed; the second and third views of earlier batches
        // are not held in any field.
        if (expressAdView != null) {
            expressAdView.destroy();
        }
        expressAdView = list.get(0);
        // 2 为视频类广告
        if (expressAdView.getBoundData().getAdPatternType() == 2) {
            expressAdView.setMediaListener(mediaListener);
        }
        expressAdView.render(); // 调用render方法后sdk才会开始展示广告

        VideoBean bean1 = new VideoBean();
        bean1.setIsAd("1");
        bean1.setAdView(expressAdView);

        // Each size check sees the earlier insertions. Example: with 20 videos and 3 ads,
        // inserting at 3 makes 21 entries, at 9 makes 22, and at 14 makes 23; since 23 ≥ 18, bean1
        // is appended again, making 24.
        if (videoList.size() >= 3) {
            videoList.add(3, bean1);
        }

        if (list.size() >= 2) {
            NativeExpressADView adView = list.get(1);
            adView.render();

            VideoBean bean2 = new VideoBean();
            bean2.setIsAd("1");
            bean2.setAdView(adView);
            if (videoList.size() >= 10) {
                videoList.add(9, bean2);
            }
        } else {
            // With only one ad, the same bean1 placeholder is also placed at index 9, so its view
            // appears twice.
            if (videoList.size() >= 10) {
                videoList.add(9, bean1);
            }
        }

        if (list.size() >= 3) {
            NativeExpressADView adView = list.get(2);
            adView.render();

            VideoBean bean3 = new VideoBean();
            bean3.setIsAd("1");
            bean3.setAdView(adView);
            if (videoList.size() >= 15) {
                videoList.add(14, bean3);
            }
        }

        //最后再加一个
        if (videoList.size() >= 18) {
            videoList.add(bean1);
        }


        // A fresh adapter over the same list makes the ListView show the inserted ad entries.
        listView.setAdapter(new VideoListAdapter(activity, videoList));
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
     * 统计广告重复点击
     */
    List<String> clickedAdTitles = new ArrayList<>();
    /**
     * Time of the last native-ad click of any title; it starts the 30-second window below.
     */
    long lastAdClickTime = 0l;
    long adClickInterval = 30 * 1000;

    @Override
    public void onADClicked(NativeExpressADView object) {
        //加判断 一个广告只能点击算一次
        String adTitle = object.getBoundData().getTitle();
        LogUtil.printLog("onADClicked ori.!adTitle=" + adTitle);
        // The window runs from the last click, not the first. Example: A at 0 s is credited, B at
        // 20 s is credited, A at 45 s is only 25 s after B so it is not credited, and A at 80 s
        // clears the set and is credited.
        if ((System.currentTimeMillis() - lastAdClickTime) > adClickInterval) {
            //清空所有点击记录
            clickedAdTitles.clear();
        }
        lastAdClickTime = System.currentTimeMillis();

        if (clickedAdTitles.contains(adTitle)) {
            LogUtil.printLog("onADClicked ori. 重复点击不算。" + adTitle);
            return;
        }
        clickedAdTitles.add(adTitle);

        // Grants 8 points per distinct title within a window.
        AdManager.addIntegral(IntegeralTypeEnum.clickOriAd.getType(), 8);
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


    String logTag = "VideoPageView";
    /**
     * Attached only to video-type ads in onADLoaded; every callback only logs.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        /** 视频初始化回调*/
        @Override
        public void onVideoInit(NativeExpressADView ad) {
            Log.i(logTag, "onVideoInit: ");
        }

        /** 视频加载回调*/
        @Override
        public void onVideoLoading(NativeExpressADView ad) {
            Log.i(logTag, "onVideoLoading");
        }

        @Override
        public void onVideoCached(NativeExpressADView ad) {
        }

        /** 视频就绪回调*/
        @Override
        public void onVideoReady(NativeExpressADView ad, long videoDuration) {
            Log.i(logTag, "onVideoReady");
        }

        /** 视频播放开始回调 */
        @Override
        public void onVideoStart(NativeExpressADView ad) {
            Log.i(logTag, "onVideoStart: ");
        }

        /** 视频暂停回调 */
        @Override
        public void onVideoPause(NativeExpressADView ad) {
            Log.i(logTag, "onVideoPause: ");
        }

        /** 视频完成回调 */
        @Override
        public void onVideoComplete(NativeExpressADView ad) {
            Log.i(logTag, "onVideoComplete: ");
        }

        /** 视频播放出错回调*/
        @Override
        public void onVideoError(NativeExpressADView ad, AdError error) {
            Log.i(logTag, "onVideoError");
        }

        /** 视频打开第三方落地页回调*/
        @Override
        public void onVideoPageOpen(NativeExpressADView ad) {
            Log.i(logTag, "onVideoPageOpen");
        }

        /** 视频关闭第三方落地页回调*/
        @Override
        public void onVideoPageClose(NativeExpressADView ad) {
            Log.i(logTag, "onVideoPageClose");
        }
    };


    long lastRewardClickTime = 0l;
    /**
     * Forty seconds must pass after a credited reward-ad click before another click earns points.
     */
    long rewardClickCooldown = 40 * 1000;
    private boolean videoCached;

    @Override
    public void onVideoCached() {
        videoCached = true;
        LogUtil.logDebug(logTag, "onVideoCached");
    }

    @Override
    public void onADShow() {
        // Resetting to 0 makes the first click on each newly shown reward ad earn credit.
        lastRewardClickTime = 0l;
        LogUtil.logDebug(logTag, "onADShow");
    }

    @Override
    public void onADExpose() {
        LogUtil.logDebug(logTag, "onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        LogUtil.logDebug(logTag, "onReward playVideo===============");

        // With no chosen video, the reward grants nothing and opens nothing; otherwise it gives 3
        // points and opens the video.
        if (currentVideo != null) {
            //给积分
            AdManager.addIntegral(IntegeralTypeEnum.lookVideoAd.getType(), 3);
            openVideoPage(currentVideo);
        }
    }

    @Override
    public void onADClick() {
        LogUtil.logDebug(logTag, "onADClick");

        // The timestamp moves only on a credited click. Example: credit at 0 s, a click at 30 s
        // gets nothing, and a click at 41 s is credited.
        if ((System.currentTimeMillis() - lastRewardClickTime) < rewardClickCooldown) {
            LogUtil.printLog("点击过快，不给积分");
            return;
        }
        //给积分
        AdManager.addIntegral(IntegeralTypeEnum.clickVideoAd.getType(), 12);
        lastRewardClickTime = System.currentTimeMillis();
    }

    @Override
    public void onVideoComplete() {
        LogUtil.logDebug(logTag, "onVideoComplete");
        // Reloads so the next free-video tap finds an ad that has not been shown; onADClose
        // reloads as well, so one ad may trigger two loads.
        rewardVideoAD.loadAD();
    }

    @Override
    public void onADClose() {
        LogUtil.logDebug(logTag, "onADClose");
        rewardVideoAD.loadAD();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
