/*
 * Builds a cross-promotion banner view for an activity, takes an ad from CrossAdMgr, and fills the
 * view with either a wide banner image or an icon layout with title, description and button text.
 * The layout is inflated once in the constructor. The caller sets a listener, calls loadAd, then
 * adds getView() to a container. Attaching or detaching the shown layout reports onShow or onClose
 * and logs an analytics event. Images come through one static OkHttp client with a disk cache, and
 * each listener result that follows a download is posted to the UI thread.
 */
package com.ixbevan.adsdk.cross;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevan.adsdk.api.OLAdListener;
import com.ixbevan.adsdk.utils.LogUtil;
import com.ixbevan.adsdk.utils.Utils;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.yzly.xjyzjdc.huawei.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 交叉推广Banner广告类
 */
public class CrossBanner {

    private final String TAG = "CrossBanner";

    private Context mContext;
    private Activity mActivity;
    private OLAdListener adListener;
    /**
     * Static, so every CrossBanner shares it and its cache; the context of the first instance
     * decides the cache folder.
     */
    private static OkHttpClient client;
    private HiAnalyticsInstance analyticsInstance;
    /**
     * Root of the inflated layout, which holds both the banner and the icon layout; a load makes
     * one of them visible.
     */
    private FrameLayout adView;

    public CrossBanner(Activity context) {
        mContext = context;
        mActivity = context;
        analyticsInstance = HiAnalytics.getInstance((Context) context);
        // Inflated without a parent, so it stays detached until the caller adds getView() to a
        // container.
        adView = (FrameLayout) mActivity.getLayoutInflater().inflate(R.layout.cross_banner_ad, null);
        adView.findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the whole container holding the ad, not only the ad, and hides it. The
                // detach that follows fires onClose.
                ViewGroup parent = (ViewGroup) adView.getParent();
                parent.removeAllViews();
                parent.setVisibility(View.INVISIBLE);
            }
        });
        // Images are cached on disk under the "CrossBanner" folder of the external cache, up to
        // 100 * 1024 * 1024 = 104 857 600 bytes. All banners share one client, so one cache uses it.
        if (client == null)
            client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .cache(new Cache(new File(mContext.getExternalCacheDir(), "CrossBanner"), 100 * 1024 * 1024))//保存广告缓存,避免重复下载
                .build();
    }

    /**
     * 设置监听器
     */
    public void setAdListener(OLAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * 加载Banner广告
     */
    public void loadAd() {
        // Asks the manager on each load, which may also start a config fetch. With no list yet,
        // this reports NOAD at once on the calling thread.
        final CrossAd ad = CrossAdMgr.getInstance(mContext).getBannerAd();
        if (ad == null) {
            if (adListener != null)
                adListener.onError(OLAdListener.ErrorType.NOAD);
        } else {
            String banner = ad.getBanner();
            String icon = ad.getIcon();
            // When an ad has both fields, the banner image wins; the icon layout is used only when
            // the banner field is empty.
            if (!TextUtils.isEmpty(banner))
                loadBannerAd(ad);
            else if (!TextUtils.isEmpty(icon))
                loadIconAd(ad);
            else if (adListener != null)
                adListener.onError(OLAdListener.ErrorType.NOAD);
        }
    }

    private void loadBannerAd(final CrossAd ad) {
        // Copied into finals so the listener classes below can read them after this method
        // returns.
        final int appId = ad.getAppId();
        final String pkgName = ad.getPkgName();
        final String appName = ad.getAppName();
        View bannerAdLayout = adView.findViewById(R.id.banner_ad_layout);
        bannerAdLayout.setVisibility(View.VISIBLE);

        // Show and close follow the layout's attachment to a window, not the download, so onShow
        // can arrive before onLoad.
        bannerAdLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                LogUtil.d("com.ixbevan.adsdk.huawei.adloader.CrossBannerLoader", "onCrossBannerAdShowed");
                Bundle bundle = new Bundle();
                bundle.putString("AdType","CrossBanner");
                bundle.putString("AppName",appName);
                analyticsInstance.onEvent("ShowCrossAd", bundle);

                if (adListener != null)
                    adListener.onShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LogUtil.d("com.ixbevan.adsdk.huawei.adloader.CrossBannerLoader", "onCrossBannerAdClose");
                if (adListener != null)
                    adListener.onClose();
            }
        });
        bannerAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page for the advertised package, then logs ClickCrossAd with the
                // same AdType and AppName keys as the show event.
                Utils.openHuaweiStore(mContext, pkgName, appId, "CrossBanner");
                Bundle bundle = new Bundle();
                bundle.putString("AdType","CrossBanner");
                bundle.putString("AppName",appName);
                analyticsInstance.onEvent("ClickCrossAd", bundle);

                if (adListener != null)
                    adListener.onClick();
            }
        });
        TextView adSource = adView.findViewById(R.id.banner_ad_source);
        // The banner layout shows only the title text and the downloaded image.
        adSource.setText(ad.getTitle());
        final ImageView adImage = adView.findViewById(R.id.banner_ad_image);
        // onLoad fires on the UI thread only after the image response arrives. A connection
        // failure or an error status reports NETWORKERROR.
        client.newCall(new Request.Builder().url(ad.getBanner()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mActivity.runOnUiThread(() -> {
                    if (adListener != null)
                        adListener.onError(OLAdListener.ErrorType.NETWORKERROR);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An error status is closed and passed to onFailure, so both failure kinds reach
                // the listener as NETWORKERROR.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Decoded on the worker thread. If the bytes are not an image, decodeStream
                // returns null, the view is left without an image and onLoad still fires.
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                // Views may only be changed on the UI thread, so the result is posted there.
                mActivity.runOnUiThread(() -> {
                    adImage.setImageBitmap(bitmap);
                    if (adListener != null)
                        adListener.onLoad();
                });
            }
        });
    }

    /**
     * 加载图标型广告
     */
    private void loadIconAd(final CrossAd ad) {
        final int appId = ad.getAppId();
        final String pkgName = ad.getPkgName();
        final String appName = ad.getAppName();
        // Uses the same show, close and click wiring as the banner path, applied to the icon
        // layout.
        View iconAdLayout = adView.findViewById(R.id.icon_ad_layout);
        iconAdLayout.setVisibility(View.VISIBLE);

        iconAdLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                LogUtil.d("com.ixbevan.adsdk.huawei.adloader.CrossBannerLoader", "onCrossBannerAdShowed");
                Bundle bundle = new Bundle();
                bundle.putString("AdType","CrossBanner");
                bundle.putString("AppName",appName);
                analyticsInstance.onEvent("ShowCrossAd", bundle);

                if (adListener != null)
                    adListener.onShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LogUtil.d("com.ixbevan.adsdk.huawei.adloader.CrossBannerLoader", "onCrossBannerAdClose");
                if (adListener != null)
                    adListener.onClose();
            }
        });
        iconAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openHuaweiStore(mContext, pkgName, appId, "CrossBanner");
                Bundle bundle = new Bundle();
                bundle.putString("AdType","CrossBanner");
                bundle.putString("AppName",appName);
                analyticsInstance.onEvent("ClickCrossAd", bundle);

                if (adListener != null)
                    adListener.onClick();
            }
        });

        TextView adSource = adView.findViewById(R.id.icon_ad_source);
        adSource.setText(ad.getTitle());
        TextView adTitle = adView.findViewById(R.id.icon_ad_title);
        // Description and button text appear only in this layout, not in the banner one.
        adTitle.setText(ad.getDesc());
        TextView adAction = adView.findViewById(R.id.icon_ad_action);
        adAction.setText(ad.getButton());

        final GifImageView adImage = adView.findViewById(R.id.icon_ad_image);
        client.newCall(new Request.Builder().url(ad.getIcon()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mActivity.runOnUiThread(() -> {
                    if (adListener != null)
                        adListener.onError(OLAdListener.ErrorType.NETWORKERROR);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // bytes stays null only when reading the body threw.
                byte[] bytes = null;
                try {
                    bytes = response.body().bytes();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bytes == null) {
                    mActivity.runOnUiThread(() -> {
                        if (adListener != null)
                            adListener.onError(OLAdListener.ErrorType.NETWORKERROR);
                    });
                    return;
                }
                GifDrawable gifDrawable = null;
                // GifDrawable rejects non-GIF data with an IOException. It is caught here, so the
                // image falls back to a plain bitmap.
                try {
                    gifDrawable = new GifDrawable(bytes);
                } catch (IOException e) {
                    LogUtil.d(TAG, "image is not gif");
                }
                final GifDrawable gif = gifDrawable;
                final byte[] image = bytes;
                mActivity.runOnUiThread(() -> {
                    if (gif != null) {
                        adImage.setImageDrawable(gif);
                    } else {

                        // In this path the bitmap is decoded on the UI thread, after the GIF
                        // attempt failed.
                        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(image));
                        adImage.setImageBitmap(bitmap);
                    }
                    if (adListener != null)
                        adListener.onLoad();
                });
            }
        });
    }

    /**
     * The caller adds this view to a container; that attachment fires onShow once an ad has been
     * loaded.
     */
    public View getView() {
        return adView;
    }
}
