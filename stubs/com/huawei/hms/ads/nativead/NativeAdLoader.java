/*
 * Stand-in for the Huawei Ads SDK's NativeAdLoader: a load for a non-empty slot id delivers one
 * NativeAd, then reports loaded; an empty id reports a failure.
 */
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {
    private final String slotId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private NativeAdLoader(Builder builder) {
        slotId = builder.slotId;
        loadedListener = builder.loadedListener;
        adListener = builder.adListener;
    }

    /**
     * Every non-empty slot id gives one ad with no network request, while the SDK fetches ads from
     * its server and can fail even for a set id.
     */
    public void loadAd(AdParam adParam) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                if (adListener != null) {
                    adListener.onAdFailed(AdParam.ERROR_CODE_INVALID_REQUEST);
                }
                return;
            }
            loadedListener.onNativeAdLoaded(new NativeAd(slotId, adListener));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private final String slotId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String slotId) {
            this.slotId = slotId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The configuration is dropped, so its options have no effect here.
         */
        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
