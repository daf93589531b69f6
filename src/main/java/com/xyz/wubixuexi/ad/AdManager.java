package com.xyz.wubixuexi.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.ralvitra.httplibrary.RequestCallback;
import com.xyz.wubixuexi.application.App;
import com.xyz.wubixuexi.bean.ConfigBean;
import com.xyz.wubixuexi.bean.HttpParams;
import com.xyz.wubixuexi.bean.IntegeralTypeEnum;
import com.xyz.wubixuexi.util.ApiUrl;
import com.xyz.wubixuexi.util.Okhttp;
import com.xyz.wubixuexi.util.ParamsMap;
import com.xyz.wubixuexi.util.SharedPreferenceUtils;

/**
 * The app's Tencent GDT ads and the points they earn: position ids, the switches the screens set,
 * the interstitials they show and the banner. The screens call the points grant by several names;
 * all of them post the same points call (account/integeral/t10140).
 */
public class AdManager {
    private static final String TAG = "AdManager";

    public static String appId = "YOUR_GDT_APP_ID";
    public static String splashPosId = "YOUR_GDT_SPLASH_POS_ID";
    public static String bannerPosId = "YOUR_GDT_BANNER_POS_ID";
    public static String interstitialPosId = "YOUR_GDT_INTERSTITIAL_POS_ID";
    /** One native express position under the three names the screens use. */
    public static String nativePosId = "YOUR_GDT_NATIVE_POS_ID";
    public static String nativeAdPosId = nativePosId;
    public static String nativeExpressPosId = nativePosId;
    public static String rewardVideoPosId = "YOUR_GDT_REWARD_VIDEO_POS_ID";

    /** The screen shown last (toasts, the points call). */
    public static Context activityContext;
    public static Activity currentActivity;
    public static boolean debugEnabled = false;

    /** Ads at all: the server's GDT switch (App), or "not VIP" where a screen sets it. */
    public static boolean isShowAll = true;
    /** "Not VIP", as the different screens set it before asking for ads. */
    public static boolean showAd, showAds, showAdFlag, needAd;
    public static boolean adAllowed = true;
    /** The screens' install-time gates (1 h home, 1 h home 2, 30 h main menu). */
    public static boolean installTimeReached, showSplashFlag, adIntervalElapsed;
    /** The splash ad was clicked: set by the launcher (adClicked), read by the home screens. */
    public static boolean adClicked, splashAdClicked, clickSplashFlag;

    public static long splashStartTime;
    /** Least seconds between two interstitials shown by themselves. */
    public static int adSplitSeconds = 300;
    public static int adSplitSecondsBarnner = 300;
    /** Seconds before the practice screen's interstitial (practicePopDelay of the config). */
    public static int practicePopDelay = 300;
    public static int adDelaySec = 300;

    /** Interstitial of the home, practice and video screens. */
    public static UnifiedInterstitialAD interstitialAd;
    /** Interstitial of the ad page (AdShowActivity). */
    public static UnifiedInterstitialAD interstitialAD;
    /** Interstitial popped by HomeActivity2 on resume. */
    public static UnifiedInterstitialAD popAd;
    private static long lastPopTime;

    public static void init() {
        applyConfig();
    }

    public static void init(Activity activity) {
        activityContext = activity;
        applyConfig();
    }

    public static void initAd(Activity activity) {
        init(activity);
    }

    public static void initAds(Activity activity) {
        init(activity);
    }

    /**
     * Takes the ad intervals from the server config and hands a click on the launcher's splash ad
     * to the home screens' flags.
     */
    public static void applyConfig() {
        takeSplashClick();
        ConfigBean config = App.getInstance() != null ? App.getInstance().getConfigBean() : null;
        if (config != null && config.getSysConfig() != null) {
            adSplitSeconds = config.getSysConfig().getAdSplitSeconds();
            adSplitSecondsBarnner = config.getSysConfig().getAdSplitSecondsBarnner();
            practicePopDelay = config.getSysConfig().getPracticePopDelay();
        }
        adDelaySec = practicePopDelay;
    }

    /**
     * Clears HomeActivity2's flags before it works them out again.
     */
    public static void resetAdState() {
        showAdFlag = false;
        showSplashFlag = false;
        takeSplashClick();
    }

    private static void takeSplashClick() {
        if (adClicked) {
            adClicked = false;
            splashAdClicked = true;
            clickSplashFlag = true;
        }
    }

    /**
     * True when the practice screen wants ads and adSplitSeconds have passed since the start or
     * the last interstitial.
     */
    public static boolean shouldShowInterstitial() {
        return needAd && isShowAll && popDue();
    }

    private static boolean popDue() {
        return System.currentTimeMillis() - Math.max(lastPopTime, splashStartTime) >= adSplitSeconds * 1000L;
    }

    private static UnifiedInterstitialAD newInterstitial(Activity activity, UnifiedInterstitialADListener listener) {
        lastPopTime = System.currentTimeMillis();
        return new UnifiedInterstitialAD(activity, interstitialPosId, listener);
    }

