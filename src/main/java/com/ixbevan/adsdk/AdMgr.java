/*
 * Static facade that owns one instance of each ad wrapper (banner, native message, interstitial,
 * reward, splash) and forwards show and hide calls to them. init must run before any other method,
 * because every other method dereferences the fields it sets. It builds every wrapper on the given
 * Activity, initialises the shared AdLoaderMgr and starts HomeWatcher. Reward completion travels
 * from the reward wrapper's listener through OnReward to MainActivity.instance.
 */
package com.ixbevan.adsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixbevan.MainActivity;
import com.ixbevan.adsdk.api.OLAdListener;
import com.ixbevan.adsdk.api.OLBanner;
import com.ixbevan.adsdk.api.OLInterstitial;
import com.ixbevan.adsdk.api.OLMsg;
import com.ixbevan.adsdk.api.OLReward;
import com.ixbevan.adsdk.api.OLSplash;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr;
import com.ixbevan.adsdk.utils.HomeWatcher;
import com.ixbevan.adsdk.utils.Utils;

public class AdMgr {


    public static Context mContext;
    public static Activity mActivity;

    public static OLSplash mSplashAd;
    public static OLInterstitial mInterstitialAd;
    public static OLBanner mBannerAd;
    public static OLMsg mNativeMsgAd;
    public static OLReward mRewardAd;

    public static boolean isRewarded = false;

    /**
     * The context is cast to Activity, so passing an application context throws
     * ClassCastException. OLBanner and OLInterstitial attach their containers to this Activity's
     * content view, so its layout must already be set.
     */
    public static void init(Context context) {
        mContext = context;
        mActivity = (Activity) context;
        mBannerAd = new OLBanner(mActivity);
        mNativeMsgAd = new OLMsg(mActivity);
        mInterstitialAd = new OLInterstitial(mActivity);
        mRewardAd = new OLReward(mActivity);
        mSplashAd = new OLSplash(mActivity);
        // 初始化广告加载器
        AdLoaderMgr.getInstance().init(mActivity);
        HomeWatcher.getInstance(mContext).startWatch();
    }

    public static Activity getActivity() {
        return mActivity;
    }

    public static void showSplashAd() {
        mSplashAd.show();
    }

    public static void showInterstitialAd() {
        // Each call replaces the listener, and both callbacks here do nothing, so close and error
        // results of the interstitial are discarded.
        mInterstitialAd.setAdListener(new OLAdListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onError(OLAdListener.ErrorType errorType) {
            }
        });
        // Banner and native message ads are hidden first so they do not stay on screen under the
        // interstitial.
        hideBannerAd();
        hideNativeAd();
        mInterstitialAd.show();
    }

    public static void showInterstitialAd(int type) {
        // type 1 selects the native message ad; any other value, including 0 or a negative number,
        // falls back to the interstitial.
        if (type == 1) {
            showNativeAd();
        } else {
            showInterstitialAd();
        }
    }

    public static void showBannerAd() {
        mBannerAd.show();
    }

    public static void hideBannerAd() {
        mBannerAd.hide();
    }

    public static void showNativeAd() {
        mNativeMsgAd.setAdListener(new OLAdListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onError(OLAdListener.ErrorType errorType) {
            }
        });
        mNativeMsgAd.show();
    }

    public static void hideNativeAd() {
        mNativeMsgAd.hide();
    }

    public static void showRewardAd() {
        mRewardAd.setAdListener(new OLAdListener() {
            @Override
            public void onReward() {
                // Only onReward is overridden; close and error events use the no-op defaults from
                // OLAdListener.
                AdMgr.OnReward();
            }
        });
        mRewardAd.show();
        AdMgr.isRewarded = false;
    }

    public static boolean isRewardAdReady() {
        // Readiness is asked of the shared loader directly, with no style, not of mRewardAd.
        return AdLoaderMgr.getInstance().isAdLoaded(AdLoaderMgr.AdType.REWARD, null);
    }

    public static void OnReward() {
        // Depends on MainActivity.instance having been set before a reward arrives.
        MainActivity.instance.sendSuccss();
    }


    public static void navigateToAG(int appId, String appName, String pkgName) {
        // Opens the store page for pkgName, passing appId and a fixed source tag.
        Utils.openHuaweiStore(mContext, pkgName, appId, "unity_cross_plugin");
        Bundle bundle = new Bundle();
        bundle.putString("AdType", "unity_cross_plugin");
        bundle.putString("AppName", appName);
        bundle.putString("ResName", appName + ".gif");
    }

}
