/*
 * Plays a single video described by a VideoBean passed in the intent. Once the layout is measured,
 * the player area is sized to 16:9 and given the video path. Half a second after creation, the
 * start button is clicked automatically; videos of type "1" play only for VIP users, and others
 * see an upgrade dialog instead. The playback position is stored on pause and kept across
 * instance-state saves, then used to seek before playback restarts. Fullscreen toggles resize the
 * player and hide the surrounding views. Users without the stored VIP flag get an interstitial ad,
 * and clicking it awards integral points.
 */
package com.xyz.wubixuexi;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.bean.IntegeralTypeEnum;
import com.xyz.wubixuexi.bean.VideoBean;
import com.xyz.wubixuexi.dialog.CommonAlertDialog;
import com.xyz.wubixuexi.util.SharedPreferenceUtils;

import app.ui.util.LogUtil;

public class VideoActivity extends TitleBarActivity implements UniversalVideoView.VideoViewCallback, UnifiedInterstitialADListener {


    private static final String TAG = "VideoActivity";

    /**
     * Bundle key under which seekPosition survives activity recreation.
     */
    private static final String SEEK_POSITION_KEY_NAME = "SEEK_POSITION_KEY";

    VideoBean videoBean;
    UniversalVideoView videoView;
    UniversalMediaController mediaController;

    View bottomLayout;
    View videoLayout;


    /**
     * Static, so it is shared by every instance of this activity. onCreate overwrites it from the
     * bean before the runnable posted by adjustVideoLayout reads it.
     */
    private static String currentVideoUrl = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";

    TextView startButton;

    /**
     * Position captured in onPause and carried through instance state. Before each start, the
     * player seeks to it when it is greater than 0; 0 means play from the beginning.
     */
    private int seekPosition;

    /**
     * 16:9 height computed after the first layout. It stays 0 until the posted runnable has run.
     */
    private int videoHeight;


