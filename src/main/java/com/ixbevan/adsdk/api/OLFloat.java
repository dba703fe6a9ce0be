/*
 * Shows a small floating ad, 96 dp wide, in a transparent overlay inside the Activity's content
 * root, placed by a gravity and dp margins. The setters only store position, x and y; these take
 * effect on the next show. show builds layout params from them on the UI thread, then fills the
 * overlay with a native float ad, or failing that a cross-promotion float ad. If neither is
 * cached, it reports NOAD. After each show it asks AdLoaderMgr for replacements. hide makes the
 * overlay invisible and empties it.
 */
package com.ixbevan.adsdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixbevan.adsdk.cross.CrossFloat;
import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr;
import com.ixbevan.adsdk.huawei.nativead.NativeFloat;
import com.ixbevan.adsdk.utils.Utils;
import com.huawei.hms.ads.nativead.NativeAd;

public class OLFloat {
    private Activity mActivity;
    private Context mContext;
    private FrameLayout adFrameLayout;
    private OLAdListener adListener;
    /**
     * Horizontal margin in dp, applied to the left or right side only for positions that include
     * LEFT or RIGHT gravity.
     */
    private int x = 10;
    /**
     * Vertical margin in dp, used as the bottom margin for centred and bottom positions and as the
     * top margin for top positions.
     */
    private int y = 0;
    private int position = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

    public OLFloat(Activity activity) {
        mActivity = activity;
        mContext = activity;
        adFrameLayout = new FrameLayout(mContext);
        adFrameLayout.setBackgroundColor(Color.TRANSPARENT);
        adFrameLayout.setVisibility(View.INVISIBLE);
        ((ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0)).addView(adFrameLayout);
    }

    public void setAdListener(OLAdListener listener) {
        this.adListener = listener;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public void show() {
        // While AdConstant.APP_REVIEWING is set, show does nothing and no reload is requested.
        if (AdConstant.APP_REVIEWING) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OLFloat.this.showOLFloat();
            }
        });
    }


    public void showOLFloat() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = position;
        // Only nine exact gravity combinations are recognised, and they are compared by equality.
        // For example, Gravity.START in place of LEFT lands in the toast branch, which keeps the
        // gravity but sets no margins. With the defaults (CENTER_VERTICAL|RIGHT, x=10, y=0),
        // rightMargin becomes dip2px(10) and bottomMargin becomes dip2px(0).
        if (position == Gravity.CENTER) {
            // For CENTER the y value is still applied as a bottom margin, which moves the centred
            // ad up by y dp.
            lp.bottomMargin = Utils.dip2px(mContext, y);
        } else if (position == (Gravity.CENTER_VERTICAL | Gravity.LEFT)) {
            lp.leftMargin = Utils.dip2px(mContext, x);
            lp.bottomMargin = Utils.dip2px(mContext, y);
        } else if (position == (Gravity.CENTER_VERTICAL | Gravity.RIGHT)) {
            lp.rightMargin = Utils.dip2px(mContext, x);
            lp.bottomMargin = Utils.dip2px(mContext, y);
        } else if (position == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) {
            lp.topMargin = Utils.dip2px(mContext, y);
        } else if (position == (Gravity.TOP | Gravity.LEFT)) {
            lp.leftMargin = Utils.dip2px(mContext, x);
            lp.topMargin = Utils.dip2px(mContext, y);
        } else if (position == (Gravity.TOP | Gravity.RIGHT)) {
            lp.rightMargin = Utils.dip2px(mContext, x);
            lp.topMargin = Utils.dip2px(mContext, y);
        } else if (position == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
            lp.bottomMargin = Utils.dip2px(mContext, y);
        } else if (position == (Gravity.BOTTOM | Gravity.LEFT)) {
            lp.leftMargin = Utils.dip2px(mContext, x);
            lp.bottomMargin = Utils.dip2px(mContext, y);
        } else if (position == (Gravity.BOTTOM | Gravity.RIGHT)) {
            lp.rightMargin = Utils.dip2px(mContext, x);
            lp.bottomMargin = Utils.dip2px(mContext, y);
        } else {
            Toast.makeText(mContext, "posotion error", Toast.LENGTH_LONG).show();
        }
        adFrameLayout.setLayoutParams(lp);
        // The native float is preferred. The cross-promotion float is tried, and its reload
        // requested, only when no native ad is cached. The native reload runs every time.
        Object obj = AdLoaderMgr.getInstance().getAd(AdLoaderMgr.AdType.NATIVE, AdLoaderMgr.AdStyle.FLOAT);
        if (obj != null) {
            showNativeAd(obj);
        } else {
            obj = AdLoaderMgr.getInstance().getAd(AdLoaderMgr.AdType.CROSS, AdLoaderMgr.AdStyle.FLOAT);
            if (obj != null) {
                showCrossAd(obj);
            } else {
                // When neither ad is available the overlay stays invisible, because only the show
                // helpers switch it to VISIBLE.
                if (adListener != null) {
                    adListener.onError(OLAdListener.ErrorType.NOAD);
                }
            }
            AdLoaderMgr.getInstance().loadAd(AdLoaderMgr.AdType.CROSS, AdLoaderMgr.AdStyle.FLOAT);
        }
        AdLoaderMgr.getInstance().loadAd(AdLoaderMgr.AdType.NATIVE, AdLoaderMgr.AdStyle.FLOAT);
    }

    // 显示原生广告
    private void showNativeAd(Object obj) {
        NativeFloat nativeFloat = new NativeFloat(mActivity, (NativeAd) obj);
        View view = nativeFloat.getView();
        nativeFloat.setAdListener(new OLAdListener() {
            @Override
            public void onClose() {
                if (adListener != null) {
                    adListener.onClose();
                }
            }
        });
        adFrameLayout.removeAllViews();
        // The width is fixed at 96 dp before adding, and visibility is turned on only after the
        // view is in place.
        view.setLayoutParams(new FrameLayout.LayoutParams(Utils.dip2px(mContext, 96), ViewGroup.LayoutParams.WRAP_CONTENT));
        adFrameLayout.addView(view);
        adFrameLayout.setVisibility(View.VISIBLE);
    }

    // 显示交叉推广广告
    private void showCrossAd(Object obj) {
        CrossFloat crossFloat = (CrossFloat) obj;
        View view = crossFloat.getView();
        crossFloat.setAdListener(new OLAdListener() {
            @Override
            public void onClose() {
                if (adListener != null) {
                    adListener.onClose();
                }
            }
        });
        adFrameLayout.removeAllViews();
        view.setLayoutParams(new FrameLayout.LayoutParams(Utils.dip2px(mContext, 96), ViewGroup.LayoutParams.WRAP_CONTENT));
        adFrameLayout.addView(view);
        adFrameLayout.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OLFloat.this.hideOLFloat();
            }
        });
    }

    public void hideOLFloat() {
        // Hiding empties the overlay, so the next show always builds a new ad view.
        adFrameLayout.setVisibility(View.INVISIBLE);
        adFrameLayout.removeAllViews();
    }


}
