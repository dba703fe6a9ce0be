/*
 * Builds a cross-promotion float for the context given to init and caches it when its listener
 * reports a load. mContext must be an Activity, because it is cast before use.
 */
package com.ixbevan.adsdk.huawei.adloader;

import android.app.Activity;

import com.ixbevan.adsdk.api.OLAdListener;
import com.ixbevan.adsdk.cross.CrossFloat;
import com.ixbevan.adsdk.utils.LogUtil;

public class CrossFloatLoader extends BaseAdLoader {

    private static CrossFloatLoader instance = new CrossFloatLoader();

    private int MAX_SIZE = 1;

    public static CrossFloatLoader getInstance() {
        return instance;
    }

    /**
     * 交叉推广浮动广告
     */
    public void loadAd() {
        if (adList.size() >= MAX_SIZE) return;

        CrossFloat crossFloat = new CrossFloat((Activity) mContext);
        crossFloat.setAdListener(new OLAdListener() {
            @Override
            public void onLoad() {
                LogUtil.d(TAG, "onLoad");
                // Errors are only logged, so the cache stays empty until a later loadAd call
                // succeeds.
                adList.add(crossFloat);
            }

            @Override
            public void onError(ErrorType errorType) {
                LogUtil.e(TAG, "onError: " + errorType);
            }
        });
        crossFloat.loadAd();
    }
}
