package com.ixbevan;

import android.os.Bundle;

import com.ixbevan.adsdk.AdMgr;
import com.ixbevan.adsdk.api.OLLaunchView;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: sets up the ad layer over the Unity player and passes rewards to the game.
 */
public class MainActivity extends UnityPlayerActivity {

    public static MainActivity instance;
    // The ad containers go into the Unity player's view.
    public static boolean isUnityActivity = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AdMgr.init(this);
        new OLLaunchView(this).show();
    }

    public void sendSuccss() {
        UnityPlayer.UnitySendMessage("AdMgr", "OnRewardSuccess", "");
    }
}
