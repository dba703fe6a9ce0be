/*
 * Requests a Huawei banner view and caches it once the ad reports loaded. The cache holds at most
 * MAX_SIZE entries, so loadAd does nothing while a loaded banner is still waiting to be handed
 * out.
 */
package com.ixbevan.adsdk.huawei.adloader;

import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.utils.LogUtil;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.banner.BannerView;

public class BannerLoader extends BaseAdLoader {

    private static BannerLoader instance = new BannerLoader();

    private int MAX_SIZE = 1;

    public static BannerLoader getInstance() {
        return instance;
    }

    /**
     * 华为横幅
     */
    public void loadAd() {
        if (adList.size() >= MAX_SIZE) return;

        BannerView bannerView = new BannerView(mContext);
        bannerView.setAdId(AdConstant.IS_TEST ? "testw6vs28auh3" : "");
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.d(TAG, "onAdLoaded");
                // A view enters the cache only on success, and failures are just logged, so a
                // later loadAd call must ask again.
                adList.add(bannerView);
            }

            @Override
            public void onAdFailed(int errorCode) {
                LogUtil.e(TAG, "onAdFailed, errorCode: " + errorCode);
            }
        });
        bannerView.loadAd(new AdParam.Builder().build());
    }
}
