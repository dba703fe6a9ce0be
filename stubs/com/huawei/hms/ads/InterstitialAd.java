/*
 * Stand-in for the Huawei Ads SDK's InterstitialAd: a load for a non-empty ad id reports loaded, an
 * empty id a failure; show reports opened, then closed.
 */
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private String adId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        boolean valid = !TextUtils.isEmpty(adId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            if (valid) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailed(AdParam.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public void show(Activity activity) {
        AdListener listener = adListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdOpened();
            listener.onAdClosed();
        });
    }
}
