/*
 * Keeps one flag saying whether the app has gone to the background. setOnBack sets it from
 * outside, and the lifecycle callback registered in onCreate clears it whenever any activity
 * resumes. Readers poll it through isOnBack.
 */
package com.ixbevan;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Knows whether the app is in the background: HomeWatcher sets it on the home or recent-apps key,
 * and an activity coming to the front clears it.
 */
public class MyApplication extends Application {

    private boolean onBack = false;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Any activity of the app resuming counts as coming back to the front, even if it
                // is not the one that was showing before.
                onBack = false;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public boolean isOnBack() {
        return onBack;
    }

    public void setOnBack(boolean onBack) {
        this.onBack = onBack;
    }
}
