package com.ixbevan.adsdk.huawei.adloader;

import android.content.Intent;

import com.ixbevan.SplashActivity;

public class SplashLoader extends BaseAdLoader {

    private static SplashLoader instance = new SplashLoader();

    public static SplashLoader getInstance() {
        return instance;
    }

    /**
     * 华为开屏
     */
    public void loadAd() {
        Intent intent = new Intent(mContext, SplashActivity.class);
        mContext.startActivity(intent);
    }

}
