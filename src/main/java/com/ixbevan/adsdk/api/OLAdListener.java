/*
 * Callback base class whose methods all do nothing, so ad wrappers can notify it without checks
 * and callers override only the events they need.
 */
package com.ixbevan.adsdk.api;

public class OLAdListener {

    public void onShow() {
    }

    public void onClick() {
    }

    public void onClose() {
    }

    public void onReward() {
    }

    public void onLoad() {
    }

    public void onError(ErrorType errorType) {
    }


    /**
     * Reason passed to onError; the banner, float and interstitial wrappers send only NOAD.
     */
    public enum ErrorType {
        UNKNOW,// 未知错误
        NOAD,// 没广告
        NETWORKERROR// 网络错误

    }

}
