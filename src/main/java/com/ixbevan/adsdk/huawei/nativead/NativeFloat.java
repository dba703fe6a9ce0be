package com.ixbevan.adsdk.huawei.nativead;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.ixbevan.adsdk.api.OLAdListener;
import com.ixbevan.adsdk.huawei.AdDownloadMgr;
import com.ixbevan.adsdk.utils.HookUtil;
import com.ixbevan.adsdk.utils.LogUtil;
import com.ixbevan.adsdk.utils.Utils;
import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

public class NativeFloat {
    private final String TAG = "NativeFloat";
    private final String LAYOUT_NAME = "native_float_ad";

    private Activity mActivity;
    private Context mContext;
    private NativeView mNativeView;
    private View.OnClickListener downloadEvent;
    private AppDownloadButton downloadButton;
    private OLAdListener adListener;

    public NativeFloat(Activity activity, NativeAd nativeAd) {
        this.mActivity = activity;
        this.mContext = activity;
        mNativeView = (NativeView) activity.getLayoutInflater()
                .inflate(activity.getResources().getIdentifier(LAYOUT_NAME, "layout", this.mActivity.getPackageName()),
                        null);

        initNativeAdView(nativeAd, mNativeView);
    }

    public void setAdListener(OLAdListener listener) {
        adListener = listener;
    }

    public View getView() {
        return mNativeView;
    }

    private void initNativeAdView(NativeAd nativeAd, NativeView nativeView) {
        TextView ctaView = nativeView.findViewWithTag("action");
        AppDownloadButton downloadView = nativeView.findViewWithTag("download");
        View closeView = nativeView.findViewWithTag("close");
        View containerView = nativeView.findViewWithTag("container");

        TextView title = nativeView.findViewWithTag("title");
        nativeView.setTitleView(title);
        TextView source = nativeView.findViewWithTag("source");
        nativeView.setAdSourceView(source);
        MediaView mediaView = nativeView.findViewWithTag("media");
        nativeView.setMediaView(mediaView);
        nativeView.setCallToActionView(ctaView);

        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());
        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        if (null != nativeAd.getAdSource()) {
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        } else {
            nativeView.getAdSourceView().setVisibility(View.INVISIBLE);
        }
        if (null != nativeAd.getCallToAction()) {
            ((TextView) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility(
                nativeAd.getCallToAction() != null ? View.VISIBLE : View.INVISIBLE);

        VideoOperator videoOperator = nativeAd.getVideoOperator();
        if (videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(new VideoOperator.VideoLifecycleListener() {
                @Override
                public void onVideoStart() {
                    LogUtil.d(TAG, "onVideoStart");
                }

                @Override
                public void onVideoPlay() {
                    LogUtil.d(TAG, "onVideoPlay");
                }

                @Override
                public void onVideoEnd() {
                    LogUtil.d(TAG, "onVideoEnd");
                }
            });
        }

        nativeView.setNativeAd(nativeAd);

        if (Build.VERSION.SDK_INT > 21) {
            containerView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Utils.dip2px(mContext, 4.0F));
                }
            });
            containerView.setClipToOutline(true);
        }

        containerView.setScaleX(0.90f);
        containerView.setScaleY(0.90f);
        nativeView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                LogUtil.d(TAG, "onViewAttachedToWindow");
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                LogUtil.d(TAG, "onViewDetachedFromWindow");
                if (downloadButton != null && downloadEvent != null) {
                    AdDownloadMgr.getInstance().process(downloadButton, downloadEvent);
                }
            }
        });

        View choicesBtn = nativeView.findViewById(
                mContext.getResources().getIdentifier("hiad_choices_icon", "id", mContext.getPackageName()));
        if (choicesBtn != null) { // 有广告选项图标
            try {
                choicesBtn.setVisibility(View.INVISIBLE);
                View.OnClickListener onClickListener = HookUtil.getOnClickListenerByView(choicesBtn);

                closeView.setOnClickListener(v -> {
                    onCloseClick(onClickListener, closeView, choicesBtn, nativeView, nativeAd, v);
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (nativeView.register(downloadView)) {
                downloadView.setAppDownloadButtonStyle(
                        new MyAppDownloadStyle(mContext, "float_action_shape", 0xFFFFFFFF));
                // Allow the app to be downloaded over non-Wi-Fi networks.
                downloadView.setAllowedNonWifiNetwork(true);
                downloadView.setOnNonWifiDownloadListener(fileSize -> {
                    // Always continue the download over non-Wi-Fi networks.
                    return true;
                });
                downloadView.refreshAppStatus();
                downloadButton = downloadView;
                try {
                    downloadEvent = HookUtil.getOnClickListenerByView(downloadButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    new HookUtil().hookOnClickListener(downloadView, new HookUtil.HookCallBack() {

                        @Override
                        public void onHook() {
                            showDownloadButton(ctaView, downloadView);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                downloadView.setVisibility(View.GONE);
            }

        } else { // 无广告选项图标
            closeView.setOnClickListener(view -> {
                onCloseClick(null, closeView, choicesBtn, nativeView, nativeAd, view);
            });
            nativeView.register(downloadView);
        }

    }

    public void onCloseClick(View.OnClickListener onClickListener, View closeView, View choicesBtn,
            NativeView nativeView, NativeAd nativeAd, View view) {
        if (onClickListener != null) {
            closeView.setVisibility(View.GONE);
            onClickListener.onClick(choicesBtn);
            nativeView.setBackgroundColor(0x66FFFFFF);
            // listen dislike event.
            nativeAd.setDislikeAdListener(() -> {
                onAdDisliked(nativeView);
            });
        } else {
            ViewGroup parent = (ViewGroup) nativeView.getParent();
            parent.setVisibility(View.INVISIBLE);
            parent.removeAllViews();
            onAdClose();
        }
    }

    public void onAdDisliked(NativeView nativeView) {
        ViewGroup parent = (ViewGroup) nativeView.getParent();
        parent.removeAllViews();
        onAdClose();
    }

    public static void showDownloadButton(TextView ctaView, AppDownloadButton downloadView) {
        ctaView.setVisibility(View.GONE);
        downloadView.setVisibility(View.VISIBLE);
        downloadView.setAlpha(1);
    }

    private void onAdClose() {
        if (null != adListener) {
            adListener.onClose();
        }
    }

}
