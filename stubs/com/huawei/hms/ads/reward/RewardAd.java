/*
 * Stand-in for the Huawei Ads SDK's RewardAd: a load for a non-empty slot id reports loaded, an empty
 * id a failure; show reports opened, started, completed, rewarded and closed.
 */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdParam;

public class RewardAd {
    private final String slotId;
    private RewardAdListener rewardAdListener;

    public RewardAd(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void setMobileDataAlertSwitch(boolean alert) {
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        boolean valid = !TextUtils.isEmpty(slotId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (valid) {
                listener.onRewardedLoaded();
            } else {
                listener.onRewardAdFailedToLoad(AdParam.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public void setRewardAdListener(RewardAdListener listener) {
        rewardAdListener = listener;
    }

    /**
     * All five events fire at once and no ad is shown, so a reward is always granted, while the
     * SDK grants one only after the ad is watched.
     */
    public void show(Activity activity) {
        RewardAdListener listener = rewardAdListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRewardAdOpened();
            listener.onRewardAdStarted();
            listener.onRewardAdCompleted();
            listener.onRewarded(new Reward());
            listener.onRewardAdClosed();
        });
    }
}
