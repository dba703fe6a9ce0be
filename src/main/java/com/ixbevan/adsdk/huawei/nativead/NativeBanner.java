package com.ixbevan.adsdk.huawei.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbevan.adsdk.api.OLAdListener;
import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

/**
 * Native ad as a bottom banner strip (shown by OLBanner). Closing reports onClose and empties the
 * container but leaves it visible, so OLBanner's next refresh can fill it again. NativeMsg is the
 * same ad in its own layout.
 */
public class NativeBanner {
    private static final String LAYOUT_NAME = "native_banner_ad";

    private NativeView mNativeView;
    private OLAdListener adListener;

    public NativeBanner(Activity activity, NativeAd nativeAd) {
        this(activity, nativeAd, LAYOUT_NAME);
    }

    NativeBanner(Activity activity, NativeAd nativeAd, String layoutName) {
        mNativeView = inflateNativeAdView(activity, layoutName, nativeAd, "float_action_shape");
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

    /**
     * Inflates the layout found by name and binds the ad's title, source, media and call to action
     * into its NativeView; NativeMsg and NativeSplash use it too.
     */
    static NativeView inflateNativeAdView(Activity activity, String layoutName, NativeAd nativeAd, String actionShape) {
        NativeView nativeView = (NativeView) activity.getLayoutInflater()
                .inflate(activity.getResources().getIdentifier(layoutName, "layout", activity.getPackageName()),
                        null);
        nativeView.setTitleView(nativeView.findViewWithTag("title"));
        nativeView.setAdSourceView(nativeView.findViewWithTag("source"));
        nativeView.setMediaView(nativeView.findViewWithTag("media"));
        nativeView.setCallToActionView(nativeView.findViewWithTag("action"));

        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());
        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        if (nativeAd.getAdSource() != null) {
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        } else {
            nativeView.getAdSourceView().setVisibility(View.INVISIBLE);
        }
        if (nativeAd.getCallToAction() != null) {
            ((TextView) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        } else {
            nativeView.getCallToActionView().setVisibility(View.INVISIBLE);
        }
        nativeView.setNativeAd(nativeAd);

        // The download button stays only for ads that it can serve.
        AppDownloadButton downloadView = nativeView.findViewWithTag("download");
        if (nativeView.register(downloadView)) {
            downloadView.setAppDownloadButtonStyle(new MyAppDownloadStyle(activity, actionShape, 0xFFFFFFFF));
            downloadView.setAllowedNonWifiNetwork(true);
            downloadView.setOnNonWifiDownloadListener(fileSize -> true);
            downloadView.refreshAppStatus();
        } else {
            downloadView.setVisibility(View.GONE);
        }
        return nativeView;
    }
}
