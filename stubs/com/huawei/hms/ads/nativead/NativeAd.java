/*
 * Stand-in for the Huawei Ads SDK's NativeAd: a plain text ad made from its slot id; it keeps the
 * loader's AdListener so that its NativeView can report clicks.
 */
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.VideoOperator;

public class NativeAd {
    private static final String WHY_THIS_AD_URL = "https://example.com/why-this-ad";

    private final String slotId;
    final AdListener adListener;
    private final MediaContent mediaContent = new MediaContent();
    private final VideoOperator videoOperator = new VideoOperator();

    NativeAd(String slotId, AdListener adListener) {
        this.slotId = slotId;
        this.adListener = adListener;
    }

    public String getTitle() {
        return "Ad " + slotId;
    }

    public String getAdSource() {
        return "Ads";
    }

    public String getCallToAction() {
        return "Open";
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public VideoOperator getVideoOperator() {
        return videoOperator;
    }

    public void setDislikeAdListener(DislikeAdListener listener) {
    }

    public void gotoWhyThisAdPage(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WHY_THIS_AD_URL)));
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
