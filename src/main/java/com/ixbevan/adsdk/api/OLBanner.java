/*
 * Keeps a banner slot at the bottom of the Activity and fills it from the shared ad loader,
 * preferring a native ad in banner style over a standard BannerView. show makes the slot visible
 * and calls refresh, which schedules a 30-second timer on refreshHandler. Each tick refreshes only
 * when the app is in the foreground and the slot is visible; otherwise it only reschedules.
 * refreshTime and intervalTime limit ad swaps to one per five seconds. Hiding, removal and
 * ad-close callbacks reset refreshTime to 0, so the next refresh swaps at once. The public show
 * and hide methods post their view work with runOnUiThread.
 */
package com.ixbevan.adsdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixbevan.MainActivity;
import com.ixbevan.MyApplication;
import com.ixbevan.adsdk.cross.CrossBanner;
import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr;
import com.ixbevan.adsdk.huawei.nativead.NativeBanner;
import com.ixbevan.adsdk.utils.Utils;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeAd;

public class OLBanner {

    /**
     * Period of the refresh timer in ms; intervalTime below is the minimum gap in ms between
     * actual ad swaps.
     */
    private static final int REFRESH_TIME = 30000;
    private static final int MSG_REFRESH_AD = 10086;
    private MyApplication application;

    private Activity mActivity;
    private Context mContext;
    private OLAdListener adListener;
    private FrameLayout adFrameLayout;
    /**
     * Time in ms of the last ad swap; 0 means none, so the next refresh always passes the
     * throttle.
     */
    private long refreshTime = 0;
    private int intervalTime = 5000;

