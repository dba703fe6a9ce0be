/*
 * Shows an interstitial ad, preferring a native ad drawn in a full-screen overlay and falling back
 * to the SDK's standard InterstitialAd. The standard ad is used only when more than 15 seconds
 * have passed since AdConstant.INTERSTITIAL_SHOWD_TIME. The overlay is a MATCH_PARENT FrameLayout
 * added to the first child of the content root and kept invisible until a native ad fills it.
 * Every show attempt ends by asking AdLoaderMgr to load both kinds, and close events from either
 * kind are forwarded to the caller's listener.
 */
package com.ixbevan.adsdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixbevan.adsdk.cross.CrossInterstitial;
import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr;
import com.ixbevan.adsdk.huawei.nativead.NativeInterstitial;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.nativead.NativeAd;

public class OLInterstitial {
    private Activity mActivity;
    private Context mContext;
    private FrameLayout adFrameLayout;
    /**
     * Created on the constructing thread, so removeAd's delayed runnable runs on that thread's
     * Looper.
     */
    private Handler handler = new Handler();
    private OLAdListener adListener;

    public OLInterstitial(Activity activity) {
        mActivity = activity;
        mContext = activity;
        adFrameLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        adFrameLayout.setLayoutParams(lp);
        // Starts invisible so the full-screen overlay does not block touches until an ad is placed
        // in it.
        adFrameLayout.setVisibility(View.INVISIBLE);
        ((ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0)).addView(adFrameLayout);
    }

    public void setAdListener(OLAdListener listener) {
        this.adListener = listener;
    }

    public void show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OLInterstitial.this.showOLInterstitial();
            }
        });
    }

    public void showOLInterstitial() {
        Object obj = AdLoaderMgr.getInstance().getAd(AdLoaderMgr.AdType.NATIVE, AdLoaderMgr.AdStyle.INTERSTITIAL);
        if (obj != null) {
            showNativeAd(obj);
        } else {
            // Example: if INTERSTITIAL_SHOWD_TIME is 100000 ms and the time now is 110000 ms, the
            // gap is 10000 ≤ 15000, so NOAD is reported without trying the standard ad. This code
            // only reads that timestamp.
            if (System.currentTimeMillis() - AdConstant.INTERSTITIAL_SHOWD_TIME > 15 * 1000) {
                obj = AdLoaderMgr.getInstance().getAd(AdLoaderMgr.AdType.INTERSTITIAL, null);
                if (obj != null) {
                    showNormalAd(obj);
                } else {
                    if (adListener != null) {
                        adListener.onError(OLAdListener.ErrorType.NOAD);
                    }
                }
            } else {
                if (adListener != null) {
                    adListener.onError(OLAdListener.ErrorType.NOAD);
                }
            }
        }
        // 原生 + 插页 加载
        AdLoaderMgr.getInstance().loadAd(AdLoaderMgr.AdType.NATIVE, AdLoaderMgr.AdStyle.INTERSTITIAL);
        // Both loads run after the show attempt whether or not anything was shown, so a cached ad
        // used above is replaced before the next call.
        AdLoaderMgr.getInstance().loadAd(AdLoaderMgr.AdType.INTERSTITIAL, null);
    }

    // 显示原生广告
    private void showNativeAd(Object obj) {
        NativeInterstitial nativeInterstitial = new NativeInterstitial(mActivity, (NativeAd) obj);
        View view = nativeInterstitial.getView();
        nativeInterstitial.setAdListener(new OLAdListener() {
            @Override
            public void onClose() {
                if (adListener != null) {
                    adListener.onClose();
                }
            }
        });
        adFrameLayout.removeAllViews();
        adFrameLayout.addView(view);
        // The overlay becomes visible only here and stays visible until removeAdOLInterstitial
        // hides it.
        adFrameLayout.setVisibility(View.VISIBLE);
    }

    private void showNormalAd(Object obj) {
        InterstitialAd interstitialAd = (InterstitialAd) obj;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (adListener != null) {
                    adListener.onClose();
                }
            }
        });
        // The SDK shows the standard ad itself over mActivity rather than inside adFrameLayout, so
        // the overlay stays invisible.
        interstitialAd.show(mActivity);
    }

    // 显示交叉推广广告
    private void showCrossAd(Object obj) {
        CrossInterstitial crossInterstitial = (CrossInterstitial) obj;
        View view = crossInterstitial.getView();
        crossInterstitial.setAdListener(new OLAdListener() {
            @Override
            public void onClose() {
                if (adListener != null) {
                    adListener.onClose();
                }
            }
        });
        adFrameLayout.removeAllViews();
        adFrameLayout.addView(view);
        adFrameLayout.setVisibility(View.VISIBLE);
    }

    public void removeAd() {
        //延迟移除广告并通知关闭
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OLInterstitial.this.removeAdOLInterstitial();
            }
        }, 500);

    }

    public void removeAdOLInterstitial() {
        adFrameLayout.setVisibility(View.INVISIBLE);
        adFrameLayout.removeAllViews();
        // The listener is notified only after the overlay is hidden and emptied.
        if (adListener != null) {
            adListener.onClose();
        }
    }


}
