/*
 * Holds an ad listener set by the caller and exposes the ad's view through getView.
 */
package com.ixbevan.adsdk.cross;

import android.view.View;

import com.ixbevan.adsdk.api.OLAdListener;

public class CrossInterstitial {

    private OLAdListener adListener;
    private View adView;

    public void setAdListener(OLAdListener adListener) {
        this.adListener = adListener;
    }

    public View getView() {
        return adView;
    }
}
