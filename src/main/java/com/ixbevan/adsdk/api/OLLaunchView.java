/*
 * Covers the activity's first content child with a full-screen launch view, fades and grows a
 * centred logo into place, and removes the cover five seconds later. All of this happens inside
 * show(), which builds the views, starts the animation and schedules the removal.
 */
package com.ixbevan.adsdk.api;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixbevan.adsdk.utils.Utils;
import com.yzly.xjyzjdc.huawei.R;

public class OLLaunchView {
    private Activity mActivity;
    private Context mContext;

    public OLLaunchView(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity;

    }


    /* ********************************************************************** */

    public void show(){
        // The first child of the content root is the parent, so show() needs setContentView to
        // have run already; with no child, getChildAt(0) returns null and addView throws.
        ViewGroup decorView = mActivity.findViewById(android.R.id.content);
        ViewGroup decorViewGroup = (ViewGroup) decorView.getChildAt(0);

        final FrameLayout frameLayout_main = new FrameLayout(mContext);
        frameLayout_main.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayout_main.setBackgroundColor(0xffffcc21);


        ImageView bannerImageView = new ImageView(mContext);
        // The logo box is 320 dp wide, converted to pixels for this screen, and its height follows
        // the image; CENTER_INSIDE keeps the whole image inside that box.
        FrameLayout.LayoutParams imgLayout = new FrameLayout.LayoutParams(Utils.dip2px(mContext, 320), FrameLayout.LayoutParams.WRAP_CONTENT);
        imgLayout.gravity = Gravity.CENTER;
        bannerImageView.setLayoutParams(imgLayout);
        bannerImageView.setImageResource(R.drawable.launch_logo);
        bannerImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        frameLayout_main.addView(bannerImageView);

        decorViewGroup.addView(frameLayout_main);

        //Banner 出现动画效果
        float mSplashStartAnimaionScale = 0.8f;
        int mSplashAnimaionDuration = 1000;

        // 缩放与透明度动画同时执行
        AnimatorSet animatorSet = new AnimatorSet();
        // Both scale axes run from 0.8 to 1.0 while alpha runs from 0 to 1, each over 1000 ms with
        // the same easing, so the logo grows as it fades in.
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(bannerImageView,"scaleX", mSplashStartAnimaionScale,1.0f);
        animatorScaleX.setDuration(mSplashAnimaionDuration);
        animatorScaleX.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(bannerImageView,"scaleY", mSplashStartAnimaionScale,1.0f);
        animatorScaleY.setDuration(mSplashAnimaionDuration);
        animatorScaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(bannerImageView,"alpha", 0.0f,1.0f);
        animatorAlpha.setDuration(mSplashAnimaionDuration);
        animatorAlpha.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorSet.play(animatorScaleX).with(animatorScaleY).with(animatorAlpha);
        animatorSet.start();

        // 5秒后移除启动页
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires 5000 ms after show(), which is 4 s after the 1 s animation ends; calling
                // show() twice stacks two covers, and each callback removes only its own.
                decorViewGroup.removeView(frameLayout_main);
            }
        }, 5000);
    }
}
