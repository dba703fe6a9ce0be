/*
 * Routes each (AdType, AdStyle) pair to the singleton loader that caches that kind of ad. init
 * gives every loader the activity and asks each for a first load. Afterwards getAd, loadAd and
 * isAdLoaded resolve the loader through getLoader and delegate to it, and getAd removes the ad it
 * returns from that loader's cache.
 */
package com.ixbevan.adsdk.huawei.adloader;

import android.app.Activity;

/**
 * Routes each ad type and style to its loader.
 */
public class AdLoaderMgr {

    public enum AdType {NATIVE, BANNER, INTERSTITIAL, REWARD, CROSS}

    public enum AdStyle {BANNER, FLOAT, INTERSTITIAL, MESSAGE, SPLASH}

    private static AdLoaderMgr instance = new AdLoaderMgr();

    public static AdLoaderMgr getInstance() {
        return instance;
    }

    /**
     * Gives every loader the activity and starts the first loads; SplashLoader is not loaded here,
     * since its loadAd() starts SplashActivity.
     */
    public void init(Activity activity) {
        SplashLoader.getInstance().init(activity);
        BaseAdLoader[] loaders = {NativeBannerLoader.getInstance(), NativeFloatLoader.getInstance(),
                NativeInterstitialLoader.getInstance(), NativeMsgLoader.getInstance(),
                NativeSplashLoader.getInstance(), BannerLoader.getInstance(), InterstitialLoader.getInstance(),
                RewardLoader.getInstance(), CrossFloatLoader.getInstance()};
        // Each loadAd only starts a request, and the ads arrive later through the loaders'
        // callbacks, so isAdLoaded can still be false right after init.
        for (BaseAdLoader loader : loaders) {
            loader.init(activity);
            loader.loadAd();
        }
    }

    /** style is null for BANNER, INTERSTITIAL and REWARD; CROSS has only FLOAT. */
    private BaseAdLoader getLoader(AdType type, AdStyle style) {
        // For NATIVE the style must be non-null, because switching on a null enum throws
        // NullPointerException. A native style other than the four listed, which is SPLASH, falls
        // through to NativeSplashLoader.
        switch (type) {
            case NATIVE:
                switch (style) {
                    case BANNER: return NativeBannerLoader.getInstance();
                    case FLOAT: return NativeFloatLoader.getInstance();
                    case INTERSTITIAL: return NativeInterstitialLoader.getInstance();
                    case MESSAGE: return NativeMsgLoader.getInstance();
                    default: return NativeSplashLoader.getInstance();
                }
            case BANNER: return BannerLoader.getInstance();
            case INTERSTITIAL: return InterstitialLoader.getInstance();
            case REWARD: return RewardLoader.getInstance();
            // Any type not matched above, which here is only CROSS, goes to CrossFloatLoader
            // whatever the style.
            default: return CrossFloatLoader.getInstance();
        }
    }

    public Object getAd(AdType type, AdStyle style) {
        return getLoader(type, style).getAd();
    }

    public void loadAd(AdType type, AdStyle style) {
        getLoader(type, style).loadAd();
    }

    public boolean isAdLoaded(AdType type, AdStyle style) {
        return getLoader(type, style).isAdLoaded();
    }
}
