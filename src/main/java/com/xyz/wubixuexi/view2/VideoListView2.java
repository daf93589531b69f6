/*
 * Shows a scrollable list of videos fetched from the server, with feed ads mixed into it, and
 * sends each tap to playback, a membership prompt or login depending on the user's state. The
 * constructor starts three things at once: the asynchronous video-list request, a request for up
 * to three feed ads, and the loading of the shared interstitial ad held in AdManager. The video
 * list and the ad callbacks share videoList, so where ads land depends on how many videos are
 * already in it when the ads arrive. Ad clicks and rewarded-ad events award points through
 * AdManager.addIntegral, with time windows that limit repeat awards.
 */
package com.xyz.wubixuexi.view2;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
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
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StringUtil;
import com.xyz.wubixuexi.AppConfig;
import com.xyz.wubixuexi.LoginActivity;
import com.xyz.wubixuexi.OpenVipActivity;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.VideoActivity;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.bean.IntegeralTypeEnum;
import com.xyz.wubixuexi.bean.VideoBean;
import com.xyz.wubixuexi.dialog.CommonAlertDialog;
import com.xyz.wubixuexi.adapter.VideoListAdapter;
import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;
import com.xyz.wubixuexi.util.SharedPreferenceUtils;
import com.xyz.wubixuexi.util.StatusBarUtil;
import app.ui.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoListView2 extends BaseView implements RewardVideoADListener, NativeExpressAD.NativeExpressADListener, UnifiedInterstitialADListener {
    String logTag = "VideosView";
    private View rootView;
    private ListView listView;
    /**
     * Video picked in handleVideoClick for a non-member; onReward opens this video, so it keeps
     * its value until the next such tap.
     */
    VideoBean currentVideo;
    /**
     * Backing list for the adapter, holding both real videos and placeholder VideoBeans flagged as
     * ads; getVideoList replaces its contents and onADLoaded inserts into it.
     */
    List<VideoBean> videoList = new ArrayList<>();
    private boolean adLoaded;
    private boolean videoCached;
    NativeExpressAD nativeExpressAD;
    NativeExpressADView bannerAdView;
    /**
     * Ad titles already rewarded in the current click window; a title found here earns no points
     * until the window lapses and the set is cleared.
     */
    List<String> clickedAdTitles = new ArrayList<>();
    long lastAdClickTime = 0;
    /**
     * Window length for feed-ad clicks, 30 seconds, measured from the most recent click rather
     * than the first.
     */
    long adClickIntervalMs = 30*1000;
    /**
     * Zero until the first rewarded-ad click, so that first click is always past the 40-second
     * gap; onADShow resets it to zero again.
     */
    long lastRewardClickTime = 0;
    long rewardClickGapMs = 40*1000;

    /**
     * Setup failures in the ad code are caught and printed so they cannot stop the view from being
     * built; the list request runs first and outside that try.
     */
    public VideoListView2(FragmentActivity context) {
        super(context);
        this.activity = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.home_videos_view, this);
        listView = rootView.findViewById(R.id.lv_video);
        getVideoList();
        try {
            initRewardAd();

            // The interstitial is a static shared by every instance, so any previous one is closed
            // and destroyed before a new one is made with this view as its listener. When it
            // arrives, onADReceive shows it.
            if (AdManager.interstitialAd!=null){
                AdManager.interstitialAd.close();
                AdManager.interstitialAd.destroy();
                AdManager.interstitialAd = null;
            }
            AdManager.initInterstitialAd(this);
            if (AdManager.interstitialAd!=null){
                AdManager.interstitialAd.loadAD();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.printLog("onResume video...");
        StatusBarUtil.setColor(activity, ContextCompat.getColor(activity, R.color.white));

        // Ads are turned back on or off every time the view resumes, from the stored VIP flag, so
        // a change in VIP status takes effect on return to this screen.
        AdManager.showAd  = !SharedPreferenceUtils.getBoolean("isVip", false);;

    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail() {

    }

    /**
     * Requests page 1 with up to 50 items of the "video" model. A reply counts as success only
     * when its code is 2000100; any other code shows the server's message.
     */
    private void getVideoList() {
        ParamsMap<String, String> mParamsMap = new ParamsMap<>();
        JSONObject data = new JSONObject();
        data.put("pageNum", 1);
        data.put("pageSize", 50);
        data.put("modelName", "video");
        mParamsMap.put("data", data);
        HttpParams httpParams = new HttpParams(mParamsMap, "baseinfo/t20001");
        Okhttp.getInstance().doPost(activity,httpParams, new RequestCallback() {
            @Override
            public void onError(int e, String msg) {
                if (!StringUtil.isEmpty(msg)) {
                    // A connection failure whose message names the API host sets the global
                    // AppConfig.isIpServer flag before the toast appears.
                    if (msg.contains("failed to connect to api.example")){
                        LogUtil.printLog("getPictureCode-isIpServer=", true);
                        AppConfig.isIpServer = true;
                    }
                    showToast(msg);
                }
            }

            @Override
            public void onSuccess(int code, JSONObject content) {
                if (2000100 == code) {
                    JSONArray list = content.getJSONObject("data").getJSONArray("list");
                    // A missing or empty list leaves the current videos and adapter as they are;
                    // otherwise the list is rebuilt and given a new adapter and click listener.
                    if (list != null && !list.isEmpty()) {
                        videoList.clear();
                        for (Object o : list) {
                            JSONObject object = (JSONObject) o;
                            VideoBean bean = JSON.toJavaObject(object, VideoBean.class);
                            videoList.add(bean);
                        }

                        if (!videoList.isEmpty()){
                            listView.setAdapter(new VideoListAdapter(activity, videoList));
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The item is read back from the adapter, not from videoList
                                    // by position, so taps on rows where ads were inserted resolve
                                    // to whatever the adapter holds there.
                                    VideoListAdapter adapter = (VideoListAdapter) parent.getAdapter();
                                    VideoBean videoBean = adapter.getItem(position);
                                    handleVideoClick(videoBean);
                                }
                            });
                        }
                    }

                } else {
                    showToast("" + content.getString("message"));
                }
            }
        });
    }

    /**
     * A closed video (status 0) is refused first. A logged-in user who is a member (memberStatus
     * 1) goes straight to playback, and so does everyone when AppConfig.enabled is false. With it
     * true, a non-member is shown the membership dialog for type "1" videos and is sent to
     * playback for the rest. Missing user or VIP info leads to the login screen.
     */
    private void handleVideoClick(VideoBean videoBean) {
        if (videoBean.getStatus()==0){
            showToast("该视频已关闭");
            return;
        }

        if (App.getInstance().getUserInfoBean() != null && App.getInstance().getmUserVipInfoBean() !=null) {
            if (App.getInstance().getmUserVipInfoBean().getMemberStatus() == 1) {
                openVideoPage(videoBean);
            } else if (AppConfig.enabled){
                currentVideo = videoBean;
                if ("1".equalsIgnoreCase(videoBean.getType())) {
                    showVipDialog("此视频是会员专属特权, 开通会员畅享所有功能");
                }else{
                    playVideo(currentVideo);
                }
            } else {
                openVideoPage(videoBean);
            }
        }else {

            showToast("请登录");
            startIntent(new Intent(activity, LoginActivity.class));
        }
    }


    /**
     * Confirming opens login when no user is set, and the membership purchase screen otherwise,
     * then finishes the hosting activity. Declining only closes the dialog.
     */
    private void showVipDialog(String msg) {
        new CommonAlertDialog(activity).setTitleText("").setMessage(msg)
                .setRightText("开通会员").setLeftText("下次")
                .setOnDialogClickListener(new CommonAlertDialog.OnDialogClickListener() {
                    @Override
                    public void OnClick(boolean confirm) {
                        if (confirm) {
                            if (App.getInstance().getUserInfoBean() == null) {
                                startIntent(new Intent(activity, LoginActivity.class));
                            } else {
                                startIntent(new Intent(activity, OpenVipActivity.class));
                            }
                            activity.finish();
                        }
                    }
                }).show();
    }

    public void startIntent(Intent intent) {
        activity.startActivity(intent);
    }

    private void playVideo(VideoBean videoBean) {
        openVideoPage(videoBean);
    }

    /**
     * The chosen VideoBean travels to VideoActivity as the "videoBean" extra, so it must stay
     * serializable into an Intent.
     */
    private void openVideoPage(VideoBean videoBean) {
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("videoBean", videoBean);
        activity.startActivity(intent);
    }

    @Override
    public void onADLoad() {
        adLoaded = true;
    }

    /**
     * 初始化广告信息流文章
     */
    private void initRewardAd() {
        try {
        if (App.getInstance().getmUserVipInfoBean() != null){
            int memberStatus = App.getInstance().getmUserVipInfoBean().getMemberStatus();
            if (memberStatus == 1){
                return;
            }
        }

        AdManager.showAd = !SharedPreferenceUtils.getBoolean("isVip", false);
        if (!AdManager.showAd){
            return;
        }
        if (!AppConfig.enabled) {
            return;
        }
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        // 初始化NativeExpressAD
        nativeExpressAD = new NativeExpressAD(activity, adSize, AdManager.nativeExpressPosId, this);

        // Feed video ads start muted under auto-play policy 0.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());

        nativeExpressAD.loadAD(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", String.format("onADError, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {

        Log.i(logTag, "onADLoaded: " + adList.size());

        // 释放前一个展示的NativeExpressADView的资源
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        bannerAdView = adList.get(0);
        // 视频类型的广告需要监听视频播放
        if (bannerAdView.getBoundData().getAdPatternType() == 2) {
            bannerAdView.setMediaListener(mediaListener);
        }


        // 在SDK返回模板广告后，调用render方法对其进行渲染
        bannerAdView.render();

        VideoBean beanAd = new VideoBean();
        beanAd.setIsAd("1");
        beanAd.setAdView(bannerAdView);

        if (videoList.size()>=3){
            videoList.add(3, beanAd);
        }


        if (adList.size()>=2) {
            NativeExpressADView bannerAdView2 = adList.get(1);
            bannerAdView2.render();
            VideoBean beanAd2 = new VideoBean();
            beanAd2.setIsAd("1");
            beanAd2.setAdView(bannerAdView2);

            if (videoList.size()>=10){
                videoList.add(9, beanAd2);
            }
        }else {
            if (videoList.size()>=10) {
                videoList.add(9, beanAd);
            }
        }

        if (adList.size()>=3) {
            NativeExpressADView bannerAdView3 = adList.get(2);
            bannerAdView3.render();
            VideoBean beanAd2 = new VideoBean();
            beanAd2.setIsAd("1");
            beanAd2.setAdView(bannerAdView3);

            if (videoList.size()>=15){
                videoList.add(14, beanAd2);
            }
        }

        if (videoList.size()>=18) {
            videoList.add(beanAd);
        }

            // Rebuilds the adapter so the inserted ad rows show, replacing the adapter set in
            // getVideoList.
            listView.setAdapter(new VideoListAdapter(activity, videoList));
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i(logTag, "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i(logTag, "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i(logTag, "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {

        String adTitle = adView.getBoundData().getTitle();
        LogUtil.printLog("onADClicked ori.!adTitle="+ adTitle);

        if (System.currentTimeMillis() - lastAdClickTime > adClickIntervalMs){
            clickedAdTitles.clear();
        }
        // The timestamp is updated before the duplicate check, so even unpaid repeat clicks keep
        // the window open.
        lastAdClickTime = System.currentTimeMillis();
        if (clickedAdTitles.contains(adTitle)){
            LogUtil.printLog("onADClicked ori. 重复点击不算。" + adTitle);
            return;
        }
        clickedAdTitles.add(adTitle);

        AdManager.addIntegral(IntegeralTypeEnum.clickOriAd.getType(), 8);
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i(logTag, "onADClosed");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.i(logTag, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        Log.i(logTag, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        Log.i(logTag, "onADCloseOverlay");
    }

    @Override
    public void onADReceive() {
        LogUtil.printLog("pop2 onADReceive!");
        try {
            AdManager.interstitialAd.show(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoCached() {
        videoCached = true;
        LogUtil.logDebug(logTag, "onVideoCached");
    }

    @Override
    public void onADShow() {
        lastRewardClickTime = 0;
        LogUtil.logDebug(logTag, "onADShow");
    }

    @Override
    public void onADExpose() {
        LogUtil.logDebug(logTag, "onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {

        LogUtil.logDebug(logTag, "onReward playVideo===============");

        if (currentVideo != null) {
            AdManager.addIntegral(IntegeralTypeEnum.lookVideoAd.getType(), 3);
            openVideoPage(currentVideo);
        }
    }

    @Override
    public void onADClick() {

        LogUtil.logDebug(logTag, "onADClick");

        if (System.currentTimeMillis() - lastRewardClickTime < rewardClickGapMs){
            LogUtil.printLog("点击过快，不给积分");
            return;
        }
        AdManager.addIntegral(IntegeralTypeEnum.clickVideoAd.getType(), 12);
        lastRewardClickTime = System.currentTimeMillis();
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Attached only to feed ads whose pattern type is 2; each callback only writes a log line.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView adView) {
            Log.i(logTag, "onVideoInit: ");
        }

        @Override
        public void onVideoLoading(NativeExpressADView adView) {
            Log.i(logTag, "onVideoLoading");
        }

        @Override
        public void onVideoCached(NativeExpressADView adView) {
        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long videoDuration) {
            Log.i(logTag, "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView adView) {

            Log.i(logTag, "onVideoStart: ");
        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {
            Log.i(logTag, "onVideoPause: ");
        }

        @Override
        public void onVideoComplete(NativeExpressADView adView) {
            Log.i(logTag, "onVideoComplete: ");
        }

        @Override
        public void onVideoError(NativeExpressADView adView, AdError error) {
            Log.i(logTag, "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView adView) {
            Log.i(logTag, "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView adView) {
            Log.i(logTag, "onVideoPageClose");
        }

    };
}
