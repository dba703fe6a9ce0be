/*
 * Static helpers with no state of their own: screen width, dp-to-pixel conversion, opening an
 * app's store page, package and manifest checks, and reading the review flag from AdConstant.
 */
package com.ixbevan.adsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixbevan.adsdk.huawei.AdConstant;

public class Utils {

    private static final String TAG = "Utils";

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // For example, 48dp at density 2.75 is 132.0, which gives 132 px; Math.round picks the
        // nearest pixel instead of cutting off the fraction.
        return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Opens the app's page in AppGallery when it is there, else through any market:// store. appId goes unused.
     */
    public static void openHuaweiStore(Context context, String pkgName, int appId, String source) {
        LogUtil.d(TAG, "openHuaweiStore " + pkgName + " from " + source);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=" + pkgName));
        intent.setPackage("com.huawei.appmarket");
        if (intent.resolveActivity(context.getPackageManager()) == null)
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
        // Needed because the context may not be an activity, and starting an activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isDebugApp(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // Safe mode (no mis-tap tricks) while the app is under store review.
    public static boolean isSafeMode() {
        return AdConstant.APP_REVIEWING;
    }

    public static boolean checkIsCurrentApp(Context context, String pkg) {
        return context.getPackageName().equals(pkg);
    }

    public static boolean checkAppInstalled(Context context, String pkg) {
        try {
            // Only whether the lookup throws matters here; flag 0 asks for no extra package
            // details.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean getBoolMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metadata bundle, an absent key or any lookup error each give false.
            return info.metaData != null && info.metaData.getBoolean(name);
        } catch (Exception e) {
            return false;
        }
    }
}
