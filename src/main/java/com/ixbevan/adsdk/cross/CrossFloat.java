/*
 * Builds a floating cross-promotion card for an activity: an icon or GIF with title, description
 * and button text, taken from CrossAdMgr's icon ads. The caller sets a listener, calls loadAd,
 * then adds getView() to a container. Attaching or detaching the root view reports onShow or
 * onClose, and a tap on the root opens the store. The icon is fetched through one static OkHttp
 * client with its own disk cache and applied on the UI thread.
 */
package com.ixbevan.adsdk.cross;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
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
 * 交叉推广浮动按钮广告类
 */
public class CrossFloat {

    private final String TAG = "CrossFloat";

    private Context mContext;
    private Activity mActivity;
    private OLAdListener adListener;
    /**
     * Shared by every CrossFloat and separate from CrossBanner's client, so the two keep separate
     * caches.
     */
    private static OkHttpClient client;
    private HiAnalyticsInstance analyticsInstance;
    private FrameLayout adView;

    public CrossFloat(Activity context) {
        mContext = context;
        mActivity = context;
        analyticsInstance = HiAnalytics.getInstance((Context) context);
        adView = (FrameLayout) mActivity.getLayoutInflater().inflate(R.layout.cross_float_ad, null);
        adView.findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes every child of the container but leaves it visible, while CrossBanner
                // also hides its container.
                ViewGroup parent = (ViewGroup) adView.getParent();
                parent.removeAllViews();
            }
        });
        // Separate cache folder "CrossFloat", also capped at 104 857 600 bytes, shared by all floats.
        if (client == null)
            client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .cache(new Cache(new File(mContext.getExternalCacheDir(), "CrossFloat"), 100 * 1024 * 1024))//保存广告缓存,避免重复下载
                .build();
    }

    /**
     * 设置监听器
     */
    public void setAdListener(OLAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * 加载浮动按钮广告
     */
    public void loadAd() {
        // getIconAd returns only ads with a non-empty icon, so the empty-icon branch below is a
        // second guard. A null ad reports NOAD synchronously.
        CrossAd ad = CrossAdMgr.getInstance(mContext).getIconAd();
        if (ad == null) {
            if (adListener != null)
                adListener.onError(OLAdListener.ErrorType.NOAD);
        } else {
            String icon = ad.getIcon();
            if (!TextUtils.isEmpty(icon))
                loadIconAd(ad);
            else if (adListener != null)
                adListener.onError(OLAdListener.ErrorType.NOAD);
        }
    }

    private void loadIconAd(final CrossAd ad) {
        final int appId = ad.getAppId();
        final String pkgName = ad.getPkgName();
        final String appName = ad.getAppName();

        // Registered on the root itself, so show and close track the whole card.
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                LogUtil.d("com.ixbevan.adsdk.huawei.adloader.CrossFloatLoader", "onCrossFloatAdShowed");
                Bundle bundle = new Bundle();
                bundle.putString("AdType","CrossFloat");
                bundle.putString("AppName",appName);
                analyticsInstance.onEvent("ShowCrossAd", bundle);
                if (adListener != null)
                    adListener.onShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LogUtil.d("com.ixbevan.adsdk.huawei.adloader.CrossFloatLoader", "onCrossFloatAdClose");
                if (adListener != null)
                    adListener.onClose();
            }
        });
        // The whole card is the click target; the close button has its own listener.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openHuaweiStore(mContext, pkgName, appId, "CrossFloat");
                Bundle bundle = new Bundle();
                bundle.putString("AdType","CrossFloat");
                bundle.putString("AppName",appName);
                analyticsInstance.onEvent("ClickCrossAd", bundle);
                if (adListener != null)
                    adListener.onClick();
            }
        });

        TextView adSource = adView.findViewById(R.id.ad_source);
        adSource.setText(ad.getTitle());
        TextView adTitle = adView.findViewById(R.id.ad_title);
        adTitle.setText(ad.getDesc());
        TextView adAction = adView.findViewById(R.id.ad_action);
        adAction.setText(ad.getButton());
        View containerView = adView.findViewById(R.id.container);
        // Clips the container to a rounded rectangle with a 4 dp corner radius, converted to
        // pixels by Utils.dip2px, only on API levels above 21.
        if(Build.VERSION.SDK_INT > 21) {
            containerView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Utils.dip2px(mContext, 4.0F));
                }
            });
            containerView.setClipToOutline(true);
        }
        // Draws the container at 90% around its pivot, which is the view's center by default.
        // Scaling leaves the layout size unchanged, so the card keeps its full space.
        containerView.setScaleX(0.9F);
        containerView.setScaleY(0.9F);

        final GifImageView adImage = adView.findViewById(R.id.ad_media);
        // The icon URL comes from the ad chosen by getIconAd, so it is never empty here.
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
                // Same decode order as CrossBanner: an error status or an unreadable body reports
                // NETWORKERROR, a GIF is tried first, and anything else is decoded as a bitmap. The
                // image is set and the listener called on the UI thread.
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

                        // Decoded on the UI thread. Undecodable bytes give a null bitmap, which
                        // leaves the view empty while onLoad still fires.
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
     * Adding this view to a container fires onShow through the attach listener registered in
     * loadIconAd.
     */
    public View getView() {
        return adView;
    }
}