    private static void dropInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    /** The ad page's interstitial; the page loads it. */
    public static <T extends Activity & UnifiedInterstitialADListener> void createInterstitialAD(T activity) {
        interstitialAD = newInterstitial(activity, activity);
    }

    /** The video screen's interstitial; the screen loads it. */
    public static <T extends Activity & UnifiedInterstitialADListener> void loadInterstitialAd(T activity) {
        interstitialAd = newInterstitial(activity, activity);
    }

    /** The practice screen's interstitial; the screen loads it. */
    public static <T extends Activity & UnifiedInterstitialADListener> void loadInterstitial(T activity) {
        interstitialAd = newInterstitial(activity, activity);
    }

    /** The video page's interstitial when ads are on; the page loads it. */
    public static <T extends View & UnifiedInterstitialADListener> void initInterstitialAd(T view) {
        if (showAd && isShowAll) {
            interstitialAd = newInterstitial((Activity) view.getContext(), view);
        }
    }

    /**
     * HomeActivity's interstitial on resume: loaded when not VIP, an hour after install and
     * adSplitSeconds after the last one.
     */
    public static void loadInterstitialAd(Activity activity, UnifiedInterstitialADListener listener) {
        if (showAds && installTimeReached && popDue()) {
            dropInterstitial();
            interstitialAd = newInterstitial(activity, listener);
            interstitialAd.loadAD();
        }
    }

    /**
     * HomeActivity2's pop ad on resume, under the same rules with its own flags.
     */
    public static void loadSplashAd(Activity activity, UnifiedInterstitialADListener listener) {
        if (showAdFlag && showSplashFlag && popDue()) {
            if (popAd != null) {
                popAd.close();
                popAd.destroy();
            }
            popAd = newInterstitial(activity, listener);
            popAd.loadAD();
        }
    }

    /**
     * The practice screen came back: it is the current screen, and it gets an interstitial when
     * one is due.
     */
    public static void resumeAd(Activity activity, UnifiedInterstitialADListener listener) {
        activityContext = activity;
        if (shouldShowInterstitial()) {
            dropInterstitial();
            interstitialAd = newInterstitial(activity, listener);
            interstitialAd.loadAD();
        }
    }

    /**
     * A banner across the container (height width / 6.4) for users who are not VIP; removed again
     * when no ad comes. A click earns the banner points.
     */
    public static void showBanner(Activity activity, final ViewGroup container) {
        if (!isShowAll || SharedPreferenceUtils.getBoolean("isVip", false)) {
            return;
        }
        final UnifiedBannerView[] banner = new UnifiedBannerView[1];
        banner[0] = new UnifiedBannerView(activity, bannerPosId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                container.removeView(banner[0]);
            }

            @Override
            public void onADReceive() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
                container.removeView(banner[0]);
            }

            @Override
            public void onADClicked() {
                addIntegral(IntegeralTypeEnum.clickBarnner.getType(), 10);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }
        });
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        container.removeAllViews();
        container.addView(banner[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(width / 6.4f)));
        banner[0].loadAD();
    }

    /**
     * Grants points of the given IntegeralTypeEnum type to the signed-in user; the server's
     * message is shown when it asks for it (show = 1). Nothing is sent without a signed-in user.
     */
    public static void addIntegral(Integer descriptType, int integeral) {
        if (App.getInstance() == null || App.getInstance().getUserInfoBean() == null) {
            return;
        }
        ParamsMap<String, String> params = new ParamsMap<>();
        JSONObject data = new JSONObject();
        data.put("descriptType", descriptType);
        data.put("integeral", integeral);
        params.put("data", data);
        final Context context = activityContext != null ? activityContext
                : currentActivity != null ? currentActivity : App.mContext;
        Okhttp.getInstance().doPost(context, new HttpParams(params, ApiUrl.integeralChange), new RequestCallback() {
            @Override
            public void onError(int code, String message) {
                Log.w(TAG, "points " + descriptType + ": " + code + " " + message);
            }

            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 1014000) {
                    JSONObject result = content.getJSONObject("data");
                    if (result != null && result.getIntValue("show") == 1) {
                        Toast.makeText(context, result.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public static void addIntegeral(Integer descriptType, int integeral) {
        addIntegral(descriptType, integeral);
    }

    public static void rewardIntegral(Integer descriptType, int integeral) {
        addIntegral(descriptType, integeral);
    }

    public static void reportIntegral(Integer descriptType, int integeral) {
        addIntegral(descriptType, integeral);
    }

    public static void awardIntegeral(Integer descriptType, int integeral) {
        addIntegral(descriptType, integeral);
    }

    public static void giveIntegral(Integer descriptType, int integeral) {
        addIntegral(descriptType, integeral);
    }

    public static void giveIntegeral(Integer descriptType, int integeral) {
        addIntegral(descriptType, integeral);
    }
}
