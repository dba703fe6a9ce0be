package com.ixbevan.adsdk.huawei.adloader;

import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.utils.LogUtil;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;

public class RewardLoader extends BaseAdLoader {

    private static RewardLoader instance = new RewardLoader();

    private int MAX_SIZE = 1;

    public static RewardLoader getInstance() {
        return instance;
    }

    public void loadAd() {
        if (adList.size() >= MAX_SIZE) return;

        RewardAd rewardAd = new RewardAd(mContext, AdConstant.IS_TEST ? "testx9dtjwj8hp" : "b7ft1fo5gf");
        AdParam adParam = new AdParam.Builder().build();

        RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                // Call this method when an ad is successfully loaded.
                LogUtil.d(TAG, "onRewardedLoaded");
                adList.add(rewardAd);
            }

            // 广告加载失败时的回调
            public void onRewardAdFailedToLoad(int errorCode) {
                // Call this method when an ad fails to be loaded.
                LogUtil.e(TAG, "onRewardAdFailedToLoad, errorCode: " + errorCode);
            }
        };
        rewardAd.setMobileDataAlertSwitch(false);
        rewardAd.loadAd(adParam, rewardAdLoadListener);
    }
}
