/*
 * Shows a full-screen Huawei splash ad when the activity is created, then moves on to
 * LoadActivity. onCreate sets the layout and calls loadAd, which configures the SplashView and
 * starts loading it with a listener. A load failure or the ad being dismissed calls jump. jump and
 * the lifecycle callbacks share the hasPaused flag: jump navigates only while the flag is false,
 * onStop sets it so nothing navigates while the activity is hidden, and onRestart clears it and
 * jumps at once.
 */
package com.ixbevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixbevan.adsdk.huawei.AdConstant;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashView;
import com.yzly.xjyzjdc.huawei.R;

public class SplashActivity extends Activity {

    public static String TAG = "splash";


    /**
     * Guard read by jump; true after the first navigation or while the activity is stopped, so a
     * second ad callback cannot start LoadActivity again.
     */
    private boolean hasPaused = false;
    private static final int MSG_AD_TIMEOUT = 1001;
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (SplashActivity.this.hasWindowFocus()) {
                jump();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1.在setContentView 中初始化 SplashView 并加载显示开屏广告。
        setContentView(R.layout.activity_splash);
        loadAd();
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // Default request parameters; the same AdParam and listener go to whichever slot id is
        // chosen below.
        AdParam adParam = new AdParam.Builder().build();
        SplashView.SplashAdLoadListener listener = new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                //广告加载成功
                Log.e(TAG, "onAdLoaded: ");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                //广告加载失败
                Log.e(TAG, "onAdFailedToLoad: ");
                // A failed load goes straight on to the next screen instead of leaving the user on
                // an empty splash.
                jump();
            }

            @Override
            public void onAdDismissed() {
                //广告关闭后进入APP
                Log.e(TAG, "onAdDismissed: ");
                jump();
            }
        };
        SplashView splashView = findViewById(R.id.splash_ad_view);
        //设置开屏广告的Logo，此处设置的为app的Logo。
        splashView.setLogoResId(R.drawable.app_icon);
        //设置开屏广告的媒体名称，此处设置的为app的名称。
        splashView.setMediaNameResId(com.huawei.hms.pay.R.string.app_name);
        //设置开屏广告的音频焦点类型
        splashView.setAudioFocusType(1);
        //2.加载并展示广告，测试环境使用测试广告位id。
        if (AdConstant.IS_TEST) {
            // Both branches pass the same second argument, params and listener; only the slot id
            // differs, chosen by AdConstant.IS_TEST.
            splashView.load("testd7c5cewoj6", 1, adParam, listener);
        }else{
            splashView.load("a8kaigdy4y", 1, adParam, listener);
        }
    }

    /**
     * 跳转
     */
    private void jump() {
        Log.e(TAG, "jump: ");
        // Checking and setting the flag together makes repeated calls no-ops; for example,
        // onAdFailedToLoad followed by onAdDismissed starts LoadActivity only once.
        if (!hasPaused) {
            hasPaused = true;
            Log.e(TAG, "jump: 开始跳转");
            startActivity(new Intent(SplashActivity.this, LoadActivity.class));
            // finish takes the splash off the back stack, so pressing Back in LoadActivity does
            // not return here.
            finish();
        }
    }

    /**
     * 页面不展示
     */
    @Override
    protected void onStop() {
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        // Marks the activity as stopped so ad callbacks arriving in the background do not
        // navigate; onRestart undoes this.
        hasPaused = true;
        super.onStop();
    }

    /**
     * 重启页面
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the background skips whatever is left of the ad and goes straight on to
        // LoadActivity.
        hasPaused = false;
        jump();
    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
