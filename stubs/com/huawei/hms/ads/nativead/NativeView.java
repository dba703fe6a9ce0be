/*
 * Stand-in for the Huawei Ads SDK's NativeView: holds the views of a native ad; once an ad is set, a
 * click on its call-to-action view or registered download button reports clicked, then left app.
 */
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AppDownloadButton;

public class NativeView extends FrameLayout {
    private View titleView;
    private View adSourceView;
    private MediaView mediaView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeView(Context context) {
        super(context);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public View getTitleView() {
        return titleView;
    }

    public void setAdSourceView(View view) {
        adSourceView = view;
    }

    public View getAdSourceView() {
        return adSourceView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    /**
     * Only the call-to-action view gets a click handler, and only if it was set before this call;
     * no impression is ever reported, unlike the SDK.
     */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        if (callToActionView != null) {
            callToActionView.setOnClickListener(this::leaveApp);
        }
    }

    public boolean register(AppDownloadButton button) {
        if (nativeAd == null) {
            return false;
        }
        button.setOnClickListener(this::leaveApp);
        return true;
    }

    private void leaveApp(View view) {
        AdListener listener = nativeAd.adListener;
        if (listener != null) {
            listener.onAdClicked();
            listener.onAdLeave();
        }
    }
}
