package com.ixbevan.adsdk.huawei;

/**
 * Ad settings. Not final, so the app and tests can change them.
 */
public class AdConstant {
    // true: the test ad slot ids are used
    public static boolean IS_TEST = true;
    // true while the app is under store review (safe mode)
    public static boolean APP_REVIEWING = false;
    // when a standard interstitial was last shown (ms)
    public static long INTERSTITIAL_SHOWD_TIME = 0;
    public static boolean EXSPLASH_SHOWED = false;
    // no production id is given
    public static String HW_NATIVE_POP_ID = IS_TEST ? "testy63txaom86" : "";
    // where CrossAdMgr fetches the cross-promotion config from
    public static String CROSS_CONFIG_HOST = "https://static.cross-ads.example/";
}
