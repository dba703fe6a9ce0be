/*
 * Builds a full-screen interstitial view from a layout resource looked up by name at runtime,
 * finds its child views by tag, and binds a Huawei NativeAd's title, source, media and
 * call-to-action into them. The caller constructs it with an Activity and a loaded ad, may set an
 * OLAdListener, then calls getView and attaches the returned view to a parent. The close control
 * is revealed only after a delay that getView schedules. Tapping close hides and empties that
 * parent and reports onClose, while tapping the "i" view opens the ad's why-this-ad page.
 */
package com.ixbevan.adsdk.huawei.nativead;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbevan.adsdk.api.OLAdListener;
import com.ixbevan.adsdk.utils.HookUtil;
import com.ixbevan.adsdk.utils.LogUtil;
import com.ixbevan.adsdk.utils.Utils;
import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

public class NativeInterstitial {

    private final String TAG = "NativeInterstitial";
    /**
     * Resolved through getIdentifier, so the layout must exist in the app's package under exactly
     * this name; an unknown name yields id 0 and inflation throws.
     */
    private final String LAYOUT_NAME = "native_interstitial_ad";

    private Activity mActivity;
    private Context mContext;
    /**
     * Returned by getView; its parent, once attached, is what the close handler hides and clears.
     */
    private View layoutView;
    private NativeView mNativeView;
    /**
     * May stay null, since onAdClose checks it before calling.
     */
    private OLAdListener adListener;


    //region public available method
    public NativeInterstitial(Activity mActivity, NativeAd nativeAd) {
        this.mActivity = mActivity;
        this.mContext = mActivity;
        // A null root discards the top element's XML layout params, so the parent the caller adds
        // it to decides its size.
        layoutView = mActivity.getLayoutInflater().inflate(this.mActivity.getResources().getIdentifier(LAYOUT_NAME,
                "layout", this.mActivity.getPackageName()), null);

        /**
         * block background view click
         */
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtil.d(TAG, "click background view");
            }
        });

        // The layout must hold a NativeView tagged "NativeView"; a null result is passed on, and
        // initNativeAdView then fails on its first lookup.
        mNativeView = layoutView.findViewWithTag("NativeView");
        initNativeAdView(nativeAd, mNativeView);

    }

    public void setAdListener(OLAdListener adListener) {
        this.adListener = adListener;
    }

    public View getView() {

        // new Handler() binds to the calling thread's Looper, so getView needs a thread with one,
        // normally the main thread; each call schedules another reveal, after 10 ms if
        // Utils.isSafeMode() is true and 1500 ms otherwise.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showCloseView();
            }
        }, Utils.isSafeMode() ? 10 : 1500);
        return this.layoutView;
    }

    public void showCloseView() {
        mNativeView.findViewWithTag("close").setVisibility(View.VISIBLE);

    }
    //endregion

    //region private method

    /**
     * bind ad data to views
     */
    private void initNativeAdView(NativeAd nativeAd, NativeView adView) {
        // Every tag here must exist in the layout, or the later setText, setTypeface and
        // setOnClickListener calls throw on null.
        TextView action = adView.findViewWithTag("action");
        AppDownloadButton downloadButton = adView.findViewWithTag("download");
        View close = adView.findViewWithTag("close");
        TextView iconView = adView.findViewWithTag("i");
        TextView headTv = adView.findViewWithTag("head");


        // The views are registered first because the getters below read them back from the
        // NativeView.
        adView.setTitleView(adView.findViewWithTag("title"));
        adView.setAdSourceView(adView.findViewWithTag("source"));
        adView.setMediaView(adView.findViewWithTag("media"));
        adView.setCallToActionView(action);

        ((TextView) adView.getTitleView()).setText(nativeAd.getTitle());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        if (nativeAd.getAdSource() != null) {
            ((TextView) adView.getAdSourceView()).setText(nativeAd.getAdSource());
        } else {
            // INVISIBLE keeps the view's space, so the layout does not shift when the ad has no
            // source.
            adView.getAdSourceView().setVisibility(View.INVISIBLE);
        }
        if (nativeAd.getCallToAction() != null) {
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // With a null call-to-action the view stays INVISIBLE and keeps the layout's text.
        adView.getCallToActionView().setVisibility(nativeAd.getCallToAction() != null ? View.VISIBLE : View.INVISIBLE);
        VideoOperator videoOperator = nativeAd.getVideoOperator();
        // The lifecycle listener only logs; playback is left to the media view.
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
        adView.setNativeAd(nativeAd);


        //Typeface
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/LUCKIESTGUY.TTF");
        headTv.setTypeface(typeface);
        action.setTypeface(typeface);

        //ADChoices
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChoicesClick(nativeAd, v);
            }
        });

        //close
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });

        // When register returns false the download button is removed with GONE and only the action
        // text view remains.
        if (adView.register(downloadButton)) {
            downloadButton.setAppDownloadButtonStyle(new MyAppDownloadStyle(mContext, "native_interstitial_action", Color.WHITE));
            downloadButton.setAllowedNonWifiNetwork(true);
            // Returns true whatever its argument, to go with the non-Wi-Fi allowance set just
            // above.
            downloadButton.setOnNonWifiDownloadListener(new AppDownloadButton.OnNonWifiDownloadListener() {
                @Override
                public boolean onNonWifiDownload(long fileSize) {
                    return true;
                }
            });
            downloadButton.refreshAppStatus();
            try {
                // The hook's callback swaps the action text for the download button; if hooking
                // throws, the trace is only printed and the button stays registered.
                new HookUtil().hookOnClickListener(downloadButton, new HookUtil.HookCallBack() {
                    @Override
                    public void onHook() {
                        showDownloadButton(action, downloadButton);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            downloadButton.setVisibility(View.GONE);
        }

    }

    public void onChoicesClick(NativeAd nativeAd, View view) {
        // Uses the Activity stored as mContext to open the ad's why-this-ad page; wired to the "i"
        // view.
        nativeAd.gotoWhyThisAdPage(mContext);//显示原因
    }

    public void onCloseClick(View view) {
        // Requires that getView's result was attached, otherwise getParent is null; it also
        // removes any siblings sharing that parent.
        ViewGroup viewGroup = (ViewGroup) layoutView.getParent();  //父
        viewGroup.setVisibility(View.INVISIBLE);
        viewGroup.removeAllViews();
        onAdClose();
    }

    /**
     * Static and stateless, so the hook callback can call it with only the two views.
     */
    public static void showDownloadButton(TextView action, AppDownloadButton downloadButton) {
        action.setVisibility(View.GONE);
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setAlpha(1f);
    }
    //endregion

    //region call back
    private void onAdClose() {
        if (adListener != null) {
            adListener.onClose();
        }
    }
    //endregion
}
