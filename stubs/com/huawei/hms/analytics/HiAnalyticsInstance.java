/* Stand-in for Huawei Analytics' HiAnalyticsInstance: logs each event instead of sending it. */
package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

public class HiAnalyticsInstance {

    public void onEvent(String eventName, Bundle params) {
        Log.d("HiAnalytics", eventName + " " + params);
    }
}
