/*
 * Preloads one Huawei interstitial and caches it when it loads. Handing it out through getAd also
 * stamps AdConstant.INTERSTITIAL_SHOWD_TIME with the current time.
 */
package com.ixbevan.adsdk.huawei.adloader;

import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.utils.LogUtil;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;

public class InterstitialLoader extends BaseAdLoader {

    private static InterstitialLoader instance = new InterstitialLoader();

    private int MAX_SIZE = 1;

    public static InterstitialLoader getInstance() {
        return instance;
    }

    /**
     * 华为插屏
     */
    public void loadAd() {
        if (adList.size() >= MAX_SIZE) return;

        InterstitialAd interstitialAd = new InterstitialAd(mContext);
        interstitialAd.setAdId(AdConstant.IS_TEST ? "testb4znbuh3n2" : "");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.d(TAG, "onAdLoaded");
                // Only successful loads are cached; onAdFailed just logs, and nothing here
                // retries.
                adList.add(interstitialAd);
            }

            @Override
            public void onAdFailed(int errorCode) {
                LogUtil.e(TAG, "onAdFailed, errorCode: " + errorCode);
            }
        });
        interstitialAd.loadAd(new AdParam.Builder().build());
    }

    /**
     * Both callers show the ad at once, so handing one out marks the show time their limits read.
     */
    @Override
    public Object getAd() {
        Object ad = super.getAd();
        // With an empty cache, null comes back and the previous show time is left as it was, so a
        // miss does not restart any limit based on it.
        if (ad != null) AdConstant.INTERSTITIAL_SHOWD_TIME = System.currentTimeMillis();
        return ad;
    }
}
