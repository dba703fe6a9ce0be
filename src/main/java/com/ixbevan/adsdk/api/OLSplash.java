/*
 * Shows a full-screen native splash ad in a popup window shortly after construction. It falls back
 * to the loader's own splash ad when no native ad is cached or safe mode is on. The constructor
 * builds the container and popup, then schedules a check 2 s later. show() allows one call per 10
 * s and moves to the UI thread, where showOLSplash() fills and opens the popup. A tap on the
 * container, the native ad's dismiss callback, hide() or removeAd() closes it.
 */
package com.ixbevan.adsdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr;
import com.ixbevan.adsdk.huawei.adloader.SplashLoader;
import com.ixbevan.adsdk.huawei.nativead.NativeSplash;
import com.ixbevan.adsdk.utils.Utils;
import com.huawei.hms.ads.nativead.NativeAd;

public class OLSplash {
    private Activity mActivity;
    private Context mContext;

    private FrameLayout adFrameLayout ;
    private PopupWindow popupWindow;
    private long showTime = 0;
    /**
     * Accepted shows are at least 10000 ms apart; for example, after a show at t=0 the next
     * accepted call is at t >= 10000.
     */
    private int intervalTime = 10000;

    public OLSplash(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity;

        FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        adFrameLayout = new FrameLayout(mContext);
        adFrameLayout.setLayoutParams(adLayout);
        // A tap on the container itself closes the splash through hide().
        adFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdFrameClick(v);
            }
        });

        popupWindow = new PopupWindow(adFrameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With clipping off, the window is not kept inside the screen bounds, so it can cover the
        // whole display.
        popupWindow.setClippingEnabled(false);


        // 启动后延迟显示开屏
        launchApp();
    }

    /* ********************************************************************** */
    public void onAdFrameClick(View view){
        hide();
    }
    /* ********************************************************************** */

    private Handler handler = new Handler();
    private void launchApp(){

        // 启动延迟
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                launchAppOLSplash();
            }
        },2000);

    }

    public void launchAppOLSplash(){
        // Once the shared flag is set nothing happens. In safe mode the loader's splash ad is
        // requested directly, bypassing the native path and the throttle.
        if(AdConstant.EXSPLASH_SHOWED){
            return;
        }
        if(Utils.isSafeMode()){
            // 安全模式 加载华为开屏 防误触
            SplashLoader.getInstance().loadAd();
        }else {
            show();
        }
    }

    /* ********************************************************************** */
    public void show(){
        // 控制每次调用显示 需要时间间隔
        long createTime = System.currentTimeMillis();
        if (createTime-showTime < intervalTime) {
            return;
        }
        showTime = createTime;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOLSplash();
            }
        });
    }
    public void showOLSplash() {
        Object obj = AdLoaderMgr.getInstance().getAd(AdLoaderMgr.AdType.NATIVE, AdLoaderMgr.AdStyle.SPLASH);
        // Either branch is followed by a native splash reload, so a refill is requested whether or
        // not an ad was shown.
        if (obj != null) {
            // 显示华为原生
            showNativeAd(obj);
        } else {
            // 原生为空 使用华为开屏
            SplashLoader.getInstance().loadAd();

        }
        // 开屏 加载
        AdLoaderMgr.getInstance().loadAd(AdLoaderMgr.AdType.NATIVE, AdLoaderMgr.AdStyle.SPLASH);
    }
    private void showNativeAd(Object obj) {
        NativeSplash nativeSplash = new NativeSplash(mActivity, (NativeAd) obj);
        nativeSplash.setDismissListener(new NativeSplash.DismissListener() {
            @Override
            public void onAdDismissed() {
                hide();
            }
        });

        View adView = nativeSplash.getView();
        adFrameLayout.removeAllViews();
        adFrameLayout.addView(adView);
        // showAtLocation uses the decor view's window token, so this works only after the activity
        // window is attached.
        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }


    /* ********************************************************************** */
    public void hide(){
        adFrameLayout.removeAllViews();
        popupWindow.dismiss();
    }

    public void removeAd(){
        // Same effect as hide(), but 500 ms later on this object's handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeAdOLSplash();
            }
        },500);
    }
    public void removeAdOLSplash(){
        adFrameLayout.removeAllViews();
        popupWindow.dismiss();
    }
}
