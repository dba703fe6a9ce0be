/*
 * Shows a message-style native ad in a hidden container anchored to the bottom of the activity.
 * Each show also tries an interstitial and asks the loader to refill both ad kinds. The
 * constructor attaches the container once. show() throttles calls and moves to the UI thread,
 * showOLMsg() fills the container, and hide() or removeAd() empty it. Set the listener before
 * show(), or an onError from an empty cache is lost.
 */
package com.ixbevan.adsdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixbevan.MainActivity;
import com.ixbevan.adsdk.cross.CrossMsg;
import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr;
import com.ixbevan.adsdk.huawei.nativead.NativeMsg;
import com.ixbevan.adsdk.utils.Utils;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.nativead.NativeAd;

public class OLMsg {

    private Activity mActivity;
    private Context mContext;

    /**
     * A single container is reused: its views are replaced on every show and cleared on hide or
     * remove.
     */
    private FrameLayout adFrameLayout ;
    private OLAdListener adListener;
    /**
     * Time in ms of the last accepted show(); together with intervalTime it drops calls that come
     * less than 3 s after the last accepted one.
     */
    private long showTime = 0;
    private int intervalTime = 3000;

    public OLMsg(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity;
        adFrameLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Both branches anchor the container to the bottom and start it invisible. For Unity it
        // joins the content's first child with a 50 dp margin; otherwise addContentView adds it
        // with a 1 px margin.
        if(MainActivity.isUnityActivity){
            Log.e(TAG, "OLBanner: 这里是unity的activity嗷嗷嗷嗷");
            adLayout.gravity = Gravity.BOTTOM;
            adLayout.bottomMargin = Utils.dip2px(mContext, 50);
            adFrameLayout.setLayoutParams(adLayout);
            adFrameLayout.setVisibility(View.INVISIBLE);
            ViewGroup decorView = mActivity.findViewById(android.R.id.content);
            ViewGroup decorViewGroup = (ViewGroup) decorView.getChildAt(0);
            decorViewGroup.addView(adFrameLayout);
        }else {
            Log.e(TAG, "OLBanner: 这里不是unity的activity");
            adLayout.gravity = Gravity.BOTTOM;
            adLayout.bottomMargin = 1;
            adFrameLayout.setLayoutParams(adLayout);
            adFrameLayout.setVisibility(View.INVISIBLE);
            mActivity.addContentView(adFrameLayout, adLayout);
        }
    }

    public void setAdListener(OLAdListener listener) {
        adListener = listener;
    }

    /* ********************************************************************** */
    private Handler handler = new Handler();

    public void show(){
        // While the review flag is set nothing is shown, and showTime is left unchanged.
        if(AdConstant.APP_REVIEWING){
            return;
        }
        // 控制每次调用显示 需要时间间隔
        long createTime = System.currentTimeMillis();
        // Example: after a call accepted at t=10000, a call at 12000 is dropped (2000 < 3000) and
        // one at 13000 passes. Dropped calls never move the window forward.
        if (createTime-showTime < intervalTime) {
            return;
        }
        showTime = createTime;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOLMsg();
            }
        });
    }

    /**
     * Must run on the UI thread because it changes views. If no native ad is cached it reports
     * onError(NOAD), and the interstitial attempt and both reloads still follow either way.
     */
    public void showOLMsg() {
        // 原生
        Object obj = AdLoaderMgr.getInstance().getAd(AdLoaderMgr.AdType.NATIVE, AdLoaderMgr.AdStyle.MESSAGE);
        if (obj != null) {
            showNativeAd(obj);
        } else if(adListener != null) {
            adListener.onError(OLAdListener.ErrorType.NOAD);
        }

        //插页
        showNormalInterstitial();
        // 原生 + 插页 加载
        AdLoaderMgr.getInstance().loadAd(AdLoaderMgr.AdType.NATIVE, AdLoaderMgr.AdStyle.MESSAGE);
        AdLoaderMgr.getInstance().loadAd(AdLoaderMgr.AdType.INTERSTITIAL, null);
    }

    /**
     * Replaces any earlier ad view. The cast works because FrameLayout.addView converts the
     * child's params to FrameLayout.LayoutParams; the ad is then set to 280 dp wide and centred
     * before the container is shown.
     */
    private void showNativeAd(Object obj) {

        NativeMsg nativeMsg = new NativeMsg(mActivity, (NativeAd) obj);
        View adView = nativeMsg.getView();
        nativeMsg.setAdListener(new OLAdListener() {
            @Override
            public void onClose() {
                if (adListener != null) {
                    // 关闭
                    adListener.onClose();
                }
            }
        });


        adFrameLayout.removeAllViews();
        adFrameLayout.addView(adView);
        final FrameLayout.LayoutParams adParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
        adParams.width = Utils.dip2px(mContext,280);
        adParams.gravity = Gravity.CENTER;
        adView.setLayoutParams(adParams);
        adFrameLayout.setVisibility(View.VISIBLE);
    }

    private void showCrossAd(Object obj) {

        CrossMsg crossMsg = (CrossMsg) obj;
        View adView = crossMsg.getView();
        crossMsg.setAdListener(new OLAdListener() {
            @Override
            public void onClose() {
                if (adListener != null) {
                    // 关闭
                    adListener.onClose();
                }
            }

        });


        adFrameLayout.removeAllViews();
        adFrameLayout.addView(adView);
        final FrameLayout.LayoutParams adParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
        adParams.width = Utils.dip2px(mContext,280);
        adParams.gravity = Gravity.CENTER;
        adView.setLayoutParams(adParams);
        adFrameLayout.setVisibility(View.VISIBLE);
    }

    // 插页
    private void showNormalInterstitial() {
        // 兼容测试 + 防误触
        if(Utils.isDebugApp(mContext) || Utils.isSafeMode()){
            return;
        }
        if (System.currentTimeMillis() - AdConstant.INTERSTITIAL_SHOWD_TIME <= 60000){
            return;
        }

        Object obj = AdLoaderMgr.getInstance().getAd(AdLoaderMgr.AdType.INTERSTITIAL, null);
        if (obj != null) {
            InterstitialAd mInterstitialAd = (InterstitialAd) obj;
            // An interstitial is shown only when the loader returns one; an empty cache is not
            // reported to the listener here.
            mInterstitialAd.show(mActivity);
        }
    }

    /* ********************************************************************** */

    public void hide(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideOLMsg();
            }
        });

    }
    /**
     * Hides and empties the container without notifying the listener, unlike removeAdOLMsg().
     */
    public void hideOLMsg(){
        adFrameLayout.setVisibility(View.INVISIBLE);
        adFrameLayout.removeAllViews();
    }

    /* ********************************************************************** */
    public void removeAd(){
        // 关闭
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeAdOLMsg();
            }
        },500);
    }
    public void removeAdOLMsg(){
        adFrameLayout.setVisibility(View.INVISIBLE);
        adFrameLayout.removeAllViews();
        if (adListener != null) {
            // 关闭
            adListener.onClose();
        }
    }

    /* ********************************************************************** */

    public String TAG = "TTTTTTT";
}