    private String TAG = "TTTTTTTTT";
    // 刷新广告的handler
    private Handler refreshHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return OLBanner.this.onRefreshMessage(message);
        }
    });

    /**
     * Timer tick. Hiding never removes the pending message, so ticks keep coming while the slot is
     * hidden or the app is in the background, and they only reschedule until the slot is visible
     * again. Returning false lets the Handler fall through to its own empty handleMessage.
     */
    public boolean onRefreshMessage(Message message) {
        if (!application.isOnBack() && adFrameLayout.getVisibility() == View.VISIBLE)
            refresh();
        else
            startTimerTask();
        return false;
    }

    private void startTimerTask() {
        // Removing first keeps exactly one pending tick, so repeated show or refresh calls do not
        // stack timers.
        refreshHandler.removeMessages(MSG_REFRESH_AD);
        refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_AD, REFRESH_TIME);
    }

    public OLBanner(Activity activity) {
        mActivity = activity;
        mContext = activity;
        application = (MyApplication) activity.getApplication();
        adFrameLayout = new FrameLayout(mContext);
        // Full device width and wrap-content height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.getDeviceWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
        // For a non-Unity activity the slot is added as an extra content view. For the Unity
        // activity it is added inside the first child of the content root and centred
        // horizontally.
        if (!MainActivity.isUnityActivity) {
            Log.e(TAG, "OLBanner: 这里不是unity的activity");
            params.gravity = Gravity.BOTTOM;
            adFrameLayout.setLayoutParams(params);
            // Starts invisible; showOLBanner makes it visible.
            adFrameLayout.setVisibility(View.INVISIBLE);
            adFrameLayout.setBackgroundColor(Color.WHITE);
            mActivity.addContentView(adFrameLayout, params);
        } else {
            Log.e(TAG, "OLBanner: 这里是unity的activity噷噷噷噷");
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            adFrameLayout.setLayoutParams(params);
            adFrameLayout.setVisibility(View.INVISIBLE);
            adFrameLayout.setBackgroundColor(Color.WHITE);
            ((ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0)).addView(adFrameLayout);
        }
    }


    public void setAdListener(OLAdListener listener) {
        adListener = listener;
    }

    public void show() {
        // While AdConstant.APP_REVIEWING is set, show does nothing, so no timer is started either.
        if (AdConstant.APP_REVIEWING) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OLBanner.this.showOLBanner();
            }
        });
    }

    public void showOLBanner() {

        // Visibility is set before refresh because onRefreshMessage checks it on later ticks.
        adFrameLayout.setVisibility(View.VISIBLE);
        refresh();
    }

    public void hide() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OLBanner.this.hideOLBanner();
            }
        });
    }

    public void hideOLBanner() {
        adFrameLayout.setVisibility(View.INVISIBLE);
        // Clearing the views and refreshTime means the next show fetches an ad at once instead of
        // waiting out the 5-second throttle.
        adFrameLayout.removeAllViews();
        refreshTime = 0;
    }

    public void removeAd() {
        //延迟移除广告并通知关闭
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OLBanner.this.removeAdOLBanner();
            }
        }, 500);
    }

    public void removeAdOLBanner() {
        // Unlike hideOLBanner, this leaves the slot visible but empty and notifies the caller
        // through onClose.
        adFrameLayout.removeAllViews();
        refreshTime = 0;
        if (adListener != null) {
            adListener.onClose();
        }
    }


    private void refresh() {
        // The timer is rescheduled before the throttle check, so even a skipped refresh pushes the
        // next tick 30 s out.
        startTimerTask();
        long time = System.currentTimeMillis();
        // Example: a swap at 100000 ms sets refreshTime; a call at 103000 ms returns here (a gap
        // of 3000 < 5000), while one at 106000 ms goes on.
        if (time - refreshTime < intervalTime) return;
        else refreshTime = time;
        // The native banner style is tried first. Only when none is cached does it fall back to a
        // standard BannerView and request another one. A native banner is requested on every pass
        // that gets past the throttle, whichever ad was shown.
        Object obj = AdLoaderMgr.getInstance().getAd(AdLoaderMgr.AdType.NATIVE, AdLoaderMgr.AdStyle.BANNER);
        if (obj != null) {
            showNativeAd(obj);
        } else {
            obj = AdLoaderMgr.getInstance().getAd(AdLoaderMgr.AdType.BANNER, null);
            // If neither kind is ready, the slot keeps its current content.
            if (obj != null) {
                showNormalAd(obj);
            }
            AdLoaderMgr.getInstance().loadAd(AdLoaderMgr.AdType.BANNER, null);
        }
        AdLoaderMgr.getInstance().loadAd(AdLoaderMgr.AdType.NATIVE, AdLoaderMgr.AdStyle.BANNER);
    }

    // 显示原生广告
    private void showNativeAd(Object obj) {
        NativeBanner nativeBanner = new NativeBanner(mActivity, (NativeAd) obj);
        View view = nativeBanner.getView();
        nativeBanner.setAdListener(new OLAdListener() {
            @Override
            public void onClose() {
                // Closing the native banner resets the throttle so the next tick can replace it at
                // once, then forwards onClose.
                refreshTime = 0;
                if (adListener != null) {
                    adListener.onClose();
                }
            }
        });
        adFrameLayout.removeAllViews();
        adFrameLayout.addView(view);
        // addView converts the child's params to FrameLayout.LayoutParams, which makes this cast
        // valid; the ad is then fixed at 360 dp wide and pinned to the bottom.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.width = Utils.dip2px(mContext, 360.0F);
        lp.gravity = Gravity.BOTTOM;
        view.setLayoutParams(lp);
    }

    // 显示横幅广告
    private void showNormalAd(Object obj) {
        // For the BANNER type the loader's Object is cast to BannerView; an object of another type
        // would throw here.
        BannerView bannerView = (BannerView) obj;
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Same as the native case: reset the throttle, then forward the close to the
                // caller.
                refreshTime = 0;
                if (adListener != null) {
                    adListener.onClose();
                }
            }
        });
        adFrameLayout.removeAllViews();
        adFrameLayout.addView(bannerView);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
        lp.width = Utils.dip2px(mContext, 360.0F);
        lp.gravity = Gravity.BOTTOM;
        bannerView.setLayoutParams(lp);
    }

    // 显示交叉推广广告
    private void showCrossAd(Object obj) {
        CrossBanner crossBanner = (CrossBanner) obj;
        View view = crossBanner.getView();
        crossBanner.setAdListener(new OLAdListener() {
            @Override
            public void onClose() {
                refreshTime = 0;
                if (adListener != null) {
                    adListener.onClose();
                }
            }
        });
        adFrameLayout.removeAllViews();
        adFrameLayout.addView(view);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.width = Utils.dip2px(mContext, 360.0F);
        lp.gravity = Gravity.BOTTOM;
        view.setLayoutParams(lp);
    }


}
