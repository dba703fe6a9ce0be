package com.ixbevan.adsdk.huawei.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixbevan.adsdk.api.OLAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

/**
 * Native message ad near the bottom of the screen (shown by OLMsg). Closing empties the container
 * and reports onClose.
 */
public class NativeMsg {
    private final String LAYOUT_NAME = "native_msg_ad";

    private NativeView mNativeView;
    private OLAdListener adListener;

    public NativeMsg(Activity activity, NativeAd nativeAd) {
        mNativeView = NativeBanner.inflateNativeAdView(activity, LAYOUT_NAME, nativeAd, "float_action_shape");
        mNativeView.findViewWithTag("close").setOnClickListener(v -> {
            ((ViewGroup) mNativeView.getParent()).removeAllViews();
            if (adListener != null) {
                adListener.onClose();
            }
        });
    }

    public void setAdListener(OLAdListener listener) {
        adListener = listener;
    }

    public View getView() {
        return mNativeView;
    }
}
