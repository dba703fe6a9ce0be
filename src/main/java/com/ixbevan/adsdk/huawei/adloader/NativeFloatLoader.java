package com.ixbevan.adsdk.huawei.adloader;

import com.ixbevan.adsdk.AdMgr;
import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.utils.LogUtil;
import com.ixbevan.adsdk.utils.Utils;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;

public class NativeFloatLoader extends BaseAdLoader {

    private static NativeFloatLoader instance = new NativeFloatLoader();

    private int MAX_SIZE = 1;

    public static NativeFloatLoader getInstance() {
        return instance;
    }

    /**
     * 华为原生，通用浮动广告
     */
    public void loadAd() {
        if (Utils.getBoolMetaData(mContext, "disable_float_ad")) return;
        if (adList.size() >= MAX_SIZE) return;

        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(mContext, AdConstant.HW_NATIVE_POP_ID);
        builder.setNativeAdLoadedListener(nativeAd -> onNativeAdLoaded(nativeAd)).setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.d(TAG, " All ad loaded");

            }

            @Override
            public void onAdFailed(int errorCode) {
                LogUtil.e(TAG, "onAdFailed, errorCode: " + errorCode);
            }

            @Override
            public void onAdClicked() {
                // Call this method when an ad is clicked.
                LogUtil.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdLeave() {
                // Call this method when an ad leaves an app.
                LogUtil.d(TAG, "onAdLeave");
                AdMgr.mInterstitialAd.removeAd();
            }

            @Override
            public void onAdImpression() {
                // Call this method when an ad impression occurs.
                LogUtil.d(TAG, "onAdImpression");
            }
        });
        NativeAdLoader hwNativeAdLoader = builder.setNativeAdOptions(new NativeAdConfiguration.Builder()
                .setRequestCustomDislikeThisAd(false) //是否自定义不喜欢选项
                .setChoicesPosition(1)
                .build()).build();
        hwNativeAdLoader.loadAd(new AdParam.Builder().build());

    }

    public void onNativeAdLoaded(NativeAd nativeAd) {
        LogUtil.d(TAG, "onNativeAdLoaded");
        adList.add(nativeAd);
    }
}
