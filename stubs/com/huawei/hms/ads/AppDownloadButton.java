/*
 * Stand-in for the Huawei Ads SDK's AppDownloadButton: a button that shows the normal style it is
 * given; it downloads nothing, so the network settings are not used.
 */
package com.huawei.hms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppDownloadButton extends Button {

    public AppDownloadButton(Context context) {
        super(context);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppDownloadButtonStyle(AppDownloadButtonStyle style) {
        setTextColor(style.normalStyle.textColor);
        setBackground(style.normalStyle.background);
    }

    public void setAllowedNonWifiNetwork(boolean allowed) {
    }

    public void setOnNonWifiDownloadListener(OnNonWifiDownloadListener listener) {
    }

    public void refreshAppStatus() {
    }

    public interface OnNonWifiDownloadListener {
        boolean onNonWifiDownload(long size);
    }
}