    /**
     * Mirrors the last onScaleChange value, so onBackPressed can leave fullscreen instead of
     * closing the screen.
     */
    private boolean fullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // All setup shares one try. A missing or wrong extra throws at getName; the exception is
        // printed and the rest of the setup is skipped.
        try {
            videoBean = (VideoBean) getIntent().getSerializableExtra("videoBean");
            setTitleText(videoBean.getName());
            currentVideoUrl = videoBean.getUrl();
            videoLayout = findViewById(R.id.video_layout);
            bottomLayout = findViewById(R.id.bottom_layout);
            videoView = (UniversalVideoView) findViewById(R.id.videoView);
            mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
            videoView.setMediaController(mediaController);

            // Sizing and setting the video path are deferred until videoLayout has a measured
            // width.
            adjustVideoLayout();

            videoView.setVideoViewCallback(this);

            startButton = (TextView) findViewById(R.id.start);
            TextView introduction = (TextView) findViewById(R.id.introduction);
            introduction.setText(videoBean.getIntroduction());
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A type of "1", compared case-insensitively, marks a member-only video. For a
                    // non-VIP user the dialog is shown and playback never starts.
                    if ("1".equalsIgnoreCase(videoBean.getType())) {
                        if (!App.getInstance().isVip()) {
                            showVipDialog("此视频是会员专属特权, 开通会员畅享所有功能");
                            return;
                        }
                    }


                    // Seeks to the saved position before starting, so a restored activity
                    // continues where it stopped.
                    if (seekPosition > 0) {
                        videoView.d(seekPosition);
                    }
                    videoView.start();
                    mediaController.setTitle(videoBean.getName());
                }
            });

            AdManager.init(this);

            // Clicks start automatically after 500 ms, so the VIP check and playback run without a
            // tap.
            startButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startButton.performClick();//这个里面是要执行的语句
                }
            }, 500);

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d(TAG, "onCompletion ");
                }
            });
            // Ads depend on the VIP flag stored in SharedPreferences, while the member-video check
            // above uses App.isVip().
            boolean isVip = SharedPreferenceUtils.getBoolean("isVip", false);

            AdManager.showAd = !isVip;
            if (AdManager.showAd) {

                // Any interstitial left in the static AdManager field is closed, destroyed and
                // cleared first, so a new one is loaded rather than an old one reused.
                if (AdManager.interstitialAd != null) {
                    AdManager.interstitialAd.close();
                    AdManager.interstitialAd.destroy();
                    AdManager.interstitialAd = null;
                }

                AdManager.loadInterstitialAd(this);

                // The load is skipped when loadInterstitialAd left the field null.
                if (AdManager.interstitialAd != null) {
                    AdManager.interstitialAd.loadAD();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showVipDialog(String msg) {


        new CommonAlertDialog(this)
                .setTitleText("")
                .setMessage(msg)
                .setRightText("开通会员")
                .setLeftText("知道了")
                .setOnDialogClickListener(new CommonAlertDialog.OnDialogClickListener() {
                    @Override
                    public void OnClick(boolean confirm) {
                        // Both buttons close the video screen. Confirm also opens the login screen
                        // when no user is stored, or the VIP purchase screen otherwise.
                        if (confirm) {
                            if (App.getInstance().getUserInfoBean() == null) {
                                startActivity(new Intent(VideoActivity.this, LoginActivity.class));
                            } else {
                                startActivity(new Intent(VideoActivity.this, OpenVipActivity.class));
                            }
                            finish();
                        } else {
                            finish();
                        }
                    }
                }).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause ");

        // The position is stored and playback paused only when videoView.e() returns true;
        // otherwise the previous seekPosition is kept.
        if (videoView != null && videoView.e()) {
            seekPosition = videoView.getCurrentPosition();
            Log.d(TAG, "onPause mSeekPosition=" + seekPosition);
            videoView.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlayback();
    }

    private void resumePlayback() {
        try {


            if (videoView != null) {
                Log.d(TAG, "onResume mSeekPosition=" + seekPosition);
                // Same seek-then-start sequence as the start button, run on every resume and by
                // retry.
                if (seekPosition > 0) {
                    videoView.d(seekPosition);
                }
                videoView.start();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void adjustVideoLayout() {

        videoLayout.post(new Runnable() {
            @Override
            public void run() {

                int width = videoLayout.getWidth();
                //视频区域高度按 16:9 计算
                videoHeight = (int) (width * 405f / 720f);

                ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = videoHeight;
                videoLayout.setLayoutParams(videoLayoutParams);

                // The path is set inside the same runnable, right after sizing, so it is always
                // assigned after onCreate has set currentVideoUrl.
                videoView.setVideoPath(currentVideoUrl);
                videoView.requestFocus();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Logs the live position but stores the seekPosition field, which is the value last
        // captured in onPause.
        Log.d(TAG, "onSaveInstanceState Position=" + videoView.getCurrentPosition());
        outState.putInt(SEEK_POSITION_KEY_NAME, seekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // getInt returns 0 when the key is absent, so playback then starts from the beginning.
        seekPosition = outState.getInt(SEEK_POSITION_KEY_NAME);
        Log.d(TAG, "onRestoreInstanceState Position=" + seekPosition);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {

        try {

            this.fullscreen = isFullscreen;
            if (isFullscreen) {
                ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayout.setLayoutParams(layoutParams);
                //把该隐藏的隐藏
                bottomLayout.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Restores the 16:9 height from adjustVideoLayout, and shows the bottom views
                // again.
                layoutParams.height = videoHeight;
                videoLayout.setLayoutParams(layoutParams);
                //把该显示的显示
                bottomLayout.setVisibility(View.VISIBLE);
            }

            // The title bar is hidden in fullscreen and shown otherwise.
            setTitleBarVisible(!isFullscreen);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void setControllerVisible(boolean show) {
        if (show) {
            setTitleBarVisible(!show);
        } else {
            setTitleBarVisible(show);
        }

    }

    @Override
    public void f(MediaPlayer mediaPlayer) { // Video pause
        Log.d(TAG, "onPause UniversalVideoView callback");
    }

    @Override
    public void l(MediaPlayer mediaPlayer) { // Video start/resume to play
        Log.d(TAG, "=====onStart UniversalVideoView callback");
    }

    @Override
    public void n(MediaPlayer mediaPlayer) {// stream start loading
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void m(MediaPlayer mediaPlayer) {// stream end loading
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back leaves fullscreen and the activity stays open.
        if (fullscreen) {
            videoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // videoView.g() runs before super.onDestroy. Its exceptions are printed so the destroy
            // still completes.
            videoView.g();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Re-runs the same seek-and-start logic as onResume.
     */
    public void retry(View view) {
        resumePlayback();
    }

    @Override
    public void onADReceive() {
        LogUtil.printLog("pop2 onADReceive!");
        try {
            // Shows the ad as soon as it is received. Any exception, including a cleared static
            // field, is printed instead of crashing.
            AdManager.interstitialAd.show(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError error) {

    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {
        // The ad is closed, then 10 points of the clickCpAd type are awarded through
        // AdManager.addIntegral.
        AdManager.interstitialAd.close();
        LogUtil.printLog("pop2 onADClicked!");

        AdManager.addIntegral(IntegeralTypeEnum.clickCpAd.getType(), 10);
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
