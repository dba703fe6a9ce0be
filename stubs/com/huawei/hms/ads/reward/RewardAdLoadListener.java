/* Stand-in for the Huawei Ads SDK's RewardAdLoadListener: the result of a reward ad load. */
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {
    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
