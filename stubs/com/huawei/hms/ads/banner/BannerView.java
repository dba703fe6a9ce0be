/* Stand-in for the Huawei Ads SDK's BannerView: a load for a non-empty ad id reports loaded, an empty id a failure. */
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class BannerView extends FrameLayout {
    private String adId;
    private AdListener adListener;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Only an empty ad id fails here, and adParam is ignored, while the SDK fetches an ad over the
     * network and can also fail for a set id.
     */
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
}
