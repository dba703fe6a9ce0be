package com.ixbevan;

import com.ixbevan.adsdk.cross.CrossAdMgr;
import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.huawei.adloader.AdLoaderMgr;
import com.ixbevan.adsdk.utils.HomeWatcher;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static state between tests: this empties the loaders' caches and puts the
 * singletons and settings back, so each test starts like a fresh app.
 */
public class AppTestSupport {

    public static void reset() throws Exception {
        for (AdLoaderMgr.AdType type : AdLoaderMgr.AdType.values()) {
            for (AdLoaderMgr.AdStyle style : AdLoaderMgr.AdStyle.values()) {
                while (AdLoaderMgr.getInstance().getAd(type, style) != null) ;
            }
        }
        AdConstant.IS_TEST = true;
        AdConstant.APP_REVIEWING = false;
        AdConstant.INTERSTITIAL_SHOWD_TIME = 0;
        AdConstant.EXSPLASH_SHOWED = false;
        // Nothing listens here: the cross-promotion fetch fails at once unless a test serves it.
        AdConstant.CROSS_CONFIG_HOST = "http://localhost:1/";
        setStatic(CrossAdMgr.class, "instance", null);
        setStatic(CrossAdMgr.class, "isInit", false);
        setStatic(HomeWatcher.class, "instance", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
