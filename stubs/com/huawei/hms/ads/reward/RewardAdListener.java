/* Stand-in for the Huawei Ads SDK's RewardAdListener: the events of a shown reward ad. */
package com.huawei.hms.ads.reward;

public class RewardAdListener {
    public void onRewardAdLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }

    public void onRewardAdOpened() {
    }

    public void onRewardAdStarted() {
    }

    public void onRewardAdCompleted() {
    }

    public void onRewarded(Reward reward) {
    }

    public void onRewardAdClosed() {
    }

    public void onRewardAdLeftApp() {
    }
}
