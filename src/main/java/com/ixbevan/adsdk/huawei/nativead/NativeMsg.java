package com.ixbevan.adsdk.huawei.nativead;

import android.app.Activity;

import com.huawei.hms.ads.nativead.NativeAd;

/**
 * Native message ad near the bottom of the screen (shown by OLMsg): a NativeBanner in its own
 * layout. Closing empties the container and reports onClose.
 */
public class NativeMsg extends NativeBanner {
    private static final String LAYOUT_NAME = "native_msg_ad";

    public NativeMsg(Activity activity, NativeAd nativeAd) {
        super(activity, nativeAd, LAYOUT_NAME);
    }
}
