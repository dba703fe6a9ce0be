/*
 * Stand-in for the Huawei Ads SDK's SplashView: a load for a non-empty slot id reports loaded, then
 * dismissed after the display time; an empty id, or no network, reports a load failure.
 */
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;

public class SplashView extends FrameLayout {
    private static final long DISPLAY_TIME_MS = 3000;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogoResId(int resId) {
    }

    public void setMediaNameResId(int resId) {
    }

    public void setAudioFocusType(int type) {
    }

    public void load(String slotId, int orientation, AdParam adParam, SplashAdLoadListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        NetworkInfo network = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (TextUtils.isEmpty(slotId) || network == null || !network.isConnected()) {
            handler.post(() -> listener.onAdFailedToLoad(AdParam.ERROR_CODE_INVALID_REQUEST));
            return;
        }
        handler.post(listener::onAdLoaded);
        handler.postDelayed(listener::onAdDismissed, DISPLAY_TIME_MS);
    }

    public abstract static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
