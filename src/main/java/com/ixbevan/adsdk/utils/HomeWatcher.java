/*
 * Lazily creates one watcher that holds the application context. startWatch registers a receiver
 * for the close-system-dialogs broadcast, and when the broadcast's reason is the home or
 * recent-apps value, the receiver sets MyApplication's background flag.
 */
package com.ixbevan.adsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixbevan.MyApplication;

/**
 * Marks the app as gone to the background when the home or recent-apps key is pressed.
 */
public class HomeWatcher {

    private static final String TAG = "HomeWatcher";
    private static HomeWatcher instance;

    private Context mContext;

    private HomeWatcher(Context context) {
        mContext = context.getApplicationContext();
    }

    public static HomeWatcher getInstance(Context context) {
        if (instance == null)
            instance = new HomeWatcher(context);
        return instance;
    }

    /**
     * Each call registers a new receiver, so calling it twice makes every broadcast handled twice.
     */
    public void startWatch() {
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // Other reasons are ignored, and a missing extra is null, which fails both
                // comparisons.
                if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                    LogUtil.d(TAG, "onBack: " + reason);
                    ((MyApplication) context.getApplicationContext()).setOnBack(true);
                }
            }
        }, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
