/*
 * Checks that AdMgr.navigateToAG opens a store page for a package name. When no activity handles
 * the appmarket scheme, it starts a plain VIEW intent on a market-scheme link. Once the package
 * manager holds an activity in com.huawei.appmarket that filters that scheme, the intent targets
 * that package with an appmarket-scheme link.
 */
package com.ixbevan.adsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.ixbevan.AppTestSupport;
import com.ixbevan.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** Job 10: the game opens an app's store page, in AppGallery when it is there, else in the browser. */
@RunWith(RobolectricTestRunner.class)
public class StorePageTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void navigateToAGOpensTheStorePage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowApplication app = shadowOf(activity.getApplication());
        // Nothing handles the appmarket scheme yet, so the market-scheme VIEW intent is the one
        // started.
        AdMgr.navigateToAG(7, "Game", "com.cross.game");
        Intent intent = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.cross.game", intent.getDataString());

        // Registers a store activity with a default-category VIEW filter for the appmarket scheme,
        // so the second call resolves to it.
        ComponentName market = new ComponentName("com.huawei.appmarket", "com.huawei.appmarket.Details");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("appmarket");
        PackageManager pm = activity.getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(market);
        shadowOf(pm).addIntentFilterForActivity(market, filter);
        // Same arguments as before. Only the package manager's contents differ, and that alone
        // switches the intent's target and scheme.
        AdMgr.navigateToAG(7, "Game", "com.cross.game");
        intent = app.getNextStartedActivity();
        assertEquals("com.huawei.appmarket", intent.getPackage());
        assertEquals("appmarket://details?id=com.cross.game", intent.getDataString());
    }
}
