/*
 * Shows a cached rewarded ad and passes its reward and close events to the listener set with
 * setAdListener. show() drops calls within 3 s of the last accepted one and moves to the UI
 * thread. showOLReward() then attaches a new RewardAdListener and shows the ad, or reports NOAD
 * with a toast. In both cases it asks the loader for another rewarded ad.
 */
package com.ixbevan.adsdk.api;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdListener;

public class OLReward {
    private Activity mActivity;
    private Context mContext;

    private OLAdListener adListener;
    /**
     * Time in ms of the last accepted show(); only accepted calls update it.
     */
    private long showTime = 0;
    private int intervalTime = 3000;

    public OLReward(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity;

    }

    public void setAdListener(OLAdListener listener) {
        adListener = listener;
    }
    /* ********************************************************************** */


    public void show(){
        // 控制每次调用显示 需要时间间隔
        long createTime = System.currentTimeMillis();
        // Example: after a call accepted at t=5000, a call at 7999 is dropped and one at 8000
        // passes.
        if (createTime-showTime < intervalTime) {
            return;
        }
        showTime = createTime;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOLReward();
            }
        });
    }
    public void showOLReward(){
        Object obj = AdLoaderMgr.getInstance().getAd(AdLoaderMgr.AdType.REWARD, null);
        if(obj != null){
            RewardAd mRewardedAd = (RewardAd) obj;
            // A new listener is attached on every show. Of its callbacks, only onRewarded and
            // onRewardAdClosed reach adListener.
            mRewardedAd.setRewardAdListener(new RewardAdListener() {
                @Override
                public void onRewardAdLoaded() {
                    // Ad loading succeeded.
                }

                @Override
                public void onRewardAdFailedToLoad(int errorCode) {
                    //Ad loading failed.
                }
                //Triggered when a callback for ad opening is invoked.
                @Override
                public void onRewardAdOpened() {

                }

                //Triggered when the reward starts playing.
                @Override
                public void onRewardAdStarted() {

                }

                //Triggered when reward content stops playing.
                @Override
                public void onRewardAdCompleted() {

                }

                @Override
                public void onRewarded(Reward reward) {
                    // The reward comes through its own callback, separate from onClose, so an ad
                    // that closes without onRewarded never triggers onReward.
                    if(adListener != null){
                        // 观看完整
                        adListener.onReward();
                    }
                }

                //Ad is closed.
                @Override
                public void onRewardAdClosed() {
                    if (adListener != null) {
                        // 关闭
                        adListener.onClose();
                    }
                }

                //Ad is opened and leaves your app.
                @Override
                public void onRewardAdLeftApp() {
                }

            });
            mRewardedAd.show(mActivity);

        }else {
            if(adListener != null) {
                adListener.onError(OLAdListener.ErrorType.NOAD);
            }
            // 提示当前没有广告
            Toast.makeText(mContext,"Ad is not ready.", Toast.LENGTH_LONG).show();
        }
        // 完整 广告 加载
        AdLoaderMgr.getInstance().loadAd(AdLoaderMgr.AdType.REWARD, null);
    }

}
