/*
 * Runs the skip countdown on the main looper. The constructor draws the full count and posts the
 * first tick one second later. Each tick lowers remaining, then either redraws and reposts itself
 * or dismisses. dismiss is guarded by a flag and removes any pending tick, so a skip tap and the
 * last tick together still notify the listener only once.
 */
package com.ixbevan.adsdk.huawei.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

/**
 * Full-screen native splash (shown by OLSplash in a popup). The SkipView counts down from
 * COUNT_SECONDS, starting at construction; a tap on it or the end of the count dismisses once.
 */
public class NativeSplash {
    private final String LAYOUT_NAME = "native_splash_ad";
    private final int COUNT_SECONDS = 5;

    private NativeView mNativeView;
    private SkipView skipView;
    private DismissListener dismissListener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int remaining = COUNT_SECONDS;
    private boolean dismissed;

    private Runnable countDown = new Runnable() {
        @Override
        public void run() {
            // With COUNT_SECONDS 5, the ticks show 4, 3, 2 and 1, and the fifth tick, about five
            // seconds after construction, brings remaining to 0 and dismisses.
            if (--remaining <= 0) {
                dismiss();
            } else {
                showCount();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public NativeSplash(Activity activity, NativeAd nativeAd) {
        mNativeView = NativeBanner.inflateNativeAdView(activity, LAYOUT_NAME, nativeAd, "native_interstitial_action");

        skipView = mNativeView.findViewWithTag("skip");
        skipView.setOnClickListener(v -> dismiss());
        showCount();
        handler.postDelayed(countDown, 1000);
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public View getView() {
        return mNativeView;
    }

    private void showCount() {
        // Integer math gives 100, 80, 60, 40 and 20 percent for 5 down to 1 seconds left.
        skipView.setProgress(remaining * 100 / COUNT_SECONDS);
        skipView.setText(remaining + "s");
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        handler.removeCallbacks(countDown);
        // If the count ends before a listener is set, the dismissal goes unreported, and because
        // dismissed stays true it cannot be reported later.
        if (dismissListener != null) {
            dismissListener.onAdDismissed();
        }
    }

    public interface DismissListener {
        void onAdDismissed();
    }
}
