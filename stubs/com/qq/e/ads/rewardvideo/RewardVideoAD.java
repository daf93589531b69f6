// Stands in for Tencent GDT's RewardVideoAD (com.qq.e.ads.rewardvideo): serves no ad, answers each load with onError
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(AdError.noAd()));
    }

    /** No ad was loaded: none has been shown and none is valid. */
    public boolean hasShown() {
        return false;
    }

    public long getExpireTimestamp() {
        return 0;
    }

    /**
     * Does nothing here; GDT plays the loaded video and reports to the listener.
     */
    public void showAD() {
    }
}
